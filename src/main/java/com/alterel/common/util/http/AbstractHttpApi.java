/*
 * Wraps an Apache HttpClient to send requests, turn responses into parsed results or bitmaps, and
 * build the GET and POST requests that callers pass back in. Every executing path here except
 * executeHttpResponse goes through the raw executeHttpRequest(HttpRequestBase), which stamps the
 * URL with a fresh _rtime value and attaches stored cookies before sending. The parser-based
 * executeHttpRequest then maps transport failures and non-200 codes to icytException with a
 * user-facing message, follows 301/302 by re-posting to the Location URL, and picks the image, XML
 * or JSON parser path from the Content-Type header. Retries share the per-instance retryTime
 * counter, and cookies are read and written through CookieUtil, which all requests on the instance
 * share.
 */
package com.alterel.common.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alterel.common.util.CookieUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.PreferencesD;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.icytType;
import com.alterel.framework.exception.icytException;
import com.alterel.framework.exception.icytParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.log4j.Logger;

public abstract class AbstractHttpApi implements HttpApi {

    /** 存储网络连接库，集中管理 */
	private final HttpClient mHttpClient;
    private final String mClientVersion;
    /**
     * Static and set only by the first constructor call, so it is created with the class of
     * whichever subclass is built first.
     */
    private static Logger log	= null;
    protected boolean DEBUG		= true;
    
    private static final String TAG = "AbstractHttpApi";

    private static final String CLIENT_VERSION_HEADER = "user-agent";
    private static final String DEFAULT_CLIENT_VERSION = "com.alterel";
    private static final String CLIENT_VERSION_HEADER_VALUE = "Android;CYTCLIENT";
    private static final int TIMEOUT = 30;	// http超时时间（秒）
    /**
     * One counter per instance, shared by every call on it: socket-timeout and empty-redirect
     * retries both decrement it, and the shown code never raises it again.
     */
    private int retryTime = 3;				// 重连 3 次  

    /**
     * @param httpClient
     * @param clientVersion 为null时使用默认值
     */
    public AbstractHttpApi(HttpClient httpClient, String clientVersion) {
        mHttpClient = httpClient;
        if (clientVersion != null) {
        	mClientVersion = clientVersion;
        } else {
        	mClientVersion = DEFAULT_CLIENT_VERSION;
        }
        // Checked for null so later instances reuse the logger the first one created.
        if (log == null) {
        	log = ClientApplication.getLog(this.getClass());
        }
    }
    
    /**
     * 在请求中加入时间参数_rtime，避免使用缓存
     * @param uri
     * @return
     */
    private URI getTimeURI(URI uri) {
    	String uriT = uri.toString();
    	Date now = DateFunc.getNow();
    	long time = now.getTime();
    	String newURI;
    	if ( uriT.indexOf("?") > -1) {
    		String[] arr = uriT.split("[?]", -1);
    		String parmters = arr[1];	//得到请求的参数部分
    		if (parmters.indexOf("&") > -1) {
    			String[] parstr = parmters.split("[&]");
	    		String key;
	    		for (int i = 0; i < parstr.length; i++) {
	    			key = parstr[i];
	    			// A pair whose name is _rtime is deleted together with its leading "&", so the
	    			// stamp from an earlier send of the same request does not pile up.
	    			if (key.split("[=]")[0].equals("_rtime")) {
	    				uriT = uriT.replace("&"+key, "");
	    			}
	    		}
	    		newURI = uriT + "&_rtime=" + time;	//?&_rtime=xxxxxxx
    		} else {
	    		if (parmters.split("[=]")[0].equals("_rtime")) {
    				// The only parameter is _rtime itself, so its value is dropped and the new
    				// stamp written straight after "?", as in "p?_rtime=5" becoming
    				// "p?_rtime=NOW".
    				newURI = uriT.replace(parmters, "") + "_rtime=" + time;
    			} else {
    				newURI = uriT + "&_rtime=" + time;	//?&_rtime=xxxxxxx
    			}
    		}
    		
    	} else {
    		newURI = uriT + "?_rtime=" + time;	//?_rtime=xxxxxxx
    	}
		return URI.create(newURI);
    }

    /**
     * 执行网络请求的方法没有认证 
     * @param <T>
     * @param requestBase
     * @param parser
     * @return
     */
    public <T extends icytType> T executeHttpRequest(
            HttpRequestBase requestBase, Parser<T> parser)
            throws icytParseException, icytException, Exception {
    	LogUtil.e(TAG, "start");
		HttpResponse response = null;
		try {
			// The raw executor rewrites the URI and cookies on each call, so a retry of the same
			// request object is sent with a new stamp.
			response = AbstractHttpApi.this.executeHttpRequest(requestBase);
		} catch (SocketTimeoutException e) {
			// Each timeout uses up one shared retry; once retryTime reaches zero the timeout
			// surfaces as an icytException.
			if (retryTime > 0) {
				retryTime--;
				LogUtil.e("SocketTimeoutException:", "服务请求超时，重新请求");
				return executeHttpRequest(requestBase, parser);
			}
			throw new icytException("请求超时");
		} catch (HttpHostConnectException e) {
			log.error("HttpHostConnectException", e);
			String mess = e.getMessage();
			// The connect failure is classed by words in the exception message, with the raw
			// message used when none of them match.
			if (mess.indexOf("refused") > -1) {
				throw new icytException("服务器繁忙，请稍候再试");
			} else if(mess.indexOf("timed out") > -1) {
				throw new icytException("您当前的网络环境不稳定");
			} else if (mess.indexOf("reset") > -1) {
				throw new icytException("请求中断");
			} else if (mess.indexOf("error") > -1) {
				throw new icytException("请求连接出错");
			} else {
				throw new icytException(mess);
			}
		} catch (Exception e) {
			// Any other failure is wrapped, keeping only its message.
			throw new icytException(e.getMessage());
		}
        LogUtil.e(TAG, "executed HttpRequest for: "
                + requestBase.getURI().toString());
        
        int status = response.getStatusLine().getStatusCode();

        // Each non-200 branch consumes the body first so the pooled connection can be released
        // before the exception is thrown.
        if (status != HttpStatus.SC_OK) {
        	// A Bad Status code was recieved from the server.
            if (status == 500) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 500");
                throw new icytException(status + "", "服务器暂不能执行此请求，请稍后再试");
            } else if (status == 401) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 401");
                throw new icytException(status + "", "服务器拒绝非法请求");
            } else if (status == 403) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 403");
                throw new icytException(status + "", "请确认您是否授权，服务器禁止非法请求");
            } else if (status == 404) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 404");
                throw new icytException(status + "", "服务器找不到您的请求");
            } else if (status == HttpStatus.SC_MOVED_TEMPORARILY || status == HttpStatus.SC_MOVED_PERMANENTLY) {
                // The client is built with redirecting on, so this branch handles only the 301 and
                // 302 responses that still reach the caller.
                response.getEntity().consumeContent();
            	/**
            	 * 302状态定向URL，否则认为连接是超时
            	 */
            	Header headerLocation[] = response.getHeaders("location");
    			if (headerLocation.length > 0) {	// 是重定向，定向到新URL
    				Header locationHead = headerLocation[0];	// 只取第一个定向的URL
    				if (locationHead != null) {
    					String locationUrl = locationHead.getValue();
    					// A Location containing "login" means the server session has ended:
    					// cookies are cleared and the special message "relogin" is thrown for
    					// callers to act on.
    					if (locationUrl.indexOf("login") > -1) {	// 会话超时，应转向登录页面
    						CookieUtil.CleanCookie();
    						LogUtil.e("302:", "会话超时，重新登录："+locationUrl);
    						throw new icytException("relogin");
    					} else {
    						LogUtil.e("302:", "服务请求重定向："+locationUrl);
    						// The redirect is always re-sent as a POST with no form parameters,
    						// whatever the original method was.
    						HttpPost httpPost = createHttpPost(locationUrl);

							return executeHttpRequest(httpPost, parser);	// 重定向
    					}
    				}
    			} else {
    				// A redirect with no Location header is treated as a timeout and retried while
    				// the shared counter allows.
    				if (retryTime > 0) {
    					// 重连 3 次
    					retryTime--;
    					LogUtil.e("302:", "服务请求超时，重新请求");
    					return executeHttpRequest(requestBase, parser);
    				}
    			}
        		LogUtil.e("302:", "请求服务超时");
        		// Once retries are spent the stored cookie is cleared before the timeout is
        		// reported.
        		PreferencesD.storeCookie(ClientApplication.editor, null);
    			throw new icytException(status+"", "请求超时");

            } else {
                LogUtil.e(TAG, "Default case for status code reached: "
                        + response.getStatusLine().toString());
                response.getEntity().consumeContent();
                throw new icytException(status + "", "远程服务器访问失败: " + status
                        + "，请稍后再试。");
            }
        }

        // From here the status is 200, and the body stream is closed by the finally block below
        // whichever parser path runs.
        InputStream content = response.getEntity().getContent();
        
        LogUtil.e("+++", "=====" + requestBase.getURI().toString());
        // Cookies are saved only from responses to URLs containing "window" or "j_security_check";
        // other successful responses leave the stored cookies unchanged.
        if(requestBase.getURI().toString().indexOf("window") != -1 ||
        		requestBase.getURI().toString().indexOf("j_security_check")!=-1){
        	CookieUtil.SaveCookies(response);
        }
			
        try {
            Header contentTypeHeader[]	= response.getHeaders("Content-Type");
            
            Header contentTimeout[]		= response.getHeaders("__timeout");				// 服务器会话是否超时
            String timeout = "";
            if ((contentTimeout != null) && (contentTimeout.length > 0)) {
            	timeout = contentTimeout[0].getValue();
            }
            // A __timeout header of "true" short-circuits parsing: a synthetic JSON message with
            // operType "relogin" is handed to the parser instead of the body.
            if ("true".equals(timeout)) {
            	return parser.parseJson("{\"operType\":\"relogin\",\"result\":\"success\",\"msg\":\"\",\"data\":\"\"}");
            }
            
            String type = "";
            if ((contentTypeHeader != null) && (contentTypeHeader.length > 0)) {
                Header contentTypeHead = contentTypeHeader[0];
                if (contentTypeHead != null) {
                    type = contentTypeHead.getValue();
                    // Only the first Content-Type header is read; "image" goes to the bitmap
                    // parser, "xml" to the XML parser, and anything else, including no header,
                    // falls through to JSON.
                    if(type.indexOf("image") > -1)
                    	try {
							return parser.parseBitmap(BitmapFactory.decodeStream(content));
                    	} finally{
							content.close();
                    	}
                    else if (type.indexOf("xml") > -1){
                    	 try {
							return parser.parseXML(AbstractParser.createStringFromStream(content));
                    	 } finally{
     						content.close();
                    	 }
                    }
                }
            }
        	String stringResponse = AbstractParser.createStringFromStream(content);
        	LogUtil.i(TAG, stringResponse);
        	return parser.parseJson(stringResponse);
        } catch (Exception e) {
        	LogUtil.e(TAG, e.getMessage(), e);
        	throw new icytException(status + "", "解析服务器响应信息异常");
        } finally {
			content.close();
        }
    }
    
    /**
     * 用HTTP请求直接读取图片
     * @param requestBase
     * @return
     * @throws icytParseException 解析数据异常
     * @throws icytException
     * @throws Exception
     */
    public Bitmap executeHttpRequestGetBitmap(
            HttpRequestBase requestBase)
            throws icytParseException, icytException, Exception {

        // Unlike the parser-based method, transport failures here propagate as thrown, with no
        // retry or message mapping.
        HttpResponse response = AbstractHttpApi.this.executeHttpRequest(requestBase);
        LogUtil.i(TAG, "executed HttpRequest for: "
                + requestBase.getURI().toString());

        int status = response.getStatusLine().getStatusCode();

        if (status != HttpStatus.SC_OK) {
        	// A Bad Status code was recieved from the server.
            if (status == 401) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 401");

                throw new icytException(response.getStatusLine().toString());
            } else if (status == 404) {
                response.getEntity().consumeContent();
                throw new icytException(response.getStatusLine().toString());
            } else if (status == 500) {
                response.getEntity().consumeContent();
                LogUtil.e(TAG, "HTTP Code: 500");
                throw new icytException("远程服务器访问失败，请稍后再试。");
            } else if (status == HttpStatus.SC_MOVED_TEMPORARILY
					|| status == HttpStatus.SC_MOVED_PERMANENTLY) {
                response.getEntity().consumeContent();
            	/**
            	 * 302状态定向URL，否则认为连接是超时
            	 */
            	Header headerLocation[] = response.getHeaders("location");
    			if (headerLocation.length > 0) {	// 是重定向，定向到新URL
    				Header locationHead = headerLocation[0];	// 只取第一个定向的URL
    				if (locationHead != null) {
    					String locationUrl = locationHead.getValue();
						LogUtil.e("302:", "服务请求重定向："+locationUrl);
						HttpPost httpPost = createHttpPost(locationUrl);
						// Redirects are followed by re-posting to the first Location URL; a
						// missing header ends in an exception carrying the status line.
						return executeHttpRequestGetBitmap(httpPost);	// 重定向
    				}
    			}
    			
    			LogUtil.e("302:", "请求服务超时");
    			throw new icytException(response.getStatusLine().toString());
            } else {
                LogUtil.e(TAG, "Default case for status code reached: "
                        + response.getStatusLine().toString());
                response.getEntity().consumeContent();
                throw new icytException("远程服务器访问失败: " + status + ". 请稍后再试。");
            }
        }
        InputStream mInputStream = response.getEntity().getContent();

        // Cookies are saved from every successful image response, with no URL check.
        CookieUtil.SaveCookies(response);
    	try {
			return BitmapFactory.decodeStream(mInputStream);
    	} finally{
			mInputStream.close();
    	}
    }

    /**
     * 执行网络请求的方法
     * @param requestBase
     * @return
     */
    public HttpResponse executeHttpRequest(HttpRequestBase requestBase) throws Exception {
        LogUtil.i(TAG, requestBase.getURI().toString());

        try {
        	// Must run before cookies are added and the request sent, so each send carries a fresh
        	// _rtime.
        	requestBase.setURI(getTimeURI(requestBase.getURI()));
        	
        	/** 把保存的Cookies添加到请求中 */
			CookieUtil.AddCookies(requestBase, ClientApplication.mContext);
            // Stale checking is off in the client parameters, so expired pooled connections are
            // dropped here before each send.
            mHttpClient.getConnectionManager().closeExpiredConnections();
            LogUtil
            .i("executeHttpRequest", "//关闭所有过期的连接，从连接池中收回关闭的连接");
            HttpResponse response = mHttpClient.execute(requestBase);
            return response;

		} catch (Exception e) {
			LogUtil.e(e);
			// Aborting on failure releases the request's connection; the original exception is
			// rethrown unchanged.
			requestBase.abort();
			throw e;
		}
    }

    /**
     * doHttpResponse
     * 
     * @param requestBase
     * @return BaseMessage
     * @see 根据requestBase,发送get 或者 Post请求,按返回的状态码设置是否成功
     */
    public BaseMessage executeHttpResponse(HttpRequestBase requestBase) {
        // Sends the request as given: no _rtime stamp and no stored cookies are added on this
        // path.
        this.mHttpClient.getConnectionManager().closeExpiredConnections();
        BaseMessage bsdata = new BaseMessage(null);
        try {
            // Success is set to "true" only for status 200; the body is then consumed so the
            // connection returns to the pool.
            HttpResponse response = this.mHttpClient.execute(requestBase);
            // 根据状态码判断请求是否成功
            if (response.getStatusLine().getStatusCode() != 200) {
                bsdata.setSuccess("false");
            } else {
                bsdata.setSuccess("true");
            }
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } catch (ClientProtocolException e) {
            bsdata.setSuccess("false");
            Log.e(TAG, "executeHttpResponse", e);
            return bsdata;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "executeHttpResponse", e);
            return bsdata;
        }
        return bsdata;
    }
    
    //================================  Http Method ===============================================================//
    
    @Override
    public HttpGet createHttpGet(String strURL, NameValuePair... params) {
        LogUtil.i(TAG, "creating HttpGet for: " + strURL);
        // A null URL yields null rather than an exception, matching the POST builders.
        if (strURL == null) {
            return null;
        }
        // Pairs with null values are dropped and the rest URL-encoded as UTF-8; for example a=1
        // and b=null give "a=1".
        final String paramString = URLEncodedUtils.format(stripNulls(params),
                HTTP.UTF_8);
	    String newURL;
		if (strURL.indexOf("?") < 0) {
			newURL = strURL + "?" + paramString;
		} else {
			newURL = strURL + "&" + paramString;
		}
        LogUtil.i(TAG, "creating HttpGet for: " + newURL);
        HttpGet httpget = new HttpGet(newURL);
        httpget.addHeader(CLIENT_VERSION_HEADER, CLIENT_VERSION_HEADER_VALUE);
        LogUtil.i(TAG, "Created: " + httpget.getURI());
        return httpget;
    }

    @Override
    public HttpPost createHttpPost(String strURL, NameValuePair... params)
            throws icytException {
        if (strURL == null) {
            return null;
        }
        LogUtil.i(TAG, "creating HttpPost for: " + strURL);

        HttpPost httpost = new HttpPost(strURL);
        httpost.addHeader(CLIENT_VERSION_HEADER, CLIENT_VERSION_HEADER_VALUE);
        try {
            // Parameters go in a UTF-8 form body, again without null-valued pairs.
            httpost
                    .setEntity(new UrlEncodedFormEntity(stripNulls(params),
                            HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            // we can't not encode the http parameters.
            throw new IllegalArgumentException("Unable to encode http parameters。");
        }
        LogUtil.i(TAG, "Created: " + httpost);
        return httpost;
    }

    @Override
	public HttpPost createHttpPost(String strURL, MultipartEntity entity) throws icytException {
    	if (strURL == null) {
    		return null;
    	}
    	LogUtil.i(TAG, "creating HttpPost for: " + strURL);
    	HttpPost httpost = new HttpPost(strURL);
    	httpost.addHeader(CLIENT_VERSION_HEADER, CLIENT_VERSION_HEADER_VALUE);
    	try {
	    		// The multipart entity is attached as given; any failure while setting it is
	    		// reported as an IllegalArgumentException.
	    		httpost.setEntity(entity);
    	} catch (Exception e) {
    		// we can't not encode the http parameters.
    		throw new IllegalArgumentException("Unable to encode http parameters。");
    	}
		LogUtil.i(TAG, "Created: " + httpost);
		return httpost;
	}
    
    @Override
    public HttpPost createHttpPost(String strURL, List<NameValuePair> paramArr) throws icytException {
		if (strURL == null) {
			return null;
		}
		
		// A null list is treated as empty, giving a POST with an empty form body.
		if (paramArr == null) {
			paramArr = new ArrayList<NameValuePair>();
		}
		
        return (HttpPost)createHttpPost(strURL,  paramArr.toArray(new NameValuePair[paramArr.size()]));
    }

    /**
     * 用于上传文件（音频文件）
     */
	@Override
	public HttpPost createHttpPost(String strURL, List<NameValuePair> paramArr,
			File mVoiceFile) {
		HttpPost post = null;
		try {
			// The POST is created without parameters; if that fails, post stays null and the
			// multipart body below is built but not attached.
			post = createHttpPost(strURL);
		} catch (icytException e) {
			e.printStackTrace();
		}
		
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (paramArr != null && paramArr.size() > 0) {
			try {
				// Each element must be non-null, since stripNulls calls getValue on it; pairs with
				// null values are skipped.
				for ( NameValuePair nv : stripNulls( (NameValuePair[])paramArr.toArray(new NameValuePair[paramArr.size()]) )) {
					multipartEntity.addPart(nv.getName(),
							new StringBody(nv.getValue()));// 将请求数据写入到Entity中
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		// The file is always added under the part name "audio"; the multipart body replaces the
		// empty form entity set by createHttpPost.
		FileBody fileBin = new FileBody(mVoiceFile);// 传输音频文件
		multipartEntity.addPart("audio", fileBin);
		if (post != null) {
			post.setEntity(multipartEntity);
		}
		return post;
	}
	
    /**
     * Keeps pairs whose value is non-null, in their original order; a null array or null element
     * fails on access.
     */
    private List<NameValuePair> stripNulls(NameValuePair... params) {
        final List<NameValuePair> paramArr = new ArrayList<NameValuePair>();
        for (int i = 0; i < params.length; i++) {
            NameValuePair param = params[i];
            if (param.getValue() != null) {
                LogUtil.i(TAG, "Param: " + param);
                paramArr.add(param);
            }
        }
        return paramArr;
    }

    
    
    /**
     * 30 seconds times 1000 gives 30000 ms.
     */
    private static final int CONNECTION_TIMEOUT = TIMEOUT * 1000;// 连接超时 单位：毫秒
    /**
     * The read timeout reuses the connect value, so both are 30000 ms.
     */
    private static final int SO_TIMEOUT = CONNECTION_TIMEOUT;	// 读取超时时间
    /**
     * 8 * 1024 gives an 8192-byte socket buffer.
     */
    private static final int SOCKET_BUFFER_SIZE = 8 * 1024;
    
	/**
	 * Builds a pooled client for plain http on port 80 and https on 443 with the platform SSL
	 * socket factory.
	 */
	public static final DefaultHttpClient createHttpClient() {

		SchemeRegistry sr = new SchemeRegistry();
		PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
		sr.register(new Scheme("http", sf, 80));
		sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		HttpParams params = createHttpParams();
		
		HttpClientParams.setRedirecting(params, true);	// 重定向
		// The thread-safe manager lets one client serve requests from several threads through a
		// shared connection pool.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, sr);
		
		DefaultHttpClient client = new DefaultHttpClient(ccm, params);
		return client;
	}
    
	private static final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		// With stale checking off, pooled connections are not probed before reuse.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		
		// 连接超时，是指与远程主机建立连接所用的超时
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		// 读取超时，是指从已有连接上读取字节数据时所用的超时
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
		return params;
	}
	
}
