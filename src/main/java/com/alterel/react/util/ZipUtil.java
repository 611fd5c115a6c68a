/*
 * Static zip helpers. zip packs a file or directory tree into one archive, and unzip extracts
 * either every entry into a directory or one named entry into a file. close and closeQuietly close
 * several streams in order. Full extraction rejects any entry whose canonical path would fall
 * outside the target directory.
 */
package com.alterel.react.util;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    /**
     * Walks the tree breadth-first using the queue. Entry names are absolute paths with the source
     * root removed, so from /a/b the file /a/b/c/d.txt becomes "/c/d.txt". Directories add no
     * entries of their own. Any exception returns false.
     */
    public static boolean zip(File from, File to) {
        ZipOutputStream outZip = null;
        FileInputStream in = null;
        try {
            if (!to.getParentFile().exists())
                to.getParentFile().mkdirs();
            outZip = new ZipOutputStream(new FileOutputStream(to));
            LinkedBlockingQueue<File> queue = new LinkedBlockingQueue<>();
            queue.put(from);
            while (!queue.isEmpty()) {
                File child = queue.poll();
                if (child.isDirectory()) {
                    File[] files = child.listFiles();
                    for (File file : files) {
                        // Skips the output archive when it lies inside the source tree, so the
                        // method never reads the file it is writing.
                        if (!to.getAbsolutePath().equals(file.getAbsolutePath()))
                            queue.put(file);
                    }
                } else {
                    ZipEntry entry = new ZipEntry(child.getAbsolutePath().replace(from.getAbsolutePath(), ""));
                    outZip.putNextEntry(entry);
                    in = new FileInputStream(child);
                    int length;
                    byte[] bytes = new byte[10 * 1024];
                    while ((length = in.read(bytes)) != -1) {
                        outZip.write(bytes, 0, length);
                    }
                    in.close();
                }
            }
            outZip.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in, outZip);
        }
        return true;
    }

    /**
     * Extracts into the folder that holds the archive.
     */
    public static void unzip(File file) throws IOException {
        unzip(file, file.getParentFile());
    }

    /**
     * Returns without doing anything if the archive is absent; read and write errors propagate as
     * IOException.
     */
    public static void unzip(File from, File toDir) throws IOException {
        ZipInputStream zin = null;
        OutputStream out = null;
        try {
            if (!from.exists())
                return;
            zin = new ZipInputStream(new FileInputStream(from));
            while (true) {
                ZipEntry ze = zin.getNextEntry();
                if (ze != null) {
                    String path = ze.getName();
                    File unzipFile = new File(toDir, path);
                    // Canonical paths resolve ".." and links, so an entry such as ../x lands
                    // outside the target and throws before anything is written.
                    String dirPath = toDir.getCanonicalPath();
                    String filePath = unzipFile.getCanonicalPath();
                    if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                        throw new IOException("Zip entry is outside of the target directory: " + path);
                    }
                    if (ze.isDirectory()) {
                        if (!unzipFile.exists())
                            unzipFile.mkdirs();
                    } else {
                        out = new BufferedOutputStream(new FileOutputStream(unzipFile));
                        byte[] bytes = new byte[10 * 1024];
                        int length;
                        // zin.read returns -1 at the end of the current entry, not the end of the
                        // archive.
                        while ((length = zin.read(bytes, 0, bytes.length)) != -1) {
                            out.write(bytes, 0, length);
                        }
                        out.flush();
                        out.close();
                    }
                } else {
                    zin.closeEntry();
                    break;
                }
            }
        } finally {
            closeQuietly(zin, out);
        }
    }

    /**
     * Writes one named entry to the file. A missing archive or entry returns without writing. A
     * failure while copying is printed and rethrown.
     */
    public static void unzip(File from, String entry, File to) throws IOException {
        if (!from.exists())
            return;
        ZipFile file = new ZipFile(from);
        ZipEntry zipEntry = file.getEntry(entry);
        if (zipEntry == null)
            file.close();
        if (zipEntry != null) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = file.getInputStream(zipEntry);
                out = new FileOutputStream(to);
                int length;
                byte[] data = new byte[10 * 1024];
                while ((length = in.read(data)) != -1) {
                    out.write(data, 0, length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                file.close();
                close(in, out);
            }
        }
    }

    /**
     * Closes the streams in the order given and skips a null array or null elements. The first
     * exception stops the loop and propagates.
     */
    public static void close(Closeable... closeables) throws IOException {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        }
    }

    /**
     * Ignores the IOException that close may throw.
     */
    public static void closeQuietly(Closeable... closeables) {
        try {
            close(closeables);
        } catch (IOException e) {
        }
    }
}
