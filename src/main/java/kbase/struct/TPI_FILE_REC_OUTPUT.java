package kbase.struct;

/**
 * @ClassName: TPI_FILE_REC_OUTPUT
 * @Description: 文本文件批量数据输入
 */
public class TPI_FILE_REC_OUTPUT {
		public int nlength;
		public String szTable;//[TPI_MAX_NAMELEN];
		public String szPackFile;//[TPI_MAX_NAMELEN];
		/**
		 * nStartRec and nEndRec mark the range of records to export.
		 */
		public int nStartRec;	//开始
		public int nEndRec;		//结束
		public String sqlWhere;//[TPI_MAX_PATHLEN];
}
