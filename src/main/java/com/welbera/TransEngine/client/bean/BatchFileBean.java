/*
 * Holds files grouped by a string key, each key mapped to a list of FileBean, plus one sonImage
 * string, through plain getters and setters with no checks or copying.
 */
package com.welbera.TransEngine.client.bean;

import java.util.List;
import java.util.Map;

public class BatchFileBean {
	//Map<父档档号，该父档下所有文件>
	private Map<String,List<FileBean>> batchFile;
	private  String sonImage;
	public Map<String, List<FileBean>> getBatchFile() {
		return batchFile;
	}
	public void setBatchFile(Map<String, List<FileBean>> batchFile) {
		this.batchFile = batchFile;
	}
	public String getSonImage() {
		return sonImage;
	}
	public void setSonImage(String sonImage) {
		this.sonImage = sonImage;
	}
	
}
