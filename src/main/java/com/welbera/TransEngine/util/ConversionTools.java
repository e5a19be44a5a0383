/*
 * Turns a Base64 string back into the one Java object it encodes, using the platform's
 * serialization, and wraps any failure in a SunTransEngineException with code 768.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.exception.SunTransEngineException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Base64;

/**
 * 对象与字符串的转换工具
 */
public class ConversionTools {

	/**
	 * 反序列化: Base64字符串还原为Java对象
	 * @param str Base64 of an object's Java serialization
	 * @return Object
	 * @throws SunTransEngineException
	 */
	public static Object deserializer(String str) throws SunTransEngineException {
		try {
			// Whitespace around the text is trimmed before decoding. A null string fails in trim
			// with a NullPointerException, which the catch does not wrap.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str.trim())));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			throw new SunTransEngineException(768, e);
		}
	}
}
