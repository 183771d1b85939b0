/*
 * Sets up a generated web application directory in three steps run by prepare. It copies the
 * template folder under the given home into the target, writes config.xml with the document type
 * as schema root, then builds WEB-INF through WebInf.create. An IOException in any step becomes an
 * Abort carrying a localized message, and the later steps are skipped. The jar-copy helpers read
 * the static resourceDir that prepare sets.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Prepares the target directory by copying the template resources and
 * creating config.xml and WEB-INF
 *
 */
public class Prepare
{

	/**
	 * Set on each prepare call to the home's template folder, and read by copyResources, which
	 * opens it as a jar file.
	 */
	private static File resourceDir = null;
    /**
     * Debug logger
     */
	private static Log debugLogger = new Log(false, "[Prepare]");

	/**
	 * Resource bundle from which messages are taken
	 */
	private static ResourceBundle resBundle;
	
	/**
	 * Name of resource bundle
	 */
	private static final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesPrepare";

    /**
     * Loads the messages when the class loads; if the bundle is missing, the whole JVM exits with
     * status -1 instead of throwing.
     */
    static
    {
        try
        {
            resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
        }
        catch (MissingResourceException mre)
        {
            System.out.println("Resource file is missing: " + resBundleName + ".properties");
            System.exit(-1);
        }
    }

	/**
	 * File separator
	 */
	private static final String S = File.separator;

    /**
     * Copies the template resources, creates config.xml and WEB-INF
     * in the target directory.
     * @param xappHome the path to 'xapplication'
     * @param dir The target directory
     * @param url the Tamino URL
     * @param coll the collection
     * @param doctype the document type, also used as schema root
     * @param userId the user id
     * @param password the password
     * @throws Abort on error
     */
	public static void prepare(File xappHome, File dir, String url, String coll, String doctype,
			String userId, String password) throws Abort {
		resourceDir = new File(xappHome, "template");
		debugLogger.println("Resource dir set to: "+resourceDir);
		debugLogger.println("Preparing directory " + dir);

		try {
			// Copies the template tree into the target first, so the config.xml and WEB-INF
			// written below are placed on top of the copied files.
			IOUtil.copy(resourceDir,dir,false,false);
			
		} catch (IOException e) {
			throw new Abort(resBundle.getString("errCopyRes") + " " + e.getMessage());
		}

		// create config.xml
		File configXml = new File(dir, "config.xml");
		try {
			createConfig(configXml, doctype);
		} catch (IOException e) {
			throw new Abort(resBundle.getString("errCreaConf") + " " + configXml + ": " + e.getMessage());
		}

		try {
			// WEB-INF is built last, after config.xml exists; the connection data and the true
			// flag are passed on to WebInf.create unchanged.
			WebInf.create(xappHome, true, new File(dir, "WEB-INF"), url, coll, doctype, userId, password);
		}catch (IOException e) {
				throw new Abort(resBundle.getString("errCreaWebInf") + " " + e.getMessage());
		}

        debugLogger.println("done");
	}

    /**
     * Template for the content of config.xml.
	 */
	// @format:off
    private static final String CONFIG_TEMPLATE = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
		.append("<xappgenConfig>\n")
		.append(" <general>\n")
		.append("  <schemaRoot value=\"{0}\"/>\n")
		.append(" </general>\n")
		.append(" <output>\n")
		.append("  <maxBrowseElem value=\"6\"/>\n")
		.append(" </output>\n")
		.append(" <xslParser>\n")
		.append("  <!-- *** Please dont change the xslFile names. The path of the xslFile may be altered *** -->\n")
		.append("  <!-- *** The jspFile attribute may be changed without restrictions *** -->\n")
		.append("  <page xslFile=\"xsl").append(S).append("search.xsl\" jspFile=\"search.jsp\"/>\n")
		.append("  <page xslFile=\"xsl").append(S).append("browse.xsl\" jspFile=\"list.jsp\"/>\n")
		.append("  <page xslFile=\"xsl").append(S).append("view.xsl\" jspFile=\"view.jsp\"/>\n")
		.append("  <page xslFile=\"xsl").append(S).append("modify.xsl\" jspFile=\"modify.jsp\"/>\n")
		.append("  <page xslFile=\"xsl").append(S).append("create.xsl\" jspFile=\"create.jsp\"/>\n")
		.append("  <page xslFile=\"xsl").append(S).append("delete.xsl\" jspFile=\"delete.jsp\"/>\n")
		.append(" </xslParser>\n")
		.append("</xappgenConfig>\n")
		.toString();
	// @format:on

    /**
     * fills the template file for config.xml
     */
	public static void createConfig(File dest, String root) throws IOException {
		// MessageFormat puts root in place of {0} in the schemaRoot element; for root "order" the
		// line becomes <schemaRoot value="order"/>, with root inserted as given.
		Object[] args = new Object[] { root };
		String content = MessageFormat.format(CONFIG_TEMPLATE, args);

		// The finally block closes the stream even when the write fails, so the exception still
		// reaches prepare, which wraps it in an Abort.
		FileOutputStream out = new FileOutputStream(dest);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	private static void copyResources(File dest)
		throws IOException {
		// Only entries under this package path are copied, and the prefix is cut off so each
		// entry's path becomes relative to dest.
		String prefix = "com/zallador/xtools/xapplication/generator/template/";
		JarFile jar = new JarFile(resourceDir);
		Enumeration entries = jar.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String entryName = entry.getName();
			if (entryName.startsWith(prefix)) {
				copyJarResource(jar.getInputStream(entry), dest, entryName.substring(prefix.length()));
			}
		}
	}

	/**
	 * Walks destName one '/'-separated segment at a time and creates each missing directory; for
	 * "xsl/search.xsl" it makes dest/xsl, then writes search.xsl there. mkdir is enough because
	 * the parents are created in order.
	 */
	private static void copyJarResource(InputStream in, File destDir, String destName)
		throws IOException {
		try {
			for (;;) {
				int idx = destName.indexOf('/');
				if (idx == -1) { break; }

				String subdir = destName.substring(0, idx);

				System.out.println("subdir:"+subdir);

				destDir = new File(destDir, subdir);
				if (!destDir.exists()) {
					if (!destDir.mkdir()) {
						throw new IOException(resBundle.getString("errCreaDir")+" "+destDir);
					}
				}
				destName = destName.substring(idx + 1);
			}
			System.out.println("dest: "+destDir);
			FileOutputStream out = new FileOutputStream(new File(destDir, destName));
			try {
				IOUtil.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			// The input stream is closed on every path, including when a directory cannot be
			// created or the copy fails.
			in.close();
		}
	}

}
