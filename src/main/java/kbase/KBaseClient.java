package kbase;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import kbase.struct.HS_Query;
import kbase.struct.RECORDSET;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_OPEN_RECORDSET;
import kbase.struct.TPI_RETURN_RESULT;

public class KBaseClient {
    public static boolean bWindows;
    public static boolean _IMAGE_MIRROR;
    static {
        bWindows = true;
        _IMAGE_MIRROR = false;
        try {
            Properties props=System.getProperties();
            String osName = props.getProperty("os.name");
            if (osName.contains("Windows")) {
                bWindows = true;
            }
            else {
                bWindows = false;
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }

    }
    
    /**
     * Index of the first zero char, or the full length when there is none.
     */
    public int getValueLen(char[] pValue) {
        for(int i=0; i<pValue.length; i++) {
            if (pValue[i] == '\0') {
                return i;
            }
        }
        return pValue.length;
    }
    
    public String getReturnStr(char[] pValue) {
        // On Windows the text ends at the first zero. Elsewhere the buffer may hold
        // zero-interleaved chars.
        if(bWindows) {
            return new String(pValue, 0 , getValueLen(pValue));
        }
        else {
            return getReturnStrInner(pValue);
        }
    }
    
    // Non-Windows buffers may hold characters interleaved with zero chars; a double zero ends the text.
    public String getReturnStrInner(char[] pValue) {
        StringBuffer sBuffer = new StringBuffer(pValue.length);
        // Requires at least four chars. Zeros at indexes 1 and 3 mark interleaved text, e.g.
        // {'a',0,'b',0,0,0} gives "ab". If index 1 is zero but index 3 is not, neither branch runs
        // and the result is empty.
        if (pValue[1] == '\0' && pValue[3] == '\0' ) {
            for(int i = 0; i < pValue.length; i++) {
                if (pValue[i] != '\0') {
                    sBuffer.append(pValue[i]);
                } else {
                    // A single zero is skipped as filler between characters; two zeros in a row
                    // end the text.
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
        return sBuffer.toString();
    }
    
    public String getReturnData(char[] pValue) {
        if(bWindows) {
            return new String(pValue, 0 , getValueLen(pValue));
        }
        else {
            return getReturnDataInner(pValue);
        }
    }
    
    /**
     * Drops every zero char anywhere in the buffer instead of stopping at one, so text after a
     * zero is joined on.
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
    
    public String gbkBytes2String(byte[] data) {
        String s="";
        int i = 0;
        for(i = 0; i < data.length; i++) {
            // Decodes only the bytes before the first zero byte. If GBK is unsupported, the result
            // is "".
            if (data[i] == 0) {
                break;
            }
        }
        byte[] temp  = new byte[i];
        System.arraycopy(data, 0, temp, 0, temp.length);
        try {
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
                // StringBuffer.append(byte) widens to int, so each byte is appended as decimal
                // digits: {65,66} gives "6566".
                sBuffer.append(pValue[i]);
            }
        }
        return sBuffer.toString();
    }
    
    public String getReturnStrFromSplit(char[] pValue) {
        String ret = new String("");
        // Needs at least one element. A leading zero gives "". Otherwise the result is the text
        // before the first zero.
        if (pValue[0] != '\0') {
            ret = String.valueOf(pValue).split("\0")[0];
        }
        return ret;
    }
    
    public char[] getChararrFromString(String pValue, int nBufLen) {
        char[] ret = new char[nBufLen];
        int i = 0;
        // Copies up to the first zero char or the end of pValue, whichever comes first. pValue
        // must be non-null, and that prefix must fit in nBufLen, or the array index throws. A
        // prefix of exactly nBufLen chars leaves no terminating zero.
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
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // Null table returns -1100 without calling native code; KBase_SetFieldValue uses the same
        // code for a null value.
        if (null == table) {
            robj.iResult = -1100;
            return robj;
        }
        WString wpTableName = new WString( table );
        WString wpIDFieldName = new WString( IDColumn );
        WString wpToSearchID = new WString( ID );
        WString wpXMLFieldName = new WString( XMLColumn );
        int lpdeweyidLen = deweyID.length();
        // Room for the dewey ID plus a terminator, e.g. "1.2" takes 4 wide chars. Only the native
        // return code is reported back.
        Pointer ppdeweyidValue = new com.sun.jna.Memory(Native.WCHAR_SIZE * (deweyID.length() + 1));
        Pointer ppValue = new PointerByReference().getPointer();
        int lbufLen = 15 * 1024;
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetXMLNodeValuebyDeweyID( hCon, wpTableName, wpIDFieldName, wpToSearchID, wpXMLFieldName, ppdeweyidValue, lpdeweyidLen, ppValue, lbufLen );
        robj.iResult = nErrCode;
        return robj;
    }
    public TPI_RETURN_RESULT[] KBase_GetXMLNodeAndDeweyID(int hSet, String column) {
        return null;
    }
    public int KBase_IsXMLNodesNAFbyName(int hSet, String column) {
        WString wcolumn = new WString( column );
        return KBaseJNA.INSTANCE.KBase_IsXMLNodesNAFbyName( hSet, wcolumn );
    }
    public TPI_RETURN_RESULT KBase_GetErrorMsg(int nErrorCode) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nbuflen = 1024;
        // The native side is told 1024 while the array holds 2048 chars.
        char[] pErrBuf = new char[2 * nbuflen];
        KBaseJNA.INSTANCE.KBase_GetErrorMsg(nErrorCode, pErrBuf, nbuflen);
        robj.rtnBuf = getReturnStr(pErrBuf);
        return robj;
    }
    public void KBase_WriteLog(String pErrinfo) {
        WString wpErrinfo = new WString( pErrinfo );
        KBaseJNA.INSTANCE.KBase_WriteLog( wpErrinfo );
    }
    public TPI_RETURN_RESULT KBase_GetLogFilePath() {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nLen = 260;
        // 260 is passed in, and the array holds 520 chars. rtnBuf is set only when the call
        // returns true, with iResult 1; otherwise iResult is 0.
        char[] pPath = new char[2 * nLen];
        IntByReference pnLen = new IntByReference( nLen );
        boolean bRet = KBaseJNA.INSTANCE.KBase_GetLogFilePath( pPath, pnLen );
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
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nErrorCode = 0;
        // Starts at 0. The native call overwrites it with the error code, which goes to iResult,
        // while the handle goes to rtnInt.
        IntByReference pErrorCode = new IntByReference( nErrorCode );
        int nExType = pExType;
        IntByReference exType = new IntByReference(nExType);
        WString serverHost = new WString( pServerHost );
        KBaseJNA.TPI_LOGIN_PARA.ByValue pLoginPara = new KBaseJNA.TPI_LOGIN_PARA.ByValue();
        if (loginPara.szUserName == null) {
            loginPara.szUserName = "DBOWN";
        }
        // Fixed native widths are 64, 32 and 16 chars, zero-padded. Null user name and password
        // are replaced on the caller's loginPara object itself, so the caller sees "DBOWN" and ""
        // afterwards. szIp has no default and must be non-null.
        pLoginPara.szUserName = getChararrFromString(loginPara.szUserName, 64);
        if (loginPara.szPassWord == null) {
            loginPara.szPassWord = "";
        }
        pLoginPara.szPassWord = getChararrFromString(loginPara.szPassWord, 32);
        pLoginPara.UserIp = new KBaseJNA.TPI_IP.ByValue();
        pLoginPara.UserIp.szIp = getChararrFromString(loginPara.szIp, 16);
        // Copies the Java fields into the structure's native memory before it is passed by value.
        pLoginPara.write();
        int hCon = KBaseJNA.INSTANCE.KBase_OpenCon( serverHost, nPort, pLoginPara, pErrorCode, exType );
        robj.rtnInt = hCon;
        robj.iResult = pErrorCode.getValue();
        return robj;
    }
    public TPI_RETURN_RESULT KBase_OpenCon2(String pServerHost, int nPort, TPI_LOGIN_PARA loginPara, int pExType) {
        // Same as KBase_OpenCon, including the defaults written into loginPara.
        return KBase_OpenCon( pServerHost, nPort, loginPara, pExType );
    }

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
        WString wsql = new WString( sql );
        int nUnicode = 0;
        // The native API takes the flag as 1 or 0 rather than a boolean.
        if (bUnicode == true)
            nUnicode = 1;
        return KBaseJNA.INSTANCE.KBase_ExecSQL( hCon, wsql,nUnicode );
    }
    public int KBase_ExecMgrSql(int hCon, String sql, int pEventHandle, boolean bUnicode) {
        WString wsql = new WString( sql );
        IntByReference ppEventHandle = new IntByReference( pEventHandle );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        // Only the event handle written back is returned; the native return code is dropped.
        // KBase_ExecMgrSqlEx returns both.
        KBaseJNA.INSTANCE.KBase_ExecMgrSql( hCon, wsql,ppEventHandle,nUnicode );
        return ppEventHandle.getValue();
    }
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
        // The native call gets no length; the name must fit in 256 chars.
        char[] pTableName = new char[256];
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
        // 24 * 1024 = 24576 is passed in, and the array holds 49152 chars. On return, pbufLen
        // holds the length reported by the native side, exposed as rtnInt.
        int bufLen = 24 * 1024;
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
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wsql = new WString( sql );
        // In/out parameter: it goes in holding queryType and comes back holding the error code.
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
        // Seeded with nExecType, which is also passed as its own argument. After the call it holds
        // the error code.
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
        KBaseJNA.TPI_OPEN_RECORDSET.ByReference pInfo = new KBaseJNA.TPI_OPEN_RECORDSET.ByReference();
        pInfo.nExecType = info.nExecType;
        pInfo.nFlag = info.nFlag;
        pInfo.nRecCount = info.nRecCount;
        pInfo.nWaitSecond = info.nWaitSecond;
        pInfo.pszSQL = new WString( info.pszSQL );
        // Both must be non-null. toCharArray adds no terminating zero.
        pInfo.szPostfix = info.szPostfix.toCharArray();
        pInfo.szPrefix = info.szPrefix.toCharArray();
        IntByReference pErrorCode = new IntByReference( 0 );
        int nUnicode = 0;
        if (bUnicode == true)
            nUnicode = 1;
        int hSet = KBaseJNA.INSTANCE.KBase_OpenRecordSet2( hCon, pInfo, pErrorCode, nUnicode );
        robj.iResult = pErrorCode.getValue();
        robj.rtnInt = hSet;
        // Passing the structure by reference lets JNA read it back after the call, so this is the
        // count as the native side left it.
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
        // Copies the native record set into a plain Java object, so later native changes are not
        // reflected.
        RECORDSET pRet = new RECORDSET();
        KBaseJNA.RECORDSET.ByReference pRecordSet = new KBaseJNA.RECORDSET.ByReference();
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
        // Null value returns -1100 and skips the native call.
        if(pValue==null){
            return -1100;
        }
        WString wpValue = new WString(pValue);
        return KBaseJNA.INSTANCE.KBase_SetFieldValue( hSet, nColIndex, wpValue, buflen );
    }
    public int KBase_SetFieldValueByName(int hSet, String pFieldName, int lnameLen, String pValue, int lbuflen) {
        // Only a null field name is rejected here; pValue is wrapped as is.
        if(pFieldName == null){
            return -1100;
        }
        WString wpFieldName = new WString( pFieldName );
        WString wpValue = new WString( pValue );
        return KBaseJNA.INSTANCE.KBase_SetFieldValueByName( hSet, wpFieldName, wpValue, lbuflen );
    }

}
