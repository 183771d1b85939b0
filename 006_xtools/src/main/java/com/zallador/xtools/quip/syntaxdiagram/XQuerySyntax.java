package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.PhythiaSyntaxApplet;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Each grammar rule has a paint_ method and a textdisplay_ method of the same shape: a Graphics to
 * draw on and a Dimension whose width and height are read as the x and y of the area's corner,
 * returning a SyntaxElementDim for the area covered. Every one of them finishes by calling
 * setLinkTable, so the table always belongs to whichever rule was drawn last.
 */
public class XQuerySyntax extends SyntaxViewer {

    /** Paintjob: The currently selected non-terminal */
    public String selectedNT = "";

    /** Textdisplay: The non-terminals to be explained */
    public String displayNTs = "";

    /** Our helper for drawing the syntax diagrams */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    /**
     * The link table used for the behavior of the nterminals
     * It holds SyntaxElement's that have to be updated with a click
     */
    private SyntaxElementDim[] linkTable = new SyntaxElementDim[0];

    /**
     * Returns the array last stored, not a copy, so a caller that writes into it changes what
     * every later reader sees. Before any rule has been drawn it is the empty array from the field
     * initializer, never null unless a caller stores null.
     */
    public SyntaxElementDim[] getLinkTable() {
        return linkTable;
    }

    /**
     * Stores the reference as given, with no null or length check. Every per-rule method calls
     * this near its end, so a new rendering discards the previous table completely instead of
     * merging with it.
     */
    public void setLinkTable(SyntaxElementDim[] linkTable) {
        this.linkTable = linkTable;
    }

    /** Runs the syntax viewer standalone */
    public static void main(String[] ss) {
        // Passes the command-line arguments together with a fresh instance to the shared helper's
        // moin method, so a standalone run starts with the empty link table and empty selection
        // strings of a new object.
        PhythiaSyntaxApplet.moin(ss, new XQuerySyntax());
    }

    //--------------------------------------------------------------------------
    // Methods for graphical display as syntax diagrams
    //--------------------------------------------------------------------------

    /** <C>Query</C> contains a context declaration section and the main expression */
    public SyntaxElementDim paint_XQuery(Graphics g, Dimension translate){

        // first the common tasks for a paint_ method
        int tdX = translate.width;
        // translate is read as a point rather than a size: its width gives the left x and its
        // height the top y of the space this diagram may use.
        int tdY = translate.height;

        // A zero-sized box used as the receiver for the dimOf* measuring calls until it is
        // reassigned to the box of the whole rule further down.
        SyntaxElementDim se = new SyntaxElementDim(0,0);
        // left edge of the diagram, leaving room for the start bullet
        int se_margin_left = SyntaxElementDim.defDis;
        // Because defDis is added before the caller's x, se_margin_left minus defDis equals
        // translate.width. The entry line and start bullet drawn later therefore begin exactly at
        // the given corner, and the diagram proper starts defDis to its right.
        se_margin_left += translate.width;
        // Drops the diagram 50 units below the given corner; from here on every drawn y is tdY
        // plus an offset in the diagram's own frame.
        tdY += 50;

        // decls := {contextdecl}* {functiondefn}*
        SyntaxElementDim contextDecl_NT =
            se.dimOfNT(g,"contextdecl");
        // dimOfZeroRep wraps the contextdecl box in a zero-or-more loop and gives the inner box an
        // offset inside that loop, which is why contextDecl_NT later gains contextDecl_Star's
        // offset.
        SyntaxElementDim contextDecl_Star =
            se.dimOfZeroRep(contextDecl_NT);

        SyntaxElementDim functionDefn_NT =
            se.dimOfNT(g,"functiondefn");
        // Same loop wrapping for functiondefn; at this point the two loops still have no position
        // relative to each other.
        SyntaxElementDim functionDefn_Star =
            se.dimOfZeroRep(functionDefn_NT);

        // Putting the two loops in sequence fixes their offsets inside decls. Only now can the
        // boxes inside the loops be lifted, because a container's offset must be final before it
        // is added to what it contains.
        SyntaxElementDim decls =
            se.dimOfSeq(contextDecl_Star,functionDefn_Star);
        // Lifts each non-terminal from its loop's frame into the decls frame. For example, a box
        // at (4,6) inside a loop that sits at (0,12) inside decls ends up at (4,18) relative to
        // decls.
        contextDecl_NT.xPos     += contextDecl_Star.xPos;
        contextDecl_NT.yPos     += contextDecl_Star.yPos;
        functionDefn_NT.xPos    += functionDefn_Star.xPos;
        functionDefn_NT.yPos    += functionDefn_Star.yPos;

        // a query is a sequence of decls and the main expression
        SyntaxElementDim expr_NT = se.dimOfNT(g, "expr");

        // The full rule is decls followed by expr. After this call decls and expr_NT hold offsets
        // relative to se, and se is the outer box whose handles drive the entry and exit lines.
        se = se.dimOfSeq(decls, expr_NT);

        // decls has just been placed inside se, so both loops and both non-terminals are shifted
        // by decls's offset. The non-terminals now carry the sum of two container offsets, first
        // their loop's and then decls's.
        contextDecl_Star.xPos   += decls.xPos;
        contextDecl_Star.yPos   += decls.yPos;
        contextDecl_NT.xPos     += decls.xPos;
        contextDecl_NT.yPos     += decls.yPos;
        functionDefn_Star.xPos  += decls.xPos;
        functionDefn_Star.yPos  += decls.yPos;
        functionDefn_NT.xPos    += decls.xPos;
        functionDefn_NT.yPos    += decls.yPos;


        // now the drawing
        displaySE.drawSeq(  g,
                            se_margin_left + se.xPos,
                            tdY + se.yPos,
                            decls,
                            expr_NT);

        // Each container is drawn at margin plus its frame offset with its children passed in; the
        // outer sequence came first, and this inner pair of loops follows before any leaf box is
        // drawn.
        displaySE.drawSeq(g,
                            se_margin_left + decls.xPos,
                            tdY + decls.yPos,
                            contextDecl_Star,
                            functionDefn_Star);

        // The zero-or-more loop is drawn at the loop's own position and handed the box it repeats.
        displaySE.drawZeroRep(g,
                            se_margin_left + contextDecl_Star.xPos,
                            tdY + contextDecl_Star.yPos,
                            contextDecl_NT);
        // Draws contextdecl at the same frame position that, once made absolute below, becomes
        // link table entry 0.
        displaySE.drawNT(g, "contextdecl", se_margin_left + contextDecl_NT.xPos, tdY + contextDecl_NT.yPos);

        displaySE.drawZeroRep(g,
                            se_margin_left + functionDefn_Star.xPos,
                            tdY + functionDefn_Star.yPos,
                            functionDefn_NT);
        // Same for functiondefn, which becomes entry 1.
        displaySE.drawNT(g, "functiondefn", se_margin_left + functionDefn_NT.xPos, tdY + functionDefn_NT.yPos);

        // expr needed only one offset: it sits directly in se, so the value dimOfSeq gave it is
        // already in the top frame.
        displaySE.drawNT(g, "expr", se_margin_left + expr_NT.xPos, tdY + expr_NT.yPos);

        // draw the start and end handles
        g.drawLine( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height,
                                    se_margin_left,
                                    tdY + se.startHandle.height);
        // The entry line above runs defDis long at the start handle's height up to the diagram's
        // left edge; this exit line runs from the end handle's x another defDis to the right at
        // the end handle's height.
        g.drawLine( se_margin_left + se.endHandle.width,
                                    tdY + se.endHandle.height,
                                     se_margin_left + se.endHandle.width + SyntaxElementDim.defDis,
                                    tdY + se.endHandle.height);
        // Both bullets use the start-bullet colour; black is set back after them so whatever is
        // drawn next on this Graphics is black again.
        g.setColor(SyntaxColors.startBullet);
        // fillArc with start angle 360 and sweep 360 fills a whole disc. Width and height defDis/2
        // with a top defDis/4 above the entry line centre it vertically on that line, and its left
        // edge is the line's start. If defDis were 20, the disc would span x from margin-20 to
        // margin-10 and y from lineY-5 to lineY+5.
        g.fillArc( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        // The end disc begins 3*defDis/4 past the end handle, so with width defDis/2 its centre
        // falls on the exit line's far end. With defDis 20 it would span endX+15 to endX+25.
        // Integer division truncates when defDis is not a multiple of 4.
        g.fillArc( se_margin_left + se.endHandle.width + 3*SyntaxElementDim.defDis/4,
                                    tdY + se.endHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        g.setColor(Color.black);


        // update the translation of all syntax elements
        // those which are used in the linktable immediatelly
        contextDecl_NT.xPos     += se_margin_left;
        // Only the three boxes stored in the link table, plus the returned box, receive the margin
        // and top shift. Loop and sequence boxes stay frame-relative because nothing reads them
        // after drawing.
        contextDecl_NT.yPos     += tdY;
        functionDefn_NT.xPos    += se_margin_left;
        functionDefn_NT.yPos    += tdY;
        expr_NT.xPos            += se_margin_left;
        expr_NT.yPos            += tdY;
        // The returned box becomes absolute too, so the caller learns where the whole diagram sits
        // in drawing coordinates rather than relative to translate.
        se.xPos                 += se_margin_left;
        se.yPos                 += tdY;

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[3];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = contextDecl_NT;
        // Entry 0 is contextdecl, 1 functiondefn, 2 expr. textdisplay_XQuery stores the same three
        // in the same order, so an index picks the same reference in either view.
        lt[1] = functionDefn_NT;
        lt[2] = expr_NT;
        // Replaces the previous rule's table; nothing from it is kept.
        setLinkTable(lt);

        return se;
    }


    /** <C>Query</C> contains a context declaration section and the main expression */
    public SyntaxElementDim textdisplay_XQuery(Graphics g, Dimension translate) {

        // first the common tasks for a paint_ method
        int tdX = translate.width;
        // translate again gives the corner point; here its x is used, offset by 10, as the text
        // origin.
        int tdY = translate.height;

        // Receiver for the dimOfNTasText measuring calls only; it is neither drawn nor returned.
        SyntaxElementDim se = new SyntaxElementDim(0,0);

        // The writer starts 10 right of and 30 below the corner. Its xPos and yPos cursor moves as
        // text is drawn, and its actualWidth is read at the end for the returned box.
        DisplayAsText dat = new DisplayAsText(tdX + 10, tdY + 30, g);

        // decls := {contextdecl}* {functiondefn}*
        dat.drawMetaString("xquery");
        // The opening used by every text rule: rule name, startIndent, a new line, '::= ', then
        // xPosAsIndentPos with the cursor just past '::= '.
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        // A further indent level is opened for the brace group that follows.
        dat.startIndent();

        // contextdecl*
        dat.xPosToIndent();
        // '{ ' here and ' }*' after the name are the text form of the zero-or-more loop the
        // graphical view draws with drawZeroRep.
        dat.drawMetaString("{ ");
        // The box is measured before the name is written so its height is known when it is
        // anchored.
        SyntaxElementDim contextDecl_NT =
            se.dimOfNTasText(g,"contextdecl");
        // Anchored at the cursor before drawNTasText moves it; reading xPos afterwards would place
        // the box past the end of the name.
        contextDecl_NT.xPos = dat.xPos;
        // Cursor y minus the box height puts the box's bottom edge on the cursor's current y and
        // its top one box height above.
        contextDecl_NT.yPos = dat.yPos - contextDecl_NT.height;
        dat.drawNTasText("contextdecl");
        // Closes one indent level before the closing brace of the first loop.
        dat.endIndent();
        dat.drawMetaString(" }*");
        // Sequence mark between the contextdecl loop and the functiondefn loop.
        dat.drawSeqAsText();

        // functiondefn*
        dat.startIndent();
        // Uses the indent level opened just above for the second brace group.
        dat.xPosToIndent();
        dat.drawMetaString("{ ");
        SyntaxElementDim functionDefn_NT =
            se.dimOfNTasText(g,"functiondefn");
        // functiondefn is anchored the same way, at the cursor just after its '{ '.
        functionDefn_NT.xPos = dat.xPos;
        functionDefn_NT.yPos = dat.yPos - functionDefn_NT.height;
        dat.drawNTasText("functiondefn");
        dat.endIndent();
        dat.drawMetaString(" }*");
        // Sequence mark before expr.
        dat.drawSeqAsText();

        // expr
        SyntaxElementDim expr_NT = se.dimOfNTasText(g, "expr");
        // expr is anchored wherever the cursor stands after the second loop.
        expr_NT.xPos = dat.xPos;
        expr_NT.yPos = dat.yPos - expr_NT.height;
        dat.drawNTasText("expr");

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[3];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = contextDecl_NT;
        // Same order as the graphical link table: contextdecl, functiondefn, expr.
        lt[1] = functionDefn_NT;
        lt[2] = expr_NT;
        setLinkTable(lt);

        // actualWidth and the final yPos are both drawing coordinates, so the height handed back
        // already includes the writer's start at translate.height + 30 instead of being measured
        // from the corner.
        return new SyntaxElementDim(dat.actualWidth, dat.yPos);
    }


    /*
     *  <contextDecl> :=
     *      ("SCHEMA" <literal>)
     *    | ("NAMESPACE" <identifier> "=" <literal>)
     *    | ("NAMESPACE" "DEFAULT" "=" <literal>)
     */

    /** <C>ContextDecl</C> */
    public SyntaxElementDim paint_ContextDecl(Graphics g, Dimension translate){

        // first the common tasks for a paint_ method
        int tdX = translate.width;
        // translate is a corner point, as in every paint_ method.
        int tdY = translate.height;

        // Measuring receiver until it is reassigned to the alternatives box.
        SyntaxElementDim se = new SyntaxElementDim(0,0);
        // left edge of the diagram, leaving room for the start bullet
        int se_margin_left = SyntaxElementDim.defDis;

        // Left margin defDis past the corner, leaving room for the entry line and start bullet.
        se_margin_left += translate.width;
        // 50 units of space above the diagram.
        tdY += 50;

        // <contextDecl> :=
        // ("SCHEMA"
		SyntaxElementDim schema_Te = se.dimOfTe(g, "SCHEMA");
        // First branch, SCHEMA literal, is a single pair; its parts get offsets in schema, which
        // itself is placed later by dimOfAlts.
        SyntaxElementDim schema_literal_NT = se.dimOfNT(g,"literal");
        SyntaxElementDim schema = se.dimOfSeq(schema_Te, schema_literal_NT);

        // | ("NAMESPACE" <identifier> "=" <literal>)
		SyntaxElementDim namespace_Te = se.dimOfTe(g, "NAMESPACE");
        // Second branch, NAMESPACE identifier = literal, is built as nested pairs, each dimOfSeq
        // fixing only the offsets of its own two arguments.
        SyntaxElementDim identifier_NT = se.dimOfNT(g, "identifier");
		SyntaxElementDim namespace_identifier = se.dimOfSeq(namespace_Te, identifier_NT);

		SyntaxElementDim equal_Te = se.dimOfTe(g, "=");
		// The NAMESPACE identifier pair followed by '='.
		SyntaxElementDim namespace_eq = se.dimOfSeq(namespace_identifier, equal_Te);

        // namespace_identifier now has its offset in namespace_eq, so its two leaves are lifted
        // into namespace_eq's frame.
        namespace_Te.xPos += namespace_identifier.xPos;
        namespace_Te.yPos += namespace_identifier.yPos;
        identifier_NT.xPos += namespace_identifier.xPos;
        identifier_NT.yPos += namespace_identifier.yPos;

        SyntaxElementDim namespace_literal_NT = se.dimOfNT(g,"literal");
        // Adding the literal completes the branch; namespace_eq gets its offset inside namespace.
        SyntaxElementDim namespace = se.dimOfSeq(namespace_eq, namespace_literal_NT);

        // Everything inside namespace_eq, including the leaves lifted a moment ago, is shifted by
        // namespace_eq's offset into namespace's frame.
        namespace_identifier.xPos += namespace_eq.xPos;
        namespace_identifier.yPos += namespace_eq.yPos;
		namespace_Te.xPos += namespace_eq.xPos;
        namespace_Te.yPos += namespace_eq.yPos;
		identifier_NT.xPos += namespace_eq.xPos;
        identifier_NT.yPos += namespace_eq.yPos;
		equal_Te.xPos += namespace_eq.xPos;
        equal_Te.yPos += namespace_eq.yPos;

		// | ("NAMESPACE" "DEFAULT" "=" <literal>) )
		SyntaxElementDim ns_Te = se.dimOfTe(g, "NAMESPACE");
		// Third branch, NAMESPACE DEFAULT = literal, repeats the same nesting with its own boxes,
		// since one SyntaxElementDim holds just one xPos and yPos and cannot be drawn in two
		// places.
		SyntaxElementDim default_Te = se.dimOfTe(g, "DEFAULT");
		SyntaxElementDim ns_default = se.dimOfSeq(ns_Te, default_Te);

		SyntaxElementDim equals_Te = se.dimOfTe(g, "=");
		// The NAMESPACE DEFAULT pair followed by '='.
		SyntaxElementDim ns_default_eq = se.dimOfSeq(ns_default, equals_Te);

        // The DEFAULT pair's leaves move into ns_default_eq's frame once ns_default is placed
        // there.
        ns_Te.xPos += ns_default.xPos;
        ns_Te.yPos += ns_default.yPos;
        default_Te.xPos += ns_default.xPos;
        default_Te.yPos += ns_default.yPos;

        SyntaxElementDim ns_default_literal_NT = se.dimOfNT(g,"literal");
        // The literal closes the third branch; ns_default_eq gets its offset inside
        // ns_default_clause.
        SyntaxElementDim ns_default_clause = se.dimOfSeq(ns_default_eq, ns_default_literal_NT);

        // Everything inside ns_default_eq is lifted into ns_default_clause's frame.
        ns_default.xPos += ns_default_eq.xPos;
        ns_default.yPos += ns_default_eq.yPos;
		ns_Te.xPos += ns_default_eq.xPos;
        ns_Te.yPos += ns_default_eq.yPos;
		default_Te.xPos += ns_default_eq.xPos;
        default_Te.yPos += ns_default_eq.yPos;
		equals_Te.xPos += ns_default_eq.xPos;
        equals_Te.yPos += ns_default_eq.yPos;

        // Alternatives: ( (schema),(namespace),(ns_default_clause) )
        SyntaxElementDim[] alternatives = new SyntaxElementDim[3];
        // The branch order set here is the order dimOfAlts lays them out in, and the same array
        // object goes to drawAlts below, so connectors and boxes agree.
        alternatives[0] = schema;
        alternatives[1] = namespace;
        alternatives[2] = ns_default_clause;

        // se becomes the alternatives box; each branch now has an offset inside it.
        se = se.dimOfAlts(alternatives);

        // move the parts of each alternative into the alternative's position
        schema_Te.xPos += schema.xPos;
        // Every part of each branch is shifted by its branch's offset so all parts share se's
        // frame.
        schema_Te.yPos += schema.yPos;
        schema_literal_NT.xPos += schema.xPos;
        schema_literal_NT.yPos += schema.yPos;

        // Six boxes of the NAMESPACE branch move by namespace's offset: the two inner pairs and
        // the four leaves.
        namespace_eq.xPos += namespace.xPos;
        namespace_eq.yPos += namespace.yPos;
        namespace_identifier.xPos += namespace.xPos;
        namespace_identifier.yPos += namespace.yPos;
        namespace_Te.xPos += namespace.xPos;
        namespace_Te.yPos += namespace.yPos;
        identifier_NT.xPos += namespace.xPos;
        identifier_NT.yPos += namespace.yPos;
        equal_Te.xPos += namespace.xPos;
        equal_Te.yPos += namespace.yPos;
        namespace_literal_NT.xPos += namespace.xPos;
        namespace_literal_NT.yPos += namespace.yPos;

        // Same for the six boxes of the DEFAULT branch, each shifted by ns_default_clause's
        // offset.
        ns_default_eq.xPos += ns_default_clause.xPos;
        ns_default_eq.yPos += ns_default_clause.yPos;
        ns_default.xPos += ns_default_clause.xPos;
        ns_default.yPos += ns_default_clause.yPos;
        ns_Te.xPos += ns_default_clause.xPos;
        ns_Te.yPos += ns_default_clause.yPos;
        default_Te.xPos += ns_default_clause.xPos;
        default_Te.yPos += ns_default_clause.yPos;
        equals_Te.xPos += ns_default_clause.xPos;
        equals_Te.yPos += ns_default_clause.yPos;
        ns_default_literal_NT.xPos += ns_default_clause.xPos;
        ns_default_literal_NT.yPos += ns_default_clause.yPos;

        // now the drawing

        displaySE.drawAlts( g,
                            se_margin_left + se.xPos,
                            tdY + se.yPos,
                            alternatives,
                            se);

        // Branches are drawn outermost first; the alternatives connector was drawn just above with
        // the branch array.
        displaySE.drawSeq(  g,
                            se_margin_left + schema.xPos,
                            tdY + schema.yPos ,
                            schema_Te,
                            schema_literal_NT);

        // Keywords are drawn with drawTe; their boxes are not made absolute later because they are
        // not link targets.
        displaySE.drawTe(   g,
                            "SCHEMA",
                            se_margin_left + schema_Te.xPos,
                            tdY + schema_Te.yPos);

        // First literal, later link table entry 0.
        displaySE.drawNT(   g,
                            "literal",
                            se_margin_left + schema_literal_NT.xPos,
                            tdY + schema_literal_NT.yPos);

        // NAMESPACE branch: its three nested sequences are drawn from the outside in, then its
        // four leaves.
        displaySE.drawSeq(  g,
                            se_margin_left + namespace.xPos,
                            tdY + namespace.yPos,
                            namespace_eq,
                            namespace_literal_NT);
		displaySE.drawSeq(  g,
                            se_margin_left + namespace_eq.xPos,
                            tdY + namespace_eq.yPos,
                            namespace_identifier,
                            equal_Te);
		displaySE.drawSeq(  g,
                            se_margin_left + namespace_identifier.xPos,
                            tdY + namespace_identifier.yPos,
                            namespace_Te,
                            identifier_NT);
		displaySE.drawTe(   g,
                            "NAMESPACE",
                            se_margin_left + namespace_Te.xPos,
                            tdY + namespace_Te.yPos);
		// identifier, later entry 1.
		displaySE.drawNT(   g,
                            "identifier",
                            se_margin_left + identifier_NT.xPos,
                            tdY + identifier_NT.yPos);
		displaySE.drawTe(   g,
                            "=",
                            se_margin_left + equal_Te.xPos,
                            tdY + equal_Te.yPos);
        // Literal after '=', later entry 2.
        displaySE.drawNT(   g,
                            "literal",
                            se_margin_left + namespace_literal_NT.xPos,
                            tdY + namespace_literal_NT.yPos);

        // ns_default_clause
        displaySE.drawSeq(  g,
                            se_margin_left + ns_default_clause.xPos,
                            tdY + ns_default_clause.yPos,
                            ns_default_eq,
                            ns_default_literal_NT);
        // DEFAULT branch drawn in the same outside-in order.
        displaySE.drawSeq(  g,
                            se_margin_left + ns_default_eq.xPos,
                            tdY + ns_default_eq.yPos,
                            ns_default,
                            equals_Te);
        displaySE.drawSeq(  g,
                            se_margin_left + ns_default.xPos,
                            tdY + ns_default.yPos,
                            ns_Te,
                            default_Te);
        displaySE.drawTe(   g,
                            "NAMESPACE",
                            se_margin_left + ns_Te.xPos,
                            tdY + ns_Te.yPos);
        displaySE.drawTe(   g,
                            "DEFAULT",
                            se_margin_left + default_Te.xPos,
                            tdY + default_Te.yPos);
        displaySE.drawTe(   g,
                            "=",
                            se_margin_left + equals_Te.xPos,
                            tdY + equals_Te.yPos);
        // Literal of the DEFAULT branch, later entry 3.
        displaySE.drawNT(   g,
                            "literal",
                            se_margin_left + ns_default_literal_NT.xPos,
                            tdY + ns_default_literal_NT.yPos);

        // draw the start and end handles
        g.drawLine( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height,
                                    se_margin_left,
                                    tdY + se.startHandle.height);
        // Exit line from the alternatives box's end handle, defDis long.
        g.drawLine( se_margin_left + se.endHandle.width,
                                    tdY + se.endHandle.height,
                                     se_margin_left + se.endHandle.width + SyntaxElementDim.defDis,
                                    tdY + se.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        // Start disc: left edge at the entry line's start and centred vertically on it, as in
        // every diagram here.
        g.fillArc( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        // End disc centred on the exit line's far end.
        g.fillArc( se_margin_left + se.endHandle.width + 3*SyntaxElementDim.defDis/4,
                                    tdY + se.endHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        // Colour back to black after both discs.
        g.setColor(Color.black);


        // update the translation of all syntax elements
        // those which are used in the linktables immediatelly
        schema_literal_NT.xPos += se_margin_left;
        // Only the four non-terminal boxes and se become absolute; they are what the link table
        // and the caller read.
        schema_literal_NT.yPos += tdY;
        identifier_NT.xPos +=se_margin_left;
        identifier_NT.yPos +=tdY;
        namespace_literal_NT.xPos +=se_margin_left;
        namespace_literal_NT.yPos +=tdY;
        ns_default_literal_NT.xPos +=se_margin_left;
        ns_default_literal_NT.yPos +=tdY;
        se.xPos +=se_margin_left;
        se.yPos +=tdY;

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[4];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = schema_literal_NT;
        // Order: literal after SCHEMA, identifier, literal after '=', literal after NAMESPACE
        // DEFAULT '='. The text view records the same four in this order, so index 2 always means
        // the NAMESPACE branch's literal.
        lt[1] = identifier_NT;
        lt[2] = namespace_literal_NT;
        lt[3] = ns_default_literal_NT;
        setLinkTable(lt);

        // The alternatives box, now in drawing coordinates.
        return se;
    }


    /** <C>ContextDecl</C> */
    public SyntaxElementDim textdisplay_ContextDecl(Graphics g, Dimension translate){
        // first the common tasks for a paint_ method
        int tdX = translate.width;
        // Corner y; the corner x is read in the same way for the writer's origin.
        int tdY = translate.height;

        // Receiver for the text measuring calls.
        SyntaxElementDim se = new SyntaxElementDim(0,0);

        // Writer origin 10 right and 30 down from the corner.
        DisplayAsText dat = new DisplayAsText(tdX + 10, tdY + 30, g);

        // <contextDecl> :=
        // ("SCHEMA" <literal>)
        dat.drawMetaString("contextdecl");
        // Standard opening: indent level, new line, '::= ', and the indent column set after it.
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        // A second indent level for the parenthesised choice.
        dat.startIndent();
        dat.xPosToIndent();
        // '( ' opens the three-way choice; ' )' closes it after the last branch.
        dat.drawMetaString("( ");
        // Terminals are written with drawTeAsText and stored nowhere.
        dat.drawTeAsText("SCHEMA");
        dat.drawSeqAsText();
        // Each literal gets its own box because the same name appears in three branches at three
        // places.
        SyntaxElementDim schema_literal_NT = se.dimOfNTasText(g,"literal");
        schema_literal_NT.xPos = dat.xPos;
        // Bottom of the box on the cursor's y.
        schema_literal_NT.yPos = dat.yPos - schema_literal_NT.height;
        dat.drawNTasText("literal");

        // | ("NAMESPACE" <identifier> "=" <literal>)
        dat.newLine();
        // Each later branch begins on a new line with '| '.
        dat.drawMetaString("| ");
        dat.drawTeAsText("NAMESPACE");
        dat.drawSeqAsText();
        // identifier anchored at the cursor right after NAMESPACE and its sequence mark.
        SyntaxElementDim identifier_NT = se.dimOfNTasText(g, "identifier");
        identifier_NT.xPos = dat.xPos;
        identifier_NT.yPos = dat.yPos - identifier_NT.height;
        dat.drawNTasText("identifier");
        dat.drawSeqAsText();
        dat.drawTeAsText("=");
        dat.drawSeqAsText();
        // Literal of the NAMESPACE branch, entry 2.
        SyntaxElementDim namespace_literal_NT = se.dimOfNTasText(g,"literal");
        namespace_literal_NT.xPos = dat.xPos;
        namespace_literal_NT.yPos = dat.yPos - namespace_literal_NT.height;
        dat.drawNTasText("literal");


        // | ("NAMESPACE" "DEFAULT" "=" <literal>) )
        dat.newLine();
        // Third branch on its own line.
        dat.drawMetaString("| ");
        dat.drawTeAsText("NAMESPACE");
        dat.drawSeqAsText();
        dat.drawTeAsText("DEFAULT");
        dat.drawSeqAsText();
        dat.drawTeAsText("=");
        dat.drawSeqAsText();
        // Literal of the DEFAULT branch, entry 3.
        SyntaxElementDim ns_default_literal_NT = se.dimOfNTasText(g,"literal");
        ns_default_literal_NT.xPos = dat.xPos;
        ns_default_literal_NT.yPos = dat.yPos - ns_default_literal_NT.height;
        dat.drawNTasText("literal");
        // Closes the indent opened for the choice before ' )' is written.
        dat.endIndent();
        dat.drawMetaString(" )");

        // The trailing newLine runs before yPos is read, so its effect is part of the returned
        // height.
        dat.newLine();

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[4];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = schema_literal_NT;
        // Same order as the graphical version.
        lt[1] = identifier_NT;
        lt[2] = namespace_literal_NT;
        lt[3] = ns_default_literal_NT;
        setLinkTable(lt);

        // Width from the writer's widest extent, height from its final y in drawing coordinates.
        return new SyntaxElementDim(dat.actualWidth, dat.yPos);
    }

    /**
     * The nonterminal <tt>functiondefn</tt> is shown as a box
     * drawn from the left to the right beginning at the upper left corner
     * <tt>(x,y)</tt>
     */
    public SyntaxElementDim paint_FunctionDefn(Graphics g, Dimension section) {
		// section is read as a corner point, width as x and height as y.
		int x = section.width;
		int y = section.height;
		SyntaxElementDim de = new SyntaxElementDim(0,0);			// temp SyntaxElementDim
		// Left margin of defDis for the entry line and start bullet.
		x = x + SyntaxElementDim.defDis;
		y = y + 50;					// 50 for the white space
		
		SyntaxElementDim def_2 = de.dimOfTe(g, "FUNCTION");
		SyntaxElementDim def_3 = de.dimOfNT(g, "qname");
		// FUNCTION qname ( [parameterlist] ) RETURNS datatype { expr } is built as a left-nested
		// chain: each new pair wraps the chain so far plus one element, through def_1, def_0,
		// def_5, def_0p, def_g, def_a, def_c, def_e and finally def_h.
		SyntaxElementDim def_1 = de.dimOfSeq(def_2, def_3);
		SyntaxElementDim def_4 = de.dimOfTe(g, "(");
		// def_0 appends '(' to the FUNCTION qname pair.
		SyntaxElementDim def_0 = de.dimOfSeq(def_1, def_4);
		
		def_2.xPos += def_1.xPos;									// def_2 is in def_1
		def_2.yPos += def_1.yPos;
		
		// Each time a new pair wraps the chain, the previous chain's offset is added to everything
		// already inside it; that is why each translation block below grows by one or two boxes.
		def_3.xPos += def_1.xPos;
		def_3.yPos += def_1.yPos;
		
		SyntaxElementDim def_7 = de.dimOfNT(g, "parameterlist");
		// dimOfOpt puts parameterlist on an optional path and gives def_7 an offset inside def_6.
		SyntaxElementDim def_6 = de.dimOfOpt(def_7);
		// def_5 appends the optional list to the chain.
		SyntaxElementDim def_5 = de.dimOfSeq(def_0, def_6);
		
		def_1.xPos += def_0.xPos;									// def_1 is in def_0
		def_1.yPos += def_0.yPos;
		
		def_2.xPos += def_0.xPos;									// def_2 is in def_0
		def_2.yPos += def_0.yPos;
		
		def_3.xPos += def_0.xPos;									// def_3 is in def_0
		def_3.yPos += def_0.yPos;
		
		def_4.xPos += def_0.xPos;									// def_4 is in def_0
		def_4.yPos += def_0.yPos;
			
		// def_6 has just received its offset in def_5, so adding it makes def_7 relative to def_5
		// like the rest of this block.
		def_7.xPos += def_6.xPos;									// def_7 is in def_6
		def_7.yPos += def_6.yPos;
		
		SyntaxElementDim def_8 = de.dimOfTe(g, ")");
		// ')' is appended. def_0p now holds def_5, and the block below shifts the seven boxes
		// inside def_5 by def_5's offset.
		SyntaxElementDim def_0p = de.dimOfSeq(def_5, def_8);
		
		def_0.xPos += def_5.xPos;									// def_0 is in def_5
		def_0.yPos += def_5.yPos;
		
		def_1.xPos += def_5.xPos;									// def_1 is in def_5
		def_1.yPos += def_5.yPos;
		
		def_2.xPos += def_5.xPos;									// def_2 is in def_5
		def_2.yPos += def_5.yPos;
		
		def_3.xPos += def_5.xPos;									// def_3 is in def_5
		def_3.yPos += def_5.yPos;
		
		def_4.xPos += def_5.xPos;									// def_4 is in def_5
		def_4.yPos += def_5.yPos;
		
		def_6.xPos += def_5.xPos;									// def_6 is in def_5
		def_6.yPos += def_5.yPos;
		
		def_7.xPos += def_5.xPos;									// def_7 is in def_5
		def_7.yPos += def_5.yPos;
		
		SyntaxElementDim def_9 = de.dimOfTe(g, "RETURNS");
		// RETURNS is appended; the next block shifts the nine boxes inside def_0p into def_g's
		// frame.
		SyntaxElementDim def_g = de.dimOfSeq(def_0p, def_9);
		
		def_5.xPos += def_0p.xPos;									// def_5 is in def_0p
		def_5.yPos += def_0p.yPos;
		
		def_0.xPos += def_0p.xPos;									// def_0 is in def_0p
		def_0.yPos += def_0p.yPos;
		
		def_1.xPos += def_0p.xPos;									// def_1 is in def_0p
		def_1.yPos += def_0p.yPos;
		
		def_2.xPos += def_0p.xPos;									// def_2 is in def_0p
		def_2.yPos += def_0p.yPos;
		
		def_3.xPos += def_0p.xPos;									// def_3 is in def_0p
		def_3.yPos += def_0p.yPos;
		
		def_4.xPos += def_0p.xPos;									// def_4 is in def_0p
		def_4.yPos += def_0p.yPos;
		
		def_6.xPos += def_0p.xPos;									// def_6 is in def_0p
		def_6.yPos += def_0p.yPos;
		
		def_7.xPos += def_0p.xPos;									// def_7 is in def_0p
		def_7.yPos += def_0p.yPos;
		
		def_8.xPos += def_0p.xPos;									// def_8 is in def_0p
		def_8.yPos += def_0p.yPos;
		
		SyntaxElementDim def_b = de.dimOfNT(g, "datatype");
		// datatype is appended; the next block shifts the eleven boxes inside def_g into def_a's
		// frame.
		SyntaxElementDim def_a = de.dimOfSeq(def_g, def_b);
		
		def_0p.xPos += def_g.xPos;									// def_0p is in def_g
		def_0p.yPos += def_g.yPos;
		
		def_5.xPos += def_g.xPos;									// def_5 is in def_g
		def_5.yPos += def_g.yPos;
		
		def_0.xPos += def_g.xPos;									// def_0 is in def_g
		def_0.yPos += def_g.yPos;
		
		def_1.xPos += def_g.xPos;									// def_1 is in def_g
		def_1.yPos += def_g.yPos;
		
		def_2.xPos += def_g.xPos;									// def_2 is in def_g
		def_2.yPos += def_g.yPos;
		
		def_3.xPos += def_g.xPos;									// def_3 is in def_g
		def_3.yPos += def_g.yPos;
		
		def_4.xPos += def_g.xPos;									// def_4 is in def_g
		def_4.yPos += def_g.yPos;
		
		def_6.xPos += def_g.xPos;									// def_6 is in def_g
		def_6.yPos += def_g.yPos;
		
		def_7.xPos += def_g.xPos;									// def_7 is in def_g
		def_7.yPos += def_g.yPos;
		
		def_8.xPos += def_g.xPos;									// def_8 is in def_g
		def_8.yPos += def_g.yPos;
		
		def_9.xPos += def_g.xPos;									// def_9 is in def_g
		def_9.yPos += def_g.yPos;
		
		SyntaxElementDim def_d = de.dimOfTe(g, "{");
		// '{' is appended; the next block shifts the thirteen boxes inside def_a into def_c's
		// frame.
		SyntaxElementDim def_c = de.dimOfSeq(def_a, def_d);
		
		def_g.xPos += def_a.xPos;									// def_g is in def_a
		def_g.yPos += def_a.yPos;
		
		def_0p.xPos += def_a.xPos;									// def_0p is in def_a
		def_0p.yPos += def_a.yPos;
		
		def_5.xPos += def_a.xPos;									// def_5 is in def_a
		def_5.yPos += def_a.yPos;
		
		def_0.xPos += def_a.xPos;									// def_0 is in def_a
		def_0.yPos += def_a.yPos;
		
		def_1.xPos += def_a.xPos;									// def_1 is in def_a
		def_1.yPos += def_a.yPos;
		
		def_2.xPos += def_a.xPos;									// def_2 is in def_a
		def_2.yPos += def_a.yPos;
		
		def_3.xPos += def_a.xPos;									// def_3 is in def_a
		def_3.yPos += def_a.yPos;
		
		def_4.xPos += def_a.xPos;									// def_4 is in def_a
		def_4.yPos += def_a.yPos;
		
		def_6.xPos += def_a.xPos;									// def_6 is in def_a
		def_6.yPos += def_a.yPos;
		
		def_7.xPos += def_a.xPos;									// def_7 is in def_a
		def_7.yPos += def_a.yPos;
		
		def_8.xPos += def_a.xPos;									// def_8 is in def_a
		def_8.yPos += def_a.yPos;
		
		def_9.xPos += def_a.xPos;									// def_9 is in def_a
		def_9.yPos += def_a.yPos;
		
		def_b.xPos += def_a.xPos;									// def_b is in def_a
		def_b.yPos += def_a.yPos;
		
		SyntaxElementDim def_f = de.dimOfNT(g, "expr");
		// expr is appended; the next block shifts the fifteen boxes inside def_c into def_e's
		// frame.
		SyntaxElementDim def_e = de.dimOfSeq(def_c, def_f);
		
		def_a.xPos += def_c.xPos;									// def_a is in def_c
		def_a.yPos += def_c.yPos;
		
		def_g.xPos += def_c.xPos;									// def_g is in def_c
		def_g.yPos += def_c.yPos;
		
		def_0p.xPos += def_c.xPos;									// def_0p is in def_c
		def_0p.yPos += def_c.yPos;
		
		def_5.xPos += def_c.xPos;									// def_5 is in def_c
		def_5.yPos += def_c.yPos;
		
		def_0.xPos += def_c.xPos;									// def_0 is in def_c
		def_0.yPos += def_c.yPos;
		
		def_1.xPos += def_c.xPos;									// def_1 is in def_c
		def_1.yPos += def_c.yPos;
		
		def_2.xPos += def_c.xPos;									// def_2 is in def_c
		def_2.yPos += def_c.yPos;
		
		def_3.xPos += def_c.xPos;									// def_3 is in def_c
		def_3.yPos += def_c.yPos;
		
		def_4.xPos += def_c.xPos;									// def_4 is in def_c
		def_4.yPos += def_c.yPos;
		
		def_6.xPos += def_c.xPos;									// def_6 is in def_c
		def_6.yPos += def_c.yPos;
		
		def_7.xPos += def_c.xPos;									// def_7 is in def_c
		def_7.yPos += def_c.yPos;
		
		def_8.xPos += def_c.xPos;									// def_8 is in def_c
		def_8.yPos += def_c.yPos;
		
		def_9.xPos += def_c.xPos;									// def_9 is in def_c
		def_9.yPos += def_c.yPos;
		
		def_b.xPos += def_c.xPos;									// def_b is in def_c
		def_b.yPos += def_c.yPos;
		
		def_d.xPos += def_c.xPos;									// def_d is in def_c
		def_d.yPos += def_c.yPos;
		
		SyntaxElementDim def_j = de.dimOfTe(g, "}");
		// '}' closes the rule and def_h is the outermost box. The final block shifts the seventeen
		// boxes inside def_e, leaving every box relative to def_h, so drawing only adds x and y.
		SyntaxElementDim def_h = de.dimOfSeq(def_e, def_j);
		
		def_c.xPos += def_e.xPos;									// def_c is in def_e
		def_c.yPos += def_e.yPos;
		
		def_a.xPos += def_e.xPos;									// def_a is in def_e
		def_a.yPos += def_e.yPos;
		
		def_g.xPos += def_e.xPos;									// def_g is in def_e
		def_g.yPos += def_e.yPos;
		
		def_0p.xPos += def_e.xPos;									// def_0p is in def_e
		def_0p.yPos += def_e.yPos;
		
		def_5.xPos += def_e.xPos;									// def_5 is in def_e
		def_5.yPos += def_e.yPos;
		
		def_0.xPos += def_e.xPos;									// def_0 is in def_e
		def_0.yPos += def_e.yPos;
		
		def_1.xPos += def_e.xPos;									// def_1 is in def_e
		def_1.yPos += def_e.yPos;
		
		def_2.xPos += def_e.xPos;									// def_2 is in def_e
		def_2.yPos += def_e.yPos;
		
		def_3.xPos += def_e.xPos;									// def_3 is in def_e
		def_3.yPos += def_e.yPos;
		
		def_4.xPos += def_e.xPos;									// def_4 is in def_e
		def_4.yPos += def_e.yPos;
		
		def_6.xPos += def_e.xPos;									// def_6 is in def_e
		def_6.yPos += def_e.yPos;
		
		def_7.xPos += def_e.xPos;									// def_7 is in def_e
		def_7.yPos += def_e.yPos;
		
		def_8.xPos += def_e.xPos;									// def_8 is in def_e
		def_8.yPos += def_e.yPos;
		
		def_9.xPos += def_e.xPos;									// def_9 is in def_e
		def_9.yPos += def_e.yPos;
		
		def_b.xPos += def_e.xPos;									// def_b is in def_e
		def_b.yPos += def_e.yPos;
		
		def_d.xPos += def_e.xPos;									// def_d is in def_e
		def_d.yPos += def_e.yPos;
		
		def_f.xPos += def_e.xPos;									// def_f is in def_e
		def_f.yPos += def_e.yPos;
		
		// Containers are drawn from the outermost pair inward, each at x/y plus its frame offset
		// with its two halves; the optional path and the leaves come after.
		displaySE.drawSeq(g,x +def_h.xPos,y +def_h.yPos,def_e,def_j);
		displaySE.drawSeq(g,x +def_e.xPos,y +def_e.yPos,def_c,def_f);
		displaySE.drawSeq(g,x +def_c.xPos,y +def_c.yPos,def_a,def_d);
		displaySE.drawSeq(g,x +def_a.xPos,y +def_a.yPos,def_g,def_b);
		displaySE.drawSeq(g,x +def_g.xPos,y +def_g.yPos,def_0p,def_9);
		displaySE.drawSeq(g,x +def_0p.xPos,y +def_0p.yPos,def_5,def_8);
		displaySE.drawSeq(g,x +def_5.xPos,y +def_5.yPos,def_0,def_6);
		displaySE.drawSeq(g,x +def_0.xPos,y +def_0.yPos,def_1,def_4);
		displaySE.drawSeq(g,x +def_1.xPos,y +def_1.yPos,def_2,def_3);
		
		// Leaf elements in rule order, each at the corner plus its def_h-frame offset.
		displaySE.drawTe(g, "FUNCTION", x +def_2.xPos,y +def_2.yPos);
		displaySE.drawNT(g, "qname", x +def_3.xPos,y +def_3.yPos);
		displaySE.drawTe(g, "(", x +def_4.xPos,y +def_4.yPos);
		// The optional bypass is drawn around parameterlist at def_6's position.
		displaySE.drawOpt(g, x +def_6.xPos,y +def_6.yPos, def_7);	
		displaySE.drawNT(g, "parameterlist", x +def_7.xPos,y +def_7.yPos);
		displaySE.drawTe(g, ")", x +def_8.xPos,y +def_8.yPos);
		displaySE.drawTe(g, "RETURNS", x +def_9.xPos,y +def_9.yPos);
		displaySE.drawNT(g, "datatype", x +def_b.xPos,y +def_b.yPos);
		displaySE.drawTe(g, "{", x +def_d.xPos,y +def_d.yPos);
		displaySE.drawNT(g, "expr", x +def_f.xPos,y +def_f.yPos);
		displaySE.drawTe(g, "}", x +def_j.xPos,y +def_j.yPos);
		
		// Draw start | and end cap |
		g.drawLine(x-SyntaxElementDim.defDis, y+def_h.startHandle.height, x, y+def_h.startHandle.height);				// start |
		g.drawLine(x+def_h.endHandle.width, y+def_h.endHandle.height, x+def_h.endHandle.width+SyntaxElementDim.defDis, y+def_h.endHandle.height);	// end |
		
		// Draw start and end bullet
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(x-SyntaxElementDim.defDis,			y+def_h.startHandle.height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// start O
		g.fillArc(x+def_h.endHandle.width+(3*SyntaxElementDim.defDis/4),y+def_h.endHandle.height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// end O		
		g.setColor(Color.black);

		// Update the info of NonTerminal
		def_3.xPos += x;																						// def_3 = NonTerminal >> qname
		def_3.yPos += y;
		
		def_7.xPos += x;																						// def_7 = NonTerminal >> parameterlist
		def_7.yPos += y;
		
		def_b.xPos += x;																						// def_b = NonTerminal >> datatype
		def_b.yPos += y;
		
		def_f.xPos += x;																						// def_f = NonTerminal >> expr
		def_f.yPos += y;
		
		// The returned box is made absolute as well, after the four non-terminal boxes above.
		def_h.xPos += x;	// update the position info
		def_h.yPos += y;
		
		// A raw Vector gathers the four link entries in rule order: qname, parameterlist,
		// datatype, expr.
		Vector v = new Vector();
		v.add(def_3);
		v.add(def_7);
		v.add(def_b);
		v.add(def_f);
		
		// On a raw Vector, toArray(Object[]) is typed as returning Object[], so the cast is
		// needed; the length-4 array fits the four entries exactly and is filled and returned
		// itself.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[4]));
		// The outer box in drawing coordinates.
		return def_h;
	}
    /**
     * Writes functiondefn as text: FUNCTION qname ( [ parameterlist ] ) RETURNS datatype { expr },
     * anchoring the four non-terminal boxes at the cursor as each name is written and storing them
     * in the same order as paint_FunctionDefn.
     */
    public SyntaxElementDim textdisplay_FunctionDefn(Graphics og, Dimension section) {
		SyntaxElementDim def_0 = new SyntaxElementDim(0,0);			// temp SyntaxElementDim 

		// section's width and height are the corner point; the writer starts 10 right and 30 down
		// from it.
		DisplayAsText dat = new DisplayAsText(section.width+10, section.height+30, og);
				
		// metastring
		SyntaxElementDim t1, t2, t3, t4;
		// Rule name, then the opening; unlike several text rules there is no extra indent level
		// before the first element.
		dat.drawMetaString("functiondefn");
		dat.startIndent();
		dat.newLine();
		dat.drawMetaString("::= ");
		dat.xPosAsIndentPos();
		
		// draw terminal
		dat.drawTeAsText("FUNCTION");			
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t3 = def_0.dimOfNTasText(og, "qname");
		// t3 holds qname; it takes the cursor x before the name is written so the box starts where
		// the name starts.
		t3.xPos = dat.xPos;
		// Top edge one box height above the cursor's y.
		t3.yPos = dat.yPos - t3.height;
							
		// draw nonterminal
		dat.drawNTasText("qname");	
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("(");
		dat.drawSeqAsText();		// draw sequence bar
		// Opens an indent level for the optional parameter list, written as '[ ... ]'.
		dat.startIndent();
		dat.xPosToIndent();

		// draw metastring
		dat.drawMetaString("[ ");	// opt
						

		// store the link point		
		t1 = def_0.dimOfNTasText(og, "parameterlist");
		// t1 holds parameterlist, anchored just after '[ '.
		t1.xPos = dat.xPos;
		t1.yPos = dat.yPos - t1.height;
							
		// draw nonterminal
		dat.drawNTasText("parameterlist");
		// Closes the indent opened for '[ ' before the closing bracket.
		dat.endIndent();
		dat.drawMetaString(" ]");						
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText(")");
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("RETURNS");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t2 = def_0.dimOfNTasText(og, "datatype");
		// t2 holds datatype.
		t2.xPos = dat.xPos;
		t2.yPos = dat.yPos - t2.height;
							
		// draw nonterminal
		dat.drawNTasText("datatype");	
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("{");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t4 = def_0.dimOfNTasText(og, "expr");
		// t4 holds expr, inside the braces.
		t4.xPos = dat.xPos;
		t4.yPos = dat.yPos - t4.height;
							
		// draw nonterminal
		dat.drawNTasText("expr");	
		dat.drawSeqAsText();		// draw sequence bar

		// draw terminal
		dat.drawTeAsText("}");
		
		// Update the info of NonTerminal
		Vector v = new Vector();
		// Added in rule order with t3 first, whatever the t1..t4 numbering, so the order matches
		// paint_FunctionDefn's link table.
		v.add(t3);
		v.add(t1);
		v.add(t2);
		v.add(t4);
		// Sizing the target by v.size() gives an array exactly as long as the Vector.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[v.size()]));
		return(new SyntaxElementDim(dat.actualWidth, dat.yPos));	// dat.yPos directly represents the real height		
	}
    /**
     * Draws parameterlist as parameter followed by a zero-or-more loop of ', parameter', storing
     * the two parameter boxes as link entries.
     */
    public SyntaxElementDim paint_ParameterList(Graphics g, Dimension section) {
		// section is the corner point.
		int x = section.width;
		int y = section.height;
		SyntaxElementDim de = new SyntaxElementDim(0,0);			// temp SyntaxElementDim
		x = x + SyntaxElementDim.defDis;
		y = y + 50;					// 50 for the white space
		// Two parameter boxes are measured, one before the loop and one inside it, since each box
		// holds a single position.
		SyntaxElementDim def_2 = de.dimOfNT(g, "parameter");
		SyntaxElementDim def_3 = de.dimOfTe(g, ",");
		SyntaxElementDim def_4 = de.dimOfNT(g, "parameter");
		// ', parameter' is the pair the loop repeats.
		SyntaxElementDim def_1 = de.dimOfSeq(def_3, def_4);
		// dimOfZeroRep gives def_1 its offset inside the loop.
		SyntaxElementDim def_0 = de.dimOfZeroRep(def_1);
		
		def_3.xPos += def_1.xPos;									// def_3 is in def_1
		// def_1 was placed by dimOfZeroRep just before, so its offset is final and can be added to
		// its two halves.
		def_3.yPos += def_1.yPos;
		
		def_4.xPos += def_1.xPos;									// def_4 is in def_1
		def_4.yPos += def_1.yPos;
		
		// The rule is the first parameter followed by the loop; def_2 and def_0 get offsets inside
		// def_5.
		SyntaxElementDim def_5 = de.dimOfSeq(def_2, def_0);
		
		// def_0 now has its offset in def_5, so the loop's contents move into def_5's frame. def_2
		// needs no shift: it sits directly in def_5.
		def_1.xPos += def_0.xPos;									// def_1 is in def_0
		def_1.yPos += def_0.yPos;
		
		def_3.xPos += def_0.xPos;									// def_3 is in def_0
		def_3.yPos += def_0.yPos;
		
		def_4.xPos += def_0.xPos;									// def_4 is in def_0
		def_4.yPos += def_0.yPos;
		
		// Outer sequence first, then the first parameter, the loop, the pair it repeats and that
		// pair's two leaves.
		displaySE.drawSeq(g,x +def_5.xPos,y +def_5.yPos,def_2,def_0);
		
		displaySE.drawNT(g, "parameter", x +def_2.xPos,y +def_2.yPos);

		// The loop is drawn at its position and told which box it repeats.
		displaySE.drawZeroRep(g, x +def_0.xPos,y +def_0.yPos, def_1);
		
		displaySE.drawSeq(g,x +def_1.xPos,y +def_1.yPos,def_3,def_4);
		
		displaySE.drawTe(g, ",", x +def_3.xPos,y +def_3.yPos);
		displaySE.drawNT(g, "parameter", x +def_4.xPos,y +def_4.yPos);
		
		// Draw start | and end cap |
		g.drawLine(x-SyntaxElementDim.defDis, y+def_5.startHandle.height, x, y+def_5.startHandle.height);				// start |
		g.drawLine(x+def_5.endHandle.width, y+def_5.endHandle.height, x+def_5.endHandle.width+SyntaxElementDim.defDis, y+def_5.endHandle.height);	// end |
		
		// Draw start and end bullet
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(x-SyntaxElementDim.defDis,			y+def_5.startHandle.height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// start O
		g.fillArc(x+def_5.endHandle.width+(3*SyntaxElementDim.defDis/4),y+def_5.endHandle.height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// end O		
		g.setColor(Color.black);

		// Update the info of NonTerminal
		def_2.xPos += x;																						// def_2 = NonTerminal >> parameter
		// def_2 and def_4, the only non-terminals, become absolute; the comma and containers stay
		// frame-relative.
		def_2.yPos += y;
		
		def_4.xPos += x;																						// def_4 = NonTerminal >> parameter
		def_4.yPos += y;

		def_5.xPos += x;	// update the position info
		def_5.yPos += y;
		
		// Entry 0 is the leading parameter, entry 1 the one inside the loop.
		Vector v = new Vector();
		v.add(def_2);
		v.add(def_4);
		
		// An array of length 2 fits the Vector exactly, so toArray fills and returns it.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[2]));
		// The outer sequence in drawing coordinates.
		return def_5;
	}
    /**
     * Writes parameterlist as text: parameter followed by '{ , parameter }*', with both parameter
     * boxes anchored as they are written.
     */
    public SyntaxElementDim textdisplay_ParameterList(Graphics og, Dimension section) {
		SyntaxElementDim def_0 = new SyntaxElementDim(0,0);			// temp SyntaxElementDim 

		// Writer origin 10 right and 30 down from section's corner point.
		DisplayAsText dat = new DisplayAsText(section.width+10, section.height+30, og);
				
		// metastring
		SyntaxElementDim t1, t2;
		// Opening: name, indent, new line, '::= ', indent column.
		dat.drawMetaString("parameterlist");
		dat.startIndent();
		dat.newLine();
		dat.drawMetaString("::= ");
		dat.xPosAsIndentPos();

		// store the link point		
		t2 = def_0.dimOfNTasText(og, "parameter");
		// t2 holds the leading parameter, anchored before the name is written.
		t2.xPos = dat.xPos;
		t2.yPos = dat.yPos - t2.height;
							
		// draw nonterminal
		dat.drawNTasText("parameter");	
		dat.drawSeqAsText();		// draw sequence bar
		// Indent level for the '{ ... }*' loop.
		dat.startIndent();
		dat.xPosToIndent();
		
		// draw metastring
		dat.drawMetaString("{ ");	// zero_rep
		
		// draw terminal
		dat.drawTeAsText(",");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t1 = def_0.dimOfNTasText(og, "parameter");
		// t1 holds the parameter inside the loop.
		t1.xPos = dat.xPos;
		t1.yPos = dat.yPos - t1.height;
							
		// draw nonterminal
		dat.drawNTasText("parameter");	
		// Closes the loop's indent before ' }*'.
		dat.endIndent();
		dat.drawMetaString(" }*");	
		
		// Update the info of NonTerminal
		Vector v = new Vector();
		// t2 goes in first so index 0 is the leading parameter, as in the graphical table.
		v.add(t2);
		v.add(t1);
		// toArray with a v.size()-length array returns exactly the two entries.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[v.size()]));
		return(new SyntaxElementDim(dat.actualWidth, dat.yPos));	// dat.yPos directly represents the real height		
	}

	/**
	 * Draws parameter as the sequence datatype variable; both are non-terminals sitting directly
	 * in one pair, so no lifting between frames is needed.
	 */
	public SyntaxElementDim paint_Parameter (Graphics g, Dimension di) {
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   // The diagram's left edge, defDis right of the corner; xOffProd minus defDis is where the
	   // entry line starts.
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   // Top of the diagram 50 below the corner.
	   int yOffProd = di.height+50;
	   
	   //"datatype variable"
	   //"datatype"
	   SyntaxElementDim datatype = dim.dimOfNT(g, "datatype");
	   //variable
	   SyntaxElementDim variable = dim.dimOfNT(g, "variable");
	   //"datatype variable"
	   SyntaxElementDim alt2_2 = dim.dimOfSeq(datatype,variable);
	   //draw sequence
	   displaySE.drawSeq(g, xOffProd+alt2_2.xPos, yOffProd+alt2_2.yPos, datatype,variable);

	   //draw datatype
	   displaySE.drawNT(g, "datatype", xOffProd+datatype.xPos,yOffProd+datatype.yPos);
	   //draw variable
	   displaySE.drawNT(g, "variable", xOffProd+variable.xPos,yOffProd+variable.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+alt2_2.startHandle.height,xOffProd,yOffProd+alt2_2.startHandle.height);
	   //connection
	   g.drawLine(xOffProd+alt2_2.endHandle.width,yOffProd+alt2_2.endHandle.height,xOffProd+alt2_2.endHandle.width+SyntaxElementDim.defDis,yOffProd+alt2_2.endHandle.height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   // Start disc: left edge at the entry line's start, centred vertically on it.
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+alt2_2.startHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+alt2_2.endHandle.width+3*SyntaxElementDim.defDis/4, yOffProd+alt2_2.endHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   // Colour restored to black after both discs.
	   g.setColor(Color.black);

	   //shift each element by the drawing offset
	   //"datatype"
	   datatype.xPos +=xOffProd;
	   // datatype and variable only get the corner offset here, which makes them absolute for the
	   // link table.
	   datatype.yPos +=yOffProd;
	   // variable
	   variable.xPos +=xOffProd;
	   variable.yPos +=yOffProd;
	   //"datatype variable"
	   alt2_2.xPos +=xOffProd;
	   // The returned sequence box is absolute too.
	   alt2_2.yPos +=yOffProd;

	   // Entry 0 datatype, entry 1 variable, as in textdisplay_Parameter.
	   SyntaxElementDim[] elements = {datatype, variable};
	   this.setLinkTable(elements);
	   return alt2_2;
	}
	
	/**
	 * Writes parameter as text, datatype then variable on one line, anchoring both boxes.
	 */
	public SyntaxElementDim textdisplay_Parameter (Graphics g, Dimension d) {
	   // Receiver for the text measuring calls.
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   // Rule name written at the writer's origin, 10 right and 30 down from the corner.
	   t.drawMetaString("parameter");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   // Indent column fixed just after '::= '.
	   t.xPosAsIndentPos();
	   
	   //"datatype variable"
	   //"datatype"
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "datatype");
	   // Box anchored at the cursor before datatype is written.
	   NT1.xPos = t.xPos;
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("datatype");
	   // Sequence mark between the two names.
	   t.drawSeqAsText();
	   //variable
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "variable");
	   // variable anchored where the cursor stands after the mark.
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("variable");
	   // Same two entries, same order, as paint_Parameter.
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   // No newLine is written at the end, so the returned y is the line holding both names.
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

	/**
	 * Draws datatype as a choice between simpledatatype and LIST ( simpledatatype ); the two
	 * simpledatatype boxes become the link entries.
	 */
	public SyntaxElementDim paint_Datatype (Graphics g, Dimension di) { 
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   // Left edge of the diagram; defDis of room for the entry line.
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   int yOffProd = di.height+50;
	   
	   //"simpledatatype" | "LIST" "(" simpledatatype ")"
	   //"simpledatatype"
	   SyntaxElementDim st1 = dim.dimOfNT(g, "simpledatatype");
	   //"LIST" "(" simpledatatype
	   SyntaxElementDim alt2_1 = dim.dimOfTe(g, "LIST");
	   // Second branch LIST ( simpledatatype ) is built as ((LIST, '('), simpledatatype) and then
	   // that with ')'.
	   SyntaxElementDim alt2_2 = dim.dimOfTe(g, "(");
	   SyntaxElementDim alt2_3 = dim.dimOfSeq(alt2_1,alt2_2);
	   SyntaxElementDim alt2_4 = dim.dimOfNT(g, "simpledatatype");
	   // alt2_3 receives its offset inside alt2_5 here.
	   SyntaxElementDim alt2_5 = dim.dimOfSeq(alt2_3,alt2_4);
	   // LIST and '(' move into alt2_5's frame now that alt2_3 is placed there.
	   alt2_1.xPos+=alt2_3.xPos;
	   alt2_1.yPos+=alt2_3.yPos;
	   alt2_2.xPos+=alt2_3.xPos;
	   alt2_2.yPos+=alt2_3.yPos;
	   //"LIST" ( simpledatatype ) 
	   SyntaxElementDim Z = dim.dimOfTe(g, ")");
	   // Appending ')' completes the branch; alt2_5 gets its offset inside alt2.
	   SyntaxElementDim alt2 = dim.dimOfSeq(alt2_5,Z);
	   // alt2_5's contents, the inner pair with its leaves plus simpledatatype, move into alt2's
	   // frame.
	   alt2_3.xPos+=alt2_5.xPos;
	   alt2_3.yPos+=alt2_5.yPos;
	   alt2_1.xPos+=alt2_5.xPos;
	   alt2_1.yPos+=alt2_5.yPos;
	   alt2_2.xPos+=alt2_5.xPos;
	   alt2_2.yPos+=alt2_5.yPos;
	   alt2_4.xPos+=alt2_5.xPos;
	   alt2_4.yPos+=alt2_5.yPos;
	   //simpledatatype | "LIST" ( simpledatatype )
	   SyntaxElementDim alt1_2 = dim.dimOfAlts(new SyntaxElementDim[]{st1, alt2});
	   //alt2
	   alt2_5.xPos+=alt2.xPos;
	   // alt2 has its offset in alt1_2, so all six boxes inside it are shifted by it. st1 is
	   // itself a branch and needs no shift.
	   alt2_5.yPos+=alt2.yPos;
	   alt2_3.xPos+=alt2.xPos;
	   alt2_3.yPos+=alt2.yPos;
	   alt2_1.xPos+=alt2.xPos;
	   alt2_1.yPos+=alt2.yPos;
	   alt2_2.xPos+=alt2.xPos;
	   alt2_2.yPos+=alt2.yPos;
	   alt2_4.xPos+=alt2.xPos;
	   alt2_4.yPos+=alt2.yPos;
	   Z.xPos+=alt2.xPos;
	   Z.yPos+=alt2.yPos;

	   //draw alternative
	   displaySE.drawAlts(g,xOffProd+alt1_2.xPos, yOffProd+alt1_2.yPos, new SyntaxElementDim[]{st1, alt2}, alt1_2);
	   //draw simpledatatype
	   displaySE.drawNT(g, "simpledatatype", xOffProd+st1.xPos,yOffProd+st1.yPos);
	   //draw alternative 2
	   displaySE.drawSeq(g, xOffProd+alt2.xPos, yOffProd+alt2.yPos, alt2_5,Z);
	   // Inner sequences of branch 2, outermost first.
	   displaySE.drawSeq(g, xOffProd+alt2_5.xPos, yOffProd+alt2_5.yPos, alt2_3,alt2_4);
	   displaySE.drawSeq(g, xOffProd+alt2_3.xPos, yOffProd+alt2_3.yPos, alt2_1,alt2_2);
	   displaySE.drawTe(g, "LIST", xOffProd+alt2_1.xPos,yOffProd+alt2_1.yPos);
	   displaySE.drawTe(g, "(", xOffProd+alt2_2.xPos,yOffProd+alt2_2.yPos);
	   // The simpledatatype inside LIST ( ) is a box separate from st1.
	   displaySE.drawNT(g, "simpledatatype", xOffProd+alt2_4.xPos,yOffProd+alt2_4.yPos);
	   displaySE.drawTe(g, ")", xOffProd+Z.xPos,yOffProd+Z.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+alt1_2.startHandle.height,xOffProd,yOffProd+alt1_2.startHandle.height);
	   //connection
	   g.drawLine(xOffProd+alt1_2.endHandle.width,yOffProd+alt1_2.endHandle.height,xOffProd+alt1_2.endHandle.width+SyntaxElementDim.defDis,yOffProd+alt1_2.endHandle.height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   // Start disc on the entry line's left end.
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+alt1_2.startHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+alt1_2.endHandle.width+3*SyntaxElementDim.defDis/4, yOffProd+alt1_2.endHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   g.setColor(Color.black);
	   
	   //shift each element of the alternative dimension class
	   //st1
	   st1.xPos +=xOffProd;
	   // st1 and alt2_4, the two non-terminals, become absolute.
	   st1.yPos +=yOffProd;
	   //alt2_4
	   alt2_4.xPos +=xOffProd;
	   alt2_4.yPos +=yOffProd;
	   //alt1_2
	   alt1_2.xPos +=xOffProd;
	   // Returned box absolute too.
	   alt1_2.yPos +=yOffProd;

	   // Entry 0 is the plain simpledatatype, entry 1 the one inside LIST ( ).
	   SyntaxElementDim[] elements = {st1, alt2_4};
	   this.setLinkTable(elements);
	   return alt1_2;
	}
	
	/**
	 * Writes datatype as text: ( simpledatatype | LIST ( simpledatatype ) ), one branch per line.
	 */
	public SyntaxElementDim textdisplay_Datatype (Graphics g, Dimension d) { 
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   // Rule name at the writer's origin.
	   t.drawMetaString("datatype");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   t.xPosAsIndentPos();
	   //"simpledatatype" | "LIST" "(" simpledatatype ")"
	   t.startIndent();
	   // Second indent level for the parenthesised choice.
	   t.xPosToIndent();
	   t.drawMetaString("( ");
	   // First branch's simpledatatype, entry 0.
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "simpledatatype");
	   NT1.xPos = t.xPos;
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("simpledatatype");
	   // Second branch on a new line after '| '.
	   t.newLine();
	   t.drawMetaString("| ");
	   //"LIST" "(" simpledatatype ")"
	   t.drawTeAsText("LIST");
	   t.drawSeqAsText();
	   t.drawTeAsText("(");
	   t.drawSeqAsText();
	   //simpledatatype
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "simpledatatype");
	   // simpledatatype inside LIST ( ), entry 1.
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("simpledatatype");
	   t.drawSeqAsText();
	   t.drawTeAsText(")");
	   
	   // Closes the choice's indent before ' )'.
	   t.endIndent();
	   t.drawMetaString(" )");
	   // Trailing newLine runs before yPos is read for the returned height.
	   t.newLine();
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

	/**
	 * Draws simpledatatype as four alternatives: qname, ELEMENT, '@' qname and ATTRIBUTE; the two
	 * qname boxes become the link entries.
	 */
	public SyntaxElementDim paint_SimpleDatatype (Graphics g, Dimension di) { 
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   // Top of the diagram 50 below the corner.
	   int yOffProd = di.height+50;
	   
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   //"qname"
	   SyntaxElementDim qname = dim.dimOfNT(g, "qname");
	   //"ELEMENT"
	   SyntaxElementDim ELEMENT = dim.dimOfTe(g, "ELEMENT");
	   //"@" qname 
	   SyntaxElementDim at = dim.dimOfTe(g, "@");
	   // The qname after '@' is a second qname box, distinct from the first branch's.
	   SyntaxElementDim qname2 = dim.dimOfNT(g, "qname");
	   // '@' qname is the only branch with two parts, so it alone needs a pair and a lift.
	   SyntaxElementDim at_qname = dim.dimOfSeq(at,qname2);
	   //"ATTRIBUTE"
	   SyntaxElementDim ATTRIBUTE = dim.dimOfTe(g, "ATTRIBUTE");
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   SyntaxElementDim altA = dim.dimOfAlts(new SyntaxElementDim[]{qname, ELEMENT, at_qname, ATTRIBUTE});
	   //at qname
	   at.xPos+=at_qname.xPos;
	   // at_qname got its offset in the alternatives box from dimOfAlts, so its two parts are
	   // shifted into that frame; the single-box branches already are.
	   at.yPos+=at_qname.yPos;
	   qname2.xPos+=at_qname.xPos;
	   qname2.yPos+=at_qname.yPos;

	   //draw alternative
	   displaySE.drawAlts(g,xOffProd+altA.xPos, yOffProd+altA.yPos, new SyntaxElementDim[]{qname, ELEMENT, at_qname, ATTRIBUTE}, altA);

	   //draw qname
	   displaySE.drawNT(g, "qname", xOffProd+qname.xPos,yOffProd+qname.yPos);
	   //ELEMENT
	   displaySE.drawTe(g, "ELEMENT", xOffProd+ELEMENT.xPos,yOffProd+ELEMENT.yPos);
	   //at_qname
	   displaySE.drawSeq(g, xOffProd+at_qname.xPos, yOffProd+at_qname.yPos, at,qname2);
	   // '@' and its qname, inside the pair drawn just above.
	   displaySE.drawTe(g, "@", xOffProd+at.xPos,yOffProd+at.yPos);
	   displaySE.drawNT(g, "qname", xOffProd+qname2.xPos,yOffProd+qname2.yPos);
	   //ATTRIBUTE
	   displaySE.drawTe(g, "ATTRIBUTE", xOffProd+ATTRIBUTE.xPos,yOffProd+ATTRIBUTE.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+altA.startHandle.height,xOffProd,yOffProd+altA.startHandle.height);
	   //connection
	   g.drawLine(xOffProd+altA.endHandle.width,yOffProd+altA.endHandle.height,xOffProd+altA.endHandle.width+SyntaxElementDim.defDis,yOffProd+altA.endHandle.height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   // Start disc on the entry line's left end.
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+altA.startHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+altA.endHandle.width+3*SyntaxElementDim.defDis/4, yOffProd+altA.endHandle.height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   g.setColor(Color.black);
	   
	   //shift each element of the alternative dimension class
	   //qname
	   qname.xPos +=xOffProd;
	   // qname, qname2 and altA become absolute; the ELEMENT and ATTRIBUTE boxes are not read
	   // again.
	   qname.yPos +=yOffProd;
	   qname2.xPos +=xOffProd;
	   qname2.yPos +=yOffProd;
	   altA.xPos +=xOffProd;
	   altA.yPos +=yOffProd;

	   // Two entries: the plain qname, then the one after '@'.
	   SyntaxElementDim[] elements = {qname, qname2};
	   this.setLinkTable(elements);
	   // The alternatives box in drawing coordinates.
	   return altA;
	}

	/**
	 * Writes simpledatatype as text, four branches inside ( ... ) with '| ' before each later one.
	 */
	public SyntaxElementDim textdisplay_SimpleDatatype (Graphics g, Dimension d) { 
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   // Rule name at the writer's origin.
	   t.drawMetaString("simpledatatype");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   t.xPosAsIndentPos();
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   t.startIndent();
	   // Indent level for the parenthesised choice.
	   t.xPosToIndent();
	   t.drawMetaString("( ");
	   // First branch's qname, entry 0.
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "qname");
	   NT1.xPos = t.xPos;
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("qname");
	   t.newLine();
	   t.drawMetaString("| ");
	   //"ELEMENT" 
	   t.drawTeAsText("ELEMENT");
	   // ELEMENT is a terminal and gets no box.
	   t.newLine();
	   t.drawMetaString("| ");   
	   //"@" qname
	   t.drawTeAsText("@");
	   t.drawSeqAsText();
	   //qname
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "qname");
	   // qname after '@', entry 1.
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("qname");
	   t.newLine();
	   t.drawMetaString("| ");   
	   //"ATTRIBUTE" 
	   t.drawTeAsText("ATTRIBUTE");
	   
	   // Closes the choice's indent.
	   t.endIndent();
	   t.drawMetaString(" )");
	   // Trailing newLine before the returned height is read.
	   t.newLine();
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   // Width and final y of the writer.
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

  // expr
  public SyntaxElementDim paint_Expr(Graphics g, Dimension d) {
    // d is read as a corner point; width and height here hold x and y, not a size.
    int width = d.width;
    int height = d.height;
    int offset = 0;
    SyntaxElementDim oneSed = new SyntaxElementDim(0,0);
    // Left margin of defDis for the entry line and start bullet.
    width = width + SyntaxElementDim.defDis;
    height = height + 50;
    // offset is defDis/4, precomputed for the vertical placement of both bullets at the end.
    offset = SyntaxElementDim.defDis/4;
    // expr has 17 alternatives. Each multi-part branch is built bottom-up as a chain of pairs and
    // lifted step by step, before a single dimOfAlts places all branches.
    SyntaxElementDim sed9 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed10 = oneSed.dimOfTe(g,"SORTBY");
    // Branch 1: expr SORTBY ( sortspeclist ), chained through sed8, sed7, sed6 and sed5, each
    // adding one element.
    SyntaxElementDim sed8 = oneSed.dimOfSeq(sed9, sed10);
    SyntaxElementDim sed12 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed7 = oneSed.dimOfSeq(sed8, sed12);
      // sed8 sits in sed7 now, so its two leaves are lifted into sed7's frame.
      sed9.xPos += sed8.xPos; sed9.yPos += sed8.yPos;
      sed10.xPos += sed8.xPos; sed10.yPos += sed8.yPos;
    SyntaxElementDim sed11 = oneSed.dimOfNT(g,"sortspeclist");
    SyntaxElementDim sed6 = oneSed.dimOfSeq(sed7, sed11);
      // sed7 sits in sed6, so its contents move into sed6's frame.
      sed8.xPos += sed7.xPos; sed8.yPos += sed7.yPos;
      sed9.xPos += sed7.xPos; sed9.yPos += sed7.yPos;
      sed10.xPos += sed7.xPos; sed10.yPos += sed7.yPos;
      sed12.xPos += sed7.xPos; sed12.yPos += sed7.yPos;
    SyntaxElementDim sed13 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed5 = oneSed.dimOfSeq(sed6, sed13);
      // sed6 sits in sed5, so all six boxes inside it move into sed5's frame.
      sed7.xPos += sed6.xPos; sed7.yPos += sed6.yPos;
      sed8.xPos += sed6.xPos; sed8.yPos += sed6.yPos;
      sed9.xPos += sed6.xPos; sed9.yPos += sed6.yPos;
      sed10.xPos += sed6.xPos; sed10.yPos += sed6.yPos;
      sed12.xPos += sed6.xPos; sed12.yPos += sed6.yPos;
      sed11.xPos += sed6.xPos; sed11.yPos += sed6.yPos;
    // Branch 2: unaryop expr.
    SyntaxElementDim sed17 = oneSed.dimOfNT(g,"unaryop");
    SyntaxElementDim sed18 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed16 = oneSed.dimOfSeq(sed17, sed18);
    // Branch 3: expr binaryop expr, nested as ((expr, binaryop), expr).
    SyntaxElementDim sed20 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed21 = oneSed.dimOfNT(g,"binaryop");
    SyntaxElementDim sed19 = oneSed.dimOfSeq(sed20, sed21);
    SyntaxElementDim sed22 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed15 = oneSed.dimOfSeq(sed19, sed22);
      sed20.xPos += sed19.xPos; sed20.yPos += sed19.yPos;
      sed21.xPos += sed19.xPos; sed21.yPos += sed19.yPos;
    // Branches 4 to 6 are single boxes: variable, literal and the '.' terminal.
    SyntaxElementDim sed14 = oneSed.dimOfNT(g,"variable");
    SyntaxElementDim sed23 = oneSed.dimOfNT(g,"literal");
    SyntaxElementDim sed24 = oneSed.dimOfTe(g,".");
    // Branch 7: functionname ( [exprlist] ), with the optional list wrapped by dimOfOpt.
    SyntaxElementDim sed31 = oneSed.dimOfNT(g,"functionname");
    SyntaxElementDim sed32 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed30 = oneSed.dimOfSeq(sed31, sed32);
    SyntaxElementDim sed34 = oneSed.dimOfNT(g,"exprlist");
    SyntaxElementDim sed33 = oneSed.dimOfOpt(sed34);
    SyntaxElementDim sed29 = oneSed.dimOfSeq(sed30,sed33);
      sed31.xPos += sed30.xPos; sed31.yPos += sed30.yPos;
      sed32.xPos += sed30.xPos; sed32.yPos += sed30.yPos;
      // sed34 is lifted by sed33's offset, which dimOfSeq has just set inside sed29.
      sed34.xPos += sed33.xPos; sed34.yPos += sed33.yPos;
    SyntaxElementDim sed35 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed28 = oneSed.dimOfSeq(sed29, sed35);
      // sed29 sits in sed28, so its five contents move into sed28's frame.
      sed30.xPos += sed29.xPos; sed30.yPos += sed29.yPos;
      sed31.xPos += sed29.xPos; sed31.yPos += sed29.yPos;
      sed32.xPos += sed29.xPos; sed32.yPos += sed29.yPos;
      sed33.xPos += sed29.xPos; sed33.yPos += sed29.yPos;
      sed34.xPos += sed29.xPos; sed34.yPos += sed29.yPos;
    // Branch 8 is elementconstructor alone; branch 9 is ( expr ).
    SyntaxElementDim sed36 = oneSed.dimOfNT(g,"elementconstructor");
    SyntaxElementDim sed40 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed41 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed39 = oneSed.dimOfSeq(sed40, sed41);
    SyntaxElementDim sed42 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed38 = oneSed.dimOfSeq(sed39, sed42);
      sed40.xPos += sed39.xPos; sed40.yPos += sed39.yPos;
      sed41.xPos += sed39.xPos; sed41.yPos += sed39.yPos;
    // Branch 10: '[' [exprlist] ']', brackets around an optional exprlist.
    SyntaxElementDim sed44 = oneSed.dimOfTe(g,"[");
    SyntaxElementDim sed48 = oneSed.dimOfNT(g,"exprlist");
    SyntaxElementDim sed47 = oneSed.dimOfOpt(sed48);
    SyntaxElementDim sed43 = oneSed.dimOfSeq(sed44, sed47);
      sed48.xPos += sed47.xPos; sed48.yPos += sed47.yPos;
    SyntaxElementDim sed46 = oneSed.dimOfTe(g,"]");
    SyntaxElementDim sed37 = oneSed.dimOfSeq(sed43, sed46);
      sed44.xPos += sed43.xPos; sed44.yPos += sed43.yPos;
      sed47.xPos += sed43.xPos; sed47.yPos += sed43.yPos;
      sed48.xPos += sed43.xPos; sed48.yPos += sed43.yPos;
    // Branch 11 is xquerypathexpr, branch 12 expr predicate, branch 13 flwrexpr.
    SyntaxElementDim sed49 = oneSed.dimOfNT(g,"xquerypathexpr");
    SyntaxElementDim sed52 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed53 = oneSed.dimOfNT(g,"predicate");
    SyntaxElementDim sed51 = oneSed.dimOfSeq(sed52, sed53);
    SyntaxElementDim sed50 = oneSed.dimOfNT(g,"flwrexpr");
    // Branch 14: IF expr THEN expr ELSE expr, six elements chained through sed54, sed57, sed60,
    // sed61 and sed64.
    SyntaxElementDim sed55 = oneSed.dimOfTe(g,"IF");
    SyntaxElementDim sed56 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed54 = oneSed.dimOfSeq(sed55, sed56);
    SyntaxElementDim sed58 = oneSed.dimOfTe(g,"THEN");
    SyntaxElementDim sed57 = oneSed.dimOfSeq(sed54, sed58);
      sed55.xPos += sed54.xPos; sed55.yPos += sed54.yPos;
      sed56.xPos += sed54.xPos; sed56.yPos += sed54.yPos;
    SyntaxElementDim sed59 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed60 = oneSed.dimOfSeq(sed57, sed59);
      // sed57 sits in sed60, so its four contents move into sed60's frame.
      sed54.xPos += sed57.xPos; sed54.yPos += sed57.yPos;
      sed55.xPos += sed57.xPos; sed55.yPos += sed57.yPos;
      sed56.xPos += sed57.xPos; sed56.yPos += sed57.yPos;
      sed58.xPos += sed57.xPos; sed58.yPos += sed57.yPos;
    SyntaxElementDim sed62 = oneSed.dimOfTe(g,"ELSE");
    SyntaxElementDim sed61 = oneSed.dimOfSeq(sed60, sed62);
      // sed60 sits in sed61, so its six contents are shifted.
      sed57.xPos += sed60.xPos; sed57.yPos += sed60.yPos;
      sed54.xPos += sed60.xPos; sed54.yPos += sed60.yPos;
      sed55.xPos += sed60.xPos; sed55.yPos += sed60.yPos;
      sed56.xPos += sed60.xPos; sed56.yPos += sed60.yPos;
      sed58.xPos += sed60.xPos; sed58.yPos += sed60.yPos;
      sed59.xPos += sed60.xPos; sed59.yPos += sed60.yPos;
    SyntaxElementDim sed63 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed64 = oneSed.dimOfSeq(sed61, sed63);
      // sed61 sits in sed64, so its eight contents are shifted.
      sed60.xPos += sed61.xPos; sed60.yPos += sed61.yPos;
      sed57.xPos += sed61.xPos; sed57.yPos += sed61.yPos;
      sed54.xPos += sed61.xPos; sed54.yPos += sed61.yPos;
      sed55.xPos += sed61.xPos; sed55.yPos += sed61.yPos;
      sed56.xPos += sed61.xPos; sed56.yPos += sed61.yPos;
      sed58.xPos += sed61.xPos; sed58.yPos += sed61.yPos;
      sed59.xPos += sed61.xPos; sed59.yPos += sed61.yPos;
      sed62.xPos += sed61.xPos; sed62.yPos += sed61.yPos;
    // Branch 15: (SOME | EVERY) variable IN expr SATISFIES expr; the keyword choice is a small
    // alternatives box inside the chain.
    SyntaxElementDim sed68 = oneSed.dimOfTe(g,"SOME");
    SyntaxElementDim sed69 = oneSed.dimOfTe(g,"EVERY");
    SyntaxElementDim sed67 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed68, sed69});
    SyntaxElementDim sed70 = oneSed.dimOfNT(g,"variable");
    SyntaxElementDim sed66 = oneSed.dimOfSeq(sed67, sed70);
      // SOME and EVERY sit in sed67's frame and are lifted into sed66 once sed67 has its offset
      // there.
      sed68.xPos += sed67.xPos; sed68.yPos += sed67.yPos;
      sed69.xPos += sed67.xPos; sed69.yPos += sed67.yPos;
    SyntaxElementDim sed71 = oneSed.dimOfTe(g,"IN");
    SyntaxElementDim sed65 = oneSed.dimOfSeq(sed66, sed71);
      sed67.xPos += sed66.xPos; sed67.yPos += sed66.yPos;
      sed68.xPos += sed66.xPos; sed68.yPos += sed66.yPos;
      sed69.xPos += sed66.xPos; sed69.yPos += sed66.yPos;
      sed70.xPos += sed66.xPos; sed70.yPos += sed66.yPos;
    SyntaxElementDim sed72 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed73 = oneSed.dimOfSeq(sed65, sed72);
      sed66.xPos += sed65.xPos; sed66.yPos += sed65.yPos;
      sed67.xPos += sed65.xPos; sed67.yPos += sed65.yPos;
      sed68.xPos += sed65.xPos; sed68.yPos += sed65.yPos;
      sed69.xPos += sed65.xPos; sed69.yPos += sed65.yPos;
      sed70.xPos += sed65.xPos; sed70.yPos += sed65.yPos;
      sed71.xPos += sed65.xPos; sed71.yPos += sed65.yPos;
    SyntaxElementDim sed74 = oneSed.dimOfTe(g,"SATISFIES");
    // sed64b continues the SOME/EVERY chain; it is unrelated to sed64 of branch 14.
    SyntaxElementDim sed64b = oneSed.dimOfSeq(sed73, sed74);
      sed65.xPos += sed73.xPos; sed65.yPos += sed73.yPos;
      sed66.xPos += sed73.xPos; sed66.yPos += sed73.yPos;
      sed67.xPos += sed73.xPos; sed67.yPos += sed73.yPos;
      sed68.xPos += sed73.xPos; sed68.yPos += sed73.yPos;
      sed69.xPos += sed73.xPos; sed69.yPos += sed73.yPos;
      sed70.xPos += sed73.xPos; sed70.yPos += sed73.yPos;
      sed71.xPos += sed73.xPos; sed71.yPos += sed73.yPos;
      sed72.xPos += sed73.xPos; sed72.yPos += sed73.yPos;
    SyntaxElementDim sed75 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed76 = oneSed.dimOfSeq(sed64b, sed75);
      // sed64b sits in sed76, so the ten boxes inside it are shifted by its offset.
      sed73.xPos += sed64b.xPos; sed73.yPos += sed64b.yPos;
      sed65.xPos += sed64b.xPos; sed65.yPos += sed64b.yPos;
      sed66.xPos += sed64b.xPos; sed66.yPos += sed64b.yPos;
      sed67.xPos += sed64b.xPos; sed67.yPos += sed64b.yPos;
      sed68.xPos += sed64b.xPos; sed68.yPos += sed64b.yPos;
      sed69.xPos += sed64b.xPos; sed69.yPos += sed64b.yPos;
      sed70.xPos += sed64b.xPos; sed70.yPos += sed64b.yPos;
      sed71.xPos += sed64b.xPos; sed71.yPos += sed64b.yPos;
      sed72.xPos += sed64b.xPos; sed72.yPos += sed64b.yPos;
      sed74.xPos += sed64b.xPos; sed74.yPos += sed64b.yPos;
    // Branch 16: (CAST | TREAT) AS datatype ( expr ), built the same way as branch 15.
    SyntaxElementDim sed78 = oneSed.dimOfTe(g,"CAST");
    SyntaxElementDim sed79 = oneSed.dimOfTe(g,"TREAT");
    SyntaxElementDim sed77 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed78, sed79});
    SyntaxElementDim sed81 = oneSed.dimOfTe(g,"AS");
    SyntaxElementDim sed80 = oneSed.dimOfSeq(sed77, sed81);
      sed78.xPos += sed77.xPos; sed78.yPos += sed77.yPos;
      sed79.xPos += sed77.xPos; sed79.yPos += sed77.yPos;
    SyntaxElementDim sed82 = oneSed.dimOfNT(g,"datatype");
    SyntaxElementDim sed83 = oneSed.dimOfSeq(sed80, sed82);
      sed77.xPos += sed80.xPos; sed77.yPos += sed80.yPos;
      sed78.xPos += sed80.xPos; sed78.yPos += sed80.yPos;
      sed79.xPos += sed80.xPos; sed79.yPos += sed80.yPos;
      sed81.xPos += sed80.xPos; sed81.yPos += sed80.yPos;
    SyntaxElementDim sed84 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed85 = oneSed.dimOfSeq(sed83, sed84);
      sed80.xPos += sed83.xPos; sed80.yPos += sed83.yPos;
      sed77.xPos += sed83.xPos; sed77.yPos += sed83.yPos;
      sed78.xPos += sed83.xPos; sed78.yPos += sed83.yPos;
      sed79.xPos += sed83.xPos; sed79.yPos += sed83.yPos;
      sed81.xPos += sed83.xPos; sed81.yPos += sed83.yPos;
      sed82.xPos += sed83.xPos; sed82.yPos += sed83.yPos;
    SyntaxElementDim sed86 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed87 = oneSed.dimOfSeq(sed85, sed86);
      sed83.xPos += sed85.xPos; sed83.yPos += sed85.yPos;
      sed80.xPos += sed85.xPos; sed80.yPos += sed85.yPos;
      sed77.xPos += sed85.xPos; sed77.yPos += sed85.yPos;
      sed78.xPos += sed85.xPos; sed78.yPos += sed85.yPos;
      sed79.xPos += sed85.xPos; sed79.yPos += sed85.yPos;
      sed81.xPos += sed85.xPos; sed81.yPos += sed85.yPos;
      sed82.xPos += sed85.xPos; sed82.yPos += sed85.yPos;
      sed84.xPos += sed85.xPos; sed84.yPos += sed85.yPos;
    SyntaxElementDim sed88 = oneSed.dimOfTe(g,")");
    // sed26b closes branch 16; the block below shifts the ten boxes inside sed87.
    SyntaxElementDim sed26b = oneSed.dimOfSeq(sed87, sed88);
      sed85.xPos += sed87.xPos; sed85.yPos += sed87.yPos;
      sed83.xPos += sed87.xPos; sed83.yPos += sed87.yPos;
      sed80.xPos += sed87.xPos; sed80.yPos += sed87.yPos;
      sed77.xPos += sed87.xPos; sed77.yPos += sed87.yPos;
      sed78.xPos += sed87.xPos; sed78.yPos += sed87.yPos;
      sed79.xPos += sed87.xPos; sed79.yPos += sed87.yPos;
      sed81.xPos += sed87.xPos; sed81.yPos += sed87.yPos;
      sed82.xPos += sed87.xPos; sed82.yPos += sed87.yPos;
      sed84.xPos += sed87.xPos; sed84.yPos += sed87.yPos;
      sed86.xPos += sed87.xPos; sed86.yPos += sed87.yPos;
    // Branch 17: expr INSTANCEOF datatype.
    SyntaxElementDim sed89 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed91 = oneSed.dimOfTe(g,"INSTANCEOF");
    SyntaxElementDim sed90 = oneSed.dimOfSeq(sed89, sed91);
    SyntaxElementDim sed92 = oneSed.dimOfNT(g,"datatype");
    SyntaxElementDim sed26c = oneSed.dimOfSeq(sed90, sed92);
      sed89.xPos += sed90.xPos; sed89.yPos += sed90.yPos;
      sed91.xPos += sed90.xPos; sed91.yPos += sed90.yPos;
    // The array order sets the order of the 17 branches and is repeated verbatim in the drawAlts
    // call below; the two arrays must stay identical.
    SyntaxElementDim sed0 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed5, sed16, sed15, sed14, sed23, sed24, sed28, sed36, sed38, sed37, sed49, sed51, sed50, sed64, sed76, sed26b, sed26c});
      // With each branch placed in sed0, everything nested in a branch is shifted by that branch's
      // offset. Single-box branches (sed14, sed23, sed24, sed36, sed49, sed50) need no shift.
      sed6.xPos += sed5.xPos; sed6.yPos += sed5.yPos;
      sed7.xPos += sed5.xPos; sed7.yPos += sed5.yPos;
      sed8.xPos += sed5.xPos; sed8.yPos += sed5.yPos;
      sed9.xPos += sed5.xPos; sed9.yPos += sed5.yPos;
      sed10.xPos += sed5.xPos; sed10.yPos += sed5.yPos;
      sed12.xPos += sed5.xPos; sed12.yPos += sed5.yPos;
      sed11.xPos += sed5.xPos; sed11.yPos += sed5.yPos;
      sed13.xPos += sed5.xPos; sed13.yPos += sed5.yPos;
      sed17.xPos += sed16.xPos; sed17.yPos += sed16.yPos;
      sed18.xPos += sed16.xPos; sed18.yPos += sed16.yPos;
      sed19.xPos += sed15.xPos; sed19.yPos += sed15.yPos;
      sed20.xPos += sed15.xPos; sed20.yPos += sed15.yPos;
      sed21.xPos += sed15.xPos; sed21.yPos += sed15.yPos;
      sed22.xPos += sed15.xPos; sed22.yPos += sed15.yPos;
      sed29.xPos += sed28.xPos; sed29.yPos += sed28.yPos;
      sed30.xPos += sed28.xPos; sed30.yPos += sed28.yPos;
      sed31.xPos += sed28.xPos; sed31.yPos += sed28.yPos;
      sed32.xPos += sed28.xPos; sed32.yPos += sed28.yPos;
      sed33.xPos += sed28.xPos; sed33.yPos += sed28.yPos;
      sed34.xPos += sed28.xPos; sed34.yPos += sed28.yPos;
      sed35.xPos += sed28.xPos; sed35.yPos += sed28.yPos;
      sed39.xPos += sed38.xPos; sed39.yPos += sed38.yPos;
      sed40.xPos += sed38.xPos; sed40.yPos += sed38.yPos;
      sed41.xPos += sed38.xPos; sed41.yPos += sed38.yPos;
      sed42.xPos += sed38.xPos; sed42.yPos += sed38.yPos;
      sed43.xPos += sed37.xPos; sed43.yPos += sed37.yPos;
      sed44.xPos += sed37.xPos; sed44.yPos += sed37.yPos;
      sed47.xPos += sed37.xPos; sed47.yPos += sed37.yPos;
      sed48.xPos += sed37.xPos; sed48.yPos += sed37.yPos;
      sed46.xPos += sed37.xPos; sed46.yPos += sed37.yPos;
      sed52.xPos += sed51.xPos; sed52.yPos += sed51.yPos;
      sed53.xPos += sed51.xPos; sed53.yPos += sed51.yPos;
      sed61.xPos += sed64.xPos; sed61.yPos += sed64.yPos;
      sed60.xPos += sed64.xPos; sed60.yPos += sed64.yPos;
      sed57.xPos += sed64.xPos; sed57.yPos += sed64.yPos;
      sed54.xPos += sed64.xPos; sed54.yPos += sed64.yPos;
      sed55.xPos += sed64.xPos; sed55.yPos += sed64.yPos;
      sed56.xPos += sed64.xPos; sed56.yPos += sed64.yPos;
      sed58.xPos += sed64.xPos; sed58.yPos += sed64.yPos;
      sed59.xPos += sed64.xPos; sed59.yPos += sed64.yPos;
      sed62.xPos += sed64.xPos; sed62.yPos += sed64.yPos;
      sed63.xPos += sed64.xPos; sed63.yPos += sed64.yPos;
      sed64b.xPos += sed76.xPos; sed64b.yPos += sed76.yPos;
      sed73.xPos += sed76.xPos; sed73.yPos += sed76.yPos;
      sed65.xPos += sed76.xPos; sed65.yPos += sed76.yPos;
      sed66.xPos += sed76.xPos; sed66.yPos += sed76.yPos;
      sed67.xPos += sed76.xPos; sed67.yPos += sed76.yPos;
      sed68.xPos += sed76.xPos; sed68.yPos += sed76.yPos;
      sed69.xPos += sed76.xPos; sed69.yPos += sed76.yPos;
      sed70.xPos += sed76.xPos; sed70.yPos += sed76.yPos;
      sed71.xPos += sed76.xPos; sed71.yPos += sed76.yPos;
      sed72.xPos += sed76.xPos; sed72.yPos += sed76.yPos;
      sed74.xPos += sed76.xPos; sed74.yPos += sed76.yPos;
      sed75.xPos += sed76.xPos; sed75.yPos += sed76.yPos;
      sed87.xPos += sed26b.xPos; sed87.yPos += sed26b.yPos;
      sed85.xPos += sed26b.xPos; sed85.yPos += sed26b.yPos;
      sed83.xPos += sed26b.xPos; sed83.yPos += sed26b.yPos;
      sed80.xPos += sed26b.xPos; sed80.yPos += sed26b.yPos;
      sed77.xPos += sed26b.xPos; sed77.yPos += sed26b.yPos;
      sed78.xPos += sed26b.xPos; sed78.yPos += sed26b.yPos;
      sed79.xPos += sed26b.xPos; sed79.yPos += sed26b.yPos;
      sed81.xPos += sed26b.xPos; sed81.yPos += sed26b.yPos;
      sed82.xPos += sed26b.xPos; sed82.yPos += sed26b.yPos;
      sed84.xPos += sed26b.xPos; sed84.yPos += sed26b.yPos;
      sed86.xPos += sed26b.xPos; sed86.yPos += sed26b.yPos;
      sed88.xPos += sed26b.xPos; sed88.yPos += sed26b.yPos;
      sed90.xPos += sed26c.xPos; sed90.yPos += sed26c.yPos;
      sed89.xPos += sed26c.xPos; sed89.yPos += sed26c.yPos;
      sed91.xPos += sed26c.xPos; sed91.yPos += sed26c.yPos;
      sed92.xPos += sed26c.xPos; sed92.yPos += sed26c.yPos;
    // Drawing uses width and height, which already include the defDis margin and the 50 drop.
    displaySE.drawAlts(g,width+sed0.xPos,height+sed0.yPos,new SyntaxElementDim[]{sed5, sed16, sed15, sed14, sed23, sed24, sed28, sed36, sed38, sed37, sed49, sed51, sed50, sed64, sed76, sed26b, sed26c},sed0);
    // Branch 1's containers from the outside in, then its leaves.
    displaySE.drawSeq(g,width+sed5.xPos,height+sed5.yPos,sed6, sed13);
    displaySE.drawSeq(g,width+sed6.xPos,height+sed6.yPos,sed7, sed11);
    displaySE.drawSeq(g,width+sed7.xPos,height+sed7.yPos,sed8, sed12);
    displaySE.drawSeq(g,width+sed8.xPos,height+sed8.yPos,sed9, sed10);
    displaySE.drawNT(g,"expr",width+sed9.xPos,height+sed9.yPos);
    displaySE.drawTe(g,"SORTBY",width+sed10.xPos,height+sed10.yPos);
    displaySE.drawTe(g,"(",width+sed12.xPos,height+sed12.yPos);
    displaySE.drawNT(g,"sortspeclist",width+sed11.xPos,height+sed11.yPos);
    displaySE.drawTe(g,")",width+sed13.xPos,height+sed13.yPos);
    displaySE.drawSeq(g,width+sed16.xPos,height+sed16.yPos,sed17, sed18);
    displaySE.drawNT(g,"unaryop",width+sed17.xPos,height+sed17.yPos);
    displaySE.drawNT(g,"expr",width+sed18.xPos,height+sed18.yPos);
    displaySE.drawSeq(g,width+sed15.xPos,height+sed15.yPos,sed19, sed22);
    displaySE.drawSeq(g,width+sed19.xPos,height+sed19.yPos,sed20, sed21);
    displaySE.drawNT(g,"expr",width+sed20.xPos,height+sed20.yPos);
    displaySE.drawNT(g,"binaryop",width+sed21.xPos,height+sed21.yPos);
    displaySE.drawNT(g,"expr",width+sed22.xPos,height+sed22.yPos);
    displaySE.drawNT(g,"variable",width+sed14.xPos,height+sed14.yPos);
    displaySE.drawNT(g,"literal",width+sed23.xPos,height+sed23.yPos);
    displaySE.drawTe(g,".",width+sed24.xPos,height+sed24.yPos);
    displaySE.drawSeq(g,width+sed28.xPos,height+sed28.yPos,sed29, sed35);
    displaySE.drawSeq(g,width+sed29.xPos,height+sed29.yPos,sed30, sed33);
    displaySE.drawSeq(g,width+sed30.xPos,height+sed30.yPos,sed31, sed32);
    displaySE.drawNT(g,"functionname",width+sed31.xPos,height+sed31.yPos);
    displaySE.drawTe(g,"(",width+sed32.xPos,height+sed32.yPos);
    displaySE.drawOpt(g,width+sed33.xPos,height+sed33.yPos, sed34);
    displaySE.drawNT(g,"exprlist",width+sed34.xPos,height+sed34.yPos);
    displaySE.drawTe(g,")",width+sed35.xPos,height+sed35.yPos);
    displaySE.drawNT(g,"elementconstructor",width+sed36.xPos,height+sed36.yPos);
    displaySE.drawSeq(g,width+sed38.xPos,height+sed38.yPos,sed39, sed42);
    displaySE.drawSeq(g,width+sed39.xPos,height+sed39.yPos,sed40, sed41);
    displaySE.drawTe(g,"(",width+sed40.xPos,height+sed40.yPos);
    displaySE.drawNT(g,"expr",width+sed41.xPos,height+sed41.yPos);
    displaySE.drawTe(g,")",width+sed42.xPos,height+sed42.yPos);
    displaySE.drawSeq(g,width+sed37.xPos,height+sed37.yPos,sed43, sed46);
    displaySE.drawSeq(g,width+sed43.xPos,height+sed43.yPos,sed44, sed47);
    displaySE.drawTe(g,"[",width+sed44.xPos,height+sed44.yPos);
    displaySE.drawOpt(g,width+sed47.xPos,height+sed47.yPos, sed48);
    displaySE.drawNT(g,"exprlist",width+sed48.xPos,height+sed48.yPos);
    displaySE.drawTe(g,"]",width+sed46.xPos,height+sed46.yPos);
    displaySE.drawNT(g,"xquerypathexpr",width+sed49.xPos,height+sed49.yPos);
    displaySE.drawSeq(g,width+sed51.xPos,height+sed51.yPos,sed52, sed53);
    displaySE.drawNT(g,"expr",width+sed52.xPos,height+sed52.yPos);
    displaySE.drawNT(g,"predicate",width+sed53.xPos,height+sed53.yPos);
    displaySE.drawNT(g,"flwrexpr",width+sed50.xPos,height+sed50.yPos);
    displaySE.drawSeq(g,width+sed64.xPos,height+sed64.yPos,sed61, sed63);
    displaySE.drawSeq(g,width+sed61.xPos,height+sed61.yPos,sed60, sed62);
    displaySE.drawSeq(g,width+sed60.xPos,height+sed60.yPos,sed57, sed59);
    displaySE.drawSeq(g,width+sed57.xPos,height+sed57.yPos,sed54, sed58);
    displaySE.drawSeq(g,width+sed54.xPos,height+sed54.yPos,sed55, sed56);
    displaySE.drawTe(g,"IF",width+sed55.xPos,height+sed55.yPos);
    displaySE.drawNT(g,"expr",width+sed56.xPos,height+sed56.yPos);
    displaySE.drawTe(g,"THEN",width+sed58.xPos,height+sed58.yPos);
    displaySE.drawNT(g,"expr",width+sed59.xPos,height+sed59.yPos);
    displaySE.drawTe(g,"ELSE",width+sed62.xPos,height+sed62.yPos);
    displaySE.drawNT(g,"expr",width+sed63.xPos,height+sed63.yPos);
    displaySE.drawSeq(g,width+sed76.xPos,height+sed76.yPos,sed64b, sed75);
    displaySE.drawSeq(g,width+sed64b.xPos,height+sed64b.yPos,sed73, sed74);
    displaySE.drawSeq(g,width+sed73.xPos,height+sed73.yPos,sed65, sed72);
    displaySE.drawSeq(g,width+sed65.xPos,height+sed65.yPos,sed66, sed71);
    displaySE.drawSeq(g,width+sed66.xPos,height+sed66.yPos,sed67, sed70);
    // The SOME/EVERY choice is drawn with its own drawAlts inside branch 15.
    displaySE.drawAlts(g,width+sed67.xPos,height+sed67.yPos, new SyntaxElementDim[]{sed68, sed69},sed67);
    displaySE.drawTe(g,"SOME",width+sed68.xPos,height+sed68.yPos);
    displaySE.drawTe(g,"EVERY",width+sed69.xPos,height+sed69.yPos);
    displaySE.drawNT(g,"variable",width+sed70.xPos,height+sed70.yPos);
    displaySE.drawTe(g,"IN",width+sed71.xPos,height+sed71.yPos);
    displaySE.drawNT(g,"expr",width+sed72.xPos,height+sed72.yPos);
    displaySE.drawTe(g,"SATISFIES",width+sed74.xPos,height+sed74.yPos);
    displaySE.drawNT(g,"expr",width+sed75.xPos,height+sed75.yPos);
    displaySE.drawSeq(g,width+sed26b.xPos,height+sed26b.yPos,sed87, sed88);
    displaySE.drawSeq(g,width+sed87.xPos,height+sed87.yPos,sed85, sed86);
    displaySE.drawSeq(g,width+sed85.xPos,height+sed85.yPos,sed83, sed84);
    displaySE.drawSeq(g,width+sed83.xPos,height+sed83.yPos,sed80, sed82);
    displaySE.drawSeq(g,width+sed80.xPos,height+sed80.yPos,sed77, sed81);
    // Same nested choice for CAST/TREAT in branch 16.
    displaySE.drawAlts(g,width+sed77.xPos,height+sed77.yPos, new SyntaxElementDim[]{sed78, sed79},sed77);
    displaySE.drawTe(g,"CAST",width+sed78.xPos,height+sed78.yPos);
    displaySE.drawTe(g,"TREAT",width+sed79.xPos,height+sed79.yPos);
    displaySE.drawTe(g,"AS",width+sed81.xPos,height+sed81.yPos);
    displaySE.drawNT(g,"datatype",width+sed82.xPos,height+sed82.yPos);
    displaySE.drawTe(g,"(",width+sed84.xPos,height+sed84.yPos);
    displaySE.drawNT(g,"expr",width+sed86.xPos,height+sed86.yPos);
    displaySE.drawTe(g,")",width+sed88.xPos,height+sed88.yPos);
    displaySE.drawSeq(g,width+sed26c.xPos,height+sed26c.yPos,sed90, sed92);
    displaySE.drawSeq(g,width+sed90.xPos,height+sed90.yPos,sed89, sed91);
    displaySE.drawNT(g,"expr",width+sed89.xPos,height+sed89.yPos);
    displaySE.drawTe(g,"INSTANCEOF",width+sed91.xPos,height+sed91.yPos);
    displaySE.drawNT(g,"datatype",width+sed92.xPos,height+sed92.yPos);
    // Entry line into the alternatives box at its start handle's height.
    g.drawLine(width-SyntaxElementDim.defDis,height+sed0.startHandle.height,width,height+sed0.startHandle.height);
    g.drawLine(width+sed0.endHandle.width,height+sed0.endHandle.height,width+sed0.endHandle.width+SyntaxElementDim.defDis,height+sed0.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    // Uses the precomputed offset for the disc's vertical placement, centring it on the line.
    g.fillArc(width-SyntaxElementDim.defDis,height+sed0.startHandle.height-offset,SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
    g.fillArc(width+sed0.endHandle.width+3*SyntaxElementDim.defDis/4,height+sed0.endHandle.height-offset,SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
    g.setColor(Color.black);
  // The 28 non-terminal boxes become absolute; terminal boxes and containers stay frame-relative.
  sed9.xPos += width; sed9.yPos += height;
  sed11.xPos += width; sed11.yPos += height;
  sed17.xPos += width; sed17.yPos += height;
  sed18.xPos += width; sed18.yPos += height;
  sed20.xPos += width; sed20.yPos += height;
  sed21.xPos += width; sed21.yPos += height;
  sed22.xPos += width; sed22.yPos += height;
  sed14.xPos += width; sed14.yPos += height;
  sed23.xPos += width; sed23.yPos += height;
  sed31.xPos += width; sed31.yPos += height;
  sed34.xPos += width; sed34.yPos += height;
  sed36.xPos += width; sed36.yPos += height;
  sed41.xPos += width; sed41.yPos += height;
  sed48.xPos += width; sed48.yPos += height;
  sed49.xPos += width; sed49.yPos += height;
  sed52.xPos += width; sed52.yPos += height;
  sed53.xPos += width; sed53.yPos += height;
  sed50.xPos += width; sed50.yPos += height;
  sed56.xPos += width; sed56.yPos += height;
  sed59.xPos += width; sed59.yPos += height;
  sed63.xPos += width; sed63.yPos += height;
  sed70.xPos += width; sed70.yPos += height;
  sed72.xPos += width; sed72.yPos += height;
  sed75.xPos += width; sed75.yPos += height;
  sed82.xPos += width; sed82.yPos += height;
  sed86.xPos += width; sed86.yPos += height;
  sed89.xPos += width; sed89.yPos += height;
  sed92.xPos += width; sed92.yPos += height;
  sed0.xPos += width; sed0.yPos += height;
  // Entries run through the branches top to bottom and left to right within a branch;
  // textdisplay_Expr stores the same 28 non-terminals in this order.
  setLinkTable(new SyntaxElementDim[]{sed9, sed11, sed17, sed18, sed20, sed21, sed22, sed14, sed23, sed31, sed34, sed36, sed41, sed48, sed49, sed52, sed53, sed50, sed56, sed59, sed63, sed70, sed72, sed75, sed82, sed86, sed89, sed92});
       // The alternatives box in drawing coordinates.
       return sed0;
   } // paint

	/*
	Expr      ::= ( <Expr> <;> "SORTBY" <;> "(" <;> <sort-spec-list> <;> ")" 
				| <unary-op> <;> <Expr>                                               
				| <Expr> <;> <binary-op> <;> <Expr>                                     
				| <variable>                     
				| <literal>                      
				| <.>
				| <function-name> <;><(> <;>  [ <;> <Expr-list> <;> ] <;>  <)>    
				| <element-constructor>                   
				| <(> <;>  <Expr> <;>  <)> 
				| "[" <;> [ <expr-list> ] <;> "]" 
				| <xquerypathexpr>                   
				| <Expr> <;> <predicate>
				| <flwr-expr>
				| "IF" <;> <Expr> <;> "THEN" <;> <Expr> <;> "ELSE" <;> <Expr>
				| ( "SOME" | "EVERY" ) <;>  <variable> <;>  "IN" <;>  <Expr> <;> "SATISFIES" <;> <Expr> 
				| ( "CAST" | "TREAT" ) <;>  "AS" <;>  <data-type> <;> "(" <;> <Expr> <;> ")"
				| <Expr> <;>  "INSTANCEOF" <;>  <data-type> )
	*/
	public SyntaxElementDim textdisplay_Expr(Graphics g, Dimension d_4TOP) {
		// Receiver for the text measuring calls.
		SyntaxElementDim dim = new SyntaxElementDim(0, 0);  

		//first, initiate a display object
		DisplayAsText display = new DisplayAsText(d_4TOP.width + 10, d_4TOP.height + 30, g);

		//left-hand side
		display.drawMetaString("expr");

		//right-hand side of production rule

		//init indent position for this rule
		display.startIndent();

		// Opening: new line after the rule name, then '::= '.
		display.newLine();
		display.drawMetaString("::= ");

		//set origin of indentation
		display.xPosAsIndentPos();

		//start indent:
		display.startIndent();
		// Opens the level for the '( ' ... ' )' choice that wraps all 17 branches.
		display.xPosToIndent();

		display.drawMetaString("( ");

		//CHOICE element #1
		SyntaxElementDim expr_4alt1 = dim.dimOfNTasText(g, "expr");
		// Branch 1's expr anchored at the cursor before it is written.
		expr_4alt1.xPos = display.xPos;
		expr_4alt1.yPos = display.yPos - expr_4alt1.height;
		display.drawNTasText("expr");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("SORTBY");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("(");

		//immediate next element
		display.drawSeqAsText();

		//non-terminal element of SEQ
		SyntaxElementDim sortspeclist_4seq = dim.dimOfNTasText(g, "sortspeclist");
		// sortspeclist anchored after SORTBY and '('.
		sortspeclist_4seq.xPos = display.xPos;
		sortspeclist_4seq.yPos  = display.yPos - sortspeclist_4seq.height;
		display.drawNTasText("sortspeclist");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText(")");

		//CHOICE element #2
		display.newLine();
		// Each later branch begins on a new line with '| '.
		display.drawMetaString("| ");

		// unaryop of branch 2.
		SyntaxElementDim unaryop_4alt2 = dim.dimOfNTasText(g, "unaryop");
		unaryop_4alt2.xPos = display.xPos;
		unaryop_4alt2.yPos = display.yPos - unaryop_4alt2.height;
		display.drawNTasText("unaryop");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr1_4alt2 = dim.dimOfNTasText(g, "expr");
		expr1_4alt2.xPos = display.xPos;
		expr1_4alt2.yPos = display.yPos - expr1_4alt2.height;
		display.drawNTasText("expr");

		//CHOICE element #3
		display.newLine();
		display.drawMetaString("| ");

		// Branch 3's first expr; three boxes come from this one line.
		SyntaxElementDim expr1_4alt3 = dim.dimOfNTasText(g, "expr");
		expr1_4alt3.xPos = display.xPos;
		expr1_4alt3.yPos = display.yPos - expr1_4alt3.height;
		display.drawNTasText("expr");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim binaryop_4alt3 = dim.dimOfNTasText(g, "binaryop");
		binaryop_4alt3.xPos = display.xPos;
		binaryop_4alt3.yPos = display.yPos - binaryop_4alt3.height;
		display.drawNTasText("binaryop");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr2_4alt3 = dim.dimOfNTasText(g, "expr");
		expr2_4alt3.xPos = display.xPos;
		expr2_4alt3.yPos = display.yPos - expr2_4alt3.height;
		display.drawNTasText("expr");

		//CHOICE element #4
		display.newLine();
		display.drawMetaString("| ");

		// Branch 4, variable alone.
		SyntaxElementDim variable_4alt4 = dim.dimOfNTasText(g, "variable");
		variable_4alt4.xPos = display.xPos;
		variable_4alt4.yPos = display.yPos - variable_4alt4.height;
		display.drawNTasText("variable");

		//CHOICE element #5
		display.newLine();
		display.drawMetaString("| ");

		// Branch 5, literal alone.
		SyntaxElementDim literal_4alt5 = dim.dimOfNTasText(g, "literal");
		literal_4alt5.xPos = display.xPos;
		literal_4alt5.yPos = display.yPos - literal_4alt5.height;
		display.drawNTasText("literal");
		
		//CHOICE element #ALT6
		display.newLine();
		display.drawMetaString("| ");
		// Branch 6 is the '.' terminal and stores no box.
		display.drawTeAsText(".");
		
		//CHOICE element #7
		display.newLine();
		display.drawMetaString("| ");

		// Branch 7's functionname, anchored before it is written.
		SyntaxElementDim functionname_4alt7 = dim.dimOfNTasText(g, "functionname");
		functionname_4alt7.xPos = display.xPos;
		functionname_4alt7.yPos = display.yPos - functionname_4alt7.height;
		display.drawNTasText("functionname");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("(");

		//next immediate
		display.drawSeqAsText();

		//indent
		display.startIndent();
		// The function call's optional exprlist gets its own indent and '[ ... ]'.
		display.xPosToIndent();

		display.drawMetaString("[ ");

		SyntaxElementDim exprlist = dim.dimOfNTasText(g, "exprlist");
		// exprlist inside the brackets.
		exprlist.xPos = display.xPos;
		exprlist.yPos = display.yPos - exprlist.height;
		display.drawNTasText("exprlist");

		//ending indent
		display.endIndent();
		// Closes the optional group after endIndent.
		display.drawMetaString(" ]");

		//next immediate
		display.drawSeqAsText();

		display.drawTeAsText(")");


		//CHOICE element #ALT8
		display.newLine();
		display.drawMetaString("| ");

		//element-constructor
		SyntaxElementDim elementconstructor_4alt8 = dim.dimOfNTasText(g, "elementconstructor");
		// Branch 8's elementconstructor.
		elementconstructor_4alt8.xPos = display.xPos;
		elementconstructor_4alt8.yPos = display.yPos - elementconstructor_4alt8.height;
		display.drawNTasText("elementconstructor");

		//CHOICE element #ALT8.1
		display.newLine();
		display.drawMetaString("| ");

		// Branch 9, the parenthesised expr, begins with the '(' terminal.
		display.drawTeAsText("(");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr_4alt9 = dim.dimOfNTasText(g, "expr");
		// expr inside the parentheses.
		expr_4alt9.xPos = display.xPos;
		expr_4alt9.yPos = display.yPos - expr_4alt9.height;
		display.drawNTasText("expr");

		//next immediate
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText(")");


		//CHOICE element #ALT10
		display.newLine();
		display.drawMetaString("| ");

		// Branch 10 starts with the '[' terminal.
		display.drawTeAsText("[");

		//immediate next element
		display.drawSeqAsText();

		//indent
		display.startIndent();
		display.xPosToIndent();

		// Inside the '[' ']' terminals the list is optional, so '[ ' and ' ]' meta brackets sit
		// between the terminal brackets.
		display.drawMetaString("[ ");

		SyntaxElementDim exprlist_4bracket = dim.dimOfNTasText(g, "exprlist");
		// exprlist inside the optional group.
		exprlist_4bracket.xPos = display.xPos;
		exprlist_4bracket.yPos = display.yPos - exprlist_4bracket.height;
		display.drawNTasText("exprlist");

		//ending indent
		display.endIndent();
		display.drawMetaString(" ]");

		//next immediate
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("]");

		//CHOICE element #ALT11
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim xquerypathexpr_4alt11 = dim.dimOfNTasText(g, "xquerypathexpr");
		// Branch 11, xquerypathexpr.
		xquerypathexpr_4alt11.xPos = display.xPos;
		xquerypathexpr_4alt11.yPos = display.yPos - xquerypathexpr_4alt11.height;
		display.drawNTasText("xquerypathexpr");
		
		//CHOICE element #ALT12
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim expr_4alt12 = dim.dimOfNTasText(g, "expr");
		// Branch 12: expr followed by predicate.
		expr_4alt12.xPos = display.xPos;
		expr_4alt12.yPos = display.yPos - expr_4alt12.height;
		display.drawNTasText("expr");
		
		//next immediate
		display.drawSeqAsText();
		
		//predicate
		SyntaxElementDim predicate_4alt12 = dim.dimOfNTasText(g, "predicate");
		predicate_4alt12.xPos = display.xPos;
		predicate_4alt12.yPos = display.yPos - predicate_4alt12.height;
		display.drawNTasText("predicate");
		
		//CHOICE element #ALT13
		display.newLine();
		display.drawMetaString("| ");

		//flwr-expression ..
		SyntaxElementDim flwrexpr_4alt13 = dim.dimOfNTasText(g, "flwrexpr");
		// Branch 13, flwrexpr.
		flwrexpr_4alt13.xPos = display.xPos;
		flwrexpr_4alt13.yPos = display.yPos - flwrexpr_4alt13.height;
		display.drawNTasText("flwrexpr");
		
		//CHOICE element #ALT14
		display.newLine();
		display.drawMetaString("| ");

		// Branch 14 begins with IF.
		display.drawTeAsText("IF");
		//next immediate
		display.drawSeqAsText();
		
		//activate an expression
		SyntaxElementDim expr_4alt14 = dim.dimOfNTasText(g, "expr");
		// Condition expr.
		expr_4alt14.xPos = display.xPos;
		expr_4alt14.yPos = display.yPos - expr_4alt14.height;
		display.drawNTasText("expr");
		
		//next
		display.drawSeqAsText();
	
		//Terminalelement of SEQ
		display.drawTeAsText("THEN");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt14test = dim.dimOfNTasText(g, "expr");
		// expr after THEN.
		expr_4alt14test.xPos = display.xPos;
		expr_4alt14test.yPos = display.yPos - expr_4alt14test.height;
		display.drawNTasText("expr");
		
		//next
		display.drawSeqAsText();
		
		//Terminalelement of SEQ
		display.drawTeAsText("ELSE");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt14notE = dim.dimOfNTasText(g, "expr");
		// expr after ELSE.
		expr_4alt14notE.xPos = display.xPos;
		expr_4alt14notE.yPos = display.yPos - expr_4alt14notE.height;
		display.drawNTasText("expr");

		//CHOICE element #ALT15
		display.newLine();	//next-line
		display.drawMetaString("| ");
		
		
		//open:
		display.startIndent();
		// SOME | EVERY is written as its own parenthesised choice over two lines.
		display.xPosToIndent();
		display.drawMetaString("( ");
		
		//Terminalelement of SEQ
		display.drawTeAsText("SOME");
		//next line
		display.newLine();
		display.drawMetaString("| ");

		display.drawTeAsText("EVERY");
		//close
		display.endIndent();
		// Closes that inner choice; the rest of branch 15 continues on the next line.
		display.drawMetaString(" )");
		
		//next element
		display.newLine();
		//next
		display.drawSeqAsText();
		
		//the variable
		SyntaxElementDim variable_4alt15self = dim.dimOfNTasText(g, "variable");
		// variable of branch 15.
		variable_4alt15self.xPos = display.xPos;
		variable_4alt15self.yPos = display.yPos - variable_4alt15self.height;
		display.drawNTasText("variable");
		
		//next
		display.drawSeqAsText();
		//Terminalelement of SEQ
		display.drawTeAsText("IN");
		display.drawSeqAsText();
		
		
		SyntaxElementDim expr_4alt15self = dim.dimOfNTasText(g, "expr");
		// expr after IN.
		expr_4alt15self.xPos = display.xPos;
		expr_4alt15self.yPos = display.yPos - expr_4alt15self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		display.drawTeAsText("SATISFIES");
		display.drawSeqAsText();		
		
		SyntaxElementDim expr_4alt15selfST = dim.dimOfNTasText(g, "expr");
		// expr after SATISFIES.
		expr_4alt15selfST.xPos = display.xPos;
		expr_4alt15selfST.yPos = display.yPos - expr_4alt15selfST.height;
		display.drawNTasText("expr");
		
		//CHOICE element #ALT16
		display.newLine();	//next-line
		display.drawMetaString("| ");
	
		//open:
		display.startIndent();
		// CAST | TREAT as its own parenthesised choice.
		display.xPosToIndent();
		display.drawMetaString("( ");
		
		//Terminalelement of SEQ
		display.drawTeAsText("CAST");
		//next line
		display.newLine();
		display.drawMetaString("| ");
		display.drawTeAsText("TREAT");
		//close
		display.endIndent();
		// Closes that inner choice.
		display.drawMetaString(" )");
		
		//next element
		display.newLine();
		//next 
		display.drawSeqAsText();
		
		
		display.drawTeAsText("AS");
		
		display.drawSeqAsText();
		
		SyntaxElementDim datatype_4alt16 = dim.dimOfNTasText(g, "datatype");
		// datatype after AS.
		datatype_4alt16.xPos = display.xPos;
		datatype_4alt16.yPos = display.yPos - datatype_4alt16.height;
		display.drawNTasText("datatype");
		
		display.drawSeqAsText();
				
		display.drawTeAsText("(");
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt16self = dim.dimOfNTasText(g, "expr");
		// expr inside the parentheses of branch 16.
		expr_4alt16self.xPos = display.xPos;
		expr_4alt16self.yPos = display.yPos - expr_4alt16self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		
		display.drawTeAsText(")");
		
		//CHOICE element #ALT17
		display.newLine();	//next-line
		display.drawMetaString("| ");
		
		SyntaxElementDim expr_4alt17self = dim.dimOfNTasText(g, "expr");
		// Branch 17's leading expr.
		expr_4alt17self.xPos = display.xPos;
		expr_4alt17self.yPos = display.yPos - expr_4alt17self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		
		//Terminalelement of SEQ
		display.drawTeAsText("INSTANCEOF");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim datatype_4alt17 = dim.dimOfNTasText(g, "datatype");
		// datatype after INSTANCEOF.
		datatype_4alt17.xPos = display.xPos;
		datatype_4alt17.yPos = display.yPos - datatype_4alt17.height;
		display.drawNTasText("datatype");
		
		//close
		display.endIndent();
		// Closes the outer choice opened before branch 1.
		display.drawMetaString(" )");
		//next element
		display.newLine();
		
		// 28 boxes in branch order; paint_Expr stores the same non-terminals in the same order.
		setLinkTable(new SyntaxElementDim[] { expr_4alt1, 
				sortspeclist_4seq, 
				unaryop_4alt2,
				expr1_4alt2,
				expr1_4alt3, 
				binaryop_4alt3, 
				expr2_4alt3, 
				variable_4alt4,
				literal_4alt5,
				functionname_4alt7,
				exprlist, 
				elementconstructor_4alt8,
				expr_4alt9, 
				exprlist_4bracket,
				xquerypathexpr_4alt11, 
				expr_4alt12,
				predicate_4alt12,
				flwrexpr_4alt13,
				expr_4alt14,
				expr_4alt14test,
				expr_4alt14notE,
				variable_4alt15self,
				expr_4alt15self,
				expr_4alt15selfST,
				datatype_4alt16,
				expr_4alt16self,
				expr_4alt17self,
				datatype_4alt17
		});

		// Width and final y of the writer.
		return new SyntaxElementDim(display.actualWidth, display.yPos);
		/* End Production-ExPr*/
	}
	
	
	/*
	ExprList   ::= <Expr> ~{<,> <Expr>} 
	*/
	public SyntaxElementDim  paint_ExprList(Graphics g, Dimension d_4TOP) {
		// d_4TOP is the corner point; leftestpoint becomes the diagram's left edge.
		int leftestpoint = d_4TOP.width;
		int yshift = d_4TOP.height;
		
		SyntaxElementDim dim = new SyntaxElementDim(0,0);
		
		// defDis of room for the entry line and start disc.
		leftestpoint +=  SyntaxElementDim.defDis;
		// 50 units down from the corner.
		yshift += 50;
		
		//The production:
		SyntaxElementDim exprlist_4get = dim.dimOfNT(g,"expr");
		//next
		SyntaxElementDim token_4seq = dim.dimOfTe(g,",");
		//next
		SyntaxElementDim exprlist_4exprlist = dim.dimOfNT(g,"expr");
		// ', expr' is the repeated pair.
		SyntaxElementDim seq_4zero = dim.dimOfSeq(token_4seq, exprlist_4exprlist);
		//now I can handle with Zero Rep, which contains the non-recursive seq_of_NT_Tt_NT
		SyntaxElementDim zeroRep = dim.dimOfZeroRep(seq_4zero);
		//reset the positions
		token_4seq.xPos += seq_4zero.xPos; token_4seq.yPos += seq_4zero.yPos;
		// dimOfZeroRep placed seq_4zero in the loop, so the pair's two parts are lifted into the
		// loop's frame.
		exprlist_4exprlist.xPos += seq_4zero.xPos; exprlist_4exprlist.yPos += seq_4zero.yPos;
		//now , handle the FullSequence
		SyntaxElementDim seq_4full = dim.dimOfSeq(exprlist_4get, zeroRep);
		
		//reset the positions
		seq_4zero.xPos += zeroRep.xPos; seq_4zero.yPos += zeroRep.yPos;
		// seq_4full placed zeroRep, so the loop's contents move into seq_4full's frame.
		token_4seq.xPos += zeroRep.xPos; token_4seq.yPos += zeroRep.yPos;
		exprlist_4exprlist.xPos += zeroRep.xPos; exprlist_4exprlist.yPos += zeroRep.yPos;		
		
		//finally, paint.....		
		//paint the Sepcial SEQ
		displaySE.drawSeq(g, leftestpoint + seq_4full.xPos, yshift + seq_4full.yPos, exprlist_4get,zeroRep);
		//paint 
		displaySE.drawNT(g, "expr", leftestpoint+ exprlist_4get.xPos, yshift + exprlist_4get.yPos);
		
		// The loop is drawn at its own position around the comma pair.
		displaySE.drawZeroRep(g, leftestpoint + zeroRep.xPos, yshift + zeroRep.yPos, seq_4zero);

		displaySE.drawSeq(g, leftestpoint + seq_4zero.xPos, yshift + seq_4zero.yPos, token_4seq,exprlist_4exprlist);
		
		displaySE.drawTe(g, ",", leftestpoint+token_4seq.xPos,yshift+ token_4seq.yPos);

		displaySE.drawNT(g, "expr", leftestpoint+exprlist_4exprlist.xPos, yshift+exprlist_4exprlist.yPos);
		
		// y is the entry line's height, reused for both of its ends.
		int y = yshift + seq_4full.startHandle.height;
		//hand start line / end line
		g.drawLine(leftestpoint - SyntaxElementDim.defDis,y,
		  leftestpoint,y);

		// Exit line from the end handle, defDis long.
		g.drawLine(leftestpoint +seq_4full.endHandle.width,
				yshift +seq_4full.endHandle.height,
				leftestpoint +seq_4full.endHandle.width + SyntaxElementDim.defDis,
				yshift +seq_4full.endHandle.height
			);
		
		//hand start bullet
		g.setColor(SyntaxColors.startBullet);
		
		// Start disc centred on the entry line's left end.
		g.fillArc(leftestpoint - SyntaxElementDim.defDis,
				yshift + seq_4full.startHandle.height - SyntaxElementDim.defDis/4,
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		g.fillArc(leftestpoint +seq_4full.endHandle.width + 3*SyntaxElementDim.defDis/4,
				yshift +seq_4full.endHandle.height - SyntaxElementDim.defDis/4,		
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		g.setColor(Color.black);
		
		//move the linked elements to absolute positions
		exprlist_4get.xPos += leftestpoint;
		// The two expr boxes become absolute.
		exprlist_4get.yPos += yshift;
		
		exprlist_4exprlist.xPos += leftestpoint;
		exprlist_4exprlist.yPos += yshift;		
		
		// The returned sequence box becomes absolute.
		seq_4full.xPos += leftestpoint;
		seq_4full.yPos += yshift;
		
		// Entry 0 is the leading expr, entry 1 the one in the loop, as in the text view.
		setLinkTable(new SyntaxElementDim[] {exprlist_4get,
				exprlist_4exprlist
		});
		
		// The outer sequence in drawing coordinates.
		return seq_4full;

	}	
	
	/*
	<exprlist> ::= <expr> { "," <expr> }*
	*/
	public SyntaxElementDim textdisplay_ExprList(Graphics g, Dimension d_4TOP) {
		// Receiver for the text measuring calls.
		SyntaxElementDim dim = new SyntaxElementDim(0,0);  

		//first, initiate a display object
		DisplayAsText display = new DisplayAsText(d_4TOP.width + 10, d_4TOP.height + 30, g);

		//left-hand side
		display.drawMetaString("exprlist");

		//right-hand side of production rule

		//init indent position for this rule
		display.startIndent();

		// Opening: new line, then '::= '.
		display.newLine();
		display.drawMetaString("::= ");

		//set origin of indentation
		display.xPosAsIndentPos();

		//.... an expression
		SyntaxElementDim expr_4SEQ = dim.dimOfNTasText(g, "expr");
		// Leading expr anchored before it is written.
		expr_4SEQ.xPos = display.xPos;
		expr_4SEQ.yPos = display.yPos - expr_4SEQ.height;
		display.drawNTasText("expr");
		// Sequence mark before the loop.
		display.drawSeqAsText();

		//start indent:
		display.startIndent();
		// Indent level for '{ ... }*'.
		display.xPosToIndent();

		display.drawMetaString("{ ");
		display.drawTeAsText(",");

		display.drawSeqAsText();

		SyntaxElementDim expr_4ZeroREP = dim.dimOfNTasText(g, "expr");
		// The expr inside the loop.
		expr_4ZeroREP.xPos = display.xPos;
		expr_4ZeroREP.yPos = display.yPos - expr_4ZeroREP.height;
		display.drawNTasText("expr");

		//stop indent
		display.endIndent();
		// Closes the loop after endIndent.
		display.drawMetaString(" }*");
		
		//register SE and save dimension
		setLinkTable(new SyntaxElementDim[] {expr_4SEQ, expr_4ZeroREP} );

		// Width and final y of the writer.
		return new SyntaxElementDim(display.actualWidth, display.yPos);
		
		/* End Production of expression list.. */
	}	
	

	
	/*
	<FLWR-expr> ::= (<FLWR-var-expr>)+ ~(<where-clause>) <return-clause>
	<FLWR-var-expr> ::= <for-clause> | <let-clause>
	*/
	public SyntaxElementDim  paint_FlwrExpr(Graphics g, Dimension d_4TOP) {
		// d_4TOP is the corner point.
		int leftestpoint = d_4TOP.width;
		int yshift = d_4TOP.height;
		
		SyntaxElementDim dim = new SyntaxElementDim(0,0);
		
		// Left margin of defDis for entry line and bullet.
		leftestpoint +=  SyntaxElementDim.defDis;
		yshift += 50;
		
		
		//The production:
		SyntaxElementDim forclause = dim.dimOfNT(g,"forclause");
		//next //CHOICE
		SyntaxElementDim letclause = dim.dimOfNT(g,"letclause");
		// forclause and letclause form a two-way choice, which dimOfOneRep then wraps in a
		// one-or-more loop.
		SyntaxElementDim forOrLet = dim.dimOfAlts(new SyntaxElementDim[] {forclause,letclause});
		//now I can handle with OneRep, which contains the alternatives
		SyntaxElementDim oneRep = dim.dimOfOneRep(forOrLet);
		//reset the positions
		forclause.xPos += forOrLet.xPos; forclause.yPos += forOrLet.yPos;
		// dimOfOneRep placed forOrLet inside the loop, so both clause boxes move from the choice's
		// frame into the loop's.
		letclause.xPos += forOrLet.xPos; letclause.yPos += forOrLet.yPos;
		//next
		SyntaxElementDim whereclause = dim.dimOfNT(g,"whereclause");
		// whereclause is optional, wrapped by dimOfOpt.
		SyntaxElementDim optional = dim.dimOfOpt(whereclause);
		// The loop is followed by the optional where.
		SyntaxElementDim forLetWhere_4seq = dim.dimOfSeq(oneRep,optional);		
		//reset the positions
		forOrLet.xPos += oneRep.xPos; forOrLet.yPos += oneRep.yPos;
		// oneRep now has its offset in forLetWhere_4seq, so forOrLet and both clauses are shifted
		// by it.
		forclause.xPos += oneRep.xPos; forclause.yPos += oneRep.yPos;
		letclause.xPos += oneRep.xPos; letclause.yPos += oneRep.yPos;		
		
		// whereclause moves from the opt's frame into the sequence's by the opt's offset.
		whereclause.xPos += optional.xPos; whereclause.yPos += optional.yPos;
		
		
		//next
		SyntaxElementDim returnclause = dim.dimOfNT(g,"returnclause");
		// returnclause completes the rule; seq_4full is the outermost box.
		SyntaxElementDim seq_4full = dim.dimOfSeq(forLetWhere_4seq,returnclause);		
		//reset the positions
		oneRep.xPos += forLetWhere_4seq.xPos; oneRep.yPos += forLetWhere_4seq.yPos;
		// forLetWhere_4seq has its offset in seq_4full, so its six contents are shifted by it.
		forOrLet.xPos += forLetWhere_4seq.xPos; forOrLet.yPos += forLetWhere_4seq.yPos;
		forclause.xPos += forLetWhere_4seq.xPos; forclause.yPos += forLetWhere_4seq.yPos;
		letclause.xPos += forLetWhere_4seq.xPos; letclause.yPos += forLetWhere_4seq.yPos;
		optional.xPos += forLetWhere_4seq.xPos; optional.yPos += forLetWhere_4seq.yPos;
		whereclause.xPos += forLetWhere_4seq.xPos; whereclause.yPos += forLetWhere_4seq.yPos;
		
	
		//finally, paint.....
		
		//paint the SEQ
		displaySE.drawSeq(g, leftestpoint + seq_4full.xPos, yshift + seq_4full.yPos, forLetWhere_4seq,returnclause);
		// Outer sequence first, then the inner one, then the loop and the choice inside it.
		displaySE.drawSeq(g, leftestpoint + forLetWhere_4seq.xPos, yshift + forLetWhere_4seq.yPos, oneRep,optional);		
		//paint the oneRep
		displaySE.drawOneRep(g, leftestpoint+oneRep.xPos, yshift+oneRep.yPos, forOrLet);		
		
		//...activating the Alternative block..
		displaySE.drawAlts(g, leftestpoint+forOrLet.xPos, yshift+forOrLet.yPos,new SyntaxElementDim[] {forclause,letclause},forOrLet);
		//..activate the non-terminals within
		displaySE.drawNT(g, "forclause", leftestpoint+forclause.xPos, yshift+forclause.yPos);
		// letclause, the second branch of the choice.
		displaySE.drawNT(g, "letclause", leftestpoint+letclause.xPos, yshift+letclause.yPos);
		
		//activte optional and inner tokens
		displaySE.drawOpt(g,leftestpoint+optional.xPos, yshift+optional.yPos,whereclause);
		// whereclause inside its optional bypass.
		displaySE.drawNT(g, "whereclause", leftestpoint+whereclause.xPos, yshift+whereclause.yPos);
		displaySE.drawNT(g, "returnclause", leftestpoint+returnclause.xPos, yshift+returnclause.yPos);
		
		
		// Entry line height, reused for both ends.
		int y = yshift + seq_4full.startHandle.height;
		//hand start line / end line
		g.drawLine(leftestpoint - SyntaxElementDim.defDis,y,
		  leftestpoint,y);

		g.drawLine(leftestpoint +seq_4full.endHandle.width,
				yshift +seq_4full.endHandle.height,
				leftestpoint +seq_4full.endHandle.width + SyntaxElementDim.defDis,
				yshift +seq_4full.endHandle.height
			);
		
		//hand start bullet
		g.setColor(SyntaxColors.startBullet);
		
		g.fillArc(leftestpoint - SyntaxElementDim.defDis,
				yshift + seq_4full.startHandle.height - SyntaxElementDim.defDis/4,
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		g.fillArc(leftestpoint +seq_4full.endHandle.width + 3*SyntaxElementDim.defDis/4,
				yshift +seq_4full.endHandle.height - SyntaxElementDim.defDis/4,		
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);		
		
		g.setColor(Color.black);
		

		//move the linked elements to absolute positions
		forclause.xPos += leftestpoint;
		// The four non-terminals become absolute.
		forclause.yPos += yshift;
		
		letclause.xPos += leftestpoint;
		letclause.yPos += yshift;		
		
		whereclause.xPos += leftestpoint;
		whereclause.yPos += yshift;
		
		returnclause.xPos += leftestpoint;
		returnclause.yPos += yshift;		

		seq_4full.xPos += leftestpoint;
		seq_4full.yPos += yshift;
		

		// Four entries: forclause, letclause, whereclause, returnclause, the same order as the
		// text view.
		setLinkTable(new SyntaxElementDim[] {forclause,letclause,whereclause,returnclause});

		// The outer sequence in drawing coordinates.
		return seq_4full;
		
		/* End Production of FLWR-expression.. */
	}

/* flwrExpr */


  public
  SyntaxElementDim textdisplay_FlwrExpr(
    Graphics      g,
    Dimension     dim )
  {
    // Receiver for text measuring; final since it is never reassigned.
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    // Writer at 10 right and 30 down from the corner.
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

    da.drawMetaString( "flwrexpr" );
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    // Indent column set after '::= '.
    da.xPosAsIndentPos();

  // { ( forclause | letclause ) }+
   // [ whereclause ]
   // returnclause

    da.startIndent();
    // Outer indent level for the '{ ... }+' one-or-more group.
    da.xPosToIndent();
    da.drawMetaString( "{ " );
    da.startIndent();
    // Inner indent level for the ( forclause | letclause ) choice.
    da.xPosToIndent();
    da.drawMetaString( "( " );
    final SyntaxElementDim f  = dimDInt.dimOfNTasText( g,"forclause"  );
    // f anchors forclause.
    f.xPos = da.xPos;
    f.yPos = da.yPos - f.height;
    da.drawNTasText( "forclause" );
    da.newLine();
    da.drawMetaString( "| " );
    final SyntaxElementDim l    = dimDInt.dimOfNTasText( g,"letclause"  );
    // l anchors letclause, on the line after '| '.
    l.xPos = da.xPos;
    l.yPos = da.yPos - l.height;
    da.drawNTasText( "letclause" );
    // Closes the choice's level before ' )'.
    da.endIndent();
    da.drawMetaString( " )" );
    da.newLine();
    // Closes the group's level before ' }+'.
    da.endIndent();
    da.drawMetaString( " }+" );
    // Sequence mark before the optional where clause.
    da.drawSeqAsText();

    da.startIndent();
    da.xPosToIndent();
    // Optional where clause in '[ ... ]'.
    da.drawMetaString( "[ " );
    final SyntaxElementDim w  = dimDInt.dimOfNTasText( g,"whereclause"  );
    // w anchors whereclause.
    w.xPos = da.xPos;
    w.yPos = da.yPos - w.height;
    da.drawNTasText( "whereclause" );
    da.endIndent();
    da.drawMetaString( " ]" );
    da.drawSeqAsText();
    // r anchors returnclause after the final sequence mark.
    final SyntaxElementDim r  = dimDInt.dimOfNTasText( g,"returnclause"  );
    r.xPos = da.xPos;
    r.yPos = da.yPos - r.height;
    da.drawNTasText( "returnclause" );

    // Four entries in the same order as paint_FlwrExpr.
    setLinkTable( new SyntaxElementDim[]{f,l,w,r} );

    // Width and final y of the writer.
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_FlwrExpr


/* forClause */


  public
  SyntaxElementDim paint_ForClause(
    Graphics      g,
    Dimension     dim )
  {
    // Receiver for the measuring calls.
    final SyntaxElementDim dimDInt    = new SyntaxElementDim( 0, 0 );
    // Left edge defDis right of the corner; the top is 50 below it.
    final int startX    = dim.width+SyntaxElementDim.defDis;
    final int startY    = dim.height+50;

  // FOR variable IN expr
    final SyntaxElementDim dim_for     = dimDInt.dimOfTe( g,"FOR" );
    final SyntaxElementDim dim_var     = dimDInt.dimOfNT( g,"variable" );
    // Head FOR variable IN expr is built as ((FOR, variable), IN), expr.
    final SyntaxElementDim dim_forVar  = dimDInt.dimOfSeq( dim_for,dim_var );
    final SyntaxElementDim dim_in      = dimDInt.dimOfTe( g,"IN" );
    // IN appended; dim_forVar gets its offset in dim_forVarIn.
    final SyntaxElementDim dim_forVarIn = dimDInt.dimOfSeq( dim_forVar,dim_in );

    // FOR and variable lifted into dim_forVarIn's frame.
    dim_for.xPos+=dim_forVar.xPos;
    dim_for.yPos+=dim_forVar.yPos;
    dim_var.xPos+=dim_forVar.xPos;
    dim_var.yPos+=dim_forVar.yPos;

    final SyntaxElementDim dim_expr    = dimDInt.dimOfNT( g,"expr" );
    // expr completes the head.
    final SyntaxElementDim dim_head    = dimDInt.dimOfSeq( dim_forVarIn,dim_expr );

    // dim_forVarIn now sits in dim_head; its four contents move into dim_head's frame.
    dim_forVar.xPos+=dim_forVarIn.xPos;
    dim_forVar.yPos+=dim_forVarIn.yPos;
    dim_for.xPos+=dim_forVarIn.xPos;
    dim_for.yPos+=dim_forVarIn.yPos;
    dim_var.xPos+=dim_forVarIn.xPos;
    dim_var.yPos+=dim_forVarIn.yPos;
    dim_in.xPos+=dim_forVarIn.xPos;
    dim_in.yPos+=dim_forVarIn.yPos;

  // ( ,variable IN expr )* (zeroRepetition)
    final SyntaxElementDim dim_cma     = dimDInt.dimOfTe( g,"," );
    final SyntaxElementDim dim_var2    = dimDInt.dimOfNT( g,"variable" );
    // The tail ', variable IN expr' mirrors the head with a comma in FOR's place; its boxes are
    // separate so both variable boxes keep their own positions.
    final SyntaxElementDim dim_cmaVar  = dimDInt.dimOfSeq( dim_cma,dim_var2 );
    final SyntaxElementDim dim_in2     = dimDInt.dimOfTe( g,"IN" );
    final SyntaxElementDim dim_cmaVarIn = dimDInt.dimOfSeq( dim_cmaVar,dim_in2 );

    dim_cma.xPos+=dim_cmaVar.xPos;
    dim_cma.yPos+=dim_cmaVar.yPos;
    dim_var2.xPos+=dim_cmaVar.xPos;
    dim_var2.yPos+=dim_cmaVar.yPos;

    final SyntaxElementDim dim_expr2   = dimDInt.dimOfNT( g,"expr" );
    // expr completes the tail.
    final SyntaxElementDim dim_tail    = dimDInt.dimOfSeq( dim_cmaVarIn,dim_expr2 );

    // dim_cmaVarIn sits in dim_tail, so its four contents move into dim_tail's frame.
    dim_cmaVar.xPos+=dim_cmaVarIn.xPos;
    dim_cmaVar.yPos+=dim_cmaVarIn.yPos;
    dim_cma.xPos+=dim_cmaVarIn.xPos;
    dim_cma.yPos+=dim_cmaVarIn.yPos;
    dim_var2.xPos+=dim_cmaVarIn.xPos;
    dim_var2.yPos+=dim_cmaVarIn.yPos;
    dim_in2.xPos+=dim_cmaVarIn.xPos;
    dim_in2.yPos+=dim_cmaVarIn.yPos;

    // dimOfZeroRep wraps the whole tail in a zero-or-more loop.
    final SyntaxElementDim dim_rep     = dimDInt.dimOfZeroRep( dim_tail );

    // dim_tail now sits in dim_rep, so its six contents move into dim_rep's frame.
    dim_cmaVarIn.xPos+=dim_tail.xPos;
    dim_cmaVarIn.yPos+=dim_tail.yPos;
    dim_cmaVar.xPos+=dim_tail.xPos;
    dim_cmaVar.yPos+=dim_tail.yPos;
    dim_cma.xPos+=dim_tail.xPos;
    dim_cma.yPos+=dim_tail.yPos;
    dim_var2.xPos+=dim_tail.xPos;
    dim_var2.yPos+=dim_tail.yPos;
    dim_in2.xPos+=dim_tail.xPos;
    dim_in2.yPos+=dim_tail.yPos;
    dim_expr2.xPos+=dim_tail.xPos;
    dim_expr2.yPos+=dim_tail.yPos;

  // head followed by the repetition
    final SyntaxElementDim dim_all     = dimDInt.dimOfSeq( dim_head,dim_rep );

    // dim_all holds head then loop. The head's six contents are shifted by dim_head's offset, and
    // the loop's seven contents by dim_rep's just below.
    dim_forVarIn.xPos+=dim_head.xPos;
    dim_forVarIn.yPos+=dim_head.yPos;
    dim_forVar.xPos+=dim_head.xPos;
    dim_forVar.yPos+=dim_head.yPos;
    dim_for.xPos+=dim_head.xPos;
    dim_for.yPos+=dim_head.yPos;
    dim_var.xPos+=dim_head.xPos;
    dim_var.yPos+=dim_head.yPos;
    dim_in.xPos+=dim_head.xPos;
    dim_in.yPos+=dim_head.yPos;
    dim_expr.xPos+=dim_head.xPos;
    dim_expr.yPos+=dim_head.yPos;

    dim_tail.xPos+=dim_rep.xPos;
    dim_tail.yPos+=dim_rep.yPos;
    dim_cmaVarIn.xPos+=dim_rep.xPos;
    dim_cmaVarIn.yPos+=dim_rep.yPos;
    dim_cmaVar.xPos+=dim_rep.xPos;
    dim_cmaVar.yPos+=dim_rep.yPos;
    dim_cma.xPos+=dim_rep.xPos;
    dim_cma.yPos+=dim_rep.yPos;
    dim_var2.xPos+=dim_rep.xPos;
    dim_var2.yPos+=dim_rep.yPos;
    dim_in2.xPos+=dim_rep.xPos;
    dim_in2.yPos+=dim_rep.yPos;
    dim_expr2.xPos+=dim_rep.xPos;
    dim_expr2.yPos+=dim_rep.yPos;

    // Containers are drawn outermost first: the whole, the head chain, then its leaves.
    displaySE.drawSeq( g, startX+dim_all.xPos,startY+dim_all.yPos,
      dim_head,dim_rep );

    displaySE.drawSeq( g, startX+dim_head.xPos,startY+dim_head.yPos,
      dim_forVarIn,dim_expr );

    displaySE.drawSeq( g, startX+dim_forVarIn.xPos,startY+dim_forVarIn.yPos,
      dim_forVar,dim_in );

    displaySE.drawSeq( g, startX+dim_forVar.xPos,startY+dim_forVar.yPos,
      dim_for,dim_var );

    displaySE.drawTe( g, "FOR", startX+dim_for.xPos,startY+dim_for.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var.xPos,startY+dim_var.yPos );
    displaySE.drawTe( g, "IN", startX+dim_in.xPos,startY+dim_in.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr.xPos,startY+dim_expr.yPos );
    // Loop drawn around the tail, then the tail's chain and leaves.
    displaySE.drawZeroRep(
      g,startX+dim_rep.xPos,startY+dim_rep.yPos,dim_tail );

    displaySE.drawSeq( g, startX+dim_tail.xPos,startY+dim_tail.yPos,
      dim_cmaVarIn,dim_expr2 );

    displaySE.drawSeq( g, startX+dim_cmaVarIn.xPos,startY+dim_cmaVarIn.yPos,
      dim_cmaVar,dim_in2 );

    displaySE.drawSeq( g, startX+dim_cmaVar.xPos,startY+dim_cmaVar.yPos,
      dim_cma,dim_var2 );

    displaySE.drawTe( g, ",", startX+dim_cma.xPos,startY+dim_cma.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var2.xPos,startY+dim_var2.yPos );
    displaySE.drawTe( g, "IN", startX+dim_in2.xPos,startY+dim_in2.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr2.xPos,startY+dim_expr2.yPos );

  // entry and exit lines with their bullets
    g.drawLine( startX-SyntaxElementDim.defDis,
      startY+dim_all.startHandle.height, startX,
      startY+dim_all.startHandle.height );
    // Exit line from dim_all's end handle.
    g.drawLine( startX+dim_all.endHandle.width,
      startY+dim_all.endHandle.height,
      startX+dim_all.endHandle.width+SyntaxElementDim.defDis,
      startY+dim_all.endHandle.height );
    g.setColor( SyntaxColors.startBullet );
    // Start disc centred on the entry line's left end.
    g.fillArc( startX-SyntaxElementDim.defDis,
      startY+dim_all.startHandle.height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.fillArc( startX+dim_all.endHandle.width+3*SyntaxElementDim.defDis/4,
      startY+dim_all.endHandle.height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.setColor( Color.black );

    // Two variable and two expr boxes become absolute.
    dim_var.xPos+=startX;
    dim_var.yPos+=startY;
    dim_expr.xPos+=startX;
    dim_expr.yPos+=startY;
    dim_var2.xPos+=startX;
    dim_var2.yPos+=startY;
    dim_expr2.xPos+=startX;
    dim_expr2.yPos+=startY;
    dim_all.xPos+=startX;
    dim_all.yPos+=startY;

    // Order: head variable, head expr, tail variable, tail expr; textdisplay_ForClause matches it.
    setLinkTable( new SyntaxElementDim[]{
      dim_var, dim_expr,dim_var2,dim_expr2
    } );
    // The outer box in drawing coordinates.
    return( dim_all );
  }


/* forClause */


  public
  SyntaxElementDim textdisplay_ForClause(
    Graphics      g,
    Dimension     dim )
  {
    // Receiver for text measuring.
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    // Writer at 10 right and 30 down from the corner.
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

  // FOR variable IN expr (,variable IN expr)*

    da.drawMetaString( "forclause" );
    // Opening: indent level, new line, '::= '.
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    da.xPosAsIndentPos();
    // FOR starts the right-hand side directly after '::= '.
    da.drawTeAsText( "FOR" );
    da.drawSeqAsText();

    final SyntaxElementDim n1 = dimDInt.dimOfNTasText( g,"variable" );
    // n1, the head variable.
    n1.xPos = da.xPos;
    n1.yPos = da.yPos - n1.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( "IN" );
    da.drawSeqAsText();

    final SyntaxElementDim ex1 = dimDInt.dimOfNTasText( g,"expr" );
    // ex1, the head expr.
    ex1.xPos = da.xPos;
    ex1.yPos = da.yPos - ex1.height;
    da.drawNTasText( "expr" );

    da.drawSeqAsText();

  // ( ,variable IN expr )* (zeroRepetition)
    da.startIndent();
    // Indent level for the '{ ... }*' tail.
    da.xPosToIndent();
    da.drawMetaString( "{ " );

    // Comma terminal that starts each repetition.
    da.drawTeAsText( "," );
    da.drawSeqAsText();

    final SyntaxElementDim n2 = dimDInt.dimOfNTasText( g,"variable" );
    // n2, the variable in the tail.
    n2.xPos = da.xPos;
    n2.yPos = da.yPos - n2.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( "IN" );
    da.drawSeqAsText();

    final SyntaxElementDim ex2 = dimDInt.dimOfNTasText( g,"expr" );
    // ex2, the expr in the tail.
    ex2.xPos = da.xPos;
    ex2.yPos = da.yPos - ex2.height;
    da.drawNTasText( "expr" );
    // Closes the tail's level before ' }*'.
    da.endIndent();
    da.drawMetaString( " }*" );

    // Same four entries and order as paint_ForClause.
    setLinkTable( new SyntaxElementDim[]{n1,ex1,n2,ex2} );
    // No trailing newLine, so the returned y is the tail's line.
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_ForClause


/* letClause */


  public
  SyntaxElementDim paint_LetClause(
    Graphics      g,
    Dimension     dim )
  {
    // Receiver for the measuring calls.
    final SyntaxElementDim dimDInt    = new SyntaxElementDim( 0, 0 );
    // Left edge defDis right of the corner, top 50 below it.
    final int startX    = dim.width+SyntaxElementDim.defDis;
    final int startY    = dim.height+50;

  // LET variable := expr
    final SyntaxElementDim dim_let     = dimDInt.dimOfTe( g,"LET" );
    final SyntaxElementDim dim_var     = dimDInt.dimOfNT( g,"variable" );
    // Head LET variable := expr uses the same nesting as the FOR head, with ':=' in place of IN.
    final SyntaxElementDim dim_letVar  = dimDInt.dimOfSeq( dim_let,dim_var );
    final SyntaxElementDim dim_assign  = dimDInt.dimOfTe( g,":=" );
    // dim_letVar gets its offset inside dim_letVarAssign.
    final SyntaxElementDim dim_letVarAssign = dimDInt.dimOfSeq( dim_letVar,dim_assign );

    // LET and variable lifted into dim_letVarAssign's frame.
    dim_let.xPos+=dim_letVar.xPos;
    dim_let.yPos+=dim_letVar.yPos;
    dim_var.xPos+=dim_letVar.xPos;
    dim_var.yPos+=dim_letVar.yPos;

    final SyntaxElementDim dim_expr    = dimDInt.dimOfNT( g,"expr" );
    // expr completes the head.
    final SyntaxElementDim dim_head    = dimDInt.dimOfSeq( dim_letVarAssign,dim_expr );

    // dim_letVarAssign sits in dim_head, so its four contents move into dim_head's frame.
    dim_letVar.xPos+=dim_letVarAssign.xPos;
    dim_letVar.yPos+=dim_letVarAssign.yPos;
    dim_let.xPos+=dim_letVarAssign.xPos;
    dim_let.yPos+=dim_letVarAssign.yPos;
    dim_var.xPos+=dim_letVarAssign.xPos;
    dim_var.yPos+=dim_letVarAssign.yPos;
    dim_assign.xPos+=dim_letVarAssign.xPos;
    dim_assign.yPos+=dim_letVarAssign.yPos;

  // ( ,variable := expr )* (zeroRepetition)
    final SyntaxElementDim dim_cma     = dimDInt.dimOfTe( g,"," );
    final SyntaxElementDim dim_var2    = dimDInt.dimOfNT( g,"variable" );
    // The tail ', variable := expr' has its own boxes, built the same way.
    final SyntaxElementDim dim_cmaVar  = dimDInt.dimOfSeq( dim_cma,dim_var2 );
    final SyntaxElementDim dim_assign2 = dimDInt.dimOfTe( g,":=" );
    final SyntaxElementDim dim_cmaVarAssign = dimDInt.dimOfSeq( dim_cmaVar,dim_assign2 );

    // Comma and second variable lifted into dim_cmaVarAssign's frame.
    dim_cma.xPos+=dim_cmaVar.xPos;
    dim_cma.yPos+=dim_cmaVar.yPos;
    dim_var2.xPos+=dim_cmaVar.xPos;
    dim_var2.yPos+=dim_cmaVar.yPos;

    final SyntaxElementDim dim_expr2   = dimDInt.dimOfNT( g,"expr" );
    // expr completes the tail.
    final SyntaxElementDim dim_tail    = dimDInt.dimOfSeq( dim_cmaVarAssign,dim_expr2 );

    // dim_cmaVarAssign sits in dim_tail; its four contents move into dim_tail's frame.
    dim_cmaVar.xPos+=dim_cmaVarAssign.xPos;
    dim_cmaVar.yPos+=dim_cmaVarAssign.yPos;
    dim_cma.xPos+=dim_cmaVarAssign.xPos;
    dim_cma.yPos+=dim_cmaVarAssign.yPos;
    dim_var2.xPos+=dim_cmaVarAssign.xPos;
    dim_var2.yPos+=dim_cmaVarAssign.yPos;
    dim_assign2.xPos+=dim_cmaVarAssign.xPos;
    dim_assign2.yPos+=dim_cmaVarAssign.yPos;

    // Zero-or-more loop around the tail.
    final SyntaxElementDim dim_rep     = dimDInt.dimOfZeroRep( dim_tail );

    // dim_tail sits in dim_rep, so its six contents move into dim_rep's frame.
    dim_cmaVarAssign.xPos+=dim_tail.xPos;
    dim_cmaVarAssign.yPos+=dim_tail.yPos;
    dim_cmaVar.xPos+=dim_tail.xPos;
    dim_cmaVar.yPos+=dim_tail.yPos;
    dim_cma.xPos+=dim_tail.xPos;
    dim_cma.yPos+=dim_tail.yPos;
    dim_var2.xPos+=dim_tail.xPos;
    dim_var2.yPos+=dim_tail.yPos;
    dim_assign2.xPos+=dim_tail.xPos;
    dim_assign2.yPos+=dim_tail.yPos;
    dim_expr2.xPos+=dim_tail.xPos;
    dim_expr2.yPos+=dim_tail.yPos;

  // head followed by the repetition
    final SyntaxElementDim dim_all     = dimDInt.dimOfSeq( dim_head,dim_rep );

    // dim_head and dim_rep have offsets in dim_all; the head's six contents and the loop's seven
    // are each lifted by their container.
    dim_letVarAssign.xPos+=dim_head.xPos;
    dim_letVarAssign.yPos+=dim_head.yPos;
    dim_letVar.xPos+=dim_head.xPos;
    dim_letVar.yPos+=dim_head.yPos;
    dim_let.xPos+=dim_head.xPos;
    dim_let.yPos+=dim_head.yPos;
    dim_var.xPos+=dim_head.xPos;
    dim_var.yPos+=dim_head.yPos;
    dim_assign.xPos+=dim_head.xPos;
    dim_assign.yPos+=dim_head.yPos;
    dim_expr.xPos+=dim_head.xPos;
    dim_expr.yPos+=dim_head.yPos;

    dim_tail.xPos+=dim_rep.xPos;
    dim_tail.yPos+=dim_rep.yPos;
    dim_cmaVarAssign.xPos+=dim_rep.xPos;
    dim_cmaVarAssign.yPos+=dim_rep.yPos;
    dim_cmaVar.xPos+=dim_rep.xPos;
    dim_cmaVar.yPos+=dim_rep.yPos;
    dim_cma.xPos+=dim_rep.xPos;
    dim_cma.yPos+=dim_rep.yPos;
    dim_var2.xPos+=dim_rep.xPos;
    dim_var2.yPos+=dim_rep.yPos;
    dim_assign2.xPos+=dim_rep.xPos;
    dim_assign2.yPos+=dim_rep.yPos;
    dim_expr2.xPos+=dim_rep.xPos;
    dim_expr2.yPos+=dim_rep.yPos;

    // Containers drawn outermost first, then leaves.
    displaySE.drawSeq( g, startX+dim_all.xPos,startY+dim_all.yPos,
      dim_head,dim_rep );

    displaySE.drawSeq( g, startX+dim_head.xPos,startY+dim_head.yPos,
      dim_letVarAssign,dim_expr );

    displaySE.drawSeq( g, startX+dim_letVarAssign.xPos,startY+dim_letVarAssign.yPos,
      dim_letVar,dim_assign );

    displaySE.drawSeq( g, startX+dim_letVar.xPos,startY+dim_letVar.yPos,
      dim_let,dim_var );

    displaySE.drawTe( g, "LET", startX+dim_let.xPos,startY+dim_let.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var.xPos,startY+dim_var.yPos );
    displaySE.drawTe( g, ":=", startX+dim_assign.xPos,startY+dim_assign.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr.xPos,startY+dim_expr.yPos );
    // The loop around the tail, then the tail's own chain.
    displaySE.drawZeroRep(
      g,startX+dim_rep.xPos,startY+dim_rep.yPos,dim_tail );

    displaySE.drawSeq( g, startX+dim_tail.xPos,startY+dim_tail.yPos,
      dim_cmaVarAssign,dim_expr2 );

    displaySE.drawSeq( g, startX+dim_cmaVarAssign.xPos,startY+dim_cmaVarAssign.yPos,
      dim_cmaVar,dim_assign2 );

    displaySE.drawSeq( g, startX+dim_cmaVar.xPos,startY+dim_cmaVar.yPos,
      dim_cma,dim_var2 );

    displaySE.drawTe( g, ",", startX+dim_cma.xPos,startY+dim_cma.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var2.xPos,startY+dim_var2.yPos );
    displaySE.drawTe( g, ":=", startX+dim_assign2.xPos,startY+dim_assign2.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr2.xPos,startY+dim_expr2.yPos );

  // entry and exit lines with their bullets
    g.drawLine( startX-SyntaxElementDim.defDis,
      startY+dim_all.startHandle.height, startX,
      startY+dim_all.startHandle.height );
    // Exit line from dim_all's end handle.
    g.drawLine( startX+dim_all.endHandle.width,
      startY+dim_all.endHandle.height,
      startX+dim_all.endHandle.width+SyntaxElementDim.defDis,
      startY+dim_all.endHandle.height );
    g.setColor( SyntaxColors.startBullet );
    // Start disc centred on the entry line's left end.
    g.fillArc( startX-SyntaxElementDim.defDis,
      startY+dim_all.startHandle.height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.fillArc( startX+dim_all.endHandle.width+3*SyntaxElementDim.defDis/4,
      startY+dim_all.endHandle.height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.setColor( Color.black );

    // Two variable and two expr boxes become absolute.
    dim_var.xPos+=startX;
    dim_var.yPos+=startY;
    dim_expr.xPos+=startX;
    dim_expr.yPos+=startY;
    dim_var2.xPos+=startX;
    dim_var2.yPos+=startY;
    dim_expr2.xPos+=startX;
    dim_expr2.yPos+=startY;
    dim_all.xPos+=startX;
    dim_all.yPos+=startY;

    // Same order as textdisplay_LetClause: head variable, head expr, tail variable, tail expr.
    setLinkTable( new SyntaxElementDim[]{
      dim_var, dim_expr,dim_var2,dim_expr2
    } );
    // The outer box in drawing coordinates.
    return( dim_all );
  }


/* letClause */


  public
  SyntaxElementDim textdisplay_LetClause(
    Graphics      g,
    Dimension     dim )
  {
    // Receiver for text measuring.
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

  // LET variable := expr (,variable := expr)*
    da.drawMetaString( "letclause" );
    // Opening: indent level, new line, '::= '.
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    da.xPosAsIndentPos();
    // LET starts the right-hand side.
    da.drawTeAsText( "LET" );
    da.drawSeqAsText();

    final SyntaxElementDim n1 = dimDInt.dimOfNTasText( g,"variable" );
    // n1, the head variable.
    n1.xPos = da.xPos;
    n1.yPos = da.yPos - n1.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    // The ':=' terminal.
    da.drawTeAsText( ":=" );
    da.drawSeqAsText();

    final SyntaxElementDim ex1 = dimDInt.dimOfNTasText( g,"expr" );
    // ex1, the head expr.
    ex1.xPos = da.xPos;
    ex1.yPos = da.yPos - ex1.height;
    da.drawNTasText( "expr" );

    da.drawSeqAsText();

  // ( ,variable := expr )* (zeroRepetition)
    da.startIndent();
    // Indent level for the '{ ... }*' tail.
    da.xPosToIndent();
    da.drawMetaString( "{ " );

    da.drawTeAsText( "," );
    da.drawSeqAsText();

    final SyntaxElementDim n2 = dimDInt.dimOfNTasText( g,"variable" );
    // n2, the variable in the tail.
    n2.xPos = da.xPos;
    n2.yPos = da.yPos - n2.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( ":=" );
    da.drawSeqAsText();

    final SyntaxElementDim ex2 = dimDInt.dimOfNTasText( g,"expr" );
    // ex2, the expr in the tail.
    ex2.xPos = da.xPos;
    ex2.yPos = da.yPos - ex2.height;
    da.drawNTasText( "expr" );
    // Closes the tail's level before ' }*'.
    da.endIndent();
    da.drawMetaString( " }*" );

    // Same four entries and order as paint_LetClause.
    setLinkTable( new SyntaxElementDim[]{n1,ex1,n2,ex2} );
    // No trailing newLine, so the returned y is the tail's line.
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_LetClause

	//!BEGIN Attributes


	//!END Attributes

	//!BEGIN Operations
	public SyntaxElementDim paint_WhereClause(Graphics g, Dimension d) {
		int xPos = d.width;
		int yPos = d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// The left edge is recomputed as the corner's x plus defDis, leaving room for the entry
		// line.
		xPos = d.width + SyntaxElementDim.defDis;
		// 50 units below the corner.
		yPos += 50;

		// WHERE is a terminal and never becomes a link entry.
		SyntaxElementDim dim1 = se.dimOfTe(g,"WHERE");
		SyntaxElementDim dim2 = se.dimOfNT(g,"expr");

		// WHERE expr is a single pair, so no lifting is needed before drawing.
		SyntaxElementDim dim = se.dimOfSeq(dim1,dim2);
		// The pair connector, then the two leaves.
		displaySE.drawSeq(g, xPos+dim.xPos, yPos+dim.yPos, dim1, dim2);

		displaySE.drawTe(g,"WHERE",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawNT(g,"expr", xPos+dim2.xPos,yPos+dim2.yPos);

		// Entry line at the start handle's height.
		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+dim.startHandle.height,
		           xPos,
		           yPos+dim.startHandle.height);

		// Exit line at the end handle's height.
		g.drawLine(xPos+dim.endHandle.width,
		           yPos+dim.endHandle.height,
		           xPos+dim.endHandle.width+SyntaxElementDim.defDis,
		           yPos+dim.endHandle.height);

		g.setColor(SyntaxColors.startBullet);
		// Start disc centred on the entry line's left end.
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+dim.startHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		// (defDis*3)/4 is the same value the other methods write as 3*defDis/4.
		g.fillArc(xPos+dim.endHandle.width+
		          (SyntaxElementDim.defDis*3)/4,
		          yPos+dim.endHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		// Colour back to black.
		g.setColor(Color.black);
		// expr and the pair become absolute.
		dim2.xPos+=xPos;
		dim2.yPos+=yPos;
		dim.xPos+=xPos;
		dim.yPos+=yPos;
		// The single link entry is expr.
		SyntaxElementDim[] table={dim2};

		setLinkTable(table);
		// The pair in drawing coordinates.
		return dim;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_WhereClause(Graphics g, Dimension d) {
		// Receiver for text measuring.
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Writer at 10 right and 30 down from the corner.
		DisplayAsText displayAsText = new DisplayAsText
		(d.width + 10, d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("whereclause");
		// Opening: indent level, new line, '::= '.
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		displayAsText.drawTeAsText("WHERE");
		// Sequence mark after WHERE.
		displayAsText.drawSeqAsText();
		// expr measured before it is written.
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		// Anchored at the cursor x.
		nt0.xPos=displayAsText.xPos;
		// Bottom edge on the cursor's y.
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		// Same single entry as paint_WhereClause.
		setLinkTable(table);
		// Width and final y of the writer.
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_ReturnClause(Graphics g, Dimension d) {
		int xPos = d.width;
		int yPos = d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Left edge defDis right of the corner.
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		// RETURN expr mirrors WHERE expr with a different keyword.
		SyntaxElementDim dim1 = se.dimOfTe(g,"RETURN");
		SyntaxElementDim dim2 = se.dimOfNT(g,"expr");

		// A single pair, with no lifting needed.
		SyntaxElementDim dim = se.dimOfSeq(dim1,dim2);
		displaySE.drawSeq(g, xPos+dim.xPos, yPos+dim.yPos, dim1, dim2);

		displaySE.drawTe(g,"RETURN",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawNT(g,"expr", xPos+dim2.xPos,yPos+dim2.yPos);

		// Entry line at the start handle's height.
		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+dim.startHandle.height,
		           xPos,
		           yPos+dim.startHandle.height);

		// Exit line at the end handle's height.
		g.drawLine(xPos+dim.endHandle.width,
		           yPos+dim.endHandle.height,
		           xPos+dim.endHandle.width+SyntaxElementDim.defDis,
		           yPos+dim.endHandle.height);

		g.setColor(SyntaxColors.startBullet);
		// Start disc centred on the entry line's left end.
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+dim.startHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		// End disc centred on the exit line's far end.
		g.fillArc(xPos+dim.endHandle.width+
		          (SyntaxElementDim.defDis*3)/4,
		          yPos+dim.endHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		// expr and the pair become absolute.
		dim2.xPos+=xPos;
		dim2.yPos+=yPos;
		dim.xPos+=xPos;
		dim.yPos+=yPos;
		SyntaxElementDim[] table={dim2};

		// The only link entry is expr.
		setLinkTable(table);
		// The pair in drawing coordinates.
		return dim;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_ReturnClause(Graphics g, Dimension d) {
		// Receiver for text measuring.
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		(d.width + 10, d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("returnclause");
		// Opening: indent level, new line, '::= '.
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		displayAsText.drawTeAsText("RETURN");
		// Sequence mark after RETURN.
		displayAsText.drawSeqAsText();
		// expr measured, then anchored at the cursor.
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		// Same single entry as paint_ReturnClause.
		setLinkTable(table);
		// Width and final y of the writer.
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_SortSpecList(Graphics g, Dimension d) {
		int xPos = d.width;
		int yPos = d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Left edge defDis right of the corner.
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		// sortspeclist is sortspec followed by zero or more ', sortspec'; each sortspec gets its
		// own box.
		SyntaxElementDim dim1 = se.dimOfNT(g,"sortspec");
		SyntaxElementDim dim2 = se.dimOfTe(g,",");
		SyntaxElementDim dim3 = se.dimOfNT(g,"sortspec");


		// ', sortspec' is the repeated pair.
		SyntaxElementDim dim4 = se.dimOfSeq(dim2,dim3);
		// dimOfZeroRep gives dim4 its offset inside the loop.
		SyntaxElementDim dim5 = se.dimOfZeroRep(dim4);

		// Comma and second sortspec lifted into the loop's frame.
		dim2.xPos += dim4.xPos;
		dim2.yPos += dim4.yPos;
		dim3.xPos += dim4.xPos;
		dim3.yPos += dim4.yPos;

		// The first sortspec followed by the loop; dim5 gets its offset in dim6.
		SyntaxElementDim dim6 = se.dimOfSeq(dim1,dim5);
		// The loop's three contents move into dim6's frame.
		dim4.xPos += dim5.xPos;
		dim4.yPos += dim5.yPos;
		dim2.xPos += dim5.xPos;
		dim2.yPos += dim5.yPos;
		dim3.xPos += dim5.xPos;
		dim3.yPos += dim5.yPos;


		// Outer sequence first, then the first sortspec, the loop and its pair.
		displaySE.drawSeq(g,
		                  xPos+dim6.xPos,
		                  yPos+dim6.yPos,
		                  dim1,dim5);

		displaySE.drawNT(g,"sortspec",xPos+dim1.xPos,yPos+dim1.yPos);

		// Loop drawn around the comma pair.
		displaySE.drawZeroRep(g,
		                      xPos+dim5.xPos,
		                      yPos+dim5.yPos,
		                      dim4);

		displaySE.drawSeq(g,
		                  xPos+dim4.xPos,
		                  yPos+dim4.yPos,
		                  dim2,dim3);

		displaySE.drawTe(g,",",xPos+dim2.xPos,yPos+dim2.yPos);

		displaySE.drawNT(g,"sortspec",xPos+dim3.xPos,yPos+dim3.yPos);




		// Entry line at dim6's start handle height.
		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+dim6.startHandle.height,
		           xPos,
		           yPos+dim6.startHandle.height);

		g.drawLine(xPos+dim6.endHandle.width,
		           yPos+dim6.endHandle.height,
		           xPos+dim6.endHandle.width+SyntaxElementDim.defDis,
		           yPos+dim6.endHandle.height);

		g.setColor(SyntaxColors.startBullet);
		// Start disc centred on the entry line's left end.
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+dim6.startHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		g.fillArc(xPos+dim6.endHandle.width+
		          (SyntaxElementDim.defDis*3)/4,
		          yPos+dim6.endHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		// Both sortspec boxes and dim6 become absolute.
		dim1.xPos+=xPos;
		dim1.yPos+=yPos;
		dim3.xPos+=xPos;
		dim3.yPos+=yPos;
		dim6.xPos+=xPos;
		dim6.yPos+=yPos;
		// Entry 0 the leading sortspec, entry 1 the one in the loop.
		SyntaxElementDim[] table={dim1,dim3};

		setLinkTable(table);
		// The outer sequence in drawing coordinates.
		return dim6;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_SortSpecList(Graphics g, Dimension d) {
		// Receiver for text measuring.
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		(d.width + 10, d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("sortspeclist");
		// Opening: indent level, new line, '::= '.
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"sortspec");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("sortspec");
		//--------------------------------------------------
		displayAsText.drawSeqAsText();
		// Indent level for the '{ ... }*' loop.
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("{ ");
		//--------------------------------------------------
		displayAsText.drawTeAsText(",");
		displayAsText.drawSeqAsText();
		// sortspec inside the loop.
		SyntaxElementDim nt1 = se.dimOfNTasText(g,"sortspec");
		nt1.xPos=displayAsText.xPos;
		nt1.yPos=displayAsText.yPos-nt1.height;
		displayAsText.drawNTasText("sortspec");

		//--------------------------------------------------
		displayAsText.endIndent();
		// Closes the loop after endIndent.
		displayAsText.drawMetaString(" }*");
		//================================================
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0, nt1};

		// Same order as paint_SortSpecList.
		setLinkTable(table);
		// Width and final y of the writer.
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_SortSpec(Graphics g, Dimension d) {
		int xPos = d.width;
		int yPos = d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Left edge defDis right of the corner.
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		// sortspec is expr followed by an optional choice of ASCENDING or DESCENDING.
		SyntaxElementDim dim1 = se.dimOfNT(g,"expr");

		SyntaxElementDim dim2 = se.dimOfTe(g,"ASCENDING");
		SyntaxElementDim dim3 = se.dimOfTe(g,"DESCENDING");

		// The two keywords form a choice, which dimOfOpt then makes optional.
		SyntaxElementDim dim4 = se.dimOfAlts(new SyntaxElementDim[]
		                                     {dim2,dim3});
		SyntaxElementDim dim5 = se.dimOfOpt(dim4);

		// dimOfOpt placed dim4, so both keywords move into the opt's frame.
		dim2.xPos += dim4.xPos;
		dim2.yPos += dim4.yPos;
		dim3.xPos += dim4.xPos;
		dim3.yPos += dim4.yPos;


		// expr followed by the optional choice; dim5 gets its offset in dim6.
		SyntaxElementDim dim6 = se.dimOfSeq(dim1,dim5);
		// The optional's three contents move into dim6's frame.
		dim4.xPos += dim5.xPos;
		dim4.yPos += dim5.yPos;
		dim2.xPos += dim5.xPos;
		dim2.yPos += dim5.yPos;
		dim3.xPos += dim5.xPos;
		dim3.yPos += dim5.yPos;


		// Outer sequence, then expr, then the optional bypass and the choice inside it.
		displaySE.drawSeq(g,
		                  xPos+dim6.xPos,
		                  yPos+dim6.yPos,
		                  dim1,dim5);

		displaySE.drawNT(g,"expr",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawOpt(g,
		                  xPos+dim5.xPos,
		                  yPos+dim5.yPos,
		                  dim4);

		// The keyword choice at dim4's position.
		displaySE.drawAlts(g,
		                   xPos+dim4.xPos,
		                   yPos+dim4.yPos,
		                   new SyntaxElementDim[] {dim2,dim3},dim4);

		displaySE.drawTe(g,"ASCENDING",xPos+dim2.xPos,yPos+dim2.yPos);

		displaySE.drawTe(g,"DESCENDING",xPos+dim3.xPos,yPos+dim3.yPos);




		// Entry line at dim6's start handle height.
		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+dim6.startHandle.height,
		           xPos,
		           yPos+dim6.startHandle.height);

		g.drawLine(xPos+dim6.endHandle.width,
		           yPos+dim6.endHandle.height,
		           xPos+dim6.endHandle.width+SyntaxElementDim.defDis,
		           yPos+dim6.endHandle.height);

		g.setColor(SyntaxColors.startBullet);
		// Start disc centred on the entry line's left end.
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+dim6.startHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		g.fillArc(xPos+dim6.endHandle.width+
		          (SyntaxElementDim.defDis*3)/4,
		          yPos+dim6.endHandle.height-SyntaxElementDim.defDis/4,
		          SyntaxElementDim.defDis/2,
		          SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		// Only expr is a non-terminal; it and dim6 become absolute.
		dim1.xPos+=xPos;
		dim1.yPos+=yPos;
		dim6.xPos+=xPos;
		dim6.yPos+=yPos;
		// The single link entry is expr.
		SyntaxElementDim[] table={dim1};

		setLinkTable(table);
		// The outer sequence in drawing coordinates.
		return dim6;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_SortSpec(Graphics g, Dimension d) {
		// Receiver for text measuring.
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		(d.width + 10, d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("sortspec");
		// Opening: indent level, new line, '::= '.
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		displayAsText.drawSeqAsText();
		// Indent level for the optional '[ ... ]'.
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("[ ");
		//--------------------------------------------------
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("( ");
		displayAsText.drawTeAsText("ASCENDING");
		displayAsText.newLine();
		displayAsText.drawMetaString("| ");
		displayAsText.drawTeAsText("DESCENDING");
		// Closes the choice before ' )'.
		displayAsText.endIndent();
		displayAsText.drawMetaString(" )");
		//--------------------------------------------------
		displayAsText.newLine();
		// Closes the optional's level before ' ]'.
		displayAsText.endIndent();
		displayAsText.drawMetaString(" ]");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		// Same single entry as paint_SortSpec.
		setLinkTable(table);
		// Width and final y of the writer.
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------

  /**
   * Draw the SyntaxDiagram for ElementConstructor
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for position of this syntax diagram in the
   *                      drawing area
   */
  public SyntaxElementDim paint_ElementConstructor(
      Graphics g, Dimension drawingWH)
  {
    // The ElementConstructor syntax diagram starts with the following xy-position
    int xSyntax = drawingWH.width;
    // Corner y, pushed down by 50 below.
    int ySyntax = drawingWH.height;

    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);

    // The following position leaves room for the start bullet
    int helperXStart = drawingWH.width + SyntaxElementDim.defDis;
    // 50 units of space above the diagram.
    ySyntax += 50;

    // Followig syntax dimension for the parts of this syntax diagram
    // The 1. part of this syntax diagram is sequence starttag  [ exprlist ]  endtag
    SyntaxElementDim sedim1ST = moneyBox.dimOfNT(g, "starttag");

    // The optional exprlist between the two tags.
    SyntaxElementDim sedim1EL = moneyBox.dimOfNT(g, "exprlist");
    // dimOfOpt gives sedim1EL its offset in sedim1.
    SyntaxElementDim sedim1 = moneyBox.dimOfOpt(sedim1EL);

    // starttag followed by the optional; sedim1 gets its offset in sedim1SQ.
    SyntaxElementDim sedim1SQ = moneyBox.dimOfSeq(sedim1ST, sedim1);
      // exprlist lifted from the opt's frame by the opt's offset.
      sedim1EL.xPos += sedim1.xPos;
      sedim1EL.yPos += sedim1.yPos;

    SyntaxElementDim sedim1EN = moneyBox.dimOfNT(g, "endtag");
    // endtag closes the first branch; sedim1SQ gets its offset in sedim1All.
    SyntaxElementDim sedim1All = moneyBox.dimOfSeq(sedim1SQ, sedim1EN);
      // sedim1SQ's contents move into sedim1All's frame.
      sedim1ST.xPos += sedim1SQ.xPos;
      sedim1ST.yPos += sedim1SQ.yPos;
      sedim1.xPos += sedim1SQ.xPos;
      sedim1.yPos += sedim1SQ.yPos;
      sedim1EL.xPos += sedim1SQ.xPos;
      sedim1EL.yPos += sedim1SQ.yPos;

    // The 2. part of this syntax diagram is sequence "<" tagname [ attributelist ] "/>"
    SyntaxElementDim sedim2T1 = moneyBox.dimOfTe(g, "<");
    SyntaxElementDim sedim2TN = moneyBox.dimOfNT(g, "tagname");
    // '<' tagname pair of the second branch.
    SyntaxElementDim sedim2TS = moneyBox.dimOfSeq(sedim2T1, sedim2TN);

    SyntaxElementDim sedim2AL = moneyBox.dimOfNT(g, "attributelist");
    SyntaxElementDim sedim2AT = moneyBox.dimOfOpt(sedim2AL);
    // The pair followed by the optional attributelist.
    SyntaxElementDim sedim2ALL = moneyBox.dimOfSeq(sedim2TS, sedim2AT);
      // '<' and tagname lifted by sedim2TS's offset.
      sedim2T1.xPos += sedim2TS.xPos;
      sedim2T1.yPos += sedim2TS.yPos;
      sedim2TN.xPos += sedim2TS.xPos;
      sedim2TN.yPos += sedim2TS.yPos;
      // attributelist lifted by its opt's offset.
      sedim2AL.xPos += sedim2AT.xPos;
      sedim2AL.yPos += sedim2AT.yPos;

    SyntaxElementDim sedim2T2 = moneyBox.dimOfTe(g, "/>");
    // '/>' closes the second branch.
    SyntaxElementDim sedim2All = moneyBox.dimOfSeq(sedim2ALL, sedim2T2);
      // The five boxes inside sedim2ALL move into sedim2All's frame.
      sedim2TS.xPos += sedim2ALL.xPos;
      sedim2TS.yPos += sedim2ALL.yPos;
      sedim2T1.xPos += sedim2ALL.xPos;
      sedim2T1.yPos += sedim2ALL.yPos;
      sedim2TN.xPos += sedim2ALL.xPos;
      sedim2TN.yPos += sedim2ALL.yPos;
      sedim2AT.xPos += sedim2ALL.xPos;
      sedim2AT.yPos += sedim2ALL.yPos;
      sedim2AL.xPos += sedim2ALL.xPos;
      sedim2AL.yPos += sedim2ALL.yPos;

    // sedim: whole syntax diagram; combine alternatively sequences 1 to 2
    SyntaxElementDim sedim = 
      moneyBox.dimOfAlts(new SyntaxElementDim[] { sedim1All, sedim2All });
      // Each branch's contents are shifted by that branch's offset inside sedim.
      sedim1SQ.xPos += sedim1All.xPos;
      sedim1SQ.yPos += sedim1All.yPos;
      sedim1ST.xPos += sedim1All.xPos;
      sedim1ST.yPos += sedim1All.yPos;
      sedim1.xPos += sedim1All.xPos;
      sedim1.yPos += sedim1All.yPos;
      sedim1EL.xPos += sedim1All.xPos;
      sedim1EL.yPos += sedim1All.yPos;
      sedim1EN.xPos += sedim1All.xPos;
      sedim1EN.yPos += sedim1All.yPos;
      sedim2ALL.xPos += sedim2All.xPos;
      sedim2ALL.yPos += sedim2All.yPos;
      sedim2TS.xPos += sedim2All.xPos;
      sedim2TS.yPos += sedim2All.yPos;
      sedim2T1.xPos += sedim2All.xPos;
      sedim2T1.yPos += sedim2All.yPos;
      sedim2TN.xPos += sedim2All.xPos;
      sedim2TN.yPos += sedim2All.yPos;
      sedim2AT.xPos += sedim2All.xPos;
      sedim2AT.yPos += sedim2All.yPos;
      sedim2AL.xPos += sedim2All.xPos;
      sedim2AL.yPos += sedim2All.yPos;
      sedim2T2.xPos += sedim2All.xPos;
      sedim2T2.yPos += sedim2All.yPos;

    // Graphical output for:  (1) the alternatives,
    //                        (2) the sequences and options, and
    //                        (3) terminals/non terminals
    displaySE.drawAlts(g, helperXStart + sedim.xPos, ySyntax + sedim.yPos,
                new SyntaxElementDim[] { sedim1All, sedim2All }, sedim);

    // First branch's containers from the outside in.
    displaySE.drawSeq(g, helperXStart + sedim1All.xPos, ySyntax + sedim1All.yPos,
                sedim1SQ, sedim1EN);
    displaySE.drawSeq(g, helperXStart + sedim1SQ.xPos, ySyntax + sedim1SQ.yPos,
                sedim1ST, sedim1);

    // starttag, link entry 0.
    displaySE.drawNT(g, "starttag", helperXStart + sedim1ST.xPos, ySyntax + sedim1ST.yPos);

    // The optional bypass around exprlist.
    displaySE.drawOpt(g, helperXStart + sedim1.xPos, ySyntax + sedim1.yPos, sedim1EL);
    displaySE.drawNT(g, "exprlist", helperXStart + sedim1EL.xPos, ySyntax + sedim1EL.yPos);

    displaySE.drawNT(g, "endtag", helperXStart + sedim1EN.xPos, ySyntax + sedim1EN.yPos);

    // Second branch's containers from the outside in.
    displaySE.drawSeq(g, helperXStart + sedim2All.xPos, ySyntax + sedim2All.yPos,
                sedim2ALL, sedim2T2);
    displaySE.drawSeq(g, helperXStart + sedim2ALL.xPos, ySyntax + sedim2ALL.yPos,
                sedim2TS, sedim2AT);
    displaySE.drawSeq(g, helperXStart + sedim2TS.xPos, ySyntax + sedim2TS.yPos,
                sedim2T1, sedim2TN);
    displaySE.drawTe(g, "<", helperXStart + sedim2T1.xPos, ySyntax + sedim2T1.yPos);

    // tagname, link entry 3.
    displaySE.drawNT(g, "tagname", helperXStart + sedim2TN.xPos, ySyntax + sedim2TN.yPos);

    // The optional bypass around attributelist.
    displaySE.drawOpt(g, helperXStart + sedim2AT.xPos, ySyntax + sedim2AT.yPos, sedim2AL);
    displaySE.drawNT(g, "attributelist", helperXStart + sedim2AL.xPos, ySyntax + sedim2AL.yPos);


    displaySE.drawTe(g, "/>", helperXStart + sedim2T2.xPos, ySyntax + sedim2T2.yPos);

    // After the syntax diagram, something can follow, as control dimensions
    // startHandle, endHandle in sedim: start at dimension.startHandle and
    // leave at dimension.endHandle

    // Close gap before start line and after end line
    g.drawLine(helperXStart - SyntaxElementDim.defDis,     ySyntax + sedim.startHandle.height, 
               helperXStart,                               ySyntax + sedim.startHandle.height);
    // Exit line at sedim's end handle height.
    g.drawLine(helperXStart + sedim.endHandle.width,
                                      ySyntax + sedim.endHandle.height, 
               helperXStart + sedim.endHandle.width + SyntaxElementDim.defDis,
                                      ySyntax + sedim.endHandle.height); 

    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(helperXStart - SyntaxElementDim.defDis,     
              ySyntax + sedim.startHandle.height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    // End disc centred on the exit line's far end.
    g.fillArc(helperXStart + sedim.endHandle.width + 3*SyntaxElementDim.defDis/4, 
              ySyntax + sedim.endHandle.height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    g.setColor(Color.black);

    // Output dimension for non terminals in link table
    sedim1ST.xPos += helperXStart;
    // The five non-terminal boxes become absolute; terminals and containers stay frame-relative.
    sedim1ST.yPos += ySyntax;
    sedim1EL.xPos += helperXStart;
    sedim1EL.yPos += ySyntax;
    sedim1EN.xPos += helperXStart;
    sedim1EN.yPos += ySyntax;
    sedim2TN.xPos += helperXStart;
    sedim2TN.yPos += ySyntax;
    sedim2AL.xPos += helperXStart;
    sedim2AL.yPos += ySyntax;
    sedim.xPos += helperXStart;
    sedim.yPos += ySyntax;
    // Order: starttag, exprlist, endtag, tagname, attributelist; the text view uses the same
    // order.
    setLinkTable(new SyntaxElementDim[] { sedim1ST, 
                                          sedim1EL, 
                                          sedim1EN, 
                                          sedim2TN, 
                                          sedim2AL });
    // The alternatives box in drawing coordinates.
    return sedim;
  } // paint_ElementConstructor


  /**
   * Draw the Textdisplay for ElementConstructor
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for width of printed syntax diagram as top left
   *                      back in y-Position
   */
  public SyntaxElementDim textdisplay_ElementConstructor(
      Graphics g, Dimension drawingWH)
  {
    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText
                          (drawingWH.width + 10, drawingWH.height + 30, g);

    // Now put as ASCII text the whole stuff into the money box at 0, 0
    dat.drawMetaString("elementconstructor");

    dat.startIndent();           // Indent after ::: pos
    dat.newLine(); 
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();
    dat.startIndent();           // Indent after :pos

    dat.xPosToIndent();
    // '( ' opens the two-way choice.
    dat.drawMetaString("( ");
    SyntaxElementDim
    sedim1T1 = moneyBox.dimOfNTasText(g, "starttag");
    // starttag anchored before it is written.
    sedim1T1.xPos = dat.xPos;
    sedim1T1.yPos = dat.yPos - sedim1T1.height;
    dat.drawNTasText("starttag");
    dat.drawSeqAsText();

    // Indent level for the optional exprlist.
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("[ ");
    SyntaxElementDim
    sedim1EX = moneyBox.dimOfNTasText(g, "exprlist");
    // exprlist inside '[ '.
    sedim1EX.xPos = dat.xPos;
    sedim1EX.yPos = dat.yPos - sedim1EX.height;
    dat.drawNTasText("exprlist");
    // Closes the optional before ' ]'.
    dat.endIndent();
    dat.drawMetaString(" ]");
    dat.drawSeqAsText();

    SyntaxElementDim    sedim1 = moneyBox.dimOfNTasText(g, "endtag");
    // endtag anchored after the sequence mark.
    sedim1.xPos = dat.xPos;
    sedim1.yPos = dat.yPos - sedim1.height;
    dat.drawNTasText("endtag");
    // The second branch starts on a new line.
    dat.newLine();

    dat.drawMetaString("| ");
    dat.drawTeAsText("<");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim2TN = moneyBox.dimOfNTasText(g, "tagname");
    // tagname after '<'.
    sedim2TN.xPos = dat.xPos;
    sedim2TN.yPos = dat.yPos - sedim2TN.height;
    dat.drawNTasText("tagname");
    dat.drawSeqAsText();

    // Indent level for the optional attributelist.
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("[ ");
    SyntaxElementDim
    sedim2AT = moneyBox.dimOfNTasText(g, "attributelist");
    // attributelist inside '[ '.
    sedim2AT.xPos = dat.xPos;
    sedim2AT.yPos = dat.yPos - sedim2AT.height;
    dat.drawNTasText("attributelist");
    dat.endIndent();
    dat.drawMetaString(" ]");
    dat.drawSeqAsText();

    dat.drawTeAsText("/>");
    // Closes the choice's level before ' )'.
    dat.endIndent();

    dat.drawMetaString(" )");
    // Trailing newLine before the returned height is read.
    dat.newLine();

    // Same order as paint_ElementConstructor.
    setLinkTable(new SyntaxElementDim[] { sedim1T1, sedim1EX, sedim1, 
                                          sedim2TN, sedim2AT });
    // Width and final y of the writer.
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  } // textdisplay_ElementConstructor



  /**
   * Draw the SyntaxDiagram for XQueryPathExpr
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for position of this syntax diagram in the
   *                      drawing area
   */
  public SyntaxElementDim paint_XQueryPathExpr(
      Graphics g, Dimension drawingWH)
  {
    // The XQueryPathExpr syntax diagram starts with the following xy-position
    int xSyntax = drawingWH.width;
    // Corner y, pushed down by 50 below.
    int ySyntax = drawingWH.height;

    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);

    // The following position leaves room for the start bullet
    int helperXStart = drawingWH.width + SyntaxElementDim.defDis;
    // 50 units of space above the diagram.
    ySyntax += 50;

    // Followig syntax dimension for the parts of this syntax diagram
    // The 1. part of this syntax diagram is a non-terminal path
    SyntaxElementDim sedim1 = moneyBox.dimOfNT(g, "path");

   // The 2. part of this syntax diagram is sequence "/" path
    SyntaxElementDim sedim2T = moneyBox.dimOfTe(g, "/");
    // '/' path branch; its path box is separate from the first branch's.
    SyntaxElementDim sedim2N = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim2  = moneyBox.dimOfSeq(sedim2T, sedim2N);

   // The 3. part of this syntax diagram is sequence "//" path
    SyntaxElementDim sedim3T = moneyBox.dimOfTe(g, "//");
    // '//' path branch.
    SyntaxElementDim sedim3N = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim3  = moneyBox.dimOfSeq(sedim3T, sedim3N);

   // The 4. part of this syntax diagram is sequence expr "/" path
    SyntaxElementDim sedim4EX = moneyBox.dimOfNT(g, "expr");
    SyntaxElementDim sedim4T  = moneyBox.dimOfTe(g, "/");
    // expr '/' pair, which then gets path appended.
    SyntaxElementDim sedim4E  = moneyBox.dimOfSeq(sedim4EX, sedim4T);
    SyntaxElementDim sedim4NX = moneyBox.dimOfNT(g, "path");
    // sedim4E gets its offset inside sedim4.
    SyntaxElementDim sedim4   = moneyBox.dimOfSeq(sedim4E, sedim4NX);
      // expr and '/' lifted into sedim4's frame.
      sedim4EX.xPos += sedim4E.xPos;
      sedim4EX.yPos += sedim4E.yPos;
      sedim4T.xPos += sedim4E.xPos;
      sedim4T.yPos += sedim4E.yPos;

   // The 5. part of this syntax diagram is sequence expr "//" path
    SyntaxElementDim sedim5EX = moneyBox.dimOfNT(g, "expr");
    SyntaxElementDim sedim5T  = moneyBox.dimOfTe(g, "//");
    // expr '//' pair, built like branch 4.
    SyntaxElementDim sedim5E  = moneyBox.dimOfSeq(sedim5EX, sedim5T);
    SyntaxElementDim sedim5NX = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim5   = moneyBox.dimOfSeq(sedim5E, sedim5NX);
      // expr and '//' lifted into sedim5's frame.
      sedim5EX.xPos += sedim5E.xPos;
      sedim5EX.yPos += sedim5E.yPos;
      sedim5T.xPos += sedim5E.xPos;
      sedim5T.yPos += sedim5E.yPos;

    // sedim: whole syntax diagram; combine alternatively sequences 1 to 5
    SyntaxElementDim sedim = 
      moneyBox.dimOfAlts(new SyntaxElementDim[] { sedim1, sedim2, sedim3, sedim4, sedim5 });
      // Each branch's contents are shifted by that branch's offset in sedim; sedim1 is a single
      // box and needs none.
      sedim2T.xPos += sedim2.xPos;
      sedim2T.yPos += sedim2.yPos;
      sedim2N.xPos += sedim2.xPos;
      sedim2N.yPos += sedim2.yPos;
      sedim3T.xPos += sedim3.xPos;
      sedim3T.yPos += sedim3.yPos;
      sedim3N.xPos += sedim3.xPos;
      sedim3N.yPos += sedim3.yPos;
      sedim4E.xPos += sedim4.xPos;
      sedim4E.yPos += sedim4.yPos;
      sedim4EX.xPos += sedim4.xPos;
      sedim4EX.yPos += sedim4.yPos;
      sedim4T.xPos += sedim4.xPos;
      sedim4T.yPos += sedim4.yPos;
      sedim4NX.xPos += sedim4.xPos;
      sedim4NX.yPos += sedim4.yPos;
      sedim5E.xPos += sedim5.xPos;
      sedim5E.yPos += sedim5.yPos;
      sedim5EX.xPos += sedim5.xPos;
      sedim5EX.yPos += sedim5.yPos;
      sedim5T.xPos += sedim5.xPos;
      sedim5T.yPos += sedim5.yPos;
      sedim5NX.xPos += sedim5.xPos;
      sedim5NX.yPos += sedim5.yPos;

    // Graphical output for:  (1) the alternatives,
    //                        (2) the sequences, and
    //                        (3) terminals/non terminals
    displaySE.drawAlts(g, helperXStart + sedim.xPos, ySyntax + sedim.yPos,
                new SyntaxElementDim[] { sedim1, sedim2, sedim3, sedim4, sedim5 }, sedim);

    // Branch 1's path.
    displaySE.drawNT(g, "path", helperXStart + sedim1.xPos, ySyntax + sedim1.yPos);

    // Branch 2 pair, then its leaves.
    displaySE.drawSeq(g, helperXStart + sedim2.xPos, ySyntax + sedim2.yPos,
                sedim2T, sedim2N);
    displaySE.drawTe(g, "/", helperXStart + sedim2T.xPos, ySyntax + sedim2T.yPos);
 
    displaySE.drawNT(g, "path", helperXStart + sedim2N.xPos, ySyntax + sedim2N.yPos);

    // Branch 3 pair, then its leaves.
    displaySE.drawSeq(g, helperXStart + sedim3.xPos, ySyntax + sedim3.yPos,
                sedim3T, sedim3N);
    displaySE.drawTe(g, "//",  helperXStart + sedim3T.xPos, ySyntax + sedim3T.yPos);

    displaySE.drawNT(g, "path", helperXStart + sedim3N.xPos, ySyntax + sedim3N.yPos);

    // Branch 4's two nested pairs, outermost first.
    displaySE.drawSeq(g, helperXStart + sedim4.xPos, ySyntax + sedim4.yPos,
                sedim4E, sedim4NX);
    displaySE.drawSeq(g, helperXStart + sedim4E.xPos, ySyntax + sedim4E.yPos,
                sedim4EX, sedim4T);
    displaySE.drawNT(g, "expr", helperXStart + sedim4EX.xPos, ySyntax + sedim4EX.yPos);
    displaySE.drawTe(g, "/", helperXStart + sedim4T.xPos, ySyntax + sedim4T.yPos);
    displaySE.drawNT(g, "path", helperXStart + sedim4NX.xPos, ySyntax + sedim4NX.yPos);

    // Branch 5's two nested pairs.
    displaySE.drawSeq(g, helperXStart + sedim5.xPos, ySyntax + sedim5.yPos,
                sedim5E, sedim5NX);
    displaySE.drawSeq(g, helperXStart + sedim5E.xPos, ySyntax + sedim5E.yPos,
                sedim5EX, sedim5T);
    displaySE.drawNT(g, "expr", helperXStart + sedim5EX.xPos, ySyntax + sedim5EX.yPos);
    displaySE.drawTe(g, "//", helperXStart + sedim5T.xPos, ySyntax + sedim5T.yPos);
    displaySE.drawNT(g, "path", helperXStart + sedim5NX.xPos, ySyntax + sedim5NX.yPos);
    
    // After the syntax diagram, something can follow, as control dimensions
    // startHandle, endHandle in sedim: start at dimension.startHandle and
    // leave at dimension.endHandle

    // Close gap before start line and after end line
    g.drawLine(helperXStart - SyntaxElementDim.defDis,     ySyntax + sedim.startHandle.height, 
               helperXStart,                               ySyntax + sedim.startHandle.height);
    // Exit line at sedim's end handle height.
    g.drawLine(helperXStart + sedim.endHandle.width,
                                      ySyntax + sedim.endHandle.height, 
               helperXStart + sedim.endHandle.width + SyntaxElementDim.defDis,
                                      ySyntax + sedim.endHandle.height); 

    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(helperXStart - SyntaxElementDim.defDis,     
              ySyntax + sedim.startHandle.height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    g.fillArc(helperXStart + sedim.endHandle.width + 3*SyntaxElementDim.defDis/4, 
              ySyntax + sedim.endHandle.height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    g.setColor(Color.black);

    // Output dimension for non terminals in link table
    sedim1.xPos += helperXStart;
    // All seven non-terminal boxes and sedim become absolute.
    sedim1.yPos += ySyntax;
    sedim2N.xPos += helperXStart;
    sedim2N.yPos += ySyntax;
    sedim3N.xPos += helperXStart;
    sedim3N.yPos += ySyntax;
    sedim4EX.xPos += helperXStart;
    sedim4EX.yPos += ySyntax;
    sedim4NX.xPos += helperXStart;
    sedim4NX.yPos += ySyntax;
    sedim5EX.xPos += helperXStart;
    sedim5EX.yPos += ySyntax;
    sedim5NX.xPos += helperXStart;
    sedim5NX.yPos += ySyntax;
    sedim.xPos += helperXStart;
    sedim.yPos += ySyntax;
    // Seven entries: three path boxes, then expr and path of branch 4, then expr and path of
    // branch 5; the text view matches.
    setLinkTable(new SyntaxElementDim[] { sedim1, 
                                          sedim2N, 
                                          sedim3N, 
                                          sedim4EX, 
                                          sedim4NX, 
                                          sedim5EX, 
                                          sedim5NX });
    // The alternatives box in drawing coordinates.
    return sedim;
  } // paint_XQueryPathExpr


  /**
   * Draw the Textdisplay for XQueryPathExpr
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for width of printed syntax diagram as top left
   *                      back in y-Position
   */
  public SyntaxElementDim textdisplay_XQueryPathExpr(
      Graphics g, Dimension drawingWH)
  {
    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText
                          (drawingWH.width + 10, drawingWH.height + 30, g);


    // Now put as ASCII text the whole stuff into the money box at 0, 0
    dat.drawMetaString("xquerypathexpr");
    
    dat.startIndent();           // Indent after ::: pos
    dat.newLine(); 
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();
    dat.startIndent();           // Indent after :pos
    dat.xPosToIndent();
    
    // '( ' opens the five-way choice.
    dat.drawMetaString("( ");
    SyntaxElementDim
    sedim1N = moneyBox.dimOfNTasText(g, "path");
    // Branch 1's path anchored before it is written.
    sedim1N.xPos = dat.xPos;
    sedim1N.yPos = dat.yPos - sedim1N.height;
    dat.drawNTasText("path");

    dat.newLine();
    // Each later branch starts on a new line with '| '.
    dat.drawMetaString("| ");
    dat.drawTeAsText("/");
    dat.drawSeqAsText();
    SyntaxElementDim
    sedim2N = moneyBox.dimOfNTasText(g, "path");
    // path after '/'.
    sedim2N.xPos = dat.xPos;
    sedim2N.yPos = dat.yPos - sedim2N.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("//");
    dat.drawSeqAsText();
    SyntaxElementDim
    sedim3N = moneyBox.dimOfNTasText(g, "path");
    // path after '//'.
    sedim3N.xPos = dat.xPos;
    sedim3N.yPos = dat.yPos - sedim3N.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");

    SyntaxElementDim
    sedim4EX = moneyBox.dimOfNTasText(g, "expr");
    // expr at the start of branch 4.
    sedim4EX.xPos = dat.xPos;
    sedim4EX.yPos = dat.yPos - sedim4EX.height;
    dat.drawNTasText("expr");
    dat.drawSeqAsText();

    dat.drawTeAsText("/");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim4   = moneyBox.dimOfNTasText(g, "path");
    // sedim4 here is the path box after expr '/'.
    sedim4.xPos = dat.xPos;
    sedim4.yPos = dat.yPos - sedim4.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");

    SyntaxElementDim
    sedim5EX = moneyBox.dimOfNTasText(g, "expr");
    // expr at the start of branch 5.
    sedim5EX.xPos = dat.xPos;
    sedim5EX.yPos = dat.yPos - sedim5EX.height;
    dat.drawNTasText("expr");
    dat.drawSeqAsText();

    dat.drawTeAsText("//");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim5   = moneyBox.dimOfNTasText(g, "path");
    // sedim5 here is the path box after expr '//'.
    sedim5.xPos = dat.xPos;
    sedim5.yPos = dat.yPos - sedim5.height;
    dat.drawNTasText("path");

    // Closes the choice before ' )'.
    dat.endIndent();
    dat.drawMetaString(" )");

    dat.newLine();
    
    // Same seven entries and order as the graphical view.
    setLinkTable(new SyntaxElementDim[] { sedim1N, sedim2N, sedim3N, 
                                          sedim4EX, sedim4, sedim5EX, sedim5 });
    // Width and final y of the writer.
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  } // textdisplay_XQueryPathExpr

    /**
     * Draws path as step { predicate }* followed by a zero-or-more loop of (/ | //) step {
     * predicate }*, storing both step boxes and both predicate boxes.
     */
    public SyntaxElementDim paint_Path(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      // seDim becomes the box of the whole rule.
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      // 50 units of space above the diagram.
      y0 += 50;

      // draw the syntax diagram
      // path ::= step { predicate }* { (/|//) step { predicate }* }*
      SyntaxElementDim name = de.dimOfNT(g,"step");
      // Each predicate loop has its own box; name7 is the one after the first step.
      SyntaxElementDim name7 = de.dimOfNT(g,"predicate");
      // opt2 comes from dimOfZeroRep, so predicates after the first step repeat zero or more
      // times.
      SyntaxElementDim opt2 = de.dimOfZeroRep(name7);
      SyntaxElementDim seq4 = de.dimOfSeq(name,opt2);

      // name7 is lifted into seq4's frame once opt2 has its offset there.
      name7.xPos+=opt2.xPos;name7.yPos+=opt2.yPos;
      SyntaxElementDim term5 = de.dimOfTe(g,"/");
      SyntaxElementDim term6 = de.dimOfTe(g,"//");
      // '/' and '//' as a two-way choice.
      SyntaxElementDim alt3 = de.dimOfAlts(new SyntaxElementDim[] {term5,term6});
      SyntaxElementDim name9 = de.dimOfNT(g,"step");
      // The choice followed by the second step.
      SyntaxElementDim seq12 = de.dimOfSeq(alt3,name9);

      // The two separators lifted into seq12's frame.
      term5.xPos+=alt3.xPos;term5.yPos+=alt3.yPos;
      term6.xPos+=alt3.xPos;term6.yPos+=alt3.yPos;

      SyntaxElementDim name11 = de.dimOfNT(g,"predicate");
      SyntaxElementDim opt10 = de.dimOfZeroRep(name11);
      // The separator-step pair followed by its own predicate loop.
      SyntaxElementDim seq8 = de.dimOfSeq(seq12,opt10);

      // seq12's contents move into seq8's frame.
      alt3.xPos+=seq12.xPos;alt3.yPos+=seq12.yPos;
      term5.xPos+=seq12.xPos;term5.yPos+=seq12.yPos;
      term6.xPos+=seq12.xPos;term6.yPos+=seq12.yPos;
      name9.xPos+=seq12.xPos;name9.yPos+=seq12.yPos;

      // name11 lifted by its loop's offset.
      name11.xPos+=opt10.xPos;name11.yPos+=opt10.yPos;
      // opt1 is the outer zero-or-more loop around the whole separator, step and predicates group.
      SyntaxElementDim opt1 = de.dimOfZeroRep(seq8);
      // seq8 has its offset in opt1, so its seven contents move into opt1's frame.
      seq12.xPos+=seq8.xPos;seq12.yPos+=seq8.yPos;
      alt3.xPos+=seq8.xPos;alt3.yPos+=seq8.yPos;
      term5.xPos+=seq8.xPos;term5.yPos+=seq8.yPos;
      term6.xPos+=seq8.xPos;term6.yPos+=seq8.yPos;
      name9.xPos+=seq8.xPos;name9.yPos+=seq8.yPos;
      opt10.xPos+=seq8.xPos;opt10.yPos+=seq8.yPos;
      name11.xPos+=seq8.xPos;name11.yPos+=seq8.yPos;

      // seDim, the whole rule, holds the first group seq4 and then the loop opt1.
      seDim = de.dimOfSeq(seq4,opt1);
      // seq4's contents, name, opt2 and name7, move into seDim's frame.
      name.xPos+=seq4.xPos;name.yPos+=seq4.yPos;
      opt2.xPos+=seq4.xPos;opt2.yPos+=seq4.yPos;
      name7.xPos+=seq4.xPos;name7.yPos+=seq4.yPos;
      // opt1's eight contents move into seDim's frame as well.
      seq8.xPos+=opt1.xPos;seq8.yPos+=opt1.yPos;
      seq12.xPos+=opt1.xPos;seq12.yPos+=opt1.yPos;
      alt3.xPos+=opt1.xPos;alt3.yPos+=opt1.yPos;
      term5.xPos+=opt1.xPos;term5.yPos+=opt1.yPos;
      term6.xPos+=opt1.xPos;term6.yPos+=opt1.yPos;
      name9.xPos+=opt1.xPos;name9.yPos+=opt1.yPos;
      opt10.xPos+=opt1.xPos;opt10.yPos+=opt1.yPos;
      name11.xPos+=opt1.xPos;name11.yPos+=opt1.yPos;

      // Outer sequence first, then the first group, its loop, and the outer loop with its
      // contents.
      displaySE.drawSeq(g,x0+seDim.xPos,y0+seDim.yPos,seq4,opt1);
      displaySE.drawSeq(g,x0+seq4.xPos,y0+seq4.yPos,name,opt2);
      displaySE.drawNT(g,"step",x0+name.xPos,y0+name.yPos);
      displaySE.drawZeroRep(g,x0+opt2.xPos,y0+opt2.yPos,name7);
      displaySE.drawNT(g,"predicate",x0+name7.xPos,y0+name7.yPos);
      displaySE.drawZeroRep(g,x0+opt1.xPos,y0+opt1.yPos,seq8);
      displaySE.drawSeq(g,x0+seq8.xPos,y0+seq8.yPos,seq12,opt10);
      displaySE.drawSeq(g,x0+seq12.xPos,y0+seq12.yPos,alt3,name9);
      // The separator choice at alt3's position.
      displaySE.drawAlts(g,x0+alt3.xPos,y0+alt3.yPos,new SyntaxElementDim[] {term5,term6},alt3);
      displaySE.drawTe(g,"/",x0+term5.xPos,y0+term5.yPos);
      displaySE.drawTe(g,"//",x0+term6.xPos,y0+term6.yPos);
      displaySE.drawNT(g,"step",x0+name9.xPos,y0+name9.yPos);
      displaySE.drawZeroRep(g,x0+opt10.xPos,y0+opt10.yPos,name11);
      displaySE.drawNT(g,"predicate",x0+name11.xPos,y0+name11.yPos);
        
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+seDim.startHandle.height,x0,y0+seDim.startHandle.height);
      // Exit line at seDim's end handle height.
      g.drawLine(x0+seDim.endHandle.width,y0+seDim.endHandle.height,x0+seDim.endHandle.width+SyntaxElementDim.defDis,y0+seDim.endHandle.height);
      g.setColor(SyntaxColors.startBullet);
      // Start disc centred on the entry line's left end.
      g.fillArc(x0-SyntaxElementDim.defDis, y0+seDim.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.fillArc(x0+seDim.endHandle.width+3*SyntaxElementDim.defDis/4, y0+seDim.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.setColor(Color.black);
// end: draw link in syntax diagram //
      
      name.xPos+=x0; name.yPos+=y0;
      // The two step boxes and two predicate boxes become absolute.
      name7.xPos+=x0; name7.yPos+=y0;
      name9.xPos+=x0; name9.yPos+=y0;
      name11.xPos+=x0; name11.yPos+=y0;
      seDim.xPos+=x0; seDim.yPos+=y0;
      // Order: first step, its predicate, second step, its predicate; textdisplay_Path matches.
      setLinkTable(new SyntaxElementDim[] {
    		  name, name7, name9, name11
      });

      // The outer box in drawing coordinates.
      return seDim; 
    }

    
    
    
    /**
     * Writes path as text: step { predicate }* { ( / | // ) step { predicate }* }*, with the
     * choice of separators split over two lines.
     */
    public SyntaxElementDim textdisplay_Path(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      // Writer at 10 right and 30 down from the corner.
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

      td.drawMetaString("path"); 
      		td.startIndent();
      td.newLine();
      td.drawMetaString("::= "); 
      // Indent column set after '::= '.
      td.xPosAsIndentPos();
      SyntaxElementDim name = de.dimOfNTasText(g,"step");
      // First step anchored before it is written.
      name.xPos = td.xPos; name.yPos = td.yPos-name.height;
      td.drawNTasText("step"); 
      td.drawSeqAsText();  
      		// Indent level for the first predicate loop.
      		td.startIndent();
      td.xPosToIndent();
      td.drawMetaString("{ "); 
      SyntaxElementDim name7 = de.dimOfNTasText(g,"predicate");
      // name7, the predicate after the first step.
      name7.xPos = td.xPos; name7.yPos = td.yPos-name7.height;

      td.drawNTasText("predicate"); 
      	// Closes that loop's indent before ' }*'.
      	td.endIndent();
      td.drawMetaString(" }*"); 

      td.drawSeqAsText();
        // Indent level for the outer '{ ... }*' loop.
        td.startIndent();
        td.xPosToIndent();
        td.drawMetaString("{ ");
          // Indent level for the separator choice.
          td.startIndent();
          td.xPosToIndent();
          td.drawMetaString("( ");
          td.drawTeAsText("/");
          td.newLine();
          td.drawMetaString("| ");
          td.drawTeAsText("//");
          // Closes the separator choice before ' )'.
          td.endIndent();
        td.drawMetaString(" )");
        // The step after the separator continues on a new line.
        td.newLine();
        
      td.drawSeqAsText();  
      SyntaxElementDim name9 = de.dimOfNTasText(g,"step");
      // name9, the second step.
      name9.xPos = td.xPos; name9.yPos = td.yPos-name9.height;

      td.drawNTasText("step"); 
      td.drawSeqAsText();  


        
        
      		// Indent level for the second predicate loop.
      		td.startIndent();
      td.xPosToIndent();
      td.drawMetaString("{ "); 
      SyntaxElementDim name11 = de.dimOfNTasText(g,"predicate");
      // name11, the predicate after the second step.
      name11.xPos = td.xPos; name11.yPos = td.yPos-name11.height;

      td.drawNTasText("predicate"); 
      	td.endIndent();
      td.drawMetaString(" }*");
      
        // Closes the outer loop before its ' }*'.
        td.endIndent();
      td.drawMetaString(" }*"); 
      
      // Same four entries and order as paint_Path.
      setLinkTable(new SyntaxElementDim[] {name, name7, name9, name11});
      // Width and final y of the writer.
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }
    /**
     * Draws step as basicstep followed by an optional '->' nametest, storing basicstep and
     * nametest as link entries.
     */
    public SyntaxElementDim paint_Step(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      // 50 units of space above the diagram.
      y0 += 50;

      // draw the syntax diagram
      // step ::= basicstep [->nametest]?
      SyntaxElementDim name = de.dimOfNT(g,"basicstep");
      SyntaxElementDim term2 = de.dimOfTe(g,"->");
      SyntaxElementDim name3 = de.dimOfNT(g,"nametest");
      // '->' nametest is one pair that dimOfOpt makes optional.
      SyntaxElementDim seq4 = de.dimOfSeq(term2,name3);
      SyntaxElementDim opt1 = de.dimOfOpt(seq4);
      // Both parts lifted into the opt's frame once seq4 is placed.
      term2.xPos+=seq4.xPos;term2.yPos+=seq4.yPos;
      name3.xPos+=seq4.xPos;name3.yPos+=seq4.yPos;
      // basicstep followed by the optional; opt1 gets its offset in seDim.
      seDim = de.dimOfSeq(name,opt1);
      // The optional's three contents move into seDim's frame.
      seq4.xPos+=opt1.xPos;seq4.yPos+=opt1.yPos;
      term2.xPos+=opt1.xPos;term2.yPos+=opt1.yPos;
      name3.xPos+=opt1.xPos;name3.yPos+=opt1.yPos;
      // Outer sequence, basicstep, then the bypass and its pair.
      displaySE.drawSeq(g,x0+seDim.xPos,y0+seDim.yPos,name,opt1);
      displaySE.drawNT(g,"basicstep",x0+name.xPos,y0+name.yPos);
      displaySE.drawOpt(g,x0+opt1.xPos,y0+opt1.yPos,seq4);
      displaySE.drawSeq(g,x0+seq4.xPos,y0+seq4.yPos,term2,name3);
      displaySE.drawTe(g,"->",x0+term2.xPos,y0+term2.yPos);
      displaySE.drawNT(g,"nametest",x0+name3.xPos,y0+name3.yPos);
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+seDim.startHandle.height,x0,y0+seDim.startHandle.height);
      // Exit line at seDim's end handle height.
      g.drawLine(x0+seDim.endHandle.width,y0+seDim.endHandle.height,x0+seDim.endHandle.width+SyntaxElementDim.defDis,y0+seDim.endHandle.height);
      g.setColor(SyntaxColors.startBullet);
      // Start disc centred on the entry line's left end.
      g.fillArc(x0-SyntaxElementDim.defDis, y0+seDim.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.fillArc(x0+seDim.endHandle.width+3*SyntaxElementDim.defDis/4, y0+seDim.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.setColor(Color.black);
// end: draw link in syntax diagram //

      name.xPos+=x0; name.yPos+=y0;
      // nametest, basicstep and seDim become absolute.
      name3.xPos+=x0; name3.yPos+=y0;
      seDim.xPos+=x0; seDim.yPos+=y0;
      // Entry 0 basicstep, entry 1 nametest.
      setLinkTable(new SyntaxElementDim[] {
    		  name, name3
      });
      // The outer box in drawing coordinates.
      return seDim;
    }

    
    /**
     * Writes step as text: basicstep [ -> nametest ].
     */
    public SyntaxElementDim textdisplay_Step(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      // Writer at 10 right and 30 down from the corner.
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

      td.drawMetaString("step"); 
      		td.startIndent();
      td.newLine();
      td.drawMetaString("::= "); 
      td.xPosAsIndentPos();
      SyntaxElementDim name = de.dimOfNTasText(g,"basicstep");
      // basicstep anchored before it is written.
      name.xPos = td.xPos; name.yPos = td.yPos-name.height;
      td.drawNTasText("basicstep"); 
      td.drawSeqAsText();  
      			// Indent level for the optional group.
      			td.startIndent();
      			td.xPosToIndent();
      			td.drawMetaString("[ ");
      td.drawTeAsText("->"); 
      td.drawSeqAsText();  

      SyntaxElementDim name3 = de.dimOfNTasText(g,"nametest");
      // nametest inside the optional.
      name3.xPos = td.xPos; name3.yPos = td.yPos-name3.height;

      td.drawNTasText("nametest");
      					// Closes the optional's level before ' ]'.
      					td.endIndent();
      td.drawMetaString(" ]");
        
      // Same order as paint_Step.
      setLinkTable(new SyntaxElementDim[] {name, name3});
      // Width and final y of the writer.
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }
    /**
     * Draws basicstep as four alternatives: nametest, nodetype ( ), '@' nametest and '..'.
     */
    public SyntaxElementDim paint_BasicStep(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      // 50 units of space above the diagram.
      y0 += 50;

      // draw the syntax diagram
      // basicstep ::= nametest |
      // (nodetype "(" ")") | "@" nametest | ".."
      SyntaxElementDim name = de.dimOfNT(g,"nametest");
      SyntaxElementDim name4 = de.dimOfNT(g,"nodetype");
      SyntaxElementDim term3 = de.dimOfTe(g,"(");
      // nodetype '(' pair, then ')' appended.
      SyntaxElementDim seq2 = de.dimOfSeq(name4,term3);
      SyntaxElementDim term5 = de.dimOfTe(g,")");
      SyntaxElementDim seq1 = de.dimOfSeq(seq2,term5);
      // nodetype and '(' lifted into seq1's frame.
      name4.xPos+=seq2.xPos;name4.yPos+=seq2.yPos;
      term3.xPos+=seq2.xPos;term3.yPos+=seq2.yPos;
      SyntaxElementDim term7 = de.dimOfTe(g,"@");
      SyntaxElementDim name8 = de.dimOfNT(g,"nametest");
      // '@' nametest pair with its own nametest box.
      SyntaxElementDim seq6 = de.dimOfSeq(term7,name8);
      SyntaxElementDim term9 = de.dimOfTe(g,"..");
      // Four branches; the array order is repeated in drawAlts below.
      seDim = de.dimOfAlts(new SyntaxElementDim[] {name,seq1,seq6,term9});
      // seq1's contents and seq6's contents are shifted by their branch offsets.
      seq2.xPos+=seq1.xPos;seq2.yPos+=seq1.yPos;
      name4.xPos+=seq1.xPos;name4.yPos+=seq1.yPos;
      term3.xPos+=seq1.xPos;term3.yPos+=seq1.yPos;
      term5.xPos+=seq1.xPos;term5.yPos+=seq1.yPos;
      term7.xPos+=seq6.xPos;term7.yPos+=seq6.yPos;
      name8.xPos+=seq6.xPos;name8.yPos+=seq6.yPos;
      // Alternatives connector first, then each branch.
      displaySE.drawAlts(g,x0+seDim.xPos,y0+seDim.yPos,new SyntaxElementDim[] {name,seq1,seq6,term9},seDim);
      displaySE.drawNT(g,"nametest",x0+name.xPos,y0+name.yPos);
      displaySE.drawSeq(g,x0+seq1.xPos,y0+seq1.yPos,seq2,term5);
      displaySE.drawSeq(g,x0+seq2.xPos,y0+seq2.yPos,name4,term3);
      displaySE.drawNT(g,"nodetype",x0+name4.xPos,y0+name4.yPos);
      displaySE.drawTe(g,"(",x0+term3.xPos,y0+term3.yPos);
      displaySE.drawTe(g,")",x0+term5.xPos,y0+term5.yPos);
      displaySE.drawSeq(g,x0+seq6.xPos,y0+seq6.yPos,term7,name8);
      displaySE.drawTe(g,"@",x0+term7.xPos,y0+term7.yPos);
      displaySE.drawNT(g,"nametest",x0+name8.xPos,y0+name8.yPos);
      displaySE.drawTe(g,"..",x0+term9.xPos,y0+term9.yPos);
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+seDim.startHandle.height,x0,y0+seDim.startHandle.height);
      // Exit line at seDim's end handle height.
      g.drawLine(x0+seDim.endHandle.width,y0+seDim.endHandle.height,x0+seDim.endHandle.width+SyntaxElementDim.defDis,y0+seDim.endHandle.height);
      g.setColor(SyntaxColors.startBullet);
      // Start disc centred on the entry line's left end.
      g.fillArc(x0-SyntaxElementDim.defDis, y0+seDim.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.fillArc(x0+seDim.endHandle.width+3*SyntaxElementDim.defDis/4, y0+seDim.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.setColor(Color.black);
// end: draw link in syntax diagram //
      
      name.xPos+=x0; name.yPos+=y0;
      // The three non-terminal boxes and seDim become absolute.
      name4.xPos+=x0; name4.yPos+=y0;
      name8.xPos+=x0; name8.yPos+=y0;
      seDim.xPos+=x0; seDim.yPos+=y0;
      // Order: first nametest, nodetype, nametest after '@'.
      setLinkTable(new SyntaxElementDim[] {
    		  name, name4, name8
      });
      // The alternatives box in drawing coordinates.
      return seDim;
    }
    
    
    
    
    /**
     * Writes basicstep as text, four branches inside ( ... ).
     */
    public SyntaxElementDim textdisplay_BasicStep(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      // Writer at 10 right and 30 down from the corner.
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

        td.drawMetaString("basicstep");
            td.startIndent();
        td.newLine();
      td.drawMetaString("::= ");
      td.xPosAsIndentPos();
            // Indent level for the choice.
            td.startIndent();
            td.xPosToIndent();
              td.drawMetaString("( ");

            SyntaxElementDim name = de.dimOfNTasText(g,"nametest");
            // First nametest anchored before it is written.
            name.xPos = td.xPos; name.yPos = td.yPos-name.height;
            
            td.drawNTasText("nametest");
            td.newLine();
              td.drawMetaString("| ");

            SyntaxElementDim name4 = de.dimOfNTasText(g,"nodetype");
            // nodetype of the second branch.
            name4.xPos = td.xPos; name4.yPos = td.yPos-name4.height;

            td.drawNTasText("nodetype");
            td.drawSeqAsText();
            td.drawTeAsText("(");
            td.drawSeqAsText();
              td.drawTeAsText(")");
            td.newLine();
              td.drawMetaString("| ");
            td.drawTeAsText("@");
            td.drawSeqAsText();

            SyntaxElementDim name8 = de.dimOfNTasText(g,"nametest");
            // nametest after '@'.
            name8.xPos = td.xPos; name8.yPos = td.yPos-name8.height;

            td.drawNTasText("nametest");
          td.newLine();
            td.drawMetaString("| ");
            // '..' is a terminal and gets no box.
            td.drawTeAsText("..");

            // Closes the choice before ' )'.
            td.endIndent();
        td.drawMetaString(" )");
                td.newLine();
            
      // Same order as paint_BasicStep.
      setLinkTable(new SyntaxElementDim[] {name, name4, name8});
      // Width and final y of the writer.
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }

	/* 
	  predicate ::= (
 	                  (  [ expr ]  )
 	                |  (  [ RANGE expr TO expr ]  )
 	                ) //_
	*/
	public SyntaxElementDim paint_Predicate(Graphics g, Dimension dim) {
		int x = dim.width, y = dim.height;
	
		// calculate the dim
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Left edge defDis right of the corner.
		int orgX = dim.width + SyntaxElementDim.defDis;
		// Top 50 below the corner.
		int orgY = dim.height + 50;
		SyntaxElementDim te0 = se.dimOfTe(g, "[");
        SyntaxElementDim term0 = se.dimOfNT(g, "expr");
        // First branch: '[' expr, then ']' appended.
        SyntaxElementDim seq0 = se.dimOfSeq(te0, term0);
        SyntaxElementDim te1 = se.dimOfTe(g, "]");
        SyntaxElementDim seq1 = se.dimOfSeq(seq0, te1);

        // '[' and expr lifted into seq1's frame.
        te0.xPos += seq0.xPos;
        te0.yPos += seq0.yPos;
        term0.xPos += seq0.xPos;
        term0.yPos += seq0.yPos;
        SyntaxElementDim te2 = se.dimOfTe(g, "[");
        SyntaxElementDim te3 = se.dimOfTe(g, "RANGE");
        // Second branch begins with the '[' RANGE pair.
        SyntaxElementDim seq2 = se.dimOfSeq(te2, te3);
        SyntaxElementDim term1 = se.dimOfNT(g, "expr");
        // expr appended; seq2 gets its offset in seq3.
        SyntaxElementDim seq3 = se.dimOfSeq(seq2, term1);

        // '[' and RANGE lifted into seq3's frame.
        te2.xPos += seq2.xPos;
        te2.yPos += seq2.yPos;
        te3.xPos += seq2.xPos;
        te3.yPos += seq2.yPos;
        SyntaxElementDim te4 = se.dimOfTe(g, "TO");
        // TO appended.
        SyntaxElementDim seq4 = se.dimOfSeq(seq3, te4);

        // seq3's four contents move into seq4's frame.
        seq2.xPos += seq3.xPos;
        seq2.yPos += seq3.yPos;
        te2.xPos += seq3.xPos;
        te2.yPos += seq3.yPos;
        te3.xPos += seq3.xPos;
        te3.yPos += seq3.yPos;
        term1.xPos += seq3.xPos;
        term1.yPos += seq3.yPos;
        SyntaxElementDim term2 = se.dimOfNT(g, "expr");
        // Second expr appended.
        SyntaxElementDim seq5 = se.dimOfSeq(seq4, term2);

        // seq4's six contents move into seq5's frame.
        seq3.xPos += seq4.xPos;
        seq3.yPos += seq4.yPos;
        seq2.xPos += seq4.xPos;
        seq2.yPos += seq4.yPos;
        te2.xPos += seq4.xPos;
        te2.yPos += seq4.yPos;
        te3.xPos += seq4.xPos;
        te3.yPos += seq4.yPos;
        term1.xPos += seq4.xPos;
        term1.yPos += seq4.yPos;
        te4.xPos += seq4.xPos;
        te4.yPos += seq4.yPos;
        SyntaxElementDim te5 = se.dimOfTe(g, "]");
        // ']' closes the second branch.
        SyntaxElementDim seq6 = se.dimOfSeq(seq5, te5);

        // seq5's eight contents move into seq6's frame.
        seq4.xPos += seq5.xPos;
        seq4.yPos += seq5.yPos;
        seq3.xPos += seq5.xPos;
        seq3.yPos += seq5.yPos;
        seq2.xPos += seq5.xPos;
        seq2.yPos += seq5.yPos;
        te2.xPos += seq5.xPos;
        te2.yPos += seq5.yPos;
        te3.xPos += seq5.xPos;
        te3.yPos += seq5.yPos;
        term1.xPos += seq5.xPos;
        term1.yPos += seq5.yPos;
        te4.xPos += seq5.xPos;
        te4.yPos += seq5.yPos;
        term2.xPos += seq5.xPos;
        term2.yPos += seq5.yPos;
        // Two branches; the same order is passed to drawAlts.
        SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[]{seq1, seq6});

        // Each branch's contents are shifted by their branch's offset in alts0.
        seq0.xPos += seq1.xPos;
        seq0.yPos += seq1.yPos;
        te0.xPos += seq1.xPos;
        te0.yPos += seq1.yPos;
        term0.xPos += seq1.xPos;
        term0.yPos += seq1.yPos;
        te1.xPos += seq1.xPos;
        te1.yPos += seq1.yPos;
        seq5.xPos += seq6.xPos;
        seq5.yPos += seq6.yPos;
        seq4.xPos += seq6.xPos;
        seq4.yPos += seq6.yPos;
        seq3.xPos += seq6.xPos;
        seq3.yPos += seq6.yPos;
        seq2.xPos += seq6.xPos;
        seq2.yPos += seq6.yPos;
        te2.xPos += seq6.xPos;
        te2.yPos += seq6.yPos;
        te3.xPos += seq6.xPos;
        te3.yPos += seq6.yPos;
        term1.xPos += seq6.xPos;
        term1.yPos += seq6.yPos;
        te4.xPos += seq6.xPos;
        te4.yPos += seq6.yPos;
        term2.xPos += seq6.xPos;
        term2.yPos += seq6.yPos;
        te5.xPos += seq6.xPos;
        te5.yPos += seq6.yPos;

        // draw the element
        
        // draw alts
        displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{seq1, seq6}, alts0);

        // draw sequences
        displaySE.drawSeq(g, orgX + seq1.xPos, orgY + seq1.yPos, seq0, te1);
        // First branch's inner pair and leaves.
        displaySE.drawSeq(g, orgX + seq0.xPos, orgY + seq0.yPos, te0, term0);
        displaySE.drawTe(g, "[", orgX + te0.xPos, orgY + te0.yPos);
        displaySE.drawNT(g, "expr", orgX + term0.xPos, orgY + term0.yPos);
        displaySE.drawTe(g, "]", orgX + te1.xPos, orgY + te1.yPos);
        // Second branch's four nested pairs, outermost first, then its leaves.
        displaySE.drawSeq(g, orgX + seq6.xPos, orgY + seq6.yPos, seq5, te5);
        displaySE.drawSeq(g, orgX + seq5.xPos, orgY + seq5.yPos, seq4, term2);
        displaySE.drawSeq(g, orgX + seq4.xPos, orgY + seq4.yPos, seq3, te4);
        displaySE.drawSeq(g, orgX + seq3.xPos, orgY + seq3.yPos, seq2, term1);
        displaySE.drawSeq(g, orgX + seq2.xPos, orgY + seq2.yPos, te2, te3);
        displaySE.drawTe(g, "[", orgX + te2.xPos, orgY + te2.yPos);
        displaySE.drawTe(g, "RANGE", orgX + te3.xPos, orgY + te3.yPos);
        displaySE.drawNT(g, "expr", orgX + term1.xPos, orgY + term1.yPos);
        displaySE.drawTe(g, "TO", orgX + te4.xPos, orgY + te4.yPos);
        displaySE.drawNT(g, "expr", orgX + term2.xPos, orgY + term2.yPos);
        displaySE.drawTe(g, "]", orgX + te5.xPos, orgY + te5.yPos);

        // draw lines and bullets
        g.drawLine(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height, orgX, orgY
                + alts0.startHandle.height);
        // Exit line at alts0's end handle height.
        g.drawLine(orgX + alts0.endHandle.width, orgY + alts0.endHandle.height,
                orgX + alts0.endHandle.width + SyntaxElementDim.defDis,
                orgY + alts0.endHandle.height);

        g.setColor(SyntaxColors.startBullet);
        // Start disc centred on the entry line's left end.
        g.fillArc(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);		//start bullet
        // End disc centred on the exit line's far end.
        g.fillArc(orgX + alts0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, orgY + alts0.endHandle.height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
        g.setColor(Color.black);

        // position the non-terminals
        term0.xPos += orgX;
        // The three expr boxes become absolute.
        term0.yPos += orgY;

        term1.xPos += orgX;
        term1.yPos += orgY;

        term2.xPos += orgX;
        term2.yPos += orgY;

        // The alternatives box becomes absolute too.
        alts0.xPos += orgX;
        alts0.yPos += orgY;

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		// The alternatives box in drawing coordinates.
		return alts0;			
	}

//	predicate ::= ( "[ expr ]" | "[ RANGE expr TO expr ]" )
	public SyntaxElementDim textdisplay_Predicate(Graphics g, Dimension dim) {
        // Receiver for text measuring.
        SyntaxElementDim se = new SyntaxElementDim(0, 0);
        // Writer at 10 right and 30 down from the corner.
        DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);

        da.drawMetaString("predicate");
        da.startIndent();
        da.newLine();
        da.drawMetaString("::= ");
        da.xPosAsIndentPos();
        da.startIndent();
        // Indent level for the two-way choice.
        da.xPosToIndent();
        da.drawMetaString("( ");
        da.drawTeAsText("[");
        da.drawSeqAsText();

		// expr of the first branch.
		SyntaxElementDim term0 = se.dimOfNTasText(g, "expr");
        term0.xPos = da.xPos;
        term0.yPos = da.yPos - term0.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("]");
        da.newLine();
        // Second branch after '| '.
        da.drawMetaString("| ");
        da.drawTeAsText("[");
        da.drawSeqAsText();
        da.drawTeAsText("RANGE");
        da.drawSeqAsText();

		// First expr of the RANGE branch.
		SyntaxElementDim term1 = se.dimOfNTasText(g, "expr");
        term1.xPos = da.xPos;
        term1.yPos = da.yPos - term1.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("TO");
        da.drawSeqAsText();

		// expr after TO.
		SyntaxElementDim term2 = se.dimOfNTasText(g, "expr");
        term2.xPos = da.xPos;
        term2.yPos = da.yPos - term2.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("]");
        // Closes the choice before ' )'.
        da.endIndent();
        da.drawMetaString(" )");
        // Trailing newLine before the returned height is read.
        da.newLine();

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		// Width and final y of the writer.
		return new SyntaxElementDim(da.actualWidth, da.yPos);
		
	}
/*
    nametest ::= (
                  ( qname )
                | (
                   (  [ nameprefix : ]  )
                   *
                  )
                | (
                   (  *  :
                   localname
                  )
                ) //_

*/
	public SyntaxElementDim paint_NameTest(Graphics g, Dimension dim) {
		int x = dim.width, y = dim.height;

		// calculate the dim
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Left edge defDis right of the corner.
		int orgX = dim.width + SyntaxElementDim.defDis;
		// Top 50 below the corner.
		int orgY = dim.height + 50;

        SyntaxElementDim Term0 = se.dimOfNT(g, "qname");
        SyntaxElementDim Term1 = se.dimOfNT(g, "nameprefix");
        SyntaxElementDim Te0 = se.dimOfTe(g, ":");
        // nameprefix ':' pair, then made optional.
        SyntaxElementDim seq0 = se.dimOfSeq(Term1, Te0);
        SyntaxElementDim opt0 = se.dimOfOpt(seq0);

        // nameprefix and ':' lifted into the opt's frame.
        Term1.xPos += seq0.xPos;
        Term1.yPos += seq0.yPos;
        Te0.xPos += seq0.xPos;
        Te0.yPos += seq0.yPos;
        SyntaxElementDim Te1 = se.dimOfTe(g, "*");
        // The optional prefix followed by '*'.
        SyntaxElementDim seq1 = se.dimOfSeq(opt0, Te1);
        // The optional's contents move into seq1's frame.
        seq0.xPos += opt0.xPos;
        seq0.yPos += opt0.yPos;
        Term1.xPos += opt0.xPos;
        Term1.yPos += opt0.yPos;
        Te0.xPos += opt0.xPos;
        Te0.yPos += opt0.yPos;
        SyntaxElementDim Te2 = se.dimOfTe(g, "*");
        SyntaxElementDim Te3 = se.dimOfTe(g, ":");
        // '*' ':' pair, then localname appended.
        SyntaxElementDim seq2 = se.dimOfSeq(Te2, Te3);
        SyntaxElementDim Term2 = se.dimOfNT(g, "localname");
        SyntaxElementDim seq3 = se.dimOfSeq(seq2, Term2);

        // '*' and ':' lifted into seq3's frame.
        Te2.xPos += seq2.xPos;
        Te2.yPos += seq2.yPos;
        Te3.xPos += seq2.xPos;
        Te3.yPos += seq2.yPos;
        // Three branches; drawAlts gets the same order.
        SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[]{Term0, seq1, seq3});

        // Branch contents shifted by their branch offsets; Term0 is a branch itself and needs
        // none.
        opt0.xPos += seq1.xPos;
        opt0.yPos += seq1.yPos;
        seq0.xPos += seq1.xPos;
        seq0.yPos += seq1.yPos;
        Term1.xPos += seq1.xPos;
        Term1.yPos += seq1.yPos;
        Te0.xPos += seq1.xPos;
        Te0.yPos += seq1.yPos;
        Te1.xPos += seq1.xPos;
        Te1.yPos += seq1.yPos;
        seq2.xPos += seq3.xPos;
        seq2.yPos += seq3.yPos;
        Te2.xPos += seq3.xPos;
        Te2.yPos += seq3.yPos;
        Te3.xPos += seq3.xPos;
        Te3.yPos += seq3.yPos;
        Term2.xPos += seq3.xPos;
        Term2.yPos += seq3.yPos;

        // draw the element

        // draw alts
        displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{Term0, seq1, seq3}, alts0);

        // draw sequences and opts
        displaySE.drawNT(g, "qname", orgX + Term0.xPos, orgY + Term0.yPos); // qname
        // Second branch: sequence, optional bypass, inner pair, leaves.
        displaySE.drawSeq(g, orgX + seq1.xPos, orgY + seq1.yPos, opt0, Te1); //  seq 1
        displaySE.drawOpt(g, orgX + opt0.xPos, orgY + opt0.yPos, seq0); // opt
        displaySE.drawSeq(g, orgX + seq0.xPos, orgY + seq0.yPos, Term1, Te0); // seq 0
        displaySE.drawNT(g, "nameprefix", orgX + Term1.xPos, orgY + Term1.yPos); // nameprefix
        displaySE.drawTe(g, ":", orgX + Te0.xPos, orgY + Te0.yPos); // :
        displaySE.drawTe(g, "*", orgX + Te1.xPos, orgY + Te1.yPos); //  *
        // Third branch: two nested pairs, then leaves.
        displaySE.drawSeq(g, orgX + seq3.xPos, orgY + seq3.yPos, seq2, Term2); // seq 3
        displaySE.drawSeq(g, orgX + seq2.xPos, orgY + seq2.yPos, Te2, Te3); // seq 2
        displaySE.drawTe(g, "*", orgX + Te2.xPos, orgY + Te2.yPos); // *
        displaySE.drawTe(g, ":", orgX + Te3.xPos, orgY + Te3.yPos); // :
        displaySE.drawNT(g, "localname", orgX + Term2.xPos, orgY + Term2.yPos); // localname

        // draw lines and bullets
        g.drawLine(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height, orgX, orgY
            + alts0.startHandle.height);
        // Exit line at alts0's end handle height.
        g.drawLine(orgX + alts0.endHandle.width, orgY + alts0.endHandle.height,
            orgX + alts0.endHandle.width + SyntaxElementDim.defDis,
            orgY + alts0.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        // Start disc centred on the entry line's left end.
        g.fillArc(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height - SyntaxElementDim.defDis / 4,
            SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); // start bullet
        g.fillArc(orgX + alts0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, orgY + alts0.endHandle.height
            - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
        g.setColor(Color.black);

        // position the non-terminals
        Term0.xPos += orgX;
        // qname, nameprefix and localname become absolute.
        Term0.yPos += orgY;
        Term1.xPos += orgX;
        Term1.yPos += orgY;
        Term2.xPos += orgX;
        Term2.yPos += orgY;
        // The alternatives box becomes absolute.
        alts0.xPos += orgX;
        alts0.yPos += orgY;

		// store the link
		setLinkTable(new SyntaxElementDim[]{Term0, Term1, Term2});

		// The alternatives box in drawing coordinates.
		return alts0;
	}

	/*
nametest ::= ( "qname" | ( [ nameprefix : ] * ) | ( * : localname ) )
	*/
	public SyntaxElementDim textdisplay_NameTest(Graphics g, Dimension dim) {
	    // Receiver for text measuring.
	    SyntaxElementDim se = new SyntaxElementDim(0, 0);
	    // Writer at 10 right and 30 down from the corner.
	    DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);

	    da.drawMetaString("nametest");
	    da.startIndent();
	    da.newLine();
	    da.drawMetaString("::= ");
	    da.xPosAsIndentPos();
	    // Indent level for the three-way choice.
	    da.startIndent();
	    da.xPosToIndent();
	    da.drawMetaString("( ");

		// qname of the first branch.
		SyntaxElementDim term0 = se.dimOfNTasText(g, "qname");
        term0.xPos = da.xPos;
        term0.yPos = da.yPos - term0.height;
        da.drawNTasText("qname");
        da.newLine();
        da.drawMetaString("| ");
        // Indent level for the optional prefix.
        da.startIndent();
        da.xPosToIndent();
        da.drawMetaString("[ ");

		// nameprefix inside '[ '.
		SyntaxElementDim term1 = se.dimOfNTasText(g, "nameprefix");
        term1.xPos = da.xPos;
        term1.yPos = da.yPos - term1.height;
        da.drawNTasText("nameprefix");
        da.drawSeqAsText();
        da.drawTeAsText(":");
        // Closes the optional before ' ]'.
        da.endIndent();
        da.drawMetaString(" ]");
        da.drawSeqAsText();
        da.drawTeAsText("*");
        // Third branch after '| '.
        da.newLine();
        da.drawMetaString("| ");
        da.drawTeAsText("*");
        da.drawSeqAsText();
        da.drawTeAsText(":");
        da.drawSeqAsText();

		// localname after '*' ':'.
		SyntaxElementDim term2 = se.dimOfNTasText(g, "localname");
        term2.xPos = da.xPos;
        term2.yPos = da.yPos - term2.height;
        da.drawNTasText("localname");
        // Closes the choice before ' )'.
        da.endIndent();
        da.drawMetaString(" )");
        da.newLine();

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		// Width and final y of the writer.
		return new SyntaxElementDim(da.actualWidth, da.yPos);

	}

	/*
nodetype ::= ( "node" | "text" | "comment" | "processing-instruction" )
 */
public SyntaxElementDim paint_NodeType(Graphics g, Dimension dim) {
    int x = dim.width, y = dim.height;

    // calculate the dim
    SyntaxElementDim se = new SyntaxElementDim(0, 0);
    // Left edge defDis right of the corner.
    int orgX = dim.width + SyntaxElementDim.defDis;
    int orgY = dim.height + 50;

    // All four alternatives are measured and drawn with dimOfNT and drawNT, so they appear as
    // non-terminal boxes and all four become link entries.
    SyntaxElementDim term0 = se.dimOfNT(g, "node");
    SyntaxElementDim term2 = se.dimOfNT(g, "text");
    SyntaxElementDim term3 = se.dimOfNT(g, "comment");
    SyntaxElementDim term1 = se.dimOfNT(g, "processing_instruction");
    // Four single-box branches, so no lifting is needed.
    SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[] {term0, term2, term3, term1});

    // draw the element

    // draw alts
    displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{term0, term2, term3, term1},
        alts0);

    // draw terms
    displaySE.drawNT(g, "node", orgX + term0.xPos, orgY + term0.yPos); // node
    // text, the second branch.
    displaySE.drawNT(g, "text", orgX + term2.xPos, orgY + term2.yPos); // text
    displaySE.drawNT(g, "comment", orgX + term3.xPos, orgY + term3.yPos); // comment
    displaySE.drawNT(g, "processing_instruction", orgX + term1.xPos, orgY + term1.yPos); // processing_instruction

    // draw lines and bullets
    g.drawLine(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height, orgX, orgY
        + alts0.startHandle.height);
    // Exit line at alts0's end handle height.
    g.drawLine(orgX + alts0.endHandle.width, orgY + alts0.endHandle.height,
        orgX + alts0.endHandle.width + SyntaxElementDim.defDis,
        orgY + alts0.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(orgX - SyntaxElementDim.defDis, orgY + alts0.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); // start bullet
    g.fillArc(orgX + alts0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, orgY + alts0.endHandle.height
        - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
    g.setColor(Color.black);

    // position the non-terminals
    term0.xPos += orgX;
    // All four boxes and alts0 become absolute.
    term0.yPos += orgY;
    term2.xPos += orgX;
    term2.yPos += orgY;
    term3.xPos += orgX;
    term3.yPos += orgY;
    term1.xPos += orgX;
    term1.yPos += orgY;
    alts0.xPos += orgX;
    alts0.yPos += orgY;

    // store the link
  	setLinkTable(new SyntaxElementDim[] {term0, term2, term3, term1});

	// The alternatives box in drawing coordinates.
	return alts0;
}

	/**
	 * Writes nodetype as text, four names inside ( ... ), each anchored as it is written.
	 */
	public SyntaxElementDim textdisplay_NodeType(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);      // general
  	DisplayAsText dt;                                        // for displaying in text area
  	// Writer at 10 right and 30 down from the corner.
  	dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);

	// term dimensions
	SyntaxElementDim dim1_Alt1; 
	SyntaxElementDim dim1_Alt2; 
	SyntaxElementDim dim1_Alt3; 
	SyntaxElementDim dim1_Alt4; 
	dt.drawMetaString("nodetype");
	dt.startIndent();
	dt.newLine();
	dt.drawMetaString("::= ");
	dt.xPosAsIndentPos();

	// 1 Alt: 4 alternatives

	// (node | text | comment | processing-instruction)
	dt.startIndent();
	// Indent level for the choice.
	dt.xPosToIndent();
	dt.drawMetaString("( ");

	// node
	dim1_Alt1 = seDim.dimOfNTasText( g, "node");
	// node anchored before it is written.
	dim1_Alt1.xPos = dt.xPos;
	dim1_Alt1.yPos = dt.yPos - dim1_Alt1.height;
	dt.drawNTasText("node");
	dt.newLine();
	
	// text
	dt.drawMetaString("| ");
	dim1_Alt2 = seDim.dimOfNTasText( g, "text");
	// text after '| '.
	dim1_Alt2.xPos = dt.xPos;
	dim1_Alt2.yPos = dt.yPos - dim1_Alt2.height;
	dt.drawNTasText("text");
	dt.newLine();
	
	// comment
	dt.drawMetaString("| ");
	dim1_Alt3 = seDim.dimOfNTasText( g, "comment");
	// comment after '| '.
	dim1_Alt3.xPos = dt.xPos;
	dim1_Alt3.yPos = dt.yPos - dim1_Alt3.height;
	dt.drawNTasText("comment");
	dt.newLine();

	// processing-instruction
	dt.drawMetaString("| ");
	dim1_Alt4 = seDim.dimOfNTasText( g, "processing_instruction");
	// processing_instruction after '| '.
	dim1_Alt4.xPos = dt.xPos;
	dim1_Alt4.yPos = dt.yPos - dim1_Alt4.height;
	dt.drawNTasText("processing_instruction");

	// Closes the choice before ' )'.
	dt.endIndent();
	dt.drawMetaString(" )");

	dt.newLine();

    // Same order as paint_NodeType.
    setLinkTable( new SyntaxElementDim[] { dim1_Alt1, dim1_Alt2, dim1_Alt3, dim1_Alt4 } );
    // Width and final y of the writer.
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
	}
	
	
	
	
	/**
	 * Draws the syntax diagram of the non-terminal <em>StartTag</em>.
	 *
	 * <br> <br>
	 *
	 * StartTag ::= '&lt;' TagName AttributeList? '&gt;'
	 *
	 * @param g The <em>Graphics</em> in which StartTag should be displayed
	 * @param rectDim The size of the rectangle in which the diagram should be placed
	 *
	 * @return The dimension of the diagram.
	 */
	public SyntaxElementDim paint_StartTag(Graphics g, Dimension rectDim) {
		int x0 = rectDim.width;
		int y0 = rectDim.height;
		SyntaxElementDim seDim = new SyntaxElementDim(0,0);
		x0 += (SyntaxElementDim.defDis);
		// 50 units of space above the diagram.
		y0 += (50);

		SyntaxElementDim dimStartTag1_Seq1;
		SyntaxElementDim dimStartTag1_Seq1_te1;
		SyntaxElementDim dimStartTag1_Seq1_ntTagName;
		SyntaxElementDim dimStartTag1_Seq2;
		SyntaxElementDim dimStartTag1_Seq2_opt1;
		SyntaxElementDim dimStartTag1_Seq2_opt1_ntAttrList;
		SyntaxElementDim dimStartTag1_Seq3;
		SyntaxElementDim dimStartTag1_Seq3_te1;

		// '<' tagname pair; the optional attributelist and '>' follow.
		dimStartTag1_Seq1_te1 = seDim.dimOfTe(g,"<");
		dimStartTag1_Seq1_ntTagName = seDim.dimOfNT(g,"tagname");
		dimStartTag1_Seq1 = seDim.dimOfSeq(dimStartTag1_Seq1_te1,dimStartTag1_Seq1_ntTagName);
		dimStartTag1_Seq2_opt1_ntAttrList = seDim.dimOfNT(g,"attributelist");
		// dimOfOpt wraps attributelist.
		dimStartTag1_Seq2_opt1 = seDim.dimOfOpt(dimStartTag1_Seq2_opt1_ntAttrList);
		dimStartTag1_Seq2 = seDim.dimOfSeq(dimStartTag1_Seq1,dimStartTag1_Seq2_opt1);
		// Each dimOfSeq/dimOfOpt call gives its arguments offsets relative to the composite it
		// builds. Adding the parent's offset lifts a child one level up. These lines lift Seq1's
		// parts into Seq2's frame. They may only run after the dimOfSeq call that builds Seq2 has
		// placed Seq1 inside it.
		dimStartTag1_Seq1_te1.xPos += dimStartTag1_Seq1.xPos; //translate
		dimStartTag1_Seq1_te1.yPos += dimStartTag1_Seq1.yPos;
		dimStartTag1_Seq1_ntTagName.xPos += dimStartTag1_Seq1.xPos; //translate
		dimStartTag1_Seq1_ntTagName.yPos += dimStartTag1_Seq1.yPos;
		// This lifts the attribute list into Seq2's frame. The dimOfSeq call that builds Seq2
		// placed the optional box inside it just before.
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += dimStartTag1_Seq2_opt1.xPos; //translate
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += dimStartTag1_Seq2_opt1.yPos;
		// '>' closes the rule.
		dimStartTag1_Seq3_te1 = seDim.dimOfTe(g,">");
		dimStartTag1_Seq3 = seDim.dimOfSeq(dimStartTag1_Seq2,dimStartTag1_Seq3_te1);
		// After the dimOfSeq call that builds Seq3 has placed Seq2 inside it, Seq2's contents are
		// lifted once more. Every offset then shares one frame, so drawing needs only x0/y0 added.
		dimStartTag1_Seq1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq1_te1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1_te1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq1_ntTagName.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1_ntTagName.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq2_opt1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq2_opt1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += dimStartTag1_Seq2.yPos;

		// Outer pair first, then inner pairs and leaves.
		displaySE.drawSeq(g,x0+dimStartTag1_Seq3.xPos,y0+dimStartTag1_Seq3.yPos,dimStartTag1_Seq2,dimStartTag1_Seq3_te1);
		displaySE.drawSeq(g, x0+dimStartTag1_Seq2.xPos, y0+dimStartTag1_Seq2.yPos,dimStartTag1_Seq1, dimStartTag1_Seq2_opt1);
	        displaySE.drawSeq(g, x0+dimStartTag1_Seq1.xPos, y0+dimStartTag1_Seq1.yPos,  dimStartTag1_Seq1_te1, dimStartTag1_Seq1_ntTagName);
        	displaySE.drawTe(g, "<",x0 + dimStartTag1_Seq1_te1.xPos, y0 + dimStartTag1_Seq1_te1.yPos);
        	displaySE.drawNT(g,"tagname",x0 + dimStartTag1_Seq1_ntTagName.xPos, y0 + dimStartTag1_Seq1_ntTagName.yPos);
        	displaySE.drawOpt(g,x0 + dimStartTag1_Seq2_opt1.xPos,y0 + dimStartTag1_Seq2_opt1.yPos,dimStartTag1_Seq2_opt1_ntAttrList);
        	displaySE.drawNT(g,"attributelist",x0 + dimStartTag1_Seq2_opt1_ntAttrList.xPos,y0+ dimStartTag1_Seq2_opt1_ntAttrList.yPos);
		displaySE.drawTe(g, ">",x0 + dimStartTag1_Seq3_te1.xPos,y0 + dimStartTag1_Seq3_te1.yPos);

		// Entry line at Seq3's start handle height.
		g.drawLine(x0-seDim.defDis, y0 + dimStartTag1_Seq3.startHandle.height,
			x0,y0 + dimStartTag1_Seq3.startHandle.height);
		g.drawLine(x0+dimStartTag1_Seq3.endHandle.width, y0 + dimStartTag1_Seq3.endHandle.height,
			x0+dimStartTag1_Seq3.endHandle.width+seDim.defDis,
			y0 + dimStartTag1_Seq3.endHandle.height);

		g.setColor(SyntaxColors.startBullet);
		// Start disc centred on the entry line's left end.
		g.fillArc(x0 - seDim.defDis,
		  y0+dimStartTag1_Seq3.startHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);

		g.fillArc(x0+dimStartTag1_Seq3.endHandle.width+3*seDim.defDis/4,
		  y0+dimStartTag1_Seq3.endHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
		g.setColor(Color.black);

		// tagname and attributelist become absolute.
		dimStartTag1_Seq1_ntTagName.xPos += x0;
		dimStartTag1_Seq1_ntTagName.yPos += y0;
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += x0;
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += y0;
		// The returned box becomes absolute.
		dimStartTag1_Seq3.xPos += x0;
		dimStartTag1_Seq3.yPos += y0;
		// Entry 0 tagname, entry 1 attributelist, as in textdisplay_StartTag.
		setLinkTable(new SyntaxElementDim[] 
		    {dimStartTag1_Seq1_ntTagName, dimStartTag1_Seq2_opt1_ntAttrList});
		return dimStartTag1_Seq3; 
    }
	
/**
 * Writes the rule of the non-terminal <em>StartTag</em> as text.
 */
public SyntaxElementDim textdisplay_StartTag(Graphics g, Dimension rectDim) {
	// Receiver for text measuring.
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimTagName;
	SyntaxElementDim dimAttrList;
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("starttag");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    dt.drawTeAsText("<");
    dt.drawSeqAsText();
    // tagname measured, then anchored at the cursor.
    dimTagName = seDim.dimOfNTasText(g, "tagname");
    dimTagName.xPos=dt.xPos;
    dimTagName.yPos=dt.yPos-dimTagName.height;
    dt.drawNTasText("tagname");
    dt.drawSeqAsText();
    
    // Indent level for the optional attributelist.
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("[ ");
    // attributelist inside '[ '.
    dimAttrList = seDim.dimOfNTasText(g, "attributelist");
    dimAttrList.xPos=dt.xPos;
    dimAttrList.yPos=dt.yPos-dimAttrList.height;
    dt.drawNTasText("attributelist");
    // Closes the optional before ' ]'.
    dt.endIndent(); 
    dt.drawMetaString(" ]");
    
    dt.drawSeqAsText();
    // '>' after the last sequence mark.
    dt.drawTeAsText(">");
    // Same order as paint_StartTag.
    setLinkTable(new SyntaxElementDim[] { dimTagName, dimAttrList });
    // Width and final y of the writer.
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>TagName</em>.
 *
 * <br> <br>
 *
 * TagName ::= QName | Variable
 * <br>
 * Example:
 * 
 * <pre>
  --+-+-- QName    --+--
    |             ^
    +-- Variable -+
 * </pre>
 *
 * @param g The <em>Graphics</em> in which TagName should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_TagName(Graphics g, Dimension rectDim) {
	int x0 = rectDim.width;
	int y0 = rectDim.height;
	// dimensions
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dim1_Alt1;
	SyntaxElementDim dim1_Alt2;

	// Left edge defDis right of the corner.
	x0 += (SyntaxElementDim.defDis);
	y0 += (50);

	dim1_Alt1 = seDim.dimOfNT(g,"qname");
	dim1_Alt2 = seDim.dimOfNT(g,"variable");
	// Two single-box branches, so no lifting is needed.
	dim = seDim.dimOfAlts(new SyntaxElementDim[] {dim1_Alt1,dim1_Alt2});

	// The same two boxes, in the same order, go to drawAlts.
	displaySE.drawAlts(g, x0 + dim.xPos, y0 + dim.yPos,  new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2}, dim);
	displaySE.drawNT(g,"qname",x0 + dim1_Alt1.xPos,y0 + dim1_Alt1.yPos);
	displaySE.drawNT(g,"variable",x0 + dim1_Alt2.xPos,y0 +dim1_Alt2.yPos);
	
	// Entry line at dim's start handle height.
	g.drawLine(x0-seDim.defDis,y0 + dim.startHandle.height, x0,y0 + dim.startHandle.height);
	g.drawLine(x0+dim.endHandle.width,y0 + dim.endHandle.height, x0+dim.endHandle.width+seDim.defDis, y0 + dim.endHandle.height);
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(x0-seDim.defDis,
		  y0+dim.startHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.fillArc(x0+dim.endHandle.width+3*seDim.defDis/4,
		  y0+dim.endHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// Both branch boxes and dim become absolute.
	dim1_Alt1.xPos += x0;
	dim1_Alt1.yPos += y0;
	dim1_Alt2.xPos += x0;
	dim1_Alt2.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	// Entry 0 qname, entry 1 variable.
	setLinkTable(new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2});
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>TagName</em> as text.
 */
public SyntaxElementDim textdisplay_TagName(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAlt1;
	SyntaxElementDim dimAlt2;
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("tagname");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    // Indent level for the choice.
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("( ");
    // qname of the first branch.
    dimAlt1 = seDim.dimOfNTasText(g,"qname");
    dimAlt1.xPos=dt.xPos;
    dimAlt1.yPos=dt.yPos-dimAlt1.height;
    dt.drawNTasText("qname");
    dt.newLine();
    dt.drawMetaString("| ");

    // variable after '| '.
    dimAlt2 = seDim.dimOfNTasText(g, "variable");
    dimAlt2.xPos=dt.xPos;
    dimAlt2.yPos=dt.yPos-dimAlt2.height;
    dt.drawNTasText("variable");
    // Closes the choice before ' )'.
    dt.endIndent(); 
    dt.drawMetaString(" )");
    dt.newLine();

    // Same order as paint_TagName.
    setLinkTable(new SyntaxElementDim[] { dimAlt1, dimAlt2 });
    // Width and final y of the writer.
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}


/**
 * Draws the syntax diagram of the non-terminal <em>AttributeList</em>.
 *
 * <br> <br>
 *
 * AttributeList ::= ( AttributeName '=' Expr )* 
 * <br>
 * Example:
 * 
 * <pre>
     ------------------------------
    |                              |
  --+-- AttributeName -- '=' -- Expr --+--
 * </pre>
 *
 * @param g The <em>Graphics</em> in which AttributeList should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_AttributeList(Graphics g, Dimension rectDim) {
	int x0 = rectDim.width;
	int y0 = rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dimRep_Seq1;
	SyntaxElementDim dimRep_Seq1_ntAttributeName;
	SyntaxElementDim dimRep_Seq1_Seq2;
	SyntaxElementDim dimRep_Seq1_Seq2_te1;
	SyntaxElementDim dimRep_Seq1_Seq2_ntExpr;

	// Left edge defDis right of the corner.
	x0 += (SyntaxElementDim.defDis);
	y0 += (50);

	dimRep_Seq1_ntAttributeName = seDim.dimOfNT(g,"attributename");
	dimRep_Seq1_Seq2_te1= seDim.dimOfTe(g,"=");
	// attributename '=' pair, then expr appended.
	dimRep_Seq1_Seq2 = seDim.dimOfSeq(dimRep_Seq1_ntAttributeName,dimRep_Seq1_Seq2_te1);
	dimRep_Seq1_Seq2_ntExpr = seDim.dimOfNT(g,"expr");
	dimRep_Seq1 = seDim.dimOfSeq(dimRep_Seq1_Seq2,dimRep_Seq1_Seq2_ntExpr);
	// The dimOfSeq call that builds Seq1 has placed Seq2 inside it, so Seq2's parts are lifted
	// into Seq1's frame. This must happen before the next lift by Seq1's offset.
	dimRep_Seq1_ntAttributeName.xPos += dimRep_Seq1_Seq2.xPos; //translate
	dimRep_Seq1_ntAttributeName.yPos += dimRep_Seq1_Seq2.yPos;
	dimRep_Seq1_Seq2_te1.xPos += dimRep_Seq1_Seq2.xPos; //translate
	dimRep_Seq1_Seq2_te1.yPos += dimRep_Seq1_Seq2.yPos;
	dim = seDim.dimOfZeroRep(dimRep_Seq1);
	// After dimOfZeroRep has placed Seq1 inside the repetition, every part moves once more into
	// dim's frame.
	dimRep_Seq1_Seq2.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_ntAttributeName.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_ntAttributeName.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_Seq2_te1.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2_te1.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_Seq2_ntExpr.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2_ntExpr.yPos += dimRep_Seq1.yPos;

	// The loop first, then its sequence, inner pair and leaves.
	displaySE.drawZeroRep(g,x0+dim.xPos,y0+dim.yPos,dimRep_Seq1);
	displaySE.drawSeq(g,x0+dimRep_Seq1.xPos,y0+dimRep_Seq1.yPos,dimRep_Seq1_Seq2,dimRep_Seq1_Seq2_ntExpr);
	displaySE.drawSeq(g,x0+dimRep_Seq1_Seq2.xPos,y0+dimRep_Seq1_Seq2.yPos, dimRep_Seq1_ntAttributeName,dimRep_Seq1_Seq2_te1);
	displaySE.drawNT(g,"attributename",x0+dimRep_Seq1_ntAttributeName.xPos,y0+dimRep_Seq1_ntAttributeName.yPos);
	displaySE.drawTe(g,"=",x0+dimRep_Seq1_Seq2_te1.xPos,y0+dimRep_Seq1_Seq2_te1.yPos);
	displaySE.drawNT(g,"expr",x0+dimRep_Seq1_Seq2_ntExpr.xPos,y0+dimRep_Seq1_Seq2_ntExpr.yPos);

	// Entry line at dim's start handle height.
	g.drawLine(x0-seDim.defDis,y0 + dim.startHandle.height, x0,y0 + dim.startHandle.height);
	g.drawLine(x0+dim.endHandle.width,y0 + dim.endHandle.height, x0+dim.endHandle.width+seDim.defDis, y0 + dim.endHandle.height);
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(x0-seDim.defDis,
		  y0+dim.startHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.fillArc(x0+dim.endHandle.width+3*seDim.defDis/4,
		  y0+dim.endHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// attributename, expr and dim become absolute.
	dimRep_Seq1_ntAttributeName.xPos += x0;
	dimRep_Seq1_ntAttributeName.yPos += y0;
	dimRep_Seq1_Seq2_ntExpr.xPos += x0;
	dimRep_Seq1_Seq2_ntExpr.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	// Entry 0 attributename, entry 1 expr.
	setLinkTable(new SyntaxElementDim[] {dimRep_Seq1_ntAttributeName, dimRep_Seq1_Seq2_ntExpr});
	// The loop box in drawing coordinates.
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>AttributeList</em> as text.
 */
public SyntaxElementDim textdisplay_AttributeList(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAttrValue;
	SyntaxElementDim dimAttrList;
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("attributelist");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    // Indent level for the '{ ... }*' loop.
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("{ ");
    // dimAttrList holds the attributename box.
    dimAttrList = seDim.dimOfNTasText(g,"attributename");
    dimAttrList.xPos=dt.xPos;
    dimAttrList.yPos=dt.yPos-dimAttrList.height;
    dt.drawNTasText("attributename");
    dt.drawSeqAsText();
    dt.drawTeAsText("=");
    dt.drawSeqAsText();

    // dimAttrValue holds the expr box.
    dimAttrValue = seDim.dimOfNTasText(g, "expr");
    dimAttrValue.xPos=dt.xPos;
    dimAttrValue.yPos=dt.yPos-dimAttrValue.height;
    dt.drawNTasText("expr");
    // Closes the loop before ' }*'.
    dt.endIndent(); 
    dt.drawMetaString(" }*");
    
    // Same order as paint_AttributeList: attributename, then expr.
    setLinkTable(new SyntaxElementDim[] { dimAttrList, dimAttrValue });
    // Width and final y of the writer.
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>AttributeName</em>.
 *
 * <br> <br>
 *
 * AttributeName ::= QName | Variable

 * <br>
 * Example:
 * 
 * <pre>
  --+-+-- QName    --+--
    |               ^
    +-- Variable -+
 * </pre>
 *
 * @param g The <em>Graphics</em> in which AttributeName should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_AttributeName(Graphics g, Dimension rectDim) {
	int x0 = rectDim.width;
	int y0 = rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dim1_Alt1;
	SyntaxElementDim dim1_Alt2;

	// Left edge defDis right of the corner.
	x0 += (SyntaxElementDim.defDis);
	y0 += (50);

	dim1_Alt1 = seDim.dimOfNT(g,"qname");
	dim1_Alt2 = seDim.dimOfNT(g,"variable");
	// Same two-branch choice as tagname: qname or variable.
	dim = seDim.dimOfAlts(new SyntaxElementDim[] {dim1_Alt1,dim1_Alt2});

	// Alternatives connector, then both boxes.
	displaySE.drawAlts(g, x0 + dim.xPos, y0 + dim.yPos, new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2}, dim);
	displaySE.drawNT(g,"qname",x0 + dim1_Alt1.xPos,y0 + dim1_Alt1.yPos);
	displaySE.drawNT(g,"variable",x0 + dim1_Alt2.xPos,y0+ dim1_Alt2.yPos);

	// Entry line at dim's start handle height.
	g.drawLine(x0-seDim.defDis,y0 + dim.startHandle.height, x0,y0 + dim.startHandle.height);
	g.drawLine(x0+dim.endHandle.width,y0 + dim.endHandle.height, x0+dim.endHandle.width+seDim.defDis,y0 + dim.endHandle.height);
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(x0-seDim.defDis,
		  y0+dim.startHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.fillArc(x0+dim.endHandle.width+3*seDim.defDis/4,
		  y0+dim.endHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// Both branch boxes and dim become absolute.
	dim1_Alt1.xPos += x0;
	dim1_Alt1.yPos += y0;
	dim1_Alt2.xPos += x0;
	dim1_Alt2.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	// Entry 0 qname, entry 1 variable.
	setLinkTable(new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2});
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>AttributeName</em> as text.
 */
public SyntaxElementDim textdisplay_AttributeName(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAlt1;
	SyntaxElementDim dimAlt2;
	
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
 
    
       dt.drawMetaString("attributename");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    // Indent level for the choice.
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("( ");
    // qname of the first branch.
    dimAlt1 = seDim.dimOfNTasText(g, "qname");
    dimAlt1.xPos=dt.xPos;
    dimAlt1.yPos=dt.yPos-dimAlt1.height;
    dt.drawNTasText("qname");
    dt.newLine();
    dt.drawMetaString("| ");
    // variable after '| '.
    dimAlt2 = seDim.dimOfNTasText(g, "variable");
    dimAlt2.xPos=dt.xPos;
    dimAlt2.yPos=dt.yPos-dimAlt2.height;
    dt.drawNTasText("variable");
    // Closes the choice before ' )'.
    dt.endIndent(); 
    dt.drawMetaString(" )");
    dt.newLine();
    // Same order as paint_AttributeName.
    setLinkTable(new SyntaxElementDim[] { dimAlt1, dimAlt2 });
    // Width and final y of the writer.
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>EndTag</em>.
 *
 * <br> <br>
 *
 * EndTag ::= '&lt;/' TagName '&gt;'
 *
 * @param g The <em>Graphics</em> in which EndTag should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_EndTag(Graphics g, Dimension rectDim) {
	int x0 = rectDim.width;
	int y0 = rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dimSeq1;
	SyntaxElementDim dimSeq1_te1;
	SyntaxElementDim dimSeq1_ntTagName;
	SyntaxElementDim dimSeq2;
	SyntaxElementDim dimSeq2_te1;

	// Left edge defDis right of the corner.
	x0 += (SyntaxElementDim.defDis);
	y0 += (50);
	dimSeq1_te1 = seDim.dimOfTe(g,"</");
	dimSeq1_ntTagName = seDim.dimOfNT(g,"tagname");
	// '</' tagname pair, then '>' appended.
	dimSeq1 = seDim.dimOfSeq(dimSeq1_te1,dimSeq1_ntTagName);
	dimSeq2_te1 = seDim.dimOfTe(g,">");
	dimSeq2 = seDim.dimOfSeq(dimSeq1,dimSeq2_te1);
	// The dimOfSeq call that builds Seq2 has placed Seq1 inside it, so Seq1's parts are lifted
	// into Seq2's frame before drawing.
	dimSeq1_te1.xPos += dimSeq1.xPos; //translate
	dimSeq1_te1.yPos += dimSeq1.yPos;
	dimSeq1_ntTagName.xPos += dimSeq1.xPos; //translate
	dimSeq1_ntTagName.yPos += dimSeq1.yPos;

	// Outer pair, inner pair, then the three leaves.
	displaySE.drawSeq(g,x0+dimSeq2.xPos,y0+dimSeq2.yPos,dimSeq1,dimSeq2_te1);
	displaySE.drawSeq(g,x0+dimSeq1.xPos,y0+dimSeq1.yPos, dimSeq1_te1,dimSeq1_ntTagName);
	displaySE.drawTe(g,"</",x0+dimSeq1_te1.xPos,y0+dimSeq1_te1.yPos);
	displaySE.drawNT(g,"tagname",x0+dimSeq1_ntTagName.xPos,y0+dimSeq1_ntTagName.yPos);
	displaySE.drawTe(g,">",x0+dimSeq2_te1.xPos,y0+dimSeq2_te1.yPos);

	// Entry line at dimSeq2's start handle height.
	g.drawLine(x0-seDim.defDis,y0 + dimSeq2.startHandle.height, x0,y0 + dimSeq2.startHandle.height);
	g.drawLine(x0+dimSeq2.endHandle.width,y0 + dimSeq2.endHandle.height, x0+dimSeq2.endHandle.width+seDim.defDis,y0 + dimSeq2.endHandle.height);
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(x0-seDim.defDis,
		  y0+dimSeq2.startHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.fillArc(x0+dimSeq2.endHandle.width+3*seDim.defDis/4,
		  y0+dimSeq2.endHandle.height- seDim.defDis/4,
		  seDim.defDis/2,
		  seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// tagname and the outer pair become absolute.
	dimSeq1_ntTagName.xPos += x0;
	dimSeq1_ntTagName.yPos += y0;
	dimSeq2.xPos += x0;
	dimSeq2.yPos += y0;
	// The single link entry is tagname.
	setLinkTable(new SyntaxElementDim[] {dimSeq1_ntTagName});
	return dimSeq2;
}

/**
 Diagram for "EndTag" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;"&lt;/" tagname "&gt;"
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_EndTag(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("endtag");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	// Indent column set after '::= '.
	displayT.xPosAsIndentPos();
	displayT.drawTeAsText("</");
	displayT.drawSeqAsText();
	// tagname measured, then anchored at the cursor.
	SyntaxElementDim c = dim.dimOfNTasText(g , "tagname");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("tagname");
	displayT.drawSeqAsText();
	displayT.drawTeAsText(">");
	
	// The only entry is tagname, as in paint_EndTag.
	SyntaxElementDim [] childs = {c};
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}


/**
 Diagram for "QName" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_QName(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	// Left edge defDis right of the corner.
	int left = size.width + SyntaxElementDim.defDis;
	// Top 50 below the corner.
	int upper = size.height + 50;

	SyntaxElementDim c0 = dim.dimOfNT(g , "nameprefix");
	SyntaxElementDim c1 = dim.dimOfTe(g , ":");
	SyntaxElementDim seq = dim.dimOfSeq(c0, c1);
	SyntaxElementDim opt = dim.dimOfOpt(seq);
	// dimOfSeq placed c0 and c1 relative to seq, and dimOfOpt(seq) then set seq's offset inside
	// the optional frame. Adding that offset makes c0 and c1 relative to opt. This must run after
	// dimOfOpt(seq), or the offset added is stale.
	c0.xPos += seq.xPos;
	c0.yPos += seq.yPos;
	c1.xPos += seq.xPos;
	c1.yPos += seq.yPos;
	SyntaxElementDim c2 = dim.dimOfNT(g , "localname");
	SyntaxElementDim all = dim.dimOfSeq(opt, c2);
	// dimOfSeq(opt, c2) has just set opt's offset inside all. Shifting seq, c0 and c1 by it puts
	// every element relative to all's origin, as c2 already is. Moving this above
	// dimOfSeq(opt, c2) would add the wrong offset.
	seq.xPos += opt.xPos;
	seq.yPos += opt.yPos;
	c0.xPos += opt.xPos;
	c0.yPos += opt.yPos;
	c1.xPos += opt.xPos;
	c1.yPos += opt.yPos;
	
	// Outer sequence, optional bypass, inner pair, then leaves.
	displaySE.drawSeq(g, left+all.xPos, upper+all.yPos, opt, c2);
	displaySE.drawOpt(g, left+opt.xPos, upper+opt.yPos, seq);
	displaySE.drawSeq(g, left+seq.xPos, upper+seq.yPos, c0, c1);
	displaySE.drawNT(g, "nameprefix", left+c0.xPos, upper+c0.yPos);
	displaySE.drawTe(g, ":", left+c1.xPos, upper+c1.yPos);
	displaySE.drawNT(g, "localname", left+c2.xPos, upper+c2.yPos);
	// Entry line at all's start handle height.
	g.drawLine(left-SyntaxElementDim.defDis, upper+all.startHandle.height , left,  upper + all.startHandle.height );
	g.drawLine(left + all.endHandle.width, upper + all.endHandle.height, left + all.endHandle.width + SyntaxElementDim.defDis, upper + all.endHandle.height );
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + all.startHandle.height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + all.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
		upper + all.endHandle.height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// nameprefix, localname and all become absolute; the ':' box is not a link target.
	c0.xPos += left;
	c0.yPos += upper;
	c2.xPos += left;
	c2.yPos += upper;
	all.xPos += left;
	all.yPos += upper;
	{
		// Entry 0 nameprefix, entry 1 localname.
		SyntaxElementDim  [] childs = { c0, c2 };
		setLinkTable(childs);
	}
	// The outer sequence in drawing coordinates.
	return all;
}


/**
 Diagram for "QName" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;[ nameprefix : ]
 &nbsp;&nbsp;&nbsp;&nbsp;localname<br>
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_QName(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("qname");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// Indent level for the optional prefix group.
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("[ ");
	// nameprefix inside '[ '.
	SyntaxElementDim c = dim.dimOfNTasText(g , "nameprefix");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("nameprefix");
	displayT.drawSeqAsText();
	displayT.drawTeAsText(":");
	// This closes the indent level opened by the second startIndent call above, before the
	// closing bracket is written.
	displayT.endIndent();
	displayT.drawMetaString(" ]");
	displayT.drawSeqAsText();
	// localname after the optional group and a sequence mark.
	SyntaxElementDim c1 = dim.dimOfNTasText(g , "localname");
	c1.xPos = displayT.xPos ;
	c1.yPos = displayT.yPos -  c1.height;
	displayT.drawNTasText("localname");
	
	// Same order as paint_QName.
	SyntaxElementDim [] childs = {c, c1};
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "NamePrefix" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_NamePrefix(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	// Left edge defDis right of the corner.
	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	// The whole rule is a single identifier box, so it drives the entry and exit lines itself.
	SyntaxElementDim c = dim.dimOfNT(g , "identifier");
	
	displaySE.drawNT(g, "identifier", left+c.xPos, upper+c.yPos);
	// Entry line at the box's start handle height.
	g.drawLine(left-SyntaxElementDim.defDis, upper+c.startHandle.height , left,  upper + c.startHandle.height );
	g.drawLine(left + c.endHandle.width, upper + c.endHandle.height, left + c.endHandle.width + SyntaxElementDim.defDis, upper + c.endHandle.height );
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + c.startHandle.height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + c.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
		upper + c.endHandle.height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// The box becomes absolute.
	c.xPos += left;
	c.yPos += upper;
	{
		// The one entry is the same object that is returned, so a caller that moves the returned
		// box moves the link entry too.
		SyntaxElementDim  [] childs = { c };
		setLinkTable(childs);
	}
	return c;
}

/**
 Diagram for "NamePrefix" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;identifier 
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_NamePrefix(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("nameprefix");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// identifier measured, then anchored at the cursor.
	SyntaxElementDim c = dim.dimOfNTasText(g , "identifier");
	c.xPos = displayT.xPos ;
	c.yPos = displayT.yPos -  c.height;
	displayT.drawNTasText("identifier");
	
	// The only entry is identifier.
	SyntaxElementDim [] childs = {c};
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "LocalName" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_LocalName(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	// Same single identifier box as nameprefix.
	SyntaxElementDim c = dim.dimOfNT(g , "identifier");
	
	displaySE.drawNT(g, "identifier", left+c.xPos, upper+c.yPos);
	// Entry line at the box's start handle height.
	g.drawLine(left-SyntaxElementDim.defDis, upper+c.startHandle.height , left,  upper + c.startHandle.height );
	g.drawLine(left + c.endHandle.width, upper + c.endHandle.height, left + c.endHandle.width + SyntaxElementDim.defDis, upper + c.endHandle.height );
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + c.startHandle.height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + c.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
		upper + c.endHandle.height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// The box becomes absolute.
	c.xPos += left;
	c.yPos += upper;
	{
		// The returned box and link entry 0 are one object, as in paint_NamePrefix.
		SyntaxElementDim  [] childs = { c };
		setLinkTable(childs);
	}
	return c;
}

/**
 Diagram for "LocalName" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;identifier 
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_LocalName(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("localname");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// identifier measured, then anchored at the cursor.
	SyntaxElementDim c = dim.dimOfNTasText(g , "identifier");
	c.xPos = displayT.xPos ;
	c.yPos = displayT.yPos -  c.height;
	displayT.drawNTasText("identifier");
	
	// The only entry is identifier.
	SyntaxElementDim [] childs = {c};
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "BinaryOp" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_BinaryOp(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	// Left edge defDis right of the corner.
	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	SyntaxElementDim c0 = dim.dimOfNT(g , "logicalop");
	SyntaxElementDim c1 = dim.dimOfNT(g , "compareop");
	SyntaxElementDim c2 = dim.dimOfNT(g , "arithop");
	// dimOfAlts places c0 to c2 relative to alts. The drawAlts call below must receive the same
	// elements in the same order for the branches to line up with the boxes.
	SyntaxElementDim alts = dim.dimOfAlts(new SyntaxElementDim[] {c0,c1,c2});
	
	displaySE.drawAlts(g, left + alts.xPos, upper + alts.yPos, new SyntaxElementDim[] {c0,c1,c2}, alts);
	displaySE.drawNT(g, "logicalop", left+c0.xPos, upper+c0.yPos);
	displaySE.drawNT(g, "compareop", left+c1.xPos, upper+c1.yPos);
	displaySE.drawNT(g, "arithop", left+c2.xPos, upper+c2.yPos);
	// Entry line at the alternatives box's start handle height.
	g.drawLine(left-SyntaxElementDim.defDis, upper+alts.startHandle.height , left,  upper + alts.startHandle.height );
	g.drawLine(left + alts.endHandle.width, upper + alts.endHandle.height, left + alts.endHandle.width + SyntaxElementDim.defDis, upper + alts.endHandle.height );
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + alts.startHandle.height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + alts.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
		upper + alts.endHandle.height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// All three branch boxes and alts become absolute.
	c0.xPos += left;
	c0.yPos += upper;
	c1.xPos += left;
	c1.yPos += upper;
	c2.xPos += left;
	c2.yPos += upper;
	alts.xPos += left;
	alts.yPos += upper;
	{
		// Entry order logicalop, compareop, arithop, as in the text view.
		SyntaxElementDim  [] childs = { c0, c1, c2 };
		setLinkTable(childs);
	}
	// The alternatives box in drawing coordinates.
	return alts;
}

/**
 Diagram for "BinaryOp" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;( logicalop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| compareop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| arithop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;)
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_BinaryOp(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("binaryop");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// Indent level for the choice.
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("( ");
	// logicalop of the first branch.
	SyntaxElementDim c = dim.dimOfNTasText(g , "logicalop");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("logicalop");
	displayT.newLine();
	displayT.drawMetaString("| ");
	// compareop after '| '.
	SyntaxElementDim c1 = dim.dimOfNTasText(g , "compareop");
	c1.xPos = displayT.xPos;
	c1.yPos = displayT.yPos - c1.height;
	displayT.drawNTasText("compareop");
	displayT.newLine();
	displayT.drawMetaString("| ");
	// arithop after '| '.
	SyntaxElementDim c2 = dim.dimOfNTasText(g , "arithop");
	c2.xPos = displayT.xPos;
	c2.yPos = displayT.yPos - c2.height;
	displayT.drawNTasText("arithop");
	// Closes the choice before ' )'.
	displayT.endIndent();
	displayT.drawMetaString(" )");
	displayT.newLine();
	
	// Same order as paint_BinaryOp.
	SyntaxElementDim [] childs = {c, c1, c2};
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "LogicalOp" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_LogicalOp(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	// Top 50 below the corner.
	int upper = size.height + 50;
	SyntaxElementDim c0 = dim.dimOfTe(g , "AND");
	SyntaxElementDim c1 = dim.dimOfTe(g , "OR");
	SyntaxElementDim c2 = dim.dimOfTe(g , "UNION");
	SyntaxElementDim c3 = dim.dimOfTe(g , "INTERSECT");
	SyntaxElementDim c4 = dim.dimOfTe(g , "EXCEPT");
	SyntaxElementDim c5 = dim.dimOfTe(g , "BEFORE");
	SyntaxElementDim c6 = dim.dimOfTe(g , "AFTER");
	SyntaxElementDim c7 = dim.dimOfTe(g , "|");
	// The eight terminals are stacked in this order. The drawAlts call below gets the same order.
	SyntaxElementDim alts = dim.dimOfAlts(new SyntaxElementDim[] {c0,c1,c2,c3,c4,c5,c6,c7});
	
	// Alternatives connector, then the eight keyword boxes.
	displaySE.drawAlts(g, left + alts.xPos, upper + alts.yPos,
		new SyntaxElementDim[] {c0,c1,c2,c3,c4,c5,c6,c7}, alts);
	displaySE.drawTe(g, "AND", left+c0.xPos, upper+c0.yPos);
	displaySE.drawTe(g, "OR", left+c1.xPos, upper+c1.yPos);
	displaySE.drawTe(g, "UNION", left+c2.xPos, upper+c2.yPos);
	displaySE.drawTe(g, "INTERSECT", left+c3.xPos, upper+c3.yPos);
	displaySE.drawTe(g, "EXCEPT", left+c4.xPos, upper+c4.yPos);
	displaySE.drawTe(g, "BEFORE", left+c5.xPos, upper+c5.yPos);
	displaySE.drawTe(g, "AFTER", left+c6.xPos, upper+c6.yPos);
	displaySE.drawTe(g, "|", left+c7.xPos, upper+c7.yPos);
	// Entry line at the alternatives box's start handle height.
	g.drawLine(left-SyntaxElementDim.defDis, upper+alts.startHandle.height , left,  upper + alts.startHandle.height );
	g.drawLine(left + alts.endHandle.width, upper + alts.endHandle.height, left + alts.endHandle.width + SyntaxElementDim.defDis, upper + alts.endHandle.height );
	g.setColor(SyntaxColors.startBullet);
	// Start disc centred on the entry line's left end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + alts.startHandle.height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + alts.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
		upper + alts.endHandle.height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// Only the returned box is made absolute; the terminals are not read again.
	alts.xPos += left;
	alts.yPos += upper;
	{
		// terminals only, so there is nothing to link to
		SyntaxElementDim  [] childs = {  };
		setLinkTable(childs);
	}
	// The alternatives box in drawing coordinates.
	return alts;
}

/**
 Diagram for "LogicalOp" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;( "AND" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "OR" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "UNION" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "INTERSECT" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "EXCEPT" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "BEFORE" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "AFTER" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "|" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;)
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_LogicalOp(Graphics g, Dimension size)
{
	new SyntaxElementDim (0,0);
	// Writer at 10 right and 30 down from the corner.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("logicalop");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// Indent level for the eight-way choice.
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("( ");
	// Each keyword is a terminal and stores no box.
	displayT.drawTeAsText("AND");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("OR");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("UNION");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("INTERSECT");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("EXCEPT");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("BEFORE");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("AFTER");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("|");
	// Closes the choice before ' )'.
	displayT.endIndent();
	displayT.drawMetaString(" )");
	displayT.newLine();
	
	// Empty table, matching the graphical view.
	SyntaxElementDim [] childs = {  };
	setLinkTable(childs);
	
	// Width and final y of the writer.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

  /**
   * Draws compareop as six terminal alternatives ('=', '<', '<=', '>', '>=', '!='); with no
   * non-terminals, the link table is set to an empty array.
   */
  public SyntaxElementDim paint_CompareOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "=");
    SyntaxElementDim te1 = d.dimOfTe(g, "<");
    SyntaxElementDim te2 = d.dimOfTe(g, "<=");
    SyntaxElementDim te3 = d.dimOfTe(g, ">");
    SyntaxElementDim te4 = d.dimOfTe(g, ">=");
    SyntaxElementDim te5 = d.dimOfTe(g, "!=");
    // All six are single terminal boxes, so no lifting is needed.
    SyntaxElementDim d4 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2, te3, te4, te5});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d4.xPos, ypos + d4.yPos, new SyntaxElementDim[]{te0, te1, te2, te3, te4, te5}, d4);
    // terminal symbol
    displaySE.drawTe(g, "=", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "<", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "<=", xpos + te2.xPos, ypos + te2.yPos);
    // terminal symbol
    displaySE.drawTe(g, ">", xpos + te3.xPos, ypos + te3.yPos);
    // terminal symbol
    displaySE.drawTe(g, ">=", xpos + te4.xPos, ypos + te4.yPos);
    // terminal symbol
    displaySE.drawTe(g, "!=", xpos + te5.xPos, ypos + te5.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + d4.startHandle.height, xpos, ypos + d4.startHandle.height);
    // Exit line at d4's end handle height.
    g.drawLine(xpos + d4.endHandle.width, ypos + d4.endHandle.height, xpos + d4.endHandle.width + SyntaxElementDim.defDis, ypos + d4.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + d4.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + d4.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + d4.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d4.xPos = d4.xPos + xpos;
    d4.yPos = d4.yPos + ypos;
    // An empty array, not null, so readers can iterate without a check.
    setLinkTable(new SyntaxElementDim[0]);
    // The alternatives box in drawing coordinates.
    return d4;
  }

  /**
   * Writes compareop as text, six terminals inside ( ... ), storing no boxes.
   */
  public SyntaxElementDim textdisplay_CompareOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("compareop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    // Indent level for the choice.
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("<");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("<=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText(">");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText(">=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("!=");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws arithop as five terminal alternatives: +, -, *, DIV, MOD; the link table is emptied.
   */
  public SyntaxElementDim paint_ArithOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "+");
    SyntaxElementDim te1 = d.dimOfTe(g, "-");
    SyntaxElementDim te2 = d.dimOfTe(g, "*");
    SyntaxElementDim te3 = d.dimOfTe(g, "DIV");
    SyntaxElementDim te4 = d.dimOfTe(g, "MOD");
    // Five single terminal boxes, so no lifting is needed.
    SyntaxElementDim d2 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2, te3, te4});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d2.xPos, ypos + d2.yPos, new SyntaxElementDim[]{te0, te1, te2, te3, te4}, d2);
    // terminal symbol
    displaySE.drawTe(g, "+", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "-", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "*", xpos + te2.xPos, ypos + te2.yPos);
    // terminal symbol
    displaySE.drawTe(g, "DIV", xpos + te3.xPos, ypos + te3.yPos);
    // terminal symbol
    displaySE.drawTe(g, "MOD", xpos + te4.xPos, ypos + te4.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + d2.startHandle.height, xpos, ypos + d2.startHandle.height);
    // Exit line at d2's end handle height.
    g.drawLine(xpos + d2.endHandle.width, ypos + d2.endHandle.height, xpos + d2.endHandle.width + SyntaxElementDim.defDis, ypos + d2.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + d2.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + d2.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + d2.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d2.xPos = d2.xPos + xpos;
    d2.yPos = d2.yPos + ypos;
    // Empty table: no non-terminals to link.
    setLinkTable(new SyntaxElementDim[0]);
    // The alternatives box in drawing coordinates.
    return d2;
  }

  /**
   * Writes arithop as text, five terminals inside ( ... ).
   */
  public SyntaxElementDim textdisplay_ArithOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("arithop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    // Indent level for the choice.
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("+");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("-");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("*");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("DIV");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("MOD");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws unaryop as three terminal alternatives: NOT, +, -; the link table is emptied.
   */
  public SyntaxElementDim paint_UnaryOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "NOT");
    SyntaxElementDim te1 = d.dimOfTe(g, "+");
    SyntaxElementDim te2 = d.dimOfTe(g, "-");
    // Three single terminal boxes, so no lifting is needed.
    SyntaxElementDim d0 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d0.xPos, ypos + d0.yPos, new SyntaxElementDim[]{te0, te1, te2}, d0);
    // terminal symbol
    displaySE.drawTe(g, "NOT", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "+", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "-", xpos + te2.xPos, ypos + te2.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + d0.startHandle.height, xpos, ypos + d0.startHandle.height);
    // Exit line at d0's end handle height.
    g.drawLine(xpos + d0.endHandle.width, ypos + d0.endHandle.height, xpos + d0.endHandle.width + SyntaxElementDim.defDis, ypos + d0.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + d0.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + d0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + d0.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d0.xPos = d0.xPos + xpos;
    d0.yPos = d0.yPos + ypos;
    // Empty table: no non-terminals to link.
    setLinkTable(new SyntaxElementDim[0]);
    // The alternatives box in drawing coordinates.
    return d0;
  }

  /**
   * Writes unaryop as text, three terminals inside ( ... ).
   */
  public SyntaxElementDim textdisplay_UnaryOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("unaryop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    // Indent level for the choice.
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("NOT");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("+");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("-");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws variable as one terminal box whose label is the example text itself; the rule has no
   * non-terminals, so the link table is emptied.
   */
  public SyntaxElementDim paint_Variable(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Example: $x"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Example: $x", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height, xpos, ypos + te0.startHandle.height);
    // With a single box, its own handles place the entry and exit lines.
    g.drawLine(xpos + te0.endHandle.width, ypos + te0.endHandle.height, xpos + te0.endHandle.width + SyntaxElementDim.defDis, ypos + te0.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + te0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + te0.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    te0.yPos = te0.yPos + ypos;
    // Empty table: nothing to link.
    setLinkTable(new SyntaxElementDim[0]);
    // The terminal box itself is returned, now in drawing coordinates.
    return te0;
  }

  /**
   * Writes variable as text: the example label as a terminal after '::= '.
   */
  public SyntaxElementDim textdisplay_Variable(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("variable");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    // The same label the graphical view draws.
    dat.drawTeAsText("Example: $x");
    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // No trailing newLine, so the returned y is the label's line.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws literal as one terminal box labelled with example values; the link table is emptied.
   */
  public SyntaxElementDim paint_Literal(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Examples: 5, 5.72E-3, TRUE"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Examples: 5, 5.72E-3, TRUE", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height, xpos, ypos + te0.startHandle.height);
    // With a single box, its own handles place the entry and exit lines.
    g.drawLine(xpos + te0.endHandle.width, ypos + te0.endHandle.height, xpos + te0.endHandle.width + SyntaxElementDim.defDis, ypos + te0.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + te0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + te0.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    te0.yPos = te0.yPos + ypos;
    // Empty table: nothing to link.
    setLinkTable(new SyntaxElementDim[0]);
    // The terminal box itself, now in drawing coordinates.
    return te0;
  }

  /**
   * Writes literal as text, the example label after '::= '.
   */
  public SyntaxElementDim textdisplay_Literal(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("literal");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    dat.drawTeAsText("Examples: 5, 5.72E-3, TRUE");
    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws identifier as one terminal box labelled with an example; the link table is emptied.
   */
  public SyntaxElementDim paint_Identifier(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Examples: x"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Examples: x", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height, xpos, ypos + te0.startHandle.height);
    // With a single box, its own handles place the entry and exit lines.
    g.drawLine(xpos + te0.endHandle.width, ypos + te0.endHandle.height, xpos + te0.endHandle.width + SyntaxElementDim.defDis, ypos + te0.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + te0.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + te0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + te0.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    te0.yPos = te0.yPos + ypos;
    // Empty table: nothing to link.
    setLinkTable(new SyntaxElementDim[0]);
    // The terminal box itself, now in drawing coordinates.
    return te0;
  }

  /**
   * Writes identifier as text, the example label after '::= '.
   */
  public SyntaxElementDim textdisplay_Identifier(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("identifier");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    dat.drawTeAsText("Examples: x");
    // Empty table, matching the graphical view.
    setLinkTable(new SyntaxElementDim[0]);
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws functionname as a single identifier non-terminal box, which serves as the outer box, the
   * link entry and the return value at once.
   */
  public SyntaxElementDim paint_FunctionName(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // Top 50 below the corner.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim nt0 = d.dimOfNT(g, ("identifier"));
/**** Drawing the Syntax Diagram Elements ****/
    // Nonterminal element
    displaySE.drawNT(g, "identifier", xpos + nt0.xPos, ypos + nt0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + nt0.startHandle.height, xpos, ypos + nt0.startHandle.height);
    // Exit line at the box's end handle height.
    g.drawLine(xpos + nt0.endHandle.width, ypos + nt0.endHandle.height, xpos + nt0.endHandle.width + SyntaxElementDim.defDis, ypos + nt0.endHandle.height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // Start disc centred on the entry line's left end.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + nt0.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + nt0.endHandle.width + 3 * SyntaxElementDim.defDis / 4, ypos + nt0.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    nt0.xPos = nt0.xPos + xpos;
    nt0.yPos = nt0.yPos + ypos;
    // The only entry is the same object returned below.
    setLinkTable(new SyntaxElementDim[]{nt0});
    // The identifier box in drawing coordinates.
    return nt0;
  }

  /**
   * Writes functionname as text, identifier after '::= ', anchored as it is written.
   */
  public SyntaxElementDim textdisplay_FunctionName(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // Writer at 10 right and 30 down from the corner.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area

    dat.drawMetaString("functionname");
    // indent
    dat.startIndent();
    dat.newLine(); // Linefeed
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // nonterminal Symbol
    SyntaxElementDim d18 = d0.dimOfNTasText(g, "identifier");
    // The nonterminals are linked together for the jump links.
    d18.xPos = dat.xPos;
    // Bottom edge on the cursor's y.
    d18.yPos = dat.yPos - d18.height;
    dat.drawNTasText("identifier");
    // The only entry is identifier, as in the graphical view.
    setLinkTable(new SyntaxElementDim[]{d18});
    // Width and final y of the writer.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }



  /**
   * Graphically displays the syntax of the currently selected nonterminal
   * @param g     The graphics context in which the diagram is to be painted
   * @param ntname Name of the selected nonterminal
   * @param l The location where the diagram needs to be painted
   * @returns The SyntaxElementDim object representing the bounding box of the generated diagram
   */
  public SyntaxElementDim paint(Graphics g, String ntname, Dimension l)
  {
    // Returned unchanged when no rule matches: the zero-sized box from the constructor, with
    // linkTable left as the previous rule set it.
    SyntaxElementDim result = new SyntaxElementDim(0, 0);
    // An empty name leaves selectedNT as it was; a null name throws NullPointerException here,
    // before any match.
    if (!ntname.equals("")) { selectedNT=ntname; }
    // The tests are independent ifs rather than else-ifs, but no two names are equal ignoring
    // case, so at most one method runs. equalsIgnoreCase compares whole strings, so the lowercase
    // names from ntlist select these methods and XQuery does not also match XQueryPathExpr.
    if (ntname.equalsIgnoreCase("XQuery")) result = paint_XQuery(g,l);
    if (ntname.equalsIgnoreCase("ContextDecl")) result = paint_ContextDecl(g,l);
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = paint_FunctionDefn(g,l);
    if (ntname.equalsIgnoreCase("ParameterList")) result = paint_ParameterList(g,l);
    if (ntname.equalsIgnoreCase("Parameter")) result = paint_Parameter(g,l);
    if (ntname.equalsIgnoreCase("Datatype")) result = paint_Datatype(g,l);
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = paint_SimpleDatatype(g,l);
    if (ntname.equalsIgnoreCase("Expr")) result = paint_Expr(g,l);
    if (ntname.equalsIgnoreCase("ExprList")) result = paint_ExprList(g,l);
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = paint_FlwrExpr(g,l);
    if (ntname.equalsIgnoreCase("ForClause")) result = paint_ForClause(g,l);
    if (ntname.equalsIgnoreCase("LetClause")) result = paint_LetClause(g,l);
    if (ntname.equalsIgnoreCase("WhereClause")) result = paint_WhereClause(g,l);
    if (ntname.equalsIgnoreCase("ReturnClause")) result = paint_ReturnClause(g,l);
    if (ntname.equalsIgnoreCase("SortSpecList")) result = paint_SortSpecList(g,l);
    if (ntname.equalsIgnoreCase("SortSpec")) result = paint_SortSpec(g,l);
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = paint_ElementConstructor(g,l);
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = paint_XQueryPathExpr(g,l);
    if (ntname.equalsIgnoreCase("Path")) result = paint_Path(g,l);
    if (ntname.equalsIgnoreCase("Step")) result = paint_Step(g,l);
    if (ntname.equalsIgnoreCase("BasicStep")) result = paint_BasicStep(g,l);
    if (ntname.equalsIgnoreCase("Predicate")) result = paint_Predicate(g,l);
    if (ntname.equalsIgnoreCase("NameTest")) result = paint_NameTest(g,l);
    if (ntname.equalsIgnoreCase("NodeType")) result = paint_NodeType(g,l);
    if (ntname.equalsIgnoreCase("StartTag")) result = paint_StartTag(g,l);
    if (ntname.equalsIgnoreCase("TagName")) result = paint_TagName(g,l);
    if (ntname.equalsIgnoreCase("AttributeList")) result = paint_AttributeList(g,l);
    if (ntname.equalsIgnoreCase("AttributeName")) result = paint_AttributeName(g,l);
    if (ntname.equalsIgnoreCase("EndTag")) result = paint_EndTag(g,l);
    if (ntname.equalsIgnoreCase("QName")) result = paint_QName(g,l);
    if (ntname.equalsIgnoreCase("NamePrefix")) result = paint_NamePrefix(g,l);
    if (ntname.equalsIgnoreCase("LocalName")) result = paint_LocalName(g,l);
    if (ntname.equalsIgnoreCase("BinaryOp")) result = paint_BinaryOp(g,l);
    if (ntname.equalsIgnoreCase("LogicalOp")) result = paint_LogicalOp(g,l);
    if (ntname.equalsIgnoreCase("CompareOp")) result = paint_CompareOp(g,l);
    if (ntname.equalsIgnoreCase("ArithOp")) result = paint_ArithOp(g,l);
    if (ntname.equalsIgnoreCase("UnaryOp")) result = paint_UnaryOp(g,l);
    if (ntname.equalsIgnoreCase("Variable")) result = paint_Variable(g,l);
    if (ntname.equalsIgnoreCase("Literal")) result = paint_Literal(g,l);
    if (ntname.equalsIgnoreCase("Identifier")) result = paint_Identifier(g,l);
    if (ntname.equalsIgnoreCase("FunctionName")) result = paint_FunctionName(g,l);
    // The box of the drawn diagram, or the zero-sized default.
    return result;
  }
  
  /**
   * Records the selected nonterminal without painting anything
   * @param g     The graphics context in which the diagram is to be painted
   * @param ntname Name of the selected nonterminal
   */
  public void paint(Graphics g, String ntname)
  {
    // Records a non-empty name without drawing or touching linkTable; a null name throws
    // NullPointerException.
    if (!ntname.equals("")) { selectedNT=ntname; }
  }

  /**
   * Text counterpart of the three-argument paint: same selection rule, same case-insensitive
   * matching, same zero-sized default and unchanged linkTable when no name matches.
   */
  public SyntaxElementDim textdisplay(Graphics g, String ntname, Dimension l)
  {
    // Default for unknown names, returned as is.
    SyntaxElementDim result = new SyntaxElementDim(0, 0);
    // Empty names leave selectedNT unchanged.
    if (!ntname.equals("")) { selectedNT=ntname; }
    if (ntname.equalsIgnoreCase("XQuery")) result = textdisplay_XQuery(g,l);
    if (ntname.equalsIgnoreCase("ContextDecl")) result = textdisplay_ContextDecl(g,l);
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = textdisplay_FunctionDefn(g,l);
    if (ntname.equalsIgnoreCase("ParameterList")) result = textdisplay_ParameterList(g,l);
    if (ntname.equalsIgnoreCase("Parameter")) result = textdisplay_Parameter(g,l);
    if (ntname.equalsIgnoreCase("Datatype")) result = textdisplay_Datatype(g,l);
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = textdisplay_SimpleDatatype(g,l);
    if (ntname.equalsIgnoreCase("Expr")) result = textdisplay_Expr(g,l);
    if (ntname.equalsIgnoreCase("ExprList")) result = textdisplay_ExprList(g,l);
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = textdisplay_FlwrExpr(g,l);
    if (ntname.equalsIgnoreCase("ForClause")) result = textdisplay_ForClause(g,l);
    if (ntname.equalsIgnoreCase("LetClause")) result = textdisplay_LetClause(g,l);
    if (ntname.equalsIgnoreCase("WhereClause")) result = textdisplay_WhereClause(g,l);
    if (ntname.equalsIgnoreCase("ReturnClause")) result = textdisplay_ReturnClause(g,l);
    if (ntname.equalsIgnoreCase("SortSpecList")) result = textdisplay_SortSpecList(g,l);
    if (ntname.equalsIgnoreCase("SortSpec")) result = textdisplay_SortSpec(g,l);
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = textdisplay_ElementConstructor(g,l);
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = textdisplay_XQueryPathExpr(g,l);
    if (ntname.equalsIgnoreCase("Path")) result = textdisplay_Path(g,l);
    if (ntname.equalsIgnoreCase("Step")) result = textdisplay_Step(g,l);
    if (ntname.equalsIgnoreCase("BasicStep")) result = textdisplay_BasicStep(g,l);
    if (ntname.equalsIgnoreCase("Predicate")) result = textdisplay_Predicate(g,l);
    if (ntname.equalsIgnoreCase("NameTest")) result = textdisplay_NameTest(g,l);
    if (ntname.equalsIgnoreCase("NodeType")) result = textdisplay_NodeType(g,l);
    if (ntname.equalsIgnoreCase("StartTag")) result = textdisplay_StartTag(g,l);
    if (ntname.equalsIgnoreCase("TagName")) result = textdisplay_TagName(g,l);
    if (ntname.equalsIgnoreCase("AttributeList")) result = textdisplay_AttributeList(g,l);
    if (ntname.equalsIgnoreCase("AttributeName")) result = textdisplay_AttributeName(g,l);
    if (ntname.equalsIgnoreCase("EndTag")) result = textdisplay_EndTag(g,l);
    if (ntname.equalsIgnoreCase("QName")) result = textdisplay_QName(g,l);
    if (ntname.equalsIgnoreCase("NamePrefix")) result = textdisplay_NamePrefix(g,l);
    if (ntname.equalsIgnoreCase("LocalName")) result = textdisplay_LocalName(g,l);
    if (ntname.equalsIgnoreCase("BinaryOp")) result = textdisplay_BinaryOp(g,l);
    if (ntname.equalsIgnoreCase("LogicalOp")) result = textdisplay_LogicalOp(g,l);
    if (ntname.equalsIgnoreCase("CompareOp")) result = textdisplay_CompareOp(g,l);
    if (ntname.equalsIgnoreCase("ArithOp")) result = textdisplay_ArithOp(g,l);
    if (ntname.equalsIgnoreCase("UnaryOp")) result = textdisplay_UnaryOp(g,l);
    if (ntname.equalsIgnoreCase("Variable")) result = textdisplay_Variable(g,l);
    if (ntname.equalsIgnoreCase("Literal")) result = textdisplay_Literal(g,l);
    if (ntname.equalsIgnoreCase("Identifier")) result = textdisplay_Identifier(g,l);
    if (ntname.equalsIgnoreCase("FunctionName")) result = textdisplay_FunctionName(g,l);
    // The text area's box, or the zero-sized default.
    return result;
  }
  
  /**
   * Records a non-empty name only; nothing is written and linkTable is untouched.
   */
  public void textdisplay(Graphics g, String ntname)
  {
    if (!ntname.equals("")) { selectedNT=ntname; }
  }

  /**
   * Lists the 41 rule names, lowercase and in alphabetical order; each one matches exactly one
   * branch of paint, textdisplay and selectUsedIn when compared ignoring case.
   */
  public String[] ntlist()
  {
    String[] result = 
    {
      "arithop",
      "attributelist",
      "attributename",
      "basicstep",
      "binaryop",
      "compareop",
      "contextdecl",
      "datatype",
      "elementconstructor",
      "endtag",
      "expr",
      "exprlist",
      "flwrexpr",
      "forclause",
      "functiondefn",
      "functionname",
      "identifier",
      "letclause",
      "literal",
      "localname",
      "logicalop",
      "nameprefix",
      "nametest",
      "nodetype",
      "parameter",
      "parameterlist",
      "path",
      "predicate",
      "qname",
      "returnclause",
      "simpledatatype",
      "sortspec",
      "sortspeclist",
      "starttag",
      "step",
      "tagname",
      "unaryop",
      "variable",
      "whereclause",
      "xquery",
      "xquerypathexpr"
    };
    // A new array on each call, so callers may change it freely.
    return result;
  }

  
  /**
   * Returns, for a rule, the names of rules whose paint_ method draws a box for it; each name
   * listed below has been checked against those methods. Unknown names give an empty array, and a
   * null name throws NullPointerException at the first comparison.
   */
  public String[] selectUsedIn(String ntname)
  {
    // Empty default for names that match no branch.
    String[] result = {};
    if (ntname.equalsIgnoreCase("XQuery")) result = XQuery_usedin();
    if (ntname.equalsIgnoreCase("ContextDecl")) result = ContextDecl_usedin();
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = FunctionDefn_usedin();
    if (ntname.equalsIgnoreCase("ParameterList")) result = ParameterList_usedin();
    if (ntname.equalsIgnoreCase("Parameter")) result = Parameter_usedin();
    if (ntname.equalsIgnoreCase("Datatype")) result = Datatype_usedin();
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = SimpleDatatype_usedin();
    if (ntname.equalsIgnoreCase("Expr")) result = Expr_usedin();
    if (ntname.equalsIgnoreCase("ExprList")) result = ExprList_usedin();
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = FlwrExpr_usedin();
    if (ntname.equalsIgnoreCase("ForClause")) result = ForClause_usedin();
    if (ntname.equalsIgnoreCase("LetClause")) result = LetClause_usedin();
    if (ntname.equalsIgnoreCase("WhereClause")) result = WhereClause_usedin();
    if (ntname.equalsIgnoreCase("ReturnClause")) result = ReturnClause_usedin();
    if (ntname.equalsIgnoreCase("SortSpecList")) result = SortSpecList_usedin();
    if (ntname.equalsIgnoreCase("SortSpec")) result = SortSpec_usedin();
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = ElementConstructor_usedin();
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = XQueryPathExpr_usedin();
    if (ntname.equalsIgnoreCase("Path")) result = Path_usedin();
    if (ntname.equalsIgnoreCase("Step")) result = Step_usedin();
    if (ntname.equalsIgnoreCase("BasicStep")) result = BasicStep_usedin();
    if (ntname.equalsIgnoreCase("Predicate")) result = Predicate_usedin();
    if (ntname.equalsIgnoreCase("NameTest")) result = NameTest_usedin();
    if (ntname.equalsIgnoreCase("NodeType")) result = NodeType_usedin();
    if (ntname.equalsIgnoreCase("StartTag")) result = StartTag_usedin();
    if (ntname.equalsIgnoreCase("TagName")) result = TagName_usedin();
    if (ntname.equalsIgnoreCase("AttributeList")) result = AttributeList_usedin();
    if (ntname.equalsIgnoreCase("AttributeName")) result = AttributeName_usedin();
    if (ntname.equalsIgnoreCase("EndTag")) result = EndTag_usedin();
    if (ntname.equalsIgnoreCase("QName")) result = QName_usedin();
    if (ntname.equalsIgnoreCase("NamePrefix")) result = NamePrefix_usedin();
    if (ntname.equalsIgnoreCase("LocalName")) result = LocalName_usedin();
    if (ntname.equalsIgnoreCase("BinaryOp")) result = BinaryOp_usedin();
    if (ntname.equalsIgnoreCase("LogicalOp")) result = LogicalOp_usedin();
    if (ntname.equalsIgnoreCase("CompareOp")) result = CompareOp_usedin();
    if (ntname.equalsIgnoreCase("ArithOp")) result = ArithOp_usedin();
    if (ntname.equalsIgnoreCase("UnaryOp")) result = UnaryOp_usedin();
    if (ntname.equalsIgnoreCase("Variable")) result = Variable_usedin();
    if (ntname.equalsIgnoreCase("Literal")) result = Literal_usedin();
    if (ntname.equalsIgnoreCase("Identifier")) result = Identifier_usedin();
    if (ntname.equalsIgnoreCase("FunctionName")) result = FunctionName_usedin();
    // The matched list, or the empty default.
    return result;
  }


  /**
   * No rule draws an xquery box, so the list is empty.
   */
  public String[] XQuery_usedin()
  {
    String[] result = 
    {
    };
    return result;
  }

  /**
   * paint_XQuery draws contextdecl.
   */
  public String[] ContextDecl_usedin()
  {
    String[] result = 
    {
      "xquery"
    };
    return result;
  }

  /**
   * paint_XQuery draws functiondefn.
   */
  public String[] FunctionDefn_usedin()
  {
    String[] result = 
    {
      "xquery"
    };
    return result;
  }

  /**
   * paint_FunctionDefn draws parameterlist in its optional path.
   */
  public String[] ParameterList_usedin()
  {
    String[] result = 
    {
      "functiondefn"
    };
    return result;
  }

  /**
   * paint_ParameterList draws parameter twice.
   */
  public String[] Parameter_usedin()
  {
    String[] result = 
    {
      "parameterlist"
    };
    return result;
  }

  /**
   * Drawn by expr (CAST and INSTANCEOF branches), functiondefn and parameter.
   */
  public String[] Datatype_usedin()
  {
    String[] result = 
    {
      "expr",
      "functiondefn",
      "parameter"
    };
    return result;
  }

  /**
   * Only datatype draws simpledatatype, in both of its branches.
   */
  public String[] SimpleDatatype_usedin()
  {
    String[] result = 
    {
      "datatype"
    };
    return result;
  }

  /**
   * Each listed rule draws at least one expr box.
   */
  public String[] Expr_usedin()
  {
    String[] result = 
    {
      "attributelist",
      "exprlist",
      "forclause",
      "functiondefn",
      "letclause",
      "predicate",
      "returnclause",
      "sortspec",
      "whereclause",
      "xquery",
      "xquerypathexpr"
    };
    return result;
  }

  /**
   * Drawn by elementconstructor between the tags and by expr in two branches.
   */
  public String[] ExprList_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "expr"
    };
    return result;
  }

  /**
   * Drawn as branch 13 of expr.
   */
  public String[] FlwrExpr_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * Drawn inside flwrexpr's one-or-more choice.
   */
  public String[] ForClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  /**
   * The other branch of the same flwrexpr choice.
   */
  public String[] LetClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  /**
   * flwrexpr's optional part.
   */
  public String[] WhereClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  /**
   * flwrexpr's final element.
   */
  public String[] ReturnClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  /**
   * Drawn in expr's SORTBY branch.
   */
  public String[] SortSpecList_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * sortspeclist draws it before and inside its loop.
   */
  public String[] SortSpec_usedin()
  {
    String[] result = 
    {
      "sortspeclist"
    };
    return result;
  }

  /**
   * Drawn as branch 8 of expr.
   */
  public String[] ElementConstructor_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * Drawn as branch 11 of expr.
   */
  public String[] XQueryPathExpr_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * Drawn in five places by xquerypathexpr.
   */
  public String[] Path_usedin()
  {
    String[] result = 
    {
      "xquerypathexpr"
    };
    return result;
  }

  /**
   * path draws two step boxes.
   */
  public String[] Step_usedin()
  {
    String[] result = 
    {
      "path"
    };
    return result;
  }

  /**
   * step begins with basicstep.
   */
  public String[] BasicStep_usedin()
  {
    String[] result = 
    {
      "step"
    };
    return result;
  }

  /**
   * Drawn by expr (branch 12) and by both loops in path.
   */
  public String[] Predicate_usedin()
  {
    String[] result = 
    {
      "expr",
      "path"
    };
    return result;
  }

  /**
   * Drawn by basicstep and by step's optional tail.
   */
  public String[] NameTest_usedin()
  {
    String[] result = 
    {
      "basicstep",
      "step"
    };
    return result;
  }

  /**
   * Drawn by basicstep's second branch.
   */
  public String[] NodeType_usedin()
  {
    String[] result = 
    {
      "basicstep"
    };
    return result;
  }

  /**
   * Drawn at the start of elementconstructor's first branch.
   */
  public String[] StartTag_usedin()
  {
    String[] result = 
    {
      "elementconstructor"
    };
    return result;
  }

  /**
   * Drawn by elementconstructor's second branch and by both tag rules.
   */
  public String[] TagName_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "endtag",
      "starttag"
    };
    return result;
  }

  /**
   * Drawn optionally by elementconstructor and starttag.
   */
  public String[] AttributeList_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "starttag"
    };
    return result;
  }

  /**
   * Drawn inside attributelist's loop.
   */
  public String[] AttributeName_usedin()
  {
    String[] result = 
    {
      "attributelist"
    };
    return result;
  }

  /**
   * Closes elementconstructor's first branch.
   */
  public String[] EndTag_usedin()
  {
    String[] result = 
    {
      "elementconstructor"
    };
    return result;
  }

  /**
   * Each listed rule draws at least one qname box.
   */
  public String[] QName_usedin()
  {
    String[] result = 
    {
      "attributename",
      "functiondefn",
      "nametest",
      "simpledatatype",
      "tagname"
    };
    return result;
  }

  /**
   * Drawn by nametest and by qname's optional prefix.
   */
  public String[] NamePrefix_usedin()
  {
    String[] result = 
    {
      "nametest",
      "qname"
    };
    return result;
  }

  /**
   * Drawn by nametest's third branch and by qname.
   */
  public String[] LocalName_usedin()
  {
    String[] result = 
    {
      "nametest",
      "qname"
    };
    return result;
  }

  /**
   * Drawn in expr's third branch.
   */
  public String[] BinaryOp_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * One of binaryop's three branches.
   */
  public String[] LogicalOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  /**
   * Another of binaryop's branches.
   */
  public String[] CompareOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  /**
   * binaryop's third branch.
   */
  public String[] ArithOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  /**
   * Drawn in expr's second branch.
   */
  public String[] UnaryOp_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * Each listed rule draws a variable box.
   */
  public String[] Variable_usedin()
  {
    String[] result = 
    {
      "attributename",
      "expr",
      "forclause",
      "letclause",
      "parameter",
      "tagname"
    };
    return result;
  }

  /**
   * Drawn by contextdecl (three times) and expr.
   */
  public String[] Literal_usedin()
  {
    String[] result = 
    {
      "contextdecl",
      "expr"
    };
    return result;
  }

  /**
   * Drawn by contextdecl, functionname, localname and nameprefix.
   */
  public String[] Identifier_usedin()
  {
    String[] result = 
    {
      "contextdecl",
      "functionname",
      "localname",
      "nameprefix"
    };
    return result;
  }

  /**
   * Drawn in expr's function-call branch.
   */
  public String[] FunctionName_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }
}
