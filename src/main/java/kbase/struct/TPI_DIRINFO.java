package kbase.struct;

/**
 * @ClassName: TPI_DIRINFO
 * @Description: 目录信息
 */
public class TPI_DIRINFO {
	public String szName;	//目录或文件名 
	/**
	 * An int flag: true means a file, false means a directory.
	 */
	public int bIsFile;		//是文件则是true，目录是false
}
