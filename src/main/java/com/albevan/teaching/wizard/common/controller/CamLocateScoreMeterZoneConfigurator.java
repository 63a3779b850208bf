/*
 * Works out the red and yellow zones of one score meter from a detection threshold and sends them
 * to a shared meter view controller. The meter is addressed by the index fixed at construction.
 * configureAllZones first sets the meter's shown range to run from the red zone start to 100. It
 * then places the zone boundaries at the red zone end and at a computed yellow upper bound.
 */
package com.albevan.teaching.wizard.common.controller;

import com.albevan.robot.math.BasicMathHelper;
import com.albevan.utils.Range;
import com.albevan.vision.gui.view.meter.ScoreMeterViewController;

public class CamLocateScoreMeterZoneConfigurator {
    private static final int MAXIMUM_SCORE = 100;
    
    private static final int RED_MAX_ZONE = 10;
    
    private static final int YELLOW_MAX_ZONE = 10;
    private static final int YELLOW_MIN_ZONE = 2;
    
    private static final int MINIMUM_GOOD_THRESHOLD = 60;
    private static final int MAXIMUM_GOOD_THRESHOLD = 98;
    
    private final ScoreMeterViewController _scoreMeterViewController;
    private final int _meterIndex;
    
    public CamLocateScoreMeterZoneConfigurator(ScoreMeterViewController scoreMeterViewController, int meterIndex) {
        _scoreMeterViewController = scoreMeterViewController;
        _meterIndex = meterIndex;
    }
    
    public void configureAllZones(int threshold) {
        Range<Integer> redZoneRange = calculateRedZoneRange(threshold);
        
        // The lower end of the shown range follows the red zone start, so at most thresholds the
        // meter does not start at 0.
        _scoreMeterViewController.changeRange(_meterIndex, redZoneRange.getA(), MAXIMUM_SCORE);
        
        int yellowZoneUpperBound = calculateYellowZoneMaximumScore(
                threshold, redZoneRange.getB());
        
        _scoreMeterViewController.changeMeterZones(_meterIndex, redZoneRange.getB(), yellowZoneUpperBound);
    }
    
    /**
     * The red zone ends one below the threshold, and a zero threshold returns 0..0. Above 10, the
     * start moves down from the end by a truncated share of 10 that shrinks as the threshold
     * rises. If getLinearRatio gives threshold/100, threshold 80 gives ratio 0.2, redPortion 2 and
     * range 77..79. At 10 or below, the start stays 0.
     */
    private Range<Integer> calculateRedZoneRange(int threshold) {
        Range<Integer> range = new Range<Integer>(0, 0);
        
        if (threshold == 0) return range;
        
        range.setB(threshold - 1);
        
        if (threshold > RED_MAX_ZONE) {
            double ratio = 1.0 - BasicMathHelper.getLinearRatio(threshold, 0.0, MAXIMUM_SCORE);
            int redPortion = (int) (ratio * RED_MAX_ZONE);
            
            range.setA(range.getB() - redPortion);
        }
        
        return range;
    }
    
    /**
     * Above 98 the bound is 100, and at 60 or below it is fixed at 70. In between, the yellow
     * width goes from 10 down toward 2, assuming getLinearRatio returns (threshold-60)/38 and lerp
     * interpolates. For example, threshold 79 gives ratio 0.5 and width 6, so with red end 78 the
     * bound is 84.
     */
    private int calculateYellowZoneMaximumScore(int threshold, int redZoneMaximumScore) {
        int yellowZoneUpperBound;

        if (threshold > MAXIMUM_GOOD_THRESHOLD) {
            yellowZoneUpperBound = MAXIMUM_SCORE;
        }
        else if (threshold > MINIMUM_GOOD_THRESHOLD) {
            double ratio = 1.0 - BasicMathHelper.getLinearRatio(threshold, MINIMUM_GOOD_THRESHOLD, MAXIMUM_GOOD_THRESHOLD);
            double yellowPortion = BasicMathHelper.lerp(ratio, YELLOW_MIN_ZONE, YELLOW_MAX_ZONE);
            
            yellowZoneUpperBound = redZoneMaximumScore + (int) Math.round(yellowPortion);
        }
        else {
            yellowZoneUpperBound = MINIMUM_GOOD_THRESHOLD + RED_MAX_ZONE;
        }
        
        return yellowZoneUpperBound;
    }
}
