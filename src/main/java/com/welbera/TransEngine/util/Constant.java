package com.welbera.TransEngine.util;

/**
 * Command codes sent in the common message header.
 */
public class Constant {
	
	/**
	 * 定义请求命令(公共头信息)
	 * 报文处理请求:0002
	 *	单证文件接收请求:0003
	 *	文件夹接收请求:0004
	 *	单证文件发送:0005
	 *	文件夹发送请求：0006
	 *	断开连接:0009
	 *	清除缓存：0010
	 */
	public static final String MESSAGE_PROCESS = "0002";//报文处理请求
	public static final String FILE_RECIEVE = "0003";//单证文件接收请求
	public static final String FOLDER_RECIEVE = "0004";//文件夹接收请求
	public static final String FILE_SEND = "0005";//单证文件发送
	public static final String FOLDER_SEND = "0006";//文件夹发送请求
	public static final String DISCONNECT_PROCESS = "0009";//断开连接
	public static final String CLEAR_MEMORY_INFO = "0010";//清除缓存
}
