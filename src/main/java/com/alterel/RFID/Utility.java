/*
 * Holds one static helper that turns a byte array into uppercase hex, two digits per byte.
 */
package com.alterel.RFID;

/**
 * 字节工具
 */
public class Utility {

    /** 字节数组转为大写十六进制串，如 {0x0A,(byte)0xF1} -> "0AF1" */
    public static String bytes2HexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Null input gives an empty string.
        if (b != null) {
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xFF));
            }
        }
        return sb.toString();
    }
}
