// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

public abstract class KeyboardInputCallback<T> {
    public abstract void onOk(T value);

    public void onCancel() {
    }
}
