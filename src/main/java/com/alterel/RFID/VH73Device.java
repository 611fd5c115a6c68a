/*
 * Talks to a reader over a Bluetooth RFCOMM socket. connect opens the socket and starts a thread
 * that cuts incoming bytes into frames and queues them. Each command builds a checksummed frame
 * and writes it after clearing the queue. Callers then take the reply with
 * getCmdResultWithTimeout, test it with checkSucc and decode it with a parse method. The socket
 * and its streams are shared across threads under the instance lock.
 */
package com.alterel.RFID;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * VH73 手持UHF RFID读写器，经蓝牙串口(SPP)通信。
 * 帧格式：帧头(Head) + 长度(其后字节数) + 命令 + 数据 + 校验(前面所有字节和的补码)。
 * 发送命令后用 getCmdResultWithTimeout 取回应答帧，checkSucc 判断应答是否成功。
 */
public class VH73Device {
    /**
     * The well-known Serial Port Profile service UUID, used for the RFCOMM connection.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final byte CMD_SET_READER_MODE = 0x01;
    public static final byte CMD_LIST_TAG_ID = 0x10;
    public static final byte CMD_GET_LIST_TAG_ID = 0x11;

    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    /**
     * Filled by the reader thread. send empties it so that a late reply to an earlier command is
     * not read as the next command's answer.
     */
    private final LinkedBlockingQueue<byte[]> results = new LinkedBlockingQueue<byte[]>();
    private Thread reader;

    /** 一次清点的应答：标签总数，以及本帧带回的EPC */
    public static class ListTagIDResult {
        public int totalSize;
        public List<byte[]> epcs = new ArrayList<byte[]>();

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ListTagIDResult{totalSize=" + totalSize + ", epcs=[");
            for (int i = 0; i < epcs.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(Utility.bytes2HexString(epcs.get(i)));
            }
            return sb.append("]}").toString();
        }
    }

    public VH73Device(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** 建立蓝牙连接并开始接收应答帧 */
    public synchronized void connect() throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            // On failure the socket is closed and cleared, so isConnected stays false, and the
            // error is rethrown.
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
            throw e;
        }
        in = socket.getInputStream();
        out = socket.getOutputStream();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readFrames();
            }
        });
        reader.start();
    }

    public synchronized boolean isConnected() {
        return socket != null && out != null;
    }

    public synchronized void disconnect() {
        // Closing the socket makes the reader thread's blocking read fail, which ends that thread.
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        in = null;
        out = null;
    }

    /** 设置工作模式：1 读写器模式，0 主模式 */
    public void SetReaderMode(byte mode) throws IOException {
        send(CMD_SET_READER_MODE, mode);
    }

    /** 清点标签，应答带回标签总数和前8个EPC */
    public void listTagID(int mem, int address, int len) throws IOException {
        // Each int is cast to one byte, so 256 is sent as 0.
        send(CMD_LIST_TAG_ID, (byte) mem, (byte) address, (byte) len);
    }

    /** 取清点结果中从start开始的num个EPC */
    public void getListTagID(int start, int num) throws IOException {
        send(CMD_GET_LIST_TAG_ID, (byte) start, (byte) num);
    }

    /** 等待下一个应答帧 */
    public byte[] getCmdResultWithTimeout(long timeout) throws TimeoutException, InterruptedException {
        byte[] res = results.poll(timeout, TimeUnit.MILLISECONDS);
        if (res == null)
            throw new TimeoutException();
        return res;
    }

    private void send(byte cmd, byte... data) throws IOException {
        OutputStream os;
        synchronized (this) {
            os = out;
        }
        if (os == null)
            throw new IOException("device not connected");
        results.clear();
        os.write(buildFrame(Head.SEND, cmd, data));
        os.flush();
    }

    static byte[] buildFrame(Head head, byte cmd, byte... data) {
        // The frame is head, length, command, data, checksum: four bytes plus the data. The length
        // byte counts command, data and checksum, so SetReaderMode(1) sends five bytes with length
        // 3.
        byte[] frame = new byte[data.length + 4];
        frame[0] = head.getCode();
        frame[1] = (byte) (data.length + 2);
        frame[2] = cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    private static byte checksum(byte[] b, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += b[i] & 0xFF;
        }
        // The frame then sums to 0 modulo 256: a byte sum of 0x105 gives 0xFB, and 0x105 + 0xFB =
        // 0x200.
        return (byte) (-sum);
    }

    private void readFrames() {
        InputStream is;
        synchronized (this) {
            is = in;
        }
        try {
            while (is != null) {
                int h = is.read();
                if (h < 0)
                    break;
                // Any byte that is not a reply head is dropped, which resynchronises the stream
                // after noise.
                if ((byte) h != Head.RECEIVE_OK.getCode() && (byte) h != Head.RECEIVE_FAIL.getCode())
                    continue;
                int len = is.read();
                if (len < 0)
                    break;
                byte[] frame = new byte[len + 2];
                frame[0] = (byte) h;
                frame[1] = (byte) len;
                int off = 2;
                // read may return fewer bytes than asked, so this loops until the frame is full.
                while (off < frame.length) {
                    int n = is.read(frame, off, frame.length - off);
                    if (n < 0)
                        return;
                    off += n;
                }
                results.offer(frame);
            }
        } catch (IOException e) {
            // 连接断开
        }
    }

    /** 应答成功：帧头为RECEIVE_OK、长度一致且校验正确 */
    public static boolean checkSucc(byte[] res) {
        // Four bytes is the smallest frame. A RECEIVE_FAIL head, a length byte that does not match
        // the array, or a bad checksum gives false.
        return res != null && res.length >= 4 && res[0] == Head.RECEIVE_OK.getCode()
                && (res[1] & 0xFF) == res.length - 2 && checksum(res, res.length - 1) == res[res.length - 1];
    }

    /** 清点应答的数据：总数(2字节) + 本帧个数(1字节) + 每个EPC(长度1字节 + 内容) */
    public static ListTagIDResult parseListTagIDResult(byte[] res) {
        ListTagIDResult rst = new ListTagIDResult();
        // The total is big-endian in bytes 3 and 4, after head, length and command: 0x01, 0x2C
        // gives 300. The array needs at least six bytes, or indexing throws.
        rst.totalSize = ((res[3] & 0xFF) << 8) | (res[4] & 0xFF);
        readEpcs(res, 5, rst);
        return rst;
    }

    /** 取结果应答的数据：本帧个数(1字节) + 每个EPC(长度1字节 + 内容) */
    public static ListTagIDResult parseGetListTagIDResult(byte[] res) {
        ListTagIDResult rst = new ListTagIDResult();
        readEpcs(res, 3, rst);
        // This reply has no total, so the count is the number of EPCs actually parsed.
        rst.totalSize = rst.epcs.size();
        return rst;
    }

    private static void readEpcs(byte[] res, int pos, ListTagIDResult rst) {
        int count = res[pos++] & 0xFF;
        // Stops at the stated count or at the checksum byte. Data 02, 02 AA BB, 01 CC yields the
        // EPCs AABB and CC.
        for (int i = 0; i < count && pos < res.length - 1; i++) {
            int len = res[pos++] & 0xFF;
            byte[] epc = new byte[len];
            // The copy is clipped before the checksum byte; a cut-short EPC keeps its declared
            // length, zero-filled at the end.
            System.arraycopy(res, pos, epc, 0, Math.min(len, res.length - 1 - pos));
            rst.epcs.add(epc);
            pos += len;
        }
    }
}
