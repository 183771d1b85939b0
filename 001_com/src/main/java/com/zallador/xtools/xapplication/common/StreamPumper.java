package com.zallador.xtools.xapplication.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Reads from one stream and pumps the data to another stream.
 *
 */
public class StreamPumper extends Thread {

  /**
   * Creates and starts a new stream pumper with default properties.
   *
   * @param in stream to read from
   * @param out stream to write to
   * @param log stream to write log messages to, may be <code>null</code>
   * @return the new pumper
   */
  public static StreamPumper start(InputStream in,
                                   OutputStream out,
                                   PrintStream log) {

    // Uses a 256-byte buffer and sleeps 5 ms between reads.
    StreamPumper pumper = new StreamPumper(in, out, log, 256, 5);
    pumper.start();
    return pumper;
  }

  private InputStream in;
  private OutputStream out;
  private PrintStream log;
  private int sleep;
  private byte[] buffer;

  /**
   * Creates a new stream pumper. Note that stream pumpers are daemon
   * threads.
   *
   * @param in stream to read from
   * @param out stream to write to
   * @param log stream to write log messages to, may be <code>null</code>
   * @param bufSize size of the byte buffer used to transfer data
   * @param sleep number of milliseconds that the thread sleeps
   *              between two reads
   */
  public StreamPumper(InputStream in,
                      OutputStream out,
                      PrintStream log,
                      int bufSize,
                      int sleep) {
    this.in = in;
    this.out = out;
    this.log = log;
    this.sleep = sleep;
    buffer = new byte[bufSize];
    
    // Daemon, so a pumper still blocked on read does not keep the JVM alive.
    setDaemon(true);
  }
  
  /**
   * Reads from the input stream into the internal buffer, writes the
   * buffer to the output stream and sleeps <code>sleep</code>
   * milliseconds before the next read. When the end of the input
   * stream is reached, it closes the output stream and terminates.
   */
  public void run() {

    try {
      while (true) {
        int len;
        try {
          len = in.read(buffer);
        }
        catch (IOException exc) {
          // A read error ends pumping the same way end of stream does.
          log("read error: " + exc.getMessage());
          break;
        }
        if (len == -1)
          break;
        try {
          out.write(buffer, 0, len);
        }
        catch (IOException exc) {
          // A write error loses that chunk, but pumping continues.
          log("write error: " + exc.getMessage());
        }
        try {
          Thread.sleep(sleep);
        }
        catch (InterruptedException exc) {
          // An interrupt does not stop the pumper; it only cuts that pause short.
          log("interrupted: " + exc);
        }
      }
    }
    finally {
      try {
        // out is closed however the loop ends, including after a read error.
        out.close();
      }
      catch (IOException e) {
        log("error closing out stream: " + e.getMessage());
      }
      log("terminating");
    }
  }

  private void log(String str) {

    if (log != null) {
      log.print('[');
      log.print(StreamPumper.class.getName());
      log.print("] ");
      log.println(str);
    }
  }
}
