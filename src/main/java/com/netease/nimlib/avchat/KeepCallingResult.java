/*
 * Serializable holder for a list of account names, kept as the same list reference that was passed
 * in.
 */
package com.netease.nimlib.avchat;

import java.io.Serializable;
import java.util.List;

public final class KeepCallingResult implements Serializable {

    List<String> accounts;

    public KeepCallingResult(List<String> accounts) {
        this.accounts = accounts;
    }
}
