/*
 * Guice module for the installation node contribution that adds, on top of its Swing base module's
 * bindings, fixed instances of the URCap installation services. configure() fetches the
 * InstallationAPI once and binds it together with its feature, feature contribution, function and
 * variable models. It then binds the SystemAPI, the installation DataModel under the Installation
 * qualifier, the current robot type, and the keyboard and input-validation factories. Requests for
 * ConfigurationManager resolve to DefaultConfigurationManager.
 */
package com.albevan.vision.ioc;

import com.google.inject.Inject;
import com.albevan.ur.Installation;
import com.albevan.ur.urcap.installation.guice.swing.SwingInstallationNodeContributionModule;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.configuration.DefaultConfigurationManager;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

public class VisionInstallationNodeContributionIocModule extends SwingInstallationNodeContributionModule
{
	private final DataModel _dataModel;
	private final InstallationAPIProvider _installationAPIProvider;
	
	@Inject
	public VisionInstallationNodeContributionIocModule(InstallationAPIProvider installationAPIProvider, DataModel dataModel)
	{
		super(installationAPIProvider, dataModel);
		this._installationAPIProvider = installationAPIProvider;
		_dataModel = dataModel;
	}

	@Override
	protected void configure()
	{
		// The base module's bindings are set up first; Guice fails when a key is bound twice, so
		// none of the keys below may also be bound there.
		super.configure();
		InstallationAPI installationApi = _installationAPIProvider.getInstallationAPI();
		bind(InstallationAPI.class).toInstance(installationApi);
		bind(FeatureModel.class).toInstance(installationApi.getFeatureModel());
		bind(FeatureContributionModel.class).toInstance(installationApi.getFeatureContributionModel());
		bind(FunctionModel.class).toInstance(installationApi.getFunctionModel());
		bind(VariableModel.class).toInstance(installationApi.getVariableModel());
		bind(SystemAPI.class).toInstance(_installationAPIProvider.getSystemAPI());
		
		// Bound under the Installation annotation, so injection points must ask for an
		// @Installation DataModel rather than a plain one.
		bind(DataModel.class).annotatedWith(Installation.class).toInstance(_dataModel);
		bind(ConfigurationManager.class).to(DefaultConfigurationManager.class);
		// The robot type is read once, when the module is configured, and that value is what gets
		// injected afterwards.
		bind(RobotModel.RobotType.class).toInstance(_installationAPIProvider.getSystemAPI().getRobotModel().getRobotType());
		
		bind(KeyboardInputFactory.class).toInstance(_installationAPIProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory());
		bind(InputValidationFactory.class).toInstance(_installationAPIProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory());
	}
}
