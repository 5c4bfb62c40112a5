// Stand-in for DataDroid 2.1's CustomRequestException (DataDroid is not published to any registry).
package com.foxykeep.datadroid.exception;

/** Base of an operation's own errors; the service reports them as a custom error. */
public abstract class CustomRequestException extends Exception {

    protected CustomRequestException(String detailMessage) {
        super(detailMessage);
    }
}
