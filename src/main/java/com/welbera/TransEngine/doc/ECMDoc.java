/*
 * Builds an XML request document with dom4j. The constructor creates ROOT > BATCH > METADATA and
 * DOCINFO, and the setters append child elements under whichever metaData, docInfo or image
 * element the cursor fields currently hold. The calls must follow an order: beginFilePart opens
 * IMAGES, beginFile adds an IMAGE that the file setters write to, and endFile records a {path,
 * file number, object name} entry in fileList. beginSonBatch points the cursors at a nested BATCH
 * and endSonBatch restores them. Child ECMDoc objects added through setECMDoc receive SEQUEUE and
 * F_SEQUEUE attributes from a depth-first numbering pass.
 */
package com.welbera.TransEngine.doc;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.FileMD5Verify;
import com.welbera.TransEngine.util.OptionKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * @案例内容: ECMDoc数据格式的封装
 */
public class ECMDoc {
    
    private boolean isZip = false;
    
    /**
     * True only between beginSonBatch and endSonBatch, so a second son batch cannot start before
     * the first one ends.
     */
    private boolean isBegSonBatch=false;
    
    private Document document = null;
    
    Element root = null;
    /**
     * Current BATCH element. beginSonBatch replaces it with a nested BATCH and endSonBatch
     * restores the saved one, so setters write into whichever batch is active.
     */
    Element batch = null;
    /**
     * Current METADATA element, which most setters append to.
     */
    Element metaData = null;
    Element docInfo = null;
    /**
     * Non-null only while a file part is open, because beginFilePart refuses to open one when this
     * is already set.
     */
    Element images = null;
    Element annotation=null;
    
    /**
     * These templet fields hold the parent batch's cursors while a son batch is open, so only one
     * level can be saved at a time.
     */
    Element templetMetaData=null;
    Element templetDocInfo=null;
    Element templetImages=null;
    Element templetBatch=null;
    /**
     * Current IMAGE element. Only beginFile replaces it, and endFile, endFilePart and endSonBatch
     * leave it unchanged.
     */
    Element image = null;
    
    Element busiElement = null;
    
    /**
     * SON_BATCH_LIST element, created on the first beginSonBatch; later son batches are appended
     * to this same list.
     */
    Element sonBatch=null;
    
    /**
     * Each entry is {full file path, file number, object name}, added by endFile.
     */
    private List<String[]> fileList = new ArrayList<String[]>();  
    /**
     * filePath, fileNo and upFlag hold the state of one file. beginFile clears them and endFile
     * reads them.
     */
    String filePath = "";
    String fileNo = ""; 
    String batchId = "";
    String upFlag = "";
    String objName="";
    /**
     * Saved objName while a son batch is open. objName itself is blanked, so the son batch needs
     * its own setObjName before endFile.
     */
    String templetObjName="";
    
    /**
     * Starts at 1 for a top-level document, so its first child is numbered 2.
     */
    private int sequeue = 1;
    /**
     * resetSequeue sets this field to the document's own number; that value then becomes the
     * father number for the document's own children.
     */
    private int f_sequeue = 1;
    
	/**
	 * Child documents, numbered by resetSequeue every time one is added.
	 */
	private List<ECMDoc> docList = new ArrayList<ECMDoc>();
	
	/**
	 * Only stored and returned in this class.
	 */
	private boolean breakpointResume = false;
	/**
	 * @功能说明  设置是否为断点续传流程 
	 * @参数说明  是否断点续传
	 * @返回值    void
	 */
	public void setBreakPointResume(boolean breakPointResume){
		this.breakpointResume = breakPointResume;
	}
	
	/**
	 * @功能说明  是否为断点续传流程
	 * @参数说明  void       
	 * @返回值    boolean
	 */
	public boolean getBreakPointResume(){
		return breakpointResume;
	}

    /**
     * @功能说明  ecmdoc中batch节点下的用于设置父批次信息、子批次信息的列表中的某个元素的顺序值
     * @参数说明   int
     * @返回值     void
     */
    public void setSequeue(int sequeue){
    	// Changes only the field; the SEQUEUE attribute is written by resetSequeue.
    	this.sequeue=sequeue;
    }
    
    /**
     * @功能说明 ecmdoc中batch节点下的用于设置父批次信息、子批次信息的列表中的某个元素的顺序值
     * @参数说明   void
     * @返回值     int
     */
    public int getSequeue(){
    	return this.sequeue;
    }
    
    /**
     * Changes only the field; the F_SEQUEUE attribute in metadata is written separately by
     * resetSequeue.
     */
    public void setF_Sequeue(int f_sequeue){
    	this.f_sequeue=f_sequeue;
    }
    
    /**
     * 
     * @功能说明  得到该文档的F_Sequeue，用于创建子批次信息
     * @参数说明   void
     * @返回值     int
     */
    public int getF_Sequeue(){
    	return this.f_sequeue;
    }
    
        
    /**
     * 
     * @功能说明  设置batch列表的子级别batch列表
     * @参数说明   ECMDoc ，文档对象
     * @返回值     void
     */
    public void setECMDoc(ECMDoc doc) {
    		// Renumbers the whole child tree after every add. Adding the same document twice
    		// leaves it in the list twice, and the later position's number wins.
    		docList.add(doc);
    		// The argument is not used; the whole docList is renumbered from this document's own
    		// numbers.
    		resetRelation(doc);
    	
    }
    
    /**
     * @功能说明  得到batch列表的子级别batch列表
     * @参数说明  void       
     * @返回值    List
     */
    public List getECMDocList(){
    	return this.docList;
    }
    
    /**
     * @功能说明 设置子文档的sequeue, 和父的f_sequeue
     * @参数说明  ECMDoc
     * @返回值    void
     */
    private void resetRelation(ECMDoc doc) {
    	// Starts counting at this document's sequeue and uses its f_sequeue as the father number
    	// for direct children. For a fresh top-level document both are 1.
    	resetSequeue(this.sequeue,this.docList,this.f_sequeue);
    }

    /**
     * @功能说明  根据docList递归设置sequeue属性和f_sequeue属性
     * @参数说明   int, List, int
     * @返回值     int, 用过的最后一个sequeue
     */
    private int resetSequeue(int sequeue, List<ECMDoc> docList, int f_sequeue) {
    	
    	ECMDoc sonDoc = null;
    	List sonDocList = null;
    	Attribute attr = null;
    	Attribute f_attr = null;
    	
    	for(int i = 0  ;  i<docList.size();i++){
    		// Incremented before it is assigned, so the first child gets the running counter plus
    		// one.
    		sequeue++;
    		sonDoc = docList.get(i);
    		sonDoc.setSequeue(sequeue);
    		// The child's f_sequeue field gets its own number, while its F_SEQUEUE attribute below
    		// gets the parent's number.
    		sonDoc.setF_Sequeue(sequeue);
    		
    		// getMetaData returns the child's current METADATA, which is the top one unless the
    		// child has a son batch open.
    		attr = sonDoc.getMetaData().attribute("SEQUEUE");
    		f_attr = sonDoc.getMetaData().attribute("F_SEQUEUE");
    		
    		// An existing attribute is updated in place, so repeated renumbering keeps one value
    		// per name.
    		if(attr ==null){
    			sonDoc.getMetaData().addAttribute("SEQUEUE", String.valueOf(sequeue));
    		}else{
    			attr.setValue(String.valueOf(sequeue));	
    		}
    		
    		if(f_attr ==null){
    			sonDoc.getMetaData().addAttribute("F_SEQUEUE",String.valueOf(f_sequeue));
    		}else{
    			f_attr.setValue(String.valueOf(f_sequeue));
    		}
    		
    		sonDocList =  sonDoc.getECMDocList();
    		// Recurses with the child's number as both the start counter and the father number, so
    		// grandchildren are numbered right after their own parent, and the next sibling after
    		// the last of them.
    		sequeue = resetSequeue(sequeue,sonDocList,sequeue);
    	}
    	// Returning the last number lets the caller continue numbering after this whole subtree.
    	return sequeue;
    }
    
    /**
     * 
     * @功能说明  构造，指定是否压缩
     * @参数说明   boolean
     */
    public ECMDoc(boolean zip){
        this.isZip = zip;
        // IMAGES is not created here; beginFilePart must be called before any file is added to the
        // top batch.
        init(); 
    }  
    
    /**
     * 
     * @功能说明  构造
     * @参数说明   void
     */
    public ECMDoc(){
        init(); 
    }    
    
    /**
     * 
     * @功能说明  初始化
     * @参数说明  void
     * @返回值    void
     */
    private void init(){
        document = DocumentHelper.createDocument();
        // Sets the encoding named in the XML declaration when the document is written.
        document.setXMLEncoding("UTF-8");
        
        root = document.addElement("ROOT");
        batch = root.addElement("BATCH");
        metaData = batch.addElement("METADATA");
        docInfo = batch.addElement("DOCINFO");              
    }


    
    /**
     * 
     * @功能说明  获取getIsZip
     * @参数说明  void
     * @返回值    boolean
     */
    public boolean getIsZip(){
        return isZip;
    }  
    
    /**
     * 
     * @功能说明  获取元数据
     * @参数说明  void
     * @返回值    Element
     */
    public Element getMetaData(){
        return metaData;
    }
    
    /**
     * 
     * @功能说明  获取对象名称
     * @参数说明  void
     * @返回值    String
     */
    public String getObjName(){
        return objName;
    }
    
    /**
     * 
     * @功能说明  开始设置文档部件
     * @参数说明  String
     * @返回值    void
     */
    public void beginFilePart(String filePartName) throws SunTransEngineException{
        // Only one file part may be open at a time; if one is already open, this throws until
        // endFilePart is called.
        if(images==null){
            images = batch.addElement("IMAGES");
            images.addAttribute("FILE_PART", filePartName);
        }else{
            throw new SunTransEngineException(607, "设置文档部件失败，images为null,请先endFilePart");
        }
    }
    
    /**
     * 
     * @功能说明  设置文档部件结束
     * @参数说明  void
     * @返回值    void
     */
    public void endFilePart(){
        // Drops only the cursor. The IMAGES element stays in the document, and image still points
        // at its last IMAGE.
        images = null;
    }
    
    /**
     * 
     * @功能说明  设置批次ID
     * @参数说明  String
     * @返回值    void
     */
    public void setBatchID(String batchID) throws SunTransEngineException{
        if(docInfo!=null){
            // Each call appends another BATCH_ID element; batchId keeps the last value.
            Element batch_id = docInfo.addElement("BATCH_ID");
            batch_id.addText(batchID);
            this.batchId = batchID;
        }else{
            throw new SunTransEngineException(607, "设置批次ID失败，docInfo为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置过滤条件
     * @参数说明  String
     * @返回值    void
     */
    public void setFilter(String filter) throws SunTransEngineException {
        if (docInfo != null) {
            Element filters = docInfo.addElement("FILTER");
            filters.addText(filter);
        } else {
            throw new SunTransEngineException(607, "设置过滤条件失败，docInfo为null");
        }
    }
    
    /**
     * 
     * @功能说明  设置对象名称
     * @参数说明  String
     * @返回值    void
     */
    public void setObjName(String objName) throws SunTransEngineException
    {
    	// The name is uppercased before it is stored. endFile requires objName to be non-empty,
    	// and each call appends another OBJECT_NAME.
    	objName = objName.toUpperCase();
        if(metaData!=null){
            Element obj_Name = metaData.addElement("OBJECT_NAME");
            obj_Name.addText(objName);
            this.objName = objName;
        }else{
            throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
        }               
    }
    
    /**
     * 
     * @功能说明  是否查询历史版本
     * @参数说明  boolean
     * @返回值    void
     */
    public void setIsHistory(boolean isAll) throws SunTransEngineException{
        if(metaData!=null){
            // This overload writes "true" or "false"; the int overload writes the version number
            // into an element with the same IS_HISTORY name.
            Element isHistory = metaData.addElement("IS_HISTORY");
            if(isAll)
            { 
            	isHistory.addText("true");
            }else{
            	isHistory.addText("false");
            }
            
        }else{
            throw new SunTransEngineException(607, "设置是否查询历史版本失败，metaData为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置查询历史的版本号
     * @参数说明  int
     * @返回值    void
     */
    public void setIsHistory(int version) throws SunTransEngineException{
        if(metaData!=null){
            Element isHistory = metaData.addElement("IS_HISTORY");
            isHistory.addText(String.valueOf(version));
        }else{
            throw new SunTransEngineException(607, "设置询历史的版本号失败，metaData为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置部件名称
     * @参数说明  String
     * @返回值    void
     */
    public void setPartName(String partName) throws SunTransEngineException{
    	// Uppercased like the object name before it is written.
    	partName = partName.toUpperCase();
        if(metaData!=null){
            Element part_Name = metaData.addElement("PART_NAME");
            part_Name.addText(partName);
        }else{
            throw new SunTransEngineException(607, "设置文档部件名失败，metaData为null");
        }               
    }
    
    public void setQueryTable(String queryTable) throws SunTransEngineException
    {
    	if (metaData != null) {

			Element e = metaData.addElement("QUERY_TABLE");
			e.addText(queryTable);
			
		} else {
			throw new SunTransEngineException(607, "设置查询表失败，metaData为null");
		}
    }
    
    public void setQueryTime(String queryTime) throws SunTransEngineException
    {
    	if (metaData != null) {

			Element e = metaData.addElement("QUERY_TIME");
			e.addText(queryTime);
			
		} else {
			throw new SunTransEngineException(607, "设置查询时间失败，metaData为null");
		}
    }

    /**
     * Joins the entries with commas and no trailing comma, e.g. ["A", "B DESC"] becomes "A,B
     * DESC". A null or empty list adds nothing and does not throw.
     */
    public void setQuerySort(List<String> list)throws SunTransEngineException
    {
    	if (metaData != null) {
    		
    		if(list!=null&&list.size()>0)
    		{
    			Element e = metaData.addElement("QUERY_SORT");
    			String sort="";
    			for(int i=0;i<list.size();i++)
    			{
    				if((i+1)==list.size())
    				{
    					sort += list.get(i);
    				}
    				else
    				{
    					sort += list.get(i)+",";
    				}
    			}
    			e.addText(sort);
    		}
		} else {
			throw new SunTransEngineException(607, "设置查询排序失败，metaData为null");
		}
    }
    
    /**
     * 
     * @功能说明  设置查询业务类型ID
     * @参数说明  String
     * @返回值    void
     */
    public void setQueryBusType(String busTypeId) throws SunTransEngineException
    {
    	if(metaData!=null){
            // The element name FILE_BISYTYPE is written exactly as spelled here.
            Element e = metaData.addElement("FILE_BISYTYPE");
            e.addText(busTypeId);
        }else{
            throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置相关节点路径
     * @参数说明  String
     * @返回值    void
     */
    public void setLink(String name) throws SunTransEngineException
    {
    	
    	
    	// Strips one leading and one trailing slash, e.g. "/a/b/" becomes "a/b". For "//", the
    	// first strip gives "/" and the second gives "", which the check below rejects.
    	if(name.startsWith("/"))
    	{
    		name = name.substring(1,name.length());
    	}
    	
    	if(name.endsWith("/"))
    	{
    		name = name.substring(0,name.length()-1);
    	}
    	
    	
    	// Rejects names made only of slashes and spaces, e.g. "/ /" becomes " ". This runs before
    	// the metaData check.
    	if("".equals(name.replaceAll("/","").trim()))
    	{
    		throw new SunTransEngineException(607, "不是正常 节点名");
    	}
    	
    	
    	
    	
    	if(metaData!=null){
    		Element link = metaData.addElement("LINK");
    		link.addText(name);
        }else{
            throw new SunTransEngineException(607, "设置setLink失败，metaData为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置业务相关attribute字段
     * @参数说明  String
     * @返回值    void
     */
    public void setBusiAttribute(String attrName,String attrValue) throws SunTransEngineException {
        // The uppercased name becomes a DOCINFO child element name, and busiElement keeps the
        // latest one added.
        attrName = attrName.toUpperCase();
        if(docInfo!=null){
            busiElement = docInfo.addElement(attrName);
            busiElement.addText(attrValue);           
        }else{
            throw new SunTransEngineException(607, "设置业务信息失败,docInfo为null");
        }       
    }
    
    /**
     * 
     * @功能说明  设置文件信息
     * @参数说名  String
     * @返回值    void
     */
    public void setFileAttribute(String fileAttrName,String fileAttrValue) throws SunTransEngineException {
        // Uppercased so that a "file_no" name is also recognised and captured into fileNo for
        // endFile.
        fileAttrName = fileAttrName.toUpperCase();
        if(image!=null){
        	if ("FILE_NO".equals(fileAttrName)){
        		fileNo = fileAttrValue;
        	}
            image.addAttribute(fileAttrName, fileAttrValue);           
        }else{
            throw new SunTransEngineException(607, "设置文件信息失败,image为null，请先调用beginFile方法");
        }
    }
    
    
    /**
     * FILE_PATH gets only the file name, while the full path is kept in filePath for fileList.
     * When isMd5 is true, the file's MD5 string is also added as an attribute.
     */
    public void setFile(String filePath,boolean isMd5) throws SunTransEngineException{
        if(image!=null){
            File file = new File(filePath);
            if(!file.exists()){
                throw new SunTransEngineException(602, filePath+"文件不存在");
            }
            image.addAttribute("FILE_PATH",file.getName());    
            if(isMd5){
                FileMD5Verify fmd5 = new FileMD5Verify();
                String md5 = fmd5.getFileMD5String(file);
                image.addAttribute("MD5", md5);
            }
            
            this.filePath = filePath;
        }else{
            throw new SunTransEngineException(607, "设置文件信息失败,image为null，请先调用beginFile方法");
        }
    }
    
    public void setUpdateFlag(String flag) throws SunTransEngineException{
    	if(image!=null){
    		// A null or empty flag is ignored without error. Any other flag is written, but only
    		// U_DEL or U_REPLACE is kept in upFlag to steer endFile.
    		if(flag!=null && !"".equals(flag)){
                image.addAttribute("FLAG",flag); 
                if(OptionKey.U_DEL.equals(flag)||OptionKey.U_REPLACE.equals(flag)){
                	this.upFlag = flag;
                }  
    		}
    	}else{
    		throw new SunTransEngineException(607, "设置文件信息失败,image为null，请先调用beginFile方法");
    	}
    }
    
    /**
     * 
     * @功能说明  设置每个文件头部信息
     * @参数说明  boolean
     * @返回值    void
     */
    public void beginFile(boolean isAnno) throws SunTransEngineException {
        beginFile();
        if(isAnno){
            // IS_ANNO is added to the IMAGE that beginFile() has just created.
            image.addAttribute("IS_ANNO", "YES");           
        }   
    }

	/**
	 * Needs an open IMAGES element. The per-file state is cleared so values from the previous file
	 * cannot reach endFile.
	 */
	public void beginFile() throws SunTransEngineException {
        if (images != null) {
            image = images.addElement("IMAGE");
            filePath = "";
            fileNo = "";
            upFlag = "";
        } else {
            throw new SunTransEngineException(607, "设置一个新文件属性失败,images为null");
        }

    }
    
    /**
     * 
     * @功能说明  设置每个文件尾部信息，并允许加入fileList
     * @参数说明  void
     * @返回值    void
     */
    public void endFile() throws SunTransEngineException{
        // A deleted file adds nothing to fileList and skips the object-name check.
        if(this.upFlag.equals(OptionKey.U_DEL)){
            return;// 删除操作
        }
        // objName must already be set for every other file. Inside a son batch it was blanked, so
        // the son's own setObjName is needed.
        if("".equals(this.objName)){
        	throw new SunTransEngineException(610,"设置业务模型名必须在设置文件之前");
        }

        
        // A replace is recorded only when both the path and the file number are present.
        if(this.upFlag.equals(OptionKey.U_REPLACE)){
            if(!"".equals(filePath) && !"".equals(fileNo)){
                String[] s = new String[3];
                s[0] = filePath;
                s[1] = fileNo;
                s[2] = objName;
                fileList.add(s);
            }
        }else{
            // For other flags, an entry is added when either value is present; e.g. a path with
            // fileNo "" gives {path, "", objName}.
            if("".equals(filePath) && "".equals(fileNo)){
            }else{
                String[] s = new String[3];
                s[0] = filePath;
                s[1] = fileNo;
                s[2] = objName;
                fileList.add(s);
            }           
        }    
        
        
    }
    
    /**
     * 
     * @功能说明  获取文档 
     * @参数说明  void
     * @返回值    Document
     */
    public Document getDocInfo(){
    	// Returns the live document, so later setter calls still change it.
    	return document;
    }
    
    /**
     * 
     * @功能说明  得到文件列表
     * @参数说明  void
     * @返回值    List
     */
    public List getFileList(){
        // Returns the live list that endFile appends to.
        return fileList;       
    }
    
    /**
     * 
     * @功能说明  获取批次ID 
     * @参数说明  void
     * @返回值    String
     */
    public String getBatchId(){
        return batchId;        
    }
    
    public void setFatherBatch(String fatherBatch,String fatherObjName,String queryTime)
    {
    	addFatherAndSonBatch("FATHER",fatherBatch,fatherObjName,queryTime);
    }
    
    public void setSonBatch(String sonBatch,String sonObjName,String queryTime)
    {
    	addFatherAndSonBatch("SON",sonBatch,sonObjName,queryTime);
    }
    
    private void addFatherAndSonBatch(String batchType,String batchId,String objName,String queryTime)
    {
    	// FANDS_BATCH is added directly under the current BATCH, not under METADATA. batchType and
    	// objName are uppercased, so a null value for either throws NullPointerException.
    	Element batchEle = batch.addElement("FANDS_BATCH");
    	batchEle.addAttribute("BATCH_TYPE", batchType.toUpperCase());
		batchEle.addAttribute("BATCH_ID", batchId);
		batchEle.addAttribute("OBJECT_NAME",objName.toUpperCase());
		batchEle.addAttribute("QUERY_TIME",queryTime);
    	
    }
    
    public void beginSonBatch()throws SunTransEngineException
    {
    	// Only one son batch level can be saved, because the templet fields hold a single set of
    	// parent cursors.
    	if(isBegSonBatch)
    	{
    		throw new SunTransEngineException(611,"在开始下一个子批次设置时必须先结束子批次的设置");
    	}
    	
    	isBegSonBatch=true;
    	// The same SON_BATCH_LIST is reused on later calls, even after endSonBatch.
    	if(sonBatch==null)
    	{
    		sonBatch = batch.addElement("SON_BATCH_LIST");
    		
    	}
    	templetObjName=objName;
    	objName="";
    	templetMetaData=metaData;
    	templetImages=images;
    	templetDocInfo=docInfo;
    	templetBatch=batch;
        batch = sonBatch.addElement("BATCH");
        metaData = batch.addElement("METADATA");
        docInfo = batch.addElement("DOCINFO"); 
        // The son batch gets IMAGES at once, with no FILE_PART, so beginFile works directly;
        // beginFilePart would throw while this is set.
        images = batch.addElement("IMAGES");
    }
    
    public void endSonBatch() throws SunTransEngineException
    {
    	if(!isBegSonBatch)
    		throw new SunTransEngineException(612, "要结束子批次设置，必须先开始子批次设置");
    	// Restores the parent cursors and objName. image and annotation are not saved, so they
    	// still point inside the son batch.
    	isBegSonBatch=false;
    	metaData=templetMetaData;
    	images=templetImages;
    	docInfo=templetDocInfo;
    	batch=templetBatch;
    	objName=templetObjName;
    }
    
    /**
     * 
     * @功能说明  设置父子批次和F_S对象名
     * @参数说明  String
     * @返回值    void
     */
    public void setFAndSInfo(String fAndSObjName) throws SunTransEngineException
    {
    	// Uppercased before it is written, as other object names are.
    	fAndSObjName=fAndSObjName.toUpperCase();
    	if(metaData!=null){
    		Element ele = metaData.addElement("FANDS_OBJNAME");
    		ele.addText(fAndSObjName);
        
    		}else{
    			throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
    		     }
    }

    /**
     * 
     * @功能说明  把关联表加入到F_S中
     * @参数说明  String
     * @返回值    void
     */
	public void setFAndSInfo(String fAndSObjName, String relationTable) throws SunTransEngineException 
	{
		fAndSObjName=fAndSObjName.toUpperCase();
    	if(metaData!=null){
    		Element ele = metaData.addElement("FANDS_OBJNAME");
    		ele.addText(fAndSObjName);
    		// The relation table is written as given, without uppercasing.
    		ele=metaData.addElement("RELATION_TABLE");
    		ele.addText(relationTable);
    	}else{
    		throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
    	}
		
	}
	
	/**
	 * 
	 * @功能说明  设置操作选项
	 * @参数说明  String
	 * @返回值    void
	 */
	public void setOption(String option) throws SunTransEngineException {

		if (metaData != null) {
			// Each call appends another OPTION element; earlier ones are kept.
			Element ele = metaData.addElement("OPTION");
			ele.addText(option);
		} else {
			throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置要导入到哪个目录下
	 * @参数说明  String
	 * @返回值    void
	 */
	public void setDirNo(String dirNo) throws SunTransEngineException {

		if (metaData != null) {
			Element ele = metaData.addElement("DIR_NO");
			ele.addText(dirNo);
		} else {
			throw new SunTransEngineException(607, "设置元数据对象名失败，metaData为null");
		}
	}
	
	
	/**
	 * 
	 * @功能说明  开始添加批注
	 * @参数说明  void
	 * @返回值    void
	 */
	public void beginAnnotation() throws SunTransEngineException {
		if (image != null) {
			// Each call adds a new ANNOTATION under the current IMAGE, and setAnnotationAttribute
			// writes to the latest one.
			annotation = image.addElement("ANNOTATION");
		} else {
			throw new SunTransEngineException(607, "设置一个新文件属性失败,image为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置批注属性
	 * @参数说明  String, String
	 * @返回值    void
	 */
	public void setAnnotationAttribute(String attrName,String attrValue) throws SunTransEngineException {
		if (annotation != null) {
			annotation.addAttribute(attrName, attrValue);
		} else {
			throw new SunTransEngineException(607, "设置一个新文件属性失败,annotation为null");
		}
	}
	
	/**
	 * @功能说明 设置令牌号
	 * @参数说明 String
	 * @返回值    void
	 */
	public void setTokenCode(String tokenCode) throws SunTransEngineException{
		if(metaData!=null){
			Element ele = metaData.addElement("TOKEN_CODE");
			ele.addText(tokenCode);
		}else{
			throw new SunTransEngineException(607, "设置令牌号失败，metaData为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置令牌对应值
	 * @参数说明  String
	 * @返回值    void
	 */
	 public void setTokenValue(String tokenValue) throws SunTransEngineException{
		if(metaData!=null){
			Element ele = metaData.addElement("TOKEN_VALUE");
			ele.addText(tokenValue);
		}else{
			throw new SunTransEngineException(607, "设置令牌值失败，metaData为null");
		}
	 }
	 
	 /**
	 * 
	 * @功能说明  设置令牌号、加锁用户和令牌值
	 * @参数说明  String
	 * @返回值    void
	 */
	public void setToken(String tokenCode,String tokenUser,String tokenValue)throws SunTransEngineException
	{
		// Writes TOKEN_CODE, TOKEN_USER and TOKEN_VALUE in that order. If one call throws, the
		// elements already appended stay in the document.
		this.setTokenCode(tokenCode);
		this.setTokenUser(tokenUser);
		this.setTokenValue(tokenValue);
	}
	
	
	
	/**
	 * 
	 * @功能说明  设置令牌加锁用户
	 * @参数说明  String
	 * @返回值    void
	 */
	public void setTokenUser(String tokenUser) throws SunTransEngineException
	{
		if(metaData!=null){
			Element ele = metaData.addElement("TOKEN_USER");
			ele.addText(tokenUser);
		}else{
			throw new SunTransEngineException(607, "设置令牌号失败，metaData为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置是否自动检出检入
	 * @参数说明  boolean, String
	 * @返回值    void
	 */
	public void setUpdateCheckOutAndIn(boolean flag,String checkUser)throws SunTransEngineException
	{
		if(metaData!=null){
			Element ele = metaData.addElement("CHECK_FLAG");
			// The flag is written as the text "true" or "false".
			ele.addText(String.valueOf(flag));
			ele = metaData.addElement("CHECK_USER");
			ele.addText(checkUser);
		}else{
			throw new SunTransEngineException(607, "设置更新时自动检出并检入失败，metaData为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置是否自动检出检入
	 * @参数说明  boolean
	 * @返回值    void
	 */
	public void setUpdateCheckOutAndIn(boolean flag)throws SunTransEngineException
	{
		if(metaData!=null){
			Element ele = metaData.addElement("CHECK_FLAG");
			ele.addText(String.valueOf(flag));
		}else{
			throw new SunTransEngineException(607, "设置更新时自动检出并检入失败，metaData为null");
		}
	}
	
	
	/**
	 * 
	 * @功能说明   设置检出、检入用户名
	 * @参数说明  String
	 * @返回值    void
	 */
	public void setUpdateCheckUser(String checkUser)throws SunTransEngineException
	{
		if(metaData!=null){
			Element ele = metaData.addElement("CHECK_USER");
			ele.addText(checkUser);
		}else{
			throw new SunTransEngineException(607, "设置检出、检入用户名失败，metaData为null");
		}
	}
	
	/**
	 * @功能说明   往MetaData元素上添加元素 用于需往MetaData元素上添加其它元素时使用
	 * @参数说明  String, String
	 * @返回值    void
	 */
	public void setMetaData(String key,String value)throws SunTransEngineException
	{
		if(metaData!=null){
			// key is used as the element name exactly as given, unlike setBusiAttribute, which
			// uppercases its name.
			Element ele = metaData.addElement(key);
			ele.addText(value);
		}else{
			throw new SunTransEngineException(607, "往MetaData元素上添加元素失败，metaData为null");
		}
	}
	
	/**
	 * 
	 * @功能说明  设置客户端IP
	 */
	public void setClientIp(String clientIp)throws SunTransEngineException
	{
		// Stored through setMetaData as a CLIENT_IP element under the current METADATA.
		this.setMetaData("CLIENT_IP", clientIp);
	}
	
}
