package com.zallador.xtools.xapplication.businessdocument;

/**
* Element class for building range queries in the QueryGroup.class.
* This implementation of the QueryItem interface provides 
* a building block for use within the QueryGroup interface.
* The <code>QueryRange</code> object encapsulates the schema
* syntax for a Tamino range predicate like
* <pre> ( &lt;predicate element&gt; &gt;= low and &lt;predicate element&gt; &lt;= high ) </pre>
* For example the following could also be used  
* <pre>
*	(( view_T5869/SegmentDl <= '23' AND
*		view_T5869/SegmentDu >= '23' )))) 
* </pre>
*/
public class QueryRange implements QueryItem {

	/**
	 * Both bounds are always written quoted, even numeric ones, unlike QueryElement.
	 */
	private String xPath = "";
	private String lowValue = "";
	private String highValue = "";
	private boolean includeLimits= true;

	/**	
	* Creation of a QueryRange object for the <em>xPath</em>
	* like for example <em>view_IDoc/DocumentNumber</em> 
	* and the specified <em>lowValue</em> and <em>highValue</em>.
	* @param xPath X_Path expression for a target element 
	* @param lowValue low interval value
	* @param highValue high interval value
	* @pre xPath must be non-empty
	* @pre xPath must contain a non-empty value
	*/
	public QueryRange (String xPath, String lowValue, String highValue)
	{ this.xPath= xPath;
	  // Escaping happens once here. A null bound stays null and is concatenated as "null".
	  this.lowValue= formatQuotesInToken(lowValue);
	  this.highValue= formatQuotesInToken(highValue);
	}

	/**
	 * Rebuilds the string left to right, turning every single quote into &apos;. Returns null for
	 * null.
	 */
	private static String formatQuotesInToken(String value)
	{	if (value == null)
			return value;
		StringBuffer sbToken = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{	char c = value.charAt(i);
			if (c == '\'')
				sbToken.append("&apos;");
			else
				sbToken.append(c);
		}
		return sbToken.toString();
	}

	/**	
	* Creation of a QueryRange object for the <em>xPath</em>
	* like for example <em>view_IDoc/DocumentNumber</em> 
	* and the specified <em>lowValue</em> and <em>highValue</em>.
	* @param xPath X_Path expression for a target element 
	* @param lowValue low interval value
	* @param highValue high interval value
	* @param includeLimits consider lower and upper interval
	* @pre xPath must be non-empty
	* @pre xPath must contain a non-empty value
	*/
	public QueryRange (String xPath, String lowValue, String highValue, boolean includeLimits)
	{
		this(xPath, lowValue, highValue);
		this.includeLimits= includeLimits;
	}

	/** 
	* String representation of the QueryRange Object for queries
	* will generate a QueryGroup, reflecting the range build constrains
	* like for example <em>( view_IDoc/DocumentNumber >= 'value1' and 
	* view_IDoc/DocumentNumber <= 'value2')</em>.
	* This expression could be recursively and combinatorially nested
	* in the QueryGroup Object for building more complex queries like
	* <em>( ( view_IDoc/DocumentNumber >= 'value1' and 
	* view_IDoc/DocumentNumber <= 'value2') and view_IDoc/message='open')</em>
	* @param rootPath is used to eliminate the rootPath
	* @see includeLimits
	* @pre -
	* @post resulting string is build .
	*/
	public String buildQueryExpression(String rootPath)
	{ int index = 0;
	  // Same root reduction as QueryElement: "root/view_Id" with rootPath "root" gives "view_Id".
	  if (xPath.startsWith(rootPath) && ((xPath.length() == rootPath.length()) || rootPath.endsWith("/")
			|| (xPath.charAt(rootPath.length()) == '/')))
	  {	index = rootPath.length();
		if ((xPath.length() > index) && (xPath.charAt(index) == '/'))
			++index;
	  }	
	  // includeLimits selects closed bounds (>=, <=) or open bounds (>, <). With low "1" and high
	  // "9", the closed form is (view_Id>='1' and view_Id<='9').
	  if (this.includeLimits)
	  	return ("("+xPath.substring(index) + ">='" + lowValue + "' and "+ 
			xPath.substring(index) + "<='" + highValue + "')");
	  else	
	  	return ("("+xPath.substring(index) + ">'" + lowValue + "' and "+ 
			xPath.substring(index) + "<'" + highValue + "')");
	} 



}
