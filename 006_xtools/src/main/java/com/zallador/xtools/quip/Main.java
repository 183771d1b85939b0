/*
 * Compiles one query file to ABQL and, unless only the ABQL is wanted, runs an external executor
 * on the ABQL it wrote. The constructor turns the arguments into fields. execute picks a compiler
 * by syntax version and writes the ABQL next to the query. It then passes that file, the result
 * path and any unrecognized arguments to runQuip, which builds a command line, runs it and reports
 * its output. The help options print and end the JVM while the arguments are still being parsed,
 * so arguments after them are never read.
 */
package com.zallador.xtools.quip;

import com.zallador.xtools.common.quilt2abql.Quilt2ABQL;
import com.zallador.xtools.common.xquery2abql.XQuery2ABQL;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

public class Main
{
    private boolean verbose = false;
    /**
     * Syntax selector: 1 is Quilt, 2 is XQuery (the default) and 3 is set by "--xquery02". execute
     * gives 2 and 3 to XQuery2ABQL with the arguments 1 and 2, and any other value to Quilt2ABQL.
     */
    private int version = 2;
    /**
     * When true, execute stops after writing the ABQL to the -o file or to stdout, and the
     * executor is never started.
     */
    private boolean onlyABQL = false;
    
    private String queryFilename = null;
    private String outputFilename = null;
    /**
     * Command used to start the executor. runQuip refuses to run it unless a file exists at this
     * path, which is resolved against the working directory when it is relative.
     */
    private String quipcmd = "quip.exe";
    private String heapSize = null;
    /**
     * Unrecognized arguments other than the last, each followed by one space, appended as they are
     * to the executor's command line.
     */
    private String quipOptions = null;
    
    /**
     * Options are matched exactly, in order, and a later selector overrides an earlier one. "-o",
     * "--cmdquip" and "--heapquip" take the next argument as their value. Only an unknown argument
     * in the last position becomes the query file. For example "-x 5 q.xq" gives queryFilename
     * "q.xq" and quipOptions "-x 5 ".
     */
    public Main(String[] args) {
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-v") || args[i].equals("--verbose")) {
                    verbose = true;
                }
                else if (args[i].equals("-o") || args[i].equals("--output")) {
                    ++i;
                    outputFilename = args[i];
                }
                else if (args[i].equals("--xquery02")) {
                    version = 3;
                }
                else if (args[i].equals("--xquery")) {
                    version = 2;
                }
                else if (args[i].equals("--quilt")) {
                    version = 1;
                }
                else if (args[i].equals("--abql")) {
                    onlyABQL = true;
                }
                else if (args[i].equals("--cmdquip")) {
                    ++i;
                    quipcmd = args[i];
                }
                else if (args[i].equals("--heapquip")) {
                    ++i;
                    heapSize = args[i];
                }
                else if (args[i].equals("--helpquip")) {
                    // Runs the executor with only the fixed flags and then exits. It sees only the
                    // fields set before it, so "--cmdquip" and "--heapquip" must come earlier to
                    // take effect.
                    printHelpQuip();
                }
                else if (args[i].equals("-?") || args[i].equals("-h") || args[i].equals("--help")) {
                    printHelp();
                }
                else {
                    // The last argument is the query file, other unknown ones are passed to quip
                    if (i==args.length-1)
                        queryFilename = args[args.length - 1];
                    else
                        sb.append(args[i]).append(" ");
                }
        }
        
        quipOptions = sb.toString();
        
        // A recognized option in last place also leaves queryFilename null. printHelp then ends
        // the JVM, so execute is never reached without a query file.
        if (queryFilename == null) {
            System.err.println("No query file specified!");
            printHelp();
        }
        
    }
    
    /**
     * Any exception, such as a missing query file, is caught here and only its stack trace is
     * printed. The executor runs only when the compiler returned 0 and onlyABQL is off.
     */
    public void execute() {
        try {
            
            if (verbose)
                System.out.println("Parsing File " + queryFilename);
            
            // Cuts at the last dot, e.g. "queries.v2/q.xq" gives "queries.v2/q". A path with no
            // dot throws here and the stack trace is printed below.
            String basefilename = queryFilename.substring(0, queryFilename.lastIndexOf("."));
            FileReader fileReader = new FileReader(queryFilename);
            
            OutputStream out = null;
            
            // With --abql the ABQL goes to the -o file or to stdout. Otherwise it always goes to
            // "<base>-abql.xml", and -o names the executor's result file instead.
            if (onlyABQL) {
                if (outputFilename != null)
                    out = new FileOutputStream(outputFilename);
                else
                    out = System.out;
            }
            else {
                out = new FileOutputStream(basefilename + "-abql.xml");
            }
            
            // Starts non-zero, so only a compiler's explicit 0 lets the executor run.
            int returnCode = 1;
            
            // XQuery Compiler
            if (version == 2) {
                XQuery2ABQL converter = new XQuery2ABQL(1);
                returnCode = converter.compile(fileReader, out);
            }
            else if (version == 3) {
                XQuery2ABQL converter = new XQuery2ABQL(2);
                returnCode = converter.compile(fileReader, out);
            }
            else { // Quilt Compiler
                Quilt2ABQL converter = new Quilt2ABQL();
                returnCode = converter.compile(fileReader, out);
            }
            
            fileReader.close();
            
            // System.out is not closed, so later messages can still be printed.
            if (out != System.out)
                out.close();
            
            if (verbose)
                System.out.println("... building ABQL done.");
            
            
            if (returnCode == 0 && !onlyABQL) {
                // Argument order for the executor is ABQL file, result file, then the pass-through
                // options. For base "q" without -o this gives "q-abql.xml q-out.xml " followed by
                // quipOptions.
                StringBuffer buffer = new StringBuffer(basefilename);
                buffer.append("-abql.xml ");
                
                if (outputFilename != null)
                   buffer.append(outputFilename);
                else
                   buffer.append(basefilename + "-out.xml");
                
                buffer.append(" ").append(quipOptions);
                
                runQuip(buffer.toString());
            }
            
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds "<quipcmd> -con [-h size] options" and runs it through Runtime.exec, which splits the
     * string on whitespace. A null options string, as from printHelpQuip, leaves only the fixed
     * flags. Any stdout output is printed to stderr and ends the method before the exit value is
     * looked at. A non-zero exit prints the contents of a "Messages" file in the working
     * directory.
     */
    private void runQuip(String options) {
        if (!(new File(quipcmd).exists())) {
            System.err.println("The executor was not found!");
        }
        else {
            try{
                StringBuffer buffer = new StringBuffer(quipcmd);
                buffer.append(" -con ");

                if (heapSize != null) {
                    buffer.append(" -h ").append(heapSize).append(" ");
                }
                
                if (options != null) 
                    buffer.append(options);
                            
                if (verbose)
                    System.out.println("Executing command: " + buffer);
                
                Process process = Runtime.getRuntime().exec(buffer.toString());
                
                // Stderr is consumed on its own thread so that it cannot fill up either.
                final InputStream err = process.getErrorStream();
                new Thread() {
                    public void run() {
                        try {
                            while (err.read() > -1) {
                            }
                        } catch (Exception e) {
                        }
                    }
                }.start();
                
                BufferedInputStream in = new BufferedInputStream(process.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                // Stdout is read to its end before waitFor. A child process blocked on a full
                // output pipe would otherwise never finish.
                int r = in.read();
                
                while (r > -1) {
                    baos.write(r);
                    r = in.read();
                }
                
                process.waitFor();
                
                if (baos.size() > 0) {
                    System.err.println(baos.toString());
                    return;
                }
                
                // exitValue is read only after waitFor has returned, when the process has surely
                // ended.
                if (process.exitValue() != 0) {
                    File fMessageFile = new File("Messages");
                    if (fMessageFile.canRead()) {
                        System.err.println("System error:");
                        
                        BufferedReader breader= new BufferedReader(new FileReader(fMessageFile));
                        String line = breader.readLine();
                        while(line != null) {
                            System.err.println(line);
                            line = breader.readLine();
                        }
                        
                        breader.close();
                    }
                    else {
                        System.err.println("System error: could not read Messages");
                    }
                }
            }
            catch(Exception ex) {
                System.err.println("Can not execute quip.exe: " + ex.getMessage());
            }
        }
    }
    
    private void printHelpQuip() {
        runQuip(null);
        System.exit(0);
    }
    
    /**
     * Static, and it always ends the JVM with status 0, even when it is called because the query
     * file is missing.
     */
    public static void printHelp() {
        System.out.println("java quilt.Main [OPTIONS] [QUIPOPTIONS] QUERYFILE");
        System.out.println("OPTIONS:");
        System.out.println("   -v, --verbose            Prints additional output.");
        System.out.println("   -o, --output  FILENAME   prints the output to the specified file.");
        System.out.println("   --quilt                  use the quilt syntax.");
        System.out.println("   --xquery                 use the xquery syntax(default).");
        System.out.println("   --abql                   generates only the ABQL.");
        System.out.println("   --cmdquip  EXEPATH       sets the path for the 'quip.exe'.");
        System.out.println("   --heapquip  HEAPSIZE     sets the heap size for the 'quip.exe'.");
        System.out.println("   --helpquip               shows the help for the 'quip.exe'.");
        System.out.println("   -h, -?, --help           shows this help.");
        System.exit(0);
    }
    
    /**
     * Exceptions that execute does not catch, such as those thrown while the arguments are parsed,
     * are reported by their message only.
     */
    public static void main(String[] args) {
        try{
            Main main = new Main(args);
            main.execute();
        } catch(Exception ex) {
            System.err.println(ex.getMessage());
        }
    }
    
}
