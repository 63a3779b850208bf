// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution.installation;

import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;

public interface InstallationAPIProvider {
    InstallationAPI getInstallationAPI();

    SystemAPI getSystemAPI();

    UserInterfaceAPI getUserInterfaceAPI();
}
