/*
 * Lets other code add a starting comment and set the checked job id.
 */
package com.albevan.vision.urcap.impl.ElseNode;

import com.ur.urcap.api.domain.ProgramAPI;

public interface VisionLocateElseProgramNodeInterface
{
    void addInitialComment(ProgramAPI programApi);

    void setContributionId(int contributionId);
}
