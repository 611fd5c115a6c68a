package com.alterel.common.util.http;

import android.graphics.Bitmap;

import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.icytType;
import com.alterel.framework.exception.icytException;
import com.alterel.framework.exception.icytParseException;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 对Http请求的各种方法进行封装
 */

public interface HttpApi {
	
	//==================================  http请求  ====================================================//
	
    /**
     * 执行http请求，并用parser解析返回的数据
     * 
     * @param <T>
     * @param request
     * @param parser
     * @return
     * @throws icytParseException 解析数据异常
     * @throws icytException
     * @throws Exception
     */
	public abstract <T extends icytType> T doHttpRequest(
			HttpRequestBase request, Parser<T> parser)
			throws icytParseException, icytException, Exception;

    /**
     * doHttpRequest
     * 
     * @param httpRequest
     * @param cls 对于数据是文本数据，确定是封装哪类信息组装BaseMessage
     * @return
     * @throws icytParseException 解析数据异常
     * @throws icytException
     * @throws Exception
     * @see 执行http请求，并解析返回的数据
     */
	public abstract BaseMessage doHttpRequest(HttpRequestBase httpRequest,
			Class cls) throws icytParseException, icytException, Exception;

    /**
     * 用HTTP请求直接读取图片
     * @param request
     * @return
     * @throws icytParseException 解析数据异常
     * @throws icytException
     * @throws Exception
     */
	public abstract Bitmap doHttpRequestGetBitmap(HttpRequestBase request)
			throws icytParseException, icytException, Exception;

    /**
     * doHttpResponse
     * 
     * @param httpRequest
     * @return BaseMessage
     * @see 根据httpRequest,发送get 或者 Post请求
     */
	public abstract BaseMessage doHttpResponse(HttpRequestBase httpRequest);

    // ==================================== http method 封装 //
    /**
     * create {@link HttpGet} based on a url and http params.the url can doesn't
     * have parameters.
     * 
     * @param strUrl
     *            url
     * @param params
     *            http params of the url
     * @return the created {@link HttpGet}, or null if the url is null.
     */
	public abstract HttpGet createHttpGet(String strUrl,
			NameValuePair... params);

    /**
     * create {@link HttpPost} based on a url and http params.
     * 
     * @param strUrl
     *            url
     * @param params
     *            http params of the url
     * @return the created {@link HttpPost}, or null if the url is null.
     * @throws icytException
     */
	public abstract HttpPost createHttpPost(String strUrl,
			NameValuePair... params) throws icytException;

    /**
     * create {@link HttpPost} based on a url and MultipartEntity.
     * @param strURL
     * @param entity
     * @return
     * @throws icytException
     */
	public abstract HttpPost createHttpPost(String strURL, MultipartEntity entity) throws icytException;
    
    /**
     * create {@link HttpPost} based on a url and http params
     * 
     * @param strURL url
     * @param paramArr http params of the url
     * @return HttpPost
     */
	public abstract HttpPost createHttpPost(String strURL,
			List<NameValuePair> paramArr) throws icytException;

    /**
     * create {@link HttpPost} based on a url, http params and File
     */
	public abstract HttpPost createHttpPost(String strURL,
			List<NameValuePair> paramArr, File mVoiceFile);

}
