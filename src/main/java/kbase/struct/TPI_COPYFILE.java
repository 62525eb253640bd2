package kbase.struct;

/**
 * @ClassName: TPI_COPYFILE
 * @Description: 拷贝文件
 */
public class TPI_COPYFILE {
	public String szSrcPath;//[TPI_MAX_PATHLEN];		//源地址
	public String szDesPath;//[TPI_MAX_PATHLEN];		//目的地址  
}
