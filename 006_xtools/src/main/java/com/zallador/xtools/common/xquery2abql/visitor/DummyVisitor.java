/*
 * Gives every node type of the xquery2abql tree a visit method that only throws
 * UnsupportedOperationException, so the class fulfils the Visitor interface without handling
 * anything. A subclass overrides just the overloads for the node types it cares about, and any
 * node type it leaves alone fails at once with an exception whose message names that type. No
 * method here reads its argument or descends into child nodes, so the class holds no state and
 * needs no call order. Any walk over child nodes must be written in the overriding methods
 * themselves.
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
 * Dummy implementation of
 * {@link com.zallador.xtools.common.xquery2abql.visitor.Visitor}. Use this
 * example to write your own Visitor subclass, overriding only the methods for
 * the types you are interested in.
 */
public class DummyVisitor
implements Visitor
{

    /**
     * The argument is never read, so even a null Attribute produces UnsupportedOperationException
     * with the message "visit Attribute" rather than a NullPointerException; the same holds for
     * the other overloads below.
     */
    public void visit(Attribute att)
    {
        throw new UnsupportedOperationException("visit Attribute");
    }

    public void visit(AxisSpecifier specifier)
    {
        throw new UnsupportedOperationException("visit AxisSpecifier");
    }

    /**
     * Java picks among these same-named overloads by the compile-time type of the argument, so a
     * call whose argument is declared as BooleanLiteral reaches this method and no other.
     */
    public void visit(BooleanLiteral booleanLiteral)
    {
        throw new UnsupportedOperationException("visit BooleanLiteral");
    }

    /**
     * UnsupportedOperationException is unchecked, which is why these methods need no throws clause
     * and callers need no catch block; a caller can still catch it to skip node kinds a subclass
     * left unhandled.
     */
    public void visit(CaseExpr caseExpr)
    {
        throw new UnsupportedOperationException("visit CaseExpr");
    }
    
    public void visit(CDATASection cdataSection)
    {
        throw new UnsupportedOperationException("visit CDATASection");
    }
    
    public void visit(CollectionType collectionType)
    {
        throw new UnsupportedOperationException("visit CollectionType");
    }

    public void visit(Datatype datatype)
    {
        throw new UnsupportedOperationException("visit Datatype");
    }
    
    public void visit(Dot dot)
    {
        throw new UnsupportedOperationException("visit Dot");
    }

    public void visit(DotDot dotdot)
    {
        throw new UnsupportedOperationException("visit DotDot");
    }

    public void visit(ElementConstructor elemConst)
    {
        throw new UnsupportedOperationException("visit ElementConstructor");
    }
    
    public void visit(ExpressionList expressionList)
    {
        throw new UnsupportedOperationException("visit ExpressionList");
    }
    
    public void visit(FloatLiteral floatLiteral)
    {
        throw new UnsupportedOperationException("visit FloatLiteral");
    }

    /**
     * Nothing here forwards to visit(ForClause), visit(LetClause) or visit(WhereClause), so
     * overriding only those is not enough when the visitor is handed a FlwrExpr; this overload
     * must be overridden too.
     */
    public void visit(FlwrExpr flwrExpr)
    {
        throw new UnsupportedOperationException("visit FlwrExpr");
    }
    
    public void visit(ForClause forClause)
    {
        throw new UnsupportedOperationException("visit ForClause");
    }

    public void visit(FunctionCall functionCall)
    {
        throw new UnsupportedOperationException("visit FunctionCall");
    }
    
    public void visit(FunctionDefn functionDefn)
    {
        throw new UnsupportedOperationException("visit FunctionDefn");
    }
    
    public void visit(Identifier identifier)
    {
        throw new UnsupportedOperationException("visit Identifier");
    }

    public void visit(IfThenElseExpr ifthenExpr)
    {
        throw new UnsupportedOperationException("visit IfThenElseExpr");
    }
    
    public void visit(IntegerLiteral integerLiteral)
    {
        throw new UnsupportedOperationException("visit IntegerLiteral");
    }
    
    public void visit(ImportDecl importDecl)
    {
        throw new UnsupportedOperationException("visit ImportDecl");
    }
    
    public void visit(LetClause letClause)
    {
        throw new UnsupportedOperationException("visit LetClause");
    }
    
    public void visit(NamespaceDecl namespaceDecl)
    {
        throw new UnsupportedOperationException("visit NamespaceDecl");
    }
    
    public void visit(NodeType nodeType)
    {
        throw new UnsupportedOperationException("visit NodeType");
    }

    public void visit(Operator operator)
    {
        throw new UnsupportedOperationException("visit Operator");
    }

    @Override
    public void visit(Parameter p)
    {
        throw new UnsupportedOperationException("visit Parameter");
    }

    public void visit(ParenExpr parenExpr)
    {
        throw new UnsupportedOperationException("visit ParenExpr");
    }
    
    public void visit(PathExpr pathExpr)
    {
        throw new UnsupportedOperationException("visit PathExpr");
    }

    public void visit(Predicate predicate)
    {
        throw new UnsupportedOperationException("visit Predicate");
    }
    
    public void visit(PredicatedExpr predicatedExpr)
    {
        throw new UnsupportedOperationException("visit PredicatedExpr");
    }

    /**
     * Same compile-time check as for visit(Parameter): the build fails if Visitor has no
     * visit(ProcessingInstructionType).
     */
    @Override
    public void visit(ProcessingInstructionType piType)
    {
        throw new UnsupportedOperationException("visit ProcessingInstructionType");
    }
    /**
     * Throws with the message "visit Qname"; code or tests that match on exception text must use
     * this exact spelling.
     */
    public void visit(QName qName)
    {
        throw new UnsupportedOperationException("visit Qname");
    }
    
    public void visit(QuantifierBinding quantifierBinding)
    {
        throw new UnsupportedOperationException("visit QuantifierBinding");
    }
    
    public void visit(QuantifierExpr quantifierExpr)
    {
        throw new UnsupportedOperationException("visit QuantifierExpr");
    }
    
    public void visit(RecurringDurationLiteral recurringDurationLiteral)
    {
        throw new UnsupportedOperationException("visit RecurringDurationLiteral");
    }

    public void visit(SchemaDecl schemaDecl)
    {
        throw new UnsupportedOperationException("visit SchemaDecl");
    }
        
    public void visit(SortbyExpr sortbyExpr)
    {
        throw new UnsupportedOperationException("visit SortbyExpr");
    }
    
    public void visit(SortSpec sortSpec)
    {
        throw new UnsupportedOperationException("visit SortSpec");
    }
    
    /**
     * Keeping a default like this one is a way to assert that a node kind never appears: meeting a
     * StringLiteral then stops the visit with this exception instead of silently ignoring it.
     */
    public void visit(StringLiteral stringLiteral)
    {
        throw new UnsupportedOperationException("visit StringLiteral");    
    }

    public void visit(TimeDurationLiteral timeDurationLiteral)
    {
        throw new UnsupportedOperationException("visit TimeDurationLiteral");            
    }
    
    /**
     * A subclass that handles TypeSwitch but keeps the default for CaseExpr will still fail if its
     * own code passes case nodes to the visitor.
     */
    public void visit(TypeSwitch ts)
    {
        throw new UnsupportedOperationException("visit TypeSwitch");            
    }

    public void visit(Variable variable)
    {
        throw new UnsupportedOperationException("visit Variable");        
    }

    public void visit(WhereClause whereClause)
    {
        throw new UnsupportedOperationException("visit WhereClause");        
    }
    
    /**
     * Visiting a whole query through this class fails at the root, so a subclass meant to process
     * a complete query must override at least this overload and those of every node type its own
     * code goes on to visit.
     */
    public void visit(XQuery xquery)
    {
        throw new UnsupportedOperationException("visit XQuery");                
    }

}
