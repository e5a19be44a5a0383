package com.welbera.TransEngine.util.image;

/**
 * <p>Description: 影像回传压缩统一接口</p>
 */
public interface ImageZip {
	/**
	 * @param uploadFilePath
	 * @return
	 */
	public String zipImageFileBySuffix(String uploadFilePath);
}
