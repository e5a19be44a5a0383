/*
 * Reads one EXIF tag from a JPEG file through the metadata-extractor library and returns the tag's
 * human-readable description. Read and parse failures propagate as that library's checked
 * exceptions.
 */
package com.welbera.TransEngine.util;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifDirectory;

import java.io.File;

public class JpegExifReader
{   
	/**
     * 获取图像指定属性标准的内容
     * @param tagType 标准的类型
     * @param file 文件
     * @return 标准的描述，不存在时为null
     */
	public String getTag(int tagType,File file) throws JpegProcessingException, MetadataException
    {
		String tagValue = null;
		
		Metadata metadata = JpegMetadataReader.readMetadata(file);
		Directory exif = metadata.getDirectory(ExifDirectory.class);
		
		if (exif.containsTag(tagType))
		{
			tagValue = exif.getDescription(tagType);
		}
		
		return tagValue;
    }  
}
