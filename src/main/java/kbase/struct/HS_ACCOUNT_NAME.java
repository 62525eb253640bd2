package kbase.struct;

/**
 * @ClassName: HS_ACCOUNT_NAME
 * @Description: 用户名
 */
public class HS_ACCOUNT_NAME {
	public int lUser;
	public String szName;//[USERNAME_LENGTH];
}
