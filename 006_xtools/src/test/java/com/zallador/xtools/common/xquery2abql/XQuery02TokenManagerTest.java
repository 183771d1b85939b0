/*
 * Runs XQueryNewParserCCTokenManager directly over query strings and compares the sequence of
 * token kinds, taken from the implemented constants interface, with what each lexical state should
 * give. The cases cover element and attribute content, CDATA sections and comments, operator
 * versus operand positions, and function and namespace declarations. kinds gathers each token's
 * kind into an array and adds its text to images.
 */
package com.zallador.xtools.common.xquery2abql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The lexical states of the XQuery 0.2 token manager, switched by the tokens it reads. */
public class XQuery02TokenManagerTest implements XQueryNewParserCCConstants {

  /**
   * Holds the token texts in order. JUnit builds a new instance per test and each test calls kinds
   * once, so the indexes match that one call.
   */
  private final List<String> images = new ArrayList<String>();

  private int[] kinds(String query) {
    XQueryNewParserCCTokenManager tm =
        new XQueryNewParserCCTokenManager(new ASCII_UCodeESC_CharStream(new StringReader(query), 1, 1));
    List<Integer> kinds = new ArrayList<Integer>();
    // The loop stops at the EOF token, which is neither counted nor recorded.
    for (Token t = tm.getNextToken(); t.kind != EOF; t = tm.getNextToken()) {
      kinds.add(t.kind);
      images.add(t.image);
    }
    int[] result = new int[kinds.size()];
    for (int i = 0; i < result.length; i++) result[i] = kinds.get(i);
    return result;
  }

  /** Start tag, attribute content, element content, enclosed expressions, then OPERATOR again. */
  @Test
  public void elementAndAttributeContent() {
    assertArrayEquals(new int[] {StartTagOpen, TagQName, S, TagQName, ValueIndicator, OpenQuot, Char,
        Lbrace, Variable, Rbrace, CloseQuot, StartTagClose, Char, PredefinedEntityRef, Char,
        StartTagOpen, TagQName, EmptyTagClose, Lbrace, Variable, Rbrace, EndTagOpen, TagQName,
        EndTagClose, Lt, NumericLiteral},
        kinds("<a x='1{$v}'>t &lt;u<b/>\n {$v} </a> < 2".replace('\'', '"')));
    // Index 12 is the first Char token of the element content.
    assertEquals("t ", images.get(12));
  }

  @Test
  public void cdataSectionAndComments() {
    assertArrayEquals(new int[] {StartTagOpen, TagQName, StartTagClose, CdataSectionStart, Char,
        CdataSectionEnd, EndTagOpen, TagQName, EndTagClose, Plus, NumericLiteral},
        kinds("<a><!-- c --><![CDATA[x<{&]]></a> # c\n + {-- c --} 1"));
    // Inside CDATA the characters <, { and & are plain text, and all of it forms one Char token.
    assertEquals("x<{&", images.get(4));
  }

  /** Words are names where an operand is expected and keywords after one; so is '*'. */
  @Test
  public void operatorAndDefaultStates() {
    assertArrayEquals(new int[] {ForVariable, In, QName, Return, Variable, Div, Variable,
        MultiplyOperator, QName, Slash, Wildcard},
        kinds("FOR $x IN div RETURN $x div $y * b/*"));
    // FOR and its variable form a single token.
    assertEquals("FOR $x", images.get(0));
  }

  @Test
  public void functionSignatureAndNamespaces() {
    assertArrayEquals(new int[] {NamespaceNCNameEqualsStringLiteral, DefaultNamespaceEqualsStringLiteral,
        DefineFunction, QNameLpar, LIST, Lpar, QName, Rpar, Variable, Rpar, Returns, QName, Lbrace,
        Variable, Rbrace, Variable},
        kinds("namespace p = \"u\" NAMESPACE DEFAULT = \"v\"\n"
            + "define function f (List(a) $x) returns b { $x } $y"));
  }
}
