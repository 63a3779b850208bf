/*
 * Rebuilds the configuration of every MoveL and MoveP node whose selected feature has a given
 * name, so that the node uses a different feature point, and counts how many nodes it rebuilt. For
 * each visited move node, visit checks the config type, a should-change helper tests the feature
 * selection, and a change helper copies the old config into a new builder, sets only the feature
 * and puts the result back on the node. Nodes with any other config type are skipped. The count
 * lives in the visitor instance, so each traversal needs its own visitor if the count is to be
 * read afterwards.
 */
package com.albevan.vision.ur;

import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.FeatureSelection;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveLMoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveNodeFeature;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MovePMoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MoveLConfigBuilder;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MovePConfigBuilder;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;

public class ChangeFeatureMoveNodeVisitor extends ProgramNodeVisitor {

   /**
    * Feature point written into each matching node.
    */
   private final FeaturePoint _featureToSet;
   /**
    * Compared with String.equals against the name of the node's current feature, so the match is
    * exact and case-sensitive.
    */
   private final String _featureToReplace;
   /**
    * Starts at zero and grows by one for each node rebuilt.
    */
   private int _numberOfNodesChanged;

   public ChangeFeatureMoveNodeVisitor(String featureToReplace, FeaturePoint featureToSet) {
      _featureToReplace = featureToReplace;
      _featureToSet = featureToSet;
      _numberOfNodesChanged = 0;
   }

   @Override
   public void visit(MoveNode programNode, int index, int depth) {

      MoveNodeConfig moveNodeConfig = programNode.getConfig();
      // Each cast below is reached only after its config type check.
      if (moveNodeConfig.getConfigType() == MoveNodeConfig.ConfigType.MOVE_L) {

         MoveLMoveNodeConfig moveLMoveNodeConfig = ((MoveLMoveNodeConfig) moveNodeConfig);

         // A node is rebuilt and counted only when its feature matches; otherwise it is left as it
         // was.
         if (shouldChangeMoveLNode(moveLMoveNodeConfig)) {
            changeMoveLNode(programNode, moveLMoveNodeConfig);
            _numberOfNodesChanged++;
         }
      } else if (moveNodeConfig.getConfigType() == MoveNodeConfig.ConfigType.MOVE_P) {
         MovePMoveNodeConfig movePMoveNodeConfig = ((MovePMoveNodeConfig) moveNodeConfig);

         if (shouldChangeMovePNode(movePMoveNodeConfig)) {
            changeMovePNode(programNode, movePMoveNodeConfig);
            _numberOfNodesChanged++;
         }
      }
   }

   public int getNumberOfNodesChanged() {
      return _numberOfNodesChanged;
   }

   private boolean shouldChangeMoveLNode(MoveLMoveNodeConfig moveLMoveNodeConfig) {

      boolean shouldBeChanged = false;
      FeatureSelection featureSelection = moveLMoveNodeConfig.getFeatureSelection();

      // Only a FEATURE selection carries a named feature. Any other selection type returns false,
      // so that node keeps its config. Example: with _featureToReplace "Plane_1", a node using
      // "Plane_1" returns true and one using "plane_1" returns false.
      if (featureSelection.getType() == FeatureSelection.SelectionType.FEATURE) {
         MoveNodeFeature moveNodeFeature = (MoveNodeFeature) featureSelection;
         shouldBeChanged = _featureToReplace.equals(moveNodeFeature.getFeature().getName());
      }
      return shouldBeChanged;
   }

   private boolean shouldChangeMovePNode(MovePMoveNodeConfig movePMoveNodeConfig) {

      boolean shouldBeChanged = false;
      FeatureSelection featureSelection = movePMoveNodeConfig.getFeatureSelection();

      if (featureSelection.getType() == FeatureSelection.SelectionType.FEATURE) {
         MoveNodeFeature moveNodeFeature = (MoveNodeFeature) featureSelection;
         shouldBeChanged = _featureToReplace.equals(moveNodeFeature.getFeature().getName());
      }
      return shouldBeChanged;
   }

   private void changeMoveLNode(MoveNode programNode, MoveLMoveNodeConfig moveLMoveNodeConfig) {
      // copyFrom keeps all existing MoveL settings, so the only change is the feature; setConfig
      // then replaces the node's config with the built one.
      MoveLConfigBuilder moveLConfigBuilder = programNode.getConfigBuilders().createMoveLConfigBuilder()
            .copyFrom(moveLMoveNodeConfig);
      moveLConfigBuilder.setFeature(_featureToSet);
      programNode.setConfig(moveLConfigBuilder.build());
   }

   private void changeMovePNode(MoveNode programNode, MovePMoveNodeConfig movePMoveNodeConfig) {
      // Same rebuild as for MoveL, using the MoveP builder.
      MovePConfigBuilder movePConfigBuilder = programNode.getConfigBuilders().createMovePConfigBuilder()
            .copyFrom(movePMoveNodeConfig);
      movePConfigBuilder.setFeature(_featureToSet);
      programNode.setConfig(movePConfigBuilder.build());
   }
}
