package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TStreamHeader;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilderImpl;
import java.io.ByteArrayInputStream;
import org.junit.Test;

public class ResponseBuilderTest {

  @Test
  public void aReplyThatIsNoXMLGivesTheMessageOfItsBundle() throws Exception {
    try {
      new TResponseBuilderImpl(TJDOMObjectModel.getInstance())
        .buildForXML(new TInputStream(new ByteArrayInputStream("no xml".getBytes()), new TStreamHeader()));
      fail();
    } catch (TResponseBuildException e) {
      assertEquals("TAJRPE1104", e.getMessageCode());
      assertTrue(e.getMessage(), e.getMessage().contains("could not be built"));
    }
  }
}
