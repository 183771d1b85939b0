package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.Iterator;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The tsd:schemaInfo of a schema (in xs:annotation/xs:appinfo): the schema's name and the
 * doctypes it defines.
 */
public class SchemaInfo implements TSDConstants {

    private final Element info;

    private SchemaInfo(Element info) {
        this.info = info;
    }

    /**
     * Returns null if the schema element has no tsd:schemaInfo.
     */
    public static SchemaInfo forSchemaElementOptional(Element schema) {
        for (Iterator a = schema.getChildren(ANNOTATION, Schema.XS_NS).iterator(); a.hasNext();) {
            Element annotation = (Element) a.next();
            for (Iterator i = annotation.getChildren(APPINFO, Schema.XS_NS).iterator(); i.hasNext();) {
                Element info = ((Element) i.next()).getChild(TSD_SCHEMA_INFO, Schema.TSD_NS);
                if (info != null) {
                    return new SchemaInfo(info);
                }
            }
        }
        return null;
    }

    public String getName() {
        return info.getAttributeValue(NAME);
    }

    /**
     * Returns the tsd:doctype for the root element of the given namespace and name, or null. A
     * doctype's name is a qualified name; its prefix is resolved against the namespaces in scope.
     */
    public Element getDoctype(String uri, String name) {
        for (Iterator iter = info.getChildren(TSD_DOCTYPE, Schema.TSD_NS).iterator(); iter.hasNext();) {
            Element doctype = (Element) iter.next();
            String qname = doctype.getAttributeValue(NAME);
            int idx = qname.indexOf(':');
            Namespace ns = doctype.getNamespace(idx == -1 ? "" : qname.substring(0, idx));
            String doctypeURI = ns == null ? null : Schema.getNamespaceURI(ns);
            if (qname.substring(idx + 1).equals(name) && StringUtil.equals(uri, doctypeURI)) {
                return doctype;
            }
        }
        return null;
    }
}
