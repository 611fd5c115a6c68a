/*
 * Locates, reads and deletes signature images stored on the device, and builds their server
 * address. Local files sit in one directory and are named by id with a .cx extension, and getBytes
 * does the actual reading for getSignImageBytes.
 */
package com.alterel.common.util;

import com.alterel.framework.application.ClientApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类：签名图片(本地 &lt;外部文件目录&gt;/cxClient/signImage/&lt;id&gt;.cx，服务器 &lt;当前服务地址&gt;&lt;目录&gt;/&lt;id&gt;.png)
 */
public class FileUtil {

	/** 本地签名图片目录，与签名界面保存的位置一致 */
	public static File getSignImageDir() {
		return new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage");
	}

	/** 本地签名图片，不存在时返回null */
	public static File getLocalSignImage(String psId) {
		File file = new File(getSignImageDir(), psId + ".cx");
		return file.exists() ? file : null;
	}

	/** 本地签名图片的内容，不存在时返回null */
	public static byte[] getSignImageBytes(String fileName) {
		// Takes the full file name, extension included, unlike the id-based methods.
		return getBytes(new File(getSignImageDir(), fileName).getAbsolutePath());
	}

	public static boolean deleteSignImage(String psId) {
		// Returns false when the file is missing or could not be removed.
		return new File(getSignImageDir(), psId + ".cx").delete();
	}

	/** 服务器上签名图片的地址 */
	public static String getSignImagePath(String folderName, String id) {
		String url = ServerUrlUtil.getInstance().getTrueUrl();
		if (Validation.isEmpty(url))
			url = ServerUrlUtil.getInstance().getMainUrl();
		// No separator is added between url and folderName, so one of them must supply it; for
		// example, folderName "sign" and id "12" append "sign/12.png".
		return url + folderName + "/" + id + ".png";
	}

	/** 读出文件的全部内容，文件不存在或读取失败时返回null */
	public static byte[] getBytes(String filePath) {
		File file = new File(filePath);
		// isFile is false both for a missing path and for a directory.
		if (!file.isFile())
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the file.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			LogUtil.e(e);
			return null;
		} finally {
			// Closing runs on every path, and a failure to close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
