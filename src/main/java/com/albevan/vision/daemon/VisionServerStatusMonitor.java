/*
 * Turns the status service's callbacks into two watchdog events for its listeners: either an
 * answer arrived, or one of four error kinds occurred. monitorServerStatus starts a bounded poll
 * on the service. Listeners register and unregister around that poll.
 */
package com.albevan.vision.daemon;

import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.gui.wizard.service.observer.VisionServerStatusServiceObserver;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public class VisionServerStatusMonitor implements VisionServerStatusServiceObserver {
    private static final int RETRY_FREQUENCY_MS = 500; 
    private static final int TIMEOUT_DELAY_MS = 20000; 
    private final VisionServerStatusService _visionServerStatusService;
    private CopyOnWriteArrayList<VisionServerWatchdogObserver> _listenerList;
    
    @Inject
    public VisionServerStatusMonitor(VisionServerStatusService statusService){
        _visionServerStatusService = statusService;
        // Registered in the constructor, so this monitor hears the service's results for its whole
        // life.
        _visionServerStatusService.addObserver(this);
        _listenerList = new CopyOnWriteArrayList<>();
    }
    
    //Poll the vision server's status until it answers or the retries run out
    public void monitorServerStatus(){
        // 20000 / 500 = 40 attempts, 500 ms apart, about 20 seconds in all.
        _visionServerStatusService.getServerStatus(TIMEOUT_DELAY_MS/RETRY_FREQUENCY_MS,RETRY_FREQUENCY_MS);
    }
    
    public void addObserver(VisionServerWatchdogObserver observer){
        // Duplicate registration is ignored, so an observer gets each event once.
        if(!_listenerList.contains(observer)){
            _listenerList.add(observer);
        }
    }
    
    public void removeObserver(VisionServerWatchdogObserver observer){
        _listenerList.remove(observer);
    }
    
    @Override
    public void onServerStatusReceived(String serverState){ 
        notifyStatusReceived();
    }

    @Override
    public void onServerStatusFailed(BaseError error){
        notifyStatusFailed(error);
    }
    
    /**
     * Communication, URCap and vision server errors are all reported to listeners as a status
     * failure.
     */
    @Override
    public void onCommunicationError(BaseError error){
        notifyStatusFailed(error);
    }
    
    @Override
    public void onURCapError(BaseError error){
        notifyStatusFailed(error);
    }
    
    @Override
    public void onVisionServerError(BaseError error){
        notifyStatusFailed(error);
    }
    
    private void notifyStatusReceived(){
        // Iterating a copy-on-write snapshot lets listeners remove themselves inside the callback,
        // as VisionDaemonInitializer does.
        for(VisionServerWatchdogObserver observer : _listenerList){
            observer.onServerStatusReceived();
        }
    }
    
    private void notifyStatusFailed(BaseError error){
        for(VisionServerWatchdogObserver observer : _listenerList){
            observer.onServerStatusFailed(error);
        }
    }
}
