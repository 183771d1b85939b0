/*
 * Turns ExceptionContainers into typed XJspExceptions using entries parsed from an exceptions XML
 * document, each with an id, a type name, a message pattern and a help text. rethrow first wraps
 * any other Throwable in a container with a fixed id. It then asks the lazily loaded shared
 * instance to look up the entry, format the message and build the subclass that the entry's type
 * selects. forStream builds an independent, uncached instance from any stream.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

public class ExceptionDispatcher {

  private Element root;
  private ExceptionEntry[] entries;

  private static ExceptionDispatcher exceptionDispatcher=null;

  /**
   * Synchronized so only one shared instance is built; if parsing throws, the field stays null and
   * the next call tries again.
   */
  private static synchronized ExceptionDispatcher get() throws ApplicationException {
    if (exceptionDispatcher==null) {
      System.err.println("loading exceptions.xml");
      // The class object is looked up once through loadClass and cached, and the relative name
      // resolves exceptions.xml in this class's package.
      InputStream src=(exceptionDispatcherClass==null?(exceptionDispatcherClass=loadClass("com.zallador.xtools.xapplication.jsp.ExceptionDispatcher")):exceptionDispatcherClass).getResourceAsStream("exceptions.xml");

      exceptionDispatcher=new ExceptionDispatcher(src);

      System.err.println("done");
    }
    return exceptionDispatcher;
  }

  public static ExceptionDispatcher forStream( InputStream src ) throws ApplicationException {
    return new ExceptionDispatcher(src);
  }

  // ERROR IDs
  public final static String MALFORMED_XML="1001";
  public final static String MISSING_ID_ATTRIBUTE="1002";
  public final static String MISSING_TYPE_ATTRIBUTE="1003";
  public final static String UNKOWN_TYPE="1004";
  public final static String MISSING_MESSAGE_ELEMENT="1005";
  public final static String MISSING_HELP_ELEMENT="1006";

  private ExceptionDispatcher( InputStream src ) throws ApplicationException {
    try {
      root=Util.inputToElement(src);
    }
    catch (JDOMException e) {
      // invalidExceptionsXml always throws, so the loop below never runs with root unset.
      invalidExceptionsXml(MALFORMED_XML,"malformed XML",e);
    }

    List lst=new ArrayList();
    // Each child element becomes one entry in document order; its zero-based index i is the entry
    // number shown in error messages.
    List children=root.getChildren();
    int max=children.size();
    for (int i=0;i<max;i++) {
      Element curr=(Element)children.get(i);
      lst.add(ExceptionEntry.forElement(i,curr));
    }

    entries=new ExceptionEntry[lst.size()];
    lst.toArray(entries);

  }

  private static class ExceptionEntry {

    private String id;
    private int type;
    private String msg;
    private String help;

    /**
     * Checks id, type, message and help in that order, and the first missing one throws with its
     * error id; because that call always throws, attr is never null where it is read. The type
     * must match one of the five names exactly, and an empty message or help element yields "" and
     * passes.
     */
    private static ExceptionEntry forElement( int no, Element elem ) throws ApplicationException {

      Attribute attr=elem.getAttribute("id");
      if (attr==null) invalidExceptionsXml(MISSING_ID_ATTRIBUTE,no,"?","missing 'id' attribute");
      String id=attr.getValue();

      attr=elem.getAttribute("type");
      if (attr==null) invalidExceptionsXml(MISSING_TYPE_ATTRIBUTE,no,id,"missing 'type' attribute");

      int type=ExceptionDispatcher.lookupType(attr.getValue());
      if (type==-1) invalidExceptionsXml(UNKOWN_TYPE,no,id,"unkown type '"+attr.getValue()+"'");

      String msg=elem.getChildTextTrim("message");
      if (msg==null) invalidExceptionsXml(MISSING_MESSAGE_ELEMENT,no,id,"missing 'message' element");

      String help=elem.getChildTextTrim("help");
      if (help==null) invalidExceptionsXml(MISSING_HELP_ELEMENT,no,id,"missing 'help' element");

      return new ExceptionEntry(id,type,msg,help);
    }

    private ExceptionEntry( String id, int type, String msg, String help ) {
      if (id==null) throw new PreconditionViolation("missing id");
      if (msg==null) throw new PreconditionViolation("missing message");
      if (help==null) throw new PreconditionViolation("missing help");
      this.id=id;
      this.type=type;
      this.msg=msg;
      this.help=help;
    }

    private String getId() {
      return id;
    }

    private int getType() {
      return type;
    }

    private String getMessage() {
      return msg;
    }

    private String getHelp() {
      return help;
    }
  }

  /**
   * For example, entry 2 with id 042 and no type gives "invalid exceptions file: entry no
   * 2(id=042):missing 'type' attribute" with an empty help text.
   */
  private static void invalidExceptionsXml( String id, int entryNo, String entryId, String problem ) throws ApplicationException {
    invalidExceptionsXml(id,"entry no "+entryNo+"(id="+entryId+"):"+problem,null);
  }

  private static void invalidExceptionsXml( String id, String problem, Throwable e ) throws ApplicationException {
    throw new ApplicationException(id,"invalid exceptions file: "+problem,e,"");
  }


  // Exception Types
  private final static List types=Arrays.asList(new String[]{"UserException","MinorEnvironmentException","MajorEnvironmentException","DesignException","ApplicationException"});
  /**
   * These indices must equal the positions of the names in types, since lookupType returns the
   * list index, or -1 for an unknown name.
   */
  private final static int USER_EXCEPTION=0;
  private final static int MINOR_ENVIRONMENT_EXCEPTION=1;
  private final static int MAJOR_ENVIRONMENT_EXCEPTION=2;
  private final static int DESIGN_EXCEPTION=3;
  private final static int APPLICATION_EXCEPTION=4;


  /**
   * Always throws. IOException maps to 997, RuntimeException or Error to 999 and any other
   * Throwable to 998, each keeping the original as cause; get() itself can throw
   * ApplicationException if exceptions.xml is invalid.
   */
  public static void rethrow( Throwable e ) throws XJspException {
    if (e instanceof ExceptionContainer) throw get().dispatch((ExceptionContainer)e);
    else if (e instanceof IOException) throw get().dispatch(new ExceptionContainer("997",e));
    else if (e instanceof RuntimeException || e instanceof Error) throw get().dispatch(new ExceptionContainer("999",e));
    else throw get().dispatch(new ExceptionContainer("998",e));
  }

  /**
   * An id with no entry yields ApplicationException 1000 with the container as cause. Otherwise
   * the message is the id plus the formatted pattern: pattern "missing {0}" with parameters
   * {"URL"} under id 015 gives "015: missing URL".
   */
  private XJspException dispatch( ExceptionContainer exception ) {

    String id=exception.getId();
    ExceptionEntry entry=lookup(id);
    if (entry==null) return new ApplicationException("1000","Exception not defined !",exception,"");

    String msg=id+": "+MessageFormat.format(entry.getMessage(),exception.getParameters());
    String help=entry.getHelp();

    switch (entry.getType()) {
    case USER_EXCEPTION:
      return new UserException(id,msg,exception.getNestedException(),help);
    case MINOR_ENVIRONMENT_EXCEPTION:
      return new MinorEnvironmentException(id,msg,exception.getNestedException(),help);
    case MAJOR_ENVIRONMENT_EXCEPTION:
      return new MajorEnvironmentException(id,msg,exception.getNestedException(),help);
    case DESIGN_EXCEPTION:
      return new DesignException(id,msg,exception.getNestedException(),help);
    case APPLICATION_EXCEPTION:
      return new ApplicationException(id,msg,exception.getNestedException(),help);
    default:
      return new ApplicationException("1000","undefined exception type",new PreconditionViolation("Undefined Exception Type!"),"");
    }
  }

  /**
   * Linear search ignoring case; with duplicate ids the first entry in document order wins.
   */
  private ExceptionEntry lookup( String id ) {
    for (int i=0;i<entries.length;i++) {
      ExceptionEntry entry=entries[i];
      if (entry.getId().equalsIgnoreCase(id)) return entry;
    }
    return null;
  }

  private static int lookupType( String type ) {
    return types.indexOf(type);
  }

  public String toXML() {
    return Util.elementToString(root,"",false);
  }

  static Class exceptionDispatcherClass;
  /**
   * A missing class is reported as NoClassDefFoundError carrying the original message.
   */
  static Class loadClass( String className ) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
