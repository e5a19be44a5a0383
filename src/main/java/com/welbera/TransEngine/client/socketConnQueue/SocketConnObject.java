/*
 * Wraps one ClientTrans socket client in a background thread that closes itself once it has been
 * lent out for 30 minutes. The constructor opens the client and starts the thread.
 * SocketConnThreadControl sets runStatus to true when it lends the object and back to false when
 * it is returned. run() checks the age only while runStatus is true. When the age reaches 30
 * minutes, the thread closes the client, asks the pool to drop the object and ends its own loop by
 * clearing flag. closeConn ends the loop the same way.
 */
package com.welbera.TransEngine.client.socketConnQueue;

import com.welbera.TransEngine.client.ClientTrans;
import com.welbera.TransEngine.client.impl.SocketClientTransImpl;
import com.welbera.TransEngine.exception.SunTransEngineException;

/**
 * socket线程对象
 * @ClassName: SocketConnObject 
 */ 
public class SocketConnObject extends Thread {
	/**
	 * socket连接是否启动中，true:是,false:否
	 */
	private  boolean runStatus = false;
	/**
	 * 此线程名称
	 */
	private String threadName = "";
	/**
	 * 此连接启动时间
	 */
	private long runTime = 0;
	/**
	 * 连接无信息传输时间
	 */
	private long notRunTime = 0;
	/**
	 * ip
	 */
	private String ip = "";
	/**
	 * 端口
	 */
	private String port = "";
	
	/**
	 * 线程控制开关
	 */
	private boolean flag = true;
	
	/**
	 * socket 客户端
	 */
	private ClientTrans cTrans = null;

	
	public SocketConnObject(String ip, String port) throws SunTransEngineException{
		this.ip = ip;
		this.port = port;
		runTime = System.currentTimeMillis();
		notRunTime = System.currentTimeMillis();
		System.out.println(ip+"======"+port);
		cTrans = new SocketClientTransImpl(this.ip, this.port);
		// The thread starts only after cTrans is assigned, so run() and timeOutRemoveConn always
		// find a client.
		this.start();
	}
	
	@Override
	public void run() {
		while(flag){
			// While idle, each turn only sleeps 100 ms. While busy, timeOutRemoveConn sleeps up to
			// a minute per turn, so a timeout is acted on up to about a minute late.
			if(runStatus){
				timeOutRemoveConn();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * 无信息交流处理
	 * void
	 */
	private void notRunCommunication(){
		if((System.currentTimeMillis() - notRunTime)/1000 >= 1*30){//无数据交换达到30秒，则重置计时
			notRunTime = System.currentTimeMillis();
		}else{
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 超时了，去移除此连接
	 * void
	 */
	private  void timeOutRemoveConn(){
		// Example: runTime set 31 minutes ago gives 1860000/1000/60 = 31, which is at least 30, so
		// the connection closes. Integer division turns 29 min 59 s into 29, which keeps it open.
		if((System.currentTimeMillis() - runTime)/1000/60 >= 1*30){//运行超过30分钟，关闭此socket连接并从连接池移除
			System.out.println("连接超时关闭连接");
			cTrans.closeConn();
			SocketConnThreadControl.removeConn(this);
			flag = false;
		}else{
			try {
				Thread.sleep(1000*60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Returns false only when the object is idle and its own ip equals the argument. A different
	 * ip always reads as busy, so the pool never lends an object for another address.
	 */
	public boolean isRunStatus(String ip) {
		if(!runStatus && ip.equals(this.ip)){
			return false;
		}else{
			return true;
		}
	}

	
	public void setRunStatus(boolean runStatus) {
		this.runStatus = runStatus;
	}

	
	public String getThreadName() {
		return threadName;
	}

	
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	/**
	 * 重置一次
	 * void
	 */
	public void resetRunTime(){
		// The pool calls this on every loan, so the 30-minute limit counts from the latest loan.
		this.runTime = System.currentTimeMillis();
	}
	
	/**
	 * 关闭连接
	 * void
	 */
	public void  closeConn(){
		try{
			cTrans.closeConn();
		}finally{
			// flag is cleared in finally, so the thread's loop ends even if closing the client
			// throws.
			flag = false;
		}
	}
	
	/**
	 * 返回连接对象 
	 * void
	 */
	public void returnConn(){
		SocketConnThreadControl.returnSocketConn(this);
	}

	
	public String getIp() {
		return ip;
	}

	
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * 返回交易实体
	 * @return
	 * ClientTrans
	 */
	public ClientTrans getClientTrans(){
		return this.cTrans;
	}
}
