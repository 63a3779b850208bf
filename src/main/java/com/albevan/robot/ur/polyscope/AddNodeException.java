/*
 * Checked exception that carries any failure raised while adding a program node to a tree.
 */
package com.albevan.robot.ur.polyscope;

public class AddNodeException extends Exception {

	public AddNodeException(Exception e) {
		super(e);
	}

	public AddNodeException(String message) {
		super(message);
	}

}
