package kbase.struct;

/**
 * @ClassName: TPI_SERVER_SYSTEMINFO
 * @Description: 获取服务器状态时使用验证结构体
 */
public class TPI_SERVER_SYSTEMINFO {
	public String HostIP;//[TPI_MAX_NAMELEN];	/* 服务器地址 */
	public int lPort				;	/* 服务器端口号 */
	public int lVersion				;	/* 服务器版本号 */
	public int lMaxConNum			;	/* 服务器最大连接数目 */
	public int lCurConNum			;	/* 服务器当前连接数目 */
	public int lThreadNum				;	/* 服务器当前线程数目 */
	public int lMaxThreadNum			;	/* 服务器最大线程数目 */
	public int lBaseID				;	/* 服务器的ID标志 */
	public long lSysMemory			;	/* 系统物理内存 */
	public long lAvailableMemory	  ;		/* 系统可用内存 */
	public int lTableNum		;	/* 系统的表的个数 */
	public int lViewNum		  ;		/* 系统的视图的个数 */
	public int lUserCount		;	/* 系统的用户个数 */
	/**
	 * The startup time is held in an int.
	 */
	public int tStartupTime			;	/* 系统启动时刻 */
	/**
	 * The comment says this flag means shutting down, even though the field is named bRunning.
	 */
	public boolean bRunning				;	/* 正在关闭 */
	public int lLogDays			;	/* 日志保存天数 */
	public int lLogLevel			;	/* 日志级别 */
	public int lOperateTimeOut    ;			/* 操作超时设定*/
	public int lConnectTimeOut    ;			/* 连接超时设定*/
	public String szSvrPath	    ;	/* 服务器所在目录名*/
	public String szCurrentTime    ;		/*服务器时间*/
	public int iResult;


}
