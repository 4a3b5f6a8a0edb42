package com.pelnoro.coolbx.server;

/**
 * Thrown by a handler to refuse a request: ApiServer answers HTTP 200 with {code, msg} (code 0 unless
 * given, 2 = session ended, which makes the app log out).
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String msg) {
        this(0, msg);
    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
