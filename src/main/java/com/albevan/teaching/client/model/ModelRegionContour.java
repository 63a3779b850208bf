/*
 * Adds nothing to ModelRegionPolygon and carries the same vertices and thickness.
 */
package com.albevan.teaching.client.model;

public class ModelRegionContour extends ModelRegionPolygon {}
