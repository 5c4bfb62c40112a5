/*
 * Login result passed to NetEngine.cb_login, which treats code 200 as success.
 */
package com.netease.rtc.net;

public class auth_result {

    public int code;
    public String fileName;
    public String filePath;

    public auth_result() {

    }

    /**
     * The argument order puts filePath before fileName.
     */
    public auth_result(int code, String filePath, String fileName) {
        this.code = code;
        this.fileName = fileName;
        this.filePath = filePath;
    }
}
