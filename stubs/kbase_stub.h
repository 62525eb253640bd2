/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. Written from what kbase.KBaseJNA declares and what
 * kbase.KBaseClient passes and reads; it keeps its state in memory and works on this machine.
 * This header holds the records of KBaseJNA (wchar_t text, packed where the Java side is packed)
 * and the helpers the parts share.
 */
#ifndef KBASE_STUB_H
#define KBASE_STUB_H

#define _GNU_SOURCE

#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>
#include <wctype.h>

#define EXPORT __attribute__((visibility("default")))
#define ERR_PARAM -1100    /* a bad argument */
#define ERR_HOST -1101     /* a host that is not this machine */
#define ERR_NOFUNC -1103   /* not available in this state */
#define ERR_HANDLE -1102   /* a handle that is not open */
#define ERR_BUFFER -1107   /* the caller's buffer is too small */
#define ERR_DENIED -1104   /* not allowed: a right not granted, a registration refused */
#define ERR_NOTABLE -1300  /* no table, view or other object of that name */
#define ERR_RUNNING -9000  /* an event still running */

#pragma pack(push, 1)
typedef struct { int hQueryId, nHitCount, nFreq; } HS_Query;
typedef struct { HS_Query hQuery; int lCurRec, hCon, dwOptions; } RECORDSET;
typedef struct { wchar_t szIp[16]; } TPI_IP;
typedef struct { wchar_t szUserName[64], szPassWord[32]; TPI_IP UserIp; } TPI_LOGIN_PARA;
typedef struct {
    wchar_t *pszSQL; int nExecType, nFlag, nWaitSecond, nRecCount;
    wchar_t szPrefix[16], szPostfix[16], szReserved[64];
} TPI_OPEN_RECORDSET;
typedef struct {
    wchar_t name[64], aliasName[64], dispName[48]; short code, index;
    int specProperty, modifiedCount, lastIndexRec, type, len, fieldOffset, indexkeyLen;
    short indexType, indexProperty; int indexRootBlkNo;
} HS_TABLE_FIELD;
typedef struct {
    int version, subVersion; wchar_t tableName[128], tableAliasName[128], tableOwner[16];
    short iExtType, iExtFlag; unsigned char FileCacheNum[9], dump1[27];
    int appendCount, lastAutoID; wchar_t tablePassword[16]; int type; unsigned char dump2[40];
    int style; wchar_t createTime[16], modifyTime[16]; int languadCode, fieldNum, recNum;
} HS_TABLE_HEAD;
typedef struct {
    wchar_t szTablePath[256]; int lTableSize; HS_TABLE_HEAD TableHead; HS_TABLE_FIELD pTableField[];
} TPI_TABLE_INFO;
typedef struct { int lCount; int lData[]; } TPI_VAR_LONGS;
typedef struct { HS_Query hQuery; TPI_VAR_LONGS vRow; } TPI_BULK_SET_RECORD;
typedef struct { int lSize; wchar_t pData[]; } TPI_DATA;
typedef struct { int srcNum, mapNum, weight, property, maxcount, dump[3]; } HS_FIELD_MAP_ITEM;
typedef struct { wchar_t fieldOrgName[128], fieldMapName[128]; HS_FIELD_MAP_ITEM MapItem; } MODIFY_MAP_FIELD_ITEM;
typedef struct { wchar_t szTable[256], szPackFile[256]; int nStartRec, nEndRec; } KBASE_FILE_REC_OUTPUT;
#pragma pack(pop)

/* Handles: one counter for every kind, so each open gives a new positive number. */
enum { K_CON = 1, K_SET, K_TABLE, K_SESSION, K_EVENT, K_DICT, K_DOMAIN, K_USP };
int h_new(int kind, void *obj);
void *h_get(int h, int kind);
int h_is(int h, int kind);
void h_end(int h);
int h_next(int after, int kind);  /* the next open handle of a kind after another, 0 at the end */

/* Text: copy into a caller's buffer of cap wide chars; -1107 when the text and its zero don't fit,
 * and then as much as fits, cut. */
int put(wchar_t *dst, int cap, const wchar_t *src);
/* The same with an in/out length: in, the capacity; out, the text's length. */
int put_len(wchar_t *dst, int *plen, const wchar_t *src);
void fix_copy(wchar_t *dst, int n, const wchar_t *src);   /* into a fixed array of n, cut to fit */
wchar_t *wdup(const wchar_t *s);
wchar_t *wndup(const wchar_t *s, size_t n);               /* the first n chars */
int wsame(const wchar_t *a, const wchar_t *b);           /* names compare without case */
typedef struct { wchar_t *s; int n, cap; } WBuf;         /* a growing wide string */
void wb_add(WBuf *b, const wchar_t *s);
void wb_fmt(WBuf *b, const wchar_t *fmt, ...);
const wchar_t *wb_str(WBuf *b);
void wb_free(WBuf *b);
int wb_put(WBuf *b, wchar_t *buf, int *plen);            /* put_len of the text, then wb_free */
int split(const wchar_t *s, const wchar_t *seps, wchar_t ***out); /* words; caller frees with free_words */
void free_words(wchar_t **w, int n);

/* Tables, records and record sets. */
typedef struct { wchar_t *s; unsigned char *b; int blen; } Cell;
typedef struct { int id; Cell *c; } Rec;
typedef struct {
    wchar_t name[128], db[128], path[256], host[300]; int handle, open;
    HS_TABLE_HEAD head; int nf; HS_TABLE_FIELD *f; int nr, cap; Rec *r;
} Table;
typedef struct {
    int hCon, th, n, cap, cur, mode, locked, lastseg; int *ids; Cell *pend;
    wchar_t pre[16], post[16], *sql, *cache, kwpre[16], kwpost[16], **kw;
    int nkw;
} RecSet;
extern Table **tables;
extern int ntables;
Table *table_find(const wchar_t *name);
Table *table_new(const wchar_t *name, const wchar_t *db, int nf);
void table_drop(Table *t);
Rec *table_append(Table *t);
Rec *table_rec(Table *t, int id);
void cell_free(Cell *c);
int add_records(Table *t, const wchar_t *text, wchar_t sep);  /* a record a line, values split by sep */
int table_field(Table *t, const wchar_t *name);
const wchar_t *sql_table(const wchar_t *sql, wchar_t *name, int n); /* the table after FROM/INTO/... */
typedef struct { wchar_t user[64], pass[32], ip[16], host[256]; int port, logintime, lastop; } Con;
int con_ok(int hCon);
extern long long total_cmds;  /* the calls made on connections */
int local_host(const wchar_t *host);
RecSet *rs_get(int h, Table **t);
Rec *rs_rec(RecSet *rs, Table *t);
int rs_open(int hCon, const wchar_t *sql, int start, int count, int *err);
int table_create(int hCon, TPI_TABLE_INFO *info, const wchar_t *db);
extern wchar_t (*dbs)[128];  /* the databases (KBase_CreateDataBase) */
extern int ndbs;
int db_exists(const wchar_t *name);
typedef struct { wchar_t name[128]; wchar_t *sql; } View;
extern View *views;
extern int nviews;
int view_table(const wchar_t *name, wchar_t *table, int n);  /* a view's table, from its SQL */

/* Events: server commands that run as jobs; the stand-in runs each at once. */
typedef struct { wchar_t caption[256], command[256]; int h, code, lType, lTime, lDate, lastrun, timeout, queued; } Event;
extern Event **events;
extern int nevents;
int event_new(const wchar_t *caption, int code);
int exec_sql(const wchar_t *sql);  /* runs a command: 0, or -1300 when its table doesn't exist */
extern int server_paused;

/* Files of this machine: names and contents are UTF-8 (or the given encoding) on disk. */
char *to_mb(const wchar_t *s, const char *code);   /* NULL when the encoding is unknown */
wchar_t *from_mb(const char *s, size_t n, const char *code);
wchar_t *read_text(const wchar_t *path);         /* NULL when the file can't be read */
int write_text(const wchar_t *path, const wchar_t *text, const char *code);

/* Text analysis (text.c). Words are runs of letters and digits; a CJK ideograph is a word alone;
 * spaces and punctuation only separate. */
int words_of(const wchar_t *text, wchar_t ***out);
typedef struct { wchar_t *w; int n; } Freq;
int count_words(wchar_t **w, int n, Freq **out);   /* distinct words, most frequent first */
void free_freq(Freq *f, int n);
/* The words of a text, most frequent first, as "w1<sep>w2..." up to max (0: all), with "(n)" counts. */
void top_words(WBuf *b, const wchar_t *text, int max, wchar_t sep, int counts);
/* Copies text, putting pre and post around each occurrence of one of the words (longest first). */
void mark_words(WBuf *out, const wchar_t *text, wchar_t **words, int n, const wchar_t *pre, const wchar_t *post);
/* Dictionaries: word files of this machine, one entry a line, the word first, then after a tab
 * what the entry holds. */
typedef struct { wchar_t name[128], path[260]; wchar_t **words, **info; int n, handle, loaded, kind; } Dict;
enum { D_NLPE = 1, D_TM, D_AR, D_TOP, D_SORT };
extern Dict *dicts[256];
extern int ndicts;
Dict *dict_load(const wchar_t *path, int kind);      /* reads a file; NULL when it can't be read */
Dict *dict_by(int handle, const wchar_t *name, int kind);  /* by handle, else by name or path */
void dict_drop(Dict *d);
int dict_has(Dict *d, const wchar_t *word);
int read_words(const wchar_t *path, wchar_t ***out);  /* a word file's words; -1300 when unreadable */

#endif
