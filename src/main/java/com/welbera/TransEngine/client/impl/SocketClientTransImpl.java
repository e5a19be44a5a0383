/*
 * Client side of a line-based socket protocol. The constructor connects, retrying on failure. Each
 * text request goes out as one `println` line and is answered by one line read in
 * `receiveMessage`; that reply is split on "<<::>>", and a first field of "200" means success. To
 * send a file, a header line is sent, the server's reply is awaited, and then the raw bytes follow
 * over `outStream` on the same socket. `sendFileAndMsg` passes its map text and compression flag
 * to `sendFile` through the `strMap` and `isZip` fields, and `sendBatch` chains these calls before
 * a final `sendMessage`.
 */
package com.welbera.TransEngine.client.impl;

import com.welbera.TransEngine.client.ClientTrans;
import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.commonConfig.bean.TransConfigBean;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.Constant;
import com.welbera.TransEngine.util.FlowContorlUtil;
import com.welbera.TransEngine.util.Log4JUtil;
import com.welbera.TransEngine.util.SymbolChange;
import com.welbera.TransEngine.util.image.ImageZip;
import com.welbera.TransEngine.util.image.ImageZipProxy;
import com.welbera.TransEngine.util.image.ImageZipUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * socket客户端实现类
 *
 */
public class SocketClientTransImpl implements ClientTrans
{
    // 客户端socket
    private Socket              clientSocket;
    // 输入流
    private DataInputStream     inStream;
    // 输出流
    private DataOutputStream    outStream;
    // 输出流
    private PrintWriter         out;
    // 输入流
    private BufferedReader      in;
    // 创建配置文件对象
    private TransConfigBean     configBean = LoadConfigFile.getConfigBean();
    // 临时存放Map(拼写的Map)
    private String              strMap    = "";
    // 文件在客户端压缩标识
    private boolean             isZip = false;
    // 日志打印
    private Logger              log        = Logger.getLogger(SocketClientTransImpl.class);

    /**
     * 构造 函数
     * 
     * @param ip
     *            {@link String} 目标主机
     * @param port
     *            {@link String} 目标主机端口
     * @throws SunTransEngineException
     */
    public SocketClientTransImpl(String ip, String port) throws SunTransEngineException
    {
        // A non-numeric port makes `Integer.parseInt` throw `NumberFormatException` before any
        // connection attempt.
        this.connectToHost(ip, Integer.parseInt(port));
    }

    /**
     * 连接
     * 
     * @return boolean
     * @throws SunTransEngineException
     */
    private boolean connectToHost(String host, int port) throws SunTransEngineException
    {
    	// If the configured retry count is zero or negative, the loop body never runs and false is
    	// returned without an exception, so construction finishes with every stream field still
    	// null.
    	int connectretrytimes = Integer.parseInt(configBean.getConnectretrytimes());
        for (int i = 0; i < connectretrytimes; i++)
        {
            if (this.newHost(host, port))
            {
                return true;
            }
            else
            {
                try
                {
                    // The pause also follows the last failed attempt, before the throw. With 3
                    // retries that all fail, the caller waits about 3 × 200 ms and then gets
                    // status 603; an interrupt during the pause is swallowed.
                    Thread.currentThread().sleep(200);
                }
                catch (InterruptedException ie)
                {
                }
                if (i == (connectretrytimes - 1))
                {
                    throw new SunTransEngineException(603, "连接主机：" + host + " 端口:" + port + "失败");
                }
            }
        }
        return false;
    }

    /**
     * 创建新连接
     * 
     * @param host
     *            {@link String} 目标主机
     * @param port
     *            {@link int} 端口
     * @return boolean
     */
    private boolean newHost(String host, int port)
    {
        boolean result = false;
        try
        {
            // Each attempt opens a fresh socket, and a later successful attempt replaces all five
            // connection fields.
            this.clientSocket = new Socket(host, port);
            // The configured value is in seconds. It bounds every blocking `readLine` in
            // `receiveMessage`, so a server that stays silent longer than this surfaces there as
            // an `IOException`, which becomes status 613.
            this.clientSocket.setSoTimeout(Integer.parseInt(configBean.getSockettimeout()) * 1000);// 设置超时时间(配置单位为秒)
            this.clientSocket.setSendBufferSize(Integer.parseInt(configBean.getSendsocketbuffersize()));// 输出
            this.clientSocket.setReceiveBufferSize(Integer.parseInt(configBean.getRecvsocketbuffersize()));// 输入
            this.clientSocket.setTcpNoDelay(true);// 允许数据包即时发送
            // Two pairs of wrappers share the socket's streams: `out`/`in` carry text lines and
            // `outStream` carries raw file bytes. Because `out` flushes on `println`, a header
            // line is fully written before any bytes follow it.
            this.outStream = new DataOutputStream(this.clientSocket.getOutputStream());// 开启输出流
            this.inStream = new DataInputStream(this.clientSocket.getInputStream());// 开启输入流
            this.out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this.clientSocket.getOutputStream())),
                    true);// 开启新输出流
            this.in = new BufferedReader(new InputStreamReader(this.clientSocket.getInputStream()));// 开启新输入流
            // `UnknownHostException` and other I/O failures both give false, which lets
            // `connectToHost` retry.
            result = true;
            // 连接主机
        }
        catch (UnknownHostException e)
        {
            // 未知主机
            result = false;
        }
        catch (IOException e)
        {
            // 创建流失败
            result = false;
        }
        return result;
    }

    /**
     * 关闭连接
     */
    public void closeConn()
    {
        {
            try
            {
                // Tells the server the session is ending and waits for one reply line. Any failure
                // there is ignored or logged so that the cleanup below always runs, including when
                // `out` is still null.
                out.println(Constant.DISCONNECT_PROCESS);
                try
                {
                    receiveMessage();
                }
                catch (Exception e)
                {
                    // 忽略关闭指令响应的异常
                }
            }
            catch (Exception ex)
            {
                Log4JUtil.logError(log, "socket client closeConn error , error info -->" + ex.getMessage());
                ex.printStackTrace();
            }
            finally
            {
                try
                {
                    // Each resource is closed in its own try block, so a failure closing one still
                    // lets the rest close; the socket is closed last.
                    if (this.outStream != null)
                    {
                        this.outStream.flush();
                        this.outStream.close();
                    }
                }
                catch (Exception e)
                {
                    Log4JUtil.logError(log, "socket client close outStream error , error info -->" + e.getMessage());
                }
                try
                {
                    if (this.inStream != null)
                    {
                        this.inStream.close();
                    }
                }
                catch (Exception e)
                {
                    Log4JUtil.logError(log, "socket client close inStream error , error info -->" + e.getMessage());
                }
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
                catch (Exception e)
                {
                    Log4JUtil.logError(log, "socket client close out error , error info -->" + e.getMessage());
                }
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (Exception e)
                {
                    Log4JUtil.logError(log, "socket client close in error , error info -->" + e.getMessage());
                }
                try
                {
                    if (this.clientSocket != null)
                    {
                        this.clientSocket.close();
                    }
                }
                catch (Exception e)
                {
                    Log4JUtil.logError(log, "socket client close clientSocket error , error info -->" + e.getMessage());
                }
            }
        }
    }

    /**
     * 接收文件
     */
    public String receiveFile()
    {
        // Always returns null; files are only sent by this client.
        return null;
    }

    /**
     * 发送文件
     * 
     * @param filePath
     *            文件绝对路径名
     * @return boolean
     * @throws SunTransEngineException
     */
    public boolean sendFile(String filePath) throws SunTransEngineException
    {
        // 初始化缓冲大小
        int transBufferSize = Integer.parseInt(configBean.getTransbuffersize());
        // 初始化流量控制bps
        int maxbps = Integer.parseInt(configBean.getFlowControl());
        // 文件流
        FileInputStream fileInputStream = null;
        // 判断临时读取文件，此文件为压缩后的文件，或需压缩文件等
        File tempFile = null;
        try
        {
            try
            {
                File file = new File(filePath);
                // A missing file returns false before anything is written to the socket, while the
                // finally block still clears `strMap`.
                if (!file.exists())
                {
                    return false;
                }
                // `fileSize` is both the size announced in the header and the countdown that ends
                // the send loops.
                long fileSize = file.length();
                // 说明需要在客户端压缩图片
                if(isZip)
                {
                    // The size is read from the path the proxy returns, so the announced size
                    // matches the bytes actually streamed when a compressed copy is used.
                    ImageZip imageZip = new ImageZipProxy(new ImageZipUtil());
                    String tempFilePath = imageZip.zipImageFileBySuffix(filePath);
                    fileInputStream = new FileInputStream(tempFilePath);
                    fileSize = new File(tempFilePath).length();
                    // The proxy hands back the original path for files it does not compress, and
                    // only a compressed copy is deleted after sending.
                    if (!tempFilePath.equals(filePath))
                    {
                        tempFile = new File(tempFilePath);
                    }
                }else
                {
                    fileInputStream = new FileInputStream(file);
                }
                String msg = "";
                // The header always carries the original file name, even when a compressed copy is
                // read. For example, a.jpg of 5000 bytes with buffer 1024 gives
                // FILE_RECIEVE<<::>>a.jpg<<::>>5000<<::>>1024<<::>> followed by the map text.
                msg = Constant.FILE_RECIEVE + "<<::>>" + file.getName()
                        + "<<::>>" + Long.toString(fileSize) + "<<::>>"
                        + transBufferSize + "<<::>>" + strMap;

                Log4JUtil.logDebug(log, "客户端发送文件报文 , socket client send file msg=" + msg);
                out.println(msg);
                // The server must acknowledge the header before any bytes are sent. A non-200
                // reply whose first field is not numeric throws `NumberFormatException` when
                // parsed below.
                String result = this.receiveMessage();

                Log4JUtil.logDebug(log, "客户端接收返回的报文, socket client send msg = " + msg + ", return msg = " + result);

                String[] content = result.split("<<::>>");

                if (!String.valueOf(200).equals(content[0]))
                {
                    int status = Integer.parseInt(content[0]);
                    throw new SunTransEngineException(status,
                            "---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--");
                }

                // `transFlag` ends whichever loop runs: the throttled one for a positive `maxbps`,
                // the plain one for zero. A negative value streams no bytes.
                int realLength = 0;
                boolean transFlag = true;
                // 带有流量控制的传送方法
                if (maxbps > 0)
                {
                    FlowContorlUtil fcu = new FlowContorlUtil(fileInputStream, maxbps);
                    while (transFlag)
                    {
                        // 获取每秒传输字节数
                        transBufferSize = maxbps / 8;
                        int bufSize = transBufferSize;
                        if (fileSize < transBufferSize)
                        {
                            // This branch is only reached when `fileSize` is smaller than an int
                            // chunk size, so the value fits in an int.
                            bufSize = Integer.parseInt(Long.toString(fileSize));
                            transFlag = false;
                        }
                        // 声明缓冲区大小
                        byte[] buf = new byte[bufSize];
                        realLength = fcu.read(buf);
                        // When `fcu` returns fewer bytes than the buffer holds, only the bytes it
                        // returned are written.
                        if (realLength < buf.length)
                        {
                            outStream.write(buf, 0, realLength);
                        }
                        else
                        {
                            outStream.write(buf);
                        }
                        fileSize = fileSize - transBufferSize;
                    }
                }
                // 不带流量控制的传送方法
                if (maxbps == 0)
                {
                    while (transFlag)
                    {
                        // With buffer 1024 and a 2500-byte file, the loop reads and writes 1024,
                        // 1024 and then a final 452-byte buffer; the final short chunk clears
                        // `transFlag` and ends the loop.
                        int bufSize = transBufferSize;
                        if (fileSize < transBufferSize)
                        {
                            bufSize = Integer.parseInt(Long.toString(fileSize));
                            transFlag = false;
                        }
                        byte[] buf = new byte[bufSize];
                        fileInputStream.read(buf);
                        outStream.write(buf);
                        fileSize = fileSize - transBufferSize;
                    }
                }
                // Pushes any buffered bytes to the socket before the caller waits for the server's
                // result line.
                outStream.flush();
            }
            finally
            {
                 // Clearing `strMap` on every exit keeps a later `sendFile` from reusing this
                 // call's map text. The compressed copy is deleted only after its stream has been
                 // closed.
                 this.strMap = "";
                 if(fileInputStream != null)
                 {
                     fileInputStream.close();
                 }
                 if(tempFile != null)
                 {
                     // 删除临时文件
                     tempFile.delete();
                 }
            }
            return true;
        }
        catch (IOException e)
        {
            // Only the message of the `IOException` is kept, and it gets no server status code.
            throw new SunTransEngineException(e.getMessage());
        }
    }

    /**
     * 客户端接收信息
     * 
     * @return 服务器返回的信息串
     * @throws SunTransEngineException
     */
    private String receiveMessage() throws SunTransEngineException
    {
        String result = "";
        try
        {
            // Blocks until a full line arrives or the socket timeout expires, and gives null at
            // end of stream.
            result = in.readLine();
        }
        catch (IOException e)
        {
            Log4JUtil.logError(log, "client receiveMessage error , error info-->" + e.getMessage());
            throw new SunTransEngineException(613, e);
        }

        return result;

    }

    /**
     * 发送文件和报文
     * 
     * @param filePath
     *            {@link String} 文件绝对路径名
     * @param map
     *            {@link Map} 一次扫描影像报文
     * @return handleId(返回处理流水号)
     * @throws SunTransEngineException
     */
    public String sendFileAndMsg(String filePath, Map map , boolean isZip) throws SunTransEngineException
    {
        String reqTransNo = "";
        // map->String
        String msg = map.toString();
        // Stored in a field because `sendFile` takes only the path and reads this flag itself.
        this.isZip = isZip;

        // Keeps the text between the outer braces of the map's `toString`. For example, {FILENO=3,
        // OBJNAME=x} becomes "FILENO=3, OBJNAME=x", which `sendFile` appends to its header.
        this.strMap = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
        this.sendFile(filePath);
        String result = "";
        // This is the second reply for the file: `sendFile` has already consumed the header
        // acknowledgement, and this line carries the status and handle id after the bytes.
        result = this.receiveMessage();

        // 解析处理结果
        String[] content = result.split("<<::>>");
        if (!String.valueOf(200).equals(content[0]))
        {
            int status = Integer.parseInt(content[0]);
            throw new SunTransEngineException(status,
                    "---SunDM-->SocketClientTransImpl-->sendFileAndMsg-->服务端异常--result-->" + result);
        }
        // Unlike `sendMessage`, a 200 reply with no second field throws
        // `ArrayIndexOutOfBoundsException` here instead of yielding an empty id.
        reqTransNo = content[1];

        return reqTransNo;
    }

    /**
     * 发送报文
     * 
     * @param map
     *            {@link Map} 需要发送的报文map
     * @return 返回处理流水号
     * @throws SunTransEngineException
     */
    public String sendMessage(Map<String, String> map) throws SunTransEngineException
    {
        String reqTransNo = "";
        // 符号转义处理
        Map newMap = this.changeMapSymbol(map);
        // Removing CR and LF keeps the whole request on the single line that `println` sends and
        // that the server's reply acknowledges.
        String msg = newMap.toString().replaceAll("[\\n\\r]*", "");
        msg = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));

        // msg header title
        msg = Constant.MESSAGE_PROCESS + "<<::>>" + msg;
        out.println(msg);

        String result = "";

        result = this.receiveMessage();
        // 解析处理结果
        String[] content = result.split("<<::>>");
        if (!String.valueOf(200).equals(content[0]))
        {
            int status = Integer.parseInt(content[0]);
            throw new SunTransEngineException(status,
                    "---SunDM-->SocketClientTransImpl-->sendFileAndMsg-->服务端异常--result-->" + result);
        }
        // 获取流水号
        if (content.length > 1)
        {
            reqTransNo = content[1];
        }
        else
        {
            reqTransNo = "";
        }
        return reqTransNo;
    }

    /**
     * 符号替换
     * 
     * @param map
     *            {@link Map} 需要发送的报文map
     * @return 返回符号替换完成的map
     */
    private Map changeMapSymbol(Map map)
    {
        // A `HashMap` is used, so the field order in the sent text follows hash order, not the
        // input map's order.
        Map newMap = new HashMap();
        Iterator iterator = map.keySet().iterator();
        String key = "", value = "";
        Object object = null;

        while (iterator.hasNext())
        {
            key = String.valueOf(iterator.next());
            object = map.get(key);
            if (object != null)
            {
                // Every non-null value is turned into text before escaping, while null values are
                // copied through unchanged and print as "null" in the message.
                value = String.valueOf(object);
                // 符号替换
                value = SymbolChange.clientSocketSymbolChange(value);
                newMap.put(key, value);
            }
            else
            {
                newMap.put(key, object);
            }
        }

        return newMap;
    }

    /**
     * 发送报文
     * 
     * @param map
     *            {@link Map} 需要发送的报文map
     * @throws SunTransEngineException
     */
    public boolean sendXml(Map map) throws SunTransEngineException
    {
        // 暂不实现
        return false;
    }

    /**
     * 一次发送批量扫描文件接口
     * 
     * @param fileList
     * @param map
     * @return
     * @throws com.welbera.TransEngine.exception.SunTransEngineException
     */
    public String sendBatch(List<String[]> fileList, Map map) throws SunTransEngineException
    {
        String filePath = "";
        String batchId = "";
        String fileNo = "";
        String[] s = null;
        Map sendmap = new HashMap();

        // `String.valueOf` turns a missing entry into the text "null", so the first test always
        // passes; the other checks normalize an empty value to "null" as well. The caller's map is
        // changed in place.
        batchId = String.valueOf(map.get("BATCHID"));
        if (batchId != null && !"".equals(batchId) && !"null".equals(batchId))
            map.put("BATCHID", batchId);
        else
            map.put("BATCHID", "null");
        // The first file goes to the batch named in map, as each later one goes to the batch the
        // reply before it named.
        sendmap.put("BATCHID", map.get("BATCHID"));

        // Example: for files f1 and f2 with no BATCHID in the map, f1 goes out with BATCHID=null
        // and the server answers B1, then f2 goes out with BATCHID=B1. The id from the last reply
        // is then placed in the final message.
        for (int i = 0; i < fileList.size(); i++)
        {
            s = fileList.get(i);
            // Each entry must hold at least three strings: the path, the file number and the
            // object name.
            filePath = s[0];
            fileNo = s[1];
            sendmap.put("OBJNAME", s[2]);

            if (fileNo != null && !"".equals(fileNo) && !"null".equals(fileNo))
                sendmap.put("FILENO", fileNo);
            else
                sendmap.put("FILENO", "null");

            // Batch files are never compressed on the client.
            batchId = this.sendFileAndMsg(filePath, sendmap, false);
            sendmap.put("BATCHID", batchId);
        }
        // With an empty list the loop does not run, and this writes back the `String.valueOf` text
        // read at the start, so an originally empty value is sent as empty rather than "null".
        map.put("BATCHID", batchId);
        // The closing message's reply id, not the last file's, is what the caller receives.
        batchId = this.sendMessage(map);
        return batchId;
    }

    /** 接口说明参照上层接口定义 */
    public String sendCommand(String command) throws SunTransEngineException
    {
        // The command is sent as is, and the reply line is returned without checking its status.
        out.println(command);
        return this.receiveMessage();
    }
}
