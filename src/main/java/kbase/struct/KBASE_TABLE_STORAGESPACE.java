/*
 * Table and field name, with type and column count for storage space.
 */
package kbase.struct;

public class KBASE_TABLE_STORAGESPACE {
	public String tableName;
	public String name;			//名称
	public short type;			//字段的数据类型
	public int lColCount;		//最小存储空间的列个数
}
