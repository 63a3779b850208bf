/*
 * Collects the identities of the contributions in a Swing program tree. It walks every node below
 * the root and uses reflection to read the backend object each node holds. Only backends
 * implementing LifecycleTrackableContribution count, other nodes are skipped, and equal identities
 * collapse into one entry of the returned set.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ProgramTreeInspector {
    private static final String CONTRIBUTION_FIELD_NAME = "contribution";
    private static final String NODE_BACKEND_FIELD_NAME = "nodeBackend";

    public Set<ContributionUuid> getCurrentContributions(JTree programTree) {
        // The root must be a DefaultMutableTreeNode or the cast throws, which the polling task
        // catches and logs. The root itself is never inspected, only its descendants.
        DefaultMutableTreeNode  rootNode = (DefaultMutableTreeNode) programTree.getModel().getRoot();
        return getContributionsInSubTree(rootNode);
    }

    /**
     * A recursive depth-first walk in which each level builds its own set and merges in the
     * results of its children.
     */
    private Set<ContributionUuid> getContributionsInSubTree(TreeNode treeNode) {
        Set<ContributionUuid> contributions = new HashSet<>();
        Enumeration  treeNodeChildEnumeration = treeNode.children();
        while(treeNodeChildEnumeration.hasMoreElements()) {
            // Every child must also be a DefaultMutableTreeNode.
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) treeNodeChildEnumeration.nextElement();
            LifecycleTrackableContribution programNodeContributionFromTreeNode = getProgramNodeContributionFromTreeNode(currentNode);
            if (programNodeContributionFromTreeNode != null) {
                contributions.add(programNodeContributionFromTreeNode.getContributionUuid());
            }
            contributions.addAll(getContributionsInSubTree(currentNode));
        }
        return contributions;
    }

    // Reads the node's contribution and its backend through reflection on private fields
    private LifecycleTrackableContribution getProgramNodeContributionFromTreeNode(DefaultMutableTreeNode treeNode) {
        try {
            // getDeclaredField looks only at the node's exact class, not at its superclasses. A
            // node lacking the field throws NoSuchFieldException and yields null.
            Field treeNodeContributionField = treeNode.getClass().getDeclaredField(CONTRIBUTION_FIELD_NAME);
            treeNodeContributionField.setAccessible(true);
            Object treeNodeContributionFieldValue = treeNodeContributionField.get(treeNode);
            Field backendField = treeNodeContributionFieldValue.getClass().getDeclaredField(NODE_BACKEND_FIELD_NAME);
            backendField.setAccessible(true);
            Object backendFieldValue = backendField.get(treeNodeContributionFieldValue);
            // A null backend, or one that does not implement LifecycleTrackableContribution, also
            // yields null.
            if (backendFieldValue instanceof LifecycleTrackableContribution) {
                return (LifecycleTrackableContribution) backendFieldValue;
            }
        } catch (NoSuchFieldException e) {
            //not what we're looking for
        } catch (IllegalAccessException e) {
            //not what we're looking for
        }

        return null;
    }
}
