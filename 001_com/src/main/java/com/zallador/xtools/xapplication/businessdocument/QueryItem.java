package com.zallador.xtools.xapplication.businessdocument;

/**
* Interface for  building Queries.
* This interface serves as a common denominator for the 
* other Query* classes:
* <pre>
* interface QueryItem (a user defined interface for building queries):
*
* class QueryElement implements QueryItem
*
* class QueryRange implements QueryItem
*
* class QueryGroup implements QueryItem
*
* class QueryFilter implements QueryItem
* </pre>
* This approach is similar to a composite pattern 
* wich builds up an internal tree structure for storing 
* the parsing results.
* The <code>QueryRange</code> object encapsulates the schema
* syntax for a Tamino range predicate like
* <pre> ( &lt;predicate element&gt; &gt;= low and &lt;predicate element&gt; &lt;=... )</pre>
* For example the following could also be used  
* in various combinations 
* (( view_IDoc/DocumentNumber = 4500000' AND 
*		(( view_T5869/SegmentDl <= '23' AND
*		view_T5869/SegmentDu >= '23' )))) 
* @see QueryElement
* @see QueryRange
* @see QueryGroup
* @see QueryFilter
*/
public interface QueryItem {

	/** 
	* String representation of the Element Object for queries
	* will generate a string containing the X-Path expression,
	* the elementType and the value. 
	*/
	public abstract String buildQueryExpression(String rootPath);
 
}
