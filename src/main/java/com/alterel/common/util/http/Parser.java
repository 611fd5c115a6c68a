/*
 * Contract for turning a response into a typed icytType result, from JSON text, XML text or a
 * decoded Bitmap. Each method may throw parse, application or general exceptions.
 */
package com.alterel.common.util.http;

import android.graphics.Bitmap;

import com.alterel.framework.entity.icytType;
import com.alterel.framework.exception.icytException;
import com.alterel.framework.exception.icytParseException;

public interface Parser<T extends icytType> {

	public T parseJson(String jsonString) throws icytParseException,
			icytException, Exception;

	public T parseXML(String xmlString) throws 
			icytParseException, icytException, Exception;

	public T parseBitmap(Bitmap bitmap) throws 
			icytParseException, icytException, Exception;
}
