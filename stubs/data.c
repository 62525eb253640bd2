/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the data calls: BLOB data,
 * creating, changing and removing tables, table maintenance, bulk appends, views, the field and
 * index type names, virtual-query record sets and exports. Files are this machine's.
 * Record text (appends, imports, exports): one record a line, values in field order split by a
 * tab (or the separator the call gives); an import or export file starts with a line of the field
 * names, and an imported table is named after the file.
 */
#include "kbase_stub.h"

#include <iconv.h>
#include <stdio.h>

/* ---- files and record text ---- */
static char *convert(const char *to, const char *from, const char *in, size_t inlen, size_t *outlen) {
    iconv_t cd = iconv_open(to, from);
    if (cd == (iconv_t)-1) return NULL;
    size_t cap = 4 * inlen + 8, left = cap - 4;
    char *out = malloc(cap), *op = out, *ip = (char *)in;
    size_t r = iconv(cd, &ip, &inlen, &op, &left);
    iconv_close(cd);
    if (r == (size_t)-1) { free(out); return NULL; }
    memset(op, 0, 4);
    if (outlen) *outlen = op - out;
    return out;
}

char *to_mb(const wchar_t *s, const char *code) {
    return convert(code, "WCHAR_T", (const char *)s, wcslen(s) * sizeof(wchar_t), NULL);
}

wchar_t *from_mb(const char *s, size_t n, const char *code) { return (wchar_t *)convert("WCHAR_T", code, s, n, NULL); }

wchar_t *read_text(const wchar_t *path) {
    char *name = to_mb(path ? path : L"", "UTF-8");
    FILE *f = name ? fopen(name, "rb") : NULL;
    free(name);
    if (!f) return NULL;
    size_t n = 0, cap = 4096;
    char *buf = malloc(cap);
    for (size_t k; (k = fread(buf + n, 1, cap - n, f)) > 0;)
        if ((n += k) == cap) buf = realloc(buf, cap *= 2);
    fclose(f);
    wchar_t *text = (wchar_t *)convert("WCHAR_T", "UTF-8", buf, n, NULL);
    free(buf);
    return text;
}

int write_text(const wchar_t *path, const wchar_t *text, const char *code) {
    size_t n;
    char *bytes = convert(code, "WCHAR_T", (const char *)text, wcslen(text) * sizeof(wchar_t), &n);
    char *name = to_mb(path ? path : L"", "UTF-8");
    FILE *f = bytes && name ? fopen(name, "wb") : NULL;
    int ok = f && fwrite(bytes, 1, n, f) == n;
    if (f) fclose(f);
    free(bytes);
    free(name);
    return ok ? 0 : ERR_PARAM;
}

/* Splits one line at sep, keeping empty values; answers the number of values. */
static int line_values(wchar_t *line, wchar_t sep, wchar_t **vals, int max) {
    int n = 0;
    for (wchar_t *p = line; n < max; p++) {
        vals[n++] = p;
        p = wcschr(p, sep);
        if (!p) break;
        *p = 0;
    }
    return n;
}

int add_records(Table *t, const wchar_t *text, wchar_t sep) {
    wchar_t *copy = wdup(text), *save = NULL, **vals = calloc(t->nf + 1, sizeof(wchar_t *));
    int added = 0;
    for (wchar_t *line = wcstok(copy, L"\n", &save); line; line = wcstok(NULL, L"\n", &save)) {
        size_t len = wcslen(line);
        if (len && line[len - 1] == L'\r') line[--len] = 0;
        if (!len) continue;
        int n = line_values(line, sep, vals, t->nf);
        Rec *r = table_append(t);
        for (int f = 0; f < n; f++) r->c[f].s = wdup(vals[f]);
        added++;
    }
    free(vals);
    free(copy);
    return added;
}

/* ---- BLOB data ---- */
static Cell *blob_cell(int h, int col, int rec, int *err) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    Rec *r = rs && rec > 0 && rec <= rs->n ? table_rec(t, rs->ids[rec - 1]) : NULL;
    *err = !rs ? ERR_HANDLE : ERR_PARAM;
    return r && col > 0 && col <= t->nf ? &r->c[col - 1] : NULL;
}

/* The BLOB's bytes from offset, as many as the buffer holds; answers how many. */
static int get_blob(int h, int col, int rec, int64_t off, unsigned char *buf, int len) {
    int err;
    Cell *c = blob_cell(h, col, rec, &err);
    if (!c || !buf || off < 0 || len < 0) return c ? ERR_PARAM : err;
    int n = off >= c->blen ? 0 : c->blen - (int)off;
    if (n > len) n = len;
    memcpy(buf, c->b + off, n);
    return n;
}

EXPORT int KBase_GetBLob(int h, int col, int rec, int off, unsigned char *buf, int len) { return get_blob(h, col, rec, off, buf, len); }
EXPORT int KBase_GetBLob2(int h, int col, int rec, int64_t off, unsigned char *buf, int len) { return get_blob(h, col, rec, off, buf, len); }

static int set_blob(Cell *c, const unsigned char *d, int len, int append) {
    int base = append ? c->blen : 0;
    c->b = realloc(append ? c->b : (free(c->b), NULL), base + len + 1);
    memcpy(c->b + base, d, len);
    return c->blen = base + len;
}

/* nType 0 replaces the BLOB, any other value appends to it; answers its new length. */
EXPORT int KBase_SetBLob(int h, int col, int rec, int nType, const unsigned char *d, int len) {
    int err;
    Cell *c = blob_cell(h, col, rec, &err);
    if (!c || !d || len < 0) return c ? ERR_PARAM : err;
    return set_blob(c, d, len, nType);
}

/* Reads the file into the current record's BLOB of the field; answers its length. */
EXPORT int64_t KBase_WriteToDOB(int h, int col, const wchar_t *path) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    int err;
    Cell *c = blob_cell(h, col, rs->cur + 1, &err);
    char *name = to_mb(path ? path : L"", "UTF-8");
    FILE *f = c && name ? fopen(name, "rb") : NULL;
    free(name);
    if (!f) return ERR_PARAM;
    unsigned char buf[4096];
    set_blob(c, buf, 0, 0);
    for (size_t k; (k = fread(buf, 1, sizeof buf, f)) > 0;) set_blob(c, buf, (int)k, 1);
    fclose(f);
    return c->blen;
}

/* ---- creating, changing and removing tables ---- */
static Table *con_table(int hCon, const wchar_t *name, int *err) {
    Table *t = con_ok(hCon) ? table_find(name) : NULL;
    *err = !con_ok(hCon) ? ERR_HANDLE : t ? 0 : ERR_NOTABLE;
    return t;
}

EXPORT int KBase_CreateTable2(int hCon, TPI_TABLE_INFO *info, const wchar_t *db) { return table_create(hCon, info, db ? db : L""); }

/* The new field list replaces the old: new field i keeps the values of the old field whose number
 * old[i] gives (0: a new, empty field). The head comes from the new info. */
static int modify(int hCon, TPI_TABLE_INFO *info, const int *old, int nold) {
    int err;
    Table *t = info ? con_table(hCon, info->TableHead.tableName, &err) : NULL;
    if (!info || !old) return ERR_PARAM;
    if (!t) return err;
    int nf = info->TableHead.fieldNum;
    if (nf <= 0) return ERR_PARAM;
    for (int r = 0; r < t->nr; r++) {
        Cell *c = calloc(nf, sizeof(Cell));
        for (int i = 0; i < nf && i < nold; i++)
            if (old[i] > 0 && old[i] <= t->nf) { c[i] = t->r[r].c[old[i] - 1]; t->r[r].c[old[i] - 1] = (Cell){0}; }
        for (int f = 0; f < t->nf; f++) cell_free(&t->r[r].c[f]);
        free(t->r[r].c);
        t->r[r].c = c;
    }
    free(t->f);
    t->f = malloc(nf * sizeof(HS_TABLE_FIELD));
    memcpy(t->f, info->pTableField, nf * sizeof(HS_TABLE_FIELD));
    t->nf = nf;
    int id = t->head.lastAutoID, appended = t->head.appendCount;
    t->head = info->TableHead;
    t->head.lastAutoID = id;
    t->head.appendCount = appended;
    return 0;
}

EXPORT int KBase_ModifyTable(int hCon, TPI_TABLE_INFO *info, int *old, int nCount) { return modify(hCon, info, old, nCount); }

/* Runs as an event; each map item then renames field fieldOrgName to fieldMapName. */
EXPORT int KBase_ModifyTableEx(int hCon, int *phEvent, TPI_TABLE_INFO *info, int *old, MODIFY_MAP_FIELD_ITEM *map, int nMap) {
    int r = modify(hCon, info, old, info ? info->TableHead.fieldNum : 0);
    Table *t = r ? NULL : table_find(info->TableHead.tableName);
    for (int i = 0, f; t && map && i < nMap; i++)
        if ((f = table_field(t, map[i].fieldOrgName)) >= 0) fix_copy(t->f[f].name, 64, map[i].fieldMapName);
    if (phEvent && r != ERR_HANDLE) *phEvent = event_new(L"modify table", r);
    return r;
}

EXPORT int KBase_DeleteTable(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (t) table_drop(t);
    return err;
}

/* A non-empty alias becomes the table's alias name. */
EXPORT int KBase_RenameTable(int hCon, const wchar_t *name, const wchar_t *newName, const wchar_t *alias) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    if (!newName || !*newName || (table_find(newName) && table_find(newName) != t)) return ERR_PARAM;
    fix_copy(t->name, 128, newName);
    fix_copy(t->head.tableName, 128, newName);
    if (alias && *alias) fix_copy(t->head.tableAliasName, 128, alias);
    return 0;
}

/* Empties the table; answers how many records went. */
EXPORT int KBase_ClearTableByName(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    int n = t->nr;
    for (int r = 0; r < n; r++) {
        for (int f = 0; f < t->nf; f++) cell_free(&t->r[r].c[f]);
        free(t->r[r].c);
    }
    t->nr = 0;
    return n;
}

/* A closed table opens no record set (-1103) until it is opened again. */
EXPORT int KBase_OpenTable(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (t) t->open = 1;
    return err;
}

EXPORT int KBase_CloseTable(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (t) t->open = 0;
    return err;
}

/* A table from a file written by KBase_ExportSqlToFile (tab separated): the file's name without
 * folder and extension names the table. Like the server, errors answer the number of the argument
 * at fault (2 the file, 3 the database). */
static int import(int hCon, const wchar_t *path, const wchar_t *db) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (db && *db && !db_exists(db)) return 3;
    wchar_t *text = read_text(path), *nl = text ? wcschr(text, L'\n') : NULL;
    const wchar_t *base = path ? wcsrchr(path, L'/') : NULL;
    wchar_t name[128];
    fix_copy(name, 128, base ? base + 1 : path);
    if (wcschr(name, L'.')) *wcschr(name, L'.') = 0;
    if (!nl || !name[0] || table_find(name)) { free(text); return 2; }
    *nl = 0;
    wchar_t *vals[1024];
    int nf = line_values(text, L'\t', vals, 1024);
    Table *t = table_new(name, db ? db : L"", nf);
    fix_copy(t->head.tableName, 128, name);
    t->head.fieldNum = nf;
    for (int f = 0; f < nf; f++) fix_copy(t->f[f].name, 64, vals[f]);
    add_records(t, nl + 1, L'\t');
    free(text);
    return 0;
}

EXPORT int KBase_ImportTable(int hCon, const wchar_t *path) { return import(hCon, path, NULL); }
EXPORT int KBase_ImportTable2(int hCon, const wchar_t *path, const wchar_t *db) { return import(hCon, path, db ? db : L""); }

/* Moves a table into another database; errors answer the argument at fault (2 table, 3 database). */
EXPORT int KBase_MoveTable(int hCon, const wchar_t *name, const wchar_t *db) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(name);
    if (!t) return 2;
    if (!db || !db_exists(db)) return 3;
    fix_copy(t->db, 128, db);
    return 0;
}

static void fill_head(Table *t, HS_TABLE_HEAD *head) {
    t->head.fieldNum = t->nf;
    t->head.recNum = t->nr;
    *head = t->head;
}

/* The whole description, when *pnSize (in, bytes) holds it; lTableSize and *pnSize: its bytes. */
EXPORT int KBase_GetTableInfoFromCache(int hCon, const wchar_t *name, TPI_TABLE_INFO *info, int *pnSize) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    int need = (int)(sizeof(TPI_TABLE_INFO) + t->nf * sizeof(HS_TABLE_FIELD));
    if (!info || !pnSize || *pnSize < need) { if (pnSize) *pnSize = need; return ERR_BUFFER; }
    fix_copy(info->szTablePath, 256, t->path);
    info->lTableSize = *pnSize = need;
    fill_head(t, &info->TableHead);
    memcpy(info->pTableField, t->f, t->nf * sizeof(HS_TABLE_FIELD));
    return 0;
}

/* The head into info, the fields into fields, at most nMax of them; answers the fields written. */
EXPORT int KBase_GetTableInfoFromCacheInternal(int hCon, const wchar_t *name, TPI_TABLE_INFO *info, HS_TABLE_FIELD *fields, int nMax) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    if (!info || !fields || nMax < 0) return ERR_PARAM;
    fix_copy(info->szTablePath, 256, t->path);
    fill_head(t, &info->TableHead);
    int n = t->nf < nMax ? t->nf : nMax;
    memcpy(fields, t->f, n * sizeof(HS_TABLE_FIELD));
    return n;
}

/* ---- table maintenance ---- */
/* Drops the records whose values are all empty; answers how many. */
EXPORT int KBase_PackTable(int hCon, const wchar_t *name) {
    int err, dropped = 0;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    for (int r = t->nr - 1; r >= 0; r--) {
        int empty = 1;
        for (int f = 0; f < t->nf; f++) empty &= !(t->r[r].c[f].s && *t->r[r].c[f].s) && !t->r[r].c[f].blen;
        if (!empty) continue;
        for (int f = 0; f < t->nf; f++) cell_free(&t->r[r].c[f]);
        free(t->r[r].c);
        memmove(t->r + r, t->r + r + 1, (--t->nr - r) * sizeof(Rec));
        dropped++;
    }
    return dropped;
}

/* Indexing gives a field index type 1 and its number as index; answers the fields indexed. */
static int index_fields(Table *t, const int *cols, int n) {
    int done = 0;
    for (int i = 0; i < n; i++) {
        int f = cols ? cols[i] - 1 : i;
        if (f < 0 || f >= t->nf) continue;
        t->f[f].indexType = 1;
        t->f[f].index = (short)(f + 1);
        done++;
    }
    return done;
}

EXPORT int KBase_IndexTable(int hCon, const wchar_t *name, int bNoHitField) {
    int err;
    (void)bNoHitField;
    Table *t = con_table(hCon, name, &err);
    return t ? index_fields(t, NULL, t->nf) : err;
}

EXPORT int KBase_IndexTableField(int hCon, const wchar_t *name, int *cols, int count) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    return cols && count >= 0 ? index_fields(t, cols, count) : ERR_PARAM;
}

static int descending;
static int rec_cmp(const void *a, const void *b) {
    const Cell *x = &((const Rec *)a)->c[0], *y = &((const Rec *)b)->c[0];
    int r = wcscmp(x->s ? x->s : L"", y->s ? y->s : L"");
    return descending ? -r : r;
}

/* Sorts the records by their first field (nFlag nonzero: descending); answers their number. */
EXPORT int KBase_OptimizeTable(int hCon, const wchar_t *name, int nFlag) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    descending = nFlag != 0;
    if (t->nf) qsort(t->r, t->nr, sizeof(Rec), rec_cmp);
    return t->nr;
}

/* Re-indexes from record nStartRec (from 1) on; answers how many records that is. */
EXPORT int KBase_ReIndexTable(int hCon, int hTable, int nStartRec) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = h_get(hTable, K_TABLE);
    if (!t) return ERR_HANDLE;
    if (nStartRec < 1) return ERR_PARAM;
    return nStartRec > t->nr ? 0 : t->nr - nStartRec + 1;
}

/* ---- appending records in bulk ---- */
/* A file of record text; answers an event (done at once) whose result is the records added, or 0
 * when nothing could be appended. */
EXPORT int KBase_AppendRecText(int hCon, const wchar_t *name, const wchar_t *file) {
    int err;
    Table *t = con_table(hCon, name, &err);
    wchar_t *text = t ? read_text(file) : NULL;
    if (!text) return 0;
    int n = add_records(t, text, L'\t');
    free(text);
    return event_new(L"append records", n);
}

/* The first nLen characters of data are record text; answers the records added. */
static int add_data(int hCon, const wchar_t *name, int nLen, const wchar_t *data, int really) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    if (!data || nLen < 0) return ERR_PARAM;
    wchar_t *text = wndup(data, wcsnlen(data, nLen));
    int n;
    if (really) n = add_records(t, text, L'\t');
    else { Table probe = *t; probe.nr = probe.cap = 0; probe.r = NULL; n = add_records(&probe, text, L'\t');
           for (int r = 0; r < probe.nr; r++) { for (int f = 0; f < t->nf; f++) cell_free(&probe.r[r].c[f]); free(probe.r[r].c); }
           free(probe.r); }
    free(text);
    return n;
}

EXPORT int KBase_AddRecData(int hCon, const wchar_t *name, int nLen, const wchar_t *data, int nKeyType) {
    (void)nKeyType;
    return add_data(hCon, name, nLen, data, 1);
}

/* With bForAddorCmt zero the records are only counted, not added. */
EXPORT int KBase_AddRecDataForCSharp(int hCon, const wchar_t *name, int bForAddorCmt, const wchar_t *text, int bShareZone) {
    (void)bShareZone;
    return add_data(hCon, name, text ? (int)wcslen(text) : 0, text, bForAddorCmt);
}

/* AppendStart opens a batch for a table on a connection, AppendTable adds record text to it and
 * AppendEnd adds its records to the table (answering how many); appending to no batch: -1103. */
typedef struct { int hCon, th; WBuf text; } Batch;
static Batch batches[64];

static Batch *batch_of(int hCon, Table *t) {
    for (int i = 0; i < 64; i++)
        if (batches[i].th == t->handle && batches[i].hCon == hCon) return &batches[i];
    return NULL;
}

EXPORT int KBase_AppendStart(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    if (!t) return err;
    Batch *b = batch_of(hCon, t);
    for (int i = 0; i < 64 && !b; i++)
        if (!batches[i].th) b = &batches[i];
    if (!b) return ERR_NOFUNC;
    wb_free(&b->text);
    b->hCon = hCon;
    b->th = t->handle;
    return 0;
}

static int append_text(int hCon, const wchar_t *name, const wchar_t *text) {
    int err;
    Table *t = con_table(hCon, name, &err);
    Batch *b = t ? batch_of(hCon, t) : NULL;
    if (!t) return err;
    if (!b) return ERR_NOFUNC;
    wb_add(&b->text, text ? text : L"");
    wb_add(&b->text, L"\n");
    return 0;
}

static int append_end(int hCon, const wchar_t *name) {
    int err;
    Table *t = con_table(hCon, name, &err);
    Batch *b = t ? batch_of(hCon, t) : NULL;
    if (!t) return err;
    if (!b) return ERR_NOFUNC;
    int n = add_records(t, wb_str(&b->text), L'\t');
    wb_free(&b->text);
    b->th = 0;
    return n;
}

EXPORT int KBase_AppendTable(int hCon, const wchar_t *name, int nLen, const wchar_t *data, int nKeyType) {
    (void)nKeyType;
    if (!data || nLen < 0) return ERR_PARAM;
    wchar_t *text = wndup(data, wcsnlen(data, nLen));
    int r = append_text(hCon, name, text);
    free(text);
    return r;
}

EXPORT int KBase_AppendEnd(int hCon, const wchar_t *name) { return append_end(hCon, name); }

/* bAppendOrCmt nonzero adds the text to the batch, zero ends the batch like KBase_AppendEnd. */
EXPORT int KBase_AppentTableForCSharp(int hCon, const wchar_t *name, int bAppendOrCmt, const wchar_t *text, int bShareZone) {
    (void)bShareZone;
    return bAppendOrCmt ? append_text(hCon, name, text) : append_end(hCon, name);
}

/* ---- views ---- */
static int view_find(const wchar_t *name) {
    for (int i = 0; i < nviews; i++)
        if (wsame(views[i].name, name)) return i;
    return -1;
}

/* A view's SQL must name an existing table; an existing view is replaced only with nModify. */
EXPORT int KBase_CreateView(int hCon, const wchar_t *name, const wchar_t *sql, int nModify, int nUnicode) {
    wchar_t t[128];
    (void)nUnicode;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || table_find(name)) return ERR_PARAM;
    if (!sql_table(sql, t, 128) || !table_find(t)) return ERR_NOTABLE;
    int i = view_find(name);
    if (i >= 0 && !nModify) return ERR_PARAM;
    if (i < 0) {
        views = realloc(views, (nviews + 1) * sizeof(View));
        i = nviews++;
        fix_copy(views[i].name, 128, name);
    } else {
        free(views[i].sql);
    }
    views[i].sql = wdup(sql);
    return 0;
}

EXPORT int KBase_DeleteView(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    int i = view_find(name);
    if (i < 0) return ERR_NOTABLE;
    free(views[i].sql);
    memmove(views + i, views + i + 1, (--nviews - i) * sizeof(View));
    return 0;
}

EXPORT int KBase_GetViewIndex(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    int i = view_find(name);
    return i < 0 ? ERR_NOTABLE : i;
}

EXPORT int KBase_GetViewCount(int hCon) { return con_ok(hCon) ? nviews : ERR_HANDLE; }

EXPORT int KBase_GetViewNameBySn(int hCon, int sn, wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    return sn >= 0 && sn < nviews ? put(name, 256, views[sn].name) : ERR_PARAM;
}

EXPORT int KBase_ViewNameExists(int hCon, const wchar_t *name) { return con_ok(hCon) ? view_find(name) >= 0 : ERR_HANDLE; }

EXPORT int KBase_GetViewSQL(int hCon, const wchar_t *name, wchar_t *sql, int *plen, int nFlag) {
    (void)nFlag;
    if (!con_ok(hCon)) return ERR_HANDLE;
    int i = view_find(name);
    return i < 0 ? ERR_NOTABLE : put_len(sql, plen, views[i].sql);
}

/* ---- field and index type names ---- */
/* The field type numbers are kbase.def's FTC_ categories; index type 0 is "no index". */
static const wchar_t *field_types[] = {L"NUMBER", L"CHAR", L"TEXT", L"DATETIME", L"BINARY", L"DOC"};
static const wchar_t *index_types[] = {L"NONE", L"KEY", L"FULLTEXT"};
#define COUNT(a) (int)(sizeof(a) / sizeof((a)[0]))

static int type_name(const wchar_t **names, int n, int sn, wchar_t *buf) {
    return sn >= 0 && sn < n ? put(buf, 32, names[sn]) : ERR_PARAM;
}

static int type_sn(const wchar_t **names, int n, const wchar_t *name) {
    for (int i = 0; i < n; i++)
        if (wsame(names[i], name)) return i;
    return ERR_PARAM;
}

static int type_list(const wchar_t **names, int n, wchar_t *buf, int *plen) {
    WBuf b = {0};
    for (int i = 0; i < n; i++) wb_fmt(&b, L"%ls,", names[i]);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_GetFieldTypeNameBySN(int sn, wchar_t *buf) { return type_name(field_types, COUNT(field_types), sn, buf); }
EXPORT int KBase_GetSNByFieldTypeName(const wchar_t *name) { return type_sn(field_types, COUNT(field_types), name); }
EXPORT int KBase_GetIndexTypeNameBySN(int sn, wchar_t *buf) { return type_name(index_types, COUNT(index_types), sn, buf); }
EXPORT int KBase_GetSNByIndexTypeName(const wchar_t *name) { return type_sn(index_types, COUNT(index_types), name); }
EXPORT int KBase_GetFieldTypeList(wchar_t *buf, int *plen) { return type_list(field_types, COUNT(field_types), buf, plen); }
EXPORT int KBase_GetIndexTypeList(wchar_t *buf, int *plen) { return type_list(index_types, COUNT(index_types), buf, plen); }

/* ---- virtual-query record sets ---- */
/* A set may hold part of its table; the maximum is the whole table, and expanding adds the
 * table's other records in order. */
EXPORT int KBase_GetVQRecordCount(int h) { Table *t; RecSet *rs = rs_get(h, &t); return rs ? rs->n : ERR_HANDLE; }
EXPORT int KBase_GetVQMaxRecordCount(int h) { Table *t; return rs_get(h, &t) ? t->nr : ERR_HANDLE; }

EXPORT int KBase_GetVQRecordCountByName(int h, const wchar_t *name) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    return !rs ? ERR_HANDLE : wsame(t->name, name) ? rs->n : 0;
}

EXPORT int KBase_VQExpandTo(int h, int nTotal) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!rs) return ERR_HANDLE;
    for (int i = 0; i < t->nr && rs->n < nTotal; i++) {
        int in = 0;
        for (int k = 0; k < rs->n && !in; k++) in = rs->ids[k] == t->r[i].id;
        if (in) continue;
        if (rs->n == rs->cap) rs->ids = realloc(rs->ids, (rs->cap = 2 * rs->cap + 16) * sizeof(int));
        rs->ids[rs->n++] = t->r[i].id;
    }
    return rs->n;
}

EXPORT int KBase_RefreshVQDataSet(int h) { return KBase_VQExpandTo(h, 0x7fffffff); }

/* ---- exports ---- */
/* Records from..to (from 1; to 0: the last) of the fields listed (comma separated; empty: all). */
static void records_text(Table *t, int from, int to, const wchar_t *fields, wchar_t sep, int header, WBuf *b) {
    int cols[1024], n = 0;
    wchar_t **names;
    int k = split(fields ? fields : L"", L",", &names);
    for (int i = 0; i < k; i++)
        if (table_field(t, names[i]) >= 0 && n < 1024) cols[n++] = table_field(t, names[i]);
    free_words(names, k);
    if (!k)
        for (; n < t->nf && n < 1024; n++) cols[n] = n;
    wchar_t s[2] = {sep, 0};
    for (int c = 0; header && c < n; c++) { if (c) wb_add(b, s); wb_add(b, t->f[cols[c]].name); }
    if (header) wb_add(b, L"\n");
    for (int r = from < 1 ? 0 : from - 1; r < t->nr && (to <= 0 || r < to); r++) {
        for (int c = 0; c < n; c++) {
            if (c) wb_add(b, s);
            wb_add(b, t->r[r].c[cols[c]].s ? t->r[r].c[cols[c]].s : L"");
        }
        wb_add(b, L"\n");
    }
}

/* Writes szTable's records nStartRec..nEndRec to szPackFile, values split by the first character
 * of szSplitters (a tab when empty); answers the records written. */
EXPORT int KBase_OutputRecToText(int hCon, KBASE_FILE_REC_OUTPUT *o, const wchar_t *szSplitters, const wchar_t *fields, int nFormat, int nFlag) {
    int err;
    (void)nFormat; (void)nFlag;
    Table *t = o ? con_table(hCon, o->szTable, &err) : NULL;
    if (!o) return ERR_PARAM;
    if (!t) return err;
    WBuf b = {0};
    records_text(t, o->nStartRec, o->nEndRec, fields, szSplitters && *szSplitters ? *szSplitters : L'\t', 0, &b);
    int n = 0;
    for (const wchar_t *p = wb_str(&b); *p; p++) n += *p == L'\n';
    int r = write_text(o->szPackFile, wb_str(&b), "UTF-8");
    wb_free(&b);
    return r ? r : n;
}

/* Writes the records of the table the SQL names, with a first line of field names, values split
 * by the character sep, in the encoding code; answers the records written. */
EXPORT int KBase_ExportSqlToFile(int hCon, const wchar_t *sql, const wchar_t *file, int sep, const wchar_t *code) {
    wchar_t name[128];
    int err;
    Table *t = sql_table(sql, name, 128) ? con_table(hCon, name, &err) : NULL;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!t) return ERR_NOTABLE;
    char *enc = to_mb(code ? code : L"", "UTF-8");
    WBuf b = {0};
    records_text(t, 1, 0, NULL, (wchar_t)sep, 1, &b);
    int r = enc ? write_text(file, wb_str(&b), enc) : ERR_PARAM;
    wb_free(&b);
    free(enc);
    return r ? r : t->nr;
}
