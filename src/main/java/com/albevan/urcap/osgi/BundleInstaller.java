package com.albevan.urcap.osgi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

public class BundleInstaller {
	
	private static final String BUNDLES_BASE_PATH = "bundles";
	/**
	 * Path must be "bundles/<name>-<major>.<minor>.<micro>.jar". Group 1 is the name and group 2
	 * the version, so "bundles/foo-bar-2.3.1.jar" gives "foo-bar" and 2.3.1.
	 */
	private static final Pattern BUNDLE_PATH_PATTERN = Pattern.compile("^bundles/(.*)-([0-9]+\\.[0-9]+\\.[0-9]+).jar$"); 
	
	/**
	 * Applies to each bundle separately, not to the whole start sequence.
	 */
	private static final int DEFAULT_TIMEOUT_MS = 10000;
	
	/**
	 * Installs missing bundles, updates bundles with a version superior to the current installed bundles and starts them
	 * @param context : OSGI context of our bundle
	 * @throws Exception : Exception thrown if install or start of bundle fail
	 * @see BundleInstaller#installAndStartBundles(BundleContext, int)
	 * @see DEFAULT_TIMEOUT_MS
	 */
	public void installAndStartBundles(final BundleContext context) throws Exception {
		installAndStartBundles(context, DEFAULT_TIMEOUT_MS);
	}
	
	/**
	 * Installs missing bundles, updates bundles with a version superior to the current installed bundles and starts them
	 * @param context : OSGI context of our bundle
	 * @param bundleStartTimeoutMs : Timeout to wait for bundle start
	 * @throws Exception : Exception thrown if install or start of bundle fail
	 */
	public void installAndStartBundles(final BundleContext context, int bundleStartTimeoutMs) throws Exception {
		// Every packaged bundle is installed or updated before any is started, so starting one can
		// resolve against all the others whatever their entry order.
		List<Bundle> bundles = installBundles(context);
		startBundles(bundleStartTimeoutMs, bundles);
	}

	/**
	 * Uninstall installed bundles
	 * @param context : OSGI context of our bundle
	 * @throws Exception : Exception thrown if uninstall of bundle fail
	 */
	public void uninstallBundles(final BundleContext context) throws Exception {
		Enumeration<String> entryPaths = context.getBundle().getEntryPaths(BUNDLES_BASE_PATH);
		
		// Null when the bundle has no "bundles" folder, so there is nothing to uninstall.
		if (entryPaths == null)
			return;
		
		while (entryPaths.hasMoreElements()) {
			String bundlePath = entryPaths.nextElement();
			Bundle bundle = context.getBundle(extractUniqueIdFromPath(bundlePath));
			// A bundle that is not installed is skipped, so the remaining ones are still uninstalled.
			if (bundle != null)
				bundle.uninstall();
		}
	}

	private List<Bundle> installBundles(BundleContext context) throws IOException, BundleException {
		List<Bundle> installedBundles = new ArrayList<>();
		Enumeration<String> entryPaths = context.getBundle().getEntryPaths(BUNDLES_BASE_PATH);
		
		// No "bundles" folder gives an empty list, and nothing is started.
		if (entryPaths == null)
			return installedBundles;
		
		while (entryPaths.hasMoreElements()) {
			String bundlePath = entryPaths.nextElement();
			
			Bundle bundle;
			try {
				// The unique id is used as the install location, and getBundle(String) looks
				// bundles up by that location.
				bundle = getInstalledBundle(context, extractUniqueIdFromPath(bundlePath));
			} catch (Exception e) {
				// An invalid file name also lands here, but install parses the name again and
				// rethrows the BundleException.
				bundle = install(context, bundlePath);
			}
			// Added before any update so that the same Bundle object, updated in place, is the one
			// started later.
			installedBundles.add(bundle);

			// Update when the packaged version is newer
			if (bundleMustBeUpdated(bundle, bundlePath)) {
				updateBundle(bundle, context, bundlePath);
			}
		}
		return installedBundles;
	}

	private void startBundles(int timeout, List<Bundle> bundles) throws TimeoutException, BundleException {
		for (Bundle bundle : bundles) {
			startIfInactive(bundle, timeout);
		}
	}

	private Bundle getInstalledBundle(BundleContext context, String bundleUniqueId) throws Exception {
		Bundle bundle = context.getBundle(bundleUniqueId);
		
		if (bundle != null)
			return bundle;
		else
			throw new Exception("Bundle is not installed");

	}

	private void updateBundle(Bundle bundleToUpdate, BundleContext context, String newBundlePath) throws IOException, BundleException {
		InputStream bundleStream = null;
		try {
			bundleStream = getBundleStreamFromPath(newBundlePath, context);
			bundleToUpdate.update(bundleStream);
		} finally {
			if (bundleStream != null)
				bundleStream.close();
		}
	}

	private boolean bundleMustBeUpdated(Bundle bundleToUpdate, String newBundlePath) throws BundleException {
		// Strictly newer only. An equal or older packaged version leaves the installed bundle
		// untouched.
		return (extractVersionFromPath(newBundlePath).compareTo(bundleToUpdate.getVersion()) > 0);
	}

	private void startBundle(Bundle bundle, long timeoutMs) throws TimeoutException, BundleException {
		long timeoutTime = System.currentTimeMillis() + timeoutMs;
		// Transient start is not persisted, so after a framework restart these bundles start only
		// when this method runs again.
		bundle.start(Bundle.START_TRANSIENT);
		
		// start can return while the bundle is still STARTING, so poll every 10 ms until ACTIVE.
		// The deadline counts from before the start call.
		while (!isActive(bundle)) {
			if (System.currentTimeMillis() > timeoutTime) {
				throw new TimeoutException(String.format(
						"Bundle %s did not start in the allowed time. Current bundle state: %d", 
						bundle, 
						bundle.getState()));
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void startIfInactive(Bundle bundle, int timeoutMs) throws TimeoutException, BundleException {
		if (!isActive(bundle))
			startBundle(bundle, timeoutMs);
	}

	private boolean isActive(Bundle bundle) {
		return bundle.getState() == Bundle.ACTIVE;
	}

	private Bundle install(final BundleContext context, String bundlePath) throws IOException, BundleException {
		InputStream stream = null;
		try {
			stream = getBundleStreamFromPath(bundlePath, context);
			return context.installBundle(extractUniqueIdFromPath(bundlePath), stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	private InputStream getBundleStreamFromPath(String bundlePath, final BundleContext context) throws IOException {
		Enumeration<URL> urls = context.getBundle().getResources(bundlePath);
		URL url = urls.nextElement();
		return url.openStream();
	}
	
	private String extractUniqueIdFromPath(String bundlePath) throws BundleException {
        Matcher matcher = BUNDLE_PATH_PATTERN.matcher(bundlePath);
        if (matcher.matches()) {
            final String symbolicName = matcher.group(1);
            final Version version = getVersion(matcher.group(2));
            // Only the major version is kept, so 2.3.1 and 2.4.0 map to "foo-2" and the newer one
            // updates in place, while 3.0.0 installs as a separate bundle.
            return symbolicName + "-" + version.getMajor();
        } else {
            throw new BundleException("Bundle name is invalid. It should match : " + BUNDLE_PATH_PATTERN.toString());
        }
    }

    private Version extractVersionFromPath(String bundlePath) throws BundleException {
        Matcher matcher = BUNDLE_PATH_PATTERN.matcher(bundlePath);
        if (matcher.matches()) {
            return getVersion(matcher.group(2));
        } else {
            throw new BundleException("Bundle name is invalid. It should match" + BUNDLE_PATH_PATTERN.toString());
        }
    }
    
    private Version getVersion(String version) {
        return new Version(version);
    }
}
