package com.albevan.vision.gui.wizard.service;

/*
 * Exception occurring when connecting with camera
 */
public class CameraConnectionException extends Exception {
}
