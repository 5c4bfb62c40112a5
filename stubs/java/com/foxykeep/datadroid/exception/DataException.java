// Stand-in for DataDroid 2.1's DataException (DataDroid is not published to any registry).
package com.foxykeep.datadroid.exception;

/** Thrown by an operation when the data it got could not be read. */
public final class DataException extends Exception {

    public DataException(String detailMessage) {
        super(detailMessage);
    }
}
