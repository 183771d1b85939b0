/*
 * Walks an XML Schema element declaration depth-first and reports its structure to a
 * StructureListener as nested open and close events. One shared SchemaPath, context, holds the
 * components from the root to the current node. Each process method pushes its component on entry
 * and checks that it pops the same one on exit, so the listener sees the live path at every call.
 * Repeated particles get sequential loop names passed down as base, unknown namespaces get
 * generated prefixes, and an element already on the path is skipped with a warning.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.schema.SchemaPath;
import com.zallador.xtools.xapplication.schema.SchemaPathBuilder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

public class StructureBuilder {


    // constants

    public final static String PREFIX_PREFIX = "prefix";


    // state

    private final PrintWriter output;
    private final SchemaPath context;
    private final StructureListener handler;
    private final Namespaces namespaces;
    /**
     * Never reset, so the loop names are unique within one builder.
     */
    private int loopCount;
    private int prefixCount;


    // interface

    public static void run(StructureListener handler, Namespaces namespaces, XSDElementDeclaration root, PrintWriter output) {
	    StructureBuilder processor = new StructureBuilder(handler, namespaces, output);
	    processor.processElement(root, null);
	    // After the walk every push must have been popped.
	    if (processor.context.size() != 0) throw new AssertionFailed();
    }


    // implementation

    public StructureBuilder(StructureListener handler, Namespaces namespaces, PrintWriter output) {
	    // Only the handler is checked; namespaces is dereferenced in declareNamespace and output
	    // is dereferenced when recursion is found.
	    if (handler == null) throw new PreconditionViolation("Parameter 'handler' must be not null");
	    this.handler = handler;
	    this.namespaces = namespaces;
	    context = new SchemaPath(new ArrayList());
	    loopCount = 0;
	    prefixCount = 0;
	    this.output = output;
    }


    private void processParticle(XSDParticle particle, String base) {
	    context.push(particle);
	    boolean isOccurrence = Schema.isOccurrence(particle);
	    XSDTerm term = particle.getTerm();
	    if (isOccurrence) {
			// The first repeated particle gets "loop0" with the incoming base, and the particles
			// nested inside it receive "loop0" as their base.
			String targetBase = "loop"+(loopCount++);
			handler.processOpenOccurrence(context, term, targetBase, base);
			base = targetBase;
	    }
	    if (term instanceof XSDModelGroup) processModelGroup((XSDModelGroup) term, base);
	    else if (term instanceof XSDElementDeclaration) processElement((XSDElementDeclaration) term, base);
	    else {
			// Only model groups and element declarations are handled; any other term fails.
			throw new AssertionFailed();
	    }
	    if (isOccurrence) handler.processCloseOccurrence();
	    if (context.pop() != particle) throw new AssertionFailed();
    }

    private void processElement(XSDElementDeclaration element, String base) {
	    // The element is already on the path, so descending into it would repeat forever.
	    if (context.indexOf(element) != -1) {
			output.println("warning: recursion for element " + element.getName() + "; no field generated");
			return;
	    }
	    context.push(element);

	    declareNamespace(element);
	    
	    XSDTypeDefinition type = element.getType();
	    XSDParticle complexContent = Schema.getComplexContent(type);
	    XSDSimpleTypeDefinition simpleContent = Schema.getSimpleContent(type);
	    List attributes = Schema.getAttributeUses(type);

		boolean rawContent;
	    // Raw content means complex content that is mixed or holds a wildcard; it becomes one raw
	    // field instead of a walk of the children.
	    if (complexContent == null) rawContent = false;
	    else rawContent = ((((XSDComplexTypeDefinition) type).isMixed()) ||
			       (SchemaPathBuilder.containsWildcard(complexContent)));

	    // There is no heading for raw content or for simple content without attributes. Complex
	    // content, simple content with attributes, and empty content (neither complex nor simple)
	    // all get a heading.
	    boolean withHeading = (!rawContent) && ((complexContent != null) || (simpleContent == null) || (attributes.size() > 0));

	    if (withHeading) handler.processOpenElement(context);
	    
	    if (complexContent != null) {
			if (rawContent) handler.processField(context, true);
			else processParticle(complexContent, base);
	    }
	    else if (simpleContent != null) {
			handler.processField(context, false);
	    }
	    
	    // Attributes are reported after the content and inside the same heading.
	    if (attributes.size() > 0) processAttributes(attributes);
	    
	    if (withHeading) handler.processCloseElement();

	    if (context.pop() != element) throw new AssertionFailed();
    }

    private void processAttributes(List attributes) {
	    Iterator iter = attributes.iterator();
	    while (iter.hasNext()) {
			XSDAttributeUse use = (XSDAttributeUse) iter.next();
			XSDAttributeDeclaration attr = use.getAttributeDeclaration();

            declareNamespace(attr);
			
			context.push(attr);
	    	handler.processField(context, false);
			if (context.pop() != attr) throw new AssertionFailed();
	    }
    }


    private void declareNamespace(XSDFeature feature) {
        String uri = ((XSDNamedComponent) feature).getTargetNamespace();
        String prefix = namespaces.getPrefix(uri);
        if (prefix == null) {
            // Tries "prefix0", "prefix1", and so on, skipping prefixes already bound. For example,
            // if prefix0 is taken, prefix1 is bound.
            do {
                prefix = PREFIX_PREFIX+(prefixCount++);
            } while (namespaces.getURI(prefix) != null);
            namespaces.add(prefix, uri);
        }
    }
    

    private void processModelGroup(XSDModelGroup modelGroup, String base) {
	    context.push(modelGroup);
	    boolean isChoice = modelGroup.getCompositor() == XSDCompositor.CHOICE_LITERAL;
	    List lst = modelGroup.getParticles();
	    int max = lst.size();
	    for (int i = 0; i < max; i++) {
			// Each alternative of a choice is bracketed by an open-choice event and
			// processSetAndCloseChoice.
			if (isChoice) handler.processOpenChoice(context, i);
			processParticle((XSDParticle) lst.get(i), base);
			if (isChoice) processSetAndCloseChoice(i);
	    }
	    if (context.pop() != modelGroup) throw new AssertionFailed();
    }

	private void processSetAndCloseChoice(int alternative) {
	    // peek is the model group here because processParticle has already popped the
	    // alternative's particle.
	    List lst = ((XSDModelGroup) context.peek()).getParticles();
	    int max = lst.size();
	    for (int i = 0; i < max; i++) {
			// With three alternatives and alternative 1 current, processSetChoice is called for 0
			// and 2, then the choice is closed.
			if (i != alternative) handler.processSetChoice(context, i);
	    }
	    handler.processCloseChoice();
	}
}
