/*
 * Handles the standard digital outputs. UrIoService supplies name lookup under the standard
 * digital output filter, and reads and writes go through the single matching IO cast to DigitalIO.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.IoServiceException;
import com.albevan.robot.core.io.StandardDigitalOutputService;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrStandardDigitalOutputService extends UrIoService implements StandardDigitalOutputService {

	/**
	 * Accepts only digital_out[0] through digital_out[7]; group 1 captures the single index digit.
	 */
	private static final Pattern STANDARD_DIGITAL_OUT_PATTERN = Pattern.compile("digital_out\\[([0-7])]");

	public UrStandardDigitalOutputService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
		super(ioModel, ioFilterFactory, ioFilterFactory.standardDigitalOutputFilter());
	}

	@Override
	public String getDigitalOutputIdFromDefaultName(String defaultName) {
		// matches() requires the whole name to fit the pattern, so digital_out[7] yields "7".
		// digital_out[8], or a name with extra text, throws an unchecked RuntimeException rather
		// than IoServiceException.
		Matcher matcher = STANDARD_DIGITAL_OUT_PATTERN.matcher(defaultName);
		if(!matcher.matches()) {
			throw new RuntimeException("Cannot parse standard digital output : " + defaultName);
		}
		return matcher.group(1);
	}

	public boolean getOutputState(String outputName) throws IoServiceException {
		return getDigitalIoFromDefaultName(outputName).getValue();
	}

	public void setOutputState(String outputName, boolean state) throws IoServiceException {
		getDigitalIoFromDefaultName(outputName).setValue(state);
	}

	private DigitalIO getDigitalIoFromDefaultName(String defaultName) throws IoServiceException {
		return (DigitalIO) getIoFromDefaultName(defaultName);
	}
}
