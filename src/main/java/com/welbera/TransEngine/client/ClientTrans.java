package com.welbera.TransEngine.client;

import com.welbera.TransEngine.exception.SunTransEngineException;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: ClientTrans
 * @description: 此类用于定义客户端内部使用的发送数据的功能接口
 */
public interface ClientTrans {

	/**
	 * 发送命令。
	 * 
	 * @param transData
	 *            传输内容。
	 * @return 返回的内容字符串。
	 * @throws SunTransEngineException
	 *             传输类定制异常。
	 */
	public String sendCommand(String transData) throws SunTransEngineException;

	/**
	 * 关闭和服务器的连接
	 */
	public void closeConn();

	/**
	 * 文件同步
	 * 
	 * @return 返回的内容字符串。
	 */
	public String receiveFile();

	/**
	 * 发送批量请求
	 * 
	 * @param bListData
	 *            发送数据列表。
	 * @param map
	 *            附加数据。
	 * @return 返回的内容。
	 * @throws SunTransEngineException
	 *             传输类定制异常。
	 */
	public String sendBatch(List<String[]> bListData, Map map)
			throws SunTransEngineException;

	/**
	 * 业务消息输入
	 * 
	 * @param inputMap
	 *            输入包数据对象。
	 * @return 反馈消息。
	 * @throws SunTransEngineException
	 *             传输类定制异常。
	 */
	public String sendMessage(Map<String, String> inputMap)
			throws SunTransEngineException;

	/**
	 * 发送XML
	 * 
	 * @param inputMap
	 *            xml格式的数据。
	 * @return 成功返回true 失败返回false
	 * @throws SunTransEngineException
	 *             传输类定制异常。
	 */
	public boolean sendXml(Map inputMap)
			throws SunTransEngineException;

	/**
	 * 发送影像文件
	 * 
	 * @param sourceFilePath
	 *            影像全路径。
	 * @return 成功true 失败false
	 * @throws SunTransEngineException
	 *             传输类定制异常。
	 */
	public boolean sendFile(String sourceFilePath)
			throws SunTransEngineException;

	/**
	 * 发送文件及mq数据流
	 * 
	 * @param sourceFilePath
	 *            文件路径
	 * @param inputMap
	 *            输入数据
	 * @param readStopMsg
	 *            是否读取服务端停止应答
	 * @return reply
	 */
	public String sendFileAndMsg(String sourceFilePath,
			Map inputMap, boolean readStopMsg)
			throws SunTransEngineException;

}
