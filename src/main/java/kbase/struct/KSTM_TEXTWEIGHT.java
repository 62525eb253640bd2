package kbase.struct;

/**
 * @ClassName: KSTM_TEXTWEIGHT
 * @Description: 文本结构处理
 */
public class KSTM_TEXTWEIGHT {
	public int		nWeight;				//属性的位置权重
	/**
	 * This field is not used.
	 */
	public int		nTextLen;				//无用
	public String pText;//[KSTM_MAX_BUF];
}
