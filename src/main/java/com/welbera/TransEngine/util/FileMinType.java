/*
 * Maps file-name extensions and URL responses to MIME content-type strings. getMiniType is the
 * lookup core: it lowercases an extension, walks an if-else chain and falls back to
 * application/octet-stream. The getFileFormat overloads take the last dot-separated token of a
 * file name, feed it to that lookup and may append a charset parameter. The URL methods instead
 * connect and read the server's Content-Type header: the String overload parses the address and
 * passes it to the URL overload, which opens the connection and hands it to
 * getFileFormatByCooection.
 */
package com.welbera.TransEngine.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileMinType{
	
	/**
	 * Lowercases first, so lookups ignore case; for example "JPG" becomes "jpg" and returns
	 * image/jpeg. The first matching branch wins, and any extension not listed, including the
	 * empty string, yields application/octet-stream. A null argument throws NullPointerException
	 * at toLowerCase.
	 */
	public static String getMiniType(String extName){
		extName = extName.toLowerCase();
		if (extName.equals("tif")){
			return "image/tiff"; 
		}else if (extName.equals("tiff")){
			return "image/tiff";
		}else if (extName.equals("bmp")){
			return "image/bmp"; 
	    }else if (extName.equals("gif")){
			return "image/gif";
		}else if (extName.equals("jpg")){
			return "image/jpeg";
		}else if (extName.equals("jpe")){
			return "image/jpeg";
		}else if (extName.equals("jpeg")){ 
			return "image/jpeg";
		}else if (extName.equals("doc") || extName.equals("docx")){
			return "application/msword";
		}else if (extName.equals("dot")){
			return "application/msword";
		}else if (extName.equals("rtf")){
			return "application/msword"; 
		}else if (extName.equals("xls")){ 
			return "application/vnd.ms-excel";
		}else if (extName.equals("ppt")){
			return "application/vnd.ms-powerpoint";
		}else if (extName.equals("vsd")){
			return "application/vnd.visio";
		}else if (extName.equals("wp")){
			return "application/wordperfect5.1";
		}else if (extName.equals("txt")){
			return "text/plain";
		}else if (extName.equals("html")){
			return "text/html"; 
		}else if (extName.equals("htm")){
			return "text/html"; 
		}else if (extName.equals("txt")){ 
			return "text/plain"; 
		}else if (extName.equals("java")){
			return "text/plain"; 
		}else if (extName.equals("body")){
			return "text/html";
		}else if (extName.equals("rtx")){
			return "text/richtext";
		}else if (extName.equals("tsv")){
			return "text/tab-separated-values";
		}else if (extName.equals("etx")){
			return "text/x-setext";
		}else if (extName.equals("ps")){
			return "application/x-postscript";
		}else if (extName.equals("class")){
			return "application/java";
		}else if (extName.equals("csh")){
			return "application/x-csh";
		}else if (extName.equals("sh")){
			return "application/x-sh";
		}else if (extName.equals("tcl")){
			return "application/x-tcl";
		}else if (extName.equals("tex")){
			return "application/x-tex";
		}else if (extName.equals("texinfo")){
			return "application/x-texinfo";
		}else if (extName.equals("texi")){
			return "application/x-texinfo";
		}else if (extName.equals("t")){
			return "application/x-troff";
		}else if (extName.equals("tr")){
			return "application/x-troff";
		}else if (extName.equals("roff")){
			return "application/x-troff";
		}else if (extName.equals("man")){
			return "application/x-troff-man";
		}else if (extName.equals("me")){
			return "application/x-troff-me";
		}else if (extName.equals("ms")){
			return "application/x-troff-ms";
		}else if (extName.equals("src")){
			return "application/x-wais-source";
		}else if (extName.equals("zip")){
			return "application/zip";
		}else if (extName.equals("bcpio")){
			return "application/x-bcpio";
		}else if (extName.equals("cpio")){
			return "application/x-cpio";
		}else if (extName.equals("gtar")){
			return "application/x-gtar"; 
		}else if (extName.equals("shar")){
			return "application/x-shar"; 
		}else if (extName.equals("sv4cpio")){
			return "application/x-sv4cpio";
		}else if (extName.equals("sv4crc")){
			return "application/x-sv4crc";
		}else if (extName.equals("tar")){
			return "application/x-tar";
		}else if (extName.equals("ustar")){
			return "application/x-ustar";
		}else if (extName.equals("dvi")){
			return "application/x-dvi";
		}else if (extName.equals("hdf")){
			return "application/x-hdf";
		}else if (extName.equals("latex")){
			return "application/x-latex";
		}else if (extName.equals("bin")){
			return "application/octet-stream";
		}else if (extName.equals("oda")){
			return "application/oda"; 
		}else if (extName.equals("pdf")){
			return "application/pdf";
		}else if (extName.equals("ps")){
			return "application/postscript"; 
		}else if (extName.equals("eps")){
			return "application/postscript";
		}else if (extName.equals("ai")){
			return "application/postscript";
		}else if (extName.equals("rtf")){
			return "application/rtf";
		}else if (extName.equals("nc")){
			return "application/x-netcdf"; 
		}else if (extName.equals("cdf")){
			return "application/x-netcdf"; 
		}else if (extName.equals("cer")){
			return "application/x-x509-ca-cert";
		}else if (extName.equals("exe")){
			return "application/octet-stream";
		}else if (extName.equals("gz")){
			return "application/x-gzip";
		}else if (extName.equals("Z")){
			return "application/x-compress";
		}else if (extName.equals("z")){
			return "application/x-compress";
		}else if (extName.equals("hqx")){
			return "application/mac-binhex40";
		}else if (extName.equals("mif")){
			return "application/x-mif";
		}else if (extName.equals("ief")){
			return "image/ief";
		}else if (extName.equals("ras")){
			return "image/x-cmu-raster";
		}else if (extName.equals("pnm")){
			return "image/x-portable-anymap";
		}else if (extName.equals("pbm")){
			return "image/x-portable-bitmap";
		}else if (extName.equals("pgm")){
			return "image/x-portable-graymap";
		}else if (extName.equals("ppm")){
			return "image/x-portable-pixmap";
		}else if (extName.equals("rgb")){
			return "image/x-rgb";
		}else if (extName.equals("xbm")){
			return "image/x-xbitmap";
		}else if (extName.equals("xpm")){
			return "image/x-xpixmap";
		}else if (extName.equals("xwd")){
			return "image/x-xwindowdump";
		}else if (extName.equals("au")){
			return "audio/basic";
		}else if (extName.equals("snd")){
			return "audio/basic";
		}else if (extName.equals("aif")){
			return "audio/x-aiff";
		}else if (extName.equals("aiff")){
			return "audio/x-aiff";
		}else if (extName.equals("aifc")){
			return "audio/x-aiff";
		}else if (extName.equals("wav")){
			return "audio/x-wav";
		}else if (extName.equals("mpeg")){
			return "video/mpeg";
		}else if (extName.equals("mpg")){
			return "video/mpeg";
		}else if (extName.equals("mpe")){
			return "video/mpeg";
		}else if (extName.equals("qt")){
			return "video/quicktime";
		}else if (extName.equals("mov")){
			return "video/quicktime";
		}else if (extName.equals("avi")){
			return "video/x-msvideo"; 
		}else if (extName.equals("movie")){
			return "video/x-sgi-movie"; 
		}else if (extName.equals("avx")){
			return "video/x-rad-screenplay";
		}else if (extName.equals("wrl")){
			return "x-world/x-vrml"; 
		}else if (extName.equals("mpv2")){
			return "video/mpeg2";
		}else{
			return "application/octet-stream"; 
		}
	}
	
	/**
	 * 取得文件的格式和字符集编码
	 * @param file: 文件
	 * @param encoding:  字符集编码
	 * @return 格式+编码字符串
	 */
	public static String getFileFormat(File file,String encoding){
		String fileName = file.getName();
		// split takes a regex, so the dot is escaped. Trailing empty tokens are dropped, so
		// "name." gives one token and no extension, while "archive.tar.gz" gives "gz".
		String[] token = fileName.split("\\.");
		String format="";
		// A name with no dot has one token and falls to the empty format, which the lookup maps to
		// application/octet-stream.
		if(token.length>1){
			format = token[token.length-1];
		}else{
			format = "";
		}
		// For example "a.txt" with "UTF-8" gives "text/plain;charset=UTF-8"; the charset is
		// appended whatever the type.
		return getMiniType(format)+";charset="+encoding;
	}
	/**
	 * 取得文件的格式
	 * @param file: 文件
	 * @return 格式字符串
	 */
	public static String getFileFormat(File file){
		String fileName = file.getName();
		// Uses the same extension rule as the two-argument overload, without the charset suffix.
		String[] token = fileName.split("\\.");
		String format="";
		if(token.length>1){
			format = token[token.length-1];
		}else{
			format = "";
		}
		return getMiniType(format);
	}
	
	/**
	 * Builds a File only to reuse its getName, so the path need not exist.
	 */
	public static String getFileFormat(String filePath,String encoding){
		File file = new File(filePath);
		return getFileFormat(file,encoding);
	}
	
	
	/**
	 * Scans the response headers for the first key exactly equal to "Content-Type", compared
	 * case-sensitively, and returns its values as one lowercased string. Returns null when no such
	 * key is found.
	 */
	public static String getFileFormatByCooection(URLConnection connection){
		String strencoding=null;

	    Map<String, List<String>> map = connection.getHeaderFields(); 
	    Set<String> keys = map.keySet();
	    Iterator<String> iterator = keys.iterator();
	    String key = null;
	    String tmp = null;
	    while(iterator.hasNext()){
	      key = iterator.next();
	      // The list's toString wraps the values in brackets, for example "[text/html;
	      // charset=utf-8]". The text is lowercased before the key test, so the returned type and
	      // charset are lowercase.
	      tmp = map.get(key).toString().toLowerCase();
	      // Every header visited up to the match is printed to standard output.
	      System.out.println(key+"======="+tmp);
	      // The null check is needed because HttpURLConnection reports the status line under a
	      // null key.
	      if(key!=null && key.equals("Content-Type")){
	        // strip the surrounding brackets of the header value list
	        strencoding=tmp.substring(1,tmp.lastIndexOf("]"));
	        break;
	      }
	    }
	    return strencoding;
	}
	
	/**
	 * Connects, then reads the headers. Any IOException during connecting or header reading yields
	 * "", while a response without a Content-Type header yields null.
	 */
	public static String getFileFormatByUrl(URL url){
		URLConnection connection = null;
		try{
			connection = url.openConnection();
			connection.connect();
			String strencoding=getFileFormatByCooection(connection);
			return strencoding;
		}catch(IOException e){
			return "";
		}finally{
			// Only the headers are read, so the HTTP connection is let go here.
			if(connection instanceof HttpURLConnection){
				((HttpURLConnection)connection).disconnect();
			}
		}
	}
	
	/**
	 * A malformed address throws MalformedURLException, a subclass of IOException, so it also
	 * yields "".
	 */
	public static String getFileFormatByUrl(String urlStr){
		try{
			URL url = new URL(urlStr);
			return getFileFormatByUrl(url);
		}catch(IOException e){
			return "";
		}
	}
	
	
	/**
	 * Prints the header-derived type of one fixed request as a manual check.
	 */
	public static void main(String[] args){
		System.out.println(getFileFormatByUrl("http://dm-server.example:8080/docs/servlet/getImage?GUID=B416E3AA-D5CA-C786-9981-B71653336A54&USERNAME=admin"));
	}
}
