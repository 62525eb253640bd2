package kbase.struct;

/**
 * @ClassName: TPI_EVENT_INFO
 * @Description: 事件信息
 */
public class TPI_EVENT_INFO {
	public int		 hEvent;		//事件句柄
	/**
	 * The time of the most recent run, held in an int.
	 */
	public int 		 tLastRun;			//最近执行时间
	public String	szCaption;//[TPI_MAX_NAMELEN];		//标题
	public TPI_EVENT_RUNTYPE runType;		//事件类型
	public int iResult;
}
