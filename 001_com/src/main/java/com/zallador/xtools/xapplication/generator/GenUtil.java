package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.businessdocument.TSDConstants;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Provides utility methods for the application generator.
 * 
 * @br.purpose This class provides utility methods for the application generator.
 *  
 * @br.operations <Not supported.>
 *
 * @see TSDConstants
 */
public class GenUtil
	implements TSDConstants
{
	/**
	 * Returns <tt>true</tt> if the node is defined with
	 * occurrence but not optional.
	 * 
	 * @param elem the schema node
	 * @return <tt>true</tt> if occurrence but not optional
	 */
	public static boolean isOcc(Element elem) {
		return Schema.isOccurrence(elem) && !Schema.isOptional(elem);
	}
	
	/**
	 * Returns <tt>true</tt> if the node is within a sequence which is 
	 * defined with occurrence but not optional.
	 * 
	 * @br.precondition The parameter <tt>elem</tt> is not <tt>null</tt>.
     * @br.exception PreconditionViolation imperative requirements not fulfilled
	 *   
	 * @param elem the schema node
	 * @return <tt>true</tt> if in occ seq
	 */
	public static boolean isOccSeq(Element elem) {
		if (elem == null) {
			throw new PreconditionViolation("parameter 'elem' must be not null");
		}
		Element parentElem = elem;
		// The walk goes up through compositors and stops after checking the nearest complexType.
		// It returns false at the document root.
		do {
			parentElem = parentElem.getParent();
			if (parentElem == null) { return false; }
			if (GenUtil.isSequenceNode(parentElem) && 
				GenUtil.isOcc(parentElem)) {
				return true;
			}
		} while (!"complexType".equals(parentElem.getName()));
		return false;
	}
	
	/**
	 * References are resolved first. simpleContent counts as simple, so for element nodes this and
	 * isComplexNode are exclusive.
	 */
	public static boolean hasSimpleType(Schema schema, Element node) {		
		node = GenUtil.getElementDefinition(schema, node);
		return ("element".equals(node.getName())) 
			   && ((node.getChild("complexType") == null)
			       || (node.getChild("complexType").getChild("simpleContent") != null));		
	}
	
	public static boolean isComplexNode(Schema schema, Element node) {
		node = GenUtil.getElementDefinition(schema, node);
		return ("element".equals(node.getName())) 				
			&& (node.getChild("complexType") != null)
			&& (node.getChild("complexType").getChild("simpleContent") == null);		
	}
	
	/**
	 * A field of a numeric schema type gets the attribute "datatype" (integer or float), so that
	 * its search field compares numbers (a query field named query(path,=,datatype)).
	 * @return attributes, a new table if it was null and the field is numeric
	 */
	public static Hashtable addDatatype(Hashtable attributes, Element decl) {
		String type = decl.getAttributeValue("type");
		type = type == null ? "" : type.substring(type.indexOf(':') + 1);
		String datatype = type.matches("(|non|positive|negative|nonPositive|nonNegative|unsigned)(Integer|integer|Int|int|Long|long|Short|short|Byte|byte)")
			? "integer" : type.matches("decimal|float|double") ? "float" : null;
		if (datatype != null) {
			if (attributes == null) attributes = new Hashtable();
			attributes.put("datatype", datatype);
		}
		return attributes;
	}

	public static boolean isAnyNode(Schema schema, Element node) {
		node = getElementDefinition(schema, node);
		if ("element".equals(node.getName())) {
			Element cc = node.getChild("complexType");							
			if (cc != null) {
				Element ccc = cc.getChild("sequence");
				// Only an any directly inside the complexType's sequence is recognised.
				if ((ccc != null) && (ccc.getChild("any") != null)) {					
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isSequenceNode(Element node) {
		return "sequence".equals(node.getName());
	}
	
	public static boolean isAnnotationNode(Element node) {
		return "annotation".equals(node.getName());
	}
	
	public static boolean isChoiceNode(Element node) {
		return "choice".equals(node.getName());
	}
	
	public static boolean isAttributeNode(Element node) {
		return "attribute".equals(node.getName());		
	}
	
	/**
	 * Builds the iterate content of a nested level.
	 * @param   node <code>Element</code> that represents the appropriate node.
	 * @return  <code>String</code> with the build content (iterate).
	 */
	public static String createContentString(Element node) {
		StringBuffer result = new StringBuffer();
		for (Iterator elems = Schema.getElementList(node, true).iterator(); elems.hasNext();) {
			Element elem = (Element)elems.next();
			String elemName = Schema.getElementName(elem);
			result.append(elemName + " ");
		}
		// delete last blank
		if (result.length() > 0) {
			result.deleteCharAt(result.length()-1);
		}
		return result.toString();
	}
	
	public static String buildPath(String path1, String path2) {
		// A slash is added only if both parts are non-empty and neither side already has one at
		// the junction. ("a","b") gives "a/b", ("a/","b") gives "a/b", and ("","b") gives "b".
		boolean slash = (path1.length()>0 && path2.length()>0)
					    && (path1.charAt(path1.length()-1) != '/') 
						&& (path2.charAt(0) != '/');
		return path1 + (slash ? "/" : "") + path2;
	}
			
	public static String buildPath(String path1, String path2, String path3) {
		String result = buildPath(path1, path2);
		return buildPath(result, path3);
	}
	
	/**
	 * Returns the element definition from the given schema node.
	 * 
	 * @br.exception AssertionFailed schema does not contain a referenced element
	 *   
	 * @param schema the schema
	 * @param node The schema node element.
	 * @return The element Schema element with the definition.
	 */
	public static Element getElementDefinition(Schema schema, Element node) {
		String refName = node.getAttributeValue("ref");
		if (refName != null) {
			// Only one level of ref is resolved. The result is the top-level definition, not the
			// referring node.
			node = schema.lookupElement(refName);
			if (node == null) {
				throw new AssertionFailed("schema does not contain the element '"
					+ refName + "'");
			}
		}
		return node;
	}
	
	public static String getLastPathFragment(String path) {
		int idx = path.lastIndexOf('/');
		// With no slash, or a trailing slash, the whole path is returned. "a/b" gives "b", and
		// "a/" gives "a/".
		if (idx < 0 || idx == path.length()-1) {
			return path;
		}
		return path.substring(idx+1);
	}
	
	/**
	 * Returns the decoded string from the given URL representation. The bytes
	 * of the string are interpreted as characters of the given byte decoding.
	 *  
	 * @param text The text string with URL encoding.
	 * @param enc The name of the byte decoding.
	 * @return The decoded string.
	 */
	public static String urlDecode(String text, String enc) {
		if (text == null) { return null; }
		byte[] bytes;
		if (enc == null) {
			bytes = text.getBytes();
		}
		else {
			try {
				bytes = text.getBytes(enc);
			}
			catch (UnsupportedEncodingException ex) {
				System.err.println("unsupported encoding '" + enc 
					+ "' for url string '" + text + "'");
				bytes = text.getBytes();
			}
		}
		return urlDecode(bytes, enc);
	}
	
	/**
	 * Returns the decoded string from the given URL-encoded byte
	 * representation. The decoded bytes are interpreted as the given encoding.
	 *
	 * @param bytes The byte array with URL encoding; it is decoded in place.
	 * @param enc The name of the byte decoding.
	 * @return The decoded string.
	 */
	public static String urlDecode(byte[] bytes, String enc) {
		if (bytes == null) { return null; }
		int len = bytes.length;
		int ix = 0;
		int ox = 0;
		// Decoding is done in place. The write index never passes the read index, so no unread
		// byte is overwritten, but the caller's array is changed.
		while (ix < len) {
			byte b = bytes[ix++]; 				// Get byte to test
			
			if (b == '%') {
				b = (byte) ((convertHexDigit(bytes[ix++]) << 4)
								+ convertHexDigit(bytes[ix++]));
			} 
			else if (b == '+') {
				b = ' ';
			}
			bytes[ox++] = b;
		}
		if (enc != null) {
			try {
				return new String(bytes, 0, ox, enc);
			}
			catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// This uses the platform default when no encoding is given or the given one is
		// unsupported.
		return new String(bytes, 0, ox);
	}
	
	/**
	 * Returns the integer value of the given hex digit.
	 * @param b hex digit to parse
	 * @return byte integer value of the hex digit
	 */
	private static byte convertHexDigit(byte b) {
		if ((b >= '0') && (b <= '9')) return (byte)(b - '0');
		if ((b >= 'a') && (b <= 'f')) return (byte)(b - 'a' + 10);
		if ((b >= 'A') && (b <= 'F')) return (byte)(b - 'A' + 10);
	 	// A non-hex byte counts as 0.
	 	return 0;
	}
	
	/**
	 * The element must have a parent. The position is 1-based, and an element not found among the
	 * children gets the child count plus one.
	 */
	public static int getElemPosition(Element elem) {
		Iterator siblings = elem.getParent().getChildren().iterator();
		int index = 1;
		while (siblings.hasNext()) {
			Element nextNode = (Element)siblings.next();
			if (nextNode.equals(elem)) {
				break;	
			}
			index++;
		}
		return index;
	}
	
	public static boolean isAnonymousChild(Element elem) {
		Element parent = elem.getParent();
		// True only when both the node and its parent are sequences or choices. The parent is read
		// only in that case.
		if ((!"sequence".equals(elem.getName()) && !"choice".equals(elem.getName()))
			|| (!"sequence".equals(parent.getName()) && !"choice".equals(parent.getName()))) {
			return false;	
		}
		return true;
	}
}
