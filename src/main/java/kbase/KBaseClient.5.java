package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.HS_ACCOUNT_DBNAME;
import kbase.struct.HS_Query;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.TPI_BULK_SET_RECORD;
import kbase.struct.TPI_DATA;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_VAR_LONGS;
import kbase.struct.USP_FIELD;
import kbase.struct.USP_FIELDINFO_RET;

/**
 * Thin wrapper over KBaseJNA. Each method copies Java-side values into the KBaseJNA struct types
 * or WString before the native call. Errors come back as an int or in TPI_RETURN_RESULT.iResult.
 * Where it is checked, -1100 means a required argument was null or zero, and it is returned
 * without calling the native side.
 */
public class KBaseClient {

	/**
	 * Static and mutable, so one setting applies to every KBaseClient in the JVM. When true,
	 * KBase_GetDBRight and KBase_GetDBField return -1103 without calling the native side.
	 */
	public static boolean _IMAGE_MIRROR = false;// 是否是影像镜像

	/**
	 * 将所选择的记录集的数据填充一个记录
	 * 参数：
	 * hCon 连接句柄
	 * param 包含查询句柄和行号(vRow)的控制参数
	 * nCol 指定要填充的字段
	 * pdata 要填充的数据
	 * bBinarayData 参数指示数据是字符还是二进制串（未使用）
	 * bUnicode 参数指示字符串是否需要采用utf8编码
	 */
	public int KBase_BulkSetRecord(int hCon, TPI_BULK_SET_RECORD param, int nCol, TPI_DATA pdata, boolean bBinarayData, boolean bUnicode) {
	    // The native call takes KBaseJNA structs, so the caller's TPI_BULK_SET_RECORD is copied
	    // field by field into fresh ByReference/ByValue instances.
	    KBaseJNA.TPI_BULK_SET_RECORD.ByReference pparam = new KBaseJNA.TPI_BULK_SET_RECORD.ByReference();
	    pparam.hQuery = new KBaseJNA.HS_Query.ByValue();
	    pparam.hQuery.hQueryId = param.hQuery.hQueryId;
	    pparam.hQuery.nFreq = param.hQuery.nFreq;
	    pparam.hQuery.nHitCount = param.hQuery.nHitCount;
	    pparam.vRow = new KBaseJNA.TPI_VAR_LONGS.ByValue();
	    pparam.vRow.lCount = param.vRow.lCount;
	    // Only the first lCount row numbers are copied. lCount must not exceed the length of
	    // either lData array, or this loop throws ArrayIndexOutOfBoundsException.
	    for(int i=0;i<pparam.vRow.lCount;i++) {
                pparam.vRow.lData[i] = param.vRow.lData[i];
            }
	    KBaseJNA.TPI_DATA.ByReference ppdata = new KBaseJNA.TPI_DATA.ByReference();
	    ppdata.lSize = pdata.lSize;
	    // pdata.pData must be non-null. bUnicode reaches the native side as 1 or 0.
	    ppdata.pData = pdata.pData.toCharArray();
	    int nUnicode = 0;
	    if(bUnicode) {nUnicode = 1;}
		return KBaseJNA.INSTANCE.KBase_BulkSetRecord(hCon, pparam, nCol, ppdata, nUnicode);
	}
	/**
	 * 将所选择的记录集的数据填充一个记录
	 * 参数：
	 * hCon 连接句柄
	 * param 包含查询句柄和行号(vRow)的控制参数
	 * pCols 指示填充哪些字段
	 * 例如:
	 * 		TPI_VAR_LONGS cols{3, 5, 10} 指示填充第3个字段，第5字段和第10字段的内容
	 * pdata 要填充的数据
	 * bBinarayData 参数指示数据是字符还是二进制串（未使用）
	 * bUnicode 参数指示字符串是否需要采用utf8编码
	 */
	public int KBase_BulkSetRecordEx(int hCon, TPI_BULK_SET_RECORD param, TPI_VAR_LONGS pCols, TPI_DATA pdata, boolean bBinarayData, boolean bUnicode) {
	    KBaseJNA.TPI_BULK_SET_RECORD.ByReference pparam = new KBaseJNA.TPI_BULK_SET_RECORD.ByReference();
            pparam.hQuery = new KBaseJNA.HS_Query.ByValue();
            pparam.hQuery.hQueryId = param.hQuery.hQueryId;
            pparam.hQuery.nFreq = param.hQuery.nFreq;
            pparam.hQuery.nHitCount = param.hQuery.nHitCount;
            pparam.vRow = new KBaseJNA.TPI_VAR_LONGS.ByValue();
            pparam.vRow.lCount = param.vRow.lCount;
            for(int i=0;i<pparam.vRow.lCount;i++) {
                pparam.vRow.lData[i] = param.vRow.lData[i];
            }
            KBaseJNA.TPI_VAR_LONGS.ByReference ppCols = new KBaseJNA.TPI_VAR_LONGS.ByReference();
            ppCols.lCount = pCols.lCount;
            // Same bound as the row copy: pCols.lCount must fit both lData arrays. For example,
            // cols {3, 5, 10} gives lCount 3.
            for(int i=0;i<ppCols.lCount;i++) {
                ppCols.lData[i] = pCols.lData[i];
            }
            KBaseJNA.TPI_DATA.ByReference ppdata = new KBaseJNA.TPI_DATA.ByReference();
            ppdata.lSize = pdata.lSize;
            ppdata.pData = pdata.pData.toCharArray();
            int nUnicode = 0;
            if(bUnicode) {nUnicode = 1;}
		return KBaseJNA.INSTANCE.KBase_BulkSetRecordEx(hCon, pparam, ppCols, ppdata, nUnicode);
	}
	

	/**
	 * 锁定或解除锁定查询
	 * 返回值：
	 * -1100		hCon或hSet为0
	 * 其他			底层接口的返回值
	 *
	 * nLock		0－解除锁定，1－锁定
	 */
	public int KBase_LockQuery(int hCon, int hSet, boolean bLock) {
		// A zero connection or record-set handle is rejected here with -1100, before the native
		// call.
		if (hCon == 0 || hSet == 0)
			return -1100;
		int nLock = 0;
		if (bLock)
			nLock = 1;
		return KBaseJNA.INSTANCE.KBase_LockQuery(hCon, hSet, nLock);
	}

	/**
	 * 取得切分词结果
	 * <p>字符串srcBuf将被切分，结果缓冲区大小为srcBuf长度的3倍+1
	 * @param srcBuf 要切分的源数据
	 * @return iResult为返回码（参数为空时为-1100），rtnBuf为切分结果
	 */
	public TPI_RETURN_RESULT KBase_WordSegment(int hCon, String srcBuf) {
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    // Null and empty input both return -1100 with no native call, and rtnBuf is left unset.
	    if(srcBuf == null || srcBuf.isEmpty()){
		robj.iResult = -1100;
	    }else{
		// The output length is three times the input length plus one. For example, a 4-character
		// input gives bufLen 13. The array below then holds 26 chars, while 13 is the length
		// passed in pbufLen.
		int bufLen = 3*srcBuf.length()+1;
		// Every char buffer in this class is allocated at twice the length reported to the native
		// side. Keep the doubling consistent with the length passed in the IntByReference. Very
		// large lengths overflow 2*n and throw NegativeArraySizeException.
		char destBuf[] = new char[2*bufLen];
		IntByReference pbufLen = new IntByReference(bufLen);
		WString wsrcBuf = new WString(srcBuf);
	        int nErrCode = KBaseJNA.INSTANCE.KBase_WordSegment(hCon, wsrcBuf, destBuf, pbufLen);
	        robj.iResult = nErrCode;
	        robj.rtnBuf = getReturnStr(destBuf);
	    }
	    return robj;
	}
	
	/**
	 * 设置记录集的记录数
	 * @param hSet 记录集
	 * @param count 需要设置的记录数
	 * @return 底层接口的返回值
	 */
	public int KBase_SetRecordCount(int hSet, int count){
	    return KBaseJNA.INSTANCE.KBase_SetRecordCount(hSet, count);
	}
	
	/**
	 * 发送本地命令
	 * @param hCon 连接句柄
	 * @param bufLen 返回缓冲区长度
	 * @param pszCmd 本地命令内容
	 * @return 命令执行结果，字符串
	 */
	public TPI_RETURN_RESULT KBase_ClientCmd(int hCon, int bufLen, String pszCmd) {
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    if(pszCmd == null){
		robj.iResult = -1100;
	    }else{
		// bufLen is not validated. A negative value throws NegativeArraySizeException here. A zero
		// value gives an empty buffer.
		char[] retbuf = new char[2*bufLen];
                IntByReference pbufLen = new IntByReference(bufLen);
                WString wpszCmd = new WString(pszCmd);
                int nErrCode = KBaseJNA.INSTANCE.KBase_ClientCmd(hCon, retbuf, pbufLen, wpszCmd);
                robj.iResult = nErrCode;
                // rtnInt reports whatever length the native call leaves in pbufLen.
                robj.rtnInt = pbufLen.getValue();
                robj.rtnBuf = getReturnStr(retbuf);
	    }
	    return robj;
	}
	
	/**
	 * 重新装载词典
	 * @param hCon 连接句柄
	 * @param dictName 词典名称
	 * @return 底层接口的返回值
	 */
	public int KBase_ReloadDict(int hCon, String dictName) {
	    WString wdictName = new WString(dictName);
	    return KBaseJNA.INSTANCE.KBase_ReloadDict(hCon, wdictName);
	}
	
	/**
	 * 取得字典设置信息
	 * @param hCon 连接句柄
	 * @param bufLen xmlDicts长度
	 * @return 字典设置信息
	 */
	public TPI_RETURN_RESULT KBase_KEGetDicts(int hCon, int bufLen) {
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    char xmlDicts[] = new char[2*bufLen];
            IntByReference pbufLen = new IntByReference(bufLen);
            int nErrCode = KBaseJNA.INSTANCE.KBase_KEGetDicts(hCon, xmlDicts, pbufLen);
            robj.iResult = nErrCode;
            robj.rtnBuf = getReturnStr(xmlDicts);
            robj.rtnInt = pbufLen.getValue();
	    return robj;
	}
	
	/**
	 * 根据数据类型的SN获取该类型名称
	 */
	public TPI_RETURN_RESULT KBase_GetFieldTypeNameBySN(int FieldNo){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    // No length is passed with this buffer, so the type name must fit in 32 chars.
	    char FieldName[] = new char[32];
	    int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldTypeNameBySN(FieldNo, FieldName);
	    robj.iResult = nErrCode;
	    robj.rtnBuf = getReturnStr(FieldName);
	    return robj;
	}
	
	/**
	 * 根据数据类型的Name获取该类型SN
	 */
	public int KBase_GetSNByFieldTypeName(String FieldName){
	    WString wFieldName = new WString(FieldName);
	    return KBaseJNA.INSTANCE.KBase_GetSNByFieldTypeName(wFieldName);
	}
	
	/**
	 * 根据索引类型的SN获取该类型名称
	 */
	public TPI_RETURN_RESULT KBase_GetIndexTypeNameBySN(int IndexNo){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    char IndexName[] = new char[32];
	    int nErrCode = KBaseJNA.INSTANCE.KBase_GetIndexTypeNameBySN(IndexNo, IndexName);
	    robj.iResult = nErrCode;
	    robj.rtnBuf = getReturnStr(IndexName);
	    return robj;
	}
	
	/**
	 * 根据索引类型的Name获取该类型SN
	 */
	public int KBase_GetSNByIndexTypeName(String IndexName){
	    WString wIndexName = new WString(IndexName);
	    return KBaseJNA.INSTANCE.KBase_GetSNByIndexTypeName(wIndexName);
	}
	
	/**
	 *  取附属内容，用屏蔽字替换URL
	 * @param hCon 连接句柄
	 * @param url 替换屏蔽字
	 * @return 底层接口的返回值
	 */
	public int KBase_USPSetReplaceUrl(int hCon, String url){
	    WString wurl = new WString(url);
	    return KBaseJNA.INSTANCE.KBase_USPSetReplaceUrl(hCon, wurl);
	}

	/**
	 * 取附属内容
	 * @param hCon 连接句柄
	 * @param strTableName 表名
	 * @param pSearch 连接值
	 * @param iResultID 结果ID
	 * @param iUrlID 表字段序号
	 * @param piType 附属内容类型
	 * @return iResult为返回码（参数为空时为-1100），rtnBuf为取得的内容
         */
	public TPI_RETURN_RESULT KBase_USPUrlGetContent(int hCon, String strTableName, String pSearch, int iResultID, int iUrlID, int piType, int iOffset, int pibuflen){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    if(strTableName == null || pSearch == null){
		robj.iResult = -1100;
	    }else{
		    WString wstrTableName = new WString(strTableName);
		    WString wpSearch = new WString(pSearch);
		    IntByReference ppiType = new IntByReference(piType);
		    char buf[] = new char[2*pibuflen];
		    IntByReference ppibuflen = new IntByReference(pibuflen);
	    	int nErrCode = KBaseJNA.INSTANCE.KBase_USPUrlGetContent(hCon, wstrTableName, wpSearch, iResultID, iUrlID, ppiType, iOffset, buf, ppibuflen);
	    	robj.iResult = nErrCode;
		    robj.rtnBuf = getReturnStr(buf);
	    }
	    return robj;
	}
	
	/**
	 * 根据字符串取它的相关词
	 * @param hCon 连接句柄
	 * @param curKeyWord 待取相关词的字符串
	 * @param nBufLen 缓冲区字符数
	 * @param Max_Relevant_Word_Num 为待取相关词最大数目
	 * @param SeperatorChar 相关词是以哪个分割符连接起来的
	 * @param WordFreqFollowed 相关词是否带出现次数
	 * @param pdbName 数据库名称
	 * @return iResult为0表示成功，-1表示失败，-1100表示参数为空
	 */
	public TPI_RETURN_RESULT KBase_GetRelevantWords(int hCon, String curKeyWord, int nBufLen, int Max_Relevant_Word_Num, int SeperatorChar, boolean WordFreqFollowed, String pdbName){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
            if(curKeyWord == null || pdbName == null){
                robj.iResult = -1100;
            }else{
                    WString wcurKeyWord = new WString(curKeyWord);
                    char pszRelevantWords[] = new char[2*nBufLen]; //相关词
                    WString wpdbName = new WString(pdbName); //数据库名称
                    boolean bErrCode = KBaseJNA.INSTANCE.KBase_GetRelevantWords(hCon, wcurKeyWord, pszRelevantWords, nBufLen, Max_Relevant_Word_Num, SeperatorChar, WordFreqFollowed, wpdbName);
                    // The native call returns a boolean, which is mapped to 0 for true and -1 for
                    // false. -1100 is only produced by the null check above.
                    robj.iResult = bErrCode==true?0:-1;
                    robj.rtnBuf = getReturnStr(pszRelevantWords);
            }
            return robj;
	}
	
	/**
	 * <根据已经创建的记录集返回相应记录的相关信息>
	 * @param hCon 连接句柄
	 * @param hSet 对应记录集句柄
	 * @return 底层接口的返回值
	 */
	public int KBase_GetRecordRelevant(int hCon, int hSet){
	    return KBaseJNA.INSTANCE.KBase_GetRecordRelevant(hCon, hSet);
	}
	
	/**
	 * 根据已经创建的记录集返回相应记录的SQL语句
	 * @param hCon 连接句柄
	 * @param hSet 对应记录集句柄
	 * @param nSqlLen 用于返回SQL语句的缓冲区长度
	 * @param bUnicode 返回的SQL字符串是utf8还是ansi编码
	 * @return iResult为返回码，rtnBuf为SQL语句
	 */
	public TPI_RETURN_RESULT KBase_GetQuerySQL(int hCon, int hSet, int nSqlLen, boolean bUnicode){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    char sql[] = new char[2*nSqlLen];
	    IntByReference pnSqlLen = new IntByReference(nSqlLen);
	    int nUnicode = 0;
	    if(bUnicode) {nUnicode = 1;}
	    int nErrCode = KBaseJNA.INSTANCE.KBase_GetQuerySQL(hCon, hSet, sql, pnSqlLen, nUnicode);
	    robj.iResult = nErrCode;
	    robj.rtnBuf = getReturnStr(sql);
	    return robj;
	}
	
	/**
	 * 连接USP
	 * @param hCon 连接句柄
	 * @param strIP ＵＳＰ主机的ＩＰ或域名
	 * @param dwPort ＵＳＰ主机监听端口
	 * @param strConName ＵＳＰ登录名
	 * @param strConPassWord ＵＳＰ登录口令
	 * @return 底层接口的返回值
	 */
	public int KBase_USP_Connect(int hCon, String strIP, int dwPort, String strConName, String strConPassWord){
		WString wstrIP = new WString(strIP);
		WString wstrConName = new WString(strConName);
		WString wstrConPassWord = new WString(strConPassWord);
		return KBaseJNA.INSTANCE.KBase_USP_Connect(hCon, wstrIP, dwPort, wstrConName, wstrConPassWord);
	}
	
	/**
	 * 获取表的数目
	 * @param hCon 连接句柄
	 * @param hConUsp KBase_USP_Connect连接句柄
	 * @return 表的数目
	 */
	public int KBase_USP_GetTableCount(int hCon, int hConUsp){
	    return KBaseJNA.INSTANCE.KBase_USP_GetTableCount(hCon, hConUsp);
	}
	
	/**
	 * 获取表名
	 * @param hCon 连接句柄
	 * @param hConUsp KBase_USP_Connect连接句柄
	 * @param iTableID 表ID
	 * @param nLen strTableName的长度
	 * @return iResult为返回码，rtnBuf为表名
	 */
	public TPI_RETURN_RESULT KBase_USP_GetTableName(int hCon, int hConUsp, int iTableID, int nLen){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    char strTableName[] = new char[2*nLen];
	    IntByReference pnLen = new IntByReference(nLen);
	    int nErrCode = KBaseJNA.INSTANCE.KBase_USP_GetTableName(hCon, hConUsp, iTableID, strTableName, pnLen);
	    robj.iResult = nErrCode;
	    robj.rtnInt = pnLen.getValue();
	    robj.rtnBuf = getReturnStr(strTableName);
	    return robj;
	}

    /**
     * 取得指定的表的字段信息
     * @param hCon 连接句柄
     * @param hConUsp KBase_USP_Connect连接句柄
     * @param strTableName 表名
     * @param pFieldInfo 字段信息
     * @param Len 字段信息的字节长度
     * @return iResult为返回码（参数为空时为-1100）
     */
    public TPI_RETURN_RESULT KBase_USP_GetFieldInfo(int hCon, int hConUsp, String strTableName, USP_FIELDINFO_RET pFieldInfo, int Len) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A null table name or null result holder returns -1100 before any native call.
        if (strTableName == null || pFieldInfo == null) {
            robj.iResult = -1100;
        } else {
            WString wstrTableName = new WString(strTableName);
            KBaseJNA.USP_FIELDINFO_RET.ByReference ppFieldInfo = new KBaseJNA.USP_FIELDINFO_RET.ByReference();
            IntByReference pLen = new IntByReference(Len);
            int nErrCode = KBaseJNA.INSTANCE.KBase_USP_GetFieldInfo(hCon, hConUsp, wstrTableName, ppFieldInfo, pLen);

            // The count and field entries are copied even when nErrCode is nonzero. The count must
            // not exceed the length of ppFieldInfo.FieldInfo.
            pFieldInfo.nFieldCount = ppFieldInfo.nFiedCount;
            for (int i = 0; i < pFieldInfo.nFieldCount; i++) {
                USP_FIELD tempField = new USP_FIELD();
                tempField.iFieldIndex = ppFieldInfo.FieldInfo[i].iFieldIndex;
                tempField.nFieldType = ppFieldInfo.FieldInfo[i].nFieldType;
                // A name that starts with NUL is stored as "". This check is needed because an
                // all-NUL char array would split into an empty array, and [0] would then throw.
                // Otherwise the name is the text up to the first NUL. For example,
                // {'a','b','\0','x'} gives "ab".
                if (ppFieldInfo.FieldInfo[i].strFieldName[0] != 0) {
                    tempField.strFieldName = String.valueOf(ppFieldInfo.FieldInfo[i].strFieldName).split("\0")[0];
                } else {
                    tempField.strFieldName = "";
                }
                // Entries are appended, not replaced. Passing the same USP_FIELDINFO_RET twice
                // accumulates both results.
                pFieldInfo.USP_FIELD_ArrayList.add(tempField);
            }
            robj.iResult = nErrCode;
            robj.rtnInt = pLen.getValue();
        }
        return robj;
    }
	
	/**
	 * 取得指定的表的字段信息
	 * @param hCon 连接句柄
	 * @param hConUsp KBase_USP_Connect连接句柄
	 * @param strTableName 表名
	 * @param pRetBuff HS_TABLE_FIELD*：字段信息的缓冲
	 * @param nRetBuffLen 字段信息的字节长度
	 * @return 底层接口的返回值
	 */
	public int KBase_USP_GetColInfo(int hCon, int hConUsp, String strTableName, HS_TABLE_FIELD pRetBuff, int nRetBuffLen){
	    WString wstrTableName = new WString(strTableName);
	    KBaseJNA.HS_TABLE_FIELD.ByReference ppRetBuff = new KBaseJNA.HS_TABLE_FIELD.ByReference();
	    ppRetBuff.code = pRetBuff.data;
	    ppRetBuff.aliasName = pRetBuff.aliasName.toCharArray();
	    ppRetBuff.dispName = pRetBuff.dispName.toCharArray();
	    ppRetBuff.fieldOffset = pRetBuff.fieldOffset;
	    ppRetBuff.index = pRetBuff.index;
	    ppRetBuff.indexkeyLen = pRetBuff.indexkeyLen;
	    ppRetBuff.indexProperty = pRetBuff.indexProperty;
	    // indexRootBlkNo is always sent as 0, whatever the caller's value.
	    ppRetBuff.indexRootBlkNo = 0;
	    ppRetBuff.indexType = pRetBuff.indexType;
	    ppRetBuff.lastIndexRec = pRetBuff.lastIndexRec;
	    ppRetBuff.len = pRetBuff.len;
	    pRetBuff.modifiedCount = pRetBuff.modifiedCount;
	    ppRetBuff.name = pRetBuff.name.toCharArray();
	    ppRetBuff.specProperty = pRetBuff.specProperty;
	    ppRetBuff.type = pRetBuff.type;
	    return KBaseJNA.INSTANCE.KBase_USP_GetColInfo(hCon, hConUsp, wstrTableName, ppRetBuff, nRetBuffLen);
	}
	
	public int KBase_USP_ConTable(int hCon, String path, String strTableName, String strHostIP, int wdHostPort, String strConName, String strConPassWord, String pDBName){
	    WString wpath = new WString(path);
	    WString wstrTableName = new WString(strTableName);
	    WString wstrHostIP = new WString(strHostIP);
	    WString wstrConName = new WString(strConName);
	    WString wstrConPassWord = new WString(strConPassWord);
	    WString wpDBName = new WString(pDBName);
	    // The port is narrowed to short. Values 32768 to 65535 keep their 16-bit pattern but read
	    // as negative (65535 becomes -1). Values above 65535 lose their high bits (70000 becomes
	    // 4464).
	    return KBaseJNA.INSTANCE.KBase_USP_ConTable(hCon, wpath, wstrTableName, wstrHostIP, (short)wdHostPort, wstrConName, wstrConPassWord, wpDBName);
	}
	
	public int KBase_USP_IsTableExist(int hTPICon, int hUspCon, String strTableName){
	    WString wstrTableName = new WString(strTableName);
	    return KBaseJNA.INSTANCE.KBase_USP_IsTableExist(hTPICon, hUspCon, wstrTableName);
	}
	
	public int KBase_GetTableHandle(int hSet){
		return KBaseJNA.INSTANCE.KBase_GetTableHandle(hSet);
	}
	
	public int KBase_GetTableType(int hCon, int hTable){
	   return KBaseJNA.INSTANCE.KBase_GetTableType(hCon,hTable);
	}

	public int KBase_GetTableHitCount(int hSet, String pTableName){
		WString wpTableName = new WString(pTableName);
		return KBaseJNA.INSTANCE.KBase_GetTableHitCount(hSet,wpTableName);
	 }

	public TPI_RETURN_RESULT KBase_GetTableHostIP(int hCon, int hTable, int nIPbufLen){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
            char pstrIP[] = new char[2*nIPbufLen];
            IntByReference pnIPbufLen = new IntByReference(nIPbufLen);
            int nErrCode = KBaseJNA.INSTANCE.KBase_GetTableHostIP(hCon, hTable, pstrIP, pnIPbufLen);
            robj.iResult = nErrCode;
            robj.rtnInt = pnIPbufLen.getValue();
            robj.rtnBuf = getReturnStr(pstrIP);
            return robj;
	}

	public TPI_RETURN_RESULT KBase_GetTableHostIP2(int hCon, int hTable, int nIPbufLen){
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    char pstrIP[] = new char[2*nIPbufLen];
	    IntByReference pnIPbufLen = new IntByReference(nIPbufLen);
	    IntByReference wdPort = new IntByReference(0);
	    int nErrCode = KBaseJNA.INSTANCE.KBase_GetTableHostIP2(hCon, hTable, pstrIP, pnIPbufLen, wdPort);
	    robj.iResult = nErrCode;
	    robj.rtnInt = pnIPbufLen.getValue();
	    robj.rtnBuf = getReturnStr(pstrIP);
	    return robj;
	}

	public int KBase_TableReConHost(int hCon, int hTable, String strHostIPs, int wdHostPort, String strConName, String strConPassWord){
	    WString wstrHostIPs = new WString(strHostIPs);
	    WString wstrConName = new WString(strConName);
	    WString wstrConPassWord = new WString(strConPassWord);
	    // Same short narrowing of the port as in KBase_USP_ConTable.
	    return KBaseJNA.INSTANCE.KBase_TableReConHost(hCon, hTable, wstrHostIPs, (short)wdHostPort, wstrConName, wstrConPassWord);
	}
	
	/**
	 * 获取数据库权限
	 * @param hCon 连接句柄
	 * @param ad 账号及数据库名 
	 * @return
	 * iResult为返回码，rtnInt为权限：
	 * 		-1103是影像镜像机（不需要此操作）
	 * 		-1100是ad为空
	 */
	public TPI_RETURN_RESULT KBase_GetDBRight(int hCon, HS_ACCOUNT_DBNAME ad){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// The mirror check runs before the null check, so -1103 wins even when ad is null.
		if(_IMAGE_MIRROR){
			robj.iResult = -1103;
			return robj;
		}
		if (ad == null){
			robj.iResult = -1100;
		}else{
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			pad.szDbName = ad.szDbName.toCharArray();
			pad.szName = ad.szName.toCharArray();
			int right_mode = 0;
			// The right value starts at 0. rtnInt carries whatever the native call leaves in it.
			IntByReference pright_mode = new IntByReference(right_mode);
			int nErrCode = KBaseJNA.INSTANCE.KBase_GetDBRight(hCon, pad, pright_mode);
			robj.iResult = nErrCode;
			robj.rtnInt = pright_mode.getValue();
		}
		return robj;
	}


	/**
	 * 取可查询字段
	 * @param hCon 连接句柄
	 * @param bufLen pfieldlist长度
	 * @param ad 账号及数据库名 
	 * @return iResult为返回码（影像镜像机为-1103，ad为空为-1100），rtnBuf为字段列表
	 */
	public TPI_RETURN_RESULT KBase_GetDBField(int hCon, int bufLen, HS_ACCOUNT_DBNAME ad){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Same order as KBase_GetDBRight: the mirror check comes first, and -1103 is returned
		// before ad is examined.
		if(_IMAGE_MIRROR){
			robj.iResult = -1103;
			return robj;
		}
		if (ad == null){
			robj.iResult = -1100;
		}else{
			char[] pfieldlist = new char[2*bufLen];
			IntByReference pbufLen = new IntByReference(bufLen);
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			pad.szDbName = ad.szDbName.toCharArray();
			pad.szName = ad.szName.toCharArray();
			int nErrCode = KBaseJNA.INSTANCE.KBase_GetDBField(hCon, pfieldlist, pbufLen, pad);
			robj.iResult = nErrCode;
			robj.rtnBuf = getReturnStr(pfieldlist);
			robj.rtnInt = pbufLen.getValue();
		}
		return robj;
	}
	
	/**
	 * 针对结果集的数据库的字段进行权限验证
	 * @param hCon 连接句柄
	 * @param ad 账号及数据库名 
	 * @param pFieldList 字段列表
	 * @return 底层接口的返回值，参数为空时为-1100
	 */
	public int KBase_ValidateDBField(int hCon, HS_ACCOUNT_DBNAME ad, String pFieldList){
		// Unlike KBase_GetDBRight and KBase_GetDBField, this method does not consult
		// _IMAGE_MIRROR. Only null arguments are rejected locally.
		if (ad == null || pFieldList==null){
			return -1100;
		}else{
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			pad.szDbName = ad.szDbName.toCharArray();
			pad.szName = ad.szName.toCharArray();
			WString wpFieldList = new WString(pFieldList);
			return KBaseJNA.INSTANCE.KBase_ValidateDBField(hCon, pad, wpFieldList);
		}
	}
}
