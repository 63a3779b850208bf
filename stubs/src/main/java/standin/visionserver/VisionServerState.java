// Stands in for the vision server's memory and camera: what it keeps between requests and what it computes from it (scene geometry, locating, tags, codes).
package standin.visionserver;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.visionserver.VisionServerStandIn.Fail;

/**
 * The simulated scene: the camera sits on the flange (camera pose = tool pose) and looks along its
 * z axis with a pinhole of focal length 0.9375 x image width. Objects taught into models, tags and
 * the calibration grid stay where they were first seen in the robot base, so what the camera sees
 * follows from the tool pose each request sends. Before a model exists, a workpiece lies under the
 * camera on the work plane. The scene can change as a person moves parts on the table (the
 * /standin/scene control): taught objects and tags are moved on top of their taught poses, and each
 * taught object can lie in several copies.
 */
final class VisionServerState {

    /** Auto flag and the manual values it governs. */
    static final String[][] AUTO_GROUPS = {{"exposureAuto", "exposure", "gain"}, {"focusAuto", "focus"},
            {"whiteBalanceAuto", "whiteBalanceRed", "whiteBalanceGreen", "whiteBalanceBlue", "whiteBalanceTemp"},
            {"hueAuto", "hue"}, {"saturationAuto", "saturation"}, {"sharpnessAuto", "sharpness"},
            {"contrastBrightnessAuto", "contrast", "brightness"}};
    static final String DEFAULT_SETTINGS = "{exposureAuto:true,focusAuto:true,hueAuto:false,saturationAuto:false,"
            + "sharpnessAuto:false,whiteBalanceAuto:true,contrastBrightnessAuto:false,exposure:156,exposureSensitivity:50,"
            + "focus:512,focusMin:0,focusMax:1023,focusSensitivity:50,focusStep:16,focusStrategy:0,focusWindowEnabled:0,"
            + "focusWindowX1:0,focusWindowX2:640,focusWindowY1:0,focusWindowY2:480,gain:0,brightness:128,contrast:128,"
            + "gamma:100,hue:0,saturation:128,sharpness:128,whiteBalanceRed:128,whiteBalanceGreen:128,whiteBalanceBlue:128,"
            + "whiteBalanceTemp:5000,pan:0,tilt:0,zoom:0,lightingMode:0,lightingValue:0}";
    /** Code type sent by the plug-in, its name, and the digit count of numeric codes (0: text). */
    static final Object[][] CODE_TYPES = {{9, "Datamatrix", 0}, {7, "PDF417", 0}, {8, "QR", 0}, {5, "Code 39", 0},
            {11, "Code 93", 0}, {6, "Code 128", 0}, {0, "EAN-8", 8}, {3, "EAN-13", 13}, {4, "ITF-14", 14}, {2, "UPC-A", 12},
            {1, "UPC-E", 8}};
    static final double[][] WORKPIECE = {{-0.03, -0.02}, {0.03, -0.02}, {0.03, 0}, {0, 0}, {0, 0.02}, {-0.03, 0.02}};
    static final double TAG_SIZE = 0.05;

    final String firmware;
    final String version;
    final String uniqueCamId;
    String state = "Idle";
    boolean constantIllumination;
    double[] tool = Poses.ZERO;

    final List<JSONObject> cameraSettings = new ArrayList<>();
    int settingsIndex;
    long triggerEnd;
    int width = 640;
    int height = 480;
    Rectangle2D zoom;

    int gridRows = 16;
    int gridCols = 22;
    double rowSpacing = 0.014;
    double colSpacing = 0.014;
    double[] gridPose;
    boolean autoCalibrating;
    final Map<String, JSONObject> calibrations = new HashMap<>();
    JSONObject activeCalibration;

    JSONObject modelSet;
    final Map<String, JSONObject> modelSets = new HashMap<>();
    JSONObject userRegion;

    JSONObject module;
    final Map<String, JSONObject> modules = new HashMap<>();
    final Map<String, double[]> lastTagResults = new HashMap<>();
    final Map<String, List<JSONObject>> lastCodes = new HashMap<>();

    SceneImages.Shot lastShot;

    /** The scene's move since teaching: x, y (metres, robot base) and rz (radians about the base z axis). */
    final double[] sceneMove = new double[3];
    /** Copies of each taught object, side by side along the base x axis, spacing metres apart. */
    int copies = 1;
    double spacing = 0.08;

    VisionServerState(Properties versions) {
        firmware = versions.getProperty("cameraFirmwareVersion", "");
        version = versions.getProperty("visionServerLibrariesVersion", "");
        uniqueCamId = "STANDIN-" + Integer.toHexString((firmware + version).hashCode());
        cameraSettings.add(new JSONObject(DEFAULT_SETTINGS));
    }

    void reset() {
        state = "Idle";
        modelSet = null;
        module = null;
        userRegion = null;
        autoCalibrating = false;
    }

    JSONObject settings() {
        return cameraSettings.get(settingsIndex);
    }

    /** Sent values replace kept ones, except manual values of a feature left in auto mode, or just switched from auto unless forced. */
    void setSettings(JSONObject sent, boolean setManualValuesIfModeChanged) {
        JSONObject current = settings();
        JSONObject next = new JSONObject(current.toString());
        for (String key : sent.keySet()) {
            if (current.has(key)) {
                next.put(key, sent.get(key));
            }
        }
        for (String[] group : AUTO_GROUPS) {
            if (next.getBoolean(group[0]) || (current.getBoolean(group[0]) && !setManualValuesIfModeChanged)) {
                for (int i = 1; i < group.length; i++) {
                    next.put(group[i], current.get(group[i]));
                }
            }
        }
        if (next.getInt("focus") < next.getInt("focusMin") || next.getInt("focus") > next.getInt("focusMax")) {
            throw new Fail(15, "Focus out of range");
        }
        cameraSettings.set(settingsIndex, next);
    }

    /** Auto controls settle on the values that balance the scene: mid focus range, default exposure and white balance. */
    void trigger(boolean focus, boolean exposure, boolean whiteBalance) {
        JSONObject current = settings();
        JSONObject defaults = new JSONObject(DEFAULT_SETTINGS);
        boolean[] requested = {exposure, focus, whiteBalance};
        for (int g = 0; g < requested.length; g++) {
            if (requested[g] && current.getBoolean(AUTO_GROUPS[g][0])) {
                for (int i = 1; i < AUTO_GROUPS[g].length; i++) {
                    current.put(AUTO_GROUPS[g][i], defaults.get(AUTO_GROUPS[g][i]));
                }
            }
        }
        if (focus && current.getBoolean("focusAuto")) {
            current.put("focus", (current.getInt("focusMin") + current.getInt("focusMax")) / 2);
        }
        triggerEnd = System.currentTimeMillis() + 300;
    }

    // Geometry

    double focal() {
        return 0.9375 * width;
    }

    /** Distance that fits the calibration grid in 80 % of the image width. */
    double gridDistance() {
        return focal() * gridCols * colSpacing / (0.8 * width);
    }

    /** Camera to work plane distance of the active calibration. */
    double distance() {
        try {
            return new JSONObject(activeCalibration.getString("raw")).getDouble("distance");
        } catch (RuntimeException ex) {
            return gridDistance();
        }
    }

    /** Outline polygons (object frame, metres) projected into the image from the object's pose in the camera. */
    Path2D project(double[] inCamera, JSONArray polygons) {
        Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        for (int p = 0; p < polygons.length(); p++) {
            JSONArray polygon = polygons.getJSONArray(p);
            for (int i = 0; i < polygon.length(); i++) {
                Point2D point = project(inCamera, polygon.getJSONArray(i).getDouble(0), polygon.getJSONArray(i).getDouble(1));
                if (i == 0) {
                    path.moveTo(point.getX(), point.getY());
                } else {
                    path.lineTo(point.getX(), point.getY());
                }
            }
            path.closePath();
        }
        return path;
    }

    Point2D project(double[] inCamera, double x, double y) {
        double[] p = Poses.apply(inCamera, x, y, 0);
        double z = Math.max(p[2], 1e-3);
        return new Point2D.Double(width / 2.0 + focal() * p[0] / z, height / 2.0 + focal() * p[1] / z);
    }

    double visibleFraction(Rectangle2D box) {
        Rectangle2D image = zoom != null ? zoom : new Rectangle2D.Double(0, 0, width, height);
        if (box.isEmpty() || !box.intersects(image)) {
            return 0;
        }
        Rectangle2D seen = box.createIntersection(image);
        return seen.getWidth() * seen.getHeight() / (box.getWidth() * box.getHeight());
    }

    static JSONArray polygons(double[][]... polygons) {
        JSONArray array = new JSONArray();
        for (double[][] polygon : polygons) {
            array.put(new JSONArray(polygon));
        }
        return array;
    }

    static double[][] rectangle(double w, double h) {
        return new double[][] {{-w / 2, -h / 2}, {w / 2, -h / 2}, {w / 2, h / 2}, {-w / 2, h / 2}};
    }

    static JSONArray array(double[] values) {
        return new JSONArray(values);
    }

    // Models

    JSONObject model(int index) {
        if (modelSet == null || index < 0 || index >= modelSet.getJSONArray("models").length()) {
            throw new Fail(16385, "No model " + index);
        }
        return modelSet.getJSONArray("models").getJSONObject(index);
    }

    JSONObject modelSetOrFail() {
        if (modelSet == null) {
            throw new Fail(16385, "No model");
        }
        return modelSet;
    }

    /** A new model of the set being created, lying at inCamera as seen from the last tool pose. */
    JSONObject addModel(String type, JSONArray outline, double[] inCamera, double thickness) {
        if (modelSet == null) {
            throw new Fail(28673, "Model creation not begun");
        }
        JSONObject model = new JSONObject().put("type", type).put("name", type).put("outline", outline)
                .put("pose", array(inScene(Poses.trans(tool, inCamera), 0, -1))).put("threshold", 60.0).put("validatorThreshold", 60.0)
                .put("thickness", thickness).put("maxDetection", 1).put("validator", "off").put("validatorType", "passthrough")
                .put("clearanceStatus", "off").put("clearance", 0).put("views", 0);
        modelSet.put("models", new JSONArray().put(model));
        return model;
    }

    /** The modelset as the plug-in keeps it; the server's own model data travels in "raw  models". */
    JSONObject streamOut(JSONObject set) {
        JSONArray models = set.getJSONArray("models");
        JSONArray array = new JSONArray();
        for (int i = 0; i < models.length(); i++) {
            JSONObject m = models.getJSONObject(i);
            JSONObject entry = new JSONObject().put("type", m.getString("type")).put("name", m.getString("name")).put("label", i)
                    .put("thickness", m.getDouble("thickness")).put("thumbnail", SceneImages.thumbnail(m));
            array.put(m.getString("type").equals("generic") ? entry.put("contour", m.getJSONArray("outline").getJSONArray(0)) : entry);
        }
        JSONObject out = new JSONObject().put("name", set.getString("name")).put("calibration", set.optString("calibration"))
                .put("raw  models", models.toString()).put("model array", array);
        return models.length() > 0 && models.getJSONObject(0).has("savedTool")
                ? out.put("tool position", models.getJSONObject(0).getJSONArray("savedTool")) : out;
    }

    static JSONObject streamIn(JSONObject modelset) {
        try {
            return new JSONObject().put("name", modelset.getString("name")).put("calibration", modelset.optString("calibration"))
                    .put("models", new JSONArray(modelset.getString("raw  models")));
        } catch (RuntimeException ex) {
            throw new Fail(16392, "Invalid model: " + ex.getMessage());
        }
    }

    // Scene

    /**
     * Where a taught pose lies now (sign 1), or the taught pose of one seen now (sign -1): shifted by the
     * scene's x and y, and copy times the spacing along the base x axis, and turned by rz about the
     * vertical axis through its own origin.
     */
    double[] inScene(double[] pose, int copy, int sign) {
        double[] turned = Poses.mul(Poses.rot(Poses.of(0, 0, 0, 0, 0, sign * sceneMove[2])), Poses.rot(pose));
        return Poses.pose(turned, pose[0] + sign * sceneMove[0] + copy * spacing, pose[1] + sign * sceneMove[1], pose[2]);
    }

    /** The copies of model m where they lie now. */
    List<double[]> placed(JSONObject m) {
        List<double[]> poses = new ArrayList<>();
        for (int copy = 0; copy < copies; copy++) {
            poses.add(inScene(Poses.of(m.getJSONArray("pose")), copy, 1));
        }
        return poses;
    }

    /** The pose in the base of a located object, as locate answers it. */
    static double[] poseOf(JSONObject located) {
        JSONArray p = located.getJSONArray("robotPosition"), r = located.getJSONArray("absoluteOrientation");
        return Poses.of(p.getDouble(0), p.getDouble(1), p.getDouble(2), r.getDouble(0), r.getDouble(1), r.getDouble(2));
    }

    /** The scene's move and copies. */
    JSONObject scene() {
        return new JSONObject().put("x", sceneMove[0]).put("y", sceneMove[1]).put("rz", sceneMove[2]).put("copies", copies).put("spacing", spacing);
    }

    // Locating

    /**
     * Where model m lying at pose (in the base) is seen from the tool pose, with the LocateModel fields;
     * "found" tells whether it passes its thresholds.
     */
    JSONObject locate(JSONObject m, double[] pose, double[] toolPose) {
        double[] inCamera = Poses.trans(Poses.inv(toolPose), pose);
        Rectangle2D box = inCamera[2] > 0.01 ? project(inCamera, m.getJSONArray("outline")).getBounds2D() : new Rectangle2D.Double();
        double[] r = Poses.rot(inCamera);
        double angle = Math.atan2(r[3], r[0]);
        double score = Math.round(1000 * visibleFraction(box) * Math.max(0, r[8])) / 10.0;
        boolean validator = "on".equals(m.getString("validator"));
        double colorScore = !validator ? 100 : m.has("validatorMask") ? score : 0;
        int clearance = m.getInt("clearance");
        Rectangle2D clearanceBox = new Rectangle2D.Double(box.getX() - clearance, box.getY() - clearance,
                box.getWidth() + 2 * clearance, box.getHeight() + 2 * clearance);
        boolean passColor = !validator || colorScore >= m.getDouble("validatorThreshold");
        boolean passClearance = !"on".equals(m.getString("clearanceStatus"))
                || new Rectangle2D.Double(0, 0, width, height).contains(clearanceBox);
        Point2D center = project(inCamera, 0, 0);
        double c = Math.cos(angle), s = Math.sin(angle);
        double[] zeroed = Poses.pose(Poses.mul(Poses.rot(pose), new double[] {c, s, 0, -s, c, 0, 0, 0, 1}), 0, 0, 0);
        double[] boxValues = {box.getX(), box.getY(), box.getWidth(), box.getHeight()};
        return new JSONObject().put("name", m.getString("name")).put("score", score).put("colorScore", colorScore)
                .put("boundingBox", new JSONArray(new int[] {(int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight()}))
                .put("undistortedBoundingBox", array(boxValues))
                .put("clearanceBoundingBox", array(new double[] {clearanceBox.getX(), clearanceBox.getY(), clearanceBox.getWidth(), clearanceBox.getHeight()}))
                .put("imagePosition", array(new double[] {center.getX(), center.getY()}))
                .put("undistortedImagePosition", array(new double[] {center.getX(), center.getY()}))
                .put("worldPosition", array(new double[] {inCamera[0], inCamera[1], inCamera[2]})).put("worldOrientation", angle)
                .put("robotPosition", array(new double[] {pose[0], pose[1], pose[2]}))
                .put("orientation", array(new double[] {zeroed[3], zeroed[4], zeroed[5]}))
                .put("absoluteOrientation", array(new double[] {pose[3], pose[4], pose[5]}))
                .put("passColor", passColor).put("passClearance", passClearance)
                .put("found", score > 0 && score >= m.getDouble("threshold") && passColor && passClearance);
    }

    /** Objects of a set's models (every copy) found from the tool pose, best first, at most the first model's max detection number. */
    List<JSONObject> locateAll(JSONObject set, double[] toolPose) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray models = set.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            for (double[] pose : placed(models.getJSONObject(i))) {
                JSONObject located = locate(models.getJSONObject(i), pose, toolPose);
                if (located.getBoolean("found")) {
                    found.add(located);
                }
            }
        }
        found.sort((a, b) -> Double.compare(b.getDouble("score"), a.getDouble("score")));
        int max = models.length() > 0 ? Math.max(1, models.getJSONObject(0).getInt("maxDetection")) : 0;
        return found.size() > max ? found.subList(0, max) : found;
    }

    // Tags and codes

    /** Detection of tag module t from the tool pose, or null when the tag is out of view. */
    JSONObject detectTag(JSONObject t, double[] toolPose) {
        if (!t.has("tagPose")) {
            t.put("tagPose", array(inScene(Poses.trans(toolPose, Poses.of(0, 0, distance(), 0, 0, 0)), 0, -1)));
        }
        double[] tag = inScene(Poses.of(t.getJSONArray("tagPose")), 0, 1);
        double[] inCamera = Poses.trans(Poses.inv(toolPose), tag);
        Rectangle2D box = inCamera[2] > 0.01 ? project(inCamera, polygons(rectangle(TAG_SIZE, TAG_SIZE))).getBounds2D() : new Rectangle2D.Double();
        double visible = visibleFraction(box);
        if (visible < 0.99) {
            return null;
        }
        double[] centered = Poses.trans(toolPose, Poses.of(inCamera[0], inCamera[1], 0, 0, 0, 0));
        double[] aligned = Poses.trans(tag, Poses.of(0, 0, -inCamera[2], 0, 0, 0));
        double tilt = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, Poses.rot(inCamera)[8]))));
        return new JSONObject().put("boundingBox", new JSONArray(new int[] {(int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight()}))
                .put("tagPoseInRobotBase", array(tag)).put("centeredCameraPose", array(centered)).put("centeredCameraTCP", array(centered))
                .put("alignedTagPose", array(aligned)).put("alignedTagTCP", array(aligned)).put("initialTagTCP", array(toolPose))
                .put("distanceFromCameraInMm", (int) Math.round(1000 * Math.sqrt(inCamera[0] * inCamera[0] + inCamera[1] * inCamera[1] + inCamera[2] * inCamera[2])))
                .put("cameraAngle", (int) Math.round(tilt)).put("detectionScore", (int) Math.round(100 * visible * Math.cos(Math.toRadians(tilt))));
    }

    static Object[] codeType(int code) {
        for (Object[] type : CODE_TYPES) {
            if ((int) type[0] == code) {
                return type;
            }
        }
        return null;
    }

    /** The code printed on the part under the camera: a sample of the module's code type, numeric ones with their check digit. */
    JSONObject code(JSONObject b) {
        Object[] type = codeType(Integer.parseInt(b.getString("barcodeType")));
        int digits = (int) type[2], sum = 0;
        StringBuilder data = new StringBuilder(digits == 0 ? "STAND-IN " + type[1] : "");
        for (int i = 0; i < digits - 1; i++) {
            data.append(((int) type[0] * 7 + i * 3) % 10);
        }
        for (int i = 0; i < data.length() && digits > 0; i++) {
            sum += (data.charAt(data.length() - 1 - i) - '0') * (i % 2 == 0 ? 3 : 1);
        }
        if (digits > 0) {
            data.append((10 - sum % 10) % 10);
        }
        double[] inCamera = Poses.of(0, 0, distance(), 0, 0, 0);
        boolean square = (int) type[0] == 8 || (int) type[0] == 9;
        Rectangle2D box = project(inCamera, polygons(square ? rectangle(0.03, 0.03) : rectangle(0.06, 0.025))).getBounds2D();
        JSONArray polygon = new JSONArray();
        double[][] corners = {{box.getMinX(), box.getMinY()}, {box.getMaxX(), box.getMinY()}, {box.getMaxX(), box.getMaxY()}, {box.getMinX(), box.getMaxY()}};
        for (double[] corner : corners) {
            polygon.put(new JSONObject().put("x", corner[0]).put("y", corner[1]));
        }
        return new JSONObject().put("type", type[1]).put("typeCode", type[0]).put("polygon", polygon)
                .put("quality", Math.round(1000 * visibleFraction(box)) / 10.0).put("data", data.toString());
    }

    // Images

    /** What the camera sees from the tool pose. */
    List<Shape> sceneShapes(double[] toolPose, JSONObject set) {
        List<Shape> shapes = new ArrayList<>();
        double[] ahead = Poses.of(0, 0, distance(), 0, 0, 0);
        if (state.equals("Calibrating") || state.equals("Aligning") || state.equals("UpdatingCalibration")) {
            double[] grid = gridPose == null ? ahead : Poses.trans(Poses.inv(toolPose), gridPose);
            for (int r = 0; r < gridRows; r++) {
                for (int c = (r % 2); c < gridCols; c += 2) {
                    double x = (c - gridCols / 2.0) * colSpacing, y = (r - gridRows / 2.0) * rowSpacing;
                    shapes.add(project(grid, polygons(new double[][] {{x, y}, {x + colSpacing, y}, {x + colSpacing, y + rowSpacing}, {x, y + rowSpacing}})));
                }
            }
        } else if (module != null && module.optString("kind").equals("tag")) {
            double[] tag = module.has("tagPose") ? Poses.trans(Poses.inv(toolPose), inScene(Poses.of(module.getJSONArray("tagPose")), 0, 1)) : ahead;
            shapes.add(project(tag, polygons(rectangle(TAG_SIZE, TAG_SIZE), rectangle(TAG_SIZE * 0.6, TAG_SIZE * 0.6))));
            shapes.add(project(tag, polygons(rectangle(TAG_SIZE * 0.2, TAG_SIZE * 0.2))));
        } else if (module != null && module.optString("kind").equals("barcode") && module.has("barcodeType")) {
            String data = code(module).getString("data");
            for (int i = 0; i < data.length(); i++) {
                double x = -0.03 + 0.06 * i / data.length(), w = 0.06 / data.length() * (1 + data.charAt(i) % 3) / 4.0;
                shapes.add(project(ahead, polygons(new double[][] {{x, -0.0125}, {x + w, -0.0125}, {x + w, 0.0125}, {x, 0.0125}})));
            }
        } else if (set != null && set.getJSONArray("models").length() > 0) {
            JSONArray models = set.getJSONArray("models");
            for (int i = 0; i < models.length(); i++) {
                for (double[] pose : placed(models.getJSONObject(i))) {
                    double[] inCamera = Poses.trans(Poses.inv(toolPose), pose);
                    if (inCamera[2] > 0.01) {
                        shapes.add(project(inCamera, models.getJSONObject(i).getJSONArray("outline")));
                    }
                }
            }
        } else {
            shapes.add(project(ahead, polygons(WORKPIECE)));
        }
        return shapes;
    }

    /** Keeps what the camera sees now as the last capture, with the given annotations. */
    SceneImages.Shot capture(List<Rectangle2D> boxes, String text) {
        lastShot = new SceneImages.Shot(sceneShapes(tool, modelSet), boxes, text, settings());
        return lastShot;
    }
}
