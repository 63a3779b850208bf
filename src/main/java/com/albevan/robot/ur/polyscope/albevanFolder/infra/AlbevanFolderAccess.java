/*
 * Lets code set a folder node's id and the script text placed around its children.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

public interface AlbevanFolderAccess
{

	void setId(String id);

	void setPreChildrenScript(String script);

	void setPostChildrenScript(String script);

	String getId();
	String getTitle();
}
