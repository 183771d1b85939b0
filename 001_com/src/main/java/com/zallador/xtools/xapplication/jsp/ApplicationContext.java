package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.SchemaCache;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.ArgumentsCodec;
import com.zallador.xtools.xapplication.jsp.util.HtmlElementCache;
import com.zallador.xtools.xapplication.plugin.Dispatcher;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.jdom.JDOMException;

/**
 * Holds one web application's settings plus the schema and HTML element caches that every
 * workspace created from it shares.
 */
public class ApplicationContext {

  private final boolean CODED;
  private final String URL;
  private final String userId;
  private final String password;
  private final String[] doctypes;
  private final String[] collections;
  private final boolean diagnosis;

  private final SchemaCache schemaCache;
  private final HtmlElementCache htmlElementCache;

  public ApplicationContext( boolean CODED, String URL, String userId, String password, String[] doctypes, String[] collections, boolean diagnosis ) throws ExceptionContainer {
    this.CODED=CODED;
    this.URL=URL;
    this.userId=userId;
    this.password=password;
    this.doctypes=doctypes;
    this.collections=collections;
    this.diagnosis=diagnosis;
    // The schema cache gets its own store; a failure to open it makes construction throw
    // ExceptionContainer "017".
    this.schemaCache=new SchemaCache(newStore());
    this.htmlElementCache=new HtmlElementCache();
  }


  /**
   * Creates an <code>ApplicationContext</code> from a <code>ServletContext</code>
   * object. The following context initialization parameters are interpreted:<br/>
   * <ul>
   * <li><code>CODED</code> (boolean, optional): whether arguments are encoded; default is true</li>
   * <li><code>TAMINO_URL</code> (String, required): the network address of the tamino server to connect to</li>
   * <li><code>USER_ID</code> (String, optional): the user for server authentication; must be given together with <code>PASSWORD</code></li>
   * <li><code>PASSWORD</code> (String, optional): the password for server authentication; must be given together with <code>USER_ID</code></li>
   * <li><code>DIAGNOSIS</code> (boolean, optional): whether or not to include debugging information in the HTML pages; default is false</li>
   * <li><code>TAMINO_DOCTYPE[1-n]</code> (String): a Tamino document type; the corresponding
   * document type collection is retrieved by another context initialization parameter with the same
   * numeric suffix.
   * <li><code>TAMINO_COLLECTION[1-n]</code> (String): a Tamino document collection
   * where the document type with the same index is located</li>
   * </ul>
   * If the parameters are missing or inconsistent an <code>ExceptionContainer</code> is thrown.
   */
  public static ApplicationContext forServlet( ServletContext context ) throws ExceptionContainer {

    // Not required, and defaults to true, so a missing CODED parameter means arguments are
    // encoded.
    boolean CODED=readBoolean(context,"CODED",false,true);

    String URL=context.getInitParameter("TAMINO_URL");
    if (URL==null) throw new ExceptionContainer("011");
    String userId=context.getInitParameter("USER_ID");
    String password=context.getInitParameter("PASSWORD");
    // USER_ID and PASSWORD come as a pair: "012" when only the password is set, "013" when only
    // the user id is.
    if (userId==null && password!=null) throw new ExceptionContainer("012");
    if (userId!=null && password==null) throw new ExceptionContainer("013");
    String[] doctypes=readArray(context,"TAMINO_DOCTYPE");
    String[] collections=readArray(context,"TAMINO_COLLECTION");
    // Doctypes and collections pair by index, so only the counts are compared; TAMINO_DOCTYPE1..3
    // with TAMINO_COLLECTION1..2 fails with "014".
    if (doctypes.length!=collections.length) throw new ExceptionContainer("014");

    boolean diagnosis=readBoolean(context,"DIAGNOSIS",false,false);

    ApplicationContext result=new ApplicationContext(CODED,URL,userId,password,doctypes,collections,diagnosis);
    result.servletContext=context;
    return result;
  }

  /**
   * throws an <code>ExceptionContainer</code> if
   * a required context initialization parameter is missing or has an invalid value
   */
  private static boolean readBoolean( ServletContext context, String name, boolean required, boolean defaultValue ) throws ExceptionContainer {
    String value=context.getInitParameter(name);
    if (value==null) {
      if (required) throw new ExceptionContainer("015",name);
      else return defaultValue;
    }
    else {
      // Only the exact lowercase words yes, true, no and false are accepted; "TRUE" raises "016"
      // with the name and value.
      if (value.equals("yes") || value.equals("true")) return true;
      else if (value.equals("no") || value.equals("false")) return false;
      else throw new ExceptionContainer("016",new Object[]{name,value});
    }
  }

  private static String[] readArray( ServletContext context, String name ) {
    List list=new ArrayList();
    int i=1;
    // Reads name1, name2, … and stops at the first missing index, so with PARAM1 and PARAM3 only
    // one value is returned; no name1 gives an empty array.
    do {
      String curr=context.getInitParameter(name+i);
      if (curr==null) break;
      list.add(curr);
      i++;
    }
    while (true);

    String[] result=new String[list.size()];
    list.toArray(result);
    return result;
  }

  /**
   * Creates the workspace instances as needed for this web application.
   */
  public BusinessDocumentWorkspace newWorkspace() throws ExceptionContainer {
    // Each workspace gets a new store but shares this context's schema cache.
    return new BusinessDocumentWorkspace(newStore(),schemaCache);
  }

  private TaminoStore newStore() throws ExceptionContainer {
    TaminoStore store;

    try {
      store=new TaminoStore(URL,userId,password);
    }
    catch (StoreException e) {
      throw new ExceptionContainer("017",e);
    }

    // Relies on doctypes and collections having equal length, which forServlet checks.
    for (int i=0;i<doctypes.length;i++) {
      store.registerDoctypeCollection(doctypes[i],collections[i]);
    }

    return store;
  }

  public ArgumentsCodec newArgumentsCodec() {
    return new ArgumentsCodec(CODED);
  }

  public boolean isDiagnosisOn() {
    return diagnosis;
  }

  public String toString() {
    StringBuffer sb=new StringBuffer();
    sb.append("url       = ").append(URL).append("\n");
    sb.append("userId    = ").append(userId).append("\n");
    sb.append("password  = ").append(password==null ? null : "********").append("\n");
    sb.append("coded     = ").append(CODED).append("\n");
    sb.append("diagnosis = ").append(diagnosis).append("\n");
    for (int i=0;i<doctypes.length;i++) {
      sb.append(i+1).append(". doctype/collection: ");
      sb.append(doctypes[i]).append("\t-> ");
      sb.append(collections[i]).append('\n');
    }
    return sb.toString();
  }

  public HtmlElementCache getHtmlElementCache() {
    return htmlElementCache;
  }

  /**
   * The web application whose xapplication.xml adds to the standard configuration; null for a
   * context not made by forServlet.
   */
  private ServletContext servletContext;
  private Dispatcher actionDispatcher;
  private ExceptionFormatter exceptionFormatter;

  /**
   * The dispatcher of the workspace, document and element actions: the standard plugins of
   * standard-xapplication.xml, then those of the web application's xapplication.xml.
   */
  public synchronized Dispatcher getActionDispatcher() throws XException {
    if (actionDispatcher==null) configure();
    return actionDispatcher;
  }

  /**
   * The exception declarations: those of exceptions.xml, then those of standard-xapplication.xml
   * and of the web application's xapplication.xml, a later one replacing an earlier one.
   */
  public synchronized ExceptionFormatter getExceptionFormatter() throws XException {
    if (exceptionFormatter==null) configure();
    return exceptionFormatter;
  }

  private void configure() throws XException {
    Dispatcher dispatcher=new Dispatcher();
    ExceptionFormatter formatter=new ExceptionFormatter();
    InputStream src=ApplicationContext.class.getResourceAsStream("exceptions.xml");
    if (src==null) throw new AssertionFailed("exceptions.xml resource not found");
    try {
      formatter.addAll(Util.inputToElement(src));
    }
    catch (JDOMException e) {
      throw new AssertionFailed("invalid exceptions.xml resource", e);
    }
    XApplicationXml.readStandard().configure(dispatcher,formatter);
    if (servletContext!=null) XApplicationXml.readApplication(servletContext).configure(dispatcher,formatter);
    actionDispatcher=dispatcher;
    exceptionFormatter=formatter;
  }

}
