package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
   Content parser for DTD and XML Schema. This parser 
   verifies the DOM tree agains the schema description. 
   It builds a temporary tree of BusinessNode objects that
   represent the DOM tree, the schema description, and the
   mapping between both trees. The tree of BusinessNode fields 
   is returned to the caller - if the input is valid. In case of
   errors, a ParseException is thrown.

   <p>
   Only the schema terms <code>sequence</code>, <code>choice</code> and
   <code>element</code> are supported.
   </p>

   <p>
   Unless otherwise specified, to pass in a <code>null</code> parameter is considered to be an error.
   </p>
*/
public class ContentParser
  implements TSDConstants
{
  /**
   * Codes passed to ParseException: 260 no match at all, 261 children left over after a match, 262
   * children under an element declared empty, 263 children under a simple type.
   */
  public final static String ERR_NOT_MATCHED = "260";
  public final static String ERR_REMAINING_INPUT = "261";
  public final static String ERR_EMPTY_ELEMENT_EXPECTED = "262";
  public final static String ERR_UNEXPECTED_CHILD_ELEMENTS = "263";

  // ***********************************************
  // implementation
  // ***********************************************

  // input
  private List content;
  /**
   * Index of the next unconsumed child in content; it only grows on a matched element and is
   * rewound when a particle or sequence fails.
   */
  private int position;

  // context
  private SingleBusinessDocument document;

  /*
    Parse the children of a JDOM element. Returns a tree of BusinessNode elements
  */
  public static BusinessNode run(
    Element elem, Element contentType, 
    SingleBusinessDocument document
  ) 
      throws ParseException, InvalidSchemaException
  {
      return run (elem.getChildren(), contentType, false, document);
  }

  /*
    Parser Entry point that does not create a new occurence node
  */
  public static BusinessNode runNoOcc(
    List content, 
    Element contentType, 
    SingleBusinessDocument document
  ) 
      throws ParseException, InvalidSchemaException
  {
      BusinessNode element = run (content, contentType, true, document);
      return element;
  }

  /*
    Parser Entry point that creates a new occurence node
  */
  public static BusinessNode run(
    List content, 
    Element contentType, 
    SingleBusinessDocument document
  ) 
      throws ParseException, InvalidSchemaException
  {
      ContentParser parser;

      parser = new ContentParser (content, document);
      // A complete parse must consume every child; matching only a prefix still counts as failure.
      BusinessNode element = parser.parse (contentType, false);

      if (element == null)
          throw new ParseException (ERR_NOT_MATCHED);

      // The leftover state is written to stderr before throwing, to help diagnose which child
      // stopped the match.
      if (!parser.eof()) {
          System.err.println ("element " + element);
          System.err.println ("position " + parser.position +
                              " content " + parser.content);
          throw new ParseException (ERR_REMAINING_INPUT);
      }

      return element;
  }

  /*
    Parser Entry point; creates a new occurence node unless skipOccurrence is set
  */
  private static BusinessNode run(
    List content, 
    Element contentType, 
    boolean skipOccurrence, 
    SingleBusinessDocument document
  ) 
      throws ParseException, InvalidSchemaException
  {
      ContentParser parser;

      parser = new ContentParser (content, document);
      BusinessNode element = parser.parse (contentType, skipOccurrence);

      if (element == null)
          throw new ParseException (ERR_NOT_MATCHED);

      if (!parser.eof()) {
          System.err.println ("element " + element);
          System.err.println ("position " + parser.position +
                              " content " + parser.content);
          throw new ParseException (ERR_REMAINING_INPUT);
      }

      return element;
  }

  private ContentParser (
    List content, SingleBusinessDocument document
  ) {      
      this.content = content;
      this.position = 0;
      this.document = document;
  }

  // EOF
  public boolean eof () {
      return position == content.size();
  }

  /**
   * Shared by every empty result and never modified, so it must stay free of attributes and
   * children.
   */
  private static final Element EMPTY_SEQUENCE = new Element ("sequence"); 

  private BusinessNode parse (Element contentType, boolean skipOccurrence) 
      throws ParseException, InvalidSchemaException
  {
      BusinessNode result;

      // A null content type means the element is declared empty, so any child element is an error.
      if (contentType == null) {
          if (content.size() != 0)
              throw new ParseException (ERR_EMPTY_ELEMENT_EXPECTED);

          return new SequenceNode (EMPTY_SEQUENCE, document, new ArrayList ());
      }

      // A simple type allows text only; child elements are rejected.
      if (contentType.getName().equals("simpleType")) {
          if (content.size() != 0)
              throw new ParseException (ERR_UNEXPECTED_CHILD_ELEMENTS);

          return new SequenceNode (EMPTY_SEQUENCE, document, new ArrayList ());
      }
      else 
          result = parseParticle (contentType, skipOccurrence);

      return result;
  }
    
  /*
    Parse a particle
  */
  private BusinessNode parseParticle (Element particle, boolean skipOccurrence) 
      throws ParseException, InvalidSchemaException
  {
      int initialPosition = position;
      int min = Schema.getMinOccurs (particle),
          max = Schema.getMaxOccurs (particle);

      // With skipOccurrence the minOccurs and maxOccurs values are ignored and the term is matched
      // once; a 1..1 particle is also returned without an OccurrenceNode wrapper.
      if (skipOccurrence || min == 1 && max == 1)
          return parseTerm (particle);
      else { 
          List body;
          int count;

          body = new ArrayList ();

          // match a particle as many times as possible.
          for (count = 0; count < max; count++) {
              int prevPosition = position;
              BusinessNode tmp = parseTerm (particle);
              if (tmp == null)
                  break;
              // escape non-deterministic definitions of the form,
              // e.g., <xs:choice minOccurs="2" maxOccurs="3"/>.
              else if (position == prevPosition && count > min)                           
                  throw new InvalidSchemaException ("schema is non-deterministic");
              else
                  body.add (tmp);
          }

          // occurrence not matched
          if (count < min) {
              // Rewinding means a failed particle never consumes input, so the caller can try
              // something else from the same place.
              position = initialPosition;
              return null;
          }

          // occurrence matched
          else {
              OccurrenceNode occ;

              occ = new OccurrenceNode (particle, document);
              occ.appendAll (body);
              return occ;
          }  
      }
  }

  /*
    Parse a term
  */
  private BusinessNode parseTerm (Element term) 
      throws ParseException, InvalidSchemaException
  {
      String name = term.getName ();
        
      if (name.equals("sequence"))
          return parseSequence (term);
      else if (name.equals("choice"))
          return parseChoice (term);
      else if (name.equals("element"))
          return parseElement (term);
      else
          throw new InvalidSchemaException ("unsupported schema element: " + 
                                            Util.elementToString (term));
  }

  /*
    Parse a Sequence
  */
  private BusinessNode parseSequence (Element sequence) 
      throws ParseException, InvalidSchemaException
  {      
      List seqBody = sequence.getChildren();
      int startPosition = position;
      int i;
      List body;

      body = new ArrayList ();

      for (i=0; i<seqBody.size(); i++) {
          BusinessNode tmp = parseParticle ((Element)seqBody.get(i), false);

          if (tmp == null) {
              // A sequence is all or nothing: one failed child rewinds the whole sequence so an
              // enclosing choice can try its next alternative.
              position = startPosition;
              return null;
          }
          else
              body.add (tmp);
      }

      return new SequenceNode (sequence, document, body);
  }

  /*
    Parse a Choice
  */
  private BusinessNode parseChoice (Element choice) 
      throws ParseException, InvalidSchemaException
  {
      List choiceBody = choice.getChildren();
      int startPosition = position;
      BusinessNode firstEmptyChoice = null;
      int i;
        
      // Alternatives are tried in schema order and the first that consumes input wins; failed
      // alternatives leave position unchanged, so no rewind is needed between tries.
      for (i=0; i<choiceBody.size(); i++) {
          Element chosen = (Element) choiceBody.get(i);
          BusinessNode tmp = parseParticle (chosen, false);
            
          if (tmp != null) {
              tmp = new ChoiceNode (choice, document, tmp);            
                
            
              // if the particle has matched at least one input
              if (startPosition != position) 
                  return tmp;
              else if (firstEmptyChoice == null)
                  firstEmptyChoice = tmp;
          }
      }

      // Null when no alternative matched; otherwise the first alternative that matched without
      // consuming input.
      return firstEmptyChoice;
  }

  /*
    Xml Schema element. Matches the element declaration against the
    current input element.
  */
  private BusinessNode parseElement (Element element) 
      throws ParseException, InvalidSchemaException
  {
      // Running out of input is a non-match rather than an error, so optional particles can still
      // succeed.
      if (eof())
          return null;

      String name = element.getAttributeValue ("ref");
      Element type; 

      // reference to a schema description (schemaContext)
      if (name != null) {   
          // A ref is resolved through the document schema; the global declaration becomes the node
          // type, and the ref value is the name that must match.
          Schema schema = document.getSchema ();
          if (schema == null)
              throw new PreconditionViolation ( 
                  "elements without schema information are not supported by the ContentParser"
              );
          type = schema.lookupElement (name);
      }
      
      // no reference
      else { 
          name = element.getAttributeValue ("name");

          if (name == null) 
              throw new InvalidSchemaException (
                  "name or ref attribute required: " + element
              );

          type = element;
      }

      // the content does not match
      Element current = (Element) content.get (position); 
      // JDOM getName is the local name, so the namespace of the child is not compared.
      if (!current.getName().equals(name))
          return null;

      // Input is consumed only after the name has matched.
      position++;
      ElementNode result = new ElementNode (type, current, document);
      return result;
  }
}
