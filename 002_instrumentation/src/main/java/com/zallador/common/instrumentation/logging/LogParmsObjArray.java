/*
 * Wraps an Object array so that its text form is the elements joined by comma and space.
 */
package com.zallador.common.instrumentation.logging;

public class LogParmsObjArray {
  private Object[] parms;

  protected LogParmsObjArray (Object[] parms) {
	    this.parms = parms;
	}

  public String toString() {
	  String result = new String ();
		
	  // For {"a", null, 3} this gives "a, null, 3"; an empty array gives the empty string.
	  for(int i = 0; i < this.parms.length; i++) {
		if( i > 0  ) { result = result.concat(", "); } // start after 1st element
		    
		if( this.parms[i] != null ) {
		  result = result.concat(this.parms[i].toString());
		} else {
		  result = result.concat("null");
		} // if
    } // for
		
	  return result;
	} // toString

}
