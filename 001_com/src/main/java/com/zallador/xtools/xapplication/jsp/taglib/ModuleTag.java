package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.businessdocument.QueryContainer;
import com.zallador.xtools.xapplication.businessdocument.QueryElement;
import com.zallador.xtools.xapplication.businessdocument.QuerySort;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.jsp.tagext.BodyContent;

/**
 * Tag that, when it opens, applies the request to the session: field values, query and sort
 * definitions, cursor reactivation, document location, actions and positioning. It then buffers
 * its body, and when it closes it records the request URI and unlocks the session context.
 */
public class ModuleTag extends JspTag {
	// declaration of content errors ...
	public static final String ERR_MEANINGLESS_PATH = "007";



	/***********************************************************************************************
	*
	* <code>doStartTagCore</code> evaluates the parameters of the incoming HTTP request in a first
	* step and stores the corresponding data within some class attributes. In a second step the
	* data of the temporary attributes are propagated into the session.
	*
	*/

	private QueryContainer myContainer         = null;
	/**
	 * When this is null, the query container is stored under the document name "current".
	 */
	private String         myContainerDocument = null;

	public int doStartTagCore( ) throws XException {
		// -------------------------------------------------------------------------------------------
		// determining default document and default action ...
		//

		String document = requestContext.getDocument();
		// A null or empty document name falls back to "current".
		if ( document == null || document.length( ) == 0 ) {
			document = requestContext.getDocument();
			if ( document == null || document.length( ) == 0 ) document = "current";
		}

		// Field values are not applied when :linkaction is "Cancel" or :action is "abandon",
		// ignoring case.
		boolean setFieldValues = true;
		String linkAction = requestContext.getLinkaction();
		if ( linkAction == null || linkAction.length( ) == 0 ) linkAction = requestContext.getLinkaction();
		if ( linkAction != null && linkAction.equalsIgnoreCase( "Cancel" ) )
			setFieldValues = false;

		String action = requestContext.getAction();
		if ( action == null || action.length( ) == 0 ) action = requestContext.getAction();
		if ( action != null && action.equalsIgnoreCase( "abandon" ) )
			setFieldValues = false;

		// -------------------------------------------------------------------------------------------
		// process request parameter, i.e. evaluate parameter and store them in local
		// data structures for further processing ...
		//

		processRequestParameters( document, setFieldValues );

		// -------------------------------------------------------------------------------------------
		// carry out actions ...
		//

		try {
			// Cursors are rebuilt from :basestruct before location and actions, because those
			// steps look up pages in the session.
			String baseStruct = requestContext.getBasestruct();
			if ( requestContext.getBasestruct() != null ) baseStruct = requestContext.getBasestruct();
			if ( baseStruct != null ) processBaseStruct( baseStruct );

			processDocumentLocation( requestContext.getUsecursorname(), requestContext.getUsecursorindex( ), requestContext.getDocid( ), document );
			processDocumentAction  ( document );
			processElementAction   ( document );
			processSetChoiceAction ( document );
		}
		catch ( BusinessDocumentStateException ex ) {
			throw new XException( "225", ex );
		}
		// Positioning runs after all actions so that the final cursor positions reflect the
		// request's :pos and :goto.
		processPositioning     ( );

		// store the query container in the session
		if ( myContainer != null ) {
			// Any container, even one built only from sort or query fields, must have a doctype;
			// it is set only from :queryschema.
			if( ( myContainer.getDoctype() == null ) ) {
				throw new XException( "200" );
			}
			if( myContainerDocument == null) {
				sessionContext.setQuery( requestContext, "current", myContainer );
			} else {
				sessionContext.setQuery( requestContext, myContainerDocument, myContainer );
			}
		}

		return EVAL_BODY_BUFFERED;
	}


	/***********************************************************************************************
	*
	* <code>doAfterBodyCore</code> writes the buffered body out and releases the page variables.
	*
	*/

	public int doAfterBodyCore( ) throws java.io.IOException {
		BodyContent  bc = getBodyContent();
		bc.writeOut( bc.getEnclosingWriter() );
		// Page variables are released only after the buffered body has been written out.
		sessionContext.getVariablesHandler().releasePageVariables();
		return SKIP_BODY;
	}


	/***********************************************************************************************
	*
	* <code>doEndTagCore</code> remembers the request URI and unlocks the session context.
	*
	*/

	public int doEndTagCore( ) {
		sessionContext.setLastRequestURI( requestContext.getRequestURI( ) );
		unlockSessionContext( );
		return EVAL_PAGE;
	}


	/***********************************************************************************************
	*
	* <code>processRequestParameters</code> scans the parameters of the requests, deposits
	* them into the persistent, session-wide data structure and builds the internal structure
	* based on the request parameters ...
	*
	*/

	public void processRequestParameters( String document, boolean setFieldValues ) throws XException
	{
		// reconfiguring the session context for accessing and checking the session data ...
		String docId = requestContext.getDocid();
		String currentDocId = null;
		if ( document == null ) {
			document = "current";
		}
		BusinessDocument currentDocument = sessionContext.getDocument( document );
		if ( currentDocument != null ) {
			currentDocId = currentDocument.getDocumentId( );
		}

		// The returned action is not used here; the call matters only because it throws when the
		// submitted docId does not fit the current document.
		getAction( docId, currentDocId );

		// Fetched again after the consistency check; both lookups use the same name.
		BusinessDocument currentBD = sessionContext.getDocument( document );

		// initialize container ...
		QueryContainer container = null;

		// -------------------------------------------------------------------------------------------
		// processing parameters (i.e. mapping parameter into the internal data structure)
		//

		{
			// initialize ...
			String queryDocument = null;

			// set field values of the documents ...
			if ( setFieldValues ) {
				for ( int i = 0; i < requestContext.getFieldnames().length; i ++ )
					setFieldValues( requestContext.getFieldnames()[i], requestContext.getFields()[i], currentBD, document );
			}

			// process sort definitions ...
			if ( requestContext.getQuerysortname() != null ) {
				if ( container == null ) container = new QueryContainer( );
				for ( int i = 0; i < requestContext.getQuerysort().length; i ++ )
					processSortField( container, requestContext.getQuerysortname(), requestContext.getQuerysort()[i] );
			}

			// process query definitions ...
			if ( requestContext.getQueryschema( ) != null ) {
				if ( container == null ) container = new QueryContainer( );
				container.setDoctype( requestContext.getQueryschema( ) );
			}
			if ( requestContext.getQuerydocument( ) != null )
				queryDocument = requestContext.getQuerydocument( );
			for ( int qi = 0; qi < requestContext.getQuerynames().length; qi ++ ) {
				for ( int i = 0; i < requestContext.getQuery()[qi].length; i ++ ) {
					if ( container == null ) container = new QueryContainer( );
					// Values that are null, empty or a single space are skipped. The container has
					// already been created by then, though, so a request whose query values are
					// all blank still needs :queryschema, or doStartTagCore throws error 200.
					if ( requestContext.getQuery()[qi][i] != null && requestContext.getQuery()[qi][i].length() > 0 && ! requestContext.getQuery()[qi][i].equals( " " ) ) {
						processQueryField( container, requestContext.getQuerynames()[qi], requestContext.getQuery()[qi][i] );
					}
				}
			}
			if ( container != null ) {
				myContainer         = container;
				myContainerDocument = queryDocument;
			} else {
				myContainer = null;
			}
		}
	}

	public void setId( String id ) {
		//NOTE: The :id parameter is still being parsed, but deprecated!
		System.out.println("WARNING: setId() of ModuleTag was called, but ID attribute is deprecated!");
		super.setId( id );
	}


	/***********************************************************************************************
	*
	* <code>setFieldValues</code> sets content assuming that all conditions like e.g. correct
	* resetting of node start positons are met ...
	*
	*/

	private void setFieldValues( String parmName, String[] parmValue, BusinessDocument currentBD, String documentName ) throws XException {
		boolean rawContent;
		// A leading "!" makes the value go through "setChildren" instead of "setValue".
		if ( parmName.startsWith( "!" ) ) {
			parmName   = parmName.substring( 1 );
			rawContent = true;
		} else {
			rawContent = false;
		}

		// A name of the form "#doc#path" addresses another session document. The search for the
		// second '#' starts at 1 so the leading '#' is skipped. Example: "!#order#/a/b" gives raw
		// content, document "order" and path "/a/b".
		int i = parmName.indexOf( "#", 1 );
		BusinessDocument useThisBD;
		if ( parmName.startsWith( "#" ) ) {
			String refDocument = parmName.substring( 1, i );
			parmName = parmName.substring( i + 1 );
			useThisBD = sessionContext.getDocument( refDocument );
			if ( useThisBD == null ) throw new XException( "201", refDocument );
		} else {
			useThisBD = currentBD;
			if ( currentBD == null ) throw new XException( "202" );
		}

		try {
			// A READ document is switched to modifiable before values are written.
			if ( useThisBD.getState( ) == BusinessDocument.READ ) useThisBD.modify( );

			for ( i = 0; i < parmValue.length; i ++ ) {
				Exception failure;
				try {
					BusinessNode node = useThisBD.getRoot( ).getDescendant( parmName );
					sessionContext.processElementAction( rawContent ? "setChildren" : "setValue", useThisBD, node, documentName, parmValue[i], null );
					failure = null;
				} catch ( UnsupportedOperationException e ) {
					failure = e;
				} catch ( InvalidXPathException e ) {
					failure = e;
				} if ( failure != null ) {
					throw new XException( "203", new Object[]{ parmName, parmValue[i], failure.toString( ) } );
				}
			}
		}
		catch ( BusinessDocumentStateException ex ) {
			throw new XException( "204", ex );
		}
	}


	/***********************************************************************************************
	*
	* <code>getAction</code> determines action and in case of non-null action checks its context,
	* i.e. the available document id
	*
	*/

	private String getAction( String docId, String currentDocId ) throws XException {
		boolean hasFields = requestContext.hasFields();

		String action = requestContext.getAction();
		if ( action == null || action.length() == 0 ) action = requestContext.getAction();
		// The document-id check runs only when there is an action and the request carries fields.
		// A non-empty docId that differs from an existing current id gives 205. A null docId while
		// a current document exists gives 206. A docId given while there is no current document
		// gives 207, even when that docId is empty. An empty docId alongside an existing document
		// passes.
		if ( action != null && hasFields ) {
			if ( docId != null && docId.length( ) != 0 && ! docId.equals( currentDocId ) && currentDocId != null ) {
				throw new XException( "205", new Object[]{ docId, currentDocId } );
			} else if ( docId == null && currentDocId != null ) {
				throw new XException( "206", currentDocId );
			} else if ( docId != null && currentDocId == null ) {
				throw new XException( "207", docId );
			}
		}

		return action;
	}


	/***********************************************************************************************
	*
	* <code>processQueryField</code> provides a method to split the incoming request queries
	* into the triple ( path, operator, type ) and adds the resulting query element.
	*
	*/

	private void processQueryField( QueryContainer container, String parmName, String parmValue ) throws XException {
		// Initialisation ...
		StringTokenizer tok  = new StringTokenizer( parmName, "(),", true );
		boolean       open   = false;
		String        dataType = "string";
		int           argCount = 0;
		String[]      args  = new String[ 10 ];

		// Extracting elements
		while ( tok.hasMoreTokens( ) ) {
			String token = tok.nextToken( );
			if ( token.equals( "(" ) ) {
				open = true;
			}
			else if ( token.equals( ")" ) ) {
				open = false;
			}
			else if ( token.equals( "," ) ) {
				argCount ++;
			}
			else {
				args[ argCount ] = token;
			}
		}

		// testing consistency of argument counts
		if ( argCount > 2 ) {
			// More than two commas means more than the path, operator and type triple.
			throw new XException( "208", parmName );
		}

		// Conversion
		String elemName  = args[ 0 ];
		if ( argCount == 2 ) {
			dataType = args[ 2 ].toLowerCase( );
		}

		if ( argCount == 0 ) {
			container.add( new QueryElement( elemName, parmValue ));
		}
		else {
			container.add( new QueryElement( elemName, parmValue, args[ 1 ], dataType ));
		}
	}


	/***********************************************************************************************
	*
	* <code>processSortField</code> splits a sort definition 'name(order)' and adds the
	* resulting sort criterion to the container.
	*
	*/

	private void processSortField( QueryContainer container, String parmName, String parmValue ) throws XException {
		// Evaluation
		if ( parmValue == null || parmValue.length( ) == 0 ) return;

		// Initialisierung ...
		StringTokenizer tok  = new StringTokenizer( parmValue, "(),", true );
		boolean       open   = false;
		int           argCount = 0;
		String[]      args  = new String[ 10 ];

		// Extracting elements
		while ( tok.hasMoreTokens( ) ) {
			String token = tok.nextToken( );
			if ( token.equals( "(" ) ) {
				open = true;
			}
			else if ( token.equals( ")" ) ) {
				open = false;
			}
			else if ( token.equals( "," ) ) {
				argCount ++;
			}
			else {
				args[ argCount ] = token;
			}
		}

		// testing consistency of argument counts
		if ( args[0] == null || args[0].length( ) == 0 ) {
			throw new XException( "209", parmName );
		}
		if ( argCount > 1 ) {
			throw new XException( "210", parmName );
		}

		// Conversion
		String elemName  = args[ 0 ];
		if ( argCount == 0 ) {
			container.add( new QuerySort( elemName ));
		}
		else {
			if ( args[ 1 ].toLowerCase( ).startsWith( "a" ) ) {
				container.add( new QuerySort( elemName, QuerySort.ASCENDING ));
			}
			else if ( args[ 1 ].toLowerCase( ).startsWith( "d" ) ) {
				container.add( new QuerySort( elemName, QuerySort.DESCENDING ));
			}
			else {
				// The order must start with 'a' or 'd' in any case; anything else is rejected.
				throw new XException( "211", parmName );
			}
		}
	}


	/***********************************************************************************************
	*
	* <code>processDocumentLocation</code> maps the document found at the given cursor position
	* onto the working document.
	*
	*/

	private void processDocumentLocation( String pageName, String pageIndex, String docId, String document ) throws XException {
		// With no cursor index there is nothing to locate, so the working document stays as it is.
		if ( pageIndex == null || pageIndex.length() == 0 ) return;

		try {
			// parse index data ...
			NumberFormat numFo  = NumberFormat.getInstance( Locale.getDefault( ) );
			numFo.setParseIntegerOnly( true );
			// Parsing follows the default locale and stops at the decimal separator, so "3.7" in
			// an English locale yields 3, while grouping separators are accepted.
			int idx = numFo.parse( pageIndex ).intValue();

			// run the locate ...
			locateDocument( pageName, idx, docId, document );
		}
		catch ( ParseException ex ) {
			throw new AssertionFailed( "invalid page index '" + pageIndex + "'" );
		}
		catch ( StoreException ex ) {
			throw new XException( "238", new Object[]{ pageName, pageIndex, docId }, ex );
		}
	}



	/***********************************************************************************************
	*
	* <code>processDocumentAction</code> only performs workspace actions on the
	* elements list. It cannot modify the internal data structure ...
	*
	*/

	private void processDocumentAction( String document ) throws XException, BusinessDocumentStateException {
		String action = requestContext.getAction();

		if ( action != null && action.length() > 0 ) {
			BusinessDocument previousDocument = sessionContext.getDocument( document );
			String currentDocId = previousDocument != null ? previousDocument.getDocumentId( ) : null;
			String docId = requestContext.getDocid( );
			// "closeusersession" ends the session instead of going through the workspace actions.
			if ( action.equals( "closeusersession" ) ) {
				closeSession( );
			} else {
				sessionContext.processWorkspaceAction( action , document==null ? "current" : document, docId, currentDocId, requestContext.getSchema(), requestContext.getArg( ));
			}

			// invalidate open page cache ...
			if ( previousDocument != sessionContext.getDocument( document ) ) sessionContext.clearPageCache( );
		}
	}


	/***********************************************************************************************
	*
	* <code>processElementAction</code> performs actions operating on elements
	*
	*/

	private void processElementAction( String document ) throws XException, BusinessDocumentStateException {
		if ( document == null ) {
			document = "current";
		}
		String action = requestContext.getElementaction();

		if ( action != null && action.length() > 0 ) {
			// element action format: action(path;pageName)
			int i = action.indexOf( '(' );
			int k = action.indexOf( ';' );
			int j = action.lastIndexOf( ')' );
			// The action must contain '(', ';' and ')' in that order. Example:
			// "delete(/a/b;items)" gives action "delete", path "/a/b" and page name "items".
			String path = action.substring( i + 1, k );
			String npName = action.substring( k + 1, j );

			BusinessDocument doc = getDocument(document, false);

			action = action.substring( 0, i );

			BusinessNode node;
			try {
				node = doc.getRoot().getDescendant(path);
			} catch ( InvalidXPathException e ) {
				throw new XException( ERR_MEANINGLESS_PATH, new Object[]{ action, path } );
			}

			sessionContext.processElementAction( action, doc, node, document, requestContext.getArg(), npName );
		}
	}


	/***********************************************************************************************
	*
	* <code>processSelectAction</code> selects the current element for the module cursor,
	* moves the cursor to it and maps the selected node onto the document ...
	*
	*/

	private BusinessNode processSelectAction( String document ) throws XException {
		// determining node page and index ...
		BusinessNodePage np        = getNodePage( );
		int              baseIndex = getBaseIndex( );

		// move cursor to the correct position
		np.gotoPageWithIndex( baseIndex );

		// map the selected node onto the document ...
		int relIndex = baseIndex - np.getPageStartElementNo( );
		getDocument( document, false ).map( np.getPageName( ), np.get( relIndex ));

		// return the newly mapped element ...
		return np.get( relIndex );
	}


	/***********************************************************************************************
	*
	* <code>processSetChoiceAction</code> applies choice action for fields
	*
	*/

	private void processSetChoiceAction( String document ) throws XException, BusinessDocumentStateException {
		if ( document == null ) {
			document = "current";
		}
		String alternative = requestContext.getSetchoice();

		if ( alternative != null && alternative.length() > 0 ) {
			BusinessDocument doc = getDocument( document, true );
			BusinessNode node = doc.getRoot();

			// With :baseindex the node comes from the cursor selection. Otherwise it is looked up
			// by :base, and the root is kept when the lookup finds nothing.
			if ( hasBase() ) {
				if ( hasBaseIndex( ) ) {
					node = processSelectAction( document );
				}
				else {
					BusinessNode lookUp = doc.lookup( requestContext.getBase() );
					if ( lookUp != null ) node = lookUp;
				}
			}

			String select    = requestContext.getSelect();
			String extSelect = requestContext.getExtselect();

			try {
				// :select is applied before :extselect, each relative to the node reached so far.
				if ( select != null ) {
					node = node.getDescendant( select );
				}
				if ( extSelect != null ) {
					node = node.getStructDescendant( extSelect );
				}

				sessionContext.processElementAction( "setChoice", doc, node, document, alternative, null );
			} catch ( InvalidXPathException e ) {
				// The path reported is that of the last node reached before the failing step.
				throw new XException( ERR_INVALID_SELECTION, new Object[]{ select, extSelect, node.getPath( ) }, e );
			}
		}
	}


	/***********************************************************************************************
	*
	* <code>processBaseStruct</code> sets up the cursors, i.e. is a kind of reconstruction
	* routine for the session context, next step of page handling is a getPage( :basestruct )( :baseindex )
	*
	*/

	private void processBaseStruct( String baseStruct ) throws XException {
		// The list is read in triples of cursor index, cursor name and base index. Example:
		// "0,current,5,1,items,-1" reactivates "current" at index 5 and skips "items" because its
		// base index is negative.
		String[] baseList  = StringUtil.split( baseStruct );
		for ( int i = 0; i < baseList.length; i += 3 ) {
			int    cursorIndex = 0;
			String cursorName  = null;
			int    baseIndex   = 0;
			try {
				// get basic parameters, i.e. string conversion ...
				cursorIndex = Integer.parseInt( baseList[i] );
				cursorName  = baseList[i+1];
				NumberFormat numFo      = NumberFormat.getInstance( Locale.getDefault( ) );
				numFo.setParseIntegerOnly( true );
				baseIndex = numFo.parse( baseList[i+2] ).intValue( );
			}
			catch( ParseException ex ) {
				throw new AssertionFailed( "internal parameter error, baseStruct=" + baseStruct , ex );
			}

			// negative cursor index means that no cursor page has
			// been elected as current module cursor on the client side ...
			if ( baseIndex >= 0 ) {
				if ( sessionContext.activatePageFromCache( cursorIndex, cursorName ) ) {
					if ( cursorName != null ) {
						// obtain page object ...
						Page cursor = sessionContext.getPage( cursorName );

						// trigger location on page ...
						if ( cursor instanceof BusinessNodePage ) {
							activateNodePage( (BusinessNodePage)cursor, baseIndex, cursorName );
						} else {
							try {
								// Any page that is not a node page is treated as a document page.
								// A StoreException here is only printed and the loop goes on with
								// the next triple.
								activateDocumentPage( (BusinessDocumentPage)cursor, baseIndex, cursorName );
							} catch ( StoreException ex ) {
								System.err.println( "" + ex );
							} catch ( NoSuchElementException ex ) {
								throw new XException( "222", ex );
							}
						}
					}
				} else {
					// A cursor that cannot be reactivated from the cache is only reported;
					// processing continues.
					System.err.println( "warning cursorIndex=" + cursorIndex + " with name=" + cursorName + " could not be reactivated." );
				}
			}
		}
	}


	/***********************************************************************************************
	*
	* <code>processPositioning</code> applies the :pos and :goto parameters to the cursors.
	*
	*/

	private void processPositioning( ) throws XException {
		if ( requestContext.getPos() != null && requestContext.getPos().length() > 0 )
			processPositionExpression( requestContext.getPos( ) );
		if ( requestContext.getGoto() != null && requestContext.getGoto().length() > 0 )
			processGotoExpression( requestContext.getGoto( ) );
	}


	/***********************************************************************************************
	*
	* <code>processGotoExpression</code> implements the goto parameter ...
	*
	*/

	private void processGotoExpression( String expr ) throws XException {
		// assume default cursor, if expression starts with comma ...
		if ( expr.startsWith( "," ) ) expr = "current" + expr;

		// evaluate expression ...
		String[] list = StringUtil.split( expr );

		// parse numbers ...
		int val;
		try {
			NumberFormat numFo      = NumberFormat.getInstance( Locale.getDefault( ) );
			numFo.setParseIntegerOnly( true );
			val = list.length > 1 ? numFo.parse( list[1] ).intValue( ) : 1;
		} catch( ParseException ex ) {
			val = 1;
			System.err.println( "invalid goto value " + list[1] + ", using " + val );
		}

		// delegate to position evaluation ...
		expr = list[0] + "," + ( val-1 );
		processPositionExpression( expr );
	}


	/***********************************************************************************************
	*
	* <code>processPositionExpression</code> follows a given pos expression, i.e. just moves the
	* cursors and throws an AssertionFailed, if unable to navigate as specified ...
	*
	*/

	private Page processPositionExpression( String expr ) throws XException {
		// parse expression ...

		String[] list = StringUtil.split( expr );
		// Expects pairs such as "orders,3,items,0": start at page "orders", take its sub-pages at
		// index 3, pick "items" from them, then position "items" at 0.
		if ( list.length > 0 && list.length % 2 != 0 ) {
			throw new PreconditionViolation( "expected a list defining a cursor position with the format 'cursor1,index1,cursor2,index2,...', but got '" + expr + "'" );
		}

		// obtain first cursor ...
		int    i = 0;
		Page   cursor = sessionContext.getPage( list[ 0 ] );

		// move along over subpages ...
		while ( i < ( list.length - 2 ) ) {
			try {
				if ( cursor == null ) {
					throw new XException( "227", new String[]{ list[ i ], expr } );
				}

				NumberFormat numFo = NumberFormat.getInstance( Locale.getDefault( ) );
				numFo.setParseIntegerOnly( true );
				int index  = numFo.parse( list[ i + 1 ] ).intValue( );

				// position 'cursor' on sub-page ...
				if ( cursor.getSubPages( index ) == null ) {
					throw new AssertionFailed( "no registered page for cursor with name '" + list[ i + 2 ] + "' within expression '" + expr + "'" );
				}

				cursor = (Page)cursor.getSubPages( index ).get( list[ i + 2 ] );
				i += 2;
			}
			catch( ParseException ex ) {
				throw new AssertionFailed( "invalid number '" + list[ i + 1 ] + "' within the parameter position expression '" + expr + "'", ex );
			}
		}

		// move cursor on the last page element ...
		try {
			if ( cursor == null ) {
				throw new XException( "227", new String[]{ list[ list.length - 2 ], expr } );
			}

			// parse index value ...
			NumberFormat numFo = NumberFormat.getInstance( Locale.getDefault( ) );
			numFo.setParseIntegerOnly( true );
			int index  = numFo.parse( list[ list.length - 1 ] ).intValue( );

			// we have a page cursor, move cursor to the correct position ...
			if ( cursor instanceof BusinessDocumentPage ) {
				BusinessDocumentPage dp = (BusinessDocumentPage)cursor;
				// A document page is repositioned even when its start already matches, if it holds
				// dead documents; after that it must hold none.
				if ( dp.getPageStartElementNo( ) != index || dp.containsDeadDocuments( ) ) {
					dp.gotoPageStartingAt( index );
					if ( dp.containsDeadDocuments( ) ) throw new AssertionFailed( "document page must not contain dead documents after repositioning at " + index );
				}
			}
			else if ( cursor instanceof BusinessNodePage ) {
				BusinessNodePage np = (BusinessNodePage)cursor;
				// A node page is moved only when its start element differs.
				if ( np.getPageStartElementNo( ) != index ) np.gotoPageStartingAt( index );
			}
			else {
				throw new AssertionFailed( "unexpected sub-class '" + cursor.getClass().getName() + "' for module cursor '" + list[ list.length - 2 ] + "'" );
			}
		}
		catch( ParseException ex ) {
			throw new AssertionFailed( "invalid number '" + list[ list.length - 1 ] + "' within the position expr '" + expr + "'", ex );
		}
		catch( StoreException ex ) {
			throw new XException( "220", new Object[]{ expr, list[ list.length - 1 ], list[ list.length - 2 ] }, ex );
		}
		catch( NoSuchElementException ex ) {
			throw new XException( "228", new Object[]{ expr, list[ list.length - 1 ], list[ list.length - 2 ] }, ex );
		}

		return cursor;
	}


	/***********************************************************************************************
	*
	* <code>locateDocument</code> tries to set the cursor of the current page to the indicated
	* document object, i.e. it assumes a BusinessDocumentPage as cursor object.
	*
	*/

	private void locateDocument( String useCursorName, int useCursorIndex, String docId, String document ) throws StoreException, XException {
		try {
			// -------------------------------------------------------------------------------------------
			// get and scan parameters needed to find cursor and document ...
			//

			if ( useCursorName == null ) {
				useCursorName = "current";
			}
			BusinessDocumentPage dp = (BusinessDocumentPage)sessionContext.getPage( useCursorName );
			if ( dp == null ) {
				throw new XException( "221", useCursorName );
			}

			// -------------------------------------------------------------------------------------------
			// carry out the search ...
			//

			// determine index of document with respect to the page ...
			int pageIndex = dp.findDocument( useCursorIndex-1, docId );

			// get document object out of document page ...
			BusinessDocument bd = dp.get( pageIndex );

			// map document object to our working document ...
			sessionContext.map( document, bd );
		}
		catch( NoSuchElementException ex ) {
			throw new XException( "222", ex );
		}
	}


	/***********************************************************************************************
	*
	* MAIN DIAGNOSIS DUMP HANDLERS
	*
	*/

	// methods for ModuleTag-diagnosis-dump
	private long startMillis;

	protected void startDumpDiagnosis( ) throws XException {
		startMillis = System.currentTimeMillis( );
		// The access time is truncated to whole seconds. Example: 1234567 ms becomes 1234000.
		long time      = (startMillis/1000)*1000;
		Date accessTime = new Date( time );
		DateFormat dateFormat = DateFormat.getTimeInstance( );
		traceInfo.startElement( "Page" );
		// The title is the part of the header URI after its last '/'. Example: "/app/orders.jsp"
		// gives "orders.jsp". A URI without '/' is used whole.
		traceInfo.addAttribute( "titel", requestContext.getHeaderURI( ).substring( requestContext.getHeaderURI().lastIndexOf( "/" ) + 1 ));
		traceInfo.addAttribute( "accesstime", dateFormat.format( accessTime ) );

		dumpServletContext();

		super.startDumpDiagnosis( );
        // The "Before" snapshot goes into a "WorkspaceContent" element; endDumpDiagnosis moves
        // back into that element to add "After".
        traceInfo.startElement("WorkspaceContent");
			traceInfo.startElement("Before");
			dumpWorkspaceContent();
			traceInfo.endElement();
    	traceInfo.endElement();
	}

	protected void endDumpDiagnosis( ) throws XException {
        traceInfo.moveToChildElement("WorkspaceContent");
		    traceInfo.startElement("After");
		    dumpWorkspaceContent();
            traceInfo.endElement();
        traceInfo.endElement();
		long ms = System.currentTimeMillis() - startMillis;
		traceInfo.addElementWithInfo("processing_time", ms+" ms", 0);

		super.endDumpDiagnosis( );
		// Closes the "Page" element opened in startDumpDiagnosis, after the superclass has
		// finished its part.
		traceInfo.endElement( );
	}
	private void dumpWorkspaceContent() throws XException
	{
		//read workspace
		BusinessDocumentWorkspace bdw = sessionContext.getWorkspace ();
		Iterator            iterator   = bdw.iterateNames();
		String              name  = null;
		String              state = null;

		//write values to XML
		traceInfo.startElement("DocumentsInWorkspace");

		while (iterator.hasNext()){
			traceInfo.startElement("Document");
			name = iterator.next().toString();
			//write document name and document id as attributes to documents
			if(name != null) {
				traceInfo.addAttribute( "Name", name );
				// A name whose document is missing still gets an entry, with empty DocID and
				// State.
				if (sessionContext.getDocument(name)==null) {
					traceInfo.addAttribute( "DocID", "" );
					traceInfo.addAttribute( "State", "" );
				}else{
					traceInfo.addAttribute( "DocID", sessionContext.getDocument(name).getDocumentId() );


					if(BusinessDocument.CREATED == sessionContext.getDocument(name).getState()) {
						state = "Created";
					}
					if(BusinessDocument.DEAD == sessionContext.getDocument(name).getState()) {
						state = "Dead";
					}
					if(BusinessDocument.DELETED == sessionContext.getDocument(name).getState()) {
						state = "Deleted";
					}
					if(BusinessDocument.MODIFIABLE == sessionContext.getDocument(name).getState()) {
						state = "Modifiable";
					}
					if(BusinessDocument.QUASI_COMMITTED == sessionContext.getDocument(name).getState()) {
						state = "Quasi Commited";
					}
					if(BusinessDocument.READ == sessionContext.getDocument(name).getState()) {
						state = "Read";
					}
					traceInfo.addAttribute( "State", state );
				}
			}
			traceInfo.endElement();
		}
		traceInfo.endElement();
	}

	/***********************************************************************************************
	*
	* <code>Access functions for parameters & implicitly imported session wide state variables</code>
	*
	*/

	private boolean hasBase() {
		String base = requestContext.getBase();
		return base != null && base.length( ) > 0;
	}

	BusinessNodePage getNodePage () throws XException {
		String base = requestContext.getBase();
		BusinessNodePage result = (BusinessNodePage) sessionContext.getPage (base);
		if (result == null) {
			throw new XException ("223", base);
		}
		return result;
	}

	/**
	 * Only a modifiable request switches a READ document to modifiable; a null document is
	 * returned as null.
	 */
	BusinessDocument getDocument(String document, boolean modifiable) {
		BusinessDocument doc = sessionContext.getDocument(document);
		if (doc != null && modifiable && doc.getState( ) == BusinessDocument.READ ) {
			doc.modify();
		}
		return doc;
	}

	boolean hasBaseIndex() {
		String bi = requestContext.getBaseindex();
		return bi != null && bi.length( ) >  0;
	}

	/**
	 * Callers must check hasBaseIndex first; the value is parsed by the same locale rules as the
	 * other indices.
	 */
	int getBaseIndex() {
		if ( ! hasBaseIndex( ) ) {
			throw new PreconditionViolation( ":baseindex is not defined within the environment" );
		}
		try {
			NumberFormat numFo = NumberFormat.getInstance( Locale.getDefault( ) );
			numFo.setParseIntegerOnly( true );
			int result = numFo.parse( requestContext.getBaseindex( ) ).intValue();
			return result;
		}
		catch( ParseException ex ) {
			throw new AssertionFailed( "received an invalid number '" + requestContext.getBaseindex() + "' for the parameter ':baseindex'", ex );
		}
	}

	void activateNodePage( BusinessNodePage np, int idx, String cursorName ) throws XException {
		np.gotoPageWithIndex( idx );
		// The node is mapped under the cursor name inside the node page's own document, whereas
		// activateDocumentPage maps into the workspace.
		np.getDocument( ).map( cursorName, np.get( idx - np.getPageStartElementNo( ) ) );
	}

	void activateDocumentPage( BusinessDocumentPage dp, int idx, String cursorName ) throws StoreException {
		dp.gotoPageWithIndex( idx );
		sessionContext.getWorkspace( ).map( cursorName, dp.get( idx - dp.getPageStartElementNo( ) ) );
	}
}
