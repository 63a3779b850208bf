// The example host: the host's side of the installation's models (features, TCPs, variables, IOs,
// functions), kept in memory.
package examplehost;

import com.ur.urcap.api.domain.feature.BaseFeature;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureAlreadyAddedException;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeatureNotFoundException;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.feature.IllegalFeatureNameException;
import com.ur.urcap.api.domain.feature.ToolFeature;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.util.Filter;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;
import com.ur.urcap.api.domain.variable.GlobalVariable;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableException;
import com.ur.urcap.api.domain.variable.VariableFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The installation's features, TCPs, variables and IOs. Features and TCPs added by the plug-in are kept
 * under its id key and named from the suggested name, made unique. Added feature points are variables,
 * so that a script may assign them. The IOs are the controller's standard ones, with nothing wired to
 * the inputs.
 */
public class HostModels implements FeatureModel, FeatureContributionModel, TCPModel, TCPContributionModel, VariableModel,
        VariableFactory, IOModel, FunctionModel {
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
    /**
     * Only eight digital inputs, eight digital outputs and two analog inputs are made here,
     * whereas a standard Universal Robots controller also has configurable, tool and analog output
     * IOs, which this host leaves out.
     */
    private static final int STANDARD_DIGITAL_IOS = 8;
    private static final int STANDARD_ANALOG_INPUTS = 2;

    private final Map<String, Point> _features = new LinkedHashMap<>();
    private final Map<String, Tcp> _tcps = new LinkedHashMap<>();
    private final Tcp _defaultTcp = new Tcp("TCP", new PoseFactory().createPose(0, 0, 0, 0, 0, 0, Length.Unit.M, Angle.Unit.RAD));
    private final List<Variable> _variables = new ArrayList<>();
    private final List<IO> _ios = new ArrayList<>();
    private final Frame _base = new Frame("Base");
    private final Frame _tool = new Frame("Tool");

    public HostModels() {
        for (int i = 0; i < STANDARD_DIGITAL_IOS; i++) {
            _ios.add(new Io("digital_in[" + i + "]", IO.IOType.DIGITAL, true));
            _ios.add(new Io("digital_out[" + i + "]", IO.IOType.DIGITAL, false));
        }
        for (int i = 0; i < STANDARD_ANALOG_INPUTS; i++) {
            // An analog input here is a DigitalIO whose getValue reads false, unlike PolyScope,
            // where an analog IO is an AnalogIO holding a numeric value.
            _ios.add(new Io("analog_in[" + i + "]", IO.IOType.ANALOG, true));
        }
    }

    @Override public synchronized Collection<Feature> getGeomFeatures() { return new ArrayList<>(_features.values()); }
    @Override public synchronized Collection<Feature> getGeomFeatures(Filter<Feature> filter) { return select(_features.values(), filter); }
    @Override public BaseFeature getBaseFeature() { return _base; }
    @Override public ToolFeature getToolFeature() { return _tool; }
    @Override public synchronized void deleteByName(String featureName) { _features.values().removeIf(feature -> feature._name.equals(featureName)); }
    @Override public synchronized Feature getFeature(String idKey) { return _features.get(idKey); }
    @Override public synchronized TCP getTCP(String idKey) { return _tcps.get(idKey); }
    /**
     * An id key with no TCP is silently ignored here, whereas PolyScope's removeTCP throws
     * TCPNotFoundException.
     */
    @Override public synchronized void removeTCP(String idKey) { _tcps.remove(idKey); }
    @Override public synchronized Collection<Variable> getAll() { return new ArrayList<>(_variables); }
    @Override public synchronized Collection<Variable> get(Filter<Variable> filter) { return select(_variables, filter); }
    @Override public VariableFactory getVariableFactory() { return this; }
    @Override public synchronized Collection<IO> getIOs(Filter<IO> filter) { return select(_ios, filter); }

    @Override
    public synchronized <T extends Feature> Collection<T> getGeomFeatures(Class<T> featureClass) {
        return _features.values().stream().filter(featureClass::isInstance).map(featureClass::cast).collect(Collectors.toList());
    }

    @Override
    public synchronized Feature addFeature(String idKey, String suggestedName, Pose pose) {
        if (_features.containsKey(idKey)) {
            throw new FeatureAlreadyAddedException("A feature is already added under the key " + idKey);
        }
        if (suggestedName == null || !NAME.matcher(suggestedName).matches()) {
            throw new IllegalFeatureNameException("Illegal feature name: " + suggestedName);
        }
        Point point = new Point(unique(suggestedName, _features.values().stream().map(feature -> feature._name)), pose);
        _features.put(idKey, point);
        return point;
    }

    @Override
    public synchronized void removeFeature(String idKey) {
        if (_features.remove(idKey) == null) {
            throw new FeatureNotFoundException("No feature added under the key " + idKey);
        }
    }

    @Override
    public synchronized Collection<TCP> getTCPs() {
        List<TCP> tcps = new ArrayList<>(_tcps.values());
        tcps.add(0, _defaultTcp);
        return tcps;
    }

    @Override
    public synchronized TCP addTCP(String idKey, String suggestedName, Pose offset) {
        // Neither the id key nor the name is checked here, so a used key replaces its TCP and any
        // name is accepted, whereas PolyScope's addTCP throws TCPAlreadyAddedException or
        // IllegalTCPNameException.
        Tcp tcp = new Tcp(unique(suggestedName, getTCPs().stream().map(TCP::getDisplayName)), offset);
        _tcps.put(idKey, tcp);
        return tcp;
    }

    @Override
    public synchronized GlobalVariable createGlobalVariable(String suggestedName) throws VariableException {
        if (suggestedName == null || !NAME.matcher(suggestedName).matches()) {
            throw new VariableException("Illegal variable name: " + suggestedName);
        }
        String name = unique(suggestedName, _variables.stream().map(Variable::getDisplayName));
        GlobalVariable variable = new GlobalVariable() {
            @Override public String getDisplayName() { return name; }
            /** A program's global variable: the API's Type names no such kind yet. */
            @Override public Type getType() { return null; }
        };
        _variables.add(variable);
        return variable;
    }

    private static <T> List<T> select(Collection<? extends T> items, Filter<T> filter) {
        return items.stream().filter(filter::accept).collect(Collectors.toList());
    }

    /** The suggested name, or with the first free suffix _2, _3... */
    private static String unique(String suggested, java.util.stream.Stream<String> taken) {
        List<String> names = taken.collect(Collectors.toList());
        String name = suggested;
        for (int i = 2; names.contains(name); i++) {
            name = suggested + "_" + i;
        }
        return name;
    }

    /** The base or the tool frame (one class for both: the plug-in tells them apart by where it got them). */
    private static final class Frame implements BaseFeature, ToolFeature {
        private final String _name;

        Frame(String name) { _name = name; }

        @Override public String getName() { return _name; }
        @Override public boolean isDefined() { return true; }
        @Override public boolean isVariable() { return false; }
    }

    private static final class Point implements FeaturePoint {
        private final String _name;
        private final Pose _pose;

        Point(String name, Pose pose) {
            _name = name;
            _pose = pose;
        }

        @Override public String getName() { return _name; }
        @Override public boolean isDefined() { return _pose != null; }
        @Override public boolean isVariable() { return true; }
        @Override public Pose getPose() { return _pose; }
    }

    private static final class Tcp implements TCP {
        private final String _name;
        private final Pose _offset;

        Tcp(String name, Pose offset) {
            _name = name;
            _offset = offset;
        }

        @Override public String getDisplayName() { return _name; }
        @Override public Pose getOffset() { return _offset; }
    }

    /** A standard IO. A digital one keeps the value set; an analog input reads 0 V. */
    private static final class Io implements DigitalIO {
        private final String _name;
        private final IOType _type;
        private final boolean _input;
        private volatile boolean _value;

        Io(String name, IOType type, boolean input) {
            _name = name;
            _type = type;
            _input = input;
        }

        @Override public String getName() { return _name; }
        @Override public String getDefaultName() { return _name; }
        @Override public IOType getType() { return _type; }
        @Override public InterfaceType getInterfaceType() { return InterfaceType.UR_STANDARD; }
        @Override public boolean isInput() { return _input; }
        @Override public String getValueStr() { return _type == IOType.ANALOG ? "0.0" : _value ? "1" : "0"; }
        @Override public boolean getValue() { return _value; }
        @Override public void setValue(boolean value) { _value = value; }
    }
}
