package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * abstracts access to a business object available either locally in a
 * workspace or permanently in the store
 */
public interface BusinessDocument {

    /**
     * state: created
     */
    public static final int CREATED = 0;
    /**
     * state: read
     */
    public static final int READ = 1;
    /**
     * state: modifiable
     */
    public static final int MODIFIABLE = 2;
    /**
     * state: deleted
     */
    public static final int DELETED = 3;
    /**
     * state: dead
     */
    public static final int DEAD = 4;
    /**
     * helper intermediate state within state graph.
     */
    public static final int QUASI_COMMITTED = 5; //helper state

    /**
     * @return int
     */
    public int getState();

    /**
     * do we have permission to read this business document?
     */
    public boolean isReadAble();

    /**
     * do we have permission to write this business document?
     */
    public boolean isWriteAble();

    /**
     * reads the business document
     *
     * @throws BusinessDocumentStateException if it was not possible
     * @throws StoreException                 possible
     */
    void read() throws BusinessDocumentStateException, StoreException;

    /**
     * put the document into a state, which allows us to delete it or modify it.
     *
     * @throws BusinessDocumentStateException
     */
    void modify() throws BusinessDocumentStateException;

    /**
     * remove a document from the store
     *
     * @throws BusinessDocumentStateException
     */
    void delete() throws BusinessDocumentStateException;

    /**
     * make changes of an object permanent or remove it finally
     *
     * @throws BusinessDocumentStateException
     * @throws StoreException                 possible
     */
    void commit()
            throws BusinessDocumentStateException, StoreException, BusinessDocumentException;

    /**
     * reverts a document back to the initial state it was in, when being read
     *
     * @throws BusinessDocumentStateException
     */
    void abandon()
            throws BusinessDocumentStateException;

    //[map administration]
    /**
     * add a mapping
     *
     * @param xPathQuery
     * @param businessNode
     */
    public void map(String xPathQuery, BusinessNode businessNode);

    /**
     * Counterpart of map: drops the mapping registered under the same query string.
     */
    public void unmap(String xPathQuery);

    /**
     * Returns the node that map registered under this exact query string.
     */
    public BusinessNode lookup(String xPathQuery);

    //[queries]
    public BusinessNode getRoot();

    /**
     * select nodes along an xpath
     *
     * @param xPathQuery
     */
    public Object select(String xPathQuery)
            throws InvalidXPathException;

    /**
     * Typed form of select for queries that yield an element. select returns Object because an
     * XPath selection can hold elements or attributes.
     */
    public Element selectElement(String xPathQuery)
            throws InvalidXPathException;

    /**
     * Typed form of select for queries that yield an attribute.
     */
    public Attribute selectAttribute(String xPathQuery)
            throws InvalidXPathException;

    //[navigation support]
    public BusinessNode getBusinessNode(Object domNode);

    //[internal only]
    /**
     * gets the name of the document
     */
    public String getDocumentId();

    /**
     * gets the id of the document
     */
    public String getId();

    /**
     * gets the store we are storing into
     */
    public Store getStore();

    /**
     * gets root element of JDOM tree
     */
    public Element getDomTree();
}
