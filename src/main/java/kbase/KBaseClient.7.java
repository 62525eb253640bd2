package kbase;

import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.CONFIG_PARAM;
import kbase.struct.KBASE_FILE_REC_OUTPUT;
import kbase.struct.TPI_RETURN_RESULT;

/**
 * Thin wrapper over KBaseJNA.INSTANCE. Java strings are passed as WString and output buffers are
 * allocated here. Multi-value results come back in TPI_RETURN_RESULT. A required null argument
 * returns -1100 without calling the native side.
 */
public class KBaseClient {
	/**
	 * This flag is static and public, so one assignment affects every instance. While it is true,
	 * KBase_OutputRecToText returns -1103 and never reaches the native export.
	 */
	public static boolean _IMAGE_MIRROR = false;  
	
    /**
     * Reads BLOB data at a 64-bit offset. Unlike KBase_GetRealBLobBinary2, the buffer is never
     * smaller than (column data length + 1) * 2 bytes.
     */
    public TPI_RETURN_RESULT KBase_GetBLobBinary2(int hSet,int hcol,int rec,long offset,String buf,int bufLen)
		{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet,hcol);
    	// grow the buffer so it can hold the whole column data
    	bufLen = bufLen>(nLen+1)*2?bufLen:(nLen+1)*2;
    	// The native call is told bufLen, and the array has one spare byte beyond that. For
    	// example, nLen = 100 and bufLen = 50 gives bufLen = 202 and a 203-byte array.
    	byte[] pbuf = new byte[bufLen+1];
    	int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob2(hSet,hcol,rec,offset,pbuf,bufLen);
    	robj.iResult = nErrCode;   
		// A non-negative result is the number of bytes read and is used as the copy length. A
		// negative result is an error code, and bytes is then null.
		if(robj.iResult  >= 0)
		{
			// Only the reported bytes are copied, so the unused tail of the buffer is never
			// returned.
			robj.bytes = new byte[robj.iResult];
			System.arraycopy(pbuf, 0, robj.bytes, 0,robj.iResult);			 
		}else{
			robj.bytes = null;
		}
		return robj;		
		}
    
    /**
     * Uses the caller's bufLen unchanged and a 32-bit offset. The result handling matches
     * KBase_GetBLobBinary2.
     */
    public TPI_RETURN_RESULT KBase_GetRealBLobBinary(int hSet,int hcol,int rec,int offset,String buf,int bufLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	byte[] pbuf = new byte[bufLen+1];
    	int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob(hSet,hcol,rec,offset,pbuf,bufLen);
    	robj.iResult = nErrCode;   
		if(robj.iResult  >= 0)
		{
			robj.bytes = new byte[robj.iResult];
			System.arraycopy(pbuf, 0, robj.bytes, 0,robj.iResult);			 
		}else{
			robj.bytes = null;
		}
		return robj;		
	}
    
    /**
     * Same as KBase_GetRealBLobBinary, but the offset is 64-bit and goes to KBase_GetBLob2.
     */
    public TPI_RETURN_RESULT KBase_GetRealBLobBinary2(int hSet,int hcol,int rec,long offset,String buf,int bufLen)
   	{
       	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
       	byte[] pbuf = new byte[bufLen+1];
       	int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob2(hSet,hcol,rec,offset,pbuf,bufLen);
       	robj.iResult = nErrCode;   
   		if(robj.iResult  >= 0)
   		{
   			robj.bytes = new byte[robj.iResult];
   			System.arraycopy(pbuf, 0, robj.bytes, 0,robj.iResult);			 
   		}else{
   			robj.bytes = null;
   		}
   		return robj;		
   	}
    
    /**
     * This method and KBase_SetBLobBinary forward to the same native KBase_SetBLob call.
     */
    public int KBase_SetBLob(int hSet,int hcol,int rec,int nType,byte[] buf,int bufLen)
	{
    	if(buf == null)
    		return -1100;
		return KBaseJNA.INSTANCE.KBase_SetBLob(hSet, hcol, rec, nType, buf, bufLen);
	}
    
    public long KBase_WriteToDOB(int hSet,int hcol,String filePath)
    {
    	long lRet =0;
    	if(filePath == null)
    		return -1100L;
    	WString wfilePath = new WString(filePath);
    	lRet = KBaseJNA.INSTANCE.KBase_WriteToDOB(hSet, hcol, wfilePath);
		return  lRet;
    }
    
    public int KBase_SetBLobBinary(int hSet,int hcol,int rec,int nType,byte[] buf,int bufLen)
	{
    	if(buf == null)
    		return -1100;
		return KBaseJNA.INSTANCE.KBase_SetBLob(hSet, hcol, rec, nType, buf, bufLen);
	}
    
    public TPI_RETURN_RESULT KBase_GetFieldTypeList(int nLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	// The char buffer is twice nLen, while the length reference starts at nLen. For example,
    	// nLen = 256 gives 512 chars. rtnInt reports the length value as it stands after the call.
    	char[] pbuf = new char[2*nLen];
    	IntByReference pnLen = new IntByReference(nLen);
    	int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldTypeList(pbuf,pnLen);
    	robj.iResult = nErrCode;  
    	robj.rtnBuf = getReturnStr(pbuf);
    	robj.rtnInt = pnLen.getValue();
		return robj;		
	}
    
    public TPI_RETURN_RESULT KBase_GetIndexTypeList(int nLen)
   	{
       	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
       	char[] pbuf = new char[2*nLen];
       	IntByReference pnLen = new IntByReference(nLen);
       	int nErrCode = KBaseJNA.INSTANCE.KBase_GetIndexTypeList(pbuf,pnLen);
       	robj.iResult = nErrCode;  
       	robj.rtnBuf = getReturnStr(pbuf);
       	robj.rtnInt = pnLen.getValue();
   		return robj;		
   	}
    
    public int  KBase_GetViewIndex(int hCon,String viewName)
    {
    	if(viewName == null)
    		return -1100;
    	WString wviewName = new WString(viewName);
        return KBaseJNA.INSTANCE.KBase_GetViewIndex(hCon, wviewName);
    }
    
    /**
     * The native side takes ints, so both booleans are converted to 0 or 1 before the call.
     */
    public int KBase_CreateView(int hCon,String pszName,String pszSQL,boolean bModify,boolean bUnicode)
    {
    	if(pszName == null||pszSQL == null)
    		return -1100;
    	WString wpszName = new WString(pszName);
    	WString wpszSQL = new WString(pszSQL);
    	int nUnicode = 0;
    	if(bUnicode)
    		nUnicode = 1;
		int nModify = 0;
    	if(bModify)
    		nModify = 1;
    	return KBaseJNA.INSTANCE.KBase_CreateView(hCon, wpszName,wpszSQL,nModify,nUnicode);
    }
    
    public int KBase_DeleteView(int hCon,String viewName)
    {
    	if(viewName == null)
    		return -1100;
    	WString wviewName = new WString(viewName);
    	return KBaseJNA.INSTANCE.KBase_DeleteView(hCon, wviewName);
    }
    
    /**
     * Fills the caller's Param from a fresh native struct. The copy runs whatever nErrCode is, so
     * the caller must check the return value before trusting Param.
     */
    public int KBase_GetHotStarConfigParam(int hCon,CONFIG_PARAM Param)
    {
    	if(Param == null)
    		return -1100;
    	KBaseJNA.CONFIG_PARAM.ByReference pParam = new KBaseJNA.CONFIG_PARAM.ByReference();
    	int nErrCode =  KBaseJNA.INSTANCE.KBase_GetHotStarConfigParam(hCon,pParam);
    	
    	Param.m_IsCreateSysTable = pParam.m_IsCreateSysTable ;
    	Param.m_IsFixDatabase = pParam.m_IsFixDatabase ;
    	Param.m_nBTreeBuf = pParam.m_nBTreeBuf;
    	Param.m_nDataFileBuf = pParam.m_nDataFileBuf ;
    	Param.m_nRecordBuf = pParam.m_nRecordBuf ;
    	
    	Param.nClusterEnable = pParam.nClusterEnable;  
    	Param.isClusterCenterNode = pParam.isClusterCenterNode ;
    	Param.isClusterNode = pParam.isClusterNode ; 
    	Param.szClusterCenterIP = getReturnStr(pParam.szClusterCenterIP);
    	Param.nClusterCenterPort = pParam.nClusterCenterPort ;

    	Param.isClusterSecCenterNode = pParam.isClusterSecCenterNode ;
    	Param.szClusterSecCenterIP = getReturnStr(pParam.szClusterSecCenterIP);
    	Param.nClusterSecCenterPort = pParam.nClusterSecCenterPort ;
		
    	// Only Param is null-checked. Param.memParam must already be non-null, or these lines
    	// throw NullPointerException.
    	Param.memParam.CharCountPerRoad = pParam.memParam.CharCountPerRoad ;	
    	Param.memParam.DeviceBuffer = pParam.memParam.DeviceBuffer;	
    	Param.memParam.FullFieldTextCountPerRoad = pParam.memParam.FullFieldTextCountPerRoad ;	
    	Param.memParam.FullFieldTextMergeRoad = pParam.memParam.FullFieldTextMergeRoad ;	
    	Param.memParam.GIdBuffer = pParam.memParam.GIdBuffer ;	
    	Param.memParam.importDataIndexOn = pParam.memParam.importDataIndexOn ;	
    	Param.memParam.LinkBuffer = pParam.memParam.LinkBuffer ;	
    	Param.memParam.loadLocalDict = pParam.memParam.loadLocalDict ;	
    	Param.memParam.loadUnicodeDict = pParam.memParam.loadUnicodeDict ;	
    	Param.memParam.logDebugMsg  = pParam.memParam.logDebugMsg ;	
    	Param.memParam.LxtBuffer = pParam.memParam.LxtBuffer ;	
    	Param.memParam.MemSizePerRoad = pParam.memParam.MemSizePerRoad ;	
    	Param.memParam.nQueryCacheCountForLocalTable = pParam.memParam.nQueryCacheCountForLocalTable ;	
    	Param.memParam.nQueryCacheCountForTeleTable = pParam.memParam.nQueryCacheCountForTeleTable ;	
    	Param.memParam.nQueryCacheCountForUspTable = pParam.memParam.nQueryCacheCountForUspTable ;	
    	Param.memParam.RecordBuffer = pParam.memParam.RecordBuffer ;	
    	Param.memParam.TextCountPerRoad = pParam.memParam.TextCountPerRoad ;	
    	Param.memParam.TextIdBuffer = pParam.memParam.TextIdBuffer ;	
    	Param.memParam.TextMergeRoad = pParam.memParam.TextMergeRoad ;	
    	
		return nErrCode;
    }

    /**
     * Builds a fresh native struct from Param. Any struct field not assigned below keeps the value
     * the new ByReference struct starts with.
     */
    public int KBase_SetHotStarConfigParam(int hCon,CONFIG_PARAM Param)
    {
    	if(Param == null)
    		return -1100;
    	KBaseJNA.CONFIG_PARAM.ByReference pParam = new KBaseJNA.CONFIG_PARAM.ByReference();
    	
    	pParam.m_nBTreeBuf = Param.m_nBTreeBuf;  
    	pParam.m_nRecordBuf = Param.m_nRecordBuf;
    	pParam.m_nDataFileBuf = Param.m_nDataFileBuf ;  
    	pParam.m_IsFixDatabase = Param.m_IsFixDatabase ;  
    	pParam.m_IsCreateSysTable = Param.m_IsCreateSysTable; 

    	pParam.nClusterEnable = Param.nClusterEnable;  
    	pParam.isClusterCenterNode = Param.isClusterCenterNode;  
    	pParam.isClusterNode = Param.isClusterNode;  
    	// Both IP strings are passed as char arrays of length 16 through getChararrFromString.
    	pParam.szClusterCenterIP = getChararrFromString(Param.szClusterCenterIP,16);  
    	pParam.nClusterCenterPort = Param.nClusterCenterPort; 

        pParam.isClusterSecCenterNode = Param.isClusterSecCenterNode; 
    	pParam.szClusterSecCenterIP = getChararrFromString(Param.szClusterSecCenterIP,16);  
    	pParam.nClusterSecCenterPort = Param.nClusterSecCenterPort; 
    	
    	// The nested memory options are built as a ByValue struct and then stored into the
    	// by-reference outer struct. Param.memParam must be non-null here as well.
    	KBaseJNA.MemOpt.ByValue pmemParam = new KBaseJNA.MemOpt.ByValue();
    	pmemParam.CharCountPerRoad = Param.memParam.CharCountPerRoad;
    	pmemParam.DeviceBuffer = Param.memParam.DeviceBuffer;
    	pmemParam.FullFieldTextCountPerRoad = Param.memParam.FullFieldTextCountPerRoad;
    	pmemParam.FullFieldTextMergeRoad = Param.memParam.FullFieldTextMergeRoad;
    	pmemParam.GIdBuffer = Param.memParam.GIdBuffer;
    	pmemParam.importDataIndexOn = Param.memParam.importDataIndexOn;
    	pmemParam.LinkBuffer = Param.memParam.LinkBuffer;
    	pmemParam.loadLocalDict = Param.memParam.loadLocalDict;
    	pmemParam.logDebugMsg = Param.memParam.logDebugMsg;
    	pmemParam.loadUnicodeDict = Param.memParam.loadUnicodeDict;
    	pmemParam.LxtBuffer = Param.memParam.LxtBuffer ;
    	pmemParam.MemSizePerRoad = Param.memParam.MemSizePerRoad;
    	pmemParam.nQueryCacheCountForLocalTable  = Param.memParam.nQueryCacheCountForLocalTable;
    	pmemParam.nQueryCacheCountForTeleTable  = Param.memParam.nQueryCacheCountForTeleTable;
    	pmemParam.nQueryCacheCountForUspTable = Param.memParam.nQueryCacheCountForUspTable ;
    	pmemParam.RecordBuffer = Param.memParam.RecordBuffer ;
    	pmemParam.TextCountPerRoad = Param.memParam.TextCountPerRoad ;
    	pmemParam.TextIdBuffer = Param.memParam.TextIdBuffer ;
    	pmemParam.TextMergeRoad = Param.memParam.TextMergeRoad ;
		
    	pParam.memParam = pmemParam ;
		return KBaseJNA.INSTANCE.KBase_SetHotStarConfigParam(hCon,pParam);
    }


    public int KBase_CreateDataBase(int hCon,String dbName)
    {
    	if(dbName == null)
    		return -1100;
    	WString wdbName = new WString(dbName);
    	return KBaseJNA.INSTANCE.KBase_CreateDataBase(hCon,wdbName);     	
    }

    /**
     * The length reference may change during the call, but unlike the other list methods its value
     * is not copied into rtnInt.
     */
    public TPI_RETURN_RESULT KBase_GetTablesListInDBEx(int hCon,String pdbName,int nLen, int nListType)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	// On a null name only iResult is set. rtnBuf and rtnInt keep whatever TPI_RETURN_RESULT
    	// starts with.
    	if(pdbName ==null)
    	{
    		robj.iResult = -1100;
    		return robj;
    	}
    	WString wpdbName = new WString(pdbName);
       	// Buffer of 2 * nLen chars. The native side is told nLen.
       	char[] pbuf = new char[2*nLen];
       	IntByReference pnLen = new IntByReference(nLen);
       	int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesListInDBEx(hCon,wpdbName,pbuf,pnLen,nListType);
       	robj.iResult = nErrCode;  
       	robj.rtnBuf = getReturnStr(pbuf);
   		return robj;
   	}
    
    public int KBase_SetCacheFields(int hSet,String fieldBuf)
    {
    	if(fieldBuf ==null)
    		return -1100;
    	WString wfieldBuf = new WString(fieldBuf);
    	return KBaseJNA.INSTANCE.KBase_SetCacheFields(hSet,wfieldBuf);
    }
    
    /**
     * pnLen starts at nLen, and its value after the call is returned in rtnInt alongside the field
     * list.
     */
    public TPI_RETURN_RESULT KBase_GetCacheFields(int hSet,int nLen)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
       	char[] pfieldBuf = new char[2*nLen];
       	IntByReference pnLen = new IntByReference(nLen);
       	int nErrCode = KBaseJNA.INSTANCE.KBase_GetCacheFields(hSet,pfieldBuf,pnLen);
       	robj.iResult = nErrCode;  
       	robj.rtnBuf = getReturnStr(pfieldBuf);
       	robj.rtnInt = pnLen.getValue();
   		return robj;
   	}
    
    public int KBase_GetTableCountEx(int hCon,int nTableType)
    {
    	return KBaseJNA.INSTANCE.KBase_GetTableCountEx(hCon,nTableType);
    }
    
    public TPI_RETURN_RESULT KBase_GetTableNameEx(int hCon,int nNo,int nTableType, int nLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	char[] pbuf = new char[2*nLen];
    	IntByReference pnLen = new IntByReference(nLen);
    	int nErrCode = KBaseJNA.INSTANCE.KBase_GetTableNameEx(hCon,nNo,nTableType,pbuf,pnLen);
    	robj.iResult = nErrCode;  
    	robj.rtnBuf = getReturnStr(pbuf);
    	robj.rtnInt = pnLen.getValue();
		return robj;		
	}
    
    public int  KBase_GetTablesFieldsList(int hCon)
    {
    	return KBaseJNA.INSTANCE.KBase_GetTablesFieldsList(hCon);     	
    }
    
    public int KBase_IsEndPage(int hSet)
    {
    	return KBaseJNA.INSTANCE.KBase_IsEndPage(hSet);
    }
    
    public int  KBase_RefreshVQDataSet(int hSet)
    {
    	return KBaseJNA.INSTANCE.KBase_RefreshVQDataSet(hSet);
    }
    
    public int KBase_GetVQRecordCount(int hSet)
    {
    	return KBaseJNA.INSTANCE.KBase_GetVQRecordCount(hSet);
    }
    
    public int KBase_GetVQRecordCountByName(int hSet,String pDBName)
    {
    	WString wpDBName = new WString(pDBName);
    	return KBaseJNA.INSTANCE.KBase_GetVQRecordCountByName(hSet,wpDBName);
    }
    
    public int KBase_GetVQMaxRecordCount(int hSet)
    {
    	return KBaseJNA.INSTANCE.KBase_GetVQMaxRecordCount(hSet);
    }
    
    public int KBase_VQExpandTo(int hSet,int lRow)
    {
    	return KBaseJNA.INSTANCE.KBase_VQExpandTo(hSet,lRow);
    }
    
    /**
     * Only iResult and rtnBuf are filled. rtnInt is not set here.
     */
    public TPI_RETURN_RESULT KBase_GetAllTableType(int hCon,int bufLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	char[] ptableTypelist = new char[2*bufLen];
    	IntByReference pbufLen = new IntByReference(bufLen);
    	int nErrCode = KBaseJNA.INSTANCE.KBase_GetAllTableType(hCon,ptableTypelist,pbufLen);
    	robj.iResult = nErrCode;  
    	robj.rtnBuf = getReturnStr(ptableTypelist);
		return robj;		
	}
    
    public int KBase_RefreshTableInfo(int hCon,String pTableName)
    {
    	WString wpTableName = new WString(pTableName);
       	return KBaseJNA.INSTANCE.KBase_RefreshTableInfo(hCon, wpTableName);	
    }
    
    public boolean KBase_IsSingleTableMode(int hSet)
    {
       	return KBaseJNA.INSTANCE.KBase_IsSingleTableMode(hSet);	
    }
    
    public boolean KBase_IsRecordSetReadOnly(int hSet)
    {
       	return KBaseJNA.INSTANCE.KBase_IsRecordSetReadOnly(hSet);	
    }
    
    /**
     * The mirror-mode check comes first, so in that mode the result is -1103 even when the
     * arguments are null or hCon is 0.
     */
    public TPI_RETURN_RESULT KBase_OutputRecToText(int hCon ,KBASE_FILE_REC_OUTPUT pOutputData,String pRecordBuf,
    		int nOutputDataLen,String pFieldList,int nFieldLen,boolean bUnicode)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	// exporting is disabled in image mirror mode
    	if(_IMAGE_MIRROR){
    		robj.iResult = -1103;
    		return robj;
    	}
    	// A connection handle of 0 is rejected with the same -1100 code as a null output
    	// descriptor.
    	if(pOutputData == null||hCon == 0)
    	{
    		robj.iResult = -1100;
    		return robj;
    	}
    	KBaseJNA.KBASE_FILE_REC_OUTPUT.ByReference ppOutputData = new KBaseJNA.KBASE_FILE_REC_OUTPUT.ByReference();
    	ppOutputData.nEndRec = pOutputData.nEndRec;
    	ppOutputData.nStartRec = pOutputData.nStartRec;
    	// The pack file and table names go into fixed char arrays of length 256.
    	ppOutputData.szPackFile = getChararrFromString(pOutputData.szPackFile,256);
    	ppOutputData.szTable = getChararrFromString(pOutputData.szTable,256);
    	
    	WString wpRecordBuf = new WString(pRecordBuf);
    	WString wpFieldList = new WString(pFieldList);
    	
    	// The native call takes an int flag, so bUnicode becomes 1 or 0.
    	int nUnicode = 0;
    	if(bUnicode)
    		nUnicode = 1;
    	
       	int nErrCode = KBaseJNA.INSTANCE.KBase_OutputRecToText(hCon,ppOutputData,wpRecordBuf,wpFieldList,nFieldLen,nUnicode);
       	robj.iResult = nErrCode;  
       	return robj;
   	}
    
    public TPI_RETURN_RESULT KBase_NormalizeInput(String pszInput
    		,String pszFreq
    		,int buflen)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	WString wpszInput = new WString(pszInput);
    	WString wpszFreq = new WString(pszFreq);
    	// Holds 2 * buflen chars while the native side is given buflen. For example, buflen = 100
    	// gives a 200-char array.
    	char[] ppszNormizedStr = new char[2*buflen];
    	
       	int nErrCode = KBaseJNA.INSTANCE.KBase_NormalizeInput(wpszInput,wpszFreq,ppszNormizedStr,buflen);
       	robj.iResult = nErrCode; 
       	robj.rtnBuf = getReturnStr(ppszNormizedStr);
       	return robj;
   	}
    
    public TPI_RETURN_RESULT KBase_NormalizeInputForSE(String pszInput
    		,String pszFreq
    		,int buflen)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	WString wpszInput = new WString(pszInput);
    	WString wpszFreq = new WString(pszFreq);
    	// Sized the same way as in KBase_NormalizeInput: 2 * buflen chars, with buflen passed to
    	// the native side.
    	char[] ppszNormizedStr = new char[2*buflen];
    	
       	int nErrCode = KBaseJNA.INSTANCE.KBase_NormalizeInputForSE(wpszInput,wpszFreq,ppszNormizedStr,buflen);
       	robj.iResult = nErrCode; 
       	robj.rtnBuf = getReturnStr(ppszNormizedStr);
       	return robj;
    }
    
    public int KBase_QueryEvent(int hCon,int hevent)
    {
    	return KBaseJNA.INSTANCE.KBase_QueryEvent(hCon,hevent);	
    }
    
   public int KBase_GetTableHandle2(int hCon,String pTableName)
   {
	   WString wpTableName = new WString(pTableName);
       return KBaseJNA.INSTANCE.KBase_GetTableHandle2(hCon,wpTableName);
   }
   
   public int KBase_CreateUnionTable(int hCon,String pUnionTableName
	   		,String pMainTable
	   		,String pSubTables
	   		,String pDBName)
   {
	   if(pUnionTableName == null||pMainTable == null||pSubTables == null||pDBName == null)
		   	return -1100;
	   	WString wpUnionTableName = new WString(pUnionTableName);
	   	WString wpMainTable = new WString(pMainTable);
	   	WString wpSubTables = new WString(pSubTables);
	   	WString wpDBName = new WString(pDBName);
	   	
	   return KBaseJNA.INSTANCE.KBase_CreateUnionTable(hCon,wpUnionTableName,wpMainTable,wpSubTables,wpDBName);
   }
   
   public TPI_RETURN_RESULT KBase_GetUnionTableInfo(int hCon,String pUnionTableName)
   {
	   TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
	   if(pUnionTableName == null)
   	{
		   robj.iResult = -1100;
   		return robj;
   	}
	   WString wpUnionTableName = new WString(pUnionTableName);
	   // Uses a fixed length of 1024, so the array holds 2048 chars. rtnInt returns the length
	   // value left after the call.
	   int nBuffLen = 1024;
	   char[] ppBuff = new char[2*nBuffLen];
	   IntByReference pnBuffLen = new IntByReference(nBuffLen);
	   
	   int nErrCode = KBaseJNA.INSTANCE.KBase_GetUnionTableInfo(hCon,wpUnionTableName,ppBuff,pnBuffLen);
	   robj.iResult = nErrCode; 
	   robj.rtnInt = pnBuffLen.getValue();
	   robj.rtnBuf = getReturnStr(ppBuff);
	   return robj;
   }
   
}
