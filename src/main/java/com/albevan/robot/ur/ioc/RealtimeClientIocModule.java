/*
 * Guice module that exposes a supplied RealtimeClient and listener service and routes
 * ProgramStateService to UrProgramStateService.
 */
package com.albevan.robot.ur.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.robot.core.program.ProgramStateService;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.UrProgramStateService;

public class RealtimeClientIocModule extends AbstractModule {

	private final RealtimeClient _realtimeClient;
	private final RealtimeClientListenersService _realtimeClientListenersService;

	public RealtimeClientIocModule(RealtimeClient realtimeClient, RealtimeClientListenersService realtimeClientListenersService) {
		_realtimeClient = realtimeClient;
		_realtimeClientListenersService = realtimeClientListenersService;
	}

	@Override
	protected void configure() {
		bind(RealtimeClient.class).toInstance(_realtimeClient);
		bind(RealtimeClientListenersService.class).toInstance(_realtimeClientListenersService);
		// The singleton scope declared on the next line applies to this linked target too. As a
		// result, requests for ProgramStateService and for UrProgramStateService share one
		// instance per injector.
		bind(ProgramStateService.class).to(UrProgramStateService.class);
		bind(UrProgramStateService.class).in(Scopes.SINGLETON);
	}
}
