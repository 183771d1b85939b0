/*
 * Tree node for a function definition: a name, a return datatype and a body, all required at
 * construction. Parameters are appended afterwards through add.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionDefn extends QuiltNode {
    private QuiltNode functionName;

    private List paramList;

    private Datatype datatype;

    private QuiltNode expr;

    /**
     * All three constructor arguments are checked in order (name, return type, body), and the
     * first null found throws NullPointerException. The parameter list starts empty, which also
     * covers a function that takes no parameters.
     */
    public FunctionDefn(QuiltNode functionName, Datatype datatype, QuiltNode expr) {
        if (functionName == null)
            throw new NullPointerException("The function name must not be null!");
        if (datatype == null)
            throw new NullPointerException("The function returntype must not be null!");
        if (expr == null)
            throw new NullPointerException("The function body must not be null!");
        this.functionName = functionName;
        this.datatype = datatype;
        this.expr = expr;
        paramList = new ArrayList();
    }

    /**
     * Parameters keep the order in which they are added, and getParamList reports them in that
     * order.
     */
    public void add(Parameter parameter) {
        if (parameter == null)
            throw new NullPointerException("The parameter must not be null!");
        paramList.add(parameter);
    }

    public QuiltNode getFunctionName() {
        return functionName;
    }

    /**
     * Returns a read-only view that reflects later add calls.
     */
    public List getParamList() {
        return Collections.unmodifiableList(paramList);
    }

    public Datatype getReturnType() {
        return datatype;
    }

    public QuiltNode getBody() {
        return expr;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
