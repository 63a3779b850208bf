/*
 * Callbacks reporting the result of streaming in a model and of creating a 2D model shape.
 */
package com.albevan.vision.client.observer.teaching;

public interface ModelClientObserver {

	 void streamInModelOver(boolean success, int errorId, String errorMessage);

	 void model2dShapeCreated(boolean success, int errorId, String errorMessage);
}
