package kbase.struct;

/**
 * @ClassName: WordInfor
 * @Description: 文件中的过滤词汇的类型
 */
public class WordInfor {
	public char[] word;//[100];   	/*词*/
	public char[] HsWord;//[50];  	/*接收粉碎后粉碎的词*/
	/**
	 * After splitting, this is the highest hit count; before splitting, it is the word's position.
	 */
	public int fre;                   	/*粉碎后表示最大命中数, 实在表的副本没做过询证
	                           	粉碎前表示词汇的位置*/
	public char[] standardclass;// []; 	/*中文/英文/数字/标点符号** 后为标准类词位*/
	public double weight;                  	/*新词权重*/

}
