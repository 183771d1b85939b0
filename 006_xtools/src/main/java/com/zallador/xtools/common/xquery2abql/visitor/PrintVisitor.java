/*
 * Turns an XQuery syntax tree back into text. Each node's acceptVisitor calls the matching visit
 * method here, which appends keywords and punctuation to one shared buffer and recurses into child
 * nodes in source order. Nothing in the class resets the buffer, so one instance that visits two
 * trees holds both texts back to back, and getResultString reads it without clearing it. Child
 * lists are joined with ", ", either by printList or by inline loops of the same shape. Several
 * constructs start on a new line so that clauses and branches line up.
 */
package com.zallador.xtools.common.xquery2abql.visitor;

import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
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
import com.zallador.xtools.common.xquery2abql.tree.SchemaDecl;
import com.zallador.xtools.common.xquery2abql.tree.SortSpec;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.WhereClause;
import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.util.Iterator;
import java.util.List;

/**
 * Visitor which returns a String representation of the XQuery.
 */
public class PrintVisitor extends DummyVisitor {

  /**
   * Single output buffer that every visit method appends to. Its contents only grow for the life
   * of the instance.
   */
  private StringBuffer result = new StringBuffer();

  /**
   * Returns the string representation
   * 
   * @return String representation of the XQuery
   */
  public String getResultString() {
    // Returns all text appended so far. Calling it leaves the buffer untouched, so it can be
    // called again after further visits.
    return result.toString();
  }

  /**
   * Prints the nodes in the given list separated by ", "
   * 
   * @param nodeList
   *                List to be printed
   */
  private void printList(List<XQueryNode> nodeList) {
    // The separator goes out only when another element follows, so three nodes print "a, b, c",
    // one prints "a", and an empty list prints nothing.
    Iterator<XQueryNode> it = nodeList.iterator();
    while (it.hasNext()) {
      XQueryNode node = it.next();
      node.acceptVisitor(this);
      if (it.hasNext())
        result.append(", ");
    }
  }

  /**
   * Prints name=value with no spaces. The value is rendered by its own visit method, so a
   * StringLiteral value comes out quoted, as in id="x".
   */
  public void visit(Attribute attribute) {
    attribute.getAttrName().acceptVisitor(this);
    result.append("=");
    attribute.getAttrValue().acceptVisitor(this);
  }

  public void visit(AxisSpecifier axisSpecifier) {
    // only the abbreviated attribute axis (AT) is printed
    if (axisSpecifier.getKind() == AxisSpecifier.AT) {
      result.append("@");
      // The name follows the "@" directly, as in @id. Any other axis kind leaves the buffer
      // unchanged, name included.
      axisSpecifier.getName().acceptVisitor(this);
    }
  }

  public void visit(BooleanLiteral booleanLiteral) {
    // Compared by identity with the two shared constants. Any other BooleanLiteral instance prints
    // nothing.
    if (booleanLiteral == BooleanLiteral.TRUE)
      result.append("true");
    else if (booleanLiteral == BooleanLiteral.FALSE)
      result.append("false");
  }

  public void visit(CollectionType collectionType) {
    // Wraps the element datatype, for example LIST(ELEMENT) or LIST(name).
    result.append("LIST(");
    collectionType.datatype().acceptVisitor(this);
    result.append(")");
  }

  public void visit(Datatype datatype) {
    // ATTRIBUTE and ELEMENT are shared constants matched by identity and print as keywords. Every
    // other datatype prints its name node.
    if (datatype == Datatype.ATTRIBUTE)
      result.append("ATTRIBUTE");
    else if (datatype == Datatype.ELEMENT)
      result.append("ELEMENT");
    else
      datatype.getName().acceptVisitor(this);
  }

  public void visit(Dot dot) {
    result.append(".");
  }

  public void visit(DotDot dotDot) {
    result.append("..");
  }

  public void visit(ElementConstructor elementConstructor) {
    // Prints "\n<tag attrs>", then the children separated by ", ", then "\n</tag>". Each attribute
    // is preceded by one space. counter holds the number of children already printed, so a
    // separator goes only between printed children.
    result.append("\n<");
    elementConstructor.getTagName().acceptVisitor(this);
    for (Attribute attribute : (List<Attribute>) elementConstructor.getAttributes()) {
      result.append(" ");
      attribute.acceptVisitor(this);
    }
    result.append(">");
    // Trace with children "\nabc\n", "\n" and $x. "abc" prints quoted with no separator and
    // counter becomes 1. The "\n" strips to empty and is skipped, leaving counter at 1. $x then
    // gets ", ", giving "abc", $x.
    int counter = 0;
    for (XQueryNode node : (List<XQueryNode>) elementConstructor.getExprList()) {
      // string content loses one leading and one trailing newline;
      // strings that end up empty are skipped entirely.
      if (node instanceof StringLiteral) {
        String string = ((StringLiteral) node).getValue();
        if (string.startsWith("\n"))
          string = string.substring(1);
        if (string.endsWith("\n"))
          string = string.substring(0, string.length() - 1);
        if (string.length() > 0) {
          if (counter > 0)
            result.append(", ");
          result.append("\"").append(string).append("\"");
        } else {
          // Cancels the increment below, so a skipped string is not counted and cannot cause a
          // stray separator.
          counter--;
        }
      } else {
        if (counter > 0)
          result.append(", ");
        node.acceptVisitor(this);
      }
      counter++;
    }
    result.append("\n</");
    elementConstructor.getTagName().acceptVisitor(this);
    result.append(">");
  }

  public void visit(ExpressionList expressionList) {
    // Prints the items in square brackets, as in [a, b].
    result.append("[");
    printList(expressionList.getExprList());
    result.append("]");
  }

  public void visit(FloatLiteral floatLiteral) {
    result.append(floatLiteral.getValue());
  }

  public void visit(FlwrExpr flwrExpr) {
    // Each clause starts on its own line and RETURN follows on a further line. For example: "\nFOR
    // $x IN e\nWHERE c\nRETURN $x". Clauses print in list order.
    Iterator<XQueryNode> it = flwrExpr.getClauses().iterator();
    while (it.hasNext()) {
      result.append("\n");
      XQueryNode clause = it.next();
      clause.acceptVisitor(this);
    }
    result.append("\n");
    result.append("RETURN ");
    flwrExpr.getReturnClause().acceptVisitor(this);
  }

  public void visit(ForClause forClause) {
    result.append("FOR ");
    forClause.getVariable().acceptVisitor(this);
    result.append(" IN ");
    forClause.getExpr().acceptVisitor(this);
  }

  public void visit(FunctionCall functionCall) {
    functionCall.getFunctionName().acceptVisitor(this);
    result.append("(");
    printList(functionCall.getParameterList());
    result.append(")");
  }

  public void visit(FunctionDefn functionDefn) {
    // Output shape is "FUNCTION name (type $p, type $q) RETURNS type", followed by the body
    // between braces. Each brace sits on its own line.
    result.append("FUNCTION ");
    functionDefn.getFunctionName().acceptVisitor(this);
    result.append(" (");
    Iterator<Parameter> it = functionDefn.getParamList().iterator();
    while (it.hasNext()) {
      Parameter parameter = it.next();
      parameter.acceptVisitor(this);
      if (it.hasNext())
        result.append(", ");
    }
    result.append(") RETURNS ");
    functionDefn.getReturnType().acceptVisitor(this);
    result.append("\n{");
    functionDefn.getBody().acceptVisitor(this);
    result.append("\n}");
  }

  public void visit(Identifier identifier) {
    result.append(identifier.getName());
  }

  public void visit(IfThenElseExpr ifThenElseExpr) {
    // Each keyword opens a new line. The else branch is visited unconditionally, so getElseExpr
    // must not be null or a NullPointerException is thrown.
    result.append("\nIF ");
    ifThenElseExpr.getIfExpr().acceptVisitor(this);
    result.append("\nTHEN ");
    ifThenElseExpr.getThenExpr().acceptVisitor(this);
    result.append("\nELSE ");
    ifThenElseExpr.getElseExpr().acceptVisitor(this);
  }

  public void visit(IntegerLiteral integerLiteral) {
    result.append(integerLiteral.getValue());
  }

  public void visit(LetClause letClause) {
    // Prints "LET var := expr". The variable and the expression are rendered by their own visit
    // methods.
    result.append("LET ");
    letClause.getVariable().acceptVisitor(this);
    result.append(" := ");
    letClause.getExpr().acceptVisitor(this);
  }

  /**
   * A null identifier marks the default namespace, which prints as "NAMESPACE DEFAULT = name".
   */
  public void visit(NamespaceDecl nsDecl) {
    result.append("NAMESPACE ");
    if (nsDecl.getIdentifier() != null)
      nsDecl.getIdentifier().acceptVisitor(this);
    else
      result.append("DEFAULT");
    result.append(" = ");
    nsDecl.getName().acceptVisitor(this);
  }

  public void visit(NodeType nodeType) {
    // Only the three kinds checked here produce text. Any other NodeType instance prints nothing.
    if (nodeType == NodeType.COMMENT)
      result.append("comment()");
    else if (nodeType == NodeType.NODE)
      result.append("node()");
    else if (nodeType == NodeType.TEXT)
      result.append("text()");
  }

  public void visit(Operator operator) {
    // With two children the output is the left operand, a spaced symbol or keyword, then the right
    // operand. MINUS gives "a - b".
    if (operator.hasTwoChilds()) {
      operator.getLeftExpr().acceptVisitor(this);
      // Codes not listed, including FILTER, append no separator, so the two operands are printed
      // next to each other.
      switch (operator.getOperator()) {
      case Operator.OR:
        result.append(" OR ");
        break;
      case Operator.AND:
        result.append(" AND ");
        break;
      case Operator.NOT:
        result.append(" NOT ");
        break;
      case Operator.UNION:
        result.append(" UNION ");
        break;
      case Operator.INTERSECT:
        result.append(" INTERSECT ");
        break;
      case Operator.EXCEPT:
        result.append(" EXCEPT ");
        break;
      case Operator.BEFORE:
        result.append(" BEFORE ");
        break;
      case Operator.AFTER:
        result.append(" AFTER ");
        break;
      case Operator.EQUALS:
        result.append(" = ");
        break;
      case Operator.LESS_THAN:
        result.append(" < ");
        break;
      case Operator.LESS_THAN_EQUALS:
        result.append(" <= ");
        break;
      case Operator.GREATER_THAN:
        result.append(" > ");
        break;
      case Operator.GREATER_THAN_EQUALS:
        result.append(" >= ");
        break;
      case Operator.NOT_EQUALS:
        result.append(" != ");
        break;
      case Operator.PLUS:
        result.append(" + ");
        break;
      case Operator.MINUS:
        result.append(" - ");
        break;
      case Operator.MUL:
        result.append(" * ");
        break;
      case Operator.DIV:
        result.append(" DIV ");
        break;
      case Operator.MOD:
        result.append(" MOD ");
        break;
      case Operator.BAR:
        result.append(" | ");
        break;
      }
    } else {
      // The unary form prints a prefix before the single operand. NOT is followed by a space while
      // PLUS and MINUS are not, so unary MINUS over 5 gives "-5". Any other unary code prints the
      // bare operand.
      switch (operator.getOperator()) {
      case Operator.NOT:
        result.append("NOT ");
        break;
      case Operator.PLUS:
        result.append("+");
        break;
      case Operator.MINUS:
        result.append("-");
        break;
      }
    }
    // Shared by both branches. A unary operator keeps its only operand as the right expression, so
    // this line completes both forms.
    operator.getRightExpr().acceptVisitor(this);
  }

  public void visit(Parameter parameter) {
    // Prints type, a space, then the variable, matching the parameter list printed by the function
    // definition.
    parameter.getType().acceptVisitor(this);
    result.append(" ");
    parameter.getVariable().acceptVisitor(this);
  }

  public void visit(ParenExpr parenExpr) {
    // Parentheses from the tree are reproduced as they are.
    result.append("(");
    parenExpr.getExpr().acceptVisitor(this);
    result.append(")");
  }

  public void visit(PathExpr pathExpr) {
    // A path with one child prints only the separator before the right operand, so DOUBLE_SLASH
    // yields "//name". Kinds other than SLASH, DOUBLE_SLASH and DEREFERENCE print no separator.
    if (pathExpr.hasTwoChilds())
      pathExpr.getLeftExpr().acceptVisitor(this);
    switch (pathExpr.getKind()) {
    case PathExpr.SLASH:
      result.append("/");
      break;
    case PathExpr.DOUBLE_SLASH:
      result.append("//");
      break;
    case PathExpr.DEREFERENCE:
      result.append("->");
      break;
    }
    // Both the one-child and two-child forms end here, with the right operand after the separator.
    pathExpr.getRightExpr().acceptVisitor(this);
  }

  public void visit(Predicate predicate) {
    // A range predicate prints as "RANGE a TO b", and any other predicate prints its expression
    // alone. The square brackets come from the PredicatedExpr visitor.
    if (predicate.isRangeExpr()) {
      result.append("RANGE ");
      predicate.getRangeExpr().acceptVisitor(this);
      result.append(" TO ");
      predicate.getToExpr().acceptVisitor(this);
    } else {
      predicate.getExpr().acceptVisitor(this);
    }
  }

  public void visit(PredicatedExpr predicatedExpr) {
    // The base expression comes first, then each predicate in its own brackets, for example
    // book[1][@id = 2]. With an empty predicate list only the base expression prints.
    predicatedExpr.getExpr().acceptVisitor(this);
    Iterator<XQueryNode> it = predicatedExpr.getPredicateList().iterator();
    while (it.hasNext()) {
      result.append("[");
      XQueryNode node = it.next();
      node.acceptVisitor(this);
      result.append("]");
    }
  }

  public void visit(ProcessingInstructionType piType) {
    // The literal node is rendered inside processing-instruction(...).
    result.append("processing-instruction(");
    piType.getLiteral().acceptVisitor(this);
    result.append(")");
  }

  public void visit(QName qName) {
    // Prints prefix, colon, then local part.
    qName.getNamePrefix().acceptVisitor(this);
    result.append(":");
    qName.getLocalPart().acceptVisitor(this);
  }

  public void visit(QuantifierBinding quantifierBinding) {
    // Prints "$x IN expr" and is used once per binding by QuantifierExpr.
    quantifierBinding.getVariable().acceptVisitor(this);
    result.append(" IN ");
    quantifierBinding.getExpr().acceptVisitor(this);
  }

  public void visit(QuantifierExpr quantifierExpr) {
    // Kinds other than SOME and EVERY print no quantifier keyword before the bindings.
    if (quantifierExpr.getKind() == QuantifierExpr.EVERY)
      result.append("EVERY ");
    else if (quantifierExpr.getKind() == QuantifierExpr.SOME)
      result.append("SOME ");
    // Bindings are joined with ", ", so two bindings give "SOME $a IN e1, $b IN e2 SATISFIES c".
    Iterator<QuantifierBinding> it = quantifierExpr.getBindings().iterator();
    while (it.hasNext()) {
      QuantifierBinding binding = it.next();
      binding.acceptVisitor(this);
      if (it.hasNext())
        result.append(", ");
    }
    result.append(" SATISFIES ");
    quantifierExpr.getSatisfiesExpr().acceptVisitor(this);
  }

  public void visit(SchemaDecl schemaDecl) {
    result.append("SCHEMA ");
    schemaDecl.getName().acceptVisitor(this);
  }

  public void visit(SortbyExpr sortbyExpr) {
    // Prints the sorted expression, then the sort specs in parentheses, as in e SORTBY(a, b
    // DESCENDING).
    sortbyExpr.getExpr().acceptVisitor(this);
    result.append(" SORTBY(");
    Iterator<SortSpec> it = sortbyExpr.getSortSpecList().iterator();
    while (it.hasNext()) {
      SortSpec sortSpec = it.next();
      sortSpec.acceptVisitor(this);
      if (it.hasNext())
        result.append(", ");
    }
    result.append(")");
  }

  public void visit(SortSpec sortSpec) {
    sortSpec.getExpr().acceptVisitor(this);
    // Only DESCENDING adds a suffix; every other kind prints the bare expression.
    if (sortSpec.getKind() == SortSpec.DESCENDING)
      result.append(" DESCENDING");
  }

  public void visit(StringLiteral stringLiteral) {
    // Always wraps the value in double quotes and keeps any newlines. Element content, by
    // contrast, has an edge newline removed and empty strings skipped.
    result.append("\"").append(stringLiteral.getValue()).append("\"");
  }

  public void visit(Variable variable) {
    // The variable name is appended as stored, with no prefix added here.
    result.append(variable.getName());
  }

  public void visit(WhereClause whereClause) {
    // Prints "WHERE expr". The FLWR visitor supplies the line break before it.
    result.append("WHERE ");
    whereClause.getExpr().acceptVisitor(this);
  }

  public void visit(XQuery xquery) {
    // The three declaration lists print in fixed order: schemas, namespaces, then functions. Each
    // entry is followed by a newline. The main expression comes last, with no trailing newline.
    for (SchemaDecl schemaDecl : (List<SchemaDecl>) xquery.getSchemaDeclList()) {
      schemaDecl.acceptVisitor(this);
      result.append("\n");
    }
    for (NamespaceDecl namespaceDecl : (List<NamespaceDecl>) xquery.getNamespaceDeclList()) {
      namespaceDecl.acceptVisitor(this);
      result.append("\n");
    }
    for (FunctionDefn functionDefn : (List<FunctionDefn>) xquery.getFunctionDefnList()) {
      functionDefn.acceptVisitor(this);
      result.append("\n");
    }
    xquery.getExpr().acceptVisitor(this);
  }

}
