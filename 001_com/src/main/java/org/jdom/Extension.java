package org.jdom;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Helpers that need access to the package-private content list of an Element.
 */
public class Extension {

	/** 
	 * Returns the 1-based index position of an Element.
	 * 
	 * @param child Element whose index to get
	 * @return int 1-based index position
	 * @exception NoSuchElementException If no index can be found on the parent
	 */
	public static int childIndex(Element child)
		throws NoSuchElementException {

		Element parent = child.getParent();
		String name = child.getName();
		List content = parent.content;
		Iterator iter = content.iterator();
		// Starts at 1 and counts only earlier siblings with the same name, so the third same-named
		// sibling gets 3.
		int count = 1;

		// No hasNext check here: if child is not in its parent's content list, next() throws the
		// NoSuchElementException declared above.
		while (true) {
			Object obj = iter.next();
			if (obj instanceof Element) {
				Element e = (Element)obj;
				if (e == child) {
				   break;
				} 
				else if (name.equals(e.getName())) {
					count++;
				}
			}
		}

		return count;
	}

    /**
     * <p>
     * This returns the <code>{@link org.jdom.Element}</code> child
     *   with the given name at the given 1-based position.
     * </p>
     *
     * @param parent <code>{@link org.jdom.Element}</code> parent whose
     *        children are to be tested
     * @param name   <code>String</code> name of child element to return.
     * @param index  <code>int</code> 1-based position among the children with that name
     * @return <code>{@link org.jdom.Element}</code> at that position,
     *         the parent if there are no matching children,
     *         or an <code>Integer</code> with the number of matching children otherwise.
     */
    public static Object getChild(Element parent, String name, int index) {
		List content = parent.content;
		
		/* Short circuit when no children */
		if (content == null) { return parent; }

        int pos = 0;
		Iterator iter = content.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof Element) {
                Element element = (Element) obj;
                if (element.getName().equals(name)) {
                    // Pre-increment makes positions 1-based; an index of 0 or less never matches.
                    if (++pos == index)  // Return the element at the requested position
                        return element;
                }
            }
        }
        // Reached when index exceeds the matches: with two matches and index 5, this returns
        // Integer 2.
        if (pos == 0) // Return the parent if there are no matching children
            return parent;
        else
            return new Integer(pos);
    }
}
