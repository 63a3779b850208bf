/*
 * Turns the integer results of a batch of scripts into feedback objects and hands them to the
 * registered observers. The caller first stores the interpreters with setExecutedTasks, in the
 * same order as the futures that produce the results. It then attaches this object to the combined
 * future, and onSuccess pairs the two lists by index.
 */
package com.albevan.vision.installer;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.scripts.InstallationScriptInterpreter;
import com.albevan.vision.scripts.InstallerFeedback;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstallFutureCallback implements FutureCallback<List<Integer>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(InstallFutureCallback.class.getName());

    private List<InstallationScriptInterpreter> _executedTasks = Lists.newArrayList();
    private List<Feedback<InstallerFeedback>> _observers = new ArrayList<Feedback<InstallerFeedback>>();

    public void setExecutedTasks(List<InstallationScriptInterpreter> executedTasks){
        _executedTasks = executedTasks;
    }

    public void addObserver(Feedback<InstallerFeedback> observer){
        // Registering an observer that is already present by equals is ignored, so it is still
        // notified only once.
        if(!_observers.contains(observer)) _observers.add(observer);
    }

    public void removeObserver(Feedback<InstallerFeedback> observer){
        _observers.remove(observer);
    }

    public void clearObservers(){
        _observers.clear();
    }
    
    @Override
    public void onSuccess(List<Integer> results) {
        if(results.size() > _executedTasks.size()) throw new UnsupportedOperationException("More results than executed tasks");
        
        ArrayList<InstallerFeedback> scriptResults = new ArrayList<InstallerFeedback>();
        for(int i=0; i < _executedTasks.size(); i++){
            try{
                // If an interpreter rejects its code with IllegalArgumentException, the error is
                // logged and that entry is skipped. The feedback list can then be shorter than the
                // task list, and later entries move down one place.
                scriptResults.add(_executedTasks.get(i).interpretResult(results.get(i)));
            }catch (IllegalArgumentException exception){
                LOGGER.error(exception.getMessage(), exception);
            }
        }
        for(Feedback<InstallerFeedback> observer : _observers){
            observer.onResult(scriptResults);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
