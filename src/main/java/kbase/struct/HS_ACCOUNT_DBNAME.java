package kbase.struct;

/**
 * @ClassName: HS_ACCOUNT_DBNAME
 * @Description: 用户数据库名
 */
public class HS_ACCOUNT_DBNAME {
	public int lUser;
	public String szName;//[HS_MAX_DBNAME_LEN];
	public String szDbName;//[HS_MAX_DBNAME_LEN];
	/**
	 * The bracketed sizes after the fields are native array lengths; Java does not check them.
	 */
	public int iResult;//[HS_ALIGN_LEN];
}
