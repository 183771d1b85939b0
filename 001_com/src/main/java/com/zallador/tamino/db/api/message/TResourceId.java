/*
 * Holds a message key together with its resource bundle and optional parameters, and builds a new
 * ResourceMessage from them on each call to getResourceMessage. The bundle is looked up only once,
 * in the constructor. Parameters set later with setParams apply to every message built after that
 * call.
 */
package com.zallador.tamino.db.api.message;

import com.zallador.common.resourceutilities.message.MessageRetrieveException;
import com.zallador.common.resourceutilities.message.ResourceMessage;
import com.zallador.common.resourceutilities.message.XMLMessageResourceBundle;

import java.util.ResourceBundle;

/**
 * Class for resource messages with resource bundles
 */
public class TResourceId
{
	private ResourceBundle resourceBundle = null;
	private ResourceMessage resourceMessage = null;

	private String thisMessageId = null;
	private Object[] thisParams = null;
	
	public TResourceId(String messageBundle, String messageId)
	{
		// No message parameters
		this.thisParams = null;
		
		// Create the resource bundle
		this.resourceBundle = XMLMessageResourceBundle.getBundle(messageBundle, null, (ClassLoader) null);
		
		// Store message id
		this.thisMessageId = messageId;
	}

	public TResourceId(String messageBundle, String messageId, Object[] params)
	{
		// Store message parameters
		this.thisParams = params;

		// Create the resource bundle
		this.resourceBundle = XMLMessageResourceBundle.getBundle(messageBundle, null, (ClassLoader) null);
		
		// Store message id
		this.thisMessageId = messageId;
	}

	public ResourceMessage getResourceMessage()
	{
		ResourceMessage resourceMessage = null;

		try
		{
			// A null parameter array selects the ResourceMessage constructor without arguments, so
			// a key built without parameters, or reset with setParams(null), gets no substitution.
			if (thisParams == null)
				resourceMessage = new ResourceMessage(resourceBundle, thisMessageId);
			else
				resourceMessage = new ResourceMessage(resourceBundle, thisMessageId, thisParams);
		}
		catch (MessageRetrieveException e)
		{
			// If retrieval fails, the trace is printed and null is returned, so callers must
			// handle a null result.
			e.printStackTrace();
		}
		
		return resourceMessage;
	}
	
	public void setParams (Object[] params)
	{
		this.thisParams = params;
	}
}
