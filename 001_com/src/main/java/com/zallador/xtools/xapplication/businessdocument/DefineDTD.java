/*
 * Defines a schema in a Tamino collection from a DTD. The DTD file is converted to a TSD string,
 * with conversion errors gathered by an event keeper, and the string is passed to DefineTSD.def
 * for parsing and storage. Failures come back as a message string and null signals success; main
 * turns a message into exit status 1.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.common.resourceutilities.message.DetailedMessage;
import com.zallador.common.resourceutilities.message.Message;
import com.zallador.xtools.common.schematools.converterfromDTD.Main;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEvent;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEventKeeper;

import java.io.File;
import java.io.PrintStream;
import java.net.MalformedURLException;

/**
   Defined a DTD document in Tamino.
*/
public class DefineDTD
{
  private final static String USAGE = 
    "X-Application defineDTD\n" +
    "  defines a schema from a DTD file in Tamino. \n" + 
    "usage: defineDTD url collection dtd doctype\n" +
    "  url        Tamino URL, including the database name. \n" +
    "  collection where to define the schema in.\n" +
    "  dtd        DTD schema file.\n" +
    "  doctype    root element.\n";

  /**
     Entry point
  */
  public static void main (String[] args) {
    // All four positional arguments are required; any other count prints the usage text and exits
    // with status 1 before run is reached.
    if (args.length != 4) {
      System.out.println ("expected 4 arguments, got " + args.length);
      System.out.println (USAGE);
      System.exit (1);
    }

    // A null result means the schema was defined; any text is an error report.
    String msg = run (args[0], args[1], new File(args[2]), args[3], System.out);
    if (msg != null) {
      System.err.println ("error: " + msg);
      System.err.println ("aborted.");
      System.exit (1);
    }
  }

  /**
     Run definition of tsd
  */
  public static String run (
    String taminoURL, String collection, File dtdFile, 
    String doctype, PrintStream progress
  ) {
    progress.println ("reading dtd file " + dtdFile);

    // create event keeper
    SchemaToolsEventKeeper keeper = new SchemaToolsEventKeeper ();

    // run the convert
    String tsd;
    try {
      // The file is passed to the converter as a URL string; conversion problems are not thrown
      // but recorded as events in the keeper.
      tsd = Main.convert (dtdFile.toURL ().toString(), collection, null,
                             doctype, keeper);
    }
    catch (MalformedURLException e) {
      return "invalid file name: " + dtdFile.toString();
    }
    
    // if schema tools reported errors
    int count = keeper.getEventList().size();
    // Any recorded event aborts before anything is sent to Tamino.
    if (count > 0) {
      StringBuffer buffer = new StringBuffer ();

      for (int i=0; i<count; i++) {
        DetailedMessage msg = ((SchemaToolsEvent)keeper.getEventList().
          get(i)).getMessage(true);
        // Each event adds one line: the message text followed by its code in parentheses, such as
        // "text(42)".
        buffer.append (((Message)msg).getMessageContent());
        buffer.append ("(" + ((Message)msg).getMessageCode() + ")\n");
      }
      
      return buffer.toString ();
    }

    // everything is fine: parse the TSD doc
    else
      return DefineTSD.def (taminoURL, collection, tsd, progress);
  }
}
