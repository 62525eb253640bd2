package kbase.struct;

/**
 * @ClassName: TPI_ACCOUNT_DBRIGHT
 * @Description: 操作用户权限
 */
public class TPI_ACCOUNT_DBRIGHT {

	public int					nSize;//[TPI_ALIGN_LEN];		//用户数据库的操作权限
	public HS_ACCOUNT_DBNAME	userDB;		//用户数据库名
	/**
	 * The rights mask is held as a String of up to 64 characters.
	 */
	public String Mark;//[64];		//操作掩码
	
}
