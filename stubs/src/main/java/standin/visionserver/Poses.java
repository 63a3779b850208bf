// Stands in for the vision server's pose arithmetic: poses [x,y,z,rx,ry,rz] in metres and rotation vectors, as URScript's pose_trans/pose_inv.
package standin.visionserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class Poses {

    static final double[] ZERO = new double[6];

    private Poses() {
    }

    /** Row-major 3x3 rotation matrix of the rotation vector p[3..5]. */
    static double[] rot(double[] p) {
        double a = Math.sqrt(p[3] * p[3] + p[4] * p[4] + p[5] * p[5]);
        if (a < 1e-12) {
            return new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
        }
        double x = p[3] / a, y = p[4] / a, z = p[5] / a, c = Math.cos(a), s = Math.sin(a), t = 1 - c;
        return new double[] {t * x * x + c, t * x * y - s * z, t * x * z + s * y,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c};
    }

    /** Pose from a rotation matrix and a translation. */
    static double[] pose(double[] m, double x, double y, double z) {
        double cos = Math.max(-1, Math.min(1, (m[0] + m[4] + m[8] - 1) / 2));
        double a = Math.acos(cos), rx, ry, rz;
        if (a < 1e-9) {
            rx = ry = rz = 0;
        } else if (Math.PI - a < 1e-6) {
            rx = Math.sqrt(Math.max(0, (m[0] + 1) / 2));
            ry = Math.sqrt(Math.max(0, (m[4] + 1) / 2));
            rz = Math.sqrt(Math.max(0, (m[8] + 1) / 2));
            if (rx >= ry && rx >= rz) {
                ry = Math.copySign(ry, m[1]);
                rz = Math.copySign(rz, m[2]);
            } else if (ry >= rz) {
                rx = Math.copySign(rx, m[1]);
                rz = Math.copySign(rz, m[5]);
            } else {
                rx = Math.copySign(rx, m[2]);
                ry = Math.copySign(ry, m[5]);
            }
            rx *= a;
            ry *= a;
            rz *= a;
        } else {
            double s = 2 * Math.sin(a);
            rx = (m[7] - m[5]) / s * a;
            ry = (m[2] - m[6]) / s * a;
            rz = (m[3] - m[1]) / s * a;
        }
        return new double[] {x, y, z, rx, ry, rz};
    }

    static double[] mul(double[] a, double[] b) {
        double[] r = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[3 * i + j] = a[3 * i] * b[j] + a[3 * i + 1] * b[3 + j] + a[3 * i + 2] * b[6 + j];
            }
        }
        return r;
    }

    /** The point (x,y,z) of frame p expressed in p's parent frame. */
    static double[] apply(double[] p, double x, double y, double z) {
        double[] m = rot(p);
        return new double[] {p[0] + m[0] * x + m[1] * y + m[2] * z, p[1] + m[3] * x + m[4] * y + m[5] * z,
                p[2] + m[6] * x + m[7] * y + m[8] * z};
    }

    /** pose_trans(a, b). */
    static double[] trans(double[] a, double[] b) {
        double[] t = apply(a, b[0], b[1], b[2]);
        return pose(mul(rot(a), rot(b)), t[0], t[1], t[2]);
    }

    /** pose_inv(a). */
    static double[] inv(double[] a) {
        double[] m = rot(a);
        double[] mt = {m[0], m[3], m[6], m[1], m[4], m[7], m[2], m[5], m[8]};
        return pose(mt, -(mt[0] * a[0] + mt[1] * a[1] + mt[2] * a[2]), -(mt[3] * a[0] + mt[4] * a[1] + mt[5] * a[2]),
                -(mt[6] * a[0] + mt[7] * a[1] + mt[8] * a[2]));
    }

    static double[] of(double... values) {
        return values;
    }

    static double[] of(JSONArray array) {
        double[] p = new double[6];
        for (int i = 0; i < 6 && array != null && i < array.length(); i++) {
            p[i] = array.getDouble(i);
        }
        return p;
    }

    static List<Double> list(double[] values, int from, int to) {
        List<Double> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(values[i]);
        }
        return list;
    }
}
