package kbase.struct;

/**
 * @ClassName: TPI_BACKUP
 * @Description: 备份
 */
public class TPI_BACKUP {
	public short			nMode;		//备份模式
	public short			nSpeed;		//速度
	/**
	 * The level has no effect.
	 */
	public short			nLevel;		//级别，目前没有几个用，因此（无用）
	public short			nFileFormat;//文件格式
	public int				lDataType;	//数据类型
	public String	szSrcName;//[TPI_MAX_NAMELEN];	//源名称
	public String	szDescPath;//[TPI_MAX_PATHLEN];	//目的路径
	public TPI_EVENT_RUNTYPE sRunType;	//运行类型
}
