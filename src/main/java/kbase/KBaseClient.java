/*
 * Exposes the native functions reached through KBaseJNA.INSTANCE as Java methods that take
 * Strings, ints and kbase.struct objects. A static block decides once, from the os.name property,
 * whether char buffers coming back from the native side are decoded the Windows way or the
 * interleaved non-Windows way. Output buffers follow a few repeating patterns: a char array twice
 * the stated capacity, a JNA Memory block sized in WCHAR_SIZE units, or a loop that doubles its
 * size while the native side answers TPI_ERR_BUFFER. Handles such as hCon, hSet and event handles
 * are returned by earlier calls like KBase_OpenCon, KBase_OpenRecordSet or KBase_ExecMgrSqlEx, and
 * the caller must pass them back in. The only shared state is the two static flags.
 */
package kbase;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import kbase.struct.BSM_Init_File;
import kbase.struct.CLA_Init_File;
import kbase.struct.CONFIG_PARAM;
import kbase.struct.HS_ACCOUNT_DBNAME;
import kbase.struct.HS_ACCOUNT_GROUP_INFO;
import kbase.struct.HS_ACCOUNT_NAME;
import kbase.struct.HS_ACCOUNT_USER_INFO;
import kbase.struct.HS_FIELD_MAP_ITEM;
import kbase.struct.HS_Query;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.HS_TABLE_HEAD_Z3950;
import kbase.struct.InputDirect;
import kbase.struct.KBASE_FILE_REC_OUTPUT;
import kbase.struct.KBASE_INI_READWRITE;
import kbase.struct.KBASE_TABLE_STORAGESPACE;
import kbase.struct.KSTM_ABSTRACT_EXTRACTOR;
import kbase.struct.KSTM_CLASSIFIER;
import kbase.struct.KSTM_CLUSTER;
import kbase.struct.KSTM_KEYWORD_EXTRACTOR;
import kbase.struct.KSTM_TEXTWEIGHT;
import kbase.struct.KSTM_VSM_GENERATOR;
import kbase.struct.KWFSInput;
import kbase.struct.KWFSOutput;
import kbase.struct.MemOpt;
import kbase.struct.RECORDSET;
import kbase.struct.TPI_BACKUP;
import kbase.struct.TPI_BACKUP_EX;
import kbase.struct.TPI_BULK_SET_RECORD;
import kbase.struct.TPI_CLUSTER_LOG_PARAM;
import kbase.struct.TPI_CLUSTER_LOG_RECORD;
import kbase.struct.TPI_CLUSTER_LOG_RECORDEX;
import kbase.struct.TPI_COPYFILE;
import kbase.struct.TPI_DATA;
import kbase.struct.TPI_DIRINFO;
import kbase.struct.TPI_DISKINFO;
import kbase.struct.TPI_EVENT_INFO;
import kbase.struct.TPI_EVENT_RUNTYPE;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_OPEN_RECORDSET;
import kbase.struct.TPI_RESTORE_EX;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_SERVER_SYSTEMINFO;
import kbase.struct.TPI_SERVER_SYSTEMINFO_EX;
import kbase.struct.TPI_TABLE_INFO;
import kbase.struct.TPI_USER_ONLINE_INFO;
import kbase.struct.TPI_VAR_LONGS;
import kbase.struct.USP_FIELD;
import kbase.struct.USP_FIELDINFO_RET;
import kbase.struct.WordInfor;

public class KBaseClient {
    /**
     * Set once by the static block below and read by getReturnStr and getReturnData to choose how
     * a returned char buffer is decoded. It is true when os.name contains "Windows", and it also
     * stays true when reading os.name throws, because the catch leaves the default in place.
     */
    public static boolean bWindows;
    /**
     * Image-mirror mode (是否是影像镜像). Static and mutable, so one setting applies to every
     * KBaseClient in the JVM. While true, KBase_AppendRecText returns false without appending, and
     * KBase_GetDBRight, KBase_GetDBField, KBase_GetIP, the grant methods (KBase_GrantIP,
     * KBase_GrantDBField, KBase_GrantDBRight) and KBase_OutputRecToText return -1103, all without
     * calling the native side.
     */
    public static boolean _IMAGE_MIRROR;
    static {
        // Both defaults are assigned before detection, so any failure inside the try leaves
        // bWindows true and _IMAGE_MIRROR false instead of leaving them unset.
        bWindows = true;
        _IMAGE_MIRROR = false;
        try {
            Properties props=System.getProperties();
            String osName = props.getProperty("os.name");
            // A missing os.name property makes contains() throw a NullPointerException, which the
            // catch below absorbs, and bWindows keeps its default of true. For example "Linux"
            // sets it false and "Windows 10" sets it true.
            if (osName.contains("Windows")) {
                bWindows = true;
            }
            else {
                bWindows = false;
            }
        }
        catch (Throwable ex) {
            // The failure is only printed, so class loading still succeeds and every method runs
            // with the default flags.
            ex.printStackTrace();
        }

    }
    
    /**
     * Counts the chars before the first zero char, or returns the whole length when there is none.
     * For example {'a','b','\0','c'} gives 2, and {'a','b'} also gives 2. getReturnStr and
     * getReturnData use it to cut Windows buffers.
     */
    public int getValueLen(char[] pValue) {
        for(int i=0; i<pValue.length; i++) {
            if (pValue[i] == '\0') {
                return i;
            }
        }
        return pValue.length;
    }
    
    /**
     * On Windows the text is everything before the first zero char, measured by getValueLen; on
     * other platforms the interleave-aware getReturnStrInner decides. Most wrappers that have the
     * native side fill a char array read it back through this method.
     */
    public String getReturnStr(char[] pValue) {
        if(bWindows) {
            return new String(pValue, 0 , getValueLen(pValue));
        }
        else {
            return getReturnStrInner(pValue);
        }
    }
    
    // Non-Windows buffers may hold characters interleaved with zero chars; a double zero ends the text.
    public String getReturnStrInner(char[] pValue) {
        // The builder is sized to the whole array because at most every element is copied.
        StringBuffer sBuffer = new StringBuffer(pValue.length);
        // The array needs at least four elements, since [1] and [3] are read unconditionally. Zero
        // chars at both of those odd positions mark the interleaved layout: nonzero chars are
        // kept, a lone zero is skipped, and two zeros in a row end the text. For example
        // {'a',0,'b',0,0,0} gives "ab".
        if (pValue[1] == '\0' && pValue[3] == '\0' ) {
            for(int i = 0; i < pValue.length; i++) {
                if (pValue[i] != '\0') {
                    sBuffer.append(pValue[i]);
                } else {
                    // The bound check keeps a zero in the last slot from reading past the array;
                    // such a trailing zero is simply skipped and the loop ends with the array.
                    if (i+1 < pValue.length && pValue[i+1] == '\0') {
                        break;
                    }
                }
            }
        } else if(pValue[1] != '\0') {
            for(int i = 0; i < pValue.length; i++) {
                if (pValue[i] != '\0') {
                    sBuffer.append(pValue[i]);
                } else {
                    break;
                }
            }
        }
        // An array whose first element is zero yields "" in every branch.
        return sBuffer.toString();
    }
    
    /**
     * Windows handling matches getReturnStr, but on other platforms this drops every zero char
     * instead of stopping at a terminator. The field-value getters and KBase_GetFieldValueByXml
     * read their buffers through this method.
     */
    public String getReturnData(char[] pValue) {
        if(bWindows) {
            return new String(pValue, 0 , getValueLen(pValue));
        }
        else {
            return getReturnDataInner(pValue);
        }
    }
    
    /**
     * Removes every zero char anywhere in the array, so text both before and after a terminator is
     * kept. For example {'a','b',0,'c'} gives "abc", where getReturnStrInner would stop and give
     * "ab".
     */
    public String getReturnDataInner(char[] pValue) {
        StringBuffer sBuffer = new StringBuffer(pValue.length);
        for(int i = 0; i < pValue.length; i++) {
            if (pValue[i] != '\0') {
                sBuffer.append(pValue[i]);
            }
        }
        return sBuffer.toString();
    }
    
    /**
     * Decodes a native byte buffer as GBK text, using only the bytes before the first zero byte.
     * The plugin messaging methods (KBase_SendMessage, KBase_SendData and their timeout forms)
     * decode their reply buffers with it.
     */
    public String gbkBytes2String(byte[] data) {
        String s="";
        int i = 0;
        // After this loop i is the index of the first zero byte, or data.length when there is
        // none; for {0x41,0x42,0,0x43} it is 2.
        for(i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                break;
            }
        }
        // Exactly i bytes are copied and decoded, so a buffer with no zero is decoded whole and a
        // buffer that starts with zero gives "".
        byte[] temp  = new byte[i];
        System.arraycopy(data, 0, temp, 0, temp.length);
        try {
            // If the GBK charset is unavailable the exception is printed and the initial "" is
            // returned instead of throwing.
            s = new String(temp, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
    
    public String getReturnStrFromByteArr(byte[] pValue) {
        StringBuffer sBuffer = new StringBuffer(pValue.length);
        for(int i = 0; i < pValue.length; i++) {
            if (pValue[i] != '\0') {
                // Masking with 0xFF turns a negative Java byte such as -61 into char 195 instead
                // of a sign-extended value.
                sBuffer.append((char) (pValue[i] & 0xFF));
            }
        }
        return sBuffer.toString();
    }
    
    // The wide string that a successful native call wrote into the buffer, else "".
    public String getReturnPointerStr(int nErrCode, Pointer pValue) {
        return nErrCode >= 0 ? pValue.getWideString(0) : "";
    }

    /**
     * Returns the text before the first zero char, or "" when the first char is zero.
     * KBase_GetFieldInfo uses it for the fixed-width name fields of column metadata.
     */
    public String getReturnStrFromSplit(char[] pValue) {
        String ret = "";
        if (pValue[0] != '\0') {
            // Because the first char is nonzero here, the first piece of the split is non-empty
            // and index 0 always exists. For {'i','d',0,0} the result is "id".
            ret = String.valueOf(pValue).split("\0")[0];
        }
        return ret;
    }
    
    /**
     * Builds the fixed-width, zero-padded char array that a native structure field expects. pValue
     * must be non-null and, up to any embedded zero, no longer than nBufLen, or the copy throws
     * ArrayIndexOutOfBoundsException; a string of exactly nBufLen chars leaves no terminating
     * zero. For example ("ab", 4) gives {'a','b',0,0}.
     */
    public char[] getChararrFromString(String pValue, int nBufLen) {
        char[] ret = new char[nBufLen];
        int i = 0;
        // Copying stops at an embedded zero as well as at the end of the string, so "a\0b" is
        // stored as just "a".
        for (i = 0; i < pValue.length() && pValue.charAt(i) != '\0'; i++) {
            ret[i] = pValue.charAt(i);
        }
        for (int j = i; j < nBufLen; j++) {
            ret[j] = '\0';
        }
        return ret;
    }

    /******************************************************************************************
     * Common API
     *****************************************************************************************/
    public TPI_RETURN_RESULT KBase_GetXMLNodeValuebyDeweyID(int hCon, String table, String IDColumn, String ID, String XMLColumn, String deweyID) {
        // Fixed-size form: the output capacity is KBaseJNA.MAX_BUF_LEN2 and the dewey ID length is
        // taken from the string itself. The overload further down lets the caller choose both
        // values.
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // Only the table name is checked here; deweyID must also be non-null, since its length()
        // is called unconditionally below.
        if (null == table) {
            robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
            return robj;
        }
        WString wpTableName = new WString( table );
        WString wpIDFieldName = new WString( IDColumn );
        WString wpToSearchID = new WString( ID );
        WString wpXMLFieldName = new WString( XMLColumn );
        // The length is counted in Java chars, so "1.2.4" sends 5.
        int lpdeweyidLen = deweyID.length();
        // Room for the dewey ID plus a terminator, e.g. "1.2" takes 4 wide chars.
        Pointer ppdeweyidValue = new com.sun.jna.Memory(Native.WCHAR_SIZE * (deweyID.length() + 1));
        // setWideString writes the ID in the platform's wide-char form followed by a terminator,
        // which the allocation above leaves room for.
        ppdeweyidValue.setWideString(0, deweyID);
        int lbufLen = KBaseJNA.MAX_BUF_LEN2;
        // WCHAR_SIZE bytes per native wide char plus one slot for the terminator; the native side
        // is told only lbufLen, so the extra slot is never offered as capacity.
        Pointer ppValue = new com.sun.jna.Memory(Native.WCHAR_SIZE * (lbufLen + 1));
        // The node value comes back through ppValue, and getReturnPointerStr reads it only when
        // nErrCode is not negative.
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetXMLNodeValuebyDeweyID( hCon, wpTableName, wpIDFieldName, wpToSearchID, wpXMLFieldName, ppdeweyidValue, lpdeweyidLen, ppValue, lbufLen );
        robj.iResult = nErrCode;
        // For a negative code rtnBuf is "", while iResult keeps the code itself.
        robj.rtnBuf = getReturnPointerStr(nErrCode, ppValue);
        return robj;
    }
    public TPI_RETURN_RESULT[] KBase_GetXMLNodeAndDeweyID(int hSet, String column) {
        return null;
    }
    public int KBase_IsXMLNodesNAFbyName(int hSet, String column) {
        WString wcolumn = new WString( column );
        return KBaseJNA.INSTANCE.KBase_IsXMLNodesNAFbyName( hSet, wcolumn );
    }
    /**
     * The message is read into room for 1024 native wide chars; the array holds 2048 Java chars so
     * that 1024 wide chars of up to four bytes each fit.
     */
    public TPI_RETURN_RESULT KBase_GetErrorMsg(int nErrorCode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nbuflen = 1024;
        char[] pErrBuf = new char[2 * nbuflen];
        KBaseJNA.INSTANCE.KBase_GetErrorMsg(nErrorCode, pErrBuf, nbuflen);
        // iResult is left at its TPI_RETURN_RESULT default; only rtnBuf carries the message text.
        robj.rtnBuf = getReturnStr(pErrBuf);
        return robj;
    }
    public void KBase_WriteLog(String pErrinfo) {
        WString wpErrinfo = new WString( pErrinfo );
        KBaseJNA.INSTANCE.KBase_WriteLog( wpErrinfo );
    }
    public TPI_RETURN_RESULT KBase_GetLogFilePath() {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nLen = KBaseJNA.MAX_PATH;
        char[] pPath = new char[2 * nLen];
        // The capacity MAX_PATH goes in by reference; whatever length the native side writes back
        // is not read here.
        IntByReference pnLen = new IntByReference( nLen );
        boolean bRet = KBaseJNA.INSTANCE.KBase_GetLogFilePath( pPath, pnLen );
        // The native boolean becomes 1 or 0 in iResult, and rtnBuf stays unset when the call
        // fails.
        if (bRet) {
            robj.iResult = 1;
            robj.rtnBuf = getReturnStr(pPath);
        }
        else{
            robj.iResult = 0;
        }
        return robj;
    }

    /******************************************************************************************
     * Connection
     *****************************************************************************************/
    public TPI_RETURN_RESULT KBase_OpenCon(String pServerHost, int nPort, TPI_LOGIN_PARA loginPara, int pExType) {
        // rtnInt receives the connection handle that nearly every other method here takes as hCon,
        // and iResult receives the error code the native side writes through the reference rather
        // than a return value.
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nErrorCode = 0;
        // The error reference starts at zero, so iResult reads 0 unless the native side writes a
        // code.
        IntByReference pErrorCode = new IntByReference( nErrorCode );
        int nExType = pExType;
        IntByReference exType = new IntByReference(nExType);
        WString serverHost = new WString( pServerHost );
        KBaseJNA.TPI_LOGIN_PARA.ByValue pLoginPara = new KBaseJNA.TPI_LOGIN_PARA.ByValue();
        // The defaults are written into the caller's own loginPara, so after the call its
        // szUserName is "DBOWN" and szPassWord is "" when they were null.
        if (loginPara.szUserName == null) {
            loginPara.szUserName = "DBOWN";
        }
        // Each login field becomes a zero-padded array of its fixed width: USERNAME_LENGTH,
        // PASSWORD_LENGTH and IPSTRING_LENGTH chars. szIp gets no default and must therefore be
        // non-null.
        pLoginPara.szUserName = getChararrFromString(loginPara.szUserName, KBaseJNA.USERNAME_LENGTH);
        if (loginPara.szPassWord == null) {
            loginPara.szPassWord = "";
        }
        pLoginPara.szPassWord = getChararrFromString(loginPara.szPassWord, KBaseJNA.PASSWORD_LENGTH);
        pLoginPara.UserIp = new KBaseJNA.TPI_IP.ByValue();
        pLoginPara.UserIp.szIp = getChararrFromString(loginPara.szIp, KBaseJNA.IPSTRING_LENGTH);
        // write() copies the Java field values into the structure's native memory before it is
        // passed by value.
        pLoginPara.write();
        // exType is passed by reference, seeded with pExType; its value after the call is not
        // read.
        int hCon = KBaseJNA.INSTANCE.KBase_OpenCon( serverHost, nPort, pLoginPara, pErrorCode, exType );
        robj.rtnInt = hCon;
        robj.iResult = pErrorCode.getValue();
        return robj;
    }
    /**
     * Same call and same result layout as KBase_OpenCon; no separate native entry point is used.
     */
    public TPI_RETURN_RESULT KBase_OpenCon2(String pServerHost, int nPort, TPI_LOGIN_PARA loginPara, int pExType) {
        return KBase_OpenCon( pServerHost, nPort, loginPara, pExType );
    }

    /**
     * These connection helpers return the native result code for the given handle unchanged and
     * add no checks of their own.
     */
    public int KBase_Reconnect(int hCon) {
        return KBaseJNA.INSTANCE.KBase_Reconnect( hCon );
    }
    public int KBase_CloseCon(int hCon) {
        return KBaseJNA.INSTANCE.KBase_CloseCon( hCon );
    }
    public int KBase_IsValidCon(int hCon) {
        return KBaseJNA.INSTANCE.KBase_IsValidCon( hCon );
    }
    public int KBase_IsActiveCon(int hCon) {
        return KBaseJNA.INSTANCE.KBase_IsActiveCon( hCon );
    }
    public int KBase_RefreshCon(int hCon, int nTimeout) {
        return KBaseJNA.INSTANCE.KBase_RefreshCon( hCon, nTimeout );
    }
    public int KBase_CheckServerState(int hCon) {
        return KBaseJNA.INSTANCE.KBase_CheckServerState( hCon );
    }

    /******************************************************************************************
     * Subjoin SQL Function
     *****************************************************************************************/
    public int KBase_ExecSQL(int hCon, String sql, boolean bUnicode) {
        // The SQL always goes as a wide string; bUnicode only sets the native flag to 1 or 0 and
        // does not change how the Java string is passed.
        WString wsql = new WString( sql );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        return KBaseJNA.INSTANCE.KBase_ExecSQL( hCon, wsql,nUnicode );
    }
    /**
     * Returns the event handle written back through the reference, not the native result code,
     * which is discarded; KBase_ExecMgrSqlEx keeps both.
     */
    public int KBase_ExecMgrSql(int hCon, String sql, int pEventHandle, boolean bUnicode) {
        WString wsql = new WString( sql );
        // pEventHandle seeds the reference, so it is the value returned if the native side writes
        // nothing into it.
        IntByReference ppEventHandle = new IntByReference( pEventHandle );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        KBaseJNA.INSTANCE.KBase_ExecMgrSql( hCon, wsql,ppEventHandle,nUnicode );
        return ppEventHandle.getValue();
    }
    /**
     * Same native call as KBase_ExecMgrSql, but both results are kept: iResult is the native
     * return code and rtnInt the event handle to poll with KBase_QueryEvent or KBase_QueryEventEx.
     */
    public TPI_RETURN_RESULT KBase_ExecMgrSqlEx(int hCon, String sql, int pEventHandle, boolean bUnicode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wsql = new WString( sql );
        IntByReference ppEventHandle = new IntByReference( pEventHandle );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int nRet = KBaseJNA.INSTANCE.KBase_ExecMgrSql( hCon, wsql,ppEventHandle,nUnicode );
        robj.iResult = nRet;
        robj.rtnInt = ppEventHandle.getValue();
        return robj;
    }
    public int KBase_CheckSql(int hCon, String sql, boolean bUnicode) {
        WString wsql = new WString( sql );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        return KBaseJNA.INSTANCE.KBase_CheckSql( hCon, wsql,nUnicode );
    }
    public int KBase_GetTableCount(int hCon) {
        return KBaseJNA.INSTANCE.KBase_GetTableCount( hCon );
    }
    public TPI_RETURN_RESULT KBase_GetTableNameBySn(int hCon, int nSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The name array is MAX_TABLE_NAME chars, not doubled as most buffers here are, and no
        // capacity is passed with it.
        char[] pTableName = new char[KBaseJNA.MAX_TABLE_NAME];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTableNameBySn( hCon, nSn, pTableName);
        robj.iResult = nErrCode;
        robj.rtnBuf = this.getReturnStr( pTableName );
        return robj;
    }
    public int KBase_TableNameExists(int hCon, String tableName) {
        WString wtableName = new WString( tableName );
        return KBaseJNA.INSTANCE.KBase_TableNameExists( hCon, wtableName );
    }

    public int KBase_GetViewCount(int hCon) {
        return KBaseJNA.INSTANCE.KBase_GetViewCount( hCon );
    }
    public TPI_RETURN_RESULT KBase_GetViewNameBySn(int hCon, int nSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A fixed 256-char array with no capacity argument, so the native side must stay within
        // it.
        char[] pViewName = new char[256];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetViewNameBySn( hCon,nSn, pViewName );
        robj.iResult = nErrCode;
        robj.rtnBuf = this.getReturnStr( pViewName );
        return robj;
    }
    public int KBase_ViewNameExists(int hCon, String viewName) {
        WString wviewName = new WString( viewName );
        return KBaseJNA.INSTANCE.KBase_ViewNameExists( hCon, wviewName );
    }
    public TPI_RETURN_RESULT KBase_GetViewSQL(int hCon, String viewName, boolean bUnicode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wviewName = new WString( viewName );
        // Capacity MAX_SQL_LENGTH wide chars in a doubled array; rtnInt carries the length the
        // native side writes back into pbufLen.
        int bufLen = KBaseJNA.MAX_SQL_LENGTH;
        char[] buf = new char[2 * bufLen];
        IntByReference pbufLen = new IntByReference( bufLen );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetViewSQL(hCon, wviewName, buf, pbufLen, nUnicode);
        robj.iResult = nErrCode;
        robj.rtnInt = pbufLen.getValue();
        robj.rtnBuf = this.getReturnStr( buf );
        return robj;
    }

    public int KBase_RefreshTable(int hCon) {
        return KBaseJNA.INSTANCE.KBase_RefreshTable( hCon );
    }

    /******************************************************************************************
     * Table Function
     *****************************************************************************************/
    public TPI_RETURN_RESULT KBase_OpenRecordSet(int hCon,String sql, int queryType, boolean bUnicode) {
        // rtnInt is the record-set handle that the cursor, field, BLOB and close methods take as
        // hSet.
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wsql = new WString( sql );
        // queryType only seeds the error reference; iResult reports whatever that reference holds
        // after the call, whether the native side wrote it or not.
        IntByReference pErrorCode = new IntByReference( queryType );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int hSet = KBaseJNA.INSTANCE.KBase_OpenRecordSet(hCon, wsql, pErrorCode, nUnicode);
        robj.iResult = pErrorCode.getValue();
        robj.rtnInt = hSet;
        return robj;
    }
    public TPI_RETURN_RESULT KBase_OpenRecordSetEx(int hCon,String sql, int nExecType, int nFlag, int nWaitSecond, boolean bUnicode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wsql = new WString( sql );
        // As in KBase_OpenRecordSet, the error reference is seeded, here with nExecType, which is
        // also passed separately as its own argument.
        IntByReference pErrorCode = new IntByReference( nExecType );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int hSet = KBaseJNA.INSTANCE.KBase_OpenRecordSetEx(hCon, wsql, pErrorCode, nExecType, nFlag, nWaitSecond, nUnicode);
        robj.iResult = pErrorCode.getValue();
        robj.rtnInt = hSet;
        return robj;
    }
    public TPI_RETURN_RESULT KBase_OpenRecordSet2(int hCon, TPI_OPEN_RECORDSET info, boolean bUnicode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The structure is passed by reference, so JNA reads it back after the call and nRecCount
        // reflects any count the native side writes.
        KBaseJNA.TPI_OPEN_RECORDSET.ByReference pInfo = new KBaseJNA.TPI_OPEN_RECORDSET.ByReference();
        pInfo.nExecType = info.nExecType;
        pInfo.nFlag = info.nFlag;
        pInfo.nRecCount = info.nRecCount;
        pInfo.nWaitSecond = info.nWaitSecond;
        pInfo.pszSQL = new WString( info.pszSQL );
        // Both must be non-null and are zero-padded to the structure's 16 chars.
        pInfo.szPostfix = getChararrFromString(info.szPostfix, KBaseJNA.PREPOSTFIX_LENGTH);
        pInfo.szPrefix = getChararrFromString(info.szPrefix, KBaseJNA.PREPOSTFIX_LENGTH);
        // Unlike KBase_OpenRecordSet, this error reference starts at 0.
        IntByReference pErrorCode = new IntByReference( 0 );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int hSet = KBaseJNA.INSTANCE.KBase_OpenRecordSet2( hCon, pInfo, pErrorCode, nUnicode );
        robj.iResult = pErrorCode.getValue();
        robj.rtnInt = hSet;
        // rtnInt2 is nRecCount as read back from the structure; it equals info.nRecCount when the
        // native side leaves it alone.
        robj.rtnInt2 = pInfo.nRecCount;
        return robj;
    }
    public int KBase_CloseRecordSet(int hSet) {
        return  KBaseJNA.INSTANCE.KBase_CloseRecordSet( hSet );
    }
    public int KBase_CloseRecordSetEx(int hSet, int nFlag) {
        return KBaseJNA.INSTANCE.KBase_CloseRecordSetEx( hSet, nFlag );
    }
    public int KBase_ValidateQuery(int hSet) {
        return KBaseJNA.INSTANCE.KBase_ValidateQuery( hSet );
    }
    public int KBase_IsValidRecordset(int hSet) {
        return KBaseJNA.INSTANCE.KBase_IsValidRecordset( hSet );
    }
    public int KBase_SetHitWordMarkFlag(int hSet, String pPrefix, String pPostfix) {
        WString wpPrefix = new WString( pPrefix );
        WString wpPostfix = new WString( pPostfix );
        return KBaseJNA.INSTANCE.KBase_SetHitWordMarkFlag( hSet, wpPrefix, wpPostfix );
    }
    public RECORDSET KBase_GetRecordSet(int hSet) {
        RECORDSET pRet = new RECORDSET();
        KBaseJNA.RECORDSET.ByReference pRecordSet = new KBaseJNA.RECORDSET.ByReference();
        // The native return code is dropped; only hCon, dwOptions, lCurRec and the three HS_Query
        // fields are copied out of the structure JNA read back.
        KBaseJNA.INSTANCE.KBase_GetRecordSet( hSet, pRecordSet );
        pRet.hCon = pRecordSet.hCon;
        pRet.dwOptions = pRecordSet.dwOptions;
        pRet.lCurRec = pRecordSet.lCurRec;
        pRet.hQuery = new HS_Query();
        pRet.hQuery.hQueryId = pRecordSet.hQuery.hQueryId;
        pRet.hQuery.nFreq = pRecordSet.hQuery.nFreq;
        pRet.hQuery.nHitCount = pRecordSet.hQuery.nHitCount;
        return pRet;
    }
    public int KBase_GetRecordSetCount(int hSet) {
        return KBaseJNA.INSTANCE.KBase_GetRecordSetCount( hSet );
    }
    public boolean KBase_MoveFirst(int hSet) {
        return KBaseJNA.INSTANCE.KBase_MoveFirst( hSet );
    }
    public boolean KBase_MoveNext(int hSet) {
        return KBaseJNA.INSTANCE.KBase_MoveNext( hSet );
    }
    public boolean KBase_MovePrev(int hSet) {
        return KBaseJNA.INSTANCE.KBase_MovePrev( hSet );
    }
    public boolean KBase_MoveLast(int hSet) {
        return KBaseJNA.INSTANCE.KBase_MoveLast( hSet );
    }
    public boolean KBase_Move(int hSet, int lRec) {
        return KBaseJNA.INSTANCE.KBase_Move( hSet, lRec );
    }
    public boolean KBase_IsEOF(int hSet) {
        return KBaseJNA.INSTANCE.KBase_IsEOF( hSet );
    }
    public boolean KBase_IsBOF(int hSet) {
        return KBaseJNA.INSTANCE.KBase_IsBOF( hSet );
    }
    public int KBase_AddNew(int hSet) {
        return KBaseJNA.INSTANCE.KBase_AddNew( hSet );
    }
    public int KBase_Delete(int hSet) {
        return KBaseJNA.INSTANCE.KBase_Delete( hSet );
    }
    /**
     * Nos goes as a native int array; Count tells the native side how many entries to use, so it
     * must not exceed Nos.length.
     */
    public int KBase_Deletes(int hSet, int Count, int[] Nos) {
        return KBaseJNA.INSTANCE.KBase_Deletes( hSet, Count, Nos );
    }
    public int KBase_Edit(int hSet) {
        return KBaseJNA.INSTANCE.KBase_Edit( hSet );
    }
    public int KBase_Update(int hSet, boolean bUnicode) {
        int nUnicode = 0;
        if (true == bUnicode) {
            nUnicode = 1;
        }
        return KBaseJNA.INSTANCE.KBase_Update( hSet,nUnicode );
    }
    public int KBase_CancelUpdate(int hSet) {
        return KBaseJNA.INSTANCE.KBase_CancelUpdate( hSet );
    }
    public int KBase_SetFieldValue(int hSet, int nColIndex, String pValue, int buflen) {
        // A null value returns TPI_ERR_CMDPARAM before any native call; buflen is forwarded
        // exactly as given, not derived from pValue.
        if(pValue==null){
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        WString wpValue = new WString(pValue);
        return KBaseJNA.INSTANCE.KBase_SetFieldValue( hSet, nColIndex, wpValue, buflen );
    }
    public int KBase_SetFieldValueByName(int hSet, String pFieldName, int lnameLen, String pValue, int lbuflen) {
        // Only the field name is checked for null here.
        if(pFieldName == null){
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        WString wpFieldName = new WString( pFieldName );
        WString wpValue = new WString( pValue );
        return KBaseJNA.INSTANCE.KBase_SetFieldValueByName( hSet, wpFieldName, wpValue, lbuflen );
    }


    /**
     * Reads field nColIndex of hSet in up to two steps: one try with a fixed buffer and, on
     * TPI_ERR_BUFFER, one retry sized from KBase_GetColDataLen.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValue(int hSet, int nColIndex) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int lbufLen = KBaseJNA.MAX_BUF_LEN;
        // Four Java chars per unit of capacity plus four spare, comfortably more than the
        // MAX_BUF_LEN units the native side is told it may use.
        char[] pValue = new char[4 * (lbufLen + 1)];
        // On success the native code becomes iResult unchanged, so a non-negative value from the
        // native side passes straight through.
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, lbufLen);
        // Any negative code other than TPI_ERR_BUFFER ends the call with iResult set and rtnBuf
        // left unset.
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        // -1107: the buffer was too small, so retry with the column's data length
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            // The column's data length sizes the retry buffer.
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
            if (nLen > 0) {
                // One unit is added for the terminator; the array becomes (nLen + 1) * 8 chars and
                // the stated capacity nLen * 4. For example a data length of 100 becomes 101,
                // giving an 816-char array and a capacity of 404.
                ++nLen;
                pValue = new char[(nLen + 1) * 4 * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, nLen * 4);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        // Decoded with getReturnData, so on non-Windows platforms every zero char is dropped
        // instead of stopping at the first.
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    /**
     * Same two-step flow as KBase_GetFieldValue, but the retry buffer also has room for prefix and
     * postfix marks inserted into the text.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueWithMark(int hSet, int nColIndex, String szPrefix, String szPostfix) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int lbufLen = KBaseJNA.MAX_BUF_LEN;
        char[] pValue = new char[4 * (lbufLen + 1)];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
            if (nLen > 0) {
                // Mark room is an eighth of nLen times the combined mark length, and szPrefix and
                // szPostfix must be non-null when this runs. For example nLen 800 with "<b>" and
                // "</b>" gives 800 * 7 / 8 = 700.
                int nMarkFlagLen = nLen * (szPrefix.length() + szPostfix.length()) / 8;
                // Continuing that example, the array is 801 * 8 + 1400 = 7808 chars and the
                // capacity 3200 + 700 = 3900. nLen is not incremented first here.
                pValue = new char[(nLen + 1) * 4 * 2 + nMarkFlagLen * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, nLen * 4 + nMarkFlagLen);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    /**
     * Single-try form with a caller-chosen capacity: TPI_ERR_BUFFER is turned into a truncated
     * result instead of a retry.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValue(int hSet, int nColIndex, int realBufLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // For realBufLen 100 this is a 404-char array, large enough for the terminator written
        // below whether WCHAR_SIZE is 2 or 4.
        char[] pValue = new char[4 * (realBufLen + 1)];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, realBufLen);
        // Other negative codes return at once with iResult set; for success and for the truncated
        // case iResult is not assigned.
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            // Unlike the other getters, -1107 is not retried here. The buffer is cut at
            // realBufLen wide chars, each WCHAR_SIZE / 2 slots of the array.
            pValue[realBufLen * Native.WCHAR_SIZE / 2] = '\0';
        }
        robj.rtnBuf = getReturnData(pValue);
        // rtnInt is the decoded text length in Java chars, e.g. 5 for "hello".
        robj.rtnInt = robj.rtnBuf.length();
        return robj;
    }

    /**
     * Like KBase_GetFieldValue, but passes nFlag through and hands the capacity over by reference.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueEx(int hSet, int nColIndex, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The first try allows MAX_FIELD_TEXT_LEN units in an array four times that size, with no
        // spare terminator slot.
        int lbufLen = KBaseJNA.MAX_FIELD_TEXT_LEN;
        char[] pValue = new char[4 * lbufLen];
        IntByReference plbufLen = new IntByReference(lbufLen);

        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueEx(hSet, nColIndex, pValue, plbufLen, nFlag);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            // The retry is sized by KBase_GetColDataLenEx with the same nFlag, so the size matches
            // the flagged form of the value.
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenEx(hSet, nColIndex, nFlag);
            if (nLen > 0) {
                ++nLen;
                pValue = new char[(nLen + 1) * 4 * 2];
                // A fresh reference carries the new capacity, nLen * 4, since the native side may
                // have written into the first one.
                plbufLen = new IntByReference(nLen * 4);
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueEx(hSet, nColIndex, pValue, plbufLen, nFlag);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }
        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        // rtnInt is the decoded length, as in the realBufLen overload.
        robj.rtnInt = robj.rtnBuf.length();
        return robj;

    }

    /**
     * Same two-step strategy as KBase_GetFieldValue, addressing the column by name.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueByName(int hSet, String pFieldName) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = KBaseJNA.MAX_BUF_LEN;
        // No spare slot here: the array is exactly 4 * MAX_BUF_LEN chars.
        char[] pValue = new char[4 * lbufLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
            // The increment happens before the test, so a reported length of 0 still retries with
            // nLen 1, a 16-char array and capacity 4. Only a reported length below 0 skips the
            // retry.
            if (++nLen > 0) {
                pValue = new char[(nLen + 1) * 4 * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, nLen * 4);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    /**
     * By-name form of KBase_GetFieldValueWithMark; the mark room is computed the same way and only
     * on retry.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueByNameWithMark(int hSet, String pFieldName, String szPrefix, String szPostfix) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = KBaseJNA.MAX_BUF_LEN;
        char[] pValue = new char[4 * lbufLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
            if (nLen > 0) {
                int nMarkFlagLen = nLen * (szPrefix.length() + szPostfix.length()) / 8;
                pValue = new char[(nLen + 1) * 4 * 2 + nMarkFlagLen * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, nLen * 4 + nMarkFlagLen);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    /**
     * Single-try by-name read with a caller-chosen capacity; TPI_ERR_BUFFER becomes a cut-off
     * result instead of a retry.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueByName(int hSet, String pFieldName, int realBufLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = realBufLen;
        // Exactly 4 * lbufLen chars; for lbufLen 50 that is 200, and the cut-off index is 50 or
        // 100 depending on WCHAR_SIZE.
        char[] pValue = new char[4 * lbufLen];
        // iResult is set only for a failure other than TPI_ERR_BUFFER; otherwise it keeps its
        // default.
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            // This cuts the text at the stated length of wide chars, each WCHAR_SIZE / 2 slots.
            pValue[lbufLen * Native.WCHAR_SIZE / 2] = '\0';
        }
        robj.rtnBuf = getReturnData(pValue);
        return robj;
    }

    /**
     * By-name form of KBase_GetFieldValueEx; nFlag is used both for the read and for
     * KBase_GetColDataLenByFieldNameEx on retry.
     */
    public TPI_RETURN_RESULT KBase_GetFieldValueByNameEx(int hSet, String pFieldName, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString ppFieldName = new WString(pFieldName);
        int lbufLen = KBaseJNA.MAX_FIELD_TEXT_LEN;
        char[] pValue = new char[4 * lbufLen];
        IntByReference plbufLen = new IntByReference(lbufLen);

        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByNameEx(hSet, ppFieldName, pValue, plbufLen, nFlag);
        if (nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == KBaseJNA.TPI_ERR_BUFFER) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldNameEx(hSet, ppFieldName, nFlag);
            if (nLen > 0) {
                ++nLen;
                pValue = new char[(nLen + 1) * 4 * 2];
                plbufLen = new IntByReference(nLen * 4);
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByNameEx(hSet, ppFieldName, pValue, plbufLen, nFlag);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetFieldLen(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        IntByReference pFieldLen = new IntByReference(0);
        // The length arrives through the reference and goes to rtnInt; iResult is the native
        // return code.
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldLen(hSet, nFieldSn, pFieldLen);
        robj.iResult = nErrCode;
        robj.rtnInt = pFieldLen.getValue();
        return robj;
    }

    /**
     * The same data-length query the field getters use to size their retry buffers.
     */
    public int KBase_GetColDataLen(int hCon, int hSet, int nColIndex) {

        return KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
    }

    public int KBase_GetColDataLenEx(int hCon, int hSet, int nColIndex, int nFlag) {
        return KBaseJNA.INSTANCE.KBase_GetColDataLenEx(hSet, nColIndex, nFlag);
    }

    /**
     * By-name length query, the one KBase_GetFieldValueByName uses on retry.
     */
    public int KBase_GetColDataLenByFieldName(int hCon, int hSet, String pFieldName) {
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
    }

    public int KBase_GetColDataLenByFieldNameEx(int hCon, int hSet, String pFieldName, int nFlag) {
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldNameEx(hSet, wpFieldName, nFlag);
    }

    public TPI_RETURN_RESULT KBase_GetRecordTableName(int hSet) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // MAX_TABLE_NAME chars and no capacity argument, as in KBase_GetTableNameBySn.
        char[] pTableName = new char[KBaseJNA.MAX_TABLE_NAME];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetRecordTableName(hSet, pTableName);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pTableName);
        return robj;
    }

    public int KBase_GetFieldCount(int hSet) {
        return KBaseJNA.INSTANCE.KBase_GetFieldCount(hSet);
    }

    /**
     * Fills caller-created entries in place: ColumInfoList must hold at least nFieldCount non-null
     * HS_TABLE_FIELD objects, and nFieldCount normally comes from KBase_GetFieldCount for the same
     * hSet.
     */
    public int KBase_GetFieldInfo(int hSet, HS_TABLE_FIELD[] ColumInfoList, int nFieldCount) {
        // A Java array of nFieldCount slots is what the native call receives for the column list.
        KBaseJNA.HS_TABLE_FIELD[] pColumInfo = new KBaseJNA.HS_TABLE_FIELD[nFieldCount];
        int nErrCode = 0;
        try {
            // Entries are copied even when nErrCode is negative.
            nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldInfo(hSet, pColumInfo);
            for (int i = 0; i < nFieldCount; i++) {
                // Names are cut at their first zero by getReturnStrFromSplit; a name whose first
                // char is zero becomes "".
                ColumInfoList[i].aliasName = getReturnStrFromSplit(pColumInfo[i].aliasName);
                ColumInfoList[i].dispName = getReturnStrFromSplit(pColumInfo[i].dispName);
                ColumInfoList[i].index = pColumInfo[i].index;
                ColumInfoList[i].name = getReturnStrFromSplit(pColumInfo[i].name);
                // data comes from the structure's GetData accessor rather than a plain field.
                ColumInfoList[i].data = pColumInfo[i].GetData();
                ColumInfoList[i].indexProperty = pColumInfo[i].indexProperty;
                ColumInfoList[i].indexType = pColumInfo[i].indexType;
                ColumInfoList[i].fieldOffset = pColumInfo[i].fieldOffset;
                ColumInfoList[i].indexkeyLen = pColumInfo[i].indexkeyLen;
                ColumInfoList[i].lastIndexRec = pColumInfo[i].lastIndexRec;
                ColumInfoList[i].len = pColumInfo[i].len;
                ColumInfoList[i].modifiedCount = pColumInfo[i].modifiedCount;
                ColumInfoList[i].specProperty = pColumInfo[i].specProperty;
                ColumInfoList[i].type = pColumInfo[i].type;
            }
            return nErrCode;
        } catch (Exception e) {
            // Any exception, such as a null entry in ColumInfoList, is printed; entries filled
            // before it stay filled and the native code is returned.
            e.printStackTrace();
        }
        return nErrCode;

    }

    public TPI_RETURN_RESULT KBase_GetFieldName(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A fixed 128-char array with no capacity argument.
        char[] pFieldName = new char[128];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldName(hSet, nFieldSn, pFieldName);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pFieldName);
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetRecordSetFieldName(int hSet, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // Capacity 65536 wide chars in a 131072-char array; the field list comes back as one
        // string and the written-back length is not read.
        int nLen = 65536;
        IntByReference pbufLen = new IntByReference(nLen);
        char[] pfieldlist = new char[nLen * 2];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetRecordSetFieldName(hSet, pfieldlist, pbufLen, nFlag);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pfieldlist);
        return robj;
    }

    public int KBase_GetFieldIndex(int hCon, String TableName, int nTableNameLen, String fieldName, int nFieldNameLen) {
        // Both names are checked before any native call.
        if (TableName == null || fieldName == null) {
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        WString wTableName = new WString(TableName);
        WString wfieldName = new WString(fieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldIndex(hCon, wTableName, wfieldName);
    }

    public TPI_RETURN_RESULT KBase_GetFieldType(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        IntByReference pFieldType = new IntByReference(0);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldType(hSet, nFieldSn, pFieldType);
        robj.iResult = nErrCode;
        robj.rtnInt = pFieldType.getValue();
        return robj;
    }

    public int KBase_GetFieldTypeByName(int hSet, String pFieldName) {
        if (pFieldName == null) {
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldTypeByName(hSet, wpFieldName);
    }

    public int KBase_GetFieldEncodingByName(int hSet, String pFieldName) {
        if (pFieldName == null) {
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldEncodingByName(hSet, wpFieldName);
    }

    public void KBase_GetTableHead(int hSet, HS_TABLE_HEAD pTableHead) {
        // A null target or a zero hSet returns silently and leaves pTableHead unchanged; the
        // native call's return value is never checked.
        if (pTableHead == null || hSet == 0) {
            return;
        }
        KBaseJNA.HS_TABLE_HEAD.ByReference ppTableHead = new KBaseJNA.HS_TABLE_HEAD.ByReference();
        KBaseJNA.INSTANCE.KBase_GetTableHead(hSet, ppTableHead);
        // Numeric header fields are copied as they are.
        pTableHead.appendCount = ppTableHead.appendCount;
        pTableHead.fieldNum = ppTableHead.fieldNum;
        pTableHead.languadCode = ppTableHead.languadCode;
        pTableHead.lastAutoID = ppTableHead.lastAutoID;
        pTableHead.recNum = ppTableHead.recNum;
        pTableHead.style = ppTableHead.style;
        pTableHead.subVersion = ppTableHead.subVersion;
        pTableHead.type = ppTableHead.type;
        pTableHead.version = ppTableHead.version;

        pTableHead.iExtFlag = ppTableHead.iExtFlag;
        pTableHead.iExtType = ppTableHead.iExtType;
        // Each char-array field is cut at its first zero, and a field whose first char is zero
        // becomes "".
        if (ppTableHead.createTime[0] != '\0') {
            pTableHead.createTime = (String.valueOf(ppTableHead.createTime)).split("\0")[0];
        } else {
            pTableHead.createTime = "";
        }
        // dump1, dump2 and FileCacheNum are byte arrays; new String(byte[]) decodes them with the
        // JVM's default charset before the cut.
        if (ppTableHead.dump1[0] != 0) {
            pTableHead.dump1 = (new String(ppTableHead.dump1)).split("\0")[0];
        } else {
            pTableHead.dump1 = "";
        }
        if (ppTableHead.dump2[0] != 0) {
            pTableHead.dump2 = (new String(ppTableHead.dump2)).split("\0")[0];
        } else {
            pTableHead.dump2 = "";
        }
        if (ppTableHead.FileCacheNum[0] != 0) {
            pTableHead.FileCacheNum = (new String(ppTableHead.FileCacheNum)).split("\0")[0];
        } else {
            pTableHead.FileCacheNum = "";
        }
        if (ppTableHead.modifyTime[0] != '\0') {
            pTableHead.modifyTime = (String.valueOf(ppTableHead.modifyTime)).split("\0")[0];
        } else {
            pTableHead.modifyTime = "";
        }
        if (ppTableHead.tableAliasName[0] != '\0') {
            pTableHead.tableAliasName = (String.valueOf(ppTableHead.tableAliasName)).split("\0")[0];
        } else {
            pTableHead.tableAliasName = "";
        }
        if (ppTableHead.tableName[0] != '\0') {
            pTableHead.tableName = (String.valueOf(ppTableHead.tableName)).split("\0")[0];
        } else {
            pTableHead.tableName = "";
        }
        if (ppTableHead.tableOwner[0] != '\0') {
            pTableHead.tableOwner = (String.valueOf(ppTableHead.tableOwner)).split("\0")[0];
        } else {
            pTableHead.tableOwner = "";
        }
        if (ppTableHead.tablePassword[0] != '\0') {
            pTableHead.tablePassword = (String.valueOf(ppTableHead.tablePassword)).split("\0")[0];
        } else {
            pTableHead.tablePassword = "";
        }

    }

    public int KBase_GetTableSize(int hSet) {
        return KBaseJNA.INSTANCE.KBase_GetTableSize(hSet);
    }

    public TPI_RETURN_RESULT KBase_GetTablePath(int hSet) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // MAX_TABLE_PATH * 2 chars, the same doubling used for other wide-char buffers.
        char[] pTablePath = new char[KBaseJNA.MAX_TABLE_PATH * 2];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablePath(hSet, pTablePath);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pTablePath);
        return robj;
    }


	/**
	 * Converts a TPI_TABLE_INFO into the native structure and creates the table.
	 * pTableInfo.TableHead and every string in it must be non-null, and the field list must fit
	 * the structure's field array.
	 */
	public int KBase_CreateTable(int hCon, TPI_TABLE_INFO pTableInfo) {
		if(pTableInfo == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
		// A fresh structure holds the default field array; each used slot gets a new
		// HS_TABLE_FIELD below.
		KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();

		// lTableSize carries the structure's own length from Length(), not a size taken from
		// pTableInfo.
		ppTableInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		
		// Every string becomes a zero-padded array of the structure's fixed width through
		// getChararrFromString.
		ppTableInfo.szTablePath = getChararrFromString(pTableInfo.szTablePath, KBaseJNA.MAX_TABLE_PATH);
		
		ppTableInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD();
		ppTableInfo.TableHead.appendCount = pTableInfo.TableHead.appendCount;
		ppTableInfo.TableHead.fieldNum = pTableInfo.TableHead.fieldNum;
		ppTableInfo.TableHead.languadCode = pTableInfo.TableHead.languadCode;
		ppTableInfo.TableHead.lastAutoID = pTableInfo.TableHead.lastAutoID;
		ppTableInfo.TableHead.recNum = pTableInfo.TableHead.recNum;
		ppTableInfo.TableHead.style = pTableInfo.TableHead.style;
		ppTableInfo.TableHead.subVersion = pTableInfo.TableHead.subVersion;
		ppTableInfo.TableHead.type = pTableInfo.TableHead.type;
		ppTableInfo.TableHead.version = pTableInfo.TableHead.version;
		ppTableInfo.TableHead.iExtFlag = pTableInfo.TableHead.iExtFlag;
		ppTableInfo.TableHead.iExtType = pTableInfo.TableHead.iExtType;
		ppTableInfo.TableHead.createTime = getChararrFromString(pTableInfo.TableHead.createTime, 16);
		// Byte fields are encoded with the JVM's default charset and then cut or zero-padded to
		// exactly 27, 40 and 9 bytes. For example "abc" becomes 3 bytes followed by 24 zeros in
		// dump1.
		ppTableInfo.TableHead.dump1 = Arrays.copyOf(pTableInfo.TableHead.dump1.getBytes(), 27);
		ppTableInfo.TableHead.dump2 = Arrays.copyOf(pTableInfo.TableHead.dump2.getBytes(), 40);
		ppTableInfo.TableHead.FileCacheNum = Arrays.copyOf(pTableInfo.TableHead.FileCacheNum.getBytes(), 9);
		ppTableInfo.TableHead.modifyTime = getChararrFromString(pTableInfo.TableHead.modifyTime, 16); 
		ppTableInfo.TableHead.tableAliasName = getChararrFromString(pTableInfo.TableHead.tableAliasName, KBaseJNA.TABLENAME_LENGTH);
		ppTableInfo.TableHead.tableName = getChararrFromString(pTableInfo.TableHead.tableName, KBaseJNA.TABLENAME_LENGTH); 
		
		ppTableInfo.TableHead.tableOwner = getChararrFromString(pTableInfo.TableHead.tableOwner, KBaseJNA.MAX_OWNER_LEN); 
		ppTableInfo.TableHead.tablePassword = getChararrFromString(pTableInfo.TableHead.tablePassword, KBaseJNA.MAX_PASSWORD_LEN); 
		
		// Each list entry fills one slot in order; a list longer than pTableField throws
		// ArrayIndexOutOfBoundsException.
		int nFieldCount = pTableInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
			ppTableInfo.pTableField[i].aliasName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
			ppTableInfo.pTableField[i].dispName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
			ppTableInfo.pTableField[i].name = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).name, KBaseJNA.HS_FIELD_NAME_LEN);
			// code packs data above the low four bits as (data << 4) + code, narrowed to short.
			// For example data 2 and code 3 give 35; KBase_GetTableInfoFromCache splits it back
			// with GetCode and GetData.
			ppTableInfo.pTableField[i].code = (short)((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
			ppTableInfo.pTableField[i].index = pTableInfo.TableField_ArrayList.get(i).index;
			ppTableInfo.pTableField[i].indexProperty = pTableInfo.TableField_ArrayList.get(i).indexProperty;
			ppTableInfo.pTableField[i].indexType = pTableInfo.TableField_ArrayList.get(i).indexType;
			ppTableInfo.pTableField[i].fieldOffset = pTableInfo.TableField_ArrayList.get(i).fieldOffset;
			ppTableInfo.pTableField[i].indexkeyLen = pTableInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppTableInfo.pTableField[i].lastIndexRec = pTableInfo.TableField_ArrayList.get(i).lastIndexRec;     
			ppTableInfo.pTableField[i].len = pTableInfo.TableField_ArrayList.get(i).len;
			ppTableInfo.pTableField[i].modifiedCount = pTableInfo.TableField_ArrayList.get(i).modifiedCount;
			ppTableInfo.pTableField[i].specProperty = pTableInfo.TableField_ArrayList.get(i).specProperty;
			ppTableInfo.pTableField[i].type = pTableInfo.TableField_ArrayList.get(i).type;
			// write() copies each field's Java values into its native memory before the enclosing
			// structure is passed.
			ppTableInfo.pTableField[i].write();
		}
		
		return KBaseJNA.INSTANCE.KBase_CreateTable(hCon, ppTableInfo);
	}  
	
	/**
	 * Same conversion as KBase_CreateTable plus a database name; a null pTableInfo or pdbName
	 * returns TPI_ERR_CMDPARAM before any work is done.
	 */
	public int KBase_CreateTable2(int hCon, TPI_TABLE_INFO pTableInfo, String pdbName) {
		if(pTableInfo == null || pdbName == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
		KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();

		ppTableInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		
		ppTableInfo.szTablePath = getChararrFromString(pTableInfo.szTablePath, KBaseJNA.MAX_TABLE_PATH);
		
		ppTableInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD();
		ppTableInfo.TableHead.appendCount = pTableInfo.TableHead.appendCount;
		ppTableInfo.TableHead.fieldNum = pTableInfo.TableHead.fieldNum;
		ppTableInfo.TableHead.languadCode = pTableInfo.TableHead.languadCode;
		ppTableInfo.TableHead.lastAutoID = pTableInfo.TableHead.lastAutoID;
		ppTableInfo.TableHead.recNum = pTableInfo.TableHead.recNum;
		ppTableInfo.TableHead.style = pTableInfo.TableHead.style;
		ppTableInfo.TableHead.subVersion = pTableInfo.TableHead.subVersion;
		ppTableInfo.TableHead.type = pTableInfo.TableHead.type;
		ppTableInfo.TableHead.version = pTableInfo.TableHead.version;
		ppTableInfo.TableHead.iExtFlag = pTableInfo.TableHead.iExtFlag;
		ppTableInfo.TableHead.iExtType = pTableInfo.TableHead.iExtType;
		ppTableInfo.TableHead.createTime = getChararrFromString(pTableInfo.TableHead.createTime, 16);
		ppTableInfo.TableHead.dump1 = Arrays.copyOf(pTableInfo.TableHead.dump1.getBytes(), 27);
		ppTableInfo.TableHead.dump2 = Arrays.copyOf(pTableInfo.TableHead.dump2.getBytes(), 40);
		ppTableInfo.TableHead.FileCacheNum = Arrays.copyOf(pTableInfo.TableHead.FileCacheNum.getBytes(), 9);
		ppTableInfo.TableHead.modifyTime = getChararrFromString(pTableInfo.TableHead.modifyTime, 16);	
		ppTableInfo.TableHead.tableAliasName = getChararrFromString(pTableInfo.TableHead.tableAliasName, KBaseJNA.TABLENAME_LENGTH);
		ppTableInfo.TableHead.tableName = getChararrFromString(pTableInfo.TableHead.tableName, KBaseJNA.TABLENAME_LENGTH); 
		ppTableInfo.TableHead.tableOwner = getChararrFromString(pTableInfo.TableHead.tableOwner, KBaseJNA.MAX_OWNER_LEN); 
		ppTableInfo.TableHead.tablePassword = getChararrFromString(pTableInfo.TableHead.tablePassword, KBaseJNA.MAX_PASSWORD_LEN); 
		
		int nFieldCount = pTableInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
			ppTableInfo.pTableField[i].aliasName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
			ppTableInfo.pTableField[i].dispName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
			ppTableInfo.pTableField[i].name = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).name, KBaseJNA.HS_FIELD_NAME_LEN);
			ppTableInfo.pTableField[i].code = (short)((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
			ppTableInfo.pTableField[i].index = pTableInfo.TableField_ArrayList.get(i).index;
			ppTableInfo.pTableField[i].indexProperty = pTableInfo.TableField_ArrayList.get(i).indexProperty;
			ppTableInfo.pTableField[i].indexType = pTableInfo.TableField_ArrayList.get(i).indexType;
			ppTableInfo.pTableField[i].fieldOffset = pTableInfo.TableField_ArrayList.get(i).fieldOffset;
			ppTableInfo.pTableField[i].indexkeyLen = pTableInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppTableInfo.pTableField[i].lastIndexRec = pTableInfo.TableField_ArrayList.get(i).lastIndexRec;     
			ppTableInfo.pTableField[i].len = pTableInfo.TableField_ArrayList.get(i).len;
			ppTableInfo.pTableField[i].modifiedCount = pTableInfo.TableField_ArrayList.get(i).modifiedCount;
			ppTableInfo.pTableField[i].specProperty = pTableInfo.TableField_ArrayList.get(i).specProperty;
			ppTableInfo.pTableField[i].type = pTableInfo.TableField_ArrayList.get(i).type;
			ppTableInfo.pTableField[i].write();
		}
		
	    // The database name is converted after the structure is built and passed as its own
	    // argument.
	    WString wpdbName        = new WString(pdbName); 
		return KBaseJNA.INSTANCE.KBase_CreateTable2(hCon, ppTableInfo, wpdbName);
	} 
	
	public int KBase_DeleteTable(int hCon, String tableName){
        WString wtableName = new WString(tableName);
        return KBaseJNA.INSTANCE.KBase_DeleteTable(hCon, wtableName);
	}
	/**
	 * Sends a modified table definition. String fields go through getChararrFromString with
	 * fixed widths, and, unlike the create path, the structure is sized from the field list.
	 */
	public int KBase_ModifyTable(int hCon, TPI_TABLE_INFO pInfo, int[] pModiItem, int hEvent){
		// A null table info or null modify-item array returns TPI_ERR_CMDPARAM before any native
		// call.
		if(pInfo == null || pModiItem == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		// This constructor takes the field count, and the loop below writes into fields it already
		// holds instead of creating new ones.
		KBaseJNA.TPI_TABLE_INFO.ByReference ppInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference(pInfo.TableField_ArrayList.size());

		ppInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		// The path is copied as its own chars, with no padding or terminator added here; it must
		// be non-null.
		ppInfo.szTablePath = pInfo.szTablePath.toCharArray();
		
		// The header here is a ByValue instance embedded in the structure.
		ppInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD.ByValue();
		ppInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
		ppInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
		ppInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
		ppInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
		ppInfo.TableHead.recNum = pInfo.TableHead.recNum;
		ppInfo.TableHead.style = pInfo.TableHead.style;
		ppInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
		ppInfo.TableHead.type = pInfo.TableHead.type;
		ppInfo.TableHead.version = pInfo.TableHead.version;
		ppInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
		ppInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
		// An empty string leaves the structure's default bytes; otherwise the same 27, 40 and
		// 9-byte encoding as table creation is used. Each of these strings must be non-null, since
		// equals is called on it.
		if(!pInfo.TableHead.dump1.equals(""))
			ppInfo.TableHead.dump1 = Arrays.copyOf(pInfo.TableHead.dump1.getBytes(), 27);
		if(!pInfo.TableHead.dump2.equals(""))
			ppInfo.TableHead.dump2 = Arrays.copyOf(pInfo.TableHead.dump2.getBytes(), 40);
		if(!pInfo.TableHead.FileCacheNum.equals(""))
			ppInfo.TableHead.FileCacheNum = Arrays.copyOf(pInfo.TableHead.FileCacheNum.getBytes(), 9);
		ppInfo.TableHead.createTime = getChararrFromString(pInfo.TableHead.createTime, 16);
		ppInfo.TableHead.modifyTime = getChararrFromString(pInfo.TableHead.modifyTime, 16);	
		ppInfo.TableHead.tableAliasName = getChararrFromString(pInfo.TableHead.tableAliasName, KBaseJNA.TABLENAME_LENGTH);
		ppInfo.TableHead.tableName = getChararrFromString(pInfo.TableHead.tableName, KBaseJNA.TABLENAME_LENGTH); 
		ppInfo.TableHead.tableOwner = getChararrFromString(pInfo.TableHead.tableOwner, KBaseJNA.MAX_OWNER_LEN); 
		ppInfo.TableHead.tablePassword = getChararrFromString(pInfo.TableHead.tablePassword, KBaseJNA.MAX_PASSWORD_LEN); 
		
		int nFieldCount = pInfo.TableField_ArrayList.size();
		// Same per-field copy as in table creation, including the (data << 4) + code packing.
		for(int i=0; i<nFieldCount;i++) {
			ppInfo.pTableField[i].aliasName = getChararrFromString(pInfo.TableField_ArrayList.get(i).aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
			ppInfo.pTableField[i].dispName = getChararrFromString(pInfo.TableField_ArrayList.get(i).dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
			ppInfo.pTableField[i].name = getChararrFromString(pInfo.TableField_ArrayList.get(i).name, KBaseJNA.HS_FIELD_NAME_LEN);
			ppInfo.pTableField[i].code = (short)((pInfo.TableField_ArrayList.get(i).data << 4) + pInfo.TableField_ArrayList.get(i).code);
			ppInfo.pTableField[i].index = pInfo.TableField_ArrayList.get(i).index;
			ppInfo.pTableField[i].specProperty = pInfo.TableField_ArrayList.get(i).specProperty;
			ppInfo.pTableField[i].modifiedCount = pInfo.TableField_ArrayList.get(i).modifiedCount;
			ppInfo.pTableField[i].lastIndexRec = pInfo.TableField_ArrayList.get(i).lastIndexRec;
			ppInfo.pTableField[i].type = pInfo.TableField_ArrayList.get(i).type;
			ppInfo.pTableField[i].len = pInfo.TableField_ArrayList.get(i).len;
			ppInfo.pTableField[i].fieldOffset = pInfo.TableField_ArrayList.get(i).fieldOffset;
			ppInfo.pTableField[i].indexkeyLen = pInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppInfo.pTableField[i].indexType = pInfo.TableField_ArrayList.get(i).indexType;
			ppInfo.pTableField[i].indexProperty = pInfo.TableField_ArrayList.get(i).indexProperty;
			ppInfo.pTableField[i].write();
		}
		
		// pModiItem and hEvent are forwarded unchanged and the native return code is the result.
		return KBaseJNA.INSTANCE.KBase_ModifyTable(hCon, ppInfo, pModiItem, hEvent);
	}
	
	/**
	 * Like KBase_ModifyTable, but submits the change as an event and, on success, blocks until the
	 * event stops reporting -9000, and answers the event's final code.
	 */
	public int KBase_ModifyTableEx(int hCon, TPI_TABLE_INFO pInfo, int[] pModiItem, int hEvent) {
		// Builds the same structure as KBase_ModifyTable before submitting it as an event.
		if(pInfo == null || pModiItem == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		KBaseJNA.TPI_TABLE_INFO.ByReference ppInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference(pInfo.TableField_ArrayList.size());

		ppInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		
		ppInfo.szTablePath = pInfo.szTablePath.toCharArray();
		
		ppInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD.ByValue();
		ppInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
		ppInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
		ppInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
		ppInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
		ppInfo.TableHead.recNum = pInfo.TableHead.recNum;
		ppInfo.TableHead.style = pInfo.TableHead.style;
		ppInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
		ppInfo.TableHead.type = pInfo.TableHead.type;
		ppInfo.TableHead.version = pInfo.TableHead.version;
		ppInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
		ppInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
		if(!pInfo.TableHead.dump1.equals(""))
			ppInfo.TableHead.dump1 = Arrays.copyOf(pInfo.TableHead.dump1.getBytes(), 27);
		if(!pInfo.TableHead.dump2.equals(""))
			ppInfo.TableHead.dump2 = Arrays.copyOf(pInfo.TableHead.dump2.getBytes(), 40);
		if(!pInfo.TableHead.FileCacheNum.equals(""))
			ppInfo.TableHead.FileCacheNum = Arrays.copyOf(pInfo.TableHead.FileCacheNum.getBytes(), 9);
		ppInfo.TableHead.createTime = getChararrFromString(pInfo.TableHead.createTime, 16);
		ppInfo.TableHead.modifyTime = getChararrFromString(pInfo.TableHead.modifyTime, 16);	
		ppInfo.TableHead.tableAliasName = getChararrFromString(pInfo.TableHead.tableAliasName, KBaseJNA.TABLENAME_LENGTH);
		ppInfo.TableHead.tableName = getChararrFromString(pInfo.TableHead.tableName, KBaseJNA.TABLENAME_LENGTH); 
		ppInfo.TableHead.tableOwner = getChararrFromString(pInfo.TableHead.tableOwner, KBaseJNA.MAX_OWNER_LEN); 
		ppInfo.TableHead.tablePassword = getChararrFromString(pInfo.TableHead.tablePassword, KBaseJNA.MAX_PASSWORD_LEN); 
		
		int nFieldCount = pInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppInfo.pTableField[i].aliasName = getChararrFromString(pInfo.TableField_ArrayList.get(i).aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
			ppInfo.pTableField[i].dispName = getChararrFromString(pInfo.TableField_ArrayList.get(i).dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
			ppInfo.pTableField[i].name = getChararrFromString(pInfo.TableField_ArrayList.get(i).name, KBaseJNA.HS_FIELD_NAME_LEN);
			ppInfo.pTableField[i].code = (short)((pInfo.TableField_ArrayList.get(i).data << 4) + pInfo.TableField_ArrayList.get(i).code);
			ppInfo.pTableField[i].index = pInfo.TableField_ArrayList.get(i).index;
			ppInfo.pTableField[i].specProperty = pInfo.TableField_ArrayList.get(i).specProperty;
			ppInfo.pTableField[i].modifiedCount = pInfo.TableField_ArrayList.get(i).modifiedCount;
			ppInfo.pTableField[i].lastIndexRec = pInfo.TableField_ArrayList.get(i).lastIndexRec;
			ppInfo.pTableField[i].type = pInfo.TableField_ArrayList.get(i).type;
			ppInfo.pTableField[i].len = pInfo.TableField_ArrayList.get(i).len;
			ppInfo.pTableField[i].fieldOffset = pInfo.TableField_ArrayList.get(i).fieldOffset;
			ppInfo.pTableField[i].indexkeyLen = pInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppInfo.pTableField[i].indexType = pInfo.TableField_ArrayList.get(i).indexType;
			ppInfo.pTableField[i].indexProperty = pInfo.TableField_ArrayList.get(i).indexProperty;
			ppInfo.pTableField[i].write();
		}
		
		// An empty map item with a count of zero is sent, so no field mapping is requested.
		KBaseJNA.MODIFY_MAP_FIELD_ITEM.ByReference pMapItem = new KBaseJNA.MODIFY_MAP_FIELD_ITEM.ByReference();
		int nMapCount = 0; 
		
		// hEvent seeds the reference and the native side writes back the handle of the event to
		// poll.
		IntByReference phEvent = new IntByReference(hEvent);
		int result = KBaseJNA.INSTANCE.KBase_ModifyTableEx(hCon, phEvent, ppInfo, pModiItem, pMapItem, nMapCount);
		// Only a zero result starts polling; any other submission result, negative or positive, is
		// returned as is.
		if(result == 0) {
			// The handle written back by the submission is the one KBase_QueryEvent is asked
			// about.
			int resultEvent = phEvent.getValue();
			// poll the event until it no longer reports -9000 (still running)
            int nErrCode = KBaseJNA.INSTANCE.KBase_QueryEvent(hCon, resultEvent); 
            while (nErrCode == KBaseJNA.TPI_ERR_EVENTNOEND) {
            	try {
					// Polls every 100 ms with no upper limit, so this returns only once the event
					// reports something other than -9000, or the thread is interrupted.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// The interrupted status is restored and -9000 (still running) is answered.
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
                nErrCode = KBaseJNA.INSTANCE.KBase_QueryEvent(hCon, resultEvent); 
            }
            // The last code seen from KBase_QueryEvent replaces the submission result.
            result = nErrCode;
		}
		
		// Returns the submission's error, else the final code from KBase_QueryEvent.
		return result;
	}
	
	
	public int KBase_ImportTable(int hCon, String tablePath){
        WString wtablePath = new WString(tablePath);
		return KBaseJNA.INSTANCE.KBase_ImportTable(hCon, wtablePath);
	}
	
	public int KBase_PackTable(int hCon, String tableName){
        WString wtableName = new WString(tableName);
		return KBaseJNA.INSTANCE.KBase_PackTable(hCon, wtableName);
	}
	
	public int KBase_IndexTable(int hCon, String tableName, int hEvent){
        WString wtableName = new WString(tableName);
		return KBaseJNA.INSTANCE.KBase_IndexTable(hCon, wtableName, hEvent);
	}
	
	public int KBase_IndexTableField(int hCon, String tableName, int[] pCol, int hEvent){
		// Both the table name and the column array are required; pCol goes as a native int array.
		if(tableName == null || pCol == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
        WString wtableName = new WString(tableName);
		return KBaseJNA.INSTANCE.KBase_IndexTableField(hCon, wtableName, pCol, hEvent);
	}
	
	public int KBase_OptimizeTable(int hCon, String tableName, int hEvent)
	{
		if(tableName == null ) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
        WString wtableName = new WString(tableName);
		return KBaseJNA.INSTANCE.KBase_OptimizeTable(hCon, wtableName, hEvent);
	}
	
	/**
	 * Only pName and pNewName are checked; a null pAliasName is passed on as null.
	 */
	public int KBase_RenameTable(int hCon, String pName, String pNewName, String pAliasName) {
		if(pName == null || pNewName == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
        WString wpName = new WString(pName);
        WString wpNewName = new WString(pNewName);
        WString wpAliasName = pAliasName == null ? null : new WString(pAliasName);
		return KBaseJNA.INSTANCE.KBase_RenameTable(hCon, wpName, wpNewName, wpAliasName);
	}

	/*******************************************************************************************************						
	 *	输入参数:  nCon (入参)
	 *
	 *	函数	：	KBase_GetSvrInfo
	 *
	 *	功能：		获取服务器基本信息
	 *
	 *	参数含义：	[in ] nCon - 连接句柄
	 *
	 *	返回值：	服务器系统信息(TPI_SERVER_SYSTEMINFO)
	 */
	public TPI_SERVER_SYSTEMINFO KBase_GetSvrInfo (int nCon) {
		// The copy below runs even when the native call fails, so fields then hold whatever the
		// structure's memory holds.
		TPI_SERVER_SYSTEMINFO							pRet = new TPI_SERVER_SYSTEMINFO();							//出参:		输出服务器系统信息;
		KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference		pSvrInfo = new KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference();	//接收服务器系统信息的结构体
		
		// iResult is the native return code.
		pRet.iResult = KBaseJNA.INSTANCE.KBase_GetSvrInfo (nCon , pSvrInfo);
		pRet.bRunning                   =								pSvrInfo.bRunning; 
		// Char-array fields go through getReturnStr, so they follow the same Windows or
		// non-Windows decoding as other buffers.
		pRet.HostIP                     =								getReturnStr(pSvrInfo.HostIP);
		// Memory sizes are read through accessor methods rather than copied as raw fields.
		pRet.lAvailableMemory           =								pSvrInfo.GetLAvailableMemory();
		pRet.lBaseID                    =								pSvrInfo.lBaseID;
		pRet.lConnectTimeOut            =								pSvrInfo.lConnectTimeOut;
		pRet.lCurConNum                 =								pSvrInfo.lCurConNum;
		pRet.lLogDays                   =								pSvrInfo.lLogDays;
		pRet.lLogLevel                  =								pSvrInfo.lLogLevel;
		pRet.lMaxConNum                 =								pSvrInfo.lMaxConNum;
		pRet.lMaxThreadNum              =								pSvrInfo.lMaxThreadNum;	
		pRet.lOperateTimeOut            =								pSvrInfo.lOperateTimeOut;
		pRet.lPort                      =								pSvrInfo.lPort;
		pRet.lSysMemory                 =								pSvrInfo.GetLSysMemory();
		pRet.lTableNum                  =								pSvrInfo.lTableNum;
		pRet.lThreadNum                 =								pSvrInfo.lThreadNum;
		pRet.lUserCount                 =								pSvrInfo.lUserCount;
		pRet.lVersion                   =								pSvrInfo.lVersion;
		pRet.lViewNum                   =								pSvrInfo.lViewNum;
		pRet.szCurrentTime              =								getReturnStr(pSvrInfo.szCurrentTime);
		pRet.szSvrPath                  =								getReturnStr(pSvrInfo.szSvrPath);
		pRet.tStartupTime			    =								pSvrInfo.tStartupTime;
		
		return	pRet;
	}
	
	/*** 
	 * <p>
	 * * 参数：[IN]nCon - 连接句柄
	 * 返回服务器系统统计信息(TPI_SERVER_SYSTEMINFO_EX)
	 * * </P>
	 * @param nCon
	 */
	public TPI_SERVER_SYSTEMINFO_EX KBase_GetServerInfo (int nCon) {
		TPI_SERVER_SYSTEMINFO_EX							pRet = new TPI_SERVER_SYSTEMINFO_EX();						//出参:		输出服务器系统信息 ;
		KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference		pSvrInfo = new KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference();
		// Length() is the byte size of the JNA structure, offered as the size the native side may
		// fill.
		IntByReference										pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());	//结构体长度
		
		pRet.iResult = KBaseJNA.INSTANCE.KBase_GetServerInfo (nCon , pSvrInfo, pnLen);
		pRet.dwThreadFlag 							= 		pSvrInfo.dwThreadFlag;
		pRet.lCanUseThreadNum 						= 		pSvrInfo.lCanUseThreadNum; 
		pRet.lCurThreadNum     						=     	pSvrInfo.lCurThreadNum;
		// The int cast keeps only the low 32 bits, so a command count above Integer.MAX_VALUE
		// wraps. For example, 4294967297 becomes 1 and 2147483648 becomes -2147483648.
		pRet.lTotalCmdNum        					=     	(int) pSvrInfo.lTotalCmdNum;
		pRet.nSize  								=    	pSvrInfo.nSize;
		pRet.szHotstarBuildDate  					=     	getReturnStr(pSvrInfo.szHotstarBuildDate);
		pRet.szHotstarVer  							=     	getReturnStr(pSvrInfo.szHotstarVer);
		pRet.szServerBuildDate  					=     	getReturnStr(pSvrInfo.szServerBuildDate);
		pRet.szServerVer  							=     	getReturnStr(pSvrInfo.szServerVer);
		pRet.szUsingPort						    =    	getReturnStr(pSvrInfo.szUsingPort);

		for(int i=0;i<KBaseJNA.MAX_THREAD;i++){
			pRet.dwThreadFlag[i]				    =		pSvrInfo.dwThreadFlag[i];
		}
		// The embedded system info is copied into a new TPI_SERVER_SYSTEMINFO the same way
		// KBase_GetSvrInfo does.
		pRet.sysInfo                                =		new TPI_SERVER_SYSTEMINFO();																
		pRet.sysInfo.bRunning                       =		pSvrInfo.sysInfo.bRunning;
		pRet.sysInfo.HostIP                         =		getReturnStr(pSvrInfo.sysInfo.HostIP);
		pRet.sysInfo.lAvailableMemory               =		pSvrInfo.sysInfo.GetLAvailableMemory();
		pRet.sysInfo.lBaseID                        =		pSvrInfo.sysInfo.lBaseID;
		pRet.sysInfo.lConnectTimeOut                =		pSvrInfo.sysInfo.lConnectTimeOut;
		pRet.sysInfo.lCurConNum                     =		pSvrInfo.sysInfo.lCurConNum;
		pRet.sysInfo.lLogDays                       =		pSvrInfo.sysInfo.lLogDays;
		pRet.sysInfo.lLogLevel                      =		pSvrInfo.sysInfo.lLogLevel;
		pRet.sysInfo.lMaxConNum                     =		pSvrInfo.sysInfo.lMaxConNum;
		pRet.sysInfo.lMaxThreadNum                  =		pSvrInfo.sysInfo.lMaxThreadNum;
		pRet.sysInfo.lOperateTimeOut                =		pSvrInfo.sysInfo.lOperateTimeOut;
		pRet.sysInfo.lPort                          =		pSvrInfo.sysInfo.lPort;
		pRet.sysInfo.lSysMemory                     =		pSvrInfo.sysInfo.GetLSysMemory();
		pRet.sysInfo.lTableNum                      =		pSvrInfo.sysInfo.lTableNum;
		pRet.sysInfo.lThreadNum                     =		pSvrInfo.sysInfo.lThreadNum;
		pRet.sysInfo.lUserCount                     =		pSvrInfo.sysInfo.lUserCount;
		pRet.sysInfo.lVersion                       =		pSvrInfo.sysInfo.lVersion;
		pRet.sysInfo.lViewNum                       =		pSvrInfo.sysInfo.lViewNum;
		pRet.sysInfo.szCurrentTime                  =		getReturnStr(pSvrInfo.sysInfo.szCurrentTime);
		pRet.sysInfo.szSvrPath                      =		getReturnStr(pSvrInfo.sysInfo.szSvrPath);
		pRet.sysInfo.tStartupTime                   =		pSvrInfo.sysInfo.tStartupTime;
		
		return	pRet;
	}
	
	/*** 
	 * <p>
	 * *效果：获取服务器所在机器的磁盘信息
	 * * 参数：[IN]nCon - 连接句柄
	 * 			[IN]nDiskCnt - 最多获取的磁盘个数
	 * 			返回实际获取到的磁盘信息
	 * * </P>
	 * @param nCon
	 */
	public TPI_DISKINFO[] KBase_GetServerDiskInfo (int nCon , int nDiskCnt,TPI_DISKINFO[] disklist) {
		// nDiskCnt goes in as the maximum and the native side writes back how many disks it
		// filled.
		IntByReference			pnDiskCnt  = new IntByReference(nDiskCnt);
		KBaseJNA.TPI_DISKINFO[] ppSvrDisk=new KBaseJNA.TPI_DISKINFO[nDiskCnt];
		KBaseJNA.INSTANCE.KBase_GetServerDiskInfo (nCon,ppSvrDisk,pnDiskCnt );
		int nCount=pnDiskCnt.getValue();
		// The result array is sized by the written-back count, which must not exceed nDiskCnt.
		TPI_DISKINFO[] pRet=new TPI_DISKINFO[nCount];
		for(int i=0;i<nCount;i++){
			pRet[i]=new TPI_DISKINFO();
			pRet[i].DiskName="";
		}
		for(int i=0;i<nCount;i++){
			// A drive letter arrives as a number and becomes a one-char string; 67 gives "C" and 0
			// gives "".
			if(ppSvrDisk[i].DiskName!=0){
				char s_DiskName=(char) ppSvrDisk[i].DiskName;
				pRet[i].DiskName=String.valueOf(s_DiskName);
			}else{
				pRet[i].DiskName="";
			}
			pRet[i].fFreeSize=ppSvrDisk[i].fFreeSize;
			pRet[i].fTotalSize=ppSvrDisk[i].fTotalSize;
		}
		return pRet;
	}
	
	/*******
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] szPath - 要搜索的路径
	 * 			返回服务器指定目录的目录个数
	 * @param nCon
	 */
	public int KBase_GetServerDirCount(int nCon , String szPath){
		WString wszPath=new WString(szPath);
		return KBaseJNA.INSTANCE.KBase_GetServerDirCount(nCon , wszPath);
	}

	/*******
	 * 参数含义：    
	 * 			[in ]   nCon - 连接句柄 
	 * 			[in ]   szPath - 要搜索的路径
	 * 			[in ]   lStartIndex - 返回列表的开始位置索引(从0开始计数)
	 * 			[in ]   ppCount - 要取的目录个数
	 * 			[in ]   nDirFlag - 指定要返回的信息
	 * 			返回服务器指定目录的目录信息
	 * @param nCon
	 * @param szPath
	 * @param ppCount
	 * @param pDirInfo
	 */
	public TPI_DIRINFO[] KBase_GetServerDirList(int nCon , String szPath, int lStartIndex, int ppCount, int nDirFlag, TPI_DIRINFO[] pDirInfo){
		WString wszPath=new WString(szPath);
		// ppCount is the maximum number of entries requested, and the written-back count sizes the
		// result array.
		IntByReference ppCountd=new IntByReference(ppCount);
		KBaseJNA.TPI_DIRINFO[] ppDirInfo=new KBaseJNA.TPI_DIRINFO[ppCount];

		KBaseJNA.INSTANCE.KBase_GetServerDirList(nCon,wszPath,lStartIndex,ppCountd,nDirFlag,ppDirInfo);
		
		int nCount=ppCountd.getValue();
		TPI_DIRINFO[] pRet=new TPI_DIRINFO[nCount];
		for(int i=0;i<nCount;i++){
			pRet[i]=new TPI_DIRINFO();
		}
		for(int i=0;i<nCount;i++){
			pRet[i].bIsFile=ppDirInfo[i].bIsFile;
			// Names are decoded with getReturnStr; lStartIndex, counted from 0, chooses where the
			// native list starts.
			pRet[i].szName=getReturnStr(ppDirInfo[i].szName);
		}
		return pRet;
		
	}
	
	/*******
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			返回服务器路径
	 * @param nCon
	 */
	public TPI_RETURN_RESULT KBase_GetServerPath(int nCon){
		TPI_RETURN_RESULT robj		=		new TPI_RETURN_RESULT();
		// MAX_PATH chars, not doubled, with no capacity argument.
		char[] szSourcePath			=		new char[KBaseJNA.MAX_PATH];
		
		int nErrCode 				=		KBaseJNA.INSTANCE.KBase_GetServerPath(nCon, szSourcePath);
		
		robj.iResult    			= 		nErrCode;
		robj.rtnBuf					=		getReturnStr(szSourcePath);
		
		return robj;
		
	}
	
	
	/*******
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] pCopyFile - 复制文件信息
	 * @param nCon
	 */
	public int KBase_CopyFiles(int nCon,TPI_COPYFILE pCopyFile){
		// Only a null pCopyFile is turned into -1100. Its szDesPath and szSrcPath must be
		// non-null; each is zero-padded to the structure's 260 chars.
		if(pCopyFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		// Both paths are zero-padded into MAX_PATH-wide fields of a new structure.
		KBaseJNA.TPI_COPYFILE.ByReference ppCopyFile=new KBaseJNA.TPI_COPYFILE.ByReference();
		ppCopyFile.szDesPath=getChararrFromString(pCopyFile.szDesPath, KBaseJNA.MAX_PATH);
		ppCopyFile.szSrcPath=getChararrFromString(pCopyFile.szSrcPath, KBaseJNA.MAX_PATH);
		
		return KBaseJNA.INSTANCE.KBase_CopyFiles(nCon,ppCopyFile);
	}
	
	/*******
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] szFile - 要删除文件的路径
	 * 			[in ] bUnicode - 表明输入字符串是否是Unicode编码
	 * @param nCon
	 */
	public int KBase_DeleteFiles(int nCon,String szFile){
		WString wszFile = new WString(szFile);
		// This overload always sends the unicode flag 0; the boolean overload can send 1.
		return KBaseJNA.INSTANCE.KBase_DeleteFiles(nCon,wszFile,0);
	}
	
	public int KBase_DeleteFiles(int nCon,String szFile,boolean bUnicode){
		WString wszFile = new WString(szFile);
		int n_bUnicode=0;
		if(bUnicode){
			n_bUnicode =1;
		}
		return KBaseJNA.INSTANCE.KBase_DeleteFiles(nCon,wszFile,n_bUnicode);
	}
	
	
	
	/*******
	 * 功能：判断文件是否存在
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄
	 * 			[in ] szSourceFile - 文件路径 
	 * 			[in ] bUnicode - 表明输入字符串是否是Unicode编码
	 * @param nCon
	 * @param szSourceFile
	 */
	public int KBase_FileExists(int nCon, String szSourceFile){
		WString wszSourceFile = new WString(szSourceFile);
		// This overload always sends the unicode flag 0.
		return KBaseJNA.INSTANCE.KBase_FileExists(nCon,wszSourceFile, 0);
	}
	
	public int KBase_FileExists(int nCon, String szSourceFile,boolean bUnicode){
		WString wszSourceFile = new WString(szSourceFile);
		int n_bUnicode=0;
		if(bUnicode){
			n_bUnicode =1;
		}
		return KBaseJNA.INSTANCE.KBase_FileExists(nCon,wszSourceFile, n_bUnicode);
	}

	/*******
	 * 除了拷贝目录信息，其余和KBase_CopyFiles函数完全相同。
	 * 参数含义：    
	 * 			[in ] nCon- 连接句柄 
	 * 			[in ] pCopyFile - 复制文件信息
	 * @param nCon
	 * @param pCopyFile
	 */
	public int KBase_CopyDir(int nCon,TPI_COPYFILE pCopyFile){
		// Only a null pCopyFile is turned into -1100. Its szDesPath and szSrcPath must be
		// non-null; each is zero-padded to the structure's 260 chars.
		if(pCopyFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		// Same structure and checks as KBase_CopyFiles; only the native entry point differs.
		KBaseJNA.TPI_COPYFILE.ByReference ppCopyFile=new KBaseJNA.TPI_COPYFILE.ByReference();
		ppCopyFile.szDesPath=getChararrFromString(pCopyFile.szDesPath, KBaseJNA.MAX_PATH);
		ppCopyFile.szSrcPath=getChararrFromString(pCopyFile.szSrcPath, KBaseJNA.MAX_PATH);
		
		return KBaseJNA.INSTANCE.KBase_CopyDir(nCon,ppCopyFile);
	}
	
	/*******
	 * 功能：在服务器指定路径上创建目录。
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] szDir - 要创建目录
	 * @param nCon
	 * @param szDir
	 */
	public int KBase_MakeDir(int nCon,String szDir){
		if(szDir==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}	
		WString wszDir=new WString(szDir);
		return KBaseJNA.INSTANCE.KBase_MakeDir(nCon, wszDir);
	}
	
	/*******
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] szDir - 要删除的目录
	 * @param nCon
	 * @param szDir
	 */
	public int KBase_RemoveDir(int nCon,String szDir){
		if(szDir==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wszDir=new WString(szDir);
		return KBaseJNA.INSTANCE.KBase_RemoveDir(nCon, wszDir);
	}
	
	
	/*******
	 * <p>
	 * 效果：读取结构化配置信息
	 * nCon：[IN]术语连接
	 * tempItemInfo：[IN]需要读取的参数名称结构体，比如节点名称、参数名称等
	 * nRecordBufLen：[IN]保存读取信息结果的缓冲区最大长度
	 * szRecordBuffer：未使用，读取结果通过返回值的rtnBuf返回，实际长度通过rtnInt返回
	 * </P>
	 * @param nCon
	 * @param tempItemInfo
	 * @param nRecordBufLen
	 * @param szRecordBuffer
	 */
	public TPI_RETURN_RESULT KBase_ReadStruct(int nCon, KBASE_INI_READWRITE tempItemInfo,int nRecordBufLen,String szRecordBuffer){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Only a null item is rejected; its szFile, szKey and szSection must be non-null too,
		// since each is padded into a fixed array.
		if(tempItemInfo==null){
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
			
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=getChararrFromString(tempItemInfo.szFile, KBaseJNA.MAX_PATH);
		// Key and section are limited to 32 chars each, the file path to MAX_PATH.
		ppItem.szKey								=getChararrFromString(tempItemInfo.szKey, 32);
		ppItem.szSection							=getChararrFromString(tempItemInfo.szSection, 32);
		// The read buffer is 2 * nRecordBufLen chars; szRecordBuffer plays no part in the call.
		char[] ppRecordBuf							=new char[2*nRecordBufLen];
		IntByReference plDataLen					=new IntByReference(nRecordBufLen);
		int nErrCode 								=KBaseJNA.INSTANCE.KBase_ReadStruct(nCon, ppItem, plDataLen, ppRecordBuf);
		robj.iResult 								= nErrCode;
		// rtnInt receives the length the native side writes back into plDataLen.
		robj.rtnInt									=plDataLen.getValue();
		robj.rtnBuf									=getReturnStr(ppRecordBuf);
		
		return robj;
	}
	
	
	/*******
	 * <p>
	 * 效果：写入结构化配置信息
	 * 参数：[IN]nCon - 连接句柄:前面获得的nCon
	 * 		tempItemInfo：[IN]需要写入的参数名称结构体，比如节点名称、参数名称等
	 * 		nRecordBufLen：[IN]需要写入的数据长度
	 * 		szRecordBuffer：[IN]需要写入的数据
	 * </P>
	 * @param nCon
	 * @param tempItemInfo
	 * @param nRecordBufLen
	 * @param szRecordBuffer
	 */
	public int KBase_WriteStruct(int nCon ,KBASE_INI_READWRITE tempItemInfo,int nRecordBufLen,String szRecordBuffer){
		// A null item, a zero length or a null buffer returns TPI_ERR_CMDPARAM; a negative length
		// passes this check.
		if(tempItemInfo==null||nRecordBufLen==0||szRecordBuffer==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=getChararrFromString(tempItemInfo.szFile, KBaseJNA.MAX_PATH);
		ppItem.szKey								=getChararrFromString(tempItemInfo.szKey, 32);
		ppItem.szSection							=getChararrFromString(tempItemInfo.szSection, 32);
		// The value goes as a wide string while nRecordBufLen is sent separately, not derived from
		// it.
		WString wszRecordBuffer						=new WString(szRecordBuffer);
		return KBaseJNA.INSTANCE.KBase_WriteStruct(nCon, ppItem, nRecordBufLen, wszRecordBuffer);
	}
	
	/*******
	 * <p>
	 * 效果：读取字符串类型的配置信息
	 * nCon：[IN]术语连接
	 * tempItemInfo：[IN]需要读取的参数名称结构体，比如节点名称、参数名称等
	 * nRecordBufLen：[IN]保存读取信息结果的缓冲区最大长度
	 * szRecordBuffer：未使用，读取结果通过返回值的rtnBuf返回，实际长度通过rtnInt返回
	 * </P>
	 * @param nCon
	 * @param tempItemInfo
	 * @param nRecordBufLen
	 * @param szRecordBuffer
	 */
	public TPI_RETURN_RESULT KBase_ReadString(int nCon,KBASE_INI_READWRITE tempItemInfo, int nRecordBufLen, String szRecordBuffer) {
		// Same layout and null check as KBase_ReadStruct, but calling the string reader.
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if(tempItemInfo==null){
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=getChararrFromString(tempItemInfo.szFile, KBaseJNA.MAX_PATH);
		ppItem.szKey								=getChararrFromString(tempItemInfo.szKey, 32);
		ppItem.szSection							=getChararrFromString(tempItemInfo.szSection, 32);
		char[] ppRecordBuf							=new char[2*nRecordBufLen];
		IntByReference plDataLen					=new IntByReference(nRecordBufLen);
		int nErrCode 								=KBaseJNA.INSTANCE.KBase_ReadString(nCon, ppItem, plDataLen, ppRecordBuf);
		robj.iResult 								= nErrCode;
		robj.rtnInt									=plDataLen.getValue();
		robj.rtnBuf									=getReturnStr(ppRecordBuf);
		
		return robj;
	}
	
	/*******
	 * 效果：写入字符串类型的配置信息
	 * 参数：[IN]nCon：术语连接
	 * 		szRecordBuffer：[IN]需要写入的字符串
	 * @param nCon
	 * @param tempItemInfo
	 * @param nRecordBufLen
	 * @param szRecordBuffer
	 */
	public int KBase_WriteString(int nCon, KBASE_INI_READWRITE tempItemInfo, int nRecordBufLen, String szRecordBuffer) {
		// Same checks and layout as KBase_WriteStruct, calling the string writer.
		if(tempItemInfo==null||nRecordBufLen==0||szRecordBuffer==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=getChararrFromString(tempItemInfo.szFile, KBaseJNA.MAX_PATH);
		ppItem.szKey								=getChararrFromString(tempItemInfo.szKey, 32);
		ppItem.szSection							=getChararrFromString(tempItemInfo.szSection, 32);
		WString wszRecordBuffer						=new WString(szRecordBuffer);
		return KBaseJNA.INSTANCE.KBase_WriteString(nCon,ppItem ,nRecordBufLen, wszRecordBuffer);
	}
	
	 /*** 
	 * <p>
	 * ：使用TXT文本追加数据到数据库表对象
	 * nCon：[IN]术语连接
	 * strTableName：[IN]指定表对象的名称
	 * strPackFile：[IN]指定要读取的TXT文本对象
	 * * </P>
	 * @param nCon
	 * @param strTableName
	 * @param strPackFile
	 * @return 状态布尔值
	 */
	public boolean KBase_AppendRecText(int nCon,String strTableName,String strPackFile) {
		boolean bRet = false;
		if(_IMAGE_MIRROR) {
			return bRet;
		}
		
		if(strTableName==null||strPackFile==null){
			return bRet;
		}

		WString					wstrTableName	= new WString(strTableName);
	    WString					wstrPackFile	= new WString(strPackFile);
		// Only whether the native handle is zero matters here; the handle itself is not returned.
		int hEvent = KBaseJNA.INSTANCE.KBase_AppendRecText (nCon, wstrTableName, wstrPackFile);
		if(hEvent != 0) {
			bRet = true;
		}
		
		return bRet;
	}
	 /*** 
	 * <p>
	 * ：使用二进制打包数据追加数据到数据库表对象
	 * * 参数：[IN]nCon - 连接句柄
				szTableName - 数据库表对象名称
				nRecordLen - 数据包大小
				szRecordBuffer - 数据包缓冲区
			    bUnicode - 是否使用UNICODE传入
	 * * </P>
	 * @param nCon
	 * @param szTableName
	 * @param szRecordBuffer
	 * @return 返回码
	 */
	public int KBase_AddRecData(int nCon,String szTableName,int nRecordLen,String szRecordBuffer, boolean bUnicode) {
		// All four inputs must be usable: a zero connection, a null name or buffer, or a zero
		// length gives TPI_ERR_CMDPARAM.
		if(nCon!=0&&szTableName!=null&&nRecordLen!=0&&szRecordBuffer!=null){
			WString wszTableName=new WString(szTableName);
			WString wszRecordBuffer=new WString(szRecordBuffer);
			int nUnicode=0;
			if(bUnicode){
				nUnicode=1;
			}
			// nRecordLen is forwarded as given and is not compared with the buffer's actual
			// length.
			return KBaseJNA.INSTANCE.KBase_AddRecData(nCon, wszTableName, nRecordLen, wszRecordBuffer, nUnicode);
		}
		return KBaseJNA.TPI_ERR_CMDPARAM;
	}
	 /*** 
	 * <p>
	 * ：开始追加数据
	 * * 参数：[IN]nCon - 连接句柄
			   szTableName - 表名
	 * </P>
	 * @param nCon
	 * @param szTableName
	 */
	public int KBase_AppendStart(int nCon,String szTableName) {
		// By its own doc this starts an append that KBase_AppendTable feeds and KBase_AppendEnd
		// finishes; no state is kept on the Java side between those calls.
		WString wszTableName=new WString(szTableName);
		return KBaseJNA.INSTANCE.KBase_AppendStart(nCon, wszTableName);
	}
	 /*** 
	 * <p>
	 * ：追加数据
	 * 参数：[IN]nCon - 连接句柄nRecordLen - 数据包大小
			   szRecordBuffer - 字符串缓冲区
			   bUnicode - 是否使用UNICODE传入
	 * </P>
	 * @param nCon
	 * @param szTableName
	 * @param nRecordLen
	 * @param szRecordBuffer
	 * @param bUnicode
	 */
	public int KBase_AppendTable(int nCon,String szTableName,int nRecordLen,String szRecordBuffer, boolean bUnicode) {
		// Same checks and unicode flag handling as KBase_AddRecData.
		if(nCon!=0&&szTableName!=null&&nRecordLen!=0&&szRecordBuffer!=null){
			WString wszTableName=new WString(szTableName);
			WString wszRecordBuffer=new WString(szRecordBuffer);
			int nUnicode=0;
			if(bUnicode){
				nUnicode=1;
			}
			return KBaseJNA.INSTANCE.KBase_AppendTable(nCon, wszTableName, nRecordLen, wszRecordBuffer, nUnicode);
		}
		return  KBaseJNA.TPI_ERR_CMDPARAM;
	}
	 /*** 
	 * <p>
	 * ：结束追加数据
	 * * 参数：[IN]   nCon - 连接句柄
			   pTableName - 表名
	 * </P>
	 * @param nCon
	 * @param pTableName
	 */
	public int KBase_AppendEnd(int nCon,String pTableName) {
		WString wpTableName=new WString(pTableName);
		return KBaseJNA.INSTANCE.KBase_AppendEnd(nCon, wpTableName);
	}
	
	/*** 
	 * <p>
	 * ：读服务器文件：即下载文件
	 * * 参数：[IN]nCon - 连接句柄szSourceFile - 源文件szDestFile - 目标文件
	 * </P>
	 * @param nCon
	 * @param szSourceFile
	 * @param szDestFile
	 */
	public int KBase_ReadFile(int nCon,String szSourceFile,String szDestFile) {
		
		// Both paths are required; this overload sends the unicode flag 0.
		if(szSourceFile==null||szDestFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
		return KBaseJNA.INSTANCE.KBase_ReadFile(nCon, wszSourceFile, wszDestFile, 0);
	}
	
	/**********
	 * 参数含义：    
	 * 			[in ] nCon - 连接句柄 
	 * 			[in ] szSourceFile - 源文件
	 * 			[in ] szDestFile - 目标文件
	 * 			[in ] bUnicode - 表明输入字符串是否是Unicode编码
	 * @param nCon,szSourceFile,szDestFile,bUnicode
	 */
	public int KBase_ReadFile(int nCon,String szSourceFile,String szDestFile,boolean bUnicode) {
		
		// Same as the three-argument form but lets the caller set the unicode flag.
		if(szSourceFile==null||szDestFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
	    int n_bUnicode=0;
	    if(bUnicode){
	    	n_bUnicode=1;
	    }
		return KBaseJNA.INSTANCE.KBase_ReadFile(nCon, wszSourceFile, wszDestFile, n_bUnicode);
	}
	
	/*** 
	 * <p>
	 * ：写服务器文件：即上传文件
	 * 参数：[IN]nCon - 连接句柄szSourceFile - 源文件szDestFile - 目标文件
	 * </P>
	 * @param nCon
	 * @param szSourceFile
	 * @param szDestFile
	 */
	public int KBase_WriteFile(int nCon,String szSourceFile,String szDestFile) {

		// Upload counterpart of KBase_ReadFile with the same checks and unicode flag handling.
		if(szSourceFile==null||szDestFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
		return KBaseJNA.INSTANCE.KBase_WriteFile(nCon, wszSourceFile, wszDestFile, 0);
	}
	
	/*** 
	 * <p>
	 * ：写服务器文件：即上传文件
	 * 参数：[IN]nCon - 连接句柄szSourceFile - 源文件szDestFile - 目标文件
	 * </P>
	 * @param nCon
	 * @param szSourceFile
	 * @param szDestFile
	 * @param bUnicode - 表明输入字符串是否是Unicode编码
	 */	
	public int KBase_WriteFile(int nCon,String szSourceFile,String szDestFile,boolean bUnicode) {

		if(szSourceFile==null||szDestFile==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
	    int n_bUnicode=0;
	    if(bUnicode){
	    	n_bUnicode=1;
	    }
		return KBaseJNA.INSTANCE.KBase_WriteFile(nCon, wszSourceFile, wszDestFile, n_bUnicode);
	}
	
	/*** 
	 * <p>
	 * ：清空表数据信息
	 * </P>
	 * @param nCon 连接句柄
	 * @param tablename 表名 
	 */
	public int KBase_ClearTableByName(int nCon,String tablename){
		WString wtablename=new WString(tablename);
		return KBaseJNA.INSTANCE.KBase_ClearTableByName(nCon, wtablename);
		
	} 
	
	/*** 
	 * <p>
	 * ：关闭表
	 * * 参数：[IN] nCon - 连接句柄
	 * 			pTableName 要关闭的表名
	 * </P>
	 * @param nCon
	 * @param pTableName
	 */
	public int KBase_CloseTable(int nCon,String pTableName ) {
		if(pTableName==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpTableName=new WString(pTableName);
		return KBaseJNA.INSTANCE.KBase_CloseTable(nCon, wpTableName);
	}
	
	 /*** 
	 * <p>
	 * ：打开表
	 * * 参数：[IN] nCon - 连接句柄
	 * 			pTableName - 要打开的表名
	 * </P>
	 * @param nCon
	 * @param pTableName
	 */
	public int KBase_OpenTable(int nCon,String pTableName) {
		
		if(pTableName==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpTableName=new WString(pTableName);
		return KBaseJNA.INSTANCE.KBase_OpenTable(nCon, wpTableName);
	}
  	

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
	    // The control structure is built field by field from param; param.hQuery and param.vRow
	    // must be non-null.
	    KBaseJNA.TPI_BULK_SET_RECORD.ByReference pparam = new KBaseJNA.TPI_BULK_SET_RECORD.ByReference();
	    pparam.hQuery = new KBaseJNA.HS_Query.ByValue();
	    pparam.hQuery.hQueryId = param.hQuery.hQueryId;
	    pparam.hQuery.nFreq = param.hQuery.nFreq;
	    pparam.hQuery.nHitCount = param.hQuery.nHitCount;
	    pparam.vRow = new KBaseJNA.TPI_VAR_LONGS.ByValue();
	    pparam.vRow.lCount = param.vRow.lCount;
	    // Copies vRow.lCount row numbers into the structure's lData array, which must be large
	    // enough for that count.
	    for(int i=0;i<pparam.vRow.lCount;i++) {
                pparam.vRow.lData[i] = param.vRow.lData[i];
            }
	    // The data structure goes by reference, with its chars copied from pdata.pData, which must
	    // be non-null.
	    KBaseJNA.TPI_DATA.ByReference ppdata = new KBaseJNA.TPI_DATA.ByReference();
	    ppdata.lSize = pdata.lSize;
	    // lSize is taken from pdata as given, not from the string's length.
	    ppdata.pData = pdata.pData.toCharArray();
	    int nUnicode = 0;
	    if(bUnicode) {nUnicode = 1;}
		// nCol selects the single field to fill.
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
	    // Builds the same control structure as KBase_BulkSetRecord; the difference is a column
	    // list instead of one column.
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
            // The column list goes by reference as its own structure.
            KBaseJNA.TPI_VAR_LONGS.ByReference ppCols = new KBaseJNA.TPI_VAR_LONGS.ByReference();
            ppCols.lCount = pCols.lCount;
            // The columns get an array of their own count (at least one); pCols.lCount must fit
            // pCols.lData. For example, cols {3, 5, 10} gives lCount 3.
            ppCols.lData = new int[Math.max(1, ppCols.lCount)];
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
		if (hCon == 0 || hSet == 0)
			return KBaseJNA.TPI_ERR_CMDPARAM;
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
	    // Null and empty input both give TPI_ERR_CMDPARAM without a native call.
	    if(srcBuf == null || srcBuf.isEmpty()){
		robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
	    }else{
		// For a 4-char input the capacity is 13 wide chars and the array 26 Java chars.
		int bufLen = 3*srcBuf.length()+1;
		char destBuf[] = new char[2*bufLen];
		IntByReference pbufLen = new IntByReference(bufLen);
		WString wsrcBuf = new WString(srcBuf);
	        // The written-back length is not read; rtnBuf holds the segmented text.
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
		robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
	    }else{
		// bufLen is the capacity in wide chars, held in a doubled array; rtnInt receives the
		// length written back.
		char[] retbuf = new char[2*bufLen];
                IntByReference pbufLen = new IntByReference(bufLen);
                WString wpszCmd = new WString(pszCmd);
                int nErrCode = KBaseJNA.INSTANCE.KBase_ClientCmd(hCon, retbuf, pbufLen, wpszCmd);
                robj.iResult = nErrCode;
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
	    // Same capacity pattern: bufLen wide chars in a 2 * bufLen array, with the written-back
	    // length in rtnInt.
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
	    // Type and index names are read into fixed 32-char arrays with no capacity argument.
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
	    // Both the table name and search value are required.
	    TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    if(strTableName == null || pSearch == null){
		robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
	    }else{
		    WString wstrTableName = new WString(strTableName);
		    WString wpSearch = new WString(pSearch);
		    // piType seeds a reference; the value written back is not copied into the result.
		    IntByReference ppiType = new IntByReference(piType);
		    // pibuflen is the capacity in wide chars; iOffset is forwarded unchanged.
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
                robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
            }else{
                    WString wcurKeyWord = new WString(curKeyWord);
                    char pszRelevantWords[] = new char[2*nBufLen]; //相关词
                    WString wpdbName = new WString(pdbName); //数据库名称
                    boolean bErrCode = KBaseJNA.INSTANCE.KBase_GetRelevantWords(hCon, wcurKeyWord, pszRelevantWords, nBufLen, Max_Relevant_Word_Num, SeperatorChar, WordFreqFollowed, wpdbName);
                    // The native boolean becomes 0 for true and -1 for false.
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
	    // nSqlLen is the capacity; the length written back is not read.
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
		// The other KBase_USP_ methods take the value returned here as hConUsp, per their docs.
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
        // A null table name or null result object gives TPI_ERR_CMDPARAM.
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        if (strTableName == null || pFieldInfo == null) {
            robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
        } else {
            WString wstrTableName = new WString(strTableName);
            KBaseJNA.USP_FIELDINFO_RET.ByReference ppFieldInfo = new KBaseJNA.USP_FIELDINFO_RET.ByReference();
            // JNA sizes the structure from its array, so FieldInfo gets room for every field.
            ppFieldInfo.FieldInfo = (KBaseJNA.USP_FIELD[]) new KBaseJNA.USP_FIELD().toArray(KBaseJNA.MAX_FIELD_COUNT - 1);
            IntByReference pLen = new IntByReference(Len);
            int nErrCode = KBaseJNA.INSTANCE.KBase_USP_GetFieldInfo(hCon, hConUsp, wstrTableName, ppFieldInfo, pLen);

            // The count reported by the native side decides how many entries are copied, so it
            // must not exceed the MAX_FIELD_COUNT - 1 entries allocated above.
            pFieldInfo.nFieldCount = ppFieldInfo.nFiedCount;
            for (int i = 0; i < pFieldInfo.nFieldCount; i++) {
                USP_FIELD tempField = new USP_FIELD();
                tempField.iFieldIndex = ppFieldInfo.FieldInfo[i].iFieldIndex;
                tempField.nFieldType = ppFieldInfo.FieldInfo[i].nFieldType;
                if (ppFieldInfo.FieldInfo[i].strFieldName[0] != 0) {
                    tempField.strFieldName = String.valueOf(ppFieldInfo.FieldInfo[i].strFieldName).split("\0")[0];
                } else {
                    tempField.strFieldName = "";
                }
                // Entries are appended, so USP_FIELD_ArrayList must be non-null, and any entries
                // already there are kept.
                pFieldInfo.USP_FIELD_ArrayList.add(tempField);
            }
            robj.iResult = nErrCode;
            // rtnInt carries the byte length written back through pLen.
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
	    // code takes pRetBuff.data directly, without the (data << 4) + code packing used when
	    // creating tables.
	    ppRetBuff.code = pRetBuff.data;
	    ppRetBuff.aliasName = getChararrFromString(pRetBuff.aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
	    ppRetBuff.dispName = getChararrFromString(pRetBuff.dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
	    ppRetBuff.fieldOffset = pRetBuff.fieldOffset;
	    ppRetBuff.index = pRetBuff.index;
	    ppRetBuff.indexkeyLen = pRetBuff.indexkeyLen;
	    ppRetBuff.indexProperty = pRetBuff.indexProperty;
	    // indexRootBlkNo is always sent as 0.
	    ppRetBuff.indexRootBlkNo = 0;
	    ppRetBuff.indexType = pRetBuff.indexType;
	    ppRetBuff.lastIndexRec = pRetBuff.lastIndexRec;
	    ppRetBuff.len = pRetBuff.len;
	    ppRetBuff.modifiedCount = pRetBuff.modifiedCount;
	    ppRetBuff.name = getChararrFromString(pRetBuff.name, KBaseJNA.HS_FIELD_NAME_LEN);
	    ppRetBuff.specProperty = pRetBuff.specProperty;
	    ppRetBuff.type = pRetBuff.type;
	    // Only the native return code reaches the caller; the structure is not copied back into
	    // pRetBuff.
	    return KBaseJNA.INSTANCE.KBase_USP_GetColInfo(hCon, hConUsp, wstrTableName, ppRetBuff, nRetBuffLen);
	}
	
	public int KBase_USP_ConTable(int hCon, String path, String strTableName, String strHostIP, int wdHostPort, String strConName, String strConPassWord, String pDBName){
	    WString wpath = new WString(path);
	    WString wstrTableName = new WString(strTableName);
	    WString wstrHostIP = new WString(strHostIP);
	    WString wstrConName = new WString(strConName);
	    WString wstrConPassWord = new WString(strConPassWord);
	    WString wpDBName = new WString(pDBName);
	    // The port is narrowed to short, so values above 32767 arrive as negative shorts with the
	    // same 16 bits; 40000 becomes -25536. The table name goes last in the native argument
	    // list.
	    return KBaseJNA.INSTANCE.KBase_USP_ConTable(hCon, wpath, wstrHostIP, (short)wdHostPort, wstrConName, wstrConPassWord, wpDBName, wstrTableName);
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
	    // The port comes back through its own reference as rtnInt2, while rtnInt is the IP length
	    // written back.
	    IntByReference wdPort = new IntByReference(0);
	    int nErrCode = KBaseJNA.INSTANCE.KBase_GetTableHostIP2(hCon, hTable, pstrIP, pnIPbufLen, wdPort);
	    robj.iResult = nErrCode;
	    robj.rtnInt = pnIPbufLen.getValue();
	    robj.rtnInt2 = wdPort.getValue();
	    robj.rtnBuf = getReturnStr(pstrIP);
	    return robj;
	}

	public int KBase_TableReConHost(int hCon, int hTable, String strHostIPs, int wdHostPort, String strConName, String strConPassWord){
	    WString wstrHostIPs = new WString(strHostIPs);
	    WString wstrConName = new WString(strConName);
	    WString wstrConPassWord = new WString(strConPassWord);
	    // Same short narrowing of the port as KBase_USP_ConTable.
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
		if(_IMAGE_MIRROR){
			robj.iResult = KBaseJNA.TPI_ERR_NOFUNC;
			return robj;
		}
		if (ad == null){
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
		}else{
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			// Database and account names are zero-padded to TABLENAME_LENGTH and USERNAME_LENGTH
			// and must be non-null.
			pad.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
			pad.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
			int right_mode = 0;
			// The right flags come back through this reference, which starts at 0, and go to
			// rtnInt.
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
		if(_IMAGE_MIRROR){
			robj.iResult = KBaseJNA.TPI_ERR_NOFUNC;
			return robj;
		}
		if (ad == null){
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
		}else{
			// bufLen is the capacity in wide chars; the written-back length goes to rtnInt.
			char[] pfieldlist = new char[2*bufLen];
			IntByReference pbufLen = new IntByReference(bufLen);
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			pad.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
			pad.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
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
		if (ad == null || pFieldList==null){
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}else{
			KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
			pad.lUser = ad.lUser;
			pad.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
			pad.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
			WString wpFieldList = new WString(pFieldList);
			return KBaseJNA.INSTANCE.KBase_ValidateDBField(hCon, pad, wpFieldList);
		}
	}

    /*
     * This is a thin wrapper over KBaseJNA.INSTANCE. Java strings become WString or char arrays,
     * output buffers are allocated here, and native results are copied back into kbase.struct objects
     * or a TPI_RETURN_RESULT. In a TPI_RETURN_RESULT, iResult always holds the native return code.
     */
    ///////////////////////////////////////////////
// 对数据库权限进行测试
//     hCon[in]: 全局连接
//     ad[in]: 要测试的权限
//     right_mode[in]: 进行何种权限测试
// 返回值：若成功则返回对应的指定数据库的用户权限标志，否则返回错误码
///////////////////////////////////////////////
    public int KBase_ValidateDBRight(int hCon, HS_ACCOUNT_DBNAME ad, int right_mode) {
        // A null account returns -1100 without calling the native side. szDbName and szName must
        // be non-null, since both are copied into fixed char arrays.
        if (ad == null) {
            return KBaseJNA.TPI_ERR_CMDPARAM;
        }
        // The account is converted the same way as in KBase_GetDBRight.
        KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
        pad.lUser = ad.lUser;
        pad.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
        pad.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
        return KBaseJNA.INSTANCE.KBase_ValidateDBRight(hCon, pad, right_mode);
    }


    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中的数据库名称数目
//     hCon[in]: 全局连接
// 返回值：若成功则返回所连接的集群数据库中的数据库名称数目，否则返回错误码
///////////////////////////////////////////////
    public int KBase_GetDatabaseCount(int hCon) {
        return KBaseJNA.INSTANCE.KBase_GetDatabaseCount(hCon);
    }

    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中指定序号数据库的数据库名称（考虑是集群，一般用于数据库容灾类应用）
//          hCon[in]: 全局连接
//          ndbNo[in]: 指定数据库的序号，此处从0开始计数
//          nLen[in]: 指定数据库名称的最大预期长度
//          pbuf[out]: 返回的数据库名称，包含尾部的“\0”
// 返回值：若成功则返回0，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetDatabaseName(int hCon, int dbNo, int nLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // nLen is the expected name length, held in a doubled array; getReturnStr strips the
        // terminator.
        char[] pbuf = new char[2 * nLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetDatabaseName(hCon, dbNo, pbuf, nLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中所有数据库的数据库名称（考虑是集群，一般用于数据库容灾类应用）
//          hCon[in]: 全局连接
//          pDataBuf[out]: 用于保存当前所连接的集群数据库中所有数据库的数据库名称，格式: 第一个(或第i个)数据库名称,...,最后一个(或第n个)数据库名称，使用逗号","分隔各个数据库名称，即使只有一个数据库名称，其后也需要添加一个逗号
//          pnDataBuffLen[in, out]: 代表指针 pDataBuf 对应的缓冲空间的最大长度(主要是要考虑到当前所连接的集群数据库中所有数据库的数据库名称的数目，且每个数据库名称的长度不超过 HS_MAX_TABLE_NAME[如果数据库名称长度超过 HS_MAX_TABLE_NAME，则 KBase 将其当作普通的数据库名称对待] 个字符)；当成功返回后，会将该指针代表的变量的值自动更新为当前所连接的集群数据库中所有数据库的数据库名称的总长度
// 返回值：若成功则返回0，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetAllDatabaseName(int hCon, int nDataBuffLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        char[] pDataBuf = new char[2 * nDataBuffLen];
        // Only the comma-separated names reach rtnBuf; the updated total length written back is
        // not copied into the result.
        IntByReference pnDataBuffLen = new IntByReference(nDataBuffLen);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetAllDatabaseName(hCon, pDataBuf, pnDataBuffLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pDataBuf);
        return robj;
    }


    ///////////////////////////////////////////////
// 获取指定数据库的表个数
//      hCon[in]:数据库连接句柄
//      pdbName[in]:数据库名，若不合法则为本地数据库
// 返回值: 返回指定数据库的表个数；出错则返回错误码(<0)
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetTablesQueryInDB(int hCon, String dbName) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wdbName = new WString(dbName);
        int nErrorCode = 0;
        // Here iResult is the native return value, which its doc describes as the table count,
        // while rtnInt is the error code written to the reference.
        IntByReference pErrorCode = new IntByReference(nErrorCode);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesQueryInDB(hCon, wdbName, pErrorCode);
        robj.iResult = nErrCode;
        robj.rtnInt = pErrorCode.getValue();
        return robj;
    }

    ///////////////////////////////////////////////
// 获取指定数据库的表列表
//      hCon[in]:数据库连接句柄
//      pdbName[in]:用户指定的数据库名称，若为NULL，则为当前集群数据库环境下的所有数据库上的所有表列表
//      psTables[out] 存放psTables指向的表列表信息，以,分隔，结尾也是
//      pnrecNum[in,out] 输入时是存放psTables的内存长度，输出时是返回的表数量
// 返回值：若成功则返回0，出错时返回错误码，<0
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetTablesListInDB(int hCon, String pdbName, int nLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A null name is passed on as null rather than rejected.
        WString wpdbName = pdbName == null ? null : new WString(pdbName);
        // This uses the same doubled buffer as KBase_GetDatabaseName. The updated pnLen, the
        // table count, goes to rtnInt.
        char[] pbuf = new char[2 * nLen];
        IntByReference pnLen = new IntByReference(nLen);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesListInDB(hCon, wpdbName, pbuf, pnLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pbuf);
        robj.rtnInt = pnLen.getValue();
        return robj;
    }


    ///////////////////////////////////////////////
// 按工程导入数据表
//      hCon[in]:系统连接句柄
//     pszFullConfigPath[in]：文件路径（由用户指定），此处输入的为包含文件名的文件全路径名
//     pdbName[in]:需要导入的数据库名注意:没有连接的数据库不能导入数据表（不可操作）
//     返回值:>0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_ImportTable2(int hCon, String path, String pdbName) {
        WString wpath = new WString(path);
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_ImportTable2(hCon, wpath, wpdbName);

    }

    ///////////////////////////////////////////////
// 移动其他数据库的表到指定数据库
//     hCon[in]:数据库连接句柄
//     ptabName[in]: 需要移动的表名(由用户指定)
//     pdbName[in]: 数据库名注意:没有连接的数据库不能导入数据表（不可操作）
// 返回值: >0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_MoveTable(int hCon, String tableName, String pdbName) {
        WString wtableName = new WString(tableName);
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_MoveTable(hCon, wtableName, wpdbName);
    }


    ///////////////////////////////////////////////
//创建z3950的表
//     hCon[in]: 系统连接句柄
//     pTableInfo[in]:初始表信息（表结构信息）
//     p3950Head[in]:z3950类型表的专有信息
//     pdbName[in]: 数据库名; 注意: 没有连接的数据库不能导入数据表（不可操作）
// 返回值:>0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_CreateZ3950Table(int hCon, TPI_TABLE_INFO pTableInfo, HS_TABLE_HEAD_Z3950 p3950Head, String pdbName) {
        // Same table conversion as KBase_CreateTable but with no null checks: pTableInfo, its
        // header and p3950Head must all be non-null.
        KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();
        ppTableInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
        ppTableInfo.szTablePath = getChararrFromString(pTableInfo.szTablePath, KBaseJNA.MAX_TABLE_PATH);
        ppTableInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD();
        ppTableInfo.TableHead.appendCount = pTableInfo.TableHead.appendCount;
        ppTableInfo.TableHead.fieldNum = pTableInfo.TableHead.fieldNum;
        ppTableInfo.TableHead.languadCode = pTableInfo.TableHead.languadCode;
        ppTableInfo.TableHead.lastAutoID = pTableInfo.TableHead.lastAutoID;
        ppTableInfo.TableHead.recNum = pTableInfo.TableHead.recNum;
        ppTableInfo.TableHead.style = pTableInfo.TableHead.style;
        ppTableInfo.TableHead.subVersion = pTableInfo.TableHead.subVersion;
        ppTableInfo.TableHead.type = pTableInfo.TableHead.type;
        ppTableInfo.TableHead.version = pTableInfo.TableHead.version;
        ppTableInfo.TableHead.iExtFlag = pTableInfo.TableHead.iExtFlag;
        ppTableInfo.TableHead.iExtType = pTableInfo.TableHead.iExtType;
        ppTableInfo.TableHead.createTime = getChararrFromString(pTableInfo.TableHead.createTime, 16);
        ppTableInfo.TableHead.dump1 = Arrays.copyOf(pTableInfo.TableHead.dump1.getBytes(), 27);
        ppTableInfo.TableHead.dump2 = Arrays.copyOf(pTableInfo.TableHead.dump2.getBytes(), 40);
        ppTableInfo.TableHead.FileCacheNum = Arrays.copyOf(pTableInfo.TableHead.FileCacheNum.getBytes(), 9);
        ppTableInfo.TableHead.modifyTime = getChararrFromString(pTableInfo.TableHead.modifyTime, 16);
        ppTableInfo.TableHead.tableAliasName = getChararrFromString(pTableInfo.TableHead.tableAliasName, KBaseJNA.TABLENAME_LENGTH);
        ppTableInfo.TableHead.tableName = getChararrFromString(pTableInfo.TableHead.tableName, KBaseJNA.TABLENAME_LENGTH);
        ppTableInfo.TableHead.tableOwner = getChararrFromString(pTableInfo.TableHead.tableOwner, KBaseJNA.MAX_OWNER_LEN);
        ppTableInfo.TableHead.tablePassword = getChararrFromString(pTableInfo.TableHead.tablePassword, KBaseJNA.MAX_PASSWORD_LEN);
        int nFieldCount;
        int i;
        nFieldCount = pTableInfo.TableField_ArrayList.size();
        for (i = 0; i < nFieldCount; ++i) {
            ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
            ppTableInfo.pTableField[i].aliasName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).aliasName, KBaseJNA.HS_FIELD_NAME_LEN);
            ppTableInfo.pTableField[i].dispName = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).dispName, KBaseJNA.HS_FIELD_DISP_NAME_LEN);
            ppTableInfo.pTableField[i].name = getChararrFromString(pTableInfo.TableField_ArrayList.get(i).name, KBaseJNA.HS_FIELD_NAME_LEN);
            ppTableInfo.pTableField[i].code = (short) ((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
            ppTableInfo.pTableField[i].index = pTableInfo.TableField_ArrayList.get(i).index;
            ppTableInfo.pTableField[i].indexProperty = pTableInfo.TableField_ArrayList.get(i).indexProperty;
            ppTableInfo.pTableField[i].indexType = pTableInfo.TableField_ArrayList.get(i).indexType;
            ppTableInfo.pTableField[i].fieldOffset = pTableInfo.TableField_ArrayList.get(i).fieldOffset;
            ppTableInfo.pTableField[i].indexkeyLen = pTableInfo.TableField_ArrayList.get(i).indexkeyLen;
            ppTableInfo.pTableField[i].lastIndexRec = pTableInfo.TableField_ArrayList.get(i).lastIndexRec;
            ppTableInfo.pTableField[i].len = pTableInfo.TableField_ArrayList.get(i).len;
            ppTableInfo.pTableField[i].modifiedCount = pTableInfo.TableField_ArrayList.get(i).modifiedCount;
            ppTableInfo.pTableField[i].specProperty = pTableInfo.TableField_ArrayList.get(i).specProperty;
            ppTableInfo.pTableField[i].type = pTableInfo.TableField_ArrayList.get(i).type;
            ppTableInfo.pTableField[i].write();
        }
        KBaseJNA.HS_TABLE_HEAD_Z3950.ByReference pp3950Head = new KBaseJNA.HS_TABLE_HEAD_Z3950.ByReference();
        pp3950Head.bNamedResultSet = p3950Head.bNamedResultSet;
        pp3950Head.wdHostPort = p3950Head.wdHostPort;
        // The four 16-char fields and two HS_FIELD_NAME_LEN fields of the head are zero-padded and
        // must be non-null.
        pp3950Head.strConName = getChararrFromString(p3950Head.strConName, 16);
        pp3950Head.strConPassWord = getChararrFromString(p3950Head.strConPassWord, 16);
        pp3950Head.strDBName = getChararrFromString(p3950Head.strDBName, KBaseJNA.HS_FIELD_NAME_LEN);
        pp3950Head.strGroupID = getChararrFromString(p3950Head.strGroupID, 16);
        pp3950Head.strHostName = getChararrFromString(p3950Head.strHostName, KBaseJNA.HS_FIELD_NAME_LEN);
        pp3950Head.strRecordType = getChararrFromString(p3950Head.strRecordType, 16);
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_CreateZ3950Table(hCon, ppTableInfo, pp3950Head, wpdbName);
    }

    ///////////////////////////////////////////////
// 创建字段之间关联关系
//      hCon[in]: 系统连接句柄
//      szTableName[in]: 表名
//      mapItemCount[in]: 设置字段之间关系的数量
//      pMapItem[in]: 字段之间的关系数据
///////////////////////////////////////////////
    public int KBase_SetFieldMap(int hCon, String tablename, int mapItemCount, HS_FIELD_MAP_ITEM pMapItem) {
        WString wtablename = new WString(tablename);
        // A single item is copied and sent by reference while mapItemCount is forwarded unchanged;
        // pMapItem must be non-null.
        KBaseJNA.HS_FIELD_MAP_ITEM.ByReference ppMapItem = new KBaseJNA.HS_FIELD_MAP_ITEM.ByReference();
        ppMapItem.mapNum = pMapItem.mapNum;
        ppMapItem.maxcount = pMapItem.maxcount;
        ppMapItem.property = pMapItem.property;
        ppMapItem.srcNum = pMapItem.srcNum;
        ppMapItem.weight = pMapItem.weight;
        return KBaseJNA.INSTANCE.KBase_SetFieldMap(hCon, wtablename, mapItemCount, ppMapItem);
    }

    ///////////////////////////////////////////////
//获得字段之间的关联关系
//     hCon[in]: 系统连接句柄
//     szTableName[in]: 表名
//     pnMapItemCount[in,out]: 设置字段之间关系的数量
//     pMapItemList[out]:字段之间的关系数据,外面分配，内部填充
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetFieldMap(int hCon, String tablename, int nMapItemCount, HS_FIELD_MAP_ITEM[] mapItemList) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A null table name or list returns TPI_ERR_CMDPARAM; otherwise mapItemList must hold
        // non-null entries for every item the native side reports.
        if (tablename != null && mapItemList != null) {
            WString wtablename = new WString(tablename);
            IntByReference pnMapItemCount = new IntByReference(nMapItemCount);
            // A Java array of nMapItemCount slots is passed for the native side to fill.
            KBaseJNA.HS_FIELD_MAP_ITEM[] ppMapItem = new KBaseJNA.HS_FIELD_MAP_ITEM[nMapItemCount];
            int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldMap(hCon, wtablename, pnMapItemCount, ppMapItem);
            robj.iResult = nErrCode;
            robj.rtnInt = pnMapItemCount.getValue();
            // Copies the written-back count of items, which must not exceed nMapItemCount or
            // mapItemList.length.
            for (int i = 0; i < robj.rtnInt; ++i) {
                mapItemList[i].mapNum = ppMapItem[i].mapNum;
                mapItemList[i].maxcount = ppMapItem[i].maxcount;
                mapItemList[i].property = ppMapItem[i].property;
                mapItemList[i].srcNum = ppMapItem[i].srcNum;
                mapItemList[i].weight = ppMapItem[i].weight;
                // Each copied item is marked with iResult 0.
                mapItemList[i].iResult = 0;
            }
            return robj;
        } else {
            robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
            return robj;
        }
    }

    /////////////////////////////////////////////////
//预测相关概念
//      hCon[in]:系统连接句柄
//      pszKeyWords[in]：主题词组(不能含有逗号和空格)
//      pnRelNum[in]：要求输出的预测概念数量
//      pRelList[out]：预测的概念列表，用逗号分隔，外面分配，内部填充
//      pnEffNum[out]：实际输出的预测相关概念数量
//      bParseClusterID:是否返回聚类号后面跟着的簇号
//      pdbName[in]: 相关概念所在数据库
// 返回值：若成功则返回0，否则返回错误码
/////////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_PredictRelevantConcept(int hCon, String keyword, int nNum, int nLen, boolean ClusterIDFollowed, String pdbName, int SeperatorChar) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        if (keyword != null && pdbName != null) {
            WString wkeyword = new WString(keyword);
            // nLen is the capacity in wide chars; nNum is how many concepts are asked for, and
            // SeperatorChar goes as an int.
            char[] pbuf = new char[2 * nLen];
            IntByReference pnLen = new IntByReference(nLen);
            WString wpdbName = new WString(pdbName);
            int nErrCode = KBaseJNA.INSTANCE.KBase_PredictRelevantConcept(hCon, wkeyword, nNum, pbuf, pnLen, ClusterIDFollowed, wpdbName, SeperatorChar);
            robj.iResult = nErrCode;
            robj.rtnBuf = getReturnStr(pbuf);
            return robj;
        } else {
            robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
            return robj;
        }
    }

    ///////////////////////////////////////////////
//获得表的信息
//      hCon[in]:系统连接句柄
//      pTableName[in]:表名
// 返回值：TPI_TABLE_INFO对象
///////////////////////////////////////////////
    public TPI_TABLE_INFO KBase_GetTableInfoFromCache(int hCon, String pTableName) {
        TPI_TABLE_INFO tableInfo = new TPI_TABLE_INFO();
        WString tableName = new WString(pTableName);
        // The buffer length offered is the JNA structure's own byte size.
        int nMaxBufSize = KBaseJNA.TPI_TABLE_INFO.Length();
        IntByReference bufLen = new IntByReference(nMaxBufSize);
        KBaseJNA.TPI_TABLE_INFO.ByReference pInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();
        // errorCode holds the native result, and everything below is copied regardless of it.
        tableInfo.errorCode = KBaseJNA.INSTANCE.KBase_GetTableInfoFromCache(hCon, tableName, pInfo, bufLen);
        tableInfo.szTablePath = getReturnStr(pInfo.szTablePath);
        tableInfo.lTableSize = pInfo.lTableSize;
        tableInfo.TableHead = new HS_TABLE_HEAD();
        tableInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
        tableInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
        // The header's iResult is set to 0 here, not taken from the native call.
        tableInfo.TableHead.iResult = 0;
        tableInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
        tableInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
        tableInfo.TableHead.recNum = pInfo.TableHead.recNum;
        tableInfo.TableHead.style = pInfo.TableHead.style;
        tableInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
        tableInfo.TableHead.type = pInfo.TableHead.type;
        tableInfo.TableHead.version = pInfo.TableHead.version;
        tableInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
        tableInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
        // Char fields are cut at their first zero as in KBase_GetTableHead, here through new
        // String(char[]).
        if (pInfo.TableHead.createTime[0] != 0) {
            tableInfo.TableHead.createTime = new String(pInfo.TableHead.createTime).split("\0")[0];
        } else {
            tableInfo.TableHead.createTime = "";
        }
        // The byte fields are decoded with the default charset before the cut.
        if (pInfo.TableHead.dump1[0] != 0) {
            tableInfo.TableHead.dump1 = new String(pInfo.TableHead.dump1).split("\0")[0];
        } else {
            tableInfo.TableHead.dump1 = "";
        }
        if (pInfo.TableHead.dump2[0] != 0) {
            tableInfo.TableHead.dump2 = new String(pInfo.TableHead.dump2).split("\0")[0];
        } else {
            tableInfo.TableHead.dump2 = "";
        }
        if (pInfo.TableHead.FileCacheNum[0] != 0) {
            tableInfo.TableHead.FileCacheNum = new String(pInfo.TableHead.FileCacheNum).split("\0")[0];
        } else {
            tableInfo.TableHead.FileCacheNum = "";
        }
        if (pInfo.TableHead.modifyTime[0] != 0) {
            tableInfo.TableHead.modifyTime = new String(pInfo.TableHead.modifyTime).split("\0")[0];
        } else {
            tableInfo.TableHead.modifyTime = "";
        }
        if (pInfo.TableHead.tableAliasName[0] != 0) {
            tableInfo.TableHead.tableAliasName = new String(pInfo.TableHead.tableAliasName).split("\0")[0];
        } else {
            tableInfo.TableHead.tableAliasName = "";
        }
        if (pInfo.TableHead.tableName[0] != 0) {
            tableInfo.TableHead.tableName = new String(pInfo.TableHead.tableName).split("\0")[0];
        } else {
            tableInfo.TableHead.tableName = "";
        }
        if (pInfo.TableHead.tableOwner[0] != 0) {
            tableInfo.TableHead.tableOwner = new String(pInfo.TableHead.tableOwner).split("\0")[0];
        } else {
            tableInfo.TableHead.tableOwner = "";
        }
        if (pInfo.TableHead.tablePassword[0] != 0) {
            tableInfo.TableHead.tablePassword = new String(pInfo.TableHead.tablePassword).split("\0")[0];
        } else {
            tableInfo.TableHead.tablePassword = "";
        }
        tableInfo.TableField_ArrayList = new ArrayList<HS_TABLE_FIELD>();
        // The field count comes from the header's fieldNum, so structure entries beyond it are
        // ignored.
        int nFieldCount = tableInfo.TableHead.fieldNum;
        for (int i = 0; i < nFieldCount; ++i) {
            HS_TABLE_FIELD tableField = new HS_TABLE_FIELD();
            if (pInfo.pTableField[i].aliasName[0] != 0) {           //判断是否为空
                tableField.aliasName = new String(pInfo.pTableField[i].aliasName).split("\0")[0];
            } else {
                tableField.aliasName = "";
            }
            if (pInfo.pTableField[i].dispName[0] != 0) {
                tableField.dispName = new String(pInfo.pTableField[i].dispName).split("\0")[0];
            } else {
                tableField.dispName = "";
            }
            if (pInfo.pTableField[i].name[0] != 0) {
                tableField.name = new String(pInfo.pTableField[i].name).split("\0")[0];
            } else {
                tableField.name = "";
            }
            // GetCode and GetData split the packed short that table creation built as (data << 4)
            // + code.
            tableField.code = pInfo.pTableField[i].GetCode();
            tableField.data = pInfo.pTableField[i].GetData();
            tableField.index = pInfo.pTableField[i].index;
            tableField.indexProperty = pInfo.pTableField[i].indexProperty;
            tableField.indexType = pInfo.pTableField[i].indexType;
            tableField.fieldOffset = pInfo.pTableField[i].fieldOffset;
            tableField.indexkeyLen = pInfo.pTableField[i].indexkeyLen;
            tableField.lastIndexRec = pInfo.pTableField[i].lastIndexRec;
            tableField.len = pInfo.pTableField[i].len;
            tableField.modifiedCount = pInfo.pTableField[i].modifiedCount;
            // For header type 11 only the upper 16 bits of specProperty are kept: 0x00050003
            // becomes 5. Other types copy the value unchanged.
            if (tableInfo.TableHead.type == 11) {
                tableField.specProperty = (pInfo.pTableField[i].specProperty >> 16) & 0xFFFF;
            } else {
                tableField.specProperty = pInfo.pTableField[i].specProperty;
            }
            tableField.type = pInfo.pTableField[i].type;
            tableInfo.TableField_ArrayList.add(tableField);
        }
        return tableInfo;
    }
    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置(仅支持int形式)
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLob(int hSet, int hcol, int rec, int offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // The buffer is raised to at least (nLen + 1) * 2 bytes from the column's data length. For
        // example a caller bufLen of 10 with a data length of 99 gives 200, while a caller bufLen
        // of 500 is kept.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        // One spare byte beyond the length told to the native side.
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob(hSet, hcol, rec, offset, pbuf, bufLen);
        robj.iResult = nErrCode;
        // Bytes become text with getReturnStrFromByteArr, so zero bytes anywhere are dropped and
        // each other byte maps to one char.
        robj.rtnBuf = getReturnStrFromByteArr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLob2(int hSet, int hcol, int rec, long offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // Same sizing rule as KBase_GetBLob; the offset is a long here.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob2(hSet, hcol, rec, offset, pbuf, bufLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStrFromByteArr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置(仅支持int形式)
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLobBinary(int hSet, int hcol, int rec, int offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // Same growth rule as KBase_GetBLob, but the bytes are returned raw instead of as text.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob(hSet, hcol, rec, offset, pbuf, bufLen); // 必须首先保证该数据结果集是可读的（即未被清空或关闭）

        robj.iResult = nErrCode;
        //先复制一个nErrcode大小
        if (robj.iResult >= 0) {
            // iResult is taken as the number of bytes written, so it must not exceed bufLen + 1
            // for the copy to succeed.
            robj.bytes = new byte[robj.iResult];
            System.arraycopy(pbuf, 0, robj.bytes, 0, robj.iResult);
        } else {
            // A negative code leaves bytes null rather than empty.
            robj.bytes = null;
        }
        return robj;
    }



    public TPI_RETURN_RESULT KBase_GetBLobBinary2(int hSet,int hcol,int rec,long offset,String buf,int bufLen)
		{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	// Same growth rule as KBase_GetBLobBinary, with a long offset.
    	int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet,hcol);
    	// grow the buffer so it can hold the whole column data
    	bufLen = bufLen>(nLen+1)*2?bufLen:(nLen+1)*2;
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
    
    public TPI_RETURN_RESULT KBase_GetRealBLobBinary(int hSet,int hcol,int rec,int offset,String buf,int bufLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	// Unlike KBase_GetBLobBinary, the caller's bufLen is used exactly, with no growth from the
    	// column's data length; bufLen 4096 allocates 4097 bytes and tells the native side 4096.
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
    
    public TPI_RETURN_RESULT KBase_GetRealBLobBinary2(int hSet,int hcol,int rec,long offset,String buf,int bufLen)
   	{
       	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
       	// Long-offset form of KBase_GetRealBLobBinary with the same exact sizing.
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
    
    public int KBase_SetBLob(int hSet,int hcol,int rec,int nType,byte[] buf,int bufLen)
	{
    	// A null array returns TPI_ERR_CMDPARAM; bufLen is forwarded as given.
    	if(buf == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
		return KBaseJNA.INSTANCE.KBase_SetBLob(hSet, hcol, rec, nType, buf, bufLen);
	}
    
    public long KBase_WriteToDOB(int hSet,int hcol,String filePath)
    {
    	// The parameter error code is widened to the long return type.
    	if(filePath == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	WString wfilePath = new WString(filePath);
    	return KBaseJNA.INSTANCE.KBase_WriteToDOB(hSet, hcol, wfilePath);
    }
    
    public int KBase_SetBLobBinary(int hSet,int hcol,int rec,int nType,byte[] buf,int bufLen)
	{
    	if(buf == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
		// Same native call and null check as KBase_SetBLob.
		return KBaseJNA.INSTANCE.KBase_SetBLob(hSet, hcol, rec, nType, buf, bufLen);
	}
    
    public TPI_RETURN_RESULT KBase_GetFieldTypeList(int nLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();  
    	// nLen is the capacity; rtnInt is the length written back.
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
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	WString wviewName = new WString(viewName);
        return KBaseJNA.INSTANCE.KBase_GetViewIndex(hCon, wviewName);
    }
    
    public int KBase_CreateView(int hCon,String pszName,String pszSQL,boolean bModify,boolean bUnicode)
    {
    	// Name and SQL are required; bModify and bUnicode become native flags 1 or 0.
    	if(pszName == null||pszSQL == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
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
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	WString wviewName = new WString(viewName);
    	return KBaseJNA.INSTANCE.KBase_DeleteView(hCon, wviewName);
    }
    
    public int KBase_GetHotStarConfigParam(int hCon,CONFIG_PARAM Param)
    {
    	if(Param == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	KBaseJNA.CONFIG_PARAM.ByReference pParam = new KBaseJNA.CONFIG_PARAM.ByReference();
    	// Fields are copied into Param even when nErrCode is negative.
    	int nErrCode =  KBaseJNA.INSTANCE.KBase_GetHotStarConfigParam(hCon,pParam);
    	
    	Param.m_IsCreateSysTable = pParam.m_IsCreateSysTable ;
    	Param.m_IsFixDatabase = pParam.m_IsFixDatabase ;
    	Param.m_nBTreeBuf = pParam.m_nBTreeBuf;
    	Param.m_nDataFileBuf = pParam.m_nDataFileBuf ;
    	Param.m_nRecordBuf = pParam.m_nRecordBuf ;
    	
    	Param.nClusterEnable = pParam.nClusterEnable;  
    	Param.isClusterCenterNode = pParam.isClusterCenterNode ;
    	Param.isClusterNode = pParam.isClusterNode ; 
    	// IP fields are decoded through getReturnStr.
    	Param.szClusterCenterIP = getReturnStr(pParam.szClusterCenterIP);
    	Param.nClusterCenterPort = pParam.nClusterCenterPort ;

    	Param.isClusterSecCenterNode = pParam.isClusterSecCenterNode ;
    	Param.szClusterSecCenterIP = getReturnStr(pParam.szClusterSecCenterIP);
    	Param.nClusterSecCenterPort = pParam.nClusterSecCenterPort ;
		
    	// A null memParam is replaced with a new MemOpt; an existing one is updated in place.
    	if (Param.memParam == null)
    		Param.memParam = new MemOpt();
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

    public int KBase_SetHotStarConfigParam(int hCon,CONFIG_PARAM Param)
    {
    	if(Param == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	KBaseJNA.CONFIG_PARAM.ByReference pParam = new KBaseJNA.CONFIG_PARAM.ByReference();
    	
    	pParam.m_nBTreeBuf = Param.m_nBTreeBuf;  
    	pParam.m_nRecordBuf = Param.m_nRecordBuf;
    	pParam.m_nDataFileBuf = Param.m_nDataFileBuf ;  
    	pParam.m_IsFixDatabase = Param.m_IsFixDatabase ;  
    	pParam.m_IsCreateSysTable = Param.m_IsCreateSysTable; 

    	pParam.nClusterEnable = Param.nClusterEnable;  
    	pParam.isClusterCenterNode = Param.isClusterCenterNode;  
    	pParam.isClusterNode = Param.isClusterNode;  
    	// IP strings are zero-padded to IPSTRING_LENGTH and must be non-null.
    	pParam.szClusterCenterIP = getChararrFromString(Param.szClusterCenterIP,KBaseJNA.IPSTRING_LENGTH);  
    	pParam.nClusterCenterPort = Param.nClusterCenterPort; 

        pParam.isClusterSecCenterNode = Param.isClusterSecCenterNode; 
    	pParam.szClusterSecCenterIP = getChararrFromString(Param.szClusterSecCenterIP,KBaseJNA.IPSTRING_LENGTH);  
    	pParam.nClusterSecCenterPort = Param.nClusterSecCenterPort; 
    	
    	// Unlike the getter, no MemOpt is created here, so Param.memParam must be non-null.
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
		
    	// The memory options are embedded by value in the structure.
    	pParam.memParam = pmemParam ;
		return KBaseJNA.INSTANCE.KBase_SetHotStarConfigParam(hCon,pParam);
    }


    public int KBase_CreateDataBase(int hCon,String dbName)
    {
    	if(dbName == null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	WString wdbName = new WString(dbName);
    	return KBaseJNA.INSTANCE.KBase_CreateDataBase(hCon,wdbName);     	
    }

    /**
     * The length reference comes back as the table count, which is copied into rtnInt.
     */
    public TPI_RETURN_RESULT KBase_GetTablesListInDBEx(int hCon,String pdbName,int nLen, int nListType)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	if(pdbName ==null)
    	{
    		robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
    		return robj;
    	}
    	WString wpdbName = new WString(pdbName);
       	char[] pbuf = new char[2*nLen];
       	IntByReference pnLen = new IntByReference(nLen);
       	int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesListInDBEx(hCon,wpdbName,pbuf,pnLen,nListType);
       	robj.iResult = nErrCode;  
       	robj.rtnBuf = getReturnStr(pbuf);
       	robj.rtnInt = pnLen.getValue();
   		return robj;
   	}
    
    public int KBase_SetCacheFields(int hSet,String fieldBuf)
    {
    	if(fieldBuf ==null)
    		return KBaseJNA.TPI_ERR_CMDPARAM;
    	WString wfieldBuf = new WString(fieldBuf);
    	return KBaseJNA.INSTANCE.KBase_SetCacheFields(hSet,wfieldBuf);
    }
    
    public TPI_RETURN_RESULT KBase_GetCacheFields(int hSet,int nLen)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
       	char[] pfieldBuf = new char[2*nLen];
       	IntByReference pnLen = new IntByReference(nLen);
       	// nLen is the capacity; the written-back length goes to rtnInt.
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
    	// nNo and nTableType select the table; nLen is the capacity and rtnInt the length written
    	// back.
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
    
    public TPI_RETURN_RESULT KBase_GetAllTableType(int hCon,int bufLen)
	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	// The written-back length is not read; only the type list in rtnBuf is returned.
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
    
    public TPI_RETURN_RESULT KBase_OutputRecToText(int hCon ,KBASE_FILE_REC_OUTPUT pOutputData,String pRecordBuf,
    		int nOutputDataLen,String pFieldList,int nFieldLen,boolean bUnicode)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	// exporting is disabled in image mirror mode
    	if(_IMAGE_MIRROR){
    		robj.iResult = KBaseJNA.TPI_ERR_NOFUNC;
    		return robj;
    	}
    	// A null output description or a zero connection returns TPI_ERR_CMDPARAM.
    	if(pOutputData == null||hCon == 0)
    	{
    		robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
    		return robj;
    	}
    	KBaseJNA.KBASE_FILE_REC_OUTPUT.ByReference ppOutputData = new KBaseJNA.KBASE_FILE_REC_OUTPUT.ByReference();
    	ppOutputData.nEndRec = pOutputData.nEndRec;
    	ppOutputData.nStartRec = pOutputData.nStartRec;
    	// Pack file and table names are zero-padded to 256 chars and must be non-null.
    	ppOutputData.szPackFile = getChararrFromString(pOutputData.szPackFile,256);
    	ppOutputData.szTable = getChararrFromString(pOutputData.szTable,256);
    	
    	WString wpRecordBuf = new WString(pRecordBuf);
    	WString wpFieldList = new WString(pFieldList);
    	
    	int nUnicode = 0;
    	if(bUnicode)
    		nUnicode = 1;
    	
       	// nFieldLen is sent as given alongside the record buffer and field list.
       	int nErrCode = KBaseJNA.INSTANCE.KBase_OutputRecToText(hCon,ppOutputData,wpRecordBuf,wpFieldList,nFieldLen,nUnicode);
       	robj.iResult = nErrCode;  
       	// iResult is the only result; nothing is read back from the structure.
       	return robj;
   	}
    
    public TPI_RETURN_RESULT KBase_NormalizeInput(String pszInput
    		,String pszFreq
    		,int buflen)
   	{
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT(); 
    	WString wpszInput = new WString(pszInput);
    	WString wpszFreq = new WString(pszFreq);
    	char[] ppszNormizedStr = new char[2*buflen];
    	
       	// buflen is the capacity in wide chars for the normalized text.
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
	   // All four names are required.
	   if(pUnionTableName == null||pMainTable == null||pSubTables == null||pDBName == null)
		   	return KBaseJNA.TPI_ERR_CMDPARAM;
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
		   robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
   		return robj;
   	}
	   WString wpUnionTableName = new WString(pUnionTableName);
	   // A fixed capacity of 1024 wide chars, doubled in the array.
	   int nBuffLen = 1024;
	   char[] ppBuff = new char[2*nBuffLen];
	   IntByReference pnBuffLen = new IntByReference(nBuffLen);
	   
	   int nErrCode = KBaseJNA.INSTANCE.KBase_GetUnionTableInfo(hCon,wpUnionTableName,ppBuff,pnBuffLen);
	   robj.iResult = nErrCode; 
	   robj.rtnInt = pnBuffLen.getValue();
	   robj.rtnBuf = getReturnStr(ppBuff);
	   return robj;
   }
   

	public TPI_RETURN_RESULT KBase_GetSysDbList(int hCon, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();

		// 获得本地系统数据库列表
		char[] pdbList = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetSysDbList(hCon, pdbList, pnLen);
		robj.iResult = nErrCode;
		robj.rtnInt = pnLen.getValue();
		robj.rtnBuf = getReturnStr(pdbList);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetUserOfGroup(int hCon, int bufLen, String groupName) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (groupName == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// 获取组内用户
		char[] puserlist = new char[2 * bufLen]; // unicode
		IntByReference pbufLen = new IntByReference(bufLen);
		WString wgroupName = new WString(groupName);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetUserOfGroup(hCon, puserlist, pbufLen, wgroupName);
		robj.iResult = nErrCode;
		robj.rtnInt = pbufLen.getValue();
		robj.rtnBuf = getReturnStr(puserlist);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetGroupOfUser(int hCon, int bufLen, String userName) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (userName == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// 获取用户所在组列表
		char[] pgrouplist = new char[2 * bufLen]; // unicode
		IntByReference pbufLen = new IntByReference(bufLen);
		WString wuserName = new WString(userName);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetGroupOfUser(hCon, pgrouplist, pbufLen, wuserName);
		robj.iResult = nErrCode;
		robj.rtnInt = pbufLen.getValue();
		robj.rtnBuf = getReturnStr(pgrouplist);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetDBNameofTable(int hCon, String tableName, int len) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (tableName == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// 获得表所对应的名字
		WString wtableName = new WString(tableName); // unicode
		char[] pDBName = new char[2 * len]; // unicode
		// len is the capacity in wide chars; the written-back length is not read.
		IntByReference plen = new IntByReference(len);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetDBNameofTable(hCon, wtableName, pDBName, plen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pDBName);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_MarkKeyWordEx(int hCon, String srcBuf, int srcLen, String prefix, String postfix, String szBaseDict, String szMarkDict, int destLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Every string argument is required; srcLen is forwarded as given, not taken from srcBuf.
		if (srcBuf == null || prefix == null || postfix == null || szBaseDict == null || szMarkDict == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// 关键字标注
		WString wsrcBuf = new WString(srcBuf); // unicode
		WString wprefix = new WString(prefix); // unicode
		WString wpostfix = new WString(postfix); // unicode
		WString wszBaseDict = new WString(szBaseDict);
		WString wszMarkDict = new WString(szMarkDict);
		char[] pdestBuf = new char[2 * destLen];// unicode
		IntByReference pdestLen = new IntByReference(destLen);

		// destLen is the capacity, in a doubled array, for the marked text.
		int nErrCode = KBaseJNA.INSTANCE.KBase_MarkKeyWordEx(hCon, wsrcBuf, srcLen, wprefix, wpostfix, wszBaseDict, wszMarkDict, pdestBuf,
				pdestLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pdestBuf);

		return robj;
	}

	public int KBase_SetKeyWordMarkPara(int hSet, String prefix, String postfix, String szBaseDict, String szMarkDict) {
		if (prefix == null || postfix == null || szBaseDict == null || szMarkDict == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}

		WString wprefix = new WString(prefix);
		WString wpostfix = new WString(postfix);
		WString wszBaseDict = new WString(szBaseDict);
		WString wszMarkDict = new WString(szMarkDict);

		// All four strings are required.
		return KBaseJNA.INSTANCE.KBase_SetKeyWordMarkPara(hSet, wprefix, wpostfix, wszBaseDict, wszMarkDict);
	}

	public int KBase_BulkUpdate(int hCon, String pszCtlFileName) {
		WString wpszCtlFileName = new WString(pszCtlFileName);
		return KBaseJNA.INSTANCE.KBase_BulkUpdate(hCon, wpszCtlFileName);
	}

	public int KBase_ReIndexTable(int hCon, int hTable, int nStartRec) {
		return KBaseJNA.INSTANCE.KBase_ReIndexTable(hCon, hTable, nStartRec);
	}

	public TPI_RETURN_RESULT KBase_RandomSubSetQuery(int hCon, int hSet, int[] rids, int ridnum) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (rids == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		int hRandomSet = 0;
		IntByReference phRandomSet = new IntByReference(hRandomSet);
		// rids carries ridnum row ids; the handle of the new subset record set comes back through
		// the reference into rtnInt.
		int nErrCode = KBaseJNA.INSTANCE.KBase_RandomSubSetQuery(hCon, hSet, rids, ridnum, phRandomSet);
		robj.iResult = nErrCode;
		robj.rtnInt = phRandomSet.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetFieldValueByXml(int hSet, int nStartRec, int nEndRec, int nFlag, String pField, String pLen, int bufLen,
			boolean bUnicode) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (pField == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpField = new WString(pField);
		// pLen goes as a wide string, not a number.
		WString wpLen = new WString(pLen);
		char[] pbuf = new char[2 * bufLen]; // unicode
		IntByReference pbufLen = new IntByReference(bufLen);
		int nUnicode = 0;
		if (bUnicode) {
			nUnicode = 1;
		}

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByXml(hSet, nStartRec, nEndRec, nFlag, wpField, wpLen, pbuf, pbufLen, nUnicode);
		robj.iResult = nErrCode;
		// Decoded with getReturnData, so on non-Windows platforms zero chars anywhere are dropped.
		robj.rtnBuf = getReturnData(pbuf);
		robj.rtnInt = pbufLen.getValue();
		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetXmlRecordByMultiSQL(int hCon, String szSQL, int bufLen, int nCount, String pPrefix, String pPostfix,
			boolean bUnicode) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// SQL, prefix and postfix are required.
		if (szSQL == null || pPrefix == null || pPostfix == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		char[] pbuf = new char[2 * bufLen]; // unicode
		IntByReference pbufLen = new IntByReference(bufLen);
		WString wszSQL = new WString(szSQL);
		WString wpPrefix = new WString(pPrefix);
		WString wpPostfix = new WString(pPostfix);
		int nUnicode = 0;
		if (bUnicode) {
			nUnicode = 1;
		}

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetXmlRecordByMultiSQL(hCon, wszSQL, pbuf, pbufLen, nCount, wpPrefix, wpPostfix, nUnicode);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pbufLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetActiveNodes(int hCon, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		// The written-back length is not read here.
		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetActiveNodes(hCon, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetCommunicationHandle(int hCon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// 获取KBase. 的管理通讯句柄
		IntByReference phFTSCon = new IntByReference(0);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetCommunicationHandle(hCon, phFTSCon);
		robj.iResult = nErrCode;
		// The communication handle written back becomes rtnInt.
		robj.rtnInt = phFTSCon.getValue();

		return robj;
	}

	public int KBase_SessionAccess(int hCon, String tableName) {
		WString wtableName = new WString(tableName);
		return KBaseJNA.INSTANCE.KBase_SessionAccess(hCon, wtableName);
	}

	public int KBase_GetRowNativeId(int hSet, int lRow) {
		return KBaseJNA.INSTANCE.KBase_GetRowNativeId(hSet, lRow);
	}

	public int KBase_SetRemoteCluster(String ip, int port, String tbname) {
		WString wip = new WString(ip); // unicode
		WString wtbname = new WString(tbname);
		// No connection handle is used; the call goes straight to the native side.
		return KBaseJNA.INSTANCE.KBase_SetRemoteCluster(wip, port, wtbname);
	}

	public int KBase_RefreshCluster(boolean reload) {
		int nreload = 0;
		if (reload) {
			nreload = 1;
		}
		return KBaseJNA.INSTANCE.KBase_RefreshCluster(nreload);
	}

	public TPI_RETURN_RESULT KBase_GetStorageSpaceName(int hCon, String tablename, int nLen, int nFlag) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (tablename == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wtablename = new WString(tablename);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		// nFlag is forwarded; the written-back length is not read.
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetStorageSpaceName(hCon, wtablename, pbuf, pnLen, nFlag);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetStorageSpaceInfo(int hCon, String tablename, String SSName, KBASE_TABLE_STORAGESPACE pInfo, String pszCol,
			int pColLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// tablename, SSName and pszCol are checked, while pInfo is not and must be non-null.
		if (tablename == null || SSName == null || pszCol == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wtablename = new WString(tablename);
		WString wSSName = new WString(SSName);
		KBaseJNA.KBASE_TABLE_STORAGESPACE.ByReference ppInfo = new KBaseJNA.KBASE_TABLE_STORAGESPACE.ByReference();
		char[] ppszCol = new char[2 * pColLen]; // unicode
		IntByReference ppColLen = new IntByReference(pColLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetStorageSpaceInfo(hCon, wtablename, wSSName, ppInfo, ppszCol, ppColLen);
		// Storage-space fields are copied from the structure JNA read back, even when the call
		// fails.
		pInfo.lColCount = ppInfo.lColCount;
		pInfo.type = ppInfo.type;
		pInfo.name = getReturnStr(ppInfo.name);
		pInfo.tableName = getReturnStr(ppInfo.tableName);

		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(ppszCol);
		robj.rtnInt = ppColLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetIndexSpaceName(int hCon, String tablename, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (tablename == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wtablename = new WString(tablename);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetIndexSpaceName(hCon, wtablename, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetIndexSpaceCol(int hCon, String tablename, String spacename, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Only the table name is checked here.
		if (tablename == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wtablename = new WString(tablename);
		WString wISName = new WString(spacename);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetIndexSpaceCol(hCon, wtablename, wISName, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public int KBase_SetEvent(int hCon, TPI_EVENT_RUNTYPE pInfo, int lCmdCode, int lSubCmdCode, String param1, int param1Len, String param2,
			int param2Len, boolean bUnicode) {
		// Only the run type's three fields are copied, so pInfo must be non-null.
		KBaseJNA.TPI_EVENT_RUNTYPE.ByReference ppInfo = new KBaseJNA.TPI_EVENT_RUNTYPE.ByReference();
		ppInfo.lDate = pInfo.lDate;
		ppInfo.lTime = pInfo.lTime;
		ppInfo.lType = pInfo.lType;
		WString wparam1 = new WString(param1);
		WString wparam2 = new WString(param2);
		int nUnicode = 0;
		if (bUnicode) {
			nUnicode = 1;
		}

		// param1Len and param2Len are forwarded as given.
		return KBaseJNA.INSTANCE.KBase_SetEvent(hCon, ppInfo, lCmdCode, lSubCmdCode, wparam1, param1Len, wparam2, param2Len, nUnicode);
	}

	public TPI_RETURN_RESULT KBase_NCR_Encode(String str) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (str == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wstr = new WString(str);
		// Room for eight output chars per input char plus a terminator: "ab" gives capacity 17 and
		// a 34-char array.
		int nLen = str.length() * 8 + 1;
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_NCR_Encode(wstr, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_NCR_Decode(String str) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (str == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}

		WString wstr = new WString(str);
		// Decoding never lengthens the text, so the capacity is the input length plus its
		// terminator: a 10-char input gives nLen 11 and a 22-char array.
		int nLen = str.length() + 1;
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_NCR_Decode(wstr, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);

		return robj;
	}

	public int KBase_LoadBalancerEnable(boolean bEnabled) {
		int nEnabled = 0;
		if (bEnabled) {
			nEnabled = 1;
		}

		return KBaseJNA.INSTANCE.KBase_LoadBalancerEnable(nEnabled);
	}

	public int KBase_LoadBalancerAddHosts(String szGroup, String szHosts) {
		// Both group and host list are required.
		if (szGroup == null || szHosts == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wszGroup = new WString(szGroup);
		WString wszHosts = new WString(szHosts);

		return KBaseJNA.INSTANCE.KBase_LoadBalancerAddHosts(wszGroup, wszHosts);
	}

	public int KBase_LoadBalancerRemoveHosts(String szGroup, String szHosts) {
		if (szGroup == null || szHosts == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wszGroup = new WString(szGroup);
		WString wszHosts = new WString(szHosts);

		return KBaseJNA.INSTANCE.KBase_LoadBalancerRemoveHosts(wszGroup, wszHosts);
	}

	public int KBase_LoadBalancerClearGroup(String szGroup) {
		if (szGroup == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wszGroup = new WString(szGroup);
		return KBaseJNA.INSTANCE.KBase_LoadBalancerClearGroup(wszGroup);
	}

	public int KBase_Cluster_AddTable(int hCon, String pszGroupName, String pszTableName) {
		if (pszGroupName == null || pszTableName == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpszGroupName = new WString(pszGroupName);
		WString wpszTableName = new WString(pszTableName);

		return KBaseJNA.INSTANCE.KBase_Cluster_AddTable(hCon, wpszGroupName, wpszTableName);
	}

	public int KBase_Cluster_DeleteTable(int hCon, String pszGroupName, String pszTableName) {
		if (pszGroupName == null || pszTableName == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpszGroupName = new WString(pszGroupName);
		WString wpszTableName = new WString(pszTableName);

		return KBaseJNA.INSTANCE.KBase_Cluster_DeleteTable(hCon, wpszGroupName, wpszTableName);
	}

	public int KBase_Cluster_DeleteGroup(int hCon, String pszGroupName) {
		if (pszGroupName == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpszGroupName = new WString(pszGroupName);

		return KBaseJNA.INSTANCE.KBase_Cluster_DeleteGroup(hCon, wpszGroupName);
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetTableNodes(int hCon, String pszTableName, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (pszTableName == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// unicode
		WString wpszTableName = new WString(pszTableName);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetTableNodes(hCon, wpszTableName, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetAllNodes(int hCon, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetAllNodes(hCon, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetGroups(int hCon, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetGroups(hCon, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetGroupTables(int hCon, String pszGroupName, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (pszGroupName == null) {
			robj.iResult = KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		// unicode
		WString wpszGroupName = new WString(pszGroupName);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetGroupTables(hCon, wpszGroupName, pbuf, pnLen);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnStr(pbuf);
		robj.rtnInt = pnLen.getValue();

		return robj;
	}

	public int KBase_Cluster_RemoveNode(int hCon, String pszNodeIP) {
		if (pszNodeIP == null) {
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}

		WString wpszNodeIP = new WString(pszNodeIP);

		return KBaseJNA.INSTANCE.KBase_Cluster_RemoveNode(hCon, wpszNodeIP);
	}
	

	/**
	 * 取操作日志中备份恢复的节点IP
	 * @param hCon
	 * @param pszTableName：(strParam)待查询的表名
	 * @param nLen：(iParam)期望获得的IP数目
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_Cluster_LogGetRemoteNodes(int hCon, String pszTableName, int nLen)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pszTableName==null) 
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpszTableName=new WString(pszTableName);
		// nLen is the capacity in wide chars; rtnInt receives the length written back.
		char[] pbuf =new char[2*nLen];
		IntByReference pnLen=new IntByReference(nLen);
		int nErrCode=KBaseJNA.INSTANCE.KBase_Cluster_LogGetRemoteNodes(hCon, wpszTableName, pbuf, pnLen);
		robj.iResult=nErrCode;
		robj.rtnBuf=getReturnStr(pbuf);
		robj.rtnInt=pnLen.getValue();
		return robj;
	}

	
	/**
	 * 取操作日志中备份恢复的节点IP
	 * @param hCon
	 * @param pszTableName：(strParam)待查询的表名
	 * @param pszRemoteIP：(strParam)待查询的远程IP
	 * @param nType：(iParam)待查询的信息类型
	 * @param nLen：(iParam)期望获得的IP数目
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_Cluster_LogGetLocalNodes(int hCon, String pszTableName,String pszRemoteIP,int nType, int nLen)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		// Table name and remote IP are required; nType is forwarded.
		if (pszTableName==null || pszRemoteIP==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpszTableName=new WString(pszTableName);
		WString wpszRemoteIP=new WString(pszRemoteIP);
		char[] pbuf =new char[2*nLen];
		IntByReference pnLen=new IntByReference(nLen);
		int nErrCode=KBaseJNA.INSTANCE.KBase_Cluster_LogGetLocalNodes(hCon, wpszTableName, wpszRemoteIP, nType, pbuf, pnLen);
		robj.iResult=nErrCode;
		robj.rtnBuf=getReturnStr(pbuf);
		robj.rtnInt=pnLen.getValue();
		return robj;
	}

	
	/**
	 * 查询操作日志并且在料头中备份恢复信息统计
	 * @param hCon
	 * @param pParam：(strParam)待查询的参数
	 * @param pLogRecord：(strParam)返回操作日志
	 * @param nCount：(iParam)期望获得的记录数目
	 * @return
	 *   -1102：指定的句柄非法
	 *   -1100：参数错误
	 *   -1300：未找到表
	 *   -1324：获取日志信息失败
	 *   -2114：指定类型的集群数据同步失败
	 *   -1601：操作内部表错误    
	 */
	public TPI_CLUSTER_LOG_RECORDEX KBase_Cluster_LogGetRecords(int hCon, TPI_CLUSTER_LOG_PARAM pParam, TPI_CLUSTER_LOG_RECORD[] pLogRecord, int nCount)
	{
		TPI_CLUSTER_LOG_RECORDEX pRecordEx=new  TPI_CLUSTER_LOG_RECORDEX(); 
		// No null checks here: pParam and its strings must be non-null. IPs are padded to
		// IPSTRING_LENGTH and the table name to MAX_TABLE_NAME.
		KBaseJNA.TPI_CLUSTER_LOG_PARAM.ByReference pwParam=new KBaseJNA.TPI_CLUSTER_LOG_PARAM.ByReference();
		pwParam.nType=pParam.nType;
		pwParam.szLocalIP=getChararrFromString(pParam.szLocalIP,KBaseJNA.IPSTRING_LENGTH);
		pwParam.szRemoteIP=getChararrFromString(pParam.szRemoteIP,KBaseJNA.IPSTRING_LENGTH);
		pwParam.szTableName=getChararrFromString(pParam.szTableName,KBaseJNA.MAX_TABLE_NAME);
		IntByReference pnCount=new IntByReference(nCount);
		// nCount slots are offered; the native side writes back how many it filled.
		KBaseJNA.TPI_CLUSTER_LOG_RECORD[] pwRecord=new KBaseJNA.TPI_CLUSTER_LOG_RECORD[nCount];
		int nErrCode=KBaseJNA.INSTANCE.KBase_Cluster_LogGetRecords(hCon, pwParam, pwRecord, pnCount);
		int  nCount1 =pnCount.getValue();
		// A new list is built to hold the records.
		pRecordEx.recordlist=new ArrayList<TPI_CLUSTER_LOG_RECORD>();
		for (int i=0;i<nCount1;i++)
		{
			TPI_CLUSTER_LOG_RECORD tempRecord=new TPI_CLUSTER_LOG_RECORD();
			tempRecord.nSpeed=pwRecord[i].nSpeed;
			tempRecord.nTimes=pwRecord[i].nTimes;
			tempRecord.nWeight=pwRecord[i].nWeight;
			// A time field starting with zero becomes ""; otherwise it is cut at its first zero.
			char t = pwRecord[i].szTime[0];
			if (t!='\0')
			{
				tempRecord.szTime=new String(pwRecord[i].szTime).split("\0")[0];
			}
			else
				tempRecord.szTime="";
			pRecordEx.recordlist.add(tempRecord);
		}
		// The native code goes into nErrCode, and records are copied regardless of it.
		pRecordEx.nErrCode=nErrCode;
		return pRecordEx;
	}

	
	/**
	 * 取指定字段下XML节点数目和所有节点中总共下级节点数目
	 * @param hSet
	 * @param pFieldName：(strParam)字段名
	 * @param lTotalCount：(lParam)当前节点下级子节点总数
	 * @param lCount：(lParam)当前字段下XML节点总数
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetDeweyIDCountbyNameForXMLNodes(int hSet, String pFieldName, int lTotalCount, int lCount)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pFieldName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		// Both counts are seeded from the caller's values and returned as rtnInt and rtnInt2.
		IntByReference plTotalCount=new IntByReference(lTotalCount);
		IntByReference plCount=new IntByReference(lCount);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDCountbyNameForXMLNodes(hSet, wpFieldName, plTotalCount, plCount);
		robj.iResult=nErrCode;
		robj.rtnInt=plTotalCount.getValue();
		robj.rtnInt2=plCount.getValue();
		return robj;
	}

	
	/**
	 * 取指定字段下XML节点Dewey编码长度，所有子节点总数，当前节点子节点个数
	 * @param hSet
	 * @param pFieldName：(strParam)字段名
	 * @param pValue：(pParam)XML节点Dewey编码长度，iParam
	 * @param lbufLen：(lParam)返回数组长度
	 * @param lTotalCount
	 * @param lCount：(lParam)返回XML节点Dewey编码长度
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetDeweyIDLensbyNameForXMLNodes(int hSet, String pFieldName, int pValue, int lbufLen, int lTotalCount, int lCount)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pFieldName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		IntByReference ppValue=new IntByReference(pValue);
		IntByReference plTotalCount=new IntByReference(lTotalCount);
		IntByReference plCount=new IntByReference(lCount);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDLensbyNameForXMLNodes(hSet, wpFieldName, ppValue, lbufLen, plTotalCount, plCount);
		robj.iResult=nErrCode;
		// The three outputs come back in order: [0] the value reference, [1] the total count, [2]
		// the count.
		robj.rtnIntArray=new int[3];
		robj.rtnIntArray[0]=ppValue.getValue();
		robj.rtnIntArray[1]=plTotalCount.getValue();
		robj.rtnIntArray[2]=plCount.getValue();
		return robj;
	}

	
	/**
	 * 取指定字段下XML节点Dewey编码，所有子节点总数
	 * @param hSet
	 * @param pFieldName：(strParam)字段名
	 * @param pValue：(pParam)XML节点Dewey编码,iParam
	 * @param lbufLen：(lParam)返回数组长度
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetDeweyIDValuesbyNameForXMLNodes(int hSet, String pFieldName, String pValue, int lbufLen)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pFieldName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
        // Room for lbufLen wide chars and a terminator, which the native side writes into.
        Pointer ppValue=new Memory(Native.WCHAR_SIZE * (lbufLen + 1));
        // lbufLen tells the native side the capacity in wide chars.
        int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDValuesbyNameForXMLNodes(hSet, wpFieldName, ppValue, lbufLen);
		robj.iResult=nErrCode;
		robj.rtnBuf=getReturnPointerStr(nErrCode, ppValue);
		return robj;
	}

	
	/**
	 * 取与指定XML节点Dewey编码相匹配的XML文档字段的Dewey节点的Dewey编码
	 * @param hSet
	 * @param pFieldName：(strParam)XML文档字段名，method，parameter
	 * @param pdeweyidValue：(strParam)XML节点Dewey编码，1.2.4.1
	 * @param lpdeweyidLen：(lParam)返回的编码长度
	 * @param lLen：(lParam)返回的长度
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetDeweyIDNodeLenbyNameForXMLNodes(int hSet, String pFieldName, String pdeweyidValue, int lpdeweyidLen, int lLen)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pFieldName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		// pdeweyidValue must be non-null; it is written as a terminated wide string into memory
		// sized for it.
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
		ppdeweyidValue.setWideString(0, pdeweyidValue);
		// lLen seeds the reference, and the length written back becomes rtnInt.
		IntByReference plLen=new IntByReference(lLen);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDNodeLenbyNameForXMLNodes(hSet, wpFieldName, ppdeweyidValue, lpdeweyidLen, plLen);
		robj.iResult=nErrCode;
		robj.rtnInt=plLen.getValue();
		return robj;
	}

	
	/**
	 * 取与指定XML节点Dewey编码相匹配的XML文档字段的Dewey节点的值
	 * @param hSet
	 * @param pFieldName：(strParam)XML文档字段名，method，parameter
	 * @param pdeweyidValue：(strParam)XML节点Dewey编码，1.2.4.1
	 * @param lpdeweyidLen：(lParam)返回的编码长度
	 * @param pValue：(strParam)Dewey节点的值
	 * @param lbufLen：(lParam)返回的长度
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetDeweyIDNodeValuebyNameForXMLNodes(int hSet, String pFieldName, String pdeweyidValue, int lpdeweyidLen, String pValue, int lbufLen)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pFieldName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
		ppdeweyidValue.setWideString(0, pdeweyidValue);
        // Room for lbufLen wide chars plus a terminator; the text is read only for a non-negative
        // result.
        Pointer ppValue=new Memory(Native.WCHAR_SIZE * (lbufLen + 1));
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDNodeValuebyNameForXMLNodes(hSet, wpFieldName, ppdeweyidValue, lpdeweyidLen, ppValue, lbufLen);
		robj.iResult=nErrCode;
		robj.rtnBuf=getReturnPointerStr(nErrCode, ppValue);
		return robj;
	}

	
	/**
	 * 取指定字段的XML节点编码
	 * @param hSet：(lParam)句柄
	 * @param pFieldName：(strParam)字段名
	 * @return
	 */
	public int KBase_GetNAFXMLCodebyName(int hSet, String pFieldName)
	{
		if (pFieldName==null)  
		{
			return KBaseJNA.TPI_ERR_CMDPARAM;
		}
		WString wpFieldName=new WString(pFieldName);
		return KBaseJNA.INSTANCE.KBase_GetNAFXMLCodebyName(hSet, wpFieldName);
	}

	
	/**
	 * 根据xml的dewey信息取XML节点值
	 * @param hCon
	 * @param pTableName：(strParam)表名
	 * @param pIDFieldName：(strParam)表名指定ID字段
	 * @param pToSearchID:(strParam)查询的ID
	 * @param pXMLFieldName：(strParam)表名指定ID字段
	 * @param pdeweyidValue：(strParam)XML节点Dewey编码
	 * @param lpdeweyidLen：(lParam)返回的Dewey编码长度
	 * @param pValue：(strParam)Dewey节点的值
	 * @param lbufLen：(lParam)返回的长度
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetXMLNodeValuebyDeweyID(int hCon, String pTableName, String pIDFieldName,String pToSearchID,String pXMLFieldName,String pdeweyidValue, int lpdeweyidLen, String pValue, int lbufLen)
	{
		// Unlike the earlier overload, the caller chooses the dewey ID length and the output
		// capacity.
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pTableName==null)  
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		WString wpTableName=new WString(pTableName);
		WString wpIDFieldName=new WString(pIDFieldName);
		WString wpToSearchID=new WString(pToSearchID);	
		WString wpXMLFieldName=new WString(pXMLFieldName);	
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
		ppdeweyidValue.setWideString(0, pdeweyidValue);
        Pointer ppValue=new Memory(Native.WCHAR_SIZE * (lbufLen + 1));
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetXMLNodeValuebyDeweyID(hCon,wpTableName,wpIDFieldName,wpToSearchID,wpXMLFieldName,ppdeweyidValue,lpdeweyidLen,ppValue,lbufLen);
		robj.iResult=nErrCode;
		robj.rtnBuf=getReturnPointerStr(nErrCode, ppValue);
		return robj;
	}

	
	/**
	 * 备份数据
	 * @param hCon
	 * @param hEvent
	 * @param pInfo：备份参数
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_BackupEx(int hCon, int hEvent, TPI_BACKUP_EX pInfo)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		// The event reference starts at 0, not at hEvent; the handle written back becomes rtnInt.
		IntByReference phEvent=new IntByReference();
		KBaseJNA.TPI_BACKUP_EX.ByReference ppInfo=new KBaseJNA.TPI_BACKUP_EX.ByReference();
	    // read() loads the structure's current memory into its fields before they are overwritten,
	    // so fields not set below keep those values.
	    ppInfo.read();  
	 	ppInfo.nLevel=pInfo.nLevel;
	 	ppInfo.lDataType=pInfo.lDataType;
	 	ppInfo.nMode=pInfo.nMode;
	 	ppInfo.lZip=pInfo.lZip;
	 	// Name and path are copied as their own chars, with no padding or terminator added here;
	 	// both must be non-null.
	 	ppInfo.szName= pInfo.szName.toCharArray(); 
	 	ppInfo.szFilePath= pInfo.szFilePath.toCharArray(); 
	 	// write() pushes the fields to native memory before the call.
	 	ppInfo.write(); 
		int nErrCode=KBaseJNA.INSTANCE.KBase_BackupEx( hCon,phEvent, ppInfo);
		robj.iResult=nErrCode;
		robj.rtnInt=phEvent.getValue();
		return robj;
	}

	
	/**
	 * 恢复数据
	 * @param hCon
	 * @param hEvent
	 * @param pInfo：恢复参数
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_RestoreEx(int hCon, int hEvent, TPI_RESTORE_EX pInfo)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		// Here hEvent does seed the reference; the value written back becomes rtnInt.
		IntByReference phEvent=new IntByReference(hEvent);
		KBaseJNA.TPI_RESTORE_EX.ByReference ppInfo=new KBaseJNA.TPI_RESTORE_EX.ByReference();
	    ppInfo.read();  
	 	ppInfo.nLevel=pInfo.nLevel;
	 	ppInfo.lDataType=pInfo.lDataType;
	 	ppInfo.nMode=pInfo.nMode;
	 	ppInfo.lZip=pInfo.lZip;
	 	// All four strings must be non-null and are copied without padding.
	 	ppInfo.szTableName= pInfo.szTableName.toCharArray();
	 	ppInfo.szDBName=pInfo.szDBName.toCharArray(); 
	 	ppInfo.szFilePathFrom=pInfo.szFilePathFrom.toCharArray(); 
	 	ppInfo.szFilePathTo=pInfo.szFilePathTo.toCharArray(); 

	 	ppInfo.write(); 
		int nErrCode=KBaseJNA.INSTANCE.KBase_RestoreEx(hCon, phEvent, ppInfo);
		robj.iResult=nErrCode;
		robj.rtnInt=phEvent.getValue();
		return robj;
	}

	
	/**
	 * 向后台服务器发送执行插件业务指令
	 * @param hcon
	 * @param extname：(strParam)插件业务名字
	 * @param version：(strParam)调用插件的版本
	 * @param buffer：(strParam)发送数据所存放的地址
	 * @param outbuf：(strParam)插件业务执行结果或者说明信息
	 * @param outsize：(lParam)插件业务执行结果或者说明信息的长度
	 */
	public TPI_RETURN_RESULT KBase_SendMessage(int hcon,String extname,String version,String buffer,String outbuf, int outsize)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		// outsize bytes are offered for the reply, which is decoded as GBK up to its first zero
		// byte.
		byte[] poutbuf=new byte[outsize];
		IntByReference poutsize=new IntByReference(outsize);
		// A size of -1 is always sent with the string buffer.
		int size=-1;
		// buffer is passed as a Java String, which JNA converts to a native byte string.
		int nErrCode=KBaseJNA.INSTANCE.KBase_SendMessage(hcon,wextname,wversion,buffer,size,poutbuf,poutsize);
		robj.iResult=nErrCode;
		robj.rtnInt=poutsize.getValue();		
		// rtnInt is the reply length written back and rtnBuf its GBK text.
		robj.rtnBuf=gbkBytes2String(poutbuf);
		return robj;
	}

	
	/**
	 * 向后台服务器发送执行插件业务指令
	 * @param hcon
	 * @param extname：插件业务名字
	 * @param version：调用插件的版本
	 * @param buffer：发送数据所存放的地址
	 * @param size：数据长度
	 * @param outbuf
	 * @param outsize：插件业务执行结果或者说明信息的长度
	 */
	public TPI_RETURN_RESULT KBase_SendData(int hcon,String extname,String version,byte[] buffer, int size,String outbuf, int outsize)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		// A null byte buffer returns TPI_ERR_CMDPARAM without a native call.
		if (buffer!=null) 
		{
			WString wextname=new WString(extname);
			WString wversion=new WString(version);
			// A copy of the caller's bytes is sent, with size forwarded as given.
			byte[] sbuffer=buffer.clone();
			byte[] poutbuf=new byte[outsize];
			IntByReference poutsize=new IntByReference(outsize);
			int nErrCode=KBaseJNA.INSTANCE.KBase_SendData(hcon,wextname,wversion,sbuffer,size,poutbuf,poutsize);
			robj.iResult=nErrCode;
			robj.rtnInt=poutsize.getValue();
			robj.rtnBuf=gbkBytes2String(poutbuf);
			return robj;
		}
		else
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
	}

	
	/**
	 * 向后台服务器发送执行插件业务指令（带超时时间）
	 * @param hcon
	 * @param extname：(strParam)插件业务名字
	 * @param version：(strParam)调用插件的版本
	 * @param buffer：(strParam)发送数据所存放的地址
	 * @param outbuf：(strParam)插件业务执行结果或者说明信息
	 * @param outsize：(lParam)插件业务执行结果或者说明信息的长度
	 * @param timeout：超时时间
	 * @param flag：0标准输出，1经过GBK转UTF-8的输出数据，2经过UTF-8转GBK编码的输出数据
	 */
	public TPI_RETURN_RESULT KBase_SendMessageTimeout(int hcon,String extname,String version,String buffer,String outbuf, int outsize,int timeout,int flag)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		byte[] poutbuf=new byte[outsize];
		IntByReference poutsize=new IntByReference(outsize);
		int size=-1;
		// Same as KBase_SendMessage with timeout and flag forwarded; the reply is decoded as GBK
		// whatever the flag is.
		int nErrCode=KBaseJNA.INSTANCE.KBase_SendMessageTimeout(hcon,wextname,wversion,buffer,size,poutbuf,poutsize,timeout,flag);
		robj.iResult=nErrCode;
		robj.rtnInt=poutsize.getValue();
		robj.rtnBuf=gbkBytes2String(poutbuf);		
		return robj;
	}

	
	/**
	 * 向后台服务器发送执行插件业务指令（带超时时间）
	 * @param hcon
	 * @param extname：(strParam)插件业务名字
	 * @param version：(strParam)调用插件的版本
	 * @param buffer：(strParam)发送数据所存放的地址
	 * @param size
	 * @param outbuf：(strParam)插件业务执行结果或者说明信息
	 * @param outsize：(lParam)插件业务执行结果或者说明信息的长度
	 * @param timeout：超时时间
	 * @param flag：0标准输出，1经过GBK转UTF-8的输出数据，2经过UTF-8转GBK编码的输出数据
	 */
	public TPI_RETURN_RESULT KBase_SendDataTimeout(int hcon,String extname,String version,byte[] buffer, int size,String outbuf, int outsize,int timeout,int flag)
	{
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (buffer!=null) 
		{
			WString wextname=new WString(extname);
			WString wversion=new WString(version);
			byte[] sbuffer=buffer.clone();
			byte[] poutbuf=new byte[outsize];
			IntByReference poutsize=new IntByReference(outsize);
			int nErrCode=KBaseJNA.INSTANCE.KBase_SendDataTimeout(hcon,wextname,wversion,sbuffer,size,poutbuf,poutsize,timeout,flag);
			robj.iResult=nErrCode;
			robj.rtnInt=poutsize.getValue();
			robj.rtnBuf=gbkBytes2String(poutbuf);
			return robj;
		}
		else 
		{
			robj.iResult=KBaseJNA.TPI_ERR_CMDPARAM;
			return robj;
		}
		
	}

	
	/**
	 * 连接服务器
	 * @param server：(strParam)服务器名,IP地址
	 * @param port：(iParam)端口,端口
	 * @param username：(strParam)用户名,用户名
	 * @param pwd：(strParam)用户口令,密码
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_Connect(String server, int port,
			String username, String pwd) {
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		int error=0;
        IntByReference errCode=new IntByReference(error);
        WString pServer=new WString(server);
        WString pUserName=new WString(username);
        // A null password is sent as ""; the user name has no default.
        if (pwd==null) pwd="";
        WString pPwd=new WString(pwd);
        // rtnInt gets the handle and iResult the error code written to the reference, which starts
        // at 0.
        int hCon=KBaseJNA.INSTANCE.KBase_Connect(pServer,port,pUserName,pPwd,errCode);
        robj.rtnInt=hCon;
        robj.iResult=errCode.getValue();
        return robj;
	}

	
	/**
	 * 断开连接
	 * @param hcon：(lParam)句柄
	 */
	public int KBase_DisConnect(int hcon) {
        return KBaseJNA.INSTANCE.KBase_DisConnect(hcon);
	}

	
	/**
	 * 取指定库的连接状态
	 * @param hcon：(lParam)句柄
	 */
	public int KBase_IsConnect(int hcon) {
        return KBaseJNA.INSTANCE.KBase_IsConnect(hcon);
	}

	
	/**
	 * 取服务器状态
	 * @param ip：(strParam)连接IP
	 * @param port：(lParam)连接端口
	 */
	public int KBase_GetServerStatus(String ip, int port) {
		WString wip= new WString(ip);
		return KBaseJNA.INSTANCE.KBase_GetServerStatus(wip,port);
	}

	
	/**
	 * 注册插件信息
	 * @param hcon：(lParam)句柄
	 * @param extname：(strParam)插件名，如sina
	 * @param version：(strParam)版本号，如1.0.0.0
	 * @param onstartup：是否开机启动
	 * @param srv_fpath：(strParam)服务程序路径
	 * @param start_param：(strParam)开机启动参数
	 * @param description：(strParam)描述说明
	 * @param dependfiles：(strParam)依赖文件列表
	 * @return
	 */
	public int KBase_RegExtMod(int hcon, String extname, String version,
			boolean onstartup, String srv_fpath, String start_param,
			String description, String dependfiles) {
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		WString wsrv_fpath=new WString(srv_fpath);
		WString wstart_param=new WString(start_param);
		WString wdescription=new WString(description);
		WString wdependfiles=new WString(dependfiles);
		return KBaseJNA.INSTANCE.KBase_RegExtMod(hcon,wextname, wversion, onstartup, wsrv_fpath, wstart_param, wdescription, wdependfiles);
	}

	
	/**
	 * 卸载插件信息
	 * @param hcon：(lParam)句柄
	 * @param extname：(strParam)插件名，如sina
	 * @param version：(strParam)版本号，如1.0.0.0
	 * @return
	 */
	public int KBase_UnRegExtMod(int hcon, String extname, String version) {
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		return KBaseJNA.INSTANCE.KBase_UnRegExtMod(hcon,wextname,wversion);
	}

	
	/**
	 * 加载插件
	 * @param hcon：(lParam)句柄
	 * @param extname：(strParam)插件名，如sina
	 * @param version：(strParam)版本号，如1.0.0.0
	 */
	public int KBase_LoadExtMod(int hcon, String extname, String version) {
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		return KBaseJNA.INSTANCE.KBase_LoadExtMod(hcon,wextname,wversion);
	}

	
	/**
	 * 卸载插件
	 * @param hcon：(lParam)句柄
	 * @param extname：(strParam)插件名，如sina
	 * @param version：(strParam)版本号，如1.0.0.0
	 */
	public int KBase_UnloadExtMod(int hcon, String extname, String version) {
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		return KBaseJNA.INSTANCE.KBase_UnloadExtMod(hcon,wextname,wversion);
	}

	
	/**
	 * 获取插件信息
	 * @param hcon：(lParam)句柄
	 * @param extname：(strParam)插件名，如sina
	 * @param version：(strParam)版本号，如1.0.0.0
	 * @return
	 */
	public TPI_RETURN_RESULT KBase_GetModInfo(int hcon, String extname,
			String version) {
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		WString wextname=new WString(extname);
		WString wversion=new WString(version);
		// The first try offers 1024 wide chars; each TPI_ERR_BUFFER doubles it, so tries go 1024,
		// 2048, 4096 and on with no upper limit.
		int nSize=1024;
		int nErrCode=0;
		// -1107 means the buffer was too small: retry with a doubled size
		while(true)
		{
			char[] pmodinfo=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetModInfo(hcon,wextname,wversion,pmodinfo,psize);
			// Negative codes other than TPI_ERR_BUFFER end the loop at once with rtnBuf unset.
			if (nErrCode<0 && (nErrCode!=KBaseJNA.TPI_ERR_BUFFER))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=KBaseJNA.TPI_ERR_BUFFER)
			{
				// Success or a positive code returns the text and the length written back.
				robj.iResult=nErrCode;
				robj.rtnInt=psize.getValue();
				robj.rtnBuf=getReturnStr(pmodinfo);
				return robj;
			}
			else
				nSize *=2;
		}
	}

	
	/**
	 * 获取服务器端当前已安装(已注册)的模块列表
	 * @param hcon：(lParam)句柄
	 */
	public TPI_RETURN_RESULT KBase_GetModInfos(int hcon) {
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		// Same unbounded doubling from 1024 as KBase_GetModInfo.
		int nSize=1024;
		int nErrCode=0;
		while(true)
		{
			char[] pmodinfos=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetModInfos(hcon,pmodinfos,psize);
			if (nErrCode<0 && (nErrCode!=KBaseJNA.TPI_ERR_BUFFER))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=KBaseJNA.TPI_ERR_BUFFER)
			{
				robj.iResult=nErrCode;
				robj.rtnInt=psize.getValue();
				robj.rtnBuf=getReturnStr(pmodinfos);
				return robj;
			}
			else
				nSize *=2;
		}
	}

	
	/**
	 * 获取服务器端当前版本号
	 * @param hcon：(lParam)句柄
	 */
	public TPI_RETURN_RESULT KBase_GetExtVersion(int hcon) {
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		int nSize=1024;
		int nErrCode=0;
		// Same retry loop again, for the version string.
		while(true)
		{
			char[] pversion=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetExtVersion(hcon,pversion,psize);
			if (nErrCode<0 && (nErrCode!=KBaseJNA.TPI_ERR_BUFFER))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=KBaseJNA.TPI_ERR_BUFFER)
			{
				robj.iResult=nErrCode;
				robj.rtnInt=psize.getValue();
				robj.rtnBuf=getReturnStr(pversion);
				return robj;
			}
			else
				nSize *=2;
		}
	}

	
	/**
	 * 执行SQL语句
	 * @param connstr：(strParam)连接参数（Server=IP/密码;Database=数据库名;port=端口号;）
	 * @param sql：(strParam)SQL语句
	 */
	public int KBase_ExecSql(String connstr, String sql) {
		WString wconnstr=new WString(connstr);
		WString wsql=new WString(sql);
		// The connection string format is given in the doc above; no handle is needed.
		return KBaseJNA.INSTANCE.KBase_ExecSql(wconnstr,wsql);
	}

	
	/**
	 * 执行SQL语句(通过连接句柄)
	 * @param hcon：(lParam)连接句柄
	 * @param sql：(strParam)SQL语句
	 */
	public int KBase_ExecSql2(int hcon, String sql) {
		WString wsql=new WString(sql);
		return KBaseJNA.INSTANCE.KBase_ExecSql2(hcon,wsql);
	}

	
	/**
	 * 加载自定义字典
	 * @param hcon：(lParam)连接句柄
	 * @param dicts：(strParam)字典文件路径列表，使用“;”分隔，当路径名为自定义特征时，表示从插件中加载字典
	 */
	public int KBase_NLPE_DictLoad(int hcon, String dicts) {
		WString wdicts=new WString(dicts);
		// The native long handle comes back as an int.
		return KBaseJNA.INSTANCE.KBase_NLPE_DictLoad(hcon,wdicts).intValue();
	}

	public int KBase_NLPE_DictUnload(int hcon, int hDict) {
		// The int handle is widened to a native long for the call.
		NativeLong lDict = new NativeLong(hDict);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictUnload(hcon, lDict);
	}
	
	public int KBase_NLPE_DictImport(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictImport(hcon, wdictpath);
	}
	
	public int KBase_NLPE_DictSearch(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictSearch(hcon, wdictpath);
	}

	//完成分词
	public TPI_RETURN_RESULT KBase_NLPE_WordSect(int hcon, String srcBuf, int size, int hDict, int sectMethod, int []POS,
			int senMaxLen, boolean recogPhrase, boolean all_as_sep){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrcBuf = new WString(srcBuf);
    	NativeLong lDict = new NativeLong(hDict);
		// One output slot per unit of size; rtnIntArray returns a copy of this array.
		int []pEndPos = new int[size];
		//将POS从int 转成short
		int nLen = POS.length;
		// Each POS value is narrowed to short: 70000 becomes 4464, and values within -32768..32767
		// are kept.
		short []pPos = new short[nLen];	
		for(int i=0;i<nLen;i++)	{
			pPos[i] = (short)POS[i];
		}		
		// recogPhrase and all_as_sep are passed as booleans, not as 1 or 0.
		int nErrCode = KBaseJNA.INSTANCE.KBase_NLPE_WordSect(hcon, wsrcBuf, pEndPos, size, lDict, sectMethod, pPos, senMaxLen, recogPhrase, all_as_sep);
		robj.iResult = nErrCode;
		robj.rtnIntArray = (int [])pEndPos.clone();
		return robj;
	}
	
	public int KBase_NLPE_GetHandle(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
		// The native long handle is narrowed to int.
		return KBaseJNA.INSTANCE.KBase_NLPE_GetHandle(hcon, wdictpath).intValue();
	}
	
	public int KBase_NLPE_DeleteHandle(int hcon, int hDict) {
		NativeLong lDict = new NativeLong(hDict);
		return KBaseJNA.INSTANCE.KBase_NLPE_DeleteHandle(hcon, lDict);
	}
	
	//文本自动分类
	public int KBase_CLA_SetPath(int hcon, String path) {
		WString wpath = new WString(path);
		return KBaseJNA.INSTANCE.KBase_CLA_SetPath(hcon, wpath);
	}

	public TPI_RETURN_RESULT KBase_CLA_GetClassifyResult(int hcon, int mode, CLA_Init_File cif, int count, boolean high, int hnum, int level) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    KBaseJNA.CLA_Init_File.ByReference pcif = new KBaseJNA.CLA_Init_File.ByReference();
	    pcif.Abs = new WString(cif.Abs);
	    pcif.Content = new WString(cif.Content);
	    pcif.Key = new WString(cif.Key);
	    pcif.Km = new WString(cif.Km);
	    pcif.OldClass = new WString(cif.OldClass);
	    pcif.Ref = new WString(cif.Ref);
	    pcif.Title = new WString(cif.Title);
		
		int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
		char []pdegree;
	    do{			
	    	// pcount, phigh and phnum are made on every pass, so a retry is sent the caller's
	    	// count and hnum again.
	    	IntByReference pcount = new IntByReference(count);
	    	// phigh points at fresh memory from a new PointerByReference, read afterward as an int
	    	// where only 1 means true.
	    	Pointer phigh = (new PointerByReference()).getPointer();
	    	IntByReference phnum = new IntByReference(hnum);
	    	// Class numbers and degrees share the same capacity nsize on each try.
	    	pclassno = new char[2*nsize];
			IntByReference psize = new IntByReference(nsize);
			
			pdegree = new char[2*nsize];
			IntByReference pdsize = new IntByReference(nsize);
						
			nErrCode = KBaseJNA.INSTANCE.KBase_CLA_GetClassifyResult(hcon, mode, pcif, pclassno, psize, pdegree, pdsize, pcount, phigh, phnum, level);
			// Negative codes other than TPI_ERR_BUFFER return with rtnBuf unset.
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				// The loop has no upper bound on nsize.
				continue;
			}
			else {
				robj.iResult = nErrCode;
				// rtnInt and rtnInt2 are the count and hnum written back; nxdBuf holds the degree
				// text.
				robj.rtnInt = pcount.getValue();
				robj.rtnBuf = getReturnStr(pclassno);	
				robj.rtnInt2 = phnum.getValue();
				robj.nxdBuf = getReturnStr(pdegree);	
				robj.rtnBool = (phigh.getInt(0) == 1);
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_CLA_FreeDict(int hcon) {
		return KBaseJNA.INSTANCE.KBase_CLA_FreeDict(hcon);
	}
	
	//文本检索
	public int KBase_AR_Initial(int hcon) {
		return KBaseJNA.INSTANCE.KBase_AR_Initial(hcon);
	}
	
	public int KBase_AR_Dict_Create(int hcon, String dict_name, String dict_dir, String src_file) {
		WString wdict_name = new WString(dict_name);
		WString wdict_dir = new WString(dict_dir);
		WString wsrc_file = new WString(src_file);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Create(hcon, wdict_name, wdict_dir, wsrc_file);
	}
	
	public int KBase_AR_Dict_Delete(int hcon, String dict_name) {
		WString wdict_name = new WString(dict_name);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Delete(hcon, wdict_name);
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetAllDictName(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Same unbounded doubling from 1024 wide chars as the other list getters.
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetAllDictName(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_AR_IsDictExist(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_IsDictExist(hcon, wdict_path);
	}
	
	public TPI_RETURN_RESULT KBase_AR_Search(int hcon, String text) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wtext = new WString(text);
		int nsize = 1024;
		int nErrCode = 0;
		char []pword;
		IntByReference pwordlen;
		
		char []pinfo;
		IntByReference pinfolen;
		do{
			pword = new char[2*nsize];
			pwordlen = new IntByReference(nsize);
			
			// The info buffer uses the same capacity as the word buffer and both double together.
			pinfo = new char[2*nsize];
			pinfolen = new IntByReference(nsize);
			
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_Search(hcon, wtext, pword, pwordlen, pinfo, pinfolen);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				// rtnInt and rtnBuf hold the words; rtnInt2 and nxdBuf hold the info text.
				robj.rtnInt = pwordlen.getValue();
				robj.rtnBuf = getReturnStr(pword);	
				robj.rtnInt2 = pinfolen.getValue();
				robj.nxdBuf = getReturnStr(pinfo);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_AR_Dict_Load(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Load(hcon, wdict_path);
	}
	
	public int KBase_AR_Dict_Unload(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Unload(hcon, wdict_path);
	}
	
	public int KBase_AR_Dict_Import(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Import(hcon, wdict_path);
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetAllDictNameLoaded(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetAllDictNameLoaded(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetCategoryName(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetCategoryName(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	//文本定级
	public TPI_RETURN_RESULT KBase_Aptitude_Search(int hcon, String src) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrc = new WString(src);
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			// Four Java chars per unit of capacity here, twice the usual doubling.
			pbuf = new char[2*2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_Aptitude_Search(hcon, wsrc, pbuf, plen);
			// Growth stops at 262144: after eight doublings from 1024, another TPI_ERR_BUFFER
			// falls through to the success branch and is returned in iResult with whatever text
			// the buffer holds, so at most nine native calls are made.
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER && nsize < 256 * 1024){//增长到1M时仍不够
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}	
	
	public int KBase_Aptitude_Init(int hcon) {
		return KBaseJNA.INSTANCE.KBase_Aptitude_Init(hcon);
	}
	
	public int KBase_Aptitude_UnInit(int hcon) {
		return KBaseJNA.INSTANCE.KBase_Aptitude_UnInit(hcon);
	}
	
	public TPI_RETURN_RESULT KBase_Aptitude_WordSect(int hcon, String srcBuf, int size, int hDict, int sectMethod, 
			int []POS, int senMaxLen, boolean recogPhrase){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrcBuf = new WString(srcBuf);		
		int []pEndPos = new int[size];
		NativeLong lDict = new NativeLong(hDict);
		int nLen = POS.length;
		short []pPOS = new short[nLen];	
		for(int i=0;i<nLen;i++)	{
			pPOS[i] = (short)POS[i];
		}
		// Unlike KBase_NLPE_WordSect, the phrase flag is sent as 1 or 0.
		int nrecogPhrase = 0;
		if (recogPhrase){
			nrecogPhrase = 1;
		}
		// pEndPos gets size entries and is returned as a copy.
		int nErrCode = KBaseJNA.INSTANCE.KBase_Aptitude_WordSect(hcon, wsrcBuf, pEndPos, size, lDict, sectMethod, pPOS, senMaxLen, nrecogPhrase);
		robj.iResult = nErrCode;
		robj.rtnIntArray = (int [])pEndPos.clone();
		return robj;
	}
	
	//无标注分类
	public int KBase_ClassNoLabel_Init(int hcon, String dictPath){
		WString wdictPath = new WString(dictPath);
		return KBaseJNA.INSTANCE.KBase_ClassNoLabel_Init(hcon, wdictPath);
	}
	public TPI_RETURN_RESULT KBase_ClassNoLabel_GetClass(int hcon, String text){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wtext = new WString(text);
		int nsize = 1024;
		int nErrCode = 0;
		char []presult;
		do{
			presult = new char[2*nsize];
			// The capacity reference is named pcount; its written-back value becomes rtnInt.
			IntByReference pcount = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_ClassNoLabel_GetClass(hcon, wtext, presult, pcount);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = pcount.getValue();
				robj.rtnBuf = getReturnStr(presult);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	public int KBase_ClassNoLabel_Free(int hcon){
		return KBaseJNA.INSTANCE.KBase_ClassNoLabel_Free(hcon);
	}
	
	//关键词提取
	public int KBase_ExtractWord_Initial(int hcon, int language){
		return KBaseJNA.INSTANCE.KBase_ExtractWord_Initial(hcon, language);
	}
	public int KBase_ExtractWord_DirectNormal(int hcon, InputDirect id, WordInfor []word_buffer, int word_count, int language, boolean average){
		int nRet = 0;
        // A null word_buffer returns TPI_ERR_CMDPARAM; id must be non-null too.
        if(word_buffer==null) {
        	return KBaseJNA.TPI_ERR_CMDPARAM; 
        }
        	
        KBaseJNA.InputDirect.ByReference pid = new KBaseJNA.InputDirect.ByReference();
        pid.Abstract = new WString(id.Abstract);
        pid.ClassName = new WString(id.ClassName);
        pid.File = new WString(id.File);
        pid.Keyword = new WString(id.Keyword);
        pid.Magazine = new WString(id.Magazine);
        pid.Title = new WString(id.Title);

        // word_count is offered as the capacity by reference.
        IntByReference pword_count = new IntByReference(word_count);
        
        // The native array has word_count slots in one block. Its length, not any count reported
        // back through pword_count, decides how many entries are copied below.
        KBaseJNA.WordInfor []pword_buffer = (KBaseJNA.WordInfor[]) new KBaseJNA.WordInfor().toArray(word_count);
        
        int naverage = 0;
        if (average){
        	naverage = 1;
        }
        
        nRet = KBaseJNA.INSTANCE.KBase_ExtractWord_DirectNormal(hcon, pid, pword_buffer, pword_count, language, naverage);

        // Copies word_count entries, so word_buffer must hold that many non-null entries whose
        // HsWord, standardclass and word arrays are at least as long as the native ones.
        for(int i=0; i<word_count; i++){
            // fre is a native long narrowed to int.
            word_buffer[i].fre = pword_buffer[i].fre.intValue();
            
            System.arraycopy(pword_buffer[i].HsWord, 0, word_buffer[i].HsWord, 0, pword_buffer[i].HsWord.length);
            System.arraycopy(pword_buffer[i].standardclass, 0, word_buffer[i].standardclass, 0, pword_buffer[i].standardclass.length);
            word_buffer[i].weight = pword_buffer[i].weight;
            System.arraycopy(pword_buffer[i].word, 0, word_buffer[i].word, 0, pword_buffer[i].word.length);            
        }
                
		return nRet;
	}
	
	public int KBase_ExtractWord_Direct(int hcon, InputDirect id, WordInfor []word_buffer, int word_count, int language, boolean average){
		
		int nRet = 0;
        if(word_buffer==null) {
        	return KBaseJNA.TPI_ERR_CMDPARAM;
        }
            
        KBaseJNA.InputDirect.ByReference pid = new KBaseJNA.InputDirect.ByReference();
        pid.Abstract = new WString(id.Abstract);
        pid.ClassName = new WString(id.ClassName);
        pid.File = new WString(id.File);
        pid.Keyword = new WString(id.Keyword);
        pid.Magazine = new WString(id.Magazine);
        pid.Title = new WString(id.Title);

        IntByReference pword_count = new IntByReference(word_count);
        
        // Same conversion as KBase_ExtractWord_DirectNormal, calling the other native entry point.
        KBaseJNA.WordInfor []pword_buffer = (KBaseJNA.WordInfor[]) new KBaseJNA.WordInfor().toArray(word_count);
        
        int naverage = 0;
        if (average){
        	naverage = 1;
        }
        
        nRet = KBaseJNA.INSTANCE.KBase_ExtractWord_Direct(hcon, pid, pword_buffer, pword_count, language, naverage);
        
        for(int i=0; i<word_count; i++){
            word_buffer[i].fre = pword_buffer[i].fre.intValue();
            
            System.arraycopy(pword_buffer[i].HsWord, 0, word_buffer[i].HsWord, 0, pword_buffer[i].HsWord.length);
            System.arraycopy(pword_buffer[i].standardclass, 0, word_buffer[i].standardclass, 0, pword_buffer[i].standardclass.length);
            word_buffer[i].weight = pword_buffer[i].weight;
            System.arraycopy(pword_buffer[i].word, 0, word_buffer[i].word, 0, pword_buffer[i].word.length);                
        }
                
		return nRet;	
	}
	
	
	public int KBase_ExtractWord_FreeDict(int hcon){
		return KBaseJNA.INSTANCE.KBase_ExtractWord_FreeDict(hcon);
	}
	
	//TC_扩展接口
	public int KBase_EZTC_SetPath(int hcon){
		return KBaseJNA.INSTANCE.KBase_EZTC_SetPath(hcon);
	}
	public TPI_RETURN_RESULT KBase_EZTC_GetTxtClassify(int hcon, int classmode, int language, CLA_Init_File cif, int mode, boolean bselect){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		KBaseJNA.CLA_Init_File.ByReference pcif = new KBaseJNA.CLA_Init_File.ByReference();
	    pcif.Abs = new WString(cif.Abs);
	    pcif.Content = new WString(cif.Content);
	    pcif.Key = new WString(cif.Key);
	    pcif.Km = new WString(cif.Km);
	    pcif.OldClass = new WString(cif.OldClass);
	    pcif.Ref = new WString(cif.Ref);
	    pcif.Title = new WString(cif.Title);
		
	    int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
	    do{			
	    	pclassno = new char[2*nsize];
			IntByReference psize = new IntByReference(nsize);
			// bselect becomes 1 or 0 on each pass.
			int nselect = 0;
			if (bselect){
				nselect = 1;
			}
			nErrCode = KBaseJNA.INSTANCE.KBase_EZTC_GetTxtClassify(hcon, classmode, language, pcif, mode, pclassno, psize, nselect);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				// rtnInt is the length written back for the class numbers.
				robj.rtnInt = psize.getValue();
				robj.rtnBuf = getReturnStr(pclassno);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}

	public int KBase_EZTC_FreeDict(int hcon){
		return KBaseJNA.INSTANCE.KBase_EZTC_FreeDict(hcon);
	}
	
	//哲学社会科学
	public int KBase_BSM_Word_Init(int hcon){
		return KBaseJNA.INSTANCE.KBase_BSM_Word_Init(hcon);
	}
	public TPI_RETURN_RESULT KBase_BSM_GetClassifyResult(int hcon, int classmode, int language, BSM_Init_File bif, boolean high){		
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		KBaseJNA.BSM_Init_File.ByReference pbif = new KBaseJNA.BSM_Init_File.ByReference();
		pbif.Abs = new WString(bif.Abs);
		pbif.Author = new WString(bif.Author);
		pbif.ClassNo = new WString(bif.ClassNo);
		pbif.Content = new WString(bif.Content);
		pbif.docucode = new WString(bif.docucode);
		pbif.Key = new WString(bif.Key);
		pbif.Km = new WString(bif.Km);
		pbif.PageNum = new WString(bif.PageNum);
		pbif.PYKM = new WString(bif.PYKM);
		pbif.qkBsm = new WString(bif.qkBsm);
		pbif.Reference = new WString(bif.Reference);
		pbif.Sponsor = new WString(bif.Sponsor);
		pbif.Title = new WString(bif.Title);
		
		int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
		IntByReference pclassno_size;
		
		char []pdegree;
		IntByReference pdegree_size;
		
		Pointer phigh;
		
		do{
			// Class numbers and degrees share one capacity that doubles together without an upper
			// bound.
			pclassno = new char[2*nsize];
			pclassno_size = new IntByReference(nsize);
			
			pdegree = new char[2*nsize];
			pdegree_size = new IntByReference(nsize);
			
			// The high flag gets fresh memory on every pass. A retry therefore never sees a
			// value from an earlier call.
			phigh = (new PointerByReference()).getPointer();
			
			nErrCode = KBaseJNA.INSTANCE.KBase_BSM_GetClassifyResult(hcon, classmode, language, pbif, pclassno, pclassno_size, pdegree, pdegree_size, phigh);
			if(nErrCode < 0 && nErrCode != KBaseJNA.TPI_ERR_BUFFER) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == KBaseJNA.TPI_ERR_BUFFER){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else{//成功
				robj.iResult = nErrCode;
				robj.rtnBuf = getReturnStr(pclassno);	
				robj.rtnInt = pclassno_size.getValue();
				
				robj.nxdBuf = getReturnStr(pdegree);	
				robj.rtnInt2 = pdegree_size.getValue();
				
				// The high flag is true only when the int written there is exactly 1.
				robj.rtnBool = (phigh.getInt(0) == 1);
				break;
			}
		}while(true);
		
		return robj;
	}

    public int KBase_BSM_FreeDict(int hcon) {
        return KBaseJNA.INSTANCE.KBase_BSM_FreeDict(hcon);
    }
 
    public int KBase_STM_Initialize(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_Initialize(hcon);
    }

    public int KBase_STM_ShutDown(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_ShutDown(hcon);
    }
 
    public int KBase_STM_IsInitialized(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_IsInitialized(hcon);
    }

    public int KBase_STM_CreateDomain(int hcon, 
                                      String domain_name,
                                      String domain_path,
                                      String dict_name,
                                      String dict_path,
                                      int language){
        WString wdomain_name = new WString(domain_name);
        WString wdomain_path = new WString(domain_path);
        WString wdict_name = new WString(dict_name);
        WString wdict_path = new WString(dict_path);
        return KBaseJNA.INSTANCE.KBase_STM_CreateDomain(hcon,wdomain_name,wdomain_path,wdict_name,wdict_path,language);
    }

    public int KBase_STM_DeleteDomain(int hcon,
    	                              String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_DeleteDomain(hcon,wdomain_list);
    }
    public TPI_RETURN_RESULT KBase_STM_GetDomainNameList(int hcon, int flag){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	// nsize wide chars in a 2 * nsize array on each pass.
        	char[] pname_buf = new char[nsize * 2];
        	IntByReference pbuf_len = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_GetDomainNameList(hcon, pname_buf,pbuf_len,flag);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		// A hard failure leaves rtnBuf unset and rtnInt at its default.
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		// On success rtnInt is the length written back.
        		robj.rtnInt = pbuf_len.getValue();
        		robj.rtnBuf = getReturnStr(pname_buf);
        		break;
        	}
        }
        return robj;
    }
 
    public int KBase_STM_OpenDomain(int hcon, String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_OpenDomain(hcon,wdomain_list);
    }
    public int KBase_STM_CloseDomain(int hcon, String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_CloseDomain(hcon,wdomain_list);
    }

    public TPI_RETURN_RESULT KBase_STM_GetDomainName(int hcon, int hdomain){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] pdomain_name = new char[nsize * 2];
        	IntByReference psize = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_GetDomainName(hcon,hdomain, pdomain_name,psize);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = psize.getValue();
        		robj.rtnBuf = getReturnStr(pdomain_name);
        		break;
        	}
        }
        return robj;    	
    }

    public int KBase_STM_GetDomainHandle(int hcon, String domain_name){
    	WString wdomain_name = new WString(domain_name);
    	return KBaseJNA.INSTANCE.KBase_STM_GetDomainHandle(hcon,wdomain_name);
    }

    public int KBase_STM_TextClassifier_Init(int hcon, int hdomain, int nCType){
    	return KBaseJNA.INSTANCE.KBase_STM_TextClassifier_Init(hcon,hdomain,nCType);
    }

    public TPI_RETURN_RESULT KBase_STM_TextClassifier_Do(int hcon, 
    		                                             int hdomain, 
    		                                             KSTM_TEXTWEIGHT[] weight,
    		                                             int itemcount,
    		                                             KSTM_CLASSIFIER param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	// toArray lays the itemcount structures out in one contiguous block, which is what the
    	// native call receives.
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	// weight must hold at least itemcount entries.
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		// Each element is written into the shared block after its fields are set.
    		pweight[i].write();
    	}
         
    	// Only nType, nClassCount and bReturnProb are copied into the parameters.
    	KBaseJNA.KSTM_CLASSIFIER.ByReference pparam = new KBaseJNA.KSTM_CLASSIFIER.ByReference();
    	pparam.nType = param.nType;
    	pparam.nClassCount = param.nClassCount;
    	pparam.bReturnProb = param.bReturnProb;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	// The same weights and parameters are sent again on each retry.
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_TextClassifier_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	
    }
 
    public int KBase_STM_TextClassifier_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_TextClassifier_ShutDown(hcon,hdomain);
    }    

    public int KBase_STM_InfoFilter_Init(int hcon, int hdomain, String profile){
    	WString wprofile = new WString(profile);
    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_Init(hcon,hdomain,wprofile);
    }
    public int KBase_STM_InfoFilter_Do(int hcon, 
                                       int hdomain, 
                                       KSTM_TEXTWEIGHT[] weight, 
                                       int itemcount){
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	// Same contiguous weight array as KBase_STM_TextClassifier_Do; the result is the native
    	// code only.
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}

    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_Do(hcon,hdomain,pweight,itemcount);    	
    }
    public int KBase_STM_InfoFilter_ShutDown(int hcon, 
                                             int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_TextCluster_Init(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_Init(hcon,hdomain);
    }
    public int KBase_STM_TextCluster_Do(int hcon, 
                                        int hdomain, 
                                        KSTM_TEXTWEIGHT[] weight, 
                                        int itemcount,
                                        String docid){
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	WString pdocid = new WString(docid);
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_Do(hcon,hdomain,pweight,itemcount,pdocid);
    }
    public int KBase_STM_TextCluster_ShutDown(int hcon, 
                                              int hdomain,
                                              KSTM_CLUSTER param){
    	KBaseJNA.KSTM_CLUSTER.ByReference pparam = new KBaseJNA.KSTM_CLUSTER.ByReference();
    	pparam.nClassCount = param.nClassCount;
    	pparam.nInitFlag   = param.nInitFlag;
    	pparam.nMaxDocsPerCluster = param.nMaxDocsPerCluster;
    	pparam.nType = param.nType;
    	// The result path is copied into the structure's fixed array with no padding beyond its
    	// zeroed default; it must be non-null and no longer than that array.
    	System.arraycopy(param.szResultPath.toCharArray(), 0, pparam.szResultPath, 0, param.szResultPath.length());
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_ShutDown(hcon,hdomain,pparam);
    }

    public int KBase_STM_KeyWordExtractor_Init(int hcon, int hdomain, int flag){
    	return KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_Init(hcon,hdomain,flag);
    }
    public TPI_RETURN_RESULT KBase_STM_KeyWordExtractor_Do(int hcon, 
                                                           int hdomain, 
                                                           KSTM_TEXTWEIGHT[] weight, 
                                                           int itemcount,
                                                           KSTM_KEYWORD_EXTRACTOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	// Only bReturnWeight and nWordCount are copied.
    	KBaseJNA.KSTM_KEYWORD_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_KEYWORD_EXTRACTOR.ByReference();
    	pparam.bReturnWeight = param.bReturnWeight;
    	pparam.nWordCount = param.nWordCount;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	
    }

    public int KBase_STM_KeyWordExtractor_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_AbstractExtractor_Initialize(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_Initialize(hcon,hdomain);
    }
    
    public TPI_RETURN_RESULT KBase_STM_AbstractExtractor_Do(int hcon,
                                                            int hdomain, 
                                                            String src_text,
                                                            KSTM_ABSTRACT_EXTRACTOR param,
                                                            KSTM_TEXTWEIGHT[] weight,
                                                            int itemcount){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	
    	WString wsrc_text = new WString(src_text);
    	
    	// Only bUsePercentage and nSentenceCount are copied.
    	KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference();
    	pparam.bUsePercentage = param.bUsePercentage;
    	pparam.nSentenceCount = param.nSentenceCount;
    	
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	// Source text and weights are sent together; the output buffer doubles as in the other
        	// STM calls.
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_Do(hcon,hdomain,wsrc_text,presult,plen,pparam,pweight,itemcount);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    			
    }
 
    public int KBase_STM_AbstractExtractor_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_VSMGenerator_Init(int hcon,int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_Init(hcon,hdomain);
    }
    public TPI_RETURN_RESULT KBase_STM_VSMGenerator_Do(int hcon, 
                                                       int hdomain, 
                                                       KSTM_TEXTWEIGHT[] weight, 
                                                       int itemcount,
                                                       KSTM_VSM_GENERATOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	// Only bOutputWord, nMaxFeatureNum and nSortItem are copied.
    	KBaseJNA.KSTM_VSM_GENERATOR.ByReference pparam = new KBaseJNA.KSTM_VSM_GENERATOR.ByReference();
    	pparam.bOutputWord = param.bOutputWord;
    	pparam.nMaxFeatureNum = param.nMaxFeatureNum;
    	pparam.nSortItem = param.nSortItem;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	
    }
    public TPI_RETURN_RESULT KBase_STM_VSMGenerator_GetResult(int hcon,
                                                              int hdomain,
                                                              String src_text, 
                                                              KSTM_VSM_GENERATOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	WString wsrc_text = new WString(src_text);
    	
    	// Same three parameters as KBase_STM_VSMGenerator_Do, but the source is a text instead of
    	// weights.
    	KBaseJNA.KSTM_VSM_GENERATOR.ByReference pparam = new KBaseJNA.KSTM_VSM_GENERATOR.ByReference();
    	pparam.bOutputWord = param.bOutputWord;
    	pparam.nMaxFeatureNum = param.nMaxFeatureNum;
    	pparam.nSortItem = param.nSortItem;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_GetResult(hcon,hdomain,presult,plen,wsrc_text,pparam);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	    	
    }
    public int KBase_STM_VSMGenerator_ShutDown(int hcon,
                                               int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_Similarity_Initialize(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_Initialize(hcon);
    }
    public int KBase_STM_Similarity_ShutDown(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_ShutDown(hcon);
    }
    public int KBase_STM_Similarity_Analyst(int hcon, String vsm1,String vsm2){
    	WString wvsm1 = new WString(vsm1);
    	WString wvsm2 = new WString(vsm2);
    	// Both vectors go as wide strings; the native result is returned unchanged.
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_Analyst(hcon,wvsm1,wvsm2);
    }

    public int KBase_STM_Abstractor_Init(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Abstractor_Init(hcon);
    }
    public TPI_RETURN_RESULT KBase_STM_Abstractor_Do(int hcon, 
                                                     String src_text,
                                                     KSTM_ABSTRACT_EXTRACTOR param,
                                                     KSTM_TEXTWEIGHT[] weight,
                                                     int itemcount){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	WString wsrc_text = new WString(src_text);
    	KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference();
    	pparam.bUsePercentage = param.bUsePercentage;
    	pparam.nSentenceCount = param.nSentenceCount;
    	
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	// Same contiguous weight layout as the domain-based extractors, with no domain handle.
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}    	
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_Abstractor_Do(hcon,wsrc_text,presult,plen,pparam,pweight,itemcount);
        	if (nErrCode<0 && nErrCode!=KBaseJNA.TPI_ERR_BUFFER){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==KBaseJNA.TPI_ERR_BUFFER){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	    	
    	
    }
    
    public int KBase_STM_Abstractor_ShutDown(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Abstractor_ShutDown(hcon);
    }

    public int KBase_ARA_Stat_AssociatedFreq_Begin(int hcon, String tmp_path){
    	WString wtmp_path = new WString(tmp_path);
    	return KBaseJNA.INSTANCE.KBase_ARA_Stat_AssociatedFreq_Begin(hcon,wtmp_path);
    }
 
    public int KBase_ARA_Stat_AssociatedFreq(int hcon, 
                                             String item1,
                                             String item2,
                                             int freq,
                                             boolean ordered){
    	WString witem1 = new WString(item1);
    	WString witem2 = new WString(item2);
    	// ordered is passed as a boolean and freq as given.
    	return KBaseJNA.INSTANCE.KBase_ARA_Stat_AssociatedFreq(hcon,witem1,witem2,freq,ordered);
    }


	public int KBase_ARA_Stat_AssociatedFreq_End(
		int hAra
	){
		return KBaseJNA.INSTANCE.KBase_ARA_Stat_AssociatedFreq_End(hAra);	
	}	
	
	/**
	 *合并多个关联分析生成的TMP文件，生成结果文件
	 */
	public int KBase_ARA_MulMergeFile(
		int hAra,
		String tmp_path,
		String out_file
	){
		WString wtmp_path = new WString(tmp_path);
		WString wout_file = new WString(out_file);
		return KBaseJNA.INSTANCE.KBase_ARA_MulMergeFile(hAra,wtmp_path,wout_file);	
	}
	
	/**
	 *过滤统计结果按指定最小频率之上，并把结果生成到指定的OUTPUTFILE中。
	 */
	public int KBase_ARA_Filtrate(
		int hAra,
		String filename,
		String out_file,
		int minfreq
	){
		WString wfilename = new WString(filename);
		WString wout_file = new WString(out_file);
		return KBaseJNA.INSTANCE.KBase_ARA_Filtrate(hAra,wfilename,wout_file,minfreq);	
	}
	
	/**
	 *根据位串文件及原始TMP文件，以及相对距离，对统计结果进行后处理，生成支持度等结果。
	 */
	public int KBase_ARA_GetWordSupportRec(
		int hAra,
		String dict_name,
		String out_file
	){
		WString wdict_name = new WString(dict_name);
		WString wout_file = new WString(out_file);
		return KBaseJNA.INSTANCE.KBase_ARA_GetWordSupportRec(hAra,wdict_name,wout_file);	
	}
	
	/**
	 * 大字符串分析
	 * input
	 *   attr 属性。KBASE_KWFS_RAW_STRING
	 *   seps 分隔词
	 *   text 大字符串。
	 * count 统计key的总记录
	 * out
	 *  outstr 输出结果字符串
	 *  outstyle 输出结果格式类型
	 * @return
	 *			正数：返回当前分析的记录数
	 					负数：错误代码
	 */
	public int KBase_KWFS_Frequency(
		int hcon,
		KWFSInput input,
		int count,
		KWFSOutput out,
		int threshold
	){
		KBaseJNA.KWFSInput.ByReference pinput = new KBaseJNA.KWFSInput.ByReference();
		// input and out must be non-null, since their fields are read directly.
		pinput.attr = input.attr;
		pinput.seps = new WString(input.seps);
		pinput.text = new WString(input.text);
		KBaseJNA.KWFSOutput.ByReference pout = new KBaseJNA.KWFSOutput.ByReference();
		pout.outstr = new WString(out.outstr);
		pout.outstyle = out.outstyle;
		// threshold and count are forwarded as given.
		int nRet = KBaseJNA.INSTANCE.KBase_KWFS_Frequency(hcon,pinput,count,pout,threshold);
		// The native side's output is copied back into out.
		out.outstr = pout.outstr == null ? null : pout.outstr.toString();
		out.outstyle = pout.outstyle;
		return nRet;
	}
	
	/**
	 * 大字符串分析
	 * input
	 *   attr 属性
	 *   seps 分隔词
	 *   text 大字符串
	 * count 统计key的总记录
	 * out
	 *  outstr 输出结果字符串
	 *  outstyle 输出结果格式类型
	 * @return
	 *			正数：返回当前分析的记录数
	 					负数：错误代码
	 */
	public int KBase_KWFS_Associated(
		int hcon,
		KWFSInput input,
		int count,
		KWFSOutput out
	){
		KBaseJNA.KWFSInput.ByReference pinput = new KBaseJNA.KWFSInput.ByReference();
		pinput.attr = input.attr;
		pinput.seps = new WString(input.seps);
		pinput.text = new WString(input.text);
		KBaseJNA.KWFSOutput.ByReference pout = new KBaseJNA.KWFSOutput.ByReference();
		pout.outstr = new WString(out.outstr);
		pout.outstyle = out.outstyle;
		// Same as KBase_KWFS_Frequency without a threshold; out is updated from the structure read
		// back.
		int nRet = KBaseJNA.INSTANCE.KBase_KWFS_Associated(hcon,pinput,count,pout);
		out.outstr = pout.outstr == null ? null : pout.outstr.toString();
		out.outstyle = pout.outstyle;
		return nRet;
	}
	
	public TPI_RETURN_RESULT KBase_TOP_List(int hcon, int with_status){		
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		while(true){
			char ptop_flag[] = new char[2*nsize];
			// The capacity is passed by value, so the native side has no way to report a length.
			nErrCode = KBaseJNA.INSTANCE.KBase_TOP_List(hcon,ptop_flag, nsize, with_status);
			if(nErrCode<0&&nErrCode!= KBaseJNA.TPI_ERR_BUFFER){
				robj.iResult = nErrCode;
				return robj;
			}else if(nErrCode!= KBaseJNA.TPI_ERR_BUFFER){ 
				robj.iResult = nErrCode;
				// rtnInt is the final capacity nsize, not a length from the native side; for
				// example 2048 after one retry.
				robj.rtnInt = nsize;
				robj.rtnBuf = getReturnStr(ptop_flag);
				return robj;
			}else{
				nsize *= 2;
			} 
		}
	}
	
	public int KBase_TOP_Init(
			int hcon,
			String top_flag
		){
			// A null flag returns TPI_ERR_CMDPARAM.
			if(top_flag==null) return KBaseJNA.TPI_ERR_CMDPARAM;
			WString wtop_flag = new WString(top_flag);
			return KBaseJNA.INSTANCE.KBase_TOP_Init(hcon,wtop_flag);
	}
	
	public int KBase_Top_AddDict(int hcon,String dictname,String dictpath){
		// Only the dictionary name is checked.
		if(dictname==null) return KBaseJNA.TPI_ERR_CMDPARAM;
		WString wdictname = new WString(dictname);
		WString wdictpath = new WString(dictpath);
		return KBaseJNA.INSTANCE.KBase_Top_AddDict(hcon,wdictname,wdictpath);
	}
	
	public int KBase_Top_RemoveDict(int hcon, String dictname){
		WString wdictname = new WString(dictname);
		return KBaseJNA.INSTANCE.KBase_Top_RemoveDict(hcon,wdictname);
	}	
	

	
	public TPI_RETURN_RESULT KBase_TOP_GetItem(int hcon, String top_flag, String item){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wtop_flag = new WString(top_flag);
		WString witem = new WString(item);
		int nsize = 1024;
		int nErrCode = 0;		
		while(true){
			char ptopitem[] = new char[2*nsize];
			IntByReference pbuflen = new IntByReference(nsize);			
			// The written-back length becomes rtnInt on success; retries double without an upper
			// bound.
			nErrCode = KBaseJNA.INSTANCE.KBase_TOP_GetItem(hcon,wtop_flag,witem,ptopitem,pbuflen);	
			if(nErrCode<0&&nErrCode!= KBaseJNA.TPI_ERR_BUFFER){
				robj.iResult = nErrCode;
				return robj;
			}else if(nErrCode!= KBaseJNA.TPI_ERR_BUFFER){							
				robj.iResult = nErrCode;
				robj.rtnInt = pbuflen.getValue();
				robj.rtnBuf = getReturnStr(ptopitem);				
				return robj;
			}else{
				nsize *= 2;
			}
		}
	}
	
	public int KBase_TOP_UnInit(
		int hcon,
		String top_flag
	){
		WString wtop_flag = new WString(top_flag);
		return KBaseJNA.INSTANCE.KBase_TOP_UnInit(hcon,wtop_flag);
	}
	/**
	 *列对齐 sep 分隔字符
	 */
	public int KBase_ExportSqlToFile(
		int hcon,String sql,
		String filename,
		int sep,
		String code
	){
		// sql, filename and code are required; sep goes as an int.
		if(sql==null||filename==null||code==null) return KBaseJNA.TPI_ERR_CMDPARAM;
		WString wsql = new WString(sql);
		WString wfilename = new WString(filename);
		WString wcode = new WString(code);
		return KBaseJNA.INSTANCE.KBase_ExportSqlToFile(hcon,wsql,wfilename,sep,wcode);
	}
	
	/**
	 * 根据文件生成词典
	 */
	public int KBase_MakeTopDict(
		int hcon,
		String filename,
		String ndxfile
	){
		if(ndxfile==null||filename==null) return KBaseJNA.TPI_ERR_CMDPARAM;
		WString wfilename = new WString(filename);
		WString wndxfile = new WString(ndxfile);
		return KBaseJNA.INSTANCE.KBase_MakeTopDict(hcon,wfilename,wndxfile);
	}
	
	public TPI_RETURN_RESULT KBase_GetUserOnlineInfo(
		int hCon,
		TPI_USER_ONLINE_INFO []pRet,
		int iCount
	)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		// iCount slots are offered and the native side writes back how many it filled.
		KBaseJNA.TPI_USER_ONLINE_INFO [] pUserOnlineInfo = new KBaseJNA.TPI_USER_ONLINE_INFO[iCount];	
		IntByReference pCount = new IntByReference(iCount);
		result.iResult = KBaseJNA.INSTANCE.KBase_GetUserOnlineInfo(hCon, pUserOnlineInfo, pCount);
		// A negative result or a count of zero or less returns with rtnInt unset and pRet
		// untouched.
		if(result.iResult < 0 || pCount.getValue() <= 0)
		{
			return result;
		}
		result.rtnInt = pCount.getValue();
		// pRet must have room for the written-back count; each slot gets a new object.
		for(int i=0; i<pCount.getValue(); i++)
		{
		   pRet[i] = new TPI_USER_ONLINE_INFO();
		   pRet[i].lLinkId    = pUserOnlineInfo[i].lLinkId;
		   pRet[i].lUserPwd   = pUserOnlineInfo[i].lUserPwd; 
		   pRet[i].tLogintime = pUserOnlineInfo[i].tLogintime;
		   pRet[i].tLastoptime= pUserOnlineInfo[i].tLastoptime;
		   pRet[i].lUserType  = pUserOnlineInfo[i].lUserType;
		   // A new login parameter object is filled from the native user name, password and IP.
		   pRet[i].userloginPara = new TPI_LOGIN_PARA();
		   pRet[i].userloginPara.szUserName = getReturnStr(pUserOnlineInfo[i].userloginPara.szUserName);
		   pRet[i].userloginPara.szPassWord = getReturnStr(pUserOnlineInfo[i].userloginPara.szPassWord);
		   pRet[i].userloginPara.szIp = getReturnStr(pUserOnlineInfo[i].userloginPara.UserIp.szIp);		   
		}
		return result;		
	}
	
	public int KBase_DeleteUser(
			int hCon,
			String userName
		)
	{
		WString wpUserName = new WString(userName);
		return KBaseJNA.INSTANCE.KBase_DeleteUser(hCon, wpUserName);
	}
	
	public int KBase_AddUserToGroup(
			int hCon,
			String userName,
			String groupName
		)
	{
		WString wpUserName = new WString(userName);
		WString wpGroupName = new WString(groupName);
		return KBaseJNA.INSTANCE.KBase_AddUserToGroup(hCon, wpUserName, wpGroupName);
	}
	
	public int KBase_DeleteUserFromGroup(
			int hCon,
			String userName,
			String groupName
		)
	{
		WString wpUserName = new WString(userName);
		WString wpGroupName = new WString(groupName);
		return KBaseJNA.INSTANCE.KBase_DeleteUserFromGroup(hCon, wpUserName, wpGroupName);
	}

	public TPI_RETURN_RESULT KBase_GetUser(
		int hCon,
		HS_ACCOUNT_USER_INFO [] userInfoList,
		int count,
		String pUserList
	)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		KBaseJNA.HS_ACCOUNT_USER_INFO [] pUserInfo = new KBaseJNA.HS_ACCOUNT_USER_INFO[count];	
		IntByReference pCount = new IntByReference(count);
		WString pnUserList = new WString(pUserList);
		result.iResult = KBaseJNA.INSTANCE.KBase_GetUser(hCon, pUserInfo, pCount, pnUserList);
		// Same guard as KBase_GetUserOnlineInfo.
		if(result.iResult < 0 || pCount.getValue() <= 0)
		{
			return result;
		}
		result.rtnInt = pCount.getValue();
		// userInfoList must have room for the written-back count.
		for(int i=0; i<pCount.getValue(); i++)
		{
			userInfoList[i] = new HS_ACCOUNT_USER_INFO();
			userInfoList[i].user = getReturnStr(pUserInfo[i].user);
			userInfoList[i].dept = getReturnStr(pUserInfo[i].dept);
			userInfoList[i].begindate = pUserInfo[i].begindate;    
			userInfoList[i].enddate = pUserInfo[i].enddate;
			userInfoList[i].introduction = getReturnStr(pUserInfo[i].introduction);
			userInfoList[i].email = getReturnStr(pUserInfo[i].email);
			userInfoList[i].telephone = getReturnStr(pUserInfo[i].telephone);
			userInfoList[i].password = getReturnStr(pUserInfo[i].password);	
			userInfoList[i].maxlogin = pUserInfo[i].maxlogin;
			userInfoList[i].stopuse = pUserInfo[i].stopuse;			
		}
		return result;
	}
	
	public TPI_RETURN_RESULT KBase_GetIP(
			int hCon,
			HS_ACCOUNT_NAME an
		)
	{
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if(_IMAGE_MIRROR){
			robj.iResult = KBaseJNA.TPI_ERR_NOFUNC;
			return robj;
		}			
		// A fixed capacity of 198 chars, not doubled, with the same number passed as the capacity.
		int bufLen = 33*6;
		char pIplist[] = new char[bufLen];
		IntByReference pBufLen = new IntByReference(bufLen);
		KBaseJNA.HS_ACCOUNT_NAME.ByReference pAn = new KBaseJNA.HS_ACCOUNT_NAME.ByReference();
		pAn.lUser = an.lUser;
		// an and an.szName must be non-null.
		pAn.szName = this.getChararrFromString(an.szName, KBaseJNA.USERNAME_LENGTH);
		robj.iResult = KBaseJNA.INSTANCE.KBase_GetIP(hCon, pIplist, pBufLen, pAn);
		// The written-back length is not read.
		robj.rtnBuf = getReturnStr(pIplist);				
		return robj;
	}
	
	public int KBase_GrantIP(
			int hCon,
			HS_ACCOUNT_NAME an,
			String iplist
		)
	{
		if(_IMAGE_MIRROR) return KBaseJNA.TPI_ERR_NOFUNC; 
		KBaseJNA.HS_ACCOUNT_NAME.ByReference pAn = new KBaseJNA.HS_ACCOUNT_NAME.ByReference();
		pAn.lUser = an.lUser;
		pAn.szName = this.getChararrFromString(an.szName, KBaseJNA.USERNAME_LENGTH);
		// an is converted the same way as in KBase_GetIP.
		WString pIplist = new WString(iplist);
		return KBaseJNA.INSTANCE.KBase_GrantIP(hCon, pAn, pIplist);
	}
	
	public int KBase_GrantDBField(
			int hCon,
			HS_ACCOUNT_DBNAME ad,
			String iplist,
			int count
		)
	{
		if(_IMAGE_MIRROR) return KBaseJNA.TPI_ERR_NOFUNC; 
		KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pAd = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
		pAd.lUser = ad.lUser;
		pAd.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
		// Name and database name are padded as in KBase_GetDBRight; count is forwarded as given.
		pAd.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
		WString pIplist = new WString(iplist);
		return KBaseJNA.INSTANCE.KBase_GrantDBField(hCon, pAd, pIplist, count);	
	}
	
	public int KBase_GrantDBRight(
			int hCon,
			HS_ACCOUNT_DBNAME ad,
			String rightslist,
			int count
		)
	{
		if(_IMAGE_MIRROR) return KBaseJNA.TPI_ERR_NOFUNC; 

		KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pAd = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
		pAd.lUser = ad.lUser;
		pAd.szName = getChararrFromString(ad.szName, KBaseJNA.USERNAME_LENGTH);
		pAd.szDbName = getChararrFromString(ad.szDbName, KBaseJNA.TABLENAME_LENGTH);
		WString pRightslist = new WString(rightslist);
		return KBaseJNA.INSTANCE.KBase_GrantDBRight(hCon, pAd, pRightslist, count);	
	}
	
	public TPI_RETURN_RESULT KBase_GetEventPlan(
		int hCon,
		TPI_EVENT_INFO [] event,
		int nCount,
		int offset
	)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		// nCount slots are offered, and offset goes in by reference.
		KBaseJNA.TPI_EVENT_INFO [] pEvent = new KBaseJNA.TPI_EVENT_INFO[nCount];
		IntByReference pNCount = new IntByReference(nCount);
		IntByReference pNOffset = new IntByReference(offset);		
		result.iResult = KBaseJNA.INSTANCE.KBase_GetEventPlan(hCon, pEvent, pNCount, pNOffset);
		// Entries are copied only for a non-negative result with a positive count, and event must
		// have room for that count.
		if(result.iResult >=0 && pNCount.getValue() > 0)
		{
			for(int i=0; i<pNCount.getValue(); i++)
			{
				event[i] = new TPI_EVENT_INFO();
				event[i].hEvent = pEvent[i].hEvent;
				event[i].tLastRun = pEvent[i].tLastRun;
				// Each event gets a new run-type object with its three fields.
				event[i].szCaption = getReturnStr(pEvent[i].szCaption);
				event[i].runType = new TPI_EVENT_RUNTYPE();
				event[i].runType.lType = pEvent[i].runType.lType;
				event[i].runType.lTime = pEvent[i].runType.lTime;
				event[i].runType.lDate = pEvent[i].runType.lDate;
			}
			result.rtnInt = pNCount.getValue();
			return result;
		}
		return result;
	}
	
	public TPI_RETURN_RESULT KBase_GetEventQueue(
			int hCon,
			TPI_EVENT_INFO [] nEvent,
			int nCount,
			int nOffset
			)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		KBaseJNA.TPI_EVENT_INFO [] pEvent = new KBaseJNA.TPI_EVENT_INFO[nCount];
		IntByReference pNCount = new IntByReference(nCount);
		IntByReference pNOffset = new IntByReference(nOffset);		
		result.iResult = KBaseJNA.INSTANCE.KBase_GetEventQueue(hCon, pEvent, pNCount, pNOffset);
		// Same copy rule as KBase_GetEventPlan.
		if(result.iResult >=0 && pNCount.getValue() > 0){
			for(int i=0; i<pNCount.getValue(); i++){
				nEvent[i] = new TPI_EVENT_INFO();
				nEvent[i].hEvent = pEvent[i].hEvent;
				nEvent[i].tLastRun = pEvent[i].tLastRun;
				nEvent[i].szCaption = getReturnStr(pEvent[i].szCaption);
				nEvent[i].runType = new TPI_EVENT_RUNTYPE();
				nEvent[i].runType.lType = pEvent[i].runType.lType;
				nEvent[i].runType.lTime = pEvent[i].runType.lTime;
				nEvent[i].runType.lDate = pEvent[i].runType.lDate;
			}
			result.rtnInt = pNCount.getValue();
			return result;
		}
		return result;
	}
	
	public int KBase_KickOutUser(
			int hCon,
			int pEvent
			)
	{
		return KBaseJNA.INSTANCE.KBase_KickOutUser(hCon, pEvent);
	}
	
	public int KBase_Pause(
			int hCon
			)
	{
		return KBaseJNA.INSTANCE.KBase_Pause(hCon);	
	}
	
	public int KBase_Continue(
			int hCon
			)
	{
		return KBaseJNA.INSTANCE.KBase_Continue(hCon);
	}
	
	public TPI_RETURN_RESULT KBase_QueryEventEx(
			int hCon,
			int hEvent
			)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		// Progress comes back through the reference into rtnInt, starting from 0.
		IntByReference pNProgress = new IntByReference(0);
		result.iResult = KBaseJNA.INSTANCE.KBase_QueryEventEx(hCon, hEvent, pNProgress);
		result.rtnInt = pNProgress.getValue();
		return result;
	}
	
	public int KBase_DeleteEvent(
			int hCon,
			int hEvent,
			int plan
			)
	{
		return KBaseJNA.INSTANCE.KBase_DeleteEvent(hCon, hEvent, plan);
	}
	
	public int KBase_SetSystemInfo(
			int hCon,
			TPI_SERVER_SYSTEMINFO pInfo
			)
	{
		KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference tpiServerSysteminfo = 
				new KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference();
		KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference pSvrInfo = 
				new KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference();
		// The current server state is read first so every field not overridden below is sent back
		// unchanged; a failed read is answered and nothing is sent.
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetSvrInfo(hCon, pSvrInfo);
		if (nErrCode < 0) return nErrCode;
		tpiServerSysteminfo.bRunning = pSvrInfo.bRunning;
		tpiServerSysteminfo.HostIP = pSvrInfo.HostIP;
		tpiServerSysteminfo.lAvailableMemory = pSvrInfo.lAvailableMemory;
		tpiServerSysteminfo.lBaseID = pSvrInfo.lBaseID;
		tpiServerSysteminfo.lConnectTimeOut = pSvrInfo.lConnectTimeOut;
		tpiServerSysteminfo.lCurConNum = pSvrInfo.lCurConNum;
		tpiServerSysteminfo.lLogDays = pSvrInfo.lLogDays;
		tpiServerSysteminfo.lLogLevel = pSvrInfo.lLogLevel;
		tpiServerSysteminfo.lMaxConNum = pSvrInfo.lMaxConNum;
		tpiServerSysteminfo.lMaxThreadNum = pSvrInfo.lMaxThreadNum;
		tpiServerSysteminfo.lOperateTimeOut = pSvrInfo.lOperateTimeOut;
		tpiServerSysteminfo.lPort = pSvrInfo.lPort;
		tpiServerSysteminfo.lSysMemory = pSvrInfo.lSysMemory;
		tpiServerSysteminfo.lTableNum = pSvrInfo.lTableNum;
		tpiServerSysteminfo.lThreadNum = pSvrInfo.lThreadNum;
		tpiServerSysteminfo.lUserCount = pSvrInfo.lUserCount;
		tpiServerSysteminfo.lVersion = pSvrInfo.lVersion;
		tpiServerSysteminfo.lViewNum = pSvrInfo.lViewNum;
		tpiServerSysteminfo.szCurrentTime = pSvrInfo.szCurrentTime;
		tpiServerSysteminfo.szSvrPath = pSvrInfo.szSvrPath;
		tpiServerSysteminfo.tStartupTime = pSvrInfo.tStartupTime;
		// A zero port, timeout, thread count or log-day value keeps the server's current one, so
		// those cannot be set to 0 through this method.
		if(pInfo.lPort!= 0) tpiServerSysteminfo.lPort = pInfo.lPort;
		if(pInfo.lConnectTimeOut != 0) tpiServerSysteminfo.lConnectTimeOut = pInfo.lConnectTimeOut;
		if(pInfo.lOperateTimeOut != 0) tpiServerSysteminfo.lOperateTimeOut = pInfo.lOperateTimeOut;
		if(pInfo.lThreadNum!=0) tpiServerSysteminfo.lThreadNum = pInfo.lThreadNum;
		if(pInfo.lLogDays!= 0) tpiServerSysteminfo.lLogDays = pInfo.lLogDays;
		// The log level uses a different rule: any value of 0 or more replaces it and only a
		// negative value keeps the current one, so 0 is applied while -1 is not.
		if(pInfo.lLogLevel>= 0) tpiServerSysteminfo.lLogLevel = pInfo.lLogLevel;
		// pInfo must be non-null, and only these six fields of it are read.
		return KBaseJNA.INSTANCE.KBase_SetSystemInfo(hCon, tpiServerSysteminfo);
	}


	/**
	 * 获取组信息
	 */
	public TPI_RETURN_RESULT KBase_GetGroup(int hCon,HS_ACCOUNT_GROUP_INFO[] pGroupInfo,int nMaxCount,String szGroup){
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		// nMaxCount slots are offered; the written-back count decides how many are copied.
		KBaseJNA.HS_ACCOUNT_GROUP_INFO[] ppGroupInfo = new KBaseJNA.HS_ACCOUNT_GROUP_INFO[nMaxCount];
		
		
		IntByReference pCount = new IntByReference(nMaxCount);
		WString pGrouplist = new WString(szGroup);		

		result.iResult = KBaseJNA.INSTANCE.KBase_GetGroup(hCon, ppGroupInfo, pCount, pGrouplist);		
		// Entries are copied only for a non-negative result with a positive count, and pGroupInfo
		// must have room for them.
		if (result.iResult >= 0 && pCount.getValue()>0){
			for(int idx = 0; idx < pCount.getValue(); idx++){
				pGroupInfo[idx] = new HS_ACCOUNT_GROUP_INFO();
				pGroupInfo[idx].level = ppGroupInfo[idx].level;
				pGroupInfo[idx].team = this.getReturnStr(ppGroupInfo[idx].team); 
				pGroupInfo[idx].introduction = this.getReturnStr(ppGroupInfo[idx].introduction);
			}
			result.rtnInt = pCount.getValue();
		}		
		return result;
	}
	
	/**
	 * 增加/修改系统组
	 * @param hCon
	 * @param pszGroupName - 要增加/修改的系统组名
	 * @param pszIntr - 系统组名注释
	 * @param bIsAdd - 是否增加组信息
	 * @return 原生接口的返回值
	 */
	public int KBase_AddGroup(int hCon, String pszGroupName, String pszIntr, int bIsAdd){
		
		// bIsAdd is forwarded as an int.
		WString tszGroupName = new WString(pszGroupName);
		WString tszIntr = new WString(pszIntr);		

		return KBaseJNA.INSTANCE.KBase_AddGroup(hCon, tszGroupName, tszIntr, bIsAdd);
	}

	/**
	 * 删除系统组
	 * @param hCon
	 * @param pszGroupName - 需要删除的系统组名
	 * @return 原生接口的返回值
	 */
	public int KBase_DeleteGroup(int hCon, String pszGroupName){
		WString tszGroupName = new WString(pszGroupName);
		return KBaseJNA.INSTANCE.KBase_DeleteGroup(hCon, tszGroupName);
	}
		
	/**
	 * 增加主用户，包括增加用户和修改用户信息
	 * @param hCon
	 * @param pInfo - 要增加/修改的主用户信息
	 * @param bIsAdd - 是否允许增加用户(用户不存在时)
	 * @return 原生接口的返回值
	 */
	public int KBase_AddUser(int hCon, HS_ACCOUNT_USER_INFO pInfo, int bIsAdd){
		
		KBaseJNA.HS_ACCOUNT_USER_INFO.ByReference	user_info = new KBaseJNA.HS_ACCOUNT_USER_INFO.ByReference();								
		// Each string field is zero-padded to its fixed width and must be non-null.
		user_info.user = this.getChararrFromString(pInfo.user, KBaseJNA.USERNAME_LENGTH);				//用户名称
		user_info.dept = this.getChararrFromString(pInfo.dept, KBaseJNA.DEPT_LENGTH);				//用户部门
		user_info.begindate = pInfo.begindate;		
		user_info.enddate = pInfo.enddate;		
		user_info.introduction = this.getChararrFromString(pInfo.introduction, KBaseJNA.INTR_LENGTH);	//用户描述
		user_info.email = this.getChararrFromString(pInfo.email, KBaseJNA.EMAIL_LENGTH);			//邮箱
		user_info.telephone = this.getChararrFromString(pInfo.telephone, KBaseJNA.TELE_LENGTH);			//电话
		user_info.password = this.getChararrFromString(pInfo.password, KBaseJNA.PASSWORD_LENGTH);			// 密码		
		user_info.maxlogin = pInfo.maxlogin;
		user_info.stopuse = pInfo.stopuse;

		return KBaseJNA.INSTANCE.KBase_AddUser(hCon, user_info, bIsAdd);
	}
	
	/**
	 * 获取日志备份列表
	 * @param hCon
	 * @param nLevel - 备份介质级别
	 * @param szBakName - 制定要获取日志记录的备份名称为szBakName
	 */
	public TPI_RETURN_RESULT KBase_GetBakDateList(int hCon, int nLevel, String szBakName){
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();

		WString tszBakName = new WString(szBakName);
		int nbuflen = 1024;
		char[] pBuff = new char[nbuflen *2];
		IntByReference nBuffLen = new IntByReference(nbuflen);

		result.iResult = KBaseJNA.INSTANCE.KBase_GetBakDateList(hCon, nLevel, tszBakName, pBuff, nBuffLen);
		result.rtnBuf = this.getReturnStr(pBuff);
		return result;
	}
	
	/**
	 * 增量备份和增加备份（基库和日志）
	 * @param hCon
	 * @param pBackup - 备份信息
	 * @return 原生接口的返回值
	 */
	public int KBase_Backup(int hCon, TPI_BACKUP pBackup){
		KBaseJNA.TPI_BACKUP.ByReference	backup = new KBaseJNA.TPI_BACKUP.ByReference();					//备份信息
		backup.nMode = pBackup.nMode;
		backup.nSpeed = pBackup.nSpeed;
		backup.nLevel = pBackup.nLevel;
		backup.nFileFormat = pBackup.nFileFormat;
		backup.lDataType = pBackup.lDataType;
		// Name and path are padded to TABLENAME_LENGTH and MAX_PATH; sRunType must be non-null.
		backup.szSrcName = this.getChararrFromString(pBackup.szSrcName, KBaseJNA.TABLENAME_LENGTH);
		backup.szDescPath = this.getChararrFromString(pBackup.szDescPath, KBaseJNA.MAX_PATH);
		backup.sRunType = new KBaseJNA.TPI_EVENT_RUNTYPE();
		backup.sRunType.lType = pBackup.sRunType.lType;
		backup.sRunType.lTime = pBackup.sRunType.lTime;
		backup.sRunType.lDate = pBackup.sRunType.lDate;
		
		return KBaseJNA.INSTANCE.KBase_Backup(hCon, backup);
	}
	
	/**
	 * 还原基库
	 * @param hCon
	 * @param pBackup - 备份信息
	 * @return 原生接口的返回值
	 */
	public int KBase_Restore(int hCon, TPI_BACKUP pBackup){
		// Same structure as KBase_Backup, sent to the restore entry point.
		KBaseJNA.TPI_BACKUP.ByReference	backup = new KBaseJNA.TPI_BACKUP.ByReference();					//备份信息
		backup.nMode = pBackup.nMode;
		backup.nSpeed = pBackup.nSpeed;
		backup.nLevel = pBackup.nLevel;
		backup.nFileFormat = pBackup.nFileFormat;
		backup.lDataType = pBackup.lDataType;
		backup.szSrcName = this.getChararrFromString(pBackup.szSrcName, KBaseJNA.TABLENAME_LENGTH);
		backup.szDescPath = this.getChararrFromString(pBackup.szDescPath, KBaseJNA.MAX_PATH);
		backup.sRunType = new KBaseJNA.TPI_EVENT_RUNTYPE();
		backup.sRunType.lType = pBackup.sRunType.lType;
		backup.sRunType.lTime = pBackup.sRunType.lTime;
		backup.sRunType.lDate = pBackup.sRunType.lDate;
		
		return KBaseJNA.INSTANCE.KBase_Restore(hCon, backup);
	}
	
	/**
	 * 设置事件超时
	 * @param hCon 
	 * @param event 修改事件句柄
	 * @param nTimeOut 设定事件超时时间
	 * @return 原生接口的返回值
	 */
	public int KBase_SetEventTimeOut(int hCon, int event, int nTimeOut){
		// Both values go by reference; anything written back is not read.
		IntByReference phEvent = new IntByReference(event);
		IntByReference pnTimeOut = new IntByReference(nTimeOut);
		
		return KBaseJNA.INSTANCE.KBase_SetEventTimeOut(hCon, phEvent, pnTimeOut);
	}
	
	/**
	 * 删除字典表
	 * @param hCon 
	 * @param szDictName 需要删除的字典名
	 * @return 原生接口的返回值
	 */
	public int KBase_DropSortSysDict(int hCon, String szDictName){
		WString pszDictName = new WString(szDictName);
		return KBaseJNA.INSTANCE.KBase_DropSortSysDict(hCon, pszDictName);
	}
	
	/**
	 * 更新字典表
	 * @param hCon 
	 * @param szDictName 系统字典名
	 * @return 原生接口的返回值
	 */
	public int KBase_UpdateSortSysDict(int hCon, String szDictName){
		WString pszDictName = new WString(szDictName);
		return KBaseJNA.INSTANCE.KBase_UpdateSortSysDict(hCon, pszDictName);
	}
	
	/**
	 * 增加字典项
	 * @param hCon 
	 * @param szDictName 系统字典名
	 * @param szItem 需要增加的字典项
	 * @return 原生接口的返回值
	 */
	public int KBase_AddSortSysDictItem(int hCon, String szDictName, String szItem){
		WString pszDictName = new WString(szDictName);
		WString pszItem = new WString(szItem);
		return KBaseJNA.INSTANCE.KBase_AddSortSysDictItem(hCon, pszDictName, pszItem);
	}
	
	/**
	 * 根据表增加字典项
	 * @param hCon 
	 * @param szDictName 系统字典名
	 * @param szTableList 表名列表
	 * @param nCol 字段列号
	 * @return 原生接口的返回值
	 */
	public int KBase_AddSortSysDictItemByTables(int hCon, String szDictName, String szTableList, int nCol){				
		
		WString pszDictName = new WString(szDictName);
		WString pszTableList = new WString(szTableList);

		return KBaseJNA.INSTANCE.KBase_AddSortSysDictItemByTables(hCon, pszDictName, pszTableList ,nCol);
	}
	
	/**
	 * 注册并启动服务器
	 * @param hCon -与服务器的连接
	 * @param szRegCode -注册码
	 * @return 原生接口的返回值
	 */
	public int KBase_RegisteServer(int hCon, String szRegCode){
		WString pregcode = new WString(szRegCode);

		
		return KBaseJNA.INSTANCE.KBase_RegisteServer(hCon, pregcode);
	}
	
	/**
	 * 获取访问服务器配置信息和运行状态
	 * @param hCon 
	 * @return 服务器配置信息和运行状态
	 */
	public TPI_SERVER_SYSTEMINFO_EX KBase_GetSystemInfoEx(int hCon){
		TPI_SERVER_SYSTEMINFO_EX pRet = new TPI_SERVER_SYSTEMINFO_EX();
		
		KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference pSvrInfo = new KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference();
		    IntByReference pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());
		    // Same copy as KBase_GetServerInfo, plus lVersion and the three password and login
		    // fields.
		    pRet.iResult = KBaseJNA.INSTANCE.KBase_GetSystemInfoEx(hCon, pSvrInfo, pnLen);
			
		pRet.dwThreadFlag = pSvrInfo.dwThreadFlag;
		pRet.lCanUseThreadNum = pSvrInfo.lCanUseThreadNum;
		pRet.lCurThreadNum = pSvrInfo.lCurThreadNum;
		// Same low-32-bit narrowing of the command count as KBase_GetServerInfo.
		pRet.lTotalCmdNum = (int) pSvrInfo.lTotalCmdNum;
		pRet.nSize = pSvrInfo.nSize;
		pRet.szHotstarBuildDate = this.getReturnStr(pSvrInfo.szHotstarBuildDate);
		pRet.szHotstarVer = this.getReturnStr(pSvrInfo.szHotstarVer);
		pRet.szServerBuildDate = this.getReturnStr(pSvrInfo.szServerBuildDate);
		pRet.szServerVer = this.getReturnStr(pSvrInfo.szServerVer);
		pRet.szUsingPort = this.getReturnStr(pSvrInfo.szUsingPort);
		for(int idx = 0; idx < KBaseJNA.MAX_THREAD; idx++) {
			pRet.dwThreadFlag[idx] = pSvrInfo.dwThreadFlag[idx];
		}
		pRet.lVersion = pSvrInfo.lVersion;
		pRet.lPwdStrength = pSvrInfo.lPwdStrength;
		pRet.lLoginCrackTimes = pSvrInfo.lLoginCrackTimes;
		pRet.lLoginLockTime = pSvrInfo.lLoginLockTime;
		pRet.sysInfo = new TPI_SERVER_SYSTEMINFO();
		pRet.sysInfo.bRunning = pSvrInfo.sysInfo.bRunning;
		pRet.sysInfo.HostIP = this.getReturnStr(pSvrInfo.sysInfo.HostIP);
		pRet.sysInfo.lAvailableMemory = pSvrInfo.sysInfo.GetLAvailableMemory();
		pRet.sysInfo.lBaseID = pSvrInfo.sysInfo.lBaseID;
		pRet.sysInfo.lConnectTimeOut = pSvrInfo.sysInfo.lConnectTimeOut;
		pRet.sysInfo.lCurConNum = pSvrInfo.sysInfo.lCurConNum;
		pRet.sysInfo.lLogDays = pSvrInfo.sysInfo.lLogDays;
		pRet.sysInfo.lLogLevel = pSvrInfo.sysInfo.lLogLevel;
		pRet.sysInfo.lMaxConNum = pSvrInfo.sysInfo.lMaxConNum;
		pRet.sysInfo.lMaxThreadNum = pSvrInfo.sysInfo.lMaxThreadNum;
		pRet.sysInfo.lOperateTimeOut = pSvrInfo.sysInfo.lOperateTimeOut;
		pRet.sysInfo.lPort = pSvrInfo.sysInfo.lPort;
		pRet.sysInfo.lSysMemory = pSvrInfo.sysInfo.GetLSysMemory();
		pRet.sysInfo.lTableNum = pSvrInfo.sysInfo.lTableNum;
		pRet.sysInfo.lThreadNum = pSvrInfo.sysInfo.lThreadNum;
		pRet.sysInfo.lUserCount = pSvrInfo.sysInfo.lUserCount;
		pRet.sysInfo.lVersion = pSvrInfo.sysInfo.lVersion;
		pRet.sysInfo.lViewNum = pSvrInfo.sysInfo.lViewNum;
		pRet.sysInfo.szCurrentTime = this.getReturnStr(pSvrInfo.sysInfo.szCurrentTime);
		pRet.sysInfo.szSvrPath = this.getReturnStr(pSvrInfo.sysInfo.szSvrPath);
		pRet.sysInfo.tStartupTime = pSvrInfo.sysInfo.tStartupTime;

		return pRet;
	}
	
	/**
	 * 设置服务器配置信息
	 * @param hCon 
	 * @param pInfo 服务器配置信息(有效字段如下)，其他字段不使用
			端口，连接超时，操作超时，线程数，日志天数，日志等级
			lPwdStrength，lLoginCrackTimes，lLoginLockTime
	 * @return 0-成功、非0-失败
	 */
	public int KBase_SetSystemInfoEx(int hCon, TPI_SERVER_SYSTEMINFO_EX pInfo){
		KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference pSvrInfo = new KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference();
		// ts is the structure sent back; pSvrInfo receives the current values first.
		KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference ts = new KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference();
		    IntByReference pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());
		    // 先读取当前配置，再以传入的有效字段覆盖
		    // A failed read is answered with its code, and nothing is sent back.
		    int nErrCode = KBaseJNA.INSTANCE.KBase_GetSystemInfoEx(hCon, pSvrInfo, pnLen);
		    if (nErrCode < 0) return nErrCode;
		    
		// Every current value is copied into ts, including the reserved bytes, so fields not
		// overridden below are sent back as read.
		ts.sysInfo.bRunning = pSvrInfo.sysInfo.bRunning;
		ts.sysInfo.HostIP = pSvrInfo.sysInfo.HostIP;
		ts.sysInfo.lAvailableMemory = pSvrInfo.sysInfo.lAvailableMemory;
		ts.sysInfo.lBaseID = pSvrInfo.sysInfo.lBaseID;
		ts.sysInfo.lConnectTimeOut = pSvrInfo.sysInfo.lConnectTimeOut;
		ts.sysInfo.lCurConNum = pSvrInfo.sysInfo.lCurConNum;
		ts.sysInfo.lLogDays = pSvrInfo.sysInfo.lLogDays;
		ts.sysInfo.lLogLevel = pSvrInfo.sysInfo.lLogLevel;
		ts.sysInfo.lMaxConNum = pSvrInfo.sysInfo.lMaxConNum;
		ts.sysInfo.lMaxThreadNum = pSvrInfo.sysInfo.lMaxThreadNum;
		ts.sysInfo.lOperateTimeOut = pSvrInfo.sysInfo.lOperateTimeOut;
		ts.sysInfo.lPort = pSvrInfo.sysInfo.lPort;
		ts.sysInfo.lSysMemory = pSvrInfo.sysInfo.lSysMemory;
		ts.sysInfo.lTableNum = pSvrInfo.sysInfo.lTableNum;
		ts.sysInfo.lThreadNum = pSvrInfo.sysInfo.lThreadNum;
		ts.sysInfo.lUserCount = pSvrInfo.sysInfo.lUserCount;
		ts.sysInfo.lVersion = pSvrInfo.sysInfo.lVersion;
		ts.sysInfo.lViewNum = pSvrInfo.sysInfo.lViewNum;
		ts.sysInfo.szCurrentTime = pSvrInfo.sysInfo.szCurrentTime;
		ts.sysInfo.szSvrPath = pSvrInfo.sysInfo.szSvrPath;
		ts.sysInfo.tStartupTime = pSvrInfo.sysInfo.tStartupTime;
		
		ts.nSize = pSvrInfo.nSize;
		ts.lCurThreadNum = pSvrInfo.lCurThreadNum;
		ts.lCanUseThreadNum = pSvrInfo.lCanUseThreadNum;
		for(int idx = 0; idx < KBaseJNA.MAX_THREAD; idx++) {
			ts.dwThreadFlag[idx] = pSvrInfo.dwThreadFlag[idx];
		}
		ts.szServerVer = pSvrInfo.szServerVer;
		ts.szServerBuildDate= pSvrInfo.szServerBuildDate;
		ts.szHotstarVer = pSvrInfo.szHotstarVer;
		ts.szHotstarBuildDate = pSvrInfo.szHotstarBuildDate;
		ts.lTotalCmdNum =pSvrInfo.lTotalCmdNum;
		ts.szUsingPort = pSvrInfo.szUsingPort;
		ts.lVersion = pSvrInfo.lVersion;
		ts.lPwdStrength = pSvrInfo.lPwdStrength;
		ts.lLoginCrackTimes = pSvrInfo.lLoginCrackTimes;
		ts.lLoginLockTime = pSvrInfo.lLoginLockTime;
		ts.szReserved = pSvrInfo.szReserved;
		
		// A null sysInfo skips the six server fields, and only the three password and login fields
		// can then change.
		if (pInfo.sysInfo != null) {
			// As in KBase_SetSystemInfo, zero keeps the port, timeouts, thread count and log days,
			// while the log level is replaced by any value of 0 or more.
			if (pInfo.sysInfo.lPort != 0) {
				ts.sysInfo.lPort = pInfo.sysInfo.lPort;
			}
			if (pInfo.sysInfo.lConnectTimeOut != 0) {
				ts.sysInfo.lConnectTimeOut = pInfo.sysInfo.lConnectTimeOut;
			}
			if (pInfo.sysInfo.lOperateTimeOut != 0) {
				ts.sysInfo.lOperateTimeOut = pInfo.sysInfo.lOperateTimeOut;
			}
			if (pInfo.sysInfo.lThreadNum != 0) {
				ts.sysInfo.lThreadNum = pInfo.sysInfo.lThreadNum;
			}
			if (pInfo.sysInfo.lLogDays != 0) {
				ts.sysInfo.lLogDays = pInfo.sysInfo.lLogDays;
			}
			if (pInfo.sysInfo.lLogLevel >= 0) {
				ts.sysInfo.lLogLevel = pInfo.sysInfo.lLogLevel;
			}
		}
		// These three follow the log-level rule: 0 or more replaces, negative keeps. For example
		// lPwdStrength 0 is applied and -1 is not.
		if (pInfo.lPwdStrength >= 0) {
			ts.lPwdStrength = pInfo.lPwdStrength;
		}
		if (pInfo.lLoginCrackTimes >= 0) {
			ts.lLoginCrackTimes = pInfo.lLoginCrackTimes;
		}
		if (pInfo.lLoginLockTime >= 0) {
			ts.lLoginLockTime = pInfo.lLoginLockTime;
		}

		// The native result is returned as is.
		return KBaseJNA.INSTANCE.KBase_SetSystemInfoEx(hCon, ts);
	}
	
}
