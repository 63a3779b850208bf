package com.albevan.NotificationService.impl;

import com.albevan.NotificationService.NotificationServiceManager;
import com.albevan.NotificationService.Publisher;
import com.albevan.i18n.UrcapExtI18nManager;
import com.ur.urcap.api.domain.script.ScriptWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Publisher that writes URScript lines into a ScriptWriter instead of sending anything itself; the
 * robot program makes the XML-RPC calls when it runs.
 */
public class DelegateURPPublisher implements Publisher {

    private static final Logger LOGGER = LoggerFactory.getLogger(DelegateURPPublisher.class);
    private static final String SERVICE_NAME = "logging_service";
    private final ScriptWriter _writer;

    /**
     * Publish the key and value messages by using writer.
     *
     * @param writer instance of {ScriptWriter}
     */
    public DelegateURPPublisher(
            final ScriptWriter writer) {
        this._writer = writer;
    }

    @Override
    public void init() {
        LOGGER.debug("init");
        // Binds a script variable to an XML-RPC proxy on local port 4747, where
        // NotificationServiceXmlRpc listens. The lines from publish use this variable, so init
        // must be written into the script before any publish line.
        _writer.assign(SERVICE_NAME, "rpc_factory(\"xmlrpc\",\"http://127.0.0.1:4747\")");
    }

    @Override
    public <T> void publish(final String key, final T value) {
        LOGGER.debug("publish");
        // Example: key "speed" and value 5 give logging_service.publish("speed", 5). The value is
        // concatenated through its toString without quotes, so it must already be a valid URScript
        // expression.
        String script = SERVICE_NAME + "." + "publish" + "(\"" + key + "\", " + "" + value + ")";
        _writer.appendLine(script);
    }

    /**
     * Publish the key and value messages.
     *
     * @param key    represents the key for the messages to be publish
     * @param value  represents the values the messages to be publish
     * @param writer instance of {ScriptWriter}
     */
    public static <T> void publish(final String key, final T value, final ScriptWriter writer) {
        // getInstance is outside the try, so a missing bundle context still throws here. Failures
        // from getService or the delegate become a textmsg line in the script.
        final NotificationServiceManager manager = NotificationServiceManagerImpl.getInstance();
        try {
            manager.getService().publish(key, value, new DelegateURPPublisher(writer));
        } catch (final Exception ex) {
            writer.appendLine("textmsg(\"" + UrcapExtI18nManager.translate("NotificationService.URPPublisher.Unavalaible") + "\", \"" + ex.getMessage() + "\")");
        }
    }

    /**
     * Initialize the delegate publisher
     *
     * @param writer instance of {ScriptWriter}
     */
    public static void init(final ScriptWriter writer) {
        final NotificationServiceManager manager = NotificationServiceManagerImpl.getInstance();
        try {
            manager.getService().init(new DelegateURPPublisher(writer));
        } catch (final Exception ex) {
            writer.appendLine("textmsg(\"" + UrcapExtI18nManager.translate("NotificationService.URPPublisher.Unavalaible") + "\", \"" + ex.getMessage() + "\")");
        }
    }
}
