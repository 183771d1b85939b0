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

/**
 * This is the syntax viewer for the XQuery grammar. Each rule has a paint_ variant that draws a
 * diagram and a textdisplay_ variant that draws a textual rule. Both return the overall size, and
 * both replace the link table with the rule's clickable non-terminals in a fixed order.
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
     * This returns the stored array itself, so changes by the caller affect this viewer.
     */
    public SyntaxElementDim[] getLinkTable() {
        return linkTable;
    }

    /**
     * The array is stored as given, without copying; later changes by the caller are seen here.
     */
    public void setLinkTable(SyntaxElementDim[] linkTable) {
        this.linkTable = linkTable;
    }

    /** Runs the syntax viewer standalone */
    public static void main(String[] ss) {
        // This hands a new instance to the applet launcher together with the command-line
        // arguments.
        PhythiaSyntaxApplet.moin(ss, new XQuerySyntax());
    }

    //--------------------------------------------------------------------------
    // Methods for graphical display as syntax diagrams
    //--------------------------------------------------------------------------

    /** <C>Query</C> contains a context declaration section and the main expression */
    public SyntaxElementDim paint_XQuery(Graphics g, Dimension translate){

        // first the common tasks for a paint_ method
        int tdX = translate.width;
        int tdY = translate.height;

        // This 0x0 element serves as a source of dimensions and is replaced by the composite
        // sequence below.
        SyntaxElementDim se = new SyntaxElementDim(0,0);
        // left edge of the diagram, leaving room for the start bullet
        int se_margin_left = SyntaxElementDim.defDis;
        // Starting at defDis keeps the start line and bullet, which are drawn from se_margin_left
        // - defDis, at or right of translate.width.
        se_margin_left += translate.width;
        // This leaves a 50-pixel band above the diagram.
        tdY += 50;

        // decls := {contextdecl}* {functiondefn}*
        SyntaxElementDim contextDecl_NT =
            se.dimOfNT(g,"contextdecl");
        SyntaxElementDim contextDecl_Star =
            se.dimOfZeroRep(contextDecl_NT);

        SyntaxElementDim functionDefn_NT =
            se.dimOfNT(g,"functiondefn");
        SyntaxElementDim functionDefn_Star =
            se.dimOfZeroRep(functionDefn_NT);

        SyntaxElementDim decls =
            se.dimOfSeq(contextDecl_Star,functionDefn_Star);
        // These NT offsets are relative to their Star, so adding each Star's offset makes them
        // relative to decls. This must happen before the Stars are moved by decls below, or the
        // decls offset would be counted twice.
        contextDecl_NT.xPos     += contextDecl_Star.xPos;
        contextDecl_NT.yPos     += contextDecl_Star.yPos;
        functionDefn_NT.xPos    += functionDefn_Star.xPos;
        functionDefn_NT.yPos    += functionDefn_Star.yPos;

        // a query is a sequence of decls and the main expression
        SyntaxElementDim expr_NT = se.dimOfNT(g, "expr");

        se = se.dimOfSeq(decls, expr_NT);

        // decls now has its offset inside se, so every element nested in it is shifted by that
        // offset. Each leaf ends up with one offset added per enclosing composite, which makes all
        // positions relative to se.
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

        // The inner sequence is drawn at its se-relative offset plus the same margin and top band
        // used for se.
        displaySE.drawSeq(g,
                            se_margin_left + decls.xPos,
                            tdY + decls.yPos,
                            contextDecl_Star,
                            functionDefn_Star);

        displaySE.drawZeroRep(g,
                            se_margin_left + contextDecl_Star.xPos,
                            tdY + contextDecl_Star.yPos,
                            contextDecl_NT);
        displaySE.drawNT(g, "contextdecl", se_margin_left + contextDecl_NT.xPos, tdY + contextDecl_NT.yPos);

        displaySE.drawZeroRep(g,
                            se_margin_left + functionDefn_Star.xPos,
                            tdY + functionDefn_Star.yPos,
                            functionDefn_NT);
        displaySE.drawNT(g, "functiondefn", se_margin_left + functionDefn_NT.xPos, tdY + functionDefn_NT.yPos);

        displaySE.drawNT(g, "expr", se_margin_left + expr_NT.xPos, tdY + expr_NT.yPos);

        // draw the start and end handles
        g.drawLine( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height,
                                    se_margin_left,
                                    tdY + se.startHandle.height);
        g.drawLine( se_margin_left + se.endHandle.width,
                                    tdY + se.endHandle.height,
                                     se_margin_left + se.endHandle.width + SyntaxElementDim.defDis,
                                    tdY + se.endHandle.height);
        // Each bullet is a full circle, because a 360-degree extent is used, with diameter
        // defDis/2. It is lifted by defDis/4 so it is centred on the handle line. With defDis =
        // 20, the start bullet spans margin-20 to margin-10 and y-5 to y+5.
        g.setColor(SyntaxColors.startBullet);
        g.fillArc( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        // The end bullet starts 3/4 defDis past the end handle. With defDis = 20, it spans +15 to
        // +25, centred on the end of the 20-wide tail line.
        g.fillArc( se_margin_left + se.endHandle.width + 3*SyntaxElementDim.defDis/4,
                                    tdY + se.endHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        // Restores black so later drawing is not done in the bullet colour.
        g.setColor(Color.black);


        // update the translation of all syntax elements
        // those which are used in the linktable immediatelly
        contextDecl_NT.xPos     += se_margin_left;
        contextDecl_NT.yPos     += tdY;
        functionDefn_NT.xPos    += se_margin_left;
        functionDefn_NT.yPos    += tdY;
        expr_NT.xPos            += se_margin_left;
        expr_NT.yPos            += tdY;
        // Only the link-table entries and se are moved to absolute coordinates. The Star and decls
        // elements keep their se-relative positions.
        se.xPos                 += se_margin_left;
        se.yPos                 += tdY;

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[3];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = contextDecl_NT;
        lt[1] = functionDefn_NT;
        lt[2] = expr_NT;
        // The table is replaced on every paint. The order (contextdecl, functiondefn, expr)
        // matches textdisplay_XQuery, so keep the two in step: an index means the same
        // non-terminal in both views.
        setLinkTable(lt);

        return se;
    }


    /** <C>Query</C> contains a context declaration section and the main expression */
    public SyntaxElementDim textdisplay_XQuery(Graphics g, Dimension translate) {

        // first the common tasks for a paint_ method
        int tdX = translate.width;
        int tdY = translate.height;

        // se only serves as a source of dimensions here; it is not returned.
        SyntaxElementDim se = new SyntaxElementDim(0,0);

        // The text starts 10 pixels right of and 30 pixels below translate.
        DisplayAsText dat = new DisplayAsText(tdX + 10, tdY + 30, g);

        // decls := {contextdecl}* {functiondefn}*
        dat.drawMetaString("xquery");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        dat.startIndent();

        // contextdecl*
        dat.xPosToIndent();
        dat.drawMetaString("{ ");
        SyntaxElementDim contextDecl_NT =
            se.dimOfNTasText(g,"contextdecl");
        // These positions come straight from dat, which already includes translate plus the 10/30
        // start offset, so no translation is added afterwards.
        contextDecl_NT.xPos = dat.xPos;
        // The clickable box is placed so it ends at dat.yPos and extends its own height above it.
        contextDecl_NT.yPos = dat.yPos - contextDecl_NT.height;
        dat.drawNTasText("contextdecl");
        dat.endIndent();
        dat.drawMetaString(" }*");
        dat.drawSeqAsText();

        // functiondefn*
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("{ ");
        SyntaxElementDim functionDefn_NT =
            se.dimOfNTasText(g,"functiondefn");
        functionDefn_NT.xPos = dat.xPos;
        functionDefn_NT.yPos = dat.yPos - functionDefn_NT.height;
        dat.drawNTasText("functiondefn");
        dat.endIndent();
        dat.drawMetaString(" }*");
        dat.drawSeqAsText();

        // expr
        SyntaxElementDim expr_NT = se.dimOfNTasText(g, "expr");
        expr_NT.xPos = dat.xPos;
        expr_NT.yPos = dat.yPos - expr_NT.height;
        dat.drawNTasText("expr");

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[3];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = contextDecl_NT;
        lt[1] = functionDefn_NT;
        lt[2] = expr_NT;
        setLinkTable(lt);

        // The height returned is dat.yPos, the last y reached by dat, measured from the same
        // origin as translate.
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
        int tdY = translate.height;

        SyntaxElementDim se = new SyntaxElementDim(0,0);
        // left edge of the diagram, leaving room for the start bullet
        int se_margin_left = SyntaxElementDim.defDis;

        se_margin_left += translate.width;
        tdY += 50;

        // <contextDecl> :=
        // ("SCHEMA"
		SyntaxElementDim schema_Te = se.dimOfTe(g, "SCHEMA");
        SyntaxElementDim schema_literal_NT = se.dimOfNT(g,"literal");
        SyntaxElementDim schema = se.dimOfSeq(schema_Te, schema_literal_NT);

        // | ("NAMESPACE" <identifier> "=" <literal>)
		SyntaxElementDim namespace_Te = se.dimOfTe(g, "NAMESPACE");
        SyntaxElementDim identifier_NT = se.dimOfNT(g, "identifier");
		SyntaxElementDim namespace_identifier = se.dimOfSeq(namespace_Te, identifier_NT);

		SyntaxElementDim equal_Te = se.dimOfTe(g, "=");
		SyntaxElementDim namespace_eq = se.dimOfSeq(namespace_identifier, equal_Te);

        // namespace_Te and identifier_NT are placed relative to namespace_identifier. Add that
        // offset now, before namespace_identifier is itself moved by namespace_eq.
        namespace_Te.xPos += namespace_identifier.xPos;
        namespace_Te.yPos += namespace_identifier.yPos;
        identifier_NT.xPos += namespace_identifier.xPos;
        identifier_NT.yPos += namespace_identifier.yPos;

        // Each literal occurrence is a separate object. Each one gets its own position and its own
        // link-table slot, so clicking each alternative's literal maps to a distinct entry.
        SyntaxElementDim namespace_literal_NT = se.dimOfNT(g,"literal");
        SyntaxElementDim namespace = se.dimOfSeq(namespace_eq, namespace_literal_NT);

        // namespace_eq has its offset inside namespace, so everything nested in it is shifted by
        // it. namespace_Te, for example, ends up with three offsets added: namespace_identifier,
        // then namespace_eq, then namespace.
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
		SyntaxElementDim default_Te = se.dimOfTe(g, "DEFAULT");
		SyntaxElementDim ns_default = se.dimOfSeq(ns_Te, default_Te);

		SyntaxElementDim equals_Te = se.dimOfTe(g, "=");
		SyntaxElementDim ns_default_eq = se.dimOfSeq(ns_default, equals_Te);

        // This is the same nesting scheme as the NAMESPACE alternative. ns_Te and default_Te must
        // take the ns_default offset before ns_default is shifted by ns_default_eq.
        ns_Te.xPos += ns_default.xPos;
        ns_Te.yPos += ns_default.yPos;
        default_Te.xPos += ns_default.xPos;
        default_Te.yPos += ns_default.yPos;

        SyntaxElementDim ns_default_literal_NT = se.dimOfNT(g,"literal");
        SyntaxElementDim ns_default_clause = se.dimOfSeq(ns_default_eq, ns_default_literal_NT);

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
        alternatives[0] = schema;
        alternatives[1] = namespace;
        alternatives[2] = ns_default_clause;

        // se becomes the composite for all three alternatives. The xPos/yPos of each entry in
        // alternatives are offsets inside it.
        se = se.dimOfAlts(alternatives);

        // move the parts of each alternative into the alternative's position
        schema_Te.xPos += schema.xPos;
        schema_Te.yPos += schema.yPos;
        schema_literal_NT.xPos += schema.xPos;
        schema_literal_NT.yPos += schema.yPos;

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

        // Each part is drawn at its se-relative position plus the left margin and top band. The
        // composite is drawn first, then its parts.
        displaySE.drawSeq(  g,
                            se_margin_left + schema.xPos,
                            tdY + schema.yPos ,
                            schema_Te,
                            schema_literal_NT);

        displaySE.drawTe(   g,
                            "SCHEMA",
                            se_margin_left + schema_Te.xPos,
                            tdY + schema_Te.yPos);

        displaySE.drawNT(   g,
                            "literal",
                            se_margin_left + schema_literal_NT.xPos,
                            tdY + schema_literal_NT.yPos);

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
		displaySE.drawNT(   g,
                            "identifier",
                            se_margin_left + identifier_NT.xPos,
                            tdY + identifier_NT.yPos);
		displaySE.drawTe(   g,
                            "=",
                            se_margin_left + equal_Te.xPos,
                            tdY + equal_Te.yPos);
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
        displaySE.drawNT(   g,
                            "literal",
                            se_margin_left + ns_default_literal_NT.xPos,
                            tdY + ns_default_literal_NT.yPos);

        // draw the start and end handles
        g.drawLine( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height,
                                    se_margin_left,
                                    tdY + se.startHandle.height);
        g.drawLine( se_margin_left + se.endHandle.width,
                                    tdY + se.endHandle.height,
                                     se_margin_left + se.endHandle.width + SyntaxElementDim.defDis,
                                    tdY + se.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc( se_margin_left - SyntaxElementDim.defDis,
                                    tdY + se.startHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        g.fillArc( se_margin_left + se.endHandle.width + 3*SyntaxElementDim.defDis/4,
                                    tdY + se.endHandle.height - SyntaxElementDim.defDis/4,
                                    SyntaxElementDim.defDis/2,
                                    SyntaxElementDim.defDis/2,
                                    360, 360);
        g.setColor(Color.black);


        // update the translation of all syntax elements
        // those which are used in the linktables immediatelly
        schema_literal_NT.xPos += se_margin_left;
        schema_literal_NT.yPos += tdY;
        identifier_NT.xPos +=se_margin_left;
        identifier_NT.yPos +=tdY;
        namespace_literal_NT.xPos +=se_margin_left;
        namespace_literal_NT.yPos +=tdY;
        ns_default_literal_NT.xPos +=se_margin_left;
        ns_default_literal_NT.yPos +=tdY;
        // Only the link-table entries and se are made absolute. The Te elements and intermediate
        // sequences stay relative to se.
        se.xPos +=se_margin_left;
        se.yPos +=tdY;

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[4];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = schema_literal_NT;
        lt[1] = identifier_NT;
        lt[2] = namespace_literal_NT;
        lt[3] = ns_default_literal_NT;
        // The order (SCHEMA literal, identifier, NAMESPACE literal, DEFAULT literal) matches
        // textdisplay_ContextDecl. Keep both tables the same length and order.
        setLinkTable(lt);

        return se;
    }


    /** <C>ContextDecl</C> */
    public SyntaxElementDim textdisplay_ContextDecl(Graphics g, Dimension translate){
        // first the common tasks for a paint_ method
        int tdX = translate.width;
        int tdY = translate.height;

        SyntaxElementDim se = new SyntaxElementDim(0,0);

        DisplayAsText dat = new DisplayAsText(tdX + 10, tdY + 30, g);

        // <contextDecl> :=
        // ("SCHEMA" <literal>)
        dat.drawMetaString("contextdecl");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("( ");
        dat.drawTeAsText("SCHEMA");
        dat.drawSeqAsText();
        SyntaxElementDim schema_literal_NT = se.dimOfNTasText(g,"literal");
        schema_literal_NT.xPos = dat.xPos;
        schema_literal_NT.yPos = dat.yPos - schema_literal_NT.height;
        dat.drawNTasText("literal");

        // | ("NAMESPACE" <identifier> "=" <literal>)
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("NAMESPACE");
        dat.drawSeqAsText();
        SyntaxElementDim identifier_NT = se.dimOfNTasText(g, "identifier");
        identifier_NT.xPos = dat.xPos;
        identifier_NT.yPos = dat.yPos - identifier_NT.height;
        dat.drawNTasText("identifier");
        dat.drawSeqAsText();
        dat.drawTeAsText("=");
        dat.drawSeqAsText();
        SyntaxElementDim namespace_literal_NT = se.dimOfNTasText(g,"literal");
        namespace_literal_NT.xPos = dat.xPos;
        namespace_literal_NT.yPos = dat.yPos - namespace_literal_NT.height;
        dat.drawNTasText("literal");


        // | ("NAMESPACE" "DEFAULT" "=" <literal>) )
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("NAMESPACE");
        dat.drawSeqAsText();
        dat.drawTeAsText("DEFAULT");
        dat.drawSeqAsText();
        dat.drawTeAsText("=");
        dat.drawSeqAsText();
        SyntaxElementDim ns_default_literal_NT = se.dimOfNTasText(g,"literal");
        ns_default_literal_NT.xPos = dat.xPos;
        ns_default_literal_NT.yPos = dat.yPos - ns_default_literal_NT.height;
        dat.drawNTasText("literal");
        dat.endIndent();
        dat.drawMetaString(" )");

        // This advances dat.yPos past the last alternative, because the returned height is read
        // from dat.yPos.
        dat.newLine();

        // update the link table for the behaviour of the nterminals
        SyntaxElementDim[] lt = new SyntaxElementDim[4];
        // that's the only place where the structure of this syntax diagram is needed
        // (the order of elements in the link table)
        lt[0] = schema_literal_NT;
        lt[1] = identifier_NT;
        lt[2] = namespace_literal_NT;
        lt[3] = ns_default_literal_NT;
        setLinkTable(lt);

        return new SyntaxElementDim(dat.actualWidth, dat.yPos);
    }

}
