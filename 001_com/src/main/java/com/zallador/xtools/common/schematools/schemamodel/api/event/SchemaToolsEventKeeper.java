package com.zallador.xtools.common.schematools.schemamodel.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events the schema tools report, in the order reported.
 */
public class SchemaToolsEventKeeper
{
  private List events = new ArrayList ();

  public void addEvent (SchemaToolsEvent event)
  {
    events.add (event);
  }

  /**
   * The SchemaToolsEvent objects reported so far.
   */
  public List getEventList ()
  {
    return events;
  }
}
