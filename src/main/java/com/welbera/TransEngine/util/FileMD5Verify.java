/*
 * Computes a file's MD5 digest by streaming its bytes and returns it as lower-case hex; read and
 * algorithm failures become a SunTransEngineException with code 602.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.exception.SunTransEngineException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5校验
 */
public class FileMD5Verify {

	/**
	 * @param file 文件
	 * @return the lower-case hex MD5 of the file's bytes
	 * @throws SunTransEngineException
	 */
	public String getFileMD5String(File file) throws SunTransEngineException {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				// Reading in 8192-byte chunks keeps memory flat for any file size.
				while ((len = in.read(buf)) > 0) {
					md5.update(buf, 0, len);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				// The 0xff mask makes the byte non-negative, so -1 prints as ff, not ffffffff; 16
				// digest bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new SunTransEngineException(602, e);
		}
	}
}
