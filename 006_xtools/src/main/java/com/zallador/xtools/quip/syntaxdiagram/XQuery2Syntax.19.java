package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/*
 * Draws syntax diagrams and text displays for XQuery grammar rules and
 * picks the right paint routine for a given rule name.
 */
public class XQuery2Syntax extends SyntaxViewer {

	/**
	 * Name of the rule last passed to either paint overload. It starts empty and is never reset to
	 * empty, because an empty name leaves the previous selection in place.
	 */
	public String selectedNT ="";
	
  private DisplaySyntaxElement displaySE=new DisplaySyntaxElement();

  // -- paint methods of productions --
  
  public SyntaxElementDim paint_LocalName(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    // Shifting x right by defDis makes the entry line drawn from x-defDis begin exactly at
    // d.width.
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current, link;

    // dim and current are the same object, so the later shift of dim.xPos and dim.yPos also moves
    // current. Drawing must therefore happen before that shift, while the offsets are still
    // relative.
    dim = current = dSE.dimOfNT(g,"identifier");
    displaySE.drawNT(g,"identifier",x+current.xPos,y+current.yPos);
    // Entry line at the start handle's height, one defDis long, leading into the element.
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    // Exit line at the end handle's height, one defDis long, leading out of the element.
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    // Start angle 360 with extent 360 gives a full disc of diameter defDis/2. Its top is set
    // defDis/4 above the line so the line runs through its centre. Its left edge is at x-defDis,
    // where the entry line starts.
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    // The end disc spans endHandle.width+3*defDis/4 to endHandle.width+5*defDis/4, so it is
    // centred on the exit line's end. For example, with defDis 20 it spans +15 to +25 and is
    // centred at +20.
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    // Restore black so later drawing with this Graphics is not tinted with the bullet color.
    g.setColor(Color.black);
    // Convert to absolute coordinates so the returned dimension and the link table entry refer to
    // where the element was actually drawn.
    dim.xPos += (x);
    dim.yPos += (y);
    // The link table holds this same shifted object, carrying the absolute position of the
    // identifier box.
    link = dim;
    SyntaxElementDim []linkTable= {link};
    setLinkTable(linkTable);
    return dim;
  
  }

  public SyntaxElementDim textdisplay_LocalName(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    // The text layout starts 10 right of and 30 below the given origin.
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("localname");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    // Measured before drawNTasText, so the recorded position is where the identifier text begins.
    dim = dim.dimOfNTasText(g,"identifier");
    dim.xPos=dT.xPos;
    // yPos here is the text line's base, so subtracting the height gives the top of the
    // identifier's box.
    dim.yPos=dT.yPos-dim.height;
    dT.drawNTasText("identifier");
    SyntaxElementDim link = dim;  
    SyntaxElementDim [] linkTable ={link};
    setLinkTable(linkTable);
    // The returned size is the text block's widest line and its final vertical position, not the
    // identifier's size.
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_Identifier(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    // This rule is a single terminal example with no nonterminal, so nothing is linked.
    dim = current = dSE.dimOfTe(g,"Example: xyz");
    displaySE.drawTe(g,"Example: xyz",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    // The table is empty because the diagram contains no nonterminal to link.
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_Identifier(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("identifier");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Example: xyz");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_StringLiteral(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    // The embedded quotes are escaped so they appear in the diagram as literal quote characters.
    dim = current = dSE.dimOfTe(g,"Example: \"some text\"");
    displaySE.drawTe(g,"Example: \"some text\"",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_StringLiteral(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("stringliteral");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Example: \"some text\"");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_S(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    dim = current = dSE.dimOfTe(g,"Whitespace");
    displaySE.drawTe(g,"Whitespace",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_S(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("s");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Whitespace");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_Variable(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    dim = current = dSE.dimOfTe(g,"Examples: $x, $title, $xs");
    displaySE.drawTe(g,"Examples: $x, $title, $xs",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_Variable(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("variable");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Examples: $x, $title, $xs");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint(Graphics g,String s,Dimension d) {

    // Returned unchanged as a zero-sized dimension when no rule name matches. In that case nothing
    // is drawn and setLinkTable is not called.
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
	  // A null name throws here, because equals is called on s.
	  if (!(s.equals(""))) this.selectedNT =s;
	  
	  // Matching ignores case and uses separate ifs rather than else-if, so every test runs. Only
	  // one matches, because the names differ even when case is ignored. Any new rule needs a
	  // paint_ method and a line here.
	  if (s.equalsIgnoreCase("Start")) dim=paint_Start(g,d);
	  if (s.equalsIgnoreCase("QueryModuleList")) dim=paint_QueryModuleList(g,d);
	  if (s.equalsIgnoreCase("QueryModule")) dim=paint_QueryModule(g,d);
	  if (s.equalsIgnoreCase("ContextDecl")) dim=paint_ContextDecl(g,d);
	  if (s.equalsIgnoreCase("FunctionDefn")) dim=paint_FunctionDefn(g,d);
	  if (s.equalsIgnoreCase("ParamList")) dim=paint_ParamList(g,d);
	  if (s.equalsIgnoreCase("Param")) dim=paint_Param(g,d);
	  if (s.equalsIgnoreCase("EnclosedExpr")) dim=paint_EnclosedExpr(g,d);
	  if (s.equalsIgnoreCase("ExprSequence")) dim=paint_ExprSequence(g,d);
	  if (s.equalsIgnoreCase("Expr")) dim=paint_Expr(g,d);
	  if (s.equalsIgnoreCase("SortExpr")) dim=paint_SortExpr(g,d);
	  if (s.equalsIgnoreCase("SortSpecList")) dim=paint_SortSpecList(g,d);
	  if (s.equalsIgnoreCase("OrExpr")) dim=paint_OrExpr(g,d);
	  if (s.equalsIgnoreCase("AndExpr")) dim=paint_AndExpr(g,d);
	  if (s.equalsIgnoreCase("BeforeAfterExpr")) dim=paint_BeforeAfterExpr(g,d);
	  if (s.equalsIgnoreCase("FLWRExpr")) dim=paint_FLWRExpr(g,d);
	  if (s.equalsIgnoreCase("ForClause")) dim=paint_ForClause(g,d);
	  if (s.equalsIgnoreCase("LetClause")) dim=paint_LetClause(g,d);
	  if (s.equalsIgnoreCase("WhereClause")) dim=paint_WhereClause(g,d);
	  if (s.equalsIgnoreCase("IfExpr")) dim=paint_IfExpr(g,d);
	  if (s.equalsIgnoreCase("SomeExpr")) dim=paint_SomeExpr(g,d);
	  if (s.equalsIgnoreCase("EveryExpr")) dim=paint_EveryExpr(g,d);
	  if (s.equalsIgnoreCase("TypeSwitchExpr")) dim=paint_TypeSwitchExpr(g,d);
	  if (s.equalsIgnoreCase("CaseClause")) dim=paint_CaseClause(g,d);
	  if (s.equalsIgnoreCase("EqualityExpr")) dim=paint_EqualityExpr(g,d);
	  if (s.equalsIgnoreCase("RelationalExpr")) dim=paint_RelationalExpr(g,d);
	  if (s.equalsIgnoreCase("InstanceofExpr")) dim=paint_InstanceofExpr(g,d);
	  if (s.equalsIgnoreCase("RangeExpr")) dim=paint_RangeExpr(g,d);
	  if (s.equalsIgnoreCase("AdditiveExpr")) dim=paint_AdditiveExpr(g,d);
	  if (s.equalsIgnoreCase("MultiplicativeExpr")) dim=paint_MultiplicativeExpr(g,d);
	  if (s.equalsIgnoreCase("UnaryExpr")) dim=paint_UnaryExpr(g,d);
	  if (s.equalsIgnoreCase("UnionExpr")) dim=paint_UnionExpr(g,d);
	  if (s.equalsIgnoreCase("IntersectExceptExpr")) dim=paint_IntersectExceptExpr(g,d);
	  if (s.equalsIgnoreCase("PathExpr")) dim=paint_PathExpr(g,d);
	  if (s.equalsIgnoreCase("RelativePathExpr")) dim=paint_RelativePathExpr(g,d);
	  if (s.equalsIgnoreCase("StepExpr")) dim=paint_StepExpr(g,d);
	  if (s.equalsIgnoreCase("AxisStepExpr")) dim=paint_AxisStepExpr(g,d);
	  if (s.equalsIgnoreCase("OtherStepExpr")) dim=paint_OtherStepExpr(g,d);
	  if (s.equalsIgnoreCase("StepQualifiers")) dim=paint_StepQualifiers(g,d);
	  if (s.equalsIgnoreCase("Axis")) dim=paint_Axis(g,d);
	  if (s.equalsIgnoreCase("PrimaryExpr")) dim=paint_PrimaryExpr(g,d);
	  if (s.equalsIgnoreCase("Literal")) dim=paint_Literal(g,d);
	  if (s.equalsIgnoreCase("NodeTest")) dim=paint_NodeTest(g,d);
	  if (s.equalsIgnoreCase("NameTest")) dim=paint_NameTest(g,d);
	  if (s.equalsIgnoreCase("KindTest")) dim=paint_KindTest(g,d);
	  if (s.equalsIgnoreCase("PITest")) dim=paint_PITest(g,d);
	  if (s.equalsIgnoreCase("CommentTest")) dim=paint_CommentTest(g,d);
	  if (s.equalsIgnoreCase("TextTest")) dim=paint_TextTest(g,d);
	  if (s.equalsIgnoreCase("AnyKindTest")) dim=paint_AnyKindTest(g,d);
	  if (s.equalsIgnoreCase("ParenthesizedExpr")) dim=paint_ParenthesizedExpr(g,d);
	  if (s.equalsIgnoreCase("FunctionCall")) dim=paint_FunctionCall(g,d);
	  if (s.equalsIgnoreCase("CastExpr")) dim=paint_CastExpr(g,d);
	  if (s.equalsIgnoreCase("Datatype")) dim=paint_Datatype(g,d);
	  if (s.equalsIgnoreCase("ElementConstructor")) dim=paint_ElementConstructor(g,d);
	  if (s.equalsIgnoreCase("NameSpec")) dim=paint_NameSpec(g,d);
	  if (s.equalsIgnoreCase("AttributeList")) dim=paint_AttributeList(g,d);
	  if (s.equalsIgnoreCase("AttributeValue")) dim=paint_AttributeValue(g,d);
	  if (s.equalsIgnoreCase("ElementContent")) dim=paint_ElementContent(g,d);
	  if (s.equalsIgnoreCase("AttributeValueContent")) dim=paint_AttributeValueContent(g,d);
	  if (s.equalsIgnoreCase("CdataSection")) dim=paint_CdataSection(g,d);
	  if (s.equalsIgnoreCase("QName")) dim=paint_QName(g,d);
	  if (s.equalsIgnoreCase("NamePrefix")) dim=paint_NamePrefix(g,d);
	  if (s.equalsIgnoreCase("LocalName")) dim=paint_LocalName(g,d);
	  if (s.equalsIgnoreCase("Identifier")) dim=paint_Identifier(g,d);
	  if (s.equalsIgnoreCase("StringLiteral")) dim=paint_StringLiteral(g,d);
	  if (s.equalsIgnoreCase("S")) dim=paint_S(g,d);
	  if (s.equalsIgnoreCase("Variable")) dim=paint_Variable(g,d);

	  return dim;
  }

 	/**
 	 * Records the selection only and draws nothing. An empty name keeps the previous selection.
 	 */
 	public void paint(Graphics g,String s) {
     
		if (!(s.equals(""))) this.selectedNT =s;
	}

}
