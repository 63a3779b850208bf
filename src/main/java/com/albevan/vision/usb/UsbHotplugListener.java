/*
 * Initializes libusb's default context at construction, requires hotplug support, and runs one
 * background thread that repeatedly polls libusb so registered hotplug callbacks get delivered.
 * Callers register a callback for each vendor and product id through addHotplugCallback, and the
 * handles are kept in a list so that stop can deregister whatever is still registered. stop is
 * meant as the final call: it ends the polling loop, waits for the thread, deregisters the
 * remaining handles and exits the libusb context, and nothing restarts it. Singleton scope keeps
 * one libusb context and one polling thread per injector.
 */
package com.albevan.vision.usb;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Singleton;
import com.albevan.i18n.UrcapExtI18nManager;
import com.albevan.commons.usb.UsbDevice;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.usb4java.HotplugCallback;
import org.usb4java.HotplugCallbackHandle;
import org.usb4java.LibUsb;
import org.usb4java.LibUsbException;

@Deprecated
@Singleton
public class UsbHotplugListener {

    /**
     * A zero timeout turns each handleEventsTimeout call into a non-blocking poll, so the 1000 ms
     * sleep sets the pace and events are processed roughly once per second.
     */
    private static final int USB_HOTPLUG_LISTENER_TIMEOUT_US = 0;
    private static final int USB_HOTPLUG_LISTENER_SLEEP_MS = 1000;

    private static final Logger LOGGER = LoggerFactory.getLogger(UsbHotplugListener.class.getName());

    private final List<HotplugCallbackHandle> _listHotplugCallbackHandle = Lists.newArrayList();

    private HotplugHandler _hotplugHandler;

    private ListeningExecutorService _executor;

    public UsbHotplugListener() throws IOException {
        _hotplugHandler = new HotplugHandler();
        init();
    }

    public HotplugCallbackHandle addHotplugCallback(UsbDevice usbDevice, HotplugCallback hotplugCallback) {
        HotplugCallbackHandle hotplugCallbackHandle = new HotplugCallbackHandle();
        _listHotplugCallbackHandle.add(hotplugCallbackHandle);
        // HOTPLUG_ENUMERATE makes libusb also report matching devices that are already connected
        // at registration, so callers learn about them too. A null context means the default
        // context opened in init.
        int result = LibUsb.hotplugRegisterCallback(
                null, LibUsb.HOTPLUG_EVENT_DEVICE_ARRIVED | LibUsb.HOTPLUG_EVENT_DEVICE_LEFT,
                LibUsb.HOTPLUG_ENUMERATE, usbDevice.getUsbVendorId(), usbDevice.getUsbProductId(), LibUsb.HOTPLUG_MATCH_ANY, hotplugCallback, null, hotplugCallbackHandle
        );
        // A registration failure surfaces as an unchecked LibUsbException that carries the libusb
        // error code.
        if (result != LibUsb.SUCCESS) {
            throw new LibUsbException(UrcapExtI18nManager.translate("LibUsb.Register.Callback.Failed"), result);
        }
        return hotplugCallbackHandle;
    }

    public void removeHotplugCallback(HotplugCallbackHandle hotplugCallbackHandle) {
        // Dropping the handle from the list keeps stop from deregistering it a second time.
        _listHotplugCallbackHandle.remove(hotplugCallbackHandle);
        LibUsb.hotplugDeregisterCallback(null, hotplugCallbackHandle);
    }

    public void stop() {
        // The order matters: the abort flag is set first, then the method waits without a bound
        // for the polling loop, which can take up to one sleep interval to notice the flag, and
        // only then deregisters handles and exits libusb. This way the context is not torn down
        // while the thread is still calling handleEventsTimeout.
        _hotplugHandler.abort();
        if (_executor != null) {
            _executor.shutdown();
            try {
                _executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt status, and cleanup then continues anyway.
                Thread.currentThread().interrupt();
            }
        }
        for (HotplugCallbackHandle callbackHandle : _listHotplugCallbackHandle) {
            LibUsb.hotplugDeregisterCallback(null, callbackHandle);
        }
        LibUsb.exit(null);
    }

    private void init() {
        int result = LibUsb.init(null);
        if (result != LibUsb.SUCCESS) {
            throw new LibUsbException(UrcapExtI18nManager.translate("LibUsb.Initialize.Failed"), result);
        }
        // Check if hotplug is available
        if (!LibUsb.hasCapability(LibUsb.CAP_HAS_HOTPLUG)) {
            // Exits the context that was just initialized before failing, so that it is not left
            // open.
            LibUsb.exit(null);
            throw new LibUsbException(UrcapExtI18nManager.translate("LibUsb.NotSupported"), result);
        }
        startHotplugHandler();
    }

    private void startHotplugHandler() {
        // The single-thread executor is wrapped so that submit returns a ListenableFuture, to
        // which a completion callback can be attached.
        ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
        _executor = executor;
        ListenableFuture<Void> hotplugHandlerResult = executor.submit(_hotplugHandler);

        // With the direct executor, the callback runs on the thread that completes the future,
        // which here is the polling thread.
        Futures.addCallback(hotplugHandlerResult, new FutureHotplugHandlerCallback(), MoreExecutors.directExecutor());
    }

    private class HotplugHandler implements Callable<Void> {
        /**
         * volatile makes the flag written by stop on another thread visible to the polling loop.
         */
        private volatile boolean _abort;

        HotplugHandler() {}

        void abort() {
            this._abort = true;
        }

        @Override
        public Void call() {
            while (!_abort) {
                // The result is checked only after the sleep. A libusb error ends the loop by
                // throwing, which completes the future exceptionally and reaches onFailure. An
                // interrupted sleep breaks out of the loop and returns normally, which reaches
                // onSuccess.
                int result = LibUsb.handleEventsTimeout(null, USB_HOTPLUG_LISTENER_TIMEOUT_US);
                try {
                    Thread.sleep(USB_HOTPLUG_LISTENER_SLEEP_MS);
                } catch (Exception e) {
                    LOGGER.error("sleep failed: {0}", e);
                    break;
                }
                if (result != LibUsb.SUCCESS) {
                    throw new LibUsbException(UrcapExtI18nManager.translate("LibUsb.HandlingEvents.Failed"), result);
                }
            }
            return null;
        }
    }

    private class FutureHotplugHandlerCallback implements FutureCallback<Void> {

        @Override
        public void onSuccess(Void result) {
            LOGGER.info("USB hotplug handler terminated successfully");
        }

        @Override
        public void onFailure(Throwable t) {
            LOGGER.error("USB hotplug handler failed: {0}", t);
        }
    }
}
