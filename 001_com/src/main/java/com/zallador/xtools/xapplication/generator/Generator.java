package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.businessdocument.TSDConstants;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

/**
 * The class that generates the structure.xml file and
 * invokes the parsing process.
 */
public class Generator implements TSDConstants
{
    
        // XML Constants
        private static final String XML_HEADER = "<?xml version =\"1.0\" encoding=\"utf-8\"?>\n";
    
	//members
	private ConfigContainer configContainer;
        
        /**
         * structureRoot holds the subtrees in the order search, browse, view, modify, create and
         * delete, and that order is written to the file.
         */
        private Element structureRoot;
        private Document structureDoc;
        
        private Element searchTree;
	private Element browseTree;
	private Element viewTree;
	private Element modifyTree;
	private Element createTree;
	private Element deleteTree;
	
        private Element schemaDocRoot;
        private Schema docSchema;
        private Element schemaRootElem;
	/**
	 * Each stack mirrors the open loop nesting of its page; addNewLoops pushes onto all five and
	 * stepUpLoopLevel pops all five, so their depths stay equal.
	 */
	private Stack nestedLoopElementsView;
	private Stack nestedLoopElementsModify;
	private Stack nestedLoopElementsCreate;
	private Stack nestedLoopElementsDelete; 
	private Stack nestedLoopElementsSearch; 
	
	/**
	 * These are insert cursors that move down on open and up on close; browse has none because the
	 * breadth-first pass appends straight to browseTree.
	 */
	private Element currentInsertElementSearch= null;
	private Element currentInsertElementView = null;
	private Element currentInsertElementModify = null;
	private Element currentInsertElementCreate = null;
	private Element currentInsertElementDelete = null;
        
	private Namespace schemaNamespace;
	
        /**
         * The writer is opened in initialize and closed in generate, or when construction or
         * writing fails.
         */
        private OutputStreamWriter structureFileWriter;
        private String structureFileName = null;
        private Log log;
    
        private boolean isTest;
    
	/**
	 * resource bundle for error messages
	 */
	private ResourceBundle resBundle;
	private final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesGenerator";
	
	/**
	* Constructor for Generator class.
	*
	* @param configContainer configuration info.
	*/
	public Generator (ConfigContainer configContainer) throws Abort
	{
		this(configContainer, true, false);
	}
	
		/**
	* Constructor for Generator class.
	*
	* @param configContainer configuration info
	* @param useLogger if <code>true</code>, logging informations are printed
	* @param isTest if <code>true</code>, the XSL parsing step is skipped
	*/
	public Generator (ConfigContainer configContainer, boolean useLogger, boolean isTest) throws Abort
	{
		log = new Log(useLogger, "[Generator]");
                this.isTest = isTest;
		this.configContainer = configContainer;
                // The file name must be set before initialize runs, because initialize opens this
                // file.
                structureFileName = configContainer.getWebappDir()+
                                    File.separator+"structure.xml";

	    /*
	     * retrieve resource bundle
	     * if this fails, abort
	     */
		try
		{
			// The bundle must be loaded before initialize and readSchema, whose Abort messages use
			// it.
			resBundle = ResourceBundle.getBundle(resBundleName,
                                     Locale.getDefault());
	    }
        catch (MissingResourceException mre)
        {
			throw new Abort("Resource file is missing: "+resBundleName+".properties");
	    }
	    
		log.println("Initializing Generator!");
		initialize();
		log.println("Reading Schema!");
		try
		{
			readSchema();
		}
		catch (Abort a)
		{
			closeStructureFileWriter();
			throw a;
		}
		log.println("Generator creation finished!");
	}

	private void closeStructureFileWriter()
	{
		try
		{
			structureFileWriter.close();
		}
		catch (IOException e)
		{
		}
	}

	/* 
	 * Auxillary function for getting a schema child element by name
	 */
	private Element getChildByName (Element parentElem, String name)
	{
		List children = parentElem.getChildren();
		for (int j = 0; j < children.size(); j++)
		{
			Element currentChild = (Element) children.get(j);
			// The first child whose "name" attribute, in the child's own namespace, matches wins;
			// null means no match.
			if(name.equals(currentChild.getAttributeValue("name",currentChild.getNamespace())))
				return currentChild;
		}
		
		return null;
	}
       
	/* 
	 * Auxillary function for getting the name of a schema element
	 */
	private String getElementName(Element e)
	{
		// A "ref" attribute takes precedence over "name".
		String elemName = e.getAttributeValue("ref",e.getNamespace());
		if(elemName == null)
			elemName = e.getAttributeValue("name",e.getNamespace());
		return elemName;
	}
	
	/*
	 * Adds a new XML element to the passed tree
	 */
	private Element addToTree(Element tree, String tagName, Hashtable attributes)
	{
            if(tree != null)
            {
                Element newTagElement = new Element(tagName);
                Enumeration attNames = attributes.keys();
                while(attNames.hasMoreElements())
                {
                    String currentAttName = (String)attNames.nextElement();
                    // Attributes are copied from a Hashtable, so their order on the new element
                    // follows the table's enumeration, not insertion.
                    newTagElement.addAttribute(currentAttName, (String)attributes.get(currentAttName));
                }
                tree.addContent(newTagElement);
                // This returns the new child, not the tree, so callers that assign the result move
                // their cursor into it.
                return newTagElement;
            }
            else throw new PreconditionViolation("ERROR: Tried to append new element "+tagName+" to subtree that is null!");
            		
	}
	
	/**
	 * This rewrites "name" in the caller's table, and the same table is then copied into all five
	 * pages.
	 */
	private void addNewHeads(Hashtable attributes)
	{
		//modify attributes here to substitute a / (path separator) with a space-dash-space
		String convertedName = convertFromPathLayout((String) attributes.get("name"));
		attributes.remove("name");
		attributes.put("name",convertedName);
			
		// Each cursor moves into its new heading until processCloseHeading steps it back up.
		currentInsertElementSearch = addToTree(currentInsertElementSearch, "heading", attributes);	
		currentInsertElementView = addToTree(currentInsertElementView, "heading", attributes);	
		currentInsertElementModify = addToTree(currentInsertElementModify, "heading", attributes);	
		currentInsertElementCreate = addToTree(currentInsertElementCreate, "heading", attributes);	
		currentInsertElementDelete = addToTree(currentInsertElementDelete, "heading", attributes);			
	}
	
	private void addNewChoices(Hashtable attributes)
	{				
		currentInsertElementSearch = addToTree(currentInsertElementSearch, "choice", attributes);	
		currentInsertElementView = addToTree(currentInsertElementView, "choice", attributes);	
		currentInsertElementModify = addToTree(currentInsertElementModify, "choice", attributes);	
		currentInsertElementCreate = addToTree(currentInsertElementCreate, "choice", attributes);	
		currentInsertElementDelete = addToTree(currentInsertElementDelete, "choice", attributes);			
	}
	
	// convert from path name layout to normal layout
	private String convertFromPathLayout(String path)
	{
		String returnValue = path;
		// Example: "/a/b/c" drops the first segment and gives "b/c", and "/a" gives "a"; a null
		// path throws.
		if(returnValue.startsWith("/"))
		{
                        int startIndex = path.indexOf("/",1);
			// For "/a/" the slash is the last character, so only the leading slash is removed,
			// giving "a/", which becomes "a - ".
			if(startIndex != -1 && startIndex +1 < path.length()) 
				returnValue = path.substring(startIndex + 1);
			else returnValue = path.substring(1);
		}
		
		// 47 is the character code of '/'; every remaining slash becomes " - ", so "b/c" becomes
		// "b - c".
		int i = returnValue.indexOf(47);
		while(i != -1)
		{
			returnValue = returnValue.substring(0,i) + " - " + returnValue.substring(i + 1);
			i = returnValue.indexOf(47);
		}		
		
		return returnValue;	
	}
	
	private void addNewLoops(Hashtable loopAttributes)
	{
		currentInsertElementSearch = addToTree(currentInsertElementSearch, "loop", loopAttributes);
		// The loop element is pushed after the cursor has moved into it.
		nestedLoopElementsSearch.push(currentInsertElementSearch);
		currentInsertElementView = addToTree(currentInsertElementView, "loop", loopAttributes);	
		nestedLoopElementsView.push(currentInsertElementView);
		currentInsertElementModify = addToTree(currentInsertElementModify, "loop", loopAttributes);	
		nestedLoopElementsModify.push(currentInsertElementModify);
		currentInsertElementCreate = addToTree(currentInsertElementCreate, "loop", loopAttributes);	
		nestedLoopElementsCreate.push(currentInsertElementCreate);
		currentInsertElementDelete = addToTree(currentInsertElementDelete, "loop", loopAttributes);		
		nestedLoopElementsDelete.push(currentInsertElementDelete);
	}
	
	private void addNewFieldsOthers(Hashtable attributes)
	{
		addToTree(currentInsertElementView, "display", attributes);
		addToTree(currentInsertElementDelete, "display", attributes);
		// "size" is added after the display elements have copied the table, so only edit elements
		// get it; the caller's table keeps it afterwards.
		attributes.put("size","20");
		addToTree(currentInsertElementModify, "edit", attributes);
		addToTree(currentInsertElementCreate, "edit", attributes);
	}

	private void addNewSetchoice(Hashtable attributes)
	{
		// Set-choices are added only to the modify and create pages.
		addToTree(currentInsertElementModify, "setchoice", attributes);
		addToTree(currentInsertElementCreate, "setchoice", attributes);
	}

	private void addNewFieldsSearch(Hashtable attributes)
	{
		addToTree(currentInsertElementSearch, "input", attributes);
	}	
	
	private void stepUpLoopLevel()
	{
		// Pages are stepped up in the order search, view, delete, modify, create; a throw partway
		// leaves the earlier pages already stepped up.
		if(!nestedLoopElementsSearch.empty()){
			nestedLoopElementsSearch.pop();
			currentInsertElementSearch = currentInsertElementSearch.getParent();
		}
		else throw new PreconditionViolation("ERROR: Illegal loop level step up SEARCH");
		if(!nestedLoopElementsView.empty()){
			nestedLoopElementsView.pop();
			currentInsertElementView = currentInsertElementView.getParent();
		}
		else throw new PreconditionViolation("ERROR: Illegal loop level step up VIEW");		
		if(!nestedLoopElementsDelete.empty()){
			nestedLoopElementsDelete.pop();
			currentInsertElementDelete = currentInsertElementDelete.getParent();
		}
		else throw new PreconditionViolation("ERROR: Illegal loop level step up DELETE");		
		if(!nestedLoopElementsModify.empty()){
			nestedLoopElementsModify.pop();
			currentInsertElementModify = currentInsertElementModify.getParent();
		}
		else throw new PreconditionViolation("ERROR: Illegal loop level step up MODIFY");		
		if(!nestedLoopElementsCreate.empty()){
			nestedLoopElementsCreate.pop();
			currentInsertElementCreate = currentInsertElementCreate.getParent();
		}
		else throw new PreconditionViolation("ERROR: Illegal loop level step up CREATE");		
	}	
	
	private void stepUpInsertLevel()
	{
		// Headings and choices are not tracked on stacks, so each close must match an earlier open
		// on every page.
		currentInsertElementSearch = currentInsertElementSearch.getParent();
		currentInsertElementView = currentInsertElementView.getParent();
		currentInsertElementDelete = currentInsertElementDelete.getParent();
		currentInsertElementModify = currentInsertElementModify.getParent();
		currentInsertElementCreate = currentInsertElementCreate.getParent();
	}
	
       /**
	* Initializes Generator.
	*<P>
	* Creates basic tree structure consisting of root element 'XAppGenWeb'
	* and subtrees for the subweb components 'create','delete','modify',
	* 'view', 'search' and 'browse'. Initializes stacks that store
	* loop elements and opens the structure file for writing.
	* 
	*/
	private void initialize() throws Abort
	{
		// The root's "name" attribute is added later, in readSchema.
		structureRoot = new Element("XAppGenWeb");
			
		searchTree = new Element("search");
		structureRoot.addContent(searchTree);
		currentInsertElementSearch = searchTree;
		
		browseTree = new Element("browse");
		structureRoot.addContent(browseTree);
			
		viewTree = new Element("view");
		structureRoot.addContent(viewTree);
		currentInsertElementView = viewTree;
		
		modifyTree = new Element("modify");
		structureRoot.addContent(modifyTree);
		currentInsertElementModify = modifyTree;
				
		createTree = new Element("create");
		structureRoot.addContent(createTree);
		currentInsertElementCreate = createTree;

		deleteTree = new Element("delete");
		structureRoot.addContent(deleteTree);
		currentInsertElementDelete = deleteTree;
		
		// create doc
		new Document(structureRoot);
		
		// initialize stacks
		nestedLoopElementsView = new Stack<Element>();
        nestedLoopElementsCreate = new Stack<Element>();
        nestedLoopElementsModify = new Stack<Element>();
        nestedLoopElementsDelete = new Stack<Element>();
        nestedLoopElementsSearch = new Stack<Element>();
                
        // open the file to write the structure document in
        try
        {
                 File f = new File(structureFileName);
                 // An existing structure file is overwritten; the XML header is written at once,
                 // so it comes before the comment and tree written in generate.
                 FileOutputStream fos = new FileOutputStream(f);
                 structureFileWriter = new OutputStreamWriter(fos,"UTF-8");
                 structureFileWriter.write(XML_HEADER,0,XML_HEADER.length());
        }
        catch(IOException e)
        {
                 throw new Abort(resBundle.getString("createStrucFile")+" "+structureFileName+": "+e.getMessage());
        }
	}

       /**
	* Reads in schema from Tamino. 
	*<P>
	* Connects to Tamino with the configured URL, user id and password
	* and registers the doctype in the collection.
	*
	* Reads root element from Schema.
	* Checks whether the given schemaRoot is found in the schema.
	* <P>
	* This method is called by the Generator constructor.
	*/
	private void readSchema() throws Abort
	{
		String root = configContainer.getSchemaRoot();
		String collection = configContainer.getTaminoCollection();
		TaminoStore store;
		try
		{
			store = new TaminoStore(configContainer.getTaminoURL(),
                                    configContainer.getUserId(),
                                    configContainer.getPassword());
		}
		catch (StoreException e)
		{
			throw new Abort(resBundle.getString("conTam")+" "+e.getMessage());
		}
		// The doctype is registered in the collection before the schema is read from the store.
		store.registerDoctypeCollection(root,collection);
		
		/*
		 * read in Schema
		 */
		try
		{
			docSchema = Schema.read(store,root,false);
			schemaDocRoot = docSchema == null ? null : docSchema.getRoot();
		}
		catch (StoreException e)
		{
			throw new Abort(resBundle.getString("readTam")+" "+e.getMessage());
		}
				
		// Error if schemaDoc is null
		if(schemaDocRoot == null)
			throw new Abort(resBundle.getString("noTSD3Schem1")+ " '" + root + "' "+resBundle.getString("noTSD3Schem2")+" '" + collection + "'");
		
		schemaNamespace = schemaDocRoot.getNamespace();
		
		String schemaRootElemName = configContainer.getSchemaRoot();
		// An empty or null root falls back to the schema's first child; get(0) throws if the
		// schema has no children.
		if (schemaRootElemName==null || schemaRootElemName.equals("")) {
			// if schemaRoot is empty or null the root of the schema must be the first element
			schemaRootElem = (Element) schemaDocRoot.getChildren().get(0);
			schemaRootElemName = schemaRootElem.getAttributeValue("name", schemaRootElem.getNamespace());
		}
		else schemaRootElem = getChildByName(schemaDocRoot, schemaRootElemName); // root of the application
        
		if(schemaRootElem == null)
		{
			System.out.println("Root element " + schemaRootElemName + " not found in Schema " + configContainer.getTaminoURL());
			// This throws Abort, so the constructor never returns in this case.
			throw new Abort("Root element " + schemaRootElemName + " not found in Schema " + configContainer.getTaminoURL());
		}
		
		log.println("schemaRootElemName: " + schemaRootElemName);
		log.println("schemaRootElem: " + schemaRootElem);
		
		structureRoot.addAttribute("name",schemaRootElemName);
	}
		
       /**
	* Generates structure.xml from Tamino-Schema. 
	* Generation is based on a breadth-first search of the schema for
	* elements in the browse page and a depth-first search for elements in the
	* view, search, delete, modify and create pages. Unless this is a test run,
	* an instance of the XslParser class is then created to parse the XSL files.
	*<P>
	* During the search, Hashtables that contain attribute information
	* for the elements in the structure file are produced. These hashtables are   
	* passed to the append-methods, appending XML-types according to 
	* schema-context.
	*/
    public void generate() throws Abort
	{
		//init
		XMLOutputter structureDocOutputter = new XMLOutputter("  ", true, "UTF-8");
		
		StringBuffer webPagesSB = new StringBuffer();
		
		log.println("");
		log.println("Performing BFS for browse page...");
		// The browse subtree is filled first, then the other five; both passes only build the
		// in-memory tree, and the file is written afterwards.
		breadthFirstSearch(schemaRootElem);
		
		log.println("");
		log.println("Performing DFS for other pages...");

		depthFirstSearch(schemaRootElem);		

                try
                { 
                    // The comment and then the root element follow the header on the same writer.
                    structureDocOutputter.output(new Comment("Page generated by X-Application Generator "+
                                                                              "Copyright (c) 2001 - 2002 EXAMPLE VENDOR, ALL Rights Reserved"),
                                                 structureFileWriter);
                    structureDocOutputter.output(structureRoot,structureFileWriter);
                    // Closing flushes the UTF-8 writer; if an IOException occurs, the writer is
                    // closed in the catch.
                    structureFileWriter.close();
                    log.println("Generation finished!");
                }
                catch(IOException ioe)
                {
                    closeStructureFileWriter();
                    throw new Abort(resBundle.getString("errWriteStruc")+" "+ioe.getMessage());
                }
                
            // XslParser runs only after structure.xml has been closed, and test runs skip it.
            if(!isTest)
            {
		//This starts XSLParser
  		XslParser parser = new XslParser(configContainer);
		parser.parse();
            }
     }
  
  	void depthFirstSearch (Element rootElement)
	{
		// The close-heading and close-choice events both map to stepUpInsertLevel, because neither
		// kind is tracked on the loop stacks.
		class DepthFirstInstHndl implements DepthFirstInstructionHandler
		{
			public void processField(Hashtable attributes){
				addNewFieldsOthers(attributes);
			}
			public void processSearchField(Hashtable attributes){
				addNewFieldsSearch(attributes);
			}
			public void processOpenLoop(Hashtable attributes){
				addNewLoops(attributes);
			}
			public void processCloseLoop(){
				stepUpLoopLevel();
			}
			public void processOpenHeading(Hashtable attributes){
				addNewHeads(attributes);
			}
			public void processCloseHeading(){
				stepUpInsertLevel();
			}
			public void processOpenChoice(Hashtable attributes){
				addNewChoices(attributes);
			}
			public void processCloseChoice(){
				stepUpInsertLevel();
			}
			public void processSetchoice(Hashtable attributes){
				addNewSetchoice(attributes);
			}
		}
		
		DepthFirstSchemaProcessor schemaProcessor = 
            new DepthFirstSchemaProcessor(docSchema,
			                              new DepthFirstInstHndl());		
		// The processor is given the element's name, not the element itself.
		schemaProcessor.process(Schema.getElementName(rootElement));
	}
  	
     void breadthFirstSearch(Element rootElement)
	{
		/*
		 * Inner class for breadth first instruction handling
		 */
		class BreadthFirstInstHndl implements BreadthFirstInstructionHandler
		{
			public void processField(Hashtable attributes)
			{
				addToTree(browseTree, "display", attributes);
			}
		}
		
		BreadthFirstSearchProcessor schemaProcessor = 
            new BreadthFirstSearchProcessor(docSchema,
			                                new BreadthFirstInstHndl());
		// The breadth-first walk starts at the path "/".
		String parentPath = "/";
		schemaProcessor.process(rootElement, parentPath);

	}
  
}
