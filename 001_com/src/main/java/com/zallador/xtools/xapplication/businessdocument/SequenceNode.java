package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.List;

import org.jdom.Element;

/**
 * A SequenceNode represents an xml schema type definition for a sequence of
 * elements.
 *
 * @xatext <p>A business document consists of semtantical nodes. This class
 * specifies an xml schema <code>xsd:sequence</code> definition.
 */
public class SequenceNode extends BusinessNodeImpl {

   /**
    * For parameters see BusniessNodeImpl.
    */
   public SequenceNode(Element type, SingleBusinessDocument doc, List body) {
      super(type, doc, body);
      // A null type skips the check. Otherwise the type must be an xsd sequence element.
      if (type != null) {
         if (!type.getName().equals("sequence")) {
            throw new PreconditionViolation("type: sequence element expected");
         }
      }
   }

   /**
    * Return the child node that corresponds to the element given by tag.
    * Return <code>null</code> if there is no such child node or if the specific
    * child node is not yet set.
    *
    * @param tag the name of the child element we look for. If the given tag
    * represents an element that is not a valid child according to the
    * corresponding sequence definition, an Exception will be thrown.
    * @return <code>null</code> if there is no such child node for the given
    * tag, or the corresponding child node.
    */
   public BusinessNode getChild(String tag) {
      if (tag == null) {
         throw new PreconditionViolation("the parameter 'tag' must be defined");
      }

      // The tag is mapped to its position in the sequence definition, and the child at that
      // position is returned.
      int index = Schema.getElementIndex(getType(), tag);

      return getChild(index);
   }

   /**
    * Returns the first DOM element contained anywhere within this semantic
    * structure node or null if this node is not set.
    */
   protected Element getFirstDomElement() {
      int i, max = getChildCount();

      // Children are scanned in order, and unset children (null result) are skipped.
      for (i=0; i < max; i++) {
         Element result = getChildImpl(i).getFirstDomElement();
         if (result != null) {
            return result;
         }
      }

      return null;
   }

   /**
    * Returns the last DOM element contained anywhere within this semantic
    * structure node or null if this node is not set.
    */
   protected Element getLastDomElement() {
      int i;

      // Children are scanned from last to first, so the last set child supplies the result.
      for (i=getChildCount()-1; i >= 0; i--) {
         Element result = getChildImpl(i).getLastDomElement();
         if (result != null) {
            return result;
         }
      }

      return null;
   }

   /**
    * Returns the parent DOM element of the DOM elements owned by this semantic
    * structure node.
    */
   public Element getParentDomElement() {
      // A sequence owns no DOM element of its own. Its children sit under the parent's DOM
      // element, so a parent is required.
      return getParentImpl().getParentDomElement();
   }

   /**
    * Get the XAPath to this sequence node. Note that the index of this
    * instance in its parent child list is used as the index in
    * the generated path.
    */
   public String getPath() {
      BusinessNodeImpl parentElement = getParentImpl();

      if (parentElement == null) {
         throw new AssertionFailed("parent must be defined");
      }

      int index = parentElement.getChildImplClassIndex(this);
      if (index < 0) {
         throw new AssertionFailed("current occurrence node is not a child of its parent");
      }
      // xapp:seq(n) arguments are 1-based, so position 0 is written as "/xapp:seq(1)".
      String result = new StringBuffer().append(parentElement.getPath()).append("/xapp:seq(").append(index+1).append(")").toString();
      return result;
   }
}
