package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentCursor;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentException;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Business logic methods of <code>BusinessDocumentWorkspace</code> that are
 * provided as used defined methods for expansion and as standard methods for
 * document handling that are mapped to named <code>&lt;workspace&gt;</code>
 * jobs.</p>
 */
public class StandardWorkspacePlugin
{

   /**
    * This is the unique name of this class.
    */
   private final static String THIS_CLASS = StandardWorkspacePlugin.class.getName();

   /**
    * no type passed for create operation, but document-id.
    */
   public static final String ERR_TYPE_NO_READ_BUT_DOCID   = "114";

   /**
    * The document id does not match the id of the current document.
    */
   public static final String ERR_ID_MISSMATCH             = "212";

   /**
    * <em>docId</em> is null but <em>currentDocId</em> is not.
    */
   public static final String ERR_ID_IN_USE                = "213";

   /**
    * <em>docId</em> is not null but <em>currentDocId</em> is.
    */
   public static final String ERR_NO_CURRENT_ID            = "214";

   /**
    * No document with the given name found in the workspace.
    *
    * [EXPLAIN]
    * The document parameter of the called operation is not mapped in the
    * workspace.
    */
   public static final String ERR_NO_SUCH_DOCUMENT         = "270";

   /*
    * schema must be defined
    */
   public static final String ERR_MISSING_SCHEMA           = "116";


   /**
    * there is no queryExpression set.
    */
   public static final String ERR_NO_QUERY_EXPRESSION = "254";

   /**
    * no doctype found.
    */
   public static final String ERR_NO_DOCTYPE          = "258";


   /*
    * Sets the document to MODIFY state. If the given document is in the
    * DELETED state it is abandoned before.
    */
   private static void modifyDocument (BusinessDocument bd)
      throws StoreException
   {
      // A null document is a programming error, not an XException.
      if (bd == null) {
         throw new PreconditionViolation("document is null");
      }
      // A DELETED document is abandoned first so that modify() starts from the abandoned state.
      // modify() is skipped when already MODIFIABLE, so repeated calls do not modify twice.
      if (bd.getState() == BusinessDocument.DELETED) {
         bd.abandon();
      }
      if (bd.getState() != BusinessDocument.MODIFIABLE) {
         validateModified(bd);
         bd.modify();
      }
   }
   /*
    * A document wrapped from a query page carries no timestamp yet: it gets the stored one while
    * its tree is still the one read (state READ), so that the later update or delete can check it.
    */
   private static void validateModified (BusinessDocument bd)
      throws StoreException
   {
      if (bd instanceof SingleBusinessDocument && bd.getState() == BusinessDocument.READ) {
         ((SingleBusinessDocument) bd).validateModified();
      }
   }
   /*
    * Sets the document to DELETED state. If the given document is in the MODIFY
    * state it is abandoned before. Then <code>bd</code> is DELETEd.
    */
   private static void deleteDocument (BusinessDocument bd)
      throws StoreException
   {
      if (bd == null) {
         throw new PreconditionViolation("document is null");
      }
      // Mirror of modifyDocument: MODIFIABLE is abandoned first, and delete() is skipped when the
      // state is already DELETED.
      if (bd.getState() == BusinessDocument.MODIFIABLE) {
         bd.abandon();
      }
      if (bd.getState() != BusinessDocument.DELETED) {
         validateModified(bd);
         bd.delete();
      }
   }

   /*
    * Abandons the current state of <code>bd</code>, if it is in the MODIFIED or
    * DELETED state.
    */
   private static void abandonDocument(BusinessDocument bd)
   {
      if (bd == null) {
         throw new PreconditionViolation("document is null");
      }
      // Only MODIFIABLE and DELETED are abandoned; in any other state this is a no-op.
      if (bd.getState() == BusinessDocument.MODIFIABLE
            || bd.getState() == BusinessDocument.DELETED) {
         bd.abandon();
      }
   }

   /**
    * <p>Abandons the business document specified in parameter
    * <code>document</code>. If <code>docId</code> does not match
    * <code>currentDocId</code>, no operation is performed and a
    * <code>{@link #ERR_ID_MISSMATCH ERR_ID_MISSMATCH}</code>
    * is thrown.</p>
    *
    * <p>If the <code>docId</code> parameter is empty or null, it is not
    * considered for comparison.</p>
    *
    * @symnames.element discard
    * @symnames.method   workspace.abandon
    *
    * @param workspace    the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    * @param currentDocId the current document identifier
    *
    * @throws XException if the ids do not match or a document is not found
    */
   public static void abandonDocumentList (
    BusinessDocumentWorkspace workspace,
    String document,
    String docId,
    String currentDocId)
      throws XException
//    @begin xtools.body
   {
      // This is a mismatch only if docId is non-empty, differs from currentDocId, and currentDocId
      // is non-null. A null currentDocId lets any docId pass. The check runs before any document
      // is touched.
      if (docId != null && docId.length() != 0
          && ! docId.equals(currentDocId)
          && currentDocId != null) {
         throw new XException(ERR_ID_MISSMATCH, new Object[] {docId, currentDocId}, null);
      }
      // document may name several documents. Each name must be mapped, and a missing name throws
      // ERR_NO_SUCH_DOCUMENT after the earlier names were already abandoned.
      String[] docList = StringUtil.split(document);
      for (int i = 0; i < docList.length; i++) {
         BusinessDocument doc = lookup(workspace, docList[i]);
         abandonDocument(doc);
      }
   }
// @end




   /**
    * <p>Deletes the document specified in parameter <code>document</code>
    * from its data store. If <code>docId</code> is set and differs from
    * <code>currentDocId</code>, the document is read with that id first.</p>
    *
    * @symnames.element delete
    * @symnames.method   workspace.deletes
    *
    * @param workspace      the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    * @param currentDocId the current document identifier
    *
    * @throws StoreException if the document could not be deleted from its data
    *                        store
    * @throws XException if a document is not found
    */
   public static void deleteDocumentList (
    BusinessDocumentWorkspace workspace,
    String document,
    String docId,
    String currentDocId)
      throws StoreException, XException
//  @begin xtools.body
   {
      String[] docList = StringUtil.split(document);
      // The document is read with docId only when docId is non-empty and differs from
      // currentDocId. The read runs before the lookups so that the loop finds the freshly mapped
      // document.
      if (docId != null && docId.length() != 0 && ! docId.equals(currentDocId)) {
         readDocument(workspace, document, docId);
      }

      for (int i = 0; i < docList.length; i++) {
         // A missing name throws ERR_NO_SUCH_DOCUMENT; documents earlier in the list stay deleted.
         BusinessDocument doc = lookup(workspace, docList[i]);
         deleteDocument(doc);
      }
   }
// @end




   /**
    * <p>Sets the business document specified in parameter
    * <code>document</code> into the <code>MODIFY</code> state (if it is not
    * already in <code>MODIFY</code> state). If <code>docId</code> is set and
    * differs from <code>currentDocId</code>, the document is read with that
    * id first.</p>
    *
    * @symnames.element modify
    * @symnames.method   workspace.modify
    *
    * @param workspace    the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    * @param currentDocId the current document identifier
    *
    * @throws StoreException if the document could not be changed to the state
    *                        <code>MODIFY</code>
    * @throws XException if a document is not found
    */
   public static void modifyDocumentList (
    BusinessDocumentWorkspace workspace,
    String document,
    String docId,
    String currentDocId)
      throws StoreException, XException
//    @begin xtools.body
   {
      String[] docList = StringUtil.split(document);
      // Same read-first rule as deleteDocumentList.
      if (docId != null && docId.length() != 0 && ! docId.equals(currentDocId)) {
         readDocument(workspace, document, docId);
      }

      for (int i = 0; i < docList.length; i++) {
         BusinessDocument doc = lookup(workspace, docList[i]);
         modifyDocument(doc);
      }
   }
// @end




   /**
    * <p>Writes the document specified in parameter <code>document</code>
    * to its data store. If <code>docId</code> does not match
    * <code>currentDocId</code>, no operation is performed and a
    * <code>{@link #ERR_ID_MISSMATCH ERR_ID_MISSMATCH}</code>
    * is thrown.</p>
    *
    * @param workspace     the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    * @param currentDocId the current document identifier
    *
    * @throws XException  if the ids do not match or a document is not found
    * @throws StoreException if the document could not be written to its data
    *                        store
    */
   public static void commitDocumentList (
    BusinessDocumentWorkspace workspace,
    String document,
    String docId,
    String currentDocId)
      throws StoreException, XException
//    @begin xtools.body
   {
      // The three checks cover: non-empty docId against a different currentDocId, docId without
      // currentDocId, and currentDocId without docId. Both null passes. An empty docId with a
      // non-null currentDocId passes, while an empty docId with a null currentDocId throws
      // ERR_NO_CURRENT_ID.
      if (docId != null && currentDocId != null
          && docId.length() != 0 && ! docId.equals(currentDocId)) {
         throw new XException(ERR_ID_MISSMATCH, new Object[] {docId, currentDocId}, null);
      }
      if (docId != null && currentDocId == null) {
         throw new XException(ERR_NO_CURRENT_ID, new Object[] {docId}, null);
      }
      if (docId == null && currentDocId != null) {
         throw new XException(ERR_ID_IN_USE, new Object[] {currentDocId}, null);
      }
      String[] docList = StringUtil.split(document);
      List lst = new ArrayList();
      for (int i = 0; i < docList.length; i++) {
         BusinessDocument doc = lookup(workspace, docList[i]);
         // Only MODIFIABLE, DELETED or CREATED documents are collected; all others are skipped.
         // Every name is looked up before anything is committed, so a missing name writes nothing.
         if (doc.getState() == BusinessDocument.MODIFIABLE
            || doc.getState() == BusinessDocument.DELETED
            || doc.getState() == BusinessDocument.CREATED) {
            lst.add(docList[i]);
         }
      }
      // If nothing is writable the method returns without calling commitAll, so an empty array is
      // never passed.
      if (lst.size() == 0) {
         return;
      }
      String[] writeableDocList = new String[lst.size()];
      lst.toArray(writeableDocList);
      // All collected names are committed in one call.
      workspace.commitAll(writeableDocList);
   }
// @end



   /**
    * <p>Writes all changed documents in the workspace to their data
    * stores.</p>
    *
    * @symnames.method   workspace.save
    * @symnames.element save
    *
    * @param workspace the workspace containing the documents
    * @throws StoreException the saving of one or more changed documents
    *         failed
    * @throws BusinessDocumentException if the workspace fails to commit
    */
   public static void commitAllDocuments (BusinessDocumentWorkspace workspace)
      throws StoreException, BusinessDocumentException
//    @begin xtools.body
   {
      workspace.commitAll();
   }
// @end




   /**
    * <p>Abandons the changes of all documents in the workspace.</p>
    *
    * @symnames.method    workspace.restore
    * @symnames.element restore
    *
    * @param workspace the workspace containing the documents
    */
   public static void abandonAllDocuments (BusinessDocumentWorkspace workspace)
//    @begin xtools.body
   {
      workspace.abandonAll();
   }
// @end




   /**
    * <p>Creates a new business document in the workspace with the given
    * identifier and the specified doctype.</p>
    *
    * <p>Arguments <code>document</code> and <code>doctype</code> must be
    * defined. If <code>docId</code> is set, an <code>xtools error</code> is
    * thrown.</p>
    *
    * @symnames.element create
    * @symnames.method   workspace.create
    *
    * @param workspace    the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    * @param currentDocId the current document identifier
    * @param doctype      the document type to be used
    *
    * @throws XException if docId is set or doctype is null.
    */
   public static void createDocument (
         BusinessDocumentWorkspace workspace,
         String document,
         String docId,
         String currentDocId,
         String doctype)
      throws XException
//    @begin xtools.body
   {
      // A document is created only without a docId, and an empty docId counts as absent. doctype
      // is checked first, so a missing doctype creates nothing.
      if ( docId == null ||  docId.length() == 0) {
         if (doctype == null) {
            throw new XException(ERR_MISSING_SCHEMA);
         }
         workspace.create(document, doctype);
      } else {
            // Any non-empty docId is rejected, even when doctype is given.
            throw new XException(ERR_TYPE_NO_READ_BUT_DOCID);
      }
   }
// @end




   /**
    * Read the document specified in parameter <code>document</code>
    * from its data store. The <code>docId</code> parameter serves as an
    * identifier of the document to be read.
    *
    * @param workspace    the workspace the document is contained in
    * @param document     the name under which the document is mapped to the
    *                     business document workspace
    * @param docId        the document identifier
    *
    * @throws StoreException if the document could not be read from  its data
    *                        store
    */
   public static void readDocument (
    BusinessDocumentWorkspace workspace,
    String document,
    String docId)
      throws StoreException
//  @begin xtools.body
   {
      BusinessDocument doc = workspace.lookup( document );
      // docId is dereferenced here, so it must not be null. A document already mapped under this
      // name with the same id is kept and not read again.
      if ( doc != null && docId.equals(doc.getDocumentId()) ) {
         // do not open a document that is already opened
         return;
      }
      // The freshly read document is mapped under the same name.
      doc = workspace.read( document, docId);
      workspace.map(document, doc);
   }
// @end



   /**
    * <p>Queries a list of documents in Tamino. The variables in the query expression are
    * substituted before. The page size is taken from the variable <code>:pagesize</code>,
    * otherwise BusinessDocumentCursor.DEFAULT_PAGE_SIZE (10) is used. The result is mapped as
    * page with the given name into the workspace.</p>
    *
    * @param workspace the workspace the page is mapped to
    * @param pageName the name of the page to be created.
    * @param queryExpression the Tamino query expression
    * @param variables the variables used for substitution
    */
   public static void queryDocuments ( BusinessDocumentWorkspace workspace,
    String pageName, String queryExpression, VariablesHandler variables)
       throws XException
//    @begin xtools.body
   {
      // A missing pageName is a programming error (PreconditionViolation), while a missing query
      // is a user error (XException).
      if (pageName == null) {
         throw new PreconditionViolation(
               "parameter 'pageName' must be set to map the document set into the workspace");
      }
      if (queryExpression == null) {
         throw new XException(ERR_NO_QUERY_EXPRESSION);
      }
      // Variables are substituted before the doctype is extracted, so the doctype may come from a
      // variable. evaluatingReplace clears the cache scope, so ":pagesize" is then found only in
      // the page or session scope.
      String queryString = variables.evaluatingReplace(queryExpression);
      String pagesize = variables.getVariableValue(":pagesize");
      String doctype = TaminoStore.getDoctype(queryString);
      // getDoctype must return non-null; an empty doctype means none was found in the query.
      if (doctype.length() == 0) {
         throw new XException(ERR_NO_DOCTYPE, queryString);
      }
      BusinessDocumentCursor cursor;
      try {
         // pagesize is read with Integer.parseInt, and a non-numeric value raises
         // NumberFormatException, which is not caught here. An unset or empty pagesize falls back
         // to DEFAULT_PAGE_SIZE.
         if (pagesize != null && pagesize.length() > 0) {
            cursor =
               (BusinessDocumentCursor) workspace.query(pageName, doctype,
                     queryString, Integer.parseInt(pagesize));
         } else {
            cursor =
               (BusinessDocumentCursor) workspace.query( pageName, doctype,
                     queryString, BusinessDocumentCursor.DEFAULT_PAGE_SIZE );
         }
         // The query runs before the old page under this name is closed. A failing close only
         // prints a warning, so the new page is still mapped.
         Page dp = workspace.lookupPage( pageName );
         if (dp != null) {
            try {
               dp.close();
            } catch (StoreException e) {
               System.err.println("warning: closing cursor with name '"+pageName+"' failed");
            }
         }
         // The page takes its size from the cursor, not from the pagesize variable.
         dp = new BusinessDocumentPage(cursor, pageName, cursor.getPagesize());
         workspace.mapPage(pageName, dp);
      } catch (StoreException e) {
         // Store failures during query or mapping become XException "157", with the cause kept.
         throw new XException("157",  e);
      }
   }
// @end


   private static BusinessDocument lookup(
    BusinessDocumentWorkspace workspace,
    String name)
      throws XException
   {
      // An unmapped name raises ERR_NO_SUCH_DOCUMENT carrying the name, so callers never receive
      // null.
      BusinessDocument doc = workspace.lookup(name);
      if (doc == null) {
         throw new XException(ERR_NO_SUCH_DOCUMENT, name);
      }
      return doc;
   }

} //StandardWorkspacePlugin
