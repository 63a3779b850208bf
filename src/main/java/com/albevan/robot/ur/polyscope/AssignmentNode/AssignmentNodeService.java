/*
 * Builds an assignment program node that sets a global variable to an expression parsed from a
 * string, then appends it under a given tree node. The variable comes from VariableProvider and
 * the expression from UrExpressionProvider. Checked API failures from either of them, or from the
 * tree, are rethrown as AddNodeException.
 */
package com.albevan.robot.ur.polyscope.AssignmentNode;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.albevan.robot.ur.polyscope.UrExpressionProvider;
import com.albevan.robot.ur.polyscope.VariableProvider;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.AssignmentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.assignmentnode.AssignmentNodeConfig;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.value.expression.InvalidExpressionException;
import com.ur.urcap.api.domain.variable.VariableException;

public class AssignmentNodeService {
	private final ProgramNodeFactory _programNodeFactory;
	private final VariableProvider _variableProvider;
	private final UrExpressionProvider _urExpressionProvider;

	@Inject
	public AssignmentNodeService(
		ProgramNodeFactory programNodeFactory,
		VariableProvider variableProvider,
		UrExpressionProvider urExpressionProvider
	) {
		_programNodeFactory = programNodeFactory;
		_variableProvider = variableProvider;
		_urExpressionProvider = urExpressionProvider;
	}

	/**
	 * Adding to the parent is the last step, so if resolving the variable or the expression fails,
	 * the node is dropped and the parent tree stays unchanged.
	 */
	public void addNode(TreeNode parentNode, String globalVariableName, String numberExpressionString)
		throws AddNodeException {

		AssignmentNode assignmentNode = _programNodeFactory.createAssignmentNode();
		try {
			// A name with no matching global variable gives a newly created variable, not an
			// error, so a mistyped name silently introduces a new global.
			AssignmentNodeConfig assignmentNodeConfig = assignmentNode
				.getConfigFactory()
				.createExpressionConfig(
					_variableProvider.getGlobalVariableWithName(globalVariableName),
					_urExpressionProvider.getExpressionFromString(numberExpressionString)
				);

			assignmentNode.setConfig(assignmentNodeConfig);
			// The config is set before insertion, so the child enters the tree already configured.
			parentNode.addChild(assignmentNode);
		}
		catch (InvalidExpressionException expressionException) {
			throw new AddNodeException(expressionException);
		}
		catch (VariableException variableException) {
			throw new AddNodeException(variableException);
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}
}
