/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the shared helpers (handles, text, tables,
 * record sets) and the data calls: errors and the log, connections, SQL, the
 * table list, record sets, field values and their description, adding and editing records.
 * Rules: a record set is opened on "SELECT ... FROM <table>" and serves that table's records (the
 * rest of the SQL is not read); field numbers and record numbers in a set count from 1, as the
 * BLOB calls' comments say; a text that doesn't fit the caller's buffer with its zero is cut to
 * fit and answered -1107.
 */
#include "kbase_stub.h"

#include <stdio.h>
#include <time.h>
#include <unistd.h>

/* ---- handles ---- */
typedef struct { int kind; void *obj; } Slot;
static Slot *slots;
static int nslots = 1, capslots;

int h_new(int kind, void *obj) {
    if (nslots >= capslots) {
        capslots = capslots ? 2 * capslots : 64;
        slots = realloc(slots, capslots * sizeof(Slot));
    }
    slots[nslots].kind = kind;
    slots[nslots].obj = obj;
    return nslots++;
}

void *h_get(int h, int kind) {
    return (h > 0 && h < nslots && slots[h].kind == kind) ? slots[h].obj : NULL;
}

int h_is(int h, int kind) { return h > 0 && h < nslots && slots[h].kind == kind; }

void h_end(int h) {
    if (h > 0 && h < nslots) slots[h].kind = 0;
}

int h_next(int after, int kind) {
    for (int h = after + 1; h < nslots; h++)
        if (slots[h].kind == kind) return h;
    return 0;
}

/* ---- text ---- */
int put(wchar_t *dst, int cap, const wchar_t *src) {
    int n = (int)wcslen(src);
    if (dst && cap > 0) fix_copy(dst, n < cap ? n + 1 : cap, src);
    return n < cap ? 0 : ERR_BUFFER;
}

int put_len(wchar_t *dst, int *plen, const wchar_t *src) {
    int cap = plen ? *plen : 0;
    if (plen) *plen = (int)wcslen(src);
    return put(dst, cap, src);
}

int wb_put(WBuf *b, wchar_t *buf, int *plen) {
    int r = put_len(buf, plen, wb_str(b));
    wb_free(b);
    return r;
}

void fix_copy(wchar_t *dst, int n, const wchar_t *src) {
    int i = 0;
    for (; src && src[i] && i < n - 1; i++) dst[i] = src[i];
    for (; i < n; i++) dst[i] = 0;
}

wchar_t *wdup(const wchar_t *s) { return wcsdup(s ? s : L""); }

wchar_t *wndup(const wchar_t *s, size_t n) {
    wchar_t *d = malloc((n + 1) * sizeof(wchar_t));
    wmemcpy(d, s, n);
    d[n] = 0;
    return d;
}

int wsame(const wchar_t *a, const wchar_t *b) { return a && b && wcscasecmp(a, b) == 0; }

void wb_add(WBuf *b, const wchar_t *s) {
    int n = (int)wcslen(s);
    if (b->n + n + 1 > b->cap) {
        b->cap = 2 * (b->n + n + 1);
        b->s = realloc(b->s, b->cap * sizeof(wchar_t));
    }
    wmemcpy(b->s + b->n, s, n + 1);
    b->n += n;
}

void wb_fmt(WBuf *b, const wchar_t *fmt, ...) {
    wchar_t tmp[4096];
    va_list ap;
    va_start(ap, fmt);
    vswprintf(tmp, 4096, fmt, ap);
    va_end(ap);
    wb_add(b, tmp);
}

const wchar_t *wb_str(WBuf *b) { return b->s ? b->s : L""; }

void wb_free(WBuf *b) { free(b->s); b->s = NULL; b->n = b->cap = 0; }

int split(const wchar_t *s, const wchar_t *seps, wchar_t ***out) {
    int n = 0;
    *out = NULL;
    while (s && *s) {
        while (*s && (wcschr(seps, *s) || (!*seps && iswspace(*s)))) s++;
        const wchar_t *e = s;
        while (*e && !(wcschr(seps, *e) || (!*seps && iswspace(*e)))) e++;
        if (e > s) {
            *out = realloc(*out, (n + 1) * sizeof(wchar_t *));
            (*out)[n++] = wndup(s, e - s);
        }
        s = e;
    }
    return n;
}

void free_words(wchar_t **w, int n) {
    for (int i = 0; i < n; i++) free(w[i]);
    free(w);
}

/* ---- error messages and the client log ---- */
/* The message names its code and, for the codes the stand-in gives, what it means. */
EXPORT void KBase_GetErrorMsg(int nErrCode, wchar_t *szMsg, int nMsgLen) {
    static const struct { int code; const wchar_t *text; } known[] = {
        {ERR_PARAM, L"bad argument"}, {ERR_HOST, L"host not reached"}, {ERR_NOFUNC, L"not available"}, {ERR_HANDLE, L"invalid handle"},
        {ERR_BUFFER, L"buffer too small"}, {ERR_DENIED, L"not allowed"}, {ERR_NOTABLE, L"no such object"},
        {ERR_RUNNING, L"event running"}};
    const wchar_t *text = L"unknown error";
    wchar_t msg[128];
    for (size_t i = 0; i < sizeof known / sizeof known[0]; i++)
        if (known[i].code == nErrCode) text = known[i].text;
    swprintf(msg, 128, L"error %d: %ls", nErrCode, text);
    if (szMsg && nMsgLen > 0) fix_copy(szMsg, nMsgLen, msg);
}

/* The log is a file of this process under the temporary folder. */
static void log_path(wchar_t *path, int n) {
    const char *tmp = getenv("TMPDIR");
    swprintf(path, n, L"%s/kbaseclientu-%d.log", tmp && *tmp ? tmp : "/tmp", (int)getpid());
}

EXPORT void KBase_WriteLog(const wchar_t *szLog) {
    wchar_t path[512];
    char file[1024];
    log_path(path, 512);
    wcstombs(file, path, sizeof file);
    FILE *f = fopen(file, "a");
    if (!f) return;
    fprintf(f, "%ls\n", szLog ? szLog : L"");
    fclose(f);
}

EXPORT int KBase_GetLogFilePath(wchar_t *szPath, int *pnPathLen) {
    wchar_t path[512];
    log_path(path, 512);
    return put_len(szPath, pnPathLen, path) == 0;
}

/* ---- connections ---- */
int server_paused;
long long total_cmds;

int local_host(const wchar_t *host) {
    char name[256], mine[256] = "";
    wcstombs(name, host, sizeof name);
    gethostname(mine, sizeof mine);
    return !strcmp(name, "localhost") || !strcmp(name, "127.0.0.1") || !strcmp(name, "::1") || !strcmp(name, mine);
}

int con_ok(int hCon) {
    Con *c = h_get(hCon, K_CON);
    total_cmds++;
    if (c) c->lastop = (int)time(NULL);
    return c != NULL;
}

/* The server is this machine: a host that is not it can't be reached (-1101). */
EXPORT int KBase_OpenCon(const wchar_t *szServer, int nPort, TPI_LOGIN_PARA loginPara, int *pErr, int *pExType) {
    (void)pExType;
    if (!szServer || nPort <= 0) { if (pErr) *pErr = ERR_PARAM; return 0; }
    if (!local_host(szServer)) { if (pErr) *pErr = ERR_HOST; return 0; }
    Con *c = calloc(1, sizeof(Con));
    fix_copy(c->user, 64, loginPara.szUserName);
    fix_copy(c->pass, 32, loginPara.szPassWord);
    fix_copy(c->ip, 16, loginPara.UserIp.szIp);
    fix_copy(c->host, 256, szServer);
    c->port = nPort;
    c->logintime = c->lastop = (int)time(NULL);
    if (pErr) *pErr = 0;
    return h_new(K_CON, c);
}

EXPORT int KBase_Reconnect(int hCon) { return con_ok(hCon) ? 0 : ERR_HANDLE; }

EXPORT int KBase_CloseCon(int hCon) {
    Con *c = h_get(hCon, K_CON);
    if (!c) return ERR_HANDLE;
    h_end(hCon);
    free(c);
    return 0;
}

EXPORT int KBase_IsValidCon(int hCon) { return con_ok(hCon); }
EXPORT int KBase_IsActiveCon(int hCon) { return con_ok(hCon); }
EXPORT int KBase_RefreshCon(int hCon, int bClearMode) { (void)bClearMode; return con_ok(hCon) ? 0 : ERR_HANDLE; }
/* 0 while the server runs, 1 while it is paused (KBase_Pause). */
EXPORT int KBase_CheckServerState(int hCon) { return con_ok(hCon) ? server_paused : ERR_HANDLE; }

/* ---- tables ---- */
Table **tables;
int ntables;
View *views;
int nviews;

Table *table_find(const wchar_t *name) {
    for (int i = 0; i < ntables; i++)
        if (wsame(tables[i]->name, name)) return tables[i];
    return NULL;
}

Table *table_new(const wchar_t *name, const wchar_t *db, int nf) {
    Table *t = calloc(1, sizeof(Table));
    fix_copy(t->name, 128, name);
    fix_copy(t->db, 128, db);
    t->nf = nf;
    t->f = calloc(nf ? nf : 1, sizeof(HS_TABLE_FIELD));
    t->handle = h_new(K_TABLE, t);
    t->open = 1;
    tables = realloc(tables, (ntables + 1) * sizeof(Table *));
    tables[ntables++] = t;
    return t;
}

void cell_free(Cell *c) { free(c->s); free(c->b); }

void table_drop(Table *t) {
    for (int i = 0; i < ntables; i++)
        if (tables[i] == t) { memmove(tables + i, tables + i + 1, (--ntables - i) * sizeof(Table *)); break; }
    for (int r = 0; r < t->nr; r++) {
        for (int f = 0; f < t->nf; f++) cell_free(&t->r[r].c[f]);
        free(t->r[r].c);
    }
    h_end(t->handle);
    free(t->r);
    free(t->f);
    free(t);
}

Rec *table_append(Table *t) {
    if (t->nr == t->cap) {
        t->cap = t->cap ? 2 * t->cap : 16;
        t->r = realloc(t->r, t->cap * sizeof(Rec));
    }
    Rec *r = &t->r[t->nr++];
    r->id = ++t->head.lastAutoID;
    r->c = calloc(t->nf ? t->nf : 1, sizeof(Cell));
    t->head.appendCount++;
    return r;
}

Rec *table_rec(Table *t, int id) {
    for (int i = 0; i < t->nr; i++)
        if (t->r[i].id == id) return &t->r[i];
    return NULL;
}

int table_field(Table *t, const wchar_t *name) {
    for (int i = 0; i < t->nf; i++)
        if (wsame(t->f[i].name, name)) return i;
    return -1;
}

static const wchar_t *find_word(const wchar_t *s, const wchar_t *w) {
    size_t n = wcslen(w);
    for (const wchar_t *p = s; *p; p++)
        if (!wcsncasecmp(p, w, n) && (p == s || iswspace(p[-1])) && (!p[n] || iswspace(p[n]))) return p + n;
    return NULL;
}

/* The name after FROM, INTO, UPDATE or TABLE; a view's name gives the view's table. */
const wchar_t *sql_table(const wchar_t *sql, wchar_t *name, int n) {
    static const wchar_t *keys[] = {L"FROM", L"INTO", L"UPDATE", L"TABLE"};
    const wchar_t *p = NULL;
    for (int k = 0; k < 4 && !p; k++) p = find_word(sql ? sql : L"", keys[k]);
    if (!p) return NULL;
    while (iswspace(*p)) p++;
    int i = 0;
    while (p[i] && !iswspace(p[i]) && !wcschr(L",;()", p[i]) && i < n - 1) { name[i] = p[i]; i++; }
    name[i] = 0;
    if (!i) return NULL;
    view_table(name, name, n);
    return name;
}

int view_table(const wchar_t *name, wchar_t *table, int n) {
    for (int i = 0; i < nviews; i++)
        if (wsame(views[i].name, name)) {
            wchar_t t[128];
            if (!sql_table(views[i].sql, t, 128)) return 0;
            fix_copy(table, n, t);
            return 1;
        }
    return 0;
}

/* ---- SQL ---- */
/* A command runs when the table it names exists (-1300 else); DELETE FROM empties that table. */
int exec_sql(const wchar_t *sql) {
    wchar_t name[128];
    Table *t = sql_table(sql, name, 128) ? table_find(name) : NULL;
    if (!t) return ERR_NOTABLE;
    if (find_word(sql, L"DELETE") && !find_word(sql, L"WHERE")) {
        while (t->nr) {
            for (int f = 0; f < t->nf; f++) cell_free(&t->r[t->nr - 1].c[f]);
            free(t->r[--t->nr].c);
        }
    }
    return 0;
}

EXPORT int KBase_ExecSQL(int hCon, const wchar_t *sql, int nWait) { (void)nWait; return con_ok(hCon) ? exec_sql(sql) : ERR_HANDLE; }
EXPORT int KBase_ExecSql2(int hCon, const wchar_t *sql) { return con_ok(hCon) ? exec_sql(sql) : ERR_HANDLE; }
EXPORT int KBase_BulkUpdate(int hCon, const wchar_t *sql) { return con_ok(hCon) ? exec_sql(sql) : ERR_HANDLE; }

/* A management command runs as an event, done at once; its handle comes back. */
EXPORT int KBase_ExecMgrSql(int hCon, const wchar_t *sql, int *phEvent, int nWait) {
    (void)nWait;
    if (!con_ok(hCon)) return ERR_HANDLE;
    int code = exec_sql(sql);
    if (phEvent) *phEvent = event_new(sql, code);
    return code;
}

/* Valid SQL names a table after FROM/INTO/UPDATE/TABLE; with bCheckTable the table must exist. */
EXPORT int KBase_CheckSql(int hCon, const wchar_t *sql, int bCheckTable) {
    wchar_t name[128];
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!sql_table(sql, name, 128)) return ERR_PARAM;
    return bCheckTable && !table_find(name) ? ERR_NOTABLE : 0;
}

/* The connection string is "Server=host;Database=db;port=n;": the server must be this machine. */
EXPORT int KBase_ExecSql(const wchar_t *szConn, const wchar_t *sql) {
    const wchar_t *p = szConn ? wcsstr(szConn, L"Server=") : NULL;
    wchar_t host[256];
    int i = 0;
    if (!p) return ERR_PARAM;
    for (p += 7; *p && *p != L';' && *p != L'/' && i < 255; p++) host[i++] = *p;
    host[i] = 0;
    return local_host(host) ? exec_sql(sql) : ERR_HOST;
}

/* A local command answers "ok: " and the command. */
EXPORT int KBase_ClientCmd(int hCon, wchar_t *szResult, int *pnRes, const wchar_t *pCmd) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    wb_fmt(&b, L"ok: %ls", pCmd);
    return wb_put(&b, szResult, pnRes);
}

/* ---- the table list ---- */
EXPORT int KBase_GetTableCount(int hCon) { return con_ok(hCon) ? ntables : ERR_HANDLE; }

EXPORT int KBase_GetTableNameBySn(int hCon, int sn, wchar_t *szName) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (sn < 0 || sn >= ntables) return ERR_PARAM;
    return put(szName, 256, tables[sn]->name);
}

EXPORT int KBase_TableNameExists(int hCon, const wchar_t *name) { return con_ok(hCon) ? table_find(name) != NULL : ERR_HANDLE; }

/* Tables, and with a nonzero flag the views after them. */
EXPORT int KBase_GetTableCountEx(int hCon, int bIncView) { return con_ok(hCon) ? ntables + (bIncView ? nviews : 0) : ERR_HANDLE; }

EXPORT int KBase_GetTableNameEx(int hCon, int nIndex, int bIncView, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (nIndex < 0 || nIndex >= ntables + (bIncView ? nviews : 0)) return ERR_PARAM;
    return put_len(buf, plen, nIndex < ntables ? tables[nIndex]->name : views[nIndex - ntables].name);
}

/* "name:type," for each table, type from its head. */
EXPORT int KBase_GetAllTableType(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ntables; i++) wb_fmt(&b, L"%ls:%d,", tables[i]->name, tables[i]->head.type);
    return wb_put(&b, buf, plen);
}

/* The number of fields of all tables. */
EXPORT int KBase_GetTablesFieldsList(int hCon) {
    int n = 0;
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ntables; i++) n += tables[i]->nf;
    return n;
}

EXPORT int KBase_RefreshTableInfo(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    return table_find(name) ? 0 : ERR_NOTABLE;
}

EXPORT int KBase_GetTableHandle2(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    return t ? t->handle : ERR_NOTABLE;
}

EXPORT int KBase_GetTableType(int hCon, int hTable) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = h_get(hTable, K_TABLE);
    return t ? t->head.type : ERR_HANDLE;
}

/* ---- record sets ---- */
RecSet *rs_get(int h, Table **t) {
    RecSet *rs = h_get(h, K_SET);
    *t = rs ? h_get(rs->th, K_TABLE) : NULL;
    return *t ? rs : NULL;
}

Rec *rs_rec(RecSet *rs, Table *t) {
    return rs->cur >= 0 && rs->cur < rs->n ? table_rec(t, rs->ids[rs->cur]) : NULL;
}

static void rs_add(RecSet *rs, int id) {
    if (rs->n == rs->cap) {
        rs->cap = rs->cap ? 2 * rs->cap : 16;
        rs->ids = realloc(rs->ids, rs->cap * sizeof(int));
    }
    rs->ids[rs->n++] = id;
}

/* Serves the records of the table the SQL names, from start, count of them (0: all). */
int rs_open(int hCon, const wchar_t *sql, int start, int count, int *err) {
    wchar_t name[128];
    Table *t;
    int e = !con_ok(hCon) ? ERR_HANDLE : !sql_table(sql, name, 128) ? ERR_PARAM : !(t = table_find(name)) ? ERR_NOTABLE
            : !t->open ? ERR_NOFUNC : 0;
    if (err) *err = e;
    if (e) return 0;
    RecSet *rs = calloc(1, sizeof(RecSet));
    rs->hCon = hCon;
    rs->th = t->handle;
    rs->sql = wdup(sql);
    for (int i = start < 0 ? 0 : start; i < t->nr && (count <= 0 || rs->n < count); i++) rs_add(rs, t->r[i].id);
    return h_new(K_SET, rs);
}

EXPORT int KBase_OpenRecordSet(int hCon, const wchar_t *sql, int *pErr, int nTimeOut) {
    (void)nTimeOut;
    return rs_open(hCon, sql, 0, 0, pErr);
}

EXPORT int KBase_OpenRecordSetEx(int hCon, const wchar_t *sql, int *pErr, int nRecStart, int nRecCount, int nTimeOut, int bNoOption) {
    (void)nTimeOut; (void)bNoOption;
    return rs_open(hCon, sql, nRecStart, nRecCount, pErr);
}

/* nRecCount limits the records (0: all) and comes back as their number; the prefix and postfix
 * mark hit words like KBase_SetHitWordMarkFlag. */
EXPORT int KBase_OpenRecordSet2(int hCon, TPI_OPEN_RECORDSET *p, int *pErr, int nFlag) {
    (void)nFlag;
    if (!p) { if (pErr) *pErr = ERR_PARAM; return 0; }
    int h = rs_open(hCon, p->pszSQL, 0, p->nRecCount, pErr);
    RecSet *rs = h_get(h, K_SET);
    if (rs) {
        fix_copy(rs->pre, 16, p->szPrefix);
        fix_copy(rs->post, 16, p->szPostfix);
        p->nRecCount = rs->n;
    }
    return h;
}

static int rs_close(int h) {
    RecSet *rs = h_get(h, K_SET);
    if (!rs) return ERR_HANDLE;
    h_end(h);
    free(rs->ids);
    free(rs->sql);
    free(rs->cache);
    free_words(rs->kw, rs->nkw);
    free(rs->pend);
    free(rs);
    return 0;
}

EXPORT int KBase_CloseRecordSet(int h) { return rs_close(h); }
EXPORT int KBase_CloseRecordSetEx(int h, int nCancel) { (void)nCancel; return rs_close(h); }

/* A record set stays valid while its table exists. */
EXPORT int KBase_ValidateQuery(int h) {
    Table *t;
    return rs_get(h, &t) ? 0 : h_get(h, K_SET) ? ERR_NOTABLE : ERR_HANDLE;
}

EXPORT int KBase_IsValidRecordset(int h) { Table *t; return rs_get(h, &t) != NULL; }

/* Reopens the set on all of its table's records. */
EXPORT int KBase_RefreshTable(int h) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    rs->n = 0;
    for (int i = 0; i < t->nr; i++) rs_add(rs, t->r[i].id);
    return 0;
}

/* hQueryId is the set's own handle, the hits its records; bit 1 of dwOptions: locked. */
EXPORT int KBase_GetRecordSet(int h, RECORDSET *p) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs || !p) return rs ? ERR_PARAM : ERR_HANDLE;
    p->hQuery.hQueryId = h;
    p->hQuery.nHitCount = p->hQuery.nFreq = rs->n;
    p->lCurRec = rs->cur + 1;
    p->hCon = rs->hCon;
    p->dwOptions = rs->locked;
    return 0;
}

EXPORT int KBase_GetRecordSetCount(int h) { Table *t; RecSet *rs = rs_get(h, &t); return rs ? rs->n : ERR_HANDLE; }

/* The cursor runs from -1 (before the first record) to n (after the last); a move answers
 * whether it stands on a record. */
static int rs_move(int h, int whence, int by) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return 0;
    int c = whence < 0 ? by : whence > 0 ? rs->n - 1 + by : rs->cur + by;
    rs->cur = c < -1 ? -1 : c > rs->n ? rs->n : c;
    return rs->cur >= 0 && rs->cur < rs->n;
}

EXPORT int KBase_MoveFirst(int h) { return rs_move(h, -1, 0); }
EXPORT int KBase_MoveLast(int h) { return rs_move(h, 1, 0); }
EXPORT int KBase_MoveNext(int h) { return rs_move(h, 0, 1); }
EXPORT int KBase_MovePrev(int h) { return rs_move(h, 0, -1); }
EXPORT int KBase_Move(int h, int n) { return rs_move(h, 0, n); }
EXPORT int KBase_IsEOF(int h) { Table *t; RecSet *rs = rs_get(h, &t); return !rs || rs->cur >= rs->n; }
EXPORT int KBase_IsBOF(int h) { Table *t; RecSet *rs = rs_get(h, &t); return !rs || rs->cur < 0 || !rs->n; }
EXPORT int KBase_IsEndPage(int h) { Table *t; RecSet *rs = rs_get(h, &t); return rs ? rs->cur >= rs->n - 1 : ERR_HANDLE; }

/* Keeps the first count records. */
EXPORT int KBase_SetRecordCount(int h, int count) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    if (count < 0) return ERR_PARAM;
    if (count < rs->n) rs->n = count;
    return 0;
}

/* A locked set is read-only. */
EXPORT int KBase_LockQuery(int hCon, int h, int nLock) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!con_ok(hCon) || !rs) return ERR_HANDLE;
    rs->locked = nLock != 0;
    return 0;
}

EXPORT int KBase_IsRecordSetReadOnly(int h) { Table *t; RecSet *rs = rs_get(h, &t); return rs && rs->locked; }

/* Single-table when the FROM list names one table. */
EXPORT int KBase_IsSingleTableMode(int h) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    const wchar_t *p = rs ? find_word(rs->sql, L"FROM") : NULL;
    return p && !wcschr(p, L',');
}

/* The record's id in its table. */
EXPORT int KBase_GetRowNativeId(int h, int row) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    return row > 0 && row <= rs->n ? rs->ids[row - 1] : ERR_PARAM;
}

/* A new set of the listed records (record numbers in the set) of another. */
EXPORT int KBase_RandomSubSetQuery(int hCon, int h, int *rids, int n, int *phNew) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!con_ok(hCon) || !rs) return ERR_HANDLE;
    if (!rids || n < 0) return ERR_PARAM;
    RecSet *sub = calloc(1, sizeof(RecSet));
    *sub = (RecSet){.hCon = hCon, .th = rs->th, .sql = wdup(rs->sql)};
    for (int i = 0; i < n; i++)
        if (rids[i] > 0 && rids[i] <= rs->n) rs_add(sub, rs->ids[rids[i] - 1]);
    *phNew = h_new(K_SET, sub);
    return sub->n;
}

EXPORT int KBase_GetQuerySQL(int hCon, int h, wchar_t *sql, int *plen, int bNeedRef) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    (void)bNeedRef;
    if (!con_ok(hCon) || !rs) return ERR_HANDLE;
    return put_len(sql, plen, rs->sql);
}

/* ---- field values ---- */
/* With hit-word marks set, every value counts as one hit: it comes back inside the marks; with
 * keyword marks (KBase_SetKeyWordMarkPara) the keywords in it are marked. With the last-segment
 * flag, only the text after the value's last line break. */
static int value_of(int h, int col, const wchar_t *name, int lastseg, WBuf *out) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    col = name ? table_field(t, name) : col - 1;
    Rec *r = rs_rec(rs, t);
    if (col < 0 || col >= t->nf || !r) return ERR_PARAM;
    const wchar_t *v = r->c[col].s ? r->c[col].s : L"";
    const wchar_t *nl = lastseg ? wcsrchr(v, L'\n') : NULL;
    wb_add(out, rs->pre);
    mark_words(out, nl ? nl + 1 : v, rs->kw, rs->nkw, rs->kwpre, rs->kwpost);
    wb_add(out, rs->post);
    return 0;
}

static int give_value(int h, int col, const wchar_t *name, int lastseg, wchar_t *buf, int *plen, int cap) {
    WBuf b = {0};
    int r = value_of(h, col, name, lastseg, &b);
    if (!r) r = plen ? put_len(buf, plen, wb_str(&b)) : put(buf, cap, wb_str(&b));
    wb_free(&b);
    return r;
}

/* A BLOB's length is its bytes. */
static int value_len(int h, int col, const wchar_t *name, int lastseg) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    Rec *rec = rs ? rs_rec(rs, t) : NULL;
    int f = rec && name ? table_field(t, name) : col - 1;
    if (rec && f >= 0 && f < t->nf && rec->c[f].b) return rec->c[f].blen;
    WBuf b = {0};
    int r = value_of(h, col, name, lastseg, &b);
    r = r ? r : b.n;
    wb_free(&b);
    return r;
}

EXPORT int KBase_GetFieldValue(int h, int col, wchar_t *buf, int cap) { return give_value(h, col, NULL, 0, buf, NULL, cap); }
EXPORT int KBase_GetFieldValueEx(int h, int col, wchar_t *buf, int *plen, int lastseg) { return give_value(h, col, NULL, lastseg, buf, plen, 0); }
EXPORT int KBase_GetFieldValueByName(int h, const wchar_t *name, wchar_t *buf, int cap) { return give_value(h, 0, name ? name : L"", 0, buf, NULL, cap); }
EXPORT int KBase_GetFieldValueByNameEx(int h, const wchar_t *name, wchar_t *buf, int *plen, int lastseg) { return give_value(h, 0, name ? name : L"", lastseg, buf, plen, 0); }
EXPORT int KBase_GetColDataLen(int h, int col) { return value_len(h, col, NULL, 0); }
EXPORT int KBase_GetColDataLenEx(int h, int col, int lastseg) { return value_len(h, col, NULL, lastseg); }
EXPORT int KBase_GetColDataLenByFieldName(int h, const wchar_t *name) { return value_len(h, 0, name ? name : L"", 0); }
EXPORT int KBase_GetColDataLenByFieldNameEx(int h, const wchar_t *name, int lastseg) { return value_len(h, 0, name ? name : L"", lastseg); }

EXPORT int KBase_SetHitWordMarkFlag(int h, const wchar_t *pre, const wchar_t *post) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    fix_copy(rs->pre, 16, pre);
    fix_copy(rs->post, 16, post);
    return 0;
}

/* ---- describing a record set ---- */
static Table *set_table(int h) { Table *t; return rs_get(h, &t) ? t : NULL; }

EXPORT int KBase_GetRecordTableName(int h, wchar_t *name) {
    Table *t = set_table(h);
    return t ? put(name, 128, t->name) : ERR_HANDLE;
}

EXPORT int KBase_GetFieldCount(int h) { Table *t = set_table(h); return t ? t->nf : ERR_HANDLE; }

EXPORT int KBase_GetFieldInfo(int h, HS_TABLE_FIELD *f) {
    Table *t = set_table(h);
    if (!t) return ERR_HANDLE;
    if (!f) return ERR_PARAM;
    memcpy(f, t->f, t->nf * sizeof(HS_TABLE_FIELD));
    return 0;
}

static HS_TABLE_FIELD *field_of(int h, int col, const wchar_t *name) {
    Table *t = set_table(h);
    col = t && name ? table_field(t, name) : col - 1;
    return t && col >= 0 && col < t->nf ? &t->f[col] : NULL;
}

EXPORT int KBase_GetFieldName(int h, int col, wchar_t *name) {
    HS_TABLE_FIELD *f = field_of(h, col, NULL);
    return f ? put(name, 128, f->name) : set_table(h) ? ERR_PARAM : ERR_HANDLE;
}

/* The field names, each followed by a comma; display names with a nonzero flag. */
EXPORT int KBase_GetRecordSetFieldName(int h, wchar_t *buf, int *plen, int bDisp) {
    Table *t = set_table(h);
    WBuf b = {0};
    if (!t) return ERR_HANDLE;
    for (int i = 0; i < t->nf; i++) wb_fmt(&b, L"%ls,", bDisp ? t->f[i].dispName : t->f[i].name);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetFieldIndex(int hCon, const wchar_t *table, const wchar_t *field) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(table);
    if (!t) return ERR_NOTABLE;
    int i = table_field(t, field);
    return i < 0 ? ERR_PARAM : i + 1;
}

EXPORT int KBase_GetFieldType(int h, int col, int *ptype) {
    HS_TABLE_FIELD *f = field_of(h, col, NULL);
    if (!f) return set_table(h) ? ERR_PARAM : ERR_HANDLE;
    *ptype = f->type;
    return 0;
}

EXPORT int KBase_GetFieldTypeByName(int h, const wchar_t *name) {
    HS_TABLE_FIELD *f = field_of(h, 0, name ? name : L"");
    return f ? f->type : set_table(h) ? ERR_PARAM : ERR_HANDLE;
}

/* The encoding is the low four bits of the field's code (data << 4 | encoding). */
EXPORT int KBase_GetFieldEncodingByName(int h, const wchar_t *name) {
    HS_TABLE_FIELD *f = field_of(h, 0, name ? name : L"");
    return f ? f->code & 0xf : set_table(h) ? ERR_PARAM : ERR_HANDLE;
}

EXPORT int KBase_GetTableHead(int h, HS_TABLE_HEAD *head) {
    Table *t = set_table(h);
    if (!t) return ERR_HANDLE;
    t->head.fieldNum = t->nf;
    t->head.recNum = t->nr;
    *head = t->head;
    return 0;
}

/* The size of a table: the characters of all its values. */
EXPORT int KBase_GetTableSize(int h) {
    Table *t = set_table(h);
    int n = 0;
    if (!t) return ERR_HANDLE;
    for (int r = 0; r < t->nr; r++)
        for (int f = 0; f < t->nf; f++) n += t->r[r].c[f].s ? (int)wcslen(t->r[r].c[f].s) : 0;
    return n;
}

/* The path given at creation, else "<database>/<table>". */
EXPORT int KBase_GetTablePath(int h, wchar_t *path) {
    Table *t = set_table(h);
    wchar_t p[512];
    if (!t) return ERR_HANDLE;
    if (t->path[0]) wcscpy(p, t->path);
    else swprintf(p, 512, L"%ls/%ls", t->db, t->name);
    return put(path, 512, p);
}

/* ---- adding, editing and deleting records ---- */
enum { M_NONE, M_ADD, M_EDIT };

static RecSet *writable(int h, Table **t, int *err) {
    RecSet *rs = rs_get(h, t);
    *err = !rs ? ERR_HANDLE : rs->locked ? ERR_NOFUNC : 0;
    return *err ? NULL : rs;
}

static void pend_reset(RecSet *rs, Table *t, Rec *from) {
    for (int f = 0; rs->pend && f < t->nf; f++) cell_free(&rs->pend[f]);
    free(rs->pend);
    rs->pend = calloc(t->nf ? t->nf : 1, sizeof(Cell));
    for (int f = 0; from && f < t->nf; f++) rs->pend[f].s = from->c[f].s ? wdup(from->c[f].s) : NULL;
}

EXPORT int KBase_AddNew(int h) {
    Table *t;
    int e;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    pend_reset(rs, t, NULL);
    rs->mode = M_ADD;
    return 0;
}

EXPORT int KBase_Edit(int h) {
    Table *t;
    int e;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    Rec *r = rs_rec(rs, t);
    if (!r) return ERR_PARAM;
    pend_reset(rs, t, r);
    rs->mode = M_EDIT;
    return 0;
}

static int set_value(int h, int col, const wchar_t *name, const wchar_t *v) {
    Table *t;
    int e;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    col = name ? table_field(t, name) : col - 1;
    if (rs->mode == M_NONE || col < 0 || col >= t->nf || !v) return ERR_PARAM;
    free(rs->pend[col].s);
    rs->pend[col].s = wdup(v);
    return 0;
}

EXPORT int KBase_SetFieldValue(int h, int col, const wchar_t *v, int bHitWord) { (void)bHitWord; return set_value(h, col, NULL, v); }
EXPORT int KBase_SetFieldValueByName(int h, const wchar_t *name, const wchar_t *v, int bHitWord) { (void)bHitWord; return set_value(h, 0, name ? name : L"", v); }

/* An added record joins the table and this set, and becomes the current one. */
EXPORT int KBase_Update(int h, int bForce) {
    Table *t;
    int e;
    (void)bForce;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    Rec *r = rs->mode == M_ADD ? table_append(t) : rs->mode == M_EDIT ? rs_rec(rs, t) : NULL;
    if (!r) return ERR_PARAM;
    if (rs->mode == M_ADD) { rs_add(rs, r->id); rs->cur = rs->n - 1; }
    for (int f = 0; f < t->nf; f++) {
        if (rs->mode == M_EDIT && !rs->pend[f].s) continue;
        free(r->c[f].s);
        r->c[f].s = rs->pend[f].s;
        rs->pend[f].s = NULL;
    }
    rs->mode = M_NONE;
    return 0;
}

EXPORT int KBase_CancelUpdate(int h) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    rs->mode = M_NONE;
    return 0;
}

static void delete_at(RecSet *rs, Table *t, int pos) {
    int id = rs->ids[pos];
    memmove(rs->ids + pos, rs->ids + pos + 1, (--rs->n - pos) * sizeof(int));
    for (int i = 0; i < t->nr; i++)
        if (t->r[i].id == id) {
            for (int f = 0; f < t->nf; f++) cell_free(&t->r[i].c[f]);
            free(t->r[i].c);
            memmove(t->r + i, t->r + i + 1, (--t->nr - i) * sizeof(Rec));
            break;
        }
}

EXPORT int KBase_Delete(int h) {
    Table *t;
    int e;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    if (rs->cur < 0 || rs->cur >= rs->n) return ERR_PARAM;
    delete_at(rs, t, rs->cur);
    return 0;
}

/* Deletes the listed record numbers of the set; answers how many went. */
EXPORT int KBase_Deletes(int h, int n, int *pos) {
    Table *t;
    int e, done = 0;
    RecSet *rs = writable(h, &t, &e);
    if (!rs) return e;
    if (!pos || n < 0) return ERR_PARAM;
    int *ids = malloc((n ? n : 1) * sizeof(int));
    for (int i = 0; i < n; i++) ids[i] = pos[i] > 0 && pos[i] <= rs->n ? rs->ids[pos[i] - 1] : 0;
    for (int i = 0; i < n; i++)
        for (int p = 0; ids[i] && p < rs->n; p++)
            if (rs->ids[p] == ids[i]) { delete_at(rs, t, p); done++; break; }
    free(ids);
    return done;
}

/* hQueryId is a record-set handle (KBase_GetRecordSet), vRow record numbers in it; the data holds one
 * value, or with several fields their values separated by tabs. */
static int bulk_set(int hCon, TPI_BULK_SET_RECORD *q, int ncols, const int *cols, TPI_DATA *d) {
    Table *t;
    int e;
    if (!con_ok(hCon)) return ERR_HANDLE;
    RecSet *rs = q ? writable(q->hQuery.hQueryId, &t, &e) : NULL;
    if (!q || !d || d->lSize < 0) return ERR_PARAM;
    if (!rs) return e;
    wchar_t *text = wndup(d->pData, d->lSize), *save = NULL;
    wchar_t **vals = calloc(ncols, sizeof(wchar_t *));
    for (int c = 0; c < ncols; c++) vals[c] = ncols == 1 ? text : wcstok(c ? NULL : text, L"\t", &save);
    int done = 0;
    for (int i = 0; i < q->vRow.lCount; i++) {
        int p = q->vRow.lData[i];
        Rec *r = p > 0 && p <= rs->n ? table_rec(t, rs->ids[p - 1]) : NULL;
        for (int c = 0, f; r && c < ncols; c++)
            if ((f = cols[c] - 1) >= 0 && f < t->nf && vals[c]) { free(r->c[f].s); r->c[f].s = wdup(vals[c]); }
        done += r != NULL;
    }
    free(vals);
    free(text);
    return done;
}

EXPORT int KBase_BulkSetRecord(int hCon, TPI_BULK_SET_RECORD *q, int nField, TPI_DATA *d, int nFlag) {
    (void)nFlag;
    return bulk_set(hCon, q, 1, &nField, d);
}

EXPORT int KBase_BulkSetRecordEx(int hCon, TPI_BULK_SET_RECORD *q, TPI_VAR_LONGS *cols, TPI_DATA *d, int nFlag) {
    (void)nFlag;
    return cols ? bulk_set(hCon, q, cols->lCount, cols->lData, d) : ERR_PARAM;
}

/* ---- tables from a TPI_TABLE_INFO (table creation and the example) ---- */
/* The head's fieldNum says how many fields follow. */
int table_create(int hCon, TPI_TABLE_INFO *info, const wchar_t *db) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!info || !info->TableHead.tableName[0] || info->TableHead.fieldNum < 0) return ERR_PARAM;
    if (table_find(info->TableHead.tableName)) return ERR_PARAM;
    Table *t = table_new(info->TableHead.tableName, db, info->TableHead.fieldNum);
    t->head = info->TableHead;
    t->head.lastAutoID = t->head.appendCount = 0;
    fix_copy(t->path, 256, info->szTablePath);
    memcpy(t->f, info->pTableField, t->nf * sizeof(HS_TABLE_FIELD));
    return 0;
}

EXPORT int KBase_CreateTable(int hCon, TPI_TABLE_INFO *info) { return table_create(hCon, info, L""); }

/* ---- events ---- */
Event **events;
int nevents;

int event_new(const wchar_t *caption, int code) {
    Event *e = calloc(1, sizeof(Event));
    fix_copy(e->caption, 256, caption);
    e->code = code;
    e->lastrun = (int)time(NULL);
    events = realloc(events, (nevents + 1) * sizeof(Event *));
    events[nevents++] = e;
    return e->h = h_new(K_EVENT, e);
}

/* An event's result: the code of the command it ran. */
EXPORT int KBase_QueryEvent(int hCon, int hEvent) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Event *e = h_get(hEvent, K_EVENT);
    return e ? e->code : ERR_HANDLE;
}

/* The field's defined width. */
EXPORT int KBase_GetFieldLen(int h, int col, int *plen) {
    HS_TABLE_FIELD *f = field_of(h, col, NULL);
    if (!f) return set_table(h) ? ERR_PARAM : ERR_HANDLE;
    *plen = f->len;
    return 0;
}

EXPORT int KBase_GetTableHandle(int h) { Table *t = set_table(h); return t ? t->handle : ERR_HANDLE; }

/* ---- databases ---- */
wchar_t (*dbs)[128];
int ndbs;

int db_exists(const wchar_t *name) {
    for (int i = 0; i < ndbs; i++)
        if (wsame(dbs[i], name)) return 1;
    return 0;
}

EXPORT int KBase_CreateDataBase(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || db_exists(name)) return ERR_PARAM;
    dbs = realloc(dbs, (ndbs + 1) * sizeof *dbs);
    fix_copy(dbs[ndbs++], 128, name);
    return 0;
}
