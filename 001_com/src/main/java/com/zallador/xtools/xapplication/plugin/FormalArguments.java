package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.common.AssertionFailed;

/**
 formal arguments of a plugin or action.

@see ActualArguments
 @see Action

 */
public class FormalArguments {

	/** maps the name of an argument to its position in the array of arguments */
	public static final String[] NAMES = { 
		"workspace",
		"document",
		"node",
		"element",
		"schema",
		"form",
		"documentName",
		"docId",
		"currentDocId",
		"arg",
		"npName",
        "variables" };
	
	/**
	 * Parallel to NAMES: index i in both describes the same argument, and the index constants
	 * below depend on this order.
	 */
	public static final Class[] TYPES = { 
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace"),
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessDocument"),
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessNode"),
		loadClass("org.jdom.Element"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
		loadClass("java.lang.String"),
        loadClass("com.zallador.xtools.xapplication.plugin.VariablesHandler") };
	
	// consistency check
	static {
		// Fails class initialization if NAMES and TYPES drift apart.
		if (NAMES.length != TYPES.length)
			throw new AssertionFailed();
	}
	
    public static final String ERR_NO_SUCH_ARGUMENT = "159";

	/** a list of indexes refering to the 'fetched' arguments. Indexes index
     to the NAMES and TYPES lists.
     */
	private final int[] indexes;

	/** index to argument 'workspace' */
	public final static int WORKSPACE = 0;
	/** index to argument 'document' */
	public final static int DOCUMENT = 1;
	/** index to argument 'node' */
	public final static int NODE = 2;
	/** index to argument 'element' */
	public final static int ELEMENT = 3;

	/** index to argument 'documentName' */
	public final static int DOCUMENT_NAME = 6;
	/** index to argument 'arg' */
	public final static int ARG = 9;
	/** index to argument 'npName' */
	public final static int NP_NAME = 10;
	/** index to Variable-Handler */
	public final static int VARIABLES = 11;

	/**
      Resolves the given argument names to their indexes.
     @param names list of names of formal arguments
     */
	public FormalArguments(String[] names) throws PluginException {
		// The order of names is the parameter order. A repeated name is allowed and fetches the
		// same value twice.
		indexes = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			int idx = lookupArgument(names[i]);
			if (idx == -1)
				throw new PluginException(ERR_NO_SUCH_ARGUMENT, new Object[] { names[i] }, null);
			indexes[i] = idx;
		}
	}

	/** returns the list of classes
     */
	public Class[] getTypes() {
		// These types are passed unchanged to getDeclaredMethod, so they must equal the declared
		// parameter types.
		Class[] types = new Class[indexes.length];
		for (int i = 0; i < types.length; i++)
			types[i] = TYPES[indexes[i]];
		return types;
	}

	/** returns the class to which <code>name</code> refers to.
	 */
	public static Class getType(String name) { 
		// name must be one of NAMES; otherwise lookupArgument returns -1, which is not a valid
		// index.
		return TYPES[lookupArgument(name)];
	}

	/** returns the index of the argument <code>name</code>, or -1
      if no such argument exists. E.g. for 'perform' always -1 is returned.
     */
	public static int lookupArgument(String name) {
		// Exact, case-sensitive match; a null name yields -1.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return i;
		return -1;
	}

	/** fetches the arguments from <code>actuals</code>.
     */
	public Object[] fetch(ActualArguments actuals) {
		Object[] allArgs = actuals.getValues();
		Object[] fetchedArgs = new Object[indexes.length];
		// For names {"arg", "document"}, indexes are {9, 1}, and fetch returns {values[9],
		// values[1]}.
		for (int i = 0; i < indexes.length; i++)
			fetchedArgs[i] = allArgs[indexes[i]];
		return fetchedArgs;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append('(');
		for (int i = 0; i < indexes.length; i++) {
			if (i > 0) buf.append(", ");
			// For example, "(java.lang.String arg, org.jdom.Element element)".
			buf.append(TYPES[indexes[i]].getName());
			buf.append(' ');
			buf.append(NAMES[indexes[i]]);
		}
		buf.append(')');
		return buf.toString();
	}

	static Class loadClass(String className) {
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	
}
