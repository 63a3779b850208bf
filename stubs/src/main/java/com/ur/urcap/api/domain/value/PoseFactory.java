// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

/**
 * In the URCap API, PoseFactory is an interface obtained from the value factory provider. This
 * stub is a concrete class that can be created directly, and createPose builds its own Pose, which
 * stores all six values in meters and radians.
 */
public class PoseFactory {
    public Pose createPose(double x, double y, double z, double rx, double ry, double rz, Length.Unit lengthUnit, Angle.Unit angleUnit) {
        final double[] pose = {lengthUnit.toMeters(x), lengthUnit.toMeters(y), lengthUnit.toMeters(z),
                angleUnit.toRadians(rx), angleUnit.toRadians(ry), angleUnit.toRadians(rz)};
        return new Pose() {
            public Position getPosition() {
                return new Position() {
                    public double getX(Length.Unit unit) {
                        return unit.fromMeters(pose[0]);
                    }

                    public double getY(Length.Unit unit) {
                        return unit.fromMeters(pose[1]);
                    }

                    public double getZ(Length.Unit unit) {
                        return unit.fromMeters(pose[2]);
                    }
                };
            }

            public Rotation getRotation() {
                return new Rotation() {
                    public double getRX() {
                        return pose[3];
                    }

                    public double getRY() {
                        return pose[4];
                    }

                    public double getRZ() {
                        return pose[5];
                    }

                    public double getRX(Angle.Unit unit) {
                        return unit.fromRadians(pose[3]);
                    }

                    public double getRY(Angle.Unit unit) {
                        return unit.fromRadians(pose[4]);
                    }

                    public double getRZ(Angle.Unit unit) {
                        return unit.fromRadians(pose[5]);
                    }
                };
            }

            public double[] toArray() {
                return pose.clone();
            }

            public double[] toArray(Length.Unit lengthUnit, Angle.Unit angleUnit) {
                return new double[] {lengthUnit.fromMeters(pose[0]), lengthUnit.fromMeters(pose[1]), lengthUnit.fromMeters(pose[2]),
                        angleUnit.fromRadians(pose[3]), angleUnit.fromRadians(pose[4]), angleUnit.fromRadians(pose[5])};
            }
        };
    }
}
