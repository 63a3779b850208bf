/*
 * Exercises the camera settings path end to end against a VisionServerStandIn started for the
 * test. The client is built from the vision server address and port in config.properties. It reads
 * the current settings, changes several fields, writes them back and reads them again, comparing
 * field by field. A separate test drives a PlusMinusButtonsController over two plain JButtons. The
 * client calls report through callbacks, so await turns each one into a blocking call and the
 * assertions run in order.
 */
package com.albevan.vision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.vision.client.CameraSettingsClient;
import com.albevan.vision.client.model.CameraSettings;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.CameraSettingsResponse;
import com.albevan.vision.gui.button.controller.PlusMinusButtonsController;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;
import com.google.common.util.concurrent.FutureCallback;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import standin.visionserver.VisionServerStandIn;

/**
 * The camera tab's settings client, built as Guice builds it from config.properties, sets camera
 * settings on the vision server stand-in and reads the same values back.
 */
class CameraSettingsRoundTripTest {

    /**
     * One asynchronous client call, given the callback it must report to; it lets await take a
     * method reference such as client::getCameraSettings, or a lambda that supplies extra
     * arguments.
     */
    interface Call<T> {
        void send(FutureCallback<T> callback) throws Exception;
    }

    /**
     * Bridges the callback to a CompletableFuture: success completes it with the value, and
     * failure completes it exceptionally, so get rethrows the failure wrapped in an
     * ExecutionException. The ten-second bound makes a call that never answers fail with a
     * TimeoutException instead of hanging the test.
     */
    private static <T> T await(Call<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.send(new FutureCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.complete(value);
            }

            @Override
            public void onFailure(Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    /** A setting's plus and minus buttons, disabled while it is not editable, stay so as its value is set or reset. */
    @Test
    void disabledPlusMinusButtonsStayDisabledWhenTheValueIsSetOrReset() {
        JButton plus = new JButton();
        JButton minus = new JButton();
        PlusMinusButtonsController buttons = new PlusMinusButtonsController(plus, minus, 0, 100, 1, 50);
        // The buttons are disabled before any value change, so the checks below show that setting
        // and resetting the value do not turn them back on.
        buttons.setButtonsEnabled(false);

        buttons.setCurrentValue(60);
        assertFalse(plus.isEnabled() || minus.isEnabled());
        buttons.reset();
        assertFalse(plus.isEnabled() || minus.isEnabled());

        // Turning them on again shows that the disabled state came from setButtonsEnabled and that
        // the buttons are not stuck.
        buttons.setButtonsEnabled(true);
        assertTrue(plus.isEnabled() && minus.isEnabled());
    }

    @Test
    void settingsSetThroughTheClientAreTheOnesReadBack() throws Exception {
        Properties config = new Properties();
        // This is the same resource the server address is read from, so the client targets
        // whatever host and port it names. The port is trimmed because Properties keeps trailing
        // spaces in a value.
        try (InputStream stream = getClass().getResourceAsStream("/com/albevan/config.properties")) {
            config.load(stream);
        }
        // The server is started before the client is built, and stopped in finally so its port is
        // released even when an assertion fails.
        VisionServerStandIn server = new VisionServerStandIn();
        server.start();
        try {
            CameraSettingsClient client = new CameraSettingsClient(
                    new VisionServerUriFactory(config.getProperty("VISION_SERVER_IP_ADDRESS"),
                            Integer.parseInt(config.getProperty("VISION_SERVER_PORT").trim())),
                    new CloseableHttpClientFactory());

            // The settings are read first so the edits start from the server's current values;
            // exposure and focus are changed relative to them.
            CameraSettingsResponse first = await(client::getCameraSettings);
            assertTrue(first.isSuccessful());
            CameraSettings settings = first.getCameraSettings();
            settings.setAutoExposure(false);
            settings.setExposure(settings.getExposure() + 44);
            settings.setGain(12);
            settings.setAutoFocus(false);
            settings.setFocus(settings.getFocus() - 100);
            settings.setBrightness(140);

            // The lambda adapts the three-argument call to the single-callback shape of Call, and
            // passes the boolean through as given.
            BasicVisionServerResponse set = await(callback -> client.setCameraSettings(settings, true, callback));
            assertTrue(set.isSuccessful());

            // This is a fresh read rather than the local object, so the comparison reflects what
            // the server stored.
            CameraSettings back = await(client::getCameraSettings).getCameraSettings();
            assertFalse(back.isAutoExposure());
            assertFalse(back.isAutoFocus());
            assertEquals(settings.getExposure(), back.getExposure());
            assertEquals(12, back.getGain());
            assertEquals(settings.getFocus(), back.getFocus());
            assertEquals(140, back.getBrightness());
            // White balance was never touched, so it must come back unchanged.
            assertEquals(settings.getWhiteBalanceTemperature(), back.getWhiteBalanceTemperature());
        } finally {
            server.stop();
        }
    }
}
