package com.welbera.TransEngine.util;

import com.welbera.TransEngine.engine.Session;
import com.welbera.TransEngine.engine.SessionControl;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.init.bean.NodeInfoBean;
import com.welbera.TransEngine.server.singletion.LazySingleton;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 拼Url
 */
public class UrlUtil
{
    private static Logger log = Logger.getLogger(UrlUtil.class);

    /**
     * 将记录放入session 拼出文件查看Url 并返回Map
     * 
     * @param map
     * @return url,fileMap
     * @throws SunTransEngineException
     */
    @SuppressWarnings("unchecked")
    public static Map getUrl(Map map, String userName, String ObjName)
            throws SunTransEngineException
    {
        // The same GUID is both the session key and the GUID parameter of the link, so the servlet
        // can find the stored fileMap from the link alone.
        String guID = RandomGUID.getGUIDStr();
        Map fileMap = putIntoSession(guID, map, userName, ObjName);

        // 拼Url并存入Session
        String url = getIpPort(map) + "/SunDM/servlet/getImage?" + "GUID=" + guID
                + "&FILE_SIZE=" + map.get("FILE_SIZE");
        Map returnMap = new HashMap();
        returnMap.put("url", url);
        returnMap.put("fileMap", fileMap);
        return returnMap;
    }

    /**
     * 获取当前节点的IP和端口
     * 
     * @param map
     * 
     * @return
     * @throws SunTransEngineException
     */
    @SuppressWarnings("unchecked")
    public static String getIpPort(Map map) throws SunTransEngineException
    {

        // getInstance is called before the static load field is read; the address comes only from
        // that node info.
        LazySingleton.getInstance();
        NodeInfoBean node = LazySingleton.load.getNodeInfoBean();
        StringBuffer url = new StringBuffer();
        url.append("http://").append(node.getNODE_IP()).append(":").append(
                node.getNODE_PORT());
        return url.toString();
    }

    /**
     * 获取CMurl的返回文件查看URL
     * 
     * @param map
     * @param CMUrl
     * @return
     * @throws SunTransEngineException
     */
    @SuppressWarnings("unchecked")
    public static Map getUrl(Map map, String CMUrl) throws SunTransEngineException
    {
        RandomGUID.getGUIDStr();
        String url = getIpPort(map) + "/SunDM/servlet/getImage?FILE_SIZE="
                + map.get("ECM_FILE_SIZE");
        url = url + "&OBJ_NAME=" + map.get("ECM_FILE_FORMAT");
        url = url + "&" + parseCMUrl2ECMUrl(CMUrl);
        // Writes the link into the caller's map under URL and returns that same map, so the
        // caller's map is changed.
        map.put("URL", url);
        return map;
    }

    /**
     * 将CM的URL解析成ECM的URL <<WH>>将?取代 <<YH>>将&取代
     * 
     * @param CMUrl
     * @return
     */
    private static String parseCMUrl2ECMUrl(String CMUrl)
    {
        String parseStr = "";
        String strings[] = CMUrl.split("\\?");
        String s1[] = strings[0].split("//");
        parseStr = "PATH=" + s1[1] + "<<WH>>" + strings[1].replaceAll("&", "<<YH>>");

        return parseStr;
    }

    /**
     * 将ECM返回的Url解析为CM的Url
     * 
     * @param ECMUrl
     * @return
     */
    public static String parseECMUrl2CMUrl(String ECMUrl)
    {
        String parseStr = "http://";
        String strings[] = ECMUrl.split("<<WH>>");
        parseStr = parseStr + strings[0] + "?"
                + strings[1].replaceAll("<<YH>>", "&");

        return parseStr;
    }

    /**
     * 传入fileUrl 解析出CM下文件的扩展名
     * 
     * @param ECMUrl
     * @return
     */
    public static String parseFileFormat2CMURL(String ECMUrl)
    {
        String strings[] = ECMUrl.split("<<WH>>");
        // Example: h/p/f.jpg<<WH>>... gives /f.jpg here and then jpg. If the last segment has no
        // dot, the result keeps its leading slash, for example /f.
        String xiegang=strings[0].substring(strings[0].lastIndexOf("/"));//截出最后一个／开始的字符串
        return  xiegang.substring(xiegang.lastIndexOf(".")+1);//截取最后出现“.”之后的字符串
    }

    /**
     * 将查询对象放入Session
     * 
     * @param guID
     * @param map
     * @param userName
     * @param objName
     * @return
     * @throws SunTransEngineException
     */
    @SuppressWarnings("unchecked")
    public static Map putIntoSession(String guID, Map map, String userName,
            String objName) throws SunTransEngineException
    {

        LazySingleton.getInstance();
        SessionControl scInstance = SessionControl.getInstance();
        // 将取出的记录 放入Session
        Map fileMap = new HashMap();

        fileMap.put("FILE_NO", (String) map.get("FILE_NO"));
        fileMap.put("objName", objName);
        // The 100l literal makes the product a long, so a large maxSessionInterval cannot overflow
        // int before it is added to the current time in milliseconds.
        fileMap.put("ExpirationTime", System.currentTimeMillis()
                + (SessionControl.maxSessionInterval * 100l));
        // String concatenation turns a missing FILE_ROOT or FILE_PATH into the text null inside
        // the stored path.
        fileMap.put("FILE_PATH", map.get("FILE_ROOT") + String.valueOf(map.get("FILE_PATH")));
        fileMap.put("guID", guID);

        // 获取当前节点的路径
        String targetUrl = getIpPort(map);
        fileMap.put("targetUrl", targetUrl);
        fileMap.put("NODE_ID", map.get("NODE_ID"));
        // 添加SESSION 日志
        System.out.println("==========="+(map.get("NODE_ID")));
        Log4JUtil.logDebug(log,"query===>filePath:" + (String) map.get("FILE_PATH"));
        // The fileMap is stored in a Session under guID, and that Session is registered in
        // SessionControl under the same guID.
        Session fileMapSession = new Session(guID);
        fileMapSession.addSessionObj(guID, fileMap);
        scInstance.addSession(guID, fileMapSession);
        return fileMap;
    }
    
    public static void main(String[] args) {
        
    	String ECMUrl = "203.0.113.10:9080/icmrm/ICMResourceManager/44.jpg<<WH>>order=retrieve<<YH>>item-id=A1001001A11A25B84504D63421<<YH>>version=1<<YH>>collection=CBR.CLLCT001<<YH>>libname=icmnlsdb<<YH>>update-date=2011-01-25+10%3A45%3A06.368<<YH>>token=TOKEN_PLACEHOLDER;<<YH>>content-length=0";
        String CMUrl2 = parseFileFormat2CMURL(ECMUrl);
        System.out.println(CMUrl2);
    }
}
