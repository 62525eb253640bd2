package kbase.struct;

import kbase.def.TPI_DEFAULT_DEF;

/**
 * @ClassName: TPI_SERVER_SYSTEMINFO_EX
 * @Description: 获取服务器状态时使用验证结构体2 
 */
public class TPI_SERVER_SYSTEMINFO_EX {
	public int nSize;		//大小
	public TPI_SERVER_SYSTEMINFO sysInfo;			/* 一般信息*/
	public int lCurThreadNum		;				/* 服务器当前用户线程数目*/
	public int lCanUseThreadNum	    ;				/* 可用的有效用户线程数目*/
	
	/**
	 * The array has a fixed length of MAX_THREAD (256) entries, all starting at zero.
	 */
	public int[] dwThreadFlag = new int[TPI_DEFAULT_DEF.MAX_THREAD];		/* 用户线程地址表*/
	
	public String szServerVer		;					/* 服务器版本 */
	public String szServerBuildDate	;					/* 服务器编译日期 */
	public String szHotstarVer		;					/* HOTSTAR Ver */
	public String szHotstarBuildDate;					/* HOTSTAR编译日期 */

	/* 服务器状态信息*/
	public int lTotalCmdNum			;	   				/* 历史命令数目(UEI_TOTAL_CMDNUM) */

	/**
	 * This field is no longer used.
	 */
	public String	szUsingPort			;				/* 该用法已过期 */
	public int lVersion;
	public int lPwdStrength;
	public int lLoginCrackTimes;
	public int lLoginLockTime;
	public String	szReserved			;				/* 保留区 */
	public int iResult;
}
