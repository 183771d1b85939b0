/*
 * Carries an exception id, the parameters for its message pattern and an optional cause until
 * ExceptionDispatcher turns the id into a typed exception; every constructor delegates to the
 * three-argument one.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

public class ExceptionContainer extends XJspException {

  private final Object[] params;
  private final static Object[] NO_PARAMS=new Object[0];

  public ExceptionContainer( String id, Object[] params, Throwable exception ) {
    super(id,exception);
    // A null id or params array is rejected; the shorter constructors pass the shared empty
    // NO_PARAMS array rather than null.
    if (id==null) throw new PreconditionViolation();
    if (params==null) throw new PreconditionViolation();
    this.params=params;
  }

  public ExceptionContainer( String id, String param1, Throwable exception ) {
    this(id,new Object[]{param1},exception);
  }

  public ExceptionContainer( String id, Throwable exception ) {
    this(id,NO_PARAMS,exception);
  }

  public ExceptionContainer( String id, Object[] params ) {
    this(id,params,null);
  }

  public ExceptionContainer( String id, String param1 ) {
    this(id,param1,null);
  }

  public ExceptionContainer( String id ) {
    this(id,NO_PARAMS,null);
  }

  public Object[] getParameters() {
    return params;
  }

}
