package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree node for a function call: a required function name plus argument expressions, kept in the
 * order they were added.
 */
public class FunctionCall extends QuiltNode {
    private QuiltNode functionName;

    private List exprList;

    public FunctionCall(QuiltNode functionName) {
        if (functionName == null)
            throw new NullPointerException("The function name must not be null!");
        this.functionName = functionName;
        // The argument list starts empty, so a call with no arguments needs no add calls at all.
        exprList = new ArrayList();
    }

    public void add(QuiltNode expr) {
        if (expr == null)
            throw new NullPointerException("The parameter must not be null!");
        exprList.add(expr);
    }

    public QuiltNode getFunctionName() {
        return functionName;
    }

    /**
     * Returns a read-only view over the live argument list, in insertion order.
     */
    public List getParameterList() {
        return Collections.unmodifiableList(exprList);
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
