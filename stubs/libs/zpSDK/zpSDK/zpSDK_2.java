/*
 * Stand-in for the Zicox Bluetooth label printer SDK (zpSDK.zpSDK.zpSDK_2), not the real library,
 * which no registry serves. It lets the print code run: zp_open connects an RFCOMM (SPP) socket
 * through Android's BluetoothAdapter/BluetoothDevice, a page collects its text and barcodes as
 * CPCL commands (8 dots per mm), zp_page_print sends them, and failures set ErrorMessage.
 */
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class zpSDK_2 {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int DOTS_PER_MM = 8;

    public static String ErrorMessage = "";
    /** Text y as the top of the text (Windows style) rather than its baseline. */
    public static boolean TextPosWinStyle = true;

    private static BluetoothSocket socket;
    private static OutputStream out;
    private static StringBuilder page;
    private static boolean ioFailed;

    public enum BARCODE_TYPE {
        BARCODE_EAN13
    }

    private zpSDK_2() {
    }

    public static synchronized boolean zp_open(BluetoothAdapter adapter, BluetoothDevice device) {
        zp_close();
        ErrorMessage = "";
        ioFailed = false;
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            ErrorMessage = e.getMessage();
            zp_close();
            return false;
        }
    }

    public static synchronized void zp_close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                ErrorMessage = e.getMessage();
            }
        }
        socket = null;
        out = null;
        page = null;
    }

    public static synchronized boolean zp_page_create(double widthMm, double heightMm) {
        if (widthMm <= 0 || heightMm <= 0) {
            ErrorMessage = "Invalid page size";
            return false;
        }
        page = new StringBuilder();
        page.append("! 0 200 200 ").append(dots(heightMm)).append(" 1\r\n");
        page.append("PAGE-WIDTH ").append(dots(widthMm)).append("\r\n");
        return true;
    }

    public static synchronized void zp_page_free() {
        page = null;
    }

    public static synchronized boolean zp_draw_text_ex(double x, double y, String text, String fontName, double fontSize,
                                                       int rotate, boolean bold, boolean underline, boolean reverse) {
        if (page == null) {
            ErrorMessage = "No page";
            return false;
        }
        int size = dots(fontSize);
        int top = TextPosWinStyle ? dots(y) : dots(y) - size;
        page.append("SETBOLD ").append(bold ? 1 : 0).append("\r\n");
        page.append(rotate == 0 ? "TEXT" : "TEXT" + rotate).append(" 24 0 ").append(dots(x)).append(' ')
                .append(Math.max(0, top)).append(' ').append(text == null ? "" : text).append("\r\n");
        return true;
    }

    public static synchronized boolean zp_draw_barcode(double x, double y, String code, BARCODE_TYPE type, double heightMm,
                                                       int unitWidth, int rotate) {
        if (page == null) {
            ErrorMessage = "No page";
            return false;
        }
        page.append(rotate == 0 ? "BARCODE" : "VBARCODE").append(" EAN13 ").append(unitWidth).append(" 1 ")
                .append(dots(heightMm)).append(' ').append(dots(x)).append(' ').append(dots(y)).append(' ')
                .append(code).append("\r\n");
        return true;
    }

    public static synchronized boolean zp_page_print(boolean rotate) {
        if (page == null) {
            ErrorMessage = "No page";
            return false;
        }
        return send(page.toString() + "FORM\r\nPRINT\r\n");
    }

    /** Feeds the paper to the next mark (the top of the next form). */
    public static synchronized boolean zp_goto_mark_right(int maxFeedMm) {
        return send("! 0 200 200 0 1\r\nFORM\r\nPRINT\r\n");
    }

    /** True when the printer cannot take work: not connected, or the last send failed. */
    public static synchronized boolean zp_printer_check_error() {
        if (out == null) {
            if (ErrorMessage == null || ErrorMessage.length() == 0) {
                ErrorMessage = "Printer not connected";
            }
            return true;
        }
        return ioFailed;
    }

    private static boolean send(String commands) {
        if (out == null) {
            ErrorMessage = "Printer not connected";
            return false;
        }
        try {
            out.write(commands.getBytes(charset()));
            out.flush();
            return true;
        } catch (IOException e) {
            ioFailed = true;
            ErrorMessage = e.getMessage();
            return false;
        }
    }

    private static int dots(double mm) {
        return (int) Math.round(mm * DOTS_PER_MM);
    }

    private static Charset charset() {
        try {
            return Charset.forName("GBK");
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }
}
