/*
 * Checks the API's messages. Building a response from bytes that are not XML must fail with a
 * known message code and text. Every public field of five message classes must be a TResourceId
 * whose text starts with the field's own name followed by a space.
 */
package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TStreamHeader;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilderImpl;
import com.zallador.tamino.db.api.message.TResourceId;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import org.junit.Test;

public class ResponseBuilderTest {

  @Test
  public void aReplyThatIsNoXMLGivesTheMessageOfItsBundle() throws Exception {
    try {
      // An empty TStreamHeader and the body "no xml" are enough to make the XML build fail.
      new TResponseBuilderImpl(TJDOMObjectModel.getInstance())
        .buildForXML(new TInputStream(new ByteArrayInputStream("no xml".getBytes()), new TStreamHeader()));
      fail();
    } catch (TResponseBuildException e) {
      assertEquals("TAJRPE1104", e.getMessageCode());
      assertTrue(e.getMessage(), e.getMessage().contains("could not be built"));
    }
  }

  @Test
  public void everyMessageIdOfTheApiHasItsText() throws Exception {
    String[] classes = { "accessor.TAccessorMessages", "common.TCommonMessages", "namespace.TNamespaceMessages",
                         "invocation.http.THTTPMessages", "response.TResponseMessages" };
    for (int i = 0; i < classes.length; i++) {
      // getFields gives every public field, and each is read statically with get(null), so all
      // must be static; a field that is not a TResourceId fails with a ClassCastException.
      Field[] fields = Class.forName("com.zallador.tamino.db.api." + classes[i]).getFields();
      for (int j = 0; j < fields.length; j++) {
        String content = ((TResourceId) fields[j].get(null)).getResourceMessage().getMessageContent();
        // For example, a field named X must have text starting with "X "; the failure message
        // shows the field name and the text found.
        assertTrue(fields[j].getName() + ": " + content, content.startsWith(fields[j].getName() + " "));
      }
    }
  }
}
