package kbase.struct;

/*本占28byte*/
/*基表索引结构占14*2=28byte*/
/*基表struct类型HS_TABLE_FIELD长度占132byte*/
public class HS_TABLE_FIELD {
	public String name;//[32];        //字段名称
	public String aliasName;//[MAX_BUF_LEN];    //字段别名
	public String dispName;//[MAX_BUF_LEN]; //字段显示名称
	public short data ;
	public short code ;
	public short index ;           
	public int specProperty;		/*字段属性*/
	public int modifiedCount;
	/**
	 * One int packs three parts: file number in the low byte, block number in the next byte, and
	 * record number in the low byte of the high word.
	 */
	public int lastIndexRec;	//iFileNo=LOBYTE(LOWORD(lastIdxRec)),iBlkNo=HIBYTE(LOWORD(lastIdxRec)),iRecNo=(BYTE)HIWORD(lastIdxRec)
	public int type;         //字段的数据类型
	public int len;			/*字段宽度*/
	public int fieldOffset;	//字段的偏移量
	public int indexkeyLen;//索引字长度
	public short indexType;/*该字段所在的索引类型, 0 - 未建立索引*/
	public short indexProperty;
	/**
	 * This field has package access, unlike the others, and is left out of toString.
	 */
	int indexRootBlkNo;			/*该字段所在的索引树的根索引块号*/
	@Override
	public String toString() {
		// Only name, type and indexType are printed.
		return "name: " + this.name + " fieldType: " + this.type + " indexType: " + this.indexType;
	}
	
	
}
