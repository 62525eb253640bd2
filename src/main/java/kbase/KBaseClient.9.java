package kbase;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.util.ArrayList;
import kbase.struct.TPI_BACKUP_EX;
import kbase.struct.TPI_CLUSTER_LOG_PARAM;
import kbase.struct.TPI_CLUSTER_LOG_RECORD;
import kbase.struct.TPI_CLUSTER_LOG_RECORDEX;
import kbase.struct.TPI_RESTORE_EX;
import kbase.struct.TPI_RETURN_RESULT;

/**
 * Each method forwards to KBaseJNA.INSTANCE. Strings go in as WString, in/out integers go through
 * IntByReference, and results are packed into TPI_RETURN_RESULT with iResult holding the native
 * error code. Where a null parameter is checked, -1100 is returned before any native call.
 */
public class KBaseClient{
	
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
		// On a null table name the native call is skipped, and rtnBuf and rtnInt keep their
		// defaults.
		if (pszTableName==null) 
		{
			robj.iResult=-1100;
			return robj;
		}
		WString wpszTableName=new WString(pszTableName);
		// The buffer holds 2*nLen chars, so nLen=4 gives 8 chars. pnLen carries nLen in and the
		// value written back by the native side out, which ends up in rtnInt.
		char[] pbuf =new char[2*nLen];
		// pnLen is both in and out: it sends nLen and receives the count the native side reports.
		IntByReference pnLen=new IntByReference(nLen);
		int nErrCode=KBaseJNA.INSTANCE.KBase_Cluster_LogGetRemoteNodes(hCon, wpszTableName, pbuf, pnLen);
		robj.iResult=nErrCode;
		// rtnBuf and rtnInt are filled even when nErrCode is negative, so callers should test
		// iResult first.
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
		if (pszTableName==null || pszRemoteIP==null)  
		{
			robj.iResult=-1100;
			return robj;
		}
		WString wpszTableName=new WString(pszTableName);
		WString wpszRemoteIP=new WString(pszRemoteIP);
		// The buffer is sized as 2*nLen chars, as in KBase_Cluster_LogGetRemoteNodes, and pnLen is
		// read back the same way.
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
		// The caller's TPI_CLUSTER_LOG_PARAM is copied field by field into the JNA structure
		// passed by reference.
		KBaseJNA.TPI_CLUSTER_LOG_PARAM.ByReference pwParam=new KBaseJNA.TPI_CLUSTER_LOG_PARAM.ByReference();
		pwParam.nType=pParam.nType;
		// The widths 16, 16 and 256 are passed to getChararrFromString for each field. JNA fixes a
		// structure's layout when it is allocated, so these must stay in step with the array sizes
		// declared in KBaseJNA.TPI_CLUSTER_LOG_PARAM.
		pwParam.szLocalIP=getChararrFromString(pParam.szLocalIP,16);
		pwParam.szRemoteIP=getChararrFromString(pParam.szRemoteIP,16);
		pwParam.szTableName=getChararrFromString(pParam.szTableName,256);
		IntByReference pnCount=new IntByReference(nCount);
		KBaseJNA.TPI_CLUSTER_LOG_RECORD[] pwRecord=new KBaseJNA.TPI_CLUSTER_LOG_RECORD[nCount];
		int nErrCode=KBaseJNA.INSTANCE.KBase_Cluster_LogGetRecords(hCon, pwParam, pwRecord, pnCount);
		// The loop bound is the count the native call wrote back into pnCount, not the requested
		// nCount.
		int  nCount1 =pnCount.getValue();
		pRecordEx.recordlist=new ArrayList<TPI_CLUSTER_LOG_RECORD>();
		for (int i=0;i<nCount1;i++)
		{
			TPI_CLUSTER_LOG_RECORD tempRecord=new TPI_CLUSTER_LOG_RECORD();
			tempRecord.nSpeed=pwRecord[i].nSpeed;
			tempRecord.nTimes=pwRecord[i].nTimes;
			tempRecord.nWeight=pwRecord[i].nWeight;
			// This check is needed before splitting: a string of only NULs splits into an empty
			// array, so taking index 0 would throw. When the first char is not NUL, the first
			// piece is non-empty, and splitting at "\0" keeps only the text before the terminator.
			char t = pwRecord[i].szTime[0];
			if (t!='\0')
			{
				tempRecord.szTime=new String(pwRecord[i].szTime).split("\0")[0];
			}
			else
				tempRecord.szTime="";
			pRecordEx.recordlist.add(tempRecord);
		}
		// The error code is stored after the copy, so records are copied whatever nErrCode is.
		// Callers should check nErrCode before trusting recordlist.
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
			robj.iResult=-1100;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		IntByReference plTotalCount=new IntByReference(lTotalCount);
		IntByReference plCount=new IntByReference(lCount);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDCountbyNameForXMLNodes(hSet, wpFieldName, plTotalCount, plCount);
		robj.iResult=nErrCode;
		// The two out values map to rtnInt (total child count) and rtnInt2 (node count). The
		// values passed in are only their starting contents.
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
			robj.iResult=-1100;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		IntByReference ppValue=new IntByReference(pValue);
		IntByReference plTotalCount=new IntByReference(lTotalCount);
		IntByReference plCount=new IntByReference(lCount);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDLensbyNameForXMLNodes(hSet, wpFieldName, ppValue, lbufLen, plTotalCount, plCount);
		robj.iResult=nErrCode;
		// The order is fixed: [0] is the pValue out value, [1] is the total count and [2] is the
		// count.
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
			robj.iResult=-1100;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
        // p.getPointer() is the address of a pointer-sized slot the native side may write into.
        // Nothing is read back from it, so only iResult is reported.
        PointerByReference p=new PointerByReference();   
        Pointer ppValue=p.getPointer(); 
        int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDValuesbyNameForXMLNodes(hSet, wpFieldName, ppValue, lbufLen);
		robj.iResult=nErrCode;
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
			robj.iResult=-1100;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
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
			robj.iResult=-1100;
			return robj;
		}
		WString wpFieldName=new WString(pFieldName);
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
        PointerByReference p=new PointerByReference();   
        Pointer ppValue=p.getPointer(); 
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetDeweyIDNodeValuebyNameForXMLNodes(hSet, wpFieldName, ppdeweyidValue, lpdeweyidLen, ppValue, lbufLen);
		robj.iResult=nErrCode;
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
		// With no result object to fill, the -1100 code is returned directly as the int result.
		if (pFieldName==null)  
		{
			return -1100;
		}
		WString wpFieldName=new WString(pFieldName);
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetNAFXMLCodebyName(hSet, wpFieldName);
		return nErrCode;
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
		TPI_RETURN_RESULT robj=new  TPI_RETURN_RESULT();
		if (pTableName==null)  
		{
			robj.iResult=-1100;
			return robj;
		}
		WString wpTableName=new WString(pTableName);
		WString wpIDFieldName=new WString(pIDFieldName);
		WString wpToSearchID=new WString(pToSearchID);	
		WString wpXMLFieldName=new WString(pXMLFieldName);	
		Pointer ppdeweyidValue = new Memory(Native.WCHAR_SIZE * (pdeweyidValue.length() + 1));
        PointerByReference p=new PointerByReference();   
        Pointer ppValue=p.getPointer(); 
		int nErrCode=KBaseJNA.INSTANCE.KBase_GetXMLNodeValuebyDeweyID(hCon,wpTableName,wpIDFieldName,wpToSearchID,wpXMLFieldName,ppdeweyidValue,lpdeweyidLen,ppValue,lbufLen);
		robj.iResult=nErrCode;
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
		IntByReference phEvent=new IntByReference();
		KBaseJNA.TPI_BACKUP_EX.ByReference ppInfo=new KBaseJNA.TPI_BACKUP_EX.ByReference();
	    // read() loads the structure from native memory before single fields are set. write() then
	    // copies the whole structure back out before the call.
	    ppInfo.read();  
	 	ppInfo.nLevel=pInfo.nLevel;
	 	ppInfo.lDataType=pInfo.lDataType;
	 	ppInfo.nMode=pInfo.nMode;
	 	ppInfo.lZip=pInfo.lZip;
	 	ppInfo.szName= pInfo.szName.toCharArray(); 
	 	ppInfo.szFilePath= pInfo.szFilePath.toCharArray(); 
	 	// Without this write the native side would see the structure's memory as it was before
	 	// these assignments.
	 	ppInfo.write(); 
		int nErrCode=KBaseJNA.INSTANCE.KBase_BackupEx( hCon,phEvent, ppInfo);
		robj.iResult=nErrCode;
		// rtnInt carries the event handle written back by the native call. phEvent starts at 0
		// here, while KBase_RestoreEx seeds it with hEvent.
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
		IntByReference phEvent=new IntByReference(hEvent);
		KBaseJNA.TPI_RESTORE_EX.ByReference ppInfo=new KBaseJNA.TPI_RESTORE_EX.ByReference();
	    ppInfo.read();  
	 	ppInfo.nLevel=pInfo.nLevel;
	 	ppInfo.lDataType=pInfo.lDataType;
	 	ppInfo.nMode=pInfo.nMode;
	 	ppInfo.lZip=pInfo.lZip;
	 	ppInfo.szTableName= pInfo.szTableName.toCharArray();
	 	ppInfo.szDBName=pInfo.szDBName.toCharArray(); 
	 	ppInfo.szFilePathFrom=pInfo.szFilePathFrom.toCharArray(); 
	 	ppInfo.szFilePathTo=pInfo.szFilePathTo.toCharArray(); 

	 	// The assigned fields reach native memory only through this write, and it must come before
	 	// KBase_RestoreEx is called.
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
		byte[] poutbuf=new byte[outsize];
		IntByReference poutsize=new IntByReference(outsize);
		// The data length passed for the String buffer is always -1 here, while KBase_SendData
		// passes the caller's size.
		int size=-1;
		int nErrCode=KBaseJNA.INSTANCE.KBase_SendMessage(hcon,wextname,wversion,buffer,size,poutbuf,poutsize);
		robj.iResult=nErrCode;
		// rtnInt is the output length the native side wrote back, which may differ from outsize.
		robj.rtnInt=poutsize.getValue();		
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
		// A null buffer returns -1100 without calling the native side.
		if (buffer!=null) 
		{
			WString wextname=new WString(extname);
			WString wversion=new WString(version);
			// The native call gets a copy, so anything it writes into the send buffer never
			// reaches the caller's array.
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
			robj.iResult=-1100;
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
		// As in KBase_SendMessage, the length passed for the String buffer is always -1.
		int size=-1;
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
			// A copy is sent, as in KBase_SendData.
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
			robj.iResult=-1100;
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
        // Only the password gets a null substitute; the other arguments are passed to WString as
        // given.
        if (pwd==null) pwd="";
        WString pPwd=new WString(pwd);
        // The return value is the connection handle, and the error code comes back through
        // errCode. That is why rtnInt and iResult are swapped compared with other methods.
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
		int nSize=1024;
		int nErrCode=0;
		// -1107 means the buffer was too small: retry with a doubled size
		while(true)
		{
			// The char array is twice the size reported to the native side. The first pass reports
			// 1024 and allocates 2048 chars; after one -1107 it reports 2048 and allocates 4096.
			char[] pmodinfo=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetModInfo(hcon,wextname,wversion,pmodinfo,psize);
			// Any negative code other than -1107 ends the loop with only iResult set. Zero and
			// positive codes count as success and fill rtnInt and rtnBuf.
			if (nErrCode<0 && (nErrCode!=-1107))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=-1107)
			{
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
		int nSize=1024;
		int nErrCode=0;
		// This uses the same retry rule as KBase_GetModInfo: -1107 doubles nSize and calls again,
		// other negatives return only iResult, and anything else returns the data.
		while(true)
		{
			char[] pmodinfos=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetModInfos(hcon,pmodinfos,psize);
			if (nErrCode<0 && (nErrCode!=-1107))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=-1107)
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
		// This uses the same -1107 doubling retry as KBase_GetModInfo.
		while(true)
		{
			char[] pversion=new char[2*nSize];
			IntByReference psize=new IntByReference(nSize);
			nErrCode=KBaseJNA.INSTANCE.KBase_GetExtVersion(hcon,pversion,psize);
			if (nErrCode<0 && (nErrCode!=-1107))
			{
				robj.iResult=nErrCode;
				return robj;
			}
			else if (nErrCode!=-1107)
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
		// The native result is unwrapped with toNative() and cast to Integer. If its native form
		// is anything else, this throws ClassCastException.
		return (Integer) KBaseJNA.INSTANCE.KBase_NLPE_DictLoad(hcon,wdicts).toNative();
	}
}
