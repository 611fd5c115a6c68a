/*
 * Stand-in for the haoyin printer SDK (site.haoyin.lib.bluetooth), not the real library, which no
 * registry serves. Lists and discovers printers through Android's BluetoothAdapter, and is the
 * link to one printer: connect opens an RFCOMM (SPP) socket to it, write sends to it.
 */
package site.haoyin.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import site.haoyin.lib.CXComm;

public class CXBlueTooth implements CXComm {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final CXBlueTooth INSTANCE = new CXBlueTooth();

    private BluetoothSocket socket;
    private OutputStream out;

    private CXBlueTooth() {
    }

    public static CXBlueTooth getInstance() {
        return INSTANCE;
    }

    /** The paired devices; empty when there is no Bluetooth adapter. */
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        return bonded == null ? new HashSet<BluetoothDevice>() : bonded;
    }

    /** Starts a new discovery; found devices arrive as BluetoothDevice.ACTION_FOUND broadcasts. */
    public boolean scanDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        return adapter.startDiscovery();
    }

    /** Connects to the printer at address, closing any earlier connection. */
    public synchronized void connect(String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IOException("no Bluetooth adapter");
        }
        close();
        adapter.cancelDiscovery();
        BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
        s.connect();
        socket = s;
        out = s.getOutputStream();
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        if (out == null) {
            throw new IOException("printer not connected");
        }
        out.write(data);
        out.flush();
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }
}
