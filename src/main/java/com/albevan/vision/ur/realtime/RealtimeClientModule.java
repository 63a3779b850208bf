/*
 * Guice module that makes an already-created realtime client and its listener service available
 * for injection. Each type is bound to the exact instance passed to the constructor, so every
 * injection point receives that same object and Guice never constructs one itself.
 */
package com.albevan.vision.ur.realtime;

import com.google.inject.AbstractModule;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;

public class RealtimeClientModule extends AbstractModule {

    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeClientListenersService;

    public RealtimeClientModule(RealtimeClient realtimeClient, RealtimeClientListenersService realtimeClientListenersService) {
        _realtimeClient = realtimeClient;
        _realtimeClientListenersService = realtimeClientListenersService;
    }

    @Override
    protected void configure() {
        bind(RealtimeClient.class).toInstance(_realtimeClient);
        bind(RealtimeClientListenersService.class).toInstance(_realtimeClientListenersService);
    }

}
