// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.variable.VariableModel;

public interface ProgramAPI {
    FeatureModel getFeatureModel();

    IOModel getIOModel();

    <T extends InstallationNodeContribution> T getInstallationNode(Class<T> installationNodeClass);

    ProgramModel getProgramModel();

    TCPModel getTCPModel();

    UndoRedoManager getUndoRedoManager();

    ValueFactoryProvider getValueFactoryProvider();

    VariableModel getVariableModel();
}
