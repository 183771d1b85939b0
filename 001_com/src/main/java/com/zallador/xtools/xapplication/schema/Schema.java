/*
 * Wraps an Eclipse XSD schema model together with its SchemaInfo and a map from Eclipse components
 * to the matching Xerces components, and offers lookups of global and local element and attribute
 * declarations. Static helpers classify type definitions, particles and model groups so callers
 * need not inspect content types themselves. Local lookups walk complex content recursively
 * through lookupLocalElements, which shares one visited list so that recursive types end. The
 * lookups that return a single declaration throw AssertionFailed when a name matches more than
 * one. Null stands for "no namespace" both for JDOM namespaces and for wildcard constraints.
 */
package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.DomUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.xs.XSObject;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.jdom.Element;
import org.jdom.Namespace;

public class Schema {

    private final XSDSchema xsdSchema;
    private final SchemaInfo schemaInfo;
    /**
     * Keys are Eclipse components and values are Xerces XSObjects; toXerces casts each value it
     * reads, so only XSObject values may be stored here.
     */
    private final Map toXerces;

    public static final Namespace XS_NS =
        Namespace.getNamespace("xs", "http://www.w3.org/2001/XMLSchema");

    public static final Namespace TSD_NS = Namespace.getNamespace(
        "tsd",
        "http://namespaces.zallador.com/tamino/TaminoSchemaDefinition");

    /**
     * The three parts are stored as given, without copying or checks.
     */
    public Schema(XSDSchema xsdSchema, SchemaInfo schemaInfo, Map toXerces) {
        this.xsdSchema = xsdSchema;
        this.schemaInfo = schemaInfo;
        this.toXerces = toXerces;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Returns null when the component has no entry in the mapping.
     */
    public XSObject toXerces(XSDComponent eclipse) {
        return (XSObject) toXerces.get(eclipse);
    }

    /**
     * Simple types never count as empty; a complex type is empty only when it has no content type
     * at all.
     */
    public static boolean isEmptyContent(XSDTypeDefinition type) {
        if (type instanceof XSDComplexTypeDefinition) {
            return ((XSDComplexTypeDefinition) type).getContentType() == null;
        }
        return false;
    }

    /**
     * Returns the particle only for complex types whose content is a model group; simple types and
     * complex types with simple or empty content give null. Any type that is not simple is cast to
     * a complex type.
     */
    public static XSDParticle getComplexContent(XSDTypeDefinition typ) {
        if (typ instanceof XSDSimpleTypeDefinition) return null;
        else {
            Object obj = (
                (XSDComplexTypeDefinition) typ).getContentType();
            if (obj instanceof XSDParticle) return (XSDParticle) obj;
            else return null;
        }
    }

    /**
     * A simple type is its own simple content; for a complex type the content type is returned
     * only when it is simple, otherwise null.
     */
    public static XSDSimpleTypeDefinition getSimpleContent(XSDTypeDefinition typ) {
        if (typ instanceof XSDSimpleTypeDefinition) return (XSDSimpleTypeDefinition) typ;
        else {
            Object obj = ((XSDComplexTypeDefinition) typ).getContentType();
            if (obj instanceof XSDSimpleTypeDefinition)
                return (XSDSimpleTypeDefinition) obj;
            else return null;
        }
    }

    /**
     * Simple types have no attributes, so the shared immutable empty list is returned, and callers
     * must not modify it.
     */
    public static List getAttributeUses(XSDTypeDefinition typ) {
        if (typ instanceof XSDSimpleTypeDefinition)
            return Collections.EMPTY_LIST;
        else
            return ((XSDComplexTypeDefinition) typ).getAttributeUses();
    }

    public XSDSchema getXSDSchema() {
        return xsdSchema;
    }

    /**
     * Every namespaced result gets the fixed prefix "xappdoc"; null maps to NO_NAMESPACE, the
     * inverse of getNamespaceURI below, so a null URI survives the round trip.
     */
    public static Namespace getNamespace(String uri) {
        if (uri == null) return Namespace.NO_NAMESPACE;
        return Namespace.getNamespace("xappdoc", uri);
    }

    public static String getNamespaceURI(Element element) {
        return getNamespaceURI(element.getNamespace());
    }

    /**
     * Compares by identity with NO_NAMESPACE and returns null for it, which keeps null as the
     * single marker for unqualified names.
     */
    public static String getNamespaceURI(Namespace ns) {
        if (ns == Namespace.NO_NAMESPACE) return null;
        return ns.getURI();
    }

    public String getTargetNamespace() {
        return xsdSchema.getTargetNamespace();
    }

    /**
     * The resolve call yields a declaration even when none is defined under that name; one without
     * a type is treated as not found and gives null.
     */
    public XSDAttributeDeclaration lookupAttributeToplevel(String uri, String name) {
        XSDAttributeDeclaration resolved =
            xsdSchema.resolveAttributeDeclaration(uri, name);
        if (resolved.getType() == null) {
            return null;
        } else {
            return resolved;
        }
    }

    /**
     * Follows the same rule as lookupAttributeToplevel: a resolved declaration that lacks a type
     * means no such global element exists.
     */
    public XSDElementDeclaration lookupElementToplevel(String targetNamespace, String name) {
        XSDElementDeclaration resolved =
            xsdSchema.resolveElementDeclaration(targetNamespace, name);
        if (resolved.getType() == null) {
            return null;
        } else {
            return resolved;
        }
    }

    /**
     * With contains true it keeps the global declarations whose target namespace is in the list;
     * with false it keeps those whose namespace is not. For example, namespaces [null] with
     * contains false returns only the qualified globals, since the list's contains also matches
     * null entries.
     */
    public List lookupElementDeclarations(List namespaces, boolean contains) {
        List matching = new ArrayList();
        List toplevel = xsdSchema.getElementDeclarations();
        XSDElementDeclaration decl;
        for (int i=0, max=toplevel.size(); i<max; ++i) {
            decl = (XSDElementDeclaration) toplevel.get(i);
            if (namespaces.contains(decl.getTargetNamespace()) == contains) {
                matching.add(decl);
            }
        }
        return matching;
    }

    /**
     * Searches only the local declarations nested below parent, not the globals. One match is
     * returned, none gives null, and several mean the name is ambiguous within this subtree.
     */
    public XSDElementDeclaration lookupElementLocal(
        XSDElementDeclaration parent,
        String uri,
        String name) {
        List elements = new ArrayList();
        lookupLocalElements(parent, new ArrayList(), elements, uri, name);
        if (elements.size() == 1) {
            return (XSDElementDeclaration) elements.get(0);
        } else if (elements.size() > 1) {
            throw new AssertionFailed(
                "invalid schema: local element ambiguous: " + name);
        } else {
            return null;
        }
    }

    /**
     * Walks breadth-first over ed and every element declaration reachable through complex content,
     * stopping at the first element or attribute without a target namespace. The list grows while
     * it is iterated; removeAll keeps already queued declarations from being added again, so
     * recursive content models end.
     */
    public static boolean containsNullTargetNamespace(
        XSDElementDeclaration ed) {
        // all global and local elements
        List elements = new ArrayList();
        elements.add(ed);
        XSDParticle ctp;
        for (int i = 0; i < elements.size(); ++i) {
            ed = (XSDElementDeclaration) elements.get(i);
            if (ed.getTargetNamespace() == null) return true;
            ctp = getComplexContent(ed.getType());
            if (ctp != null) {
                List locals = SchemaPathBuilder.getElements(ctp);
                locals.removeAll(elements);
                elements.addAll(locals);
            }
            // check the attributes of the current element
            if (containsNullTargetNamespace(getAttributeUses(ed.getType())))
                return true;
        }
        return false;
    }

    /**
     * Checks the attribute uses of one type and returns true as soon as any declaration has no
     * target namespace.
     */
    private static boolean containsNullTargetNamespace(List uses) {
        XSDAttributeUse use;
        for (int j = 0, max2 = uses.size(); j < max2; ++j) {
            use = (XSDAttributeUse) uses.get(j);
            if (use.getAttributeDeclaration().getTargetNamespace() == null)
                return true;
        }
        return false;
    }

    /**
     * Collects matches among the globals and among the local declarations below each global, then
     * applies the same one, none or many rule as lookupElementLocal. A local declaration reached
     * from several globals is added once, because lookupLocalElements checks found before adding.
     */
    public XSDElementDeclaration lookupElementEverywhere(String uri, String name) {
        List found = new ArrayList();
        Iterator iter = xsdSchema.getElementDeclarations().iterator();
        XSDElementDeclaration element;
        while (iter.hasNext()) {
            element = (XSDElementDeclaration) iter.next();
            if (name.equals(element.getName())
                && StringUtil.equals(uri, element.getTargetNamespace())) {
                found.add(element);
            }
            lookupLocalElements(element, new ArrayList(), found, uri, name);
        }
        if (found.size() == 1) {
            return (XSDElementDeclaration) found.get(0);
        } else if (found.size() > 1) {
            throw new AssertionFailed("ambiguous element: " + name);
        } else {
            return null;
        }
    }

    /**
     * Recurses depth-first over the element declarations in the complex content of element. The
     * visited list is shared by all recursive calls, so each declaration is examined once and a
     * type that contains itself cannot recurse forever. Matches are appended to found, which is
     * never cleared.
     */
    private void lookupLocalElements(
        XSDElementDeclaration element,
        List visited,
        List found,
        String uri,
        String name) {
        XSDTypeDefinition type = element.getType();
        XSDParticle part = getComplexContent(type);
        if (part == null) return;
        XSDComplexTypeDefinition ctype = (XSDComplexTypeDefinition) type;
        List locals = SchemaPathBuilder.getElements(part);
        XSDElementDeclaration ed;
        for (int i = 0, max = locals.size(); i < max; ++i) {
            ed = (XSDElementDeclaration) locals.get(i);
            if (visited.indexOf(ed) != -1) continue;
            visited.add(ed);
            // Declarations not scoped to this complex type, such as referenced global elements,
            // are neither matched nor descended into, though they were already marked as visited
            // above.
            if (ed.getScope() != ctype) continue;
            if (name.equals(ed.getName())
                && StringUtil.equals(uri, ed.getTargetNamespace())) {
                if (found.indexOf(ed) == -1) {
                    found.add(ed);
                }
            }
            lookupLocalElements(ed, visited, found, uri, name);
        }
    }

    /**
     * Returns the attribute use of the element's type that matches name and namespace, or null for
     * simple types and for no match; a null element or name is rejected before any lookup.
     */
    public static XSDAttributeUse lookupAttribute(XSDElementDeclaration element, String uri, String name) {
        if (element == null) throw new PreconditionViolation("element must be defined");
        if (name == null) throw new PreconditionViolation("name of the attribute must be defined");
        XSDTypeDefinition type = element.getType();
        if (!(type instanceof XSDComplexTypeDefinition)) return null;
        XSDAttributeUse at;
        XSDAttributeDeclaration ad;
        for (Iterator iter = ((XSDComplexTypeDefinition) type).getAttributeUses().iterator();
            iter.hasNext();
            ) {
            at = (XSDAttributeUse) iter.next();
            ad = at.getAttributeDeclaration();
            if (ad.getName().equals(name)
                && StringUtil.equals(uri, ad.getTargetNamespace())) {
                return at;
            }
        }
        return null;
    }

    /**
     * Value the XSD model uses for maxOccurs="unbounded".
     */
    public static final int UNBOUNDED = -1;

    /**
     * Maps unbounded to Integer.MAX_VALUE so that callers can compare bounds numerically:
     * maxOccurs="unbounded" yields 2147483647, while maxOccurs="3" stays 3.
     */
    public static int getMaxOccurs(XSDParticle particle) {
        int max = particle.getMaxOccurs();
        if (max == UNBOUNDED) {
            max = Integer.MAX_VALUE;
        }
        return max;
    }

    /**
     * Builds a new list in the same order as the wildcard's constraint and leaves the wildcard's
     * own list unchanged; each empty string is replaced to follow the null convention of
     * getNamespaceURI.
     */
    public static List getWildcardNamespaceConstraint(XSDWildcard wc) {
        List constraint = wc.getNamespaceConstraint();
        List fixed = new ArrayList();
        String str;
        for (int i = 0, max = constraint.size(); i < max; ++i) {
            str = (String) constraint.get(i);
            if (str.equals("")) {
                fixed.add(null); // use null as undefined/not-qualified
            }
            else {
                fixed.add(str);
            }
        }
        return fixed;
    }

    /**
     * True for anything other than exactly once: 0..1 gives true, 1..unbounded gives true, and
     * only 1..1 gives false.
     */
    public static boolean isOccurrence(XSDParticle particle) {
        return (!(particle.getMinOccurs() == 1 && particle.getMaxOccurs() == 1));
    }

    /**
     * Only 0..1 counts as optional, so 0..unbounded (max -1) and 0..2 both give false.
     */
    public static boolean isOptional(XSDParticle particle) {
        int min = particle.getMinOccurs();
        int max = particle.getMaxOccurs();
        return (min == 0 && max == 1);
    }

    /**
     * Only model groups with a choice compositor qualify; sequence and all groups and all other
     * components give false.
     */
    public static boolean isChoice(XSDComponent node) {
        if (node instanceof XSDModelGroup) {
            return ((XSDModelGroup) node).getCompositor()
                == XSDCompositor.CHOICE_LITERAL;
        } else {
            return false;
        }
    }

    /**
     * Matches only the built-in xs:string itself by name and namespace, so types derived from it
     * give false.
     */
    public static boolean isString(XSDSimpleTypeDefinition td) {
        return "string".equals(td.getName())
            && XS_NS.getURI().equals(td.getTargetNamespace());
    }

    public String toString() {
        return toString(xsdSchema);
    }

    /**
     * Serialises the DOM element that backs the component.
     */
    public static String toString(XSDComponent c) {
        return DomUtil.domToString(c.getElement());
    }

}
