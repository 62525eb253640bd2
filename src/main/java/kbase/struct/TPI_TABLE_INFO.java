package kbase.struct;

import java.util.ArrayList;

/**
 * @ClassName: TPI_TABLE_INFO
 * @Description: 表信息, 包括表头结构和字段结构数组, 目前不考虑TEXT索引相关内容
 */
public class TPI_TABLE_INFO {
	/**
	 * Leave this unset for tables on the server; it is used only for backup table data.
	 */
	public String szTablePath;//[TPI_MAX_PATHLEN];//对服务器上的数据不要设置 ,只对备份表数据有效，为TLI_TableInfoLoad所带参数
	public HS_TABLE_HEAD TableHead;		//表头结构
	/**
	 * The list starts as null; create it before adding fields.
	 */
	public ArrayList<HS_TABLE_FIELD> TableField_ArrayList;
	public int lTableSize;
	public int errorCode;
}
