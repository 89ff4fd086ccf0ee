package com.branovik.base.handler;

/**
 * Holds the suspension of the warehouse filter (see WhcenterIdHandler) until it is closed.
 */
public class WhcenterIdIgnoreResult implements AutoCloseable {

    @Override
    public void close() {
        WhcenterIdHandler.removeThreadLocalIgnore();
    }
}
