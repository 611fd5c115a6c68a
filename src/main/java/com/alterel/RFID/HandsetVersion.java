/*
 * Holds the handset's hardware and software version bytes; each getter joins its two bytes as
 * high*256+low, e.g. 1 and 2 give "258", and signed bytes make values above 0x7F count negative.
 */
package com.alterel.RFID;

public class HandsetVersion {

    public  byte   hdVer1;     //硬件版本1
    public  byte   hdVer2;     //硬件版本2
    public  byte   swVer1;     //软件版本1
    public  byte   swVer2;     //软件版本2

    @Override
    public String toString() {
        return "HandsetVersion{" +
                "hdVer1=" + hdVer1 +
                ", hdVer2=" + hdVer2 +
                ", swVer1=" + swVer1 +
                ", swVer2=" + swVer2 +
                '}';
    }


    public String getHwString() {
        return "" + (hdVer1 * 256 + hdVer2);
    }

    public String getSwString() {
        return "" + (swVer1 * 256 + swVer2);
    }

}
