/*
 * Keeps a static pool of SocketConnObject lists per ip, plus a count per ip of connections
 * currently lent out, with both maps guarded by the conObject lock. getSocketConnObject loops over
 * getConnObject, which reuses an idle pooled object for the ip, or creates a new one while that
 * ip's count is below maxTreadSum. returnSocketConn marks an object idle and lowers the count.
 * removeConn, called from an object's own timeout thread, drops it from the pool.
 * closeALlSocketConn closes idle objects only, while killSocketConn closes every client and
 * empties both maps.
 */
package com.welbera.TransEngine.client.socketConnQueue;

import com.welbera.TransEngine.client.ClientTrans;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.Log4JUtil;
import com.welbera.TransEngine.util.RandomGUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * socket对象控制类
 * @ClassName: SocketConnThreadControl 
 * @Description: socket线程控制
 */ 
public class SocketConnThreadControl {
	/**
	 * 日志
	 */
	private static Logger log = Logger.getLogger(SocketConnThreadControl.class);
	/**
	 * socket连接池
	 */
	private static Map<String, List<SocketConnObject>> connThreadMap = new HashMap<String, List<SocketConnObject>>();
	/**
	 * 各ip连接池的线程启动总数
	 */
	private static Map<String, Integer> runThreadSumMap = new HashMap<String, Integer>();
	/**
	 * socket连接最大连接数
	 */
	public static int maxTreadSum = 30;
	/**
	 * 锁
	 */
	private final static Object conObject = new Object();
	
	/**
	 * 获取运行是总的socket连接数
	 * @return
	 * int
	 */
	public static int getRunThreadSum(){
		synchronized (conObject) {
			int runThreadSum = 0;
			// Adds up the lent counts of every ip. An ip that was never used adds nothing.
			for(int temp:runThreadSumMap.values()){
				runThreadSum += temp;
			}
			return runThreadSum;
		}
	}
	
	
	
	/**
	 * 归还socket连接
	 * @param connObject
	 * void
	 */
	public static void returnSocketConn(SocketConnObject connObject){
		synchronized (conObject) {
			Log4JUtil.logDebug(log, connObject.getName()+"返回连接对象");
			int temp = 0;
			if(runThreadSumMap.get(connObject.getIp()) != null){
			    temp = runThreadSumMap.get(connObject.getIp());
			}
			// If the count for the ip is absent or already 0, the return changes neither the count
			// nor runStatus, so the count never goes negative.
			if(connObject != null && temp > 0){
				connObject.setRunStatus(false);
				runThreadSumMap.put(connObject.getIp(), temp-1);
				Log4JUtil.logDebug(log, "returnSocketConn======"+runThreadSumMap.get(connObject.getIp()) + 
						"ip=="+connObject.getIp());
			}
		}
	}
	
	
	/**
	 * 获取连接对象
	 * @param ip
	 * @param port
	 * @return
	 * SocketConnObject
	 */
	public static SocketConnObject getSocketConnObject(String ip, String port)throws SunTransEngineException{
		
		SocketConnObject object =  null;
		// This blocks with no upper bound, retrying every 5 seconds until a connection is free or
		// can be created. An interrupt ends the wait with error 603 and keeps the thread's
		// interrupt status.
		while(object == null){
			object = getConnObject(ip,port);
			if(object == null){
				try {
					Log4JUtil.logDebug(log,"连接对象不够，等待其它线程释放，5秒后重新获取！");
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new SunTransEngineException(603, e);
				} 
			}
		}
		
		return object;
	}
	
	/**
	 * 获取连接对象后台实现 
	 * @param ip
	 * @param port
	 * @return
	 * SocketConnObject 
	 */
	private static SocketConnObject getConnObject(String ip, String port)throws SunTransEngineException{
		synchronized (conObject) {
			Log4JUtil.logDebug(log,"get获取ip:"+ip+"端口："+port+"连接对象");
			SocketConnObject object = null;
			int temp = 0;
			if(runThreadSumMap.get(ip) != null){
			    temp = runThreadSumMap.get(ip);
			}
			// The cap is per ip. With maxTreadSum 30 and 30 lent for one ip, this returns null and
			// the caller waits, while other ips are unaffected.
			if(temp < maxTreadSum){
				int i = 0;
				List<SocketConnObject> list = connThreadMap.get(ip);
				if(list != null){
					for(;i<list.size();i++){
						object = connThreadMap.get(ip).get(i);
						// Lends the first idle object in list order. Marking it busy and raising
						// the count both happen while conObject is held, the same lock
						// returnSocketConn takes, so a concurrent return cannot interleave.
						if(!object.isRunStatus(ip)){
							object.resetRunTime();
							object.setRunStatus(true);
							runThreadSumMap.put(ip, temp+1);
							Log4JUtil.logDebug(log, "getConnObject======"+runThreadSumMap.get(ip));
							return object;
						}
					}
				}
				// Reached when no list exists or no idle object was found. If the constructor
				// throws SunTransEngineException, the maps stay unchanged.
				object = createNewSocketConnObject(ip,port);
			}
		    return object;
		}
	}
	
	/**
	 * 新建一个新的连接对象
	 * @param ip
	 * @param port
	 * @return
	 * SocketConnObject
	 */
	public static SocketConnObject createNewSocketConnObject(String ip,String port)throws SunTransEngineException{
		// This method takes no lock itself. When called from getConnObject, it runs while
		// conObject is held.
		Log4JUtil.logDebug(log, "create创建ip:"+ip+"端口："+port+"连接对象");
		SocketConnObject object =  null; 
		object = new SocketConnObject(ip,port);
		object.setThreadName(RandomGUID.getGUIDStr());
		// A new object is lent straight away, so it is marked busy and counted just like a reused
		// one.
		object.setRunStatus(true);
		int temp = 0;
		if(runThreadSumMap.get(ip) != null){
		    temp = runThreadSumMap.get(ip);
		}
		runThreadSumMap.put(ip, temp+1);
		Log4JUtil.logDebug(log, "createNewSocketConnObject======"+runThreadSumMap.get(ip));
		// An existing empty list is replaced by a fresh list holding the new object. Otherwise the
		// object is appended.
		if(connThreadMap.get(ip) != null && connThreadMap.get(ip).size() !=0){
			connThreadMap.get(ip).add(object);
		}else{
			List<SocketConnObject> list = new ArrayList<SocketConnObject>();
			list.add(object);
			connThreadMap.put(ip, list);
		}
		return object;
	}
	
	/**
	 * 移除一个连接
	 * @param connObject
	 * void
	 */
	public static void removeConn(SocketConnObject connObject){
		synchronized (conObject) {
			if(connObject!=null){
				Log4JUtil.logDebug(log, connObject.getName()+"删除连接对象");
				int temp = 0;
				if(runThreadSumMap.get(connObject.getIp()) != null){
				    temp = runThreadSumMap.get(connObject.getIp());
				}
				// Only a busy connection still in the pool is counted. killSocketConn may have
				// cleared the pool, and a returned connection was already counted off.
				List<SocketConnObject> list = connThreadMap.get(connObject.getIp());
				if(list != null && list.remove(connObject) && connObject.isRunStatus(connObject.getIp())){
					runThreadSumMap.put(connObject.getIp(), temp-1);
				}
				Log4JUtil.logDebug(log, "removeConn======"+runThreadSumMap.get(connObject.getIp()) + 
						"ip=="+connObject.getIp());
			}
		}
	}
	
	/**
	 * 关闭所有的socket连接，只关闭非运行状态的socket
	 * void
	 */
	public static void closeALlSocketConn(){
		synchronized (conObject) {
			if(connThreadMap!=null){
				Log4JUtil.logDebug(log, "关闭所有的socket连接");
				List<SocketConnObject> list = new ArrayList<SocketConnObject>();
				String key = "";
				for(Iterator<String> iterator = connThreadMap.keySet().iterator();iterator.hasNext();){
					key = iterator.next();
					list.clear();
					// Each ip's objects are copied first, so removing from the pooled list does
					// not shift the index loop. runThreadSumMap is left as is because only idle,
					// already uncounted objects are closed.
					list.addAll(connThreadMap.get(key));
					SocketConnObject object = null;
					int temp = 0;
					if(runThreadSumMap.get(key) != null){
					    temp = runThreadSumMap.get(key);
					}
				    Log4JUtil.logDebug(log, "close before runThreadSumMap.get("+key+")="+temp+"queue size="+list.size());
				    for(int i=0;i<list.size();i++){
				    	object = list.get(i);
				    	Log4JUtil.logDebug(log, "移除"+object.getName()+"运行状态为"+object.isRunStatus(key));
				    	if(!object.isRunStatus(key)){
				    		// The object's closeConn also clears its flag, which ends its timeout
				    		// thread.
				    		object.closeConn();
					    	connThreadMap.get(key).remove(object);
					    	
				    	}
					}
				    Log4JUtil.logDebug(log, "close after runThreadSumMap.get("+key+")="+temp+"queue size="+list.size());
				}
			}
		}
	}
	
	
	/**
	 * 不管socket是否处于运行状态，全部强制关闭
	 * void
	 */
	public static void killSocketConn(){
		synchronized (conObject) {
           
			 Log4JUtil.logDebug(log, "强制关闭所有的socket连接，不管该socket是否正在运行");
			 String key = "";
			 for(Iterator<String> iterator = connThreadMap.keySet().iterator();iterator.hasNext();){
					  key = iterator.next();
					  SocketConnObject object = null;
					  for(int i=0;i<connThreadMap.get(key).size();i++){
						    object = connThreadMap.get(key).get(i);
						    // This closes only the client, not the object, so each object's flag
						    // stays set and its thread keeps looping. A busy one later reaches
						    // removeConn, which then finds no list for its ip.
						    object.getClientTrans().closeConn();//强制socket关闭
					  }
			 }
			 // Both maps are cleared only after the loop, so the key iteration above never sees
			 // the map change underneath it.
			 connThreadMap.clear();//清空所有,
			 runThreadSumMap.clear();//清空所有的socket计数
			 Log4JUtil.logDebug(log, "runThreadSeumMap size="+runThreadSumMap.size()+"; connThreadMap size ="+connThreadMap.size()+";");
		}
	 }
	
	
	
	
	
	
	
	/**
	 * 测试方法
	 * @param args
	 * @throws Exception
	 * void
	 */
	public static void main(String[] args) throws Exception{
		// Sample run: blocks until a connection to the given address is lent, then sends a test
		// string through its client.
		SocketConnObject object =  SocketConnThreadControl.getSocketConnObject("172.16.3.209", "8021");
		ClientTrans cTrans = object.getClientTrans();
		String doc = "123456";
		cTrans.sendCommand(doc);
	}
}
