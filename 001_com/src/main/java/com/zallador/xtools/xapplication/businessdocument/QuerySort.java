package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

/**
* Element class for building sort queries.
* With this class an object is created that stores the 
* sort statement for querying. 
*/
public class QuerySort {

	private String xPath;
	/**
	 * Direction used when only the xPath is given.
	 */
	private int sortType = QuerySort.ASCENDING;
	/**
	 * Stays 0 unless the three-argument constructor sets it.
	 */
	private int sortSequence = 0;

	public static final int ASCENDING	  = 1;
	public static final int DESCENDING = 2;
	

	/**	
	* Creation of a QuerySort object with a parameter
	* string like <em> itxporrhd/invoicedocnumber </em>.
	* This will create a default ascending sort of a
	* sequence of XML nodes for a referenced xapp: XML element.
	* @param xPath abbreviated X-Path expression of the document tree 
	*/
	public QuerySort (String xPath)
	{ this.xPath= xPath;
	}
	
	/**	
	* Creation of a QuerySort object with parameter
	* string like <em> itxporrhd/invoicedocnumber </em>.
	* This will create an ascending or descending sort of a
	* sequence of XML nodes.
	* @param xPath abbreviated X-Path expression of the document tree 
	* @param sortType either ASCENDING or DESCENDING
	*/
	public QuerySort (String xPath, int sortType)
	{ this(xPath);
	  // Only ASCENDING and DESCENDING get past this check. buildQueryExpression relies on that by
	  // treating every non-ASCENDING value as descending.
	  if ((sortType != QuerySort.ASCENDING) && (sortType != QuerySort.DESCENDING))
		throw new PreconditionViolation("illegal sort type argument. can only be ASCENDING OR DESCENDING");

	  this.sortType= sortType;
	}
		
	/**	
	* Creation of a QuerySort object with parameters
	* string like <em> itxporrhd/invoicedocnumber </em>.
	* This will create an ascending or descending sort of a
	* sequence of XML nodes. 
	* Additionally in accordance with a number this string xPath value
	* is stored in accordance with this value.
	* @param xPath abbreviated X-Path expression of the document tree 
	* @param sortType either QuerySort.ASCENDING or QuerySort.DESCENDING
	* @param sequence sort sequence number, limited to at most 9
	* @pre xPath must be non-empty
	*/
	public QuerySort (String xPath, int sortType, int sequence)
	{ this(xPath, sortType);

	  // Clamped to at most 9. A negative number becomes 1, not 0, while 0 is kept: -3 gives 1, 0
	  // gives 0, 12 gives 9.
	  if (sequence < 0)
		sequence = 1;
	  if (sequence > 9)
		sequence = 9;

	  this.sortSequence = sequence;
	}

	public int getSequence()
	{
		return sortSequence;
	}
	
	/** 
	* String representation of the QuerySort Object for queries.
	* The resulting expression is the xPath followed by the sort direction,
	* for example:
	* <blockquote>
	* <pre>
	* 	view_T5869/SegmentDu ascending
	* </pre>
	* </blockquote>
	*/
	public String buildQueryExpression()
	{
		// The xPath is written as given; unlike the QueryItem classes, no root path is removed.
		if (this.sortType == QuerySort.ASCENDING)
			return (this.xPath + " ascending");
		else
			return (this.xPath + " descending");
	}

}
