/*
 * Resolves EMF URIs of the form http:/collection/schema to schema bytes read from a Tamino server,
 * so that XSD resources can load schemas from the database. createURI builds these URIs, and
 * createInputStream splits the path back into a collection and a schema name before calling read.
 * read opens a new connection for each request and returns the schema element serialized to bytes.
 * One fixed collection and name pair is answered from an in-memory XML namespace schema instead.
 * Every output or URL stream method throws Error.
 */
package com.zallador.xtools.xapplication.schema;

import com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.connection.TServerNotAvailableException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.DomUtil;
import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.URIConverterImpl;
import org.eclipse.xsd.impl.XSDConcreteComponentImpl;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDConstants;
import org.jdom.Element;

public class TaminoURIConverter
extends URIConverterImpl
{
	public static URI createURI(String uriStr) 
    {
		return URI.createURI( uriStr);
	}

	/**
	 * For collection "c" and schema "s" the URI path becomes "/c/s", which createInputStream
	 * splits back into the same two names.
	 */
	public static URI createURI(String collection, String schema) 
    {
		return URI.createURI( "http:/" + collection + "/" + schema);
	}

	public TaminoURIConverter(TaminoStore source)
    {
		this.source = source;
	}

	/**
	 * @see org.eclipse.emf.ecore.resource.URIConverter#createInputStream
	 */
	public InputStream createInputStream( URI uri) throws IOException
    {
		String path = uri.path();
		if( !path.startsWith( "/"))
        {
			throw new Error( "absolute uri expected: " + path);
		} // if

		// After the leading slash is dropped, the first slash separates the collection from the
		// name: "/c/a/b" gives collection "c" and name "a/b"; a path with no second slash, such as
		// "/c", is rejected.
		path = path.substring( 1);
		int idx = path.indexOf( '/');
		if( idx == -1) // uri is invalid
        {
			throw new Error( "invalid uri: " + uri);
		} // if

		byte[] bytes = read( path.substring( 0, idx), 
                             path.substring( idx + 1));

		return new ByteArrayInputStream( bytes);
	}

	/**
	 * Method not supported
	 * 
	 * @see org.eclipse.emf.ecore.resource.URIConverter#createOutputStream
	 */
	public OutputStream createOutputStream( URI uri)
			throws IOException
    {
		throw new Error();
	}

	public InputStream createURLInputStream(
			URI uri) throws IOException
    {
		throw new Error();
	}

	public OutputStream createURLOutputStream(
			URI uri) throws IOException
    {
		throw new Error();
	}

	private byte[] read( String collection, String name)
		throws IOException
    {
		// check non TSD specific names
		if (collection.equals("ino:collection") && name.equals("xml_lang_space"))
		{
			// This pair is checked before the store null test, so it resolves even when no
			// TaminoStore was given.
			return readXmlLangSpace();				
		}
		if( this.source == null)
        {
			throw new IOException( "no TaminoStore to resolve "
				+ collection + " " + name);
		} // if

		// access to Tamino using the parameters of
		// the datasource
		TConnection connection = null;
		try {
			// Each read opens its own connection from the store URL.
			connection = TConnectionFactory.getInstance().newConnection( 
				this.source.getURL());
		} catch (TServerNotAvailableException se) {
			throw new IOException("Error connecting Tamino: server not available. ");
		}

		TSchemaDefinition3Accessor accessor = connection.newSchemaDefinition3Accessor(
			TJDOMObjectModel.getInstance());
		TXMLObject obj;
		try
        {
			TResponse response = accessor.getSchema( collection, name);
			// The connection is closed as soon as the response arrives; the object is taken from
			// the response afterwards.
			connection.close();
			obj = response.getFirstXMLObject();
		}
		catch( TException te)
        {
			try
			{
				// A TException from closing is ignored so that the schema read failure is the one
				// reported.
				connection.close();
			}
			catch( TException ce)
			{
				// the original failure is reported below
			}
			throw new IOException( "reading schema " + collection + " " + name 
				+ " failed: " + te.getMessage());
		} // try

		if( obj == null)
        {
			// An empty response means the schema does not exist, reported as a missing file with
			// both names.
			throw new FileNotFoundException( collection + " " + name);
		}
        
		// The cast to a JDOM Element relies on the accessor having been created with the JDOM
		// object model.
		return JDomUtil.elementToBytes( (Element)obj.getElement());
	}
	
	/**
	 * Returns the bytes of the memory resident xml language space that is predefined;
	 * schema definition for "http://www.w3.org/XML/1998/namespace" (see the
	 * XSD schema language specification for more information).
	 * 
	 */
	private static byte[] readXmlLangSpace()
	{
		String namespace = XSDConstants.XML_NAMESPACE_URI_1998;
		 
		// The predefined schema for the XML namespace comes from SchemaFactory, and its DOM
		// element is serialized to bytes.
		XSDSchemaImpl xmlNamespaceSchema = (XSDSchemaImpl)SchemaFactory.getSchemaXML( namespace);

		if( xmlNamespaceSchema == null)
        {
			throw new AssertionFailed();
		} // if

		return DomUtil.domToBytes( ((XSDConcreteComponentImpl)xmlNamespaceSchema).getElement());
	}


	/**
	 * When this is null, only the XML namespace schema can be read; every other request throws an
	 * IOException.
	 */
	private final TaminoStore source;
}
