/*
 * Settings for building a VSM model over text held in pData: domain handle, output and format
 * switches, weight, and feature-selection limits.
 */
package kbase.struct;

public class TM_VSMMODEL_GENERATOR {
	public int		nSize;
	public int					hDomain;
	public boolean				bOutputWord;		//输出结果时是否包含词本身(可能导致ME，用户应据需设置)
	public boolean				bStructralText;		//文本是否带格式化的权重标识
	public int					nWeight;	//属性的位置权重
	public int					nMaxFeatureNum;	//最大的特征维数，当nSortItem==KTM_TERM_SELECTION_NONE时忽略
	public int					nSortItem;		//特征选择的方法(WF、DF、MI、TFIDF)
	public int					nReserved;
	public String pData;//[1];		//文本数据
}
