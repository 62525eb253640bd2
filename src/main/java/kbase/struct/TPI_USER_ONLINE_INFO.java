/*
 * Holds one online connection: its link id, counters and the login parameters it used.
 */
package kbase.struct;

/**
 * @ClassName: TPI_USER_ONLINE_INFO
 * @Description: 在线用户信息
 */
public class TPI_USER_ONLINE_INFO {
	public int lLinkId;
	public int lUserPwd;
	public int tLogintime;
	public int tLastoptime;
	public int lUserType;
	public TPI_LOGIN_PARA userloginPara;
}
