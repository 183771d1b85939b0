package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.businessdocument.TSDConstants;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jdom.Element;

/**
 * This class provides depth first processing of an XML schema. It does not
 * create an output file itself. Instead of this it only calls the methods of
 * an instance which implements the <tt>DepthFirstInstructionHandler</tt>
 * interface (Listener).
 * 
 * The constructor takes an instance of the class <tt>Schema</tt> which
 * represents the expression of the XML-Schema in an appropriate data structure.
 * Furthermore, an instance of the <tt>DepthFirstInstructionHandler</tt>
 * interface has to be passed.
 * 
 * <table border="1" cellspacing="0" cellpadding="2">
 * <tr>
 * <td valign="top" colspan="2" align="center"><b>Preconditions</b></td>
 * <td><b>Corrective Action</b></td>
 * </tr>
 * <tr>
 * <td>1</td>
 * <td>Parameter <tt>schema</tt> is not <tt>null</tt></td>
 * <td>throw PreconditionViolation</td>
 * </tr>
 * <tr>
 * <td>2</td>
 * <td>Parameter <tt>handler</tt> is not <tt>null</tt></td>
 * <td>throw PreconditionViolation</td>
 * </tr>
 * </table>
 * 
 * <p>
 * <b>General information:</b>
 * <ul>
 * <li>
 * The class uses the following messages, when processing the schema:
 * <ul>
 * <li><tt>unprocSchemaNode</tt></li>
 * <li><tt>unprocSchemaNode2</tt></li>
 * </ul>
 * </li>
 * </ul>
 * 
 * @br.purpose This class provides a processor that traverses an XML-Schema
 *       depth first. For each node of the schema an instruction is passed
 *       to the associated handler, which implements the listener interface.
 * @br.operations < Not supported >
 */
public class DepthFirstSchemaProcessor
	implements TSDConstants
{
	/** Constant identifying a structural sequence */
	static final String XAPP_SEQ = "xapp:seq()";
	/** Constant for default size of generated fields */
	static final String DEFAULT_FIELD_SIZE = "20";
	
	/**
	 * List of the complex nodes currently being visited.
	 * 
	 * The <tt>key</tt> is the element name and the <tt>value</tt> is empty.
	 */
	private Hashtable visitedNodes;

	/**
	 * The <code>Schema</code> representing the transformed XML-Schema.
	 */
	private Schema schema;	
	/** The <code>DepthFirstInstructionHandler</code> for the instructions */
	private DepthFirstInstructionHandler handler;
	/** Resource file for messages */
	private ResourceBundle resBundle;
	/** Constant name for the resource file */
	private final String resBundleName = 
		"com.zallador.xtools.xapplication.generator.MessagesDepthFirstSchemaProcessor";
	
	
	/**
	 * Constructs a new <code>DepthFirstSchemaProcessor</code>.
	 * 
     * @br.precondition	Parameter <tt>schema</tt> is not <tt>null</tt>
     * @br.precondition	Parameter <tt>handler</tt> is not <tt>null</tt>
     * @br.exception		PreconditionViolation imperative requirements not fulfilled
	 * @param schema  the schema to be processed
	 * @param handler the handler with the instruction implementation 
	 */
	public DepthFirstSchemaProcessor(Schema schema, 
									 DepthFirstInstructionHandler handler)
	{
		// Open the resource bundle for the messages and throw the appropriate 
		// exception for any ResourceBundle errors. 
		try
		{
			// The bundle is opened before the argument checks, so a missing message file fails
			// construction with a PreconditionViolation even when both arguments are valid.
			this.resBundle = 
				ResourceBundle.getBundle(resBundleName, Locale.getDefault());	 
		}
		catch (MissingResourceException mre)
		{
			throw new PreconditionViolation(
				"Resource file is missing: " + resBundleName + ".properties");	
		}
		
		// check parameter 'schema'
		if (schema==null)
		{
			throw new PreconditionViolation(
				"Parameter 'schema' must be not null");
		}
		
		// check parameter 'handler'
		if (handler==null)
		{
			throw new PreconditionViolation(
				"Parameter 'handler' must be not null");
		}
		// Fields are assigned only after every check has passed.
		this.schema = schema;
		this.handler = handler;
		this.visitedNodes = new Hashtable();
	}


	/**
	 * Returns the schema representation used.
	 *  
	 * @return The schema representation.
	 */
	public Schema getSchema()
	{
		return this.schema;	
	}
	
	/**
	 * Returns the associated instruction handler.
	 * 
	 * @return The instruction handler.
	 */
	public DepthFirstInstructionHandler getHandler()
	{
		return this.handler;
	}
	
	/**
	 * Processes a schema down from a defined root node. The result of the
	 * processing depends on the result of the associated 
	 * <code>{@link DepthFirstInstructionHandler}</code>.  
	 * 
	 * @param   rootElem   <code>String</code> that represents the root node  
	 */
	public void process(String rootElem)
	{
		// The root is looked up by name, so only a top-level element of the schema can start
		// processing.
		Element rootElement = this.schema.lookupElement(rootElem);
		if (rootElement == null) {
			throw new PreconditionViolation("root element '" + rootElem 
				+ "' must be defined within the schema");
		}
		String parentPath = "/";
		String base = "";
		// A complex root opens its own heading in processComplexNode. A simple root gets one here
		// because processContentNode never opens a heading.
		if (GenUtil.isComplexNode(this.schema, rootElement)) {
			// process complex node
			this.visitedNodes.clear();
			processNode(rootElement, parentPath, base, false, new ArrayList());
		}
		else if (GenUtil.hasSimpleType(this.schema, rootElement)) {
			// process simple node
			processHeading(parentPath, rootElem);
			// The simple root is passed with isChoice false, so no choice events surround the
			// field.
			processNode(rootElement, parentPath, base, false, new ArrayList());
			this.handler.processCloseHeading();
		} 
		else {
			throw new AssertionFailed("Root element must be an element: " + rootElem);
		}
	}	

	/**
	 * Dispatches a schema node to the responsible method.
	 * 
     * @br.exception      UnprocessedSchemaNodeException the node kind is not supported
	 * @param   node	the node to process
	 * @param   parentPath		the relative path to the parent node
	 * @param   base	the path of the parent node base
	 * @param   isChoice	<tt>true</tt> if the node is inside of a choice
	 * @param   choiceNodes   <tt>ArrayList</tt> with all choice nodes of the context
	 */
	void processNode(Element node, String parentPath, String base, 
					 boolean isChoice, ArrayList choiceNodes)
	{
		// <node> is either a choice
		if (GenUtil.isChoiceNode(node)) {
			// Choice and sequence are tested first because they are compositors, not elements, and
			// the element tests below do not apply to them.
			processChoiceNode(node, parentPath, base, isChoice, choiceNodes);
		}
		// <node> is either a sequence
		else if (GenUtil.isSequenceNode(node)){
			processSequenceNode(node, parentPath, base, isChoice, choiceNodes);
		}
		// is ordinary element
		else if (GenUtil.hasSimpleType(this.schema, node)){
			processContentNode(node, parentPath, base, isChoice, choiceNodes);
		}
		// is <any> node
		else if (GenUtil.isAnyNode(this.schema, node)) {
			// This test must stay before isComplexNode. An element whose complexType holds a
			// sequence with any also passes isComplexNode, and it would otherwise be traversed as
			// a heading.
			processContentNode(node, parentPath, base, isChoice, choiceNodes);
		}
		// is complex element
		else if (GenUtil.isComplexNode(this.schema, node)) {
			processComplexNode(node, parentPath, base, isChoice, choiceNodes);
		}
		// is attribute node
		else if (GenUtil.isAttributeNode(node)) {
			processAttributeNode(node, parentPath, base);
		}
		// is annotation node
		else if (GenUtil.isAnnotationNode(node)) {
			// ignore annotation node
		}
		else {
			// The message pieces come from the resource bundle. A missing key throws
			// MissingResourceException instead of this exception.
			throw new UnprocessedSchemaNodeException(
				this.resBundle.getString("unprocSchemaNode") +
				" " + node.getName() + " " +
				this.resBundle.getString("unprocSchemaNode2") +
				" " + base + "/" + parentPath);
		}
	}
	
	/**
	 * Processes a node which is a complex type.
	 *  
     * @br.operations < Not supported >
	 *
	 * @param   elem	<code>Element</code> representing the processed node
	 * @param   parentPath	<code>String</code> representation of the relative path to the parent node
	 * @param   base	<code>String</code> representation of the base node
	 * @param   isChoice	<code>boolean</code> to indicate if the node belongs to a choice
	 * @param   choiceNodes   <code>ArrayList</code> of all choice nodes
	 */
	void processComplexNode(Element elem, String parentPath, String base,
							boolean isChoice, ArrayList choiceNodes)
	{
		// The name is taken from the node as written, before any ref is resolved.
		String elemName = Schema.getElementName(elem);
		
		// a referenced node which is already being visited
		boolean visited = (elem.getAttributeValue("ref") != null) && 
			(this.visitedNodes.get(elemName) != null);
			
		// if this node was already visited, abort
		if (visited) { return; }
		
		// remember visited node
		this.visitedNodes.put(elemName, "");
		
		// An empty parentPath means the context was just reset by a loop, so the choice selects
		// the current node ".".
		String choicePath = parentPath.equals("") ? "." : parentPath;
		
		// is this node part of a choice?
		if (isChoice) {
			// The element's index among its parent's children becomes the choice type.
			int index = Schema.getElementIndex(elem.getParent(), elemName);
			// processing the choice in the parent 
			processChoice(choicePath, Integer.toString(index));
		}
		// process heading
		processHeading(parentPath, elemName);
		
		// Only a repeated, non-optional element opens a loop. An optional one is addressed by path
		// like a single element.
		boolean inOcc = Schema.isOccurrence(elem) && (!Schema.isOptional(elem));
		
		// is the element an occurrence ?
		if (inOcc) {
			// determine the new base which corresponds to the element
			String iterateContent = elemName;
			// For example, base "a", parentPath "b" and elemName "c" give the loop base "a/b/c".
			String targetBase = GenUtil.buildPath(base, parentPath, elemName);
			
			// process an inserted loop and change the base context
			processLoop(elem, targetBase, base, parentPath, iterateContent);

			// the root of all following child nodes is the targetBase
			base = targetBase;
			// Inside the loop, paths are relative to the new base, so the relative path starts
			// again empty.
			parentPath = "";
		} 
		else {
			parentPath = GenUtil.buildPath(parentPath, elemName);		
		}
		
		// lookup whether the node is a reference
		elem = GenUtil.getElementDefinition(this.schema, elem);

		// The dispatcher only sends nodes that pass isComplexNode here, so the resolved definition
		// has a complexType.
		Element cn = elem.getChild("complexType");	
		List children = cn.getChildren();

		// process all children
		for (Iterator it = children.iterator(); it.hasNext();) {
			Element nextNode = (Element)it.next();
			// Children are never treated as choice alternatives themselves. Only processChoiceNode
			// passes true.
			processNode(nextNode, parentPath, base, false, choiceNodes);
		}

		// Closes run in reverse order of opening: loop, then heading, then choice.
		if (inOcc) {
			// process closing of the occurrence loop
			this.handler.processCloseLoop();
		}
		this.handler.processCloseHeading();
		// After the taken alternative, every other alternative in the enclosing choice gets a
		// setchoice, matched by element name.
		if (isChoice) {
			// for all other choice nodes close their choice
			for (Iterator it = choiceNodes.iterator(); it.hasNext();) {
				String nextNodeName = (String)it.next();
				if (!nextNodeName.equals(elemName)) {
					processSetchoice(choicePath, nextNodeName);
				}
			}
			// process end of choice
			this.handler.processCloseChoice();
		}
		// At this point visited is always false, so the name is always removed. Only ancestors on
		// the current path block a ref, and the same element may appear again in a sibling branch.
		if (!visited) {
			// remove node from visited list
			this.visitedNodes.remove(elemName);
		}
	}
	
	/**
	 * Processes a node which is a content node or a redirect to a content node.
	 *
	 * @param   node       <code>Element</code> representing the processed node
	 * @param   parentPath <code>String</code> representation of the relative path to the parent node
	 * @param   base       <code>String</code> representation of the base node
	 * @param   isChoice   <code>boolean</code> to indicate if the node belongs to a choice
	 * @param   choiceNodes <code>ArrayList</code> of all choice nodes for the given context 
	 */
	void processContentNode(Element node, String parentPath, String base, boolean isChoice, ArrayList choiceNodes)
	{
		// does the node define an inner occurrence ?
		boolean inOcc = Schema.isOccurrence(node) && (!Schema.isOptional(node));
		String elemName = Schema.getElementName(node);
		// Inside a loop the field is the iterated node itself, so its relative path is ".".
		// Otherwise, parentPath "a" and elemName "b" give "a/b".
		String relPath = inOcc ? "." : GenUtil.buildPath(parentPath, elemName);
		// Both branches give base/parentPath/elemName. This is computed before base is switched to
		// the loop base.
		String fulPath = 
			inOcc ? GenUtil.buildPath(base, parentPath, elemName)	//occ
				  : GenUtil.buildPath(base, relPath);				//no occ
		// This is taken from the original parentPath, before it is extended or reset below.
		String choicePath = parentPath.equals("") ? "." : parentPath;
					
		// is the node part of a choice ?
		if (isChoice) {			
			int index = Schema.getElementIndex(node.getParent(), elemName);
			// processing the choice in the parent 
			processChoice(choicePath, Integer.toString(index));
		}
		
		if (inOcc) {	
			// select path corresponds with element name and change base context
			String iterateContent = elemName;
			String targetBase = fulPath;
			processLoop(node, targetBase, base, parentPath, iterateContent);
			base = targetBase;
			parentPath = "";
		} 
		else {
			// The extended path addresses the attributes of the simpleContent extension processed
			// below.
			parentPath = GenUtil.buildPath(parentPath, elemName);		
		}
			
		Hashtable extAttr = null;
		// for an any node process the complete raw content of the node
		if (GenUtil.isAnyNode(this.schema, node)) {
			// A fresh table carries the rawcontent flag. processField adds its keys to this same
			// table.
			extAttr = new Hashtable();
			extAttr.put("rawcontent", "true");
		}		
		
		// process the relative field
		processField(elemName, relPath, fulPath, GenUtil.addDatatype(extAttr, GenUtil.getElementDefinition(this.schema, node)));
		
		// lookup whether the node is a reference
		node = GenUtil.getElementDefinition(this.schema, node);
		
		Element cn = node.getChild("complexType");		
		// Any nodes are excluded because their complexType holds a sequence, not simpleContent.
		if ((cn != null) && !GenUtil.isAnyNode(this.schema, node)) {
			cn = cn.getChild("simpleContent");
			// The children of the extension are expected to be attributes, resolved against the
			// extended parentPath.
			cn = cn.getChild("extension");
			
			// process all children
			List children = cn.getChildren();
			for (Iterator it = children.iterator(); it.hasNext();) {
				Element nextNode = (Element)it.next();
				processNode(nextNode, parentPath, base, false, choiceNodes);
			}
		}
	
		if (inOcc) {
			// process end of the occurrence loop
			this.handler.processCloseLoop();
		}	
		
		if (isChoice) {
			// for all other choice nodes close their choice
			for (Iterator it = choiceNodes.iterator(); it.hasNext();) {
				String nextNodeName = (String)it.next();
				if (!nextNodeName.equals(elemName)) {
					processSetchoice(choicePath, nextNodeName);
				}
			}
			// process end of choice
			this.handler.processCloseChoice();
		}
	}

	/**
	 * Processes a node which is a sequence node set.
	 * 
     * @br.operations < Not supported >
	 *
	 * @param   elem	<code>Element</code> representing the processed node
	 * @param   parentPath	<code>String</code> representation of the relative path to the parent node
	 * @param   base	<code>String</code> representation of the base node
	 * @param   isChoice	<code>boolean</code> to indicate if the node belongs to a choice
	 * @param   choiceNodes   <code>ArrayList</code> of all choice nodes
	 */
	void processSequenceNode(Element elem, String parentPath, String base, 
							 boolean isChoice, ArrayList choiceNodes) 
	{
		// does the node define an inner occurrence ?
		boolean inOcc = Schema.isOccurrence(elem) && (!Schema.isOptional(elem));
		// The placeholders are only read when isChoice is true, and by then they have been
		// replaced.
		String choicePath = "???", indexString = "???";
		int index = 0;
		if (isChoice) {			
			index = GenUtil.getElemPosition(elem);
			// getElemPosition is 1-based. Subtracting one gives the 0-based index under which
			// processChoiceNode lists unnamed children. For example, a sequence that is the third
			// child of a choice gets type "2".
			indexString = new Integer(index - 1).toString();
			choicePath = parentPath.equals("") ? "." : parentPath;
			// This child marker is stripped from names by path2Name and makes processLoop select
			// ".".
			parentPath = GenUtil.buildPath(parentPath, "xapp:child(1)");
			processChoice(choicePath, indexString);
		}				
		
		if (inOcc) {
			// if the parent of the sequence is not complexType
			// there must be the sequence position in the path context,
			// because the parent of the sequence is a content node 
			boolean occType = (elem.getParent() != null) && 
				              !"complexType".equals(elem.getParent().getName());
			// When nested, the loop iterates over the space-separated names of the sequence's
			// elements.
			String iterateContent = occType ? GenUtil.createContentString(elem) 
								       	    : "";
			// if the parent is a complexType then build the base context with 
			// sequence position, otherwise it was made before 
			String targetBase = occType ? GenUtil.buildPath(base, parentPath)
								        : GenUtil.buildPath(base, parentPath, XAPP_SEQ);
			processLoop(elem, targetBase, base, parentPath, iterateContent);
			base = targetBase;
			parentPath = "";
		} 
		// if the sequence have a parent then insert its position in the path
		else if (GenUtil.isAnonymousChild(elem) && !isChoice) {
			int pos = GenUtil.getElemPosition(elem);
			parentPath = GenUtil.buildPath(parentPath, "xapp:child(" + pos + ")");
		}
		
		for (Iterator children = elem.getChildren().iterator(); children.hasNext();) {
			String newParentPath = parentPath;
			Element nextNode = (Element)children.next();
			
			// if a choice is identified and no other choice valid then process its position
			if (GenUtil.isAnonymousChild(nextNode) && !isChoice && !inOcc) {
				int pos = GenUtil.getElemPosition(elem);
				newParentPath = GenUtil.buildPath(parentPath, "xapp:child(" + pos + ")");
			}
			
			// if the minimal occurrence of an element is zero & the element is nested occurence
			// then insert its position in the path
			if ((Schema.getMinOccurs(nextNode) == 0) && inOcc 
				&& !GenUtil.isChoiceNode(nextNode)) {
				int pos = GenUtil.getElemPosition(nextNode);
				newParentPath = GenUtil.buildPath(newParentPath, "xapp:child(" + pos + ")");				
			}
			processNode(nextNode, newParentPath, base, false, choiceNodes);
		}
		
		if (inOcc) {
			this.handler.processCloseLoop(); 
		}
		
		if (isChoice) {
			for (Iterator it = choiceNodes.iterator(); it.hasNext();) {
				String nextNodeName = (String)it.next();
				// The sequence has no name in the outer choice list, so it is identified there by
				// its 0-based index string.
				if (!nextNodeName.equals(indexString)) {
					processSetchoice(choicePath, nextNodeName);
				}
			}
			this.handler.processCloseChoice();
		}
	}
	
	/**
	 * Processes a node which is a choice node set.
	 * 
     * @br.operations < Not supported >
	 * 
	 * @param   elem    <code>Element</code> representing the processed node
	 * @param   parentPath  <code>String</code> representation of the relative path to the parent node
	 * @param   base    <code>String</code> representation of the base node
	 * @param   isChoice    <code>boolean</code> to indicate if the node belongs to a choice
	 * @param   outerChoiceNodes   <code>ArrayList</code> of all choice nodes from the upper levels
	 */
	void processChoiceNode(Element elem, String parentPath, String base, 
						   boolean isChoice, ArrayList outerChoiceNodes)
	{
		String choicePath = "???", indexString = "???";
		int index = 0;
		if (isChoice) {			
			index = GenUtil.getElemPosition(elem);
			indexString = new Integer(index - 1).toString();
			choicePath = parentPath.equals("") ? "." : parentPath;
			// The same choice-position rules as in processSequenceNode apply to a choice nested in
			// a choice.
			parentPath = GenUtil.buildPath(parentPath, "xapp:child(1)");
			processChoice(choicePath, indexString);
		}
				
		boolean inOcc = Schema.isOccurrence(elem) && (!Schema.isOptional(elem));
		if (inOcc) {			
			boolean occType = (elem.getParent() != null) && 
				              !"complexType".equals(elem.getParent().getName());
			String iterateContent = occType ? GenUtil.createContentString(elem) : "";
			String targetBase = occType ? GenUtil.buildPath(base, parentPath)
								        : GenUtil.buildPath(base, parentPath, XAPP_SEQ);
			processLoop(elem, targetBase, base, parentPath, iterateContent);
			base = targetBase;
			parentPath = "";
		} 
		else if (GenUtil.isAnonymousChild(elem) && !isChoice) {
			// if the choice is an anonymous child then insert its position in the path
			int pos = GenUtil.getElemPosition(elem);
			parentPath = GenUtil.buildPath(parentPath, "xapp:child(" + pos + ")");
		}

		// build choiceNodes ArrayList 
		ArrayList choiceNodes = new ArrayList(20);
		int childIndex = 0;
		for (Iterator it = elem.getChildren().iterator(); it.hasNext();) {
			Element nextNode = (Element)it.next();
			String nodeName = Schema.getElementName(nextNode);
			if (nodeName != null) {
				choiceNodes.add(nodeName);
			} 
			else {
				choiceNodes.add(new Integer(childIndex).toString());
			}
			childIndex++;
		}
		
		for (Iterator children = elem.getChildren().iterator(); children.hasNext();) {
			Element nextNode = (Element)children.next();
			
			if (GenUtil.isAnonymousChild(nextNode) && !isChoice && !inOcc) {
				// set the child position as the choice position of the context
				int pos = GenUtil.getElemPosition(elem);
				processNode(nextNode, GenUtil.buildPath(parentPath, 
					"xapp:child(" + pos + ")"), base, true, choiceNodes);
			} 
			else {
				// The children are the alternatives. They receive this choice's list, while the
				// enclosing list is used only below.
				processNode(nextNode, parentPath, base, true, choiceNodes);
			}
		}
		
		if (inOcc) {
			this.handler.processCloseLoop(); 
		}
		
		if (isChoice) {
			// Setchoice runs over the enclosing choice's alternatives, skipping this choice's own
			// index string.
			for (Iterator it = outerChoiceNodes.iterator(); it.hasNext();) {
				String nextNodeName = (String)it.next();
				if (!nextNodeName.equals(indexString)) {
					processSetchoice(choicePath, nextNodeName);
				}
			}
			this.handler.processCloseChoice();
		}
	}
		
	/**
	 * Processes a node which is an attribute.
	 *  
     * @br.operations < Not supported >
	 *
	 * @param   elem	<code>Element</code> representing the processed node
	 * @param   parentPath	<code>String</code> representation of the relative path to the parent node
	 * @param   base	<code>String</code> representation of the base node
	 */
	void processAttributeNode(Element elem, String parentPath, String base)
	{
		String attrName = Schema.getElementName(elem);
		// For example, parentPath "a" and attrName "x" give "a/@x". Attributes never open loops or
		// choices.
		String relPath = GenUtil.buildPath(parentPath, "@" + attrName);
		String fulPath = GenUtil.buildPath(base, relPath);
		processField(attrName, relPath, fulPath, GenUtil.addDatatype(null, elem));
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods for processing nodes
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Passes the opening of a heading to the handler.
 	 * 
     * @br.operations < Not supported >
	 * 
	 * @param   parentPath	parent path of the node
	 * @param   elemName	element name of the node
	 */
	void processHeading(String parentPath, String elemName)
	{
		Hashtable headAttributes = new Hashtable(1);
		// Position markers are stripped from the heading name. For example, "a/xapp:child(2)" and
		// "b" give "a/b".
		headAttributes.put("name", path2Name(GenUtil.buildPath(parentPath, elemName)));
		this.handler.processOpenHeading(headAttributes);
	}
	
	/**
	 * Passes the opening of a choice to the handler.
	 * 
     * @br.operations < Not supported >
	 * 
	 * @param   parentPath	 parent path of the node
	 * @param   type	 index of the alternative taken
	 */
	void processChoice(String parentPath, String type)
	{
		Hashtable choiceAttributes = new Hashtable(1);
		choiceAttributes.put("select", parentPath);
		choiceAttributes.put("type", type);
		this.handler.processOpenChoice(choiceAttributes);	
	}
	
	/**
	 * Passes a setchoice to the handler.
	 *
     * @br.operations < Not supported >
	 * 
	 * @param   parentPath Parameter of the parent node of the setchoice
	 * @param   elemName	The name of the element to be set in choice
	 */
	void processSetchoice(String parentPath, String elemName)
	{
		Hashtable choiceAttributes = new Hashtable(1);
		choiceAttributes.put("select", parentPath);
		choiceAttributes.put("type", elemName);
		this.handler.processSetchoice(choiceAttributes);	
	}
	
	/**
	 * Passes the opening of a loop to the handler.
	 * 
     * @br.exception		PreconditionViolation both <tt>base</tt> and <tt>selectPath</tt> are empty
     * @br.operations < Not supported >
	 * 
	 * @param   node	selected node
	 * @param   targetBase	new target base path for the loop
	 * @param   base	base, it is forwarded to the opening of the loop
	 * @param   selectPath	selected path, it is forwarded to the opening of the loop
	 * @param   iterateContent iterate content of the loop
	 */
	void processLoop(Element node, String targetBase, 
					 String base, String selectPath, String iterateContent)
	{
		// At least one of base and selectPath must be non-empty, so the loop has something to
		// select against.
		if (base.length()==0 && selectPath.length()==0) {
			throw new PreconditionViolation("both parameter base and selectPath can not " +
				"length Zero at the same time");	
		}
		Hashtable loopAttributes = new Hashtable(5);
		if (targetBase.length()>0) {
			loopAttributes.put("targetbase", targetBase);
		}
		if (base.length()>0) {
			loopAttributes.put("base", base);
		}
		// Child position markers are not usable as a select path, so the loop selects the current
		// node instead.
		if (selectPath.length() == 0 || selectPath.startsWith("xapp:child")) {
			loopAttributes.put("select", ".");
		}
		else {
			loopAttributes.put("select", selectPath);
		}
		// With iterate content the loop is named after it. Otherwise it uses the element name, or
		// the content string when the node has no name.
		if (iterateContent.length()>0) {
			loopAttributes.put("iterate", iterateContent);
			loopAttributes.put("name", iterateContent);
		} 		
		else {
			String name = Schema.getElementName(node);
			if (name == null) {
				name = GenUtil.createContentString(node);
			}
			loopAttributes.put("name", name);
		}
		this.handler.processOpenLoop(loopAttributes);
	}

	/**
	 * Passes a search field and a field to the handler. 
	 * 
     * @br.operations < Not supported >
	 * 
	 * @param   fieldName	the field name
	 * @param   relPath	relative path of the field
	 * @param   fulPath	full path of the field
	 * @param   extAttr	additional attributes that are also passed with the field
	 */
	void processField(String fieldName, String relPath, String fulPath, Hashtable extAttr)
	{
		Hashtable fieldAttributes = null;

		// if there are not other additional attributes 
		if (extAttr == null) {
			fieldAttributes = new Hashtable();
		}
		else {
			// The caller's table is reused and modified in place.
			fieldAttributes = extAttr;
		}
		fieldAttributes.put("name", fieldName);
		// The search field selects the full path without seq or child markers and has a fixed
		// size.
		fieldAttributes.put("select", path2Name(clearStructurePath(fulPath)));
		fieldAttributes.put("size", DEFAULT_FIELD_SIZE);
		this.handler.processSearchField(fieldAttributes);
		// The same table object is passed to both handler calls. A handler that keeps it will see
		// select replaced and size removed.
		fieldAttributes.put("select", relPath);
		fieldAttributes.remove("size");
		this.handler.processField(fieldAttributes);	
	}
	
	/**
	 * Removes all structural sequence markers from the path and collapses
	 * double slashes.
	 */
	static String clearStructurePath(String path) {
		StringBuffer result = new StringBuffer(path);
		// Match positions come from the unmodified path, so each delete is shifted back by the
		// characters already removed.
		int xappIdx = path.indexOf(XAPP_SEQ);
		int deletedChar = 0;
		while (xappIdx >= 0) {
			result.delete(xappIdx-deletedChar, 
						  xappIdx-deletedChar+XAPP_SEQ.length());
			deletedChar += XAPP_SEQ.length();
			xappIdx = path.indexOf(XAPP_SEQ, xappIdx+XAPP_SEQ.length());			
		}
		final String DS = "//";
		path = result.toString();
		// Each "//" match removes one slash, so any run of slashes collapses to one. For example,
		// "a/xapp:seq()/b" becomes "a//b", then "a/b".
		int doubleSlash = path.indexOf(DS);
		deletedChar = 0;
		while (doubleSlash >= 0) {
			result.delete(doubleSlash-deletedChar, 
						  doubleSlash-deletedChar+1);
			deletedChar++;
			doubleSlash = path.indexOf(DS, doubleSlash+1);			
		}
		
		return result.toString();
	}
	
	/**
	 * Removes all child position markers from the path and collapses
	 * double slashes.
	 */
	static String path2Name(String path) {
		StringBuffer result = new StringBuffer(path);
		final String xappChild = "xapp:child(";
		int xappStartIdx = path.indexOf(xappChild);
		int xappEndIdx = 0;
		
		// Positions are searched again in the shortened string after every delete, so no offset is
		// needed here.
		while (xappStartIdx >= 0) {			
			xappEndIdx = path.indexOf(")", xappStartIdx);
			result.delete(xappStartIdx, xappEndIdx+1);
			path = result.toString();
			xappStartIdx = path.indexOf(xappChild);	
		}
		
		final String DS = "//";
		path = result.toString();
		int doubleSlash = path.indexOf(DS);
		int deletedChar = 0;
		
		// Runs of slashes collapse as in clearStructurePath.
		while (doubleSlash >= 0) {
			result.delete(doubleSlash-deletedChar, 
						  doubleSlash-deletedChar+1);
			deletedChar++;
			doubleSlash = path.indexOf(DS, doubleSlash+1);			
		}
		
		return result.toString();
	}
}
