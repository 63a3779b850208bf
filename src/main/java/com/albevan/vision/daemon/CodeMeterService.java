/*
 * Sets up the license daemon: init installs its resource folder and starts it at once, and
 * getExecutable names its shell script. The contribution is kept for getDaemonContribution.
 */
package com.albevan.vision.daemon;

import com.google.inject.Singleton;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

@Singleton
public class CodeMeterService implements DaemonService {
    
    private DaemonContribution _daemon;

    @Override
    public void init(DaemonContribution daemon) {
        _daemon = daemon;
        URL res;
        try {
            res = new URL("file:com/albevan/urcap/license/daemon/");
            daemon.installResource(res);
        } catch (MalformedURLException e) { }
        
        daemon.start();
    }

    @Override
    public URL getExecutable() {
        try {
            return new URL("file:com/albevan/urcap/license/daemon/camera_codemeter_service.sh");
        } catch (MalformedURLException e) {}

        // Reached only if the script URL cannot be parsed.
        return null;
    }
    
    public DaemonContribution getDaemonContribution(){
        return _daemon;
    }

}
