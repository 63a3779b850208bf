/*
 * Unchecked error raised when no folder node matches a requested id; the message includes that id.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

public class AlbevanFolderNotFoundException extends RuntimeException
{

	public AlbevanFolderNotFoundException(String nodeId)
	{
		super(String.format("Node with id %s cannot be found", nodeId));
	}
}
