/*
 * Represents a message code made of a product id, a component id, a severity and a number. A code
 * can be built from those parts or parsed from a string laid out as three product characters, two
 * component characters, one severity character and then the number. toString joins the parts back
 * into that layout and caches the result. equals and hashCode both use all four parts. The nested
 * Severity class defines five ordered levels, each written in a code string as the first letter of
 * its name, and maps such a letter back to its level.
 */
package com.zallador.common.resourceutilities.message;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;

public class MessageCode
{
  // Precondition settings
  private static final boolean PRE_CHECK = Precondition.isEnabled(MessageCode.class);

  // Postcondition settings
  private static final boolean POST_CHECK = Postcondition.isEnabled(MessageCode.class);

  protected String productIdentifier = null;

  protected String componentIdentifier = null;

  protected Severity severity = null;

  protected String number = null;

  /**
   * Filled on the first toString call, because the parts are not reassigned after construction.
   */
  protected String stringRepresentation = null;

  /**
   * Lengths are not checked, so parts that are not three and two characters long give a toString
   * that the string constructor splits differently.
   */
  public MessageCode(String productIdentifier, String componentIdentifier, Severity severity, String number)
  {
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'productIdentifier' must not be null!", (productIdentifier != null));
    }
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'componentIdentifier' must not be null!", (componentIdentifier != null));
    }
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'severity' must not be null!", (severity != null));
    }
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'number' not be null!", (number != null));
    }
    this.productIdentifier = productIdentifier;
    this.componentIdentifier = componentIdentifier;
    this.severity = severity;
    this.number = number;
  }

  // parses a code of the form PPPCCSxxxx: product, component, severity char, number
  public MessageCode(String code) throws IllegalArgumentException
  {
    Exception exception = null;
    try
    {
      // Example: "ABCDEW0001" gives "ABC", "DE", WARNING and "0001", and "ABCDEW" gives an empty
      // number.
      productIdentifier = code.substring(0, 3);
      componentIdentifier = code.substring(3, 5);
      // Returns null for a character that matches no severity, which the check below rejects.
      severity = Severity.getSeverityForCodeChar(code.charAt(5));
      number = code.substring(6);
    }
    catch (NullPointerException e)
    {
      exception = e;
    }
    catch (NumberFormatException e)
    {
      exception = e;
    }
    catch (IndexOutOfBoundsException e)
    {
      exception = e;
    }
    // A null code or one shorter than six characters ends up here through the caught exception,
    // and an unknown severity character ends up here through severity being null.
    if ((severity == null) || (exception != null))
    {
      throw (new IllegalArgumentException(
              "Code string has not expected format 'PPPCCSxxxx' :" + code));
    }
  }

  public String getProductIdentifier()
  {
    return (productIdentifier);
  }

  public String getComponentIdentifier()
  {
    return (componentIdentifier);
  }

  public Severity getSeverity()
  {
    return (severity);
  }

  public String getNumber()
  {
    return (number);
  }

  public String toString()
  {
    if (stringRepresentation == null)
    {
      // Relies on severity being non-null, which both constructors ensure when checks are enabled
      // or parsing succeeds.
      StringBuffer buffer = new StringBuffer(getProductIdentifier());
      buffer.append(getComponentIdentifier());
      buffer.append(getSeverity().getCodeChar());
      buffer.append(getNumber());
      stringRepresentation = buffer.toString();
    }
    return (stringRepresentation);
  }

  public boolean equals(Object other)
  {
    boolean result = false;
    if (other instanceof MessageCode)
    {
      MessageCode otherCode = (MessageCode) other;
      // All four parts must be non-null here, or a NullPointerException follows.
      result = getProductIdentifier().equals(otherCode.getProductIdentifier());
      result &= getComponentIdentifier().equals(otherCode.getComponentIdentifier());
      result &= getSeverity().equals(otherCode.getSeverity());
      result &= getNumber().equals(otherCode.getNumber());
    }
    return (result);
  }

  public int hashCode()
  {
    // Uses the same four parts as equals, with weights 1, 7, 13 and 17, and Severity hashes to its
    // level.
    return (getProductIdentifier().hashCode() + 7 * getComponentIdentifier().hashCode() + 13 * getSeverity()
            .hashCode() + 17 * getNumber().hashCode());
  }

  public static class Severity implements Comparable
  {
    // Precondition settings
    private static final boolean PRE_CHECK = Precondition.isEnabled(Severity.class);

    // Postcondition settings
    private static final boolean POST_CHECK = Postcondition.isEnabled(Severity.class);

    /**
     * Levels run from 0 to 4, and the code characters I, Q, W, E and C are all different, so each
     * character maps back to exactly one level.
     */
    public static final Severity INFORMATION = new Severity(0, "Information");

    public static final Severity QUESTION = new Severity(1, "Question");

    public static final Severity WARNING = new Severity(2, "Warning");

    public static final Severity ERROR = new Severity(3, "Error");

    public static final Severity CRITICAL = new Severity(4, "Critical");

    /**
     * Ordered by ascending level, and getSeverities returns this array itself.
     */
    protected static Severity[] severities = { INFORMATION, QUESTION, WARNING, ERROR, CRITICAL };

    protected int level = 0;

    protected String name = null;

    protected String stringRepresentation = null;

    /**
     * Private, so only this class creates instances, and the shown code creates just these five.
     */
    private Severity(int level, String name)
    {
      if (PRE_CHECK)
      {
        Precondition.check("Parameter 'level' must be >= 0, but is " + level, (level >= 0));
      }
      if (PRE_CHECK)
      {
        Precondition.check("Parameter 'name' must not be null", (name != null));
      }
      if (PRE_CHECK)
      {
        Precondition.check("String parameter 'name' must not be empty", (name.length() > 0));
      }
      this.level = level;
      this.name = name;
    }

    public int getLevel()
    {
      return (level);
    }

    public String getName()
    {
      return (name);
    }

    // the first letter of the name identifies the severity in a code string
    public char getCodeChar()
    {
      // The non-empty name precondition keeps index 0 in range.
      return (getName().charAt(0));
    }

    public int compareTo(Object other) throws ClassCastException
    {
      // Example: WARNING compared with ERROR gives 2 - 3 = -1, and a non-Severity argument throws
      // ClassCastException.
      return (getLevel() - ((Severity) other).getLevel());
    }

    public boolean equals(Object other)
    {
      boolean isEqual = false;
      if (other instanceof Severity)
      {
        // Only the level is compared, not the name.
        isEqual = (getLevel() == ((Severity) other).getLevel());
      }
      return (isEqual);
    }

    public int hashCode()
    {
      return (level);
    }

    public String toString()
    {
      if (stringRepresentation == null)
      {
        StringBuffer buffer = new StringBuffer("Severity[");
        buffer.append(getName());
        buffer.append("]");
        stringRepresentation = buffer.toString();
      }
      return (stringRepresentation);
    }

    public static Severity[] getSeverities()
    {
      return (severities);
    }

    public static Severity getSeverityForCodeChar(char codeChar)
    {
      Severity severity = null;
      Severity[] severities = getSeverities();
      // The loop stops at the first match, and the match is case-sensitive, so 'E' gives ERROR but
      // 'e' gives null.
      for (int i = 0; (severity == null) & (i < severities.length); i++)
      {
        if (severities[i].getCodeChar() == codeChar)
        {
          severity = severities[i];
        }
      }
      return (severity);
    }
  }
}
