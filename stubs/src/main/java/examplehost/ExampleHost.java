// The example host: a window in place of the teach pendant's software, loading the plug-in's bundle in
// an OSGi framework (Felix) and doing the host's part with the services it registers.
package examplehost;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.robot.RobotControllerStandIn;
import standin.visionserver.VisionServerStandIn;

/**
 * Usage: ExampleHost [bundle jar, default target/vision-1.0.0.jar] [--separate]. Unless --separate says
 * they run on their own, it first starts the robot controller and vision server stand-ins. The
 * framework's system bundle exports the host API packages from this classpath; the bundle is installed
 * and started, so Felix calls its activator with the bundle's own context. The daemons get their
 * contributions; the window shows the installation node, inserts program nodes and shows the script.
 * Closing it stops the bundle (the activator's stop), the framework, the daemons and the stand-ins.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ExampleHost {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExampleHost.class);
    private static final String API_PACKAGE = "com.ur.urcap.api";
    private static final long FRAMEWORK_STOP_WAIT_MS = 10000;
    private static final int TREE_WIDTH = 360;
    private static final CreationContext NEW_NODE = () -> CreationContext.NodeCreationType.NEW;

    private final HostApi _api = new HostApi();
    private final HostProgramModel _program = new HostProgramModel(this::createContribution, _api.getModels().getBaseFeature());
    private final List<NodeType> _nodeTypes = new ArrayList<>();
    private final Map<ProgramNodeContribution, NodeType> _typeOf = new IdentityHashMap<>();
    private final List<HostDaemonContribution> _daemons = new ArrayList<>();
    private final List<AutoCloseable> _standIns = new ArrayList<>();
    private final JTree _tree = new JTree(new DefaultMutableTreeNode("Program"));
    private final JPanel _nodePanel = new JPanel(new BorderLayout());
    private final JTextArea _scriptArea = new JTextArea();
    private Felix _framework;
    Bundle _bundle;
    private SwingInstallationNodeService _installationService;
    private InstallationNodeContribution _installation;
    private boolean _installationOpen;
    private TreeNode _selected;
    private ProgramNodeContribution _openNode;
    private boolean _refreshPending;

    /** A registered program node service, its one view and the contribution that view shows. */
    private final class NodeType implements ContributionConfiguration {
        private final SwingProgramNodeService _service;
        private final JPanel _panel = new JPanel();
        private boolean _userInsertable = true;
        private SwingProgramNodeView _view;
        private ProgramNodeContribution _current;

        NodeType(SwingProgramNodeService service) {
            _service = service;
            service.configureContribution(this);
        }

        /** The host nests no node by hand: children come only from the plug-in's own code. */
        @Override public void setChildrenAllowed(boolean childrenAllowed) { }
        /** A deprecated node still loads and shows; the host offers every insertable one. */
        @Override public void setDeprecated(boolean deprecated) { }
        @Override public void setUserInsertable(boolean userInsertable) { _userInsertable = userInsertable; }
        String title() { return _service.getTitle(Locale.getDefault()); }

        /** The view is made and built once, on the first node; each node gets its own data model. */
        ProgramNodeContribution create() {
            if (_view == null) {
                _view = _service.createView(_api);
                _view.buildUI(_panel, new ContributionProvider() {
                    public ProgramNodeContribution get() {
                        return _current;
                    }
                });
            }
            // Every node is created with the NEW creation type. This host loads no saved program
            // and has no copy and paste, so the plug-in never gets the LOAD or PASTE types that
            // PolyScope passes when it reopens or pastes a node.
            ProgramNodeContribution contribution = _service.createNode(_api, _view, new HostDataModel(ExampleHost.this::refreshLater), NEW_NODE);
            _typeOf.put(contribution, this);
            return contribution;
        }
    }

    ExampleHost() {
        _api.setProgramModel(_program);
        _program.setChangeListener(this::refreshLater);
    }

    public static void main(String[] args) throws Exception {
        List<String> arguments = new ArrayList<>(List.of(args));
        boolean startStandIns = !arguments.remove("--separate");
        ExampleHost host = new ExampleHost();
        try {
            host.start(new File(arguments.isEmpty() ? "target/vision-1.0.0.jar" : arguments.get(0)), startStandIns);
        } catch (Exception ex) {
            LOGGER.error("The host could not start the plug-in", ex);
            host.stop();
            System.exit(1);
        }
        try {
            SwingUtilities.invokeAndWait(host::showWindow);
        } catch (Exception ex) {
            LOGGER.error("The host could not show the plug-in", ex);
            host.stop();
            System.exit(1);
        }
    }

    void start(File bundleJar, boolean startStandIns) throws Exception {
        if (startStandIns) {
            RobotControllerStandIn robot = new RobotControllerStandIn();
            robot.start();
            _standIns.add(robot::stop);
            VisionServerStandIn visionServer = new VisionServerStandIn();
            visionServer.start();
            _standIns.add(visionServer::stop);
        }
        URCapAPIFacade.setSystemAPI(_api);

        Path storage = Paths.get(System.getProperty("java.io.tmpdir"), "examplehost");
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.resolve("felix-cache").toString());
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, apiPackages(bundleJar));
        _framework = new Felix(config);
        _framework.start();
        BundleContext context = _framework.getBundleContext();
        _bundle = context.installBundle(bundleJar.toURI().toString());
        _bundle.start();

        for (ServiceReference reference : references(context, SwingInstallationNodeService.class)) {
            _installationService = (SwingInstallationNodeService) context.getService(reference);
        }
        for (ServiceReference reference : references(context, SwingProgramNodeService.class)) {
            _nodeTypes.add(new NodeType((SwingProgramNodeService) context.getService(reference)));
        }
        for (ServiceReference reference : references(context, DaemonService.class)) {
            DaemonService service = (DaemonService) context.getService(reference);
            HostDaemonContribution daemon = new HostDaemonContribution(reference.getBundle(), service,
                    storage.resolve("daemons").resolve(service.getClass().getSimpleName()).toFile());
            _daemons.add(daemon);
            service.init(daemon);
        }
    }

    /** The services of a type in the order they were registered. */
    private static List<ServiceReference> references(BundleContext context, Class<?> type) throws Exception {
        ServiceReference[] references = context.getServiceReferences(type.getName(), null);
        List<ServiceReference> list = references == null ? new ArrayList<>() : new ArrayList<>(List.of(references));
        list.sort(Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
        return list;
    }

    /** A new contribution of the registered service of that class (or else of a subclass). */
    private ProgramNodeContribution createContribution(Class<? extends URCapProgramNodeService> serviceClass) {
        NodeType type = _nodeTypes.stream().filter(t -> t._service.getClass() == serviceClass).findFirst()
                .or(() -> _nodeTypes.stream().filter(t -> serviceClass.isInstance(t._service)).findFirst())
                .orElseThrow(() -> new IllegalArgumentException("No program node service registered as " + serviceClass.getName()));
        return type.create();
    }

    private void showWindow() {
        JTabbedPane tabs = new JTabbedPane();
        if (_installationService != null) {
            JPanel panel = new JPanel();
            SwingInstallationNodeView view = _installationService.createView(_api);
            // The installation node gets a new data model on each start. PolyScope instead loads
            // the data saved with the installation, so nothing set in this view is there after a
            // restart.
            _installation = _installationService.createInstallationNode(_api, view, new HostDataModel(),
                    new com.ur.urcap.api.contribution.installation.CreationContext() { });
            _api.setInstallationNode(_installation);
            view.buildUI(panel, _installation);
            tabs.addTab(_installationService.getTitle(Locale.getDefault()), new JScrollPane(panel));
        }

        List<NodeType> insertable = _nodeTypes.stream().filter(type -> type._userInsertable).collect(Collectors.toList());
        JList<String> nodeList = new JList<>(insertable.stream().map(NodeType::title).toArray(String[]::new));
        JButton insert = new JButton("Insert");
        insert.addActionListener(event -> {
            if (nodeList.getSelectedIndex() >= 0) {
                insert(insertable.get(nodeList.getSelectedIndex()));
            }
        });
        JPanel insertPanel = new JPanel(new BorderLayout());
        insertPanel.add(new JScrollPane(nodeList), BorderLayout.CENTER);
        insertPanel.add(insert, BorderLayout.SOUTH);
        _tree.addTreeSelectionListener(event -> {
            Object node = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent()).getUserObject();
            if (node instanceof TreeNode && node != _selected) {
                openNode((TreeNode) node);
            }
        });
        JButton script = new JButton("Script");
        script.addActionListener(event -> {
            script.setEnabled(false);
            tabs.setSelectedIndex(tabs.getTabCount() - 1);
            new Thread(() -> {
                // The script is only shown in the Script tab. PolyScope sends the generated
                // program to the robot controller when the program is played, and this host never
                // runs it.
                String text = generateScript();
                SwingUtilities.invokeLater(() -> {
                    _scriptArea.setText(text);
                    script.setEnabled(true);
                });
            }, "host-script").start();
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), new JScrollPane(_nodePanel));
        split.setDividerLocation(TREE_WIDTH);
        JPanel programPanel = new JPanel(new BorderLayout());
        programPanel.add(insertPanel, BorderLayout.WEST);
        programPanel.add(split, BorderLayout.CENTER);
        programPanel.add(script, BorderLayout.SOUTH);
        tabs.addTab("Program", programPanel);
        _scriptArea.setEditable(false);
        tabs.addTab("Script", new JScrollPane(_scriptArea));
        tabs.addChangeListener(event -> showInstallation(tabs.getSelectedIndex() == 0));

        JFrame frame = new JFrame("Example host");
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                closeView();
                showInstallation(false);
                frame.dispose();
                new Thread(() -> {
                    stop();
                    System.exit(0);
                }, "host-stop").start();
            }
        });
        frame.add(tabs);
        frame.setSize(1280, 860);
        frame.setVisible(true);
        showInstallation(true);
    }

    /** Opens or closes the installation node's view as its tab is shown or left. */
    private void showInstallation(boolean shown) {
        if (_installation != null && shown != _installationOpen) {
            _installationOpen = shown;
            guard("installation view", shown ? _installation::openView : _installation::closeView);
        }
    }

    /** Inserts a new node of the type at the program's end and opens it. */
    private void insert(NodeType type) {
        guard("insert " + type.title(), () -> {
            // The new node always goes last under the program root. PolyScope places an inserted
            // node relative to the node selected in its tree.
            TreeNode created = _program.getProgramRoot().addChild(_program.createURCapProgramNode(type._service.getClass()));
            refresh();
            openNode(created);
        });
    }

    /** Closes the open node's view and opens the view of the node: its service's panel, or the built-in node's text. */
    private void openNode(TreeNode treeNode) {
        closeView();
        _selected = treeNode;
        _nodePanel.removeAll();
        ProgramNodeContribution contribution = HostProgramModel.contributionOf(treeNode.getProgramNode());
        if (contribution == null) {
            // A built-in node gets no editor here, only its text as a label. PolyScope shows its
            // own screen for such nodes.
            _nodePanel.add(new JLabel(String.valueOf(treeNode.getProgramNode())), BorderLayout.NORTH);
        } else {
            NodeType type = _typeOf.get(contribution);
            type._current = contribution;
            _nodePanel.add(type._panel, BorderLayout.CENTER);
            _openNode = contribution;
            guard("open view of " + type.title(), contribution::openView);
        }
        _nodePanel.revalidate();
        _nodePanel.repaint();
        select(treeNode);
    }

    private void closeView() {
        if (_openNode != null) {
            guard("close view", _openNode::closeView);
            _openNode = null;
        }
    }

    private void refreshLater() {
        if (!_refreshPending) {
            _refreshPending = true;
            SwingUtilities.invokeLater(this::refresh);
        }
    }

    /** Rebuilds the tree from the program, every row expanded, the selected node kept. */
    private void refresh() {
        _refreshPending = false;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Program");
        addItems(root, _program.getProgramRoot());
        _tree.setModel(new DefaultTreeModel(root));
        for (int row = 0; row < _tree.getRowCount(); row++) {
            _tree.expandRow(row);
        }
        select(_selected);
    }

    /** Adds a row per child: the contribution's title (marked when not defined), or the built-in node. */
    private void addItems(DefaultMutableTreeNode parent, TreeNode treeNode) {
        for (TreeNode child : treeNode.getChildren()) {
            ProgramNodeContribution contribution = HostProgramModel.contributionOf(child.getProgramNode());
            String label;
            try {
                label = contribution == null ? String.valueOf(child.getProgramNode())
                        : contribution.getTitle() + (contribution.isDefined() ? "" : " (undefined)");
            } catch (RuntimeException ex) {
                LOGGER.error("Cannot label a program node", ex);
                label = "? " + ex;
            }
            String text = label;
            DefaultMutableTreeNode row = new DefaultMutableTreeNode(child) {
                @Override public String toString() { return text; }
            };
            parent.add(row);
            addItems(row, child);
        }
    }

    private void select(TreeNode treeNode) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) _tree.getModel().getRoot();
        for (Object row : Collections.list(root.depthFirstEnumeration())) {
            if (((DefaultMutableTreeNode) row).getUserObject() == treeNode) {
                _tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) row).getPath()));
            }
        }
    }

    /** The program's script: the installation's part, then each node's in program order. */
    private String generateScript() {
        HostScriptWriter writer = new HostScriptWriter();
        writer.block("def host_program():");
        try {
            if (_installation != null) {
                _installation.generateScript(writer);
            }
            _program.writeNodes(_program.getProgramRoot().getChildren(), writer);
        } catch (RuntimeException ex) {
            LOGGER.error("generateScript failed", ex);
            writer.appendLine("# generateScript failed: " + ex);
        }
        writer.end();
        return writer.getScript();
    }

    /** Stops the bundle (its activator's stop), the framework, the daemons, then the stand-ins. */
    void stop() {
        try {
            if (_framework != null) {
                _bundle.stop();
                _framework.stop();
                _framework.waitForStop(FRAMEWORK_STOP_WAIT_MS);
            }
        } catch (Exception ex) {
            LOGGER.error("Stopping the plug-in failed", ex);
        }
        _daemons.forEach(HostDaemonContribution::stop);
        for (AutoCloseable standIn : _standIns) {
            try {
                standIn.close();
            } catch (Exception ex) {
                LOGGER.error("Stopping a stand-in failed", ex);
            }
        }
    }

    private interface Call {
        void run() throws Exception;
    }

    /** Runs a call into the plug-in; a failure is logged and shown under the node's view, and the host goes on. */
    private void guard(String what, Call call) {
        try {
            call.run();
        } catch (Exception | LinkageError ex) {
            LOGGER.error(what + " failed", ex);
            _nodePanel.add(new JLabel(what + " failed: " + ex), BorderLayout.SOUTH);
            _nodePanel.revalidate();
        }
    }

    /**
     * The host API packages in this classpath's directory, each with the version the bundle imports it at
     * (the floor of its range), for the system bundle to export.
     */
    private static String apiPackages(File bundleJar) throws Exception {
        Map<String, String> versions = new HashMap<>();
        try (JarFile jar = new JarFile(bundleJar)) {
            String imports = jar.getManifest().getMainAttributes().getValue(Constants.IMPORT_PACKAGE);
            // Clauses are split at commas outside quotes; a clause is the package name, then ;-separated attributes.
            for (String clause : imports.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
                String[] parts = clause.trim().split(";");
                for (String part : parts) {
                    if (part.trim().startsWith(Constants.VERSION_ATTRIBUTE + "=")) {
                        versions.put(parts[0], part.replaceAll(".*=|[\"\\[\\( ]", "").split(",")[0]);
                    }
                }
            }
        }
        Path classes = Paths.get(DataModel.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes.resolve(API_PACKAGE.replace('.', File.separatorChar)))) {
            return files.filter(file -> file.toString().endsWith(".class"))
                    .map(file -> classes.relativize(file.getParent()).toString().replace(File.separatorChar, '.')).distinct()
                    .map(name -> versions.containsKey(name) ? name + ";version=" + versions.get(name) : name)
                    .collect(Collectors.joining(","));
        }
    }
}
