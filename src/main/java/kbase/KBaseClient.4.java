package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.KBASE_INI_READWRITE;
import kbase.struct.TPI_COPYFILE;
import kbase.struct.TPI_DIRINFO;
import kbase.struct.TPI_DISKINFO;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_SERVER_SYSTEMINFO;
import kbase.struct.TPI_SERVER_SYSTEMINFO_EX;

/**
 * Wraps the native calls on KBaseJNA.INSTANCE. Java Strings are converted to WString or char
 * arrays, and native structures are copied into plain result objects. Argument checks that fail
 * return -1100 without calling the native side.
 */
public class KBaseClient {
	//为true时KBase_AppendRecText不执行追加
	public static boolean _IMAGE_MIRROR;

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
		TPI_SERVER_SYSTEMINFO							pRet = new TPI_SERVER_SYSTEMINFO();							//出参:		输出服务器系统信息;
		KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference		pSvrInfo = new KBaseJNA.TPI_SERVER_SYSTEMINFO.ByReference();	//接收服务器系统信息的结构体
		
		KBaseJNA.INSTANCE.KBase_GetSvrInfo (nCon , pSvrInfo);
		pRet.bRunning                   =								pSvrInfo.bRunning; 
		pRet.HostIP                     =								getReturnStr(pSvrInfo.HostIP);
		// Both memory values are read through getters, not through fields like the rest.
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
		// The native side is told the size of the structure through this length; the value comes
		// from TPI_SERVER_SYSTEMINFO_EX.Length().
		IntByReference										pnLen = new IntByReference(KBaseJNA.TPI_SERVER_SYSTEMINFO_EX.Length());	//结构体长度
		
		KBaseJNA.INSTANCE.KBase_GetServerInfo (nCon , pSvrInfo, pnLen);
		pRet.dwThreadFlag 							= 		pSvrInfo.dwThreadFlag;
		pRet.lCanUseThreadNum 						= 		pSvrInfo.lCanUseThreadNum; 
		pRet.lCurThreadNum     						=     	pSvrInfo.lCurThreadNum;
		// Long.intValue keeps only the low 32 bits, so a command count above Integer.MAX_VALUE
		// wraps. For example, 4294967297 becomes 1 and 2147483648 becomes -2147483648.
		pRet.lTotalCmdNum        					=     	new Long(pSvrInfo.lTotalCmdNum).intValue();
		pRet.nSize  								=    	pSvrInfo.nSize;
		pRet.szHotstarBuildDate  					=     	getReturnStr(pSvrInfo.szHotstarBuildDate);
		pRet.szHotstarVer  							=     	getReturnStr(pSvrInfo.szHotstarVer);
		pRet.szServerBuildDate  					=     	getReturnStr(pSvrInfo.szServerBuildDate);
		pRet.szServerVer  							=     	getReturnStr(pSvrInfo.szServerVer);
		pRet.szUsingPort						    =    	getReturnStr(pSvrInfo.szUsingPort);

		// The copy assumes both dwThreadFlag arrays hold at least 256 entries.
		for(int i=0;i<256;i++){
			pRet.dwThreadFlag[i]				    =		pSvrInfo.dwThreadFlag[i];
		}
		// The embedded system info is copied field by field in the same way as KBase_GetSvrInfo.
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
		IntByReference			pnDiskCnt  = new IntByReference(nDiskCnt);
		KBaseJNA.TPI_DISKINFO[] ppSvrDisk=new KBaseJNA.TPI_DISKINFO[nDiskCnt];
		KBaseJNA.INSTANCE.KBase_GetServerDiskInfo (nCon,ppSvrDisk,pnDiskCnt );
		// The native call overwrites the count with the number of disks it filled. That number
		// sizes the result and is also read against ppSvrDisk, which has only nDiskCnt slots, so
		// it has to stay within nDiskCnt.
		int nCount=pnDiskCnt.getValue();
		TPI_DISKINFO[] pRet=new TPI_DISKINFO[nCount];
		for(int i=0;i<nCount;i++){
			pRet[i]=new TPI_DISKINFO();
			pRet[i].DiskName="";
		}
		for(int i=0;i<nCount;i++){
			// The disk name arrives as a single character code. Zero becomes an empty string and
			// any other value becomes a one-character string.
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
		// There is no null check, so szPath is passed to WString as given.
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
		// In-out count: ppCount is passed in as the number requested, and the value read back
		// afterwards sizes the result array.
		IntByReference ppCountd=new IntByReference(ppCount);
		KBaseJNA.TPI_DIRINFO[] ppDirInfo=new KBaseJNA.TPI_DIRINFO[ppCount];

		KBaseJNA.INSTANCE.KBase_GetServerDirList(nCon,wszPath,lStartIndex,ppCountd,nDirFlag,ppDirInfo);
		
		// The result is sized by the count the native side returns, not by ppCount. It must not
		// exceed ppCount, because ppDirInfo has only ppCount slots.
		int nCount=ppCountd.getValue();
		TPI_DIRINFO[] pRet=new TPI_DIRINFO[nCount];
		for(int i=0;i<nCount;i++){
			pRet[i]=new TPI_DIRINFO();
		}
		for(int i=0;i<nCount;i++){
			pRet[i].bIsFile=ppDirInfo[i].bIsFile;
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
		// A fixed 260-char buffer receives the path. The string is taken from it whatever error
		// code comes back, so rtnBuf is read together with iResult.
		char[] szSourcePath			=		new char[260];
		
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
		// non-null, because toCharArray is called on both.
		if(pCopyFile==null){
			return -1100;
		}
		KBaseJNA.TPI_COPYFILE.ByReference ppCopyFile=new KBaseJNA.TPI_COPYFILE.ByReference();
		ppCopyFile.szDesPath=pCopyFile.szDesPath.toCharArray();
		ppCopyFile.szSrcPath=pCopyFile.szSrcPath.toCharArray();
		
		int RetCode=KBaseJNA.INSTANCE.KBase_CopyFiles(nCon,ppCopyFile);
		return RetCode;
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
		// This overload always passes 0 as the Unicode flag, the same as calling the
		// three-argument form with false.
		return KBaseJNA.INSTANCE.KBase_DeleteFiles(nCon,wszFile,0);
	}
	
	public int KBase_DeleteFiles(int nCon,String szFile,boolean bUnicode){
		WString wszFile = new WString(szFile);
		int n_bUnicode=0;
		// The native side takes the flag as an int: true maps to 1 and false to 0.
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
		// This overload always passes 0 as the Unicode flag, the same as calling the
		// three-argument form with false.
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
		// non-null, because toCharArray is called on both.
		if(pCopyFile==null){
			return -1100;
		}
		KBaseJNA.TPI_COPYFILE.ByReference ppCopyFile=new KBaseJNA.TPI_COPYFILE.ByReference();
		ppCopyFile.szDesPath=pCopyFile.szDesPath.toCharArray();
		ppCopyFile.szSrcPath=pCopyFile.szSrcPath.toCharArray();
		
		int RetCode=KBaseJNA.INSTANCE.KBase_CopyDir(nCon,ppCopyFile);
		return RetCode;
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
		// A null directory gives -1100 without reaching the native call.
		if(szDir==null){
			return -1100;
		}	
		WString wszDir=new WString(szDir);
		int RetCode=KBaseJNA.INSTANCE.KBase_MakeDir(nCon, wszDir);
		return RetCode;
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
			return -1100;
		}
		WString wszDir=new WString(szDir);
		int Retcode= KBaseJNA.INSTANCE.KBase_RemoveDir(nCon, wszDir);
		return Retcode;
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
		// Only a null tempItemInfo gives -1100. Its szFile, szKey and szSection must be non-null
		// for the conversions below.
		if(tempItemInfo==null){
			robj.iResult = -1100;
			return robj;
		}
			
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=tempItemInfo.szFile.toCharArray();
		ppItem.szKey								=tempItemInfo.szKey.toCharArray();
		ppItem.szSection							=tempItemInfo.szSection.toCharArray();
		// The buffer holds twice nRecordBufLen chars, but plDataLen passes only nRecordBufLen as
		// the size. A negative nRecordBufLen throws NegativeArraySizeException before the native
		// call.
		char[] ppRecordBuf							=new char[2*nRecordBufLen];
		// In-out length: it goes in as nRecordBufLen, and after the call it holds the length the
		// native side reports, which is returned in rtnInt.
		IntByReference plDataLen					=new IntByReference(nRecordBufLen);
		int nErrCode 								=KBaseJNA.INSTANCE.KBase_ReadStruct(nCon, ppItem, plDataLen, ppRecordBuf);
		robj.iResult 								= nErrCode;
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
		// A length of exactly zero is rejected, but a negative length is passed on to the native
		// call. The szFile, szKey and szSection fields of tempItemInfo must be non-null.
		if(tempItemInfo==null||nRecordBufLen==0||szRecordBuffer==null){
			return -1100;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=tempItemInfo.szFile.toCharArray();
		ppItem.szKey								=tempItemInfo.szKey.toCharArray();
		ppItem.szSection							=tempItemInfo.szSection.toCharArray();
		WString wszRecordBuffer						=new WString(szRecordBuffer);
		int RetCode=KBaseJNA.INSTANCE.KBase_WriteStruct(nCon, ppItem, nRecordBufLen, wszRecordBuffer);
		return RetCode;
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
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		if(tempItemInfo==null){
			robj.iResult = -1100;
			return robj;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=tempItemInfo.szFile.toCharArray();
		ppItem.szKey								=tempItemInfo.szKey.toCharArray();
		ppItem.szSection							=tempItemInfo.szSection.toCharArray();
		// Same sizing as KBase_ReadStruct: 2*nRecordBufLen chars are allocated while plDataLen
		// starts at nRecordBufLen.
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
		// A length of exactly zero is rejected, but a negative length is passed on to the native
		// call. The szFile, szKey and szSection fields of tempItemInfo must be non-null.
		if(tempItemInfo==null||nRecordBufLen==0||szRecordBuffer==null){
			return -1100;
		}
		
		KBaseJNA.KBASE_INI_READWRITE.ByReference	ppItem = new KBaseJNA.KBASE_INI_READWRITE.ByReference();
		ppItem.szFile								=tempItemInfo.szFile.toCharArray();
		ppItem.szKey								=tempItemInfo.szKey.toCharArray();
		ppItem.szSection							=tempItemInfo.szSection.toCharArray();
		WString wszRecordBuffer						=new WString(szRecordBuffer);
		int RetCode=KBaseJNA.INSTANCE.KBase_WriteString(nCon,ppItem ,nRecordBufLen, wszRecordBuffer);
		return RetCode;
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
		// While _IMAGE_MIRROR is true this method returns false and never reaches the native
		// append.
		if(_IMAGE_MIRROR) {
			return bRet;
		}
		
		if(strTableName==null||strPackFile==null){
			return bRet;
		}

		WString					wstrTableName	= new WString(strTableName);
	    WString					wstrPackFile	= new WString(strPackFile);
		// The native result is treated as a handle: any non-zero value counts as success, zero as
		// failure.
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
		// Unlike most methods here, a zero connection handle and a zero record length are rejected
		// along with null strings. All of them give -1100.
		if(nCon!=0&&szTableName!=null&&nRecordLen!=0&&szRecordBuffer!=null){
			WString wszTableName=new WString(szTableName);
			WString wszRecordBuffer=new WString(szRecordBuffer);
			int nUnicode=0;
			if(bUnicode){
				nUnicode=1;
			}
			int RetCode=KBaseJNA.INSTANCE.KBase_AddRecData(nCon, wszTableName, nRecordLen, wszRecordBuffer, nUnicode);
			return RetCode;
		}
		return -1100;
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
		// There is no null check here, so szTableName is passed to WString as given.
		WString wszTableName=new WString(szTableName);
		int RetCode=KBaseJNA.INSTANCE.KBase_AppendStart(nCon, wszTableName);
		return RetCode;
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
		// Same checks as KBase_AddRecData: a zero handle, null strings or zero length give -1100.
		if(nCon!=0&&szTableName!=null&&nRecordLen!=0&&szRecordBuffer!=null){
			WString wszTableName=new WString(szTableName);
			WString wszRecordBuffer=new WString(szRecordBuffer);
			int nUnicode=0;
			if(bUnicode){
				nUnicode=1;
			}
			int RetCode=KBaseJNA.INSTANCE.KBase_AppendTable(nCon, wszTableName, nRecordLen, wszRecordBuffer, nUnicode);
			return RetCode;
		}
		return  -1100;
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
		// There is no null check here, so pTableName is passed to WString as given.
		WString wpTableName=new WString(pTableName);
		int RetCode=KBaseJNA.INSTANCE.KBase_AppendEnd(nCon, wpTableName);
		return RetCode;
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
		
		if(szSourceFile==null||szDestFile==null){
			return -1100;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
		// This overload always passes 0 as the Unicode flag, the same as the four-argument form
		// with bUnicode false.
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
		
		if(szSourceFile==null||szDestFile==null){
			return -1100;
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

		if(szSourceFile==null||szDestFile==null){
			return -1100;
		}
	    WString wszSourceFile=new WString(szSourceFile);
	    WString wszDestFile=new WString(szDestFile);
		// This overload always passes 0 as the Unicode flag, the same as the four-argument form
		// with bUnicode false.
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
			return -1100;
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
		// There is no null check here, so tablename is passed to WString as given.
		WString wtablename=new WString(tablename);
		int Retcode=KBaseJNA.INSTANCE.KBase_ClearTableByName(nCon, wtablename);
		return Retcode;
		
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
		// A null table name gives -1100 without reaching the native call.
		if(pTableName==null){
			return -1100;
		}
		WString wpTableName=new WString(pTableName);
		int Retcode=KBaseJNA.INSTANCE.KBase_CloseTable(nCon, wpTableName);
		return Retcode;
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
		
		// A null table name gives -1100 without reaching the native call.
		if(pTableName==null){
			return -1100;
		}
		WString wpTableName=new WString(pTableName);
		int Retcode=KBaseJNA.INSTANCE.KBase_OpenTable(nCon, wpTableName);
		return Retcode;
	}
  	
}
