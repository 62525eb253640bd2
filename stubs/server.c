/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the administration calls:
 * configuration and cache fields, union tables, field maps and Z39.50 tables, remote (USP) tables
 * and hosts, the cluster and load balancing, storage and index spaces, sessions and messages, and
 * extension modules. Remote hosts can only be this machine; what one call stores, the next reads.
 */
#include "kbase_stub.h"

#include <time.h>
#include <unistd.h>

#pragma pack(push, 1)
typedef struct {
    int DeviceBuffer, RecordBuffer, LxtBuffer, LinkBuffer, TextIdBuffer, GIdBuffer, MemSizePerRoad, TextMergeRoad,
        TextCountPerRoad, CharCountPerRoad, FullFieldTextMergeRoad, FullFieldTextCountPerRoad, nQueryCacheCountForLocalTable,
        nQueryCacheCountForTeleTable, nQueryCacheCountForUspTable, importDataIndexOn, logDebugMsg, loadLocalDict, loadUnicodeDict;
} MemOpt;
typedef struct {
    MemOpt memParam; int m_nBTreeBuf, m_nRecordBuf, m_nDataFileBuf, m_IsCreateSysTable, m_IsFixDatabase;
    int nClusterEnable, isClusterCenterNode, isClusterNode; wchar_t szClusterCenterIP[16];
    int nClusterCenterPort, isClusterSecCenterNode; wchar_t szClusterSecCenterIP[16]; int nClusterSecCenterPort;
} CONFIG_PARAM;
typedef struct {
    wchar_t strHostName[64]; int wdHostPort; wchar_t strDBName[64], strRecordType[16], strConName[16], strConPassWord[16],
        strGroupID[16]; int bNamedResultSet;
} HS_TABLE_HEAD_Z3950;
typedef struct { int iFieldIndex, nFieldType; wchar_t strFieldName[64]; } USP_FIELD;
typedef struct { int nFiedCount; USP_FIELD FieldInfo[]; } USP_FIELDINFO_RET;
typedef struct { wchar_t szTableName[256], szLocalIP[16], szRemoteIP[16]; int nType; } TPI_CLUSTER_LOG_PARAM;
typedef struct { int nWeight, nTimes, nSpeed; wchar_t szTime[64]; } TPI_CLUSTER_LOG_RECORD;
typedef struct { wchar_t tableName[128], name[128]; short type; int lColCount; } KBASE_TABLE_STORAGESPACE;
#pragma pack(pop)

/* ---- configuration parameters and cache fields ---- */
static CONFIG_PARAM config;

EXPORT int KBase_GetHotStarConfigParam(int hCon, CONFIG_PARAM *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    *p = config;
    return 0;
}

EXPORT int KBase_SetHotStarConfigParam(int hCon, CONFIG_PARAM *p) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p) return ERR_PARAM;
    config = *p;
    return 0;
}

/* A record set's cache fields: the listed fields of its table (comma separated), kept as
 * "a,b,"; a field the table doesn't have: -1100. */
EXPORT int KBase_SetCacheFields(int h, const wchar_t *list) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    wchar_t **w;
    WBuf b = {0};
    int k = split(list ? list : L"", L",", &w), bad = 0;
    for (int i = 0; i < k; i++) {
        bad |= table_field(t, w[i]) < 0;
        wb_fmt(&b, L"%ls,", w[i]);
    }
    free_words(w, k);
    if (!bad) { free(rs->cache); rs->cache = wdup(wb_str(&b)); }
    wb_free(&b);
    return bad ? ERR_PARAM : 0;
}

EXPORT int KBase_GetCacheFields(int h, wchar_t *buf, int *plen) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    return rs ? put_len(buf, plen, rs->cache ? rs->cache : L"") : ERR_HANDLE;
}

/* ---- union tables ---- */
/* A union table has the main table's fields and the records of the main table, then of each sub
 * table (comma separated), matched by field name; its info is "main;subs;database". */
typedef struct { wchar_t name[128], info[512]; } Union;
static Union unions[32];
static int nunions;

EXPORT int KBase_CreateUnionTable(int hCon, const wchar_t *name, const wchar_t *main, const wchar_t *subs, const wchar_t *db) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *m = table_find(main);
    wchar_t **w;
    int k = split(subs ? subs : L"", L",", &w), missing = !m;
    for (int i = 0; i < k; i++) missing |= !table_find(w[i]);
    if (missing || !name || !*name || table_find(name) || nunions == 32) {
        free_words(w, k);
        return missing ? ERR_NOTABLE : ERR_PARAM;
    }
    Table *u = table_new(name, db, m->nf);
    memcpy(u->f, m->f, m->nf * sizeof(HS_TABLE_FIELD));
    u->head = m->head;
    fix_copy(u->head.tableName, 128, name);
    u->head.lastAutoID = u->head.appendCount = 0;
    for (int s = -1; s < k; s++) {
        Table *from = s < 0 ? m : table_find(w[s]);
        for (int r = 0; r < from->nr; r++) {
            Rec *rec = table_append(u);
            for (int f = 0, g; f < u->nf; f++)
                if ((g = table_field(from, u->f[f].name)) >= 0 && from->r[r].c[g].s) rec->c[f].s = wdup(from->r[r].c[g].s);
        }
    }
    free_words(w, k);
    fix_copy(unions[nunions].name, 128, name);
    swprintf(unions[nunions++].info, 512, L"%ls;%ls;%ls", main, subs, db);
    return 0;
}

EXPORT int KBase_GetUnionTableInfo(int hCon, const wchar_t *name, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nunions; i++)
        if (wsame(unions[i].name, name) && table_find(name)) return put_len(buf, plen, unions[i].info);
    return ERR_NOTABLE;
}

/* ---- field maps and Z39.50 tables ---- */
/* A table's field map: items keyed by source and target field; setting one replaces the item of
 * the same pair or adds it. */
typedef struct { wchar_t table[128]; HS_FIELD_MAP_ITEM item; } MapItem;
static MapItem maps[256];
static int nmaps;

EXPORT int KBase_SetFieldMap(int hCon, const wchar_t *name, int count, HS_FIELD_MAP_ITEM *items) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!table_find(name)) return ERR_NOTABLE;
    if (!items || count < 0) return ERR_PARAM;
    for (int i = 0; i < count; i++) {
        int j = 0;
        while (j < nmaps && !(wsame(maps[j].table, name) && maps[j].item.srcNum == items[i].srcNum && maps[j].item.mapNum == items[i].mapNum)) j++;
        if (j == nmaps && nmaps == 256) return ERR_NOFUNC;
        if (j == nmaps) fix_copy(maps[nmaps++].table, 128, name);
        maps[j].item = items[i];
    }
    return 0;
}

/* As many items as *pn holds; *pn: how many came. */
EXPORT int KBase_GetFieldMap(int hCon, const wchar_t *name, int *pn, HS_FIELD_MAP_ITEM *items) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!table_find(name)) return ERR_NOTABLE;
    if (!pn || !items) return ERR_PARAM;
    int n = 0;
    for (int j = 0; j < nmaps && n < *pn; j++)
        if (wsame(maps[j].table, name)) items[n++] = maps[j].item;
    *pn = n;
    return 0;
}

/* A Z39.50 table: a table of type 3 (kbase.def TABLE_TYPE_TELE_Z3950) whose host is the Z39.50
 * server's; like the server, errors answer the number of the argument at fault. */
EXPORT int KBase_CreateZ3950Table(int hCon, TPI_TABLE_INFO *info, HS_TABLE_HEAD_Z3950 *z, const wchar_t *db) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!z || !z->strHostName[0]) return 3;
    if (db && *db && !db_exists(db)) return 4;
    if (table_create(hCon, info, db ? db : L"")) return 2;
    Table *t = table_find(info->TableHead.tableName);
    t->head.type = 3;
    swprintf(t->host, 300, L"%ls:%d", z->strHostName, z->wdHostPort);
    return 0;
}

/* ---- remote (USP) tables and hosts ---- */
/* A USP host is this machine: its tables are the stand-in's own. */
static wchar_t replace_url[256];

EXPORT int KBase_USP_Connect(int hCon, const wchar_t *host, int port, const wchar_t *user, const wchar_t *pwd) {
    (void)user; (void)pwd;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!host || !local_host(host) || port <= 0) return ERR_HOST;
    return h_new(K_USP, NULL);
}

static int usp_ok(int hCon, int hUsp) { return con_ok(hCon) && h_is(hUsp, K_USP); }

EXPORT int KBase_USP_GetTableCount(int hCon, int hUsp) { return usp_ok(hCon, hUsp) ? ntables : ERR_HANDLE; }

EXPORT int KBase_USP_GetTableName(int hCon, int hUsp, int i, wchar_t *buf, int *plen) {
    if (!usp_ok(hCon, hUsp)) return ERR_HANDLE;
    return i >= 0 && i < ntables ? put_len(buf, plen, tables[i]->name) : ERR_PARAM;
}

EXPORT int KBase_USP_IsTableExist(int hCon, int hUsp, const wchar_t *name) { return usp_ok(hCon, hUsp) ? table_find(name) != NULL : ERR_HANDLE; }

/* The remote table's fields, when *pLen (bytes) holds them; *pLen: the bytes written. */
EXPORT int KBase_USP_GetFieldInfo(int hCon, int hUsp, const wchar_t *name, USP_FIELDINFO_RET *out, int *pLen) {
    if (!usp_ok(hCon, hUsp)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    if (!out || !pLen) return ERR_PARAM;
    int need = (int)(sizeof *out + t->nf * sizeof(USP_FIELD));
    if (*pLen < need) { *pLen = need; return ERR_BUFFER; }
    out->nFiedCount = t->nf;
    for (int f = 0; f < t->nf; f++) {
        out->FieldInfo[f].iFieldIndex = f + 1;
        out->FieldInfo[f].nFieldType = t->f[f].type;
        fix_copy(out->FieldInfo[f].strFieldName, 64, t->f[f].name);
    }
    *pLen = need;
    return 0;
}

/* Looks up the field named in pColInfo: answers its number (from 1) and fills its definition. */
EXPORT int KBase_USP_GetColInfo(int hCon, int hUsp, const wchar_t *name, HS_TABLE_FIELD *col, int nLen) {
    if (!usp_ok(hCon, hUsp)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    if (!col || nLen < (int)sizeof *col) return ERR_PARAM;
    int f = table_field(t, col->name);
    if (f < 0) return ERR_PARAM;
    *col = t->f[f];
    return f + 1;
}

/* A connected table copies the remote table's fields and records; its host is "host:port" and
 * its type 2 (kbase.def TABLE_TYPE_TELE_USP). The port arrives as an unsigned 16-bit number. */
EXPORT int KBase_USP_ConTable(int hCon, const wchar_t *name, const wchar_t *host, unsigned short port, const wchar_t *user,
                              const wchar_t *pwd, const wchar_t *db, const wchar_t *remote) {
    (void)user; (void)pwd;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!host || !local_host(host)) return ERR_HOST;
    Table *r = table_find(remote);
    if (!r) return ERR_NOTABLE;
    if (!name || !*name || table_find(name)) return ERR_PARAM;
    Table *t = table_new(name, db, r->nf);
    memcpy(t->f, r->f, r->nf * sizeof(HS_TABLE_FIELD));
    t->head = r->head;
    fix_copy(t->head.tableName, 128, name);
    t->head.type = 2;
    t->head.lastAutoID = t->head.appendCount = 0;
    for (int i = 0; i < r->nr; i++) {
        Rec *rec = table_append(t);
        for (int f = 0; f < r->nf; f++) rec->c[f].s = r->r[i].c[f].s ? wdup(r->r[i].c[f].s) : NULL;
    }
    swprintf(t->host, 300, L"%ls:%u", host, port);
    return 0;
}

EXPORT int KBase_USPSetReplaceUrl(int hCon, const wchar_t *url) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    fix_copy(replace_url, 256, url);
    return 0;
}

/* The content of field iUrlID of the record whose id is iResultID, from iOffset on; every
 * occurrence of pSearch in it is replaced by the text of KBase_USPSetReplaceUrl. *piType: the
 * field's type. */
EXPORT int KBase_USPUrlGetContent(int hCon, const wchar_t *name, const wchar_t *search, int id, int col, int *ptype, int off,
                                  wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    Rec *r = t ? table_rec(t, id) : NULL;
    if (!t) return ERR_NOTABLE;
    if (!r || col < 1 || col > t->nf || off < 0) return ERR_PARAM;
    const wchar_t *v = r->c[col - 1].s ? r->c[col - 1].s : L"";
    WBuf b = {0};
    size_t n = search ? wcslen(search) : 0;
    for (const wchar_t *p = v + (off < (int)wcslen(v) ? off : (int)wcslen(v)); *p;) {
        if (n && !wcsncmp(p, search, n)) { wb_add(&b, replace_url); p += n; continue; }
        wchar_t one[2] = {*p++, 0};
        wb_add(&b, one);
    }
    if (ptype) *ptype = t->f[col - 1].type;
    return wb_put(&b, buf, plen);
}

/* A record set's hits in a table: its records when it was opened on that table, else 0. */
EXPORT int KBase_GetTableHitCount(int h, const wchar_t *name) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    return !rs ? ERR_HANDLE : wsame(t->name, name) ? rs->n : 0;
}

/* A table's host: this machine's name for a local table, "host:port" for a connected one. */
static int host_of(int hCon, int hTable, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = h_get(hTable, K_TABLE);
    if (!t) return ERR_HANDLE;
    char name[256] = "";
    wchar_t w[300];
    gethostname(name, sizeof name);
    swprintf(w, 300, L"%s", name);
    return put_len(buf, plen, t->host[0] ? t->host : w);
}

EXPORT int KBase_GetTableHostIP(int hCon, int hTable, wchar_t *buf, int *plen) { return host_of(hCon, hTable, buf, plen); }

/* *pnPort: the port of a connected table, 0 for a local one. */
EXPORT int KBase_GetTableHostIP2(int hCon, int hTable, wchar_t *buf, int *plen, int *pnPort) {
    int r = host_of(hCon, hTable, buf, plen);
    Table *t = h_get(hTable, K_TABLE);
    const wchar_t *colon = t ? wcsrchr(t->host, L':') : NULL;
    if (!r && pnPort) *pnPort = colon ? (int)wcstol(colon + 1, NULL, 10) : 0;
    return r;
}

/* Points a connected table at other hosts (comma separated) and a port. */
EXPORT int KBase_TableReConHost(int hCon, int hTable, const wchar_t *hosts, unsigned short port, const wchar_t *user, const wchar_t *pwd) {
    (void)user; (void)pwd;
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = h_get(hTable, K_TABLE);
    if (!t) return ERR_HANDLE;
    if (!hosts || !*hosts) return ERR_PARAM;
    swprintf(t->host, 300, L"%ls:%u", hosts, port);
    return 0;
}

/* ---- the cluster and load balancing ---- */
/* Nodes come from KBase_SetRemoteCluster and from the hosts the load balancer adds to a group;
 * a group also holds tables. Adding a table to a group logs one record per host of the group;
 * each refresh of the cluster counts one more sync (nTimes) for every record. */
typedef struct { wchar_t addr[64], name[64]; int active; } Node;
typedef struct { wchar_t name[64], hosts[16][64], tables[16][128]; int nh, nt; } CGroup;
typedef struct { wchar_t table[128], local[16], remote[16], time[64]; int type, times, weight, speed; } LogRec;
static Node nodes[64];
static CGroup cgroups[16];
static LogRec logs[256];
static int nnodes, ncgroups, nlogs, balancing;

static Node *node(const wchar_t *addr, int add) {
    for (int i = 0; i < nnodes; i++)
        if (wsame(nodes[i].addr, addr)) return &nodes[i];
    if (!add || nnodes == 64) return NULL;
    fix_copy(nodes[nnodes].addr, 64, addr);
    nodes[nnodes].active = 1;
    return &nodes[nnodes++];
}

static CGroup *cgroup(const wchar_t *name, int add) {
    for (int i = 0; i < ncgroups; i++)
        if (wsame(cgroups[i].name, name)) return &cgroups[i];
    if (!add || ncgroups == 16) return NULL;
    memset(&cgroups[ncgroups], 0, sizeof(CGroup));
    fix_copy(cgroups[ncgroups].name, 64, name);
    return &cgroups[ncgroups++];
}

static int in_list(wchar_t (*list)[64], int n, const wchar_t *s) {
    for (int i = 0; i < n; i++)
        if (wsame(list[i], s)) return i;
    return -1;
}

static void log_now(LogRec *l) {
    time_t now = time(NULL);
    char stamp[32];
    strftime(stamp, sizeof stamp, "%Y%m%d %H:%M:%S", localtime(&now));
    swprintf(l->time, 64, L"%s", stamp);
}

EXPORT int KBase_SetRemoteCluster(const wchar_t *addr, int port, const wchar_t *name) {
    wchar_t a[64];
    if (!addr || !*addr || port <= 0) return ERR_PARAM;
    swprintf(a, 64, L"%ls:%d", addr, port);
    Node *n = node(a, 1);
    if (!n) return ERR_NOFUNC;
    fix_copy(n->name, 64, name);
    return 0;
}

/* Reloading makes every node active again; each refresh counts a sync in the log. Answers the
 * active nodes. */
EXPORT int KBase_RefreshCluster(int reload) {
    int n = 0;
    for (int i = 0; i < nnodes; i++) n += nodes[i].active |= reload != 0;
    for (int i = 0; i < nlogs; i++) { logs[i].times++; log_now(&logs[i]); }
    return n;
}

/* Answers the setting it replaces. */
EXPORT int KBase_LoadBalancerEnable(int on) {
    int was = balancing;
    balancing = on != 0;
    return was;
}

static int hosts_change(const wchar_t *group, const wchar_t *hosts, int add) {
    CGroup *g = group ? cgroup(group, add) : NULL;
    if (!g) return group ? ERR_NOTABLE : ERR_PARAM;
    wchar_t **w;
    int k = split(hosts ? hosts : L"", L",;", &w);
    for (int i = 0; i < k; i++) {
        int at = in_list(g->hosts, g->nh, w[i]);
        if (add && at < 0 && g->nh < 16) { fix_copy(g->hosts[g->nh++], 64, w[i]); node(w[i], 1); }
        if (!add && at >= 0) memmove(g->hosts[at], g->hosts[at + 1], (--g->nh - at) * sizeof g->hosts[0]);
    }
    free_words(w, k);
    return 0;
}

EXPORT int KBase_LoadBalancerAddHosts(const wchar_t *group, const wchar_t *hosts) { return hosts_change(group, hosts, 1); }
EXPORT int KBase_LoadBalancerRemoveHosts(const wchar_t *group, const wchar_t *hosts) { return hosts_change(group, hosts, 0); }

EXPORT int KBase_LoadBalancerClearGroup(const wchar_t *group) {
    CGroup *g = cgroup(group, 0);
    if (!g) return ERR_NOTABLE;
    g->nh = 0;
    return 0;
}

EXPORT int KBase_Cluster_AddTable(int hCon, const wchar_t *group, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    CGroup *g = cgroup(group, 1);
    if (!table_find(name)) return ERR_NOTABLE;
    if (!g || g->nt == 16) return ERR_NOFUNC;
    for (int i = 0; i < g->nt; i++)
        if (wsame(g->tables[i], name)) return 0;
    fix_copy(g->tables[g->nt++], 128, name);
    char me[256] = "";
    gethostname(me, sizeof me);
    for (int h = 0; h < g->nh && nlogs < 256; h++) {
        LogRec *l = &logs[nlogs++];
        memset(l, 0, sizeof *l);
        fix_copy(l->table, 128, name);
        swprintf(l->local, 16, L"%s", me);
        fix_copy(l->remote, 16, g->hosts[h]);
        l->type = 1;
        l->times = 1;
        l->weight = h + 1;
        l->speed = table_find(name)->nr;
        log_now(l);
    }
    return 0;
}

EXPORT int KBase_Cluster_DeleteTable(int hCon, const wchar_t *group, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    CGroup *g = cgroup(group, 0);
    for (int i = 0; g && i < g->nt; i++)
        if (wsame(g->tables[i], name)) { memmove(g->tables[i], g->tables[i + 1], (--g->nt - i) * sizeof g->tables[0]); return 0; }
    return ERR_NOTABLE;
}

EXPORT int KBase_Cluster_DeleteGroup(int hCon, const wchar_t *group) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    CGroup *g = cgroup(group, 0);
    if (!g) return ERR_NOTABLE;
    *g = cgroups[--ncgroups];
    return 0;
}

/* Lists, each entry followed by a comma: the nodes (active ones, or all), the hosts of the groups
 * that hold a table, the groups, a group's tables. */
static int node_list(int hCon, wchar_t *buf, int *plen, int active) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nnodes; i++)
        if (!active || nodes[i].active) wb_fmt(&b, L"%ls,", nodes[i].addr);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_Cluster_GetActiveNodes(int hCon, wchar_t *buf, int *plen) { return node_list(hCon, buf, plen, 1); }
EXPORT int KBase_Cluster_GetAllNodes(int hCon, wchar_t *buf, int *plen) { return node_list(hCon, buf, plen, 0); }

EXPORT int KBase_Cluster_GetTableNodes(int hCon, const wchar_t *name, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ncgroups; i++)
        for (int t = 0; t < cgroups[i].nt; t++)
            if (wsame(cgroups[i].tables[t], name))
                for (int h = 0; h < cgroups[i].nh; h++) wb_fmt(&b, L"%ls,", cgroups[i].hosts[h]);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_Cluster_GetGroups(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ncgroups; i++) wb_fmt(&b, L"%ls,", cgroups[i].name);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_Cluster_GetGroupTables(int hCon, const wchar_t *group, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    CGroup *g = cgroup(group, 0);
    if (!g) return ERR_NOTABLE;
    for (int i = 0; i < g->nt; i++) wb_fmt(&b, L"%ls,", g->tables[i]);
    return wb_put(&b, buf, plen);
}

/* A removed node leaves every group and is no longer active. */
EXPORT int KBase_Cluster_RemoveNode(int hCon, const wchar_t *addr) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Node *n = node(addr, 0);
    if (!n) return ERR_NOTABLE;
    n->active = 0;
    for (int i = 0; i < ncgroups; i++) hosts_change(cgroups[i].name, addr, 0);
    return 0;
}

/* From the log: a table's remote nodes, and the local nodes that synced it with one remote node
 * in one way (nType). */
EXPORT int KBase_Cluster_LogGetRemoteNodes(int hCon, const wchar_t *name, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nlogs; i++)
        if (wsame(logs[i].table, name)) wb_fmt(&b, L"%ls,", logs[i].remote);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_Cluster_LogGetLocalNodes(int hCon, const wchar_t *name, const wchar_t *remote, int type, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nlogs; i++)
        if (wsame(logs[i].table, name) && wsame(logs[i].remote, remote) && logs[i].type == type) wb_fmt(&b, L"%ls,", logs[i].local);
    return wb_put(&b, buf, plen);
}

/* The log records of a table, narrowed by the remote node when one is given; as many as *pn
 * holds, *pn: how many came. */
EXPORT int KBase_Cluster_LogGetRecords(int hCon, TPI_CLUSTER_LOG_PARAM *p, TPI_CLUSTER_LOG_RECORD *out, int *pn) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!p || !out || !pn) return ERR_PARAM;
    int n = 0;
    for (int i = 0; i < nlogs && n < *pn; i++)
        if (wsame(logs[i].table, p->szTableName) && (!p->szRemoteIP[0] || wsame(logs[i].remote, p->szRemoteIP))) {
            out[n] = (TPI_CLUSTER_LOG_RECORD){logs[i].weight, logs[i].times, logs[i].speed, {0}};
            fix_copy(out[n++].szTime, 64, logs[i].time);
        }
    *pn = n;
    return 0;
}

/* ---- storage and index spaces ---- */
/* A table keeps the fields of each type in a storage space "<table>_S<type>", and its indexed
 * fields of each index type in an index space "<table>_I<type>". */
static int spaces(int hCon, const wchar_t *name, wchar_t *buf, int *plen, int index) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    WBuf b = {0};
    for (int f = 0; f < t->nf; f++) {
        int type = index ? t->f[f].indexType : t->f[f].type, seen = index && !type;
        for (int g = 0; g < f && !seen; g++) seen = (index ? t->f[g].indexType : t->f[g].type) == type;
        if (!seen) wb_fmt(&b, L"%ls_%lc%d,", t->name, index ? L'I' : L'S', type);
    }
    return wb_put(&b, buf, plen);
}

/* The fields of one space, each followed by a comma; answers how many, or -1300. */
static int space_fields(Table *t, const wchar_t *space, int index, WBuf *b) {
    wchar_t want[160];
    int n = 0;
    for (int f = 0; f < t->nf; f++) {
        int type = index ? t->f[f].indexType : t->f[f].type;
        swprintf(want, 160, L"%ls_%lc%d", t->name, index ? L'I' : L'S', type);
        if ((!index || type) && wsame(want, space)) { wb_fmt(b, L"%ls,", t->f[f].name); n++; }
    }
    return n ? n : ERR_NOTABLE;
}

EXPORT int KBase_GetStorageSpaceName(int hCon, const wchar_t *name, wchar_t *buf, int *plen, int nFlag) {
    (void)nFlag;
    return spaces(hCon, name, buf, plen, 0);
}

EXPORT int KBase_GetIndexSpaceName(int hCon, const wchar_t *name, wchar_t *buf, int *plen) { return spaces(hCon, name, buf, plen, 1); }

EXPORT int KBase_GetStorageSpaceInfo(int hCon, const wchar_t *name, const wchar_t *space, KBASE_TABLE_STORAGESPACE *info, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    WBuf b = {0};
    int n = space_fields(t, space ? space : L"", 0, &b);
    if (n < 0 || !info) { wb_free(&b); return n < 0 ? n : ERR_PARAM; }
    fix_copy(info->tableName, 128, t->name);
    fix_copy(info->name, 128, space);
    info->type = (short)wcstol(wcsrchr(space, L'S') + 1, NULL, 10);
    info->lColCount = n;
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetIndexSpaceCol(int hCon, const wchar_t *name, const wchar_t *space, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return ERR_NOTABLE;
    WBuf b = {0};
    int n = space_fields(t, space ? space : L"", 1, &b);
    if (n < 0) { wb_free(&b); return n; }
    return wb_put(&b, buf, plen);
}

/* ---- sessions and messages ---- */
/* A session is a connection to a server on this machine; a paused server answers 1. */
EXPORT int KBase_Connect(const wchar_t *host, int port, const wchar_t *user, const wchar_t *pwd, int *pErr) {
    (void)user; (void)pwd;
    int e = !host || port <= 0 ? ERR_PARAM : !local_host(host) ? ERR_HOST : 0;
    if (pErr) *pErr = e;
    return e ? 0 : h_new(K_SESSION, NULL);
}

EXPORT int KBase_DisConnect(int h) {
    if (!h_is(h, K_SESSION)) return ERR_HANDLE;
    h_end(h);
    return 0;
}

EXPORT int KBase_IsConnect(int h) { return h_is(h, K_SESSION); }

EXPORT int KBase_GetServerStatus(const wchar_t *host, int port) {
    if (!host || port <= 0) return ERR_PARAM;
    return local_host(host) ? server_paused : ERR_HOST;
}

/* A connection's communication handle: a session of its own, the same on every call. */
typedef struct { int hCon, hSession; } Comm;
static Comm comms[64];

EXPORT int KBase_GetCommunicationHandle(int hCon, int *ph) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!ph) return ERR_PARAM;
    int i = 0;
    while (i < 63 && comms[i].hCon && comms[i].hCon != hCon) i++;
    if (comms[i].hCon != hCon || !KBase_IsConnect(comms[i].hSession)) comms[i] = (Comm){hCon, h_new(K_SESSION, NULL)};
    *ph = comms[i].hSession;
    return 0;
}

/* The id is a session handle written as text: 0 while that session is open. */
EXPORT int KBase_SessionAccess(int hCon, const wchar_t *id) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    return id && KBase_IsConnect((int)wcstol(id, NULL, 10)) ? 0 : ERR_HANDLE;
}

/* Modules are registered by name and version, and must be loaded to take messages. */
typedef struct { wchar_t name[64], version[32], path[260], param[260], desc[2048], depends[260]; int startup, loaded; } Module;
static Module mods[32];
static int nmods;

static Module *mod(const wchar_t *name, const wchar_t *version) {
    for (int i = 0; i < nmods; i++)
        if (wsame(mods[i].name, name) && (!version || wsame(mods[i].version, version))) return &mods[i];
    return NULL;
}

/* A message's reply is "<module> <version>: " and what was sent, in GBK; flag 1 sends it as
 * UTF-8 instead (2 converts to GBK, like 0). *pOutLen: in, the room; out, the bytes given. */
static int reply(int hCon, const wchar_t *name, const wchar_t *version, const wchar_t *sent, unsigned char *out, int *pOutLen, int flag) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Module *m = mod(name ? name : L"", version ? version : L"");
    if (!m || !m->loaded) return ERR_NOTABLE;
    if (!out || !pOutLen) return ERR_PARAM;
    WBuf b = {0};
    wb_fmt(&b, L"%ls %ls: %ls", m->name, m->version, sent);
    char *bytes = to_mb(wb_str(&b), flag == 1 ? "UTF-8" : "GBK");
    wb_free(&b);
    if (!bytes) return ERR_PARAM;
    int n = (int)strlen(bytes), r = n < *pOutLen ? 0 : ERR_BUFFER;
    if (!r) memcpy(out, bytes, n + 1);
    *pOutLen = n;
    free(bytes);
    return r;
}

/* Narrow text (length -1: up to its zero) and data arrive as bytes, read as UTF-8. */
static int send_bytes(int hCon, const wchar_t *name, const wchar_t *version, const char *data, int len, unsigned char *out, int *pOutLen, int flag) {
    if (!data) return ERR_PARAM;
    wchar_t *w = from_mb(data, len < 0 ? strlen(data) : (size_t)len, "UTF-8");
    if (!w) return ERR_PARAM;
    int r = reply(hCon, name, version, w, out, pOutLen, flag);
    free(w);
    return r;
}

EXPORT int KBase_SendMessage(int hCon, const wchar_t *name, const wchar_t *version, const char *msg, int nRetType, unsigned char *out, int *pOutLen) {
    return send_bytes(hCon, name, version, msg, nRetType, out, pOutLen, 0);
}

EXPORT int KBase_SendData(int hCon, const wchar_t *name, const wchar_t *version, const unsigned char *data, int len, unsigned char *out, int *pOutLen) {
    return len < 0 ? ERR_PARAM : send_bytes(hCon, name, version, (const char *)data, len, out, pOutLen, 0);
}

/* The time-out (ms) is not waited for: the stand-in answers at once. */
EXPORT int KBase_SendMessageTimeout(int hCon, const wchar_t *name, const wchar_t *version, const char *msg, int len, unsigned char *out, int *pOutLen,
                                    int nTimeout, int flag) {
    (void)nTimeout;
    return send_bytes(hCon, name, version, msg, len, out, pOutLen, flag);
}

EXPORT int KBase_SendDataTimeout(int hCon, const wchar_t *name, const wchar_t *version, const unsigned char *data, int len, unsigned char *out,
                                 int *pOutLen, int nTimeout, int flag) {
    (void)nTimeout;
    return len < 0 ? ERR_PARAM : send_bytes(hCon, name, version, (const char *)data, len, out, pOutLen, flag);
}

/* ---- extension modules ---- */
EXPORT int KBase_RegExtMod(int hCon, const wchar_t *name, const wchar_t *version, int startup, const wchar_t *path, const wchar_t *param,
                           const wchar_t *desc, const wchar_t *depends) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || !version) return ERR_PARAM;
    Module *m = mod(name, version);
    if (!m && nmods == 32) return ERR_NOFUNC;
    if (!m) { m = &mods[nmods++]; memset(m, 0, sizeof *m); }
    fix_copy(m->name, 64, name);
    fix_copy(m->version, 32, version);
    fix_copy(m->path, 260, path);
    fix_copy(m->param, 260, param);
    fix_copy(m->desc, 2048, desc);
    fix_copy(m->depends, 260, depends);
    m->startup = startup != 0;
    m->loaded = m->startup;
    return 0;
}

EXPORT int KBase_UnRegExtMod(int hCon, const wchar_t *name, const wchar_t *version) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Module *m = mod(name ? name : L"", version ? version : L"");
    if (!m) return ERR_NOTABLE;
    *m = mods[--nmods];
    return 0;
}

static int load(int hCon, const wchar_t *name, const wchar_t *version, int on) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Module *m = mod(name ? name : L"", version ? version : L"");
    if (!m) return ERR_NOTABLE;
    m->loaded = on;
    return 0;
}

EXPORT int KBase_LoadExtMod(int hCon, const wchar_t *name, const wchar_t *version) { return load(hCon, name, version, 1); }
EXPORT int KBase_UnloadExtMod(int hCon, const wchar_t *name, const wchar_t *version) { return load(hCon, name, version, 0); }

/* "name=...;version=...;startup=...;path=...;param=...;loaded=...;depends=...;description=..." */
EXPORT int KBase_GetModInfo(int hCon, const wchar_t *name, const wchar_t *version, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Module *m = mod(name ? name : L"", version ? version : L"");
    if (!m) return ERR_NOTABLE;
    WBuf b = {0};
    wb_fmt(&b, L"name=%ls;version=%ls;startup=%d;path=%ls;param=%ls;loaded=%d;depends=%ls;description=", m->name, m->version,
           m->startup, m->path, m->param, m->loaded, m->depends);
    wb_add(&b, m->desc);
    return wb_put(&b, buf, plen);
}

/* The registered modules as "name version,"; the version of the extensions: the loaded ones as
 * "name/version,". */
EXPORT int KBase_GetModInfos(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nmods; i++) wb_fmt(&b, L"%ls %ls,", mods[i].name, mods[i].version);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetExtVersion(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < nmods; i++)
        if (mods[i].loaded) wb_fmt(&b, L"%ls/%ls,", mods[i].name, mods[i].version);
    return wb_put(&b, buf, plen);
}
