package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.response.TResponseBuilder;

/**
 * Factory for creating specialized accessor objects.
 * 
 * <b>Implementation Notes</b><p>
 * 
 * When invalidatable accessors are enabled, the created accessor is wrapped in a proxy
 * that implements the accessor interface and TInvalidatableAccessor.
 */

public class TAccessorFactory {

  // Singleton

  private static TAccessorFactory singleton = null;

  /**
   * Set once by the constructor; the same preference object serves every factory call.
   */
  private TPreference preference = null;

  /**
   * Protected constructor for implementation concealance.
   */  

  protected TAccessorFactory (){
    super();
    preference = TPreference.getInstance();
  } 

  /**
   * Provides an accessor factory and ensures the accessor factory is created only once.
   * 
   * @return an accessor factory
   */
  
  public static synchronized TAccessorFactory getInstance(){
    // Synchronized on the class, so concurrent first calls create only one factory.
    singleton = (singleton == null) ? new TAccessorFactory () : singleton;
    return singleton;
  } 

  /**
   * Constructs a new TNonXMLObjectAccessor.
   * 
   * @param accessLocation the access location for all commands.
   * 
   * @param invocation the invocation object.
   * 
   * @param responseBuilder the response builder object.
   */

  public TNonXMLObjectAccessor newNonXMLObjectAccessor(TAccessLocation accessLocation, 
      TInvocation invocation, TResponseBuilder responseBuilder){
    // The plain implementation is built first and becomes the target of the proxy when one is
    // used.
    TNonXMLObjectAccessor accessor = new TNonXMLObjectAccessorImpl(accessLocation, invocation, responseBuilder);
    // The switch is queried on every call rather than cached, so the type returned depends on the
    // setting at call time.
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // The proxy implements both listed interfaces. The accessor interface must be among them, or
      // the cast below throws a ClassCastException.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] {
         nonXMLObjectAccessorClass == null ? nonXMLObjectAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TNonXMLObjectAccessor") : nonXMLObjectAccessorClass,
         invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TNonXMLObjectAccessor)o;
    }
    return accessor;
  }

  /**
   * Constructs a new TStreamAccessor.
   * 
   * @param accessLocation the access location for all commands.
   * 
   * @param invocation the invocation object.
   */

  public TStreamAccessor newStreamAccessor(TAccessLocation accessLocation,
      TInvocation invocation){
    // The result may itself be a proxy. It is then passed as it is into the XML and schema
    // accessors built from it.
    TStreamAccessor accessor = new TStreamAccessorImpl(accessLocation, invocation);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // Same two-interface proxy as for the non-XML accessor.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] {
        streamAccessorClass == null ? streamAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TStreamAccessor") : streamAccessorClass, 
        invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass }); 
      accessor = (TStreamAccessor)o;
    }
    return accessor;
  }  

  /**
   * Constructs a new TXMLObjectAccessor.
   * 
   * @param streamAccessor the stream accessor for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TXMLObjectAccessor newXMLObjectAccessor(TStreamAccessor streamAccessor, 
      TResponseBuilder responseBuilder){
    TXMLObjectAccessor accessor = new TXMLObjectAccessorImpl(streamAccessor, responseBuilder);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // The accessor interface comes first, and TInvalidatableAccessor is always the second
      // interface.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
        xmlObjectAccessorClass == null ? xmlObjectAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TXMLObjectAccessor") : xmlObjectAccessorClass,
        invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TXMLObjectAccessor)o;
    }  
    return accessor;
  }  

  /**
   * Constructs a new TSchemaDefinition2Accessor.
   * 
   * @param streamAccessor the stream accessor for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TSchemaDefinition2Accessor newSchemaDefinition2Accessor(TStreamAccessor streamAccessor, 
      TResponseBuilder responseBuilder){
    TSchemaDefinition2Accessor accessor = new TSchemaDefinition2AccessorImpl(streamAccessor, responseBuilder);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // Same pattern. Only the first interface changes between the factory methods.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
        schemaDefinition2AccessorClass == null ? schemaDefinition2AccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TSchemaDefinition2Accessor") : schemaDefinition2AccessorClass, 
        invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TSchemaDefinition2Accessor)o;
    }  
    return accessor;
  }  

  /**
   * Constructs a new TSchemaDefinition3Accessor.
   * 
   * @param streamAccessor the stream accessor for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TSchemaDefinition3Accessor newSchemaDefinition3Accessor(TStreamAccessor streamAccessor, 
      TResponseBuilder responseBuilder){
    TSchemaDefinition3Accessor accessor = new TSchemaDefinition3AccessorImpl(streamAccessor, responseBuilder);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
        schemaDefinition3AccessorClass == null ? schemaDefinition3AccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor") : schemaDefinition3AccessorClass, 
        invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TSchemaDefinition3Accessor)o;
    }  
    return accessor;
  } 
 
  /**
   * Constructs a new TSystemAccessor.
   * 
   * @param invocation the invocation for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TSystemAccessor newSystemAccessor(TInvocation invocation, 
      TResponseBuilder responseBuilder){
    // No access location is taken here, unlike the stream, non-XML and generic accessors.
    TSystemAccessor accessor = new TSystemAccessorImpl(new TGenericAccessorImpl(TAccessLocation.newInstance(""), invocation, responseBuilder));
    if (preference.useInvalidatableAccessorsIsEnabled()){
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
          systemAccessorClass == null ? systemAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TSystemAccessor") : systemAccessorClass,
          invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TSystemAccessor)o;
    }
    return accessor;
  }

  /**
   * Constructs a new TAdministrationAccessor.
   * 
   * @param invocation the invocation for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TAdministrationAccessor newAdministrationAccessor(TInvocation invocation, 
      TResponseBuilder responseBuilder){
    TAdministrationAccessor accessor = new TAdministrationAccessorImpl(invocation, responseBuilder);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // Same two-interface proxy as the other factory methods.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
          administrationAccessorClass == null ? administrationAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TAdministrationAccessor") : administrationAccessorClass,
          invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TAdministrationAccessor)o;
    }
    return accessor;
  }

  /**
   * Constructs a new TGenericAccessor.
   * 
   * @param accessLocation the access location for all commands.
   * 
   * @param invocation the invocation for all commands.
   * 
   * @param responseBuilder the response builder for all commands.
   */

  public TGenericAccessor newGenericAccessor(TAccessLocation accessLocation, 
      TInvocation invocation, TResponseBuilder responseBuilder){
    TGenericAccessor accessor = new TGenericAccessorImpl(accessLocation, invocation, responseBuilder);
    if (preference.useInvalidatableAccessorsIsEnabled()){
      // Same two-interface proxy as the other factory methods.
      Object o = TInvalidatableAccessorProxy.newInstance(accessor, new Class[] { 
          genericAccessorClass == null ? genericAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TGenericAccessor") : genericAccessorClass,
          invalidatableAccessorClass == null ? invalidatableAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TInvalidatableAccessor") : invalidatableAccessorClass });
      accessor = (TGenericAccessor)o;
    }
    return accessor;
  }

  //
  // lazily resolved interface classes for the proxies
  //
    
  static Class nonXMLObjectAccessorClass = null;
  /**
   * These caches are filled without locking. A race only repeats Class.forName, which returns the
   * same Class for the same name and loader.
   */
  static Class invalidatableAccessorClass = null;
  static Class streamAccessorClass = null;
  static Class xmlObjectAccessorClass = null;
  static Class schemaDefinition2AccessorClass = null;
  static Class schemaDefinition3AccessorClass = null;
  static Class systemAccessorClass = null;
  static Class administrationAccessorClass = null;
  static Class genericAccessorClass = null;

  /**
   * Same Error wrapping as in TAbstractAccessor, so the ternaries inside the factory methods need
   * no try block.
   */
  static Class loadClass(String className) {
	try {
	  return Class.forName(className);
	}
	catch (ClassNotFoundException e){
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
