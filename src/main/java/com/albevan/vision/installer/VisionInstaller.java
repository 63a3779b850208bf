/*
 * Runs installer and status shell scripts on background threads and passes their exit codes to
 * observers as interpreted feedback, through one shared InstallFutureCallback. refreshSystemStatus
 * launches four checks together and combines them into one list of codes. updateCameraFirmware and
 * checkIfVisionServerIsRunning each run a single script on a short-lived pool. Each run stores its
 * interpreters on the shared callback before attaching it to the combined future. The interpreter
 * order must therefore match the future order, and the latest run decides which interpreters the
 * callback uses.
 */
package com.albevan.vision.installer;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.bash.InterimFutureCallback;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.utils.TasksScheduler;
import com.albevan.vision.Utilities.TaskScheduler;
import com.albevan.vision.bash.BashScript;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.scripts.InstallationScriptInterpreter;
import com.albevan.vision.scripts.InstallerFeedback;
import com.albevan.vision.scripts.IsServerRunningScriptProcessingFunction;
import com.albevan.vision.scripts.USBCameraDetectionScriptProcessingFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VisionInstaller {

    private static final Logger LOGGER = LoggerFactory.getLogger(VisionInstaller.class.getName());
    /**
     * Order matters: these scripts take the first places in both the refresh futures and the
     * refresh interpreter list.
     */
    private final List<InstallationScripts> _conditionsToCheck =
            ImmutableList.of(
                    InstallationScripts.FLASH_DRIVE_INSTALLATION,
                    InstallationScripts.LICENSE_DONGLE_LOADED
            );

    private final InterimFutureCallback<String> _logInterimResultsHandler;
    private final InstallFutureCallback _futureCallBack;
    private final USBCameraDetectionScriptProcessingFunction _usbCameraDetectionScriptProcessingFunction;
    private final IsServerRunningScriptProcessingFunction _isServerRunningScriptProcessingFunction;
    private final ListeningExecutorServiceFactory _listeningExecutorServiceFactory;
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    @Inject
    public VisionInstaller(InstallFutureCallback futureCallBack, USBCameraDetectionScriptProcessingFunction usbCameraDetectionScriptProcessingFunction,
                          IsServerRunningScriptProcessingFunction isServerRunningScriptProcessingFunction, ListeningExecutorServiceFactory listeningExecutorServiceFactory, CachedCameraUniqueId cachedCameraUniqueId)  {
        _cachedCameraUniqueId = cachedCameraUniqueId;
        _futureCallBack = futureCallBack;
        _usbCameraDetectionScriptProcessingFunction = usbCameraDetectionScriptProcessingFunction;
        _isServerRunningScriptProcessingFunction = isServerRunningScriptProcessingFunction;
        // Interim output reported by each script goes to this handler, which only logs it.
        _logInterimResultsHandler = new LogInterimResultsHandler();
        _listeningExecutorServiceFactory = listeningExecutorServiceFactory;
    }

    /**
     * Execute the status scripts and notify the observers with their interpreted results
     */
    public void refreshSystemStatus(){

        // The interpreters come in the order flash drive, license dongle, USB camera, server
        // running, which matches the order of the futures built next.
        List<InstallationScriptInterpreter> resultInterpreters = getInterpretersForRefresh();

        try {
            ListenableFuture<List<Integer>> listenableFutureTasksResults = buildListenableChainedTaskResults();
            // This must run before addCallback. With directExecutor, a future that is already
            // complete runs the callback inside addCallback itself, and the callback would then
            // pair the results with the previous run's interpreters.
            _futureCallBack.setExecutedTasks(resultInterpreters);

            Futures.addCallback(listenableFutureTasksResults, _futureCallBack, MoreExecutors.directExecutor());
        } catch (IOException e) {
            // When a script cannot be read, no callback is attached, so observers get no result
            // from this refresh.
            ErrorUtils.showMessage(CameraHomeError.CANT_READ_SCRIPT);
        }

        // Initialize cached camera ID.
        _cachedCameraUniqueId.initializeCachedId();
    }

    public void addObserver(Feedback<InstallerFeedback> observer){
        _futureCallBack.addObserver(observer);
    }

    public void clearObservers(){
        _futureCallBack.clearObservers();
    }
    public void removeObserver(Feedback<InstallerFeedback> observer){
        _futureCallBack.removeObserver(observer);
    }

    public void updateCameraFirmware(Feedback<InstallerFeedback> observer) {
    	// The update script runs alone, so its single interpreter lines up with the single call by
    	// index.
    	List<Callable> callsToExecute = getCallsToExecute(Lists.newArrayList(InstallationScripts.UPDATE_CAMERA_FIRMWARE));
    	List<InstallationScriptInterpreter> resultInterpreters = getInterpretersForTasks(Lists.newArrayList(InstallationScripts.UPDATE_CAMERA_FIRMWARE));
    	executeTasks(callsToExecute, resultInterpreters, observer);
    }

    public void checkIfVisionServerIsRunning(Feedback<InstallerFeedback> observer) {
        List<Callable> callsToExecute = getCallsToExecute(Lists.newArrayList(InstallationScripts.IS_SERVER_RUNNING));
        List<InstallationScriptInterpreter> resultInterpreters = getInterpretersForTasks(Lists.newArrayList(InstallationScripts.IS_SERVER_RUNNING));
        executeTasks(callsToExecute, resultInterpreters, observer);
    }

    private List<InstallationScriptInterpreter> getInterpretersForRefresh() {
        // getInterpretersForTasks returns a new mutable list, so the two extra interpreters can be
        // appended without touching the immutable _conditionsToCheck.
        List<InstallationScriptInterpreter> resultInterpreters = getInterpretersForTasks(_conditionsToCheck);
        resultInterpreters.add(InstallationScripts.USB_CAMERA_STATUS.getInstallationScriptInterpreter());
        resultInterpreters.add(InstallationScripts.IS_SERVER_RUNNING.getInstallationScriptInterpreter());
        return resultInterpreters;
    }

    private List<InstallationScriptInterpreter> getInterpretersForTasks(List<InstallationScripts> scriptsList){
        List<InstallationScriptInterpreter> tasksInterpreters = Lists.newArrayList();
        for (InstallationScripts script : scriptsList){
            tasksInterpreters.add(script.getInstallationScriptInterpreter());
        }
        return tasksInterpreters;
    }

    private List<Callable> getCallsToExecute(List<InstallationScripts> scriptsList) {
		List<Callable> callsToExecute = Lists.newArrayList();
        try {
            for (InstallationScripts script : scriptsList){
            	callsToExecute.add(getCallbackFromScript(script));
            }
        }catch(IOException ex){
            // A script that fails to load ends the loop, but the calls built before it are still
            // returned and run.
            ErrorUtils.showErrorMessage(CameraHomeError.CANT_READ_SCRIPT);
        }
        return callsToExecute;
	}

    private Callable getCallbackFromScript(InstallationScripts script) throws IOException{
		List<String> scriptWithArguments = new ArrayList<String>();
		// The command is the script path followed by its arguments. For example,
		// UPDATE_CAMERA_FIRMWARE gives two entries: the path and the firmware directory.
		scriptWithArguments.add(script.getPath());
		scriptWithArguments.addAll(script.getArguments());
		return BashScript.fromScriptPath(scriptWithArguments, _logInterimResultsHandler);
	}

	private void executeTasks(List<Callable> callsToExecute, List<InstallationScriptInterpreter> executedTasks, Feedback<InstallerFeedback> observer){
        // Each call creates a new pool of up to ten threads that serves only this run.
        ListeningExecutorService listeningExecutorService = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(10));

        ListenableFuture<List<Integer>> listenableTaskResults = TasksScheduler.sequenceTasks(callsToExecute, listeningExecutorService);
        // Shuts the pool down once the combined future completes, on whichever thread completes
        // it.
        listenableTaskResults.addListener(listeningExecutorService::shutdown, MoreExecutors.directExecutor());
        // The observer stays registered on the shared callback after this run. It also receives
        // later results, including refreshes, until it is removed or the observers are cleared.
        _futureCallBack.addObserver(observer);
        _futureCallBack.setExecutedTasks(executedTasks);
        Futures.addCallback(listenableTaskResults, _futureCallBack, MoreExecutors.directExecutor());
	}

    private ListenableFuture<List<Integer>> buildListenableChainedTaskResults() throws IOException {
        ListeningExecutorService listeningExecutorService = _listeningExecutorServiceFactory.create();

        List<Callable> scriptCallsToExecute = Lists.newArrayList();
        for (InstallationScripts script : _conditionsToCheck) {
            scriptCallsToExecute.add(getCallbackFromScript(script));
        }
        Callable usbCameraCallable = getCallbackFromScript(InstallationScripts.USB_CAMERA_STATUS);

        //process firmware detection differently to execute this task after all so that we can check multiple things
        ListenableFuture<Integer> listenableUSBCameraTaskResult = listeningExecutorService.submit(usbCameraCallable);
        // The transform runs on the thread that finishes the camera script. Its output, not the
        // raw exit code, becomes the third result.
        ListenableFuture<Integer> listenableFirmwareTaskResult = Futures.transform(listenableUSBCameraTaskResult, _usbCameraDetectionScriptProcessingFunction, MoreExecutors.directExecutor());
        // The futures for the condition scripts come first in the combined list, ahead of the two
        // transformed results added below.
        List<ListenableFuture<Integer>> listenableTaskResults = TaskScheduler.callablesAsListenableFutures(scriptCallsToExecute, listeningExecutorService);

        //process license detection differently to execute this task after all so that we can check multiple things
        Callable isServerRunningCallable = getCallbackFromScript(InstallationScripts.IS_SERVER_RUNNING);
        ListenableFuture<Integer> serverPresentTask = listeningExecutorService.submit(isServerRunningCallable);
        // The server script's code likewise passes through its processing function, and the
        // transformed value becomes the fourth result.
        ListenableFuture<Integer> listenableLicenseTaskResult = Futures.transform(serverPresentTask, _isServerRunningScriptProcessingFunction, MoreExecutors.directExecutor());

        //add back license and firmware processing functions
        listenableTaskResults.add(listenableFirmwareTaskResult);
        listenableTaskResults.add(listenableLicenseTaskResult);

        // shutdown only refuses new submissions. Every task has already been submitted, and the
        // transforms use directExecutor rather than this pool, so all of them still complete.
        listeningExecutorService.shutdown();
        // successfulAsList puts null in place of any failed or cancelled future instead of failing
        // the whole list, so one broken check does not hide the others.
        return Futures.successfulAsList(listenableTaskResults);
    }

    private class LogInterimResultsHandler implements InterimFutureCallback<String> {
        @Override
        public void onResult(String result) {
            LOGGER.info(result);
        }
    }

}
