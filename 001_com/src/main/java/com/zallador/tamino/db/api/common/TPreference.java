package com.zallador.tamino.db.api.common;

import com.zallador.tamino.db.api.objectModel.dom.TDOMObjectModel;

import java.util.HashMap;

/**
 * This singleton class provides access to various system wide preferences/properties the API uses. 
 */
public class TPreference {
  /** Name of the encoding property. The value of this property is a canonical character encoding name. */
  public static final String ENCODING = "com.zallador.tamino.db.api.io.Encoding";

  /** Name of the default object model preference. The value is the default object model instance. */
  public static final String DEFAULT_OBJECT_MODEL = "com.zallador.tamino.db.api.objectModel.DefaultObjectModel";

  /** Name of the useInvalidatableAccessors preference. Answer whether the API creates invalidatable accessors. */
  public static final String USE_INVALIDATABLE_ACCESSORS = "com.zallador.tamino.db.api.accessor.useInvalidatableAccessors";

  /** Name of the useRetryHandler preference. Answer whether the API should retry sending a request by the RmiRetryHandler. */
  public static final String USE_RETRY_HANDLER = "com.zallador.tamino.db.api.invocation.useRetryHandler";

  /** Name of the Invocationmodifier preference. This preference names the modifier to use. */
  public static final String INVOCATION_MODIFIER = "com.zallador.tamino.db.api.invocation.invocationModifier";

  /**
   * The only way to access the menagement of the preferences/properties within the api.
   *
   * @return an instance of the TPreference class.
   */
  public static synchronized TPreference getInstance() {
    // Synchronized so concurrent first calls still create a single instance.
    if (singleton==null)
      singleton = new TPreference();
    return singleton;
  }

  /** Gets the value of the given <var>key</var>. A system property of that name takes precedence.
   *
   * @param key Name of the requested preference. Use one of the constants defined in this class.
   * @return its value. Returns <code>null</code>, if no such preference was found.
   */
  public Object get(String key) {
    // System properties are always strings, so a system property named DEFAULT_OBJECT_MODEL yields
    // a String instead of an object model instance.
    Object value = System.getProperty(key);
    if (value == null)
      value = preferences.get(key);
    return value;
  }

  /**
   * Convenience method: Gets the value for the encoding preference.
   *
   * @return the encoding, e.g. "utf-8".
   *
   * @see TPreference#ENCODING
   */
  public String getEncoding() {
    // Defaults to "utf-8" from the constructor unless overridden by a system property or a later
    // set.
    return (String)get(ENCODING);
  }

  /**
   * Convenience method: Gets the value for the default object model preference.
   *
   * @return the default object model, e.g. <code>com.zallador.tamino.db.api.objectModel.dom.TDOMObjectModel.getInstance()</code>
   *
   * @see TPreference#DEFAULT_OBJECT_MODEL
   */
  public Object getDefaultObjectModel() {
    return get(DEFAULT_OBJECT_MODEL);
  }

  /**
   * Convenience method: Gets the default buffer size in bytes for input streams. Its currently set to 5K bytes.
   *
   * @return the value of the default buffer size.
   */
  public int getDefaultBufferSize() {
    // Fixed at 5120 bytes; not backed by a preference or system property.
    return 5*1024;
  }
  
	/**
   * Gets the value for the invocation modifier preference.
   *
   * @return the name of the invocationModifier to be used for network communication.
   *
   * @see TPreference#INVOCATION_MODIFIER
   */
  public String getInvocationModifier() {
    // No default is set, so this is null unless set or given as a system property.
    return (String)get(INVOCATION_MODIFIER);
  }


  /**
   * Sets the invocation modifier to be used.
   *
   * @param modifier: the name of the invocation modifier which should be used.
   */
  public void setInvocationModifier(String modifier)
  {
    set(INVOCATION_MODIFIER, modifier);
  }


	/**
   * Answers, whether to create invalidatable accessors.
   *
   * @return <code>true</code> - if invalidatable accessors should be created, otherwise <code>false</code>.
   *
   * @see TPreference#USE_INVALIDATABLE_ACCESSORS
   */
  public boolean useInvalidatableAccessorsIsEnabled() {
    // Boolean.valueOf is false for null and for anything other than "true" in any case. This
    // preference has no default, so it is false until set.
    return Boolean.valueOf((String)get(USE_INVALIDATABLE_ACCESSORS)).booleanValue();
  }

	/**
   * Answers, whether to use the RmiRetryHandler.
   *
   * @return <code>true</code> - if the RmiRetryHandler should be used for sending requests, otherwise <code>false</code>.
   *
   * @see TPreference#USE_RETRY_HANDLER
   */
  public boolean useRetryHandler() {
    // Defaults to true through the constructor, but a system property of the same name overrides
    // it.
    return Boolean.valueOf((String)get(USE_RETRY_HANDLER)).booleanValue();
  }



	/**
   * Sets the useInvalidatableAccessors preference.
   *
   * @param useInvalidatableAccessors If <code>true</code>, the API creates invalidatable accessors.
   *
   * @see TPreference#USE_INVALIDATABLE_ACCESSORS
   */
  public void setUseInvalidatableAccessorsIsEnabled(boolean useInvalidatableAccessors) {
    set(USE_INVALIDATABLE_ACCESSORS, String.valueOf(useInvalidatableAccessors));
  }


	/**
   * Sets the useRetryHandler preference.
   *
   * @param useRetryHandler If <code>true</code>, the API uses the retry handler for sending requests.
   *
   * @see TPreference#USE_RETRY_HANDLER
   */
  public void setUseRetryHandler(boolean useRetryHandler) {
    set(USE_RETRY_HANDLER, String.valueOf(useRetryHandler));
  }


  /**
   * Sets the preference with the given <var>key</var> to the the given value.
   *
   * @param key value of the preference. Use one of the constants defined in this class.
   * @param value The new value of the mapped preference.
   */
  private void set(String key, Object value) {
    // Changes only the in-memory map; a system property with the same key still takes precedence
    // in get.
    preferences.put(key,value);
  }

// ********  constructors and 'hidden' methods ****************************************

  /** Internal constructor. Clients should use getInstance() instead. */
  private TPreference() {
    // Defaults: encoding "utf-8", the DOM object model instance, and the retry handler enabled.
    preferences = new HashMap();
    set(ENCODING,new String("utf-8"));
    set(DEFAULT_OBJECT_MODEL, TDOMObjectModel.getInstance());
    set(USE_RETRY_HANDLER,new String("true"));
  }

// ********* Storage ***************************************
  private static TPreference singleton = null;  // singleton instance
  private HashMap preferences = null;           // where we store the preferences.


}
