package kbase.struct;

/**
 * @ClassName: KSTM_CLASSIFIER
 * @Description: 基于贝叶斯算法的文本分类预处理结构
 */
public class KSTM_CLASSIFIER {
	/**
	 * Must be set to KTM_TYPE_CLASSIFIER.
	 */
	public int			nType;				// == KTM_TYPE_CLASSIFIER
	public int			nClassCount;		// 注册的类别数
	public boolean			bReturnProb;		// 是否输出结果时同时返回概率			
}
