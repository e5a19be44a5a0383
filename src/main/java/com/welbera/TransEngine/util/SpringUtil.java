/*
 * Fetches Spring-managed objects from ServiceLocator through static shortcuts, each using a fixed
 * bean name and casting the result to the type the caller needs. Every accessor first calls
 * ServiceLocator.getInstance() and discards the result, then does the lookup through the static
 * getServiceClass. A bean registered under one of these names with a different type makes the cast
 * throw ClassCastException.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.server.common.ServiceLocator;
import com.welbera.TransEngine.server.common.permission.UserLogin;
import com.welbera.TransEngine.server.service.dao.DBOptionDao;
import com.welbera.TransEngine.server.service.proxy.ProxyFactory;
import com.welbera.TransEngine.server.service.proxy.dbConfigProxy.DBConfigProxy;
import com.welbera.TransEngine.server.socket.server.SocketServerListen;
import com.welbera.TransEngine.server.store.StoreInter;
import com.welbera.TransEngine.util.pageTool.PageTool;
import com.welbera.ws.client.WSClient;

import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;
import org.springframework.web.context.WebApplicationContext;

/**
 * Spring 服务定位器
 */
public class SpringUtil {
	/**
	 * Public static context holder; the accessors here do not read it and go through
	 * ServiceLocator instead.
	 */
	public static WebApplicationContext ctx;

    /** 获取代理工厂类 */
    public static ProxyFactory getProxyFactory() {
        ServiceLocator.getInstance();
        return (ProxyFactory) ServiceLocator.getServiceClass("proxyFactory");
    }
    public static DBConfigProxy getDBConfigProxy() {
        ServiceLocator.getInstance();
        return (DBConfigProxy) ServiceLocator.getServiceClass("dbConfigProxy");
    }
    /** 获取存储类 */
    public static StoreInter getStoreInter() {
        // The bean name differs from the type: the store implementation is looked up as
        // storeStyle.
        ServiceLocator.getInstance();
        return (StoreInter) ServiceLocator.getServiceClass("storeStyle");
    }

    /** 获取socket服务类 */
    public static SocketServerListen getSocketServerListen() {
        ServiceLocator.getInstance();
        return (SocketServerListen) ServiceLocator.getServiceClass("socketServerListen");
    }
    /** 获取分页工具类 */
    public static PageTool getPageTool() {
        ServiceLocator.getInstance();
        return (PageTool) ServiceLocator.getServiceClass("pageTool");
    }
    /** 获取Web服务客户端 */
    public static WSClient getWSClient() {
    	
        ServiceLocator.getInstance();
        return (WSClient) ServiceLocator.getServiceClass("wsclientForSession");
    }
    /** 获取Web 登录用户信息 */
    public static UserLogin getUserLogin(){
    	
        ServiceLocator.getInstance();
        return (UserLogin) ServiceLocator.getServiceClass("userLogin");
    }
    /** 获取dao */
    public static DBOptionDao getDBOptionDao() {
        ServiceLocator.getInstance();
        return (DBOptionDao) ServiceLocator.getServiceClass("dao");
    }
    /** 获取数据库自增对象 */
    public static DataFieldMaxValueIncrementer getSequence(String name)
    {
        // The caller supplies the bean name, so this one accessor serves every incrementer bean;
        // whatever is found is cast to DataFieldMaxValueIncrementer.
        ServiceLocator.getInstance();
        return (DataFieldMaxValueIncrementer) ServiceLocator.getServiceClass(name);
    }
    public static Object getSpringBean(String name){
        // Untyped variant for beans without a dedicated accessor; the caller must cast the result
        // itself.
        ServiceLocator.getInstance();
        return ServiceLocator.getServiceClass(name);
    }
}
