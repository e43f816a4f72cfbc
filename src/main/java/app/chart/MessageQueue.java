/*
 * Array-backed list that starts with room for 100 and grows as needed. Live elements sit in
 * elements[0..size), and removals null out vacated slots so removed objects are not held. Appends
 * go through addInternal, insertions and bulk adds through ensureCapacity, and removals shift the
 * tail left with System.arraycopy. modCount, which AbstractList iterators check, changes on
 * growth, removal and clearing.
 */
package app.chart;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public final class MessageQueue extends AbstractList implements Serializable, Cloneable, List, RandomAccess {
	private Object[] elements;
	private int size;
	
	private MessageQueue() {
		super();
		elements = new Object[100];
	}

	/**
	 * Public constructor; the byte argument is unused and the call only delegates to the private
	 * constructor.
	 */
	public MessageQueue(final byte ignored) {
		this();
	}

	private void ensureCapacity(final int minCapacity) {
		modCount++;
		final int oldCapacity = elements.length;
		if (minCapacity > oldCapacity) {
			// Grows by half plus one, so capacity 100 becomes 151, or becomes exactly minCapacity
			// if that is still larger.
			int newCapacity = (oldCapacity * 3)/2 + 1;
			if (newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}
			elements = Arrays.copyOf(elements, newCapacity);
		}
	}

	@Override
	public final int size() {
		return size;
	}

	@Override
	public final boolean isEmpty() {
		return size == 0;
	}

	@Override
	public final boolean contains(final Object object) {
		return indexOf(object) >= 0;
	}

	@Override
	public final int indexOf(final Object object) {
		// Null is matched by identity and other objects by equals, scanning only the live range.
		if (object == null) {
			for (int i = 0; i < size; i++)
				if (elements[i]==null)
					return i;
		} else {
			for (int i = 0; i < size; i++)
				if (object.equals(elements[i]))
					return i;
		}
		return -1;
	}

	@Override
	public final int lastIndexOf(final Object object) {
		if (object == null) {
			for (int i = size-1; i >= 0; i--)
				if (elements[i]==null)
					return i;
		} else {
			for (int i = size-1; i >= 0; i--)
				if (object.equals(elements[i]))
					return i;
		}
		return -1;
	}

	@Override
	public final Object clone() {
		try {
			final MessageQueue v = (MessageQueue)super.clone();
			// The clone gets its own array trimmed to size and a fresh modCount.
			v.elements = Arrays.copyOf(elements, size);
			v.modCount = 0;
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	@Override
	public final Object[] toArray() {
		return Arrays.copyOf(elements, size);
	}

	@Override
	public final Object[] toArray(final Object[] a) {
		// A too-small array is replaced by a new one of the same runtime type; a larger one gets a
		// null just after the last element.
		if (a.length < size)
			return Arrays.copyOf(elements, size, a.getClass());
		System.arraycopy(elements, 0, a, 0, size);
		if (a.length > size)
			a[size] = null;
		return a;
	}

	@Override
	public final Object get(final int index) {
		if(index >= size) {
			throwIndexError(index);
		}
		return elements[index];
	}

	@Override
	public final Object set(final int index, final Object element) {
		if(index >= size) {
			checkIndex(index);
		}
		final Object oldValue = elements[index];
		elements[index] = element;
		return oldValue;
	}

	private void addInternal(final Object object) {
		final Object[] oldElements;
		final int oldSize;
		final int newSize = (oldSize = size) + 1;
		// Growth doubles and adds one, so a full array of 100 becomes 201; modCount changes here
		// only when the array grows.
		if (newSize > (oldElements = elements).length) {
			modCount++;
			final int newcapacity = oldSize*2 + 1;
			final Object newcopy = new Object[newcapacity];
			System.arraycopy(oldElements, 0, newcopy, 0, oldSize);
			elements = (Object[])newcopy;
		}
		elements[oldSize] = object;
		size = newSize;
	}

	@Override
	public final boolean add(final Object e) {
		addInternal(e);
		return true;
	}

	@Override
	public final void add(final int index, final Object element) {
		if (index > size || index < 0) {
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
		}
		ensureCapacity(size+1);
		// Shifts the elements from index one slot right, so inserting at index 2 of 5 moves 3
		// elements.
		System.arraycopy(elements, index, elements, index + 1, size - index);
		elements[index] = element;
		size++;
	}

	@Override
	public final Object remove(final int index) {
		checkIndex(index);
		modCount++;
		final Object oldValue = elements[index];
		final int numMoved = size - index - 1;
		if (numMoved > 0) {
			System.arraycopy(elements, index+1, elements, index, numMoved);
		}
		elements[--size] = null;
		return oldValue;
	}

	@Override
	public final boolean remove(final Object o) {
		// Removes only the first match and reports whether one was found.
		if (o == null) {
			for (int index = 0; index < size; index++)
				if (elements[index] == null) {
					removeAt(index);
					return true;
				}
		} else {
			for (int index = 0; index < size; index++)
				if (o.equals(elements[index])) {
					removeAt(index);
					return true;
				}
		}
		return false;
	}

	private void removeAt(final int index) {
		modCount++;
		final int numMoved = size - index - 1;
		if (numMoved > 0) {
			System.arraycopy(elements, index+1, elements, index, numMoved);
		}
		elements[--size] = null;
	}

	@Override
	public final void clear() {
		modCount++;
		for (int i = 0; i < size; i++) {
			elements[i] = null;
		}
		size = 0;
	}

	@Override
	public final boolean addAll(final Collection c) {
		// The collection is snapshotted as an array first, and its length fixes how many slots are
		// reserved and copied; an empty collection returns false.
		final Object[] a = c.toArray();
		final int numNew = a.length;
		ensureCapacity(size+numNew);
		System.arraycopy(a, 0, elements, size, numNew);
		size += numNew;
		return numNew != 0;
	}

	@Override
	public final boolean addAll(final int index, final Collection c) {
		if (index > size || index < 0) {
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
		}
		final Object[] a = c.toArray();
		final int numNew = a.length;
		ensureCapacity(size+numNew);
		final int numMoved = size - index;
		if (numMoved > 0) {
			// Opens a gap of numNew slots at index before the new elements are copied in.
			System.arraycopy(elements, index, elements, index + numNew, numMoved);
		}
		System.arraycopy(a, 0, elements, index, numNew);
		size += numNew;
		return numNew != 0;
	}

	@Override
	protected final void removeRange(final int fromIndex, final int toIndex) {
		modCount++;
		// Moves the tail down over the removed range, then nulls slots back from the old end:
		// removing [1,3) from 5 elements leaves size 3 and clears slots 4 and 3.
		final int numMoved = size - toIndex;
		System.arraycopy(elements, toIndex, elements, fromIndex, numMoved);
		
		int newSize = size - (toIndex-fromIndex);
		while (size != newSize) {
			elements[--size] = null;
		}
	}

	private void throwIndexError(final int index) {
		throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
	}

	private void checkIndex(final int index) {
		if(index >= size) {
			throwIndexError(index);
		}
	}
}
