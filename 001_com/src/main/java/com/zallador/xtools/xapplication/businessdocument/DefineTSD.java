/*
 * Defines a TSD schema in a Tamino collection. The schema arrives as a file, an XML string or a
 * JDOM element, and each form is turned into an element and passed to def(String, String, Element,
 * PrintStream). That method builds a Schema, opens a TaminoStore and calls define. Each step
 * reports failure by returning a message string instead of throwing, and null means success.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
   Defined a TSD document in Tamino.
*/
public class DefineTSD
{
  private final static String USAGE = 
    "X-Application defineTSD\n" +
    "  defines a schema from an TSD file in Tamino.\n" + 
    "usage: defineTSD url collection tsd doctype\n" +
    "  url        Tamino URL. \n" +
    "  collection where to define the schema in.\n" +
    "  tsd        TSD schema file.\n";

  /**
     Entry point
  */
  public static void main (String[] args) {
    // Exactly three arguments are accepted: URL, collection and TSD file; any other count prints
    // the usage to stderr and exits with status 1.
    if (args.length != 3) {
      System.err.println ("expected 3 arguments, got " + args.length);
      System.err.println (USAGE);
      System.exit (1);
    }

    String msg = run (args[0], args[1], new File(args[2]), System.out);
    if (msg != null) {
      System.err.println ("error: " + msg);
      System.err.println ("aborted.");
      System.exit (1);
    }
  }

  /**
     Run
  */
  public static String run (
    String taminoURL, String collection, File tsd3file, PrintStream progress
  ) {
    progress.println ("reading tsd file " + tsd3file);

    Element tsd3element;

    // read file
    try {
      // Both read errors and XML parse errors are turned into messages that name the file.
      tsd3element = Util.fileToElement (tsd3file);
    }
    catch (IOException e) {
      return "cannot read tsd file '" + tsd3file + "': " + e.getMessage ();
    }
    catch (JDOMException e) {
      return "cannot convert file '" + tsd3file + 
        "' into jdom tree : " + e.getMessage();
    }

    // define the tsd file
    String msg = def (taminoURL, collection, tsd3element, progress);
    if (msg != null)
        return msg;
    
    // "done" is printed only on the file path; the string and element overloads stop after "tsd
    // defined successfully".
    progress.println ("done");
    return null;
  }

  /**
     Definition
  */
  public static String def (
    String taminoURL, String collection, String tsd3str, PrintStream progress
  ) {
    // read TSD
    Element tsd3element;
    try {
      tsd3element = Util.stringToElement (tsd3str);
    }
    catch (JDOMException e) {
      // The malformed source text is appended to the message so the input that failed can be
      // inspected.
      return "tsd schema is not wellformed: " + e.getMessage() + "\n" +
       tsd3str;
    }

    return def (taminoURL, collection, tsd3element, progress);
  }

  /**
     Definition
  */
  public static String def (
    String taminoURL, String collection, Element tsd3element, 
    PrintStream progress
  ) {
    // create tsd doc
    Schema tsd3;
    try {
      // If the element is rejected as a schema, the error is reported together with the element
      // serialized back to XML.
      tsd3 = new Schema (tsd3element, true);
    }
    catch (InvalidSchemaException e) {
      return "invalid tsd schema: " + e.getMessage() + "\n" + 
        Util.elementToString (tsd3element);
    }
    tsd3.getDoctypes();
    
    // get store
    TaminoStore store; 
    try {
      // The connection is opened only after the schema has been accepted, so an invalid schema
      // never reaches the store.
      store = new TaminoStore (taminoURL);
    }
    catch (StoreException e) {
      return "connect to Tamino failed: " + e.getMessage();
    }

    // define tsd schema
    progress.println ("defining tsd schema.");
    try {
      tsd3.define (store, collection, progress);
    }
    catch (StoreException e) {
      // The stack trace goes to stderr, while only the message text is returned to the caller.
      e.printStackTrace ();
      return "error defining tsd schema: " + e.getMessage () ;
    }

    progress.println ("tsd defined successfully");
    return null;
  }
}
