package com.zallador.tamino.db.api.accessor;

import com.zallador.common.instrumentation.contract.Precondition;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts an accessor behind a proxy that also implements TInvalidatableAccessor: once
 * invalidated, every call of the accessor violates a precondition.
 */
public class TInvalidatableAccessorProxy implements InvocationHandler {

  private Object accessor = null;
  private boolean invalidated = false;

  protected TInvalidatableAccessorProxy(Object accessor) {
    this.accessor = accessor;
  }

  /**
   * A proxy of the accessor implementing the given interfaces (the accessor's interface and
   * TInvalidatableAccessor).
   */
  public static Object newInstance(Object accessor, Class[] interfaces) {
    return Proxy.newProxyInstance(accessor.getClass().getClassLoader(), interfaces,
                                  new TInvalidatableAccessorProxy(accessor));
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == TInvalidatableAccessor.class) {
      if (method.getName().equals("invalidate")) {
        invalidated = true;
        return null;
      }
      return Boolean.valueOf(invalidated);
    }
    Precondition.check(!invalidated, "Accessor has been invalidated. It cannot be used anymore.");
    try {
      return method.invoke(accessor, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
}
