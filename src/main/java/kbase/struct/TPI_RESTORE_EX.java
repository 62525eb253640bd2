package kbase.struct;

public class TPI_RESTORE_EX {

	public short				nLevel;				//= TPI_BACKUP_NORMOL ... TPI_BACKUP_BEST
	public int					lDataType;			//= TPI_OBJECT_DATABASE/TPI_OBJECT_TABLE/TPI_OBJECT_TABLE_RECORD
	public short				nMode;				//= TPI_OP_CREATE/TPI_OP_APPEND/.../TPI_OP_REPRINT
	/**
	 * 1 means compress with zip; 0 means do not.
	 */
	public int					lZip;				// 1 zip, 0 don't zip.
	/**
	 * This name is used only when importing data in bulk.
	 */
	public String			szTableName;//[TPI_MAX_NAMELEN]; //批量导入数据输入时，指定的表名
	public String			szDBName;//[TPI_MAX_NAMELEN];		//数据库名/表名
	public String			szFilePathFrom;//[TPI_MAX_NAMELEN];	//备份文件路径
	public String			szFilePathTo;//[TPI_MAX_NAMELEN];	//普通文件是还原文件路径/批量导入文件路径
}
