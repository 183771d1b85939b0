package com.zallador.xtools.xapplication.common;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Utility class for inspecting and creating the XML parser.
 */
public class XmlParser {


  /**
   * pings the XML parser.
   */
  public static void main(String[] args)
  {
    ping(System.out);
  }

  /**
   * tests the xml parser, prints out details to the given stream.
   */
  public static void ping(PrintStream dest)
  {
    dest.println("java.home: "+System.getProperty("java.home"));
    // Each lookup throws IllegalStateException if the class comes from a location that is neither
    // a file:, a jar: nor a jrt: URL. Only the Xerces step below catches exceptions.
    dest.println("org.w3c.dom.Document: " + Util.locateClasspathItem((documentClass == null) ? documentClass = loadClass("org.w3c.dom.Document") :documentClass));
    dest.println("org.xml.sax.XMLReader: " + Util.locateClasspathItem((xmlReaderClass == null) ? xmlReaderClass = loadClass("org.xml.sax.XMLReader") : xmlReaderClass));
    dest.println("javax.xml.parsers.DocumentBuilderFactory: " + 
                 Util.locateClasspathItem((documentBuilderFactoryClass == null) ? documentBuilderFactoryClass =  loadClass("javax.xml.parsers.DocumentBuilderFactory") : documentBuilderFactoryClass));
    // Builds a validating builder only to find which implementation class the factory picks.
    Class c = newDocumentBuilder(true).getClass();
    dest.println(c.getName() + ": " + Util.locateClasspathItem(c));
    dest.print("Xerces version: ");
    try
    {
      dest.println(getXercesVersion());
    }
    catch (Exception e)
    {
      dest.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * returns the version of the xerces xml parser.
   * 
   * @throws ClassNotFoundException if xerces is not present on the classpath.
   */
  public static String getXercesVersion()
  throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException
  {
    Class c = Class.forName("org.apache.xerces.impl.Version"); // may throw
                                                               // ClassNotFoundException
    Method m = c.getDeclaredMethod("getVersion", new Class[] {}); // may throw
                                                                  // NoSuchMethodException
    Object obj;
    // A static getVersion is called with a null receiver. Otherwise Version needs an accessible
    // no-argument constructor.
    if (Modifier.isStatic(m.getModifiers()))
      obj = null;
    else
      obj = c.newInstance(); // may throw InstantiationException
    return (String) m.invoke(obj, new Object[] {}); // may throw
                                                    // InvocationTargetException
                                                    // and
                                                    // IllegalAccessException
  }
  
  public static DocumentBuilder newDocumentBuilder(boolean validating)
  {
    // Creates a new factory on each call, so settings never carry over between callers.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(validating);
    DocumentBuilder result;
    try 
    {
      result = factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      // Turns the checked exception into an unchecked one that carries its message text.
      throw new IllegalStateException("cannot configure parser: " + e.getMessage());
    }
    return result;
  }

  /**
   * Filled lazily by ping. Concurrent first calls may both load the class, and each stores the
   * same Class object.
   */
  static Class documentClass;
  static Class xmlReaderClass;
  static Class documentBuilderFactoryClass;

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
