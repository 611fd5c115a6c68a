/*
 * Builds QR text and images that carry two AES-encrypted fields, a server area number and a login
 * flag. Both getQRMsg overloads turn the current server URL into an area number with getServerInt
 * and pass everything to buildQrcodeContent. The image methods render that text at 400 by 400. For
 * a delivery, content is produced only when the role user id is empty; otherwise the text is
 * empty, the image is null, and createQRImageHead returns an empty list.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.util;

import android.graphics.Bitmap;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ZXingUtils;
import com.alterel.framework.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * cxps登录二维码利用
 */
public class PsKhQRUtil {
	
	private static final int HEIGHT = 400;
	
	private static final int WEIGHT = 400;
	
	public static Bitmap createQRImage(UserInfo userInfo){
		String msg = getQRMsg(userInfo);
		return ZXingUtils.createQRImage(msg, WEIGHT, HEIGHT);
	}
	
	/**
	 * 得到登录后的自定义二维码
	 * @param userInfo
	 * @return
	 */
	public static String getQRMsg(UserInfo userInfo){
		String qrUrl = "";
		// The user name becomes the first encrypted field and getPsw() the second, with login flag
		// 0. If encryption fails, the empty string is returned.
		String companyId = userInfo.getUserName();
		String userId = userInfo.getPsw();
		String currentUrl = ServerUrlUtil.getInstance().getTrueUrl();
		int areaId = getServerInt(currentUrl);
		try {
			qrUrl = buildQrcodeContent(companyId, userId, areaId, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qrUrl;
	}
	
	
	public static List createQRImageHead(CxPsDelivery pd){
			Bitmap bm = createQRImage(pd);
			List info = new ArrayList();
			if(bm != null){
				info.add("\n---------------------------\n");
				info.add("扫描二维码，共享配送数据!\n");
				info.add(bm);
			}
			return info;
	}
		  
	/**
	 * 客户登录的二维码
	 * */
	public static Bitmap createQRImage(CxPsDelivery pd){
		if(Validation.isEmpty(pd.getRoleUserId())){
			String content = getQRMsg(pd);
			return ZXingUtils.createQRImage(content, WEIGHT, HEIGHT);
		}else{
			return null;
		}
	}  
			
	public static String getQRMsg(CxPsDelivery pd){
		String qrUrl = "";
		if(Validation.isEmpty(pd.getRoleUserId())){
			String companyId = pd.getWldwId();
			String userId = "" + pd.getOrgid();
			String di = pd.getWldwId();
			String currentUrl = ServerUrlUtil.getInstance().getTrueUrl();
			int areaId = getServerInt(currentUrl);
			try {
				// The first field joins the wldw id and org id with LOGING_TAG, the wldw id alone
				// is the second field, and the flag is 1.
				qrUrl = buildQrcodeContent(companyId + LOGING_TAG + userId, di, areaId, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return qrUrl;
		}else{
			return "";
		}
	}  
	
	private static final String LOGING_TAG = "@@";
	private static final String GET_URL = "http://rn.vendor.example/d?";
	
			
	private static final String KEY = "YOUR_QR_AES_KEY";
		
	/**生成二维码
	 * */
	public static String buildQrcodeContent(String companyId,String userId,int areaId,boolean isLoginPS) throws Exception{
		StringBuilder builder = new StringBuilder();
		// The two Base64 ciphertexts are joined with no separator. For example, a 2-byte id pads
		// to one 16-byte block, which gives 24 characters.
		builder.append(GET_URL)
				  .append(AESUtil.encrypt(companyId,KEY))
				  .append(AESUtil.encrypt(userId, KEY))
				  .append(areaId)
				  .append("=")
				  .append(isLoginPS ? "1":"0");
		return builder.toString();
	}
	/**
	 * 由服务器地址解析服务器编号：cx/cx1 为 1，cxN 为 N，其余为 0
	 */
	public static int getServerInt(String url){
		int areaId = 0;
		if(url != null){
			url = url.toLowerCase();
			if(url.indexOf("cx1.vendor.example") != -1 || url.indexOf("cx.vendor.example") != -1){
				areaId = 1;
			}else if(url.indexOf("cx") != -1){
				// This keeps the text after the first cx and up to the domain suffix. For example,
				// host cx7 leaves 7, so areaId is 7; non-numeric text there leaves areaId at 0.
				url = url.substring(url.indexOf("cx") + 2,url.length());
				int end = url.indexOf(".vendor.example");
				if(end != -1){
					url = url.substring(0,end);
					if(Validation.isInt(url))
					  areaId = Integer.parseInt(url);
				}
			}
		}
		return areaId;
	}
	
	
	
}
