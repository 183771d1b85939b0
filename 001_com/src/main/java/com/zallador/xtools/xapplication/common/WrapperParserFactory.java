/*
 * Parses XML from a stream, reader or file into a JDOM document, and every SAX parser made during
 * the parse has loading of external entities and external DTDs switched off. readXml stores a new
 * default factory in a static field, then points the SAXParserFactory system property at this
 * class, so a SAXParserFactory.newInstance() call during the build creates a WrapperParserFactory
 * whose constructor takes that stored factory. newSAXParser and the settings methods delegate to
 * it. readXml is synchronized because the field and the system property are global state, and its
 * finally block restores both.
 */
package com.zallador.xtools.xapplication.common;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

//-----------------------------------------------------------------------------
/**
 * Wrapper around the default parser factory.
 * This class offers extra functionality.
 */
public class WrapperParserFactory extends SAXParserFactory 
{ 
//-----------------------------------------------------------------------------

  // this class is a wrapper around default parser factory implementation class
  private final static String FACTORY_PROPERTY = SAXParserFactory.class.getName();
  
  /**
   * Hands the base factory from readXml to the constructor; it is non-null only while readXml is
   * building.
   */
  private static SAXParserFactory baseFactoryInit = null;
  
  /**
   * Factory captured at construction; parser creation and every setting go through it.
   */
  private SAXParserFactory baseFactory;
  
  public synchronized static Document readXml(Object src, String systemId) throws JDOMException 
  {
    if ( !(src instanceof InputStream) &&
         !(src instanceof Reader) &&
         !(src instanceof File) )
    { throw new PreconditionViolation(); }
  
    // Created before the property is redirected, so newInstance returns the platform default;
    // created afterwards it would be this class, whose constructor throws while the field is still
    // null.
    baseFactoryInit = SAXParserFactory.newInstance();
  
    // make the builder obtain its parser through this wrapper factory
    String orig = System.getProperty(FACTORY_PROPERTY);
    System.setProperty(FACTORY_PROPERTY, WrapperParserFactory.class.getName());  
  
    Document doc;
    try
    { if (systemId!=null)
      { SAXBuilder builder = new SAXBuilder();
        // For a File the systemId is not passed on; the builder is given only the file.
        if (src instanceof InputStream) doc = builder.build((InputStream)src, systemId);
        else if (src instanceof File)   doc = builder.build((File)src);
        else                            doc = builder.build((Reader)src,      systemId);
      }
      else
      { if (src instanceof InputStream)      doc = new SAXBuilder().build((InputStream)src);
        else if (src instanceof File)        doc = new SAXBuilder().build((File)src);
        else                                 doc = new SAXBuilder().build((Reader)src);
      }
    }
    finally 
    { System.getProperties().remove(FACTORY_PROPERTY);
      // The property is removed before being restored, so a property that was absent before stays
      // absent.
      if (orig!=null) System.setProperty(FACTORY_PROPERTY, orig); // if it was set before let's restore it
      // Cleared so that constructing this factory outside readXml fails in the constructor.
      baseFactoryInit = null;
    }
    return doc;
  }
  
/**
  Parser factory.
 */

public WrapperParserFactory()
{ // use the base factory prepared by readXml
  if (baseFactoryInit==null) throw new AssertionFailed("no base factory");
  baseFactory = baseFactoryInit;
}      
      
// - instance part - ----------------------------------------------------------

public SAXParser newSAXParser() throws ParserConfigurationException,SAXException 
{ SAXParser    parser = baseFactory.newSAXParser();
  XMLReader reader = parser.getXMLReader();
  // Applied to each parser this factory hands out, whatever features were set on the base factory.
  disableExternalEntities(reader);
  return parser;
}

/** Disable loading of external entities.
 * Features not recognized or not supported by the reader are ignored.
 */
private static void disableExternalEntities(XMLReader reader)
{ 
  disable(reader, "http://xml.org/sax/features/external-general-entities");
  disable(reader, "http://xml.org/sax/features/external-parameter-entities");
               
  disable(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
}

/**
 * Returns whether the feature could be set; the callers above ignore the result.
 */
private static boolean disable(XMLReader reader, String feature) 
{ try { reader.setFeature(feature, false); return true; }
  catch (SAXNotRecognizedException e) {} catch (SAXNotSupportedException e) {}
  return false;
}

/**
 * Settings change the base factory, which during readXml is the same object as baseFactoryInit.
 */
public void setNamespaceAware(boolean awareness)  { baseFactory.setNamespaceAware(awareness);    }

public void setValidating(boolean validating)     { baseFactory.setValidating(validating);        }

public boolean isNamespaceAware()                 { return baseFactory.isNamespaceAware();        }

public boolean isValidating()                     { return baseFactory.isValidating();            }

public void setFeature(String name, boolean value) 
throws ParserConfigurationException, SAXNotRecognizedException,SAXNotSupportedException 
{ baseFactory.setFeature(name, value);
}

public boolean getFeature(String name) 
throws ParserConfigurationException,SAXNotRecognizedException,SAXNotSupportedException 
{ return baseFactory.getFeature(name);
}

//-----------------------------------------------------------------------------
} // WrapperParserFactory
//-----------------------------------------------------------------------------
