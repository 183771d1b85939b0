/*
 * Turns a Quilt query syntax tree into an ABQL document built as DOM nodes in the Document given
 * to the constructor. Each visit method has its children accept this visitor, then takes each
 * child's output from the one-slot VisitResult, which must be read before the next result can be
 * stored. Inside a path (isPath true) most nodes render as Text that parents join into strings
 * such as "$b/title[1]". Outside a path they become elements named with the ns prefix, and
 * PathExpr and DisjointPathExpr wrap the finished string in a pathExpr element at the outermost
 * level. The isAttribute and buildAttributeConstructor flags pick the literal and attribute forms,
 * and visiting a QuiltQuery appends the finished root element to the document.
 */
package com.zallador.xtools.common.quilt2abql.visitor;

import com.zallador.xtools.common.quilt2abql.tree.AtStep;
import com.zallador.xtools.common.quilt2abql.tree.Attribute;
import com.zallador.xtools.common.quilt2abql.tree.Binding;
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
import com.zallador.xtools.common.quilt2abql.tree.QuiltNode;
import com.zallador.xtools.common.quilt2abql.tree.QuiltQuery;
import com.zallador.xtools.common.quilt2abql.tree.SortSpec;
import com.zallador.xtools.common.quilt2abql.tree.SortbyExpr;
import com.zallador.xtools.common.quilt2abql.tree.StringLiteral;
import com.zallador.xtools.common.quilt2abql.tree.Variable;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A visitor to convert the Quilt AST into ABQL.
 */
public class Quilt2ABQLVisitor extends DummyVisitor{
    
    /**
     * Prefix for every generated element name. The query root binds this same prefix with an xmlns
     * attribute, so changing it here renames the elements and their declaration together.
     */
    private static String ns = "q";
    
    /**
     * The document that is used to create the elements
     */
    private Document doc;
    
    /**
     * Contains the result of the browsing process. The result will be retrieved by calling 'get' after calling 'accept'.
     */
    private VisitResult visitResult = new VisitResult();
    
    /**
     * Indicates, that we are processing a path. 
     */
    private boolean isPath = false;
    /**
     * True only while an attribute value is visited for a plain attribute. It makes integer, float
     * and string literals come back as bare Text, with strings unquoted, so the value can become
     * an Attr.
     */
    private boolean isAttribute = false;
    /**
     * Set by the ElementConstructor visit when the tag name or any attribute cannot be written as
     * a plain DOM attribute. While it is set, each Attribute visit yields an attributeConstructor
     * element. It is cleared again before the element content is visited.
     */
    private boolean buildAttributeConstructor = false;
    
    /**
     * The visitor keeps its per-visit state in fields (the result slot and three flags), so one
     * instance walks one tree at a time. Every node it creates comes from this document.
     */
    public Quilt2ABQLVisitor(Document doc){
        this.doc = doc;
    }

    public void visit(AtStep atStep) {
        Text result = null;
        
        atStep.getName().acceptVisitor(this);
        Node name = visitResult.get();
        if(name instanceof Text){
            result = (Text) name;
            result.insertData(0, "@");
            visitResult.set(result);
        } else {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", name);
        }
    }

    /**
     * Produces one of two shapes. If name and value both come back as Text and no constructor is
     * being built, the result is a DOM Attr. Otherwise it is an attributeConstructor element that
     * holds the name and value nodes as they are.
     */
    public void visit(Attribute attribute) {
        attribute.getAttrName().acceptVisitor(this);
        Node name = visitResult.get();
        // Literals in the value then render as Text, which is what allows the Attr form. In
        // constructor mode the flag stays false, so a literal value outside a path becomes a
        // constant element.
        if (!this.buildAttributeConstructor) this.isAttribute = true;
        attribute.getAttrValue().acceptVisitor(this);
        Node value = visitResult.get();
        // Cleared straight after the value, so literals visited later outside attributes go back
        // to the constant element form.
        this.isAttribute = false;
        
        // For example, name "id" with the literal value 5 gives the Text pair "id" and "5", which
        // becomes the attribute id="5" and is later set on the constructed element.
        if(name instanceof Text && value instanceof Text && !this.buildAttributeConstructor){
            Attr attr = null;
            Text tname = (Text)name;
            Text tvalue = (Text)value;
            attr = doc.createAttribute(tname.getData());
            attr.setValue(tvalue.getData());
            visitResult.set(attr);
        } else {  
            Node c = null;
            // The element form keeps the name and value nodes, Text or element, under
            // attributeName and attributeValue children, so computed values are carried over
            // unchanged.
            c = doc.createElement(ns + ":attributeConstructor");
            Node n = doc.createElement(ns+":attributeName");
            n.appendChild(name);
            Node v = doc.createElement(ns+":attributeValue");
            v.appendChild(value);
            c.appendChild(n);
            c.appendChild(v);
            visitResult.set(c);
        }
    }

    /**
     * Builds the text of a collection type by wrapping the element type's name. LIST over FLOAT
     * becomes "LIST(FLOAT)".
     */
    public void visit(CollectionType collectionType) {
        Text result = null; // This is the text to print around the type name.
        
        // Only SET, LIST and BAG are mapped. result is null for any other kind.
        switch(collectionType.getKind()){
            case CollectionType.SET:
                result = doc.createTextNode("SET(");
                break;
            case CollectionType.LIST:
                result = doc.createTextNode("LIST(");
                break;
            case CollectionType.BAG:
                result = doc.createTextNode("BAG(");
                break;
        }
        
        // Visit the child to get the type name
        collectionType.datatype().acceptVisitor(this);
        Node name = visitResult.get();
        // The child's type name is appended after the opening prefix, and then the closing
        // parenthesis is added. A non-Text child throws UnexpectedVisitResultTypeException.
        if(name instanceof Text){
            result.appendData(((Text)name).getData());
            result.appendData(")");
            visitResult.set(result);
        } else {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", name);
        }
    }

    /**
     * Maps the four Datatype constants to their type names, comparing by identity. Any other value
     * leaves result null, and VisitResult.set rejects null with IllegalArgumentException.
     */
    public void visit(Datatype datatype) {
        Text result = null;
        if(datatype == Datatype.CHARSTRING){
            result = doc.createTextNode ("CHARSTRING");
        } else if (datatype == Datatype.ELEMENT){
            result = doc.createTextNode ("ELEMENT");
        } else if (datatype == Datatype.FLOAT) {
            result = doc.createTextNode ("FLOAT");
        } else if (datatype == Datatype.INTEGER) {
            result = doc.createTextNode ("INTEGER");
        }
        visitResult.set(result);
    }

    /**
     * Adds "->" after the step's text, so step "author" becomes "author->". The step's Text node
     * is changed and reused as the result.
     */
    public void visit(DereferenceStep dereferenceStep) {
        Text result = null;
        dereferenceStep.getStep().acceptVisitor(this);
        Node name = visitResult.get();
        if(name instanceof Text){
            result = (Text) name;
            result.appendData("->");
            visitResult.set(result);
        } else {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", name);
        }        
    }

    /**
     * Joins the text of every alternative path with " | ". Only the outermost visit wraps the
     * joined string in a pathExpr element.
     */
    public void visit(DisjointPathExpr disjointPathExpr) {
        Text text = null;
        
        // The local variable saves the caller's mode before the field is forced to true. The child
        // paths then all render as Text and do not wrap themselves.
        boolean isPath = this.isPath;
        this.isPath = true;
        
        // Result of paths
        Iterator pathIterator = disjointPathExpr.getPathExpr().iterator();
        while(pathIterator.hasNext()){
            PathExpr pathExpr = (PathExpr) pathIterator.next();
            pathExpr.acceptVisitor(this);
            Node actualText = visitResult.get();
            if(actualText instanceof Text){
                Text at = (Text) actualText;
                
                // In the first run we set the text
                if (text == null) text = at;
                else {
                    // The first path's Text node becomes the accumulator, and each later path adds
                    // a separator and its data. Paths "a", "b" and "c" give "a | b | c".
                    text.appendData(" | ");
                    
                    // In the next runs, we add the result node to the text
                    text.appendData(at.getData());
                }
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", actualText);
            }
        }
        
        // If the caller was not in a path, this visit opened path mode. It therefore wraps the
        // text in a pathExpr element and resets the field. A nested visit returns plain text and
        // leaves the field true, which matches the saved value.
        if (!isPath) {
            Node pathExpr = doc.createElement(ns + ":pathExpr");
            pathExpr.appendChild(text);
            this.isPath = false;
            visitResult.set(pathExpr);
        } else
            visitResult.set(text);
    }

    /**
     * A lone "." outside any path becomes its own pathExpr element. Inside a path it is just text
     * that the enclosing path joins, such as "./title".
     */
    public void visit(Dot dot) {
        Text grp = doc.createTextNode(".");
        if (!this.isPath) {
            Node pathExpr = doc.createElement(ns + ":pathExpr");
            pathExpr.appendChild(grp);
            visitResult.set(pathExpr);
        } else
            visitResult.set(grp);
    }

    /**
     * Always plain text, with no pathExpr wrapping, so ".." reaches the enclosing path's string as
     * it is.
     */
    public void visit(DotDot dotDot) {
        Text grp = doc.createTextNode("..");
        visitResult.set(grp);
    }

    /**
     * Tries a plain element first: a DOM element named by the tag, with each attribute set as an
     * Attr. If the tag name is not Text or any attribute is not an Attr, it builds an
     * elementConstructor element instead. Content expressions are appended in order as children in
     * both cases.
     */
    public void visit(ElementConstructor elementConstructor) {    
        Element result = null;
        
        elementConstructor.getTagName().acceptVisitor(this);
        Node tagName = visitResult.get();
        // build tag
        if(tagName instanceof Text){
            Text tagNameString = (Text) tagName;
            result = doc.createElement(tagNameString.getData());
            
            // First pass. Each attribute is visited in plain mode, so a literal value comes back
            // as an Attr that can be set directly on the element.
            Iterator i = elementConstructor.getAttributes().iterator();
            Node arg;
            while(i.hasNext()){
                Attribute attr = (Attribute) i.next();
                attr.acceptVisitor(this);
                arg = visitResult.get();
                if(arg instanceof Attr){
                    // Attributes provide a method to insert themself into a node...
                    result.setAttributeNode((Attr) arg);
                } else {
                    // The first attribute that is not an Attr switches to constructor mode and
                    // stops the pass. Attributes already set belong to the element that the
                    // constructor form replaces.
                    this.buildAttributeConstructor = true;
                    break;
                }
            }
            
        } else {
            // A tag name that is not Text cannot name a DOM element, so the constructor form is
            // used.
            this.buildAttributeConstructor = true;
        }
        
        // build attributes
        if (this.buildAttributeConstructor) {
            // The new element replaces the first-pass result, and the tag name node is kept under
            // a tagName child.
            result = doc.createElement(ns + ":elementConstructor");
            Node tagNameNode = doc.createElement(ns + ":tagName");
            tagNameNode.appendChild(tagName);
            result.appendChild(tagNameNode);
            
            Iterator i = elementConstructor.getAttributes().iterator();
            while(i.hasNext()){
                Attribute attr = (Attribute) i.next();
                // All attributes are visited again, including those set in the first pass. With
                // the flag set, each comes back as an attributeConstructor element, so the
                // constructor's attributes share one form.
                attr.acceptVisitor(this);
                result.appendChild(visitResult.get());
            }
        }    
        // Reset before the content is visited, so nested element constructors and their attributes
        // start in plain mode again.
        this.buildAttributeConstructor = false;
        
        // build content
        Iterator i = elementConstructor.getExprList().iterator();
        // Each content expression is visited and appended in source order. A plain "book" element
        // with two content expressions gets their results as its two children.
        while(i.hasNext()){
            QuiltNode node = (QuiltNode) i.next();
            node.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        
        visitResult.set(result);
    }

    /**
     * Builds a letEval element with one letAssignment per let clause in order, followed by the
     * evaluated expression as the last child. The bindings therefore always come before the
     * expression that uses them.
     */
    public void visit(EvalExpr evalExpr) {
        Element result = null;
        result = doc.createElement(ns + ":letEval");
        
        // Process the let clauses if there are any
        Iterator letIterator = evalExpr.getLetClauses().iterator();
        while(letIterator.hasNext()){
            LetClause letClause = (LetClause) letIterator.next();
            letClause.acceptVisitor(this);
            Node assignment = visitResult.get();
            result.appendChild(assignment);
        }
        
        evalExpr.getEvalExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        visitResult.set(result);
    }

    /**
     * Inside a path or a plain attribute value, the literal is bare text from the value's
     * toString. Elsewhere it is a constant element with datatype FLOAT and that text as content.
     */
    public void visit(FloatLiteral floatLiteral) {
        if(this.isPath || this.isAttribute) {
            Text content = doc.createTextNode(floatLiteral.getValue().toString());
            visitResult.set(content);
        } else {
            Element result = null;
            result = doc.createElement(ns + ":constant");
            result.setAttribute("datatype", "FLOAT");
            result.appendChild(doc.createTextNode(floatLiteral.getValue().toString()));
            visitResult.set(result);
        }
    }

    /**
     * Builds a flwr element. The for and let bindings come first in source order, then an optional
     * where element, then a return element. The child order follows the clause order of the query.
     */
    public void visit(FlwrExpr flwrExpr) {
        Element result = null;
        result = doc.createElement(ns + ":flwr");
        
        // Process the bindings
        Iterator forIterator = flwrExpr.getBindings().iterator();
        while(forIterator.hasNext()){
            Binding binding = (Binding) forIterator.next();
            binding.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        
        // Process the where clause if there is one
        if(flwrExpr.hasWhereClause()){
            Element whereClause = doc.createElement(ns + ":where");
            flwrExpr.getWhereClause().acceptVisitor(this);
            whereClause.appendChild(visitResult.get());
            result.appendChild(whereClause);
        }
        
        // Process the return clause
        Element returnClause = doc.createElement(ns + ":return");
        flwrExpr.getReturnClause().acceptVisitor(this);
        returnClause.appendChild(visitResult.get());
        result.appendChild(returnClause);
        visitResult.set(result);
    }

    /**
     * Builds a forAssignment element whose variable attribute holds the variable's name, with the
     * range expression's result as its only child.
     */
    public void visit(ForClause forClause) {
        Element result = null;
        result = doc.createElement(ns + ":forAssignment");
        // The name is read directly, not visited, so the Variable visit's text or element form
        // does not appear here.
        result.setAttribute("variable", forClause.getVariable().getName());
        forClause.getExpr().acceptVisitor(this);
        
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    /**
     * Inside a path, renders "name(arg1, arg2)" as text, with each argument required to be Text.
     * Outside a path, builds a function element whose name attribute is the function name and
     * whose children are the argument results in order.
     */
    public void visit(FunctionCall functionCall) {
        functionCall.getFunctionName().acceptVisitor(this);
        Node name = visitResult.get();
        if(name instanceof Text){
            Text nameString = (Text)name;
            
            // Now append the arguments
            if(isPath){
                nameString.appendData("(");
                
                // process params
                Iterator parameterIterator = functionCall.getParameterList().iterator();
                while(parameterIterator.hasNext()){
                    QuiltNode quiltParam = (QuiltNode) parameterIterator.next();
                    quiltParam.acceptVisitor(this);
                    Node param = visitResult.get();
                    if(param instanceof Text){
                        Text param2 = (Text) param;
                        nameString.appendData(param2.getData());
                        // The separator goes only between arguments. One argument gives "f(x)",
                        // and no arguments give "f()".
                        if(parameterIterator.hasNext()) nameString.appendData(", ");
                    } else {
                        throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", param);
                    }
                }
                nameString.appendData(")");
                visitResult.set(nameString);
                return;
            } else {
                Element result = null;
                result = doc.createElement(ns + ":function");
                result.setAttribute("name", nameString.getData());
                
                // Process the params
                Iterator parameterIterator = functionCall.getParameterList().iterator();
                while(parameterIterator.hasNext()){
                    QuiltNode quiltParam = (QuiltNode) parameterIterator.next();
                    quiltParam.acceptVisitor(this);
                    result.appendChild(visitResult.get());
                }
                visitResult.set(result);
                return;
            }   
        }
        else throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", name);
    }

    /**
     * Builds a functionDefinition element with functionName and datatype attributes. The
     * argumentDeclaration children come next, and the body comes last. The return type must render
     * as Text, for example "INTEGER" or "SET(ELEMENT)".
     */
    public void visit(FunctionDefn functionDefn) {
        Element result = null;
        result = doc.createElement(ns + ":functionDefinition");
        
        functionDefn.getFunctionName().acceptVisitor(this);
        Node name = visitResult.get();
        if(name instanceof Text){
            Text nameString = (Text)name;
            result.setAttribute("functionName", nameString.getData());
        }
        else throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", name);
        
        functionDefn.getReturnType().acceptVisitor(this);
        Node returnType = visitResult.get();
        if(returnType instanceof Text){
            Text typeString = (Text)returnType;
            result.setAttribute("datatype", typeString.getData());
        }
        else throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", returnType);
        
        Iterator parameterIterator = functionDefn.getParamList().iterator();
        while(parameterIterator.hasNext()){
            Parameter param = (Parameter) parameterIterator.next();
            param.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        
        functionDefn.getBody().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        visitResult.set(result);
    }

    /**
     * Returns the identifier's name as a new Text node. Parents append to it or read its data to
     * get names.
     */
    public void visit(Identifier identifier) {
        Text result = doc.createTextNode(identifier.getName());
        visitResult.set(result);
    }

    /**
     * Builds an ifThenElseExpr element with exactly three children in fixed order: condition, then
     * branch, else branch. Only their position tells them apart.
     */
    public void visit(IfThenElseExpr ifThenElseExpr) {
        Element result = null;
        result = doc.createElement(ns + ":ifThenElseExpr");
        
        ifThenElseExpr.getIfExpr().acceptVisitor(this);
        Node ifExpr = visitResult.get();
        result.appendChild(ifExpr);
        
        ifThenElseExpr.getThenExpr().acceptVisitor(this);
        Node thenExpr = visitResult.get();
        result.appendChild(thenExpr);
        
        ifThenElseExpr.getElseExpr().acceptVisitor(this);
        Node elseExpr = visitResult.get();
        result.appendChild(elseExpr);
        
        visitResult.set(result);
    }

    /**
     * Inside a path or a plain attribute value, the literal is bare text, for example "3".
     * Elsewhere it is a constant element with datatype INTEGER.
     */
    public void visit(IntegerLiteral integerLiteral) {
        if(this.isPath || this.isAttribute) {
            Text content = doc.createTextNode(integerLiteral.getValue().toString());
            visitResult.set(content);
        } else {
            Element result = null;
            result = doc.createElement(ns + ":constant");
            result.setAttribute("datatype", "INTEGER");
            result.appendChild(doc.createTextNode(integerLiteral.getValue().toString()));
            visitResult.set(result);
        }
    }

    /**
     * Builds a letAssignment element named by the variable's name, with the bound expression's
     * result as its only child.
     */
    public void visit(LetClause letClause) {
        Element result = null;
        result = doc.createElement(ns + ":letAssignment");
        result.setAttribute("variable", letClause.getVariable().getName());
        letClause.getExpr().acceptVisitor(this);
        
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    /**
     * Turns a namespace declaration into an "xmlns:" attribute whose value is the declared name.
     * Prefix "b" gives the attribute xmlns:b. The QuiltQuery visit sets these attributes on the
     * root element.
     */
    public void visit(NamespaceDecl namespaceDecl) {
        Attr result = null;
        
        result = doc.createAttribute("xmlns:" + namespaceDecl.getIdentifier().getName());
        result.setValue(namespaceDecl.getName().getValue());
        
        visitResult.set(result);
    }

    /**
     * Maps the four node-type tests to their path-style text, such as "text()" or "node()",
     * comparing by identity. Any other value leaves result null, which set rejects.
     */
    public void visit(NodeType nodeType) {
        Text result = null;
        
        if(nodeType == NodeType.TEXT){
            result = doc.createTextNode("text()");
        } else if (nodeType == NodeType.COMMENT) {
            result = doc.createTextNode("comment()");
        } else if (nodeType == NodeType.NODE){
            result = doc.createTextNode("node()");
        } else if (nodeType == NodeType.PROCESSING_INSTRUCTION){
            result = doc.createTextNode("processing-instruction()");
        }  
        
        visitResult.set(result);
    }

    /**
     * Inside a path, writes "left OP right" as text with spaced operator words, or, for one
     * operand, the operator followed by the operand. Outside a path, builds a function element
     * named after the operator, with the operands as children. In both forms the single operand of
     * a unary operator is read from getRightExpr.
     */
    public void visit(Operator operator) {
        if(isPath){
            Text text;
            
            // We have two nodes
            if(operator.hasTwoChilds()){
                operator.getLeftExpr().acceptVisitor(this);
                Node orgNode = visitResult.get();
                
                // Process the left node
                if(orgNode instanceof Text){
                    text = (Text) orgNode;
                } else {
                    throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
                }
                
                // Write operator
                switch(operator.getOperator()){
                    // The cases here must agree with the names used in the element form
                    // below. For example, GREATER_THAN is " > " here and GT there.
                    case Operator.FILTER:
                        text.appendData(" FILTER ");
                        break;
                    case Operator.UNION:
                        text.appendData(" UNION ");
                        break;
                    case Operator.INTERSECT:
                        text.appendData(" INTERSECT ");
                        break;
                    case Operator.EXCEPT:
                        text.appendData(" EXCEPT ");
                        break;
                    case Operator.BEFORE:
                        text.appendData(" BEFORE ");
                        break;
                    case Operator.AFTER:
                        text.appendData(" AFTER ");
                        break;
                    case Operator.EQUALS:
                        text.appendData(" = ");
                        break;
                    case Operator.LESS_THAN:
                        text.appendData(" < ");
                        break;
                    case Operator.LESS_THAN_EQUALS:
                        text.appendData(" <= ");
                        break;
                    case Operator.GREATER_THAN:
                        text.appendData(" > ");
                        break;
                    case Operator.GREATER_THAN_EQUALS:
                        text.appendData(" >= ");
                        break;
                    case Operator.NOT_EQUALS:
                        text.appendData(" != ");
                        break;
                    case Operator.AND:
                        text.appendData(" AND ");
                        break;
                    case Operator.OR:
                        text.appendData(" OR ");
                        break;
                    case Operator.PLUS:
                        text.appendData(" + ");
                        break;
                    case Operator.MINUS:
                        text.appendData(" - ");
                        break;
                    case Operator.DIV:
                        text.appendData(" DIV ");
                        break;
                    case Operator.MUL:
                        text.appendData(" * ");
                        break;
                    case Operator.MOD:
                        text.appendData(" MOD ");
                        break;
                }
            } else {
                // In this case we have a unary operator. Create a dummy text entry
                text = doc.createTextNode ("");

                // Write operator
                switch(operator.getOperator()){
                    // Unary text starts empty, so the result is the operator followed by the
                    // operand. For example, NOT gives "NOT x", and MINUS gives "-x". PLUS and MINUS
                    // serve as both binary and unary operators.
                    case Operator.NOT:
                        text.appendData("NOT ");
                        break;
                    case Operator.MINUS:
                        text.appendData("-");
                        break;
                    case Operator.PLUS:
                        text.appendData("+");
                        break;
                }
           }
           
           // Process the right node
           operator.getRightExpr().acceptVisitor(this);
           // The right operand is appended after the operator. Left "price", GREATER_THAN and
           // right "10" give "price > 10", and unary MINUS on "x" gives "-x".
           Node orgNode = visitResult.get();
                
           if(orgNode instanceof Text){
                Text org = (Text) orgNode;
                text.appendData(org.getData());
           } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
           }        
           
           visitResult.set(text);
        } else {
            Element result = null;
            // In the element form the operator name goes into the name attribute, for example
            // LESS_THAN as "LT" and MUL as "TIMES". The operands become children.
            result = doc.createElement(ns + ":function");
            
            if(operator.hasTwoChilds()){
                operator.getLeftExpr().acceptVisitor(this);
                Node left = visitResult.get();
                result.appendChild(left);
                
                // Write operator
                switch(operator.getOperator()){
                    case Operator.FILTER:
                        result.setAttribute("name", "FILTER");
                        break;
                    case Operator.UNION:
                        result.setAttribute("name", "UNION");
                        break;
                    case Operator.INTERSECT:
                        result.setAttribute("name", "INTERSECT");
                        break;
                    case Operator.EXCEPT:
                        result.setAttribute("name", "EXCEPT");
                        break;
                    case Operator.BEFORE:
                        result.setAttribute("name", "BEFORE");
                        break;
                    case Operator.AFTER:
                        result.setAttribute("name", "AFTER");
                        break;
                    case Operator.EQUALS:
                        result.setAttribute("name", "EQUALS");
                        break;
                    case Operator.LESS_THAN:
                        result.setAttribute("name", "LT");
                        break;
                    case Operator.LESS_THAN_EQUALS:
                        result.setAttribute("name", "LTEQ");
                        break;
                    case Operator.GREATER_THAN:
                        result.setAttribute("name", "GT");
                        break;
                    case Operator.GREATER_THAN_EQUALS:
                        result.setAttribute("name", "GTEQ");
                        break;
                    case Operator.NOT_EQUALS:
                        result.setAttribute("name", "NEQ");
                        break;
                    case Operator.AND:
                        result.setAttribute("name", "AND");
                        break;
                    case Operator.OR:
                        result.setAttribute("name", "OR");
                        break;
                    case Operator.PLUS:
                        result.setAttribute("name", "PLUS");
                        break;
                    case Operator.MINUS:
                        result.setAttribute("name", "MINUS");
                        break;
                    case Operator.DIV:
                        result.setAttribute("name", "DIV");
                        break;
                    case Operator.MUL:
                        result.setAttribute("name", "TIMES");
                        break;
                    case Operator.MOD:
                        result.setAttribute("name", "MOD");
                        break;
                }
            } else {
                // Write the unary operator
                switch(operator.getOperator()){
                    case Operator.NOT:
                        result.setAttribute("name", "NOT");
                        break;
                    // With one operand, PLUS and MINUS become a sign rather than addition or
                    // subtraction.
                    case Operator.PLUS:
                        result.setAttribute("name", "POSITIVE");
                        break;
                    case Operator.MINUS:
                        result.setAttribute("name", "NEGATIVE");
                        break;
                }     
            }
            // The right operand is appended after any left one. A binary operator ends with two
            // children in order, and a unary operator with one.
            operator.getRightExpr().acceptVisitor(this);
            Node right = visitResult.get();
            result.appendChild(right); 
            
            visitResult.set(result);
        }
    }

    /**
     * Builds an argumentDeclaration element with the parameter's variable name and its type text
     * as attributes, for example datatype="LIST(INTEGER)". A type that is not Text throws.
     */
    public void visit(Parameter parameter) {
        Element result = null;
        result = doc.createElement(ns + ":argumentDeclaration");
        result.setAttribute("name", parameter.getVariable().getName());
        
        parameter.getType().acceptVisitor(this);
        Node type = visitResult.get();
        if(type instanceof Text){
            Text typeString = (Text)type;
            result.setAttribute("datatype", typeString.getData());
        }
        else throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", type);

        visitResult.set(result);
    }

    /**
     * Inside a path, the inner text is wrapped in parentheses in place, so "a OR b" becomes "(a OR
     * b)".
     */
    public void visit(ParenExpr parenExpr) {
        if(isPath){
            Text text = null;
            parenExpr.getExpr().acceptVisitor(this);
            Node textNode = visitResult.get();
            if(textNode instanceof Text){
                text = (Text) textNode;
                text.insertData(0, "(");
                text.appendData(")");
                visitResult.set(text);
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", textNode);
            }
        } else {
            // Outside a path the brackets are not appended
            parenExpr.getExpr().acceptVisitor(this);
        }
    }

    /**
     * Handles three shapes: left and right joined by a separator, one operand with a leading
     * separator, and a single expression. Each part must render as Text. Only the outermost path
     * visit wraps the result in a pathExpr element.
     */
    public void visit(PathExpr pathExpr) {
        Text text = null;
        
        // Saves the caller's mode and forces path mode, so steps, predicates and literals below
        // render as Text.
        boolean isPath = this.isPath;
        this.isPath = true;
        
        if(pathExpr.hasTwoChilds()){
            // The two expression case
            pathExpr.getLeftExpr().acceptVisitor(this);  
            Node orgNode = visitResult.get();
            if(orgNode instanceof Text){
                text = (Text) orgNode;
                // The kind picks the separator, and any other kind adds nothing between the parts.
                // Left "$b", SLASH and right "title" give "$b/title".
                if(pathExpr.getKind() == PathExpr.SLASH){
                    text.appendData("/");
                } else if(pathExpr.getKind() == PathExpr.DOUBLE_SLASH){
                    text.appendData("//");
                }
                
                // Handle the right expression
                pathExpr.getRightExpr().acceptVisitor(this);  
                orgNode = visitResult.get();
                if(orgNode instanceof Text){
                    Text org = (Text) orgNode;
                    text.appendData(org.getData());
                } else {
                    throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
                }        
                
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
            }
        } else if (pathExpr.hasOperator()){
            pathExpr.getExpr().acceptVisitor(this);
            Node orgNode = visitResult.get();
            if(orgNode instanceof Text){
                text = (Text) orgNode;
                if(pathExpr.getKind() == PathExpr.SLASH){
                    // The separator goes in front of the single operand, so DOUBLE_SLASH with
                    // "book" gives "//book".
                    text.insertData(0, "/");
                } else if(pathExpr.getKind() == PathExpr.DOUBLE_SLASH){
                    text.insertData(0, "//");
                }
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
            }
        } else {
            pathExpr.getExpr().acceptVisitor(this);
            Node orgNode = visitResult.get();
            if(orgNode instanceof Text){
                text = (Text) orgNode;
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
            }
        }
        
        // When the caller was outside a path, the text is wrapped in a pathExpr element and the
        // field is reset. Nested paths return bare text and keep the field true, which matches
        // their saved value.
        if (!isPath) {
            Node pathExpr2 = doc.createElement(ns + ":pathExpr");
            pathExpr2.appendChild(text);
            this.isPath = false;
            visitResult.set(pathExpr2);
        } else
            visitResult.set(text);
    }

    /**
     * Inside a path, renders "[expr]" or "[RANGE from TO to]" as text. A range from 1 to 3 gives
     * "[RANGE 1 TO 3]". Outside a path, builds a predicate element holding the expression, or
     * rangeFrom and rangeTo children in that order.
     */
    public void visit(Predicate predicate) {
        if(isPath){
            Text text = null;
        
            if(predicate.isRangeExpr()){
                predicate.getRangeExpr().acceptVisitor(this);
                Node orgNode = visitResult.get();

                if(orgNode instanceof Text){
                    text = (Text) orgNode;

                    // Process the "Range" keyword
                    text.insertData(0, "[RANGE ");
                    text.appendData(" TO ");

                    // Process the "TO" expression
                    predicate.getToExpr().acceptVisitor(this);
                    orgNode = visitResult.get();
                    if(orgNode instanceof Text){
                        Text right = (Text) orgNode;
                        text.appendData(right.getData());
                    } else {
                        throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
                    }
                    text.appendData("]");

                } else {
                    throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
                }
            } else {
                predicate.getExpr().acceptVisitor(this);
                Node orgNode = visitResult.get();

                if(orgNode instanceof Text){
                    text = (Text) orgNode;
                    text.insertData(0, "[");
                    text.appendData("]");
                } else {
                    throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
                }
            }
            
            visitResult.set(text);
        } else {
            Element result = null;
            result = doc.createElement(ns + ":predicate");
            
            if(predicate.isRangeExpr()){
                
                // Process the "FROM" expression
                predicate.getRangeExpr().acceptVisitor(this);
                Node from = doc.createElement(ns + ":rangeFrom");
                from.appendChild(visitResult.get());

                // Process the "TO" expression
                predicate.getToExpr().acceptVisitor(this);
                Node to = doc.createElement(ns + ":rangeTo");
                to.appendChild(visitResult.get());
                
                result.appendChild(from);
                result.appendChild(to);
            } else {
                predicate.getExpr().acceptVisitor(this);
                result.appendChild(visitResult.get());
            }
            
            visitResult.set(result);
        }
    }

    /**
     * Inside a path, appends each predicate's text to the base expression, so "book" with "[1]"
     * gives "book[1]". Outside a path, builds a predicatedExpr element with the base first and the
     * predicates after it in order.
     */
    public void visit(PredicatedExpr predicatedExpr) {
        if(isPath){
            Text text = null;
            predicatedExpr.getExpr().acceptVisitor(this);
            Node orgNode = visitResult.get();
            
            if(orgNode instanceof Text){
                text = (Text) orgNode;
                Iterator predIterator = predicatedExpr.getPredicateList().iterator();
                while(predIterator.hasNext()){
                    Predicate pred = (Predicate) predIterator.next();
                    pred.acceptVisitor(this);
                    Node orgNode2 = visitResult.get();
                    if(orgNode2 instanceof Text){
                        Text text2 = (Text) orgNode2;
                        text.appendData(text2.getData());
                    } else {
                        throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode2);
                    }
                }
                visitResult.set(text);
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", orgNode);
            }
        } else {
            Element result = null;
            result = doc.createElement(ns + ":predicatedExpr");
            
            predicatedExpr.getExpr().acceptVisitor(this);
            result.appendChild(visitResult.get());
            
            Iterator predIterator = predicatedExpr.getPredicateList().iterator();
            while(predIterator.hasNext()){
                Predicate pred = (Predicate) predIterator.next();
                pred.acceptVisitor(this);
                result.appendChild(visitResult.get());
            }
            
            visitResult.set(result);
        }
    }

    /**
     * Joins prefix and local part with a colon into one Text node, so "b" and "title" give
     * "b:title". Both parts must render as Text.
     */
    public void visit(QName qname) {
        Text text = null;
        qname.getNamePrefix().acceptVisitor(this);
        Node prefix = visitResult.get();
        
        if(prefix instanceof Text){
            text = (Text) prefix;
            text.appendData(":");
        } else {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", prefix);
        }
        
        qname.getLocalPart().acceptVisitor(this);
        Node local = visitResult.get();
        if(local instanceof Text){
            Text localString = (Text) local;
            text.appendData(localString.getData());
        } else {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", local);
        }
        
        visitResult.set(text);
    }

    /**
     * Builds a quantifier element. A quantifierAssignment child binds the variable to the
     * in-expression, and the satisfies expression follows as the second child.
     */
    public void visit(QuantifierExpr quantifierExpr) {
        Element result = null;
        result = doc.createElement(ns + ":quantifier");
        // Only EVERY gets a type attribute. Every other kind is written without one.
        if(quantifierExpr.getKind() == QuantifierExpr.EVERY){
            result.setAttribute("type", "EVERY");
        }
        
        Element quantifierAssignment = doc.createElement(ns + ":quantifierAssignment");
        quantifierAssignment.setAttribute("variable", quantifierExpr.getVariable().getName());
        quantifierExpr.getInExpr().acceptVisitor(this);
        
        quantifierAssignment.appendChild(visitResult.get());
        result.appendChild(quantifierAssignment);
        
        quantifierExpr.getSatisfiesExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        visitResult.set(result);
    }

    /**
     * Builds the query root element and appends it to the document instead of storing a result, so
     * the slot is left empty. Function definitions come first as children, then the namespace
     * declarations become attributes, and the main expression is the last child. A DOM document
     * holds one document element, so the document should not already have a root.
     */
    public void visit(QuiltQuery quiltQuery) {
        Element result = null;
        result = doc.createElement(ns + ":query");
        // Binds the generated element prefix on the root, so every element built with ns is in the
        // Quilt namespace.
        result.setAttribute("xmlns:" + Quilt2ABQLVisitor.ns, "http://www.w3.org/Quilt");
        
        // Process function definitions
        Iterator functionDefnIterator = quiltQuery.getFunctionDefnList().iterator();
        while(functionDefnIterator.hasNext()){
            FunctionDefn functDefn = (FunctionDefn) functionDefnIterator.next();
            functDefn.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        
        // Process namespace declarations
        Iterator namespaceDeclIterator = quiltQuery.getNamespaceDeclList().iterator();
        while(namespaceDeclIterator.hasNext()){
            NamespaceDecl decl = (NamespaceDecl) namespaceDeclIterator.next();
            decl.acceptVisitor(this);
            Node attr = visitResult.get();
            if(attr instanceof Attr){
                // Attributes provide a method to insert themselves into a node...
                result.setAttributeNode((Attr) attr);
            } else {
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Attr.", attr);
            }
        }
        
        // Process query
        quiltQuery.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        doc.appendChild(result);
    }

    /**
     * Builds a sortBy element with the sorted expression first, followed by one sortfield element
     * per sort specification in order.
     */
    public void visit(SortbyExpr sortbyExpr) {
        Element result = null;
        result = doc.createElement(ns + ":sortBy");
        
        sortbyExpr.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        // Process sort specifications
        Iterator sortSpecIterator = sortbyExpr.getSortSpecList().iterator();
        while(sortSpecIterator.hasNext()){
            SortSpec sortSpec = (SortSpec) sortSpecIterator.next();
            sortSpec.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        
        visitResult.set(result);
    }

    /**
     * Only DESCENDING writes order="DESCENDING". Any other kind is written without an order
     * attribute.
     */
    public void visit(SortSpec sortSpec) {
        Element result = null;
        result = doc.createElement(ns + ":sortfield");
        if(sortSpec.getKind() == SortSpec.DESCENDING){
            result.setAttribute("order", "DESCENDING");
        }
        
        // The sort key expression is the only child of the sortfield element.
        sortSpec.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        
        visitResult.set(result);
    }

    /**
     * Three forms. Inside a path the value is wrapped in double quotes, so abc becomes "abc". In a
     * plain attribute value it is the bare value. Elsewhere it is a constant element with datatype
     * CHARSTRING. The path check comes first, so a string in a path inside an attribute value is
     * still quoted.
     */
    public void visit(StringLiteral stringLiteral) {
        if(isPath){
            Text content = doc.createTextNode("\"" + stringLiteral.getValue() + "\"");
            visitResult.set(content);
        } else if (this.isAttribute){
            Text content = doc.createTextNode(stringLiteral.getValue());
            visitResult.set(content);        
        } else {
            Element result = null;
            result = doc.createElement(ns + ":constant");
            result.setAttribute("datatype", "CHARSTRING");
            result.appendChild(doc.createTextNode(stringLiteral.getValue()));
            visitResult.set(result);
        }
    }

    /**
     * Inside a path the variable is just its name as text. Elsewhere it is a variable element with
     * a name attribute.
     */
    public void visit(Variable variable) {
        if(isPath){
            Text result = null;
            result = doc.createTextNode(variable.getName());
            visitResult.set(result);
        } else {
            Element result = null;
            result = doc.createElement(ns + ":variable");
            result.setAttribute("name", variable.getName());
            visitResult.set(result);
        }
    }
    
    /**
     * One-slot handoff between a child visit and its parent. Each visit stores exactly one node
     * with set, and the parent takes it with get before visiting the next child. Storing twice, or
     * reading when nothing was stored, throws IllegalStateException.
     */
    private class VisitResult {
        private Node n;
        
        /**
         * Gets the result of a visit on a quilt node.
         * @return The node, that was returned by the last 'acceptVisitor' action.
         * @throws IllegalStateException There is no result available.
         */
        public Node get() throws IllegalStateException{
            // Reading empties the slot, so the next child visit can store its own result.
            if(this.n == null) throw new IllegalStateException("There is no result from a last visit available!");
            Node n2 = this.n;
            this.n = null;
            return n2;
        }
        
        /**
         * Stores the result of the 'accept' method call.
         * @param n A non-null value that is to be stored.
         * @throws IllegalStateException If a result is already present.
         * @throws IllegalArgumentException if the argument is null.
         */
        public void set(Node n) throws IllegalStateException, IllegalArgumentException{
            // Refusing to overwrite catches a result that was stored but never read before another
            // visit stored its own.
            if(this.n != null) throw new IllegalStateException("There is already a result present!");
            if(n == null) throw new IllegalArgumentException("The result must not be null!");
            this.n = n;
        }
    }
    
    /**
     * Unchecked, so visit methods can throw it without declaring it. It keeps the visitor and the
     * node that had the wrong type, for whoever catches the failure.
     */
    private static class UnexpectedVisitResultTypeException extends RuntimeException{
        private final Quilt2ABQLVisitor visitor;
        Node wrongNode;
        public UnexpectedVisitResultTypeException(Quilt2ABQLVisitor visitor, String s, Node wrongNode){
            super(s);
            this.visitor = visitor;
            this.wrongNode = wrongNode;
        }   
    }
}
