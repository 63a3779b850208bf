/*
 * Read access to a camera calibration context: focus, name, raw data, type, version, calibration
 * grid, and a JSON export with selected keys removed. The name is the only value that can be
 * changed.
 */
package com.albevan.vision.calibration.data;

import java.util.List;

import org.apache.http.NameValuePair;

public interface VisionContextCalibration {

	public double getFocus();
	
	public String getName();
	
	public String getContextRaw();
	
	public String getType();
	
	public int getVersion();
	
	public String toJSON(List<String> filter_out);

	public void setName(String value);

	public List<NameValuePair> getCalibrationGrid();
}
