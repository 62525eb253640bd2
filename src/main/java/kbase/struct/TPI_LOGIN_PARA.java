package kbase.struct;

/**
 * @ClassName: TPI_LOGIN_PARA
 * @Description: 登陆参数
 */
public class TPI_LOGIN_PARA {
	public String szUserName;//[TPI_MAX_NAMELEN];/*用户名称*/
	/**
	 * The password is held in a plain String field.
	 */
	public String szPassWord;//[TPI_MAX_NAMELEN];/*用户口令*/
	public String szIp;//[TPI_MAX_NAMELEN];		/*IP地址*/
}
