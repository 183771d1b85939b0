package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XRuntimeException;
import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;
import com.zallador.xtools.xapplication.store.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The BusinessDocumentWorkspace is a scope to effectively interact with 
 * BusinessDocuments.
 */
public class BusinessDocumentWorkspace {

   protected Store store;
   private Map content;
   private BusinessFactory factory;
   private SchemaCache schemaCache;

   // entries are: name -> Page
   private final Map pages;

   /**
    * Creates a new Workspace.
    * @param store the store that this document-workspace should use.
    */

   public BusinessDocumentWorkspace(Store store) {
      // The cast throws ClassCastException for any store that is not a TaminoStore, so this
      // constructor accepts only TaminoStore instances even though the parameter type is Store.
      this(store, new SchemaCache((TaminoStore) store));
   }

   /**
    * Creates a new Workspace.
    * @param store the store that this document-workspace should use.
    * @param schemaCache the schemacache that this document-workspace should use.
    */

   public BusinessDocumentWorkspace(Store store, SchemaCache schemaCache) {
      this.store = store;
      this.content = new HashMap();
      this.pages = new HashMap();
      this.factory = new BusinessFactory(store);
      this.schemaCache = schemaCache;
   }

   public BusinessFactory getFactory() {
      return factory;
   }
   
   public Store getStore() {
   		return store;
   }

   /**
    * Lets you search a BusinessDocument per XQuery with the cursor's default page size,
    * BusinessDocumentCursor.DEFAULT_PAGE_SIZE.
    * @param documentName
    * @param queryExpression
    * @return Cursor to the successfull BusinessDocument
    */
   public Cursor query(String documentName, QueryContainer queryExpression)
            throws StoreException {
      return this.query(documentName, queryExpression,
               BusinessDocumentCursor.DEFAULT_PAGE_SIZE);
   }

    /**
    * Lets you search a BusinessDocument per XQuery with individual page size.
    * @param documentName
    * @param queryExpression
    * @param pageSize
    * @return Cursor to the successfull BusinessDocument.
    */

   public Cursor query(String documentName, QueryContainer queryExpression,
            int pageSize) throws StoreException {
      if (queryExpression == null) {
         throw new PreconditionViolation("query expression must not be null");
      }
      if (documentName == null) {
         throw new PreconditionViolation("document name must not be null");
      }
      if (pageSize <= 0) {
         throw new PreconditionViolation(
                  "parameter pageSize must be greater than Zero, but was "
                           + pageSize);
      }
      // A doctype the cache cannot resolve fails here, before any cursor or query string is built.
      Schema schema = schemaCache.lookup(queryExpression.getDoctype());
      if (schema == null) {
         throw new XRuntimeException("the doctype '" + queryExpression.getDoctype() + "' could not be found");
      }
      QueryBuilder queryBuilder = new QueryBuilder(queryExpression);
      Cursor result = new BusinessDocumentCursor(queryBuilder
               .buildQueryExpression(), this, documentName, schema, pageSize);
      return result;
   }

   /**
    * Lets you search a BusinessDocument per XQuery with individual page size.
    * @param documentName
    * @param schemaName
    * @param queryExpression
    * @param pageSize
    * @return Cursor to the successfull BusinessDocument.
    */

   public Cursor query(String documentName, String schemaName,
            String queryExpression, int pageSize) throws StoreException {
      if (queryExpression == null) {
         throw new PreconditionViolation("query expression must not be null");
      }
      if (documentName == null) {
         throw new PreconditionViolation("document name must not be null");
      }
      if (pageSize <= 0) {
         throw new PreconditionViolation(
                  "parameter pageSize must be greater than Zero, but was "
                           + pageSize);
      }
      // Unlike the QueryContainer overload, this one does not reject a null schema from the
      // lookup. It passes that null on to the cursor.
      Schema schema = schemaCache.lookup(schemaName);
      Cursor result = new BusinessDocumentCursor(queryExpression, this,
               documentName, schema, pageSize);
      return result;
   }

   /**
    * Creates an in-memory BusinessDocument according to given parameters and
    * maps it to this workspace under documentName.
    * @param documentName
    * @param doctype
    * @return BusinessDocument
    * @exception StoreException
    */

   public BusinessDocument create(String documentName, String doctype)
            throws StoreException {
      BusinessDocument doc = null;
      try {
         // If the cache has no schema for doctype, the factory creates a bare root element named
         // doctype. InvalidSchemaException is turned into the unchecked AssertionFailed, so
         // callers only have to handle StoreException.
         doc = factory.createDocument(doctype, schemaCache.lookup(doctype), store);
      } catch (InvalidSchemaException e) {
         throw new AssertionFailed("schema " + doctype + " is invalid", e);
      }
      map(documentName, doc);
      return doc;
   }

   /**
    * Returns an Iterator over the names of the BusinessDocuments mapped to
    * this workspace.
    */

   public Iterator iterateNames() {
      return content.keySet().iterator();
   }

    /**
    * Reads the document with the given id from the store and maps the
    * resulting BusinessDocument to this workspace under the given name.
    * @param documentName
    * @param id
    * @return BusinessDocument
    */
   public BusinessDocument read(String documentName, String id)
         throws StoreException {
      Timestamp ts = new Timestamp();
      // The Timestamp filled in by this read is the instance handed to the new document.
      Element fileInDocument = store.read(id, ts);    
      SingleBusinessDocument doc = null;
      try {
         doc = new SingleBusinessDocument(fileInDocument, store, 
               schemaCache.lookup(fileInDocument.getName()), ts);
      } catch (InvalidSchemaException e) {
         throw new AssertionFailed("invalid schema detected. "
            + e.getMessage());
      }
      map(documentName, doc);
      return doc;
   }

   /**
    * Commits all BusinessDocuments mapped to this workspace.
    * 
    * @exception StoreException
    * @exception BusinessDocumentException
    */

   public void commitAll() throws StoreException, BusinessDocumentException {
      // Every mapped value is passed, so a document mapped under two names appears twice in the
      // list.
      List lst = new ArrayList(content.values());
      SingleBusinessDocument.commitAll(lst);
   }

   /**
    * Commits the specified BusinessDocuments, which must be mapped to this
    * workspace.
    * 
    * @param documentNames
    * @exception StoreException
    * @exception BusinessDocumentException
    */

   public void commitAll(String[] documentNames) throws StoreException,
            BusinessDocumentException {
      List lst = new ArrayList();
      // All names are resolved before anything is committed, so one unknown name aborts the call
      // with nothing committed. A null array throws NullPointerException.
      for (int i = 0; i < documentNames.length; i++) {
         BusinessDocument doc = lookup(documentNames[i]);
         if (doc == null) {
            throw new PreconditionViolation("no such document: "
                     + documentNames[i]);
         }
         lst.add(doc);
      }
      SingleBusinessDocument.commitAll(lst);
   }

   /**
    * Abandons every BusinessDocument mapped to this workspace whose state is
    * MODIFIABLE or DELETED. The documents stay mapped.
    */
   public void abandonAll() {
      // A document mapped under several names appears once in this list, so it is abandoned at
      // most once.
      List lst = Util.removeDuplicates(content.values());
      int max = lst.size();
      for (int i = 0; i < max; i++) {
         BusinessDocument doc = (BusinessDocument) lst.get(i);
         // Documents in any other state are left unchanged. Every document stays mapped either
         // way.
         if ((doc.getState() == BusinessDocument.MODIFIABLE)
                  || (doc.getState() == BusinessDocument.DELETED)) {
            doc.abandon();
         }
      }
   }

   /**
    * Tries to lookup the BusinessDocument that is identified uniquely by name.
    * If no such document can be found, this method returns null.
    * 
    * @param documentName
    * @see BusinessDocument
    * @return BusinessDocument
    */
   public BusinessDocument lookup(String documentName) {
      return (BusinessDocument) content.get(documentName);
   }

   /**
    * Removes the BusinessDocument that is identified uniquely by name. If no
    * such document can be found, nothing happens and the method returns null.
    * 
    * @param documentName
    * @see BusinessDocument
    * @return BusinessDocument
    */
   public BusinessDocument unmap(String documentName) {
      return (BusinessDocument) content.remove(documentName);
   }

    /**
    * Adds a given BusinessDocument to this workspace. The
    * document is identified uniquely by name.
    * @return BusinessDocument
    */
   public BusinessDocument map(String documentName, BusinessDocument newDocument) {
      // An earlier document under the same name is replaced and dropped from the workspace without
      // being committed or abandoned.
      content.put(documentName, newDocument);
      return newDocument;
   }

    
    /**
     * Lookup a Page. The Page is identified uniquely by pageName. If no such page
     * can be found, null is returned.
     */
    public Page lookupPage (String pageName) {
        return (Page)pages.get(pageName);
    }

    /**
    * Removes the Page identified uniquely by pageName. If no such page
    * can be found, nothing happens and null is returned.
    */
    public Page unmapPage (String pageName) {
        return (Page)pages.remove(pageName);
    }

    /**
    * Adds a given Page to this workspace. The Page is identified
    * uniquely by pageName.
    */
    public Page mapPage (String pageName, Page newPage) {
        pages.put (pageName, newPage);
        return newPage;
    }

    /**
     * Closes all Pages that are mapped to this Workspace.
     */
    public void closeAllPages() throws StoreException {
        // Pages stay mapped after closing. If one close throws, the loop stops and the remaining
        // pages are not closed.
        Iterator it = pages.values().iterator();
        while (it.hasNext()) {
            ((Page)it.next()).close();
        }
    }

}
