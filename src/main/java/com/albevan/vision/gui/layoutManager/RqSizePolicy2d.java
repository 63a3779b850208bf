/*
 * Pairs a horizontal and a vertical RqSizePolicy1d with a flag for keeping the aspect ratio.
 * HorizontalBoxLayout reads that flag when deciding whether to shrink one side of a child.
 * Constructors that take Policy values build new 1d objects, while the one that takes 1d objects
 * stores the references it is given.
 */
package com.albevan.vision.gui.layoutManager;

public class RqSizePolicy2d implements RqSizePolicy
{
    //~ static initializers
    public static final RqSizePolicy2d DEFAULT_SIZE_POLICY_2D = new RqSizePolicy2d(RqSizePolicy1d.DEFAULT_SIZE_POLICY_1D,
            RqSizePolicy1d.DEFAULT_SIZE_POLICY_1D);
    /**
     * Each shared constant uses the same 1d instance for both axes. A change to one axis's policy
     * or weight through these objects therefore also changes the other axis.
     */
    public static final RqSizePolicy2d SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D =
            new RqSizePolicy2d(RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D,
                    RqSizePolicy1d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D);

    public static final RqSizePolicy2d SIMPLE_PREFERRED_EXPANDING_SIZE_POLICY_2D =
            new RqSizePolicy2d(RqSizePolicy1d.SIMPLE_PREFERRED_EXPANDING_SIZE_POLICY_1D,
                    RqSizePolicy1d.SIMPLE_PREFERRED_EXPANDING_SIZE_POLICY_1D);

    public static final RqSizePolicy2d SIMPLE_PREFERRED_SHRINKING_SIZE_POLICY_2D =
            new RqSizePolicy2d(RqSizePolicy1d.SIMPLE_PREFERRED_SHRINKING_SIZE_POLICY_1D,
                    RqSizePolicy1d.SIMPLE_PREFERRED_SHRINKING_SIZE_POLICY_1D);

    //~ instance variables
    private RqSizePolicy1d _horizontalSizePolicy;
    private RqSizePolicy1d _verticalSizePolicy;

    /**
     * Starts false in every constructor; only setPreservingAspectRatio or the factory below turns
     * it on.
     */
    private boolean _preservingAspectRatio;

    /**
     * Both axes get DEFAULT_WEIGHT.
     */
    public RqSizePolicy2d(Policy horizontalPolicy, Policy verticalPolicy)
    {
        this(horizontalPolicy, verticalPolicy, DEFAULT_WEIGHT, DEFAULT_WEIGHT);
    }

    public RqSizePolicy2d(Policy horizontalPolicy, Policy verticalPolicy,
                          int horizontalWeight, int verticalWeight)
    {
        this(new RqSizePolicy1d(horizontalPolicy, horizontalWeight),
             new RqSizePolicy1d(verticalPolicy, verticalWeight));
    }

    /**
     * The given objects are stored as references, so later changes to them show through this
     * policy and any other holder.
     */
    public RqSizePolicy2d(RqSizePolicy1d horizontalSizePolicy,
                          RqSizePolicy1d verticalSizePolicy)
    {
        _horizontalSizePolicy = horizontalSizePolicy;
        _verticalSizePolicy = verticalSizePolicy;
        _preservingAspectRatio = false;
    }

    public RqSizePolicy1d getHorizontalSizePolicy()
    {
        return _horizontalSizePolicy;
    }
    public RqSizePolicy1d getVerticalSizePolicy()
    {
        return _verticalSizePolicy;
    }

    public void setHorizontalSizePolicy(RqSizePolicy1d horizontalSizePolicy)
    {
        _horizontalSizePolicy = horizontalSizePolicy;
    }
    public void setVerticalSizePolicy(RqSizePolicy1d verticalSizePolicy)
    {
        _verticalSizePolicy = verticalSizePolicy;
    }


    public void setPreservingAspectRatio(boolean preservingAspectRatio)
    {
        _preservingAspectRatio = preservingAspectRatio;
    }


    public boolean isPreservingAspectRatio()
    {
        return _preservingAspectRatio;
    }

    /**
     * Returns a new, unshared policy that stretches and shrinks on both axes and keeps the aspect
     * ratio.
     */
    public static RqSizePolicy2d createExpandingWithAspectRatioSizePolicy2d()
    {
        RqSizePolicy2d  sizePolicy2d =  new RqSizePolicy2d(
                                        Policy.EXPANDING_SHRINKING,
                                        Policy.EXPANDING_SHRINKING);
        sizePolicy2d.setPreservingAspectRatio(true);
        return sizePolicy2d;
    }
}
