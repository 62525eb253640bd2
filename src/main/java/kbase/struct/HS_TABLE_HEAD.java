package kbase.struct;

public class HS_TABLE_HEAD {
	/*本占78byte*/

	public int version;					/* 版本号1：系列1，版本2：DM2                             4byte*/
	public int subVersion;				/* 子版本号，目前该应设置为0                                4byte*/
	public String tableName;//[MAX_BUF_LEN];           /* 表名,比如系统表名为SysCmpTable/SysColTable/SysIdxTable */              //32byte
	public String tableAliasName;//[MAX_BUF_LEN];      /* 表别名安全成大小写不同，即内部写入时为大写，外部可以由用户指定。 */            //32byte
	public String tableOwner;//[MAX_BUF_LEN];          /* 拥有者 */                                 //32byte
	/**
	 * The static password is held as a plain String field.
	 */
	public String tablePassword;//[MAX_BUF_LEN];       /* 表的静态密码                              32byte*/
	public short iExtType;						/* 数据页面和索引页面，为了解决Vista没有从磁盘开始创建文件而设                                2byte*/
	/**
	 * 1 stands for 32 pages and 2 for 64 pages.
	 */
	public short iExtFlag;						/* 动态标识, 1为32页，2为64页*/                        //2byte
	public String FileCacheNum;//[MAX_BUF_LEN];	/* 表文件缓冲块数                            12byte*/
	public String dump1;//[32];			/* 保留区                                                32byte*/
	/**
	 * This count starts at 0 and goes up by 1 for each record appended.
	 */
	public int appendCount;				/* 现有的记录个数，从0开始，每加入新纪录递增1                               4byte*/
	/**
	 * The highest AutoID handed out so far.
	 */
	public int lastAutoID;				/* 已加入记录的最大AutoID, 该域主要用于实现HSHEAD_APPENDNONO选项                           4byte*/
	/**
	 * 0 is a user table, 1 an imported user table, 2 an ordinary user table.
	 */
	public int type;                     /* 类型依此为: 用户表(0), 导入用户表(1), 一般用户表(2)                           4byte*/
	public String dump2;//[32];			    //32byte
	public int style;					/* 标记TI_STYLE_MODIFY为见后                                4byte*/
	public String createTime;//[MAX_BUF_LEN];         /* 创建时间                                  12byte*/
	public String modifyTime;//[MAX_BUF_LEN];         /* 修改时间                                  12byte*/
	public int languadCode;				/* 数据表所用编码*/                        //4byte
	public int fieldNum;				/* 字段个数                                                  4byte*/
	/**
	 * The comment gives a 12-byte native slot, but the Java field is an int.
	 */
	public int recNum;					/* 记录个数                                                  12byte*/
	public int iResult;						/* 保留区                                                    */

}
