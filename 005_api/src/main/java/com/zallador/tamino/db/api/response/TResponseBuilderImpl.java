package com.zallador.tamino.db.api.response;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.accessor.TAbstractAccessor;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TNonXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TXMLObjectModel;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class is an implementation of the interface <code>TResponseBuilder</code> 
 * based on the input stream interpreters that are provided within the delivery.
 */
public class TResponseBuilderImpl implements TResponseBuilder {
  /**
   * Selects which iterator doBuild attaches to a plain query response: XML objects here, non-XML
   * objects for NON_XML_ACCESS.
   */
  private static final int XML_ACCESS = 1;
  private static final int NON_XML_ACCESS = 2;
  
  private TAbstractAccessor abstractAccessor = null;
  private TResponseContentFactory contentFactory = null;
  private TInputStreamInterpreter inputStreamInterpreter = null;
  private static Class responseBuilderClass;
  /**
   * Static initialisers run in the order they are written. PRE_CHECK therefore finds
   * responseBuilderClass null and loads it, and POST_CHECK reuses the loaded class.
   */
  private static final boolean PRE_CHECK =
    Precondition.isEnabled(
      responseBuilderClass == null ? (responseBuilderClass = loadClass("com.zallador.tamino.db.api.response.TResponseBuilderImpl")) : responseBuilderClass);

  private static final boolean POST_CHECK =
    Postcondition.isEnabled(
      responseBuilderClass == null ? (responseBuilderClass = loadClass("com.zallador.tamino.db.api.response.TResponseBuilderImpl")) : responseBuilderClass);

  /**
  * The string defining the name of this class as text
  */
  private static final String LOG_NAME = LoggerUtil.getThisClassName();

  /**
  * The identifier in the logging framework
  */
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.17 $");

  /**
   * Constructs this builder based on a defined XML object model and a
   * <code>TAbstractAccessor</code> that is used for inner purposes.
   * @param xmlObjectModel The <code>TXMLObjectModel</code> model that is used 
   *        for interpretation of the received input streams. 
   * @param abstractAccessor The <code>TAbstractAccessor</code> that is used by
   *        the builder if XML fetching is necessary.
   * @precondition xmlObjectModel != null
   */
  public TResponseBuilderImpl(
    TXMLObjectModel xmlObjectModel,
    TAbstractAccessor abstractAccessor) {
    // May be null. It is only used by the cursor-fetching and non-XML iterators.
    this.abstractAccessor = abstractAccessor;
    contentFactory = TResponseContentFactory.getInstance();
    inputStreamInterpreter = newInputStreamInterpreter(xmlObjectModel);
  }
  
  /**
   * Constructs this builder based on a defined XML object model.
   * @param xmlObjectModel The <code>TXMLObjectModel</code> model that is used 
   *        for interpretation of the received input streams. 
   * @precondition xmlObjectModel != null
   */
  public TResponseBuilderImpl(
    TXMLObjectModel xmlObjectModel
  ) {
    // Until setHelperAccessor is called, cursor-fetching and non-XML iterators receive a null
    // accessor.
    abstractAccessor = null;
    contentFactory = TResponseContentFactory.getInstance();
    inputStreamInterpreter = newInputStreamInterpreter(xmlObjectModel);
  }

  /* (non-Javadoc)
   * @see com.zallador.tamino.db.api.response.TResponseBuilder#buildForXML(com.zallador.tamino.db.api.io.TInputStream)
   */
  public TResponse buildForXML(TInputStream inputStream)
    throws TResponseBuildException {
    return doBuild(XML_ACCESS, inputStream);
  }

  /* 
   * (non-Javadoc)
   * @see com.zallador.tamino.db.api.response.TResponseBuilder#buildForNonXML(com.zallador.tamino.db.api.io.TInputStream)
   */
  public TResponse buildForNonXML(TInputStream inputStream)
    throws TResponseBuildException {
    return doBuild(NON_XML_ACCESS, inputStream);
  }
  
  /* (non-Javadoc)
   * @see com.zallador.tamino.db.api.response.TResponseBuilder#setHelperAccessor(com.zallador.tamino.db.api.accessor.TAbstractAccessor)
   */
  public void setHelperAccessor(TAbstractAccessor abstractAccessor)
  {
    // Only iterators created after this call see the new accessor, because each iterator is given
    // the accessor when it is constructed.
    this.abstractAccessor = abstractAccessor;
    
  }

  //----- private methods

  private TResponse doBuild(int accessType, TInputStream inputStream)
    throws TResponseBuildException {
    TResponse result = null;
    try {
      // Must run first, because the response info content queried below is produced by this
      // interpretation.
      inputStreamInterpreter.interpret(inputStream);
      boolean queryCommand = inputStreamInterpreter.getResponseInfoContent().hasItem(TQueryContentItem.SPECIFIER);
      boolean xqueryCommand = inputStreamInterpreter.getResponseInfoContent().hasItem(TXQueryContentItem.SPECIFIER);
      boolean cursorCommand = inputStreamInterpreter.getResponseInfoContent().hasItem(TCursorContentItem.SPECIFIER);
      // A query or XQuery without a cursor item gets an iterator over the content already present
      // in the stream.
      if ((xqueryCommand  || queryCommand) && !cursorCommand) {
        // a  query command
        if (accessType == XML_ACCESS) {
          result =
            contentFactory.newResponse(
              inputStreamInterpreter,
              newXMLObjectIterator(
                inputStreamInterpreter.getResponseQueryContent()));
        } else {
          // non-XML content
          result =
            contentFactory.newResponse(
              inputStreamInterpreter,
              newNonXMLObjectIterator(
                inputStreamInterpreter.getResponseQueryContent()));
        }
      } else if (xqueryCommand || queryCommand && cursorCommand) {
        // this a  query command with cursor support
        result = contentFactory.newResponse(inputStreamInterpreter, newXMLObjectFetchingIterator());
      } else if (!xqueryCommand  && !queryCommand && cursorCommand) {
        // a cursor command without a query
        Precondition.check(false, "Cursor command other than open not yet implemented.");
      } else {
        // not a query command at all
        result = contentFactory.newResponse(inputStreamInterpreter);
      }
    } catch (Exception e) {
      // Any Exception raised while interpreting or building is wrapped with message TAJRPE1104.
      throw new TResponseBuildException(TResponseMessages.TAJRPE1104, e);
    } finally {
      // The stream is closed on both success and failure. A failed close is only logged and does
      // not replace the result or a pending exception.
      try {
        inputStream.close();
      } catch (IOException e) {
        if(logger.isLoggable(Level.SEVERE))
        {
          logger.severe("Closing response inputStream failed with IOException: " + e);
        }
      }
    }
    return result;
  }

  /**
   * Creates a new <code>TInputStreamInterpreter</code> like specified in the
   * <code>TXMLObjectModel</code>. This operation is abstracted from the specific
   * interpreter class since this is only instantiated via reflection.
   */
  private TInputStreamInterpreter newInputStreamInterpreter(TXMLObjectModel xmlObjectModel) {
    TInputStreamInterpreter inputStreamInterpreter = null;
    Class cls = xmlObjectModel.getInputStreamInterpreterClass();
    try {
      // The class named by the model is instantiated through its public no-argument constructor.
      inputStreamInterpreter = (TInputStreamInterpreter) cls.newInstance();
      Iterator keyIter = xmlObjectModel.getPropertyKeyIterator();
      Iterator valIter = xmlObjectModel.getPropertyIterator();
      // Keys and values are read in step from two iterators, one value per key. This assumes both
      // iterators list properties in the same order and have the same length.
      while (keyIter.hasNext()) {
        String key = keyIter.next().toString();
        Object val = valIter.next();
        if(logger.isLoggable(Level.INFO))
        {
          logger.info("Key:" + key + " Value:" + val);
        }
        inputStreamInterpreter.setProperty(key, val);
      }
    } catch (Exception e) {
      // A failure to instantiate, cast or set a property becomes a failed precondition check. If
      // that check returns, null is returned.
      Precondition.check(
        false,
        "Problem instantiating concrete TInputStreamInterpreter. Check XML object model " + xmlObjectModel.toString());
    }
    return inputStreamInterpreter;
  }

  private TXMLObjectIterator newXMLObjectIterator(TResponseQueryContent responseQueryContent) {
    return new TXMLObjectIteratorImpl(responseQueryContent);
  }

  private TXMLObjectIterator newXMLObjectFetchingIterator() {
    return new TXMLObjectFetchingIterator(inputStreamInterpreter, abstractAccessor);
  }

  private TNonXMLObjectIterator newNonXMLObjectIterator(TResponseQueryContent responseQueryContent) {
    // Wraps an XML iterator over the same query content and adds the current helper accessor.
    return new TNonXMLObjectIteratorImpl(newXMLObjectIterator(responseQueryContent), abstractAccessor);
  }
//----- class loading provider method
  
  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The checked exception is turned into an Error so that this method can be called from
      // static field initialisers.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
