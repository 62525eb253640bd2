package kbase.struct;

/**
 * @ClassName: TPI_EVENT_RUNTYPE
 * @Description: 事件运行时间
 */
public class TPI_EVENT_RUNTYPE {
	public int			lType;			//事件类型
	/**
	 * The time and the date are kept as two separate ints.
	 */
	public int			lTime;			//事件开始时间
	public int 			lDate;			//开始日期
}
