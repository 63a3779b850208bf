// Stands in for the robot controller's kinematics: pose algebra and the forward/inverse kinematics of a 6-axis arm.
package standin.robot;

/**
 * Poses are [x, y, z, rx, ry, rz] (metres, rotation vector in radians), as URScript writes them. The arm
 * is a common 6-axis collaborative arm of the 5 kg class, given by its standard DH parameters.
 */
final class Kinematics {

    private static final double[] D = {0.1625, 0, 0, 0.1333, 0.0997, 0.0996};
    private static final double[] A = {0, -0.425, -0.3922, 0, 0, 0};
    private static final double[] ALPHA = {Math.PI / 2, 0, 0, Math.PI / 2, -Math.PI / 2, 0};
    /** Start configurations tried after the one asked for, so that far targets are reached too. */
    private static final double[][] SEEDS = {{0, -1.57, 1.57, -1.57, -1.57, 0}, {0, -1.57, -1.57, -1.57, 1.57, 0},
            {3.14, -1.57, 1.57, -1.57, -1.57, 0}, {0, -0.8, 1.57, 0, 1.57, 0}, {1.57, -2.3, -1.57, 0.8, -1.57, 0}};
    private static final double TOLERANCE = 1e-10;
    private static final double STEP = 1e-7;

    private Kinematics() {
    }

    static double[] poseTrans(double[] a, double[] b) {
        return pose(multiply(matrix(a), matrix(b)));
    }

    static double[] poseInv(double[] p) {
        double[][] m = matrix(p);
        double[][] inverse = new double[4][4];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                inverse[i][j] = m[j][i];
            }
        }
        for (int i = 0; i < 3; i++) {
            inverse[i][3] = -(inverse[i][0] * m[0][3] + inverse[i][1] * m[1][3] + inverse[i][2] * m[2][3]);
        }
        inverse[3][3] = 1;
        return pose(inverse);
    }

    /** Flange pose of the given joint positions. */
    static double[] forward(double[] joints) {
        return pose(flange(joints));
    }

    /**
     * Joint positions that put the flange at the given pose, the solution found from near first (each joint
     * within half a turn of near); null when no configuration reaches the pose.
     */
    static double[] inverse(double[] flangePose, double[] near) {
        double[][] target = matrix(flangePose);
        for (int s = -1; s < SEEDS.length; s++) {
            double[] joints = solve(target, (s < 0 ? near : SEEDS[s]).clone());
            if (joints != null) {
                for (int i = 0; i < 6; i++) {
                    joints[i] = near[i] + Math.IEEEremainder(joints[i] - near[i], 2 * Math.PI);
                }
                return joints;
            }
        }
        return null;
    }

    /** Damped Newton iterations on the pose error, with a numeric Jacobian; null if they do not converge. */
    private static double[] solve(double[][] target, double[] joints) {
        for (int iteration = 0; iteration < 200; iteration++) {
            double[] error = error(target, joints);
            if (dot(error, error) < TOLERANCE * TOLERANCE) {
                return joints;
            }
            double[][] jacobian = new double[6][];
            for (int c = 0; c < 6; c++) {
                double[] moved = joints.clone();
                moved[c] += STEP;
                jacobian[c] = error(target, moved);
                for (int r = 0; r < 6; r++) {
                    jacobian[c][r] = (jacobian[c][r] - error[r]) / STEP;
                }
            }
            // (JtJ + damping) dq = -Jt e, J stored by columns
            double[][] system = new double[6][7];
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 6; c++) {
                    system[r][c] = dot(jacobian[r], jacobian[c]) + (r == c ? 1e-9 : 0);
                }
                system[r][6] = -dot(jacobian[r], error);
            }
            double[] delta = gauss(system);
            double largest = 0;
            for (double d : delta) {
                largest = Math.max(largest, Math.abs(d));
            }
            for (int i = 0; i < 6; i++) {
                joints[i] += delta[i] * Math.min(1, 0.5 / largest);
            }
        }
        return null;
    }

    /** Position difference and rotation (as a rotation vector) that take the flange of joints to target. */
    private static double[] error(double[][] target, double[] joints) {
        double[][] flange = flange(joints);
        double[][] rotation = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    rotation[i][j] += target[i][k] * flange[j][k];
                }
            }
        }
        double[] r = rotationVector(rotation);
        return new double[]{target[0][3] - flange[0][3], target[1][3] - flange[1][3], target[2][3] - flange[2][3], r[0], r[1], r[2]};
    }

    private static double[][] flange(double[] joints) {
        double[][] t = matrix(new double[6]);
        for (int i = 0; i < 6; i++) {
            double c = Math.cos(joints[i]), s = Math.sin(joints[i]), ca = Math.cos(ALPHA[i]), sa = Math.sin(ALPHA[i]);
            t = multiply(t, new double[][]{{c, -s * ca, s * sa, A[i] * c}, {s, c * ca, -c * sa, A[i] * s}, {0, sa, ca, D[i]}, {0, 0, 0, 1}});
        }
        return t;
    }

    private static double[][] matrix(double[] pose) {
        double angle = Math.sqrt(pose[3] * pose[3] + pose[4] * pose[4] + pose[5] * pose[5]);
        double x = angle == 0 ? 0 : pose[3] / angle, y = angle == 0 ? 0 : pose[4] / angle, z = angle == 0 ? 0 : pose[5] / angle;
        double c = Math.cos(angle), s = Math.sin(angle), v = 1 - c;
        return new double[][]{{x * x * v + c, x * y * v - z * s, x * z * v + y * s, pose[0]},
                {x * y * v + z * s, y * y * v + c, y * z * v - x * s, pose[1]},
                {x * z * v - y * s, y * z * v + x * s, z * z * v + c, pose[2]}, {0, 0, 0, 1}};
    }

    private static double[] pose(double[][] m) {
        double[] r = rotationVector(m);
        return new double[]{m[0][3], m[1][3], m[2][3], r[0], r[1], r[2]};
    }

    /** Through the unit quaternion of the rotation, which stays well defined near half a turn. */
    private static double[] rotationVector(double[][] m) {
        double trace = m[0][0] + m[1][1] + m[2][2];
        double w, x, y, z, s;
        if (trace > 0) {
            s = 2 * Math.sqrt(trace + 1);
            w = s / 4; x = (m[2][1] - m[1][2]) / s; y = (m[0][2] - m[2][0]) / s; z = (m[1][0] - m[0][1]) / s;
        } else if (m[0][0] > m[1][1] && m[0][0] > m[2][2]) {
            s = 2 * Math.sqrt(1 + m[0][0] - m[1][1] - m[2][2]);
            w = (m[2][1] - m[1][2]) / s; x = s / 4; y = (m[0][1] + m[1][0]) / s; z = (m[0][2] + m[2][0]) / s;
        } else if (m[1][1] > m[2][2]) {
            s = 2 * Math.sqrt(1 + m[1][1] - m[0][0] - m[2][2]);
            w = (m[0][2] - m[2][0]) / s; x = (m[0][1] + m[1][0]) / s; y = s / 4; z = (m[1][2] + m[2][1]) / s;
        } else {
            s = 2 * Math.sqrt(1 + m[2][2] - m[0][0] - m[1][1]);
            w = (m[1][0] - m[0][1]) / s; x = (m[0][2] + m[2][0]) / s; y = (m[1][2] + m[2][1]) / s; z = s / 4;
        }
        double sine = Math.sqrt(x * x + y * y + z * z);
        double sign = w < 0 ? -1 : 1;
        double f = sine < 1e-15 ? 2 * sign : 2 * Math.atan2(sine, Math.abs(w)) * sign / sine;
        return new double[]{x * f, y * f, z * f};
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] c = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    c[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return c;
    }

    private static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum;
    }

    /** Solves the 6x6 system held in the first six columns, right-hand side in the last, with partial pivoting. */
    private static double[] gauss(double[][] m) {
        for (int c = 0; c < 6; c++) {
            int pivot = c;
            for (int r = c + 1; r < 6; r++) {
                pivot = Math.abs(m[r][c]) > Math.abs(m[pivot][c]) ? r : pivot;
            }
            double[] row = m[c]; m[c] = m[pivot]; m[pivot] = row;
            for (int r = 0; r < 6; r++) {
                double f = r == c ? 0 : m[r][c] / m[c][c];
                for (int k = c; k < 7; k++) {
                    m[r][k] -= f * m[c][k];
                }
            }
        }
        double[] x = new double[6];
        for (int r = 0; r < 6; r++) {
            x[r] = m[r][6] / m[r][r];
        }
        return x;
    }
}
