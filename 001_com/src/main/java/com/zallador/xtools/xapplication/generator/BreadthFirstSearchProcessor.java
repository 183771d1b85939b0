package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.businessdocument.TSDConstants;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Performs a breadth-first search though the schema starting at the top level elements
 * and using the handler (BreadthFirstInstructionHandler) to build the data structure needed.
 */
public class BreadthFirstSearchProcessor implements TSDConstants {

    /**
     * FIFO queue of {element, path} pairs. Pairs are removed from the head and appended at the
     * tail, so each depth is finished before the next starts.
     */
    private ArrayList nodePathList;
    private Schema schema;
    private BreadthFirstInstructionHandler handler;
    private Log debugLogger;

    /**
     * Constructor
     * @param schema The TSD schema of the collection
     */
    public BreadthFirstSearchProcessor(Schema schema, 
        BreadthFirstInstructionHandler handler) {
        
        // handler is not checked here. It is first used when a field is found.
        if (schema == null)
            throw new PreconditionViolation("parameter 'schema' must be not null");

        this.schema = schema;
        this.handler = handler;
        this.nodePathList = new ArrayList(20);
        this.debugLogger = new Log(false, "[BFS]");
    }


    public void process(Element elem, String parentPath) {
        Element elemDef;

        elemDef = GenUtil.getElementDefinition(this.schema, elem);
        // Only the start node's content is queued. Choice nodes queue nothing, and annotation
        // nodes are the only other kind accepted.
        if (GenUtil.isComplexNode(schema, elemDef)) {
            Object[] nodePathPair = {elemDef.getChild("complexType"), parentPath};
            nodePathList.add(nodePathPair);
        }
        else if (GenUtil.isSequenceNode(elemDef)) {
            // Wildcard-Node schould'nt be in nodePathList 
            if (elemDef.getChild("any") == null) {
                Object[] nodePathPair = {elemDef.getChild("sequence"), parentPath};
                nodePathList.add(nodePathPair);
            }
        }
        else if (GenUtil.isChoiceNode(elemDef)) {
            // choice nodes are not queued
        }
        else if (GenUtil.hasSimpleType(this.schema, elemDef)) {
            Object[] nodePathPair = {elemDef, parentPath};
            nodePathList.add(nodePathPair);
        }
        else if (!GenUtil.isAnnotationNode(elemDef)) {
            // Any other kind of node stops generation.
            throw new AssertionFailed("unprocessed schema node '" + 
                elemDef.getName() + "' under '" + parentPath + "'");
        }

        // Draining the queue while processNode appends to it gives the breadth-first order. The
        // queue is always empty when process() returns normally.
        while (!nodePathList.isEmpty()) {
            Object[] nodePathPair = (Object[])nodePathList.remove(0);
            processNode((Element)nodePathPair[0], (String)nodePathPair[1]);
        }
    }

    /**
     * Method processing an item of the breadth-first-search.
     * Does each convenient action on this node (including adding new 
     * conditions to the search).
     * 
     * @param elem The node to process.
     * @param parentPath The according generated expression for the !!!PARENT!!! path
     */ 
    public void processNode(Element elem, String parentPath) {
        Element elemDef;

        // With elem null the message shows "null". This also catches a complex node queued without
        // a complexType child.
        if (elem == null)
            throw new PreconditionViolation("root element '" + elem + 
                "' nust be defined within the schema");

        debugLogger.println("Processing: " + elem.getName());

        // iterate over subelements 
        for (Iterator it = elem.getChildren().iterator(); it.hasNext();) {

            Element currentElem = (Element)it.next();
            elemDef = GenUtil.getElementDefinition(this.schema, currentElem);

            // deliver each subelement to the appropriate internal
            // processing method
            if (GenUtil.hasSimpleType(this.schema, elemDef)) {      
                processContentNode(currentElem, elemDef, parentPath);
                continue;
            }
                           
            if (GenUtil.isAttributeNode(elemDef)) {
                processAttributeNode(elemDef, parentPath);
                continue;
            }
 
            if (GenUtil.isComplexNode(this.schema, elemDef)) {
                processComplexNode(currentElem, elemDef, parentPath);
                continue;
            }
                
            if (GenUtil.isSequenceNode(elemDef)) {
                // Wildcard-Node schould'nt be in nodePathList 
                if (elemDef.getChild("any") == null) {
                    processSequenceNode(elemDef, parentPath);
                }
                continue;
            }
 
            if (GenUtil.isChoiceNode(elemDef)) {
                // choice nodes are skipped
                continue;
            }

            throw new AssertionFailed("Unprocessed schema node '" + 
                elemDef.getName() + "' under '" + parentPath + "'");
        }
    }

    /**
     * Process a content node in the schema
     * Because of handling option[1] one actually has to pass element
     * within the tree and element definitions 
     */
    void processContentNode(Element elemInTree, Element elem, String parentPath) {        
       
        Hashtable attributes;
        String elemName;
        String elemPath;
        
        attributes = new Hashtable(2);

        // build the path
        elemName = Schema.getElementName(elem);
        elemPath = GenUtil.buildPath(parentPath, elemName);

        // build the attributes

        // Is the content element preceding by a sequence with a maxOccurs
        if (GenUtil.isOcc(elemInTree) || GenUtil.isOcc(elem) || GenUtil.isOccSeq(elemInTree)) {
            attributes.put("name", elemName + "[1]");
            attributes.put("select", elemPath + "[1]");
        }
        else {
            attributes.put("select", elemPath);
            attributes.put("name", elemName);
        }

        // The handler always receives exactly the two keys "name" and "select".
        this.handler.processField(attributes);
    }
    
    /**
     * Process an attribute node in the schema
     */
    void processAttributeNode(Element elem, String parentPath) {
        Hashtable attributes;
        String elemName;
        String elemPath;

        attributes = new Hashtable(2);

        // build the path
        elemName = Schema.getElementName(elem);
        // Attributes get an "@" step in the path but never an index, and their name carries no
        // "@".
        elemPath = GenUtil.buildPath(parentPath, "@" + elemName);

        // build the attributes
        attributes.put("name", elemName);
        attributes.put("select", elemPath);

        this.handler.processField(attributes);
    }

    /**
     * Process a complex node in the schema
     * Because of handling option[1] one actually has to pass element
     * within the tree and element definitions 
     */
    void processComplexNode(Element elemInTree, Element elem, String parentPath) {
        String elemName;
        String elemPath;

        // build the path
        elemName = Schema.getElementName(elem);

        // Is the complex element preceding by a sequence with a maxOccurs
        if (GenUtil.isOcc(elemInTree) || GenUtil.isOcc(elem) || GenUtil.isOccSeq(elemInTree))
            elemPath = GenUtil.buildPath(parentPath, elemName + "[1]");
        else
            elemPath = GenUtil.buildPath(parentPath, elemName);

        // queue the complex type for later processing
        Object[] nodePathPair = {elem.getChild("complexType"), elemPath};
        // The complex type is queued rather than processed, so its fields come after those of all
        // current siblings.
        nodePathList.add(nodePathPair);
    }

    /** 
     * Process a sequence node in the schema
     */
    void processSequenceNode(Element elem, String parentPath) {
        // A sequence adds no step: its children keep the parent's path.
        Object[] nodePathPair = {elem, parentPath};
        nodePathList.add(nodePathPair);
    }

}
