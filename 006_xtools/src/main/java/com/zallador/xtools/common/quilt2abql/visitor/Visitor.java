/*
 * Declares one visit overload per parse-tree node type, forming the callback side of double
 * dispatch with Visitable. Java chooses an overload from the static type of the argument, so code
 * holding only a Visitable calls its acceptVisitor, and the node then calls the overload that
 * matches its concrete class. Adding a node type means adding an overload here and a body in every
 * implementor, DummyVisitor included.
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
 * Visitor pattern. Will be called for each node in the parsetree.
 */
public interface Visitor
{    
    /**
     * All overloads are abstract, so an implementing class must provide every one of them;
     * extending DummyVisitor lets a class write only the ones it needs.
     */
    void visit(AtStep n);
    
    void visit(Attribute n);
    
    void visit(DereferenceStep n);

    void visit(DisjointPathExpr n);

    /**
     * Dot and DotDot get separate overloads, so an implementor tells them apart by which method is
     * called rather than by examining the node.
     */
    void visit(Dot n);

    void visit(DotDot n);

    void visit(ElementConstructor n);

    void visit(EvalExpr n);
    
    void visit(FlwrExpr n);

    void visit(ForClause n);

    void visit(FunctionCall n);

    void visit(FunctionDefn n);

    void visit(IfThenElseExpr n);

    void visit(LetClause n);

    void visit(NamespaceDecl n);

    void visit(NodeType n);

    void visit(Operator n);

    void visit(Parameter n);

    void visit(ParenExpr n);

    void visit(PathExpr n);
    
    void visit(Predicate n);

    void visit(PredicatedExpr n);

    void visit(QuantifierExpr n);

    void visit(QuiltQuery n);

    void visit(SortbyExpr n);

    void visit(SortSpec n);
    
    /**
     * Datatype and CollectionType have overloads of their own, separate from NodeType, so handling
     * one of these types does not cover the others.
     */
    void visit(Datatype n);
    
    void visit(CollectionType n);
    
    /**
     * Identifier and QName arrive through different overloads; a visitor that treats both alike
     * has to put the same logic in both methods.
     */
    void visit(Identifier n);
    
    void visit(QName n);
    
    /**
     * String literal (e.g. "Hello world!"). Nodecontent is the content
     * of the string, not incl. quotes.
     */
    void visit(StringLiteral n);
    
    /**
     * Integer literal. Nodecontent is the String from input file.
     */
    public void visit(IntegerLiteral n);
    
    /**
     * Float literal. Nodecontent is the String from input file.
     */
    public void visit(FloatLiteral n);
    
    /**
     * Variable (e.g. $i).
     */
    public void visit(Variable n);
}
