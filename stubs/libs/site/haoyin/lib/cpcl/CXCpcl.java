/*
 * Stand-in for the haoyin printer SDK (site.haoyin.lib.cpcl), not the real library, which no
 * registry serves. Builds one CPCL label from the calls in order and sends it through the given
 * CXComm on Print.
 */
package site.haoyin.lib.cpcl;

import java.io.IOException;
import java.nio.charset.Charset;

import site.haoyin.lib.CXComm;

public class CXCpcl {

    public static final String LEFT = "LEFT";
    public static final String TEXT = "TEXT";

    private final CXComm comm;
    private final StringBuilder label = new StringBuilder();

    private CXCpcl(CXComm comm) {
        this.comm = comm;
    }

    /** A new label for the printer on comm (the mode argument is not used by the app's printers). */
    public static CXCpcl getInstance(CXComm comm, int mode) {
        if (comm == null) {
            throw new IllegalArgumentException("no printer connection");
        }
        return new CXCpcl(comm);
    }

    public void PrintAreaSize(int offset, int horizontalRes, int verticalRes, int width, int height, int quantity) {
        label.append("! ").append(offset).append(' ').append(horizontalRes).append(' ').append(verticalRes)
                .append(' ').append(height).append(' ').append(quantity).append("\r\n");
        label.append("PAGE-WIDTH ").append(width).append("\r\n");
    }

    public void Align(String align) {
        label.append(align).append("\r\n");
    }

    public void Text(String command, String font, String size, String x, String y, String data) {
        label.append(command).append(' ').append(font).append(' ').append(size).append(' ').append(x).append(' ')
                .append(y).append(' ').append(data).append("\r\n");
    }

    public void SetBold(String bold) {
        label.append("SETBOLD ").append(bold).append("\r\n");
    }

    public void SetSp(String spacing) {
        label.append("SETSP ").append(spacing).append("\r\n");
    }

    public void SetMag(String width, String height) {
        label.append("SETMAG ").append(width).append(' ').append(height).append("\r\n");
    }

    public void Print() throws IOException {
        label.append("PRINT\r\n");
        Charset cs;
        try {
            cs = Charset.forName("GBK");
        } catch (RuntimeException e) {
            cs = Charset.forName("UTF-8");
        }
        comm.write(label.toString().getBytes(cs));
        label.setLength(0);
    }
}
