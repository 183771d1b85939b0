package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A TSD3 schema: an XML Schema (xs:schema) whose xs:annotation/xs:appinfo holds a
 * tsd:schemaInfo naming the collection and the doctypes.
 * <p/>
 * The document classes work on a copy of the schema without namespaces and without
 * annotations, so they address its parts by local name: an element declaration is an
 * <code>element</code> element with a name (or a ref to a top-level declaration), its content
 * a <code>complexType</code> with a <code>sequence</code>, a <code>choice</code> or a
 * <code>simpleContent</code>, and its attributes <code>attribute</code> elements. The schema
 * as given is kept for defining it in the database.
 * <p/>
 * Supported are element, sequence, choice and any particles with minOccurs and maxOccurs,
 * anonymous complex types, simple content and attributes.
 */
public class Schema implements TSDConstants {

    /** The namespace of XML Schema. */
    public static final String XS_URI = "http://www.w3.org/2001/XMLSchema";

    /** maxOccurs="unbounded" */
    public static final String UNBOUNDED = "unbounded";

    /** Content type of an element with simple content; see getContentType. */
    private static final Element SIMPLE_CONTENT_TYPE = new Element(SIMPLE_TYPE);

    /** The schema as given. */
    private final Element tsd;
    /** The schema without namespaces and annotations. */
    private final Element root;
    private final String[] doctypes;

    /**
     * Reads a schema.
     * @param validate whether to check the schema against the rules above; a schema read from
     *        the database has been checked when it was defined.
     * @throws InvalidSchemaException if the schema is not a TSD3 schema or, with validate,
     *         breaks a rule
     */
    public Schema(Element tsd, boolean validate) throws InvalidSchemaException {
        if (tsd == null || !SCHEMA.equals(tsd.getName()) || !XS_URI.equals(tsd.getNamespaceURI())) {
            throw new InvalidSchemaException("root element xs:schema expected");
        }
        this.tsd = tsd;
        this.doctypes = readDoctypes(tsd);
        this.root = strip(tsd);
        if (validate) {
            validate();
        }
    }

    /**
     * Reads the schema of a doctype from the store.
     * @return null if the store has no schema for the doctype
     */
    public static Schema read(TaminoStore store, String doctype, boolean validate)
        throws StoreException, InvalidSchemaException {
        Element tsd = store.readTsd(doctype);
        return tsd == null ? null : new Schema(tsd, validate);
    }

    /** The schema without namespaces and annotations. */
    public Element getRoot() {
        return root;
    }

    /** The doctypes named in the schemaInfo. */
    public String[] getDoctypes() {
        return doctypes;
    }

    /**
     * Defines the schema in the given collection of the store: the collection of its schemaInfo
     * is set to it first.
     */
    public void define(TaminoStore store, String collection, PrintStream progress)
        throws StoreException {
        Element info = getSchemaInfo(tsd);
        Element coll = getChild(info, TSD_COLLECTION);
        if (coll == null) {
            coll = new Element(TSD_COLLECTION, info.getNamespace());
            info.addContent(coll);
        }
        coll.setAttribute(NAME, collection);
        store.define(collection, tsd, doctypes, progress);
    }

    // --------------------------------------------------------------------------
    // lookup
    // --------------------------------------------------------------------------

    /** Returns the top-level declaration of an element, or null. */
    public Element lookupElement(String name) {
        for (Iterator it = root.getChildren(ELEMENT).iterator(); it.hasNext();) {
            Element decl = (Element) it.next();
            if (name.equals(decl.getAttributeValue(NAME))) {
                return decl;
            }
        }
        return null;
    }

    /**
     * Returns the declaration of an element as child of an element of the given type: a local
     * declaration in the content of the type, or else the top-level one.
     */
    public Element lookupElement(String name, Element type) {
        if (type != null) {
            List particles = getElementList(type, true);
            if (ELEMENT.equals(type.getName())) {
                Element content = getContentType(type);
                particles = content == null || content == SIMPLE_CONTENT_TYPE
                    ? new ArrayList() : getElementList(content, true);
            }
            for (Iterator it = particles.iterator(); it.hasNext();) {
                Element particle = (Element) it.next();
                if (ELEMENT.equals(particle.getName()) && name.equals(getElementName(particle))) {
                    return particle.getAttributeValue(REF) != null ? lookupElement(name) : particle;
                }
            }
        }
        return lookupElement(name);
    }

    /** Returns the declaration of an attribute of an element declared anywhere, or null. */
    public Element getAttributeDefinition(String elemName, String attrName) {
        Element decl = lookupElement(elemName);
        if (decl != null) {
            return lookupAttributeDefinition(decl, attrName);
        }
        for (Iterator it = descendants(root, ELEMENT).iterator(); it.hasNext();) {
            decl = (Element) it.next();
            if (elemName.equals(decl.getAttributeValue(NAME))) {
                Element result = lookupAttributeDefinition(decl, attrName);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Finds the index-th child element or the attribute of the given name of a node of the given
     * type (an element declaration, or a sequence or choice) and adds to typePath the indexes
     * that lead from that node to the child's node: 0 from an element to its content, the
     * child index in a sequence, the alternative in a choice, and the member index in an
     * occurrence.
     * @return the child's particle or attribute declaration, or null if the type has none
     */
    public Element getChild(String name, int index, Element type, boolean isAttribute, List typePath) {
        type = resolve(type);
        if (isAttribute) {
            return lookupAttributeDefinition(type, name);
        }
        if (ELEMENT.equals(type.getName())) {
            Element content = getContentType(type);
            if (content == null || content == SIMPLE_CONTENT_TYPE) {
                return null;
            }
            typePath.add(new Integer(0));
            return findParticle(content, name, index, typePath);
        }
        return findTerm(type, name, index, typePath);
    }

    /**
     * Steps into the index-th part of a node of the given type, as the path functions
     * xapp:seq(n), xapp:occ(n), xapp:chc(n) and xapp:child(n) do, adding index to typePath.
     * @return the particle of that part, or null if there is none
     */
    public Element getChildType(String function, int index, Element type, List typePath) {
        type = resolve(type);
        if (ELEMENT.equals(type.getName())) {
            type = getContentType(type);
            if (type == null || type == SIMPLE_CONTENT_TYPE) {
                return null;
            }
        }
        typePath.add(new Integer(index));
        if ("occ".equals(function)) {
            return isOccurrence(type) ? type : null;
        }
        List children = type.getChildren();
        return index < children.size() ? (Element) children.get(index) : null;
    }

    // --------------------------------------------------------------------------
    // static helpers on declarations and particles
    // --------------------------------------------------------------------------

    /** The name of an element or attribute: its ref, else its name; null for other particles. */
    public static String getElementName(Element decl) {
        String name = decl.getAttributeValue(REF);
        return name != null ? name : decl.getAttributeValue(NAME);
    }

    /**
     * Returns the index of the child particle of a sequence or choice that is the named element
     * or contains it; -1 if there is none.
     */
    public static int getElementIndex(Element type, String name) {
        List children = type.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            if (ELEMENT.equals(child.getName())) {
                if (name.equals(getElementName(child))) {
                    return i;
                }
            }
            else if (containsElement(child, name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the element particles of a particle: the particle itself if it is an element,
     * else the element particles among its children; with deep, also those of nested sequences
     * and choices.
     */
    public static List getElementList(Element type, boolean deep) {
        List result = new ArrayList();
        if (ELEMENT.equals(type.getName())) {
            result.add(type);
        }
        else {
            addElements(type, deep, result);
        }
        return result;
    }

    private static void addElements(Element type, boolean deep, List result) {
        for (Iterator it = type.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (ELEMENT.equals(child.getName())) {
                result.add(child);
            }
            else if (deep && (SEQUENCE.equals(child.getName()) || CHOICE.equals(child.getName()))) {
                addElements(child, deep, result);
            }
        }
    }

    private static boolean containsElement(Element type, String name) {
        for (Iterator it = getElementList(type, true).iterator(); it.hasNext();) {
            if (name.equals(getElementName((Element) it.next()))) {
                return true;
            }
        }
        return false;
    }

    /** minOccurs, 1 by default. */
    public static int getMinOccurs(Element particle) {
        String value = particle.getAttributeValue(MIN_OCCURS);
        return value == null ? 1 : Integer.parseInt(value.trim());
    }

    /** maxOccurs, 1 by default; Integer.MAX_VALUE for unbounded. */
    public static int getMaxOccurs(Element particle) {
        String value = particle.getAttributeValue(MAX_OCCURS);
        if (value == null) {
            return 1;
        }
        value = value.trim();
        return UNBOUNDED.equals(value) ? Integer.MAX_VALUE : Integer.parseInt(value);
    }

    /** Whether a particle may occur more than once. */
    public static boolean isOccurrence(Element particle) {
        return getMaxOccurs(particle) > 1;
    }

    /** Whether a particle may be left out (minOccurs 0), or an attribute is not required. */
    public static boolean isOptional(Element decl) {
        if (ATTRIBUTE.equals(decl.getName())) {
            return !"required".equals(decl.getAttributeValue(USE));
        }
        return getMinOccurs(decl) == 0;
    }

    /** Returns the declaration of an attribute of an element declaration, or null. */
    public static Element lookupAttributeDefinition(Element type, String name) {
        if (type == null) {
            return null;
        }
        Element complex = type.getChild(COMPLEX_TYPE);
        if (complex == null) {
            return null;
        }
        Element holder = complex;
        Element simple = complex.getChild(SIMPLE_CONTENT);
        if (simple != null && simple.getChild(EXTENSION) != null) {
            holder = simple.getChild(EXTENSION);
        }
        for (Iterator it = holder.getChildren(ATTRIBUTE).iterator(); it.hasNext();) {
            Element attr = (Element) it.next();
            if (name.equals(getElementName(attr))) {
                return attr;
            }
        }
        return null;
    }

    /**
     * The content type of an element declaration: its sequence or choice; an element named
     * simpleType if it has simple content (a type attribute, a simple type or simple content,
     * or no type at all); null if it has none (a complex type with attributes only).
     */
    public static Element getContentType(Element type) {
        Element complex = type.getChild(COMPLEX_TYPE);
        if (complex == null) {
            Element simple = type.getChild(SIMPLE_TYPE);
            return simple != null ? simple : SIMPLE_CONTENT_TYPE;
        }
        if (complex.getChild(SIMPLE_CONTENT) != null) {
            return SIMPLE_CONTENT_TYPE;
        }
        Element content = complex.getChild(SEQUENCE);
        if (content == null) {
            content = complex.getChild(CHOICE);
        }
        return content;
    }

    /**
     * Whether the type of a node matches a particle: the same particle, or declarations of the
     * same element.
     */
    public static boolean matchesType(Element type, Element particle) {
        if (type == particle) {
            return true;
        }
        return ELEMENT.equals(type.getName()) && ELEMENT.equals(particle.getName())
            && getElementName(type).equals(getElementName(particle));
    }

    /**
     * For each named element, the index path from a node of the given type (an element
     * declaration, or a sequence or choice) to the node of that element: the child index in a
     * sequence, -2-2k for alternative k of a choice, -1 for an occurrence (whose members the
     * path does not enter further than the term), 0 from an element to its content. Names not
     * found in the content get no path.
     * @return a list of index paths, lists of Integer
     */
    public static List getIndexPathForStructureNodes(Element type, List names) {
        List result = new ArrayList();
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            List path = new ArrayList();
            boolean found;
            if (ELEMENT.equals(type.getName())) {
                Element content = getContentType(type);
                path.add(new Integer(0));
                found = content != null && content != SIMPLE_CONTENT_TYPE
                    && indexPath(content, name, true, path);
            }
            else {
                found = indexPath(type, name, false, path);
            }
            if (found) {
                result.add(path);
            }
        }
        return result;
    }

    /** Adds the index path to the named element within a particle (or term) to path. */
    private static boolean indexPath(Element particle, String name, boolean asParticle, List path) {
        int mark = path.size();
        if (asParticle && !(getMinOccurs(particle) == 1 && getMaxOccurs(particle) == 1)) {
            path.add(new Integer(-1));
        }
        String kind = particle.getName();
        if (ELEMENT.equals(kind)) {
            if (name.equals(getElementName(particle))) {
                return true;
            }
        }
        else if (SEQUENCE.equals(kind) || CHOICE.equals(kind)) {
            List children = particle.getChildren();
            for (int i = 0; i < children.size(); i++) {
                int at = path.size();
                path.add(new Integer(SEQUENCE.equals(kind) ? i : -2 - 2 * i));
                if (indexPath((Element) children.get(i), name, true, path)) {
                    return true;
                }
                truncate(path, at);
            }
        }
        truncate(path, mark);
        return false;
    }

    // --------------------------------------------------------------------------
    // implementation
    // --------------------------------------------------------------------------

    /** The top-level declaration of a ref, else the particle itself. */
    private Element resolve(Element particle) {
        String ref = particle.getAttributeValue(REF);
        if (ref != null && ELEMENT.equals(particle.getName())) {
            Element decl = lookupElement(ref);
            if (decl != null) {
                return decl;
            }
        }
        return particle;
    }

    /** getChild within a particle: an occurrence adds the member index. */
    private Element findParticle(Element particle, String name, int index, List typePath) {
        int mark = typePath.size();
        if (!(getMinOccurs(particle) == 1 && getMaxOccurs(particle) == 1)) {
            typePath.add(new Integer(index));
        }
        Element result = findTerm(particle, name, index, typePath);
        if (result == null) {
            truncate(typePath, mark);
        }
        return result;
    }

    private Element findTerm(Element term, String name, int index, List typePath) {
        String kind = term.getName();
        if (ELEMENT.equals(kind)) {
            return name.equals(getElementName(term)) ? term : null;
        }
        if (SEQUENCE.equals(kind) || CHOICE.equals(kind)) {
            List children = term.getChildren();
            for (int i = 0; i < children.size(); i++) {
                int at = typePath.size();
                typePath.add(new Integer(i));
                Element result = findParticle((Element) children.get(i), name, index, typePath);
                if (result != null) {
                    return result;
                }
                truncate(typePath, at);
            }
        }
        return null;
    }

    private static void truncate(List list, int size) {
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
    }

    private static Element getChild(Element parent, String localName) {
        for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (localName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    private static List descendants(Element parent, String name) {
        List result = new ArrayList();
        for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (name.equals(child.getName())) {
                result.add(child);
            }
            result.addAll(descendants(child, name));
        }
        return result;
    }

    /** The tsd:schemaInfo in xs:annotation/xs:appinfo. */
    private static Element getSchemaInfo(Element tsd) throws InvalidSchemaException {
        Namespace xs = tsd.getNamespace();
        for (Iterator a = tsd.getChildren(ANNOTATION, xs).iterator(); a.hasNext();) {
            Element annotation = (Element) a.next();
            for (Iterator i = annotation.getChildren(APPINFO, xs).iterator(); i.hasNext();) {
                Element info = getChild((Element) i.next(), TSD_SCHEMA_INFO);
                if (info != null) {
                    return info;
                }
            }
        }
        throw new InvalidSchemaException("missing tsd:schemaInfo in xs:annotation/xs:appinfo");
    }

    private static String[] readDoctypes(Element tsd) throws InvalidSchemaException {
        List names = new ArrayList();
        for (Iterator it = getSchemaInfo(tsd).getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (TSD_DOCTYPE.equals(child.getName())) {
                String name = child.getAttributeValue(NAME);
                if (name == null) {
                    throw new InvalidSchemaException("tsd:doctype without name");
                }
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** A copy of the XML Schema elements without namespaces, leaving out annotations. */
    private static Element strip(Element elem) {
        Element result = new Element(elem.getName());
        for (Iterator it = elem.getAttributes().iterator(); it.hasNext();) {
            Attribute attr = (Attribute) it.next();
            if (attr.getNamespace() == Namespace.NO_NAMESPACE) {
                result.setAttribute(attr.getName(), attr.getValue());
            }
        }
        for (Iterator it = elem.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (XS_URI.equals(child.getNamespaceURI()) && !ANNOTATION.equals(child.getName())) {
                result.addContent(strip(child));
            }
        }
        return result;
    }

    // --------------------------------------------------------------------------
    // validation
    // --------------------------------------------------------------------------

    private void validate() throws InvalidSchemaException {
        if (doctypes.length == 0) {
            throw new InvalidSchemaException("no tsd:doctype in tsd:schemaInfo");
        }
        for (int i = 0; i < doctypes.length; i++) {
            if (lookupElement(doctypes[i]) == null) {
                throw new InvalidSchemaException(
                    "doctype '" + doctypes[i] + "' is not declared as a top-level element");
            }
        }
        for (Iterator it = root.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            String kind = child.getName();
            if (ELEMENT.equals(kind)) {
                validateElement(child);
            }
            else if (COMPLEX_TYPE.equals(kind) && child.getAttributeValue(NAME) != null) {
                throw new InvalidSchemaException(
                    "named complex type '" + child.getAttributeValue(NAME) + "' is not supported");
            }
        }
    }

    private void validateElement(Element decl) throws InvalidSchemaException {
        String ref = decl.getAttributeValue(REF);
        if (ref != null) {
            if (lookupElement(ref) == null) {
                throw new InvalidSchemaException("reference to undeclared element '" + ref + "'");
            }
            return;
        }
        if (decl.getAttributeValue(NAME) == null) {
            throw new InvalidSchemaException("element declaration without name or ref");
        }
        Element complex = decl.getChild(COMPLEX_TYPE);
        if (complex == null) {
            return;
        }
        for (Iterator it = complex.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            String kind = child.getName();
            if (SEQUENCE.equals(kind) || CHOICE.equals(kind)) {
                validateParticle(child);
            }
            else if (!ATTRIBUTE.equals(kind) && !SIMPLE_CONTENT.equals(kind)) {
                throw new InvalidSchemaException(
                    "unsupported content '" + kind + "' in element '" + getElementName(decl) + "'");
            }
        }
    }

    private void validateParticle(Element particle) throws InvalidSchemaException {
        int min, max;
        try {
            min = getMinOccurs(particle);
            max = getMaxOccurs(particle);
        }
        catch (NumberFormatException e) {
            throw new InvalidSchemaException(
                "invalid minOccurs or maxOccurs in '" + particle.getName() + "': " + e.getMessage());
        }
        if (min < 0 || max < min) {
            throw new InvalidSchemaException(
                "minOccurs " + min + " does not fit maxOccurs " + max
                + " in '" + particle.getName() + "'");
        }
        String kind = particle.getName();
        if (ELEMENT.equals(kind)) {
            validateElement(particle);
        }
        else if (SEQUENCE.equals(kind) || CHOICE.equals(kind)) {
            for (Iterator it = particle.getChildren().iterator(); it.hasNext();) {
                validateParticle((Element) it.next());
            }
        }
        else if (!ANY.equals(kind)) {
            throw new InvalidSchemaException("unsupported particle '" + kind + "'");
        }
    }
}
