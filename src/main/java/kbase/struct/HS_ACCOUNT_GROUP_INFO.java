package kbase.struct;

/**
 * @ClassName: HS_ACCOUNT_GROUP_INFO
 * @Description: 组信息
 */
public class HS_ACCOUNT_GROUP_INFO {
	public int level;
	public String team;			//组名
	public String introduction;	//组描述
}
