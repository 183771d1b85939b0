package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.businessdocument.NodePage;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.XTag;
import com.zallador.xtools.xapplication.jsp.util.ElementContextHandler;
import com.zallador.xtools.xapplication.jsp.util.LocalizationHandler;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

/** This tag implements a JSP-tag called <code>foreach</code> for iteration over
 * the nodes selected by the <code>select</code> attribute.
 * <p>
 * The selected nodes are collected into a page (limited by the optional
 * <code>pagesize</code> attribute). The body of the tag is then evaluated once
 * for each node on the page, with the node mapped under the name given in the
 * <code>targetbase</code> attribute.
 * </p>
 * The <code>foreach</code> tag is based on the
 * <a href="com/zallador/xtools/xapplication/jsp/taglib/IteratingContextTag.html">
 * <code>IteratingContextTag</code></a>. @see IteratingContextTag
 */
public class ForEachTag extends IteratingContextTag{

// attribute members...

  private String select;
  /**
   * Tag attribute holding the name under which the current node is mapped in the context document,
   * and under which the page is stored in the session context.
   */
  private String targetbase;
  private String pagesize;

// internal members...

  private ElementContextHandler parentContext;
  private Object oldContextNode;
  private NodePage page;
  private int iterationCounter; // points to the page indices (start with 0)


  /** The Select attribute. This attribute selects the nodes over which
   * the iteration is done.
   * @param select The value of the attribute <code>select</code>.
   */
  public void setSelect(String select) {
    this.select = select;
  }

  /** The attribute <code>targetbase</code> under which the current node
   * of the iteration is mapped.
   * @param targetbase The value for this attribute in a jsp-tag.
   */
  public void setTargetbase(String targetbase) {
    this.targetbase = targetbase;
  }

  /** The <code>pagesize</code> attribute. This attribute controls the maximum size
   * of a set of elements which are processed together (the "page").
   * If not set, a page size of 0 is used.
   */
  public void setPagesize(String pagesize) {
    // Overrides the parsing setter of IteratingContextTag, so the raw string is kept and only
    // resolved through LocalizationHandler in getPage.
    this.pagesize = pagesize;
  }

  /**
   * Prepares iteration by initializing the page over which it will iterate.
   * Iteration will continue while the page has a next element at the page index
   * generated internally (starting with 0 and incremented by the
   * <code>doAfterBodyCore</code> method for each iteration).
   * @return The constant <code>EVAL_BODY_BUFFERED</code> when there is a non
   * empty page to iterate over, otherwise <code>SKIP_BODY</code>.
   * @exception XException Thrown if the page can't be created.
   */
  public int doStartTagCore() throws XException {
    this.parentContext = new ElementContextHandler(this);
    // The mapping that exists before this tag runs is kept so that doEndTagCore can put it back
    // after the loop.
    this.oldContextNode = this.parentContext.getContextDocument().lookup(this.targetbase);
    // in case of empty iteration the old context node is not overwritten.
    this.page = getPage();
    // The page is published under targetbase so that nested tags and LoopNavigationTag can find it
    // through the session context.
    sessionContext.setPage(this.targetbase, this.page);
    this.iterationCounter = 0;
    // An empty page skips the body entirely, and the old mapping of targetbase stays untouched.
    return this.page.isEmpty() ? SKIP_BODY : EVAL_BODY_BUFFERED;
  }

  /**
   * This method switches the context for the next iteration to be executed.
   */
  public void doInitBodyCore() {
    // Maps targetbase to the node at the current index, so the body sees the node of this
    // iteration.
    this.parentContext.getContextDocument().map(this.targetbase, getContextNode());
  }

  /**
   * This method writes out the evaluated body and moves on to the next
   * element of the page.
   * @return The constant <code>EVAL_BODY_BUFFERED</code> while there is a
   * next element on the page, otherwise <code>SKIP_BODY</code>.
   * @exception IOException An I/O exception occured while writing the
   * body content.
   */
  public int doAfterBodyCore() throws IOException {
    BodyContent bc = getBodyContent();
    // Each evaluation is written out and cleared, so the buffer holds only one iteration's output
    // at a time.
    bc.writeOut(bc.getEnclosingWriter());
    bc.clearBody();
    this.iterationCounter += 1;
    // The loop stops at the page capacity or at the first empty slot. For example, with a capacity
    // of 10 and three nodes, it stops when the counter reaches 3 and get(3) returns null.
    if (this.iterationCounter < this.page.getPageCapacity() &&
        this.page.get(this.iterationCounter) != null) {
      // The node is remapped before returning EVAL_BODY_BUFFERED, so the next evaluation sees the
      // new node.
      doInitBodyCore();
      return EVAL_BODY_BUFFERED;
    }
    return SKIP_BODY;
  }

  /**
   * Restores the mapping of the target base to the one before this tag;
   * if there was none, the mapping is removed.
   * @return The result of the super class.
   * @see javax.servlet.jsp.tagext.Tag#doEndTag
   */
  public int doEndTagCore() throws XException,IOException {
    if (this.oldContextNode != null) {
      getContextDocument().map(this.targetbase, this.oldContextNode);
    } else {
      getContextDocument().unmap(this.targetbase);
    }
    return super.doEndTagCore();
  }

// inherited interface implementation...

  public BusinessDocument getContextDocument() {
    return this.parentContext.getContextDocument();
  }

  public String getContextDocumentName() {
    return this.parentContext.getContextDocumentName();
  }

  public Object getContextNode() {
    return this.page.get(this.iterationCounter);
  }

  public String getContextNodeName() {
    return this.targetbase;
  }

  public String getPageName() {
    return this.targetbase;
  }

  public int getCurrentIndex(){
    return this.iterationCounter;
  }

  public int getAbsoluteIndex(){
    // Position over all pages. For example, a page starting at element 20 with the counter at 3
    // gives 23.
    return this.page.getPageStartElementNo() + this.iterationCounter;
  }

// internal methods...

  private NodePage getPage() throws InvalidXPathException {
    // Without a pagesize attribute, 0 is passed on to the page.
    int ps = this.pagesize != null ? LocalizationHandler.getInt(this.pagesize,this) : 0;
    ContextTag ctx = ContextTag.lookup(this);
    Page basePage = getBasePage(ctx);
    // Inside an enclosing iterating tag, the sub page for that tag's current element is used.
    // Otherwise a page already stored under targetbase is used.
    Page result = basePage != null ?
                  basePage.getSubPage(((IteratingContextTag)ctx).getCurrentIndex(), this.targetbase) :
                  sessionContext.getPage(this.targetbase);
    // A stored page is reused only if it was built for the same context node, select path and page
    // size. Any mismatch builds a new page.
    return result instanceof NodePage && ((NodePage)result).isPageFor(this.parentContext.getContextNode(), this.select, ps) ?
           (NodePage) result :
           getNewPage(ctx, basePage, ps);
  }

  private Page getBasePage(ContextTag ctx) {
    if (ctx instanceof IteratingContextTag) {
      return sessionContext.getPage(((IteratingContextTag)ctx).getPageName());
    }
    return null;
  }

  private NodePage getNewPage(ContextTag ctx, Page basePage, int pagesize)
    throws InvalidXPathException {
    Object nodeCtx = this.parentContext.getContextNode();
    // Without a context node, select is evaluated against the document itself.
    if (nodeCtx == null) {
      nodeCtx = this.parentContext.getContextDocument();
    }
    Namespaces ns = this.parentContext.getContextDocument().getNamespaces();
    // A nested page is tied to the base page and to the enclosing tag's current index.
    return basePage != null ?
           new NodePage(basePage, ((IteratingContextTag)ctx).getCurrentIndex(),
                        nodeCtx, this.select, ns, this.targetbase, pagesize) :
           new NodePage(nodeCtx, this.select, ns, this.targetbase, pagesize);
  }

}
