package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.common.schematools.converterfromDTD.Main;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionSchemaNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionSchemaTool;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEvent;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEventKeeper;
import com.zallador.xtools.common.schematools.schemamodel.api.nodeLevel.Attribute;
import com.zallador.xtools.common.schematools.schemamodel.navigator.definitionLevel.DefinitionSchemaNavigatorImpl;
import com.zallador.xtools.xapplication.businessdocument.DefineTSD;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.xml.sax.InputSource;

/**
 * Handles processing of schema file.
 * 
 */

public class SchemaContainer
{

	/**
	 * The schema file (TSD or DTD) to be parsed
	 */
	private File schemaFile;

	/**
	 * The output stream to which messages are written
	 */
	private PrintWriter userOutput;

	/**
	 * Debug logger
	 */
	private Log debugLogger;

	/**
	 * Specifies if schema type is TSD or DTD
	 */
	private boolean isDTD;
    
    /**
     * Specifies if the input is a file or the schema instead
     */
    private boolean isFile;

	/**
	 * Resource bundle from which messages are taken
	 */
	private ResourceBundle resBundle;
	
	/**
	 * Name of resource bundle
	 */
	private final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesSchemaContainer";

	/**
	 * Initializes variables. Writes the schema to a temporary file and
	 * initializes isDTD using method isDTD(schemaString).
	 * @param schemaString schema as String
	 * @param userOutput writer to write to
	 * @throws Abort on error
	 */
	public SchemaContainer(String schemaString, PrintWriter userOutput) throws Abort
	{
		this(schemaString, userOutput, true);
	}
	/**
	 * The string is written to a temporary UTF-8 file so that both constructors parse from
	 * schemaFile alike.
	 */
	public SchemaContainer(String schemaString, PrintWriter userOutput, boolean doLog) throws Abort
	{
		// Check if the resource bundle exists and load it if possible
	    try
	    {
	        resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
	    }
	    catch (MissingResourceException mre)
	    {
	        throw new Abort("Resource file is missing: " + resBundleName + ".properties");
	    }

	    // Create debug logger
        isFile = false;
		debugLogger = new Log(doLog, "[SchemaContainer]");

        this.userOutput = userOutput;
        
        //Create temporary file from the string
        File tempfile; 
        
        try
        {
            tempfile = File.createTempFile("xapp", ".tmp");
            // The temporary file stays on disk until the JVM exits.
            tempfile.deleteOnExit();
            OutputStreamWriter osWriter = 
                new OutputStreamWriter(new FileOutputStream(tempfile), "UTF-8");
            osWriter.write(schemaString);
            osWriter.close();
        }
        catch (IOException e)
        {
            throw new Abort("Can not create temp file for DTD definition! " + e);
        }
        
        schemaFile = tempfile;
        // For a string, the schema type is decided by content; for a file, by its name.
        isDTD = isDTD(schemaString);
        
	}
    


	/**
	 * Initializes variables. Looks for known schema type and initializes
	 * isDTD using method isDTD(schemaFile).
	 * @param schemaFile schema file to be parsed
	 * @param userOutput writer to write to
	 * @throws Abort on error
	 */
	public SchemaContainer(File schemaFile, PrintWriter userOutput) throws Abort
	{
		this(schemaFile, userOutput, true);
	}
	public SchemaContainer(File schemaFile, PrintWriter userOutput, boolean doLog) throws Abort
	{ 
	    // Check if the resource bundle exists and load it if possible
	    try
	    {
	        resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
	    }
	    catch (MissingResourceException mre)
	    {
	        throw new Abort("Resource file is missing: " + resBundleName + ".properties");
	    }

        isFile = true;

		// Create debug logger
		debugLogger = new Log(doLog, "[SchemaContainer]");

		// Save input parameters
		this.userOutput = userOutput;
		// Must be set before isDTD(File) runs, because that method reads schemaFile and flushes
		// userOutput.
		this.schemaFile = schemaFile;

		// Initialize isDTD
		isDTD = isDTD(schemaFile);
	}
    
    /**
     * Boolean method isDTD looks for "<!ELEMENT" in String
     * returns true if element is found here
     * false otherwise
     */
    private boolean isDTD(String schemaString)
    {
		boolean found = false;
		boolean exit = false;
		// Splits only on whitespace, so the token must be exactly "<!ELEMENT": "<!ELEMENT order
		// (item*)>" is a DTD. An empty string gives false, which means TSD.
		StringTokenizer st =  new StringTokenizer(schemaString);
		while(!exit && st.hasMoreTokens())
		{
			String s = st.nextToken();

			if(s.equals("<!ELEMENT"))
			{
				found = true;
				exit = true;
			}
		}
		
		debugLogger.println("Schema type isDTD: " + found);

		return found;
    }

	/**
	 * Boolean method isDTD looks for ".DTD" file ending
	 * returns true if file ending is found here
	 * false otherwise.
	 */
	private boolean isDTD(File file)
	{
		// Check if file has known file ending of DTD file
		boolean hasDTDEnding = file.getName().toUpperCase().endsWith(".DTD");

		// Output warning if file has no file ending
		String fileName = schemaFile.getName();
		// A name with no dot only produces a warning; it is still treated as TSD because it lacks
		// ".DTD".
		if(fileName.indexOf(".") == -1)
		{
			debugLogger.println("WARNING: File "+file.getAbsolutePath()+" has no ending!");
			debugLogger.println("WARNING: => file is processed as if it was a TSD file!");
			userOutput.flush();
		}

		debugLogger.println("Schema type isDTD (determined by file ending): " + hasDTDEnding);

		return hasDTDEnding;
	}

	/**
	 * Returns the internal schema and writes all error messages to Stream if
	 * boolean is true. Uses Conversion if DTD otherwise direct parsing as TSD.
	 * @param writeToUserOutput to determine whether to write messages or not
	 * @throws IOException on error
	 * @throws Abort if TSD parsing fails
	 */
	private DefinitionSchemaNavigator getInternalSchema(boolean writeToUserOutput) throws IOException,Abort
	{
		// The schema is parsed again on every call, so each public query reads the file anew.
		DefinitionSchemaNavigator internalSchema;

		// DTD schema
		if (isDTD)
		{
			// create events listener
			SchemaToolsEventKeeper listener = new SchemaToolsEventKeeper();
            
			internalSchema = Main.convert(schemaFile.toURL().toString(), listener);
			List eventList = listener.getEventList();

			// When writeToUserOutput is false, the parser events are dropped.
			if(writeToUserOutput)
			{
				Iterator i = eventList.iterator();
				while(i.hasNext())
				{
					userOutput.write(((SchemaToolsEvent)i.next()).toConsoleString());
					userOutput.flush();
				}
			}
		}
		// TSD schema
		else
		{
			InputSource in;
			try
			{
				in = new InputSource(new FileInputStream(schemaFile));
			} catch (FileNotFoundException e) {
				throw new Abort(resBundle.getString("errLocateFile") + " " + schemaFile.getPath() + " " + e);
			}

			// create events listener
			SchemaToolsEventKeeper keeper = new SchemaToolsEventKeeper();
			// parse input source to navigator
			internalSchema = DefinitionSchemaNavigatorImpl.createDefinitionSchemaNavigator(in, keeper);

			List eventList = keeper.getEventList();

			
			if(writeToUserOutput)
			{
				Iterator i = eventList.iterator();
				while(i.hasNext())
				{
					userOutput.write(((SchemaToolsEvent)i.next()).toConsoleString());
					userOutput.flush();
				}
			}
		}

		return internalSchema;
	}

	/**
	 * Performs the process of converting (if necessary) and definition
	 *
	 * @param doctype the doctype
	 * @param collection the name of the collection to which the data should be written
	 * @param schema the schema name
	 * @param taminoUrl the door URL
	 * @throws IOException on error
	 */
	public void defineSchema(String doctype, String collection, String schema, String taminoUrl)
		throws IOException, Abort
	{
		// load and parse file
		debugLogger.println("Defining Schema " + schema + ", with Doctype " + doctype + " in DB " + taminoUrl);

		DefinitionSchemaNavigator internalSchema;
		// true, so conversion and parse events reach the user when defining.
		internalSchema = getInternalSchema(true);

		DefinitionSchemaTool tool = new DefinitionSchemaTool();
		tool.createSchemaInfo(internalSchema,collection,schema);

		// The doctype must be a referenced element definition of the schema; otherwise the method
		// aborts.
		if (internalSchema.getReferencedElementDefinition(doctype) != null)
		{
			//Search schemaDefinition node of the model for one <doctype> child.
			DefinitionNavigator schemaDefinition = internalSchema.getSchemaDefinition();

			// Scans the schemaDefinition children so that a doctype already declared there is not
			// declared twice.
			boolean hasThisDoctype = false;
			if(schemaDefinition.hasChildren())
			{
				Iterator childIter = schemaDefinition.getAllChildren().iterator();
				while(childIter.hasNext())
				{
					DefinitionNavigator child = (DefinitionNavigator)childIter.next();
					if(child.getDefinitionName().equals("doctype"))
					{
						String thisDoctype = ((Attribute)(child.getLogicalProperty("doctypeName"))).getValue();
						if(thisDoctype.equals(doctype))
						{
							hasThisDoctype = true;
							debugLogger.println("Doctype: " +doctype+" already defined in schema!");
							break;
						}
					}
				}
			}

			//Do not redeclare doctype in schema if already there
			if(!hasThisDoctype)
			{
				tool.createDoctype(internalSchema, doctype);
			}

			debugLogger.println("Output of DefineTSD:");
			PrintStream out = new PrintStream(System.out);
			// A non-null message from DefineTSD.def is treated as failure and turned into an
			// Abort.
			String msg = DefineTSD.def(taminoUrl, collection, internalSchema.toString(), out);
			if (msg != null)
			{
				throw new Abort(resBundle.getString("probDefSchem") + " " + schema + " " + msg);
			}
		}
		else
		{
			throw new Abort(resBundle.getString("doctypeNoElem1") + " " + doctype + " " + resBundle.getString("doctypeNoElem2") + " " + schema);
		}
	}

	public boolean isTopLevelElement(String elementName) throws IOException,Abort
	{
		DefinitionSchemaNavigator internalSchema = getInternalSchema(false);
		List topLevelElements = getGlobalElements(internalSchema);

		// List.contains uses String.equals, so the match is exact and case-sensitive.
		if (topLevelElements.contains(elementName))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return the first top-level element in the schema as default doctype.
	 * If there is none, a default value is returned
	 * */
	public String getDefaultDoctype() throws IOException,Abort
	{
		DefinitionSchemaNavigator internalSchema = getInternalSchema(false);
		List topLevelElements = getGlobalElements(internalSchema);
		debugLogger.println("topLevelElements:");
		Iterator i = topLevelElements.iterator();
		while(i.hasNext())
		{
			debugLogger.print(((String)i.next())+", ");
		}
		debugLogger.println("");

		if(topLevelElements.isEmpty())
		{
			// The literal "???" is returned when the schema has no top-level elements; callers
			// must expect it.
			return "???";
		}
		else
		{
			return (String)topLevelElements.get(0);
		}
	}

	/**
	 * Delete a collection
	 *
	 * @param collection the collection to delete
	 * @param taminoUrl the door URL
	 */
	public void deleteCollection(String collection, String taminoUrl) throws IOException
	{
		// userOutput carries HTML, hence the <br>.
		userOutput.write(resBundle.getString("delColl") + " " + collection + "...<br>");
		userOutput.flush();
		try
		{
			TaminoStore taminoStore = new TaminoStore(taminoUrl);

				// Delete collection
				taminoStore.deleteCollection(collection);
		}
		catch (StoreException e)
		{
			// A StoreException is only written to userOutput and not rethrown, so the caller gets
			// no failure signal.
			userOutput.write(
				resBundle.getString("storeExcep1") + " " + collection + " " + resBundle.getString("storeExcep2") + " " + taminoUrl + ": " + e.toString());
		}
	}

	/**
	 * Returns a list containing the names of the top-level elements
	 */
	public List getGlobalElements(DefinitionSchemaNavigator schema)
	{
		// Names keep the schema's top-level order; getDefaultDoctype relies on that by taking the
		// first.
		List result = new ArrayList();
		Iterator topLevelIter = schema.getTopLevelElementDefinitions().iterator();

		while(topLevelIter.hasNext())
		{
			DefinitionNavigator def = (DefinitionNavigator)topLevelIter.next();
			result.add(((Attribute)(def.getLogicalProperty("name"))).getValue());
		}

		return result;
	}
	
}
