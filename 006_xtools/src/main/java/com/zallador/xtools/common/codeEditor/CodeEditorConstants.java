package com.zallador.xtools.common.codeEditor;

/** Defines some common constants.
  */
public interface CodeEditorConstants
{
    /** specifies that a word is of an unknown type */
    int WORDTYPE_UNKNOWN = 0;
    /** specifies that a word is a statement keyword */
    int WORDTYPE_KEYWORD = 1;
    /** specifies that a word is a standard class */
    int WORDTYPE_STANDARDCLASS = 2;
    /** specifies that a word is a bolero field */
    int WORDTYPE_BOLEROFIELD = 3;
    /** specifies that a word is a bolero method */
    int WORDTYPE_BOLEROMETHOD = 4;
    /** specifies that a word is a bolero constructor */
    int WORDTYPE_BOLEROCONSTRUCTOR = 5;
    /** specifies that a word is a java field */
    int WORDTYPE_JAVAFIELD = 6;
    /** specifies that a word is a java method */
    int WORDTYPE_JAVAMETHOD = 7;
    /** specifies that a word is a java constructor */
    int WORDTYPE_JAVACONSTRUCTOR = 8;
}
