/*
 * Declares the JNA binding to the native library loaded under the name kbaseclientu. A Library
 * interface has its methods matched by name to exported native functions, and the nested Structure
 * classes mirror the native records those functions read and fill. The shared INSTANCE proxy is
 * built when the interface is first initialized, right after the two other library instances held
 * in its fields. Connection and record-set handles are plain ints that come back through
 * IntByReference out-parameters and are passed into later calls. Text goes in as WString and comes
 * back in caller-allocated char arrays, and most structures are packed with no alignment padding.
 */
package kbase;

import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;
import java.util.List;

/**
 * Extending Library lets JNA build a proxy in which each abstract method calls the exported native
 * function of the same name. So renaming a method here breaks the binding unless the native export
 * is renamed too. Parameter types decide marshalling: WString becomes a wide-string pointer,
 * IntByReference a pointer to one int, and a Structure.ByReference a pointer to the structure's
 * memory. Primitive arrays are passed as buffers that JNA copies back into the Java array after
 * the call.
 */
public interface KBaseJNA  extends Library{
    /**
     * Interface fields are implicitly public static final and are initialized in textual order. So
     * touching INSTANCE first initializes this field and the next one, which forces
     * TpiExtClientuLib and TpiClientuLib to initialize before loadDll runs for this library.
     */
    TpiExtClientuLib tpiextclientulib = TpiExtClientuLib.INSTANCE;
    TpiClientuLib tpiclientulib = TpiClientuLib.INSTANCE;
	/**
	 * A JNA proxy for this interface, loaded through PropertiesUtils.loadDll.
	 */
	KBaseJNA INSTANCE = PropertiesUtils.loadDll("kbaseclientu", KBaseJNA.class);
	
	
    /**
     * These are compile-time constants, so the compiler inlines them into every class that reads
     * them: after changing one, recompile all users. Many of them size the char arrays in the
     * structures below, so each value fixes the length of a native field, and changing one moves
     * the offset of every field after it.
     */
    public final static int USERNAME_LENGTH          = 64;
    public final static int TABLENAME_LENGTH         = 128;
    public final static int HS_FIELD_NAME_LEN         = 64;
    public final static int HS_FIELD_DISP_NAME_LEN    = 48;
    public final static int MAX_OWNER_LEN             = 16;
    public final static int MAX_PASSWORD_LEN          = 16;
    public final static int HS_TABLE_NAME_LEN         = 128;
    public final static int MAX_TABLE_NAME            = 256;
    public final static int MAX_TABLE_PATH            = 256;
    public final static int MAX_PATH                  = 260;
    public final static int PREPOSTFIX_LENGTH         = 16;
    public final static int IPSTRING_LENGTH           = 16;
    public final static int PASSWORD_LENGTH           = 32;
    public final static int MAX_THREAD                = 256;
    public final static int MAX_BUF_LEN               = 256;
    /**
     * 15 * 1024, so 15360.
     */
    public final static int MAX_BUF_LEN2              = 15360;
    public final static int KBytes                    = 1024;
    /**
     * This has the same value as MAX_FIELD_COUNT, which is the one the structures below use when
     * sizing field arrays.
     */
    public final static int fieldMaxNum               = (1024);
    public final static int MAX_FIELD_COUNT           = (1024);
    public final static int TPI_ERR_BUFFER            = -1107;
    public final static int TPI_ERR_CMDPARAM          = -1100;
    public final static int TPI_ERR_NOFUNC            = -1103;
    /**
     * Kept as an int so it can be compared directly with the int connection handles that the
     * methods below take and return.
     */
    public final static int TPI_HCON_NULL             = 0;	
    /**
     * Works out to 6144 * 1024 = 6,291,456.
     */
    public final static int MAX_FIELD_TEXT_LEN        = (6144 * KBytes);
    /**
     * Works out to 24 * 1024 = 24,576.
     */
    public final static int MAX_SQL_LENGTH            = (24 * KBytes);
    public final static int TPI_ERR_EVENTNOEND        = -9000;
    public final static int INTR_LENGTH               = 128;
    public final static int EMAIL_LENGTH              = 64;
    public final static int DEPT_LENGTH               = 64;
    public final static int TELE_LENGTH               = 32;
	
	/**
	 * szMsg is a caller-allocated buffer that the native call fills. JNA copies the array's
	 * contents back after the call returns, so the message is read from the same array that was
	 * passed in, and nMsgLen carries its capacity.
	 */
	public void KBase_GetErrorMsg(int nErrCode, char[] szMsg, int nMsgLen);
	public void KBase_WriteLog(WString szLog);
	/**
	 * The boolean result crosses the boundary as a 32-bit int, zero meaning false. pnPathLen
	 * points to one int that the native side can read and overwrite.
	 */
	public boolean KBase_GetLogFilePath(char[] szPath, IntByReference pnPathLen);
	/**
	 * loginPara is a ByValue structure, so JNA copies the whole record onto the call rather than
	 * passing a pointer. The connection handle comes back through phCon, and the other
	 * out-parameter is read from RemainDay afterwards. Later calls that take an nHCon or hCon
	 * argument expect that handle.
	 */
	public int KBase_OpenCon(WString szServer, int nPort, TPI_LOGIN_PARA.ByValue loginPara,IntByReference phCon, IntByReference RemainDay);
	public int KBase_Reconnect(int nHCon);
	public int KBase_CloseCon(int nHCon);
	public int KBase_IsValidCon(int hCon);
	public int KBase_IsActiveCon(int hCon);
	public int KBase_RefreshCon(int nHCon, int bClearMode);
	public int KBase_CheckServerState(int hCon);
	/**
	 * The SQL text is passed as a wide-string pointer. nWaitSeconds is a plain int handed to the
	 * native side unchanged.
	 */
	public int KBase_ExecSQL(int nHCon, WString strSQL, int nWaitSeconds);
	public int KBase_ExecMgrSql(int hCon, WString szGqlCmd, IntByReference lAffectRec, int nWaitSeconds);
	public int KBase_CheckSql(int hCon, WString szSql, int bCheckTable);
	public int KBase_GetTableCount(int nHCon);
	public int KBase_GetTableNameBySn(int nHCon, int lTableSn, char[] szTableName);
	public int KBase_TableNameExists(int nHCon, WString szTableName);
	public int KBase_GetViewCount(int hCon);
	public int KBase_GetViewNameBySn(int hCon, int nViewSn, char[] szViewName);
	public int KBase_ViewNameExists(int hCon, WString szViewName);
	public int KBase_GetViewSQL(int hCon, WString szViewName, char[] szSql, IntByReference pnSqlLen, int nBufLen);
	public int KBase_RefreshTable(int nHRecordSet);
	/**
	 * The record-set handle comes back through phRecordSet. The navigation, field and close calls
	 * below take that handle as their first argument.
	 */
	public int KBase_OpenRecordSet(int hCon, WString szSql, IntByReference phRecordSet, int nTimeOutSec);
	/**
	 * Same shape as KBase_OpenRecordSet, with extra ints for a starting record, a record count and
	 * a flag, all passed straight through.
	 */
	public int KBase_OpenRecordSetEx(int hCon, WString szSql, IntByReference phRecordSet, int nRecStart, int nRecCount, int nTimeOutSec, int bNoOption);
	/**
	 * openPara is passed by pointer. Its pszSQL field is itself a pointer, so the SQL text lives
	 * in separate native memory that JNA allocates when the structure is written.
	 */
	public int KBase_OpenRecordSet2(int hCon, TPI_OPEN_RECORDSET.ByReference openPara, IntByReference phRecordSet, int nRecStart);
	public int KBase_CloseRecordSet(int nHRecordSet);
	public int KBase_CloseRecordSetEx(int nHRecordSet, int nCancel);
	public int KBase_ValidateQuery(int nHRecordSet);
	public int KBase_IsValidRecordset(int nHRecordSet);
	public int KBase_SetHitWordMarkFlag(int nHRecordSet, WString szPreSign, WString szPostSign);
	/**
	 * stRecordSet is passed by pointer. After the call, JNA reads the native memory back into the
	 * Java fields, including the embedded HS_Query.
	 */
	public int KBase_GetRecordSet(int nHRecordSet, RECORDSET.ByReference stRecordSet);
	public int KBase_GetRecordSetCount(int nHRecordSet);
	/**
	 * Each movement call returns a native int that JNA turns into a Java boolean, nonzero meaning
	 * true. The record-set handle is the only state carried between these calls.
	 */
	public boolean KBase_MoveFirst(int hRecordSet);
	public boolean KBase_MoveNext(int hRecordSet);
	public boolean KBase_MovePrev(int hRecordSet);
	public boolean KBase_MoveLast(int hRecordSet);
	public boolean KBase_Move(int hRecordSet, int nMoveLen);
	public boolean KBase_IsEOF(int hRecordSet);
	public boolean KBase_IsBOF(int hRecordSet);
	public int KBase_AddNew(int hRecordSet);
	public int KBase_Delete(int hRecordSet);
	/**
	 * recNo goes in as a pointer to the int array's first element, with nCount as a separate
	 * argument, so the array has to hold at least nCount entries.
	 */
	public int KBase_Deletes(int hRecordSet, int nCount, int[] recNo);
	public int KBase_Edit(int hRecordSet);
	public int KBase_Update(int hRecordSet,int bForce);
	public int KBase_CancelUpdate(int nHRecordSet);
	public int KBase_SetFieldValue(int hRecordSet, int nFieldNo, WString szValue, int bHitWord);
	public int KBase_SetFieldValueByName(int hRecordSet, WString szFieldName, WString szValue, int bHitWord);
	/**
	 * The Ex variants below add pnLen, a pointer through which the native side reports a length,
	 * while nBufferLen states the capacity of szValue in both forms.
	 */
	public int KBase_GetFieldValue(int hRecordSet, int nFieldNo, char[] szValue, int nBufferLen);
	public int KBase_GetFieldValueEx(int hRecordSet, int nFieldNo, char[] szValue, IntByReference pnLen, int nBufferLen);
	public int KBase_GetFieldValueByName(int hRecordSet, WString szFieldName, char[] szValue, int nBufferLen);
	public int KBase_GetFieldValueByNameEx(int hRecordSet, WString szFieldName, char[] szValue, IntByReference pnLen, int nBufferLen);
	public int KBase_GetFieldLen(int hRecordSet, int nFieldNo, IntByReference pnLen);
	public int KBase_GetColDataLen(int hRecordSet, int nFieldNo);
	public int KBase_GetColDataLenEx(int hRecordSet, int nFieldNo, int bLastSegment);
	public int KBase_GetColDataLenByFieldName(int hRecordSet, WString szFieldName);
	public int KBase_GetColDataLenByFieldNameEx(int hRecordSet, WString szFieldName, int bLastSegment);
	public int KBase_GetRecordTableName(int hRecordSet, char[] szTableName);
	public int KBase_GetFieldCount(int nHRecordSet);
	/**
	 * Arrays of structures go in as one pointer to the first element. The elements therefore have
	 * to sit in one native block, as described for KBase_ExtractWord_DirectNormal below.
	 */
	public int KBase_GetFieldInfo(int nHRecordSet, HS_TABLE_FIELD[] pstField);
	public int KBase_GetFieldName(int nHRecordSet, int nField, char[] szFieldName);
	public int KBase_GetRecordSetFieldName(int nHRecordSet, char[] szFieldName, IntByReference pnLen, int nFieldCode);
	public int KBase_GetFieldIndex(int nHCon, WString szTableName, WString szFieldName);
	public int KBase_GetFieldType(int nHRecordSet, int nFieldisNo, IntByReference pnFieldType);
	public int KBase_GetFieldTypeByName(int hRecordSet, WString szFieldName);
	public int KBase_GetFieldEncodingByName(int hRecordSet, WString szFieldName);
	/**
	 * Passes a pointer to an HS_TABLE_HEAD that the native side fills. Its layout is set by that
	 * class's field order and packing.
	 */
	public int KBase_GetTableHead(int hCon, HS_TABLE_HEAD.ByReference pstTableHead);
	public int KBase_GetTableSize(int nHCon);
	public int KBase_GetTablePath(int nHCon, char[] szTablePath);
	/**
	 * pstTableInfo carries an embedded array of 1023 HS_TABLE_FIELD records, so the memory behind
	 * this pointer is large. Every field the native side expects must be present in that class's
	 * field list.
	 */
	public int KBase_CreateTable(int hCon, TPI_TABLE_INFO.ByReference pstTableInfo);
	public int KBase_CreateTable2(int hCon, TPI_TABLE_INFO.ByReference pstTableInfo, WString szDBName);
	public int KBase_DeleteTable(int hCon, WString szTableName);
	/**
	 * nFieldOldIndex and nCount travel together: the int array goes as a pointer and the count
	 * tells the native side how many entries to read.
	 */
	public int KBase_ModifyTable(int hCon, TPI_TABLE_INFO.ByReference pstTableInfo, int[] nFieldOldIndex, int nCount);
	/**
	 * bExportAsText is a pointer to an int rather than a plain int, so the native side can write a
	 * value back into it. pMapItem is a single pointer, even though a count is passed as well.
	 */
	public int KBase_ModifyTableEx(int hCon, IntByReference bExportAsText, TPI_TABLE_INFO.ByReference pstNewTableInfo, int[] nIndexs, MODIFY_MAP_FIELD_ITEM.ByReference pMapItem, int nCount);
	public int KBase_ImportTable(int hCon, WString szFileName);
	public int KBase_PackTable(int hCon, WString szTableName);
	public int KBase_IndexTable(int hCon, WString szTableName, int bNoHitField);
	public int KBase_IndexTableField(int hCon, WString szTableName, int[] pnFieldSn, int fieldCount);
	public int KBase_OptimizeTable(int hCon, WString szTableName, int nFlag);
	public int KBase_RenameTable(int hCon, WString szOldTableName, WString szNewTableName, WString szDbName);
	public int KBase_GetSvrInfo(int hCon, TPI_SERVER_SYSTEMINFO.ByReference pstSystemInfo);
	public int KBase_GetServerInfo(int hCon, TPI_SERVER_SYSTEMINFO_EX.ByReference pstSystemInfoEx, IntByReference pInfoSize);
	/**
	 * The disk-info array goes as one pointer, and pnDiskCount points to an int that the native
	 * side can read and rewrite. The caller reads both after the call.
	 */
	public int KBase_GetServerDiskInfo(int hCon, TPI_DISKINFO[] pstDiskInfo, IntByReference pnDiskCount);
	public int KBase_GetServerDirCount(int hCon, WString szPath);
	/**
	 * The TPI_DIRINFO array goes as a pointer to its first element. nBeg and pnPageCount together
	 * give the window of entries requested and returned.
	 */
	public int KBase_GetServerDirList(int hCon, WString szPath, int nBeg, IntByReference pnPageCount, int bOnlyDir, TPI_DIRINFO[]stDirInfo);
	public int KBase_GetServerPath(int hCon, char[] szPath);
	public int KBase_CopyFiles(int hCon, TPI_COPYFILE.ByReference pstCopyFile);
	public int KBase_DeleteFiles(int hCon, WString szFileName, int bIsFullName);
	public int KBase_FileExists(int hCon, WString szFileName, int bIsFullName);
	public int KBase_CopyDir(int hCon, TPI_COPYFILE.ByReference pstCopyDir);
	public int KBase_MakeDir(int hCon, WString szDirName);
	public int KBase_RemoveDir(int hCon, WString szDirName);
	/**
	 * Reads pass the buffer as a char array with the length as an in/out int pointer. The matching
	 * writes below pass the length as a plain int and the data as a WString, so data flows in
	 * only.
	 */
	public int KBase_ReadStruct(int hCon, KBASE_INI_READWRITE.ByReference stINIInfo, IntByReference lLen, char[] pBuffer);
	public int KBase_WriteStruct(int hCon, KBASE_INI_READWRITE.ByReference stINIInfo, int lLen, WString pBuffer);
	public int KBase_ReadString(int hCon, KBASE_INI_READWRITE.ByReference stINIInfo, IntByReference lLen, char[] pBuffer);
	public int KBase_WriteString(int hCon, KBASE_INI_READWRITE.ByReference stINIInfo, int lLen, WString pBuffer);
	public int KBase_AppendRecText(int hCon, WString szTableName, WString szText);
	public int KBase_AddRecData(int hCon, WString szTableName, int nDataLen, WString pszData, int nKeyType);
	public int KBase_AppendStart(int hCon, WString szTableName);
	public int KBase_AppendTable(int hCon, WString szTableName, int nDataLen, WString pszData, int nKeyType);
	public int KBase_AppendEnd(int hCon, WString szTableName);
	public int KBase_ReadFile(int hCon, WString szLocalFile, WString szServerFile, int nRemovePackID);
	public int KBase_WriteFile(int hCon, WString szLocalFile, WString szServerFile, int nRemovePackID);
	public int KBase_ClearTableByName(int hCon, WString szTableName);
	public int KBase_CloseTable(int nHCon, WString pszTableName);
	public int KBase_OpenTable(int nHCon, WString pszTableName);
	/**
	 * stQuery and pstData are passed by pointer. Both contain arrays whose Java lengths are fixed
	 * when the object is built, so the native side sees exactly as many elements as those arrays
	 * hold.
	 */
	public int KBase_BulkSetRecord(int hCon, TPI_BULK_SET_RECORD.ByReference stQuery, int nField, TPI_DATA.ByReference pstData, int nFlag);
	public int KBase_BulkSetRecordEx(int nHCon, TPI_BULK_SET_RECORD.ByReference pstQuery, TPI_VAR_LONGS.ByReference pvrFieldName, TPI_DATA.ByReference pstData, int nFlag);
	public int KBase_LockQuery(int hRecordSet, int bLockAll, int bCheckMode);
	public int KBase_WordSegment(int hCon, WString szWord, char[] szNewWord, IntByReference pnWordLen);
	public int KBase_SetRecordCount(int nHRecordSet, int nRecCount);
	public int KBase_ClientCmd(int nHCon, char[] szResult, IntByReference pnRes, WString pCmd);
	public int KBase_ReloadDict(int hCon, WString pszDictName);
	public int KBase_KEGetDicts(int hCon, char[] pszDicts, IntByReference pnCount);
	public int KBase_GetFieldTypeNameBySN(int nSn, char[] szDescription);
	public int KBase_GetSNByFieldTypeName(WString szDescription);
	public int KBase_GetIndexTypeNameBySN(int nSn, char[] szDesp);
	public int KBase_GetSNByIndexTypeName(WString szDesp);
	public int KBase_USPSetReplaceUrl(int hCon, WString szUrl);
	public int KBase_USPUrlGetContent(int hCon, WString szUrl, WString szMethod, int nMaxContentSize, int bNeedDate, IntByReference pnSize, int nBufLen, char[] szBuf, IntByReference pBufLen);
	/**
	 * Both the boolean result and bFreqFromServer cross as 32-bit ints, with false as zero.
	 */
	public boolean KBase_GetRelevantWords(int nHCon, WString strContent, char[] szWord, int nBufLen, int nMode, int nMaxFreq, boolean bFreqFromServer, WString pszSpliters);
	public int KBase_GetRecordRelevant(int hRecordSet, int nRecIndex);
	public int KBase_GetQuerySQL(int nHRecordSet, int bForSubQuery, char[] szSql, IntByReference pnSqlLen, int bNeedRef);
	public int KBase_TM_SimSearch(int nHCon, WString szTextPath1, WString szTextPath2, IntByReference pnSim, WString szDictName, int nMatchType);
	/**
	 * pSource is a raw Pointer, so the caller owns and sizes that memory, for example with a JNA
	 * Memory block. JNA does no copying back for it.
	 */
	public int KBase_TM_DataSegment(int nHCon, WString szText, int nFormat, int nSourceType, Pointer pSource, IntByReference pnDestLen);
	public int KBase_TM_LoadDict(int nHCon, WString szDictPath);
	public int KBase_TM_UnLoadDict(int nHCon, int nHDict);
	public int KBase_TM_GetDictHandle(int nHCon, WString szDictName);
	public int KBase_TM_DeleteDictHandle(int nHCon, int nHDict);
	public int KBase_USP_Connect(int nHCon, WString szHost, int nPort, WString szUserName, WString szPassword);
	public int KBase_USP_GetTableCount(int hCon, int lHConSn);
	public int KBase_USP_GetTableName(int hCon, int lHConSn, int lTableIndex, char[] strTableName, IntByReference pLen);
	public int KBase_USP_GetFieldInfo(int hCon, int lHConSn, WString szTableName, USP_FIELDINFO_RET.ByReference pFieldInfo, IntByReference pLen);
	public int KBase_USP_GetColInfo(int hCon, int lHConSn, WString szTableName, HS_TABLE_FIELD.ByReference pColInfo, int nLen);
	/**
	 * nPort is a Java short, which is signed. A port above 32767 has to be cast down: 40000
	 * becomes (short)40000 = -25536, which keeps the same 16 bits (0x9C40) that the native side
	 * receives.
	 */
	public int KBase_USP_ConTable(int hCon, WString szConTableName, WString szHost, short nPort, WString szUserName, WString szPassword, WString szDatabase, WString szRemoteTable);
	public int KBase_USP_IsTableExist(int hCon, int hHConSn, WString szTableName);
	public int KBase_GetTableHandle(int nHRecordSet);
	public int KBase_GetTableType(int nHCon, int hTable);
	public int KBase_GetTableHitCount(int hRecordSet, WString szTableName);
	public int KBase_GetTableHostIP(int hRecordSet, int hCurTable, char[] szHostIP, IntByReference pnIPLen);
	public int KBase_GetTableHostIP2(int hRecordSet, int hCurTable, char[] szHostIP, IntByReference pnIPLen, IntByReference pnFlag);
	/**
	 * usPort follows the same signed-short rule as nPort in KBase_USP_ConTable: values above 32767
	 * go in as their negative short equivalent.
	 */
	public int KBase_TableReConHost(int hCon, int hCurTable, WString szHostIP, short usPort, WString szUserName, WString szPassword);
	public int KBase_GetDBRight(int nHCon, HS_ACCOUNT_DBNAME.ByReference pstDB, IntByReference pRight);
	public int KBase_GetDBField(int nHCon, char[] pBuf, IntByReference pBufLen, HS_ACCOUNT_DBNAME.ByReference pstDB);
	public int KBase_ValidateDBField(int nHCon, HS_ACCOUNT_DBNAME.ByReference pstDB, WString pszDBField);
	public int KBase_ValidateDBRight(int nHCon, HS_ACCOUNT_DBNAME.ByReference pstDB, int lRight);
	public int KBase_GetDatabaseCount(int nHCon);
	public int KBase_GetDatabaseName(int nHCon, int nIndex, char[] szDatabase, int nBufferSize);
	public int KBase_GetAllDatabaseName(int nHCon, char[] szDatabase, IntByReference pnBufferSize);
	public int KBase_GetTablesQueryInDB(int hCon, WString szDatabase, IntByReference pnVQueryCount);
	public int KBase_GetTablesListInDB(int hCon, WString szDBName, char[] pBuf, IntByReference pBufLen);
	public int KBase_ImportTable2(int hCon, WString szTableName, WString szDBName);
	public int KBase_MoveTable(int hCon, WString szDestDBName, WString szTableName);
	public int KBase_CreateZ3950Table(int hCon, TPI_TABLE_INFO.ByReference pstTableInfo, HS_TABLE_HEAD_Z3950.ByReference pstZ3950Head, WString szDBName);
	public int KBase_SetFieldMap(int hCon, WString szTableName, int nFieldSn, HS_FIELD_MAP_ITEM.ByReference pstMapItem);
	/**
	 * pnMapItem is the count pointer for the pFieldMapItems array, which goes as one pointer to
	 * contiguous HS_FIELD_MAP_ITEM records.
	 */
	public int KBase_GetFieldMap(int hCon, WString szTableName, IntByReference pnMapItem, HS_FIELD_MAP_ITEM[] pFieldMapItems);
	public int KBase_PredictRelevantConcept(int hCon, WString szExp, int nMode, char[] szRes, IntByReference pnLen, boolean bReserved, WString szSpliters, int nTimeOutSec);
	public int KBase_GetTableInfoFromCache(int hCon, WString pszTableName, TPI_TABLE_INFO.ByReference pstHSTableInfo, IntByReference pnTableSize);
	public int KBase_GetTableInfoFromCacheInternal(int hCon, WString pszTableName, TPI_TABLE_INFO.ByReference pstHSTableInfo, HS_TABLE_FIELD.ByReference pstFieldInfo, int nDefault);
	public int KBase_GrantAllDBField(int nHCon, TPI_ACCOUNT_DBRIGHT.ByReference pstRight, int bIsReplace, int lDBCount);
	public int KBase_GrantAllDBRight(int nHCon, TPI_ACCOUNT_DBRIGHT.ByReference pstRight, int bIsReplace, int lDBCount);
	/**
	 * pbBuffer is a byte array copied back after the call. nByteLen gives its capacity in bytes,
	 * not chars.
	 */
	public int KBase_GetBLob(int hCon, int nHRecordSet, int nField, int nRec, byte[] pbBuffer, int nByteLen);
	/**
	 * nStartPos is a Java long, so it always crosses as a 64-bit value, whatever the platform's
	 * native long size.
	 */
	public int KBase_GetBLob2(int hCon, int nHRecordSet, int nFieldSn, long nStartPos, byte[] pbBuffer, int nByteLen);
	public int KBase_SetBLob(int nHCon, int nHRecordSet, int nField, int nRec, byte[] pbData, int nDataLen);
	/**
	 * The result is a Java long, a 64-bit value on every platform, unlike the NativeLong results
	 * further down whose width follows the platform's C long.
	 */
	public long KBase_WriteToDOB(int hBStream, int nDataLen, WString pstr);
	public int KBase_GetFieldTypeList(char[] szList, IntByReference pnLen);
	public int KBase_GetIndexTypeList(char[] szList, IntByReference pnLen);
	public int KBase_GetViewIndex(int nHCon, WString szViewName);
	public int KBase_CreateView(int nHCon, WString szViewName, WString szSql, int nNotCpFldMode, int nInvlidMode);
	public int KBase_DeleteView(int nHCon, WString szViewName);
	public int KBase_GetHotStarConfigParam(int hCon, CONFIG_PARAM.ByReference cfgParam);
	public int KBase_SetHotStarConfigParam(int nHCon, CONFIG_PARAM.ByReference cfgParam);
	public int KBase_CreateDataBase(int nHCon, WString pstr);
	public int KBase_GetTablesListInDBEx(int hCon, WString szDBName, char[] pBuf, IntByReference pBufLen, int nTabKBaseName);
	public int KBase_SetCacheFields(int hCon, WString szCFGPath);
	public int KBase_GetCacheFields(int hCon, char[] szBuf, IntByReference pnLen);
	public int KBase_GetTableCountEx(int hCon, int bIncView);
	public int KBase_GetTableNameEx(int hCon, int hHCon, int nIndex, char[] pBuf, IntByReference pBufLen);
	public int KBase_GetTablesFieldsList(int nHCon);
	public int KBase_IsEndPage(int hRecordSet);
	public int KBase_RefreshVQDataSet(int hRecordSet);
	public int KBase_GetVQRecordCount(int hRecordSet);
	public int KBase_GetVQRecordCountByName(int hRecordSet, WString szTablename);
	public int KBase_GetVQMaxRecordCount(int hRecordSet);
	public int KBase_VQExpandTo(int hRecordSet, int nTotal);
	public int KBase_GetAllTableType(int nHCon, char[] szTypes, IntByReference lLen);
	public int KBase_RefreshTableInfo(int nHCon, WString pszTableName);
	public boolean KBase_IsSingleTableMode(int hRecordSet);
	public boolean KBase_IsRecordSetReadOnly(int hRecordSet);
	public int KBase_OutputRecToText(int hRecordSet, KBASE_FILE_REC_OUTPUT.ByReference stRecOutput, WString szSplitters, WString pszFieldSplitter, int nFormat, int nFlag);
	public int KBase_NormalizeInput(WString szInput, WString szTableName, char[] szOutput, int nByteLen);
	public int KBase_NormalizeInputForSE(WString szInput, WString szTableName, char[] szOutput, int nByteLen);
	public int KBase_QueryEvent(int hCon, int nHEvent);
	public int KBase_GetTableHandle2(int hCon, WString szTableName);
	public int KBase_CreateUnionTable(int hCon, WString szUnionTableName, WString szTableNames, WString szDBName, WString szHostNames);
	public int KBase_GetUnionTableInfo(int hCon, WString szTableName, char[] pBuf, IntByReference pBufLen);
	public int KBase_GetSysDbList(int hCon, char[] pBuf, IntByReference pBufLen);
	public int KBase_GetUserOfGroup(int hCon, char[] szUserName, IntByReference pnLen, WString szTeamName);
	public int KBase_GetGroupOfUser(int hCon, char[] szTeamName, IntByReference pnLen, WString szUserName);
	public int KBase_GetDBNameofTable(int nHCon, WString szTableName, char[] szDBName, IntByReference lLen);
	public int KBase_MarkKeyWordEx(int hCon, WString szText, int nTextLen, WString szKeyWord, WString szPreSign, WString szPostSign, WString szDBName, char[] szRes, IntByReference pResLen);
	public int KBase_SetKeyWordMarkPara(int hCon, WString szSimilarMark, WString szGlideSeg, WString szSep, WString pszQueryCond);
	public int KBase_BulkUpdate(int nHCon, WString szGql);
	public int KBase_ReIndexTable(int nHCon, int hTable, int bRequestBuildIndex);
	public int KBase_RandomSubSetQuery(int hCon, int nNewQueryCount, int[] pszNewRecordSn, int nSnCount, IntByReference phNewQuery);
	public int KBase_GetFieldValueByXml(int hCon, int nHRecordSet, int nField, int nRec, WString szXSL, WString pszRootTag, char[] szBuf, IntByReference pBufLen, int nBufLen);
	public int KBase_GetXmlRecordByMultiSQL(int hCon, WString szSql, char[] szOutBuf, IntByReference pOutSql, int nBufLen, WString szXmlPath, WString szXslPath, int bActXml);
	public int KBase_Cluster_GetActiveNodes(int hCon, char[] szHostIP, IntByReference pnHostLen);
	public int KBase_GetCommunicationHandle(int hCon, IntByReference phConnect);
	public int KBase_SessionAccess(int hCon, WString szSessionId);
	public int KBase_GetRowNativeId(int hRecordSet, int nIndex);
	public int KBase_SetRemoteCluster(WString szAddress, int nPort, WString szNodeName);
	public int KBase_RefreshCluster(int nHCon);
	public int KBase_GetStorageSpaceName(int nHCon, WString szTableName, char[] szStorageSpaceName, IntByReference pnLen, int nSupportedVersion);
	public int KBase_GetStorageSpaceInfo(int nHCon, WString szTableName, WString szStorageSpaceName, KBASE_TABLE_STORAGESPACE.ByReference pstInfo, char[] szStorageSpaceInfo, IntByReference pnLen);
	public int KBase_GetIndexSpaceName(int nHCon, WString szTableName, char[] szIndexSpaceName, IntByReference pnLen);
	public int KBase_GetIndexSpaceCol(int nHCon, WString szTableName, WString szIndexSpaceName, char[] szCol, IntByReference pnLen);
	public int KBase_SetEvent(int nHCon, TPI_EVENT_RUNTYPE.ByReference stRunType, int nHEvent, int nCmdType, WString pstrCaption, int nPriority, WString pstrCommand, int bReportErr, int nBlockState);
	public int KBase_NCR_Encode(WString szws, char[] szOutString, IntByReference pnLen);
	public int KBase_NCR_Decode(WString szws, char[] szOutString, IntByReference pnLen);
	public int KBase_LoadBalancerEnable(int nHCon);
	public int KBase_LoadBalancerAddHosts(WString pszTableName, WString pszHostList);
	public int KBase_LoadBalancerRemoveHosts(WString pszTableName, WString pszHostList);
	public int KBase_LoadBalancerClearGroup(WString pTableName);
	public int KBase_Cluster_AddTable(int hCon, WString szHostIP, WString szTableName);
	public int KBase_Cluster_DeleteTable(int hCon, WString szHostIP, WString szTableName);
	public int KBase_Cluster_DeleteGroup(int hCon, WString szHostIP);
	public int KBase_Cluster_GetTableNodes(int hCon, WString szTableName, char[] szNodeNameList, IntByReference pnLen);
	public int KBase_Cluster_GetAllNodes(int hCon, char[] szHostIP, IntByReference pnHostLen);
	public int KBase_Cluster_GetGroups(int hCon, char[] pstr, IntByReference pHostIPLen);
	public int KBase_Cluster_GetGroupTables(int hCon, WString szHostIP, char[] szTables, IntByReference pnHostLen);
	public int KBase_Cluster_RemoveNode(int hCon, WString pszRemoteHost);
	public int KBase_Cluster_LogGetRemoteNodes(int hCon, WString pszTableName, char[] szHostIP, IntByReference pnLen);
	public int KBase_Cluster_LogGetLocalNodes(int hCon, WString pszTableName, WString pszRemoteHost, int nLogType, char[] szHostIP, IntByReference pnLen);
	public int KBase_Cluster_LogGetRecords(int hCon, TPI_CLUSTER_LOG_PARAM.ByReference pstParam, TPI_CLUSTER_LOG_RECORD[] stLogRecords, IntByReference pnRecCount);
	public int KBase_AddRecDataForCSharp(int nHCon, WString pstrTableName, int bForAddorCmt, WString pTextRecord, int bShareZone);
	public int KBase_AppentTableForCSharp(int nHCon, WString pstrTableName, int bAppendOrCmt, WString szRecords, int bShareZone);
	/**
	 * pbData and pbRetData are byte buffers. nDataLen gives the input length and pnRetLen points
	 * to an int that reports the returned length.
	 */
	public int KBase_SendData(int nHCon, WString pSessionName, WString cbMailName, byte[] pbData, int nDataLen, byte[] pbRetData, IntByReference pnRetLen);
	/**
	 * pszMessage is a plain String, so JNA passes it as a narrow char pointer in the default JNA
	 * encoding. That differs from the WString arguments, which go as wide strings.
	 */
	public int KBase_SendMessage(int nHCon, WString pSessionName, WString pData, String pszMessage, int nRetType, byte[] pbMessage, IntByReference pMessageLen);
	public int KBase_SendDataTimeout(int hCon, WString pSessionName, WString cbMailName, byte[] pbData, int nDataLen, byte[] pbRetData, IntByReference pnRetLen, int nTimeout, int bAsyn);
	/**
	 * pMess is also a plain String marshalled as a narrow char pointer, and nMessLen is supplied
	 * separately by the caller.
	 */
	public int KBase_SendMessageTimeout(int hCon, WString pSessionName, WString cbMailName, String pMess, int nMessLen, byte[] pbRetData, IntByReference pnRetLen, int nTimeout, int bAsyn);
	public int KBase_Connect(WString szHost, int nPort, WString szUserName, WString szPassword, IntByReference pHCon);
	public int KBase_DisConnect(int hCon);
	public int KBase_IsConnect(int hCon);
	public int KBase_GetServerStatus(WString szHost, int nPort);
	public int KBase_RegExtMod(int hCon, WString szExtModName, WString szExportFuncName, boolean bMode, WString szRemoteHost, WString szDescription, WString szTeamName, WString pszPassword);
	public int KBase_UnRegExtMod(int hCon, WString szExtModName, WString szRemoteHost);
	public int KBase_LoadExtMod(int hCon, WString szExtModName, WString szRemoteHost);
	public int KBase_UnloadExtMod(int hCon, WString szExtMod, WString szServerName);
	public int KBase_GetModInfo(int hCon, WString szExtMod, WString szModPath, char[] pBuf, IntByReference plLen);
	public int KBase_GetModInfos(int hCon, char[] szModInfos, IntByReference pnLen);
	public int KBase_GetExtVersion(int hCon, char[] szInfoBuffer, IntByReference pnBufferSize);
	public int KBase_ExecSql(WString szSql, WString szGroup);
	public int KBase_ExecSql2(int nHCon, WString szGqlCmd);
	/**
	 * The returned NativeLong is 32 or 64 bits wide depending on the platform's C long. The
	 * unload, word-section and delete calls below take the same NativeLong value back.
	 */
	public NativeLong KBase_NLPE_DictLoad(int hCon, WString szDictName);
	public int KBase_NLPE_DictUnload(int hCon, NativeLong nIndex);
	public int KBase_NLPE_DictImport(int hCon, WString szFile);
	public int KBase_NLPE_DictSearch(int hCon, WString szWord);
	/**
	 * anFreq and asWordPos are Java arrays passed as pointers and copied back after the call. The
	 * two booleans cross as 32-bit ints.
	 */
	public int KBase_NLPE_WordSect(int hCon, WString szTitle, int[] anFreq, int nFreqMax, NativeLong hDict, int http, short[] asWordPos, int nMax, boolean bUseNumber, boolean bUseLetter);
	public NativeLong KBase_NLPE_GetHandle(int hCon, WString szDictName);
	public int KBase_NLPE_DeleteHandle(int hCon, NativeLong hDict);
	public int KBase_CLA_SetPath(int hCon, WString szPath);
	/**
	 * pProb is a raw Pointer, so the caller has to allocate native memory large enough for
	 * whatever the call writes, and pnProbLen carries its length.
	 */
	public int KBase_CLA_GetClassifyResult(int hCon, int hHandle, CLA_Init_File.ByReference pInitValue, char[] szClassNo, IntByReference pnClassNoLen, char[] szClassName, IntByReference pnClassNameLen, IntByReference lClassCount, Pointer pProb, IntByReference pnProbLen, int bLetter);
	public int KBase_CLA_FreeDict(int hCon);
	public int KBase_AR_Initial(int hCon);
	public int KBase_AR_Dict_Create(int hCon, WString szDictName, WString szSyn, WString szAss);
	public int KBase_AR_Dict_Delete(int hCon, WString szDictName);
	public int KBase_AR_GetAllDictName(int hCon, char[] pDictName, IntByReference pDictLen);
	public int KBase_AR_IsDictExist(int hCon, WString szException);
	public int KBase_AR_Search(int hCon, WString szQuery, char[] szAssociate, IntByReference pnLen, char[] szReject, IntByReference pLen);
	public int KBase_AR_Dict_Load(int hCon, WString szDictName);
	public int KBase_AR_Dict_Unload(int hCon, WString szDictName);
	public int KBase_AR_Dict_Import(int hCon, WString pszDictName);
	public int KBase_AR_GetAllDictNameLoaded(int hCon, char[] pDictName, IntByReference pDictLen);
	public int KBase_AR_GetCategoryName(int hCon, char[] szItemName, IntByReference pNameLen);
	public int KBase_Aptitude_Search(int hCon, WString szQuery, char[] szSearch, IntByReference pnLen);
	public int KBase_Aptitude_Init(int hCon);
	public int KBase_Aptitude_UnInit(int hCon);
	public int KBase_Aptitude_WordSect(int hCon, WString szQueryText, int[] pInt, int Length, NativeLong hDict, int szDomain, short[] pnPos, int nNum, int bRem);
	public int KBase_ClassNoLabel_Init(int hCon, WString szFilePath);
	public int KBase_ClassNoLabel_GetClass(int hCon, WString szClassNo, char[] pstr, IntByReference nLen);
	public int KBase_ClassNoLabel_Free(int hCon);
	public int KBase_ExtractWord_Initial(int hCon, int lItems);
	/**
	 * As an array argument wordInfor is a pointer to contiguous structures. Build it with toArray
	 * so the elements share one block: JNA can't lay ByValue elements out in one block.
	 */
	public int KBase_ExtractWord_DirectNormal(int hCon, InputDirect.ByReference InputDirect, WordInfor[] wordInfor, IntByReference nLen, int nWords, int bEx);
	public int KBase_ExtractWord_Direct(int hCon, InputDirect.ByReference InputDirect, WordInfor[] wordInfor, IntByReference lLen, int lDataSize, int nWords);
	public int KBase_ExtractWord_FreeDict(int hCon);
	public int KBase_EZTC_SetPath(int hCon);
	public int KBase_EZTC_GetTxtClassify(int hCon, int lKB, int lClassNum, CLA_Init_File.ByReference pInitValue, int nWords, char[] szClassNo, IntByReference pnNumLen, int nClassLen);
	public int KBase_EZTC_FreeDict(int hCon);
	public int KBase_BSM_Word_Init(int hCon);
	/**
	 * pNS is a raw Pointer whose memory is owned and sized by the caller. The char buffers
	 * pstrClassNo and pstrWord report their lengths through len1 and len2.
	 */
	public int KBase_BSM_GetClassifyResult(int hCon, int hui, int len, BSM_Init_File.ByReference pInitValue, char[] pstrClassNo, IntByReference len1, char[] pstrWord, IntByReference len2, Pointer pNS);
	public int KBase_BSM_FreeDict(int hCon);
	public int KBase_STM_Initialize(int hCon);
	public int KBase_STM_ShutDown(int hCon);
	public int KBase_STM_IsInitialized(int hCon);
	public int KBase_STM_CreateDomain(int hCon, WString szDomainName, WString szLibPath, WString szDocPath, WString szDomainIntro, int bEnabled);
	public int KBase_STM_DeleteDomain(int hCon, WString szDomainName);
	public int KBase_STM_GetDomainNameList(int hCon, char[] szNameList, IntByReference pnLen, int bLetter);
	public int KBase_STM_OpenDomain(int hCon, WString szDomainName);
	public int KBase_STM_CloseDomain(int hCon, WString szDomainName);
	public int KBase_STM_GetDomainName(int hCon, int lIndex, char[] szDomainName, IntByReference pnLen);
	public int KBase_STM_GetDomainHandle(int hCon, WString szDomainName);
	public int KBase_STM_TextClassifier_Init(int hCon, int hDomainHandle, int hClassifier);
	/**
	 * The text goes in as a char array, and pTextLength points to its length. docWeight is a
	 * structure array passed as one pointer, with lWeightLong as its element count.
	 */
	public int KBase_STM_TextClassifier_Do(int hCon, int hClassifier, char[] strText, IntByReference pTextLength, KSTM_TEXTWEIGHT[] docWeight, int lWeightLong, KSTM_CLASSIFIER.ByReference stData);
	public int KBase_STM_TextClassifier_ShutDown(int hCon, int hClassifier);
	public int KBase_STM_InfoFilter_Init(int hCon, int hDomainHandle, WString szFilterName);
	public int KBase_STM_InfoFilter_Do(int hCon, int hFilter, KSTM_TEXTWEIGHT[] docWeights, int lWeightLong);
	public int KBase_STM_InfoFilter_ShutDown(int hCon, int hFilter);
	public int KBase_STM_TextCluster_Init(int hCon, int hClusterFile);
	public int KBase_STM_TextCluster_Do(int hCon, int hDocCluster, KSTM_TEXTWEIGHT[] docWeights, int lWeightLong, WString szFilterPath);
	/**
	 * stClusterInfo is passed by pointer, so values the native side writes into it, including
	 * szResultPath, are read back into the Java object.
	 */
	public int KBase_STM_TextCluster_ShutDown(int hCon, int hFilter, KSTM_CLUSTER.ByReference stClusterInfo);
	public int KBase_STM_KeyWordExtractor_Init(int hCon, int hDomainHandle, int hKeyWordFile);
	public int KBase_STM_KeyWordExtractor_Do(int hCon, int hExtractor, char[] strKeyWords, IntByReference pKeyWordsLen, KSTM_TEXTWEIGHT[] strWeight, int lWeightLong, KSTM_KEYWORD_EXTRACTOR.ByReference stData);
	public int KBase_STM_KeyWordExtractor_ShutDown(int hCon, int hExtractor);
	public int KBase_STM_AbstractExtractor_Initialize(int hCon, int hAbstractFile);
	/**
	 * The abstract comes in as a WString and goes out through the char array szAbstract, whose
	 * length is reported through pAbstractLen.
	 */
	public int KBase_STM_AbstractExtractor_Do(int hCon, int hDocument, WString strAbstract, char[] szAbstract, IntByReference pAbstractLen, KSTM_ABSTRACT_EXTRACTOR.ByReference stData, KSTM_TEXTWEIGHT[] strWeight, int lWeightLong);
	public int KBase_STM_AbstractExtractor_ShutDown(int hCon, int hDocument);
	public int KBase_STM_VSMGenerator_Init(int hCon, int hVSMFile);
	public int KBase_STM_VSMGenerator_Do(int hCon, int hVSMFile, char[] strFeaSet, IntByReference pFea, KSTM_TEXTWEIGHT[] strWeight, int lWeightLong, KSTM_VSM_GENERATOR.ByReference stData);
	public int KBase_STM_VSMGenerator_GetResult(int hCon, int hVSMFile, char[] szVSMFile, IntByReference pMaxLen, WString szFileName, KSTM_VSM_GENERATOR.ByReference stData);
	public int KBase_STM_VSMGenerator_ShutDown(int hCon, int hVSMFile);
	public int KBase_STM_Similarity_Initialize(int hCon);
	public int KBase_STM_Similarity_ShutDown(int hCon);
	public int KBase_STM_Similarity_Analyst(int hCon, WString szTextPath1, WString szTextPath2);
	public int KBase_STM_Abstractor_Init(int hCon);
	public int KBase_STM_Abstractor_Do(int hCon, WString szPath, char[] szPathText, IntByReference pLen, KSTM_ABSTRACT_EXTRACTOR.ByReference pInput, KSTM_TEXTWEIGHT[] psInout, int nNum);
	public int KBase_STM_Abstractor_ShutDown(int hCon);
	public int KBase_ARA_Stat_AssociatedFreq_Begin(int hCon, WString pszTableName);
	public int KBase_ARA_Stat_AssociatedFreq(int hCon, WString szTableName, WString szFileName, int nThreadSn, boolean bReset);
	public int KBase_ARA_Stat_AssociatedFreq_End(int hCon);
	public int KBase_ARA_MulMergeFile(int hCon, WString szFile1, WString szFile2);
	public int KBase_ARA_Filtrate(int hCon, WString pSrc, WString pDest, int nLessSn);
	public int KBase_ARA_GetWordSupportRec(int hCon, WString szWord1, WString szWord2);
	/**
	 * inPara and outPara are passed by pointer. The WString fields inside them are pointers to
	 * separately allocated wide strings, not inline text.
	 */
	public int KBase_KWFS_Frequency(int hCon, KWFSInput.ByReference inPara, int bUsePostFix, KWFSOutput.ByReference outPara, int nTextWordNum);
	public int KBase_KWFS_Associated(int hCon, KWFSInput.ByReference inPara, int bLong, KWFSOutput.ByReference outPara);
	public int KBase_TOP_List(int hCon, char[] szTOPList, int nTOPListLen, int bNamedResultSet);
	public int KBase_TOP_Init(int hCon, WString szFileName);
	public int KBase_Top_AddDict(int hCon, WString szWord, WString szMeans);
	public int KBase_Top_RemoveDict(int hCon, WString szWord);
	public int KBase_TOP_GetItem(int hCon, WString szWord, WString szDict, char[] szMeans, IntByReference nSizeOfMeans);
	public int KBase_TOP_UnInit(int hCon, WString szDict);
	public int KBase_ExportSqlToFile(int hCon, WString szSql, WString pszSQLToDB, int nPackType, WString szFileName);
	public int KBase_MakeTopDict(int hCon, WString szTextFile, WString szDictPath);
	public int KBase_BackupEx(int hCon, IntByReference pJobID, TPI_BACKUP_EX.ByReference pstBackup);
	public int KBase_RestoreEx(int hCon, IntByReference pJobID, TPI_RESTORE_EX.ByReference pstRestore);
	public int KBase_GetDeweyIDCountbyNameForXMLNodes(int hCon, WString szXPath, IntByReference lMaxCount, IntByReference lMaxDeep);
	public int KBase_GetDeweyIDLensbyNameForXMLNodes(int hCon, WString szXPath, IntByReference nDocCount, int nNodeCount, IntByReference nMaxDeep, IntByReference nLen);
	/**
	 * nDocCount here is a raw Pointer rather than an IntByReference, so the caller supplies memory
	 * of whatever size the call writes.
	 */
	public int KBase_GetDeweyIDValuesbyNameForXMLNodes(int hCon, WString szXPath, Pointer nDocCount, int nNodeCount);
	public int KBase_GetDeweyIDNodeLenbyNameForXMLNodes(int hCon, WString szDeweyID, Pointer szXNode, int mode, IntByReference nLen);
	public int KBase_GetDeweyIDNodeValuebyNameForXMLNodes(int hCon, WString szDeweyID, Pointer szXNode, int nLen, Pointer szValue, int mode);
	public int KBase_GetNAFXMLCodebyName(int hCon, WString szXPath);
	public int KBase_GetXMLNodeValuebyDeweyID(int hRecordSet, WString pszTable, WString szDBName, WString szFiled, WString szValueName, Pointer szValue, int nCount, Pointer szDeweyID, int nLen);
	public int KBase_IsXMLNodesNAFbyName(int hCon, WString szDeweyID);
	/**
	 * Returns a raw native address that JNA wraps as a Pointer without copying. Reading from it is
	 * only valid for as long as the native side keeps that memory.
	 */
	public Pointer KBase_GetXMLNodeAndDeweyID(int hCon, WString pszTableName);
	/**
	 * FHServer is the connection handle in this call. lConCount points to the int count that goes
	 * with the OnLineUserInfo array.
	 */
	public int KBase_GetUserOnlineInfo(int FHServer, TPI_USER_ONLINE_INFO[] OnLineUserInfo, IntByReference lConCount);
	public int KBase_DeleteUser(int nHCon, WString szUser);
	public int KBase_AddUserToGroup(int nHCon, WString szUser, WString szGroup);
	public int KBase_DeleteUserFromGroup(int nHCon, WString szUser, WString szGroup);
	/**
	 * pUserInfo and pnCount follow the array-plus-count shape used throughout: one pointer to
	 * contiguous records and a pointer to their number.
	 */
	public int KBase_GetUser(int nHCon, HS_ACCOUNT_USER_INFO[] pUserInfo, IntByReference pnCount, WString szGroup);
	public int KBase_GetIP(int nHCon, char[] szMessage, IntByReference pnLen, HS_ACCOUNT_NAME.ByReference pszGroup);
	public int KBase_GrantIP(int nHCon, HS_ACCOUNT_NAME.ByReference pstUser, WString pszGroup);
	public int KBase_GrantDBField(int nHCon, HS_ACCOUNT_DBNAME.ByReference pstDB, WString szGroup, int nField);
	public int KBase_GrantDBRight(int nHCon, HS_ACCOUNT_DBNAME.ByReference pstDB, WString szGroup, int nRight);
	/**
	 * szTask is an array of TPI_EVENT_INFO records, each of which embeds its own TPI_EVENT_RUNTYPE
	 * inline.
	 */
	public int KBase_GetEventPlan(int hCon, TPI_EVENT_INFO[] szTask, IntByReference nHEvent, IntByReference pRunType);
	public int KBase_GetEventQueue(int hCon, TPI_EVENT_INFO[] szTask, IntByReference nHEvent, IntByReference pRunType);
	public int KBase_KickOutUser(int hCon, int nLinkId);
	public int KBase_Pause(int hCon);
	public int KBase_Continue(int hCon);
	public int KBase_QueryEventEx(int hCon, int nEventHandle, IntByReference pnPos);
	public int KBase_DeleteEvent(int hCon, int nHEvent, int bMove);
	public int KBase_SetSystemInfo(int hCon, TPI_SERVER_SYSTEMINFO.ByReference pSysInfo);
	public int KBase_GetGroup(int hCon, HS_ACCOUNT_GROUP_INFO[] pstUser, IntByReference pnCount, WString pstrName);
	public int KBase_AddGroup(int hCon, WString szGroup, WString szDescription, int lLevel);
	public int KBase_DeleteGroup(int nHCon, WString pszGroup);
	/**
	 * pstUser is passed by pointer, and bIsReplace is an int flag.
	 */
	public int KBase_AddUser(int nHCon, HS_ACCOUNT_USER_INFO.ByReference pstUser, int bIsReplace);
	public int KBase_GetBakDateList(int hCon, int lType, WString szFileName, char[] szList, IntByReference pnLen);
	public int KBase_Backup(int hCon, TPI_BACKUP.ByReference pstBackup);
	public int KBase_Restore(int hCon, TPI_BACKUP.ByReference pstRestore);
	/**
	 * Both arguments are int pointers, so the native side can return values through lTimeOut and
	 * pnLen.
	 */
	public int KBase_SetEventTimeOut(int hCon, IntByReference lTimeOut, IntByReference pnLen);
	public int KBase_DropSortSysDict(int hCon, WString szDictName);
	public int KBase_UpdateSortSysDict(int hCon, WString szDictName);
	public int KBase_AddSortSysDictItem(int hCon, WString szDictItem, WString szDictName);
	public int KBase_AddSortSysDictItemByTables(int hCon, WString szDictName, WString szValue, int nSubItem);
	public int KBase_RegisteServer(int hCon, WString szServerName);
	public int KBase_GetSystemInfoEx(int hCon, TPI_SERVER_SYSTEMINFO_EX.ByReference pstSysInfoEx, IntByReference pnValidSize);
	public int KBase_SetSystemInfoEx(int hCon, TPI_SERVER_SYSTEMINFO_EX.ByReference pstSysInfoEx);
	
	/**
	 * Every field is a WString, which JNA lays out as a pointer to a separately allocated wide
	 * string. Packed on a 64-bit platform the record is 13 * 8 = 104 bytes, and only pointers are
	 * passed, never inline text.
	 */
	public static class BSM_Init_File extends Structure {
		
		public WString Title;
		public WString Key;
		public WString Abs;
		public WString Km;
		public WString Content;
		public WString ClassNo;
		public WString qkBsm;
		public WString docucode;
		public WString PageNum;
		public WString Author;
		public WString Sponsor;
		public WString Reference;
		public WString PYKM;
		
		/**
		 * A value of 1 is Structure.ALIGN_NONE, so fields are packed back to back with no padding.
		 * Most structures in this interface use it.
		 */
		public BSM_Init_File() {
			super(1);
		}
		
		/**
		 * JNA needs this list to name every public field in native order, and it raises an error
		 * when the list and the declared fields do not match. Adding a field means adding its name
		 * here in the right position.
		 */
		protected List<String> getFieldOrder() {
			return Arrays.asList("Title"
				, "Key"
				, "Abs"
				, "Km"
				, "Content"
				, "ClassNo"
				, "qkBsm"
				, "docucode"
				, "PageNum"
				, "Author"
				, "Sponsor"
				, "Reference"
				, "PYKM"
			 );
		}

		/**
		 * Used where a native function takes a pointer to the structure, as
		 * KBase_BSM_GetClassifyResult does.
		 */
		public static class ByReference extends BSM_Init_File implements Structure.ByReference {
			
		}
	}
	
	/**
	 * Seven WString pointers, so 56 bytes packed on a 64-bit platform.
	 */
	public static class CLA_Init_File extends Structure {
		
		public WString Title;
		public WString Key;
		public WString Abs;
		public WString Km;
		public WString Content;
		public WString Ref;
		public WString OldClass;
		
		protected List<String> getFieldOrder() {
			return Arrays.asList("Title"
				, "Key"
				, "Abs"
				, "Km"
				, "Content"
				, "Ref"
				, "OldClass"
			);
		}
		public CLA_Init_File() {
			super(1);
		}

		public static class ByReference extends CLA_Init_File implements Structure.ByReference {
			
		}
	}
	
	/**
	 * Nineteen ints packed with no padding, so 76 bytes. CONFIG_PARAM embeds this record inline as
	 * its first field.
	 */
	public static class MemOpt extends Structure {
		public MemOpt() {
			super(1);
		}
		public	int	DeviceBuffer;
		public	int RecordBuffer;
		public	int LxtBuffer;
		public	int LinkBuffer;
		public	int TextIdBuffer;
		public	int GIdBuffer;
		public	int	MemSizePerRoad;
		public	int TextMergeRoad;
		public	int TextCountPerRoad;
		public	int CharCountPerRoad;
		public	int FullFieldTextMergeRoad;
		public	int FullFieldTextCountPerRoad;
		public	int nQueryCacheCountForLocalTable;
		public	int nQueryCacheCountForTeleTable;
		public	int nQueryCacheCountForUspTable;
		public	int importDataIndexOn;
		public	int logDebugMsg;
		public	int loadLocalDict;
		public	int loadUnicodeDict;
		/**
		 * ByValue copies the whole record whenever it is passed directly. When it sits inside
		 * CONFIG_PARAM as a plain MemOpt field, it is embedded inline either way.
		 */
		public static class ByValue extends MemOpt implements Structure.ByValue {
			
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList("DeviceBuffer"
				, "RecordBuffer"
				, "LxtBuffer"
				, "LinkBuffer"
				, "TextIdBuffer"
				, "GIdBuffer"
				, "MemSizePerRoad"
				, "TextMergeRoad"
				, "TextCountPerRoad"
				, "CharCountPerRoad"
				, "FullFieldTextMergeRoad"
				, "FullFieldTextCountPerRoad"
				, "nQueryCacheCountForLocalTable"
				, "nQueryCacheCountForTeleTable"
				, "nQueryCacheCountForUspTable"
				, "importDataIndexOn"
				, "logDebugMsg"
				, "loadLocalDict"
				, "loadUnicodeDict"
			 );
		}
	}
	/**
	 * memParam is embedded inline, not pointed to, so the record starts with MemOpt's 76 bytes,
	 * followed by eight ints. The char fields take Native.WCHAR_SIZE bytes each, so with a 2-byte
	 * wchar_t the total is 76 + 32 + 32 + 4 + 4 + 32 + 4 = 184 bytes.
	 */
	public static class CONFIG_PARAM extends Structure {
		public CONFIG_PARAM() {
			super(1);
		}
		public MemOpt memParam;
		public int m_nBTreeBuf;
		public int m_nRecordBuf;
		public int m_nDataFileBuf;
		public int m_IsCreateSysTable;
		public int m_IsFixDatabase;
		public int nClusterEnable;
		public int isClusterCenterNode;
		public int isClusterNode;
		/**
		 * A fixed array of IPSTRING_LENGTH (16) wide chars. Text written here must fit in 16
		 * chars, and anything past 16 chars cannot be represented in the field.
		 */
		public char[] szClusterCenterIP = new char[IPSTRING_LENGTH];
		public int nClusterCenterPort;
		public int isClusterSecCenterNode;
		public char[] szClusterSecCenterIP = new char[IPSTRING_LENGTH];
		public int nClusterSecCenterPort;
		public static class ByReference extends CONFIG_PARAM implements Structure.ByReference {
			
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList("memParam"
				, "m_nBTreeBuf"
				, "m_nRecordBuf"
				, "m_nDataFileBuf"
				, "m_IsCreateSysTable"
				, "m_IsFixDatabase"
				, "nClusterEnable"
				, "isClusterCenterNode"
				, "isClusterNode"
				, "szClusterCenterIP"
				, "nClusterCenterPort"
				, "isClusterSecCenterNode"
				, "szClusterSecCenterIP"
				, "nClusterSecCenterPort"
			 );
		}
	}
	/**
	 * Packed: a 4-byte int followed by 64 and 128 wide chars. With a 2-byte wchar_t that is 4 +
	 * 128 + 256 = 388 bytes, and with a 4-byte wchar_t it is 772.
	 */
	public static class HS_ACCOUNT_DBNAME extends Structure {
		public int lUser;
		public char[] szName = new char[USERNAME_LENGTH];
		public char[] szDbName = new char[TABLENAME_LENGTH];
		public HS_ACCOUNT_DBNAME() {
			super(1);
		}

		protected List<String> getFieldOrder() {
			return Arrays.asList("lUser"
				, "szName"
				, "szDbName"
			 );
		}

		public static class ByValue extends HS_ACCOUNT_DBNAME implements Structure.ByValue {
			
		}
		public static class ByReference extends HS_ACCOUNT_DBNAME implements Structure.ByReference {
			
		}
	}
	
	/**
	 * Eight ints in total, five named plus the 3-element dump, so 32 bytes packed.
	 * MODIFY_MAP_FIELD_ITEM embeds this record inline.
	 */
	public static class HS_FIELD_MAP_ITEM extends Structure {
		
	    public int srcNum;
	    public int mapNum;
	    public int weight;
	    public int property;
	    public int maxcount;
	    /**
	     * The Java array length sets the native length, so this must stay at three elements to
	     * keep the 32-byte size.
	     */
	    public int[] dump = new int[3];
	    
	    protected List<String> getFieldOrder() {
	    	return Arrays.asList("srcNum"
				, "mapNum"
				, "weight"
				, "property"
				, "maxcount"
				, "dump"
			 );
	    }
		public HS_FIELD_MAP_ITEM() {
			super(1);
		}
		public static class ByReference extends HS_FIELD_MAP_ITEM implements Structure.ByReference {}
	}
	
	/**
	 * Three ints, 12 bytes packed. RECORDSET and TPI_BULK_SET_RECORD embed it inline as their
	 * first field.
	 */
	public static class HS_Query extends Structure {
		public int hQueryId;
		public int nHitCount;
		public int nFreq;
		public HS_Query() {
			super(1);
		}
		public static class ByValue extends HS_Query implements Structure.ByValue {
			
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList("hQueryId"
				, "nHitCount"
				, "nFreq"
			 );
		}
	}
	
	/**
	 * hQuery is embedded, so the layout is HS_Query's 12 bytes followed by three ints: 24 bytes
	 * packed. KBase_GetRecordSet fills it through a pointer.
	 */
	public static class RECORDSET extends Structure {
		
	    public HS_Query hQuery;
	    public int lCurRec;
	    public int hCon;
	    public int dwOptions;
	    
	    protected List<String> getFieldOrder() {
	    	return Arrays.asList("hQuery"
	    		, "lCurRec"
	    		, "hCon"
	    		, "dwOptions"
	    	 );
	    }
	    public RECORDSET() {
	    	super(1);
	    }
		public static class ByReference extends RECORDSET implements Structure.ByReference {}
	}
	
	/**
	 * Mixes HS_FIELD_NAME_LEN (64) char arrays with fixed 16-char arrays. wdHostPort is a full int
	 * here, not a short.
	 */
	public static class HS_TABLE_HEAD_Z3950 extends Structure{
		public char[] strHostName = new char[HS_FIELD_NAME_LEN];	
		public int wdHostPort;
		public char[] strDBName = new char[HS_FIELD_NAME_LEN];		
		public char[] strRecordType = new char[16];			
		public char[] strConName = new char[16];				
		public char[] strConPassWord = new char[16];			
		public char[] strGroupID = new char[16];				
		public int bNamedResultSet;
		
	    public HS_TABLE_HEAD_Z3950() {
	    	super(1);
	    }
		protected List<String> getFieldOrder() {
			return Arrays.asList("strHostName"
				, "wdHostPort"
				, "strDBName"
				, "strRecordType"
				, "strConName"
				, "strConPassWord"
				, "strGroupID"
				, "bNamedResultSet"
			 );
		}
		public static class ByReference extends HS_TABLE_HEAD_Z3950 implements Structure.ByReference {
			
		}
	}

	/**
	 * Six WString pointers. KBase_ExtractWord_DirectNormal and KBase_ExtractWord_Direct receive it
	 * by pointer.
	 */
	public static class InputDirect extends Structure {
		
	    public WString Title;
	    public WString Abstract;
	    public WString Keyword;
	    public WString File;
	    public WString Magazine;
	    public WString ClassName;
	    
	    public InputDirect() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"Title"
				, "Abstract"
				, "Keyword"
				, "File"
				, "Magazine"
				, "ClassName"
			 );
		}
		public static class ByReference extends InputDirect implements Structure.ByReference {}
	}

	/**
	 * Same fields as TPI_FILE_REC_OUTPUT further down, except that one begins with an extra
	 * nlength int. The two are therefore not interchangeable in memory.
	 */
	public static class KBASE_FILE_REC_OUTPUT extends Structure {
		
	    public char[] szTable = new char[256];
	    public char[] szPackFile = new char[256];

	    public int nStartRec;
	    public int nEndRec;
	    
	    public KBASE_FILE_REC_OUTPUT(){
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
					"szTable"
					, "szPackFile"
					, "nStartRec"
					, "nEndRec"
				 );
		}
		public static class ByReference extends KBASE_FILE_REC_OUTPUT implements Structure.ByReference {}
	}

	/**
	 * Because the record is packed, lColCount follows the 2-byte type field directly, with no
	 * padding between them.
	 */
	public static class KBASE_TABLE_STORAGESPACE extends Structure {
		
	    public char[] tableName = new char[TABLENAME_LENGTH];
	    public char[] name = new char[TABLENAME_LENGTH];
	    public short type;
	    public int lColCount;
	    
	    public KBASE_TABLE_STORAGESPACE() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"tableName"
				, "name"
				, "type"
				, "lColCount"
			 );
		}
		public static class ByReference extends KBASE_TABLE_STORAGESPACE implements Structure.ByReference {}
	}

	/**
	 * A Java boolean in a JNA structure takes a 4-byte int, so this record is 8 bytes packed.
	 */
	public static class KSTM_ABSTRACT_EXTRACTOR extends Structure {
		
	    public int nSentenceCount;
	    public boolean bUsePercentage;
	    
	    public KSTM_ABSTRACT_EXTRACTOR() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nSentenceCount"
				, "bUsePercentage"
			 );
		}
		public static class ByReference extends KSTM_ABSTRACT_EXTRACTOR implements Structure.ByReference {}
	}

	/**
	 * Two ints and a boolean, 12 bytes packed, with the boolean stored as an int.
	 */
	public static class KSTM_CLASSIFIER extends Structure {
		
	    public int nType;
	    public int nClassCount;
	    public boolean bReturnProb;
	    
	    public KSTM_CLASSIFIER() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nType"
				, "nClassCount"
				, "bReturnProb"
			 );
		}
		public static class ByReference extends KSTM_CLASSIFIER implements Structure.ByReference {}
	}

	/**
	 * szResultPath holds MAX_PATH (260) wide chars after four ints. Since
	 * KBase_STM_TextCluster_ShutDown takes it by pointer, the path can be read back after that
	 * call.
	 */
	public static class KSTM_CLUSTER extends Structure {
		
	    public int nType;
	    public int nInitFlag;
	    public int nClassCount;
	    public int nMaxDocsPerCluster;
	    public char[] szResultPath = new char[MAX_PATH];
	    
	    public KSTM_CLUSTER() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nType"
				, "nInitFlag"
				, "nClassCount"
				, "nMaxDocsPerCluster"
				, "szResultPath"
			 );
		}
		public static class ByReference extends KSTM_CLUSTER implements Structure.ByReference {}
	}

	/**
	 * An int plus a boolean stored as an int: 8 bytes packed.
	 */
	public static class KSTM_KEYWORD_EXTRACTOR extends Structure {
		
	    public int nWordCount;
	    public boolean bReturnWeight;
	    
	    public KSTM_KEYWORD_EXTRACTOR() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nWordCount"
				, "bReturnWeight"
			 );
		}
		public static class ByReference extends KSTM_KEYWORD_EXTRACTOR implements Structure.ByReference {}
	}

	/**
	 * pText is a pointer to a wide string, not inline text, and nTextLen is set separately by the
	 * caller. Arrays of these go into the STM calls together with a count argument.
	 */
	public static class KSTM_TEXTWEIGHT extends Structure {
		
	    public int nWeight;
	    public int nTextLen;
	    public WString pText;
	    
	    public KSTM_TEXTWEIGHT() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nWeight"
				, "nTextLen"
				, "pText"
			 );
		}
		public static class ByValue extends KSTM_TEXTWEIGHT implements Structure.ByValue {}
		public static class ByReference extends KSTM_TEXTWEIGHT implements Structure.ByReference {}
	}

	/**
	 * The boolean comes first and is stored as a 4-byte int, so nMaxFeatureNum starts at offset 4.
	 */
	public static class KSTM_VSM_GENERATOR extends Structure {
		
	    public boolean bOutputWord;
	    public int nMaxFeatureNum;
	    public int nSortItem;
	    
	    public KSTM_VSM_GENERATOR() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"bOutputWord"
				, "nMaxFeatureNum"
				, "nSortItem"
			 );
		}
		public static class ByReference extends KSTM_VSM_GENERATOR implements Structure.ByReference {}
	}

	/**
	 * text and seps are pointers, with the int attr between them, so with 8-byte pointers on a
	 * 64-bit platform and packing the record is 20 bytes.
	 */
	public static class KWFSInput extends Structure {
		
	    public WString text;
	    public int attr;
	    public WString seps;
	    
	    public KWFSInput() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"text"
				, "attr"
				, "seps"
			 );
		}
		public static class ByReference extends KWFSInput implements Structure.ByReference {}
	}

	/**
	 * outstr is a pointer field. If the native side sets it, JNA creates a WString from that
	 * address when the structure is read back.
	 */
	public static class KWFSOutput extends Structure {
		
	    public int outstyle;
	    public WString outstr;
	    
	    public KWFSOutput() {
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"outstyle"
				, "outstr"
			 );
		}
		public static class ByReference extends KWFSOutput implements Structure.ByReference {}
	}
	
	/**
	 * Mark is a trailing array with no length until a size is chosen. JNA cannot lay out the
	 * structure while the array is null, so the sized constructor must be used before passing it.
	 */
	public static class TPI_ACCOUNT_DBRIGHT extends Structure {
		
	    public int nSize;
	    public HS_ACCOUNT_DBNAME userDB;
	    public char Mark[];
	    
	    public TPI_ACCOUNT_DBRIGHT(){
	    	super(1);
	    }


	    /**
	     * Sets Mark to bufferSize chars, then calls allocateMemory so JNA recomputes the layout
	     * with the trailing array included. Leaving out that call would keep memory sized without
	     * Mark.
	     */
	    public TPI_ACCOUNT_DBRIGHT(int bufferSize) {
	    	super(1);
	    	Mark = new char[bufferSize];
	    	allocateMemory();
	    }
		@Override
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nSize"
				, "userDB"
				, "Mark"
			 );
		}
		
		public static class ByReference extends TPI_ACCOUNT_DBRIGHT implements Structure.ByReference {
			
		}
	}
	
	/**
	 * szTablePath is TABLENAME_LENGTH * 2 = 256 wide chars. pTableField is an inline array of
	 * MAX_FIELD_COUNT - 1 = 1023 records, so the structure's size is dominated by that array.
	 */
	public static class TPI_TABLE_INFO extends Structure {
		
	    public char[] szTablePath = new char[TABLENAME_LENGTH*2];
	    public int lTableSize;
	    public HS_TABLE_HEAD TableHead;
	    public HS_TABLE_FIELD[] pTableField = new HS_TABLE_FIELD[MAX_FIELD_COUNT-1];
	    
	    public TPI_TABLE_INFO() {
	    	super(1);
	    }
	    /**
	     * toArray builds bufferSize HS_TABLE_FIELD instances backed by one contiguous block, and
	     * returns an array whose runtime type is the element class, which is why the cast works.
	     * allocateMemory then resizes this structure to match the new array length.
	     */
	    public TPI_TABLE_INFO(int bufferSize) {
	    	pTableField = (HS_TABLE_FIELD[])new HS_TABLE_FIELD().toArray(bufferSize);
	    	allocateMemory();
	    }
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szTablePath"
				, "lTableSize"
				, "TableHead"
				, "pTableField"
			 );
		}
		
		/**
		 * Returns fixed numbers, not the layout JNA computes. With HS_TABLE_HEAD.Length() = 6048
		 * and HS_TABLE_FIELD.Length() = 3136, it gives 4096 + 32 + 6048 + 3136 * 1023 = 3,218,304.
		 * Changing the fields does not change this value.
		 */
		public static int Length() {
			int nRet = 0;
			nRet += 4096;
			nRet += 32;
			nRet += HS_TABLE_HEAD.Length();
			nRet += HS_TABLE_FIELD.Length() * (MAX_FIELD_COUNT - 1);
			return nRet;
		}
		
		public static class ByValue extends TPI_TABLE_INFO implements Structure.ByValue {}
		public static class ByReference extends TPI_TABLE_INFO implements Structure.ByReference {
			/**
			 * Declaring the int constructor removes the implicit no-arg one, so this one is
			 * spelled out to keep new ByReference() available.
			 */
			public ByReference() {}
			public ByReference(int bufferSize) {
				super(bufferSize);
			}
		}
	}
	
	/**
	 * pRecordBuf is a trailing array with no length until the sized constructor sets it.
	 * szTableName is MAX_TABLE_NAME (256) wide chars.
	 */
	public static class TPI_ADD_RECORD extends Structure {
		
	    public char[] szTableName = new char[MAX_TABLE_NAME];
	    public int lDataLen;
	    public char pRecordBuf[]; 

	    public TPI_ADD_RECORD(){
	    	super(1);
	    }
	    /**
	     * lDataLen is set to the array length in chars, not bytes. For bufferSize 100 it is 100,
	     * whatever the wchar_t size. allocateMemory runs last so the layout includes the sized
	     * array.
	     */
	    public TPI_ADD_RECORD(int bufferSize){
	    	super(1);
	    	pRecordBuf = new char[bufferSize];
	    	lDataLen = this.pRecordBuf.length;
	    	allocateMemory();
	    }
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szTableName"
				, "lDataLen"
				, "pRecordBuf"
			 );
		}
		public static class ByReference extends TPI_ADD_RECORD implements Structure.ByReference {}
	}
	
	/**
	 * The no-arg constructor calls Structure() with default alignment, so unlike the packed
	 * records the ints are aligned. nLevel sits at offset 0, lDataType at 4 after two padding
	 * bytes, nMode at 8 and lZip at 12.
	 */
	public static class TPI_BACKUP_EX extends Structure {
	    public short nLevel;        
	    public int lDataType;
	    public short nMode;        
	    public int lZip;
	    
	    public char[] szName = new char[TABLENAME_LENGTH];
	    public char[] szFilePath = new char[MAX_PATH];        
	    
	    public TPI_BACKUP_EX(){}
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nLevel"
				, "lDataType"
				, "nMode"
				, "lZip"
				, "szName"
				, "szFilePath"
			 );
		}
		public static class ByValue extends TPI_BACKUP_EX implements Structure.ByValue {}
		public static class ByReference extends TPI_BACKUP_EX implements Structure.ByReference {}
	}
	
	/**
	 * Three ints, 12 bytes packed. TPI_BACKUP and TPI_EVENT_INFO embed it inline.
	 */
	public static class TPI_EVENT_RUNTYPE extends Structure {
		public int lType;
		public int lTime;
		public int lDate;
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"lType"
				, "lTime"
				, "lDate"
			 );
		}
		public TPI_EVENT_RUNTYPE(){
			super(1);
		}
		
		public static class ByValue extends TPI_EVENT_RUNTYPE implements Structure.ByValue {}
		public static class ByReference extends TPI_EVENT_RUNTYPE implements Structure.ByReference {}
	}
	
	/**
	 * Four shorts fill 8 bytes, so lDataType starts at offset 8 even without padding. The record
	 * ends with an inline TPI_EVENT_RUNTYPE.
	 */
	public static class TPI_BACKUP extends Structure {
	    public short nMode;        
	    public short nSpeed;        
	    public short nLevel;        
	    public short nFileFormat;
	    
	    public int lDataType;    
	    
	    public char[] szSrcName = new char[TABLENAME_LENGTH];
	    public char[] szDescPath = new char[MAX_PATH];        
	    
	    public TPI_EVENT_RUNTYPE sRunType;
	    
	    public TPI_BACKUP(){
	    	super(1);
	    }
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nMode"
				, "nSpeed"
				, "nLevel"
				, "nFileFormat"
				, "lDataType"
				, "szSrcName"
				, "szDescPath"
				, "sRunType"
			 );
		}
		public static class ByReference extends TPI_BACKUP implements Structure.ByReference {}
	}
	
	/**
	 * The array length is fixed when the object is built, and reading lCount later does not resize
	 * it.
	 */
	public static class TPI_VAR_LONGS extends Structure {
	    public int lCount;
	    /**
	     * This initializer runs while lCount still has its default 0, so lData always starts with
	     * exactly one element (4 bytes) unless it is replaced, giving an 8-byte packed record.
	     */
	    public int lData[] = new int[lCount+1];
	    public TPI_VAR_LONGS(){
	    	super(1);
	    }
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"lCount"
				, "lData"
			 );
		}
		public static class ByValue extends TPI_VAR_LONGS implements Structure.ByValue{}
		public static class ByReference extends TPI_VAR_LONGS implements Structure.ByReference {}
	}
	
	/**
	 * Both members are embedded inline, so the layout is HS_Query (12 bytes) followed by
	 * TPI_VAR_LONGS (8 bytes with its default one-element array), 20 bytes packed.
	 */
	public static class TPI_BULK_SET_RECORD extends Structure {
		
	      public HS_Query hQuery;
	      public TPI_VAR_LONGS vRow;
	      
	      public TPI_BULK_SET_RECORD(){
	    	  super(1);
	      }

		@Override
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"hQuery"
				, "vRow"
			 );
		}
		public static class ByReference extends TPI_BULK_SET_RECORD implements Structure.ByReference {}
	}
	
	public static class TPI_COPYFILE extends Structure {
	    public char[] szSrcPath = new char[MAX_PATH];
	    public char[] szDesPath = new char[MAX_PATH];
	    
	    public TPI_COPYFILE(){
	    	super(1);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szSrcPath"
				, "szDesPath"
			 );
		}
		public static class ByReference extends TPI_COPYFILE implements Structure.ByReference {}
	}
	
	/**
	 * lSize is 0 when pData's initializer runs, so pData always starts with 0 + 32 = 32 chars.
	 * Setting lSize afterwards does not change the array.
	 */
	public static class TPI_DATA extends Structure{
		
	    public int lSize;
	    public char pData[] = new char[lSize + 32];
	    public TPI_DATA(){
	    	super(1);
	    }

		@Override
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"lSize"
				, "pData"
			 );
		}
		public static class ByReference extends TPI_DATA implements Structure.ByReference {}
	}
	
	/**
	 * szName is 256 wide chars followed by an int flag. Arrays of these go to
	 * KBase_GetServerDirList as one pointer.
	 */
	public static class TPI_DIRINFO extends Structure {
		
	    public char[] szName = new char[256];
	    public int bIsFile;
	    
	    public TPI_DIRINFO(){
	    	super(1);
	    }
	    protected List<String> getFieldOrder() {
	    	return Arrays.asList("szName"
				, "bIsFile"
			 );
	    }
		public static class ByReference extends TPI_DIRINFO implements Structure.ByReference {}
	}
	
	/**
	 * super(0) is Structure.ALIGN_DEFAULT, so this record is not packed. Two floats plus one byte
	 * is 9 bytes of data, and default alignment pads the total to 12, which is the stride between
	 * array elements.
	 */
	public static class TPI_DISKINFO extends Structure {
		public float fTotalSize;        
		public float fFreeSize;            
		public byte DiskName;    
		protected List<String> getFieldOrder() {
			return Arrays.asList("fTotalSize"
				, "fFreeSize"
				, "DiskName"
			 );
		}
		
		public TPI_DISKINFO(){
			super(0);
		}
		public static class ByReference extends TPI_DISKINFO implements Structure.ByReference {}
	}
	
	/**
	 * runType is embedded inline, so szCaption's offset follows the 12-byte TPI_EVENT_RUNTYPE and
	 * the tLastRun int.
	 */
	public static class TPI_EVENT_INFO extends Structure {
		public int hEvent;
		public TPI_EVENT_RUNTYPE runType;
		public int tLastRun;
		public char[] szCaption = new char[256];
		
		public TPI_EVENT_INFO(){
			super(1);
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList( "hEvent"
				, "runType"
				, "tLastRun"
				, "szCaption"
			 );
		}
		public static class ByReference extends TPI_EVENT_INFO implements Structure.ByReference {}
	}
	
	/**
	 * Begins with an int, nlength, that KBASE_FILE_REC_OUTPUT does not have, so every later field
	 * sits 4 bytes further in.
	 */
	public static class TPI_FILE_REC_OUTPUT extends Structure {
		public int nlength;
		public char[] szTable = new char[256];
		public char[] szPackFile = new char[256];

	    public int nStartRec;
	    public int nEndRec;
	    
	    public TPI_FILE_REC_OUTPUT(){
	    	super(1);
	    }
	    protected List<String> getFieldOrder() {
	    	return Arrays.asList("nlength",
				"szTable",
				"szPackFile",
				"nStartRec", 
				"nEndRec"
			 );
	    }
		public static class ByReference extends TPI_FILE_REC_OUTPUT implements Structure.ByReference { }
	}
	
	/**
	 * A single array of IPSTRING_LENGTH (16) wide chars. TPI_LOGIN_PARA embeds it inline.
	 */
	public static class TPI_IP extends Structure {
		
		public char[] szIp = new char[IPSTRING_LENGTH];
		
		public TPI_IP() {
			super(1);
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szIp"
			 );
		}
		
		/**
		 * Returns the constant 256 without looking at szIp. TPI_LOGIN_PARA.Length and
		 * TPI_SERVER_SYSTEMINFO.Length build on this value.
		 */
		public static int Length() {
			int nLen = 0;
			nLen = 256;
			return nLen;
		}
		
		public static class ByValue extends TPI_IP implements Structure.ByValue {}
		public static class ByReference extends TPI_IP implements Structure.ByReference {}
	}
	
	/**
	 * Packed: 64 and 32 wide chars, then the inline TPI_IP. KBase_OpenCon receives this record by
	 * value.
	 */
	public static class TPI_LOGIN_PARA extends Structure {
		public char[] szUserName = new char[USERNAME_LENGTH];
		public char[] szPassWord = new char[PASSWORD_LENGTH];
		public TPI_IP UserIp;
		
		public TPI_LOGIN_PARA() {
			super(1);
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szUserName"
				,"szPassWord"
				,"UserIp"
			 );
		}
		
		/**
		 * 96 + TPI_IP.Length() = 96 + 256 = 352. It is a fixed sum, not derived from the JNA
		 * layout.
		 */
		public static int Length() {
			int nLen = 0;
			nLen = 96 + TPI_IP.Length();
			return nLen;
		}
		
		public static class ByValue extends TPI_LOGIN_PARA implements Structure.ByValue {}
		public static class ByReference extends TPI_LOGIN_PARA implements Structure.ByReference {}
	}

	/**
	 * pszSQL comes first and is a pointer, so its width (4 or 8 bytes) shifts every later field.
	 * The two 16-char affix arrays and the 64-char reserved block are inline.
	 */
	public static class TPI_OPEN_RECORDSET extends Structure {
		public WString pszSQL;
		public int nExecType;
		public int nFlag;
		public int nWaitSecond ;
		public int nRecCount;

		public char[] szPrefix = new char[PREPOSTFIX_LENGTH];
		public char[] szPostfix = new char[PREPOSTFIX_LENGTH];
								           
		public char szReserved[] = new char[64];
		
		public TPI_OPEN_RECORDSET(){
			super(1);
		}

		@Override
		protected List<String> getFieldOrder() {
			return Arrays.asList("pszSQL",
				"nExecType",
				"nFlag",
				"nWaitSecond",
				"nRecCount",
				"szPrefix",
				"szPostfix",
				"szReserved"
			 );
		}
		public static class ByReference extends TPI_OPEN_RECORDSET implements Structure.ByReference {}
	}
	
	/**
	 * There is no constructor, so Java supplies one that calls Structure() with default alignment.
	 * As in TPI_BACKUP_EX, the ints after each short get two bytes of padding.
	 */
	public static class TPI_RESTORE_EX extends Structure {
	    public short nLevel;
	    public int lDataType;
	    public short nMode;
	    public int lZip;			
	    public char[] szTableName = new char[TABLENAME_LENGTH];		
	    public char[] szDBName = new char[TABLENAME_LENGTH];			
	    public char[] szFilePathFrom = new char[MAX_PATH];	
	    public char[] szFilePathTo = new char[MAX_PATH];
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nLevel"
				, "lDataType"
				, "nMode"
				, "lZip"
				, "szTableName"
				, "szDBName"
				, "szFilePathFrom"
				, "szFilePathTo"
			 );
		}

		public static class ByReference extends TPI_RESTORE_EX implements Structure.ByReference {}
	}
	
	/**
	 * HostIP is inline text of IPSTRING_LENGTH chars, and bRunning is a boolean stored as a 4-byte
	 * int. The record is also embedded inline in TPI_SERVER_SYSTEMINFO_EX.
	 */
	public static class TPI_SERVER_SYSTEMINFO extends Structure {
		
		public char[] HostIP = new char[IPSTRING_LENGTH];
		public int lPort;
		public int lVersion;
		public int lMaxConNum;
		public int lCurConNum;
		public int lThreadNum;
		public int lMaxThreadNum;
		public int lBaseID ;
		public int lSysMemory;
		public int lAvailableMemory;
		public int lTableNum ;
		public int lViewNum;
		public int lUserCount;
		public int tStartupTime;
		public boolean bRunning;
		public int lLogDays;
		public int lLogLevel;
		public int lOperateTimeOut;
		public int lConnectTimeOut;
		public char szSvrPath[] = new char[MAX_PATH];
		public char szCurrentTime[] = new char[18];

		public TPI_SERVER_SYSTEMINFO(){
			super(1);
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"HostIP"
				, "lPort"
				, "lVersion"
				, "lMaxConNum"
				, "lCurConNum"
				, "lThreadNum"
				, "lMaxThreadNum"
				, "lBaseID"
				, "lSysMemory"
				, "lAvailableMemory"
				, "lTableNum"
				, "lViewNum"
				, "lUserCount"
				, "tStartupTime"
				, "bRunning"
				, "lLogDays"
				, "lLogLevel"
				, "lOperateTimeOut"
				, "lConnectTimeOut"
				, "szSvrPath"
				, "szCurrentTime"
			 );
		}
		
		/**
		 * A fixed total: 544 + (TPI_IP.Length() + 8) + 4448 = 544 + 264 + 4448 = 5256.
		 */
		public static int Length() {
			int nLength = 0;
			nLength = 544;
			nLength += TPI_IP.Length() + 8;
			nLength += 4448;
			return nLength;
		}
		/**
		 * Masking with 0xffffffffL widens the signed int to its unsigned value, so a raw -1 reads
		 * as 4294967295 and -2147483648 reads as 2147483648.
		 */
		public Long GetLSysMemory() {
			return (Long) (lSysMemory & 0xffffffffl);
		}
		
		/**
		 * Same unsigned widening as GetLSysMemory, applied to lAvailableMemory.
		 */
		public Long GetLAvailableMemory() {
			return (Long) (lAvailableMemory & 0xffffffffl);
		}
		
		public static class ByValue extends TPI_SERVER_SYSTEMINFO implements Structure.ByValue {}
		public static class ByReference extends TPI_SERVER_SYSTEMINFO implements Structure.ByReference {}
	}
	
	/**
	 * sysInfo is embedded inline, so nSize and the whole TPI_SERVER_SYSTEMINFO record come before
	 * the thread fields. dwThreadFlag holds MAX_THREAD (256) ints.
	 */
	public static class TPI_SERVER_SYSTEMINFO_EX extends Structure {
	    public int nSize;
	    public TPI_SERVER_SYSTEMINFO sysInfo;
	    public int lCurThreadNum;
	    public int lCanUseThreadNum;
	    public int dwThreadFlag[] = new int[MAX_THREAD];
	    public char szServerVer[] = new char[16];
	    public char szServerBuildDate[] = new char[16];
	    public char szHotstarVer[] = new char[16];
	    public char szHotstarBuildDate[] = new char[16];
	    /**
	     * A Java long field is always 8 bytes in the native layout, independent of the platform's
	     * C long.
	     */
	    public long lTotalCmdNum;
		
	    public char szUsingPort[] = new char[32];
		
	    public int lVersion;
	    public int lPwdStrength;
	    public int lLoginCrackTimes;
	    public int lLoginLockTime;
	    public char szReserved[] = new char[256];

		public TPI_SERVER_SYSTEMINFO_EX(){
			super(1);
		}

		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nSize"
				, "sysInfo"
				, "lCurThreadNum"
				, "lCanUseThreadNum"
				, "dwThreadFlag"
				, "szServerVer"
				, "szServerBuildDate"
				, "szHotstarVer"
				, "szHotstarBuildDate"
				, "lTotalCmdNum"
				, "szUsingPort"
				, "lVersion"
				, "lPwdStrength"
				, "lLoginCrackTimes"
				, "lLoginLockTime"
				, "szReserved"
			 );
		}
		
		/**
		 * A fixed total: 64 + 8288 + TPI_SERVER_SYSTEMINFO.Length() + 5632 = 8352 + 5256 + 5632 =
		 * 19240.
		 */
		public static int Length() {
			int nLength = 0;
			nLength = 64 + 8288;
			nLength += TPI_SERVER_SYSTEMINFO.Length();
			nLength += 5632;
			return nLength;
		}
		
		public static class ByReference extends TPI_SERVER_SYSTEMINFO_EX implements Structure.ByReference {}
	}
	
	/**
	 * Same leading fields as KBASE_TABLE_STORAGESPACE plus lColLen and a trailing szCol array that
	 * has no length until the sized constructor runs.
	 */
	public static class TPI_TABLE_STORAGESPACE extends Structure {
		
	    public char tableName[] = new char[TABLENAME_LENGTH];
	    public char name[] = new char[TABLENAME_LENGTH];
	    public short type;
	    public int lColCount;
	    public int lColLen;
	    public char szCol[];
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"tableName"
				, "name"
				, "type"
				, "lColCount"
				, "lColLen"
				, "szCol"
			 );
		}
		public TPI_TABLE_STORAGESPACE() {
			super(1);
		}
		/**
		 * Sets szCol to nBufLen chars and then calls allocateMemory so that JNA sizes the
		 * structure with the array included.
		 */
		public TPI_TABLE_STORAGESPACE(int nBufLen) {
			super(1);
			szCol = new char[nBufLen];
			allocateMemory();
		}
		public static class ByReference extends TPI_TABLE_STORAGESPACE implements Structure.ByReference {
			
		}
	}
	
	/**
	 * Packed: two ints followed by HS_FIELD_NAME_LEN (64) wide chars.
	 */
	public static class USP_FIELD extends Structure {
	    public int	iFieldIndex;
	    public int nFieldType;
	    public char strFieldName[] = new char[HS_FIELD_NAME_LEN];
		public USP_FIELD() {
			super(1);
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"iFieldIndex"
				, "nFieldType"
				, "strFieldName"
			 );
		}
		
		/**
		 * Returns the constant 1088 without consulting the layout. USP_FIELDINFO_RET.Length
		 * multiplies it by 1023.
		 */
		public static int Length() {
			int nLen = 0;
			nLen = 1088;
			return nLen;
		}
		public static class ByValue extends USP_FIELD implements Structure.ByValue {}
		public static class ByReference extends USP_FIELD implements Structure.ByReference {}
	}
	
	public static class USP_FIELDINFO_RET extends Structure {
		
		public int		   nFiedCount;
		/**
		 * FieldInfo starts as null and the class has no constructor that sizes it, so an array
		 * must be assigned before JNA can lay out or pass the structure.
		 */
		public USP_FIELD[] FieldInfo;
		
		public USP_FIELDINFO_RET(){
			super(1);
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nFiedCount"
				, "FieldInfo") ;
		}
		
		/**
		 * 32 + (MAX_FIELD_COUNT - 1) * USP_FIELD.Length() = 32 + 1023 * 1088 = 1,113,056.
		 */
		public static int Length() {
			int nLen = 0;
			nLen = 32 + (MAX_FIELD_COUNT - 1) * USP_FIELD.Length();
			return nLen;
		}
		public static class ByReference extends USP_FIELDINFO_RET implements Structure.ByReference{}
	}
	
	/**
	 * fre is a NativeLong, 4 or 8 bytes depending on the platform's C long, so the offsets of
	 * standardclass and weight move with the platform. Packed, weight follows the char array with
	 * no padding.
	 */
	public static class WordInfor extends Structure {
		public WordInfor() {
			super(1);
		}
		public char word[] = new char[TABLENAME_LENGTH];
		public char HsWord[] = new char[2 * TABLENAME_LENGTH];
		public NativeLong fre;
		public char standardclass[] = new char[TABLENAME_LENGTH];
		public double weight;
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"word"
				, "HsWord"
				, "fre"
				, "standardclass"
				, "weight"
			 );
		}
		public static class ByReference extends WordInfor implements Structure.ByReference {}
		public static class ByValue extends WordInfor implements Structure.ByValue {}
	}

	/**
	 * Packed wide-char arrays of 256, 16 and 16 elements, then an int type.
	 */
	public static class TPI_CLUSTER_LOG_PARAM extends Structure {
		public TPI_CLUSTER_LOG_PARAM() {
			super(1);
		}
		public char szTableName[]	= new char[TABLENAME_LENGTH * 2];
		public char szLocalIP[]		= new char[IPSTRING_LENGTH];
		public char szRemoteIP[]	= new char[IPSTRING_LENGTH];
		public int nType;
		public static class ByValue extends TPI_CLUSTER_LOG_PARAM implements Structure.ByValue {
			
		}
		public static class ByReference extends TPI_CLUSTER_LOG_PARAM implements Structure.ByReference {
			
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szTableName"
				, "szLocalIP"
				, "szRemoteIP"
				, "nType"
			 );
		}
	}
	
	/**
	 * Three ints and 64 wide chars. Arrays of these go to KBase_Cluster_LogGetRecords with a count
	 * pointer.
	 */
	public static class TPI_CLUSTER_LOG_RECORD extends Structure {
		public TPI_CLUSTER_LOG_RECORD() {
			super(1);
		}
		public int nWeight;
		public int nTimes;
		public int nSpeed;
		public char szTime[] = new char[64];
		public static class ByValue extends TPI_CLUSTER_LOG_RECORD implements Structure.ByValue {
			
		}
		public static class ByReference extends TPI_CLUSTER_LOG_RECORD implements Structure.ByReference {
			
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"nWeight"
				, "nTimes"
				, "nSpeed"
				, "szTime"
			 );
		}
	}
	
	/**
	 * userloginPara embeds a full TPI_LOGIN_PARA inline, including its TPI_IP, after five ints.
	 */
	public static class TPI_USER_ONLINE_INFO extends Structure {
		public TPI_USER_ONLINE_INFO() {
			super(1);
		}
		public int lLinkId;
		public int lUserPwd;
		public int tLogintime;
		public int tLastoptime;
		public int lUserType;
		public TPI_LOGIN_PARA userloginPara;
		public static class ByValue extends TPI_USER_ONLINE_INFO implements Structure.ByValue {
			
		}
		public static class ByReference extends TPI_USER_ONLINE_INFO implements Structure.ByReference {
			
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"lLinkId"
				, "lUserPwd"
				, "tLogintime"
				, "tLastoptime"
				, "lUserType"
				, "userloginPara"
			 );
		}
		/**
		 * 1440 + TPI_LOGIN_PARA.Length() = 1440 + 352 = 1792, a fixed value.
		 */
		public static int Length() {
			int  nLen = 0;
			nLen = 1440 + TPI_LOGIN_PARA.Length();
			return nLen;
		}
	}
	
	/**
	 * Packed: fixed wide-char arrays sized by the account constants, with int fields between and
	 * after them. KBase_AddUser reads it through a pointer, and KBase_GetUser fills an array of
	 * them.
	 */
	public static class HS_ACCOUNT_USER_INFO extends Structure {
		public HS_ACCOUNT_USER_INFO() {
			super(1);
		}
		public char user[] = new char[USERNAME_LENGTH];
		public char dept[] = new char[DEPT_LENGTH];
		public int  begindate;
		public int  enddate;
		public char introduction[] = new char[INTR_LENGTH];
		public char email[] = new char[EMAIL_LENGTH];
		public char telephone[] = new char[TELE_LENGTH];
		public char password[] = new char[PASSWORD_LENGTH];
		public int  maxlogin;
		public int  stopuse;
		public static class ByValue extends HS_ACCOUNT_USER_INFO implements Structure.ByValue {
			
		}
		public static class ByReference extends HS_ACCOUNT_USER_INFO implements Structure.ByReference {
			
		}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"user"
				, "dept"
				, "begindate"
				, "enddate"
				, "introduction"
				, "email"
				, "telephone"
				, "password"
				, "maxlogin"
				, "stopuse"
			 );
		}
	}
	
	/**
	 * An int followed by USERNAME_LENGTH (64) wide chars, packed.
	 */
	public static class HS_ACCOUNT_NAME extends Structure {
		public HS_ACCOUNT_NAME() {
			super(1);
		}
		public int lUser;
		public char szName[] = new char[USERNAME_LENGTH];
		public static class ByValue extends HS_ACCOUNT_NAME implements Structure.ByValue {}
		public static class ByReference extends HS_ACCOUNT_NAME implements Structure.ByReference {}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"lUser"
				, "szName"
			 );
		}
	}
	/**
	 * level comes first, then the 64-char team and 128-char introduction arrays.
	 */
	public static class HS_ACCOUNT_GROUP_INFO extends Structure {
		public HS_ACCOUNT_GROUP_INFO() {
			super(1);
		}
		public int level;
		public char team[] = new char[USERNAME_LENGTH];
		public char introduction[] = new char[INTR_LENGTH];
		public static class ByValue extends HS_ACCOUNT_GROUP_INFO implements Structure.ByValue {}
		public static class ByReference extends HS_ACCOUNT_GROUP_INFO implements Structure.ByReference {}
		
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"level"
				, "team"
				, "introduction"
			 );
		}
	}
	
	/**
	 * Two 128-char name arrays followed by an inline 32-byte HS_FIELD_MAP_ITEM.
	 */
	public static class MODIFY_MAP_FIELD_ITEM extends Structure {
		public MODIFY_MAP_FIELD_ITEM() {
			super(1);
		}
		public char fieldOrgName[] = new char[TABLENAME_LENGTH];
		public char fieldMapName[] = new char[TABLENAME_LENGTH];
		public HS_FIELD_MAP_ITEM MapItem;
		
		public static class ByValue extends MODIFY_MAP_FIELD_ITEM implements Structure.ByValue {}
		public static class ByReference extends MODIFY_MAP_FIELD_ITEM implements Structure.ByReference {}
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"fieldOrgName"
				, "fieldMapName"
				, "MapItem"
			 );
		}
	}
	
	/**
	 * A member class of an interface is implicitly public and static, so this behaves like the
	 * other nested classes even without those modifiers.
	 */
	class HS_TABLE_FIELD extends Structure {
		
	    public char[] name  = new char[HS_FIELD_NAME_LEN];
	    public char[] aliasName  = new char[HS_FIELD_NAME_LEN];
	    public char[] dispName  = new char[HS_FIELD_DISP_NAME_LEN];
	    public short code;
	    public short index;
	    public int specProperty;
	    public int modifiedCount;
	    public int lastIndexRec;
	    public int type;
	    public int len;
	    public int fieldOffset;
	    public int indexkeyLen;
	    public short indexType;
	    public short indexProperty;
	    public int indexRootBlkNo;
	    
	    public HS_TABLE_FIELD() {
	    	super(1);
	    }
		public static class ByReference extends HS_TABLE_FIELD implements Structure.ByReference {}
		public static class ByValue extends HS_TABLE_FIELD implements Structure.ByValue {}

	    /**
	     * Keeps the low 4 bits of code: for code 0x0123 (291) the result is 3, and for -1 it is
	     * 15.
	     */
	    public short GetCode() {
	        return (short)(code & 0xf);
	    }

	    /**
	     * code is promoted to int and shifted arithmetically, so the sign carries through: 0x0123
	     * gives 0x12 = 18, while -1 gives -1.
	     */
	    public short GetData() {
	        return (short)(code >> 4);
	    }
	    
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"name"
				, "aliasName"
				, "dispName"
				, "code"
				, "index"
				, "specProperty"
				, "modifiedCount"
				, "lastIndexRec"
				, "type"
				, "len"
				, "fieldOffset"
				, "indexkeyLen"
				, "indexType"
				, "indexProperty"
				, "indexRootBlkNo"
			 );
		}
		
		/**
		 * Returns the constant 3136 without consulting the layout. TPI_TABLE_INFO.Length
		 * multiplies it by 1023.
		 */
		public static int Length() {
			int nRet = 0;
			nRet = 3136;
			return nRet;
		}
	}
	
	/**
	 * Packed. The byte arrays FileCacheNum (9), dump1 (27) and dump2 (40) hold fixed byte counts
	 * that keep the later fields at their offsets, so their lengths must not change.
	 */
	public static class HS_TABLE_HEAD extends Structure {
		
		public HS_TABLE_HEAD() {
			super(1);
		}

		public static class ByReference extends HS_TABLE_HEAD implements Structure.ByReference {
			
		}
		public static class ByValue extends HS_TABLE_HEAD implements Structure.ByValue {
			
		}
	    public int version;
	    public int subVersion;
	    public char tableName  [] =  new char[TABLENAME_LENGTH];
	    public char tableAliasName  [] = new char[TABLENAME_LENGTH];
	    public char tableOwner  [] = new char[MAX_OWNER_LEN];
	    
		public short iExtType;
		public short iExtFlag;
		
		public byte FileCacheNum[] = new byte[9];										
		public byte dump1[] = new byte[27];
		public int appendCount;
		public int lastAutoID;
		public  char tablePassword[] = new char[MAX_PASSWORD_LEN];
		public int type;
		/**
		 * 18 + 4 + 4 + 8 + 2 + 4 = 40 bytes.
		 */
		public byte dump2[] = new byte[18 + 4 + 4 + 8 + 2 + 4];
		
		public int style;
		public char[] createTime = new char[16];
		public char[] modifyTime = new char[16];
		public int languadCode;
		public int fieldNum;
		public int recNum;
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"version"
				, "subVersion"
				, "tableName"
				, "tableAliasName"
				, "tableOwner"
				, "iExtType"
				, "iExtFlag"
				, "FileCacheNum"
				, "dump1"
				, "appendCount"
				, "lastAutoID"
				, "tablePassword"
				, "type"
				, "dump2"
				, "style"
				, "createTime"
				, "modifyTime"
				, "languadCode"
				, "fieldNum"
				, "recNum"
			 );
		}
		
		/**
		 * A fixed total, 5440 + 608 = 6048, used by TPI_TABLE_INFO.Length.
		 */
		public static int Length() {
			int nLength = 0;
			nLength = 5440;
			
			nLength += 608;
			return nLength;
		}
	}
	
	/**
	 * Implicitly public and static as an interface member. It holds a MAX_PATH (260) char path and
	 * two 32-char arrays, PREPOSTFIX_LENGTH * 2, and goes by pointer to the read and write calls
	 * above.
	 */
	class KBASE_INI_READWRITE extends Structure {
		
	    public char [] szFile = new char[MAX_PATH];
	    public char[] szSection = new char[PREPOSTFIX_LENGTH*2];
	    public char [] szKey = new char[PREPOSTFIX_LENGTH*2];
	    
	    public KBASE_INI_READWRITE() {
	    	super(1);
	    }
		
	    @Override
		protected List<String> getFieldOrder() {
			return Arrays.asList(
				"szFile"
				, "szSection"
				, "szKey"
			 );
		}
		public static class ByReference extends KBASE_INI_READWRITE implements Structure.ByReference {}
	}
}
