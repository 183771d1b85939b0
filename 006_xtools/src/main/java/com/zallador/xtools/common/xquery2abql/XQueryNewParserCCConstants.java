/*
 * Numbers each token kind of a query syntax that mixes keyword, path and XML-tag tokens, and names
 * ten lexical states by the ints 0 to 9. The tokenImage table maps a kind back to readable text.
 * The kind number is the index into that table: MultiplyOperator is 12 and tokenImage[12] holds
 * "*" in quotes. Kind numbers and state numbers are separate schemes, so EOF and DEFAULT can both
 * be 0 without clashing.
 */
package com.zallador.xtools.common.xquery2abql;

public interface XQueryNewParserCCConstants {

  /**
   * Kinds run from 0 to 114 with no gaps in tokenImage, but kind 3 has no named constant here. Its
   * image is only a placeholder text.
   */
  int EOF = 0;
  int WhitespaceChar = 1;
  int SingleLineComment = 2;
  /**
   * skip_ is 4, not 3, because kind 3 stays unnamed, and any lookup in tokenImage must use 4 for
   * it.
   */
  int skip_ = 4;
  int DefineFunction = 5;
  int Or = 6;
  int And = 7;
  int Div = 8;
  int Mod = 9;
  /**
   * Not the same kind as NamespaceNCNameEqualsStringLiteral (112): the names differ in case and in
   * value.
   */
  int NamespaceNcNameEquals = 10;
  int ImportToken = 11;
  int MultiplyOperator = 12;
  int In = 13;
  int Satisfies = 14;
  int Return = 15;
  int Then = 16;
  int Else = 17;
  int Default = 18;
  int To = 19;
  int Where = 20;
  int Intersect = 21;
  int Union = 22;
  int Except = 23;
  int Before = 24;
  int After = 25;
  int As = 26;
  int Case = 27;
  int Instanceof = 28;
  int Only = 29;
  int Returns = 30;
  int Whitespace = 31;
  /**
   * Nmstart, Nmchar and the character-class kinds from Letter to Extender have images in angle
   * brackets, so they name patterns rather than literal text.
   */
  int Nmstart = 32;
  int Nmchar = 33;
  int NCName = 34;
  int QName = 35;
  int FunctionDefnName = 36;
  int Wildcard = 37;
  int NCNameColonColon = 38;
  int Slash = 39;
  int SlashSlash = 40;
  /**
   * "=" is also the image of ValueIndicator (104), so only the kind number, not the image, tells
   * the two apart.
   */
  int Equals = 41;
  int EqualsEquals = 42;
  int NotEquals = 43;
  int NotEqualsEquals = 44;
  int LtEquals = 45;
  int GtEquals = 46;
  int ColonEquals = 47;
  int Lt = 48;
  int Gt = 49;
  int Minus = 50;
  int Plus = 51;
  int Arrow = 52;
  int Vbar = 53;
  int Lpar = 54;
  int At = 55;
  int Lbrack = 56;
  int Rpar = 57;
  int Rbrack = 58;
  int Variable = 59;
  int SomeVariable = 60;
  int EveryVariable = 61;
  int ForVariable = 62;
  int LetVariable = 63;
  int LIST = 64;
  int CastAs = 65;
  int TreatAs = 66;
  int Digits = 67;
  int NumericLiteral = 68;
  int CommentLpar = 69;
  int TextLpar = 70;
  int NodeLpar = 71;
  int ProcessingInstructionLpar = 72;
  int IfLpar = 73;
  int TypeswitchLpar = 74;
  int Comma = 75;
  int SemiColon = 76;
  int StringLiteral = 77;
  int Dot_2 = 78;
  int DotDot_2 = 79;
  int QNameLpar = 80;
  int Sortby = 81;
  int Ascending = 82;
  int Descending = 83;
  int Sequence = 84;
  int Letter = 85;
  int BaseChar = 86;
  int Ideographic = 87;
  int CombiningChar = 88;
  int Digit = 89;
  int Extender = 90;
  int CdataSectionStart = 91;
  int CdataSectionEnd = 92;
  int Amp = 93;
  int PredefinedEntityRef = 94;
  /**
   * "<" and ">" likewise repeat in the tag kinds StartTagOpen, StartTagClose and EndTagClose, with
   * images equal to those of Lt (48) and Gt (49).
   */
  int HexDigits = 95;
  int CharRef = 96;
  int StartTagOpen = 97;
  int StartTagClose = 98;
  int EmptyTagClose = 99;
  int EndTagOpen = 100;
  int EndTagClose = 101;
  int S = 102;
  int TagQName = 103;
  int ValueIndicator = 104;
  int Lbrace = 105;
  int Rbrace = 106;
  int OpenQuot = 107;
  int CloseQuot = 108;
  int OpenApos = 109;
  int CloseApos = 110;
  int Char = 111;
  int NamespaceNCNameEqualsStringLiteral = 112;
  int DefaultNamespaceEqualsStringLiteral = 113;
  int DefaultNamespaceEquals = 114;

  /**
   * Lexical state numbers, 0 to 9, name contexts such as element content, CDATA sections,
   * attribute values in double or single quotes, and start and end tags.
   */
  int DEFAULT = 0;
  int OPERATOR = 1;
  int DATATYPE = 2;
  int FUNCTION_DEFN = 3;
  int ELEMENT_CONTENT = 4;
  int CDATA_SECTION = 5;
  int QUOT_ATTRIBUTE_CONTENT = 6;
  int APOS_ATTRIBUTE_CONTENT = 7;
  int START_TAG = 8;
  int END_TAG = 9;

  /**
   * Entry n describes kind n, so entries must stay in kind order. Quoted entries are literal token
   * text with Java escapes: "\"\\\"\"" prints as a double quote inside quotes. Entries in angle
   * brackets name the kind instead.
   */
  String[] tokenImage = {
    "<EOF>",
    "<WhitespaceChar>",
    "<SingleLineComment>",
    "<token of kind 3>",
    "<skip_>",
    "<DefineFunction>",
    "<Or>",
    "<And>",
    "<Div>",
    "<Mod>",
    "<NamespaceNcNameEquals>",
    "<ImportToken>",
    "\"*\"",
    "<In>",
    "<Satisfies>",
    "<Return>",
    "<Then>",
    "<Else>",
    "<Default>",
    "<To>",
    "<Where>",
    "<Intersect>",
    "<Union>",
    "<Except>",
    "<Before>",
    "<After>",
    "<As>",
    "<Case>",
    "<Instanceof>",
    "<Only>",
    "<Returns>",
    "<Whitespace>",
    "<Nmstart>",
    "<Nmchar>",
    "<NCName>",
    "<QName>",
    "<FunctionDefnName>",
    "<Wildcard>",
    "<NCNameColonColon>",
    "\"/\"",
    "\"//\"",
    "\"=\"",
    "\"==\"",
    "\"!=\"",
    "\"!==\"",
    "\"<=\"",
    "\">=\"",
    "\":=\"",
    "\"<\"",
    "\">\"",
    "\"-\"",
    "\"+\"",
    "\"=>\"",
    "\"|\"",
    "\"(\"",
    "\"@\"",
    "\"[\"",
    "\")\"",
    "\"]\"",
    "<Variable>",
    "<SomeVariable>",
    "<EveryVariable>",
    "<ForVariable>",
    "<LetVariable>",
    "\"List\"",
    "<CastAs>",
    "<TreatAs>",
    "<Digits>",
    "<NumericLiteral>",
    "<CommentLpar>",
    "<TextLpar>",
    "<NodeLpar>",
    "<ProcessingInstructionLpar>",
    "<IfLpar>",
    "<TypeswitchLpar>",
    "\",\"",
    "\";\"",
    "<StringLiteral>",
    "\".\"",
    "\"..\"",
    "<QNameLpar>",
    "<Sortby>",
    "<Ascending>",
    "<Descending>",
    "<Sequence>",
    "<Letter>",
    "<BaseChar>",
    "<Ideographic>",
    "<CombiningChar>",
    "<Digit>",
    "<Extender>",
    "\"<![CDATA[\"",
    "<CdataSectionEnd>",
    "\"&\"",
    "<PredefinedEntityRef>",
    "<HexDigits>",
    "<CharRef>",
    "\"<\"",
    "\">\"",
    "\"/>\"",
    "\"</\"",
    "\">\"",
    "<S>",
    "<TagQName>",
    "\"=\"",
    "\"{\"",
    "\"}\"",
    "\"\\\"\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "\"\\\'\"",
    "<Char>",
    "<NamespaceNCNameEqualsStringLiteral>",
    "<DefaultNamespaceEqualsStringLiteral>",
    "<DefaultNamespaceEquals>",
  };

}
