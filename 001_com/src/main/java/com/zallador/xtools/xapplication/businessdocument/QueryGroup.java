package com.zallador.xtools.xapplication.businessdocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Object class for building 'AND' and 'OR' composed parenthesis XQueries.
* This implementation of realizes a possible wrapper around the 
* QueryElement class.
* The advanced user can use this class as a building block and implement any possible 
* combinatorial logic for generating a random Query statement.
* It also assembles individual <code>QueryGroup</code> objects.
* The logic of the terms will be wrapped into a parantheses logic like
* <pre>
*		( 
*		( 	View_IDoc/DocumentNumber = '4500000' and 
*			(View_IDoc/Message = 'open' or 
*			View_IDoc/Message = 'closed')
		) 
*		and
*		(	View_IDoc/Message = 'CREATED'
*		)
*		)
* </pre>
*/
public class QueryGroup implements QueryItem {

	/**
	 * Children are kept in insertion order, and the output lists them in the same order.
	 */
	private List group = new ArrayList();
	/**
	 * Defaults to AND, matching the no-argument constructor.
	 */
	private int groupType = AND;

	public static final int AND = 1;
	public static final int OR = 2;

	/**	
	* Creation of a QueryGroup object with the
	* default conjunction state AND.
	* @pre -
	* @post If all parameters are valid, object creation was successful.
	*/
	public QueryGroup()
	{
	}

	/**	
	* creation of a QueryGroup object and assigning an immediate
	* conjunction state of the query
	* @param groupType can be either <code>QueryGroup.OR</code> or 
	* <code>QueryGroup.AND</code>
	* @pre -
	* @post If all parameters are valid, object creation was successful.
	*/
	public QueryGroup (int groupType)
	{ this.groupType= groupType;
	}

	/** 
	* Adding a QueryItem object into the QueryGroup object.
	* This QueryItem object can either reference a composite 
	* QueryGroup object like 
	* <pre> 
	* &lt;&lt;predicate element&gt; and &lt;predicate element&gt;&gt;
	* </pre>
	* or a single QueryElement Object like 
	* <pre> &lt;predicate element&gt; </pre>
	* Nevertheless the QueryItem object serves as a creational and
	* container Object in this design.
	* @param  Object queryItem can be either an QueryElement object or an QueryGroup object.
	* @pre Parameter 'queryItem' must not be null:
	*	<pre>
	*	queryItem!= null
	* 	</pre>
	* @post QueryItem object was added to the internal group list:
	*	<pre>
	*	[a sequence element](QueryItem queryItem)
	* 	</pre>
	* @see QueryElement
	* @see QueryGroup
	*/
	public void add(QueryItem queryItem)
	{ group.add(queryItem);
	}

	/** 
	* String representation of the <code>QueryGroup Object</code> for SQL queries
	* with parenthesis.
	* Depending on the conjunction state of the QueryGroup object this
	* has to be encapsulated into AND, OR state.
	* <pre>
	* (((View_IDoc/DocumentNumber <= '4500000') AND 
		(View_IDoc/DocumentNumber >= '2000000')))
	* </pre> 
	* An empty group results in <code>*</code>.
	* @param  rootPath X_Path expression for the root element of the business document
	* @pre Parameter 'rootPath' must valid, not null.
	*	<pre> rootPath!= null	</pre>
	* @post If valid parameters were given, the XQuery expression was built.
	*/
	public String buildQueryExpression(String rootPath)
	{	String buffer = null;
		QueryItem queryItem;
		Iterator iter = group.iterator();
		while (iter.hasNext())
		{ 			   
		  queryItem = (QueryItem)iter.next();
		  // buffer stays null until the first item, which tells the first item apart, so the
		  // separator goes only between items.
		  if (buffer != null)
		  {	
			if (groupType == QueryGroup.AND) 
				buffer = buffer+" and ";
			else if (groupType == QueryGroup.OR) 
				buffer = buffer+" or ";
		  }
		  else
			buffer="";
		  
		  // Every child gets the same rootPath, so nested groups, ranges and elements reduce their
		  // paths alike.
		  buffer=buffer+queryItem.buildQueryExpression(rootPath);
		}

		// Even a single item is parenthesised. An AND group of a and b gives "(a and b)", a lone
		// item a gives "(a)", and a group with no items gives "*".
		if(buffer != null)
		  buffer="("+buffer+")";
		else
		  buffer="*";

		return buffer;
		
	} 

}
