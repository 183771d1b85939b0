/*
 * Static file helpers for reading a whole file, deleting a tree, and copying files, directories or
 * streams. The directory copy recurses through itself and uses the stream copy for each file.
 */
package com.zallador.xtools.xapplication.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

  private static final int BUF_SIZE = 16384;

  public static String slurpFile(File file) throws IOException {
    
    // Reads a whole file into a string. Fails if the file is missing, its length does not fit in
    // an int, or the file ends before that many bytes are read.
    if (!file.exists())
      throw new IOException("file not found: " + file);

    long rawLen = file.length();
    // A length beyond the int range, such as 3000000000, wraps to a negative int and fails the
    // check.
    int len = (int) rawLen;
    if (len != rawLen)
      throw new IOException("file to big: " + file);
    
    byte[] buffer = new byte[len];

    InputStream src = new FileInputStream(file);
    try {
      int off = 0;
      while (off < len) {
        int n = src.read(buffer, off, len - off);
        if (n == -1)
          throw new IOException("file truncated: " + file);
        off += n;
      }
    }
    finally {
      src.close();
    }

    // The bytes are decoded with the platform's default charset.
    return new String(buffer);
  }

  public static void delete(File target) throws IOException {

    // Children are deleted first, since a directory must be empty to be deleted; for a plain file,
    // listFiles returns null.
    File[] files = target.listFiles();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        delete(files[i]);
      }
    }
    if (!target.delete())
      throw new IOException("cannot delete file " + target);
  }

  public static void copy(File src,
                          File dest,
                          boolean overwrite,
                          boolean recurseCVS) throws IOException {

    if (!src.exists())
      throw new IOException("file not found: " + src);

    boolean createDest = !dest.exists();
    // An existing destination is allowed only with overwrite; for a directory, the contents are
    // then copied into the existing one.
    if (!createDest && !overwrite)
      throw new IOException("file exists: " + dest);

    if (src.isDirectory()) {
      if (createDest && !dest.mkdir())
          throw new IOException("cannot create directory: " + dest);

      File[] all = src.listFiles();
      for (int i = 0; i < all.length; i++) {
        // Entries named CVS are skipped unless recurseCVS is set, and entries named generatorGui
        // are skipped at every level.
        if ((recurseCVS || !"CVS".equals(all[i].getName())) &&
        	!"generatorGui".equals(all[i].getName()))
          copy(all[i], new File(dest, all[i].getName()), overwrite, recurseCVS);
      }
    }
    else {
      InputStream in = new FileInputStream(src);
      try {
        // Opened inside the outer try, so the input stream is closed even if dest cannot be
        // opened.
        OutputStream out = new FileOutputStream(dest);
        try {
          copy(in, out);
        }
        finally {
          out.close();
        }
      }
      finally {
        in.close();
      }
    }
  }  

  /**
   * Copies until the end of input in 16 KB chunks; neither stream is closed or flushed here, so
   * the caller owns both.
   */
  public static void copy(InputStream src, OutputStream dest)
  throws IOException {
    
    byte[] buffer = new byte[BUF_SIZE];
    while (true) {
      int len = src.read(buffer);
      if (len == -1)
        break;
      dest.write(buffer, 0, len);
    }
  }
}
