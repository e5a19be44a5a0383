/*
 * Holds one annotation's attributes as name-to-value pairs; the map is created on the first set
 * call, so the getter returns null until then.
 */
package com.welbera.TransEngine.client.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 批注属性存到类里面
 */
public class AnnoBean {
	private Map<String,String> annoOtherInfo;

	public Map<String, String> getAnnoOtherInfo() {
		return annoOtherInfo;
	}

	public void setAnnoOtherInfo(String key,String value) {
		if (this.annoOtherInfo == null) {
			annoOtherInfo = new HashMap<String, String>();
		}
		this.annoOtherInfo.put(key, value);
	}
}
