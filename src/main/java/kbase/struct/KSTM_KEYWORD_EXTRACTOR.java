package kbase.struct;

/**
 * @ClassName: KSTM_KEYWORD_EXTRACTOR
 * @Description: 关键词提取
 */
public class KSTM_KEYWORD_EXTRACTOR {
	/**
	 * Only the first nWordCount keywords are returned.
	 */
	public int	nWordCount;				// 头nWordCount个关键词
	public boolean	bReturnWeight;			// 是否返回词的权重
}
