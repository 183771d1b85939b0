package com.zallador.xtools.xapplication.businessdocument;

/**
* Class for allowing private, handwritten XQueries in the QueryGroup interface.
* This implementation provides a string based class for deviating from the rule based
* query constructor. 
* The advanced user can use this class as a building block and implement any possible 
* combinatorial logic for generating a random Query statement.
* The logic of the filter string must be wrapped into a parantheses logic like
* <pre>
*		(View_IDoc/DocumentNumber = '4500000' and 
*			(View_IDoc/Message = 'open' or 
*			View_IDoc/Message = 'closed')
*		)
* </pre>
*/
public class QueryFilter implements QueryItem {

	/**
	 * The handwritten predicate is returned verbatim and rootPath is ignored. The caller supplies
	 * all parentheses, quoting and escaping, and paths inside it are not reduced.
	 */
	private String filter = null;

	/**	
	* Creation of a QueryFilter object for the 
	* string like "view_Id = 'abc' or ...."
	* @param filter XQuery predicate
	* @post If valid parameters were given, object creation was successful.
	*/
	public QueryFilter (String filter)
	{ this.filter = filter;
	}

	/** 
	* String representation of the QueryFilter object for queries.
	* The filter string is returned unchanged.
	* @param  rootPath X_Path expression for the root element of the business document
	*/
	public String buildQueryExpression(String rootPath)
	{ return filter;
	} 

}
