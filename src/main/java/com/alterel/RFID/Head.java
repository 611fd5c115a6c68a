/*
 * Frame header byte codes: one for sending, and one each for successful and failed replies.
 */
package com.alterel.RFID;

/**
 *
 * <p>
 * 通信帧对象<br>
 *
 **/
public enum Head {

    SEND((byte) 0x40), RECEIVE_OK((byte) 0xF0), RECEIVE_FAIL((byte) 0xF4);

    byte code;

    Head(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
