/*
 * Appends if, else-if and else program nodes under a parent tree node and returns the newly added
 * child, so callers can attach a branch body to it. A condition comes either from a single global
 * variable, found or created by name, or from an expression string, and both are built through
 * UrExpressionProvider. Each method turns checked API failures into AddNodeException. Because
 * insertion is the last step, no node is added when building its condition fails.
 */
package com.albevan.robot.ur.polyscope.IfElseNode;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.albevan.robot.ur.polyscope.UrExpressionProvider;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.ElseIfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.IfNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.value.expression.Expression;
import com.ur.urcap.api.domain.value.expression.InvalidExpressionException;
import com.ur.urcap.api.domain.variable.VariableException;

public class IfElseNodeService {
	private final ProgramNodeFactory _programNodeFactory;
	private final UrExpressionProvider _urExpressionProvider;

	@Inject
	public IfElseNodeService(
		ProgramNodeFactory programNodeFactory,
		UrExpressionProvider urExpressionProvider
	) {
		_programNodeFactory = programNodeFactory;
		_urExpressionProvider = urExpressionProvider;
	}

	/**
	 * The condition is the bare variable reference and nothing else. An unknown name creates a new
	 * global variable instead of failing.
	 */
	public TreeNode addIfVariableNode(TreeNode parentNode, String variableName)
		throws AddNodeException
	{
		IfNode ifNode = _programNodeFactory.createIfNode();
		try {
			Expression variableExpression = _urExpressionProvider.getVariableExpression(variableName);
			ifNode.setExpression(variableExpression);
			// The returned tree node wraps the new if node, and it is the handle for adding nodes
			// beneath it.
			return parentNode.addChild(ifNode);
		}
		catch (VariableException variableException) {
			throw new AddNodeException(variableException);
		}
		catch (InvalidExpressionException expressionException) {
			throw new AddNodeException(expressionException);
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}

	/**
	 * Mirrors addIfVariableNode with an else-if node. Any limit on where it may sit in the tree is
	 * enforced by addChild, and its TreeStructureException becomes AddNodeException.
	 */
	public TreeNode addElseIfVariableNode(TreeNode parentNode, String variableName)
		throws AddNodeException
	{
		ElseIfNode elseIfNode = _programNodeFactory.createElseIfNode();
		try {
			Expression variableExpression = _urExpressionProvider.getVariableExpression(variableName);
			elseIfNode.setExpression(variableExpression);
			return parentNode.addChild(elseIfNode);
		}
		catch (VariableException variableException) {
			throw new AddNodeException(variableException);
		}
		catch (InvalidExpressionException expressionException) {
			throw new AddNodeException(expressionException);
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}

	/**
	 * An else node has no condition, so only the tree insertion can fail here.
	 */
	public TreeNode addElseNode(TreeNode parentNode) throws AddNodeException {
		try {
			return parentNode.addChild(_programNodeFactory.createElseNode());
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}

	/**
	 * The string is passed to the expression builder as it is. A string the builder cannot accept
	 * surfaces as InvalidExpressionException, wrapped in AddNodeException.
	 */
	public TreeNode addIfExpressionNode(TreeNode parentNode, String numberExpressionString)
		throws AddNodeException
	{
		IfNode ifNode = _programNodeFactory.createIfNode();
		try {
			Expression expression = _urExpressionProvider.getExpressionFromString(numberExpressionString);
			ifNode.setExpression(expression);
			return parentNode.addChild(ifNode);
		}
		catch (InvalidExpressionException expressionException) {
			throw new AddNodeException(expressionException);
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}

	/**
	 * Expression counterpart of addElseIfVariableNode. It does no variable lookup, so unlike the
	 * variable variants it cannot raise VariableException.
	 */
	public TreeNode addElseIfExpressionNode(TreeNode parentNode, String numberExpressionString)
			throws AddNodeException
	{
		ElseIfNode elseIfNode = _programNodeFactory.createElseIfNode();
		try {
			Expression expression = _urExpressionProvider.getExpressionFromString(numberExpressionString);
			elseIfNode.setExpression(expression);
			return parentNode.addChild(elseIfNode);
		}
		catch (InvalidExpressionException expressionException) {
			throw new AddNodeException(expressionException);
		}
		catch (TreeStructureException treeException) {
			throw new AddNodeException(treeException);
		}
	}
}
