package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodeImpl;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.util.HashMap;
import java.util.Map;

/**
 Maps action names to <code>Action</code> objects and executes them.
 
 */
public class Dispatcher {

	/** separator for target name, and action name */
	public static final char SEPARATOR = ',';
	
	/** maps actionName to Action objects. Actions are indexed by the type of their target (i.e. by the class of that object to which the action can be applied), and by their name prefixed by the name of the target to which they apply. */
	private Map[] actionNameMap = new HashMap[targetTypes.length];
	
	/** types of targets */
	private static final Class[] targetTypes = new Class[] {
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace"),
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessDocument"),
		loadClass("com.zallador.xtools.xapplication.businessdocument.BusinessNode") };

	public static final String ERR_INVOCATION_FAILURE = "215";
	public static final String ERR_ACTION_NOT_FOUND = "216";

	/**
	 * One map per target type; index i matches targetTypes[i].
	 */
	public Dispatcher() {
        for (int i = 0; i < targetTypes.length; i++)
            actionNameMap[i] = new HashMap();
	}

// registration of actions --------------------------------------------------

	/** maps action-specifiers to the action.
	 The name of the action must not contain the character ','
     @param targetType type of the target, must be assignable to BusinessDocumentWorkspace,
      BusinessDocument or BusinessNode.
     @param targetName name restriction of the target, may be null.
     @param action the action
     */
	public void map(Class targetType, String targetName, Action action) {
		if (targetType == null)
			throw new PreconditionViolation("context is null");
		if (action == null)
			throw new PreconditionViolation("action is null");
        String actionName = action.getName();
		// The comma separates target name and action name in the map key, so an action name
		// containing one could collide with another key.
		if (actionName.indexOf(SEPARATOR) != -1)
			throw new PreconditionViolation("illegal character " + SEPARATOR + " in action: " + actionName);
		// The first assignable type wins, in the order workspace, document, node.
		int idx = findTargetType(targetType);
		if (idx == -1)
			throw new PreconditionViolation("invalid context type in parameter 'context':" + targetType);
		// Mapping the same target name and action name again replaces the earlier action.
		actionNameMap[idx].put(qualifiedAction(targetName, actionName), action);
	}

// lookup -------------------------------------------------------------------

	/** lookup if there is an action <code>actionName</code> specified for
      context <code>context</code>.
     @return the action object, or <code>null</code> if there is none.
	 @param targetType type of the target context. Must be assignable to BusinessDocumentWorkspace,
	  BusinessDocument or BusinessNode.
     @param targetName name restriction of the target, may be null.
     @param actionName name of the action of interest
     */
	public Action lookup(Class targetType, String targetName, String actionName) {
		int idx = findTargetType(targetType);
		if (idx == -1)
			throw new PreconditionViolation("invalid context type in parameter 'context':" + targetType);
		// Tries the target-specific key first, then the unrestricted one. For target "invoice" and
		// action "save", it checks "invoice,save", then ",save".
		Action action = (Action)actionNameMap[idx].get(qualifiedAction(targetName, actionName));
		if (action == null)
			action = (Action)actionNameMap[idx].get(qualifiedAction(null, actionName));
		return action;
	}

	/** builds a legal qualified action name from action name and target name.
     @param targetName meaning name. May be null. If present, the target of the
      action must be equal to targetName to apply the named action.
     @param actionName name of the action
     */
	private static String qualifiedAction(String targetName, String actionName) {
		// A null target name yields ",save". An empty target name gives the same key, so both
		// count as unrestricted.
		if (targetName == null)
			return SEPARATOR + actionName;
		else
			return targetName + SEPARATOR + actionName;
	}

// execution ----------------------------------------------------------------
	
	/** executes action <code>actionName</code> on the given context.
     @param actionName the name of the action
     @param actuals actual arguments of the invocation. actuals.getTarget() is
      the actual context
     @return the result of the action
     @throws XException if the execution failed
     */
	public String execute(String actionName, ActualArguments actuals) throws XException {
		Object context = actuals.getTarget();
		if (context == null)
			throw new PreconditionViolation("missing context");
		// The runtime class of the context selects the map, and its name selects any
		// target-specific mapping.
		Action action = lookup(context.getClass(), getTargetName(context), actionName);
		if (action == null)
			throw new XException(ERR_ACTION_NOT_FOUND, new Object[] { actionName }, null);
		try {
			return action.invoke(actuals);
		} catch (XException e) {
			throw new XException(ERR_INVOCATION_FAILURE,
				new Object[] { action.getMethodName(), actionName }, e);
		}
	}

    /** returns the index of the given type, or -1 if it is not one of the
      supported target types.
     */
	public static int findTargetType(Class targetType) {
		for(int i = 0; i < targetTypes.length; i++)
			if (targetTypes[i].isAssignableFrom(targetType))
				return i;
		return -1;
	}
	
	/** determines the context name for the context object.
     */
	public static String getTargetName(Object target) {
		// The workspace gets null, so only unrestricted mappings match it. For nodes, the parent
		// DOM element's name is used, and the node must be a BusinessNodeImpl.
		if (target instanceof BusinessDocument)
			return ((BusinessDocument)target).getDomTree().getName();
		else if (target instanceof BusinessNode)
			return ((BusinessNodeImpl)target).getParentDomElement().getName();
		return null;
	}

	static Class loadClass(String className) {
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	
}
