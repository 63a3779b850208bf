/*
 * Static helper whose bind method looks up an SLF4J logger for the given package name. Any
 * exception raised by that lookup is logged through the class logger.
 */
package com.albevan.vision.sentry;

import net.kencochrane.raven.jul.SentryHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SentryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SentryService.class.getName());

    public static void bindJavaLogWithSentryHandler(String basePackageToLog, final SentryHandler sentryHandler) {
        try {
            LoggerFactory.getLogger(basePackageToLog);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }
}
