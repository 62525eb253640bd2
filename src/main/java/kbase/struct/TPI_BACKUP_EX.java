package kbase.struct;

public class TPI_BACKUP_EX {
	public short					nLevel;				//TPI_BACKUP_NORMOL ... TPI_BACKUP_BEST
	public int							lDataType;			//TPI_OBJECT_DATABASE/TPI_OBJECT_TABLE/TPI_OBJECT_TABLE_RECORD
	public short					nMode;					//TPI_OP_CREATE/TPI_OP_APPEND/.../TPI_OP_REPRINT
	/**
	 * 1 means compress with zip; 0 means do not.
	 */
	public int							lZip;						// 1 zip, 0 don't zip.
	public String					szName;//[TPI_MAX_NAMELEN];		//数据库名/表名
	public String					szFilePath;//[TPI_MAX_NAMELEN];	//普通文件是备份文件路径/批量导入文件路径
}
