package com.albevan.vision.installer;

import java.util.List;

/**
 * Interface defining a callback for a result operation
 */
public interface Feedback<PossibleFeedback>{	
    /**
     * Receives a whole batch of interpreted results in one call.
     */
    public void onResult(List<PossibleFeedback> result);
}
