package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * An implementation of the <code>ResourceSet</code>interface that retrieves the
 * schema information from Tamino.
 */
public class TaminoResourceSet
extends ResourceSetImpl
implements XMLEntityResolver
{

	/**
	 * 
	 * @param source  data server to read the schemas from
	 * 
	 */
	public TaminoResourceSet( TaminoStore source)
	{
		// Every resource this set loads is read through this converter, which fetches it from the
		// given store.
		setURIConverter( new TaminoURIConverter( source));
	}


	/**
	 * Adds the content as a new resource with the given URI
	 * 
	 * @param schemaLocation URI of the new resource
	 * @param src src InputStream reading the schemas' XML
	 */
	public void add( URI schemaLocation, InputStream src)
		throws InvalidSchemaException
    {
		// The factory is chosen by URI protocol or extension, as registered in the static block;
		// null when neither matches.
		Resource resource = createResource( schemaLocation);
        if( resource == null)
        {
            throw new AssertionFailed( "no resource for " + schemaLocation.toString());
        } // if
		
		try
		{
			resource.load( src, Collections.EMPTY_MAP);
		}
		catch( IOException e)
		{
			// An IOException becomes the unchecked AssertionFailed; other failures propagate
			// unchanged.
			throw new AssertionFailed( "unexpected IO exception when loading resource from memory", e);			
		}
    }
		
	/**
	 * from {@link org.apache.xerces.xni.parser.XMLEntityResolver}
	 */
	public XMLInputSource resolveEntity( XMLResourceIdentifier id)
	{
		return resolveEntity( id.getPublicId(), id.getExpandedSystemId(), id.getBaseSystemId());
	}


	/**
	 * @see org.apache.xerces.xni.parser.XMLEntityResolver#resolveEntity
	 */
	public XMLInputSource resolveEntity( String publicId, String systemId, String baseURI)
	{
		// systemId is resolved against baseURI. getResource with true reuses a resource already in
		// this set, so repeated includes of one location are loaded once. The parser is handed a
		// reserialized copy of the schema.
		String uri = XSDConstants.resolveSchemaLocation( baseURI, null, systemId);
		XSDResourceImpl resource = (XSDResourceImpl)getResource( TaminoURIConverter.createURI( uri), true);
        XSDSchema schema = resource.getSchema();
        return new XMLInputSource( publicId, systemId, baseURI, 
        	new StringReader( Schema.toString( schema)), null);
	}
	
	static
	{
		XSDResourceFactoryImpl factory = new XSDResourceFactoryImpl();
		// The registry is global to the JVM, so once this class is loaded every "http" URI and
		// ".xsd" file maps to an XSD resource. The "http" entry matches the URIs made by
		// TaminoURIConverter.createURI.
		Resource.Factory.Registry.INSTANCE.getProtocolToFactoryMap().put( "http", factory); 
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put( "xsd", factory);
	}
}
