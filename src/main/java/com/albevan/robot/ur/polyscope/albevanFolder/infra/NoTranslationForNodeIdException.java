/*
 * Checked signal that a folder id has no usable translated title.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

public class NoTranslationForNodeIdException extends Exception
{

}
