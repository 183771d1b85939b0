/*
 * Defines a two-way cursor over JDOM elements that can be reset, tested and moved by a relative
 * offset, plus close and isClosed to end its use.
 */
package com.zallador.xtools.xapplication.store;

import java.util.NoSuchElementException;

import org.jdom.Element;

public interface ElementIterator {

	void reset() throws StoreException;

	boolean canMoveBy(int offset) throws StoreException;

	void moveBy(int offset) throws StoreException, NoSuchElementException;

	boolean hasNext();

	Element next() throws StoreException, NoSuchElementException;

	boolean hasPrevious();

	Element previous() throws StoreException, NoSuchElementException;

	boolean isClosed();

	void close() throws StoreException;
}
