package kbase.struct;

/**
 * @ClassName: KSTM_VSM_GENERATOR
 * @Description: VSM生成预处理结构
 */
public class KSTM_VSM_GENERATOR {
	public boolean		bOutputWord;	//输出结果时是否包含词本身(可能导致ME，用户应据需设置)
	/**
	 * Ignored when nSortItem equals KTM_TERM_SELECTION_NONE.
	 */
	public int			nMaxFeatureNum;	//最大的特征维数，当nSortItem==KTM_TERM_SELECTION_NONE时忽略
	public int			nSortItem;		//特征选择的方法(WF、DF、MI、TFIDF)
}
