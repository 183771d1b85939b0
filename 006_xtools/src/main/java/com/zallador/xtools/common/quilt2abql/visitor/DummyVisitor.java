/*
 * Implements every overload of Visitor with an empty body, giving a visitor that accepts any
 * parse-tree node and does nothing with it. A subclass can override only the overloads it cares
 * about and inherit the empty behaviour for the rest. None of these bodies calls back into a node,
 * so by themselves they reach no further nodes; any descent has to come from an overriding method.
 * When Visitor gains an overload, an empty method must be added here too, or this class stops
 * compiling.
 */
package com.zallador.xtools.common.quilt2abql.visitor;

import com.zallador.xtools.common.quilt2abql.tree.AtStep;
import com.zallador.xtools.common.quilt2abql.tree.Attribute;
import com.zallador.xtools.common.quilt2abql.tree.CollectionType;
import com.zallador.xtools.common.quilt2abql.tree.Datatype;
import com.zallador.xtools.common.quilt2abql.tree.DereferenceStep;
import com.zallador.xtools.common.quilt2abql.tree.DisjointPathExpr;
import com.zallador.xtools.common.quilt2abql.tree.Dot;
import com.zallador.xtools.common.quilt2abql.tree.DotDot;
import com.zallador.xtools.common.quilt2abql.tree.ElementConstructor;
import com.zallador.xtools.common.quilt2abql.tree.EvalExpr;
import com.zallador.xtools.common.quilt2abql.tree.FloatLiteral;
import com.zallador.xtools.common.quilt2abql.tree.FlwrExpr;
import com.zallador.xtools.common.quilt2abql.tree.ForClause;
import com.zallador.xtools.common.quilt2abql.tree.FunctionCall;
import com.zallador.xtools.common.quilt2abql.tree.FunctionDefn;
import com.zallador.xtools.common.quilt2abql.tree.Identifier;
import com.zallador.xtools.common.quilt2abql.tree.IfThenElseExpr;
import com.zallador.xtools.common.quilt2abql.tree.IntegerLiteral;
import com.zallador.xtools.common.quilt2abql.tree.LetClause;
import com.zallador.xtools.common.quilt2abql.tree.NamespaceDecl;
import com.zallador.xtools.common.quilt2abql.tree.NodeType;
import com.zallador.xtools.common.quilt2abql.tree.Operator;
import com.zallador.xtools.common.quilt2abql.tree.Parameter;
import com.zallador.xtools.common.quilt2abql.tree.ParenExpr;
import com.zallador.xtools.common.quilt2abql.tree.PathExpr;
import com.zallador.xtools.common.quilt2abql.tree.Predicate;
import com.zallador.xtools.common.quilt2abql.tree.PredicatedExpr;
import com.zallador.xtools.common.quilt2abql.tree.QName;
import com.zallador.xtools.common.quilt2abql.tree.QuantifierExpr;
import com.zallador.xtools.common.quilt2abql.tree.QuiltQuery;
import com.zallador.xtools.common.quilt2abql.tree.SortSpec;
import com.zallador.xtools.common.quilt2abql.tree.SortbyExpr;
import com.zallador.xtools.common.quilt2abql.tree.StringLiteral;
import com.zallador.xtools.common.quilt2abql.tree.Variable;

/**
 * Concrete rather than abstract, so it can also be created directly wherever a Visitor is required
 * but no action is wanted.
 */
public class DummyVisitor implements Visitor {

    /**
     * Each method below keeps an empty body; an override that wants to handle nested nodes must
     * dispatch to them itself, since returning here ends the visit of this node.
     */
    public void visit(AtStep node) {
    }

    public void visit(Attribute node) {
    }

    public void visit(DereferenceStep node) {
    }

    public void visit(DisjointPathExpr node) {
    }

    public void visit(Dot node) {
    }

    public void visit(DotDot node) {
    }

    public void visit(ElementConstructor node) {
    }

    public void visit(EvalExpr node) {
    }

    public void visit(FlwrExpr node) {
    }

    public void visit(ForClause node) {
    }

    public void visit(FunctionCall node) {
    }

    public void visit(FunctionDefn node) {
    }

    public void visit(IfThenElseExpr node) {
    }

    public void visit(LetClause node) {
    }

    public void visit(NamespaceDecl node) {
    }

    public void visit(NodeType node) {
    }

    public void visit(Operator node) {
    }

    public void visit(Parameter node) {
    }

    public void visit(ParenExpr node) {
    }

    public void visit(PathExpr node) {
    }

    public void visit(Predicate node) {
    }

    public void visit(PredicatedExpr node) {
    }

    public void visit(QuantifierExpr node) {
    }

    /**
     * Overriding just this overload handles QuiltQuery nodes only; nodes of every other type still
     * fall through to the empty bodies.
     */
    public void visit(QuiltQuery node) {
    }

    public void visit(SortbyExpr node) {
    }

    public void visit(SortSpec node) {
    }

    public void visit(Datatype node) {
    }

    public void visit(CollectionType node) {
    }

    public void visit(Identifier node) {
    }

    public void visit(QName node) {
    }

    /**
     * The literal and variable nodes are treated like the rest: the overload is chosen by the
     * node's type, so no content is looked at.
     */
    public void visit(StringLiteral node) {
    }

    public void visit(IntegerLiteral node) {
    }

    public void visit(FloatLiteral node) {
    }

    public void visit(Variable node) {
    }

}
