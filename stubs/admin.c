/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the administration calls: server
 * information and settings, the server's files and folders (this machine's, for real), INI keys,
 * databases, users and groups, online users, rights and IP grants, events, backup and restore.
 * Users, groups, rights, INI keys and events are kept in memory. Registration codes are always
 * refused: the stand-in makes no key and passes no licence check.
 */
#include "kbase_stub.h"

#include <dirent.h>
#include <ftw.h>
#include <stdio.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <sys/sysinfo.h>
#include <time.h>
#include <unistd.h>

#pragma pack(push, 1)
typedef struct {
    wchar_t HostIP[16]; int lPort, lVersion, lMaxConNum, lCurConNum, lThreadNum, lMaxThreadNum, lBaseID;
    uint32_t lSysMemory, lAvailableMemory; int lTableNum, lViewNum, lUserCount, tStartupTime, bRunning;
    int lLogDays, lLogLevel, lOperateTimeOut, lConnectTimeOut; wchar_t szSvrPath[260], szCurrentTime[18];
} TPI_SERVER_SYSTEMINFO;
typedef struct {
    int nSize; TPI_SERVER_SYSTEMINFO sysInfo; int lCurThreadNum, lCanUseThreadNum, dwThreadFlag[256];
    wchar_t szServerVer[16], szServerBuildDate[16], szHotstarVer[16], szHotstarBuildDate[16];
    int64_t lTotalCmdNum; wchar_t szUsingPort[32]; int lVersion, lPwdStrength, lLoginCrackTimes, lLoginLockTime;
    wchar_t szReserved[256];
} TPI_SERVER_SYSTEMINFO_EX;
typedef struct { wchar_t szName[256]; int bIsFile; } TPI_DIRINFO;
typedef struct { wchar_t szSrcPath[260], szDesPath[260]; } TPI_COPYFILE;
typedef struct { wchar_t szFile[260], szSection[32], szKey[32]; } KBASE_INI_READWRITE;
typedef struct {
    wchar_t user[64], dept[64]; int begindate, enddate; wchar_t introduction[128], email[64], telephone[32], password[32];
    int maxlogin, stopuse;
} HS_ACCOUNT_USER_INFO;
typedef struct { int level; wchar_t team[64], introduction[128]; } HS_ACCOUNT_GROUP_INFO;
typedef struct { int lLinkId, lUserPwd, tLogintime, tLastoptime, lUserType; TPI_LOGIN_PARA userloginPara; } TPI_USER_ONLINE_INFO;
typedef struct { int lUser; wchar_t szName[64], szDbName[128]; } HS_ACCOUNT_DBNAME;
typedef struct { int lUser; wchar_t szName[64]; } HS_ACCOUNT_NAME;
typedef struct { int nSize; HS_ACCOUNT_DBNAME userDB; wchar_t Mark[]; } TPI_ACCOUNT_DBRIGHT;
typedef struct { int lType, lTime, lDate; } TPI_EVENT_RUNTYPE;
typedef struct { int hEvent; TPI_EVENT_RUNTYPE runType; int tLastRun; wchar_t szCaption[256]; } TPI_EVENT_INFO;
typedef struct {
    short nMode, nSpeed, nLevel, nFileFormat; int lDataType; wchar_t szSrcName[128], szDescPath[260];
    TPI_EVENT_RUNTYPE sRunType;
} TPI_BACKUP;
#pragma pack(pop)
typedef struct { float fTotalSize, fFreeSize; char DiskName; } TPI_DISKINFO;
typedef struct { short nLevel; int lDataType; short nMode; int lZip; wchar_t szName[128], szFilePath[260]; } TPI_BACKUP_EX;
typedef struct {
    short nLevel; int lDataType; short nMode; int lZip;
    wchar_t szTableName[128], szDBName[128], szFilePathFrom[260], szFilePathTo[260];
} TPI_RESTORE_EX;

static int started;
__attribute__((constructor)) static void start(void) { started = (int)time(NULL); }

/* ---- server information and settings ---- */
/* The settings a caller may change; port 0 stands for the port of the asking connection. */
static struct { int port, threads, logDays, logLevel, opTimeout, conTimeout, pwdStrength, crackTimes, lockTime; } cfg = {
    0, 0, 30, 1, 60, 30, 0, 5, 10};

static int count_kind(int kind) {
    int n = 0;
    for (int h = h_next(0, kind); h; h = h_next(h, kind)) n++;
    return n;
}

static int nusers;

/* Memory is this machine's, in bytes, up to the 4 GiB - 1 that the 32-bit fields hold. */
static void fill_info(int hCon, TPI_SERVER_SYSTEMINFO *p) {
    Con *c = h_get(hCon, K_CON);
    struct sysinfo si;
    time_t now = time(NULL);
    char stamp[32];
    memset(p, 0, sizeof *p);
    sysinfo(&si);
    uint64_t total = (uint64_t)si.totalram * si.mem_unit, avail = (uint64_t)si.freeram * si.mem_unit;
    fix_copy(p->HostIP, 16, c->host);
    p->lPort = cfg.port ? cfg.port : c->port;
    p->lVersion = 1;
    p->lMaxConNum = 256;
    p->lCurConNum = count_kind(K_CON);
    p->lThreadNum = cfg.threads ? cfg.threads : (int)sysconf(_SC_NPROCESSORS_ONLN);
    p->lMaxThreadNum = 256;
    p->lBaseID = (int)gethostid();
    p->lSysMemory = total > UINT32_MAX ? UINT32_MAX : (uint32_t)total;
    p->lAvailableMemory = avail > UINT32_MAX ? UINT32_MAX : (uint32_t)avail;
    p->lTableNum = ntables;
    p->lViewNum = nviews;
    p->lUserCount = nusers;
    p->tStartupTime = started;
    p->bRunning = !server_paused;
    p->lLogDays = cfg.logDays;
    p->lLogLevel = cfg.logLevel;
    p->lOperateTimeOut = cfg.opTimeout;
    p->lConnectTimeOut = cfg.conTimeout;
    char *cwd = getcwd(NULL, 0);
    swprintf(p->szSvrPath, 260, L"%s", cwd ? cwd : "");
    free(cwd);
    strftime(stamp, sizeof stamp, "%Y%m%d %H:%M:%S", localtime(&now));
    swprintf(p->szCurrentTime, 18, L"%s", stamp);
}

EXPORT int KBase_GetSvrInfo(int hCon, TPI_SERVER_SYSTEMINFO *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    fill_info(hCon, p);
    return 0;
}

/* The version strings are the stand-in's own: its build date; the thread table holds the open
 * connections' handles; the command count counts the calls made on connections. */
static int info_ex(int hCon, TPI_SERVER_SYSTEMINFO_EX *p, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || !plen) return ERR_PARAM;
    if (*plen < (int)sizeof *p) { *plen = sizeof *p; return ERR_BUFFER; }
    memset(p, 0, sizeof *p);
    *plen = p->nSize = sizeof *p;
    fill_info(hCon, &p->sysInfo);
    int n = 0;
    for (int h = h_next(0, K_CON); h && n < 256; h = h_next(h, K_CON)) p->dwThreadFlag[n++] = h;
    p->lCurThreadNum = n;
    p->lCanUseThreadNum = p->sysInfo.lMaxThreadNum - n;
    swprintf(p->szServerVer, 16, L"stand-in 1");
    swprintf(p->szServerBuildDate, 16, L"%s", __DATE__);
    swprintf(p->szHotstarVer, 16, L"stand-in 1");
    swprintf(p->szHotstarBuildDate, 16, L"%s", __DATE__);
    p->lTotalCmdNum = total_cmds;
    swprintf(p->szUsingPort, 32, L"%d", p->sysInfo.lPort);
    p->lVersion = 1;
    p->lPwdStrength = cfg.pwdStrength;
    p->lLoginCrackTimes = cfg.crackTimes;
    p->lLoginLockTime = cfg.lockTime;
    return 0;
}

EXPORT int KBase_GetServerInfo(int hCon, TPI_SERVER_SYSTEMINFO_EX *p, int *plen) { return info_ex(hCon, p, plen); }
EXPORT int KBase_GetSystemInfoEx(int hCon, TPI_SERVER_SYSTEMINFO_EX *p, int *plen) { return info_ex(hCon, p, plen); }

/* Takes the settings as given: port, timeouts, threads, log days and level. */
static void take_settings(const TPI_SERVER_SYSTEMINFO *p) {
    cfg.port = p->lPort;
    cfg.conTimeout = p->lConnectTimeOut;
    cfg.opTimeout = p->lOperateTimeOut;
    cfg.threads = p->lThreadNum;
    cfg.logDays = p->lLogDays;
    cfg.logLevel = p->lLogLevel;
}

EXPORT int KBase_SetSystemInfo(int hCon, TPI_SERVER_SYSTEMINFO *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    take_settings(p);
    return 0;
}

EXPORT int KBase_SetSystemInfoEx(int hCon, TPI_SERVER_SYSTEMINFO_EX *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    take_settings(&p->sysInfo);
    cfg.pwdStrength = p->lPwdStrength;
    cfg.crackTimes = p->lLoginCrackTimes;
    cfg.lockTime = p->lLoginLockTime;
    return 0;
}

/* Disk A is the root file system, then the other mounted /dev devices; sizes in GiB. */
EXPORT int KBase_GetServerDiskInfo(int hCon, TPI_DISKINFO *disks, int *pn) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!disks || !pn) return ERR_PARAM;
    FILE *f = fopen("/proc/mounts", "r");
    char dev[512], dir[512], line[1536];
    int n = 0;
    for (int first = 1; n < *pn; first = 0) {
        if (!first && !(f && fgets(line, sizeof line, f))) break;
        if (!first && (sscanf(line, "%511s %511s", dev, dir) != 2 || strncmp(dev, "/dev/", 5) || !strcmp(dir, "/"))) continue;
        struct statvfs st;
        if (statvfs(first ? "/" : dir, &st)) continue;
        disks[n].fTotalSize = (float)((double)st.f_blocks * st.f_frsize / (1 << 30));
        disks[n].fFreeSize = (float)((double)st.f_bavail * st.f_frsize / (1 << 30));
        disks[n].DiskName = (char)('A' + n);
        n++;
    }
    if (f) fclose(f);
    *pn = n;
    return 0;
}

/* The server's folder is the stand-in's working folder. */
EXPORT int KBase_GetServerPath(int hCon, wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *cwd = getcwd(NULL, 0);
    wchar_t w[1024];
    swprintf(w, 1024, L"%s", cwd ? cwd : "");
    free(cwd);
    return put(path, 260, w);
}

/* A licence check: the stand-in has no key and refuses every registration code. */
EXPORT int KBase_RegisteServer(int hCon, const wchar_t *code) {
    (void)code;
    return con_ok(hCon) ? ERR_DENIED : ERR_HANDLE;
}

/* ---- the server's files and folders ---- */
static char *mb(const wchar_t *path) { return to_mb(path ? path : L"", "UTF-8"); }

static int by_name(const struct dirent **a, const struct dirent **b) { return strcmp((*a)->d_name, (*b)->d_name); }
static int not_dots(const struct dirent *e) { return strcmp(e->d_name, ".") && strcmp(e->d_name, ".."); }

/* The folder's entries by name; -1300 when it can't be read. */
static int list_dir(const wchar_t *path, struct dirent ***out) {
    char *p = mb(path);
    int n = p ? scandir(p, out, not_dots, by_name) : -1;
    free(p);
    return n < 0 ? ERR_NOTABLE : n;
}

EXPORT int KBase_GetServerDirCount(int hCon, const wchar_t *path) {
    struct dirent **e;
    if (!con_ok(hCon)) return ERR_HANDLE;
    int n = list_dir(path, &e);
    for (int i = 0; i < n; i++) free(e[i]);
    if (n >= 0) free(e);
    return n;
}

/* *pnCount entries from nBeg (from 0), folders only with bOnlyDir; *pnCount: how many came. */
EXPORT int KBase_GetServerDirList(int hCon, const wchar_t *path, int nBeg, int *pnCount, int bOnlyDir, TPI_DIRINFO *out) {
    struct dirent **e;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!pnCount || !out || nBeg < 0) return ERR_PARAM;
    int n = list_dir(path, &e), got = 0, seen = 0;
    char *dir = mb(path);
    for (int i = 0; i < n; i++) {
        char full[4096];
        struct stat st;
        snprintf(full, sizeof full, "%s/%s", dir, e[i]->d_name);
        int isFile = stat(full, &st) == 0 && !S_ISDIR(st.st_mode);
        if (!(bOnlyDir && isFile) && seen++ >= nBeg && got < *pnCount) {
            swprintf(out[got].szName, 256, L"%s", e[i]->d_name);
            out[got++].bIsFile = isFile;
        }
        free(e[i]);
    }
    if (n >= 0) free(e);
    free(dir);
    if (n < 0) return n;
    *pnCount = got;
    return 0;
}

static int copy_file(const char *from, const char *to) {
    FILE *in = fopen(from, "rb"), *out = in ? fopen(to, "wb") : NULL;
    char buf[8192];
    size_t k;
    int ok = in && out;
    while (ok && (k = fread(buf, 1, sizeof buf, in)) > 0) ok = fwrite(buf, 1, k, out) == k;
    if (in) fclose(in);
    if (out) fclose(out);
    return ok ? 0 : ERR_PARAM;
}

static int copy_tree(const char *from, const char *to) {
    struct stat st;
    if (stat(from, &st)) return ERR_PARAM;
    if (!S_ISDIR(st.st_mode)) return copy_file(from, to);
    DIR *d = opendir(from);
    if (!d || (mkdir(to, 0755) && access(to, F_OK))) { if (d) closedir(d); return ERR_PARAM; }
    int r = 0;
    for (struct dirent *e; !r && (e = readdir(d));) {
        if (!not_dots(e)) continue;
        char a[4096], b[4096];
        snprintf(a, sizeof a, "%s/%s", from, e->d_name);
        snprintf(b, sizeof b, "%s/%s", to, e->d_name);
        r = copy_tree(a, b);
    }
    closedir(d);
    return r;
}

static int copy_paths(int hCon, const wchar_t *from, const wchar_t *to, int tree) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *a = mb(from), *b = mb(to);
    int r = a && b ? (tree ? copy_tree(a, b) : copy_file(a, b)) : ERR_PARAM;
    free(a);
    free(b);
    return r;
}

EXPORT int KBase_CopyFiles(int hCon, TPI_COPYFILE *p) { return p ? copy_paths(hCon, p->szSrcPath, p->szDesPath, 0) : ERR_PARAM; }
EXPORT int KBase_CopyDir(int hCon, TPI_COPYFILE *p) { return p ? copy_paths(hCon, p->szSrcPath, p->szDesPath, 1) : ERR_PARAM; }
/* Reading (downloading) and writing (uploading) copy the first file to the second. */
EXPORT int KBase_ReadFile(int hCon, const wchar_t *from, const wchar_t *to, int nFlag) { (void)nFlag; return copy_paths(hCon, from, to, 0); }
EXPORT int KBase_WriteFile(int hCon, const wchar_t *from, const wchar_t *to, int nFlag) { (void)nFlag; return copy_paths(hCon, from, to, 0); }

static int path_call(int hCon, const wchar_t *path, int (*fn)(const char *)) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *p = mb(path);
    int r = p && fn(p) == 0 ? 0 : ERR_PARAM;
    free(p);
    return r;
}

static int rm_entry(const char *p, const struct stat *st, int flag, struct FTW *ftw) {
    (void)st; (void)flag; (void)ftw;
    return remove(p);
}
static int rm_tree(const char *p) { return nftw(p, rm_entry, 16, FTW_DEPTH | FTW_PHYS); }
static int make_dir(const char *p) { return mkdir(p, 0755); }
static int exists(const char *p) { return access(p, F_OK); }

EXPORT int KBase_DeleteFiles(int hCon, const wchar_t *file, int bIsFullName) { (void)bIsFullName; return path_call(hCon, file, unlink); }
EXPORT int KBase_MakeDir(int hCon, const wchar_t *dir) { return path_call(hCon, dir, make_dir); }
/* Removes the folder with all it holds. */
EXPORT int KBase_RemoveDir(int hCon, const wchar_t *dir) { return path_call(hCon, dir, rm_tree); }
EXPORT int KBase_FileExists(int hCon, const wchar_t *file, int bIsFullName) {
    (void)bIsFullName;
    int r = path_call(hCon, file, exists);
    return r == ERR_HANDLE ? r : r == 0;
}

/* ---- INI keys, kept in memory by file, section and key ---- */
typedef struct { wchar_t file[260], section[32], key[32]; wchar_t *value; } Ini;
static Ini *inis;
static int ninis;

static Ini *ini_find(const KBASE_INI_READWRITE *k, int create) {
    for (int i = 0; i < ninis; i++)
        if (!wcscmp(inis[i].file, k->szFile) && wsame(inis[i].section, k->szSection) && wsame(inis[i].key, k->szKey)) return &inis[i];
    if (!create) return NULL;
    inis = realloc(inis, (ninis + 1) * sizeof(Ini));
    Ini *e = &inis[ninis++];
    fix_copy(e->file, 260, k->szFile);
    fix_copy(e->section, 32, k->szSection);
    fix_copy(e->key, 32, k->szKey);
    e->value = NULL;
    return e;
}

static int ini_read(int hCon, KBASE_INI_READWRITE *k, int *plen, wchar_t *buf) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Ini *e = k ? ini_find(k, 0) : NULL;
    if (!k || !plen) return ERR_PARAM;
    return e ? put_len(buf, plen, e->value) : ERR_NOTABLE;
}

/* A struct value is the first len characters; a string must fit in len. */
static int ini_write(int hCon, KBASE_INI_READWRITE *k, int len, const wchar_t *v, int cut) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!k || !v || len < 0 || !k->szFile[0] || !k->szKey[0]) return ERR_PARAM;
    if (!cut && (int)wcslen(v) > len) return ERR_BUFFER;
    Ini *e = ini_find(k, 1);
    free(e->value);
    e->value = wndup(v, wcsnlen(v, len));
    return 0;
}

EXPORT int KBase_ReadStruct(int hCon, KBASE_INI_READWRITE *k, int *plen, wchar_t *buf) { return ini_read(hCon, k, plen, buf); }
EXPORT int KBase_ReadString(int hCon, KBASE_INI_READWRITE *k, int *plen, wchar_t *buf) { return ini_read(hCon, k, plen, buf); }
EXPORT int KBase_WriteStruct(int hCon, KBASE_INI_READWRITE *k, int len, const wchar_t *v) { return ini_write(hCon, k, len, v, 1); }
EXPORT int KBase_WriteString(int hCon, KBASE_INI_READWRITE *k, int len, const wchar_t *v) { return ini_write(hCon, k, len, v, 0); }

/* ---- databases ---- */
EXPORT int KBase_GetDatabaseCount(int hCon) { return con_ok(hCon) ? ndbs : ERR_HANDLE; }

EXPORT int KBase_GetDatabaseName(int hCon, int n, wchar_t *buf, int len) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    return n >= 0 && n < ndbs ? put(buf, len, dbs[n]) : ERR_PARAM;
}

/* "a,b," : each name followed by a comma. */
EXPORT int KBase_GetAllDatabaseName(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ndbs; i++) wb_fmt(&b, L"%ls,", dbs[i]);
    return wb_put(&b, buf, plen);
}

/* Answers the database's tables; *pnViews: the views on them. */
EXPORT int KBase_GetTablesQueryInDB(int hCon, const wchar_t *db, int *pnViews) {
    int n = 0, v = 0;
    wchar_t t[128];
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ntables; i++) n += wsame(tables[i]->db, db);
    for (int i = 0; i < nviews; i++) v += sql_table(views[i].sql, t, 128) && table_find(t) && wsame(table_find(t)->db, db);
    if (pnViews) *pnViews = v;
    return n;
}

/* The database's tables, each followed by a comma (with nFlag, as "db.table"); *plen: in, the
 * room; out, the number of tables. */
static int tables_in(int hCon, const wchar_t *db, wchar_t *buf, int *plen, int nFlag) {
    WBuf b = {0};
    int n = 0;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!plen) return ERR_PARAM;
    for (int i = 0; i < ntables; i++)
        if (!db || wsame(tables[i]->db, db)) {
            if (nFlag) wb_fmt(&b, L"%ls.", tables[i]->db);
            wb_fmt(&b, L"%ls,", tables[i]->name);
            n++;
        }
    int r = put(buf, *plen, wb_str(&b));
    wb_free(&b);
    *plen = n;
    return r;
}

EXPORT int KBase_GetTablesListInDB(int hCon, const wchar_t *db, wchar_t *buf, int *plen) { return tables_in(hCon, db, buf, plen, 0); }
EXPORT int KBase_GetTablesListInDBEx(int hCon, const wchar_t *db, wchar_t *buf, int *plen, int nFlag) { return tables_in(hCon, db, buf, plen, nFlag); }

/* "db:tables," for each database. */
EXPORT int KBase_GetSysDbList(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ndbs; i++) wb_fmt(&b, L"%ls:%d,", dbs[i], KBase_GetTablesQueryInDB(hCon, dbs[i], NULL));
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetDBNameofTable(int hCon, const wchar_t *name, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    return t ? put_len(buf, plen, t->db) : ERR_NOTABLE;
}

/* ---- users and groups ---- */
typedef struct { HS_ACCOUNT_USER_INFO info; wchar_t ips[256]; } User;
typedef struct { HS_ACCOUNT_GROUP_INFO info; wchar_t members[64][64]; int n; } Group;
static User users[64];
static Group groups[64];
static int ngroups;

static User *user_find(const wchar_t *name) {
    for (int i = 0; i < nusers; i++)
        if (wsame(users[i].info.user, name)) return &users[i];
    return NULL;
}

static Group *group_find(const wchar_t *name) {
    for (int i = 0; i < ngroups; i++)
        if (wsame(groups[i].info.team, name)) return &groups[i];
    return NULL;
}

static int member(Group *g, const wchar_t *user) {
    for (int i = 0; i < g->n; i++)
        if (wsame(g->members[i], user)) return i;
    return -1;
}

/* Changes a user that exists; adds a new one only with bIsAdd. */
EXPORT int KBase_AddUser(int hCon, HS_ACCOUNT_USER_INFO *p, int bIsAdd) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || !p->user[0]) return ERR_PARAM;
    User *u = user_find(p->user);
    if (!u && !bIsAdd) return ERR_NOTABLE;
    if (!u && nusers == 64) return ERR_NOFUNC;
    if (!u) u = &users[nusers++];
    u->info = *p;
    return 0;
}

EXPORT int KBase_DeleteUser(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    User *u = user_find(name);
    if (!u) return ERR_NOTABLE;
    for (int g = 0, i; g < ngroups; g++)
        if ((i = member(&groups[g], name)) >= 0) memmove(groups[g].members[i], groups[g].members[i + 1], (--groups[g].n - i) * sizeof groups[g].members[0]);
    *u = users[--nusers];
    return 0;
}

/* Whether a comma-separated list names a name; an empty list names all. */
static int named(const wchar_t *list, const wchar_t *name) {
    wchar_t **names;
    int k = split(list ? list : L"", L",", &names), want = !k;
    for (int j = 0; j < k; j++) want |= wsame(names[j], name);
    free_words(names, k);
    return want;
}

/* The users named in the list, as many as *pn holds. */
EXPORT int KBase_GetUser(int hCon, HS_ACCOUNT_USER_INFO *out, int *pn, const wchar_t *list) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!out || !pn) return ERR_PARAM;
    int n = 0;
    for (int i = 0; i < nusers && n < *pn; i++)
        if (named(list, users[i].info.user)) out[n++] = users[i].info;
    *pn = n;
    return 0;
}

/* The fourth argument is the group's level: HS_ACCOUNT_GROUP_INFO carries it back. */
EXPORT int KBase_AddGroup(int hCon, const wchar_t *name, const wchar_t *intro, int level) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name) return ERR_PARAM;
    Group *g = group_find(name);
    if (!g && ngroups == 64) return ERR_NOFUNC;
    if (!g) { g = &groups[ngroups++]; memset(g, 0, sizeof *g); fix_copy(g->info.team, 64, name); }
    fix_copy(g->info.introduction, 128, intro);
    g->info.level = level;
    return 0;
}

EXPORT int KBase_DeleteGroup(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Group *g = group_find(name);
    if (!g) return ERR_NOTABLE;
    *g = groups[--ngroups];
    return 0;
}

/* The groups named in the list, as many as *pn holds. */
EXPORT int KBase_GetGroup(int hCon, HS_ACCOUNT_GROUP_INFO *out, int *pn, const wchar_t *list) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!out || !pn) return ERR_PARAM;
    int n = 0;
    for (int i = 0; i < ngroups && n < *pn; i++)
        if (named(list, groups[i].info.team)) out[n++] = groups[i].info;
    *pn = n;
    return 0;
}

EXPORT int KBase_AddUserToGroup(int hCon, const wchar_t *user, const wchar_t *group) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Group *g = group_find(group);
    if (!g || !user_find(user)) return ERR_NOTABLE;
    if (member(g, user) < 0 && g->n < 64) fix_copy(g->members[g->n++], 64, user);
    return 0;
}

EXPORT int KBase_DeleteUserFromGroup(int hCon, const wchar_t *user, const wchar_t *group) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Group *g = group_find(group);
    int i = g ? member(g, user) : -1;
    if (i < 0) return ERR_NOTABLE;
    memmove(g->members[i], g->members[i + 1], (--g->n - i) * sizeof g->members[0]);
    return 0;
}

/* Comma-terminated lists of a group's users and of a user's groups. */
EXPORT int KBase_GetUserOfGroup(int hCon, wchar_t *buf, int *plen, const wchar_t *group) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    Group *g = group_find(group);
    if (!g) return ERR_NOTABLE;
    for (int i = 0; i < g->n; i++) wb_fmt(&b, L"%ls,", g->members[i]);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetGroupOfUser(int hCon, wchar_t *buf, int *plen, const wchar_t *user) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!user_find(user)) return ERR_NOTABLE;
    for (int i = 0; i < ngroups; i++)
        if (member(&groups[i], user) >= 0) wb_fmt(&b, L"%ls,", groups[i].info.team);
    return wb_put(&b, buf, plen);
}

/* ---- online users and server control ---- */
/* One entry a connection: its handle as link id, 1 in lUserPwd when it logged in with a
 * password, user type 1 for the owner DBOWN. */
EXPORT int KBase_GetUserOnlineInfo(int hCon, TPI_USER_ONLINE_INFO *out, int *pn) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!out || !pn) return ERR_PARAM;
    int n = 0;
    for (int h = h_next(0, K_CON); h && n < *pn; h = h_next(h, K_CON), n++) {
        Con *c = h_get(h, K_CON);
        memset(&out[n], 0, sizeof out[n]);
        out[n].lLinkId = h;
        out[n].lUserPwd = c->pass[0] != 0;
        out[n].tLogintime = c->logintime;
        out[n].tLastoptime = c->lastop;
        out[n].lUserType = wsame(c->user, L"DBOWN");
        fix_copy(out[n].userloginPara.szUserName, 64, c->user);
        fix_copy(out[n].userloginPara.szPassWord, 32, c->pass);
        fix_copy(out[n].userloginPara.UserIp.szIp, 16, c->ip);
    }
    *pn = n;
    return 0;
}

/* Ends another connection. */
EXPORT int KBase_KickOutUser(int hCon, int link) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Con *c = h_get(link, K_CON);
    if (!c) return ERR_HANDLE;
    h_end(link);
    free(c);
    return 0;
}

EXPORT int KBase_Pause(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; server_paused = 1; return 0; }
EXPORT int KBase_Continue(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; server_paused = 0; return 0; }

/* ---- database rights and IP grants, by user name and database ---- */
typedef struct { wchar_t user[64], db[128], fields[1024]; int right; } Right;
static Right rights[128];
static int nrights;

static Right *right_of(const HS_ACCOUNT_DBNAME *a, int create) {
    for (int i = 0; i < nrights; i++)
        if (wsame(rights[i].user, a->szName) && wsame(rights[i].db, a->szDbName)) return &rights[i];
    if (!create || nrights == 128) return NULL;
    Right *r = &rights[nrights++];
    memset(r, 0, sizeof *r);
    fix_copy(r->user, 64, a->szName);
    fix_copy(r->db, 128, a->szDbName);
    return r;
}

/* A right is the sum of kbase.def's HS_RIGHT_ values, named or numbered, of a list's first
 * count entries. */
static int right_value(const wchar_t *list, int count) {
    static const wchar_t *names[] = {L"READ", L"WRITE", L"DELETE", L"APPEND", L"MANAGE"};
    wchar_t **w;
    int k = split(list ? list : L"", L",", &w), v = 0;
    for (int i = 0; i < k && i < count; i++) {
        v |= (int)wcstol(w[i], NULL, 0);
        for (int b = 0; b < 5; b++)
            if (wsame(w[i], names[b])) v |= 1 << b;
    }
    free_words(w, k);
    return v;
}

/* The first count fields of a comma-separated list, each followed by a comma. */
static void field_list(const wchar_t *list, int count, wchar_t *out, int replace) {
    wchar_t **w;
    WBuf b = {0};
    int k = split(list ? list : L"", L",", &w);
    wb_add(&b, replace ? L"" : out);
    for (int i = 0; i < k && i < count; i++) wb_fmt(&b, L"%ls,", w[i]);
    fix_copy(out, 1024, wb_str(&b));
    wb_free(&b);
    free_words(w, k);
}

EXPORT int KBase_GetDBRight(int hCon, HS_ACCOUNT_DBNAME *a, int *pRight) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!a || !pRight) return ERR_PARAM;
    Right *r = right_of(a, 0);
    *pRight = r ? r->right : 0;
    return 0;
}

EXPORT int KBase_GetDBField(int hCon, wchar_t *buf, int *plen, HS_ACCOUNT_DBNAME *a) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!a) return ERR_PARAM;
    Right *r = right_of(a, 0);
    return put_len(buf, plen, r ? r->fields : L"");
}

/* 0 when every listed field is granted, else -1104. */
EXPORT int KBase_ValidateDBField(int hCon, HS_ACCOUNT_DBNAME *a, const wchar_t *list) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!a) return ERR_PARAM;
    Right *r = right_of(a, 0);
    wchar_t **w, item[80], have[1100];
    int k = split(list ? list : L"", L",", &w), ok = r != NULL;
    swprintf(have, 1100, L",%ls", r ? r->fields : L"");
    for (int i = 0; ok && i < k; i++) {
        swprintf(item, 80, L",%ls,", w[i]);
        ok = wcsstr(have, item) != NULL;
    }
    free_words(w, k);
    return ok ? 0 : ERR_DENIED;
}

/* The user's right when it holds every bit asked for, else -1104. */
EXPORT int KBase_ValidateDBRight(int hCon, HS_ACCOUNT_DBNAME *a, int want) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!a) return ERR_PARAM;
    Right *r = right_of(a, 0);
    int have = r ? r->right : 0;
    return (have & want) == want ? have : ERR_DENIED;
}

EXPORT int KBase_GrantDBField(int hCon, HS_ACCOUNT_DBNAME *a, const wchar_t *list, int count) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Right *r = a ? right_of(a, 1) : NULL;
    if (!r) return ERR_PARAM;
    field_list(list, count, r->fields, 1);
    return 0;
}

EXPORT int KBase_GrantDBRight(int hCon, HS_ACCOUNT_DBNAME *a, const wchar_t *list, int count) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Right *r = a ? right_of(a, 1) : NULL;
    if (!r) return ERR_PARAM;
    r->right = right_value(list, count);
    return 0;
}

/* nDB records of nSize bytes each, Mark a field or right list; bIsReplace replaces, else adds. */
static int grant_all(int hCon, TPI_ACCOUNT_DBRIGHT *p, int bIsReplace, int nDB, int fields) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || nDB < 0) return ERR_PARAM;
    for (int i = 0; i < nDB; i++) {
        if (p->nSize < (int)sizeof *p) return ERR_PARAM;
        Right *r = right_of(&p->userDB, 1);
        if (!r) return ERR_NOFUNC;
        int room = (p->nSize - (int)sizeof *p) / (int)sizeof(wchar_t);
        wchar_t *mark = wndup(p->Mark, wcsnlen(p->Mark, room));
        if (fields) field_list(mark, 1024, r->fields, bIsReplace);
        else r->right = (bIsReplace ? 0 : r->right) | right_value(mark, 1024);
        free(mark);
        p = (TPI_ACCOUNT_DBRIGHT *)((char *)p + p->nSize);
    }
    return 0;
}

EXPORT int KBase_GrantAllDBField(int hCon, TPI_ACCOUNT_DBRIGHT *p, int bIsReplace, int nDB) { return grant_all(hCon, p, bIsReplace, nDB, 1); }
EXPORT int KBase_GrantAllDBRight(int hCon, TPI_ACCOUNT_DBRIGHT *p, int bIsReplace, int nDB) { return grant_all(hCon, p, bIsReplace, nDB, 0); }

/* The IP addresses a user may log in from. */
EXPORT int KBase_GrantIP(int hCon, HS_ACCOUNT_NAME *a, const wchar_t *ips) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    User *u = a ? user_find(a->szName) : NULL;
    if (!u) return a ? ERR_NOTABLE : ERR_PARAM;
    fix_copy(u->ips, 256, ips);
    return 0;
}

EXPORT int KBase_GetIP(int hCon, wchar_t *buf, int *plen, HS_ACCOUNT_NAME *a) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    User *u = a ? user_find(a->szName) : NULL;
    if (!u) return a ? ERR_NOTABLE : ERR_PARAM;
    return put_len(buf, plen, u->ips);
}

/* ---- events ---- */
/* A set event runs its command (param2) as SQL: type 0 at once, other types once their date
 * (YYYYMMDD) and time (HHMMSS) have come; until then it waits and answers -9000. */
static void event_due(Event *e) {
    time_t now = time(NULL);
    struct tm *tm = localtime(&now);
    long long at = (long long)e->lDate * 1000000 + e->lTime;
    long long cur = (long long)(tm->tm_year + 1900) * 10000000000LL + (tm->tm_mon + 1) * 100000000LL + tm->tm_mday * 1000000LL
                    + tm->tm_hour * 10000 + tm->tm_min * 100 + tm->tm_sec;
    if (e->queued && at <= cur) {
        e->queued = 0;
        e->code = exec_sql(e->command);
        e->lastrun = (int)now;
    }
}

static Event *event_get(int hCon, int h, int *err) {
    Event *e = con_ok(hCon) ? h_get(h, K_EVENT) : NULL;
    *err = ERR_HANDLE;
    if (e) event_due(e);
    return e;
}

EXPORT int KBase_SetEvent(int hCon, TPI_EVENT_RUNTYPE *rt, int lCmdCode, int lSubCmdCode, const wchar_t *caption, int len1,
                          const wchar_t *command, int len2, int nFlag) {
    (void)lCmdCode; (void)lSubCmdCode; (void)len1; (void)len2; (void)nFlag;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!rt || !caption || !command) return ERR_PARAM;
    int h = event_new(caption, ERR_RUNNING);
    Event *e = h_get(h, K_EVENT);
    fix_copy(e->command, 256, command);
    e->lType = rt->lType;
    e->lTime = rt->lTime;
    e->lDate = rt->lDate;
    e->queued = 1;
    if (!rt->lType) e->lDate = e->lTime = 0;
    event_due(e);
    return h;
}

/* *pnPos: 100 once the event has run, 0 while it waits. */
EXPORT int KBase_QueryEventEx(int hCon, int h, int *pnPos) {
    int err;
    Event *e = event_get(hCon, h, &err);
    if (!e) return err;
    if (pnPos) *pnPos = e->queued ? 0 : 100;
    return e->code;
}

EXPORT int KBase_DeleteEvent(int hCon, int h, int bMove) {
    int err;
    (void)bMove;
    Event *e = event_get(hCon, h, &err);
    if (!e) return err;
    for (int i = 0; i < nevents; i++)
        if (events[i] == e) memmove(events + i, events + i + 1, (--nevents - i) * sizeof(Event *));
    h_end(h);
    free(e);
    return 0;
}

/* The plan holds every event, the queue those still waiting; from *pOffset, as many as *pn holds. */
static int event_list(int hCon, TPI_EVENT_INFO *out, int *pn, int *pOffset, int waiting) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!out || !pn) return ERR_PARAM;
    int n = 0, seen = 0, from = pOffset ? *pOffset : 0;
    for (int i = 0; i < nevents; i++) {
        Event *e = events[i];
        event_due(e);
        if ((waiting && !e->queued) || seen++ < from || n >= *pn) continue;
        out[n] = (TPI_EVENT_INFO){e->h, {e->lType, e->lTime, e->lDate}, e->lastrun, {0}};
        fix_copy(out[n++].szCaption, 256, e->caption);
    }
    *pn = n;
    return 0;
}

EXPORT int KBase_GetEventPlan(int hCon, TPI_EVENT_INFO *out, int *pn, int *pOffset) { return event_list(hCon, out, pn, pOffset, 0); }
EXPORT int KBase_GetEventQueue(int hCon, TPI_EVENT_INFO *out, int *pn, int *pOffset) { return event_list(hCon, out, pn, pOffset, 1); }

/* A waiting event whose time-out (seconds, counted from when it was set) has passed gives up:
 * it ends with -1103 instead of running. */
EXPORT int KBase_SetEventTimeOut(int hCon, int *phEvent, int *pnTimeOut) {
    int err;
    Event *e = phEvent && pnTimeOut ? event_get(hCon, *phEvent, &err) : NULL;
    if (!phEvent || !pnTimeOut) return ERR_PARAM;
    if (!e) return err;
    e->timeout = *pnTimeOut;
    if (e->queued && time(NULL) - e->lastrun >= e->timeout) { e->queued = 0; e->code = ERR_NOFUNC; }
    return 0;
}

/* ---- backup and restore ---- */
/* A backup is the table's export file (field names, then records); the dates of each name's
 * backups are kept. */
typedef struct { wchar_t name[128], date[20]; int level; } Bak;
static Bak baks[256];
static int nbaks;

static int backup_table(const wchar_t *name, const wchar_t *file, int level) {
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    WBuf b = {0};
    for (int f = 0; f < t->nf; f++) { if (f) wb_add(&b, L"\t"); wb_add(&b, t->f[f].name); }
    wb_add(&b, L"\n");
    for (int r = 0; r < t->nr; r++) {
        for (int f = 0; f < t->nf; f++) { if (f) wb_add(&b, L"\t"); wb_add(&b, t->r[r].c[f].s ? t->r[r].c[f].s : L""); }
        wb_add(&b, L"\n");
    }
    int r = write_text(file, wb_str(&b), "UTF-8");
    wb_free(&b);
    if (!r && nbaks < 256) {
        time_t now = time(NULL);
        char stamp[20];
        strftime(stamp, sizeof stamp, "%Y%m%d %H:%M:%S", localtime(&now));
        fix_copy(baks[nbaks].name, 128, name);
        swprintf(baks[nbaks].date, 20, L"%s", stamp);
        baks[nbaks++].level = level;
    }
    return r;
}

/* Puts the backed-up records back into the table (which must exist), replacing its records. */
static int restore_table(const wchar_t *name, const wchar_t *db, const wchar_t *file) {
    Table *t = table_find(name);
    wchar_t *text = t ? read_text(file) : NULL, *nl = text ? wcschr(text, L'\n') : NULL;
    if (!t) return ERR_NOTABLE;
    if (!nl) { free(text); return ERR_PARAM; }
    while (t->nr) {
        for (int f = 0; f < t->nf; f++) cell_free(&t->r[t->nr - 1].c[f]);
        free(t->r[--t->nr].c);
    }
    add_records(t, nl + 1, L'\t');
    if (db && *db) fix_copy(t->db, 128, db);
    free(text);
    return 0;
}

static void bak_file(const TPI_BACKUP *p, wchar_t *file) { swprintf(file, 512, L"%ls/%ls.bak", p->szDescPath, p->szSrcName); }

/* TPI_BACKUP: table szSrcName to <szDescPath>/<szSrcName>.bak and back. */
EXPORT int KBase_Backup(int hCon, TPI_BACKUP *p) {
    wchar_t file[512];
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    bak_file(p, file);
    return backup_table(p->szSrcName, file, p->nLevel);
}

EXPORT int KBase_Restore(int hCon, TPI_BACKUP *p) {
    wchar_t file[512];
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    bak_file(p, file);
    return restore_table(p->szSrcName, NULL, file);
}

/* The extended calls run as events (done at once); their job id is the event. */
EXPORT int KBase_BackupEx(int hCon, int *pJob, TPI_BACKUP_EX *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || !pJob) return ERR_PARAM;
    int r = backup_table(p->szName, p->szFilePath, p->nLevel);
    *pJob = event_new(L"backup", r);
    return r;
}

/* With a table name, the table is restored (into database szDBName when given); without one,
 * the file szFilePathFrom is copied back to szFilePathTo. */
EXPORT int KBase_RestoreEx(int hCon, int *pJob, TPI_RESTORE_EX *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || !pJob) return ERR_PARAM;
    int r;
    if (p->szTableName[0]) r = restore_table(p->szTableName, p->szDBName, p->szFilePathFrom);
    else {
        wchar_t *text = read_text(p->szFilePathFrom);
        r = text ? write_text(p->szFilePathTo, text, "UTF-8") : ERR_PARAM;
        free(text);
    }
    *pJob = event_new(L"restore", r);
    return r;
}

/* The dates of a name's backups at a level, each followed by a comma. */
EXPORT int KBase_GetBakDateList(int hCon, int nLevel, const wchar_t *name, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nbaks; i++)
        if (wsame(baks[i].name, name) && baks[i].level == nLevel) wb_fmt(&b, L"%ls,", baks[i].date);
    return wb_put(&b, buf, plen);
}
