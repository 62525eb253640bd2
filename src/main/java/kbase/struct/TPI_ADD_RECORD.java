package kbase.struct;

/**
 * @ClassName: TPI_ADD_RECORD
 * @Description: 添加记录
 */
public class TPI_ADD_RECORD {
	public String szTableName;	//数据表名
	/**
	 * lDataLen should match the length of pRecordBuf.
	 */
	public int lDataLen;		//数据长度
	public String pRecordBuf;	//记录数据指针
}
