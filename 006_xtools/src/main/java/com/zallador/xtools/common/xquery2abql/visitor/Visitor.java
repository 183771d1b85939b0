/*
 * Declares the callbacks for walking the query syntax tree built from the tree package, with one
 * visit overload per node class so that an implementing class handles each kind of node
 * separately. Every method returns void, so an implementation that builds a result has to keep it
 * in its own fields while the walk proceeds. The interface fixes no traversal order. Which
 * children are visited, and when, is decided by the code that calls these methods.
 */
package com.zallador.xtools.common.xquery2abql.visitor;

import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
import com.zallador.xtools.common.xquery2abql.tree.CDATASection;
import com.zallador.xtools.common.xquery2abql.tree.CaseExpr;
import com.zallador.xtools.common.xquery2abql.tree.CollectionType;
import com.zallador.xtools.common.xquery2abql.tree.Datatype;
import com.zallador.xtools.common.xquery2abql.tree.Dot;
import com.zallador.xtools.common.xquery2abql.tree.DotDot;
import com.zallador.xtools.common.xquery2abql.tree.ElementConstructor;
import com.zallador.xtools.common.xquery2abql.tree.ExpressionList;
import com.zallador.xtools.common.xquery2abql.tree.FloatLiteral;
import com.zallador.xtools.common.xquery2abql.tree.FlwrExpr;
import com.zallador.xtools.common.xquery2abql.tree.ForClause;
import com.zallador.xtools.common.xquery2abql.tree.FunctionCall;
import com.zallador.xtools.common.xquery2abql.tree.FunctionDefn;
import com.zallador.xtools.common.xquery2abql.tree.Identifier;
import com.zallador.xtools.common.xquery2abql.tree.IfThenElseExpr;
import com.zallador.xtools.common.xquery2abql.tree.ImportDecl;
import com.zallador.xtools.common.xquery2abql.tree.IntegerLiteral;
import com.zallador.xtools.common.xquery2abql.tree.LetClause;
import com.zallador.xtools.common.xquery2abql.tree.NamespaceDecl;
import com.zallador.xtools.common.xquery2abql.tree.NodeType;
import com.zallador.xtools.common.xquery2abql.tree.Operator;
import com.zallador.xtools.common.xquery2abql.tree.Parameter;
import com.zallador.xtools.common.xquery2abql.tree.ParenExpr;
import com.zallador.xtools.common.xquery2abql.tree.PathExpr;
import com.zallador.xtools.common.xquery2abql.tree.Predicate;
import com.zallador.xtools.common.xquery2abql.tree.PredicatedExpr;
import com.zallador.xtools.common.xquery2abql.tree.ProcessingInstructionType;
import com.zallador.xtools.common.xquery2abql.tree.QName;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierBinding;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierExpr;
import com.zallador.xtools.common.xquery2abql.tree.RecurringDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.SchemaDecl;
import com.zallador.xtools.common.xquery2abql.tree.SortSpec;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TimeDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TypeSwitch;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.WhereClause;
import com.zallador.xtools.common.xquery2abql.tree.XQuery;

/**
 * An implementing class has to define every overload. Adding a node type here therefore forces a
 * new method in each implementation, and the compiler reports any visitor that would otherwise
 * skip the new node.
 */
public interface Visitor {
	
	/**
	 * Java chooses among these same-named overloads at compile time from the declared type of the
	 * argument, not from its runtime class. A call reaches the matching method only where the
	 * node's concrete class is statically known; a node held through a more general reference type
	 * will not select its specific overload.
	 */
	public abstract void visit(Attribute n);
	public abstract void visit(AxisSpecifier n);
	public abstract void visit(BooleanLiteral n);
	public abstract void visit(CaseExpr n);
	public abstract void visit(CDATASection n);
	public abstract void visit(CollectionType n);
	public abstract void visit(Datatype n);
	public abstract void visit(Dot n);
	public abstract void visit(DotDot n);
	public abstract void visit(ElementConstructor n);
	public abstract void visit(ExpressionList n);
	public abstract void visit(FloatLiteral n);
	/**
	 * FlwrExpr and the clause types ForClause, LetClause and WhereClause each have their own
	 * overload. An implementation therefore chooses, by how it recurses, whether clause handling
	 * happens inside the FlwrExpr method or in the separate clause methods.
	 */
	public abstract void visit(FlwrExpr n);
	public abstract void visit(ForClause n);
	public abstract void visit(FunctionCall n);
	public abstract void visit(FunctionDefn n);
	public abstract void visit(Identifier n);
	public abstract void visit(IfThenElseExpr n);
	public abstract void visit(ImportDecl n);
	public abstract void visit(IntegerLiteral n);
	public abstract void visit(LetClause n);
	public abstract void visit(NamespaceDecl n);
	public abstract void visit(NodeType n);
	public abstract void visit(Operator n);
	public abstract void visit(Parameter n);
	public abstract void visit(ParenExpr n);
	public abstract void visit(PathExpr n);
	public abstract void visit(Predicate n);
	public abstract void visit(PredicatedExpr n);
	public abstract void visit(ProcessingInstructionType n);
	public abstract void visit(QName n);
	public abstract void visit(QuantifierBinding n);
	public abstract void visit(QuantifierExpr n);
	public abstract void visit(RecurringDurationLiteral n);
	public abstract void visit(SchemaDecl n);
	public abstract void visit(SortbyExpr n);
	public abstract void visit(SortSpec n);
	public abstract void visit(StringLiteral n);
	public abstract void visit(TimeDurationLiteral n);
	public abstract void visit(TypeSwitch n);
	public abstract void visit(Variable n);
	public abstract void visit(WhereClause n);
	/**
	 * The order in which these overloads are declared means nothing to the compiler, so a new
	 * overload can be added anywhere in the list.
	 */
	public abstract void visit(XQuery n);
	
}
