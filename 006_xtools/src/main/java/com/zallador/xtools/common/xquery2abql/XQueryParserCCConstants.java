/*
 * Numbers the token kinds of a keyword-based query syntax with one lexical state, and maps each
 * kind to its readable text in tokenImage at the same index. Most kinds are lower-case keywords or
 * punctuation with their literal text as image. INTEGER, FLOAT, EXPONENT, STRING, IDENTIFIER and
 * LETTER are patterns shown in angle brackets.
 */
package com.zallador.xtools.common.xquery2abql;

public interface XQueryParserCCConstants {

  /**
   * Kinds 1 to 5 have no named constants. Their images are space, tab, newline, carriage return
   * and form feed, and named kinds resume at 6.
   */
  int EOF = 0;
  int SINGLE_LINE_COMMENT = 6;
  int NAMESPACE = 7;
  int FUNCTION = 8;
  int RETURNS = 9;
  int ELEMENT = 10;
  int LIST = 11;
  int OR = 12;
  int AND = 13;
  int NOT = 14;
  int UNION = 15;
  int INTERSECT = 16;
  int EXCEPT = 17;
  int BEFORE = 18;
  int AFTER = 19;
  int FOR = 20;
  int IN = 21;
  int LET = 22;
  int WHERE = 23;
  int RETURN = 24;
  int SORTBY = 25;
  int BY = 26;
  int ASCENDING = 27;
  int DESCENDING = 28;
  int EVAL = 29;
  int IF = 30;
  int THEN = 31;
  int ELSE = 32;
  int SOME = 33;
  int EVERY = 34;
  int SATISFIES = 35;
  int NODE = 36;
  int TEXT = 37;
  int COMMENT = 38;
  int PROCESSING_INSTRUCTION = 39;
  int L_PAREN = 40;
  int R_PAREN = 41;
  int L_BRACKET = 42;
  int R_BRACKET = 43;
  int L_BRACE = 44;
  int R_BRACE = 45;
  int DOT = 46;
  int MINUS = 47;
  int PLUS = 48;
  int SLASH = 49;
  int SLASHSLASH = 50;
  int STAR = 51;
  int AT = 52;
  int DOTDOT = 53;
  /**
   * Unlike the lower-case keywords such as "or", the images of DIV and MOD are upper-case "DIV"
   * and "MOD".
   */
  int DIV = 54;
  int MOD = 55;
  int BAR = 56;
  int COMMA = 57;
  int DEREFERENCE = 58;
  int COLON = 59;
  int SEMICOLON = 60;
  int LESS_THAN = 61;
  int GREATER_THAN = 62;
  int EQUALS = 63;
  int LESS_THAN_EQUALS = 64;
  int GREATER_THAN_EQUALS = 65;
  int NOT_EQUALS = 66;
  int SET_EQUAL_TO = 67;
  int LESS_THAN_SLASH = 68;
  int SLASH_GREATER_THAN = 69;
  int DOLLAR = 70;
  int RANGE = 71;
  int TO = 72;
  int ATTRIBUTE = 73;
  int TRUE = 74;
  int FALSE = 75;
  /**
   * The doubled T keeps the name apart from the state constant DEFAULT; this kind is 76 and its
   * image is "default".
   */
  int DEFAULTT = 76;
  int AS = 77;
  int CAST = 78;
  int TREAT = 79;
  int INSTANCEOF = 80;
  int INTEGER = 81;
  int FLOAT = 82;
  int EXPONENT = 83;
  int STRING = 84;
  int IDENTIFIER = 85;
  int LETTER = 86;

  /**
   * Only state 0 exists, so every token kind is matched in the same context.
   */
  int DEFAULT = 0;

  /**
   * Holds 87 entries for kinds 0 to 86. Entry n must describe kind n, so inserting a kind means
   * shifting every later constant.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "<SINGLE_LINE_COMMENT>",
    "\"namespace\"",
    "\"function\"",
    "\"returns\"",
    "\"element\"",
    "\"list\"",
    "\"or\"",
    "\"and\"",
    "\"not\"",
    "\"union\"",
    "\"intersect\"",
    "\"except\"",
    "\"before\"",
    "\"after\"",
    "\"for\"",
    "\"in\"",
    "\"let\"",
    "\"where\"",
    "\"return\"",
    "\"sortby\"",
    "\"by\"",
    "\"ascending\"",
    "\"descending\"",
    "\"eval\"",
    "\"if\"",
    "\"then\"",
    "\"else\"",
    "\"some\"",
    "\"every\"",
    "\"satisfies\"",
    "\"node\"",
    "\"text\"",
    "\"comment\"",
    "\"processing-instruction\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\"{\"",
    "\"}\"",
    "\".\"",
    "\"-\"",
    "\"+\"",
    "\"/\"",
    "\"//\"",
    "\"*\"",
    "\"@\"",
    "\"..\"",
    "\"DIV\"",
    "\"MOD\"",
    "\"|\"",
    "\",\"",
    "\"->\"",
    "\":\"",
    "\";\"",
    "\"<\"",
    "\">\"",
    "\"=\"",
    "\"<=\"",
    "\">=\"",
    "\"!=\"",
    "\":=\"",
    "\"</\"",
    "\"/>\"",
    "\"$\"",
    "\"range\"",
    "\"to\"",
    "\"attribute\"",
    "\"true\"",
    "\"false\"",
    "\"default\"",
    "\"as\"",
    "\"cast\"",
    "\"treat\"",
    "\"instanceof\"",
    "<INTEGER>",
    "<FLOAT>",
    "<EXPONENT>",
    "<STRING>",
    "<IDENTIFIER>",
    "<LETTER>",
  };

}
