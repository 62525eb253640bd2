package kbase.struct;

/**
 * @ClassName: HS_ACCOUNT_USER_INFO
 * @Description: 用户信息
 */
public class HS_ACCOUNT_USER_INFO {
	public String user;			//用户名称
	public String dept;			//用户部门
	public int begindate;
	public int enddate;
	public String introduction;	//用户描述
	public String email;		//邮箱
	public String telephone;	//电话
	public String password;		//密码
	public int maxlogin;
	public int stopuse;
}
