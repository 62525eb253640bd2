/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the text calls: keyword marking,
 * relevance and dictionaries, input normalizing and NCR text, XML fields and Dewey IDs, NLPE and
 * text-mining dictionaries, classification, associated retrieval and aptitude search. The server's
 * text algorithms are not rebuilt: each call answers by the simple rule in its comment, built
 * from its input. Dictionaries are word files of this machine, kept loaded in memory.
 */
#include "kbase_stub.h"

#include <stdio.h>
#include <unistd.h>

#pragma pack(push, 1)
typedef struct { wchar_t *Title, *Key, *Abs, *Km, *Content, *Ref, *OldClass; } CLA_Init_File;
typedef struct {
    wchar_t *Title, *Key, *Abs, *Km, *Content, *ClassNo, *qkBsm, *docucode, *PageNum, *Author, *Sponsor, *Reference, *PYKM;
} BSM_Init_File;
#pragma pack(pop)

/* ---- words ---- */
static int cjk(wchar_t c) { return (c >= 0x3400 && c <= 0x9fff) || (c >= 0xf900 && c <= 0xfaff); }
static int word_char(wchar_t c) { return iswalnum(c) && !cjk(c); }

int words_of(const wchar_t *text, wchar_t ***w) {
    int n = 0;
    *w = NULL;
    for (const wchar_t *p = text ? text : L""; *p;) {
        const wchar_t *e = p;
        if (cjk(*p)) e++;
        else while (word_char(*e)) e++;
        if (e == p) { p++; continue; }
        *w = realloc(*w, (n + 1) * sizeof(wchar_t *));
        (*w)[n++] = wndup(p, e - p);
        p = e;
    }
    return n;
}

int count_words(wchar_t **w, int n, Freq **f) {
    int k = 0;
    *f = calloc(n ? n : 1, sizeof(Freq));
    for (int i = 0; i < n; i++) {
        int j = 0;
        while (j < k && wcscmp((*f)[j].w, w[i])) j++;
        if (j == k) (*f)[k++].w = wdup(w[i]);
        (*f)[j].n++;
    }
    for (int i = 1; i < k; i++)  /* most frequent first; ties keep their first appearance */
        for (int j = i; j > 0 && (*f)[j].n > (*f)[j - 1].n; j--) { Freq t = (*f)[j]; (*f)[j] = (*f)[j - 1]; (*f)[j - 1] = t; }
    return k;
}

void free_freq(Freq *f, int n) {
    for (int i = 0; i < n; i++) free(f[i].w);
    free(f);
}

void mark_words(WBuf *b, const wchar_t *text, wchar_t **words, int n, const wchar_t *pre, const wchar_t *post) {
    for (const wchar_t *p = text; *p;) {
        size_t best = 0;
        for (int i = 0; i < n; i++) {
            size_t len = wcslen(words[i]);
            if (len > best && !wcsncmp(p, words[i], len)) best = len;
        }
        wchar_t *piece = wndup(p, best ? best : 1);
        if (best) wb_add(b, pre);
        wb_add(b, piece);
        if (best) wb_add(b, post);
        free(piece);
        p += best ? best : 1;
    }
}

/* The words of a text, most frequent first, as "w1<sep>w2..." up to max (0: all), each followed
 * by "(n)" with counts. */
void top_words(WBuf *b, const wchar_t *text, int max, wchar_t sep, int counts) {
    wchar_t **w;
    Freq *f;
    int n = words_of(text, &w), k = count_words(w, n, &f);
    for (int i = 0; i < k && (max <= 0 || i < max); i++) {
        if (i) { wchar_t s[2] = {sep, 0}; wb_add(b, s); }
        wb_add(b, f[i].w);
        if (counts) wb_fmt(b, L"(%d)", f[i].n);
    }
    free_freq(f, k);
    free_words(w, n);
}

/* ---- dictionaries ---- */
Dict *dicts[256];
int ndicts;

int read_words(const wchar_t *path, wchar_t ***w) {
    Dict *d = dict_load(path, 0);
    if (!d) { *w = NULL; return ERR_NOTABLE; }
    int n = d->n;
    *w = d->words;
    d->words = NULL;
    d->n = 0;
    dict_drop(d);
    return n;
}

Dict *dict_load(const wchar_t *path, int kind) {
    wchar_t *text = read_text(path), *save = NULL;
    if (!text || ndicts == 256) { free(text); return NULL; }
    Dict *d = calloc(1, sizeof(Dict));
    fix_copy(d->path, 260, path);
    const wchar_t *base = wcsrchr(path, L'/');
    fix_copy(d->name, 128, base ? base + 1 : path);
    if (wcschr(d->name, L'.')) *wcschr(d->name, L'.') = 0;
    for (wchar_t *line = wcstok(text, L"\r\n", &save); line; line = wcstok(NULL, L"\r\n", &save)) {
        wchar_t *tab = wcschr(line, L'\t');
        if (tab) *tab = 0;
        if (!*line) continue;
        d->words = realloc(d->words, (d->n + 1) * sizeof(wchar_t *));
        d->info = realloc(d->info, (d->n + 1) * sizeof(wchar_t *));
        d->words[d->n] = wdup(line);
        d->info[d->n++] = wdup(tab ? tab + 1 : L"");
    }
    free(text);
    d->kind = kind;
    d->loaded = 1;
    if (kind) d->handle = h_new(K_DICT, d);
    dicts[ndicts++] = d;
    return d;
}

Dict *dict_by(int handle, const wchar_t *name, int kind) {
    Dict *d = handle ? h_get(handle, K_DICT) : NULL;
    if (d) return d->kind == kind ? d : NULL;
    for (int i = 0; name && i < ndicts; i++)
        if (dicts[i]->kind == kind && (wsame(dicts[i]->name, name) || !wcscmp(dicts[i]->path, name))) return dicts[i];
    return NULL;
}

void dict_drop(Dict *d) {
    for (int i = 0; i < ndicts; i++)
        if (dicts[i] == d) { dicts[i] = dicts[--ndicts]; break; }
    if (d->handle) h_end(d->handle);
    free_words(d->words, d->n);
    free_words(d->info, d->n);
    free(d);
}

int dict_has(Dict *d, const wchar_t *word) {
    for (int i = 0; d && i < d->n; i++)
        if (!wcscmp(d->words[i], word)) return i + 1;
    return 0;
}

/* ---- keyword marking, relevance and dictionaries ---- */
/* Marks the first srcLen characters: each word of the mark dictionary (a word file) inside prefix
 * and postfix. The base dictionary, when given, must be a readable word file too. */
EXPORT int KBase_MarkKeyWordEx(int hCon, const wchar_t *text, int len, const wchar_t *pre, const wchar_t *post, const wchar_t *baseDict,
                               const wchar_t *markDict, wchar_t *buf, int *plen) {
    wchar_t **base = NULL, **marks = NULL;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!text || len < 0) return ERR_PARAM;
    int nb = baseDict && *baseDict ? read_words(baseDict, &base) : 0, nm = read_words(markDict, &marks);
    if (nb < 0 || nm < 0) { if (nb > 0) free_words(base, nb); if (nm > 0) free_words(marks, nm); return ERR_NOTABLE; }
    wchar_t *src = wndup(text, wcsnlen(text, len));
    WBuf b = {0};
    mark_words(&b, src, marks, nm, pre ? pre : L"", post ? post : L"");
    free(src);
    free_words(base, nb);
    free_words(marks, nm);
    return wb_put(&b, buf, plen);
}

/* A record set's keyword marks: the mark dictionary's words, marked in every value it gives. */
EXPORT int KBase_SetKeyWordMarkPara(int h, const wchar_t *pre, const wchar_t *post, const wchar_t *baseDict, const wchar_t *markDict) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    wchar_t **base, **marks;
    if (!rs) return ERR_HANDLE;
    int nb = baseDict && *baseDict ? read_words(baseDict, &base) : 0, nm = read_words(markDict, &marks);
    if (nb > 0) free_words(base, nb);
    if (nb < 0 || nm < 0) { if (nm > 0) free_words(marks, nm); return ERR_NOTABLE; }
    free_words(rs->kw, rs->nkw);
    rs->kw = marks;
    rs->nkw = nm;
    fix_copy(rs->kwpre, 16, pre);
    fix_copy(rs->kwpost, 16, post);
    return 0;
}

/* The words that share records with a keyword in a database's tables, most frequent first. */
static void relevant(WBuf *b, const wchar_t *keyword, const wchar_t *db, int max, wchar_t sep, int counts) {
    WBuf all = {0};
    for (int i = 0; i < ntables; i++) {
        Table *t = tables[i];
        if (!wsame(t->db, db)) continue;
        for (int r = 0; r < t->nr; r++) {
            int hit = 0;
            for (int f = 0; f < t->nf; f++) hit |= t->r[r].c[f].s && wcsstr(t->r[r].c[f].s, keyword) != NULL;
            for (int f = 0; hit && f < t->nf; f++) { wb_add(&all, t->r[r].c[f].s ? t->r[r].c[f].s : L""); wb_add(&all, L" "); }
        }
    }
    wchar_t **w;
    Freq *f;
    int n = words_of(wb_str(&all), &w), k = count_words(w, n, &f), given = 0;
    for (int i = 0; i < k && (max <= 0 || given < max); i++) {
        if (!wcscmp(f[i].w, keyword)) continue;
        if (given++) { wchar_t s[2] = {sep, 0}; wb_add(b, s); }
        wb_add(b, f[i].w);
        if (counts) wb_fmt(b, L"(%d)", f[i].n);
    }
    free_freq(f, k);
    free_words(w, n);
    wb_free(&all);
}

/* False when no word shares a record with the keyword. */
EXPORT int KBase_GetRelevantWords(int hCon, const wchar_t *keyword, wchar_t *buf, int len, int max, int sep, int counts, const wchar_t *db) {
    WBuf b = {0};
    if (!con_ok(hCon) || !keyword) return 0;
    relevant(&b, keyword, db ? db : L"", max, (wchar_t)sep, counts);
    int found = b.n > 0 && put(buf, len, wb_str(&b)) == 0;
    wb_free(&b);
    return found;
}

/* Concepts: the relevant words of the keyword, each followed by "#<rank>" with ClusterIDFollowed. */
EXPORT int KBase_PredictRelevantConcept(int hCon, const wchar_t *keyword, int num, wchar_t *buf, int *plen, int withIds, const wchar_t *db, int sep) {
    WBuf b = {0}, ranked = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!keyword) return ERR_PARAM;
    relevant(&b, keyword, db ? db : L"", num, L'\t', 0);
    wchar_t **w;
    int n = split(wb_str(&b), L"\t", &w);
    for (int i = 0; i < n; i++) {
        if (i) { wchar_t s[2] = {(wchar_t)sep, 0}; wb_add(&ranked, s); }
        wb_add(&ranked, w[i]);
        if (withIds) wb_fmt(&ranked, L"#%d", i + 1);
    }
    free_words(w, n);
    wb_free(&b);
    return wb_put(&ranked, buf, plen);
}

/* The relevance of a set's current record: how many keywords (KBase_SetKeyWordMarkPara) it holds. */
EXPORT int KBase_GetRecordRelevant(int hCon, int h) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    if (!con_ok(hCon) || !rs) return ERR_HANDLE;
    Rec *r = rs_rec(rs, t);
    if (!r) return ERR_PARAM;
    int n = 0;
    for (int f = 0; f < t->nf; f++)
        for (int k = 0; k < rs->nkw; k++)
            for (const wchar_t *p = r->c[f].s; p && (p = wcsstr(p, rs->kw[k])); p += wcslen(rs->kw[k])) n++;
    return n;
}

/* Segmentation splits the text into its words, written with one space between them. */
EXPORT int KBase_WordSegment(int hCon, const wchar_t *text, wchar_t *buf, int *plen) {
    wchar_t **w;
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    int n = words_of(text, &w);
    for (int i = 0; i < n; i++) { if (i) wb_add(&b, L" "); wb_add(&b, w[i]); }
    free_words(w, n);
    return wb_put(&b, buf, plen);
}

/* Reads a loaded dictionary's file again; answers its words. */
EXPORT int KBase_ReloadDict(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; name && i < ndicts; i++)
        if (wsame(dicts[i]->name, name) || !wcscmp(dicts[i]->path, name)) {
            wchar_t **w;
            int n = read_words(dicts[i]->path, &w);
            if (n < 0) return n;
            free_words(dicts[i]->words, dicts[i]->n);
            free_words(dicts[i]->info, dicts[i]->n);
            dicts[i]->words = w;
            dicts[i]->info = calloc(n ? n : 1, sizeof(wchar_t *));
            for (int k = 0; k < n; k++) dicts[i]->info[k] = wdup(L"");
            return dicts[i]->n = n;
        }
    return ERR_NOTABLE;
}

/* The loaded dictionaries as XML: <dicts><dict name=".." words="n"/>...</dicts>. */
EXPORT int KBase_KEGetDicts(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    wb_add(&b, L"<dicts>");
    for (int i = 0; i < ndicts; i++)
        if (dicts[i]->loaded) wb_fmt(&b, L"<dict name=\"%ls\" words=\"%d\"/>", dicts[i]->name, dicts[i]->n);
    wb_add(&b, L"</dicts>");
    return wb_put(&b, buf, plen);
}

/* ---- normalizing input and NCR text ---- */
/* Full-width characters become half-width, runs of spaces one space, ends trimmed; the words of
 * the comma-separated list in the second argument are left out. For search engines, also letters
 * in lower case and punctuation as spaces. */
static int normalize(const wchar_t *in, const wchar_t *drop, wchar_t *buf, int len, int forSE) {
    if (!in) return ERR_PARAM;
    wchar_t **skip, *s = wdup(in);
    for (wchar_t *p = s; *p; p++) {
        if (*p >= 0xff01 && *p <= 0xff5e) *p -= 0xfee0;
        if (*p == 0x3000) *p = L' ';
        if (forSE) *p = iswpunct(*p) ? L' ' : towlower(*p);
    }
    int k = split(drop ? drop : L"", L",", &skip);
    WBuf b = {0};
    wchar_t *save = NULL;
    for (wchar_t *tok = wcstok(s, L" \t\r\n", &save); tok; tok = wcstok(NULL, L" \t\r\n", &save)) {
        int dropped = 0;
        for (int i = 0; i < k; i++) dropped |= wsame(skip[i], tok);
        if (dropped) continue;
        if (b.n) wb_add(&b, L" ");
        wb_add(&b, tok);
    }
    free_words(skip, k);
    free(s);
    int r = put(buf, len, wb_str(&b));
    wb_free(&b);
    return r;
}

EXPORT int KBase_NormalizeInput(const wchar_t *in, const wchar_t *drop, wchar_t *buf, int len) { return normalize(in, drop, buf, len, 0); }
EXPORT int KBase_NormalizeInputForSE(const wchar_t *in, const wchar_t *drop, wchar_t *buf, int len) { return normalize(in, drop, buf, len, 1); }

/* Encoding writes every character outside ASCII, and '&', as "&#<code>;"; decoding turns such
 * references back into their characters. */
EXPORT int KBase_NCR_Encode(const wchar_t *s, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!s) return ERR_PARAM;
    for (; *s; s++) {
        if (*s < 128 && *s != L'&') { wchar_t one[2] = {*s, 0}; wb_add(&b, one); }
        else wb_fmt(&b, L"&#%d;", (int)*s);
    }
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_NCR_Decode(const wchar_t *s, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!s) return ERR_PARAM;
    while (*s) {
        wchar_t *end;
        long code = s[0] == L'&' && s[1] == L'#' ? wcstol(s + 2, &end, 10) : -1;
        wchar_t one[2] = {*s, 0};
        if (code > 0 && *end == L';') { one[0] = (wchar_t)code; s = end + 1; }
        else s++;
        wb_add(&b, one);
    }
    return wb_put(&b, buf, plen);
}

/* ---- XML fields and Dewey IDs ---- */
/* A field's XML is read as elements with attributes and text. The root has Dewey ID "1", the
 * i-th child element of the node with ID d has "d.i"; a node's text is its own text. */
typedef struct { wchar_t id[64]; WBuf text; int attrs, children; } XNode;

static const wchar_t *xml_node(const wchar_t *p, const wchar_t *id, XNode **nodes, int *n) {
    while (*p && *p != L'<') p++;
    while (p[0] == L'<' && (p[1] == L'?' || p[1] == L'!')) {  /* declarations and comments */
        p = wcschr(p, L'>');
        if (!p) return NULL;
        while (*++p && *p != L'<');
    }
    if (*p != L'<' || p[1] == L'/') return NULL;
    int me = (*n)++;
    *nodes = realloc(*nodes, *n * sizeof(XNode));
    XNode *x = &(*nodes)[me];
    memset(x, 0, sizeof *x);
    fix_copy(x->id, 64, id);
    const wchar_t *close = wcschr(p, L'>');
    if (!close) return NULL;
    for (const wchar_t *q = p; q < close; q++) x->attrs += *q == L'=';
    if (close[-1] == L'/') return close + 1;
    for (p = close + 1; *p && !(p[0] == L'<' && p[1] == L'/');) {
        if (*p == L'<') {
            wchar_t child[64];
            swprintf(child, 64, L"%ls.%d", id, ++(*nodes)[me].children);
            p = xml_node(p, child, nodes, n);
            if (!p) return NULL;
        } else {
            wchar_t one[2] = {*p++, 0};
            wb_add(&(*nodes)[me].text, one);
        }
    }
    p = wcschr(p, L'>');
    return p ? p + 1 : NULL;
}

static int xml_nodes(const wchar_t *xml, XNode **nodes) {
    int n = 0;
    *nodes = NULL;
    xml_node(xml ? xml : L"", L"1", nodes, &n);
    return n;
}

static void xml_free(XNode *nodes, int n) {
    for (int i = 0; i < n; i++) wb_free(&nodes[i].text);
    free(nodes);
}

/* The nodes of a field of a set's current record; -1102 or -1100 when there is none. */
static int field_nodes(int h, const wchar_t *field, XNode **nodes) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    Rec *r = rs ? rs_rec(rs, t) : NULL;
    int f = r && field ? table_field(t, field) : -1;
    *nodes = NULL;
    if (!rs) return ERR_HANDLE;
    return f < 0 ? ERR_PARAM : xml_nodes(r->c[f].s, nodes);
}

/* The field's nodes (*pCount) and their children (*pTotal); answers the node count. */
EXPORT int KBase_GetDeweyIDCountbyNameForXMLNodes(int h, const wchar_t *field, int *pTotal, int *pCount) {
    XNode *x;
    int n = field_nodes(h, field, &x), total = 0;
    for (int i = 0; i < n; i++) total += x[i].children;
    xml_free(x, n > 0 ? n : 0);
    if (n < 0) return n;
    if (pTotal) *pTotal = total;
    if (pCount) *pCount = n;
    return n;
}

/* *pLongest: the longest Dewey ID among the first max nodes; children and nodes as above. */
EXPORT int KBase_GetDeweyIDLensbyNameForXMLNodes(int h, const wchar_t *field, int *pLongest, int max, int *pTotal, int *pCount) {
    XNode *x;
    int n = field_nodes(h, field, &x), total = 0, longest = 0;
    for (int i = 0; i < n && i < max; i++) {
        total += x[i].children;
        if ((int)wcslen(x[i].id) > longest) longest = (int)wcslen(x[i].id);
    }
    xml_free(x, n > 0 ? n : 0);
    if (n < 0) return n;
    if (pLongest) *pLongest = longest;
    if (pTotal) *pTotal = total;
    if (pCount) *pCount = n < max ? n : max;
    return 0;
}

/* buf, of len chars: the Dewey IDs of the nodes, comma separated; answers how many. */
EXPORT int KBase_GetDeweyIDValuesbyNameForXMLNodes(int h, const wchar_t *field, wchar_t *buf, int len) {
    XNode *x;
    WBuf b = {0};
    int n = field_nodes(h, field, &x);
    for (int k = 0; k < n; k++) wb_fmt(&b, L"%ls,", x[k].id);
    int r = n < 0 ? n : put(buf, len, wb_str(&b));
    wb_free(&b);
    xml_free(x, n > 0 ? n : 0);
    return r ? r : n;
}

static int node_text(XNode *x, int n, const wchar_t *id, WBuf *text) {
    for (int i = 0; i < n; i++)
        if (!wcscmp(x[i].id, id)) { wb_add(text, wb_str(&x[i].text)); return 0; }
    return ERR_NOTABLE;
}

/* The text length of the node with the Dewey ID, in *pLen. */
EXPORT int KBase_GetDeweyIDNodeLenbyNameForXMLNodes(int h, const wchar_t *field, const wchar_t *id, int idLen, int *pLen) {
    XNode *x;
    WBuf b = {0};
    (void)idLen;
    int n = field_nodes(h, field, &x), r = n < 0 ? n : node_text(x, n, id ? id : L"", &b);
    if (!r && pLen) *pLen = b.n;
    wb_free(&b);
    xml_free(x, n > 0 ? n : 0);
    return r;
}

/* buf, of len chars: the node's text; answers its length. */
EXPORT int KBase_GetDeweyIDNodeValuebyNameForXMLNodes(int h, const wchar_t *field, const wchar_t *id, int idLen, wchar_t *buf, int len) {
    XNode *x;
    WBuf b = {0};
    (void)idLen;
    int n = field_nodes(h, field, &x), r = n < 0 ? n : node_text(x, n, id ? id : L"", &b);
    if (!r) r = put(buf, len, wb_str(&b)) ? ERR_BUFFER : b.n;
    wb_free(&b);
    xml_free(x, n > 0 ? n : 0);
    return r;
}

/* The NAF code: how many of the field's nodes carry attributes; NAF: none does. */
EXPORT int KBase_GetNAFXMLCodebyName(int h, const wchar_t *field) {
    XNode *x;
    int n = field_nodes(h, field, &x), k = 0;
    for (int i = 0; i < n; i++) k += x[i].attrs > 0;
    xml_free(x, n > 0 ? n : 0);
    return n < 0 ? n : k;
}

EXPORT int KBase_IsXMLNodesNAFbyName(int h, const wchar_t *field) {
    int k = KBase_GetNAFXMLCodebyName(h, field);
    return k < 0 ? k : k == 0;
}

/* In table, the record whose idField holds id: the text of the node with the Dewey ID in its
 * XML field, into buf of len chars; answers the text's length. */
EXPORT int KBase_GetXMLNodeValuebyDeweyID(int hCon, const wchar_t *table, const wchar_t *idField, const wchar_t *id, const wchar_t *xmlField,
                                          const wchar_t *dewey, int deweyLen, wchar_t *buf, int len) {
    (void)deweyLen;
    if (!con_ok(hCon)) return ERR_HANDLE;
    Table *t = table_find(table);
    if (!t) return ERR_NOTABLE;
    int fi = table_field(t, idField), fx = table_field(t, xmlField);
    if (fi < 0 || fx < 0 || !id || !dewey) return ERR_PARAM;
    for (int r = 0; r < t->nr; r++)
        if (t->r[r].c[fi].s && !wcscmp(t->r[r].c[fi].s, id)) {
            XNode *x;
            WBuf b = {0};
            int n = xml_nodes(t->r[r].c[fx].s, &x), e = node_text(x, n, dewey, &b);
            if (!e) e = put(buf, len, wb_str(&b)) ? ERR_BUFFER : b.n;
            wb_free(&b);
            xml_free(x, n);
            return e;
        }
    return ERR_NOTABLE;
}

/* KBaseClient never calls it: no list. */
EXPORT void *KBase_GetXMLNodeAndDeweyID(int h, const wchar_t *field) {
    (void)h; (void)field;
    return NULL;
}

static void xml_escape(WBuf *b, const wchar_t *s) {
    for (; s && *s; s++) {
        if (*s == L'<') wb_add(b, L"&lt;");
        else if (*s == L'>') wb_add(b, L"&gt;");
        else if (*s == L'&') wb_add(b, L"&amp;");
        else { wchar_t one[2] = {*s, 0}; wb_add(b, one); }
    }
}

static void records_xml(WBuf *b, Table *t, const int *ids, int from, int to, const wchar_t *fields, int withId) {
    wchar_t **names;
    int k = split(fields ? fields : L"", L",", &names);
    for (int i = from; i < to; i++) {
        Rec *r = table_rec(t, ids ? ids[i] : t->r[i].id);
        if (!r) continue;
        if (withId) wb_fmt(b, L"<record id=\"%d\">", r->id);
        else wb_add(b, L"<record>");
        for (int f = 0; f < t->nf; f++) {
            int want = !k;
            for (int j = 0; j < k; j++) want |= wsame(names[j], t->f[f].name);
            if (!want) continue;
            wb_fmt(b, L"<%ls>", t->f[f].name);
            xml_escape(b, r->c[f].s);
            wb_fmt(b, L"</%ls>", t->f[f].name);
        }
        wb_add(b, L"</record>");
    }
    free_words(names, k);
}

/* Records from..to (from 1) of a set, the listed fields (all when none), in a root element named
 * by rootTag; with nFlag each record carries its id. */
EXPORT int KBase_GetFieldValueByXml(int h, int from, int to, int nFlag, const wchar_t *fields, const wchar_t *rootTag, wchar_t *buf, int *plen,
                                    int nUnicode) {
    Table *t;
    RecSet *rs = rs_get(h, &t);
    (void)nUnicode;
    if (!rs) return ERR_HANDLE;
    if (from < 1 || to < from || !rootTag) return ERR_PARAM;
    WBuf b = {0};
    wb_fmt(&b, L"<%ls>", rootTag);
    records_xml(&b, t, rs->ids, from - 1, to < rs->n ? to : rs->n, fields, nFlag);
    wb_fmt(&b, L"</%ls>", rootTag);
    return wb_put(&b, buf, plen);
}

/* For each SQL command (separated by ';'), its table's first nCount records as
 * <table name="..">..</table>; the whole between prefix and postfix. */
EXPORT int KBase_GetXmlRecordByMultiSQL(int hCon, const wchar_t *sqls, wchar_t *buf, int *plen, int nCount, const wchar_t *prefix,
                                        const wchar_t *postfix, int nUnicode) {
    wchar_t **cmds, name[128];
    (void)nUnicode;
    if (!con_ok(hCon)) return ERR_HANDLE;
    WBuf b = {0};
    int k = split(sqls ? sqls : L"", L";", &cmds), r = 0;
    wb_add(&b, prefix ? prefix : L"");
    for (int i = 0; i < k && !r; i++) {
        Table *t = sql_table(cmds[i], name, 128) ? table_find(name) : NULL;
        if (!t) { r = ERR_NOTABLE; break; }
        wb_fmt(&b, L"<table name=\"%ls\">", t->name);
        records_xml(&b, t, NULL, 0, nCount < t->nr ? nCount : t->nr, NULL, 0);
        wb_add(&b, L"</table>");
    }
    wb_add(&b, postfix ? postfix : L"");
    free_words(cmds, k);
    if (r) { wb_free(&b); return r; }
    return wb_put(&b, buf, plen);
}

/* ---- loading, unloading and dropping a kind of dictionary by handle ---- */
/* An unloaded dictionary keeps its handle but can't be found by name; a dropped one is gone. */
static int dict_open(int hCon, const wchar_t *path, int kind) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_load(path ? path : L"", kind);
    return d ? d->handle : ERR_NOTABLE;
}

static int dict_close(int hCon, int h, int kind, int drop) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by(h, NULL, kind);
    if (!d) return ERR_HANDLE;
    if (drop) dict_drop(d);
    else d->loaded = 0;
    return 0;
}

static int dict_handle(int hCon, const wchar_t *name, int kind) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by(0, name, kind);
    return d && d->loaded ? d->handle : ERR_NOTABLE;
}

/* ---- NLPE dictionaries and word sectioning ---- */
/* Imported words go to one user dictionary that every search and sectioning also uses. */
static Dict user_dict;

EXPORT long KBase_NLPE_DictLoad(int hCon, const wchar_t *path) { return dict_open(hCon, path, D_NLPE); }
EXPORT int KBase_NLPE_DictUnload(int hCon, long h) { return dict_close(hCon, (int)h, D_NLPE, 0); }
EXPORT long KBase_NLPE_GetHandle(int hCon, const wchar_t *path) { return dict_handle(hCon, path, D_NLPE); }
EXPORT int KBase_NLPE_DeleteHandle(int hCon, long h) { return dict_close(hCon, (int)h, D_NLPE, 1); }

EXPORT int KBase_NLPE_DictImport(int hCon, const wchar_t *path) {
    wchar_t **w;
    if (!con_ok(hCon)) return ERR_HANDLE;
    int n = read_words(path, &w);
    if (n < 0) return n;
    user_dict.words = realloc(user_dict.words, (user_dict.n + n + 1) * sizeof(wchar_t *));
    memcpy(user_dict.words + user_dict.n, w, n * sizeof(wchar_t *));
    user_dict.n += n;
    free(w);
    return n;
}

static int word_known(const wchar_t *word) {
    if (dict_has(&user_dict, word)) return 1;
    for (int i = 0; i < ndicts; i++)
        if (dicts[i]->kind == D_NLPE && dicts[i]->loaded && dict_has(dicts[i], word)) return 1;
    return 0;
}

EXPORT int KBase_NLPE_DictSearch(int hCon, const wchar_t *word) { return con_ok(hCon) ? word && word_known(word) : ERR_HANDLE; }

/* Sectioning: at each place the longest word of the dictionary (or the user dictionary) is taken;
 * elsewhere a run of letters and digits, or one CJK character, is a word, unless every such
 * character is a separator (allAsSep). With recogPhrase, dictionary words that follow each other
 * make one phrase. A word longer than maxLen is cut. ends[i]: where word i ends (after its last
 * character), at most size of them; answers the number of words. */
static int sect(Dict *d, const wchar_t *text, int *ends, int size, int maxLen, int recogPhrase, int allAsSep) {
    int n = 0, lastDict = 0;
    for (const wchar_t *p = text; *p;) {
        size_t best = 0;
        for (int i = 0; d && i < d->n; i++)
            if (wcslen(d->words[i]) > best && !wcsncmp(p, d->words[i], wcslen(d->words[i]))) best = wcslen(d->words[i]);
        for (int i = 0; i < user_dict.n; i++)
            if (wcslen(user_dict.words[i]) > best && !wcsncmp(p, user_dict.words[i], wcslen(user_dict.words[i]))) best = wcslen(user_dict.words[i]);
        size_t len = best;
        if (!len && !allAsSep) {
            const wchar_t *e = p;
            if (cjk(*p)) e++;
            else while (word_char(*e)) e++;
            len = e - p;
        }
        if (!len) { p++; lastDict = 0; continue; }
        if (maxLen > 0 && (int)len > maxLen) len = maxLen;
        int end = (int)(p - text + len);
        if (best && recogPhrase && lastDict && n) { if (n <= size) ends[n - 1] = end; }
        else { if (n < size) ends[n] = end; n++; }
        lastDict = best > 0;
        p += len;
    }
    return n;
}

EXPORT int KBase_NLPE_WordSect(int hCon, const wchar_t *text, int *ends, int size, long hDict, int method, short *pos, int maxLen,
                               int recogPhrase, int allAsSep) {
    (void)method; (void)pos;
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by((int)hDict, NULL, D_NLPE);
    if (!d || !d->loaded) return ERR_HANDLE;
    if (!text || !ends || size < 0) return ERR_PARAM;
    return sect(d, text, ends, size, maxLen, recogPhrase, allAsSep);
}

/* ---- text-mining dictionaries and similarity ---- */
EXPORT int KBase_TM_LoadDict(int hCon, const wchar_t *path) { return dict_open(hCon, path, D_TM); }
EXPORT int KBase_TM_UnLoadDict(int hCon, int h) { return dict_close(hCon, h, D_TM, 0); }
/* A loaded dictionary's handle, by its name (the file's name without extension) or path. */
EXPORT int KBase_TM_GetDictHandle(int hCon, const wchar_t *name) { return dict_handle(hCon, name, D_TM); }
EXPORT int KBase_TM_DeleteDictHandle(int hCon, int h) { return dict_close(hCon, h, D_TM, 1); }

/* The similarity of two text files, 0 to 100, from their word sets: shared words over all words
 * (nMatchType 0) or over the smaller set (1); with a dictionary only its words count. */
EXPORT int KBase_TM_SimSearch(int hCon, const wchar_t *path1, const wchar_t *path2, int *pSim, const wchar_t *dict, int nMatchType) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict && *dict ? dict_by(0, dict, D_TM) : NULL;
    if (dict && *dict && !d) return ERR_NOTABLE;
    wchar_t *t1 = read_text(path1), *t2 = read_text(path2), **w1, **w2;
    if (!t1 || !t2 || !pSim) { free(t1); free(t2); return t1 && t2 ? ERR_PARAM : ERR_NOTABLE; }
    Freq *f1, *f2;
    int n1 = words_of(t1, &w1), n2 = words_of(t2, &w2), k1 = count_words(w1, n1, &f1), k2 = count_words(w2, n2, &f2);
    int a = 0, b = 0, both = 0;
    for (int i = 0; i < k1; i++) {
        if (d && !dict_has(d, f1[i].w)) continue;
        a++;
        for (int j = 0; j < k2; j++) both += !wcscmp(f1[i].w, f2[j].w);
    }
    for (int j = 0; j < k2; j++) b += !d || dict_has(d, f2[j].w);
    int whole = nMatchType ? (a < b ? a : b) : a + b - both;
    *pSim = whole ? 100 * both / whole : 0;
    free_freq(f1, k1); free_freq(f2, k2); free_words(w1, n1); free_words(w2, n2); free(t1); free(t2);
    return 0;
}

/* Segments the text (nSourceType 1: the file it names) into the caller's buffer, words separated
 * by a space (nFormat 0) or a line break (1); *pnLen: in, the room; out, the length. */
EXPORT int KBase_TM_DataSegment(int hCon, const wchar_t *text, int nFormat, int nSourceType, wchar_t *dest, int *pnLen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    wchar_t *src = nSourceType ? read_text(text) : wdup(text), **w;
    if (!src) return ERR_NOTABLE;
    WBuf b = {0};
    int n = words_of(src, &w);
    for (int i = 0; i < n; i++) { if (i) wb_add(&b, nFormat ? L"\n" : L" "); wb_add(&b, w[i]); }
    free_words(w, n);
    free(src);
    return wb_put(&b, dest, pnLen);
}

/* ---- classification ---- */
/* A classifier derives classes from a text's words, most frequent first (a title's words count
 * three times, keywords twice): the class numbers are those words, their degrees their counts.
 * Each classifier works only between its set-up and its release (-1103 else). */
static int cla_ready, eztc_ready, bsm_ready;
static Dict *class_dict;

static void weigh(WBuf *all, const wchar_t *s, int times) {
    for (int i = 0; i < times; i++) { wb_add(all, s ? s : L""); wb_add(all, L" "); }
}

static void classes(WBuf *all, int max, int upper, WBuf *nos, WBuf *degrees, int *count, int *top) {
    wchar_t **w;
    Freq *f;
    int n = words_of(wb_str(all), &w), k = count_words(w, n, &f), given = 0;
    for (int i = 0; i < k && (max <= 0 || given < max); i++, given++) {
        if (upper)
            for (wchar_t *p = f[i].w; *p; p++) *p = towupper(*p);
        wb_fmt(nos, L"%ls;", f[i].w);
        if (degrees) wb_fmt(degrees, L"%d;", f[i].n);
    }
    if (count) *count = given;
    if (top) *top = k ? f[0].n : 0;
    free_freq(f, k);
    free_words(w, n);
    wb_free(all);
}

static void cla_text(WBuf *all, const CLA_Init_File *c) {
    weigh(all, c->Title, 3); weigh(all, c->Key, 2); weigh(all, c->Abs, 1); weigh(all, c->Km, 1);
    weigh(all, c->Content, 1); weigh(all, c->Ref, 1); weigh(all, c->OldClass, 1);
}

/* The classifier's folder must exist. */
EXPORT int KBase_CLA_SetPath(int hCon, const wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *p = to_mb(path ? path : L"", "UTF-8");
    int ok = p && access(p, F_OK) == 0;
    free(p);
    cla_ready = ok;
    return ok ? 0 : ERR_NOTABLE;
}

/* *pCount: in, the classes wanted; out, given. *pHigh: 1 when the first class's count reaches
 * *pHnum (in); *pHnum out: the number of words. bLetter: class numbers in capitals. */
EXPORT int KBase_CLA_GetClassifyResult(int hCon, int mode, CLA_Init_File *c, wchar_t *nos, int *pNos, wchar_t *degrees, int *pDeg, int *pCount,
                                       int *pHigh, int *pHnum, int bLetter) {
    (void)mode;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!cla_ready) return ERR_NOFUNC;
    if (!c || !pCount || !pHnum) return ERR_PARAM;
    WBuf all = {0}, b1 = {0}, b2 = {0};
    cla_text(&all, c);
    wchar_t **w;
    int words = words_of(wb_str(&all), &w), top;
    free_words(w, words);
    classes(&all, *pCount, bLetter, &b1, &b2, pCount, &top);
    if (pHigh) *pHigh = top >= *pHnum;
    *pHnum = words;
    int r = put_len(nos, pNos, wb_str(&b1));
    if (!r) r = put_len(degrees, pDeg, wb_str(&b2));
    wb_free(&b1);
    wb_free(&b2);
    return r;
}

EXPORT int KBase_CLA_FreeDict(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; cla_ready = 0; return 0; }

EXPORT int KBase_EZTC_SetPath(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; eztc_ready = 1; return 0; }
EXPORT int KBase_EZTC_FreeDict(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; eztc_ready = 0; return 0; }

/* nWords classes (classmode 1: in capitals); with bSelect only the first. */
EXPORT int KBase_EZTC_GetTxtClassify(int hCon, int classmode, int language, CLA_Init_File *c, int nWords, wchar_t *nos, int *pNos, int bSelect) {
    (void)language;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!eztc_ready) return ERR_NOFUNC;
    if (!c) return ERR_PARAM;
    WBuf all = {0}, b = {0};
    cla_text(&all, c);
    classes(&all, bSelect ? 1 : nWords, classmode == 1, &b, NULL, NULL, NULL);
    return wb_put(&b, nos, pNos);
}

EXPORT int KBase_BSM_Word_Init(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; bsm_ready = 1; return 0; }
EXPORT int KBase_BSM_FreeDict(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; bsm_ready = 0; return 0; }

/* Every field of the record counts once, the title three times; the class numbers are the first
 * five words (classmode 1: in capitals), the degree text all words with their counts. *pHigh: 1
 * when one word stands out (counted more than once). */
EXPORT int KBase_BSM_GetClassifyResult(int hCon, int classmode, int language, BSM_Init_File *c, wchar_t *nos, int *pNos, wchar_t *words,
                                       int *pWords, int *pHigh) {
    (void)language;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!bsm_ready) return ERR_NOFUNC;
    if (!c) return ERR_PARAM;
    WBuf all = {0}, b1 = {0}, b2 = {0};
    wchar_t *fields[] = {c->Key, c->Abs, c->Km, c->Content, c->ClassNo, c->qkBsm, c->docucode, c->PageNum, c->Author, c->Sponsor, c->Reference, c->PYKM};
    weigh(&all, c->Title, 3);
    for (int i = 0; i < 12; i++) weigh(&all, fields[i], 1);
    top_words(&b2, wb_str(&all), 0, L';', 1);
    int top;
    classes(&all, 5, classmode == 1, &b1, NULL, NULL, &top);
    if (pHigh) *pHigh = top > 1;
    int r = put_len(nos, pNos, wb_str(&b1));
    if (!r) r = put_len(words, pWords, wb_str(&b2));
    wb_free(&b1);
    wb_free(&b2);
    return r;
}

/* Classes without labels come from a class file: each line "classno<TAB>words". A text's classes
 * are those whose words it holds, most words first, as "c1,c2,". */
EXPORT int KBase_ClassNoLabel_Init(int hCon, const wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_load(path ? path : L"", 0);
    if (!d) return ERR_NOTABLE;
    if (class_dict) dict_drop(class_dict);
    class_dict = d;
    return d->n;
}

EXPORT int KBase_ClassNoLabel_GetClass(int hCon, const wchar_t *text, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!class_dict) return ERR_NOFUNC;
    if (!text) return ERR_PARAM;
    int *hits = calloc(class_dict->n + 1, sizeof(int));
    for (int i = 0; i < class_dict->n; i++) {
        wchar_t **w;
        int k = words_of(class_dict->info[i], &w);
        for (int j = 0; j < k; j++) hits[i] += wcsstr(text, w[j]) != NULL;
        free_words(w, k);
    }
    WBuf b = {0};
    for (int most = 64; most > 0; most--)
        for (int i = 0; i < class_dict->n; i++)
            if (hits[i] == most) wb_fmt(&b, L"%ls,", class_dict->words[i]);
    free(hits);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_ClassNoLabel_Free(int hCon) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (class_dict) dict_drop(class_dict);
    class_dict = NULL;
    return 0;
}

/* ---- associated-retrieval dictionaries ---- */
/* A dictionary is created as <dir>/<name>.dic from a source file of lines "word<TAB>associated
 * words"; once loaded, searching a text gives the associated words of the words it holds and,
 * as info, "word:dictionary;" for each. AR_Initial unloads them all. */
EXPORT int KBase_AR_Initial(int hCon) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    int n = 0;
    for (int i = 0; i < ndicts; i++)
        if (dicts[i]->kind == D_AR) { dicts[i]->loaded = 0; n++; }
    return n;
}

EXPORT int KBase_AR_Dict_Create(int hCon, const wchar_t *name, const wchar_t *dir, const wchar_t *src) {
    wchar_t path[520];
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || !dir || dict_by(0, name, D_AR)) return ERR_PARAM;
    wchar_t *text = read_text(src);
    if (!text) return ERR_NOTABLE;
    swprintf(path, 520, L"%ls/%ls.dic", dir, name);
    int r = write_text(path, text, "UTF-8");
    free(text);
    Dict *d = r ? NULL : dict_load(path, D_AR);
    if (d) d->loaded = 0;
    return d ? 0 : ERR_PARAM;
}

EXPORT int KBase_AR_Dict_Delete(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by(0, name, D_AR);
    if (!d) return ERR_NOTABLE;
    char *p = to_mb(d->path, "UTF-8");
    if (p) remove(p);
    free(p);
    dict_drop(d);
    return 0;
}

static int ar_names(int hCon, wchar_t *buf, int *plen, int loaded) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ndicts; i++)
        if (dicts[i]->kind == D_AR && (!loaded || dicts[i]->loaded)) wb_fmt(&b, L"%ls,", dicts[i]->name);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_AR_GetAllDictName(int hCon, wchar_t *buf, int *plen) { return ar_names(hCon, buf, plen, 0); }
EXPORT int KBase_AR_GetAllDictNameLoaded(int hCon, wchar_t *buf, int *plen) { return ar_names(hCon, buf, plen, 1); }

/* Whether a dictionary's file is there. */
EXPORT int KBase_AR_IsDictExist(int hCon, const wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *p = to_mb(path ? path : L"", "UTF-8");
    int ok = p && access(p, F_OK) == 0;
    free(p);
    return ok;
}

static int ar_load(int hCon, const wchar_t *name, int on) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by(0, name, D_AR);
    if (!d) return ERR_NOTABLE;
    d->loaded = on;
    return 0;
}

EXPORT int KBase_AR_Dict_Load(int hCon, const wchar_t *name) { return ar_load(hCon, name, 1); }
EXPORT int KBase_AR_Dict_Unload(int hCon, const wchar_t *name) { return ar_load(hCon, name, 0); }

/* Imports a dictionary file made elsewhere; answers its entries. */
EXPORT int KBase_AR_Dict_Import(int hCon, const wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = path && !dict_by(0, path, D_AR) ? dict_load(path, D_AR) : NULL;
    if (!d) return path && dict_by(0, path, D_AR) ? ERR_PARAM : ERR_NOTABLE;
    d->loaded = 0;
    return d->n;
}

EXPORT int KBase_AR_Search(int hCon, const wchar_t *text, wchar_t *words, int *pWords, wchar_t *info, int *pInfo) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!text) return ERR_PARAM;
    WBuf b1 = {0}, b2 = {0};
    for (int i = 0; i < ndicts; i++)
        for (int e = 0; dicts[i]->kind == D_AR && dicts[i]->loaded && e < dicts[i]->n; e++)
            if (wcsstr(text, dicts[i]->words[e])) {
                wb_fmt(&b1, L"%ls,", dicts[i]->info[e]);
                wb_fmt(&b2, L"%ls:%ls;", dicts[i]->words[e], dicts[i]->name);
            }
    int r = put_len(words, pWords, wb_str(&b1));
    int r2 = put_len(info, pInfo, wb_str(&b2));
    wb_free(&b1);
    wb_free(&b2);
    return r ? r : r2;
}

/* The categories: the words that head the entries of the loaded dictionaries. */
EXPORT int KBase_AR_GetCategoryName(int hCon, wchar_t *buf, int *plen) {
    WBuf b = {0};
    if (!con_ok(hCon)) return ERR_HANDLE;
    for (int i = 0; i < ndicts; i++)
        for (int e = 0; dicts[i]->kind == D_AR && dicts[i]->loaded && e < dicts[i]->n; e++) wb_fmt(&b, L"%ls,", dicts[i]->words[e]);
    return wb_put(&b, buf, plen);
}

/* ---- aptitude search ---- */
/* Between Init and UnInit: the records of all tables that hold every word of the query, as
 * "table#id,". Sectioning works like KBase_NLPE_WordSect. */
static int aptitude;

EXPORT int KBase_Aptitude_Init(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; aptitude = 1; return 0; }
EXPORT int KBase_Aptitude_UnInit(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; aptitude = 0; return 0; }

EXPORT int KBase_Aptitude_Search(int hCon, const wchar_t *query, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!aptitude) return ERR_NOFUNC;
    wchar_t **w;
    int k = words_of(query, &w);
    WBuf b = {0};
    for (int i = 0; i < ntables; i++)
        for (int r = 0; r < tables[i]->nr; r++) {
            int all = k > 0;
            for (int j = 0; j < k && all; j++) {
                int in = 0;
                for (int f = 0; f < tables[i]->nf && !in; f++) in = tables[i]->r[r].c[f].s && wcsstr(tables[i]->r[r].c[f].s, w[j]);
                all = in;
            }
            if (all) wb_fmt(&b, L"%ls#%d,", tables[i]->name, tables[i]->r[r].id);
        }
    free_words(w, k);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_Aptitude_WordSect(int hCon, const wchar_t *text, int *ends, int size, long hDict, int domain, short *pos, int maxLen, int bRem) {
    (void)domain; (void)pos;
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!aptitude) return ERR_NOFUNC;
    Dict *d = dict_by((int)hDict, NULL, D_NLPE);
    if (!d) return ERR_HANDLE;
    if (!text || !ends || size < 0) return ERR_PARAM;
    return sect(d, text, ends, size, maxLen, bRem, 0);
}
