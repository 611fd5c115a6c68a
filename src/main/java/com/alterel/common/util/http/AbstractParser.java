/*
 * Base parser that gives callers one entry point per response kind (JSON text, bitmap, XML text)
 * and forwards each to an abstract hook that subclasses implement. Each public entry point
 * converts IOException and JSONException from its hook into icytParseException and lets other
 * exceptions pass through unchanged. The shared createStringFromStream helper reads a response
 * body fully into a string.
 */
package com.alterel.common.util.http;

import android.graphics.Bitmap;

import com.alterel.framework.entity.icytType;
import com.alterel.framework.exception.icytParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * parser基类
 * @param <T>
 */
public abstract class AbstractParser<T extends icytType> implements Parser<T> {

    /**
     * Final so every subclass gets the same exception mapping; subclasses override parseFromJson
     * instead.
     */
    public final T parseJson(String JsonString) throws icytParseException, Exception {
    	try {
			return parseFromJson(JsonString);
		} catch (IOException e) {
			throw  new icytParseException(e.getMessage());
		} catch (JSONException e) {
			throw  new icytParseException(e.getMessage());
		}
    }

    public final T parseBitmap(Bitmap bitmap) throws icytParseException, Exception {
    	try {
    		return parseFromBitmap(bitmap);
		} catch (IOException e) {
			throw  new icytParseException(e.getMessage());
		} catch (JSONException e) {
			throw  new icytParseException(e.getMessage());
		}
    }
    
    public final T parseXML(String xml) throws icytParseException, Exception {
    	try {
			return parseFromXML(xml);
		} catch (IOException e) {
			throw  new icytParseException(e.getMessage());
		} catch (JSONException e) {
			throw  new icytParseException(e.getMessage());
		}
    }

    abstract protected T parseFromJson(String JsonString) throws Exception;

    abstract protected T parseFromBitmap(Bitmap bitmap) throws Exception;
    
    abstract protected T parseFromXML(String xml) throws Exception;
    
    /**
     * 从InputStream中创建一个字符串
     * @param stream
     * @return
     */
    public static final String createStringFromStream(final InputStream stream) {
        // Reads in 20 KB chunks until end of stream, then decodes the bytes with the platform
        // default charset.
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            int n = 0;
            final byte[] buffer = new byte[20 * 1024];
            while ((n = stream.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.close();
            stream.close();
            final byte[] b = os.toByteArray();
            return new String(b);
        } catch (final IOException e) {
            // A read failure is rethrown unchecked with no message; the stream is closed in every
            // case.
            throw new IllegalArgumentException();
        } finally {
            try {
                stream.close();
            } catch (final IOException ignored) {
            }
        }
    }

}
