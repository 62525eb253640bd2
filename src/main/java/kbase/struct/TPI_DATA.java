package kbase.struct;

/**
 * @ClassName: TPI_DATA
 * @Description: 数据
 */
public class TPI_DATA {
	/**
	 * lSize should match the length of pData.
	 */
	public int lSize;		//数据大小
	public String pData;	//数据指针
}
