package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.command.TCommandItem;
import com.zallador.tamino.db.api.command.TCommandItemPair;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;
import com.zallador.tamino.db.api.io.TStreamable;
import java.util.Iterator;

/**
 * Writes a command statement as a request: one part per command or parameter, named by its tag;
 * a document value is written as a part of its own, the others as text.
 */
public abstract class TInvocationRequestWriter {

  public void write(TCommandStatement commandStatement)
    throws TInvocationRequestNotWritableException {
    Iterator iterator = commandStatement.getIterator();
    while (iterator.hasNext()) {
      TCommandItemPair pair = (TCommandItemPair) iterator.next();
      TCommandItem value = pair.getValue();
      TStreamable streamable = (value instanceof TCommandValue)
                               ? ((TCommandValue) value).getStreamable() : null;
      if (streamable != null)
        write(pair.getKey().toString(), streamable);
      else
        write(pair.getKey().toString(), (value == null) ? "" : value.toString());
    }
    close();
  }

  protected abstract void write(String partName, String partValue)
    throws TInvocationRequestNotWritableException;

  protected abstract void write(String partName, TStreamable partData)
    throws TInvocationRequestNotWritableException;

  protected abstract void close() throws TInvocationRequestNotWritableException;

  protected abstract boolean isClosed();
}
