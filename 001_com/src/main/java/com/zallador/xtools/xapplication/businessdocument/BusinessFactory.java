package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The BusinessFactory can create BusinessDocuments and advanced elements.
 */
public class BusinessFactory implements TSDConstants {

   /**
    * Null when the factory was built with a non-Tamino store. In that case lookupSchema returns
    * null and documents are created without a schema.
    */
   private TaminoStore store;
   /**
    * Working state of the current createParticle or createTerm call. Each public call resets it.
    */
   private Schema schema;
   /**
    * Stack of element names currently being expanded, used to detect recursion.
    */
   private List elements;

   /**
    * Creates a new Factory. The store is used to read BusinessDocument
    * schemas; it is only kept if it is a TaminoStore.
    * 
    * @param store the store that this factory should use.
    */

   public BusinessFactory(Store store) {
      if (store instanceof TaminoStore) {
         this.store = (TaminoStore) store;
      } else {
         this.store = null;
      }
   }

   /**
    * Tries to look up the schema for doctype in the store. If no TaminoStore
    * is available, this method returns null.
    * 
    * @param doctype 
    * @exception InvalidSchemaException
    * @exception StoreException
    * @return Schema
    */

   public Schema lookupSchema(String doctype) throws StoreException,
            InvalidSchemaException {
      if (store == null) {
         return null;
      }
      return Schema.read(store, doctype, false);
   }

   /**
    * Creates a new BusinessDocument for the document named doctype, which must
    * be defined by the given schema. The document is not mapped to the
    * workspace, so it will vanish after its last reference has dropped.
    * 
    * @param doctype
    * @param schema the connected XML Schema
    * @param store the Database where you want to store this document via commit
    * @exception InvalidSchemaException
    * @return Document
    */

   public BusinessDocument createDocument(String doctype, Schema schema, Store store)
            throws InvalidSchemaException {
      Element content;
      // Without a schema the document content is only an empty root element named doctype.
      if (schema != null) {
         Element rootDecl = schema.lookupElement(doctype);
         if (rootDecl == null) {
            throw new PreconditionViolation("element type not found: "
                     + doctype);
         }
         List lst = createParticle(rootDecl, schema);
         // A minOccurs of 0 on the root gives an empty list, and a minOccurs above 1 gives several
         // roots. A document needs exactly one root, so both are rejected.
         if (lst.size() != 1) {
            throw new InvalidSchemaException("result is not a tree");
         }
         content = (Element) lst.get(0);
      } else {
         content = new Element(doctype);
      }
      return new SingleBusinessDocument(content, store, schema);
   }

   /**
    * This method has the same functionality as the code above, but you dont
    * have to pass the schema (our method will fetch it for you).
    * 
    * @param doctype 
    * @exception StoreException
    * @exception InvalidSchemaException
    * @return Document
    */
   public BusinessDocument createDocument(String doctype, Store store)
            throws StoreException, InvalidSchemaException {
      return createDocument(doctype, lookupSchema(doctype), store);
   }

   /**
    * Creates a new Document from the specified content. The doctype is used
    * to look up the schema of the document.
    * 
    * @param doctype 
    * @param store the Database where you want to store this document via commit
    * @param content
    * @exception StoreException
    * @exception InvalidSchemaException
    * @return Document
    */
   public BusinessDocument createDocument(String doctype, Store store, String content)
   		throws StoreException, InvalidSchemaException {
      if (store == null) {
         throw new PreconditionViolation("parameter 'store' must not be null");
      }
      if (content == null) {
         throw new PreconditionViolation("parameter 'content' must not be null");
      }
      // With no TaminoStore the schema lookup yields null, and the content is parsed without a
      // schema.
      return createDocument(lookupSchema(doctype), store, content);
   }

   /**
    * This method creates a Document from a given String without using a corresponding
    * XML Schema.
    * @param content
    * @return BusinessDocument 
    */
   public BusinessDocument createDocument(String content) throws InvalidSchemaException {
      // Uses the factory's own store, which is null unless a TaminoStore was supplied.
      return createDocument((Schema) null, store, content);
   }

   /**
    * Creates a new Document for the document content which must be defined by
    * the given schema.
    * 
    * @param schema
    * @param store the Database where you want to store this document via commit
    * @param content
    * @exception InvalidSchemaException
    * @return Document
    */
   public BusinessDocument createDocument(Schema schema, Store store, String content)
   		throws InvalidSchemaException {
      try {
         Element root = Util.stringToElement(content);
         return new SingleBusinessDocument(root, store, schema);
      } catch (JDOMException e) {
         throw new InvalidSchemaException("content is not wellformed: "
                  + e.getMessage());
      }
   }

   /**
    * Creates an XML "particle" that is valid against the supplied type. The
    * term of the type is created as often as its minOccurs demands. Since
    * particles without schema are not supported, a type and a schema must be
    * supplied in any case.
    * 
    * @see InvalidSchemaException
    */
   public List createParticle(Element type, Schema schema)
            throws InvalidSchemaException {
      if (type == null) {
         throw new PreconditionViolation("type must be defined");
      }
      if (schema == null) {
         throw new PreconditionViolation("schema must be defined");
      }
      this.schema = schema;
      elements = new ArrayList();
      List result = new ArrayList();
      createParticle(type, result);
      // Each enterRecursion is paired with leaveRecursion in a finally block. A non-empty stack
      // after a normal return means that pairing is broken.
      if (elements.size() > 0) {
         throw new AssertionFailed("recursion stack not empty");
      }
      return result;
   }

   /**
    * This method is like createParticle, except that it uses type as a Term
    * instead of a Particle, so the term is created exactly once.
    * 
    * @see InvalidSchemaException
    */
   public List createTerm(Element type, Schema schema)
            throws InvalidSchemaException {
      if (type == null) {
         throw new PreconditionViolation("type must be defined");
      }
      if (schema == null) {
         throw new PreconditionViolation("schema must be defined");
      }
      this.schema = schema;
      elements = new ArrayList();
      List result = new ArrayList();
      createTerm(type, result);
      if (elements.size() > 0) {
         throw new AssertionFailed("recursion stack not empty");
      }
      return result;
   }

   private void createParticle(Element type, List result)
            throws InvalidSchemaException {
      // A minOccurs of 0 creates nothing, so optional parts are left out of the generated
      // instance.
      for (int i = Schema.getMinOccurs(type); i > 0; i--) {
         createTerm(type, result);
      }
   }

   private void createTerm(Element type, List result)
            throws InvalidSchemaException {
      String name = type.getName();
      if ("element".equals(name)) {
         createElement(type, result);
      } else if ("choice".equals(name)) {
         createChoice(type, result);
      } else if ("sequence".equals(name)) {
         createSequence(type, result);
      } else if ("any".equals(name)) {
         // An any wildcard is filled with a placeholder element named "someElement".
         result.add(new Element("someElement"));
      } else {
         throw new InvalidSchemaException("unsupported schema element: "
                  + Util.elementToString(type));
      }
   }

   private void createElement(Element element, List result)
            throws InvalidSchemaException {
      Element decl;
      // A ref is resolved against the schema's top-level declarations. The generated element takes
      // the referenced name.
      String name = element.getAttributeValue("ref");
      if (name != null) {
         decl = schema.lookupElement(name);
         if (decl == null) {
            throw new InvalidSchemaException("no such element: " + name);
         }
      } else {
         name = element.getAttributeValue("name");
         if (name == null) {
            throw new InvalidSchemaException("missing name attribute: "
                     + element);
         }
         decl = element;
      }

      // The element is added to result before its content is built, so sibling order follows
      // schema order.
      Element resultElement = new Element(name);
      result.add(resultElement);

      Element complex = decl.getChild("complexType");
      if (complex != null) {
         Element child = complex.getChild("simpleContent");
         if (child != null) {
            child = child.getChild("extension");
            if (child == null) {
               throw new InvalidSchemaException(
                     "simpleContent element without extension element");
            }
            // For simpleContent only the extension's attributes are created. No text value is set.
            createAttributeList(child, resultElement);
         } else {
            // The name stays on the stack while the child particles are built. An element that
            // must contain itself, directly or through required descendants, throws
            // InvalidRecursionException.
            enterRecursion(name);
            try {
               List subresult = new ArrayList();
               child = complex.getChild("choice");
               if (child != null) {
                  createParticle(child, subresult);
               } else {
                  child = complex.getChild("sequence");
                  if (child != null) {
                     createParticle(child, subresult);
                  }
               }
               for (int i = 0; i < subresult.size(); i++) {
                  resultElement.addContent((Element) subresult.get(i));
               }
               // Attributes are added after the child elements.
               createAttributeList(complex, resultElement);
            } finally {
               leaveRecursion();
            }
         }
      } else {
         // A declaration without complexType is treated as simple, so its text is a generated
         // value.
         resultElement.setText(createValue(decl));
      }

   }

   private void createSequence(Element sequence, List result)
            throws InvalidSchemaException {
      List lst = sequence.getChildren();
      for (int i = 0; i < lst.size(); i++) {
         Element child = (Element) lst.get(i);
         createParticle(child, result);
      }
   }

   // Takes the first alternative that can be created without invalid recursion.
   private void createChoice(Element choice, List result)
            throws InvalidSchemaException {
      List lst = choice.getChildren();
      int max = lst.size();
      InvalidSchemaException recursion = null;
      for (int i = 0; i < max; i++) {
         Element child = (Element) lst.get(i);
         try {
            List altResult = new ArrayList();
            // Each alternative builds into its own list, so a failed alternative leaves nothing
            // partial in result.
            createParticle(child, altResult);
            result.addAll(altResult);
            return;
         } catch (InvalidRecursionException e) {
            if (recursion == null) {
               recursion = e;
            }
         }
      }
      if (max == 0) {
         throw new InvalidSchemaException(
                  "cannot create document with empty choice -- empty choices cannot be matched");
      }
      // With at least one alternative, reaching this point means each one threw a recursion error.
      // The first of those errors is rethrown.
      if (recursion == null) {
         throw new AssertionFailed();
      }
      throw recursion;
   }

   private static void createAttributeList(Element element, Element result)
            throws InvalidSchemaException {
      List lst = element.getChildren("attribute");
      for (int i = 0; i < lst.size(); i++) {
         Element c = (Element) lst.get(i);
         String name = c.getAttributeValue("name");
         if (name == null) {
            throw new InvalidSchemaException("missing attribute name");
         }
         String use = c.getAttributeValue("use");
         if (use == null) {
            use = "optional";
         }
         String dflt = c.getAttributeValue("default");
         if (dflt == null) {
            dflt = c.getAttributeValue("fixed");
         }
         // && binds tighter than ||. Required attributes are always created, and optional ones
         // only when they have a default or fixed value. Prohibited or other use values are
         // skipped.
         if (use.equals("required") || use.equals("optional") && dflt != null) {
            String value = dflt != null ? dflt : createValue(c);
            Attribute attr = new Attribute(name, value);
            result.addAttribute(attr);
         }
      }
   }

   public static String createValue(Element eleOrAttr) {
      return createValue(eleOrAttr, 0);
   }

   /**
    * A "value" attribute on the declaration wins. Otherwise, with enumerations A, B and C and num
    * 4, index 4 % 3 = 1 gives "B". Without enumerations, num 0 gives "" and num 3 gives "3". With
    * enumerations, num must not be negative, because a negative remainder is not a valid list
    * index.
    */
   public static String createValue(Element eleOrAttr, int num) {
      String value = eleOrAttr.getAttributeValue("value");
      if (value == null) {
         List enums = new ArrayList();
         getEnumerations(eleOrAttr, enums);
         int max = enums.size();
         if (max == 0) {
            if (num == 0) {
               value = "";
            } else {
               value = "" + num;
            }
         } else {
            // If the chosen enumeration has no value attribute, the result is null.
            Element element = (Element) enums.get(num % max);
            value = element.getAttributeValue("value");
         }
      }
      return value;
   }

   public TaminoStore getStore() {
      return store;
   }

   private static void getEnumerations(Element attribute, List result) {
      // Only an inline simpleType/restriction is inspected. A declaration that names its type
      // through an attribute yields no enumerations.
      Element ele = attribute.getChild("simpleType");
      if (ele == null) {
         return;
      }
      ele = ele.getChild("restriction");
      if (ele == null) {
         return;
      }
      result.addAll(ele.getChildren("enumeration"));
   }

   private void enterRecursion(String element)
            throws InvalidRecursionException {
      // The whole stack is searched, not just the parent, so indirect cycles such as A inside B
      // inside A are caught too.
      if (elements.contains(element)) {
         throw new InvalidRecursionException("invalid recursion for element "
                  + element);
      }
      elements.add(element);
   }

   private void leaveRecursion() {
      // Pops the most recently entered name, so calls must nest strictly with enterRecursion.
      elements.remove(elements.size() - 1);
   }

}
