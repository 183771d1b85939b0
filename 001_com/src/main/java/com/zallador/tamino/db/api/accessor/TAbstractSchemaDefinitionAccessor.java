package com.zallador.tamino.db.api.accessor;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilder;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Shared behaviour of all Tamino schema accessor classes.
 * 
 * The purpose of this abstract class is to move behaviour that is needed by all schema accessor
 * classes into a common place, that is not exposed to the API.
 * 
 * @see TAccessorFactory
 */

public abstract class TAbstractSchemaDefinitionAccessor extends TAbstractAccessor {

  private TStreamAccessor streamAccessor = null;
  private TResponseBuilder responseBuilder = null;

  /**
   * One shared verifier instance, fetched once at construction.
   */
  private TAccessFailureVerifier accessFailureVerifier = TAccessFailureVerifier.getInstance();

  /**
   * Constructs a new TAbstractSchemaDefinitionAccessor object.
   * 
   * @param streamAccessor the stream accessor 
   * 
   * @param responseBuilder the response builder
   */

  public TAbstractSchemaDefinitionAccessor(TStreamAccessor streamAccessor, TResponseBuilder responseBuilder) {
    // The location comes from the stream accessor and no invocation is passed, so getInvocation
    // returns null and getDatabase throws for these accessors. A null stream accessor throws a
    // NullPointerException here.
    super(streamAccessor.getAccessLocation(), null);

    this.streamAccessor = streamAccessor;
    this.responseBuilder = responseBuilder;
  }  
  
  /**
   * Registers a new schema.
   * 
   * @param schemaObject the XML object containing the schema.
   * 
   * @return the response informing about the success/failure of the operation.
   * 
   * @throws TDefineException an access to DB has failed
   */ 
  
  public synchronized TResponse define(TXMLObject schemaObject) throws TDefineException{

    TResponse response = null;

    // id and docname are cleared for the define and restored afterwards
    String id = schemaObject.getId();
    // Both values are read before the try so they can be written back after the define.
    String docname = schemaObject.getDocname();

    try {
      schemaObject.setId("");
      schemaObject.setDocname("");
      response = responseBuilder.buildForXML(streamAccessor.define(schemaObject));
    }
    catch (TResponseBuildException responseBuildException){
      // The build failure becomes the nested cause, so callers can still reach it through the
      // exception chain.
      throw new TDefineException("Response could not be built", responseBuildException);
    }
    finally {
      // Restored before verification, so a failure reported by the verifier still leaves the object
      // with its original id and docname.
      schemaObject.setId(id);
      schemaObject.setDocname(docname);
    }

    // Runs only for a response that could be built.
    accessFailureVerifier.verifyDefineResponse(response);
    
    return response;
  }

/**
   * Unregisters an existing schema.
   * 
   * @param collectionName the collection from which the schema is to be removed.
   * @param schemaName name associated with the registered schema.
   * 
   * @return the response informing about the success/failure of the operation.
   * 
   * @throws TUndefineException an access to DB has failed
   */ 
  
  public synchronized TResponse undefine(String collectionName, String schemaName) throws TUndefineException{
    TResponse response = null;
    try {
      response = responseBuilder.buildForXML(streamAccessor.undefine(collectionName, schemaName));
    }    
    catch (TResponseBuildException responseBuildException){
      // As in define, the build failure is kept as the nested cause.
      throw new TUndefineException("Response for undefine could not be built", responseBuildException);
    }
    accessFailureVerifier.verifyUndefineResponse(response);

    return response;
  } 

  /**
   * Always fails the precondition check because the access location cannot be changed.
   * 
   * @param accessLocation will be ignored.
   */

  public synchronized void setAccessLocation(TAccessLocation accessLocation){
    // The stored location is left untouched whatever the outcome of the check; the one taken from
    // the stream accessor stays in effect.
    Precondition.check(false,
      "Access location is fixed. Setting a new value is not possible");
  }

  /**
   * Creates a DOM tree from the schema definition represented by the input stream.
   * 
   * @return the document of the DOM tree.
   * 
   * @param inputStream containing the schema definition.
   * 
   * @throws Exception an error occured while parsing the schema.
   */
 
  protected Document getDocument(InputStream inputStream) throws Exception{
    
    // A new factory per call, so the feature settings below apply only to this parse.
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    // external entities and DTDs are not resolved
    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // setFeature throws a ParserConfigurationException when the parser in use does not recognise a
    // feature; the method then fails before the stream is read.
    documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

    Document document = documentBuilder.parse(new InputSource(inputStream));

    return document;
  }
  
  /**
   * Returns the stream accessor object that was set in the constructor. 
   * 
   * @return the stream accessor object
   */

  protected final TStreamAccessor getStreamAccessor(){
    return streamAccessor;
  }    
  
  /**
   * Returns the response builder object that was set in the constructor. 
   * 
   * @return the response builder object
   */

  protected final TResponseBuilder getResponseBuilder(){
    return responseBuilder;
  }  
  
  /**
   * Returns the TAccessFailureVerifier object for verifying failures.
   * 
   * @return the access failure verifier object
   */

  protected final TAccessFailureVerifier getAccessFailureVerifier(){
    return accessFailureVerifier;
  }   

  //
  // lazily resolved class used to look up the contract check switches
  //
    
  static Class abstractSchemaDefinitionAccessorClass = null;
  
  /**
   * Same pattern as in TAbstractAccessor, with a field of this class's own.
   */
  private static final boolean PRE_CHECK = Precondition.isEnabled(abstractSchemaDefinitionAccessorClass == null ? 
    abstractSchemaDefinitionAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TAbstractSchemaDefinitionAccessor")
    : abstractSchemaDefinitionAccessorClass);
  private static final boolean POST_CHECK = Postcondition.isEnabled(abstractSchemaDefinitionAccessorClass == null ? 
    abstractSchemaDefinitionAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TAbstractSchemaDefinitionAccessor")
    : abstractSchemaDefinitionAccessorClass);

  /**
   * Hides the static loadClass of TAbstractAccessor and behaves the same way.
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
