package kbase.struct;

/**
 * @ClassName: TPI_TABLE_STORAGESPACE
 * @Description: 表的最小存储空间
 */
public class TPI_TABLE_STORAGESPACE {
	public String tableName;	/*我们使用的表名*/ //[HS_MAX_MAX_BUF_LEN];
	public String name;			//名称
	public short type;			//字段的数据类型
	public int lColCount;		//最小存储空间的列个数
	public int lColLen;			//最小存储空间的列长度
	/**
	 * The column data is held in a String.
	 */
	public String szCol;//[1];
}
