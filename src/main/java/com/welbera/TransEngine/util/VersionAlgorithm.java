/*
 * Picks, from a list of file version records, the one record per FILE_NO that is current as of a
 * requested version. getSpecificVer runs three passes in order. filterFileVersion keeps records
 * with S_VERSION at or below the target. filterFileNo keeps the highest remaining version for each
 * FILE_NO. filterFileStatus drops a kept record whose FILE_STATUS is 0 unless the full list has a
 * higher version of the same FILE_NO. Records are raw maps whose numbers are read through
 * String.valueOf and Integer.valueOf, so a missing or non-numeric value throws
 * NumberFormatException. getSpecificVerChanged instead gets such a list from the database DAO.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.service.dao.DBOptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 版本算法
 */
@SuppressWarnings("unchecked")
public class VersionAlgorithm {

	
    /**
     *根据给定的版本号获取所有指定版本文件
     * @param recordsList    所有的版本文件
     * @param ver           指定的版本号
     * @return
     */
    public static List<Map> getSpecificVer(List<Map> recordsList, int ver)
    {
        // The working sets are ConcurrentLinkedQueues, whose weakly consistent iterators allow the
        // removals and additions made during iteration in filterFileNo and filterFileStatus
        // without ConcurrentModificationException.
        ConcurrentLinkedQueue<Map> specificList = new ConcurrentLinkedQueue<Map>();
        List<Map> finalList = new ArrayList<Map>();
        // A null or empty input returns a new empty list, not null.
        if (recordsList == null || recordsList.size() == 0)
        {
            return finalList;
        }

        // 找出所有有效的版本
        filterFileVersion(recordsList, ver, specificList);

        // 找出所有不同的file_no的最接近指定版本的文件(一个file_no返回一个文件)
        
        ConcurrentLinkedQueue<Map> versionList = new ConcurrentLinkedQueue<Map>();

        filterFileNo(ver, specificList, versionList);

        // 剔除FILE_STATUS=0的点
        filterFileStatus(recordsList, versionList);
        
        
        // Result order follows the queue: records appear in order of first appearance of each
        // FILE_NO, except that a FILE_NO whose record was replaced moves to the end.
        for (Map map : versionList) {
			finalList.add(map);
		}
        
        return finalList;
    }
    

    /**
     * 获得所有小于等于该版本的记录（一般此处包含了该版本的记录）
     * 
     * @param recordsList
     * @param ver
     * @param specificList
     */
    private static void filterFileVersion(List<Map> recordsList, int ver,
            ConcurrentLinkedQueue<Map> specificList)
    {
        for (Map fileMap : recordsList)
        {
            int version = Integer.valueOf(String.valueOf(fileMap
                    .get("S_VERSION")));

            if (version <= ver)
            {
                specificList.add(fileMap);
            }
        }
    }

    /**
     * 剔除相同的版本的文件(仅保留最接近指定版本)
     * 
     * @param ver
     *            指定的版本号
     * @param specificList
     *            指定版本前的所有版本文件
     * @param versionList
     *            最接近指定版本的文件
     */
    private static void filterFileNo(int ver,
            ConcurrentLinkedQueue<Map> specificList,
            ConcurrentLinkedQueue<Map> versionList)
    {
    	// flag stays true while no record with the current FILE_NO has been found in versionList;
    	// it decides whether the record is appended as a new entry.
    	boolean flag = true;
        for (Map fileMap : specificList)
        {	
            if (versionList.size() == 0)
            {
                versionList.add(fileMap);
                continue;
            }
          
            for (Map fileNoMap : versionList)
            {
                String fileNoInSpecificList = String.valueOf(fileMap
                        .get("FILE_NO"));
                String fileNoInVersionList = String.valueOf(fileNoMap
                        .get("FILE_NO"));

                // 如果存在相同的file_no(只有一个),比较此处的两个文件
                if (fileNoInSpecificList.equals(fileNoInVersionList))
                {
                    int versionInSpecificList = Integer.valueOf(String
                            .valueOf(fileMap.get("S_VERSION")));
                    int versionInVersionList = Integer.valueOf(String
                            .valueOf(fileNoMap.get("S_VERSION")));
                    // Both versions are at or below ver, so a smaller distance means a higher
                    // version. With ver 5, version 4 (distance 1) replaces version 2 (distance 3).
                    // When two versions are equal, the earlier record is kept.
                    if ((ver - versionInSpecificList) < (ver - versionInVersionList))
                    {
                        // Replacement is a remove followed by an add, so the newer record goes to
                        // the tail of the queue; the break right after ends the inner loop.
                        versionList.remove(fileNoMap);

                        versionList.add(fileMap);
                    }
                    flag = false;
                    break;
                }
                
            }
            
            if(flag) {
            	versionList.add(fileMap);
            }else {
            		// Reset before the next record, so a match for one FILE_NO does not stop the
            		// next record from being appended.
            		flag = true;//回复标志
            }
        }
    }

    /**
     * 剔除delete状态且没有高版本的file_no
     * 
     * @param recordsList 所有版本文件
     * @param versionList 最接近指定版本的文件
     */
    private static void filterFileStatus(List<Map> recordsList,
            ConcurrentLinkedQueue<Map> versionList)
    {
        Iterator it = versionList.iterator();
        while (it.hasNext())
        {
            Map fileVersion = (Map)it.next();
            int status = Integer.valueOf(String.valueOf(fileVersion.get("FILE_STATUS")));
            if (status == 0) // 判断状态是否为0，候选删除队列
            {
                int newerVerCount = 0;// 比这个状态为0的文件版本更高的document个数
                // Searches recordsList, not the filtered set, so a higher version beyond the
                // requested one also keeps the record.
                for (Map compareVersion : recordsList)// 在所有的版本中寻找大于该版本的点
                {
                    if (String.valueOf(compareVersion.get("FILE_NO")).equals(
                            String.valueOf(fileVersion.get("FILE_NO"))))
                    {
                        int version = Integer.valueOf(String.valueOf(fileVersion
                                .get("S_VERSION")));
                        int compareVer = Integer.valueOf(String
                                .valueOf(compareVersion.get("S_VERSION")));
                        // The record itself matches its own FILE_NO but fails this test, because
                        // its version is not above itself.
                        if (compareVer >= version + 1)
                        {
                            newerVerCount = 1;
                            break;
                        }
                    }
                }
                // No newer version exists, so the status-0 record is removed through the iterator.
                if (newerVerCount == 0)
                {
                    it.remove();
                }
            }
        }
    }

    /**
     * 从数据库查询指定版本的文件列表
     * 
     * @param objName
     * @param fileTable
     * @param batchId
     * @param ver
     *            指定的版本号
     * @return
     */
    public static List<Map> getSpecificVerChanged(String objName, String fileTable,
    		String batchId, int ver)
    throws SunTransEngineException
	{
    	
    	
    	// The version query is done by DBOptionDao.queryFileVersion; no in-memory filtering is
    	// applied to its result.
    	DBOptionDao dao = SpringUtil.getDBOptionDao();
		List<Map> finalList = dao.queryFileVersion(objName,fileTable, batchId, ver);
		return finalList;
	}
    
    
	
	/**
	 * Trace with target 2: the versions at or below 2 leave A(1), B(1), C(1) and D(2), and each is
	 * the only record for its FILE_NO. B and C have status 0, but FILE_NO 2 has version 3 and
	 * FILE_NO 3 has version 4, so neither is dropped. A, B, C and D print in that order.
	 */
	public static void main(String[] args) {
		



        List<Map> recordsList = new ArrayList<Map>();
        Map map1 = new HashMap();
        map1.put("NAME", "A");
        map1.put("FILE_NO", 1);
        map1.put("S_VERSION", 1);
        map1.put("FILE_STATUS", 1);
        
        Map map2 = new HashMap();
        map2.put("NAME", "B");
        map2.put("FILE_NO", 2);
        map2.put("S_VERSION", 1);
        map2.put("FILE_STATUS", 0);
        
        
        Map map3 = new HashMap();
        map3.put("NAME", "B");
        map3.put("FILE_NO", 2);
        map3.put("S_VERSION", 3);
        map3.put("FILE_STATUS", 0);
        
        Map map4 = new HashMap();
        map4.put("NAME", "C");
        map4.put("FILE_NO", 3);
        map4.put("S_VERSION", 1);
        map4.put("FILE_STATUS", 0);
        
        Map map5 = new HashMap();
        map5.put("NAME", "D");
        map5.put("FILE_NO", 4);
        map5.put("S_VERSION", 2);
        map5.put("FILE_STATUS", 1);
        
        Map map6 = new HashMap();
        map6.put("NAME", "E");
        map6.put("FILE_NO", 3);
        map6.put("S_VERSION", 4);
        map6.put("FILE_STATUS", 1);
        
        recordsList.add(map1);
        recordsList.add(map2);
        recordsList.add(map3);
        recordsList.add(map4);
        recordsList.add(map5);
        recordsList.add(map6);
        
        
        VersionAlgorithm va = new VersionAlgorithm();
        List<Map> finalList = va.getSpecificVer(recordsList, 2);
        
        for (Map map : finalList) {
        	
        	String name = String.valueOf(map.get("NAME"));
        	String version = String.valueOf(map.get("S_VERSION"));
        	String status = String.valueOf(map.get("FILE_STATUS"));
			
        	System.out.println(name+" "+version+" "+status);
			
		}
        
	}
}
