/*
 * Generates an application directory from a schema. The static run fetches the schema through a
 * TaminoStore when needed, prepares the directory (template, WEB-INF, xapplication.xml), writes a
 * configuration file and reads it back, then builds a StructureGenerator and calls its instance
 * run. The constructor loads xapplication.xml and resolves the configured doctype to a top-level
 * element declaration. The instance run has each configured page generate an element from that
 * root, sharing one Namespaces object seeded from xapplication.xml, so prefixes added during
 * generation are saved back to it before the structure file is written.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.XApplicationXml;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.schema.SchemaFactory;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.jdom.Element;

public class StructureGenerator {

    private File xapplicationXmlFile;
    private XApplicationXml xapplicationXml;
    private Messages messages;
    private PrintWriter output;
    private ConfigXml configuration;
    private XSDElementDeclaration root;

    public static void run(Messages messages, File homeDir, File styleDir, File dir, String url, String coll, String schemaName, String user, String password, String doctypeURI, String doctype, String configTemplate, PrintWriter output) throws IOException, XException {
	    TaminoStore store = TaminoStore.createStore(url, user, password);
	    Schema schema = SchemaFactory.forTamino(store, coll, schemaName);
	    // A missing schema stops the run before anything is written to the directory.
	    if (schema == null) throw new XException("177", schemaName, coll);
	    run(messages, homeDir, styleDir, dir, schema, url, coll, user, password, doctypeURI, doctype, configTemplate, output);
	}

    public static void run(Messages messages, File homeDir, File styleDir, File dir, Schema schema, String url, String coll, String user, String password, String doctypeURI, String doctype, String configTemplate, PrintWriter output) throws IOException, XException {
        output.println(messages.format(messages.PREPARE_DIRECTORY, dir.getPath()));

        XApplicationDir dest = new XApplicationDir(dir, homeDir, styleDir);
        dest.addTemplate();
        dest.addWebInf(true);
        // The directory's xapplication.xml is updated first, because the constructor reads it
        // back.
        dest.updateXApplicationXml(url, user, password, coll, new String[] { schema.getSchemaInfo().getName() });

        // The configuration must be generated here before forDir reads it at the next step.
        ConfigXml.generate (dir, configTemplate, doctypeURI, doctype);

        output.println(messages.format(messages.GENERATING_FILE, dest.webInf().getPath()));
        ConfigXml configuration = ConfigXml.forDir(dir);

        output.println(messages.GENERATING);
        StructureGenerator gen = new StructureGenerator(dir, messages, configuration, schema, output);
        gen.run();

        output.println(messages.SUCCESS);
    }

	public StructureGenerator(File dir, Messages messages, ConfigXml configuration, Schema schema, PrintWriter output) throws StoreException, XException, IOException {
	    xapplicationXmlFile = new File(dir, "xapplication.xml");
	    xapplicationXml = XApplicationXml.read(xapplicationXmlFile);

	    this.messages = messages;
	    this.configuration = configuration;
	    
	    this.output = output;
	    
	    String doctype = configuration.getDoctype();
	    String doctypeURI = configuration.getDoctypeURI();
	    root = schema.lookupElementToplevel(doctypeURI, doctype);
	    // Without a top-level declaration for the configured doctype there is nothing to generate
	    // from.
	    if (root == null) throw new XException("178", doctype, schema.getSchemaInfo().getName());
	    
	    // A missing doctype definition in the store only prints a warning.
	    if (schema.getSchemaInfo().getDoctype(doctypeURI, doctype) == null) {
	        output.println("WARNING: No Tamino doctype definition for root element '"+doctype+"'.");
	        output.println("Please add a doctype definition in Tamino before running the application.");
	    }
	}

    public void run() throws IOException, XException {
        output.println(messages.format(messages.GENERATING_FILE, configuration.getStructureFile().getPath()));
        Element structure = new Element("XAppGenWeb");
        structure.setAttribute("name", ((XSDNamedComponent)root).getName());
    	// The namespace attribute is written only when the root has a target namespace.
    	if (((XSDNamedComponent)root).getTargetNamespace() != null) structure.setAttribute("namespace", ((XSDNamedComponent)root).getTargetNamespace());

        int max = configuration.getPageCount();
        Namespaces namespaces = new Namespaces();
        // Seeded from xapplication.xml so that existing prefixes are reused; the pages may add
        // more.
        xapplicationXml.configure(namespaces);
        for (int i = 0; i < max; i++) {
            // Page elements are appended in configuration order.
            structure.addContent(configuration.getPage(i).generate(root, namespaces, output));
        }
        // The xapplication.xml is written before the structure file, carrying any prefixes the
        // pages added.
        xapplicationXml.setNamespaces(namespaces);
        xapplicationXml.write(xapplicationXmlFile);
        JDomUtil.
            elementToFile(structure,
                          configuration.getStructureFile(),
                          "Page generated by X-Application Generator  Copyright (c) 2001 - 2003 Example Corp. "
                          + "All Rights Reserved.");
    }

}
