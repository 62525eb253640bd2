package kbase.struct;

/**
 * @ClassName: TPI_DISKINFO
 * @Description: 磁盘信息
 */
public class TPI_DISKINFO {
	public float 		fTotalSize;		//磁盘总大小
	public float 		fFreeSize;		//磁盘空闲空间
	public String	 DiskName;//[48];	//磁盘名称  
	/**
	 * This field has package access, so code outside kbase.struct cannot read it.
	 */
	int iResult;
}
