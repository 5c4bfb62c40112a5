// Stand-in for DataDroid 2.1's ConnectionException (DataDroid is not published to any registry).
package com.foxykeep.datadroid.exception;

/** Thrown by an operation when the server could not be reached; -1 means no network. */
public final class ConnectionException extends Exception {

    private final int mStatusCode;

    public ConnectionException(String detailMessage, int statusCode) {
        super(detailMessage);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
