/*
 * Walks a ByteBufferDoubleList built from the supplied list in index order, returning each element
 * once; when exhausted, next() returns null instead of throwing.
 */
package com.albevan.commons.collections;

import java.util.Iterator;

public class ByteBufferDoubleListIterator implements Iterator<Double> {

    private final ByteBufferDoubleList _list;
    private int _index;

    /**
     * Creating an internal copy of the supplied list
     *
     * @param list the list to iterate on
     */
    public ByteBufferDoubleListIterator(ByteBufferDoubleList list) {
        _list = new ByteBufferDoubleList(list);
        // Starts before the first element so next() increments before reading; with size 3,
        // hasNext holds at indices -1, 0 and 1.
        _index = -1;
    }

    @Override
    public boolean hasNext() {
        return _index < _list.size() - 1;
    }

    @Override
    public Double next() {
        if (hasNext()) {
            _index++;
            return _list.get(_index);
        } else {
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Element cannot be removed from a ByteBufferDoubleListIterator");
    }
}
