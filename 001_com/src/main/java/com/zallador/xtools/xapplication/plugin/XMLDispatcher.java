package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.XException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * <p>Reads a mapping definition from
 * <b><code>{@link #addMapping addMapping(..)}</code></b> and registers it to the passed
 * declared <code>Dispatcher</code>.</p>
 *<p>Creates from the XML element <code>definitions</code> a map of all defined
 * plugin calls.</p>
 */
public class XMLDispatcher
{

   private static final String ACTION    = "action";
   private static final String ARG       = "arg";
   private static final String DOCUMENT  = "document";
   private static final String ELEMENT   = "element";
   private static final String METHOD    = "method";
   private static final String NAME      = "name";
   private static final String WORKSPACE = "workspace";

   /**
    * Adds mappings from the XApplication jobs element to dispatcher.
    * @param dispatcher dispatcher to which job calls to be mapped
    * @param plugins XML elements for a list of plugin usages
    * @throws XException if the calls are not valid
    */
   public static void addMapping(Dispatcher dispatcher, Element plugins)
      throws XException
   {
      // Every child of plugins is treated as a plugin, and its element name selects the context
      // argument.
      for (Iterator it = plugins.getChildren().iterator(); it.hasNext();) {
         Element object = (Element) it.next();
         addPlugin(dispatcher, object);
      }
   }

   /*
    * Do add the mapping which is defined with the plugin XML element
    */
   private static void addPlugin(Dispatcher dispatcher, Element plugin)
      throws XException
   {
      String name = plugin.getAttributeValue(NAME);
      String contextArgName = getContextArgName(plugin);
      for (Iterator it = plugin.getChildren(ACTION).iterator(); it.hasNext();) {
         Element actionElement = (Element) it.next();
         Action action = getAction(contextArgName, actionElement);
         // Each action is registered under the plugin's name attribute and the type of its context
         // argument.
         dispatcher.map(FormalArguments.getType(contextArgName), name, action);
      }
   }

   /*
    * Gets the Action object which is given with the arguments.
    */
   private static Action getAction(String contextArgName, Element action)
      throws PluginException
   {
      // The name and method attributes must be present; a missing one fails with a
      // NullPointerException.
      String name = action.getAttributeValue(NAME).trim();
      String method = action.getAttribute(METHOD).getValue();
      FormalArguments arguments = getArguments(contextArgName, action.getChildren(ARG)
            .iterator());
      // For element plugins, "node" is tried first as the context argument. If no method matches
      // that, the arguments are rebuilt with "element" in first place.
      String alternativeContextArgName = ("node".equals(contextArgName)) ? "element" : null;
      if (alternativeContextArgName != null
          && Action.lookupMethod(method, arguments, new String[1]) == null) {
         arguments = getArguments(alternativeContextArgName, action.getChildren(ARG)
                                  .iterator());
      }
      return Action.forName(name, method, arguments);
   }

   /*
    * Looks up all argument XML element for a Action XML element. to be converted to a FormalArguments object.
    */
   private static FormalArguments getArguments(String contextArgName, Iterator argElements)
      throws PluginException
   {
      List lst = new ArrayList();
      // The context argument always comes first, followed by the trimmed arg texts in document
      // order.
      lst.add(contextArgName);
      while (argElements.hasNext()) {
         Element arg = (Element) argElements.next();
         lst.add(arg.getTextTrim());
      }
      String[] argNames = new String[lst.size()];
      lst.toArray(argNames);
      return new FormalArguments(argNames);
   }

   /*
    * Gets type of the context argument for the specified PlugIn.
    */
   private static String getContextArgName(Element plugin)
      throws XException
   {
      // The element names map as workspace -> "workspace", document -> "document" and element ->
      // "node". Any other name is an assertion failure, so the input must already be validated.
      if (WORKSPACE.equals(plugin.getName())) {
         return WORKSPACE;
      } else if (DOCUMENT.equals(plugin.getName())) {
         return DOCUMENT;
      } else if (ELEMENT.equals(plugin.getName())) {
         return "node";
      }
      throw new AssertionFailed("type has to be validated:" + plugin.getName());

   }
} //class XMLDispatcher
