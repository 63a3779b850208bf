/*
 * Keeps, for each contribution id, the latest findModel result and a cursor over its found
 * objects, and is the XML-RPC handler of a URScriptMonitor that it builds. A caller usually checks
 * isCaptureNeeded, stores a new result, sets the cursor to zero, reads the pose and score at the
 * cursor, and increments the cursor until it reaches the object count. Both maps are injected,
 * shared across calls and emptied together when the program stops.
 */
package com.albevan.teaching.ur.monitor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;

@Singleton
public class UrScriptCamLocateMonitor {

    private final HashMap<String, CamLocateFindModelResult> _findModelResults;
    private final HashMap<String, Integer> _currentObjectIndexes;
	private final InetAddress _xmlRpcMonitorAddress;
    private URScriptMonitor _urScriptMonitor;

    @Inject
    public UrScriptCamLocateMonitor(@Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress, URScriptMonitor.Builder builder,
                                    HashMap<String, CamLocateFindModelResult> findModelResults,
                                    HashMap<String, Integer> currentObjectIndexes) throws XmlRpcException, UnknownHostException {
        // The builder gets this instance as its handler and builds the monitor here, but the
        // monitor only serves requests once start() is called.
        buildUrScriptMonitor(builder);
        _findModelResults = findModelResults;
        _currentObjectIndexes = currentObjectIndexes;
        // The configured host name is resolved once, and this throws UnknownHostException if it
        // cannot be resolved. getAddress then returns the numeric form.
        _xmlRpcMonitorAddress = Inet4Address.getByName(xmlRpcMonitorAddress);
    }

    /**
     * Indicates if a camlocate capture is needed to get new results from camlocate::findModel.
     * Information are needed if:
     *  - The requesting contribution does not have any information in the list.
     *  - The current Index for this contribution is greater than or equal to the number of objects found by CamLocate
     * @param contributionId The Id of the contribution.
     * @return A boolean indicating if CamLocate should capture new results.
     */
    public boolean isCaptureNeeded(String contributionId) {
        if(!_findModelResults.containsKey(contributionId)) {
            return true;
        }

        int numberOfObjectsFound = _findModelResults.get(contributionId).getNumberOfObjectsFound();
        // Once a result exists for the id, an index must also be set for it, or unboxing null
        // throws NullPointerException. For example, with 3 objects found and the index at 3, a new
        // capture is needed.
        int currentIndex = _currentObjectIndexes.get(contributionId);
        
		return currentIndex >= numberOfObjectsFound;
    }

    public void setFindModelResult(String contributionId, Object findModelResult) {
        List<Double> findModelResultAsDoubleList = new ArrayList<>();
        // The argument must be an Object[]. Each element goes through toString and parseDouble, so
        // Integer, Double and numeric strings are all accepted, and non-numeric text throws
        // NumberFormatException.
        for(Object value : (Object[]) findModelResult) {
            findModelResultAsDoubleList.add(Double.parseDouble(value.toString()));
        }

        // This replaces any earlier result for the id but leaves its index as it was, so the
        // caller resets it with setCurrentObjectIndex.
        _findModelResults.put(contributionId, new CamLocateFindModelResult(findModelResultAsDoubleList));
    }

    public void setCurrentObjectIndex(String contributionId, int index) {
        _currentObjectIndexes.put(contributionId, index);
    }
    
    public void incrementIndex(String contributionId) {
		// This throws NullPointerException if no index was ever set for the id.
		int currentIndex = _currentObjectIndexes.get(contributionId);
    	_currentObjectIndexes.put(contributionId, currentIndex+1);
    }
    
    public Double[] getCurrentObjectPoseAsArray(String contributionId) {
    	CamLocateFindModelResult findModelResult = _findModelResults.get(contributionId);
    	int index = _currentObjectIndexes.get(contributionId);
    	
		// The index must be below the number of parsed objects, or the list lookup throws
		// IndexOutOfBoundsException.
		return findModelResult.getObjectPose(index).toDoubleArray();
	}    

    public int getCurrentObjectDetectionScore(String contributionId) {
		int currentObjectIndex = _currentObjectIndexes.get(contributionId); 
    	CamLocateFindModelResult findModelResult = _findModelResults.get(contributionId);
    	findModelResult.getDetectionScore(currentObjectIndex);
    	
		return findModelResult.getDetectionScore(currentObjectIndex);
	}    
    
	public int getNumberOfObjectsFound(String contributionId) {
		CamLocateFindModelResult findModelResult = _findModelResults.get(contributionId);
		return findModelResult.getNumberOfObjectsFound();
	}    
    
    public boolean hasFoundObjects(String contributionId) {
		CamLocateFindModelResult findModelResult = _findModelResults.get(contributionId);
		// This uses the count from element 0, not the number of poses parsed. It throws
		// NullPointerException if the id has no stored result.
		return findModelResult.getNumberOfObjectsFound() > 0;
	}    

    public void start() throws IOException {
        _urScriptMonitor.start();
    }

    public void stop() {
        _urScriptMonitor.stop();
    }

    public void onProgramStopped() {
        // Clearing both maps makes isCaptureNeeded return true for every id on the next run.
        clearLists();
    }

    public String getAddress() {
        return _xmlRpcMonitorAddress.getHostAddress();
    }

    public int getPort() {
        return _urScriptMonitor.getPort();
    }

    private void buildUrScriptMonitor(URScriptMonitor.Builder builder) throws XmlRpcException {
        builder.addHandler(UrScriptCamLocateMonitor.class, this);
        _urScriptMonitor = builder.build();
    }

    private void clearLists() {
        _findModelResults.clear();
        _currentObjectIndexes.clear();
    }
}
