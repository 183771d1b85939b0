/*
 * SAX entity resolver that serves entities with registered public ids from class-path resources
 * and leaves all others to their system id.
 */
package com.zallador.xtools.xapplication.common;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *  Helper class to resolve a public entity id to a resource bundled
 *  with this class.
 *
 */
public class PublicIdResolver implements EntityResolver {

  private Map entities;

  public PublicIdResolver() {

    entities = new HashMap();
  }

  public void map(String publicId, String resourceName) {

    entities.put(publicId, resourceName);
  }

  public InputSource resolveEntity(String publicId, String systemId) {

    String resourceName = (String) entities.get(publicId);
    if (resourceName != null) {
      // The name is resolved relative to this class's package unless it starts with a slash.
      InputStream in = getClass().getResourceAsStream(resourceName);
      if (in != null )
        return new InputSource(in);
      throw new AssertionFailed("resource not found: " + resourceName);
    }

    // Unmapped public ids fall back to the system id.
    return new InputSource(systemId);
  }
}
