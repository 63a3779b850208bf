/*
 * Checked signal that the recursive program tree search found no match.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

class ProgramTreeNotFoundException extends Exception {
}
