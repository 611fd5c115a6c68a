/*
 * Static helpers for MD5 hashing, stream-to-file copying and a native binary-patch call. The MD5
 * helpers return 32 lowercase hex characters built by byteArrayToHex. The copy helpers report
 * success as a boolean rather than throwing. bspatch runs native code, which must be loaded before
 * it is called.
 */
package com.alterel.react.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Reads the file through a DigestInputStream in 256 KB chunks, so the digest updates as the
     * bytes pass through. Returns null on any failure, such as a missing file.
     */
    public static String fileMD5(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        DigestInputStream ds = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ds = new DigestInputStream(in, digest);
            int N = 1024 * 256;//读取文件时，每次读取文件的大小：256K
            byte[] byteBuffer = new byte[N];
            while (ds.read(byteBuffer) > 0) {
            }
            return byteArrayToHex(ds.getMessageDigest().digest());
        } catch (Exception e) {
        } finally {
            try {
                ds.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns null if MD5 is unavailable.
     */
    public static String MD5(String pwd) {
        //使用平台的默认字符集将此 String 编码为 byte序列，并将结果存储到一个新的 byte数组中
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //使用指定的 byte数组更新摘要
            md5.update(pwd.getBytes());
            //通过执行诸如填充之类的最终操作完成哈希计算。调用此方法后摘要被重置
            return byteArrayToHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Masks each byte to 0..255 before converting it, so the byte -1 becomes "ff" and 0x0A is
     * padded to "0a".
     */
    private static String byteArrayToHex(byte[] byteArray) {
        String resultCharArray = "";
        //每个字节转换成两位小写十六进制字符
        for (int i = 0; i < byteArray.length; i++) {
            String ss = Integer.toHexString(byteArray[i] & 0xFF);
            if (ss.length() == 1) {
                // 添加0
                resultCharArray += "0" + ss;
            } else {
                resultCharArray += "" + ss;
            }
            if (i < byteArray.length - 1) {
                resultCharArray = "" + resultCharArray;
            }
        }
        return resultCharArray;
    }


    /**
     * Returns false when the source file is missing.
     */
    public static final boolean copy(File from, File to) {
        try {
            if (from.exists()) {
                return copy(new FileInputStream(from), to);
            } else {
                LogUtil.i("文件不存在:" + from.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.i("文件不存在:" + from.getAbsolutePath());
        }
        return false;
    }

    /**
     * Closes both streams whether it succeeds or fails, including the caller's input stream. On an
     * IOException it returns false and may leave a partly written file.
     */
    public static final boolean copy(InputStream in, File to) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(to);
            int len;
            byte[] buf = new byte[128 * 1024];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * Arguments are old file, output file, then patch file. update treats true as a patched file
     * written at newPath.
     */
    public static final native boolean bspatch(String oldPath, String newPath, String patchPath);
}
