package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.HS_ACCOUNT_DBNAME;
import kbase.struct.HS_ACCOUNT_NAME;
import kbase.struct.HS_ACCOUNT_USER_INFO;
import kbase.struct.KWFSInput;
import kbase.struct.KWFSOutput;
import kbase.struct.TPI_EVENT_INFO;
import kbase.struct.TPI_EVENT_RUNTYPE;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_SERVER_SYSTEMINFO;
import kbase.struct.TPI_USER_ONLINE_INFO;

public class KBaseClient {		
	/**
	 * Static, so it applies to every KBaseClient in the process. While true, KBase_GetIP and the
	 * grant methods return -1103 without any native call.
	 */
	public static boolean _IMAGE_MIRROR = false;	
	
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
		// The Java-side input and output objects are copied field by field into JNA by-reference
		// structs with wide strings, because those structs are what the native call takes.
		KBaseJNA.KWFSInput.ByReference pinput = new KBaseJNA.KWFSInput.ByReference();
		pinput.attr = input.attr;
		pinput.seps = new WString(input.seps);
		pinput.text = new WString(input.text);
		KBaseJNA.KWFSOutput.ByReference pout = new KBaseJNA.KWFSOutput.ByReference();
		pout.outstr = new WString(out.outstr);
		pout.outstyle = out.outstyle;
		return KBaseJNA.INSTANCE.KBase_KWFS_Frequency(hcon,pinput,count,pout,threshold);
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
		return KBaseJNA.INSTANCE.KBase_KWFS_Associated(hcon,pinput,count,pout);
	}
	
	/**
	 * with_status is passed through to the native call unchanged.
	 */
	public TPI_RETURN_RESULT KBase_TOP_List(int hcon, int with_status){		
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		// Each pass allocates a fresh buffer. Only -1107 retries, with nsize doubled each time
		// (1024, 2048, 4096...). Any other negative code is returned, and any non-negative code
		// ends the loop with the text.
		while(true){
			// The char array is twice nsize long, while nsize itself is what the native call is
			// given as the size.
			char ptop_flag[] = new char[2*nsize];
			nErrCode = KBaseJNA.INSTANCE.KBase_TOP_List(hcon,ptop_flag, nsize, with_status);
			if(nErrCode<0&&nErrCode!= -1107){
				robj.iResult = nErrCode;
				return robj;
			}else if(nErrCode!= -1107){ 
				robj.iResult = nErrCode;
				// rtnInt holds the nsize of the last attempt, not the length of the returned text.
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
			// A null flag returns -1100 before a WString is built or the native call is made.
			if(top_flag==null) return -1100;
			WString wtop_flag = new WString(top_flag);
			return KBaseJNA.INSTANCE.KBase_TOP_Init(hcon,wtop_flag);
	}
	
	public int KBase_Top_AddDict(int hcon,String dictname,String dictpath){
		// Only dictname is checked for null. dictpath goes straight to the WString.
		if(dictname==null) return -1100;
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
		// Same retry rule as KBase_TOP_List: -1107 doubles nsize and repeats, and any other code
		// returns.
		while(true){
			char ptopitem[] = new char[2*nsize];
			// pbuflen is in/out. It carries nsize in and the length reported by the native side
			// back out, which then becomes rtnInt.
			IntByReference pbuflen = new IntByReference(nsize);			
			nErrCode = KBaseJNA.INSTANCE.KBase_TOP_GetItem(hcon,wtop_flag,witem,ptopitem,pbuflen);	
			if(nErrCode<0&&nErrCode!= -1107){
				robj.iResult = nErrCode;
				return robj;
			}else if(nErrCode!= -1107){							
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
		// Any null argument returns -1100 without calling the native side.
		if(sql==null||filename==null||code==null) return -1100;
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
		// Both file names are required. A null returns -1100 before any native call.
		if(ndxfile==null||filename==null) return -1100;
		WString wfilename = new WString(filename);
		WString wndxfile = new WString(ndxfile);
		return KBaseJNA.INSTANCE.KBase_MakeTopDict(hcon,wfilename,wndxfile);
	}
	
	/**
	 * pRet must have room for at least as many entries as the count returned, which is at most
	 * iCount. Only that many leading slots are filled.
	 */
	public TPI_RETURN_RESULT KBase_GetUserOnlineInfo(
		int hCon,
		TPI_USER_ONLINE_INFO []pRet,
		int iCount
	)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		KBaseJNA.TPI_USER_ONLINE_INFO [] pUserOnlineInfo = new KBaseJNA.TPI_USER_ONLINE_INFO[iCount];	
		IntByReference pCount = new IntByReference(iCount);
		result.iResult = KBaseJNA.INSTANCE.KBase_GetUserOnlineInfo(hCon, pUserOnlineInfo, pCount);
		// A negative result or a zero count returns with rtnInt left at its default and pRet
		// untouched.
		if(result.iResult < 0 || pCount.getValue() <= 0)
		{
			return result;
		}
		result.rtnInt = pCount.getValue();
		// pCount is written by the native call, so the loop runs to the returned count, not to
		// iCount.
		for(int i=0; i<pCount.getValue(); i++)
		{
		   pRet[i] = new TPI_USER_ONLINE_INFO();
		   pRet[i].lLinkId    = pUserOnlineInfo[i].lLinkId;
		   pRet[i].lUserPwd   = pUserOnlineInfo[i].lUserPwd; 
		   pRet[i].tLogintime = pUserOnlineInfo[i].tLogintime;
		   pRet[i].tLastoptime= pUserOnlineInfo[i].tLastoptime;
		   pRet[i].lUserType  = pUserOnlineInfo[i].lUserType;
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

	/**
	 * userInfoList must hold at least count entries. On error or an empty result it is left
	 * unchanged and rtnInt keeps its default.
	 */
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
		if(result.iResult < 0 || pCount.getValue() <= 0)
		{
			return result;
		}
		result.rtnInt = pCount.getValue();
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
			robj.iResult = -1103;
			return robj;
		}			
		// 33*6 = 198 chars. pBufLen starts at the same value.
		int bufLen = 33*6;
		char pIplist[] = new char[bufLen];
		IntByReference pBufLen = new IntByReference(bufLen);
		KBaseJNA.HS_ACCOUNT_NAME.ByReference pAn = new KBaseJNA.HS_ACCOUNT_NAME.ByReference();
		pAn.lUser = an.lUser;
		// The name is passed as a char array of length 64 rather than as a WString.
		pAn.szName = this.getChararrFromString(an.szName, 64);
		robj.iResult = KBaseJNA.INSTANCE.KBase_GetIP(hCon, pIplist, pBufLen, pAn);
		robj.rtnBuf = getReturnStr(pIplist);				
		return robj;
	}
	
	public int KBase_GrantIP(
			int hCon,
			HS_ACCOUNT_NAME an,
			String iplist
		)
	{
		if(_IMAGE_MIRROR) return -1103; 
		KBaseJNA.HS_ACCOUNT_NAME.ByReference pAn = new KBaseJNA.HS_ACCOUNT_NAME.ByReference();
		pAn.lUser = an.lUser;
		pAn.szName = this.getChararrFromString(an.szName, 64);
		WString pIplist = new WString(iplist);
		int iResult = KBaseJNA.INSTANCE.KBase_GrantIP(hCon, pAn, pIplist);		
		return iResult;
	}
	
	public int KBase_GrantDBField(
			int hCon,
			HS_ACCOUNT_DBNAME ad,
			String iplist,
			int count
		)
	{
		if(_IMAGE_MIRROR) return -1103; 
		KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pAd = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
		pAd.lUser = ad.lUser;
		pAd.szName = ad.szName.toCharArray();
		pAd.szDbName = ad.szDbName.toCharArray();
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
		if(_IMAGE_MIRROR) return -1103; 

		KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pAd = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
		pAd.lUser = ad.lUser;
		pAd.szName = ad.szName.toCharArray();
		pAd.szDbName = ad.szDbName.toCharArray();
		WString pRightslist = new WString(rightslist);
		return KBaseJNA.INSTANCE.KBase_GrantDBRight(hCon, pAd, pRightslist, count);	
	}
	
	/**
	 * event must hold at least nCount entries. Only the first rtnInt slots are filled, and only
	 * when the call succeeds with a positive count.
	 */
	public TPI_RETURN_RESULT KBase_GetEventPlan(
		int hCon,
		TPI_EVENT_INFO [] event,
		int nCount,
		int offset
	)
	{
		TPI_RETURN_RESULT result = new TPI_RETURN_RESULT();
		KBaseJNA.TPI_EVENT_INFO [] pEvent = new KBaseJNA.TPI_EVENT_INFO[nCount];
		IntByReference pNCount = new IntByReference(nCount);
		IntByReference pNOffset = new IntByReference(offset);		
		result.iResult = KBaseJNA.INSTANCE.KBase_GetEventPlan(hCon, pEvent, pNCount, pNOffset);
		if(result.iResult >=0 && pNCount.getValue() > 0)
		{
			for(int i=0; i<pNCount.getValue(); i++)
			{
				event[i] = new TPI_EVENT_INFO();
				event[i].hEvent = pEvent[i].hEvent;
				event[i].tLastRun = pEvent[i].tLastRun;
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
	
	/**
	 * Same contract as KBase_GetEventPlan: nEvent must hold nCount entries and is filled only on
	 * success with a positive count.
	 */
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
		IntByReference pNProgress = new IntByReference(0);
		result.iResult = KBaseJNA.INSTANCE.KBase_QueryEventEx(hCon, hEvent, pNProgress);
		// rtnInt is set from the progress value even when iResult is negative. In that case it is
		// 0 unless the native side wrote to it.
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
	
	/**
	 * Only nonzero values in pInfo replace the server's current settings, so none of these fields
	 * can be set to 0 through this method.
	 */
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
		// unchanged.
		KBaseJNA.INSTANCE.KBase_GetSvrInfo(hCon, pSvrInfo);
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
		if(pInfo.lPort!= 0) tpiServerSysteminfo.lPort = pInfo.lPort;
		if(pInfo.lConnectTimeOut != 0) tpiServerSysteminfo.lConnectTimeOut = pInfo.lConnectTimeOut;
		if(pInfo.lOperateTimeOut != 0) tpiServerSysteminfo.lOperateTimeOut = pInfo.lOperateTimeOut;
		if(pInfo.lThreadNum!=0) tpiServerSysteminfo.lThreadNum = pInfo.lThreadNum;
		if(pInfo.lLogDays!= 0) tpiServerSysteminfo.lLogDays = pInfo.lLogDays;
		// lLogLevel uses >= 0 rather than != 0, so 0 is a valid level here and only a negative
		// value keeps the current one.
		if(pInfo.lLogLevel>= 0) tpiServerSysteminfo.lLogLevel = pInfo.lLogLevel;
		return KBaseJNA.INSTANCE.KBase_SetSystemInfo(hCon, tpiServerSysteminfo);
	}

}
