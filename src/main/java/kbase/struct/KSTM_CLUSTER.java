package kbase.struct;

/**
 * @ClassName: KSTM_CLUSTER
 * @Description: 基于向量的文本聚类预处理结构
 */
public class KSTM_CLUSTER {
	/**
	 * Must be set to KTM_TYPE_CLUSTER.
	 */
	public int			nType;				// == KTM_TYPE_CLUSTER
	/**
	 * 0 initialises in the order of the training texts; 1 initialises at random.
	 */
	public int			nInitFlag;			// 初始化方法, 0 - 按训练文本顺序初始化, 1 - 随机初始化
	public int			nClassCount;		// 注册的类别数
	public int			nMaxDocsPerCluster;		// 每一类的最大文档数
	public String szResultPath;//[KSTM_MAX_STR];		// 聚类结果存放的磁盘路径
}
