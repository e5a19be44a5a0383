/*
 * Keeps per-batch upload checkpoints in one XML file per day, stored under rootPath/BreakPoints
 * and named by the current yyyyMMdd. saveBreakPointsInfo first deletes files from other days. It
 * then replaces the BATCH element for the batch with FILE elements built from the upload map held
 * in UpLoadTempInfoStaticParam. getBreakPointsInfo reads that batch back as attribute maps and
 * removes it from the file, so a saved checkpoint is returned once. Both methods do their
 * read-modify-write of the file inside a block synchronized on the shared lock, and only today's
 * file is ever read.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.init.UpLoadTempInfoStaticParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class BreakPointUtil {
	/**
	 * Read once when the class loads, from the configuration bean; every checkpoint path is built
	 * under it.
	 */
	private static String rootPath = LoadConfigFile.getConfigBean().getBreakPointSaveRootPath();
	
	// 对象锁，线程安全使用
	private static final Object lock = new Object();
	
	/**
	 * 取得当天断点文件路径，目录不存在则新建
	 * @param rootPath 根路径
	 */
	public static String getXMLSavePath(String rootPath){
		// The file name carries today's date, so a checkpoint saved on one day is looked for in a
		// different file the next day.
		String path = File.separator+"BreakPoints"+File.separator;
		FileUtil.creatFolder(rootPath+path);
		return rootPath+path+DateUtil.getMDrqzhsti8Str()+".xml";
	}

	/**
	 * 取得断点文件目录，如果没有则新建
	 * @param rootPath 根路径
	 */
	public static String getXMLSaveDir(String rootPath){
		String path = File.separator+"BreakPoints"+File.separator;
		FileUtil.creatFolder(rootPath+path);
		return rootPath+path;
	}
		
	/**
	 * 	把xml文本写入指定文件 (覆盖原文件)
	 * @throws SunTransEngineException
	 */
	public static void String2XML(String xmlText, String xmlPath) throws SunTransEngineException{
		
		AnnoXMLUtil.String2XML( xmlText,  xmlPath);

	}
	

	/**
	 * 保存断点文件
	 * @param batch_Id 批次号
	 * @throws SunTransEngineException
	 */
	public static void saveBreakPointsInfo(String batch_Id) throws SunTransEngineException{
		
		// Runs before the lock is taken; it removes every file in the folder whose name does not
		// begin with today's date.
		delBreakPointsInfo();
		
		Map fileInfoMap = null;
		String file_no = "";
		String file_name = "";
		String save_path = "";
		String upload_time = "";
		String newFileName = "";
		// Cast below to a Map from original file name to a per-file Map holding FILEID, SAVEPATH
		// and NEW_FILE_NAME; when null, nothing is written.
		Object tempObject =UpLoadTempInfoStaticParam.getDocIdMap(batch_Id);
		
		synchronized(lock) {
			
			if(tempObject != null){
				Map batchMap = (Map)tempObject;
				Iterator<String> iterator = batchMap.keySet().iterator();
					
				String path = getXMLSavePath(rootPath);
				File file = new File(path);
				try {
					// A missing file is seeded with an empty ROOT element so the reader always has
					// a document to parse.
					if(!file.exists()){
						String xmlText = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT></ROOT>";
						file.createNewFile();
						
						// 写入初始内容
						String2XML(xmlText,path);
					}
	
					//生成Doc对象
					SAXReader reader = new SAXReader();
					// Makes the parser reject any DOCTYPE declaration in the file.
					reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document document = reader.read(file);
					Element rootElm = document.getRootElement();
					
					// 遍历节点
					Iterator bathchIt = rootElm.elementIterator("BATCH");
					// Removing an existing BATCH with the same ID keeps one element per batch, so
					// saving again replaces the earlier file list instead of adding to it.
					while(bathchIt.hasNext()) {
						Element batchElm = (Element) bathchIt.next();
						
						if( batch_Id.equals(batchElm.attributeValue("ID")) ) {
							rootElm.remove(batchElm);
							break;
						}
					}
					
					// 添加节点
					Element elm = rootElm.addElement("BATCH");
					elm.addAttribute("ID", batch_Id);
					while (iterator.hasNext()) {
						file_name = iterator.next();
						fileInfoMap = (Map)batchMap.get(file_name);
						
						// String.valueOf turns a missing key into the text null rather than
						// failing.
						file_no = String.valueOf(fileInfoMap.get("FILEID"));
						save_path = String.valueOf(fileInfoMap.get("SAVEPATH"));
						newFileName = String.valueOf(fileInfoMap.get("NEW_FILE_NAME"));
						// Each FILE gets the current time to the minute, in yyyyMMddHHmm form.
						upload_time = DateUtil.getMDrqzhsti12();
						
						Element fileElm = elm.addElement("FILE");
						fileElm.addAttribute("FILE_NO", file_no);
						fileElm.addAttribute("FILE_NAME", file_name);
						fileElm.addAttribute("SAVE_PATH", save_path);
						fileElm.addAttribute("UPLOAD_TIME", upload_time);
						fileElm.addAttribute("NEW_FILE_NAME", newFileName);
					}
							
					// 去掉换行后写入
					String2XML(document.asXML().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", ""), path);
					
				} catch (IOException e) {
						// I/O failures map to error code 768, and parsing failures to 718.
						throw new SunTransEngineException(768,e);
					
			  }catch (DocumentException e) {
					throw new SunTransEngineException(718,e);
				}catch (SAXException e) {
					throw new SunTransEngineException(718,e);
				}
			}
		}
	}
	
	
	
	
	/**
	 * 读取指定批次的断点信息，读取后从断点文件中删除
	 * @param batchId 批次号
	 */
	public static List<Map> getBreakPointsInfo(String batchId) throws SunTransEngineException{
		
		// Stays empty when today's file is missing or holds no BATCH with batchId.
		List<Map> list = new ArrayList<Map>();
		
		synchronized(lock) {
			try {
				String path = getXMLSavePath(rootPath);
				File file = new File(path);
				if(!file.exists()){
					return list;
				}
				// 生成Doc对象
				SAXReader reader = new SAXReader();
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document document = reader.read(file);
				Element rootElm = document.getRootElement();
				
				// 遍历节点,是否存在断点续传信息
				Iterator batchElmIt = rootElm.elementIterator("BATCH");
				while(batchElmIt.hasNext()) {
					Element batchElm = (Element) batchElmIt.next();
					
					if( batchId.equals(batchElm.attributeValue("ID")) ) {
						List fileElmList = batchElm.elements("FILE");
						Iterator it = fileElmList.iterator();
						while(it.hasNext()) {
							Map<String, String> fileAttMap = new HashMap<String, String>();
							
							Element fileElm = (Element) it.next();
							fileAttMap.put("FILE_NO", fileElm.attributeValue("FILE_NO"));
							fileAttMap.put("FILE_NAME", fileElm.attributeValue("FILE_NAME"));
							fileAttMap.put("SAVE_PATH", fileElm.attributeValue("SAVE_PATH"));
							fileAttMap.put("UPLOAD_TIME", fileElm.attributeValue("UPLOAD_TIME"));
							fileAttMap.put("NEW_FILE_NAME", fileElm.attributeValue("NEW_FILE_NAME"));
							
							list.add(fileAttMap);
						}
						
						// 取出断点文件信息之后，把断点信息在文档中删除掉,然后写回文件
						batchElm.getParent().remove(batchElm);	
						String2XML(document.asXML(), path);
						break;
					}
				
				}
			}catch (DocumentException e) {
				throw new SunTransEngineException(718,e);
			}catch (SAXException e) {
				throw new SunTransEngineException(718,e);
			}
		}
		return list;
	}
	
	/**
	 * 删除非当天的断点文件
	 */
	public static void delBreakPointsInfo() {
		
		// Each file's first eight characters are compared with today's yyyyMMdd.
		String nowDate = DateUtil.getMDrqzhsti8Str();
		
			String saveDir = getXMLSaveDir(rootPath);
	
			File dir = new File(saveDir);
			File[] files = dir.listFiles();
			// listFiles returns null when the directory can't be listed.
			if(files == null || files.length == 0){
				return;
			}
			
			String fileName = "";
			for(int i=0; i<files.length; i++){
				
				fileName = files[i].getName().substring(0, 8);
				
				
				// Any file whose name doesn't begin with today's date is deleted, whatever its
				// extension.
				if(!nowDate.equals(fileName)) {
					files[i].delete();
				}
			}
			
	}
	
	
	/**
	 * Runs the cleanup of other days' checkpoint files on its own.
	 */
	public static void main(String[] args) throws SunTransEngineException {
		
		
		delBreakPointsInfo();
		
	}

}
