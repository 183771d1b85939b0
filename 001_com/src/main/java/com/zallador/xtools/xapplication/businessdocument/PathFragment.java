package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Extension;

/**
 * Utility class to analyse a single fragment from a xpath expression.
 *
 * @xatext <p>This class is used to pick a xpath expression apart.</p>
 */
class PathFragment {

   private String fragment;
   private String namespacePrefix;
   private String name;
   private boolean isAttribute;
   private boolean isFunction;
   private int argument; // index or function argument. -1 if nonexisting.

   public PathFragment() {}


   /**
    * Create a fragment instance, parsing the given string. Note: This is not
    * cheap, so if this is to be done frequently please cache the analyzed
    * fragment.
    *
    * @param pathFragment string identifying a single fragment from a path
    * 		expression.
    *
    * @throws InvalidXPathException if something is wrong with the path
    * 		fragment
    */
   public void parse(String pathFragment)
      throws InvalidXPathException {

      //since pathFragment == fragment (String is immutable) its "safe"
      fragment = pathFragment;

      // attrIndex is also the position just before the name or prefix, so everything below can
      // start scanning at attrIndex + 1 in both cases.
      int attrIndex; // index of @ if attribute, else -1
      if (pathFragment.length() > 0 && pathFragment.charAt(0) == '@') {
         // this is an attribute
         isAttribute = true;
         attrIndex = 0;
      } else {
         isAttribute = false;
         attrIndex = -1;
      }

      // Example: "@ino:id" gives attrIndex 0, namespaceIdx 4, prefix "ino" and name "id". Only the
      // first ':' after the optional '@' counts.
      int namespaceIdx = pathFragment.indexOf(':', attrIndex + 1);
      if (namespaceIdx < 0) {
         namespacePrefix = "";
         // With no prefix, namespaceIdx is moved to attrIndex so that namespaceIdx + 1 is always
         // where the local name starts.
         namespaceIdx = attrIndex;
      } else if (namespaceIdx == attrIndex + 1) {
         // A ':' directly at the start, or directly after '@', would give an empty prefix. That is
         // rejected.
         throw new InvalidXPathException("Invalid namespace for path fragment '" + pathFragment + "'");
      } else {
         namespacePrefix = pathFragment.substring(attrIndex + 1, namespaceIdx);
      }

      int indexIdx1 = pathFragment.indexOf('(', namespaceIdx + 1);
      if (indexIdx1 < 0) {
         indexIdx1 = pathFragment.length();
      }

      int indexIdx2 = pathFragment.indexOf('[', namespaceIdx + 1); // index or 'beginning of index'
      if (indexIdx2 < 0) {
         indexIdx2 = pathFragment.length();
      }

      // Whichever of '(' or '[' comes first decides whether this is a function or an indexed
      // element. If neither occurs, indexIdx is the string length and the whole rest is the name.
      int indexIdx = Math.min(indexIdx1, indexIdx2);

      name = pathFragment.substring(namespaceIdx + 1, indexIdx);

      int endIndex; // index of char after argument/index
      // indexIdx is never negative here. The real test is whether '(' or '[' was found at all.
      if (indexIdx >= 0 && indexIdx < pathFragment.length()) {
         if (indexIdx == indexIdx1) {
            isFunction = true;
            endIndex = pathFragment.indexOf(')', indexIdx);
            if (endIndex < 0) {
               throw new InvalidXPathException("Invalid function for path fragment " + pathFragment + " - ')' required");
            }
         } else {
            isFunction = false;
            endIndex = pathFragment.indexOf(']', indexIdx);
            if (endIndex < 0) {
               throw new InvalidXPathException("Invalid index for path fragment " + pathFragment + " - ']' required");
            }
         }

         // Nothing may follow the closing bracket. For example, "a[1]x" is rejected.
         if (endIndex + 1 < pathFragment.length()) {
            throw new InvalidXPathException("Unexpected characters after '" + pathFragment.charAt(endIndex) + "' within path fragment " + pathFragment);
         }

         // Empty brackets such as "a[]" or "xapp:seq()" leave argument at -1, the same as having
         // no brackets.
         if (indexIdx + 1 < endIndex) {
            String str = pathFragment.substring(indexIdx + 1, endIndex);
            try {
               // Values outside int range fail here as NumberFormatException. Zero and negative
               // values are rejected below.
               argument = Integer.parseInt(str);
               if (argument < 1) {
                  throw new InvalidXPathException("argument or index in " + pathFragment + " must be geater than Zero");
               }
            } catch (NumberFormatException nfe) {
               throw new InvalidXPathException("Invalid integer '" + str + "' within path fragment " + pathFragment);
            }
         } else {
            argument = -1;
         }
      } else {
         // If parse throws part way, earlier fields already hold values from this fragment. Only
         // use the instance after a successful parse.
         argument = -1;
         isFunction = false;
      }

      // index or parameters not allowed at attributes
      if (isAttribute && (isFunction || argument != -1)) {
         throw new InvalidXPathException("Invalid path fragment " + pathFragment + " - attributes cannot have index or parameters");
      }
   }

   /***************************************************************************
    * Accessors
    **************************************************************************/

   /** get the fragment that was analyzed */
   public String getFragment() {
      return fragment;
   }

   /** get the fragment that was analyzed */
   public String toString() {
      return fragment;
   }

   /** returns the namespace prefix for this fragment */
   public String getNamespacePrefix() {
      return namespacePrefix;
   }

   /** return the local part of the name. */
   public String getName() {
      return name;
   }

   /**
    * return the index within a fragment. Returns -1 if no index or a function
    * is there.
    */
   public int getIndex() {
      // Index and function argument share the argument field. isFunction decides which accessor
      // exposes it.
      return isFunction ? -1 : argument;
   }

   /**
    * return the argument for a function. Returns -1 if no argument or no
    * function.
    */
   public int getArgument() {
      return isFunction ? argument : -1;
   }

   /** return true if this is an attribute, else false */
   public boolean isAttribute() {
      return isAttribute;
   }

   /** return true if this is a function, else false */
   public boolean isFunction() {
      return isFunction;
   }

   /** return true if this is an index, else false */
   public boolean hasIndex() {
      return (!isFunction && argument != -1);
   }

   /** return true if this is an argument for a function, else false */
   public boolean hasArgument() {
      return (isFunction && argument != -1);
   }

   /**
    * Determine the result of walking through this path fragment.
    *
    * @param isFirst true if <code>node</code> is likely to be the root element
    * of the document. Actually, this argument means: do not search for the same
    * node in the result.
    * @param node previous result of the walkStructure() call of a compatible
    * node. The type of this instance has to match the type of the first parameter.
    *
    * @return one of the following: Element if this path fragment navigates to
    * an element node; Attribute if this path fragment navigates to
    * an attribute node; BusinessNode if this path fragment navigates in the
    * structure node hierarchy; null if this path fragment navigates to a non
    * existing node - note that this is different from throwing an exception;
    * the first case means that the operation executed so far is correct, but
    * the node defined so far by the path fragment is not set (within the
    * instance document; the exception states, that the operation so far is
    * impossible to perform).
    */
   public Object walkNormal(
         boolean isFirst,
         Object node)
      throws InvalidXPathException {

      // Functions need the document to find the structure node, so only walkStructure can handle
      // them.
      if (isFunction()) {
         throw new InvalidXPathException("unexpected function: " + fragment);
      } else if (isAttribute()) {
         return processAttribute(node);
      } else {
         return processElement(isFirst, node);
      }
   }

   /**
    * Determine the result of walking through this path fragment.
    *
    * @param usePureXPath if this is true, then any fragment that is not a
    * function will lead to a corresponding exception; if this is false, then
    * attributes and elements are processed as in walkNormal().
    * @param doc the document used to look up the structure node for
    * <code>node</code>.
    * @param isFirst true if <code>node</code> is likely to be the root element
    * of the document. Actually, this argument means: do not search for the same
    * node in the result.
    * @param node previous result of the walkStructure() call of a compatible
    * node. The type of this instance has to match the type of the first parameter.
    *
    * @return one of the following: Element if this path fragment navigates to
    * an element node; Attribute if this path fragment navigates to
    * an attribute node; BusinessNode if this path fragment navigates in the
    * structure node hierarchy; null if this path fragment navigates to a non
    * existing node - note that this is different from throwing an exception;
    * the first case means that the operation executed so far is correct, but
    * the node defined so far by the path fragment is not set (within the
    * instance document; the exception states, that the operation so far is
    * impossible to perform).
    */
   public Object walkStructure(
      boolean usePureXPath,
         SingleBusinessDocument doc,
         boolean isFirst,
         Object node)
      throws InvalidXPathException {

      if (isFunction()) {
         return processFunction(doc.getBusinessNode(node));
      } else if (usePureXPath) {
         throw new InvalidXPathException("unkown function: " + fragment);
      } else if (isAttribute()) {
         return processAttribute(node);
      } else {
         return processElement(isFirst, node);
      }
   }


   /**
    * Process all steps required to navigate to the element.The method returns
    * the appropriate xml element if found, otherwise null will be returned.
    *
    * @param first indicates that the current node is the document element
    * @throws InvalidXPathException when the path is invalid.
    */
   private Object processElement(boolean first, Object node)
      throws InvalidXPathException {

         // "." returns the current node unchanged, whatever its type.
         if (getName().equals(".")) {
            return node;
         }

         // Element indexes are 1-based, so a fragment without [n] means the first matching
         // element.
         int index = hasIndex() ? getIndex() : 1;
         Element elem;

         if (node instanceof Element) {
            elem = (Element) node;
         } else {
            elem = switchToNextElement((BusinessNode) node, getName(), index);
            // If the structure node already resolves to the requested element, that element is the
            // step's result. Otherwise the named child is searched below it.
            if (getName().equals(elem.getName())) {
               return elem;
            }
         }

         return doProcessElement(first, elem, index);
   }

   /**
    * Implements handling of the element node with the indicated index.
    *
    * @param first true if elem is document's root element
    * @param elem DOM element to handle
    * @param index index of DOM element to use
    * @return processing result: Element or null if no more children allowed by
    *        indicated index or this node is doesn't allowed to have children.
    * If return Element, it can be identical to the passed elem
    * @throws InvalidXPathException if the remaining part of the path+index can
    *        not be applied to the passed elem to check is it parent.
    */
   private Element doProcessElement(boolean first, Element elem, int index)
         throws InvalidXPathException {

      // The name can only be empty if the first part of the
      // XPath-expresssion was not stripped - i.e. the caller called parse() instead
      // of getNormalizedTypePath()
      if (getName().length() == 0) {
         throw new InvalidXPathException("path not contain '//'");
      }

      // For the first step, the root element matches its own name instead of being searched for as
      // a child. For example, "/doc" yields the root, not a child named doc.
      if (first && getName().equals(elem.getName())) {
         /* The current element is the document Element. Return this element for the first match */
         return elem;

      } else {
         Object result = Extension.getChild(elem, getName(), index);

         // An Integer result is treated as out of range. Its value minus one is reported as the
         // highest valid index.
         if (result instanceof Integer) {
            throw new InvalidXPathException("index " + index + " within path fragment " + getFragment() + " is out of range [0.." + (((Integer) result).intValue() - 1) + "]");
         }

         // means the end of the list of elements. We are no longer in an element
         if (result == elem) {
            return null;
         }

         return (Element) result;
      }

   }

   /**
    * @throws InvalidXPathException when the path is invalid.
    * @xacodeNote In case this method looses the attribute, the reason can be an
    * uninitialized/incomplete internal data structure: missed children of the
    * ChoiceNode class.
    */
   private Attribute processAttribute(
         Object node)
      throws InvalidXPathException {

      if (node instanceof ElementNode) {
         return doProcessAttribute(((ElementNode) node).domNode);
      }
      else if (node instanceof Element) {
         return doProcessAttribute((Element)node);
      }
      else {
         // Any node that is not an ElementNode or Element is expected to be a BusinessNode here,
         // because the message needs its path.
         throw new InvalidXPathException(
            "can not go from node '"
            + ((BusinessNode) node).getPath() + "' to the attribute '"
            + getName() + "'"
         );
      }
   }

   /**
    * If we found an attribute, return it,
    *
    * @xatext <p>Return an attribute, if found, otherwise
    * <code>null</code>
    *
    */
   private Attribute doProcessAttribute(Element elem) {
      // For ino:id the local name is not checked: the first attribute with prefix "ino" is
      // returned. Other attributes are looked up by local name only, and the fragment's prefix is
      // not used.
      if (getNamespacePrefix().equals("ino") && getName().equals("id")) {
         return getInoAttribute(elem);
      } else {
         return elem.getAttribute(getName());
      }
   }

   /** Handle functions. Returns the node that is the argument of the function.
    * Throws an exception if no corresponding node is found.
    */
   private Object processFunction(BusinessNode node)
      throws InvalidXPathException {

      // Only functions with the "xapp" prefix are supported. The function name, such as seq or
      // occ, is held in name.
      if (!getNamespacePrefix().equals("xapp")) {
         throw new InvalidXPathException("Unsupported function within path fragment '" + getFragment() + "'");
      }

      // functions are indexed starting at 1.
      int fktArg = (hasArgument() ? getArgument() : 1);

      Object result = getNextStructureNode(getFragment(), node, getName(), fktArg);
      // A null result means no child of the requested kind exists at that 1-based position.
      if (result == null) {
         throw new InvalidXPathException("function argument " + fktArg + " within path fragment " + getFragment() + " out of range [1.." + node.getChildCount() + "].");
      }

      return result;
   }

   /**
    * getInoAttribute returns the first attribute with the ino namespace prefix
    * or null if the element does not contain such an attribute.
    *
    * @param element the element to find the ino:id attribute for.
    */
   private static Attribute getInoAttribute(Element element) {
      String ID_NAMESPACE_PREFIX = "ino";
      if (element == null) {
         throw new PreconditionViolation("element for ino:id be defined");
      }

      Attribute attr;
      // Attributes are checked in the element's attribute order, so the first "ino" attribute
      // wins.
      for (Iterator iter = element.getAttributes().iterator(); iter.hasNext(); ) {
         attr = (Attribute)iter.next();

         if (ID_NAMESPACE_PREFIX.equals(attr.getNamespacePrefix())) {
            return attr;
         }
      }

      return null;
   }

   /**
    * Lazily filled caches for classForName, used by getNextStructureNode.
    */
   static Class sequenceNodeClass;
   static Class occurrenceNodeClass;
   static Class choiceNodeClass;
   static Class businessNodeClass;

   /**
    * Given a node of type OccurrenceNode, SequenceNode, ChoiceNode
    * or BusinessNode (structure node), return the (fktArg)'th child
    * node matching the function <code>fkt</code>.
    * @param parentNode a node of type OccurrenceNode, SequenceNode, ChoiceNode,
    * or BusinessNode
    * @param fkt the name of the funktion. Must be one of "seq", "occ", "chc",
    * or "child".
    * @param fktArg the index of the child node (starting at 1).
    * @return null, if not such longer exists, else the corresponding child
    * node.
    */
   private static BusinessNode getNextStructureNode(String currentName, BusinessNode parentNode, String fkt, int fktArg)
      throws InvalidXPathException {

      Class classFilter;

      if (fkt.equals("seq")) {
         classFilter = (sequenceNodeClass == null ? (sequenceNodeClass = classForName("com.zallador.xtools.xapplication.businessdocument.SequenceNode")) : sequenceNodeClass);
      } else if (fkt.equals("occ")) {
         classFilter = (occurrenceNodeClass == null ? (occurrenceNodeClass = classForName("com.zallador.xtools.xapplication.businessdocument.OccurrenceNode")) : occurrenceNodeClass);
      } else if (fkt.equals("chc")) {
         classFilter = (choiceNodeClass == null ? (choiceNodeClass = classForName("com.zallador.xtools.xapplication.businessdocument.ChoiceNode")) : choiceNodeClass);
      } else if (fkt.equals("child")) {
         classFilter = (businessNodeClass == null ? (businessNodeClass = classForName("com.zallador.xtools.xapplication.businessdocument.BusinessNode")) : businessNodeClass);
      } else {
         throw new InvalidXPathException("unsupported funktion " + fkt + " in path fragment " + currentName);
      }

      // The 1-based function argument becomes a 0-based position among the children matching
      // classFilter. For example, xapp:occ(2) asks for position 1.
      return ((BusinessNodeImpl)parentNode).getChildImpl(fktArg-1, classFilter);
   }

   /** @xacodeNote <p>If "strucNode" is a ChoiceNode, it means the current branch was created
    * as alternate before, but DOM tree already not exists.</p>
    */
   private static Element switchToNextElement(BusinessNode strucNode, String tagName, int index)
      throws InvalidXPathException {

      Element result;
      BusinessNode parentSNode = strucNode;
      if (strucNode instanceof ElementNode) {
         result = ((ElementNode) strucNode).domNode;
      } else if (strucNode instanceof SequenceNode) {
         strucNode = ((SequenceNode) strucNode).getChild(tagName);
         if (strucNode instanceof ElementNode) {
            result = ((ElementNode) strucNode).domNode;
         } else {
            throw new InvalidXPathException("sequence node '" + parentSNode.getPath() + " can not switch to element node '" + tagName + "'");
         }
      } else if (strucNode instanceof OccurrenceNode) {
         // index is 1-based. For example, index 3 needs at least 3 children and takes child 2.
         if (index - 1 < strucNode.getChildCount()) {
            strucNode = strucNode.getChild(index - 1);
            if (strucNode instanceof ElementNode) {
               result = ((ElementNode) strucNode).domNode;
            } else {
               throw new InvalidXPathException("occurrence node '" + parentSNode.getPath() + "' can not switch to element node '" + tagName + "' by index " + (index - 1));
            }
            // check the tag name against the tag name we wish to retrieve
            if (!result.getName().equals(tagName)) {
               throw new InvalidXPathException("occurrence node '" + parentSNode.getPath() + "' has no element node " + result.getName());
            }
         } else {
            throw new InvalidXPathException("occurrence node '" + parentSNode.getPath() + " can not switch to element node '" + tagName + "' at position " + (index - 1));
         }
      } else if (strucNode instanceof ChoiceNode) {
         // A choice node keeps its selected branch as child 0.
         strucNode = strucNode.getChild(0);

         if (strucNode instanceof ElementNode) {
            result = ((ElementNode) strucNode).domNode;
         } else {
            throw new InvalidXPathException("choice node '" + parentSNode.getPath() + "' has no element node '" + tagName + "', current choice is " + strucNode.getChoice());
         }
         // Compare the tag name with the required tag name too
         if (!result.getName().equals(tagName)) {
            throw new InvalidXPathException("requested choice '" + tagName + "' is not set, current choice is " + result.getName());
         }
      } else {
         throw new UnsupportedOperationException("switch from a "
            + strucNode.getClass().getName() + " to element");
      }

      return result;
   }

   /**
    * Test element according to this path fragment against given schema type.
    * If invalid, then null will returned, otherwise - found element type.
    * @param isLast indicates is this path fragment is last in full path
    * @param type type that will be validated against this path fragment
    * @param typePath schema path for given <code>type</code> parameter.
    * @param schema application scope schema definition to validate.
    * @return null if given element type isn't valid for this path fragment
    *         or element type that was found.
    * @throws InvalidXPathException
    */
   public Element isValidForOptionals(boolean isLast, Element type, List typePath, Schema schema)
      throws InvalidXPathException {

      Element result;

      String childName = getName();

      int index;

      if (isFunction()) { // functions: seq(n), occ(n), chc(n), child(n)

         if (!"xapp".equals(getNamespacePrefix())) {
            throw new InvalidXPathException(
               "unsupported function prefix '"
               + getNamespacePrefix() + "' within path expression '"
               + toString() + "'"
            );
         }

         /* functions are indexed starting at 1. So, decrease it */
         index = hasArgument() ? getArgument() - 1 : 0;

         schema.getChildType(childName, index, type, typePath);
         // Functions always produce null from this method.
         return null;
      } else if (
         isAttribute() && !isLast
      ) { //the attribute must be last of path
         throw new InvalidXPathException(
            "attribute '" + getName() + "' is "
            + "not the last term of the path "
            + "expression '" + toString() + "'"
         );
      } else {
         // An XPath index [n] becomes the 0-based position n - 1.
         index = hasIndex() ? getIndex() - 1 : 0;

         /*
          * result - may null element or custom (anonymous) element
          * element's type is not defined manually.
          */
         result = schema.getChild(childName, index, type, isAttribute(), typePath);

         /* custom element's type can contains child element typed by current type */
         if (!isAttribute() && !childName.equals(Schema.getElementName(type))) {
            // When the child's name differs from the current type's element name, the type is
            // switched to the child's element definition.
            type = schema.lookupElement(childName, type);
         }

         /*
          * current child is occurrence and object's index is greater then
          * current count of use given element definition
          */
         if (result != null) {
            /*
             * Now: index is absolute value, single object has index 0
             * for XPath expression  index =  1...n and occurrence allows
             * only 1 object, then 1 > 0
             */
            int minOcc = Schema.getMinOccurs(result);

            // A mandatory repeated element is invalid at positions from minOccurs onward. For
            // example, with minOccurs 1, "item[1]" (index 0) passes and "item[2]" (index 1) yields
            // null.
            if (
               !isAttribute()
                  && !Schema.isOptional(result)
                  && Schema.isOccurrence(result)
                  && index >= minOcc
            ) {
               return null;
            }
            return type;
         }
      }

      return null;
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // The looked-up names are classes of this package. A lookup failure is turned into an
         // Error, so callers need no checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
