// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain;

public final class URCapAPIFacade {
    private static SystemAPI systemAPI;

    private URCapAPIFacade() {
    }

    public static void setSystemAPI(SystemAPI api) {
        systemAPI = api;
    }

    public static SystemAPI getSystemAPI() {
        return systemAPI;
    }
}
