package com.zallador.xtools.common.quilt2abql.visitor;

/**
 * Common interface for all classes that make up the parsetree.
 */
public interface Visitable {                

    /**
     * Dispatches this visitor. All subclasses must implement this method.
     * The method determines the specific accept()-Method to be called using
     * Double Dispatch. Therefore all subclasses of an object will be called
     * the same way.
     * @param v the Visitor.
     */
    public void acceptVisitor(Visitor v);

}
