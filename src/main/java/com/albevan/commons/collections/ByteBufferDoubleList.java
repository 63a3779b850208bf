package com.albevan.commons.collections;

import java.nio.DoubleBuffer;
import java.util.AbstractList;
import java.util.Iterator;

/**
 * Read-only list view of the doubles in a buffer, read by absolute index.
 */
public class ByteBufferDoubleList extends AbstractList<Double> {

    private final DoubleBuffer _buffer;

    public ByteBufferDoubleList(DoubleBuffer buffer) {
        _buffer = buffer;
    }

    /**
     * Copies the values of the given list into a buffer of its own.
     */
    public ByteBufferDoubleList(ByteBufferDoubleList list) {
        _buffer = DoubleBuffer.allocate(list.size());
        for (int i = 0; i < list.size(); i++) {
            _buffer.put(i, list.get(i));
        }
    }

    @Override
    public Double get(int index) {
        return _buffer.get(index);
    }

    @Override
    public int size() {
        return _buffer.limit();
    }

    @Override
    public Iterator<Double> iterator() {
        return new ByteBufferDoubleListIterator(this);
    }
}
