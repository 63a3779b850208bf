/*
 * Creates the vision installation node's view and its contribution for the URCap framework, using
 * Guice. For each node it builds a child injector from the API provider and data model. It
 * attaches that node's calibration and tag storages to the shared installation data storage and
 * points the shared vision client at the configured server. The realtime client, the monitors and
 * the listener service are injected once and handed to every contribution. The tab controller is
 * created from the first node's child injector and reused afterwards.
 */
package com.albevan.vision.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.ur.urcap.installation.guice.swing.GuiceSwingInstallationNodeService;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.VisionInstallationNodeController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.installation.data.InstallationDataStorage;
import com.albevan.vision.ioc.VisionInstallationNodeContributionIocModule;
import com.albevan.vision.sentry.VisionSentryHandler;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class VisionInstallationNodeService extends
									GuiceSwingInstallationNodeService<VisionInstallationNodeContribution, VisionInstallationNodeView>
{
	/**
	 * Translated once when the class loads, so getTitle returns the same string whatever locale it
	 * is given.
	 */
	private static final String NODE_TITLE = VisionI18nManager.translate("InstallationNode.Title");
	private final Injector _injector;
	private final RealtimeClient _realtimeClient;
	private final InstallationDataStorage _installationDataStorage;
	private final UrScriptCamLocateMonitor _urScriptCamLocateMonitor;
	private final UrScriptLastVisualOffsetResultMonitor _urScriptLastVisualOffsetResultMonitor;
	private final RealtimeClientListenersService _realtimeListenerService;
	/**
	 * Stays null until the first createInstallationNode call, then holds the controller every
	 * later contribution shares.
	 */
	private VisionInstallationNodeController _visionInstallationNodeController;

	@Inject
	public VisionInstallationNodeService(Injector injector, RealtimeClient realtimeClient,
			InstallationDataStorage installationDataStorage, UrScriptCamLocateMonitor urScriptCamLocateMonitor,
			UrScriptLastVisualOffsetResultMonitor urScriptLastVisualOffsetResultMonitor,
			RealtimeClientListenersService realtimeListenerService)
	{
		super(injector, VisionInstallationNodeContribution.class, VisionInstallationNodeView.class);
		_injector = injector;
		_realtimeClient = realtimeClient;
		_installationDataStorage = installationDataStorage;
		_urScriptCamLocateMonitor = urScriptCamLocateMonitor;
		_urScriptLastVisualOffsetResultMonitor = urScriptLastVisualOffsetResultMonitor;
		_realtimeListenerService = realtimeListenerService;
	}

	@Override
	public String getTitle(Locale locale)
	{
		return NODE_TITLE;
	}

	@Override
	public VisionInstallationNodeView createView(ViewAPIProvider apiProvider)
	{
		// Comes from the parent injector. Since the view class is a singleton, each call returns
		// the same view instance.
		return _injector.getInstance(VisionInstallationNodeView.class);
	}

	@Override
	public VisionInstallationNodeContribution createInstallationNode(InstallationAPIProvider apiProvider,
			VisionInstallationNodeView view, DataModel model, CreationContext context)
	{
		// The child injector adds bindings built from this node's API provider and data model.
		// Configuration, calibrations, tags and features are resolved from it, so they belong to
		// this node.
		Injector installationNodeInjector = _injector
				.createChildInjector(new Module[] { new VisionInstallationNodeContributionIocModule(apiProvider, model) });
		ConfigurationManager configurationManager = installationNodeInjector.getInstance(ConfigurationManager.class);
		CalibrationsProvider calibrationsProvider = installationNodeInjector.getInstance(CalibrationsProvider.class);
		// Both storages are attached as observers of the shared installation data storage before
		// that storage is given the new data model.
		_installationDataStorage.addObserver(calibrationsProvider.getCalibrationStorage());
		TagsDataProvider tagsDataProvider = installationNodeInjector.getInstance(TagsDataProvider.class);
		_installationDataStorage.addObserver(tagsDataProvider.getInstallationTagDataStorage());
		_installationDataStorage.setDataModel(model);

		// This must run before refreshInstallationStatus, which dereferences the controller field
		// that this call sets on first use.
		createInstallationNodeFrameAsSingleton(installationNodeInjector);
		setVisionClientParameters(configurationManager);
		_visionInstallationNodeController.refreshInstallationStatus();
		FeatureUtils featureUtils = installationNodeInjector.getInstance(FeatureUtils.class);

		return new VisionInstallationNodeContribution(_realtimeClient, _visionInstallationNodeController,
				_injector.getInstance(VisionClient.class), view, configurationManager, calibrationsProvider, featureUtils,
				_urScriptCamLocateMonitor, _urScriptLastVisualOffsetResultMonitor, _realtimeListenerService);
	}

	private void createInstallationNodeFrameAsSingleton(Injector installationNodeInjector)
	{
		// Only the first call creates the controller, so a later node's injector does not replace
		// it.
		if (_visionInstallationNodeController == null)
		{
			_visionInstallationNodeController = installationNodeInjector
					.getInstance(VisionInstallationNodeController.class);
		}
	}

	private void setVisionClientParameters(ConfigurationManager configurationManager)
	{
		// Overwrites the shared client's address and port with this node's configuration each time
		// a node is created.
		VisionClient vc = _injector.getInstance(VisionClient.class);
		vc.setIpAddress(configurationManager.getVisionServerAddress());
		vc.setPort(configurationManager.getVisionServerPort());
	}

	private void updatePolyscopeVersion(SystemAPI systemAPI)
	{
		// Passes the system API to the handler so it can set its event tags.
		VisionSentryHandler sentryHandler = _injector.getInstance(VisionSentryHandler.class);
		sentryHandler.setEventTags(systemAPI);
	}
}
