/*
 * Callback interface that receives the score, occurrence count and position of a model search.
 */
package com.albevan.vision.notification;

import java.util.List;

public interface FindModelListener
{

	void modelFound(Number score, Number occurences, List<Double> position);

}
