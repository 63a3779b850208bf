/*
 * Calls the owning code makes on an else-branch node: add a comment child, store an id, and set
 * the script condition.
 */
package com.albevan.vision.saveImage.elseNode;

import com.ur.urcap.api.domain.ProgramAPI;

public interface SaveImageElseProgramNodeInterface
{
    void addInitialComment(ProgramAPI programApi);

    void setContributionId(int contributionId);

    void setConditionString(String conditionString);
}
