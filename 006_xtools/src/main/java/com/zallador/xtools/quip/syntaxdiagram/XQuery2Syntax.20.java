package com.zallador.xtools.quip.syntaxdiagram;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Rule names are matched case-insensitively in textdisplay and selectUsedIn, while ntlist and the
 * *_usedin methods use all-lowercase names. A new rule needs a branch in both dispatchers, an
 * entry in ntlist and its own *_usedin method. Without the branches, lookups for it quietly fall
 * back to the empty and zero-size defaults.
 */
public class XQuery2Syntax extends SyntaxViewer {

    /**
     * Holds the last non-empty name passed to either textdisplay overload. It is stored exactly as
     * given, not lowercased, even if it names no known rule. It stays "" until the first such
     * call.
     */
    public String selectedNT = "";

    /**
     * Method called for textual diagram display.
     * @param g specifies a graphics context.
     * @param nonTerminal specifies the selected grammar element. If no grammar
     * element selected, an empty string is used.
     * @param d specifies dimensions of the visible region (user's window).
     * @return SyntaxElementDim specifies the size of the grammar element.
     */
    public SyntaxElementDim textdisplay(Graphics g, String nonTerminal, Dimension d) {
        // Returned unchanged when no branch matches, including for the empty name, so callers get
        // a 0 by 0 size instead of null.
        SyntaxElementDim result = new SyntaxElementDim(0, 0);
        // An empty name means "nothing selected", so the previous selection is kept rather than
        // cleared. A null name throws NullPointerException here, before any rule is drawn.
        if (!nonTerminal.equals(""))
            selectedNT = nonTerminal;

        // Matching ignores case, so "start", "Start" and "START" all reach the same method. Each
        // test is a separate if with no else, so every comparison runs. The names differ even
        // ignoring case, so at most one branch assigns result. If two branches ever matched the
        // same name, the later one would win.
        if (nonTerminal.equalsIgnoreCase("Start"))
            result = textdisplay_Start(g, d);
        if (nonTerminal.equalsIgnoreCase("QueryModuleList"))
            result = textdisplay_QueryModuleList(g, d);
        if (nonTerminal.equalsIgnoreCase("QueryModule"))
            result = textdisplay_QueryModule(g, d);
        if (nonTerminal.equalsIgnoreCase("ContextDecl"))
            result = textdisplay_ContextDecl(g, d);
        if (nonTerminal.equalsIgnoreCase("FunctionDefn"))
            result = textdisplay_FunctionDefn(g, d);
        if (nonTerminal.equalsIgnoreCase("ParamList"))
            result = textdisplay_ParamList(g, d);
        if (nonTerminal.equalsIgnoreCase("Param"))
            result = textdisplay_Param(g, d);
        if (nonTerminal.equalsIgnoreCase("EnclosedExpr"))
            result = textdisplay_EnclosedExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("ExprSequence"))
            result = textdisplay_ExprSequence(g, d);

        if (nonTerminal.equalsIgnoreCase("Expr"))
            result = textdisplay_Expr(g, d);
        if (nonTerminal.equalsIgnoreCase("SortExpr"))
            result = textdisplay_SortExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("SortSpecList"))
            result = textdisplay_SortSpecList(g, d);
        if (nonTerminal.equalsIgnoreCase("OrExpr"))
            result = textdisplay_OrExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AndExpr"))
            result = textdisplay_AndExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("BeforeAfterExpr"))
            result = textdisplay_BeforeAfterExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("FLWRExpr"))
            result = textdisplay_FLWRExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("ForClause"))
            result = textdisplay_ForClause(g, d);
        if (nonTerminal.equalsIgnoreCase("LetClause"))
            result = textdisplay_LetClause(g, d);
        if (nonTerminal.equalsIgnoreCase("WhereClause"))
            result = textdisplay_WhereClause(g, d);
        if (nonTerminal.equalsIgnoreCase("IfExpr"))
            result = textdisplay_IfExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("SomeExpr"))
            result = textdisplay_SomeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("EveryExpr"))
            result = textdisplay_EveryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("TypeSwitchExpr"))
            result = textdisplay_TypeSwitchExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("CaseClause"))
            result = textdisplay_CaseClause(g, d);
        if (nonTerminal.equalsIgnoreCase("EqualityExpr"))
            result = textdisplay_EqualityExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RelationalExpr"))
            result = textdisplay_RelationalExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("InstanceofExpr"))
            result = textdisplay_InstanceofExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RangeExpr"))
            result = textdisplay_RangeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AdditiveExpr"))
            result = textdisplay_AdditiveExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("MultiplicativeExpr"))
            result = textdisplay_MultiplicativeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("UnaryExpr"))
            result = textdisplay_UnaryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("UnionExpr"))
            result = textdisplay_UnionExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("IntersectExceptExpr"))
            result = textdisplay_IntersectExceptExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("PathExpr"))
            result = textdisplay_PathExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RelativePathExpr"))
            result = textdisplay_RelativePathExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("StepExpr"))
            result = textdisplay_StepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AxisStepExpr"))
            result = textdisplay_AxisStepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("OtherStepExpr"))
            result = textdisplay_OtherStepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("StepQualifiers"))
            result = textdisplay_StepQualifiers(g, d);
        if (nonTerminal.equalsIgnoreCase("Axis"))
            result = textdisplay_Axis(g, d);
        if (nonTerminal.equalsIgnoreCase("PrimaryExpr"))
            result = textdisplay_PrimaryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("Literal"))
            result = textdisplay_Literal(g, d);
        if (nonTerminal.equalsIgnoreCase("NodeTest"))
            result = textdisplay_NodeTest(g, d);
        if (nonTerminal.equalsIgnoreCase("NameTest"))
            result = textdisplay_NameTest(g, d);
        if (nonTerminal.equalsIgnoreCase("KindTest"))
            result = textdisplay_KindTest(g, d);
        if (nonTerminal.equalsIgnoreCase("PITest"))
            result = textdisplay_PITest(g, d);
        if (nonTerminal.equalsIgnoreCase("CommentTest"))
            result = textdisplay_CommentTest(g, d);
        if (nonTerminal.equalsIgnoreCase("TextTest"))
            result = textdisplay_TextTest(g, d);
        if (nonTerminal.equalsIgnoreCase("AnyKindTest"))
            result = textdisplay_AnyKindTest(g, d);
        if (nonTerminal.equalsIgnoreCase("ParenthesizedExpr"))
            result = textdisplay_ParenthesizedExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("FunctionCall"))
            result = textdisplay_FunctionCall(g, d);
        if (nonTerminal.equalsIgnoreCase("CastExpr"))
            result = textdisplay_CastExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("Datatype"))
            result = textdisplay_Datatype(g, d);
        if (nonTerminal.equalsIgnoreCase("ElementConstructor"))
            result = textdisplay_ElementConstructor(g, d);
        if (nonTerminal.equalsIgnoreCase("NameSpec"))
            result = textdisplay_NameSpec(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeList"))
            result = textdisplay_AttributeList(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeValue"))
            result = textdisplay_AttributeValue(g, d);
        if (nonTerminal.equalsIgnoreCase("ElementContent"))
            result = textdisplay_ElementContent(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeValueContent"))
            result = textdisplay_AttributeValueContent(g, d);
        if (nonTerminal.equalsIgnoreCase("CdataSection"))
            result = textdisplay_CdataSection(g, d);
        if (nonTerminal.equalsIgnoreCase("QName"))
            result = textdisplay_QName(g, d);
        if (nonTerminal.equalsIgnoreCase("NamePrefix"))
            result = textdisplay_NamePrefix(g, d);
        if (nonTerminal.equalsIgnoreCase("LocalName"))
            result = textdisplay_LocalName(g, d);
        if (nonTerminal.equalsIgnoreCase("Identifier"))
            result = textdisplay_Identifier(g, d);
        if (nonTerminal.equalsIgnoreCase("StringLiteral"))
            result = textdisplay_StringLiteral(g, d);
        if (nonTerminal.equalsIgnoreCase("S"))
            result = textdisplay_S(g, d);
        if (nonTerminal.equalsIgnoreCase("Variable"))
            result = textdisplay_Variable(g, d);

        return result;
    }

    /**
     * Method called for textual diagram display.
     * @param g specifies a graphics context.
     * @param nonTerminal specifies the selected grammar element. If no grammar
     * element selected, an empty string is used.
     */
    public void textdisplay(Graphics g, String nonTerminal) {
        // Only records the selection: nothing is drawn and g is not used. Empty and null names
        // behave as in the three-argument overload.
        if (!nonTerminal.equals(""))
            selectedNT = nonTerminal;
    }

    /**
     * Method called for graphical diagram display.
     * @return String[] specifies the set of non-terminals to be displayed as a
     * graphical syntax diagram.
     */
    public String[] ntlist() {
        // Entries are lowercase and in alphabetical order, the same form the *_usedin methods
        // return. A fresh array is built on every call, so a caller that changes it does not
        // affect later calls.
        String[] nt = new String[]
        {
                "additiveexpr", "andexpr", "anykindtest", "attributelist", "attributevalue",
                "attributevaluecontent", "axis", "axisstepexpr", "beforeafterexpr",
                "caseclause", "castexpr", "cdatasection", "commenttest", "contextdecl",
                "datatype", "elementconstructor", "elementcontent", "enclosedexpr",
                "equalityexpr", "everyexpr", "expr", "exprsequence", "flwrexpr",
                "forclause", "functioncall", "functiondefn", "identifier", "ifexpr",
                "instanceofexpr", "intersectexceptexpr", "kindtest", "letclause",
                "literal", "localname", "multiplicativeexpr", "nameprefix", "namespec",
                "nametest", "nodetest", "orexpr", "otherstepexpr", "pitest", "param",
                "paramlist", "parenthesizedexpr", "pathexpr", "primaryexpr", "qname",
                "querymodule", "querymodulelist", "rangeexpr", "relationalexpr",
                "relativepathexpr", "s", "someexpr", "sortexpr", "sortspeclist", "start",
                "stepexpr", "stepqualifiers", "stringliteral", "texttest", "typeswitchexpr",
                "unaryexpr", "unionexpr", "variable", "whereclause"
        };
        return nt;
    }

    /**
     * Method called to show all rules where the selected rule is used.
     * @return String[] specifies the set of non-terminals that use the selected one.
     */
    public String[] selectUsedIn(String nt) {
        // Stays empty when nt matches no rule, so the result is never null. A null nt throws
        // NullPointerException at the first comparison.
        String[] nt_arr = new String[]{};

        // Uses the same case-insensitive, independent-if matching as textdisplay. Unlike
        // textdisplay, it does not change selectedNT.
        if (nt.equalsIgnoreCase("Start")) nt_arr = Start_usedin();
        if (nt.equalsIgnoreCase("QueryModuleList")) nt_arr = QueryModuleList_usedin();
        if (nt.equalsIgnoreCase("QueryModule")) nt_arr = QueryModule_usedin();
        if (nt.equalsIgnoreCase("ContextDecl")) nt_arr = ContextDecl_usedin();
        if (nt.equalsIgnoreCase("FunctionDefn")) nt_arr = FunctionDefn_usedin();
        if (nt.equalsIgnoreCase("ParamList")) nt_arr = ParamList_usedin();
        if (nt.equalsIgnoreCase("Param")) nt_arr = Param_usedin();
        if (nt.equalsIgnoreCase("EnclosedExpr")) nt_arr = EnclosedExpr_usedin();
        if (nt.equalsIgnoreCase("ExprSequence")) nt_arr = ExprSequence_usedin();

        if (nt.equalsIgnoreCase("Expr")) nt_arr = Expr_usedin();
        if (nt.equalsIgnoreCase("SortExpr")) nt_arr = SortExpr_usedin();
        if (nt.equalsIgnoreCase("SortSpecList")) nt_arr = SortSpecList_usedin();
        if (nt.equalsIgnoreCase("OrExpr")) nt_arr = OrExpr_usedin();
        if (nt.equalsIgnoreCase("AndExpr")) nt_arr = AndExpr_usedin();
        if (nt.equalsIgnoreCase("BeforeAfterExpr")) nt_arr = BeforeAfterExpr_usedin();
        if (nt.equalsIgnoreCase("FLWRExpr")) nt_arr = FLWRExpr_usedin();
        if (nt.equalsIgnoreCase("ForClause")) nt_arr = ForClause_usedin();
        if (nt.equalsIgnoreCase("LetClause")) nt_arr = LetClause_usedin();
        if (nt.equalsIgnoreCase("WhereClause")) nt_arr = WhereClause_usedin();
        if (nt.equalsIgnoreCase("IfExpr")) nt_arr = IfExpr_usedin();
        if (nt.equalsIgnoreCase("SomeExpr")) nt_arr = SomeExpr_usedin();
        if (nt.equalsIgnoreCase("EveryExpr")) nt_arr = EveryExpr_usedin();
        if (nt.equalsIgnoreCase("TypeSwitchExpr")) nt_arr = TypeSwitchExpr_usedin();
        if (nt.equalsIgnoreCase("CaseClause")) nt_arr = CaseClause_usedin();
        if (nt.equalsIgnoreCase("EqualityExpr")) nt_arr = EqualityExpr_usedin();
        if (nt.equalsIgnoreCase("RelationalExpr")) nt_arr = RelationalExpr_usedin();
        if (nt.equalsIgnoreCase("InstanceofExpr")) nt_arr = InstanceofExpr_usedin();
        if (nt.equalsIgnoreCase("RangeExpr")) nt_arr = RangeExpr_usedin();
        if (nt.equalsIgnoreCase("AdditiveExpr")) nt_arr = AdditiveExpr_usedin();
        if (nt.equalsIgnoreCase("MultiplicativeExpr")) nt_arr = MultiplicativeExpr_usedin();
        if (nt.equalsIgnoreCase("UnaryExpr")) nt_arr = UnaryExpr_usedin();
        if (nt.equalsIgnoreCase("UnionExpr")) nt_arr = UnionExpr_usedin();
        if (nt.equalsIgnoreCase("IntersectExceptExpr")) nt_arr = IntersectExceptExpr_usedin();
        if (nt.equalsIgnoreCase("PathExpr")) nt_arr = PathExpr_usedin();
        if (nt.equalsIgnoreCase("RelativePathExpr")) nt_arr = RelativePathExpr_usedin();
        if (nt.equalsIgnoreCase("StepExpr")) nt_arr = StepExpr_usedin();
        if (nt.equalsIgnoreCase("AxisStepExpr")) nt_arr = AxisStepExpr_usedin();
        if (nt.equalsIgnoreCase("OtherStepExpr")) nt_arr = OtherStepExpr_usedin();

        if (nt.equalsIgnoreCase("StepQualifiers")) nt_arr = StepQualifiers_usedin();
        if (nt.equalsIgnoreCase("Axis")) nt_arr = Axis_usedin();

        if (nt.equalsIgnoreCase("PrimaryExpr")) nt_arr = PrimaryExpr_usedin();
        if (nt.equalsIgnoreCase("Literal")) nt_arr = Literal_usedin();
        if (nt.equalsIgnoreCase("NodeTest")) nt_arr = NodeTest_usedin();
        if (nt.equalsIgnoreCase("NameTest")) nt_arr = NameTest_usedin();
        if (nt.equalsIgnoreCase("KindTest")) nt_arr = KindTest_usedin();
        if (nt.equalsIgnoreCase("PITest")) nt_arr = PITest_usedin();
        if (nt.equalsIgnoreCase("CommentTest")) nt_arr = CommentTest_usedin();
        if (nt.equalsIgnoreCase("TextTest")) nt_arr = TextTest_usedin();
        if (nt.equalsIgnoreCase("AnyKindTest")) nt_arr = AnyKindTest_usedin();
        if (nt.equalsIgnoreCase("ParenthesizedExpr")) nt_arr = ParenthesizedExpr_usedin();
        if (nt.equalsIgnoreCase("FunctionCall")) nt_arr = FunctionCall_usedin();
        if (nt.equalsIgnoreCase("CastExpr")) nt_arr = CastExpr_usedin();
        if (nt.equalsIgnoreCase("Datatype")) nt_arr = Datatype_usedin();
        if (nt.equalsIgnoreCase("ElementConstructor")) nt_arr = ElementConstructor_usedin();

        if (nt.equalsIgnoreCase("NameSpec")) nt_arr = NameSpec_usedin();
        if (nt.equalsIgnoreCase("AttributeList")) nt_arr = AttributeList_usedin();
        if (nt.equalsIgnoreCase("AttributeValue")) nt_arr = AttributeValue_usedin();
        if (nt.equalsIgnoreCase("ElementContent")) nt_arr = ElementContent_usedin();
        if (nt.equalsIgnoreCase("AttributeValueContent")) nt_arr = AttributeValueContent_usedin();
        if (nt.equalsIgnoreCase("CdataSection")) nt_arr = CdataSection_usedin();
        if (nt.equalsIgnoreCase("QName")) nt_arr = QName_usedin();
        if (nt.equalsIgnoreCase("NamePrefix")) nt_arr = NamePrefix_usedin();
        if (nt.equalsIgnoreCase("LocalName")) nt_arr = LocalName_usedin();
        if (nt.equalsIgnoreCase("Identifier")) nt_arr = Identifier_usedin();
        if (nt.equalsIgnoreCase("StringLiteral")) nt_arr = StringLiteral_usedin();
        if (nt.equalsIgnoreCase("S")) nt_arr = S_usedin();
        if (nt.equalsIgnoreCase("Variable")) nt_arr = Variable_usedin();

        return nt_arr;
    }

    /**
     * Each *_usedin method returns the lowercase names of the rules that refer to this one, sorted
     * alphabetically, as a new array on every call.
     */
    public String[] Start_usedin()
    {
        // Start is the root rule and nothing refers to it, so the list is empty rather than null.
        return new String[] {};  // not used anywhere
    }

    public String[] QueryModuleList_usedin()
    {
        return new String[] {"start"};
    }

    public String[] QueryModule_usedin()
    {
        return new String[] {"querymodulelist"};
    }

    public String[] ContextDecl_usedin()
    {
        return new String[] {"querymodule"};
    }

    public String[] FunctionDefn_usedin()
    {
        return new String[] {"querymodule"};
    }

    public String[] ParamList_usedin()
    {
        return new String[] {"functiondefn"};
    }

    public String[] Param_usedin()
    {
        return new String[] {"paramlist"};
    }

    public String[] EnclosedExpr_usedin()
    {
        // Four rules embed EnclosedExpr. They are listed alphabetically, which keeps them in the
        // same order as ntlist.
        return new String[] {"attributelist", "attributevaluecontent",
                "elementcontent", "functiondefn"};
    }

    public String[] ExprSequence_usedin()
    {
        // ExprSequence is reached from the query module body, from enclosed expressions and from
        // parentheses.
        return new String[] {"enclosedexpr", "parenthesizedexpr", "querymodule"};
    }

    public String[] Expr_usedin()
    {
        // Twenty-eight rules refer to Expr. Several of them, such as orexpr and andexpr, return
        // "expr" from their own *_usedin methods, so the two sides refer to each other. Update
        // both sides together when an operator rule is added or removed.
        return new String[] {"additiveexpr", "andexpr", "beforeafterexpr",
                "caseclause", "castexpr", "equalityexpr", "everyexpr",
                "exprsequence", "flwrexpr", "forclause", "functioncall",
                "ifexpr", "instanceofexpr", "intersectexceptexpr", "letclause",
                "multiplicativeexpr", "namespec", "orexpr", "rangeexpr",
                "relationalexpr", "someexpr", "sortexpr", "sortspeclist",
                "stepqualifiers", "typeswitchexpr", "unaryexpr", "unionexpr",
                "whereclause"};
    }

    public String[] SortExpr_usedin()
    {
        // From SortExpr through PathExpr, each operator or expression form is used only by expr,
        // so each returns the single name "expr".
        return new String[] {"expr"};
    }

    public String[] SortSpecList_usedin()
    {
        return new String[] {"sortexpr"};
    }

    public String[] OrExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] AndExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] BeforeAfterExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] FLWRExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] ForClause_usedin()
    {
        // ForClause, LetClause and WhereClause appear only inside flwrexpr.
        return new String[] {"flwrexpr"};
    }

    public String[] LetClause_usedin()
    {
        return new String[] {"flwrexpr"};
    }

    public String[] WhereClause_usedin()
    {
        return new String[] {"flwrexpr"};
    }

    public String[] IfExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] SomeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] EveryExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] TypeSwitchExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] CaseClause_usedin()
    {
        // CaseClause is used only within typeswitchexpr.
        return new String[] {"typeswitchexpr"};
    }

    public String[] EqualityExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RelationalExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] InstanceofExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RangeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] AdditiveExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] MultiplicativeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] UnaryExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] UnionExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] IntersectExceptExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] PathExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RelativePathExpr_usedin()
    {
        // The path rules form a chain: pathexpr uses relativepathexpr, which uses stepexpr, which
        // uses axisstepexpr and otherstepexpr. Each level is referenced only by the level above
        // it.
        return new String[] {"pathexpr"};
    }

    public String[] StepExpr_usedin()
    {
        return new String[] {"relativepathexpr"};
    }

    public String[] AxisStepExpr_usedin()
    {
        return new String[] {"stepexpr"};
    }

    public String[] OtherStepExpr_usedin()
    {
        return new String[] {"stepexpr"};
    }



}
