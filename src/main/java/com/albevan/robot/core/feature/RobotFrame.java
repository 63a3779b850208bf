package com.albevan.robot.core.feature;

/**
 * Each frame carries a fixed integer id. Ids are matched exactly, and changing them changes the
 * mapping for every caller of valueFromId.
 */
public enum RobotFrame
{
    BASE(0),
    TOOL(1),
    MOTION(2),
    TARGET(3),
    WORLD(4);

    private final int _id;

    private RobotFrame(int id)
    {
        _id = id;
    }

    /**
     * Returns a robot frame associated with id.
     *
     * @param id the id
     * @return the robot frame
     * @throws IllegalArgumentException if id is unknown
     */
    public static RobotFrame valueFromId(int id)
    {
        for (RobotFrame type : RobotFrame.values())
        {
            if (type.getId() == id)
            {
                return type;
            }
        }
        // Any id other than 0 to 4 lands here.
        throw new IllegalArgumentException(String.format("Robot frame id %s is invalid", id));
    }

    /**
     * Returns the id of the robot frame.
     *
     * @return the robot frame id
     */
    public int getId()
    {
        return _id;
    }
}
