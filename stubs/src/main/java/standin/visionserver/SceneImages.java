// Stands in for the vision server camera's pictures: camera images, thumbnails and masks drawn from the simulated scene.
package standin.visionserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class SceneImages {

    private SceneImages() {
    }

    /** One capture: the outlines the camera saw, the annotation boxes and text, and the camera settings it used. */
    static final class Shot {
        final List<Shape> shapes;
        final List<Rectangle2D> boxes;
        final String text;
        final JSONObject settings;

        Shot(List<Shape> shapes, List<Rectangle2D> boxes, String text, JSONObject settings) {
            this.shapes = shapes;
            this.boxes = boxes == null ? new ArrayList<>() : boxes;
            this.text = text;
            this.settings = new JSONObject(settings.toString());
        }
    }

    /**
     * The image of a shot as the given type ("color", "edges", "magnitude", "palette", "intensity",
     * "annotations", "undistorted..."): objects filled on the work plane, or their edges only, the
     * type written in a corner, brightness following exposure and brightness settings, cropped to
     * the zoom region.
     */
    static BufferedImage render(VisionServerState s, Shot shot, String type) {
        BufferedImage image = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        String kind = type.toLowerCase().replace("undistorted", "");
        boolean edges = kind.equals("edges") || kind.equals("magnitude");
        double gain = shot.settings.getInt("exposure") / 156.0 * shot.settings.getInt("brightness") / 128.0;
        g.setColor(edges ? Color.BLACK : shade(new Color(90, 96, 104), gain));
        g.fillRect(0, 0, s.width, s.height);
        Color[] palette = {Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < shot.shapes.size(); i++) {
            Shape shape = shot.shapes.get(i);
            if (edges) {
                g.setStroke(new BasicStroke(kind.equals("magnitude") ? 3 : 1));
                g.setColor(kind.equals("magnitude") ? Color.GRAY : Color.WHITE);
                g.draw(shape);
            } else {
                Color fill = kind.equals("palette") ? palette[i % palette.length] : kind.equals("intensity") ? Color.LIGHT_GRAY : new Color(220, 200, 150);
                g.setColor(shade(fill, gain));
                g.fill(shape);
            }
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        if (kind.equals("annotations")) {
            g.setColor(Color.GREEN);
            g.setStroke(new BasicStroke(2));
            for (Rectangle2D box : shot.boxes) {
                g.draw(box);
            }
            if (shot.text != null) {
                g.drawString(shot.text, 8, s.height - 10);
            }
        }
        g.setColor(Color.WHITE);
        g.drawString(type, 8, 18);
        g.dispose();
        if (s.zoom == null) {
            return image;
        }
        BufferedImage zoomed = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D z = zoomed.createGraphics();
        Rectangle2D r = s.zoom;
        z.drawImage(image, 0, 0, s.width, s.height, (int) r.getX(), (int) r.getY(), (int) r.getMaxX(), (int) r.getMaxY(), null);
        z.dispose();
        return zoomed;
    }

    private static Color shade(Color color, double gain) {
        return new Color(Math.min(255, (int) (color.getRed() * gain)), Math.min(255, (int) (color.getGreen() * gain)),
                Math.min(255, (int) (color.getBlue() * gain)));
    }

    static byte[] encode(BufferedImage image, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }

    static String base64Png(BufferedImage image) {
        return Base64.getEncoder().encodeToString(encode(image, "png"));
    }

    /** Outline polygons (metres) as an image path, pixelsPerMetre, turned by angle radians, centred in a w x h image. */
    private static Path2D outline(JSONArray polygons, double pixelsPerMetre, double angle, int w, int h) {
        Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        for (int p = 0; p < polygons.length(); p++) {
            JSONArray polygon = polygons.getJSONArray(p);
            for (int i = 0; i < polygon.length(); i++) {
                double x = polygon.getJSONArray(i).getDouble(0), y = polygon.getJSONArray(i).getDouble(1);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.closePath();
        }
        AffineTransform transform = AffineTransform.getTranslateInstance(w / 2.0, h / 2.0);
        transform.rotate(angle);
        transform.scale(pixelsPerMetre, pixelsPerMetre);
        return (Path2D) path.createTransformedShape(transform);
    }

    /** The model's outline, filled on white, fitted in a 160 x 120 picture. */
    static String thumbnail(JSONObject model) {
        Rectangle2D extent = outline(model.getJSONArray("outline"), 1, 0, 0, 0).getBounds2D();
        double scale = 0.8 * Math.min(160 / Math.max(extent.getWidth(), 1e-6), 120 / Math.max(extent.getHeight(), 1e-6));
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(new Color(60, 60, 60));
        g.fill(outline(model.getJSONArray("outline"), scale, 0, 160, 120));
        g.dispose();
        return base64Png(image);
    }

    /**
     * Colour validator mask (the model's area) or, with clearance > 0, collision mask (the clearance
     * band around the model), for the model seen pixelsPerMetre large, turned by angle and centred at
     * the given image point: an overlay of the displayed image (zoom region included), transparent
     * elsewhere, that the plug-in lays on the image from its top-left corner.
     */
    static String mask(VisionServerState s, JSONObject model, double pixelsPerMetre, double angle, int clearance, Point2D centre) {
        Rectangle2D view = s.zoom != null ? s.zoom : new Rectangle2D.Double(0, 0, s.width, s.height);
        AffineTransform place = AffineTransform.getScaleInstance(s.width / view.getWidth(), s.height / view.getHeight());
        place.translate(centre.getX() - view.getX(), centre.getY() - view.getY());
        Path2D shape = outline(model.getJSONArray("outline"), pixelsPerMetre, angle, 0, 0);
        Area area = new Area(shape);
        if (clearance > 0) {
            Rectangle2D box = shape.getBounds2D();
            area = new Area(new Rectangle2D.Double(box.getX() - clearance, box.getY() - clearance, box.getWidth() + 2 * clearance,
                    box.getHeight() + 2 * clearance));
            area.subtract(new Area(shape));
        }
        BufferedImage image = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0, 255, 0, 128));
        g.fill(place.createTransformedShape(area));
        g.dispose();
        return base64Png(image);
    }
}
