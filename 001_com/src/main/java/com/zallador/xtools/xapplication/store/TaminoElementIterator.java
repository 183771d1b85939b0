/*
 * Adapts a Tamino XML object iterator to ElementIterator, unwrapping each XML object into a JDOM
 * Element and turning Tamino exceptions into StoreException or NoSuchElementException. Each
 * instance holds the connection the iterator came from, and joins its TaminoStore's iterator count
 * when built and leaves it on close. Closing releases both the iterator and the connection, and a
 * null connection is what marks the instance closed. Finalization closes an instance left open and
 * prints a warning.
 */
package com.zallador.xtools.xapplication.store;

import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionCloseException;
import com.zallador.tamino.db.api.objectModel.TIteratorException;
import com.zallador.tamino.db.api.objectModel.TNoSuchXMLObjectException;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;

import java.util.NoSuchElementException;

import org.jdom.Element;

class TaminoElementIterator implements ElementIterator {

	private TConnection connection;
	private TXMLObjectIterator iter;
	private TaminoStore store;

	public TaminoElementIterator(TaminoStore store, TConnection connection,
			TXMLObjectIterator iter) {
		this.store = store;
		// Paired with decIteratorCount in close, so the store's count tracks iterators not yet
		// closed.
		this.store.incIteratorCount();
		this.connection = connection;
		this.iter = iter;
	}

	public boolean canMoveBy(int offset) throws StoreException {
		try {
			return iter.canMoveBy(offset);
		} catch (TIteratorException e) {
			throw new StoreException(e);
		}
	}

	public void moveBy(int offset) throws StoreException,
			NoSuchElementException {
		// Checking first turns an unreachable offset into NoSuchElementException instead of a
		// wrapped Tamino error.
		if (!canMoveBy(offset))
			throw new NoSuchElementException();
		try {
			iter.moveBy(offset);
		} catch (TIteratorException e) {
			throw new StoreException(e);
		} catch (TNoSuchXMLObjectException e2) {
			throw new StoreException(e2);
		}
	}

	public void reset() throws StoreException {
		try {
			iter.reset();
		} catch (TIteratorException e) {
			throw new StoreException("reset failed", e);
		}
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	public Element next() throws StoreException, NoSuchElementException {
		if (!hasNext())
			throw new NoSuchElementException();
		try {
			return (Element)iter.next().getElement();
		} catch (TException e) {
			throw new StoreException(e);
		}
	}

	public boolean hasPrevious() {
		return iter.hasPrevious();
	}

	public Element previous() throws StoreException {
		if (!hasPrevious())
			throw new NoSuchElementException();
		try {
			return (Element) iter.previous().getElement();
		} catch (TIteratorException e) {
			throw new StoreException(e);
		} catch (TNoSuchXMLObjectException e2) {
			// A missing object here surfaces as NoSuchElementException, whereas moveBy wraps the
			// same case in StoreException.
			throw new NoSuchElementException();
		}
	}

	public void close() throws StoreException {
		store.decIteratorCount();
		
		// Failures are held rather than thrown, so the connection is still closed when the
		// iterator close fails; if both fail, the iterator's error is the one thrown.
		TIteratorException e = null;
		try {
			iter.close();
		} catch (TIteratorException e1) {
			e = e1;
		}
		TConnectionCloseException e2 = null;
		try {
			connection.close();
		} catch (TConnectionCloseException e2b) {
			e2 = e2b;
		}
		// Cleared even when a close failed, so isClosed reports true afterwards.
		connection = null;
		if (e != null) {
			throw new StoreException("close failed", e);
		}
		if (e2 != null) {
			throw new StoreException("close failed", e2);
		}
	}

	public boolean isClosed() {
		return (connection == null);
	}

	protected void finalize() throws Throwable {
		super.finalize();
		if (!isClosed()) {
			System.err.println("WARNING: finalizing un-closed() TaminoElementIterator");
			try {
				close();
			} catch (StoreException e) {
				e.printStackTrace();
				System.err.println("close failed: " + e);
			}
		}
	}

}
