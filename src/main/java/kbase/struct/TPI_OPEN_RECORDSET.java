package kbase.struct;

/**
 * @ClassName: TPI_OPEN_RECORDSET
 * @Description: 打开记录集参数
 */
public class TPI_OPEN_RECORDSET {
	public String pszSQL;	//SQL语句（Where语句）
	public int nExecType;	//执行类型
	public int nFlag;		//标记   	搜索的类型
	/**
	 * TPI_DEFAULT_DEF.SQL_CMD_DEFAULT_SECONDS (120) is the default value for this field.
	 */
	public int nWaitSecond;	//执行SQL的时间
	/**
	 * The number of IDs returned.
	 */
	public int nRecCount;	//返回的ID数目
	public String szPrefix;//[TPI_MAX_NAMELEN];		//操作表所有者的前缀串
	public String szPostfix;//[TPI_MAX_NAMELEN];	//全文索引时的字段名
	public String szReserverd;//[TPI_MAX_NAMELEN];
}
