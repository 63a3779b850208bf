package com.albevan.robot.ur.polyscope.treenode;

import com.ur.urcap.api.contribution.ProgramNodeContribution;

/**
 * Supplies the contribution that GenericTreeNodeService methods take to locate a root tree node.
 */
public interface ProgramNodeContributionProvider {
    ProgramNodeContribution getContribution();
}
