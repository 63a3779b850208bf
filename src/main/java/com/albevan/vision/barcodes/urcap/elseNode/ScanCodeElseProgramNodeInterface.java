/*
 * Adds two setup calls for the scan-code else node, beyond the standard contribution interface.
 */
package com.albevan.vision.barcodes.urcap.elseNode;

import com.ur.urcap.api.domain.ProgramAPI;

public interface ScanCodeElseProgramNodeInterface {

    void addInitialComment(ProgramAPI programApi);

    void setContributionId(int contributionId);

}
