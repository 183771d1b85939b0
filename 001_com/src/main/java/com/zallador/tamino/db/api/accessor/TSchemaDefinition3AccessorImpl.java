/*
 * Reads schema information with _xql queries over tsd:schemaInfo annotations. getSchema returns
 * the matching schema as a parsed, failure-checked response. The two name lists share getNames,
 * which buffers the raw response once and checks it for a server failure through a TResponse built
 * from the buffer. It then parses the same bytes with DOM to pull names from the schemaInfo
 * elements, dropping duplicates while keeping first-seen order.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TSchemaDefinition3AccessorImpl extends TAbstractSchemaDefinitionAccessor
  implements TSchemaDefinition3Accessor {

  /**
   * Namespace of the tsd prefix; the DOM lookups match on this URI, not on whatever prefix the
   * server writes.
   */
  private static final String TSD_URI = "http://namespaces.zallador.com/tamino/TaminoSchemaDefinition";
  /**
   * Path from a schema root to its schemaInfo element, the base of both name queries.
   */
  private static final String SCHEMA_INFO = "xs:schema/xs:annotation/xs:appinfo/tsd:schemaInfo";

  public TSchemaDefinition3AccessorImpl(TStreamAccessor streamAccessor, TResponseBuilder responseBuilder) {
    super(streamAccessor, responseBuilder);
  }

  public TResponse getSchema(String collectionName, String schemaName) throws TQueryException {
    // For example, collection "c" and schema "s" give
    // xs:schema[...schemaInfo/@name='s'][...tsd:collection/@name='c'], and both predicates must
    // hold.
    TQuery query = TQuery.newInstance(
      "xs:schema[xs:annotation/xs:appinfo/tsd:schemaInfo/@name='" + schemaName + "']"
      + "[xs:annotation/xs:appinfo/tsd:schemaInfo/tsd:collection/@name='" + collectionName + "']");
    TResponse response = null;
    try {
      response = getResponseBuilder().buildForXML(getStreamAccessor().query(query));
    } catch (TResponseBuildException e) {
      throw new TQueryException("Response could not be built.", e);
    }
    getAccessFailureVerifier().verifyQueryResponse(response);
    return response;
  }

  public Iterator getSchemaNames(String collectionName) throws TQueryException {
    // Selects the schemaInfo elements whose tsd:collection is named collectionName and reads their
    // name attributes.
    return getNames(SCHEMA_INFO + "[tsd:collection/@name='" + collectionName + "']", false);
  }

  public Iterator getCollectionNames() throws TQueryException {
    // Selects every schemaInfo element and reads the names of the tsd:collection elements inside
    // each one.
    return getNames(SCHEMA_INFO, true);
  }

  /**
   * The schema names, or the collection names, of the tsd:schemaInfo elements the query selects.
   */
  private Iterator getNames(String query, boolean collectionNames) throws TQueryException {
    TInputStream inputStream = getStreamAccessor().query(TQuery.newInstance(query));
    Set names = new LinkedHashSet();
    try {
      // the response is read once: into a TResponse, for its messages, and into a DOM document
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      try {
        // Copies until read returns -1 (or 0); the finally block closes the server stream even if
        // reading fails.
        for (int n; (n = inputStream.read(buffer)) > 0;)
          bytes.write(buffer, 0, n);
      } finally {
        inputStream.close();
      }
      // The original stream is already spent, so a new one is made from the buffer with the
      // original header. A reported failure throws TQueryException, which the first catch rethrows
      // unwrapped.
      getAccessFailureVerifier().verifyQueryResponse(getResponseBuilder().buildForXML(
        new TInputStream(new ByteArrayInputStream(bytes.toByteArray()), inputStream.getHeader())));
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed so that getElementsByTagNameNS can match elements by namespace URI.
      factory.setNamespaceAware(true);
      Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()));
      NodeList infos = document.getElementsByTagNameNS(TSD_URI, "schemaInfo");
      for (int i = 0; i < infos.getLength(); i++) {
        Element info = (Element) infos.item(i);
        if (!collectionNames) {
          names.add(info.getAttribute("name"));
        } else {
          NodeList collections = info.getElementsByTagNameNS(TSD_URI, "collection");
          for (int j = 0; j < collections.getLength(); j++)
            names.add(((Element) collections.item(j)).getAttribute("name"));
        }
      }
    } catch (TQueryException e) {
      throw e;
    } catch (Exception e) {
      // Read, parse and DOM errors all become TQueryException.
      throw new TQueryException("Names could not be read from the response.", e);
    }
    return names.iterator();
  }
}
