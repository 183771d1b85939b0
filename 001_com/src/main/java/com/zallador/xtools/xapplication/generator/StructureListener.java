/*
 * Receives the nested open and close events StructureBuilder emits while walking a schema, each
 * open matched by a close.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.schema.SchemaPath;

import org.eclipse.xsd.XSDTerm;

interface StructureListener {
	void processField(SchemaPath path, boolean rawContent);

	void processOpenElement(SchemaPath path);

	void processCloseElement();

	void processOpenOccurrence(SchemaPath path, XSDTerm term, String targetBase, String base);

	void processCloseOccurrence();

	void processOpenChoice(SchemaPath path, int alternative);

	void processCloseChoice();
	
	/**
	 * Called once for each alternative other than the current one, before processCloseChoice.
	 */
	void processSetChoice(SchemaPath path, int alternative);
}
