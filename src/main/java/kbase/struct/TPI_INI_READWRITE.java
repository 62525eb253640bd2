package kbase.struct;

/**
 * @ClassName: TPI_INI_READWRITE
 * @Description: INI文件读取
 */
public class TPI_INI_READWRITE {
	public String szFile		;/* ini文件路径, 必须是绝对路径 */ //[TPI_MAX_PATHLEN];
	public String szSection;//[TPI_MAX_NAMELEN];
	public String szKey		;//[TPI_MAX_NAMELEN];
	/**
	 * lLen should match the length of pData.
	 */
	public int lLen;
	public String pData;
	
	public int iResult;
}
