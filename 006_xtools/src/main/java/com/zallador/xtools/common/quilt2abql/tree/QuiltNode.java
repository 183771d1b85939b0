package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitable;
import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * QuiltNode: Base class for all Quilt parse tree nodes
 */
public abstract class QuiltNode implements Visitable
{

	/**
	 * Each subclass implements this itself so visit(this) resolves against that subclass's own
	 * type.
	 */
	public abstract void acceptVisitor(Visitor visitor);

}
