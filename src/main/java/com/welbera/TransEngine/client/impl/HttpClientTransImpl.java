/*
 * Sends data to one server URL by HTTP POST using Apache HttpClient, and returns the reply body as
 * text. The constructor sets up one client and one reusable POST for that URL, with timeouts read
 * from the shared configuration. Map entries go through SymbolChange.clientHttpSymbolChange before
 * they are sent, either as UTF-8 multipart text parts next to file parts, or as a URL-encoded
 * form. Each reply body is read by receiveXml. Any status other than 200 becomes a
 * SunTransEngineException carrying the status, and status 709 also clears ClientApi.isLogin.
 * closeConn aborts the shared POST and shuts the client down.
 */
package com.welbera.TransEngine.client.impl;

import com.welbera.TransEngine.client.ClientApi;
import com.welbera.TransEngine.client.ClientTrans;
import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.Log4JUtil;
import com.welbera.TransEngine.util.SymbolChange;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;
import org.apache.log4j.Logger;

/**
 * 通过http来发送数据
 */

public class HttpClientTransImpl implements ClientTrans {

    private Logger    log        = Logger.getLogger(HttpClientTransImpl.class);

    /**
     * Built once in the constructor and used by every send method, so all requests share its
     * timeouts and connection manager.
     */
    private HttpClient httpClient = null;
    private String     url        = "";

    /**
     * Shared POST to url, reused by sendBatch, sendFileAndMsg and sendMessage. Each of them
     * replaces its entity, so one instance carries one request at a time.
     */
    HttpPost           httppost   = null;

    /**
     * Both config values are whole seconds, converted to milliseconds here. For example, a
     * connection timeout of "30" gives 30000 ms. A value that is not numeric makes
     * Integer.parseInt throw NumberFormatException, and no instance is created.
     */
    public HttpClientTransImpl(String url) {
        int conn_timeout = Integer.parseInt(LoadConfigFile.getConfigBean()
                .getConnection_timeout());
        int request_timeout = Integer.parseInt(LoadConfigFile.getConfigBean()
                .getRequest_timeout());
        this.url = url;
        httpClient = new DefaultHttpClient();
        httppost = new HttpPost(url);
        // SO_TIMEOUT limits each wait for reply data. CONNECTION_TIMEOUT limits the wait to open
        // the connection.
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                request_timeout * 1000);
        httpClient.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, conn_timeout * 1000);
    }

    /**
     * Posts one multipart request made of the map's text fields and every listed file, and returns
     * the reply body. Each fileList entry holds the file path at index 0 and the part name at
     * index 1.
     */
    public String sendBatch(List<String[]> fileList, Map map)
            throws SunTransEngineException {
        String batchId = "";

        String filePath = "";
        String fileNo = "";
        String key = "";
        String value = "";
        String[] fileInfo = null;
        File file = null;
        StringBody strBody = null;
        HttpResponse response = null;
        MultipartEntity reqEntity = new MultipartEntity();

        Iterator iterator = map.keySet().iterator();

        try {
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());

                // Keys and values both pass through String.valueOf, so a null value is sent as the
                // text "null".
                value = String.valueOf(map.get(key));
                value = SymbolChange.clientHttpSymbolChange(value);
                strBody = new StringBody(value, CharsetUtil.getCharset("UTF-8"));

                reqEntity.addPart(key, strBody);
            }

            for (int i = 0; i < fileList.size(); i++) {
                fileInfo = fileList.get(i);
                filePath = fileInfo[0];
                fileNo = fileInfo[1];

                file = new File(filePath);
                FileBody fileBody = new FileBody(file,
                        "application/octet-stream; charset=UTF-8");

                // A missing or empty part name is replaced by the literal "null". For example,
                // {"/data/a.dat", ""} is sent as a part named "null".
                if (fileNo == null || "".equals(fileNo)) {
                    fileNo = "null";
                }
                reqEntity.addPart(fileNo, fileBody);
            }

            httppost.setEntity(reqEntity);
            response = httpClient.execute(httppost);

            // The body is read inside the try, before the status check, so an error reply is also
            // read fully before the exception below is thrown.
            batchId = receiveXml(response);
        } catch (IOException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendBatch-->IOException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        }

        // This point is reached only when execute returned, so response is never null here.
        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            // The static login flag is cleared only for status 709. All other non-200 codes just
            // raise the exception.
            if (status == 709)
                ClientApi.isLogin = false;

            Log4JUtil.logError(log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendBatch-->" + status);

            throw new SunTransEngineException(status,
                    "---SunTransEngine-->HttpClientTransImpl-->sendBatch-->服务端异常--"
                            + status + "------");
        }

        return batchId;
    }

    /**
     * Works like sendBatch, but with a single file always placed in a part named "fileBody" after
     * the text fields. The reply body is returned as batchId.
     */
    public String sendFileAndMsg(String filePath, Map map, boolean isZip)
            throws SunTransEngineException {
        HttpResponse response = null;
        String batchId = "";
        Iterator iterator = map.keySet().iterator();
        File file = new File(filePath);
        MultipartEntity reqEntity = new MultipartEntity();
        StringBody strBody = null;
        String key = "";
        String value = "";
        try {
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                value = String.valueOf(map.get(key));
                value = SymbolChange.clientHttpSymbolChange(value);
                strBody = new StringBody(value, CharsetUtil.getCharset("UTF-8"));
                reqEntity.addPart(key, strBody);
            }

            FileBody fileBody = new FileBody(file,
                    "application/octet-stream; charset=UTF-8");
            reqEntity.addPart("fileBody", fileBody);

            httppost.setEntity(reqEntity);
            response = httpClient.execute(httppost);

            batchId = receiveXml(response);

        } catch (ClientProtocolException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->ClientProtocolException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());

        } catch (IOException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->IOException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        }

        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            if (status == 709)
                ClientApi.isLogin = false;

            Log4JUtil.logError(log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->" + status);

            throw new SunTransEngineException(status,
                    "---SunTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->服务端异常--"
                            + status + "------");
        }
        return batchId;
    }

    public boolean sendFile(String filePath) throws SunTransEngineException {
        HttpResponse response = null;

        File file = new File(filePath);
        // Uses its own local POST to the same url, so the entity on the shared httppost is left as
        // it was. closeConn does not abort this local request.
        HttpPost httppost = new HttpPost(url);

        // No content type is given here, so the library default is used instead of the explicit
        // octet-stream type in the other send methods.
        FileBody fileBody = new FileBody(file);

        MultipartEntity reqEntity = new MultipartEntity();
        reqEntity.addPart("fileBody", fileBody);
        httppost.setEntity(reqEntity);

        try {
            response = httpClient.execute(httppost);
        } catch (ClientProtocolException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendFile-->ClientProtocolException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        } catch (IOException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendFile-->IOException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        }
        // Reading the reply to its end frees the connection for this instance's next request.
        receiveXml(response);

        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            if (status == 709)
                ClientApi.isLogin = false;

            throw new SunTransEngineException(status,
                    "---SunTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->服务端异常--"
                            + status + "------");
        }

        return true;
    }

    /**
     * Delegates to sendMessage and discards the reply text. It returns true, or fails by
     * exception.
     */
    public boolean sendXml(Map map) throws SunTransEngineException {

        sendMessage(map);

        return true;
    }

    /**
     * Sends the map as a UTF-8 URL-encoded form on the shared POST. It returns the reply body only
     * when the status is 200.
     */
    public String sendMessage(Map map) throws SunTransEngineException {
        HttpResponse response = null;
        String result = "";

        Iterator iterator = map.keySet().iterator();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        String key = "";
        String value = "";

        while (iterator.hasNext()) {
            key = String.valueOf(iterator.next());
            value = String.valueOf(map.get(key));
            value = SymbolChange.clientHttpSymbolChange(value);
            nvps.add(new BasicNameValuePair(key, value));
        }

        try {

            // UnsupportedEncodingException is a subclass of IOException, so its catch has to come
            // first to be reached.
            httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            response = httpClient.execute(httppost);

        } catch (UnsupportedEncodingException e) {
            Log4JUtil.logError(
                    log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendMessage-->UnsupportedEncodingException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        } catch (IOException e) {
            Log4JUtil.logError(log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendMessage-->IOException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        }
        int status = response.getStatusLine().getStatusCode();
        // As in sendBatch, the reply is read whatever the status, so the connection is free for a
        // later request.
        result = receiveXml(response);
        if (status != HttpStatus.SC_OK) {
            if (status == 709)
                ClientApi.isLogin = false;
            Log4JUtil.logError(log,
                    "--SUNTransEngine-->HttpClientTransImpl-->sendMessage-->" + status);

            throw new SunTransEngineException(status,
                    "---SunTransEngine-->HttpClientTransImpl-->sendFileAndMsg-->服务端异常--"
                            + status + "------");

        }

        return result;
    }

    /**
     * Reads the whole reply entity into a string. When the reply has no entity, it returns an
     * empty string instead of null.
     */
    private String receiveXml(HttpResponse response) throws SunTransEngineException {
        String xmlString = "";
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // "utf-8" is used only when the reply's content type names no charset. A declared
                // charset takes precedence.
                xmlString = EntityUtils.toString(entity, "utf-8");
            }
        } catch (IOException e) {
            Log4JUtil.logError(log,
                    "--SUNTransEngine-->HttpClientTransImpl-->receiveXml-->IOException-->"
                            + e.getMessage());
            throw new SunTransEngineException(e.getMessage());
        }
        return xmlString;
    }

    public String receiveFile() {
        return "";
    }

    /**
     * Aborts any request in progress on the shared POST, then shuts down the connection manager,
     * closing its connections. It is called once the instance is no longer needed.
     */
    public void closeConn() {

        if (httppost != null)
            httppost.abort();

        if (httpClient != null)
            httpClient.getConnectionManager().shutdown();

    }

    public String sendCommand(String command)
            throws SunTransEngineException {
        return "";
    }

}
