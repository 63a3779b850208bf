// The example host: the host's side of the program tree (ProgramModel, ProgramNodeFactory, TreeNode, the
// built-in nodes) and the script the tree writes.
package examplehost;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.AssignmentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.ElseIfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.ElseNode;
import com.ur.urcap.api.domain.program.nodes.builtin.IfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.assignmentnode.AssignmentNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.assignmentnode.AssignmentNodeConfigFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.FeatureSelection;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveLMoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveNodeFeature;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MovePMoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MoveLConfigBuilder;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MoveNodeConfigBuilders;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MovePConfigBuilder;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.BlendParameters;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointMotionParameters;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointNodeConfigFactory;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.expression.Expression;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.variable.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The program: a root holding the nodes the user inserted, and one tree node per program node. A
 * contributed node's tree node is keyed by its contribution, so getRootTreeNode(contribution) works
 * already in the contribution's constructor. A node removed from its parent keeps its subtree and may be
 * added again elsewhere. Every change to the tree runs the change listener.
 */
public class HostProgramModel implements ProgramModel, ProgramNodeFactory {
    private final Map<Object, Tree> _trees = new IdentityHashMap<>();
    private final Tree _root = new Tree(null);
    private final Function<Class<? extends URCapProgramNodeService>, ProgramNodeContribution> _contributionFactory;
    private final Feature _baseFeature;
    private Runnable _changeListener = () -> { };

    /**
     * @param contributionFactory creates the contribution of a registered program node service
     * @param baseFeature the feature a new Move node starts on
     */
    public HostProgramModel(Function<Class<? extends URCapProgramNodeService>, ProgramNodeContribution> contributionFactory,
            Feature baseFeature) {
        _contributionFactory = contributionFactory;
        _baseFeature = baseFeature;
    }

    public void setChangeListener(Runnable changeListener) { _changeListener = changeListener; }
    /** The program's own root, above the nodes the user inserted. */
    public TreeNode getProgramRoot() { return _root; }
    @Override public ProgramNodeFactory getProgramNodeFactory() { return this; }
    @Override public AssignmentNode createAssignmentNode() { return new Assignment(); }
    @Override public CommentNode createCommentNode() { return new Comment(); }
    @Override public IfNode createIfNode() { return new If(); }
    @Override public ElseIfNode createElseIfNode() { return new ElseIf(); }
    @Override public ElseNode createElseNode() { return new Else(); }
    @Override public MoveNode createMoveNodeNoTemplate() { return new Move(new MoveConfig(MoveNodeConfig.ConfigType.MOVE_L, _baseFeature)); }
    @Override public WaypointNode createWaypointNode(String name) { return new Waypoint(name); }

    @Override
    public synchronized TreeNode getRootTreeNode(ProgramNodeContribution contribution) {
        return _trees.computeIfAbsent(contribution, key -> new Tree(null));
    }

    @Override
    public URCapProgramNode createURCapProgramNode(Class<? extends URCapProgramNodeService> serviceClass) {
        ContributedNode node = new ContributedNode(_contributionFactory.apply(serviceClass));
        ((Tree) getRootTreeNode(node._contribution))._node = node;
        return node;
    }

    /** The contribution of a contributed node, null for a built-in node. */
    public static ProgramNodeContribution contributionOf(ProgramNode node) {
        return node instanceof ContributedNode ? ((ContributedNode) node)._contribution : null;
    }

    /**
     * Writes the nodes in order: a contributed node through its generateScript, its children where it
     * calls writeChildren(); an If or ElseIf followed by an ElseIf or Else sibling leaves its block to it.
     */
    public void writeNodes(List<TreeNode> nodes, HostScriptWriter writer) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode treeNode = nodes.get(i);
            ProgramNode node = treeNode.getProgramNode();
            Runnable children = () -> writeNodes(treeNode.getChildren(), writer);
            if (node instanceof ContributedNode) {
                Runnable previous = writer.setChildren(children);
                ((ContributedNode) node)._contribution.generateScript(writer);
                writer.setChildren(previous);
            } else if (node instanceof Branch) {
                writer.block(((Branch) node).header());
                children.run();
                ProgramNode next = i + 1 < nodes.size() ? nodes.get(i + 1).getProgramNode() : null;
                if (node instanceof Else || !(next instanceof ElseIf || next instanceof Else)) {
                    writer.end();
                } else {
                    writer.dedent();
                }
            } else {
                if (node instanceof Comment) {
                    writer.appendLine("# " + ((Comment) node)._comment);
                } else if (node instanceof Assignment && ((Assignment) node)._config != null) {
                    writer.assign(((Assignment) node)._config._variable.getDisplayName(), String.valueOf(((Assignment) node)._config._expression));
                } else if (node instanceof Waypoint && ((Waypoint) node)._pose != null) {
                    writer.appendLine(((Waypoint) node).script(((Tree) treeNode)._parent));
                }
                children.run();
            }
        }
    }

    private Tree treeOf(ProgramNode node) {
        Tree tree;
        synchronized (this) {
            tree = _trees.computeIfAbsent(node instanceof ContributedNode ? ((ContributedNode) node)._contribution : node, key -> new Tree(node));
        }
        tree._node = node;
        return tree;
    }

    /** A place in the program tree. */
    private final class Tree implements TreeNode {
        private ProgramNode _node;
        private Tree _parent;
        private final List<Tree> _children = new ArrayList<>();
        /** Kept for the user's side; the host offers no reordering, so nothing reads it yet. */
        private boolean _childSequenceLocked;

        Tree(ProgramNode node) { _node = node; }

        @Override public ProgramNode getProgramNode() { return _node; }
        @Override public List<TreeNode> getChildren() { return new ArrayList<>(_children); }
        @Override public TreeNode addChild(ProgramNode programNode) throws TreeStructureException { return insert(_children.size(), programNode); }
        @Override public void setChildSequenceLocked(boolean locked) { _childSequenceLocked = locked; }
        /**
         * Only contributed, Move and If nodes are passed to the visitor here, whereas PolyScope's
         * traversal also calls the visitor's overloads for the other built-in kinds, such as
         * waypoints, comments, assignments and ElseIf or Else branches.
         */
        @Override public void traverse(ProgramNodeVisitor visitor) { visit(visitor, 0, 0); }

        @Override
        public TreeNode insertChildBefore(TreeNode existingChild, ProgramNode programNode) throws TreeStructureException {
            int index = _children.indexOf(existingChild);
            if (index < 0) {
                throw new TreeStructureException("The node to insert before is not a child of this node");
            }
            return insert(index, programNode);
        }

        @Override
        public boolean removeChild(TreeNode child) {
            boolean removed = _children.remove(child);
            if (removed) {
                ((Tree) child)._parent = null;
                _changeListener.run();
            }
            return removed;
        }

        /** Depth first, this node first. */
        private void visit(ProgramNodeVisitor visitor, int index, int depth) {
            if (_node instanceof URCapProgramNode) {
                visitor.visit((URCapProgramNode) _node, index, depth);
            } else if (_node instanceof MoveNode) {
                visitor.visit((MoveNode) _node, index, depth);
            } else if (_node instanceof IfNode) {
                visitor.visit((IfNode) _node, index, depth);
            }
            List<Tree> children = new ArrayList<>(_children);
            for (int i = 0; i < children.size(); i++) {
                children.get(i).visit(visitor, i, depth + 1);
            }
        }

        private TreeNode insert(int index, ProgramNode programNode) throws TreeStructureException {
            Tree child = treeOf(programNode);
            if (child._parent != null) {
                throw new TreeStructureException("The node is already in the program tree");
            }
            for (Tree ancestor = this; ancestor != null; ancestor = ancestor._parent) {
                if (ancestor == child) {
                    throw new TreeStructureException("A node cannot be added under itself");
                }
            }
            child._parent = this;
            _children.add(index, child);
            _changeListener.run();
            return child;
        }
    }

    /** A node whose behaviour comes from a plug-in's contribution; it can be got as what the contribution implements. */
    private static final class ContributedNode implements URCapProgramNode {
        private final ProgramNodeContribution _contribution;

        ContributedNode(ProgramNodeContribution contribution) { _contribution = contribution; }

        @Override public boolean canGetAs(Class<?> nodeInterface) { return nodeInterface.isInstance(_contribution); }
        @Override public <T> T getAs(Class<T> nodeInterface) { return nodeInterface.cast(_contribution); }
    }

    private static final class Comment implements CommentNode {
        private String _comment = "";

        @Override public String getComment() { return _comment; }
        @Override public void setComment(String comment) { _comment = comment; }
        @Override public String toString() { return "Comment: " + _comment; }
    }

    /** An If, ElseIf or Else; its script header is its keyword and condition. */
    private abstract static class Branch {
        private final String _keyword;
        private String _expression;

        Branch(String keyword) { _keyword = keyword; }

        public void setExpression(Expression expression) { _expression = String.valueOf(expression); }
        String header() { return _keyword + (_expression == null ? "" : " " + _expression) + ":"; }
        @Override public String toString() { return header(); }
    }

    private static final class If extends Branch implements IfNode {
        If() { super("if"); }
    }

    private static final class ElseIf extends Branch implements ElseIfNode {
        ElseIf() { super("elif"); }
    }

    private static final class Else extends Branch implements ElseNode {
        Else() { super("else"); }
    }

    private static final class AssignmentConfig implements AssignmentNodeConfig {
        private final Variable _variable;
        private final Expression _expression;

        AssignmentConfig(Variable variable, Expression expression) {
            _variable = variable;
            _expression = expression;
        }
    }

    private static final class Assignment implements AssignmentNode {
        private AssignmentConfig _config;

        @Override public AssignmentNodeConfigFactory getConfigFactory() { return AssignmentConfig::new; }
        @Override public void setConfig(AssignmentNodeConfig config) { _config = (AssignmentConfig) config; }
        @Override public String toString() { return _config == null ? "Assignment" : _config._variable.getDisplayName() + " = " + _config._expression; }
    }

    /** A MoveL or MoveP configuration: its type and the feature its waypoints are relative to. */
    private static final class MoveConfig implements MoveLMoveNodeConfig, MovePMoveNodeConfig, MoveNodeFeature {
        private final ConfigType _type;
        private final Feature _feature;

        MoveConfig(ConfigType type, Feature feature) {
            _type = type;
            _feature = feature;
        }

        @Override public ConfigType getConfigType() { return _type; }
        @Override public FeatureSelection getFeatureSelection() { return this; }
        @Override public SelectionType getType() { return SelectionType.FEATURE; }
        @Override public Feature getFeature() { return _feature; }
    }

    private static final class MoveBuilder implements MoveLConfigBuilder, MovePConfigBuilder {
        private final MoveNodeConfig.ConfigType _type;
        private Feature _feature;

        MoveBuilder(MoveNodeConfig.ConfigType type, Feature feature) {
            _type = type;
            _feature = feature;
        }

        @Override public MoveBuilder copyFrom(MoveLMoveNodeConfig config) { return setFeature(((MoveConfig) config)._feature); }
        @Override public MoveBuilder copyFrom(MovePMoveNodeConfig config) { return setFeature(((MoveConfig) config)._feature); }
        @Override public MoveConfig build() { return new MoveConfig(_type, _feature); }

        @Override
        public MoveBuilder setFeature(Feature feature) {
            _feature = feature;
            return this;
        }
    }

    private static final class Move implements MoveNode, MoveNodeConfigBuilders {
        private MoveConfig _config;

        Move(MoveConfig config) { _config = config; }

        @Override public MoveNodeConfig getConfig() { return _config; }
        @Override public void setConfig(MoveNodeConfig config) { _config = (MoveConfig) config; }
        @Override public MoveNodeConfigBuilders getConfigBuilders() { return this; }
        @Override public MoveLConfigBuilder createMoveLConfigBuilder() { return new MoveBuilder(MoveNodeConfig.ConfigType.MOVE_L, _config._feature); }
        @Override public MovePConfigBuilder createMovePConfigBuilder() { return new MoveBuilder(MoveNodeConfig.ConfigType.MOVE_P, _config._feature); }
        @Override public String toString() { return (_config._type == MoveNodeConfig.ConfigType.MOVE_P ? "MoveP " : "MoveL ") + _config._feature.getName(); }
    }

    private static final class WaypointConfig implements WaypointNodeConfig {
        private final Pose _pose;

        WaypointConfig(Pose pose) { _pose = pose; }
    }

    /**
     * A fixed waypoint is given in base coordinates; under a Move on a feature point it keeps its place
     * relative to that feature, as the feature stood when the waypoint was set.
     */
    private final class Waypoint implements WaypointNode, WaypointNodeConfigFactory {
        private final String _name;
        private Pose _pose;
        private Pose _featurePose;

        Waypoint(String name) { _name = name; }

        @Override public WaypointNodeConfigFactory getConfigFactory() { return this; }

        @Override
        public void setConfig(WaypointNodeConfig config) {
            _pose = ((WaypointConfig) config)._pose;
            Tree tree = _trees.get(this);
            Feature feature = tree != null && tree._parent != null && tree._parent._node instanceof Move ? ((Move) tree._parent._node)._config._feature : null;
            _featurePose = feature instanceof FeaturePoint ? ((FeaturePoint) feature).getPose() : null;
        }
        /**
         * These parameter objects carry no values, unlike PolyScope's, which hold the blend and
         * the speed and acceleration settings.
         */
        @Override public BlendParameters createNoBlendParameters() { return new BlendParameters() { }; }
        @Override public WaypointMotionParameters createSharedMotionParameters() { return new WaypointMotionParameters() { }; }
        @Override public String toString() { return "Waypoint " + _name + (_pose == null ? " (undefined)" : ""); }

        @Override
        public WaypointNodeConfig createFixedPositionConfig(Pose pose, JointPositions jointPositions, BlendParameters blendParameters,
                WaypointMotionParameters motionParameters) {
            // The joint positions and the blend and motion parameters are ignored and only the
            // pose is kept, whereas PolyScope stores them with the waypoint; so script writes a
            // move with the default speed and no blend.
            return new WaypointConfig(pose);
        }

        /** The move to this waypoint, in the frame of the feature of the Move it is under. */
        String script(Tree parent) {
            String pose = "p" + Arrays.toString(_pose.toArray());
            if (parent == null || !(parent._node instanceof Move)) {
                return "movel(" + pose + ")";
            }
            MoveConfig move = ((Move) parent._node)._config;
            String relative = _featurePose == null ? pose : "pose_trans(pose_inv(p" + Arrays.toString(_featurePose.toArray()) + "), " + pose + ")";
            return (move._type == MoveNodeConfig.ConfigType.MOVE_P ? "movep(" : "movel(") + "pose_trans(" + move._feature.getName() + ", " + relative + "))";
        }
    }
}
