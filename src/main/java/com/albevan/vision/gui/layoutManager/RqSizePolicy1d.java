/*
 * Holds one axis's sizing policy and weight, and reports whether that axis may stretch and how
 * much weight it adds to stretching.
 */
package com.albevan.vision.gui.layoutManager;

public class RqSizePolicy1d implements RqSizePolicy
{

    /**
     * These shared instances all start with DEFAULT_WEIGHT. setPolicy and setWeight change them in
     * place, so a change to one reaches every holder of that instance.
     */
    public static final RqSizePolicy1d DEFAULT_SIZE_POLICY_1D = new RqSizePolicy1d(Policy.FIXED);
    public static final RqSizePolicy1d SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_1D = new RqSizePolicy1d(Policy.EXPANDING_SHRINKING);
    public static final RqSizePolicy1d SIMPLE_PREFERRED_EXPANDING_SIZE_POLICY_1D = new RqSizePolicy1d(Policy.PREFERRED_EXPANDING);
    public static final RqSizePolicy1d SIMPLE_PREFERRED_SHRINKING_SIZE_POLICY_1D = new RqSizePolicy1d(Policy.PREFERRED_SHRINKING);

    private Policy _policy;
    private int _weight;

    public RqSizePolicy1d(Policy policy)
    {
        this(policy,DEFAULT_WEIGHT);
    }

    public RqSizePolicy1d(Policy policy, int weight)
    {
        _policy = policy;
        _weight = weight;
    }

    public Policy getPolicy()
    {
        return _policy;
    }

    public void setPolicy(Policy policy)
    {
        _policy = policy;
    }

    public int getWeight()
    {
        return _weight;
    }

    /**
     * Zero and negative weights are ignored and the old value kept; the constructor applies no
     * such check.
     */
    public void setWeight(int weight)
    {
        if(weight >0)
        _weight = weight;
    }


    public boolean isAllowingStretching()
    {
        boolean allowStretching;
        switch (getPolicy())
        {
        case FIXED:
            allowStretching = false;
            break;
        case PREFERRED_SHRINKING:
        case EXPANDING_SHRINKING:
        case PREFERRED_EXPANDING:
            allowStretching = true;
            break;
        default:
            throw new IllegalArgumentException("Unsupported size policy");
        }

        return allowStretching;
    }

    /**
     * Returns the weight that counts toward stretching: 0 for FIXED and the stored weight for the
     * other three policies.
     */
    public int getWeightInAccordanceWithPolicy()
    {
        int weight=0;
        if(isAllowingStretching())
        {
            weight=getWeight();
        }
        return weight;
    }

}
