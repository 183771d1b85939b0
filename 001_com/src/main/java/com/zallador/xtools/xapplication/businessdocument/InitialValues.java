/*
 * Keeps a registry of initial value strings keyed by namespace URI and simple type name. The
 * static DEFAULT instance is filled with values for XML Schema built-in types when the class
 * loads. declare and declareBuiltIn append entries and refuse a repeated pair. lookup scans the
 * entries in insertion order and returns the stored value, or null when none matches.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;
import com.zallador.xtools.xapplication.schema.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Default initial values
 */
public class InitialValues {

    /** Default values for XML built-in types */
    public static final InitialValues DEFAULT = new InitialValues();

    static {
        // Each call goes through declare, so a name repeated in this block would throw
        // PreconditionViolation during class initialization.
        DEFAULT.declareBuiltIn("anySimpleType", "");
        DEFAULT.declareBuiltIn("duration", "P0D");
        DEFAULT.declareBuiltIn("dateTime", "2000-01-01T00:00:00");
        DEFAULT.declareBuiltIn("date", "2000-01-01");
        DEFAULT.declareBuiltIn("time", "00:00:00");
        DEFAULT.declareBuiltIn("gYearMonth", "2000-01");
        DEFAULT.declareBuiltIn("gYear", "2000");
        DEFAULT.declareBuiltIn("gMonthDay", "--01-01");
        DEFAULT.declareBuiltIn("gDay", "---01");
        DEFAULT.declareBuiltIn("gMonth", "--01--");
        DEFAULT.declareBuiltIn("boolean", "false");
        DEFAULT.declareBuiltIn("float", "0");
        DEFAULT.declareBuiltIn("double", "0");
        DEFAULT.declareBuiltIn("QName", "aQName");
        DEFAULT.declareBuiltIn("token", "aToken");
        DEFAULT.declareBuiltIn("language", "us");
        DEFAULT.declareBuiltIn("Name", "aName");
        DEFAULT.declareBuiltIn("NCName", "aNCName");
        DEFAULT.declareBuiltIn("ID", "anID");
        DEFAULT.declareBuiltIn("IDREF", "anIDREF");
        DEFAULT.declareBuiltIn("NMTOKEN", "aNMTOKEN");
        DEFAULT.declareBuiltIn("NMTOKENS", "aNMTOKEN");
        DEFAULT.declareBuiltIn("decimal", "0");
        DEFAULT.declareBuiltIn("positiveInteger", "1");
        DEFAULT.declareBuiltIn("negativeInteger", "-1");
    }

    public void declareBuiltIn(String name, String value) {
        // Binds the name to the URI of Schema.XS_NS, so lookup only finds it when passed that same
        // URI.
        declare(Schema.XS_NS.getURI(), name, value);

    }

    public void declare(String uri, String name, String value) {
        if (name == null)
            throw new PreconditionViolation();
        if (value == null)
            throw new PreconditionViolation();
        // A repeated (uri, name) pair is rejected rather than overwritten, so the first value
        // stays; uri itself is not checked here.
        if (lookup(uri, name) != null)
            throw new PreconditionViolation();
        // Each entry is a three-element array of uri, name and value, the layout that lookup reads
        // by index.
        declaredValues.add(new String[] { uri, name, value });
    }

    /**
     * @param uri
     *            namespace of the simple type
     * @param name
     *            name of the simple type to lookup
     * @return initial value for the simple type or null if none was defined
     */
    public String lookup(String uri, String name) {
        if (name == null) {
            return null;
        } else {
            int max = declaredValues.size();
            for (int i = 0; i < max; i++) {
                String[] declaration = (String[]) declaredValues.get(i);
                // Name is matched with String.equals, the URI through StringUtil.equals; the first
                // match in insertion order wins.
                if (name.equals(declaration[1]) && StringUtil.equals(declaration[0], uri)) {
                    return declaration[2];
                }
            }
            return null;
        }
    }

    /**
     * Shared by declare and lookup on this instance; entries are only ever appended.
     */
    private final List declaredValues = new ArrayList();
}
