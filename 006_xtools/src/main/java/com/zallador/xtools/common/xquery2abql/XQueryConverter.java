package com.zallador.xtools.common.xquery2abql;

import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.visitor.PrintVisitor;
import com.zallador.xtools.common.xquery2abql.visitor.PrintVisitorQuery;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

/**
 * This class is the tool that converts an XQuery doc into an ABQL
 * document and vice versa.
 * 
 * <p>
 * Two conversion directions are supported.
 * <ul>
 * <li>{@link #convert01to02(java.io.Reader,java.io.Writer) from XQuery v0.1
 * into ABQL v0.2}</li>
 * <li>{@link #convert02to01(java.io.Reader,java.io.Writer) from ABQL v0.2 into
 * XQuery v0.1}</li>
 * </ul>
 * 
 * <p>
 * Additionally the tool can be used from the command line. 
 * The direction of the transformation can be specified by the parameter
 * <code>--01to02</code> or <code>--02to01</code>.
 * If no direction is given the default behaviour is to do a conversion
 * from version 0.1 to version 0.2.
 * The <code>SRCFILE</code> is the name of the file containing the XQuery forms
 * to convert.
 * The conversion result is written into the <code>DSTFILE</code> file.
 * This file name is optional. If no <code>DSTFILE</code> is given the result
 * is written into a temporary file which replaces the original
 * <code>SRCFILE</code> after finishing the conversion.
*/
public class XQueryConverter {

  /** Stream that is used to print error messages. */
  private PrintStream err;
  
  /** Constructs a new query converter. */
  public XQueryConverter() {
    // Error messages from the conversion methods go to System.err unless setErrorStream replaces
    // this stream.
    this.err = System.err;
  }
  
  /**
   * Converts an XQuery version 0.1 form into ABQL version 0.2 definition.
   * <p>
   * Reads all forms in the reader <code>src</code> and writes the conversion
   * result into the writer <code>dst</code>.
   *
   * @param src
   *            input to convert.
   * @param dst
   *            output destination.
   *
   * @return <code>true</code> if the conversion was successful,
   *          <code>false</code> otherwise.
   */
  public boolean convert01to02(Reader src, Writer dst) {
    try {
      XQueryParserCC       parser = new XQueryParserCC(src);
      // Start() returns an untyped result, so this cast is unchecked. A wrong element type only
      // surfaces in the loop, where the catch below reports it.
      List<XQuery> queries = (List<XQuery>) parser.Start();
      String separator = "";
      for (XQuery query : queries) {
        // A new visitor is made for every query. Results are written one after another with ";"
        // between them.
        PrintVisitorQuery visitor = new PrintVisitorQuery();
        query.acceptVisitor(visitor);
        dst.write(separator + visitor.getResultString());
        separator = ";";
      }
      return true;
    } catch (Throwable t) {
      err.println(t.getMessage());
    }                // try {...} / catch
    return false;
  }                  // convert01to02(Reader, Writer)


  /**
   * Converts an ABQL version 0.2 form into a XQuery version 0.1 definition.
   * <p>
   * Reads all forms in the reader <code>src</code> and writes the conversion
   * result into the writer <code>dst</code>.
   *
   * @param src
   *            input to convert.
   * @param dst
   *            output destination.
   *
   * @return <code>true</code> if the conversion was successful,
   *          <code>false</code> otherwise.
   */
  public boolean convert02to01(Reader src, Writer dst) {
    try {
      XQueryNewParserCC       parser = new XQueryNewParserCC(src);
      List<XQuery> queries = (List<XQuery>) parser.Start();
      String separator = "";
      for (XQuery query : queries) {
        PrintVisitor visitor = new PrintVisitor();
        query.acceptVisitor(visitor);
        dst.write(separator + visitor.getResultString());
        separator = ";";
      }
      return true;
    } catch (Throwable t) {
      err.println(t.getMessage());
    }                // try {...} / catch
    return false;
  }                  // convert02to01(Reader, Writer)


  /**
   * Converts an XQuery version 0.1 form into ABQL version 0.2 definition.
   *
   * @param src
   *            input to convert.
   *
   * @return <code>null</code> in case of an error,
   *          the converted form otherwise.
   */
  public String convert01to02(String src) {
    StringWriter w = new StringWriter();
    boolean      ok;
    // A failed conversion yields null, never the partial text the StringWriter may hold.
    ok = convert01to02(new StringReader(src), w);
    return ok ? w.toString() : null;
  }                  // convert01to02(String)


  /**
   * Converts an ABQL version 0.2 form into XQuery version 0.1 definition.
   *
   * @param src
   *            input to convert.
   *
   * @return <code>null</code> in case of an error,
   *          the converted form otherwise.
   *
   */
  public String convert02to01(String src) {
    StringWriter w = new StringWriter();
    boolean      ok;
    
    ok = convert02to01(new StringReader(src), w);
    return ok ? w.toString() : null;
  }                  // convert02to01(String)


  // --- configuration methods


  /**
   * Sets the error stream. The default stream for error messages is
   * <code>System.err</code>.
   * This stream is used to print error messages.
   *
   * @param errorStream
   *            the error stream to set.
   */
  public void setErrorStream(PrintStream errorStream) {
    // The stream is stored as given. If it is null, the catch blocks above throw
    // NullPointerException instead of returning false.
    err = errorStream;
  }                  // setErrorStream(PrintStream)


  // --- convinience methods for the cmd line user interface


  /**
   * Helper method to print the cmd line usage.
   * Prints to <code>System.out</code>.
   */
  private static void printUsage() {
    System.out.println(
      "USAGE: java com.zallador.xtools.common.xquery2abql.XQueryConverter"
      + " [--01to02 | --02to01] SRCFILE [DSTFILE]");
    System.out.println(
      "    --01to02:     converts version 0.1 to version 0.2(default).");
    System.out.println(
      "    --02to01:     converts version 0.2 to version 0.1.");
    System.out.println(
      "    SRCFILE :     name of the source file.");
    System.out.println(
      "    DSTFILE :     name of the destination file.");
  }                  // printUsage()


  // -- Main method
  /**
   * Stand alone tool usage method.
   * Run <code>java com.zallador.xtools.common.xquery2abql.XQueryConverter</code>
   * for an information how to use the utility from the command line.
   *
   * @param args
   *            the command line arguments.
   */
  public static void main(String[] args) {
    // This is used as a flag. Nonzero selects 0.1 to 0.2, which is also the default when no option
    // is given.
    int            to02 = 1;
    boolean        useTempFile = false;
    String         src = null;
    String         dst = null;
    File           fsrc;
    File           fdst;
    Reader         r;
    Writer         w;
    XQueryConverter c;
    
    if (args.length < 1) {
      printUsage();
      System.exit(-1);
    }
    
    try {
      // analyze the arguments
      
      // a) direction to convert
      if (args[0].equalsIgnoreCase("--01to02")) {
        to02 = 1;
      } else {
        if (args[0].equalsIgnoreCase("--02to01")) {
          to02 = 0;
        } else {
          // there is no direction argument: default direction 01to02
          src = args[0];
        }
      }              // if (args[0].equalsIgnoreCase("--01to02")) {...}
      
      // b) file(s)
      if (args.length > 1) {
        // src is still null only if args[0] was a direction option. For example, "--02to01 a b"
        // gives src a and dst b, while "a b" also gives src a and dst b. Further arguments are
        // ignored.
        if (src == null) {
          // there is one extra argument
          src = args[1];
          if (args.length > 2) {
            // there are 2 extra arguments
            dst = args[2];
          }
        } else {
          // there are 2 extra arguments
          dst = args[1];
        }
      }              // if (args.length > 1)
      if (src == null) {
        printUsage();
        System.exit(-1);
      }
      
      // c) setup the streams
      // If no dst file is given then use a temp file,
      // which replaces the src file after transforming.
      if ((dst == null) || dst.equals(src) || (new File(dst).exists()
          && Files.isSameFile(new File(src).toPath(), new File(dst).toPath()))) {
        dst = src + ".tmp";
        useTempFile = true;
      }
      fsrc = new File(src);
      fdst = new File(dst);
      
      r    = new FileReader(fsrc);
      w    = new FileWriter(fdst);
      
      // transform
      c = new XQueryConverter();
      boolean ok = false;
      
      if (to02 != 0) {
        ok = c.convert01to02(r, w);
      } else {
        ok = c.convert02to01(r, w);
      }              // if (to02) {...}
      // Both streams are closed before the delete and rename, so the converted text is flushed to
      // disk first.
      r.close();
      w.close();
      // replace original file by converted one if needed
      if (useTempFile && ok) {
        // The source is removed before the rename because renaming onto an existing file does not
        // succeed on every platform.
        fsrc.delete();
        fdst.renameTo(fsrc);
      }            // if (useTempFile && ok)
      // On failure the output file is removed, whether it is the temp file or a given DSTFILE.
      // With a temp file the source stays untouched.
      if (!ok) {
        fdst.delete();
        System.exit(-1);
      }              // if (!ok)
    } catch (Throwable t) {
      // Errors are printed here and end the process with -1, as when arguments are missing.
      t.printStackTrace();
      System.exit(-1);
    }                // try {...} / catch
  }                  // main(String[])
  
}                    // class XQueryConverter
