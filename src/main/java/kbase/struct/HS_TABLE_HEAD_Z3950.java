package kbase.struct;

/**
 * @ClassName: HS_TABLE_HEAD_Z3950
 * @Description: Z3950本地服务器的相关参数
 */
public class HS_TABLE_HEAD_Z3950 {
	public String strHostName;	//主机名称
	/**
	 * The port number is held in an int.
	 */
	public int wdHostPort;					//Z39.50服务器端口
	public String strDBName;				//连接到服务器上的哪个数据库
	public String strRecordType;		//记录类型
	public String strConName;			//连接用户名
	public String strConPassWord;		//连接密码
	public String strGroupID;			//组ID
	/**
	 * 0 means the result set is not named; 1 means it is named and allocated.
	 */
	public int bNamedResultSet;						//0:不命名，1:命名并分配
}
