/*
 * Runs a Callable again and again with no pause between attempts and returns the first successful
 * result. Failures before the last attempt are swallowed, and the last one is logged and rethrown
 * wrapped in a RuntimeException.
 */
package com.albevan.vision.ur.features.caching;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls a FeatureModel operation again until it succeeds, giving up after a maximum number of attempts.
 */
public class FeatureModelRetryer {

    private final static Logger LOGGER = LoggerFactory.getLogger(FeatureModelRetryer.class);
    /**
     * A total attempt count that includes the first call.
     */
    private final static int MAXIMUM_NUMBER_OF_RETRIES = 1000;

    public <T> T retryUntilSuccess(Callable<T> function) {
        T value = null;
        for (int retryCount = 0; retryCount < MAXIMUM_NUMBER_OF_RETRIES; retryCount ++) {
            try {
                value = function.call();
                // Logs the attempt number, so a success on the first try reports 1.
                LOGGER.trace(String.format("FeatureModel call success after %d retries", retryCount+1));
                break;
            } catch (Exception e) {
                // Only the 1000th failure is logged; earlier ones leave no trace.
                if (retryCount == MAXIMUM_NUMBER_OF_RETRIES - 1) {
                    LOGGER.error(String.format("Could not retrieve information required from UR FeatureModel after %d attempts", MAXIMUM_NUMBER_OF_RETRIES), e);
                    throw new RuntimeException(e);
                }
            }
        }
        // A successful call that returns null passes null through unchanged.
        return value;
    }

}
