package com.welbera.TransEngine.util;

import java.util.UUID;

/**
 * 生成GUID
 */
public class RandomGUID {

	/**
	 * @return an upper-case 8-4-4-4-12 hex GUID
	 */
	public static String getGUIDStr() {
		// 36 characters, from a random version 4 UUID.
		return UUID.randomUUID().toString().toUpperCase();
	}
}
