package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.HS_ACCOUNT_GROUP_INFO;
import kbase.struct.HS_ACCOUNT_USER_INFO;
import kbase.struct.TPI_BACKUP;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_SERVER_SYSTEMINFO;
import kbase.struct.TPI_SERVER_SYSTEMINFO_EX;

/**
 * Wrapper that turns plain Java values and records into the KBaseJNA native forms, calls the
 * native function on the connection handle, and copies results back into plain Java records.
 */
public class KBaseClient {
	
	/**
	 * 获取组信息
	 */
	public TPI_RETURN_RESULT KBase_GetGroup(int hCon,HS_ACCOUNT_GROUP_INFO[] pGroupInfo,int nMaxCount,String szGroup){
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		KBaseJNA.HS_ACCOUNT_GROUP_INFO[] ppGroupInfo = new KBaseJNA.HS_ACCOUNT_GROUP_INFO[nMaxCount];
		
		
		// pCount goes in as the capacity, nMaxCount, and comes back as the number of entries
		// filled.
		IntByReference pCount = new IntByReference(nMaxCount);
		WString pGrouplist = new WString(szGroup);		

		result.iResult = KBaseJNA.INSTANCE.KBase_GetGroup(hCon, ppGroupInfo, pCount, pGrouplist);		
		// Entries are copied only on a non-negative result with at least one entry. Otherwise
		// rtnInt keeps its default. pGroupInfo must have room for pCount entries, or the loop
		// throws ArrayIndexOutOfBoundsException.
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
		
		// WString makes JNA pass each string as a wide-character string.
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
		// Each text field becomes a char array of the fixed width given here: 64, 128 or 32. These
		// widths must stay in step with the native record layout.
		user_info.user = this.getChararrFromString(pInfo.user, 64);				//用户名称
		user_info.dept = this.getChararrFromString(pInfo.dept, 64);				//用户部门
		user_info.begindate = pInfo.begindate;		
		user_info.enddate = pInfo.enddate;		
		user_info.introduction = this.getChararrFromString(pInfo.introduction, 128);	//用户描述
		user_info.email = this.getChararrFromString(pInfo.email, 64);			//邮箱
		user_info.telephone = this.getChararrFromString(pInfo.telephone, 32);			//电话
		user_info.password = this.getChararrFromString(pInfo.password, 32);			// 密码		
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
		// The native side is told the length is 1024, while the buffer holds 2048 chars.
		int nbuflen = 1024;
		char[] pBuff = new char[nbuflen *2];
		IntByReference nBuffLen = new IntByReference(nbuflen);

		result.iResult = KBaseJNA.INSTANCE.KBase_GetBakDateList(hCon, nLevel, tszBakName, pBuff, nBuffLen);
		// The buffer is turned into a string whatever iResult is, so callers should check iResult
		// before trusting rtnBuf.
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
		// Source name and target path are fixed at 128 and 260 chars. KBase_Restore uses the same
		// widths, so change both methods together.
		backup.szSrcName = this.getChararrFromString(pBackup.szSrcName, 128);
		backup.szDescPath = this.getChararrFromString(pBackup.szDescPath, 260);
		// The run-type part is a separate native record, so it is built fresh here and filled
		// field by field.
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
		KBaseJNA.TPI_BACKUP.ByReference	backup = new KBaseJNA.TPI_BACKUP.ByReference();					//备份信息
		backup.nMode = pBackup.nMode;
		backup.nSpeed = pBackup.nSpeed;
		backup.nLevel = pBackup.nLevel;
		backup.nFileFormat = pBackup.nFileFormat;
		backup.lDataType = pBackup.lDataType;
		backup.szSrcName = this.getChararrFromString(pBackup.szSrcName, 128);
		backup.szDescPath = this.getChararrFromString(pBackup.szDescPath, 260);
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
		// Both values are passed by reference. Anything the native side writes back into them is
		// not returned to the caller.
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
		    // The length is set to the native record size so the native side knows how much it may
		    // write into pSvrInfo.
		    IntByReference pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());
		    KBaseJNA.INSTANCE.KBase_GetSystemInfoEx(hCon, pSvrInfo, pnLen);
			
		pRet.dwThreadFlag = pSvrInfo.dwThreadFlag;
		pRet.lCanUseThreadNum = pSvrInfo.lCanUseThreadNum;
		pRet.lCurThreadNum = pSvrInfo.lCurThreadNum;
		// The native count is narrowed to int by keeping its low 32 bits. For example, 2147483648
		// comes out as -2147483648.
		pRet.lTotalCmdNum = new Long(pSvrInfo.lTotalCmdNum).intValue();
		pRet.nSize = pSvrInfo.nSize;
		pRet.szHotstarBuildDate = this.getReturnStr(pSvrInfo.szHotstarBuildDate);
		pRet.szHotstarVer = this.getReturnStr(pSvrInfo.szHotstarVer);
		pRet.szServerBuildDate = this.getReturnStr(pSvrInfo.szServerBuildDate);
		pRet.szServerVer = this.getReturnStr(pSvrInfo.szServerVer);
		pRet.szUsingPort = this.getReturnStr(pSvrInfo.szUsingPort);
		for(int idx = 0; idx < 256; idx++) {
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
		KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference ts = new KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.ByReference();
		    IntByReference pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());
		    // 先读取当前配置，再以传入的有效字段覆盖
		    KBaseJNA.INSTANCE.KBase_GetSystemInfoEx(hCon, pSvrInfo, pnLen);		    
		    
		// Every field read from the server is copied across first, so fields the caller cannot
		// change are sent back with their current values.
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
		for(int idx = 0; idx < 256; idx++) {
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
		
		// A null sysInfo leaves every server-level setting as read. Inside it, zero means "keep
		// current" for port, both timeouts, thread count and log days, so none of these can be set
		// to zero here.
		if (pInfo.sysInfo != null) {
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
			// Log level and the three login and password settings below use a negative value as
			// "keep current" instead, because zero is a value they can be set to.
			if (pInfo.sysInfo.lLogLevel >= 0) {
				ts.sysInfo.lLogLevel = pInfo.sysInfo.lLogLevel;
			}
		}
		if (pInfo.lPwdStrength >= 0) {
			ts.lPwdStrength = pInfo.lPwdStrength;
		}
		if (pInfo.lLoginCrackTimes >= 0) {
			ts.lLoginCrackTimes = pInfo.lLoginCrackTimes;
		}
		if (pInfo.lLoginLockTime >= 0) {
			ts.lLoginLockTime = pInfo.lLoginLockTime;
		}

		return KBaseJNA.INSTANCE.KBase_SetSystemInfoEx(hCon, ts);
	}
	
}
