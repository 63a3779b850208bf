// Stands in for the vision server's XML-RPC methods that the generated robot programs call as xmlrpc_server.<method>(...).
package standin.visionserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class XmlRpcRoutes {

    private static final Logger LOGGER = LoggerFactory.getLogger(XmlRpcRoutes.class);

    private XmlRpcRoutes() {
    }

    static Map<String, XmlRpcHandler> table(VisionServerState s) {
        Map<String, XmlRpcHandler> m = new HashMap<>();
        // findmodel(name, camera pose) -> [count, then x, y, z, rx, ry, rz, score, colour score per object where it was located]
        m.put("findmodel", r -> {
            JSONObject set = s.modelSets.get((String) r.getParameter(0));
            s.tool = pose(r, 1);
            List<JSONObject> found = set == null ? List.of() : s.locateAll(set, s.tool);
            JSONObject shown = s.modelSet;
            s.modelSet = set;
            HttpRoutes.capture(s, found);
            s.modelSet = shown;
            List<Object> result = new ArrayList<>();
            result.add((double) found.size());
            for (JSONObject located : found) {
                JSONObject model = model(set, located.getString("name"));
                double[] pose = VisionServerState.poseOf(located);
                double c = Math.cos(model.optDouble("savedAngle", 0)), sin = Math.sin(model.optDouble("savedAngle", 0));
                double[] reported = Poses.pose(Poses.mul(Poses.rot(pose), new double[] {c, sin, 0, -sin, c, 0, 0, 0, 1}), pose[0], pose[1], pose[2]);
                for (double value : reported) {
                    result.add(value);
                }
                result.add(located.getDouble("score"));
                result.add(located.getDouble("colorScore"));
            }
            return result.toArray();
        });
        // findtag(name, camera pose, camera settings id, hd) -> [found, offset feature pose, tag pose]
        m.put("findtag", r -> {
            JSONObject tag = s.modules.get((String) r.getParameter(0));
            s.tool = pose(r, 1);
            int settings = ((Number) r.getParameter(7)).intValue();
            if (settings >= 0 && settings < s.cameraSettings.size()) {
                s.settingsIndex = settings;
            }
            JSONObject detection = tag == null || !tag.optString("kind", "tag").equals("tag") ? null : s.detectTag(tag, s.tool);
            double[] result = new double[13];
            if (detection != null) {
                // The offset feature is the taught reference feature, which is the tag frame itself, where the tag is now.
                double[] tagPose = Poses.of(detection.getJSONArray("tagPoseInRobotBase"));
                result[0] = 1;
                System.arraycopy(tagPose, 0, result, 1, 6);
                System.arraycopy(tagPose, 0, result, 7, 6);
            }
            s.lastTagResults.put((String) r.getParameter(0), result);
            s.capture(null, detection == null ? "tag not found" : "tag " + detection.getInt("detectionScore"));
            return boxed(result);
        });
        // getlasttagresult(name, last offset feature pose, found) -> [found, offset feature pose, tag pose, found]
        m.put("getlasttagresult", r -> {
            double[] last = s.lastTagResults.get((String) r.getParameter(0));
            double[] result = new double[14];
            if (last != null) {
                System.arraycopy(last, 0, result, 0, 13);
            } else {
                result[0] = Boolean.TRUE.equals(r.getParameter(7)) ? 1 : 0;
                System.arraycopy(pose(r, 1), 0, result, 1, 6);
            }
            result[13] = result[0];
            return boxed(result);
        });
        // findbarcode(name, send to socket, address, port[, log directory]) -> [count, then quality, code type per code]
        m.put("findbarcode", r -> {
            String name = (String) r.getParameter(0);
            JSONObject module = s.modules.get(name);
            List<JSONObject> codes = new ArrayList<>();
            if (module != null && module.has("barcodeType")) {
                JSONObject code = s.code(module);
                if (code.getDouble("quality") > 0) {
                    codes.add(code);
                }
            }
            s.lastCodes.put(name, codes);
            List<Object> result = new ArrayList<>();
            result.add((double) codes.size());
            StringBuilder text = new StringBuilder();
            for (JSONObject code : codes) {
                result.add(code.getDouble("quality"));
                result.add(code.getInt("typeCode") * 1.0);
                text.append(code.getString("data")).append('\n');
            }
            s.capture(null, text.toString().trim());
            if (Boolean.TRUE.equals(r.getParameter(1)) && !codes.isEmpty()) {
                send((String) r.getParameter(2), ((Number) r.getParameter(3)).intValue(), text.toString());
            }
            if (r.getParameterCount() > 4) {
                log(new File((String) r.getParameter(4)), name, codes);
            }
            return result.toArray();
        });
        // getbarcoderesult(name, index) -> text of that code of the last findbarcode
        m.put("getbarcoderesult", r -> {
            List<JSONObject> codes = s.lastCodes.getOrDefault((String) r.getParameter(0), List.of());
            int index = ((Number) r.getParameter(1)).intValue();
            return index >= 0 && index < codes.size() ? codes.get(index).getString("data") : "";
        });
        // exportlastcapture(directory) -> True when the last captured image was written there, named as the
        // Save Image node tells the user: prefix_YYYY-MM-DDThh-mm-ss_suffix.png
        m.put("exportlastcapture", r -> {
            if (s.lastShot == null) {
                return Boolean.FALSE;
            }
            File file = new File((String) r.getParameter(0), "capture_" + new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss_SSS").format(new Date()) + ".png");
            try {
                return ImageIO.write(SceneImages.render(s, s.lastShot, "color"), "png", file);
            } catch (IOException ex) {
                LOGGER.error("Cannot write " + file, ex);
                return Boolean.FALSE;
            }
        });
        return m;
    }

    private static double[] pose(XmlRpcRequest r, int first) {
        double[] pose = new double[6];
        for (int i = 0; i < 6; i++) {
            pose[i] = ((Number) r.getParameter(first + i)).doubleValue();
        }
        return pose;
    }

    private static Object[] boxed(double[] values) {
        Object[] boxed = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    private static JSONObject model(JSONObject set, String name) {
        JSONArray models = set.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("name").equals(name)) {
                return models.getJSONObject(i);
            }
        }
        return models.getJSONObject(0);
    }

    /** Sends the codes' text to the client's socket; a failure is only logged, as the program goes on. */
    private static void send(String address, int port, String text) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), 2000);
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ex) {
            LOGGER.error("Cannot send codes to " + address + ":" + port, ex);
        }
    }

    private static void log(File directory, String name, List<JSONObject> codes) {
        StringBuilder lines = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JSONObject code : codes) {
            lines.append(time).append(';').append(name).append(';').append(code.getString("type")).append(';').append(code.getString("data")).append('\n');
        }
        if (codes.isEmpty()) {
            lines.append(time).append(';').append(name).append(";;no code\n");
        }
        try {
            Files.write(new File(directory, "barcodes.log").toPath(), lines.toString().getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            LOGGER.error("Cannot log codes in " + directory, ex);
        }
    }
}
