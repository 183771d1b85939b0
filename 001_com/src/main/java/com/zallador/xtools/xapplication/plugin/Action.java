package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 Calling action methods.
 
 */
public class Action {

	public static final String ERR_METHOD_NOT_PUBLIC = "111";
	public static final String ERR_METHOD_NOT_STATIC = "112";
	public static final String ERR_CLASS_NOT_PUBLIC = "117";
	public static final String ERR_ILLEGAL_RETURN_TYPE = "118";
    public static final String ERR_ILLEGAL_CHECKED_EXCEPTION = "155";
    public static final String ERR_METHOD_NAME_NOT_FOUND = "270";
    public static final String ERR_CLASS_NOT_FOUND = "271";
    public static final String ERR_NO_METHOD_NAME_SPECIFIED = "272";
    public static final String ERR_NO_CLASS_NAME_SPECIFIED = "273";
    public static final String ERR_ARGUMENT_MISSMATCH = "274";

    private final String name;
    private final Method method;
    private final FormalArguments formals;

    /**
      Looks up the method and creates an <code>Action</code> for it.
     @param name name of the action
     @param methodName the qualified name of the method to be looked up
     @param formals formal arguments of the method
     @return the action
     @throws PluginException if method not found
     */
	public static Action forName(String name, String methodName, FormalArguments formals) throws PluginException {
        // One-element out-parameter: lookupMethod stores the error key in slot 0 whenever it
        // returns null, so the key always matches the failure.
        String[] errKey = new String[1];
		Method m = lookupMethod(methodName, formals, errKey);
		if (m == null)
			throw new PluginException(errKey[0], new Object[] { methodName, formals }, null);
		else
			return new Action(name, m, formals);
	}

	/** constructs an <code>Action</code> for method <code>method</code>.
     @param name a symbolic name, must not be <code>null</code>.
	 @throws PluginException if <code>method</code> has an illegal
	 	signature.
	    
	 */
	public Action(String name, Method method, FormalArguments formals) throws PluginException {
		if (name == null)
			throw new PreconditionViolation("name is null");
		if (method == null)
			throw new PreconditionViolation("method is null");
		int modifiers = method.getModifiers();
		Class[] argumentTypes = method.getParameterTypes();

		// The checks run in this order, so a method that breaks several rules reports only the
		// first one it fails.
		if (!Modifier.isPublic(modifiers))
			throw new PluginException(ERR_METHOD_NOT_PUBLIC, new Object[] { method.getName() }, null);
		if (!Modifier.isStatic(modifiers))
			throw new PluginException(ERR_METHOD_NOT_STATIC, new Object[] { method.getName() }, null);
		if (!Modifier.isPublic(method.getDeclaringClass().getModifiers()))
			throw new PluginException(ERR_CLASS_NOT_PUBLIC, new Object[] { method.getDeclaringClass().getName() + "." + method.getName()}, null);
		// Only String or void return types are accepted; invoke turns a void result into null.
		if (!stringClass.equals(method.getReturnType()) && !void.class.equals(method.getReturnType()))
			throw new PluginException(ERR_ILLEGAL_RETURN_TYPE, new Object[] { method.getName(), method.getReturnType() }, null);
		// Any declared Exception subtype that is not an XException is rejected, including declared
		// RuntimeException subclasses; declared Errors pass.
		checkExceptions(method.getExceptionTypes());
		this.name = name;
		this.method = method;
		this.formals = formals;
	}
	
	/** returns the name of the action.
     */
	public String getName() {
		return name;
	}

	/** returns the name of the method.
     */
	public String getMethodName() {
		return method.getDeclaringClass().getName() + "." + method.getName();
	}

	/** invokes the action.
     @param actuals actual arguments
     @return the return value of the action.
     @throws XException if the action fails
     */
	public String invoke(ActualArguments actuals) throws XException {
		// Values come out in the order of the formal names, which matches the method's parameter
		// order.
		Object[] values = formals.fetch(actuals);
		try {
			// The receiver is null because the constructor only accepts static methods.
			Object obj = method.invoke(null, values);
			return obj instanceof String ? (String)obj : null;
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers see the action's own exception. Other
			// checked exceptions cannot be declared because checkExceptions rejects them.
			Throwable throwable = e.getTargetException();
			if (throwable instanceof XException)
				throw (XException)throwable;
			else if (throwable instanceof RuntimeException)
				throw (RuntimeException)throwable;
			else if (throwable instanceof Error)
				throw (Error)throwable;
			else
				throw new AssertionFailed("unexpected check exception: " + throwable.getClass());
		} catch (IllegalAccessException e) {
			// this should never ever occur, because of VM checks and
			// because of the common restrictivness of action methods
			throw new AssertionFailed("public method in public class must not throw IllegalAccessException: " + e);
		}
	}

	/** checks the given exceptions for legality.
     */
	private static void checkExceptions(Class[] types) throws PluginException {
		for (int i = 0; i < types.length; i++) {
			Class type = types[i];
			if (exceptionClass.isAssignableFrom(type) && !xExceptionClass.isAssignableFrom(type))
				throw new PluginException(ERR_ILLEGAL_CHECKED_EXCEPTION, new Object[] { type }, null);
		}
	}

	/**
      Determines the plugin method for a name and formal arguments.
     If multiple segments exist (e.g. "com.out.Out.println"),
     the class is determined by all but the last segment, and the
     method name is the last segment
     @param name qualified name of the method
     @param formals formal arguments of the method
     @param errKey receives the error key if no method could be found
     @return the method, or <code>null</code> if no such method could be found
     */
	public static Method lookupMethod(String name, FormalArguments formals, String[] errKey) {
		if (name == null)
			throw new PreconditionViolation("parameter name must not be null");
		String className;
		String methodName;
		// Splits at the last dot, so "com.out.Out.println" gives class "com.out.Out" and method
		// "println". A name without a dot is used entirely as the class name.
		int idx = name.lastIndexOf('.');
		if (idx == -1) {
			className = name;
			methodName = "";
		} else {
			className = name.substring(0, idx);
			methodName = name.substring(idx + 1);
		}
		Class clazz;
		try {
			clazz = Class.forName(className);
        } catch(ClassNotFoundException e) {
			// An empty class name, as in ".println", is reported as unspecified rather than as not
			// found.
			if (className.length() == 0)
                errKey[0] = ERR_NO_CLASS_NAME_SPECIFIED;
			else
                errKey[0] = ERR_CLASS_NOT_FOUND;
			return null;
		}
		Class[] argumentTypes = formals.getTypes();
		try {
			// Only methods declared in clazz itself are found, not inherited ones. The parameter
			// types must equal the formal types exactly and in order.
			return clazz.getDeclaredMethod(methodName, argumentTypes);
		} catch (NoSuchMethodException e) {
			// This order separates an empty method name, an unknown name and a name whose
			// parameters do not match.
			if (methodName == null || methodName.length() == 0)
		        errKey[0] = ERR_NO_METHOD_NAME_SPECIFIED;
			else if (!containsMethod(clazz, methodName))
		        errKey[0] = ERR_METHOD_NAME_NOT_FOUND;
            else
		        errKey[0] = ERR_ARGUMENT_MISSMATCH;
			return null;
		}
		
	}

	/**
	 * Compares names only and ignores parameters, so a hit means the signature, not the name, was
	 * wrong.
	 */
	private static boolean containsMethod(Class clazz, String methodName) {
		Method[] declMethods = clazz.getDeclaredMethods();
		for (int i = 0; i < declMethods.length; i++)
			if (methodName.equals(declMethods[i].getName()))
				return true;
		return false;
	}

	public String toString() {
		return getMethodName() + formals.toString();
	}

    /**
     * Set once by the static block below; read by the constructor and checkExceptions.
     */
    static Class stringClass;
    static Class exceptionClass;
    static Class xExceptionClass;
    
	/**
	 * Turns a missing class into an Error, so class initialization fails instead of leaving a
	 * field null.
	 */
	static Class loadClass(String className) {
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	
	static {
		stringClass = loadClass("java.lang.String");
		exceptionClass = loadClass("java.lang.Exception");
		xExceptionClass = loadClass("com.zallador.xtools.xapplication.common.XException");
	}
}
