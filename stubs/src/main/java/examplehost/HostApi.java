// The example host: the host's API providers (InstallationAPIProvider, ProgramAPIProvider,
// ViewAPIProvider) and what they hand out: the installation's and the program's API, the system, the
// undo/redo manager and the value factories.
package examplehost;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.expression.Expression;
import com.ur.urcap.api.domain.value.expression.ExpressionBuilder;
import com.ur.urcap.api.domain.value.expression.InvalidExpressionException;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableModel;

/**
 * One host, one installation, one program: every provider hands out the same models. Recording
 * changes runs them at once (the host keeps no undo history). The robot is the one the host was
 * started for: its type and serial number come from the system properties examplehost.robotType
 * (default UR5) and examplehost.serialNumber.
 */
public class HostApi implements InstallationAPIProvider, ProgramAPIProvider, ViewAPIProvider, InstallationAPI, ProgramAPI, SystemAPI,
        UserInterfaceAPI, UndoRedoManager, ValueFactoryProvider, RobotModel, SoftwareVersion {
    private static final int[] SOFTWARE_VERSION = {5, 11, 0, 0};

    private final HostModels _models = new HostModels();
    private final HostUserInteraction _userInteraction = new HostUserInteraction();
    private final PoseFactory _poseFactory = new PoseFactory();
    private final JointPositionFactory _jointPositionFactory = new JointPositionFactory();
    private final RobotType _robotType = RobotType.valueOf(System.getProperty("examplehost.robotType", "UR5"));
    private final String _serialNumber = System.getProperty("examplehost.serialNumber", "");
    private HostProgramModel _programModel;
    private InstallationNodeContribution _installationNode;

    public HostModels getModels() { return _models; }
    public void setProgramModel(HostProgramModel programModel) { _programModel = programModel; }
    public void setInstallationNode(InstallationNodeContribution installationNode) { _installationNode = installationNode; }

    @Override public InstallationAPI getInstallationAPI() { return this; }
    @Override public ProgramAPI getProgramAPI() { return this; }
    @Override public SystemAPI getSystemAPI() { return this; }
    @Override public UserInterfaceAPI getUserInterfaceAPI() { return this; }
    @Override public UserInteraction getUserInteraction() { return _userInteraction; }
    @Override public FeatureContributionModel getFeatureContributionModel() { return _models; }
    @Override public FeatureModel getFeatureModel() { return _models; }
    @Override public FunctionModel getFunctionModel() { return _models; }
    @Override public TCPContributionModel getTCPContributionModel() { return _models; }
    @Override public TCPModel getTCPModel() { return _models; }
    @Override public VariableModel getVariableModel() { return _models; }
    @Override public IOModel getIOModel() { return _models; }
    @Override public ProgramModel getProgramModel() { return _programModel; }
    @Override public UndoRedoManager getUndoRedoManager() { return this; }
    @Override public void recordChanges(UndoableChanges undoableChanges) { undoableChanges.executeChanges(); }
    @Override public ValueFactoryProvider getValueFactoryProvider() { return this; }
    @Override public PoseFactory getPoseFactory() { return _poseFactory; }
    @Override public JointPositionFactory getJointPositionFactory() { return _jointPositionFactory; }
    @Override public RobotModel getRobotModel() { return this; }
    @Override public RobotType getRobotType() { return _robotType; }
    @Override public String getSerialNumber() { return _serialNumber; }
    @Override public SoftwareVersion getSoftwareVersion() { return this; }
    @Override public int getMajorVersion() { return SOFTWARE_VERSION[0]; }
    @Override public int getMinorVersion() { return SOFTWARE_VERSION[1]; }
    @Override public int getBugfixVersion() { return SOFTWARE_VERSION[2]; }
    @Override public int getBuildNumber() { return SOFTWARE_VERSION[3]; }

    @Override
    public <T extends InstallationNodeContribution> T getInstallationNode(Class<T> installationNodeClass) {
        return installationNodeClass.isInstance(_installationNode) ? installationNodeClass.cast(_installationNode) : null;
    }

    /** Builds the expression's text; an empty one is invalid. */
    @Override
    public ExpressionBuilder createExpressionBuilder() {
        StringBuilder text = new StringBuilder();
        return new ExpressionBuilder() {
            @Override
            public ExpressionBuilder append(String expression) {
                text.append(expression);
                return this;
            }

            @Override
            public ExpressionBuilder appendVariable(Variable variable) {
                return append(variable.getDisplayName());
            }

            @Override
            public Expression build() throws InvalidExpressionException {
                String expression = text.toString();
                // Only blank text is rejected, and any other text builds. The URCap API's builder
                // throws InvalidExpressionException for any expression it finds not valid.
                if (expression.trim().isEmpty()) {
                    throw new InvalidExpressionException("Empty expression");
                }
                return new Expression() {
                    @Override public String toString() { return expression; }
                };
            }
        };
    }
}
