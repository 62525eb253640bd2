package kbase.struct;

/**
 * @ClassName: HS_FIELD_MAP_ITEM
 * @Description: 字段映射项
 */
public class HS_FIELD_MAP_ITEM {
	/**
	 * Fields are counted by number, not by name.
	 */
	public int srcNum;						//映射源字段在第几号字段
	public int mapNum;						//映射目标字段在第几号字段
	public int weight;						//映射权重
	public int property;					//字段映射属性
	public int maxcount;					//全文字段最大计数(归一化结果)(新增字段内容时，这个参数无效)
	public int iResult;
}
