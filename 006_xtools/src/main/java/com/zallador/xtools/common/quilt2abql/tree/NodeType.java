package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * NodeType: Immutable singleton objects with static field for TEXT, COMMENT, PROCESSING_INSTRUCTION and NODE. 
 */
public class NodeType extends QuiltNode
{

	public static final NodeType NODE = new NodeType();

	public static final NodeType TEXT = new NodeType();

	public static final NodeType COMMENT = new NodeType();

	public static final NodeType PROCESSING_INSTRUCTION = new NodeType();

	/**
	 * Private so only the four constants exist; compare node types by reference, e.g. type ==
	 * NodeType.TEXT.
	 */
	private NodeType()
	{
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
