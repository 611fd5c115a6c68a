/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, producing and accepting Base64 text
 * without line breaks. Both directions derive the key through md5 and use the same fixed IV, so
 * text decrypts only with the same key string used to encrypt it.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
		/** 向量 */
  private static final String IV_STRING = "1234567890qwerty";
	
	
  /**
   * 功能：加密
   * @param content 待加密的字符串
   * @param key 秘钥
   * */
  
  public static String encrypt(String content,String key) throws Exception {
    	  
      String md5Key = md5(key);
      // md5 returns 16 hex characters, which become 16 bytes, so the cipher runs as AES-128.
      byte[] raw = md5Key.getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      //使用CBC模式，需要一个向量iv，可增加加密算法的强度
      IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes());
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
      byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
      return Base64.encodeToString(encrypted,Base64.NO_WRAP);
      //返回Base64转码后的加密数据
  }
	  
  /**
   * 功能：解密
   * @param encryptStr 待解密的字符串
   * @param key 秘钥
   * */
  public static String decrypt(String encryptStr,String key) throws Exception {
			  
	      String md5Key = md5(key);
	      //使用BASE64对密文进行解码
	      byte[] encrypted = Base64.decode(encryptStr,Base64.NO_WRAP);
	      byte[] raw = md5Key.getBytes();
	      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	      IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes());
	      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
	      //设置为解密模式
	      byte[] original = cipher.doFinal(encrypted);
	      //执行解密操作
	      return new String(original,"UTF-8");
  }
	  
  
  /**
   *<b>function:</b> 密钥转换成MD5格式，并且只获取其中的16位
   */
  private static String md5(String key) throws NoSuchAlgorithmException {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(key.getBytes()); 
      byte b[] = md.digest(); 
      
      int i; 
      StringBuffer buf = new StringBuffer(""); 
      for (int offset = 0; offset < b.length; offset++) { 
          i = b[offset]; 
          // Bytes are signed, so adding 256 maps -1 to 255, written as ff. Values below 16 get a
          // leading zero, so 5 becomes 05 and every byte gives two characters.
          if(i<0) i+= 256; 
          if(i<16) 
              buf.append("0"); 
          buf.append(Integer.toHexString(i)); 
      } 
      // The kept characters correspond to digest bytes 4 to 11.
      return buf.toString().substring(8, 24);//取32位十六进制串的中间16位
  } 

}
