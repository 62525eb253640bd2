package kbase.struct;

/**
 * @ClassName: USP_FIELD
 * @Description: 字段信息
 */
public class USP_FIELD {
	public int iFieldIndex;		//字段索引
	public int nFieldType;		//USP字段类型
	public String strFieldName;	//USP字段名
}
