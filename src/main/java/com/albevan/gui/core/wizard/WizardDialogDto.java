/*
 * Immutable snapshot of what the dialog shows for one page: its name and whether Back, Next and
 * Finish are offered. The factory fills it by combining the page's own flags with the navigation
 * position.
 */
package com.albevan.gui.core.wizard;

public class WizardDialogDto {

    private final String _name;
    private final boolean _canBack;
    private final boolean _canNext;
    private final boolean _canFinish;

    public WizardDialogDto(String name, boolean canBack, boolean canNext, boolean canFinish) {
        _name = name;
        _canBack = canBack;
        _canNext = canNext;
        _canFinish = canFinish;
    }

    public boolean canBack() {
        return _canBack;
    }

    public boolean canNext() {
        return _canNext;
    }

    public boolean canFinish() {
        return _canFinish;
    }

    public String getName() {
        return _name;
    }
}
