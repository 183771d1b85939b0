package com.zallador.xtools.common.codeEditor;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/** 
 * Factory for creating views over parts of a Document which represents source-code and
 * applying <code>LanguageView</code>.
 */
public class LanguageViewFactory implements ViewFactory {
        	
    private Language lang;
    
    public LanguageViewFactory(Language lang) 
    {
        // Each element gets its own LanguageView, and all views share this Language instance.
        this.lang = lang;
    }

    /**
     * Creates a <code>LanguageView</code> for the given element.
     *
     */
    public View create(Element elem) {
        return new LanguageView(lang, elem);
    }    
    
}
