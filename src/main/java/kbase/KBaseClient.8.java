package kbase;

import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.KBASE_TABLE_STORAGESPACE;
import kbase.struct.TPI_EVENT_RUNTYPE;
import kbase.struct.TPI_RETURN_RESULT;

/**
 * Each method turns Java strings into WString, allocates output buffers and hands back the
 * KBaseJNA error code unchanged. A null argument that is checked yields -1100 without calling
 * native code, and then rtnInt and rtnBuf keep the defaults of a new TPI_RETURN_RESULT.
 */
public class KBaseClient {

	/**
	 * The char array is twice nLen long while pnLen starts at nLen, so the native call is told
	 * half the room it really has; nLen 1024 gives a 2048-char array. A negative nLen throws
	 * NegativeArraySizeException before any native call, and an nLen above Integer.MAX_VALUE / 2
	 * overflows the doubling. rtnInt gets whatever length the native call writes back into pnLen.
	 */
	public TPI_RETURN_RESULT KBase_GetSysDbList(int hCon, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();

		// 获得本地系统数据库列表
		char[] pdbList = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetSysDbList(hCon, pdbList, pnLen);
		robj.iResult = nErrCode;
		// rtnInt and rtnBuf are filled whatever nErrCode is, so callers must check iResult before
		// using them.
		robj.rtnInt = pnLen.getValue();
		robj.rtnBuf = getReturnStr(pdbList);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetUserOfGroup(int hCon, int bufLen, String groupName) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// -1100 is the code this class returns for a null argument, and the native call is
		// skipped.
		if (groupName == null) {
			robj.iResult = -1100;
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
			robj.iResult = -1100;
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
			robj.iResult = -1100;
			return robj;
		}
		// 获得表所对应的名字
		WString wtableName = new WString(tableName); // unicode
		char[] pDBName = new char[2 * len]; // unicode
		IntByReference plen = new IntByReference(len);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetDBNameofTable(hCon, wtableName, pDBName, plen);
		robj.iResult = nErrCode;
		// rtnInt is left unset here, so the length written back into plen is dropped and only
		// iResult and rtnBuf carry the result.
		robj.rtnBuf = getReturnStr(pDBName);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_MarkKeyWordEx(int hCon, String srcBuf, int srcLen, String prefix, String postfix, String szBaseDict, String szMarkDict, int destLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (srcBuf == null || prefix == null || postfix == null || szBaseDict == null || szMarkDict == null) {
			robj.iResult = -1100;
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

		// srcLen is passed as given and is not derived from srcBuf.length().
		int nErrCode = KBaseJNA.INSTANCE.KBase_MarkKeyWordEx(hCon, wsrcBuf, srcLen, wprefix, wpostfix, wszBaseDict, wszMarkDict, pdestBuf,
				pdestLen);
		robj.iResult = nErrCode;
		// rtnInt is left unset, so the length written back into pdestLen is dropped.
		robj.rtnBuf = getReturnStr(pdestBuf);

		return robj;
	}

	public int KBase_SetKeyWordMarkPara(int hSet, String prefix, String postfix, String szBaseDict, String szMarkDict) {
		if (prefix == null || postfix == null || szBaseDict == null || szMarkDict == null) {
			return -1100;
		}

		WString wprefix = new WString(prefix);
		WString wpostfix = new WString(postfix);
		WString wszBaseDict = new WString(szBaseDict);
		WString wszMarkDict = new WString(szMarkDict);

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
			robj.iResult = -1100;
			return robj;
		}
		int hRandomSet = 0;
		// Starts at 0, so rtnInt stays 0 if the native call writes no handle.
		IntByReference phRandomSet = new IntByReference(hRandomSet);
		// ridnum is passed as given and is not compared with rids.length.
		int nErrCode = KBaseJNA.INSTANCE.KBase_RandomSubSetQuery(hCon, hSet, rids, ridnum, phRandomSet);
		robj.iResult = nErrCode;
		robj.rtnInt = phRandomSet.getValue();

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetFieldValueByXml(int hSet, int nStartRec, int nEndRec, int nFlag, String pField, String pLen, int bufLen,
			boolean bUnicode) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (pField == null) {
			robj.iResult = -1100;
			return robj;
		}
		WString wpField = new WString(pField);
		WString wpLen = new WString(pLen);
		char[] pbuf = new char[2 * bufLen]; // unicode
		IntByReference pbufLen = new IntByReference(bufLen);
		// The native side takes this flag as an int: 1 for true, 0 for false.
		int nUnicode = 0;
		if (bUnicode) {
			nUnicode = 1;
		}

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByXml(hSet, nStartRec, nEndRec, nFlag, wpField, wpLen, pbuf, pbufLen, nUnicode);
		robj.iResult = nErrCode;
		robj.rtnBuf = getReturnData(pbuf);
		robj.rtnInt = pbufLen.getValue();
		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetXmlRecordByMultiSQL(int hCon, String szSQL, int bufLen, int nCount, String pPrefix, String pPostfix,
			boolean bUnicode) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (szSQL == null || pPrefix == null || pPostfix == null) {
			robj.iResult = -1100;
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

		int nErrCode = KBaseJNA.INSTANCE.KBase_Cluster_GetActiveNodes(hCon, pbuf, pnLen);
		robj.iResult = nErrCode;
		// rtnInt is left unset, so the length written back into pnLen is dropped.
		robj.rtnBuf = getReturnStr(pbuf);
		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetCommunicationHandle(int hCon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// 获取KBase. 的管理通讯句柄
		IntByReference phFTSCon = new IntByReference(0);
		int nErrCode = KBaseJNA.INSTANCE.KBase_GetCommunicationHandle(hCon, phFTSCon);
		robj.iResult = nErrCode;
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
			robj.iResult = -1100;
			return robj;
		}
		WString wtablename = new WString(tablename);
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetStorageSpaceName(hCon, wtablename, pbuf, pnLen, nFlag);
		robj.iResult = nErrCode;
		// rtnInt is left unset, so the length written back into pnLen is dropped.
		robj.rtnBuf = getReturnStr(pbuf);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_GetStorageSpaceInfo(int hCon, String tablename, String SSName, KBASE_TABLE_STORAGESPACE pInfo, String pszCol,
			int pColLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (tablename == null || SSName == null || pszCol == null) {
			robj.iResult = -1100;
			return robj;
		}
		WString wtablename = new WString(tablename);
		WString wSSName = new WString(SSName);
		// A new by-reference structure goes to the native call; the caller's pInfo is never passed
		// in, only filled afterwards.
		KBaseJNA.KBASE_TABLE_STORAGESPACE.ByReference ppInfo = new KBaseJNA.KBASE_TABLE_STORAGESPACE.ByReference();
		char[] ppszCol = new char[2 * pColLen]; // unicode
		IntByReference ppColLen = new IntByReference(pColLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_GetStorageSpaceInfo(hCon, wtablename, wSSName, ppInfo, ppszCol, ppColLen);
		// The caller's pInfo is overwritten from the native structure even when nErrCode reports
		// failure, and a null pInfo makes this line throw NullPointerException.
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
			robj.iResult = -1100;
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
		if (tablename == null) {
			robj.iResult = -1100;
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
		// Only lDate, lTime and lType are copied into the native structure, and nothing is copied
		// back into pInfo after the call.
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

		return KBaseJNA.INSTANCE.KBase_SetEvent(hCon, ppInfo, lCmdCode, lSubCmdCode, wparam1, param1Len, wparam2, param2Len, nUnicode);
	}

	public TPI_RETURN_RESULT KBase_NCR_Encode(String str) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (str == null) {
			robj.iResult = -1100;
			return robj;
		}
		WString wstr = new WString(str);
		// Capacity allows up to eight output characters per input character plus one more; for
		// "ab" nLen is 2 * 8 + 1 = 17 and the array holds 34 chars.
		int nLen = str.length() * 8 + 1;
		char[] pbuf = new char[2 * nLen]; // unicode
		IntByReference pnLen = new IntByReference(nLen);

		int nErrCode = KBaseJNA.INSTANCE.KBase_NCR_Encode(wstr, pbuf, pnLen);
		robj.iResult = nErrCode;
		// rtnInt is left unset; callers get only iResult and the encoded text.
		robj.rtnBuf = getReturnStr(pbuf);

		return robj;
	}

	public TPI_RETURN_RESULT KBase_NCR_Decode(String str) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (str == null) {
			robj.iResult = -1100;
			return robj;
		}

		WString wstr = new WString(str);
		// Here the capacity equals the input length, so a 10-char input gives nLen 10 and a
		// 20-char array, while the encode call sizes its buffer about eight times larger.
		int nLen = str.length();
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
		if (szGroup == null || szHosts == null) {
			return -1100;
		}
		WString wszGroup = new WString(szGroup);
		WString wszHosts = new WString(szHosts);

		return KBaseJNA.INSTANCE.KBase_LoadBalancerAddHosts(wszGroup, wszHosts);
	}

	public int KBase_LoadBalancerRemoveHosts(String szGroup, String szHosts) {
		if (szGroup == null || szHosts == null) {
			return -1100;
		}
		WString wszGroup = new WString(szGroup);
		WString wszHosts = new WString(szHosts);

		return KBaseJNA.INSTANCE.KBase_LoadBalancerRemoveHosts(wszGroup, wszHosts);
	}

	public int KBase_LoadBalancerClearGroup(String szGroup) {
		if (szGroup == null) {
			return -1100;
		}
		WString wszGroup = new WString(szGroup);
		return KBaseJNA.INSTANCE.KBase_LoadBalancerClearGroup(wszGroup);
	}

	public int KBase_Cluster_AddTable(int hCon, String pszGroupName, String pszTableName) {
		if (pszGroupName == null || pszTableName == null) {
			return -1100;
		}
		WString wpszGroupName = new WString(pszGroupName);
		WString wpszTableName = new WString(pszTableName);

		return KBaseJNA.INSTANCE.KBase_Cluster_AddTable(hCon, wpszGroupName, wpszTableName);
	}

	public int KBase_Cluster_DeleteTable(int hCon, String pszGroupName, String pszTableName) {
		if (pszGroupName == null || pszTableName == null) {
			return -1100;
		}
		WString wpszGroupName = new WString(pszGroupName);
		WString wpszTableName = new WString(pszTableName);

		return KBaseJNA.INSTANCE.KBase_Cluster_DeleteTable(hCon, wpszGroupName, wpszTableName);
	}

	public int KBase_Cluster_DeleteGroup(int hCon, String pszGroupName) {
		if (pszGroupName == null) {
			return -1100;
		}
		WString wpszGroupName = new WString(pszGroupName);

		return KBaseJNA.INSTANCE.KBase_Cluster_DeleteGroup(hCon, wpszGroupName);
	}

	public TPI_RETURN_RESULT KBase_Cluster_GetTableNodes(int hCon, String pszTableName, int nLen) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if (pszTableName == null) {
			robj.iResult = -1100;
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
			robj.iResult = -1100;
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
			return -1100;
		}

		WString wpszNodeIP = new WString(pszNodeIP);

		return KBaseJNA.INSTANCE.KBase_Cluster_RemoveNode(hCon, wpszNodeIP);
	}
	
}
