package com.zallador.xtools.common.codeEditor;

import java.util.Comparator;

public class CodeListWordComparator
    implements Comparator
{
    /**
     * If both kinds are the same, then they are the same!
     * A bolero field, method or constructor in kind1 also matches its java kind in kind2.
     */
    private boolean compareKinds(int kind1, int kind2)
    {
        // Matching is one-directional: a bolero kind with its java kind matches, not the reverse.
        if (kind1 == kind2)
            return true;

        if ((kind1 == CodeEditorConstants.WORDTYPE_BOLEROFIELD) && (kind2 == CodeEditorConstants.WORDTYPE_JAVAFIELD))
            return true;

        if ((kind1 == CodeEditorConstants.WORDTYPE_BOLEROMETHOD) && (kind2 == CodeEditorConstants.WORDTYPE_JAVAMETHOD))
            return true;

        if ((kind1 == CodeEditorConstants.WORDTYPE_BOLEROCONSTRUCTOR) && (kind2 == CodeEditorConstants.WORDTYPE_JAVACONSTRUCTOR))
            return true;

        return false;
    }


    //-----------------------------------------------------------------------
    // Implementation of comparator
    // The objects are the words.
    //-----------------------------------------------------------------------
    public int compare(Object obj1, Object obj2)
    {
        return compare((CodeListWord) obj1, (CodeListWord) obj2);
    }

    public int compare(CodeListWord item1, CodeListWord item2)
    {
        int result = 0;

        // The word name
        result = (item1.getWord().compareToIgnoreCase(item2.getWord()));
        // Words are ordered by name first, ignoring case.
        if (result != 0)
            return result;


        // The type name
        if (item1.getTypeName() == null)
            return result;
        if (item2.getTypeName() == null)
            return result;

        result = item1.getTypeName().compareToIgnoreCase(item2.getTypeName());
        // Ties on name and type fall back to kind, so lower kinds sort first.
        if (result != 0)
            return result;

        // The complete name is equal. Use kind now
        return item1.getKind() - item2.getKind();
    }


    //-----------------------------------------------------------------------
    // Implementation of comparator
    // The objects are the words.
    //-----------------------------------------------------------------------
    public boolean equals(Object obj1, Object obj2)
    {
        // Arguments that are not CodeListWord throw ClassCastException.
        return equals((CodeListWord) obj1, (CodeListWord) obj2);
    }

    /**
     * Unlike compare, the word and type names must match in case here. item1's type name must not
     * be null.
     */
    public boolean equals(CodeListWord item1, CodeListWord item2)
    {
        // The kind
        if (!compareKinds(item1.getKind(), item2.getKind()))
            return false;

        // The word name
        if (!item1.getWord().equals(item2.getWord()))
            return false;

        // The type name
        return item1.getTypeName().equals(item2.getTypeName());
    }


    //-----------------------------------------------------------------------
    /* (non-Javadoc)
    @see java.lang.Object#equals(java.lang.Object)
    */
    public boolean equals(Object obj)
    {
        // The comparator has no state, so any two instances of this class are equal.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;

        return true;
    }
}
