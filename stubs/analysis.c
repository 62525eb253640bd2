/*
 * Stand-in for the database server's native client libraries (kbaseclientu), for tests and the
 * example only: not the product. This part holds the text calls: word
 * extraction, STM domains and text analysis, association analysis, keyword frequency, TOP
 * dictionaries and sort system dictionaries. The server's algorithms are not rebuilt: each call
 * answers by the simple rule in its comment, built from its input; domains, dictionaries and
 * their items are kept in memory, files are this machine's.
 */
#include "kbase_stub.h"

#include <dirent.h>
#include <stdio.h>

#pragma pack(push, 1)
typedef struct { wchar_t *Title, *Abstract, *Keyword, *File, *Magazine, *ClassName; } InputDirect;
typedef struct { wchar_t word[128], HsWord[256]; long fre; wchar_t standardclass[128]; double weight; } WordInfor;
typedef struct { int nWeight, nTextLen; wchar_t *pText; } KSTM_TEXTWEIGHT;
typedef struct { int nType, nClassCount, bReturnProb; } KSTM_CLASSIFIER;
typedef struct { int nType, nInitFlag, nClassCount, nMaxDocsPerCluster; wchar_t szResultPath[260]; } KSTM_CLUSTER;
typedef struct { int nWordCount, bReturnWeight; } KSTM_KEYWORD_EXTRACTOR;
typedef struct { int nSentenceCount, bUsePercentage; } KSTM_ABSTRACT_EXTRACTOR;
typedef struct { int bOutputWord, nMaxFeatureNum, nSortItem; } KSTM_VSM_GENERATOR;
typedef struct { wchar_t *text; int attr; wchar_t *seps; } KWFSInput;
typedef struct { int outstyle; wchar_t *outstr; } KWFSOutput;
#pragma pack(pop)

static int cjk(wchar_t c) { return c >= 0x3400 && c <= 0x9fff; }

/* ---- word extraction ---- */
/* Extraction returns the most frequent words of the title (counted three times), abstract,
 * keywords, magazine, class name and the text of the file named: word, its letters spaced as
 * HsWord, count as fre, "CHINESE", "NUMBER" or "ENGLISH" as class, and as weight its share of all
 * words (with average, of the distinct words). Language 1 keeps Chinese words only, 2 the others.
 * The normal form writes words in lower case. *pn: in, the room; out, the words given. */
static int extract_ready;

EXPORT int KBase_ExtractWord_Initial(int hCon, int language) { (void)language; if (!con_ok(hCon)) return ERR_HANDLE; extract_ready = 1; return 0; }
EXPORT int KBase_ExtractWord_FreeDict(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; extract_ready = 0; return 0; }

static int extract(int hCon, InputDirect *in, WordInfor *words, int *pn, int language, int average, int lower) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!extract_ready) return ERR_NOFUNC;
    if (!in || !words || !pn) return ERR_PARAM;
    WBuf all = {0};
    for (int i = 0; i < 3; i++) { wb_add(&all, in->Title ? in->Title : L""); wb_add(&all, L" "); }
    const wchar_t *parts[] = {in->Abstract, in->Keyword, in->Magazine, in->ClassName};
    for (int i = 0; i < 4; i++) { wb_add(&all, parts[i] ? parts[i] : L""); wb_add(&all, L" "); }
    wchar_t *file = in->File && *in->File ? read_text(in->File) : NULL;
    if (file) wb_add(&all, file);
    free(file);
    wchar_t *text = wdup(wb_str(&all)), **w;
    wb_free(&all);
    if (lower)
        for (wchar_t *p = text; *p; p++) *p = towlower(*p);
    Freq *f;
    int n = words_of(text, &w), kept = 0;
    for (int i = 0; i < n; i++)
        if (!language || (language == 1) == (cjk(w[i][0]) != 0)) w[kept++] = w[i];
        else free(w[i]);
    int k = count_words(w, kept, &f), given = 0;
    for (; given < k && given < *pn; given++) {
        WordInfor *x = &words[given];
        memset(x, 0, sizeof *x);
        fix_copy(x->word, 128, f[given].w);
        for (int c = 0; f[given].w[c] && 2 * c < 254; c++) { x->HsWord[2 * c] = f[given].w[c]; x->HsWord[2 * c + 1] = f[given].w[c + 1] ? L' ' : 0; }
        x->fre = f[given].n;
        fix_copy(x->standardclass, 128, cjk(f[given].w[0]) ? L"CHINESE" : iswdigit(f[given].w[0]) ? L"NUMBER" : L"ENGLISH");
        x->weight = (double)f[given].n / (average ? k : kept);
    }
    *pn = given;
    free_freq(f, k);
    free_words(w, kept);
    free(text);
    return given;
}

EXPORT int KBase_ExtractWord_DirectNormal(int hCon, InputDirect *in, WordInfor *words, int *pn, int language, int average) {
    return extract(hCon, in, words, pn, language, average, 1);
}

EXPORT int KBase_ExtractWord_Direct(int hCon, InputDirect *in, WordInfor *words, int *pn, int language, int average) {
    return extract(hCon, in, words, pn, language, average, 0);
}

/* ---- STM domains ---- */
/* A domain has a folder, a dictionary name and file, and a language; opening it reads the
 * dictionary file when there is one. Text tools are set up on an open domain. */
typedef struct {
    wchar_t name[128], path[260], dictName[128], dictPath[260]; int language, open, handle, tools;
    WBuf docs; int ndocs;
} Domain;
static Domain *domains[64];
static int ndomains, stm_ready;
enum { T_CLASSIFY = 1, T_FILTER = 2, T_CLUSTER = 4, T_KEYWORD = 8, T_ABSTRACT = 16, T_VSM = 32 };
static wchar_t filters[64][256];

EXPORT int KBase_STM_Initialize(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; stm_ready = 1; return 0; }
EXPORT int KBase_STM_ShutDown(int hCon) { if (!con_ok(hCon)) return ERR_HANDLE; stm_ready = 0; return 0; }
EXPORT int KBase_STM_IsInitialized(int hCon) { return con_ok(hCon) ? stm_ready : ERR_HANDLE; }

static Domain *domain_named(const wchar_t *name) {
    for (int i = 0; i < ndomains; i++)
        if (wsame(domains[i]->name, name)) return domains[i];
    return NULL;
}

static int stm_ok(int hCon) { return !con_ok(hCon) ? ERR_HANDLE : stm_ready ? 0 : ERR_NOFUNC; }

EXPORT int KBase_STM_CreateDomain(int hCon, const wchar_t *name, const wchar_t *path, const wchar_t *dictName, const wchar_t *dictPath, int language) {
    int e = stm_ok(hCon);
    if (e) return e;
    if (!name || !*name || domain_named(name) || ndomains == 64) return ERR_PARAM;
    Domain *d = calloc(1, sizeof(Domain));
    fix_copy(d->name, 128, name);
    fix_copy(d->path, 260, path);
    fix_copy(d->dictName, 128, dictName);
    fix_copy(d->dictPath, 260, dictPath);
    d->language = language;
    d->handle = h_new(K_DOMAIN, d);
    domains[ndomains++] = d;
    return 0;
}

/* Each of the lists below names domains separated by commas or semicolons; each call answers
 * how many it found, or -1300 when it found none. */
static int each_domain(int hCon, const wchar_t *list, int what) {
    int e = stm_ok(hCon), n = 0;
    if (e) return e;
    wchar_t **w;
    int k = split(list ? list : L"", L",;", &w);
    for (int i = 0; i < k; i++) {
        Domain *d = domain_named(w[i]);
        if (!d) continue;
        n++;
        if (what == 2) {
            for (int j = 0; j < ndomains; j++)
                if (domains[j] == d) domains[j] = domains[--ndomains];
            h_end(d->handle);
            wb_free(&d->docs);
            free(d);
        } else {
            d->open = what;
            if (!what) d->tools = 0;
        }
    }
    free_words(w, k);
    return n ? n : ERR_NOTABLE;
}

EXPORT int KBase_STM_DeleteDomain(int hCon, const wchar_t *list) { return each_domain(hCon, list, 2); }
EXPORT int KBase_STM_OpenDomain(int hCon, const wchar_t *list) { return each_domain(hCon, list, 1); }
EXPORT int KBase_STM_CloseDomain(int hCon, const wchar_t *list) { return each_domain(hCon, list, 0); }

/* The domains' names, each followed by a comma; with bLetter in alphabetical order. */
EXPORT int KBase_STM_GetDomainNameList(int hCon, wchar_t *buf, int *plen, int bLetter) {
    int e = stm_ok(hCon);
    if (e) return e;
    Domain *order[64];
    memcpy(order, domains, ndomains * sizeof(Domain *));
    for (int i = 1; bLetter && i < ndomains; i++)
        for (int j = i; j > 0 && wcscmp(order[j]->name, order[j - 1]->name) < 0; j--) { Domain *t = order[j]; order[j] = order[j - 1]; order[j - 1] = t; }
    WBuf b = {0};
    for (int i = 0; i < ndomains; i++) wb_fmt(&b, L"%ls,", order[i]->name);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_STM_GetDomainName(int hCon, int h, wchar_t *buf, int *plen) {
    int e = stm_ok(hCon);
    if (e) return e;
    Domain *d = h_get(h, K_DOMAIN);
    return d ? put_len(buf, plen, d->name) : ERR_HANDLE;
}

/* An open domain's handle. */
EXPORT int KBase_STM_GetDomainHandle(int hCon, const wchar_t *name) {
    int e = stm_ok(hCon);
    if (e) return e;
    Domain *d = domain_named(name ? name : L"");
    return d && d->open ? d->handle : ERR_NOTABLE;
}

/* ---- STM text analysis ---- */
/* A tool works on an open domain between its set-up and its shut-down (-1103 else). The weighted
 * texts count each word of a text nWeight times. */
static Domain *tool_domain(int hCon, int h, int tool, int *err) {
    Domain *d = (*err = stm_ok(hCon)) ? NULL : h_get(h, K_DOMAIN);
    if (!*err && !d) *err = ERR_HANDLE;
    if (d && !(d->tools & tool)) { *err = ERR_NOFUNC; d = NULL; }
    return d;
}

static int tool_set(int hCon, int h, int tool, int on) {
    int e = stm_ok(hCon);
    if (e) return e;
    Domain *d = h_get(h, K_DOMAIN);
    if (!d) return ERR_HANDLE;
    if (!d->open) return ERR_NOFUNC;
    d->tools = on ? d->tools | tool : d->tools & ~tool;
    return 0;
}

static void weighted(WBuf *b, const KSTM_TEXTWEIGHT *w, int n) {
    for (int i = 0; w && i < n; i++)
        for (int k = 0; k < w[i].nWeight; k++) { wb_add(b, w[i].pText ? w[i].pText : L""); wb_add(b, L" "); }
}

/* The most frequent words of weighted texts, max of them, each followed by ":<percent of all
 * words>" (show 1) or ":<count>" (show 2), then a comma. */
static int ranked(KSTM_TEXTWEIGHT *w, int n, int max, int show, wchar_t *buf, int *plen) {
    WBuf all = {0}, b = {0};
    weighted(&all, w, n);
    wchar_t **words;
    Freq *f;
    int k = words_of(wb_str(&all), &words), d = count_words(words, k, &f);
    for (int i = 0; i < d && i < max; i++) {
        wb_add(&b, f[i].w);
        if (show) wb_fmt(&b, L":%d", show == 1 ? 100 * f[i].n / k : f[i].n);
        wb_add(&b, L",");
    }
    free_freq(f, d);
    free_words(words, k);
    wb_free(&all);
    return wb_put(&b, buf, plen);
}

/* The classes are the most frequent words, nClassCount of them, with their percent when
 * bReturnProb. */
EXPORT int KBase_STM_TextClassifier_Init(int hCon, int h, int nCType) { (void)nCType; return tool_set(hCon, h, T_CLASSIFY, 1); }
EXPORT int KBase_STM_TextClassifier_ShutDown(int hCon, int h) { return tool_set(hCon, h, T_CLASSIFY, 0); }

EXPORT int KBase_STM_TextClassifier_Do(int hCon, int h, wchar_t *buf, int *plen, KSTM_TEXTWEIGHT *w, int n, KSTM_CLASSIFIER *p) {
    int e;
    if (!tool_domain(hCon, h, T_CLASSIFY, &e)) return e;
    return p ? ranked(w, n, p->nClassCount, p->bReturnProb ? 1 : 0, buf, plen) : ERR_PARAM;
}

/* The filter's profile is a comma-separated word list; answers how many texts hold one. */
EXPORT int KBase_STM_InfoFilter_Init(int hCon, int h, const wchar_t *profile) {
    int r = tool_set(hCon, h, T_FILTER, 1);
    if (!r) fix_copy(filters[h % 64], 256, profile);
    return r;
}

EXPORT int KBase_STM_InfoFilter_ShutDown(int hCon, int h) { return tool_set(hCon, h, T_FILTER, 0); }

EXPORT int KBase_STM_InfoFilter_Do(int hCon, int h, KSTM_TEXTWEIGHT *w, int n) {
    int e, hits = 0;
    if (!tool_domain(hCon, h, T_FILTER, &e)) return e;
    wchar_t **words;
    int k = split(filters[h % 64], L",", &words);
    for (int i = 0; w && i < n; i++) {
        int hit = 0;
        for (int j = 0; j < k && !hit; j++) hit = w[i].pText && wcsstr(w[i].pText, words[j]);
        hits += hit;
    }
    free_words(words, k);
    return hits;
}

/* Clustering collects documents; shutting it down writes "cluster<TAB>docs" lines to
 * szResultPath, a document's cluster being its most frequent word, at most nClassCount clusters
 * of nMaxDocsPerCluster documents, and answers the clusters written. */
EXPORT int KBase_STM_TextCluster_Init(int hCon, int h) {
    int r = tool_set(hCon, h, T_CLUSTER, 1);
    Domain *d = r ? NULL : h_get(h, K_DOMAIN);
    if (d) { wb_free(&d->docs); d->ndocs = 0; }
    return r;
}

EXPORT int KBase_STM_TextCluster_Do(int hCon, int h, KSTM_TEXTWEIGHT *w, int n, const wchar_t *docid) {
    int e;
    Domain *d = tool_domain(hCon, h, T_CLUSTER, &e);
    if (!d) return e;
    if (!docid) return ERR_PARAM;
    WBuf all = {0};
    weighted(&all, w, n);
    wchar_t **words;
    Freq *f;
    int k = words_of(wb_str(&all), &words), m = count_words(words, k, &f);
    wb_fmt(&d->docs, L"%ls\t%ls\n", m ? f[0].w : L"", docid);
    free_freq(f, m);
    free_words(words, k);
    wb_free(&all);
    return ++d->ndocs;
}

EXPORT int KBase_STM_TextCluster_ShutDown(int hCon, int h, KSTM_CLUSTER *p) {
    int e;
    Domain *d = tool_domain(hCon, h, T_CLUSTER, &e);
    if (!d) return e;
    if (!p) return ERR_PARAM;
    wchar_t **lines, names[64][128];
    int k = split(wb_str(&d->docs), L"\n", &lines), nc = 0, sizes[64] = {0};
    WBuf docs[64] = {{0}}, b = {0};
    for (int i = 0; i < k; i++) {
        wchar_t *tab = wcschr(lines[i], L'\t');
        *tab = 0;
        int c = 0;
        while (c < nc && wcscmp(names[c], lines[i])) c++;
        if (c == nc) {
            if (nc == p->nClassCount || nc == 64) continue;
            fix_copy(names[nc++], 128, lines[i]);
        }
        if (sizes[c]++ < p->nMaxDocsPerCluster) wb_fmt(&docs[c], L"%ls,", tab + 1);
    }
    for (int c = 0; c < nc; c++) { wb_fmt(&b, L"%ls\t%ls\n", names[c], wb_str(&docs[c])); wb_free(&docs[c]); }
    free_words(lines, k);
    int r = write_text(p->szResultPath, wb_str(&b), "UTF-8");
    wb_free(&b);
    d->tools &= ~T_CLUSTER;
    return r ? r : nc;
}

/* Keywords: the most frequent words, nWordCount of them, with their counts when bReturnWeight. */
EXPORT int KBase_STM_KeyWordExtractor_Init(int hCon, int h, int flag) { (void)flag; return tool_set(hCon, h, T_KEYWORD, 1); }
EXPORT int KBase_STM_KeyWordExtractor_ShutDown(int hCon, int h) { return tool_set(hCon, h, T_KEYWORD, 0); }

EXPORT int KBase_STM_KeyWordExtractor_Do(int hCon, int h, wchar_t *buf, int *plen, KSTM_TEXTWEIGHT *w, int n, KSTM_KEYWORD_EXTRACTOR *p) {
    int e;
    if (!tool_domain(hCon, h, T_KEYWORD, &e)) return e;
    return p ? ranked(w, n, p->nWordCount, p->bReturnWeight ? 2 : 0, buf, plen) : ERR_PARAM;
}

/* An abstract keeps, in their order, the sentences of the text (ended by . ! ? or their CJK
 * forms) that hold the most words of the weighted texts: nSentenceCount of them, or that percent
 * of the sentences with bUsePercentage. */
static int abstract(const wchar_t *text, KSTM_ABSTRACT_EXTRACTOR *p, KSTM_TEXTWEIGHT *w, int n, wchar_t *buf, int *plen) {
    if (!text || !p) return ERR_PARAM;
    WBuf all = {0}, b = {0};
    weighted(&all, w, n);
    wchar_t **keys, *copy = wdup(text), *sent[256];
    int k = words_of(wb_str(&all), &keys), ns = 0, score[256];
    for (wchar_t *s = copy; *s && ns < 256;) {
        while (iswspace(*s)) s++;
        if (!*s) break;
        wchar_t *e = s;
        while (*e && !wcschr(L".!?。！？", *e)) e++;
        if (*e) e++;
        wchar_t keep = *e;
        *e = 0;
        sent[ns] = wdup(s);
        score[ns] = 0;
        for (int i = 0; i < k; i++) score[ns] += wcsstr(sent[ns], keys[i]) != NULL;
        ns++;
        *e = keep;
        s = e;
    }
    int want = p->bUsePercentage ? (ns * p->nSentenceCount + 99) / 100 : p->nSentenceCount, chosen[256] = {0};
    for (int c = 0; c < want && c < ns; c++) {
        int best = -1;
        for (int i = 0; i < ns; i++)
            if (!chosen[i] && (best < 0 || score[i] > score[best])) best = i;
        chosen[best] = 1;
    }
    for (int i = 0; i < ns; i++) {
        if (chosen[i]) { if (b.n) wb_add(&b, L" "); wb_add(&b, sent[i]); }
        free(sent[i]);
    }
    free(copy);
    free_words(keys, k);
    wb_free(&all);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_STM_AbstractExtractor_Initialize(int hCon, int h) { return tool_set(hCon, h, T_ABSTRACT, 1); }
EXPORT int KBase_STM_AbstractExtractor_ShutDown(int hCon, int h) { return tool_set(hCon, h, T_ABSTRACT, 0); }

EXPORT int KBase_STM_AbstractExtractor_Do(int hCon, int h, const wchar_t *text, wchar_t *buf, int *plen, KSTM_ABSTRACT_EXTRACTOR *p,
                                          KSTM_TEXTWEIGHT *w, int n) {
    int e;
    if (!tool_domain(hCon, h, T_ABSTRACT, &e)) return e;
    return abstract(text, p, w, n, buf, plen);
}

/* The abstractor works without a domain. */
static int abstractor;
EXPORT int KBase_STM_Abstractor_Init(int hCon) { int e = stm_ok(hCon); if (!e) abstractor = 1; return e; }
EXPORT int KBase_STM_Abstractor_ShutDown(int hCon) { int e = stm_ok(hCon); if (!e) abstractor = 0; return e; }

EXPORT int KBase_STM_Abstractor_Do(int hCon, const wchar_t *text, wchar_t *buf, int *plen, KSTM_ABSTRACT_EXTRACTOR *p, KSTM_TEXTWEIGHT *w, int n) {
    int e = stm_ok(hCon);
    if (e) return e;
    if (!abstractor) return ERR_NOFUNC;
    return abstract(text, p, w, n, buf, plen);
}

/* A vector: "feature:count" pairs, the feature being the word (bOutputWord) or its place among
 * the distinct words in text order (from 1); at most nMaxFeatureNum (0: all), by count
 * (nSortItem 0) or in text order (other values). */
static int vsm(const wchar_t *text, KSTM_VSM_GENERATOR *p, wchar_t *buf, int *plen) {
    if (!p) return ERR_PARAM;
    wchar_t **words;
    int k = words_of(text, &words), d = 0, *count = calloc(k + 1, sizeof(int)), *order = calloc(k + 1, sizeof(int));
    for (int i = 0; i < k; i++) {                        /* distinct words in text order */
        int j = 0;
        while (j < d && wcscmp(words[j], words[i])) j++;
        if (j == d) { wchar_t *t = words[d]; words[d] = words[i]; words[i] = t; order[d] = d; d++; }
        count[j]++;
    }
    for (int i = 1; !p->nSortItem && i < d; i++)          /* by count, ties in text order */
        for (int j = i; j > 0 && count[order[j]] > count[order[j - 1]]; j--) { int t = order[j]; order[j] = order[j - 1]; order[j - 1] = t; }
    WBuf b = {0};
    for (int i = 0; i < d && (p->nMaxFeatureNum <= 0 || i < p->nMaxFeatureNum); i++) {
        if (p->bOutputWord) wb_fmt(&b, L"%ls:%d,", words[order[i]], count[order[i]]);
        else wb_fmt(&b, L"%d:%d,", order[i] + 1, count[order[i]]);
    }
    free(count);
    free(order);
    free_words(words, k);
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_STM_VSMGenerator_Init(int hCon, int h) { return tool_set(hCon, h, T_VSM, 1); }
EXPORT int KBase_STM_VSMGenerator_ShutDown(int hCon, int h) { return tool_set(hCon, h, T_VSM, 0); }

EXPORT int KBase_STM_VSMGenerator_Do(int hCon, int h, wchar_t *buf, int *plen, KSTM_TEXTWEIGHT *w, int n, KSTM_VSM_GENERATOR *p) {
    int e;
    if (!tool_domain(hCon, h, T_VSM, &e)) return e;
    WBuf all = {0};
    weighted(&all, w, n);
    int r = vsm(wb_str(&all), p, buf, plen);
    wb_free(&all);
    return r;
}

EXPORT int KBase_STM_VSMGenerator_GetResult(int hCon, int h, wchar_t *buf, int *plen, const wchar_t *text, KSTM_VSM_GENERATOR *p) {
    int e;
    if (!tool_domain(hCon, h, T_VSM, &e)) return e;
    return text ? vsm(text, p, buf, plen) : ERR_PARAM;
}

/* Similarity compares the word sets of two texts: shared words over all words, 0 to 100. */
static int similarity;
EXPORT int KBase_STM_Similarity_Initialize(int hCon) { int e = stm_ok(hCon); if (!e) similarity = 1; return e; }
EXPORT int KBase_STM_Similarity_ShutDown(int hCon) { int e = stm_ok(hCon); if (!e) similarity = 0; return e; }

EXPORT int KBase_STM_Similarity_Analyst(int hCon, const wchar_t *a, const wchar_t *b) {
    int e = stm_ok(hCon);
    if (e) return e;
    if (!similarity) return ERR_NOFUNC;
    if (!a || !b) return ERR_PARAM;
    wchar_t **wa, **wb;
    Freq *fa, *fb;
    int na = words_of(a, &wa), nb = words_of(b, &wb), ka = count_words(wa, na, &fa), kb = count_words(wb, nb, &fb), both = 0;
    for (int i = 0; i < ka; i++)
        for (int j = 0; j < kb; j++) both += !wcscmp(fa[i].w, fb[j].w);
    int all = ka + kb - both;
    free_freq(fa, ka); free_freq(fb, kb); free_words(wa, na); free_words(wb, nb);
    return all ? 100 * both / all : 0;
}

/* ---- association analysis ---- */
/* A connection's statistics count pairs of items (in either order unless ordered); ending them
 * writes "<folder>/ara-<connection>.tmp" with lines "item1<TAB>item2<TAB>count". Merging sums
 * the .tmp files of a folder, filtering keeps the lines counted at least minfreq times, and the
 * support of each pair is its share of all counts, in percent. */
typedef struct { int hCon; wchar_t folder[260]; WBuf pairs; } Stat;
static Stat stats[16];

static Stat *stat_of(int hCon) {
    for (int i = 0; i < 16; i++)
        if (stats[i].hCon == hCon) return &stats[i];
    return NULL;
}

EXPORT int KBase_ARA_Stat_AssociatedFreq_Begin(int hCon, const wchar_t *folder) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!folder || !*folder) return ERR_PARAM;
    Stat *s = stat_of(hCon);
    if (!s) s = stat_of(0);
    if (!s) return ERR_NOFUNC;
    s->hCon = hCon;
    fix_copy(s->folder, 260, folder);
    wb_free(&s->pairs);
    return 0;
}

/* Answers the pair's count so far. */
EXPORT int KBase_ARA_Stat_AssociatedFreq(int hCon, const wchar_t *a, const wchar_t *b, int freq, int ordered) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Stat *s = stat_of(hCon);
    if (!s) return ERR_NOFUNC;
    if (!a || !b || freq < 0) return ERR_PARAM;
    if (!ordered && wcscmp(a, b) > 0) { const wchar_t *t = a; a = b; b = t; }
    wb_fmt(&s->pairs, L"%ls\t%ls\t%d\n", a, b, freq);
    int total = 0;
    wchar_t **lines;
    int k = split(wb_str(&s->pairs), L"\n", &lines);
    for (int i = 0; i < k; i++) {
        wchar_t x[128], y[128];
        int n;
        if (swscanf(lines[i], L"%127l[^\t]\t%127l[^\t]\t%d", x, y, &n) == 3 && !wcscmp(x, a) && !wcscmp(y, b)) total += n;
    }
    free_words(lines, k);
    return total;
}

/* Sums the lines of pair text by pair; answers how many pairs, keeping those counted minfreq times. */
static int sum_pairs(const wchar_t *text, int minfreq, int support, WBuf *outText) {
    wchar_t **lines, (*pa)[128] = NULL, (*pb)[128] = NULL;
    int k = split(text, L"\n", &lines), np = 0, *cnt = NULL, total = 0;
    for (int i = 0; i < k; i++) {
        wchar_t x[128], y[128];
        int n, j = 0;
        if (swscanf(lines[i], L"%127l[^\t]\t%127l[^\t]\t%d", x, y, &n) != 3) continue;
        while (j < np && (wcscmp(pa[j], x) || wcscmp(pb[j], y))) j++;
        if (j == np) {
            pa = realloc(pa, (np + 1) * sizeof *pa);
            pb = realloc(pb, (np + 1) * sizeof *pb);
            cnt = realloc(cnt, (np + 1) * sizeof(int));
            wcscpy(pa[np], x);
            wcscpy(pb[np], y);
            cnt[np++] = 0;
        }
        cnt[j] += n;
        total += n;
    }
    int kept = 0;
    for (int j = 0; j < np; j++) {
        if (cnt[j] < minfreq) continue;
        wb_fmt(outText, L"%ls\t%ls\t%d", pa[j], pb[j], cnt[j]);
        if (support) wb_fmt(outText, L"\t%d", total ? 100 * cnt[j] / total : 0);
        wb_add(outText, L"\n");
        kept++;
    }
    free(pa); free(pb); free(cnt);
    free_words(lines, k);
    return kept;
}

EXPORT int KBase_ARA_Stat_AssociatedFreq_End(int hCon) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Stat *s = stat_of(hCon);
    if (!s) return ERR_NOFUNC;
    WBuf b = {0};
    wchar_t file[300];
    int n = sum_pairs(wb_str(&s->pairs), 0, 0, &b);
    swprintf(file, 300, L"%ls/ara-%d.tmp", s->folder, hCon);
    int r = write_text(file, wb_str(&b), "UTF-8");
    wb_free(&b);
    wb_free(&s->pairs);
    s->hCon = 0;
    return r ? r : n;
}

static int pairs_to(const wchar_t *text, const wchar_t *outFile, int minfreq, int support) {
    WBuf b = {0};
    int n = sum_pairs(text, minfreq, support, &b);
    int r = write_text(outFile, wb_str(&b), "UTF-8");
    wb_free(&b);
    return r ? r : n;
}

EXPORT int KBase_ARA_MulMergeFile(int hCon, const wchar_t *folder, const wchar_t *outFile) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    char *dir = to_mb(folder ? folder : L"", "UTF-8");
    DIR *d = dir ? opendir(dir) : NULL;
    if (!d) { free(dir); return ERR_NOTABLE; }
    WBuf all = {0};
    for (struct dirent *e; (e = readdir(d));) {
        size_t len = strlen(e->d_name);
        if (len < 4 || strcmp(e->d_name + len - 4, ".tmp")) continue;
        wchar_t path[600];
        swprintf(path, 600, L"%s/%s", dir, e->d_name);
        wchar_t *text = read_text(path);
        if (text) { wb_add(&all, text); wb_add(&all, L"\n"); }
        free(text);
    }
    closedir(d);
    free(dir);
    int r = pairs_to(wb_str(&all), outFile, 0, 0);
    wb_free(&all);
    return r;
}

static int file_pairs(int hCon, const wchar_t *in, const wchar_t *outFile, int minfreq, int support) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    wchar_t *text = read_text(in);
    if (!text) return ERR_NOTABLE;
    int r = pairs_to(text, outFile, minfreq, support);
    free(text);
    return r;
}

EXPORT int KBase_ARA_Filtrate(int hCon, const wchar_t *in, const wchar_t *outFile, int minfreq) { return file_pairs(hCon, in, outFile, minfreq, 0); }
EXPORT int KBase_ARA_GetWordSupportRec(int hCon, const wchar_t *in, const wchar_t *outFile) { return file_pairs(hCon, in, outFile, 0, 1); }

/* ---- keyword frequency ---- */
/* The text (attr 1: the file it names) is cut into records at any character of seps; answers
 * the records analysed, at most count (0: all), that hold at least threshold words (frequency)
 * or two words, the least an association needs. o->outstr: the words of those records, most
 * frequent first, as "w1(n);w2(n)...", kept by the stand-in until the next such call. */
static wchar_t *kwfs_out;

static int kwfs(int hCon, KWFSInput *in, int count, int least, KWFSOutput *o) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!in || !in->text) return ERR_PARAM;
    wchar_t *text = in->attr == 1 ? read_text(in->text) : wdup(in->text), **recs;
    if (!text) return ERR_NOTABLE;
    WBuf kept = {0}, out = {0};
    int k = split(text, in->seps && *in->seps ? in->seps : L"\n", &recs), n = 0;
    for (int i = 0; i < k && (count <= 0 || i < count); i++) {
        wchar_t **w;
        int nw = words_of(recs[i], &w);
        if (nw >= least) { n++; wb_add(&kept, recs[i]); wb_add(&kept, L" "); }
        free_words(w, nw);
    }
    top_words(&out, wb_str(&kept), 0, L';', 1);
    free(kwfs_out);
    kwfs_out = wdup(wb_str(&out));
    if (o) o->outstr = kwfs_out;
    wb_free(&kept);
    wb_free(&out);
    free_words(recs, k);
    free(text);
    return n;
}

EXPORT int KBase_KWFS_Frequency(int hCon, KWFSInput *in, int count, KWFSOutput *o, int threshold) { return kwfs(hCon, in, count, threshold, o); }
EXPORT int KBase_KWFS_Associated(int hCon, KWFSInput *in, int count, KWFSOutput *o) { return kwfs(hCon, in, count, 2, o); }

/* ---- TOP dictionaries ---- */
/* TOP sets are named by a flag; added dictionaries are word files of "word<TAB>meaning" lines,
 * searched by the sets that are set up. A dictionary made from a text file lists its words with
 * their counts. */
static wchar_t topsets[32][128];
static int ntops;

static int top_find(const wchar_t *flag) {
    for (int i = 0; i < ntops; i++)
        if (wsame(topsets[i], flag)) return i;
    return -1;
}

EXPORT int KBase_TOP_Init(int hCon, const wchar_t *flag) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!flag || !*flag) return ERR_PARAM;
    if (top_find(flag) < 0 && ntops < 32) fix_copy(topsets[ntops++], 128, flag);
    return top_find(flag) < 0 ? ERR_NOFUNC : 0;
}

EXPORT int KBase_TOP_UnInit(int hCon, const wchar_t *flag) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    int i = top_find(flag ? flag : L"");
    if (i < 0) return ERR_NOTABLE;
    memmove(topsets[i], topsets[i + 1], (--ntops - i) * sizeof topsets[0]);
    return 0;
}

/* The sets, each followed by a comma; with status each as "flag:<dictionaries>". */
EXPORT int KBase_TOP_List(int hCon, wchar_t *buf, int len, int withStatus) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    int nd = 0;
    for (int i = 0; i < ndicts; i++) nd += dicts[i]->kind == D_TOP;
    WBuf b = {0};
    for (int i = 0; i < ntops; i++) {
        wb_add(&b, topsets[i]);
        if (withStatus) wb_fmt(&b, L":%d", nd);
        wb_add(&b, L",");
    }
    int r = put(buf, len, wb_str(&b));
    wb_free(&b);
    return r;
}

EXPORT int KBase_Top_AddDict(int hCon, const wchar_t *name, const wchar_t *path) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || dict_by(0, name, D_TOP)) return ERR_PARAM;
    Dict *d = dict_load(path ? path : L"", D_TOP);
    if (!d) return ERR_NOTABLE;
    fix_copy(d->name, 128, name);
    return d->n;
}

EXPORT int KBase_Top_RemoveDict(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = dict_by(0, name ? name : L"", D_TOP);
    if (!d) return ERR_NOTABLE;
    dict_drop(d);
    return 0;
}

/* An item's meanings in the added dictionaries, as "dictionary:meaning;". */
EXPORT int KBase_TOP_GetItem(int hCon, const wchar_t *flag, const wchar_t *item, wchar_t *buf, int *plen) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (top_find(flag ? flag : L"") < 0) return ERR_NOFUNC;
    WBuf b = {0};
    for (int i = 0, at; i < ndicts; i++)
        if (dicts[i]->kind == D_TOP && item && (at = dict_has(dicts[i], item))) wb_fmt(&b, L"%ls:%ls;", dicts[i]->name, dicts[i]->info[at - 1]);
    if (!b.n) return ERR_NOTABLE;
    return wb_put(&b, buf, plen);
}

EXPORT int KBase_MakeTopDict(int hCon, const wchar_t *textFile, const wchar_t *dictFile) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    wchar_t *text = read_text(textFile), **w;
    if (!text) return ERR_NOTABLE;
    Freq *f;
    int n = words_of(text, &w), k = count_words(w, n, &f);
    WBuf b = {0};
    for (int i = 0; i < k; i++) wb_fmt(&b, L"%ls\t%d\n", f[i].w, f[i].n);
    int r = write_text(dictFile, wb_str(&b), "UTF-8");
    wb_free(&b);
    free_freq(f, k);
    free_words(w, n);
    free(text);
    return r ? r : k;
}

/* ---- sort system dictionaries ---- */
/* A sort dictionary is a list of items in memory; adding answers its items, updating sorts it and
 * drops repeats, answering what is left. */
static Dict *sort_dict(const wchar_t *name, int create) {
    Dict *d = dict_by(0, name, D_SORT);
    if (d || !create || ndicts == 256) return d;
    d = calloc(1, sizeof(Dict));
    fix_copy(d->name, 128, name);
    d->kind = D_SORT;
    dicts[ndicts++] = d;
    return d;
}

static int add_item(Dict *d, const wchar_t *item) {
    d->words = realloc(d->words, (d->n + 1) * sizeof(wchar_t *));
    d->info = realloc(d->info, (d->n + 1) * sizeof(wchar_t *));
    d->words[d->n] = wdup(item);
    d->info[d->n] = wdup(L"");
    return ++d->n;
}

EXPORT int KBase_DropSortSysDict(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = sort_dict(name ? name : L"", 0);
    if (!d) return ERR_NOTABLE;
    dict_drop(d);
    return 0;
}

static int by_text(const void *a, const void *b) { return wcscmp(*(wchar_t *const *)a, *(wchar_t *const *)b); }

EXPORT int KBase_UpdateSortSysDict(int hCon, const wchar_t *name) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    Dict *d = sort_dict(name ? name : L"", 0);
    if (!d) return ERR_NOTABLE;
    qsort(d->words, d->n, sizeof(wchar_t *), by_text);
    int kept = 0;
    for (int i = 0; i < d->n; i++)
        if (kept && !wcscmp(d->words[kept - 1], d->words[i])) free(d->words[i]);
        else d->words[kept++] = d->words[i];
    for (int i = kept; i < d->n; i++) free(d->info[i]);
    return d->n = kept;
}

EXPORT int KBase_AddSortSysDictItem(int hCon, const wchar_t *name, const wchar_t *item) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || !item || !*item) return ERR_PARAM;
    return add_item(sort_dict(name, 1), item);
}

/* Adds the values of field nCol (from 1) of the listed tables' records; answers how many. */
EXPORT int KBase_AddSortSysDictItemByTables(int hCon, const wchar_t *name, const wchar_t *list, int nCol) {
    if (!con_ok(hCon)) return ERR_HANDLE;
    if (!name || !*name || nCol < 1) return ERR_PARAM;
    wchar_t **w;
    int k = split(list ? list : L"", L",", &w), added = 0;
    Dict *d = sort_dict(name, 1);
    for (int i = 0; i < k; i++) {
        Table *t = table_find(w[i]);
        for (int r = 0; t && nCol <= t->nf && r < t->nr; r++)
            if (t->r[r].c[nCol - 1].s && *t->r[r].c[nCol - 1].s) { add_item(d, t->r[r].c[nCol - 1].s); added++; }
    }
    free_words(w, k);
    return added;
}
