package com.albevan.commons.usb;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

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

/**
 * Uses the default libusb context (null) throughout: initialize() opens it and starts a background
 * event thread, and stop() deregisters all callbacks and exits it.
 */
public class UsbHotplugListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(UsbHotplugListener.class);
	/**
	 * Sleep delay between two event handling passes.
	 */
	private static final int USB_HOTPLUG_LISTENER_SLEEP_MS = 1000;
	/**
	 * Timeout for non-blocking event handling.
	 */
	private static final int HOTPLUG_NON_BLOCKING_TIMEOUT = 0;
	// List of Hotplug callback handle
	private final List<HotplugCallbackHandle> _listHotplugCallbackHandle =
			Lists.newArrayList();
	//usb hotplug handler
	private final HotplugHandler _hotplugHandler;
	// executor running the hotplug handler
	private ListeningExecutorService _hotplugExecutor;

	/**
	 * Constructs an UsbHotplugListener instance.
	 */
	public UsbHotplugListener() {
		_hotplugHandler = new HotplugHandler();
	}

	/**
	 * Initialize the USB listener.
	 */
	public void initialize() {
		init();
	}

	/**
	 * Add device detection callback.
	 *
	 * @param usbDevice device description such as VID, PID.
	 * @param callback  pointer to the Hotplug callback function.
	 * @return pointer to the Hotplug callback handle.
	 * @throws LibUsbException thrown on failure.
	 */
	public HotplugCallbackHandle addHotplugCallback(UsbDevice usbDevice,
	                                                HotplugCallback callback) {
		HotplugCallbackHandle hotplugCallbackHandle;

		// The handle is listed before registering, so stop() also visits it when registration
		// throws.
		hotplugCallbackHandle = new HotplugCallbackHandle();
		// Register Hotplug callback for the given device
		_listHotplugCallbackHandle.add(hotplugCallbackHandle);
		// HOTPLUG_ENUMERATE also reports ARRIVED for matching devices already plugged in; the
		// device class matches any value.
		int result = LibUsb.hotplugRegisterCallback(
				null, LibUsb.HOTPLUG_EVENT_DEVICE_ARRIVED | LibUsb.HOTPLUG_EVENT_DEVICE_LEFT,
				LibUsb.HOTPLUG_ENUMERATE, usbDevice.getUsbVendorId(),
				usbDevice.getUsbProductId(), LibUsb.HOTPLUG_MATCH_ANY,
				callback, null, hotplugCallbackHandle);
		if(result != LibUsb.SUCCESS) {
			throw new LibUsbException("LibUsb.Register.Callback.Failed", result);
		}
		return hotplugCallbackHandle;
	}

	/**
	 * Stop device detection callback.
	 *
	 * @param hotplugCallbackHandle callback handle.
	 */
	public void removeHotplugCallback(HotplugCallbackHandle hotplugCallbackHandle) {
		_listHotplugCallbackHandle.remove(hotplugCallbackHandle);
		LibUsb.hotplugDeregisterCallback(null, hotplugCallbackHandle);
	}

	/**
	 * Stop hotplug detection callback.
	 */
	public void stop() {
		// abort() only sets a flag; the handler sees it at its next loop check, up to about one
		// second later.
		_hotplugHandler.abort();
		// Wait for the handler thread to end before the context is released
		if(_hotplugExecutor != null) {
			_hotplugExecutor.shutdownNow();
			try {
				_hotplugExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Unregister Hotplug callback
		for(HotplugCallbackHandle callbackHandle : _listHotplugCallbackHandle) {
			LibUsb.hotplugDeregisterCallback(null, callbackHandle);
		}
		// Deinitialize the libusb context
		LibUsb.exit(null);
	}

	/**
	 * Initialize the libusb context and start the Hotplug handler
	 */
	private void init() {
		// Initialize the libusb context
		int result = LibUsb.init(null);
		if(result != LibUsb.SUCCESS) {
			throw new LibUsbException("LibUsb.Initialize.Failed", result);
		}
		// Without hotplug support, registered callbacks would never fire, so initialization fails
		// here.
		if(!LibUsb.hasCapability(LibUsb.CAP_HAS_HOTPLUG)) {
			LibUsb.exit(null);
			throw new LibUsbException("LibUsb.NotSupported", result);
		}
		// Start hotplug handler thread start processing Hotplug callbacks
		startHotplugHandler();
	}

	/**
	 * The executor runs this single task; its outcome is only logged by
	 * FutureHotplugHandlerCallback.
	 */
	private void startHotplugHandler() {
		ListeningExecutorService listeningExecutorService =
				MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
		_hotplugExecutor = listeningExecutorService;
		_hotplugHandler._abort = false;
		ListenableFuture<Void> hotplugHandlerResult = listeningExecutorService.submit(_hotplugHandler);
		// directExecutor runs the callback on the thread that completes the future, here the
		// handler thread.
		Futures.addCallback(hotplugHandlerResult, new FutureHotplugHandlerCallback(),
				MoreExecutors.directExecutor());
	}

	private class FutureHotplugHandlerCallback implements FutureCallback<Void>
	{

		/**
		 * Invoked with the result of the {@code Future} computation when it is successful.
		 * <p/>
		 * <p>Note that exceptions raised by the callback will cause the {@code Future} to have
		 * its exception changed to the callback's exception and the original exception lost.
		 *
		 * @param result the result of the asynchronous computation
		 */
		@Override
		public void onSuccess(Void result) {
			LOGGER.info("USB hotplug handler terminated successfully");
		}

		/**
		 * Invoked when a {@code Future} computation fails or is canceled.
		 * <p/>
		 * <p>If the future's {@code get} method throws an {@link ExecutionException}, then the cause
		 * is passed to this method. If the future's {@code get} method throws a
		 * {@link CancellationException}, this method is called as well. Any other exception thrown by
		 * {@code get} is reported as-is to the {@code get} caller.
		 *
		 * @param t the exception
		 */
		@Override
		public void onFailure(Throwable t) {
			LOGGER.error("USB hotplug handler failed: {0}", t);
		}
	}

	/**
	 * Hotplug handler.
	 */
	private class HotplugHandler implements Callable<Void>
	{
		/**
		 * Abort flag
		 */
		private boolean _abort;

		/**
		 * Request the handler to stop.
		 */
		void abort() {
			_abort = true;
		}

		@Override
		public Void call() {
			// Polls with a zero timeout, then idles for one second, so hotplug callbacks run on
			// this thread at most about once per second.
			while(!_abort) {
				// Handle events
				int result = LibUsb.handleEventsTimeout(null, HOTPLUG_NON_BLOCKING_TIMEOUT);
				// An interrupt ends the loop and the future succeeds; a libusb error fails the
				// future instead.
				try {
					// put the thread in idle
					Thread.sleep(USB_HOTPLUG_LISTENER_SLEEP_MS);
				} catch(Exception e) {
					LOGGER.error("sleep failed: {0}", e);
					break;
				}
				if(result != LibUsb.SUCCESS) {
					throw new LibUsbException("LibUsb.HandlingEvents.Failed", result);
				}
			}
			return null;
		}
	}
}
