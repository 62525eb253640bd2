/*
 * Numeric codes and bit flags shared by the kbase client: rights, field-mapping kinds, table
 * types, open and command flags, field categories and SQL sub-command codes. Flag groups use
 * powers of two so they can be ORed together, while groups starting at 0 and counting up are plain
 * codes to compare with ==. MAX_THREAD also sizes the dwThreadFlag array of
 * TPI_SERVER_SYSTEMINFO_EX.
 */
package kbase.def;

/**
 * @ClassName: TPI_DEFAULT_DEF
 * @Description: 默认定义
 */
public class TPI_DEFAULT_DEF {

	/**
	 * Default command wait; by its name it is in seconds, so 120 means two minutes.
	 */
	public static final int SQL_CMD_DEFAULT_SECONDS = 120;

	/*---------服务器内部参数设置----------*/
	public static final int MAX_THREAD = 256;

	/*----------用户权限----------*/
	public static final int HS_RIGHT_READ = 1;
	/**
	 * Rights are separate bits from 1 to 0x10, so they combine by OR; for example, READ|WRITE is 3
	 * and READ|WRITE|DELETE|APPEND|MANAGE is 0x1F.
	 */
	public static final int HS_RIGHT_WRITE = 2;
	public static final int HS_RIGHT_DELETE = 4;
	public static final int HS_RIGHT_APPEND = 8;
	public static final int HS_RIGHT_MANAGE = 0x10;

	/*----------字段映射----------*/
	public static final int FM_TYPE_NONE = 0;	//无映射
	/**
	 * Mapping kinds are plain codes 0 to 2, one per field, not bits.
	 */
	public static final int FM_TYPE_NORMAL = 1;	//正常映射
	public static final int FM_TYPE_FULLTEXT = 2;	//全文映射

	/*----------表的类型----------*/
	public static final int TABLE_TYPE_LOCAL_HS = 0;
	/**
	 * Remote table kinds are codes 1 to 3; LOCAL_SYSTEM sits at 0x100, outside the low byte that
	 * these codes use.
	 */
	public static final int TABLE_TYPE_TELE_HS = 1;
	public static final int TABLE_TYPE_TELE_USP = 2;
	public static final int TABLE_TYPE_TELE_Z3950 = 3;
	public static final int TABLE_TYPE_LOCAL_SYSTEM = 0x100;

	/*----------打开表的属性----------*/
	public static final int TROF_NORMAL = 0;		// 一般打开表
	/**
	 * A bit to OR into the open flags; NORMAL (0) means no bits are set.
	 */
	public static final int TROF_ENABLE_CACHE = 0x01;		//表可以缓冲记录集, 速度快

	/*----------TFGF_Flag----------*/
	public static final int TFGF_NORMAL = 0;
	/**
	 * Bit flags, so MARK_KEYWORD|ENABLE_CACHE is 0x03 and asks for both.
	 */
	public static final int TFGF_MARK_KEYWORD = 0x01;		//返回结果标识关键字
	public static final int TFGF_ENABLE_CACHE = 0x02;		//该命令支持缓冲, 对该命令使用相同的参数时，第一次执行时较慢，后续再执行相同命令即调用该命令时会很快返回

	/*----------TRCF_Flag----------*/
	public static final int TRCF_NORMAL = 0;	//按默认进行
	/**
	 * Bit flags: LATECLOSE|ENABLE_CACHE is 0x03.
	 */
	public static final int TRCF_LATECLOSE = 0x01;	//将操作设为LateClose
	public static final int TRCF_ENABLE_CACHE = 0x02;	//该命令支持缓冲, 对该命令使用相同的参数时, 第一次执行时较慢, 后续再执行相同命令即调用该命令时会很快返回

	/*----------提供的字段的类别----------*/
	public static final int FTC_NUM = 0;	//数字型
	/**
	 * Field categories are codes, not bits; OTHER is set apart at 100.
	 */
	public static final int FTC_CHAR = 1;		//字符型
	public static final int FTC_TEXT = 2;		//文本型
	public static final int FTC_DATETIME = 3;	//时间型
	public static final int FTC_BINARY = 4;		//二进制
	public static final int FTC_DOC = 5;		//文件型
	public static final int FTC_OTHER = 100;	//其它

	/*----------返回的字段的类别----------*/
	public static final int FITC_NUM	= 0;		//数字型
	/**
	 * The returned categories reuse the same numbers as the FTC_ codes for number, char, text and
	 * other, but they have no datetime, binary or document values.
	 */
	public static final int FITC_CHAR = 1;		//字符型
	public static final int FITC_TEXT = 2;		//文本型
	public static final int FITC_OTHER = 100;	//其它

	/*----------Symbol定义----------*/
	//	Symbol(SubCmd)定义

	//高级执行策略控制字clsupport
	public static final int EXEC_SQL_SUBCMD_NORMAL = 0;		//调用示例：execSql(hHandle, "select * from 数据表" , EXEC_SQL_SUBCMD_NORMAL);
	/**
	 * Values 0 to 5 are plain codes, not bits: 3 shares its bits with 1|2, so they must be
	 * compared by value.
	 */
	public static final int EXEC_SQL_SUBCMD_MANAGE = 1;		//要求服务器必须有管理权限才能操作，否则拒绝执行
	public static final int EXEC_SQL_SUBCMD_IS_VIEW = 2;		//该命令生成的记录集不占用文件句柄
	public static final int EXEC_SQL_SUBCMD_WHERE_WS_AND = 3;	//WHERE子句是空格分隔的关键字集合，结果只包含其中所有关键字
	public static final int EXEC_SQL_SUBCMD_WHERE_WS_OR = 4;	//WHERE子句是空格分隔的关键字集合，结果包含其中的任一关键字
	public static final int EXEC_SQL_SUBCMD_EVENT_SQL = 5;	//代理类型命令操作，此时，用户必须无其它任何操作权限，只有代理操作权限
	/**
	 * From 0x10 on, the values are single bits that can be ORed onto a base code; for example,
	 * WHERE_WS_AND|WHERE_CHINESE is 0x23.
	 */
	public static final int EXEC_SQL_SUBCMD_WHERE_ENGLISH = 0x10;	//WHERE子句是英文为搜索关键字进行查询
	public static final int EXEC_SQL_SUBCMD_WHERE_CHINESE = 0x20;	//WHERE子句是中文为搜索关键字进行查询
	public static final int EXEC_SQL_SUBCMD_WHERE_THESAURUS = 0x40;
	/**
	 * 0x50 has the same bits as THESAURUS (0x40) and ENGLISH (0x10) together, so a bit test for
	 * either one also matches it.
	 */
	public static final int EXEC_SQL_SUBCMD_WHERE_AUTYNYM = 0x50;		//从同义词库里面查询
	/**
	 * Y through C are single bits from 0x100 to 0x2000, above every lower value, so they combine
	 * freely with the codes below.
	 */
	public static final int EXEC_SQL_SUBCMD_WHERE_Y = 0x100;	//按语义分类进行查询
	public static final int EXEC_SQL_SUBCMD_WHERE_D = 0x200;	//模糊查询
	public static final int EXEC_SQL_SUBCMD_WHERE_F = 0x400;	//用于对一个表(该表为创建TEXT索引的表)进行文本分类.该SQL指令的AUXSQL必须是一个有效的SQL语句
	public static final int EXEC_SQL_SUBCMD_WHERE_S = 0x800;	//用于对一个表(该表为创建TEXT索引的表)进行文本分类.该SQL指令的AUXSQL必须是一个有效的SQL语句
	public static final int EXEC_SQL_SUBCMD_WHERE_Z = 0x1000;	//用于对一个表(该表为创建TEXT索引的表)进行文本分类.该SQL指令的AUXSQL必须是一个有效的SQL语句
	public static final int EXEC_SQL_SUBCMD_WHERE_C = 0x2000;	//将输出结果转换为简体。或者正常处理

}
