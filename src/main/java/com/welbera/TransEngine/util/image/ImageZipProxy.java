/*
 * Wraps another ImageZip and forwards only paths ending in .jpg or .png to it. Every other path is
 * returned unchanged without calling the wrapped instance.
 */
package com.welbera.TransEngine.util.image;

/**
 * <p>Description: 影像回传压缩代理类</p>
 */
public class ImageZipProxy implements ImageZip{
	
	ImageZip imageZip = null;
	
	public ImageZipProxy(ImageZip imageZip)
	{
		this.imageZip = imageZip;
	}
	

	@Override
	public String zipImageFileBySuffix(String filePath) {
		int dotIndex = filePath.lastIndexOf('.');
		if (dotIndex < 0)
		{
			return filePath;
		}
		// The suffix keeps its dot and is compared case-sensitively, so ".JPG" is not compressed.
		String fileSuffix = filePath.substring(dotIndex);
		//如果是jpg或者png文件，就压缩
		if (".jpg".equals(fileSuffix)||".png".equals(fileSuffix)) 
		{
			return imageZip.zipImageFileBySuffix(filePath);
		}
		else
		{
			return filePath;
		}
	}
	

	
}
