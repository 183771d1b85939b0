/*
 * Keeps a static, process-wide registry of languages looked up by exact name. createLanguage
 * returns an existing entry, or registers a new LanguageImpl. Constructing a LanguageManager
 * replaces the registry with an empty one, discarding every language registered so far.
 */
package com.zallador.xtools.common.codeEditor;

import java.util.Vector;

public class LanguageManager
{
    
    protected static Vector languages = null;
    
    public LanguageManager ()
    {
        languages = new Vector ();
    }
    
    public static Language getLanguage (String langName)
    {
        if (languages == null)
            languages = new Vector ();
        Language lang;
        for (int i = 0; i < languages.size (); i ++)
        {
            lang = (Language) languages.get (i);
            if (lang.getName ().equals (langName))
                return lang;
        }
        return null;
    }
    
    public static Language createLanguage (String langName)
    {
        // A null name yields a new LanguageJava on every call, and that instance is never
        // registered. A non-null name reuses a registered language, or creates and registers a new
        // LanguageImpl; getLanguage has already created the Vector by the time add runs.
        Language lang = langName == null ? new LanguageJava () : getLanguage (langName);
        if (lang != null)
            return lang;
        lang = new LanguageImpl (langName);
        languages.add (lang);
        return lang;
    }
    
    public static void removeLanguage (String langName)
    {
        if (languages == null)
            return;
        for (int i = 0; i < languages.size (); i ++)
        {
            Language lang = (Language) languages.get (i);
            if (lang.getName ().equals (langName))
            {
                languages.remove (i);
                break;
            }
        }
    }
    
}
