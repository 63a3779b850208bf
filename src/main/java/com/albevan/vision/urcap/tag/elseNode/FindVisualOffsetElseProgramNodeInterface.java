package com.albevan.vision.urcap.tag.elseNode;

import com.ur.urcap.api.domain.ProgramAPI;

/**
 * This interface should be implemented by an Else program node contribution.
 */
public interface FindVisualOffsetElseProgramNodeInterface {

	/**
	 * Adds an initial comment node to the else node when it is first inserted.
	 * 
	 * @param programApi
	 */
	public void addInitialComment(ProgramAPI programApi);	
	
	/**
	 * Set the contribution's ID so that the contribution can access 
	 * check for the variables created for that contribution.
	 * 
	 * @param contributionId
	 */
	public void setContributionId(int contributionId);
}
