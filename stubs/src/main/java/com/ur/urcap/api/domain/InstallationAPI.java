// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.variable.VariableModel;

public interface InstallationAPI {
    FeatureContributionModel getFeatureContributionModel();

    FeatureModel getFeatureModel();

    FunctionModel getFunctionModel();

    TCPContributionModel getTCPContributionModel();

    VariableModel getVariableModel();
}
