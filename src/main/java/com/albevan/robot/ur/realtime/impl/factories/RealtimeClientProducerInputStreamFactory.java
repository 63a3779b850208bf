/*
 * Wraps a given input stream in a BufferedInputStream with the default buffer size.
 */
package com.albevan.robot.ur.realtime.impl.factories;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class RealtimeClientProducerInputStreamFactory {

	public BufferedInputStream getBufferedInputStream(InputStream inputStream) {
		return new BufferedInputStream(inputStream);
	}
}
