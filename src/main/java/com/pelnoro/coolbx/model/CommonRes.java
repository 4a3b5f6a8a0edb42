package com.pelnoro.coolbx.model;

import java.io.Serializable;

/**
 * Envelope of every server response: {"code": int, "msg": "...", "data": ...}. code 1 is success,
 * 2 an ended session. Serializable because MyInvoicesRes travels in a Bundle.
 */
public class CommonRes implements Serializable {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
