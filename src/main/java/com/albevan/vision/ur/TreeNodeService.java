/*
 * Reads and edits the sub-tree under the root node of one program node contribution in the
 * ProgramModel. Each root lookup passes the field that setProgramNodeContribution sets, so that
 * setter has to run before any method that uses the root. Child searches look only at the root's
 * direct children and match a URCap node by whether it can be read as a given interface.
 * updateChildrenProgramNodes instead walks the whole sub-tree with a ChangeFeatureMoveNodeVisitor.
 */
package com.albevan.vision.ur;

import com.google.inject.Inject;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeNodeService {

   private final ProgramModel _programModel;
   /**
    * Null until setProgramNodeContribution is called, and it can be replaced later.
    */
   private ProgramNodeContribution _programNodeContribution;

   private static final Logger LOGGER = LoggerFactory.getLogger(TreeNodeService.class.getName());

   @Inject
   public TreeNodeService(ProgramModel programModel) {
      _programModel = programModel;
   }

   public int updateChildrenProgramNodes(String featureToReplace, FeaturePoint featurePointToSet) {
      // A new visitor per call keeps the returned count to this traversal only. Example: two
      // matching MoveL nodes and one matching MoveP node return 3.
      ChangeFeatureMoveNodeVisitor visitor = new ChangeFeatureMoveNodeVisitor(featureToReplace, featurePointToSet);
      getRootTreeNode().traverse(visitor);
      return visitor.getNumberOfNodesChanged();
   }

   public <T> T getChildProgramNodeAsInterface(Class<T> urCapProgramNodeInterface){
      try {
         // getChildProgramNode dereferences getChildNode's result, which is null when no child
         // matches. The NullPointerException that follows is caught below, and the method returns
         // null.
         URCapProgramNode programNode = (URCapProgramNode) getChildProgramNode(urCapProgramNodeInterface);
         return programNode.getAs(urCapProgramNodeInterface);
      } catch (NullPointerException exception) {
         return null;
      }
   }

   public void setProgramNodeContribution(ProgramNodeContribution contribution) {
      _programNodeContribution = contribution;
   }

   public void lockChildSequence(boolean lockChildSequence) {
      _programModel.getRootTreeNode(_programNodeContribution).setChildSequenceLocked(lockChildSequence);
   }

   /**
    * Checks if node is added to tree structure with given contribution creator.
    *
    * @param ProgramNodeAccessClass access class of given contribution
    * @return true if node is added to tree structure
    */
   public boolean isNodeInTreeNode(Class<?> ProgramNodeAccessClass) {
      boolean isNodeInTreeNode = false;
      for (TreeNode treeNode : getRootDirectChildrenTreeNode()) {
         ProgramNode programNode = treeNode.getProgramNode();
         // Children that are not URCap nodes are ignored. Once a match is found, later children
         // skip the check, so the result stays true.
         if (programNode instanceof URCapProgramNode && !isNodeInTreeNode) {
            isNodeInTreeNode = ((URCapProgramNode) programNode).canGetAs(ProgramNodeAccessClass);
         }
      }
      return isNodeInTreeNode;
   }

   public TreeNode getChildNode(Class<?> urCapProgramNodeInterface) {
      TreeNode childNode = null;
      for (TreeNode treeNode : getRootDirectChildrenTreeNode()) {
         try {
            // A child that is not a URCap node fails this cast. The error is logged and the loop
            // goes on to the next child. The first matching child wins.
            URCapProgramNode urCapProgramNode = (URCapProgramNode) treeNode.getProgramNode();
            if (urCapProgramNode.canGetAs(urCapProgramNodeInterface)) {
               childNode = treeNode;
               break;
            }
         } catch (ClassCastException classCastException) {
            LOGGER.error(classCastException.getMessage());
         }
      }
      return childNode;
   }

   public ProgramNode getChildProgramNode(Class<?> urCapProgramNodeInterface) {
      // Throws a NullPointerException when getChildNode finds no match.
      return getChildNode(urCapProgramNodeInterface).getProgramNode();
   }

   public TreeNode addChildProgramNodeFromServiceAndReturnChildTreeNode(Class<? extends URCapProgramNodeService> programNodeService) throws TreeStructureException {
      URCapProgramNode urcapProgramNode = createURCapProgramNodeFromService(programNodeService);
      // Returns the tree node that addChild creates for the new URCap node.
      return getRootTreeNode().addChild(urcapProgramNode);
   }

   public TreeNode addCommentNode(String commentNodeText) throws TreeStructureException {
      CommentNode commentNode = _programModel.getProgramNodeFactory().createCommentNode();
      commentNode.setComment(commentNodeText);
      return getRootTreeNode().addChild(commentNode);
   }

   public void insertChildBefore(TreeNode treeNode, Class<? extends URCapProgramNodeService> programNodeService) throws TreeStructureException {
      URCapProgramNode urcapProgramNode = getProgramNodeFactory().createURCapProgramNode(programNodeService);
      // Places the new node just before the given tree node under the root.
      getRootTreeNode().insertChildBefore(treeNode, urcapProgramNode);
   }

   public TreeNode getRootTreeNode() {
      return _programModel.getRootTreeNode(_programNodeContribution);
   }

   public List<TreeNode> getRootDirectChildrenTreeNode() {
      return getRootTreeNode().getChildren();
   }

   public List<URCapProgramNode> getRootDirectChildrenUrCapProgramNodes() {
      List<URCapProgramNode> rootChildrenUrCapProgramNodeList = new ArrayList<URCapProgramNode>();
      for (TreeNode treeNode : getRootDirectChildrenTreeNode()) {
         // Nodes of other kinds, such as comment nodes, are left out, and the children keep their
         // order.
         if (treeNode.getProgramNode() instanceof URCapProgramNode) {
            rootChildrenUrCapProgramNodeList.add((URCapProgramNode) treeNode.getProgramNode());
         }
      }
      return rootChildrenUrCapProgramNodeList;
   }

   public URCapProgramNode createURCapProgramNodeFromService(Class<? extends URCapProgramNodeService> programNodeServiceClass) {
      return getProgramNodeFactory().createURCapProgramNode(programNodeServiceClass);
   }

   private ProgramNodeFactory getProgramNodeFactory() {
      return _programModel.getProgramNodeFactory();
   }
}
