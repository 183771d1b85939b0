package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.ElementNode;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.OccurrenceNode;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * <p>These are methods for accessing business document nodes. Every method
 * implements one action that can be performed on a <code>BusinessNode</code>
 * during expansion.</p>
 */
public class StandardElementPlugin
{

   private final static String THIS_CLASS = StandardElementPlugin.class.getName();

   /**
    * minimum occurrences underflow.
    */
   public static final String ERR_MINOCCURS_UNDERFLOW = "009";

   /**
    * invalid XML content
    */
   public static final String ERR_INVALID_CONTENT     = "019";

   /**
    * <p>Maps the given node to the name identified by nodeContext. If there is
    * already a node with the identifying name, it is overwritten.</p>
    *
    * @param node the current node
    * @param bd   the business document
    * @param nodeContext the name the node is mapped to in the workspace
    * @documents.element select = select
    */
   public static void select (
       BusinessNode node,
       BusinessDocument bd,
       String nodeContext)
   {
      bd.map(nodeContext, node);
   }

   /**
    * <p>Performs an operation according to the <code>insert after</code>
    * command on occurrence nodes.
    * A new business document node for this occurrence is inserted next to the
    * current node and mapped to the given name.</p>
    *
    * @param node  the current node
    * @param bd  the business document
    * @param nodeContext the name to which this node is mapped to in the workspace
    * @documents.element insertAfter
    */
   public static void insertAfter (
         BusinessNode node,
         BusinessDocument bd,
         String nodeContext)
// @begin xtools.body
   {
      insert(node, bd, nodeContext, 1);
   }
// @end

   /**
    * <p>Performs an operation according to the <code>insert before</code>
    * command on occurrence nodes.
    * A new business document node for this occurrence is inserted next to the
    * current node and mapped to the given name.</p>
    *
    * @param node  the current node
    * @param bd  the business document
    * @param nodeContext the name to which this node is mapped to in the workspace
    * @documents.element insertBefore
    */
   public static void insertBefore (
         BusinessNode node,
         BusinessDocument bd,
         String nodeContext)
//    @begin xtools.body
   {
      insert(node, bd, nodeContext, 0);
   }
// @end

   /*
    * Inserts a new occurrence index after ("offset"  = 1) or before ("offset" = 0)
    * the current node and maps the new node to nodeContext in the business document
    *@param node the current node
    *@param bd  the business document
    *@param nodeContext the name to which this node is mapped in the workspace
    *@param offset 1 (after) or 0 (before) offset to insert the new occurence
    */
   private static void insert(
         BusinessNode node,
         BusinessDocument bd,
         String nodeContext,
         int offset)
   {
      // Only a document in state READ is switched with modify() before its tree changes; documents
      // in any other state are left as they are.
      if ( bd.getState() == BusinessDocument.READ) {
         bd.modify();
      }
      BusinessNode parent;
      int[] idx = new int[1];

      // For an occurrence node the new child goes among its own children. idx is its last child
      // index, so offset 1 appends at the end and offset 0 inserts before the last child. With 3
      // children idx is 2, giving position 3 or 2; with no children offset 1 gives position 0.
      if (node instanceof OccurrenceNode) {
         parent = node;
         idx[0] = parent.getChildCount() - 1;
      } else {
         // Otherwise idx is the node's position in its parent; -1 means the parent does not list
         // the node.
         parent = getParentNode(node, idx);
         if (idx[0] < 0) {
            throw new AssertionFailed("parent "+parent.getPath()+" must have child "+node.getPath());
         }
      }

      // Offset 1 puts the new node right after the current one, and offset 0 puts it in the
      // current node's slot. For example, idx 4 gives position 5 or 4.
      BusinessNode newNode = parent.insert(idx[0] + offset);
      // The new node is mapped under nodeContext, not the node the action was called on.
      bd.map(nodeContext, newNode);
   }

   /**
    * <p>Removes an occurrence node from a document tree.</p>
    *
    * @param node  the current node
    * @param bd the business document
    * @param nodeContext the name to which this node is mapped in the workspace
    * @documents.element remove
    */
   public static void remove (
    BusinessNode node,
    BusinessDocument bd,
    String nodeContext)
//  @begin xtools.body
   {
      // Same state rule as insert: only state READ triggers modify() before the node is removed.
      if (bd.getState() == BusinessDocument.READ) {
         bd.modify();
      }
      node.removeThis();
   }
// @end

   /**
    * Returns the value of the specified element node.
    *
    * @param node  the current node
    * @return the value of the current element node
    * @documents.element getValue
    */
   public static String getValue (BusinessNode node)
   {
      return node.getValue();
   }

   /**
    * <p>Sets the value of the current element to the specified value.</p>
    *
    * @param node the current node
    * @param value the new value of this element
    * @documents.element setValue
    */
   public static void setValue (
    BusinessNode node,
    String value)
   {
      node.setValue(value);
   }

   /**
    * <p>Sets the children of the current node to the specified value.</p>
    *
    * @param node the current node
    * @param value the XML fragment to be set as children
    * @throws XException if the specified value is not a well-formed XML
    *                    document fragment
    * @documents.element setChildren
    */
   public static void setChildren (BusinessNode node, String value) throws XException
   {
      Element subTree;
      try {
         // The wrapper element lets a fragment with several top-level elements, or plain text,
         // parse as one document.
         subTree = Util.stringToElement("<dummy>"+value+"</dummy>");
      } catch (JDOMException e) {
         // The node path and the raw value become the message arguments, and the JDOM exception is
         // kept as the cause.
         throw new XException(ERR_INVALID_CONTENT, new Object[] {node.getPath(), value}, e);
      }
      node.setChildren(subTree);
   }


   /**
    * Sets the <code>index</code> of the <code>choice</code> to the current
    * node.
    * If the given <code>index</code> isn't numeric, it will be set as name of
    * alternative.
    *
    * @param node the current node
    * @param alternative the alternative to be set.
    * @documents.element setChoice
    */
   public static void setChoice (BusinessNode node, String alternative)
   {
      // Text that parses as a number selects the alternative by index; anything else selects it by
      // name.
      int choiceInt = getChoiceIndex(alternative);
      if (choiceInt != NO_CHOICE_NUM) {
         node.setChoice(choiceInt);
      } else {
         node.setChoice(alternative);
      }
   }

   /**
    * Sentinel for "not numeric". Because of it, the text "-99" is passed on as a name and not as
    * an index.
    */
   private final static int NO_CHOICE_NUM = -99;
   /*
    * Parses choiceIdx as integer; returns NO_CHOICE_NUM if it is not numeric
    */
   private static int getChoiceIndex(String choiceIdx)
   {
      // Null or empty text throws instead of being used as an alternative name.
      if (choiceIdx == null || choiceIdx.length() <= 0) {
         throw new PreconditionViolation("choice value '"+choiceIdx+"' must not be null or empty");
      }
      try {
         // The default locale decides the separators, so the same text can parse differently on
         // another locale. NumberFormat.parse reads a leading number and ignores what follows, so
         // "3abc" gives 3 and "2.7" gives 2 in an English locale. Text without a leading number
         // raises ParseException.
         NumberFormat numFo = NumberFormat.getInstance(java.util.Locale.getDefault());
         // use only integer number, if something like 1,2 is set, it will be cut off ...
         numFo.setParseIntegerOnly(true);
         return numFo.parse(choiceIdx).intValue();
      } catch (ParseException e) {
         //not an integer number ==> used as name of the alternative
         return NO_CHOICE_NUM;
      }
   }

   /**
    * <p>Checks if the current occurrence node may be removed from the
    * workspace.</p>
    *
    * @param node the current node
    * @return only if the node is removable the empty string is returned,
    *    otherwise it returns null
    * @documents.element isRemovable
    */
   public static String isRemovable (BusinessNode node)
//    @begin xtools.body
   {
      // The result is "" for removable and null for not removable, so callers test for null rather
      // than for a boolean.
      return (node.isRemoveable()) ? "": null;
   }

   /*
    *Retrieves the parent of the node. Uses the current Element node if no parent node is set.
    *The index is the output parameter passed by the calling method. It is resolved from the
    *parent node and stays -1 if the node is not found there.
    *@param node the current node
    *@param idx the output parameter with the index of the current node
    *@return the parent node
    */
   private static BusinessNode getParentNode(BusinessNode node, int[] idx)
   {
      // On return, idx[0] holds the node's index in the returned parent, or -1.
      BusinessNode parent = node.getParent();
      // Preset to -1 so the caller can tell that the node was not found.
      idx[0] = -1;
      // Without a business parent, the parent is resolved through the node's DOM element and that
      // element's DOM parent.
      if (parent == null) {
         try {
            // The DOM fallback is only taken for ElementNode; any other node kind is an assertion
            // failure.
            if (!(node instanceof ElementNode)) {
               throw new AssertionFailed("node "+node.getPath()
                                         +" must be an element node, but was "+node.getClass().getName());
            }
            Element dom = node.selectElement(".");
            if (dom.getParent() == null) {
               throw new AssertionFailed("node "+node.getPath()+" must have a parent element");
            }
            // The index here is looked up by the DOM element, not by the business node.
            parent = ElementNode.findParentNode(node.getDocument().getBusinessNode(dom.getParent()), dom);
            idx[0] = parent.getIndex(dom);
         } catch (InvalidXPathException e) {
            // A failing "." selection is reported as an assertion failure, not as an XPath error.
            throw new AssertionFailed("dom node of the current node "+node.getPath()+" must be available");
         }
      } else {
         idx[0] = parent.getIndex(node);
      }
      return parent;
   }

} // class StandardElementPlugin
