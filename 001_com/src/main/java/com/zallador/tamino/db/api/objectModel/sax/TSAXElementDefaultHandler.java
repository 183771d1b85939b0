package com.zallador.tamino.db.api.objectModel.sax;

import java.util.Iterator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that builds the elements of a response; the SAX object model's counterpart of
 * an input stream interpreter.
 */
public abstract class TSAXElementDefaultHandler extends DefaultHandler {

  public abstract TSAXElement getFirstElement();

  public abstract Iterator getElementIterator();
}
