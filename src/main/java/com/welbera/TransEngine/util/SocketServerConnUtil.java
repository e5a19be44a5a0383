/*
 * Keeps process-wide tallies of socket connections, split into received, closed, exceptionally
 * closed, timed-out and zc counts. Each tally is a static long paired with its own lock object.
 * Its add method and its getter both synchronize on that lock, so concurrent increments are not
 * lost and a reader sees the latest value. Updates to different tallies never block each other.
 * Reading several tallies one after another is not atomic, so a sum of them may mix values taken
 * at different moments.
 */
package com.welbera.TransEngine.util;

/**
 * Socket连接信息汇总：
 * 1、接收连接数量
 * 2、主动关闭连接数量
 * 3、异常退出连接数量
 * 4、超时连接数量
 *
 */
public class SocketServerConnUtil {
    /**
     * One monitor per counter; each counter is only read or written while its own monitor is held.
     */
    private static final Object receiveObject = new Object();
    private static final Object closeObject = new Object();
    private static final Object excepCloseObject = new Object();
    private static final Object timeOutObject = new Object();
    private static final Object zcObject=new Object();
    private static long receiveCount = 0;
    private static long closeCount = 0;
    private static long excepCloseCount = 0;
    private static long timeOutCount = 0;
    private static long zcCount=0;

    /**添加读入连接*/
    public static void addReceiveCount(long count) {
        // count is added as given, so a negative value lowers the tally; a sum past Long.MAX_VALUE
        // wraps to a negative number without error.
        synchronized (receiveObject) {
            receiveCount = receiveCount + count;
        }
    }

    /**获取读入连接*/
    public static long getReceiveCount() {
        synchronized (receiveObject) {
            return SocketServerConnUtil.receiveCount;
        }
    }

    /**添加关闭连接*/
    public static void addCloseCount(long count) {
        synchronized (closeObject) {
            closeCount = closeCount + count;
        }
    }

    /**获取关闭连接*/
    public static long getCloseCount() {
        synchronized (closeObject) {
            return SocketServerConnUtil.closeCount;
        }
    }

    /**添加异常关闭连接*/
    public static void addExcepCloseCount(long count) {
        synchronized (excepCloseObject) {
            excepCloseCount = excepCloseCount + count;
        }
    }

    /**获取异常关闭连接*/
    public static long getExcepClostCount() {
        synchronized (excepCloseObject) {
            return SocketServerConnUtil.excepCloseCount;
        }
    }

    /**添加超时关闭连接*/
    public static void addTimeOutCount(long count) {
        synchronized (timeOutObject) {
            timeOutCount = timeOutCount + count;
        }
    }

    /**获取超时关闭连接*/
    public static long getTimeOutCount() {
        synchronized (timeOutObject) {
            return SocketServerConnUtil.timeOutCount;
        }
    }
    /**添加暂存连接*/
    public static void addZCCount(long count) {
         synchronized (zcObject) {
         	zcCount=zcCount+count;
         }
    }
    
    /**获取暂存连接*/
    public static long getZCCount() {
        synchronized (zcObject) {
            return SocketServerConnUtil.zcCount;
        }
    }
}
