package com.zallador.xtools.common.xquery2abql.visitor;

/**
 * Visitable nodes can be accepted by a visitor.
 */
public interface Visitable
{
    /**
     * The printers walk the tree only through this call, passing themselves or a nested printer.
     */
    public void acceptVisitor(Visitor visitor);
}
