package com.albevan.vision.urcap.tag.ifNode;

/**
 * This interface can be implemented by an if program node contribution.
 * 
 */
public interface FindVisualOffsetIfProgramNodeInterface {

	/**
	 * Set the contribution's ID so that the contribution can access 
	 * check for the variables created for that contribution.
	 * 
	 * @param contributionId
	 */
	public void setContributionId(int contributionId);
	
	/**
	 * Specifies the feature name of the selected visual offset, that child
	 * Apply Visual Offset program nodes should use if they don't have a selection
	 * for themselves already.
	 * 
	 * @param selectedTagFeatureName
	 */
	public void updateChildApplyNodeWithSelectedTag(String selectedTagFeatureName);
}
