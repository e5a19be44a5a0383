/*
 * Caches one shared TransConfigBean, loading it through ReadConfig on first request.
 */
package com.welbera.TransEngine.commonConfig;

import com.welbera.TransEngine.commonConfig.bean.TransConfigBean;

public class LoadConfigFile {
	
	private  static TransConfigBean configBean=null;

	public static TransConfigBean getConfigBean() {
		if(configBean==null){
			configBean = ReadConfig.getSocketTransConfigBean();
		}
		return configBean;
	}

	/**
	 * Passing null makes the next getConfigBean call read the configuration again.
	 */
	public static void setConfigBean(TransConfigBean configBean) {
		LoadConfigFile.configBean = configBean;
	}
}
