package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.businessdocument.QueryContainer;
import com.zallador.xtools.xapplication.businessdocument.QueryFilter;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

/**
 * Executes a command per direct call from the client. Used for example to
 * implement save/delete buttons. It should be contained inside a FormTag.
 * <br><br>None children are allowed.
 */

public class DirectCommandTag extends CommandTag {
  /**
   * The naa-exeption code used if body exists, while not allowed
   */
  public static final String ERR_NOT_ALLOWED_BODY="113";

  /**
   * The naa-exeption code used schema is not specified while type=query
   */
  public static final String ERR_MISSING_SCHEMA="116";

      /**
   * The naa-exeption code used if attribute queryParm isn't null
   * while type isn't query
   */
  public static final String ERR_WRONG_USAGE_OF_QUERYPARM="254";
  
  /**
   * The naa-exeption code used if attribute queryParm and
   * the attribute arg are specified at the same time.
   */
  public static final String ERR_WRONG_USAGE_OF_QUERYPARM_WITH_ARG="257";

  /**
   * The naa-exeption code used if usebody has specified but no body can be found
   */
  public static final String ERR_BODY_REQUIRED="255";

  

  // the command type
  private String type = null;

  // the optional document id
  private String docid = null;

  // the optional argument
  private String arg = null;

  // the optional queryParm
  private String queryParm = null;
  
  // the optional schema
  private String schema = null;

  public DirectCommandTag() {
    super();
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setArg(String arg) {
    this.arg = arg;
  }

  public void setDocid(String docid) {
    this.docid = docid;
  }

  public void setQueryparm(String queryParm) {
    this.queryParm = queryParm;
  }
  
  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getDocument() {
    // Without its own document attribute, the tag inherits one from the enclosing ContextTag, else
    // uses "current". The inherited value may itself be null, which processAction maps to
    // "current".
    if (super.document == null) {
      if (super.contextTag != null) {
        return super.contextTag.getDocument();
      }
      return "current";
    }
    return super.document;
  }
  /**
   * Override: We always call the doAfterBody action.
   */
  public int doStartTagCore() throws XException {
    // The parent is resolved here so getDocument can inherit from it. callAfterBody makes
    // processAction run even when the body is empty.
    super.contextTag = ContextTag.lookup(this); // determine parent context tag if any
    super.callAfterBody = true; // always call the doAfter action
    return EVAL_BODY_BUFFERED;
  }
  
  /**
   * Processes the action.
   */
  public void processAction()
      throws XException, IOException, BusinessDocumentStateException {
      
      BodyContent body = getBodyContent();
      String documentName = this.getDocument();
      if (documentName == null) {
          documentName = "current";
      }
      // The document is captured before the command runs. If the command puts a different instance
      // under this name, the page cache is cleared at the end; the check is by identity.
      BusinessDocument oldDoc = sessionContext.getDocument(documentName);
      
      if (queryParm != null) {
          System.err.println("Warning: You are using attribute 'queryparm' which has been deprecated in \n" +
                             "X-Application 3.1.3. Please switch to the new query handling using the \n" +
                             "attribute 'arg' and variable setting");
          // The type check comes first, so a non-query type reports 254 even when arg is also set.
          if (!"query".equals(type)) {
              throw new XException(ERR_WRONG_USAGE_OF_QUERYPARM, type);
          } else if (arg != null) {//NOTE: The order of the 2 following if-statmenets
                                  //is important!
              throw new XException(ERR_WRONG_USAGE_OF_QUERYPARM_WITH_ARG, arg);
          }
          
          if (schema == null) {
              throw new XException(ERR_MISSING_SCHEMA, type);
          }
          // checkUseBody clears the body when it takes the query from it. The body check below
          // therefore fails only when a literal queryparm is combined with body content.
          queryParm = checkUseBody(queryParm, body);
          QueryContainer qc = new QueryContainer(schema);
          qc.add(new QueryFilter(queryParm));
          sessionContext.setQuery(requestContext, documentName, qc);
          if (body != null && body.getString().length() > 0) {
              throw new XException(ERR_NOT_ALLOWED_BODY);
          }

      } else {//queryExpression has not been set.
          // "closeusersession" is handled here instead of as a workspace action.
          if (type.equals("closeusersession")) {
              closeSession();
          } else { // all normal commands
              String result = sessionContext.processWorkspaceAction(type, documentName, docid, docid, schema,
                                                                         arg);
              // Only the action result is written to the enclosing writer; the buffered body
              // itself is not copied here.
              if (result != null) {//insert result including use of body as statement
                  (body != null ? body.getEnclosingWriter() : pageContext.getOut()).write(result);
              }
          }
      }
      // Cached pages may still refer to the replaced document.
      if (oldDoc != sessionContext.getDocument(documentName)) {
          sessionContext.clearPageCache();
      }
  }

     
  /**
   * Checks the attribute value and calculates the body and
   * replaces it with the usebody-attribute valu is 'usebody'
   * @param attribute the tag attribute
   * @param body the tag body
   * @return String the new attribute value
   * @throws XException
   */
  private String checkUseBody(String attribute, BodyContent body) 
      throws XException, IOException {
      
      String result = attribute;

      // The match is case-insensitive. A null body raises 255, while an empty body yields an empty
      // query without error.
      if ("usebody".equalsIgnoreCase(attribute)) {
          String bodyContentStr = body == null? null : body.getString();
          if (bodyContentStr == null) {
              throw new XException(ERR_BODY_REQUIRED);
          }
          result = bodyContentStr.trim();
          //now clear the body of the tag - it must not have content anyway
          body.clear();
      }
      return result;
  }

   
    /**
     * Add the id, name, position, doit to the diagnostics tree
     */
    protected  void  endDumpDiagnosis() throws XException {
        traceInfo.addAttribute("type", type);
        traceInfo.addAttribute("docid", docid);
        traceInfo.addAttribute("schema", schema);
        traceInfo.addAttribute("queryparm", queryParm);
        super.endDumpDiagnosis();
    }    
}
