package com.zallador.xtools.xapplication.store;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

/**
 * Class to represent a document committed date.
 * A timestamp is in one of two states: As long as setTime was not called, the timestamp
 * is invalid, i.e. isValid returns false. If setTime was called, the timestamp is valid,
 */
public class Timestamp {

  /**
   * null means invalid. Any non-null value, including an empty string, is valid.
   */
  private String time;

  /**
   * Default constructor, construct a timestamp with a undefined time
   */
  public Timestamp() {
    this(null);
  }

  /**
   * Construct
   * 
   * @param timeValue the timestamp, a valid timestamp
   */
  public Timestamp(String timeValue) {
    this.time = timeValue;
  }

  /**
   * Returns true if this timestamp is valid
   *
   * @return true if the timestamp is valid
   */
  public boolean isValid() {
    return time != null;
  }
  
  /**
   * Set the time of this timestamp.
   * Makes this timestamp valid
   * @param timeValue the time value must not be null, an empty string is allowed
   */
  public void setTime(String timeValue) {
    // null is refused, so once valid a timestamp never becomes invalid again.
    if (timeValue == null)
      throw new PreconditionViolation("time value must be defined");
    this.time = timeValue;
  }
  
  /**
   * Returns the time of this timestamp
   * @return the time of this timestamp, may return an empty string
   */
  public String getTime() {
    if (!isValid())
      throw new PreconditionViolation("access to an invalid timestamp");
    
    return time;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    if (!isValid())
      return "<invalid>";
    return getTime();
  }

  /**
   * @see java.lang.Object#equals(Object)
   */
  public boolean equals(Object other) {
    // Two valid timestamps are equal when their strings are equal. Two invalid ones are equal. A
    // valid one never equals an invalid one.
    boolean result = false;
    
    if (other instanceof Timestamp) {
      Timestamp o = (Timestamp) other;
      result = o.isValid() && isValid();
      if (result)
        result = o.getTime().equals(getTime());
      else
        result = !o.isValid() && !isValid();
    }
    return result;
  }

}
