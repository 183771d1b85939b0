package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.common.XException;

/**
 signals errors in analysis and execution of action declarations

 */
public class PluginException extends XException {

	/** constructs a plugin exception with the given message id.
     @param messageId message id
     @param args array of place holder values for this message
     @param nestedException the causing exception, or <code>null</code>
     */
    public PluginException(String messageId, Object[] args, Throwable nestedException) {
        // messageId is an error key such as Action.ERR_METHOD_NOT_STATIC; args fill the
        // placeholders of its message.
        super(messageId, args, nestedException);
    }
}
