/*
 * Turns state changes of a measurement robot program into callbacks for UI observers. The service
 * registers itself with the program when it is built. start() stops any earlier monitor, creates a
 * fresh URScriptMonitor, sets the search joint positions and launches the program. Each state the
 * program later reports arrives in update(), which maps it to one observer callback and keeps a
 * running count of completed poses. Observers sit in a copy-on-write list, so they can register or
 * unregister while a notification loop is running.
 */
package com.albevan.teaching.ur.service;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.teaching.state.MeasurementProgramState;
import com.albevan.teaching.ur.script.MeasurementUrScriptProgram;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;

import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlrpc.XmlRpcException;

/*
 * This class is in charge of monitoring the Program executed by the Robot (via UrScriptMonitor)
 * 
 * It then informs TeachModel Controller to update the UI by imcrementing the pose number, etc. 
 */
public class TeachScanObjectUrScriptService	 implements Observer 
{
	private final MeasurementUrScriptProgram _measuringProgram;
	/**
	 * Null until the first start(); each start() stops the previous monitor and then replaces it.
	 */
	private URScriptMonitor _urScriptMonitor;
	
	/**
	 * Each notify loop iterates over a snapshot of this list, so an observer that removes itself
	 * inside a callback causes no ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<TeachScanObjectUrScriptServiceObserver> _observers;
	/**
	 * Only reported through getTotalPoseCount(); this class never compares the running pose count
	 * with it.
	 */
	private static final int TOTAL_POSE_COUNT = 9;
	/**
	 * Reset to -1 when measuring starts so that the first MEASURING_POSE reports 0; see update().
	 */
	private int _completedPosesCount;
	
	@Inject 
	public TeachScanObjectUrScriptService(MeasurementUrScriptProgram measuringProgram)
	{
		_measuringProgram = measuringProgram;
		// Because registration happens in the constructor, state changes the program publishes
		// reach update() from then on, not only after start().
		_measuringProgram.addObserver(this);
		
		_observers = Lists.newCopyOnWriteArrayList();
	}
	
	public void addObserver(TeachScanObjectUrScriptServiceObserver observer)
	{
		_observers.add(observer);
	}
	
	public void removeObserver(TeachScanObjectUrScriptServiceObserver observer)
	{
		_observers.remove(observer);
	}
	
	public int getTotalPoseCount()
	{
		return TOTAL_POSE_COUNT;
	}
	
	public void start(List<Double> searchPositionJoint) throws XmlRpcException, IOException
	{
		// Stopping first ends any monitor left from an earlier run and resets the program state to
		// UNKNOWN before the new run begins.
		stopMonitoring();

		_urScriptMonitor = _measuringProgram.createMonitor();
		// The joints are set before start() so the launched program uses this run's search
		// position.
		_measuringProgram.setSearchPositionJoints(searchPositionJoint);
		_measuringProgram.start();
	}
	
	public void setProgramAsNotRunning()
	{
		_measuringProgram.setProgramState(MeasurementProgramState.UNKNOWN.toString());
	}
	
	public void stopMonitoring()
	{
		if (_urScriptMonitor != null)
			_urScriptMonitor.stop();
		
		setProgramAsNotRunning();
	}
	
	public boolean isProgramStarted()
	{
		return _measuringProgram.isProgramStarted();
	}
	
	@Override
	public void update(Observable o, Object arg) 
	{
		// Precondition: the program notifies with a MeasurementProgramState; any other argument
		// type throws ClassCastException here.
		MeasurementProgramState state = (MeasurementProgramState) arg;
		
		// States without a case below are ignored.
		switch (state)
		{
			case PROGRAM_STARTED:
				notifyMeasurementProgramStarted();
				break;
				
			case MEASURING_STARTED:
				notifyMeasurementStarted();
				// The reset comes after the started callback, which carries no count. Example:
				// three MEASURING_POSE events report 0, 1 and 2, and a following DONE_SUCCESS
				// reports 3.
				_completedPosesCount = -1;
				break;
				
			case MEASURING_POSE:
				_completedPosesCount++;
				notifyMeasuringNewPose();
				break;
				
			case DONE_SUCCESS:
				_completedPosesCount++;
				notifyMeasurementDoneSuccessfully();
				break;
				
			case DONE_ERROR:
				onMeasurementFailure();
				break;
				
		}
	}
	
	private void onMeasurementFailure()
	{
		// The program's script comment carries the error code. A Number is passed on as its int
		// value, so a Double of 4.7 becomes 4. A value of another type fails the cast and ends in
		// the unknown-failure callback.
		Object errorCode = _measuringProgram.getURScriptComment();
		
		try
		{
			notifyMeasurementFailure(((Number) errorCode).intValue());
		}
		catch (ClassCastException ex)
		{
			notifyUnknownMeasurementFailure();
		}
	}
	
	private void notifyMeasurementProgramStarted()
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectProgramStarted();
		}
	}
	
	private void notifyMeasurementStarted()
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectStarted();
		}
	}
	
	private void notifyMeasuringNewPose()
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectNewPose(_completedPosesCount);
		}
	}
	
	private void notifyMeasurementDoneSuccessfully()
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectDoneSuccessfully(_completedPosesCount);
		}
	}
	
	private void notifyMeasurementFailure(int errorCode)
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectFailure(errorCode);
		}
	}
	
	private void notifyUnknownMeasurementFailure()
	{
		for (TeachScanObjectUrScriptServiceObserver observer : _observers)
		{
			observer.onScanObjectUnknownFailure();
		}
	}
}
