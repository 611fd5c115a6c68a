/*
 * Builds BaseMessage results from responses, tagging each with the class given at construction.
 * JSON text is parsed into a JSONObject whose values JsonUtil copies onto the message, while XML
 * text and bitmaps are stored as they arrive with success set to "true".
 */
package com.alterel.common.util.http;

import android.graphics.Bitmap;

import com.alterel.common.util.JsonUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.exception.icytException;

import org.json.JSONObject;

/**
 * BaseMessage的parser
 *
 */
public class BaseMessageParser extends AbstractParser<BaseMessage> {
	
    /**
     * 封装数据的类型
     */
    private Class cls;
    private String TAG = "BaseMessageParser";
    private boolean DEBUG = false;
    
    /**
     * 传参的方式，传入class值
     * @param cls
     */
    public BaseMessageParser(Class cls){
    	this.cls = cls;
    }

    @Override
    protected BaseMessage parseFromJson(String jsonString) throws Exception {
    	if (DEBUG ) LogUtil.i( TAG, "jsonString:" + jsonString );
        BaseMessage bm = new BaseMessage(cls);
        bm.setResourceStr(jsonString);
        // Invalid JSON throws JSONException here, which parseJson turns into icytParseException;
        // the raw string is already stored by then.
        final JSONObject jsonObj = new JSONObject(jsonString);
        bm.setJsonObject(jsonObj);
        JsonUtil.fillObject(bm, jsonObj);
        return bm;
    }
    
    @Override
    protected BaseMessage parseFromXML(String xmlString) throws Exception {
    	if (DEBUG ) LogUtil.i( TAG, "xmlString:" + xmlString );
    	BaseMessage bm = new BaseMessage(cls);
    	bm.setResourceStr(xmlString);
    	// XML is kept only as the raw string; no fields are read from it.
    	bm.setSuccess("true");
    	return bm;
    }

	@Override
	protected BaseMessage parseFromBitmap(Bitmap bitmap) throws Exception,
			icytException, Exception {
		if (DEBUG ) LogUtil.i( TAG, "image" );
    	BaseMessage bm = new BaseMessage(cls);
    	bm.setData(bitmap);
    	bm.setSuccess("true");
    	return bm;
	}

}
