/*
 * Builds ProgramExecutorTask instances for a given program name and script, supplying the injected
 * program sender, realtime client and listener service. Guice injects these shared dependencies
 * once, and callers pass only the per-run program data.
 */
package com.albevan.robot.ur.script.task;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.script.ProgramSender;

public class ProgramExecutorTaskFactory {
    private final RealtimeClientListenersService _realtimeClientListenerRegistrationService;
    private final ProgramSender _programSender;
    private final RealtimeClient _realtimeClient;

    @Inject
    public ProgramExecutorTaskFactory(RealtimeClientListenersService realtimeClientListenerRegistrationService, ProgramSender programSender, RealtimeClient realtimeClient) {
        _realtimeClientListenerRegistrationService = realtimeClientListenerRegistrationService;
        _programSender = programSender;
        _realtimeClient = realtimeClient;
    }

    /**
     * Each call returns a new task with its own fresh flags, while the three injected
     * collaborators are shared between all the tasks it builds.
     */
    public ProgramExecutorTask createProgramExecutorTask(final String programName, final String program) {
        return new ProgramExecutorTask(_programSender, _realtimeClient, _realtimeClientListenerRegistrationService, programName, program);
    }
}
