// Stands in for the vision server's HTTP API: one entry per path the plug-in's clients call, answering from the kept state.
package standin.visionserver;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.visionserver.VisionServerStandIn.Fail;
import standin.visionserver.VisionServerStandIn.Req;

final class HttpRoutes {

    /** Model settings read and written by index: path suffix, model key, whether an integer, lowest and highest value. */
    private static final Object[][] MODEL_VALUES = {{"threshold", "threshold", false, 0, 100}, {"validatorthreshold", "validatorThreshold", false, 0, 100},
            {"thickness", "thickness", false, 0, 1000}, {"maxdetectionnumber", "maxDetection", true, 1, 1000}};
    /** On/off model checks: path suffix, model key. */
    private static final String[][] MODEL_SWITCHES = {{"validatorstatus", "validator"}, {"clearancestatus", "clearanceStatus"}};
    /** Model masks: path word, model key, the query value kept with it. */
    private static final String[][] MASKS = {{"validator", "validatorMask", "scale"}, {"collision", "collisionMask", "clearance"}};
    /** Grid type names by the ordinal the plug-in sends. */
    private static final String[] GRID_TYPES = {"Not found", "Standard grid", "Small grid", "Unknown", "Fiducial"};
    /** Endpoints that only move the server to another state (null: stays). */
    private static final String[][] STATE_CHANGES = {{"/endoperationmode", "Idle"}, {"/endaligning", "Idle"}, {"/endservoinit", null},
            {"/beginupdatecalibration", "UpdatingCalibration"}, {"/endupdatecalibration", "Idle"}, {"/begintag", "Tag"},
            {"/begineditmodel", "EditingModel"}};

    private HttpRoutes() {
    }

    static Map<String, Function<Req, Object>> table(VisionServerState s) {
        Map<String, Function<Req, Object>> r = new HashMap<>();
        status(s, r);
        camera(s, r);
        calibration(s, r);
        models(s, r);
        modelSettings(s, r);
        tagsAndCodes(s, r);
        // The stand-in's own control, outside the server's API: a person moving parts on the table. Sets
        // the scene's move (x, y in metres, rz in radians), copies and spacing given, and answers the scene.
        r.put("/standin/scene", q -> {
            check(!q.query.containsKey("copies") || q.i("copies") >= 1, 6, "At least one copy");
            String[] move = {"x", "y", "rz"};
            for (int i = 0; i < move.length; i++) {
                s.sceneMove[i] = q.query.containsKey(move[i]) ? q.d(move[i]) : s.sceneMove[i];
            }
            s.copies = q.query.containsKey("copies") ? q.i("copies") : s.copies;
            s.spacing = q.query.containsKey("spacing") ? q.d("spacing") : s.spacing;
            return s.scene();
        });
        return r;
    }

    private static JSONObject ok() {
        return new JSONObject();
    }

    /** An endpoint that only acts and answers the plain success reply. */
    private static Function<Req, Object> act(Consumer<Req> action) {
        return q -> {
            action.accept(q);
            return ok();
        };
    }

    private static void check(boolean condition, int code, String error) {
        if (!condition) {
            throw new Fail(code, error);
        }
    }

    private static void status(VisionServerState s, Map<String, Function<Req, Object>> r) {
        r.put("/hello", q -> ok().put("firmware", s.firmware).put("version", s.version).put("uniqueCamId", s.uniqueCamId));
        r.put("/status", q -> ok().put("current state", s.state));
        r.put("/resetserverstate", act(q -> s.reset()));
        r.put("/getbarcodelicense", q -> ok().put("licenseAvailable", false));
        r.put("/testsocketconnection", q -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(q.s("socketaddr"), q.i("socketport")), 2000);
                return ok().put("testSuccessful", true);
            } catch (IOException ex) {
                return ok().put("testSuccessful", false);
            }
        });
        for (String[] change : STATE_CHANGES) {
            r.put(change[0], act(q -> s.state = change[1] == null ? s.state : change[1]));
        }
        r.put("/beginoperationmode", act(q -> {
            s.constantIllumination = q.b("constantillumination");
            s.state = "OperationMode";
        }));
        r.put("/captureimage", act(q -> s.capture(null, null)));
        r.put("/capturecalibratedimage", r.get("/captureimage"));
        Function<Req, Object> image = q -> {
            SceneImages.Shot shot = s.lastShot;
            if (q.path.equals("/current.jpg")) {
                shot = new SceneImages.Shot(s.sceneShapes(s.tool, s.modelSet), shot == null ? null : shot.boxes, shot == null ? null : shot.text, s.settings());
            }
            check(shot != null, 8, "No image captured");
            return SceneImages.encode(SceneImages.render(s, shot, q.query.getOrDefault("type", "color")), "jpg");
        };
        r.put("/current.jpg", image);
        r.put("/last.jpg", image);
    }

    private static void camera(VisionServerState s, Map<String, Function<Req, Object>> r) {
        r.put("/getcamerasettings", q -> ok().put("cameraSettings", new JSONObject(s.settings().toString())));
        r.put("/setcamerasettings", act(q -> s.setSettings(q.body.getJSONObject("cameraSettings"),
                q.query.containsKey("setManualValuesIfModeChanged") && q.b("setManualValuesIfModeChanged"))));
        r.put("/setdefaultcamerasettings", act(q -> s.cameraSettings.set(s.settingsIndex, new JSONObject(VisionServerState.DEFAULT_SETTINGS))));
        r.put("/addCameraSettings", q -> {
            s.cameraSettings.add(new JSONObject(s.settings().toString()));
            return ok().put("newcamerasettingsid", s.cameraSettings.size() - 1);
        });
        r.put("/changecamerasettings", act(q -> {
            check(q.i("index") >= 0 && q.i("index") < s.cameraSettings.size(), 6, "No camera settings " + q.i("index"));
            s.settingsIndex = q.i("index");
        }));
        r.put("/trigger", act(q -> s.trigger(q.b("focus"), q.b("exposure"), q.b("whiteBalance"))));
        r.put("/triggerinprogress", q -> ok().put("triggerInProgress", System.currentTimeMillis() < s.triggerEnd));
        r.put("/setzoomregion", act(q -> {
            int x = q.i("x"), y = q.i("y"), w = q.i("width"), h = q.i("height");
            check(x >= 0 && y >= 0 && w >= 0 && h >= 0 && x < s.width && y < s.height, 6, "Invalid zoom region");
            s.zoom = new Rectangle2D.Double(x, y, w == 0 ? s.width - x : Math.min(w, s.width - x), h == 0 ? s.height - y : Math.min(h, s.height - y));
        }));
        r.put("/resetzoomregion", act(q -> s.zoom = null));
        r.put("/setdisplaysize", act(q -> {
            check(q.i("width") > 0 && q.i("height") > 0, 6, "Invalid display size");
            // The zoom region stays on the same part of the picture, in the new size's pixels.
            if (s.zoom != null) {
                double kx = q.d("width") / s.width, ky = q.d("height") / s.height;
                s.zoom = new Rectangle2D.Double(s.zoom.getX() * kx, s.zoom.getY() * ky, s.zoom.getWidth() * kx, s.zoom.getHeight() * ky);
            }
            s.width = q.i("width");
            s.height = q.i("height");
        }));
    }

    private static void calibration(VisionServerState s, Map<String, Function<Req, Object>> r) {
        r.put("/setcalibgrid", q -> {
            check(q.i("rows") >= 2 && q.i("cols") >= 2 && q.d("rowspacing") > 0 && q.d("colspacing") > 0, 8193, "Invalid grid parameters");
            setGrid(s, q);
            return ok().put("rows", s.gridRows).put("cols", s.gridCols).put("rowspacing", s.rowSpacing).put("colspacing", s.colSpacing);
        });
        r.put("/beginautocalib", act(q -> {
            s.autoCalibrating = true;
            s.state = "Calibrating";
            s.gridPose = null;
        }));
        r.put("/rejectcalib", act(q -> {
            s.autoCalibrating = false;
            s.state = "Idle";
        }));
        r.put("/streamoutcalib", q -> {
            String name = q.s("calibrationName");
            if (!s.calibrations.containsKey(name)) {
                check(s.autoCalibrating, 8196, "No calibration " + name);
                s.calibrations.put(name, newCalibration(s, name, s.gridDistance(), s.colSpacing < 0.01 ? 2 : 1));
                s.autoCalibrating = false;
                s.state = "Idle";
            }
            s.activeCalibration = s.calibrations.get(name);
            return ok().put("calibration", new JSONObject(s.activeCalibration.toString()));
        });
        r.put("/streamincalib", act(q -> takeCalibration(s, q)));
        r.put("/beginaligning", act(q -> {
            takeCalibration(s, q);
            s.gridPose = Poses.trans(s.tool, Poses.of(0, 0, s.distance(), 0, 0, 0));
            s.state = "Aligning";
        }));
        r.put("/aligntocalibrationplane", q -> planes(s, null));
        // The planes lie in the one scene whatever calibration is sent (none for the current one); the active one stays.
        r.put("/extractcalibrationplanes", q -> planes(s, Poses.of(q.body.getJSONArray("tool"))));
        r.put("/findcalibgrid", q -> {
            double[] grid = s.gridPose == null ? Poses.of(0, 0, s.distance(), 0, 0, 0) : Poses.trans(Poses.inv(s.tool), s.gridPose);
            Rectangle2D box = s.project(grid, VisionServerState.polygons(VisionServerState.rectangle(s.gridCols * s.colSpacing, s.gridRows * s.rowSpacing))).getBounds2D();
            boolean found = grid[2] > 0.01 && s.visibleFraction(box) > 0.999;
            return ok().put("grid found", found).put("grid type", found ? GRID_TYPES[s.colSpacing < 0.01 ? 2 : 1] : GRID_TYPES[0]);
        });
        // The work plane is where the grid lies: its distance along the camera axis from the given tool pose.
        r.put("/updatecalibrationall", q -> {
            s.tool = Poses.of(q.body.getJSONArray("tool"));
            setGrid(s, q);
            if (s.gridPose == null) {
                s.gridPose = Poses.trans(s.tool, Poses.of(0, 0, s.gridDistance(), 0, 0, 0));
            }
            double distance = Poses.trans(Poses.inv(s.tool), s.gridPose)[2];
            check(distance > 0.01, 53252, "Grid not in front of the camera");
            JSONObject calibration = newCalibration(s, q.s("calibrationName"), distance, q.i("gridtype")).put("focus", q.d("focus"))
                    .put("version", q.body.getJSONObject("calibration").optInt("version", 0) + 1);
            s.calibrations.put(calibration.getString("name"), calibration);
            s.activeCalibration = calibration;
            // The update is made from a picture of the grid, which stays the last image.
            s.capture(null, null);
            return ok().put("calibration", new JSONObject(calibration.toString()));
        });
        r.put("/clonecalib", q -> {
            check(s.activeCalibration != null, 8196, "No calibration to clone");
            JSONObject clone = new JSONObject(s.activeCalibration.toString()).put("name", q.s("calibrationName"));
            s.calibrations.put(clone.getString("name"), clone);
            return ok().put("calibration", new JSONObject(clone.toString()));
        });
    }

    private static void setGrid(VisionServerState s, Req q) {
        s.gridRows = q.i("rows");
        s.gridCols = q.i("cols");
        s.rowSpacing = q.d("rowspacing");
        s.colSpacing = q.d("colspacing");
    }

    private static JSONObject newCalibration(VisionServerState s, String name, double distance, int gridType) {
        return new JSONObject().put("name", name).put("focus", s.settings().getInt("focus")).put("version", 1)
                .put("type", GRID_TYPES[Math.max(0, Math.min(gridType, GRID_TYPES.length - 1))])
                .put("raw", new JSONObject().put("distance", distance).put("rows", s.gridRows).put("cols", s.gridCols).toString())
                .put("grid info", new JSONObject().put("grid rows", s.gridRows).put("grid cols", s.gridCols)
                        .put("row spacing", s.rowSpacing * 1000).put("col spacing", s.colSpacing * 1000));
    }

    /** Keeps the calibration of a {calibration, tool} body as the active one; returns the tool pose (null when absent). */
    private static double[] takeCalibration(VisionServerState s, Req q) {
        JSONObject calibration = q.body.getJSONObject("calibration");
        s.calibrations.put(calibration.getString("name"), calibration);
        s.activeCalibration = calibration;
        return q.body.has("tool") ? (s.tool = Poses.of(q.body.getJSONArray("tool"))) : null;
    }

    /** Grid pose in the base and the camera pose: the given one, or the one looking square at the grid centre. */
    private static JSONObject planes(VisionServerState s, double[] camera) {
        if (s.gridPose == null) {
            s.gridPose = Poses.trans(s.tool, Poses.of(0, 0, s.distance(), 0, 0, 0));
        }
        double[] pose = camera != null ? camera : Poses.trans(s.gridPose, Poses.of(0, 0, -s.distance(), 0, 0, 0));
        return ok().put("cameraPosition", Poses.list(pose, 0, 3)).put("cameraOrientation", Poses.list(pose, 3, 6))
                .put("gridPosition", Poses.list(s.gridPose, 0, 3)).put("gridOrientation", Poses.list(s.gridPose, 3, 6));
    }

    private static void models(VisionServerState s, Map<String, Function<Req, Object>> r) {
        r.put("/streaminmodel", act(q -> {
            JSONObject set = VisionServerState.streamIn(q.body.getJSONObject("modelset"));
            s.modelSets.put(set.getString("name"), set);
            s.modelSet = new JSONObject(set.toString());
        }));
        r.put("/streamoutmodel", q -> ok().put("modelset", s.streamOut(s.modelSetOrFail())));
        r.put("/begincreatemodel", act(q -> {
            takeCalibration(s, q);
            s.modelSet = new JSONObject().put("name", "model").put("calibration", s.activeCalibration.getString("name")).put("models", new JSONArray());
            s.userRegion = null;
            s.state = "CreatingModel";
        }));
        r.put("/rejectmodel", act(q -> {
            s.modelSet = null;
            s.state = "Idle";
        }));
        r.put("/getautoboundingbox", q -> {
            JSONArray vertices = new JSONArray();
            Rectangle2D box = autoRegion(s, vertices);
            JSONObject rectangle = new JSONObject().put("type", "rectangle").put("composition", "additive").put("posX", (int) box.getX())
                    .put("posY", (int) box.getY()).put("width", (int) Math.ceil(box.getWidth())).put("height", (int) Math.ceil(box.getHeight()));
            return ok().put("boundingbox", rectangle).put("rectangle", rectangle)
                    .put("polygon", new JSONObject().put("type", "polygon").put("composition", "additive").put("vertices", vertices).put("thickness", 1));
        });
        // Without a body the region becomes the outline of what the camera sees.
        r.put("/setcurrentuserregion", act(q -> {
            JSONArray vertices = new JSONArray();
            s.userRegion = q.body.has("RegionOfInterest") ? q.body.getJSONObject("RegionOfInterest") : autoRegion(s, vertices) == null ? null
                    : new JSONObject().put("type", "composite").put("composition", "additive").put("regions", new JSONArray()
                            .put(new JSONObject().put("type", "polygon").put("composition", "additive").put("vertices", vertices).put("thickness", 1.0)));
        }));
        r.put("/getcurrentuserregion", q -> {
            check(s.userRegion != null, 3, "No user region");
            return ok().put("RegionOfInterest", s.userRegion);
        });
        r.put("/createnewmodelfromcurrentuserregion", act(q -> modelFromRegion(s, false)));
        r.put("/createnewstaticmodelfromcurrentuserregion", act(q -> modelFromRegion(s, true)));
        r.put("/createcirclemodel", act(q -> shapeModel(s, q, "circle", circle(q.d("radius")))));
        r.put("/createringmodel", act(q -> shapeModel(s, q, "ring", circle(Math.max(q.d("radius1"), q.d("radius2"))),
                circle(Math.min(q.d("radius1"), q.d("radius2"))))));
        r.put("/createrectanglemodel", act(q -> shapeModel(s, q, "rectangle", VisionServerState.rectangle(q.d("width"), q.d("height")))));
        r.put("/createsquaremodel", act(q -> shapeModel(s, q, "square", VisionServerState.rectangle(q.d("size"), q.d("size")))));
        r.put("/createtrianglemodel", act(q -> shapeModel(s, q, "triangle",
                new double[][] {{-q.d("width") / 2, q.d("height") / 3}, {q.d("width") / 2, q.d("height") / 3}, {0, -2 * q.d("height") / 3}})));
        r.put("/loadcadmodel", act(q -> {
            double[] extent = stlExtent(q.s("filename"));
            s.addModel("generic", VisionServerState.polygons(VisionServerState.rectangle(extent[0], extent[1])),
                    Poses.of(0, 0, s.distance() - q.d("elevation"), 0, 0, 0), extent[2]).put("cad", q.s("filename"));
        }));
        r.put("/getthumbnail", q -> ok().put("thumbnail", SceneImages.thumbnail(s.model(0))));
        r.put("/acceptcadmodel", act(q -> check(s.model(0).has("cad"), 12291, "No CAD model loaded")));
        r.put("/addrefineview", act(q -> s.model(q.idx()).increment("views").append("viewAngles", q.d("angle"))));
        r.put("/lastrefineview", act(q -> s.model(q.idx()).increment("views").append("viewAngles", q.d("angle")).put("measured", true)));
        r.put("/abortmeasuremodel", act(q -> s.model(q.idx()).put("views", 0).put("measured", false).remove("viewAngles")));
        r.put("/testmodel", q -> locateOne(s, q, false));
        r.put("/saveposition", q -> locateOne(s, q, true));
        r.put("/testmultilocate", q -> {
            s.tool = q.pose();
            List<JSONObject> found = s.locateAll(s.modelSetOrFail(), s.tool);
            capture(s, found);
            return ok().put("matches", new JSONArray(found));
        });
        r.put("/getautopickpose", q -> {
            JSONObject m = s.model(q.idx());
            double[] kept = Poses.of(m.has("saved") ? m.getJSONArray("saved") : m.getJSONArray("pose"));
            double[] object = Poses.of(q.d("refx"), q.d("refy"), q.d("refz"), kept[3], kept[4], kept[5]);
            double[] pick = Poses.trans(q.pose(), Poses.trans(object, Poses.of(q.d("ox") / 1000, q.d("oy") / 1000, q.d("oz") / 1000, 0, 0, 0)));
            // The position is answered in millimetres, as the offset is given and the plug-in reads it.
            return ok().put("position", Poses.list(new double[] {pick[0] * 1000, pick[1] * 1000, pick[2] * 1000}, 0, 3))
                    .put("orientation", Poses.list(pick, 3, 6));
        });
    }

    private static void modelSettings(VisionServerState s, Map<String, Function<Req, Object>> r) {
        for (Object[] value : MODEL_VALUES) {
            r.put("/get" + value[0], q -> ok().put("value", s.model(q.idx()).get((String) value[1])));
            r.put("/set" + value[0], act(q -> {
                double v = q.d("val");
                check(v >= (int) value[3] && v <= (int) value[4], 16387, "Invalid value " + v);
                s.model(q.idx()).put((String) value[1], (boolean) value[2] ? (Object) (int) v : (Object) v);
            }));
        }
        for (String[] onOff : MODEL_SWITCHES) {
            r.put("/get" + onOff[0], q -> ok().put("enabled", s.model(q.idx()).getString(onOff[1])).put("type", s.model(q.idx()).getString("validatorType")));
            r.put("/set" + onOff[0], act(q -> s.model(q.idx()).put(onOff[1], q.b("enabled") ? "on" : "off")));
        }
        // A colour mask covers the model's outline, a collision mask the clearance band around it, as seen at posZ.
        for (String[] mask : MASKS) {
            boolean collision = mask[2].equals("clearance");
            r.put("/create" + mask[0] + "mask", q -> {
                JSONObject m = s.model(q.idx());
                double value = collision ? Math.max(1, q.i("clearance")) : q.d("scale");
                double depth = q.query.containsKey("posZ") && q.d("posZ") > 0.01 ? q.d("posZ") : s.distance();
                Point2D centre = s.project(Poses.of(q.d("posX"), q.d("posY"), depth, 0, 0, 0), 0, 0);
                m.put(mask[1], SceneImages.mask(s, m, s.focal() / depth * (collision ? 1 : value), q.d("orientation"), collision ? (int) value : 0, centre));
                m.put(mask[2], collision ? (Object) (int) value : (Object) value).put("validatorType", collision ? m.getString("validatorType") : "palette");
                return ok().put("mask", m.getString(mask[1])).put(mask[2], m.get(mask[2]));
            });
            r.put("/get" + mask[0] + "mask", q -> {
                JSONObject m = s.model(q.idx());
                if (!m.has(mask[1])) {
                    int clearance = Math.max(1, m.getInt("clearance"));
                    m.put(mask[1], SceneImages.mask(s, m, s.focal() / s.distance(), q.d("orientation"), collision ? clearance : 0,
                            new Point2D.Double(q.d("posX"), q.d("posY"))));
                    m.put(mask[2], collision ? (Object) clearance : (Object) 1.0);
                }
                return ok().put("mask", m.getString(mask[1])).put(mask[2], m.get(mask[2]));
            });
            r.put("/set" + mask[0] + "mask", act(q -> s.model(q.idx()).put(mask[1], q.body.getString("mask"))
                    .put(mask[2], collision ? (Object) q.i("clearance") : (Object) q.d("scale")).put("validatorType", collision ? s.model(q.idx()).getString("validatorType") : "palette")));
        }
        r.put("/recalculatevalidatormask", act(q -> check(s.model(q.idx()).has("validatorMask"), 16393, "No colour mask")));
    }

    private static double[][] circle(double radius) {
        double[][] points = new double[32][];
        for (int i = 0; i < 32; i++) {
            points[i] = new double[] {radius * Math.cos(2 * Math.PI * i / 32), radius * Math.sin(2 * Math.PI * i / 32)};
        }
        return points;
    }

    /** A shape model (sizes in metres) lying under the camera centre, its top elevation above the work plane. */
    private static void shapeModel(VisionServerState s, Req q, String type, double[][]... outline) {
        Rectangle2D extent = s.project(Poses.of(0, 0, 1, 0, 0, 0), VisionServerState.polygons(outline)).getBounds2D();
        check(extent.getWidth() > 0 && extent.getHeight() > 0, 12304, "Empty model");
        double elevation = q.d("elevation");
        s.addModel(type, VisionServerState.polygons(outline), Poses.of(0, 0, s.distance() - elevation, 0, 0, 0), Math.max(0, elevation));
    }

    /** Bounds of what the camera sees of the current models, or of the workpiece; fills vertices with its outline corners. */
    private static Rectangle2D autoRegion(VisionServerState s, JSONArray vertices) {
        Rectangle2D box = null;
        double[] coords = new double[6];
        for (Shape shape : s.sceneShapes(s.tool, s.modelSet)) {
            box = box == null ? shape.getBounds2D() : box.createUnion(shape.getBounds2D());
            for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
                if (it.currentSegment(coords) != PathIterator.SEG_CLOSE) {
                    vertices.put(coords[0]).put(coords[1]);
                }
            }
        }
        return box;
    }

    /** A model of the outline the user drew: one polygon as drawn, else the bounds of all added regions, on the work plane. */
    private static void modelFromRegion(VisionServerState s, boolean isStatic) {
        check(s.userRegion != null, 12291, "No user region");
        JSONArray regions = s.userRegion.getJSONArray("regions");
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < regions.length(); i++) {
            if ("additive".equals(regions.getJSONObject(i).optString("composition", "additive"))) {
                points.addAll(regionPoints(regions.getJSONObject(i)));
            }
        }
        check(!points.isEmpty(), 12304, "Empty region");
        Rectangle2D box = new Rectangle2D.Double(points.get(0)[0], points.get(0)[1], 0, 0);
        points.forEach(p -> box.add(p[0], p[1]));
        check(box.getWidth() >= 10 && box.getHeight() >= 10, 12300, "Model too small");
        check(box.getWidth() <= 0.95 * s.width || box.getHeight() <= 0.95 * s.height, 12299, "Model too large");
        if (regions.length() != 1 || !regions.getJSONObject(0).has("vertices")) {
            points = List.of(new double[] {box.getMinX(), box.getMinY()}, new double[] {box.getMaxX(), box.getMinY()},
                    new double[] {box.getMaxX(), box.getMaxY()}, new double[] {box.getMinX(), box.getMaxY()});
        }
        double d = s.distance(), f = s.focal();
        JSONArray outline = new JSONArray();
        for (double[] p : points) {
            outline.put(new JSONArray(new double[] {(p[0] - box.getCenterX()) * d / f, (p[1] - box.getCenterY()) * d / f}));
        }
        s.addModel("generic", new JSONArray().put(outline), Poses.of((box.getCenterX() - s.width / 2.0) * d / f,
                (box.getCenterY() - s.height / 2.0) * d / f, d, 0, 0, 0), 0).put("static", isStatic);
    }

    /** Image points of a drawn region: its vertices or pencil waypoints, or the corners of a rectangle or bitmap. */
    private static List<double[]> regionPoints(JSONObject region) {
        List<double[]> points = new ArrayList<>();
        String key = region.has("vertices") ? "vertices" : region.has("waypoints") ? "waypoints" : null;
        if (key != null) {
            JSONArray values = region.getJSONArray(key);
            for (int i = 0; i + 1 < values.length(); i += 2) {
                if (values.getDouble(i) >= 0 && values.getDouble(i + 1) >= 0) {
                    points.add(new double[] {values.getDouble(i), values.getDouble(i + 1)});
                }
            }
            return points;
        }
        double w, h;
        if (region.has("bitmap")) {
            try {
                BufferedImage bitmap = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(region.getString("bitmap"))));
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            } catch (IOException | RuntimeException ex) {
                throw new Fail(6, "Unreadable bitmap region");
            }
        } else {
            w = region.getDouble("width");
            h = region.getDouble("height");
        }
        points.add(new double[] {region.getDouble("posX"), region.getDouble("posY")});
        points.add(new double[] {region.getDouble("posX") + w, region.getDouble("posY") + h});
        return points;
    }

    /** Width, depth and height in metres of an STL file (millimetre units), ASCII or binary. */
    private static double[] stlExtent(String filename) {
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(filename));
        } catch (IOException ex) {
            throw new Fail(12291, "Cannot read " + filename);
        }
        List<double[]> vertices = new ArrayList<>();
        Matcher matcher = Pattern.compile("vertex\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)").matcher(new String(data, StandardCharsets.ISO_8859_1));
        while (matcher.find()) {
            vertices.add(new double[] {Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)), Double.parseDouble(matcher.group(3))});
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int t = 0; vertices.isEmpty() && data.length >= 84 && data.length >= 84 + 50L * buffer.getInt(80) && t < buffer.getInt(80); t++) {
            for (int at = 84 + 50 * t + 12; at < 84 + 50 * t + 48; at += 12) {
                vertices.add(new double[] {buffer.getFloat(at), buffer.getFloat(at + 4), buffer.getFloat(at + 8)});
            }
        }
        check(!vertices.isEmpty(), 12291, "Not an STL model: " + filename);
        double[] extent = new double[3];
        for (int i = 0; i < 3; i++) {
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (double[] v : vertices) {
                min = Math.min(min, v[i]);
                max = Math.max(max, v[i]);
            }
            extent[i] = (max - min) / 1000;
        }
        return extent;
    }

    /** The first model's best copy: found ones first, then by score; saving keeps where it lies now. */
    private static JSONObject locateOne(VisionServerState s, Req q, boolean save) {
        s.tool = q.pose();
        JSONObject m = s.model(0), located = null;
        for (double[] pose : s.placed(m)) {
            JSONObject l = s.locate(m, pose, s.tool);
            boolean better = located == null || l.getBoolean("found") && !located.getBoolean("found")
                    || l.getBoolean("found") == located.getBoolean("found") && l.getDouble("score") > located.getDouble("score");
            located = better ? l : located;
        }
        capture(s, located.getBoolean("found") ? List.of(located) : List.of());
        check(located.getBoolean("found"), 16385, "Model not found, score " + located.getDouble("score"));
        if (save) {
            m.put("saved", VisionServerState.array(VisionServerState.poseOf(located))).put("savedTool", VisionServerState.array(s.tool)).put("savedAngle", located.getDouble("worldOrientation"));
        }
        return located;
    }

    /** Keeps what the camera sees as the last capture, annotated with the boxes and scores of what was located. */
    static void capture(VisionServerState s, List<JSONObject> located) {
        List<Rectangle2D> boxes = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (JSONObject l : located) {
            JSONArray b = l.getJSONArray("undistortedBoundingBox");
            boxes.add(new Rectangle2D.Double(b.getDouble(0), b.getDouble(1), b.getDouble(2), b.getDouble(3)));
            text.append(l.getString("name")).append(' ').append(l.getDouble("score")).append("  ");
        }
        s.capture(boxes, located.isEmpty() ? "not found" : text.toString().trim());
    }

    private static JSONObject module(VisionServerState s, String kind, int code) {
        check(s.module != null && s.module.optString("kind").equals(kind), code, "No " + kind + " model");
        return s.module;
    }

    /** A tag is seen with two camera settings: far (0) and close (1). */
    private static void tagSettings(VisionServerState s) {
        while (s.cameraSettings.size() < 2) {
            s.cameraSettings.add(new JSONObject(s.settings().toString()));
        }
    }

    private static void tagsAndCodes(VisionServerState s, Map<String, Function<Req, Object>> r) {
        r.put("/create", act(q -> {
            s.module = new JSONObject().put("name", "tag").put("kind", "tag");
            s.state = "Tag";
            tagSettings(s);
        }));
        Function<Req, Object> detect = q -> {
            s.tool = Poses.of(q.body.getJSONArray("toolPose"));
            JSONObject detection = s.detectTag(module(s, "tag", 57347), s.tool);
            if (q.path.equals("/process")) {
                JSONArray b = detection == null ? null : detection.getJSONArray("boundingBox");
                s.capture(b == null ? null : List.of(new Rectangle2D.Double(b.getInt(0), b.getInt(1), b.getInt(2), b.getInt(3))),
                        detection == null ? "tag not found" : "tag " + detection.getInt("detectionScore"));
            }
            check(detection != null, 57348, "Tag not found");
            return detection;
        };
        r.put("/gettagdetectioninfo", detect);
        r.put("/process", detect);
        // The feature taught is the tag frame where the tag was seen (kept as taught under the scene's move).
        r.put("/update", act(q -> {
            s.tool = Poses.of(q.body.getJSONArray("toolPose"));
            module(s, "tag", 57349).put("reference", q.body.getJSONArray("referencePose"))
                    .put("tagPose", VisionServerState.array(s.inScene(Poses.of(q.body.getJSONArray("referencePose")), 0, -1)));
        }));
        r.put("/streaminmodule", act(q -> {
            s.module = q.body.getJSONObject("module");
            s.modules.put(s.module.getString("name"), new JSONObject(s.module.toString()));
            if (s.module.optString("kind").equals("tag")) {
                tagSettings(s);
            }
        }));
        r.put("/streamintag", act(q -> s.modules.put(q.body.getJSONObject("module").getString("name"), q.body.getJSONObject("module"))));
        r.put("/streamoutmodule", q -> {
            check(s.module != null, s.state.equals("Tag") ? 57346 : 49154, "No module to stream out");
            return ok().put("module", new JSONObject(s.module.toString()));
        });
        r.put("/begincreatebarcode", act(q -> {
            s.module = null;
            s.state = "CreatingBarcode";
        }));
        r.put("/createbarcodemodel", act(q -> {
            check(VisionServerState.codeType(q.i("type")) != null, 49155, "Unknown code type");
            s.module = new JSONObject().put("name", "barcode").put("kind", "barcode").put("barcodeType", String.valueOf(q.i("type")));
        }));
        r.put("/resetbarcodemodel", act(q -> {
            check(VisionServerState.codeType(q.i("type")) != null, 49157, "Unknown code type");
            module(s, "barcode", 49157).put("barcodeType", String.valueOf(q.i("type")));
        }));
        r.put("/locatebarcode", q -> {
            JSONObject code = s.code(module(s, "barcode", 49156));
            JSONArray p = code.getJSONArray("polygon");
            boolean seen = code.getDouble("quality") > 0;
            s.capture(seen ? List.of(new Rectangle2D.Double(p.getJSONObject(0).getDouble("x"), p.getJSONObject(0).getDouble("y"),
                    p.getJSONObject(2).getDouble("x") - p.getJSONObject(0).getDouble("x"), p.getJSONObject(2).getDouble("y") - p.getJSONObject(0).getDouble("y")))
                    : null, seen ? code.getString("data") : "no code");
            return ok().put("matches", seen ? new JSONArray().put(code) : new JSONArray());
        });
    }
}
