package com.zallador.tamino.db.api.accessor;

/**
 * An accessor that can be made unusable, e.g. when its connection is closed.
 */
public interface TInvalidatableAccessor {

  public void invalidate();

  public boolean isInvalidated();
}
