package com.zallador.xtools.xapplication.store;

import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * File based Store implementation 
 */
public class FileStore implements Store {
  
  /** Root of files to work on */
  private File rootDir;
  /** XML parser */
  private SAXBuilder builder;
  /** XML writer */
  private XMLOutputter outputter;

  /**
   * Constructor for FileStore. A FileStore manages XML file(s). 
   * The rootDir is expected to specify a directory containing the .xml files used in
   * this store.
   * 
   * @param rootDirName name of directory containing the xml files
   */
  public FileStore(String rootDirName) {
    rootDir = new File(rootDirName);
    if (!rootDir.exists())
      throw new PreconditionViolation("root directory does not exist: " + rootDirName);
    
    builder = new SAXBuilder();
    outputter = new XMLOutputter("  ", true);
  }

  /**
   * Returns true if this store is in transaction mode
   * 
   * @see Store#inTransaction()
   */
  public boolean inTransaction() throws UnsupportedOperationException {
    // Transactions are not supported; every transaction method throws.
    throw new UnsupportedOperationException();
  }

  /**
   * Start a transaction. Changes to this store are isolated in this transaction until
   * commitTransaction is called. To reset the transaction call rollbackTransaction.
   * 
   * @see Store#startTransaction()
   */
  public void startTransaction() throws StoreException {
    throw new UnsupportedOperationException();
  }

  /**
   * Commits the transaction. Any updates are written to the store.
   * 
   * @see Store#commitTransaction()
   */
  public void commitTransaction() throws StoreException {
    throw new UnsupportedOperationException();
  }

  /**
   * Rolls back the transaction. Any pending updates are discarded.
   */
  public void rollbackTransaction() throws StoreException {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the document root element
   * @see Store#read(String)
   */
  public Element read(String id) throws StoreException {
    File file = createFile(id);
    
    try {
      Document doc = builder.build(file);
      Element tree = doc.getRootElement();
      // The file name is attached as ino:id so getId, update and delete can find the file later.
      addFileName(tree, id);
      return tree;
    }
    catch (JDOMException e) {
      throw new StoreException("Invalid xml file: " + e.getMessage(), e);
    }
  }

  /**
   * Reads an XML file. The file's modification time is stored in timestamp
   * before the file is read.
   * 
   * @see Store#read(String, Timestamp)
   */
  public Element read(String id, Timestamp timestamp) throws StoreException {
    File file = createFile(id);
    
    // The modification time is taken before parsing, in milliseconds as a decimal string, e.g.
    // 1234 gives "1234". A write between the two makes a later timestamped update report a
    // conflict.
    timestamp.setTime(Long.toString(file.lastModified()));
    Element result = read(id);
    return result;
  }

  /**
   * Returns a query definition for a document root element
   * 
   * @see Store#getIdQuery(Element)
   */
  public String getIdQuery(Element elem) {
    return getFileName(elem);
  }

  /**
   * Returns the resource id of an element (i.e. the file name).
   * 
   * @see Store#getId(Element)
   */
  public String getId(Element elem) {
    return getFileName(elem);
  }

  /**
   * Returns a list of elements for files matching a substring
   * 
   * @see Store#query(String)
   */
  public ElementIterator query(String substring) {
    // The page size is not used by the file query.
    return query(substring, 42);
  }

  /**
   * @see Store#query(String, int)
   */
  public ElementIterator query(String substring, int pageSize) {
    // Files are read eagerly. Backups are skipped and an empty substring matches every other file.
    // A failed read is stored in the list, so the iterator raises it at that position and the
    // query does not abort.
    List lst = new ArrayList();
    String[] all = rootDir.list();
    for (int i = 0; i < all.length; ++i) {
      if (all[i].endsWith(BAK))
        continue;
      if (all[i].indexOf(substring) != -1) {
        try {
          lst.add(read(all[i]));
        } catch (StoreException e) {
          lst.add(e);
        }
      }
    }
    return new FileElementIterator(lst);
  }

  /**
   * Returns the number of xml files
   * @see Store#count(String)
   */
  public int count(String query) throws StoreException {
    // A stored failure makes next throw, so count fails with that error rather than skipping the
    // file. finally closes the iterator either way.
    ElementIterator counter = query(query);
    try {
      int result = 0;
      while (counter.hasNext()) {
        counter.next();
        ++result;
      }
      return result;
    }
    finally {
      counter.close();
    }
  }

  /**
   * Creates a new file for the element and sets its contents
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   */

  public void insert(String doctype, Element root) throws StoreException {
    String id = getFileName(root);
    // A root that already carries ino:id came from this store and is refused.
    if (id != null)
      throw new StoreException("insert failed: file exists");
    
    File file;
    try {
      // createTempFile picks a unique name in rootDir, e.g. filestore123.xml. Since that empty
      // file exists, write renames it to a .bak backup first.
      file = File.createTempFile("filestore", ".xml", rootDir);
    } catch (IOException e) {
      throw new StoreException("insert failed: cannot create file", e);
    }
    
    id = file.getName();
    write(id, root);
    // The id is added only after a successful write, so the file holds no ino:id and a failed
    // insert leaves root untagged.
    addFileName(root, id);
  }
  /**
   * Creates a new file for the element and sets its contents
   * The file's modification time is stored in timestamp.
   * If create is successful file exists and timestamp contains the correct timestamp, otherwise
   * an exception is thrown and timestamp remains invalid.
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   * @param timestamp return value of the file's last modification time
   */
  public void insert(String doctype, Element root, Timestamp timestamp) throws StoreException {
    insert(doctype, root);
    // The timestamp is read after the write, so it matches the new file's modification time.
    File file = createFile(getFileName(root));
    timestamp.setTime(Long.toString(file.lastModified()));
  }
  
  /**
   * Updates a file with the element's content
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   */
  public void update(String doctype, Element root) throws StoreException {
    String id = getFileName(root);
    if (id == null)
      throw new StoreException("update failed: missing file id");
    
    File file = createFile(id);
    if (!file.exists())
      throw new StoreException("update failed: file not found: " + id);

    // ino:id is removed so it is not written into the file. finally restores it even when the
    // write fails, leaving root usable for another attempt.
    removeFileName(root);
    try {
      write(id, root);
    } finally {
      addFileName(root, id);
    }
  }

  /**
   * Updates the contents of a file.
   * The modification time is compared with the timestamp. If the comparison succeeds the file is updated and
   * timestamp contains the new last modification time of the file.
   * If the comparison fails the file remains unchanged and an exception is thrown.
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   * @param timestamp expected timestamp of file to update
   */
  public void update(String doctype, Element root, Timestamp timestamp) throws
      StoreException {

    String id = getFileName(root);
    if (id == null)
      throw new StoreException("update failed: missing file id");

    File file = createFile(id);
    if (!file.exists())
      throw new StoreException("update failed: file not found: " + id);
 
    Timestamp lastModifiedDate = new Timestamp();
    lastModifiedDate.setTime(Long.toString(file.lastModified()));
    // An invalid timestamp never equals the valid one built here, so it always reports a conflict.
    if (!lastModifiedDate.equals(timestamp))
      throw new StoreException("update conflict: document was updated");
  
    update(doctype, root);
    // The time is read after the write so the caller can pass it to the next timestamped update or
    // delete.
    timestamp.setTime(Long.toString(file.lastModified()));

  }
  
  /**
   * Deletes a file.
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   */
  public void delete(String doctype, Element root) throws StoreException {
    String id = getFileName(root);
    
    if (id == null)
      throw new StoreException("delete failed: missing file id");
    File file = createFile(id);
    // File.delete returns false if the file is missing or cannot be removed; root then keeps its
    // ino:id.
    if (!file.delete())
      throw new StoreException("delete failed");
    removeFileName(root);
  }

  /**
   * Deletes a file.
   * The modification time is compared with the timestamp. If the comparison succeeds the file is deleted.
   * If the comparison fails the file remains untouched and an exception is thrown.
   * 
   * @param doctype the document's type name (not used)
   * @param root root element
   * @param timestamp expected timestamp
   */
  public void delete(String doctype, Element root, Timestamp timestamp) throws StoreException {
    String id = getFileName(root);
    
    if (id == null)
      throw new StoreException("delete failed: missing file id");
    File file = createFile(id);
    if (!file.exists())
      throw new StoreException("delete failed: file not found: " + id);

    Timestamp lastModifiedDate = new Timestamp();
    lastModifiedDate.setTime(Long.toString(file.lastModified()));
    if (!lastModifiedDate.equals(timestamp))
      throw new StoreException("delete conflict: document was updated");
   
    if (!file.delete())
      throw new StoreException("delete failed");
    // ino:id is removed only after the file is gone.
    removeFileName(root);
  }

  private void write(String id, Element root) throws StoreException {
    Document document = new Document(root);
    File file = createFile(id);
   
    try {
      // The current file is renamed first, e.g. filestore1.xml to filestore1.xml.bak, so a failed
      // write leaves the previous content in the backup.
      backupFile(file);
      OutputStream out = new FileOutputStream(file);
      try {
        outputter.output(document, out);
      } finally {
        // The stream is closed even when output throws.
        out.close();
      }
    }
    catch (IOException e) {
      throw new StoreException("cannot write file " + id, e);
    }
  }

  /**
   * A document's file name is kept in the ino:id attribute of this namespace.
   */
  private static final Namespace INO_NS = Namespace.getNamespace("ino",
      "http://namespaces.zallador.com/tamino/response2");
  private static final String ID = "id";
  
  /**
   * Returns the resource name attribute ("ino:id")
   * 
   * @param root root element
   * @return resource name attribute
   */
  private static String getFileName(Element root) {
    Attribute attr = root.getAttribute(ID, INO_NS);
    if (attr == null)
      return null;
    return attr.getValue();
  }

  /**
   * Adds ino namespace, id attribute to doc. doc must not yet contain documnet id
   * used for returned element
   * @param root root element
   * @param id document resource name
   */
  private static void addFileName(Element root, String id) {
    // Callers add it only to roots without ino:id: a freshly read root, after insert, or after
    // update removed it.
    root.addAttribute(new Attribute(ID, id, INO_NS));
  }

  /**
   * Removes the ino id attribute from the element.
   * 
   * @param root root element
   */
  private static void removeFileName(Element root) {
    // A missing ino:id is treated as an internal error, not a StoreException.
    if (!root.removeAttribute(ID, INO_NS))
      throw new AssertionFailed(
        "no ino id found for node '" + root.getName() + "'");
  }

  /**
   * Creates a file object in the root directory from id.
   * @param id resource name
   * @return file
   */
  private File createFile(String id) {
    // Absolute names are refused; relative names are resolved under rootDir.
    File file = new File(id);
    if (file.isAbsolute())
      throw new PreconditionViolation("relative file name expected: " + id);

    File result = new File(rootDir, id);
    String basePath;
    String filePath;
    try {
      // Canonical paths resolve ".." and links, so a name like "a/../../x" fails the prefix check
      // below.
      basePath = rootDir.getCanonicalPath();
      filePath = result.getCanonicalPath();
    } catch (IOException e) {
      throw new PreconditionViolation("invalid file name: " + id);
    }
    // The trailing separator stops a sibling such as /data/store2 from passing a prefix test
    // against /data/store.
    if (!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    if (!filePath.startsWith(basePath))
      throw new PreconditionViolation("file name outside root directory: " + id);

    return result;
  }

  /** Backup file suffix */
  public static final String BAK = ".bak";

  /**
   * Backup an existing file.
   * @param file file to backup
   */
  private void backupFile(File file) throws IOException {
    if (!file.exists())
      return;
    
    File orig = new File(file.getPath());

    /* Rename id to a .bak file */
    String backupName = orig.getPath() + BAK;
    File backup = new File(backupName);
    // Any older backup is replaced, so only one previous version is kept.
    if (backup.exists())
      backup.delete();
    if (!orig.renameTo(backup))
      throw new IOException("cannot create backup file: " + backupName);
  }

  /**
   * @see Store#getIteratorCount()
   */
  public int getIteratorCount() {
    throw new UnsupportedOperationException();
  }

  /**
   * @see Store#isCommittable(Element, Schema)
   */
  public boolean isCommittable(Element element, Schema schema) {
    // Every element is accepted; the schema is not consulted.
    return true;
  }

  /**
   * @see Store#addNamespace(String, String)
   */
  public void addNamespace(String prefix, String uri) {
    // Queries here are substrings of the stored text; they take no prefixes.
    throw new UnsupportedOperationException();
  }

}
