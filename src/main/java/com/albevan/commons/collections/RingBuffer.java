package com.albevan.commons.collections;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class implement a circular buffer for items of the generic type
 * declared by T.
 * <p/>
 * The buffer is "pre-allocated" using the size of the supplied array.
 *
 * @param <T> the type of the buffered items
 */
public class RingBuffer<T> {

    private static final int WAIT_TMEOUT_MS = 25;

    private final T[] _elements;
    /**
     * Count of completed writes not yet taken. getAvailable() reads it without taking the lock.
     */
    private final AtomicInteger _available = new AtomicInteger(0);
    private int _capacity;
    /**
     * Both positions start at slot 0, and the reader follows the writer around the array.
     */
    private int _writePos;
    private int _readPos;

    /**
     * Constructor the RingBuffer
     * With the supplied array of items.
     *
     * @param elements elements to load
     */
    public RingBuffer(T[] elements) {
        _capacity = elements.length;
        _elements = elements;
    }

    /**
     * Gets the next T to update before
     * calling the completed method.
     *
     * @return the next T to update
     */
    public synchronized T getNextWrite() {
        // The caller fills this slot and then calls completed(). Until then, the same slot is
        // returned again. When every slot holds an unread item, the oldest one (in this slot) is
        // dropped, so the writer never blocks and the reader never takes an item twice.
        if (_available.get() == _capacity) {
            if (_readPos == _capacity - 1) {
                _readPos = 0;
            } else {
                _readPos++;
            }
            _available.decrementAndGet();
        }
        return _elements[_writePos];
    }

    /**
     * Signal that the T has
     * been updated and
     * is available for reading
     */
    public synchronized void completed() {
        // Wraps after the last slot. With capacity 4, position 3 moves to 0.
        if (_writePos == _capacity - 1) {
            _writePos = 0;
        } else {
            _writePos++;
        }

        //Increment
        _available.incrementAndGet();

        //Signal threads waiting on buffer availability
        notifyAll();
    }

    /**
     * Take the next element from this RingBuffer
     * if available or wait for it to become available
     * if not.
     *
     * @return the next Element value.
     */
    public synchronized T take() throws InterruptedException {

        //Wait if there's nothing available
        while (_available.get() == 0) {
            // The timed wait rechecks the count every 25 ms even without a notify. The loop also
            // absorbs spurious wakeups.
            wait(WAIT_TMEOUT_MS);
        }

        //Decrement availability
        _available.decrementAndGet();

        //Get the element at current read pos
        T element = _elements[_readPos];

        //Move the read pos
        if (_readPos == _capacity - 1) {
            _readPos = 0;
        } else {
            _readPos++;
        }

        return element;
    }

    /**
     * Gets the RingBuffer's internal supplied T[]
     *
     * @return the elements T[] supplied in the ctor
     */
    public T[] getElements() {
        // Returns the backing array itself, so changes to it show up in the buffer.
        return _elements;
    }

    /**
     * Gets the RingBuffer available count to read.
     *
     * @return the amount of new reads
     */
    public int getAvailable() {
        return _available.get();
    }
}
