package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

/**
* Element class for building queries in the QueryGroup class.
* This implementation of the QueryItem interface provides 
* a building block for use within the QueryGroup interface.
* QueryElement objects wrap around the xapp: path expression
* like <code>view_IDoc/DocumentNumber</code>.
* An <code>QueryItem</code> object can also be a QueryGroup object,
* for example for building composite queries of the type:
* <pre>
*		(view_IDoc/DocumentNumber = '4500000' and 
*			(view_IDoc/Message = 'open' or 
*			view_IDoc/Message = 'closed')
*		)
* </pre>
* Using the <code>QueryElement</code> for datatypes 
* <code>"integer"</code> and <code>"float"</code> the quotes around
* the value will be omitted in the query string.
* The <code>xpath</code> is reduced by the given root path, so that
* for example <code>"root/view_Id"</code> with the root path <code>"root"</code>
* will be reduced to the expression <code>"view_Id"</code>.
*/
public class QueryElement implements QueryItem {

	/**
	 * The operator is placed between path and value with no spaces added, so any spacing must be
	 * part of elementType itself.
	 */
	private String elementType = "=";
	private String dataType = "string";
	private String xPath = "";
	private String value = "";

	/**	
	* Creation of a QueryElement object for the <em>xPath</em>
	* and the specified <em>value</em>.
	* The method uses a default elementType <code>=</code> and
	* a default dataType <code>string</code>.
	* It converts a value string containing quotation escapes into a xpath compliant string.
	*
	* @param xPath X_Path expression for a target element 
	* @param value target element value
	* @post If all parameters are valid, object creation was successful.
	*/
	public QueryElement (String xPath, String value)
	{ this.xPath= xPath;
	  // Quotes are replaced once here, so buildQueryExpression never escapes again. value must not
	  // be null at this point.
	  this.value= formatQuotesInToken(value);
	}

	/**	
	* Creation of a QueryElement object for the <em>xPath</em>
	* and the specified <em>value</em> and <em>elementTyp</em>.
	*
	* @param xPath X_Path expression for a target element 
	* @param value target element value
	* @param elementType possible values are " = " , " != ", " &lt; ", " &gt; ", " &lt;= ", " &gt;="
	* @post If all parameters are valid, object creation was successful.
	*/
	public QueryElement (String xPath, String value, String elementType)
	{ this(xPath, value);
	  this.elementType = elementType;
	}

	/**	
	* Creation of a QueryElement object for the <em>xPath</em>
	* and the specified <em>value</em>, <em>elementTyp</em> and <em>dataType</em>
	*
	* @param xPath X_Path expression for a target element 
	* @param value target element value
	* @param elementType possible values are " = " , " != ", " &lt; ", " &gt; ", " &lt;= ", " &gt;="
	* @param dataType current values are "string" , "integer" , "float"
	* @post If all parameters are valid, object creation was successful.
	*/
	public QueryElement (String xPath, String value, String elementType, String dataType)
	{ this(xPath, value, elementType);
	  this.dataType = dataType;
	}

	/** 
	* String representation of the Element Object for queries
	* will generate a string containing the X-Path expression,
	* the elementType and the value.
	* The resulting string is of the form
	* <code>&rArr; "view_Id" = '320711'</code>
	* The xPath string is reduced by the root path, for example
	* to the element view_Id.
	* @param  rootPath X_Path expression for the root element of the business document
	* @post If valid parameters were given, the XQuery expression was built.
	*/
	public String buildQueryExpression(String rootPath)
	{ int index = 0;
	  // Strips the root prefix and one following slash. For example, xPath "root/view_Id" with
	  // rootPath "root" gives index 5, and the expression starts at "view_Id". An xPath that does
	  // not start with rootPath is used whole.
	  if (xPath.startsWith(rootPath) && ((xPath.length() == rootPath.length()) || rootPath.endsWith("/")
			|| (xPath.charAt(rootPath.length()) == '/')))
	  {	index = rootPath.length();
		if ((xPath.length() > index) && (xPath.charAt(index) == '/'))
			++index;
	  }	
	  // Integer and float values are written unquoted and must parse as a double first. Any other
	  // dataType is quoted, e.g. ("view_Id", "320711", " = ") gives "view_Id = '320711'".
	  if (dataType.equals("integer") || dataType.equals("float"))
	  {	if (!isNumber(value))
			throw new PreconditionViolation("value for datatype '" + dataType + "' must be numeric");
		return (xPath.substring(index) + elementType + value);
	  }
	  else	
	  	return (xPath.substring(index) + elementType+ "'" + value + "'");
	} 

	/**	
	* String preprocessing to deal with single quote escapes like  <em> Bill's Bank </em>. 
	* This will be converted into a xpath string as <em> Bill&apos;s Bank </em>
	* @param value String presentation of the value wrapped by the QueryElement object.
	* @post The quotation escapes were replaced by xPath compliant expressions
	*/
	private String formatQuotesInToken(String value)
	{	StringBuffer sbToken = new StringBuffer(value);
		// Walks backwards from the last quote, so each replacement only lengthens the buffer after
		// the current index and earlier positions stay valid. For example, "Bill's" becomes
		// "Bill&apos;s".
		for (int index = value.lastIndexOf("\'"); index >= 0; --index)
		{	if (sbToken.charAt(index) == '\'')
			{	
				sbToken.replace(index, index+1,"&apos;");
			}
		}
		return sbToken.toString();
	}

	/**
	 * Accepts anything Double.parseDouble accepts, such as "1e3" or "-0.5", and returns false
	 * instead of throwing.
	 */
	private static boolean isNumber(String value)
	{	try
		{	Double.parseDouble(value);
			return true;
		}
		catch (NumberFormatException e)
		{	return false;
		}
	}
}
