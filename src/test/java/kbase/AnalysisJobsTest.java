/*
 * Drives the text-analysis calls of KBaseClient, each test on its own connection. These cover word
 * extraction, STM domains and their tools, association statistics, keyword frequency, TOP
 * dictionaries and sort dictionaries. Each STM tool follows the same call order: Init, then Do,
 * then ShutDown. A Do call made without a matching Init, or after ShutDown or the domain's
 * closing, is expected to give -1103. Many expected values are weighted word counts. For example,
 * the texts (1, "apple pear apple") and (2, "pear") give pear 1×1+2×1=3 and apple 2×1=2.
 */
package kbase;

import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.table;
import static kbase.Fixture.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import kbase.struct.InputDirect;
import kbase.struct.KSTM_ABSTRACT_EXTRACTOR;
import kbase.struct.KSTM_CLASSIFIER;
import kbase.struct.KSTM_CLUSTER;
import kbase.struct.KSTM_KEYWORD_EXTRACTOR;
import kbase.struct.KSTM_TEXTWEIGHT;
import kbase.struct.KSTM_VSM_GENERATOR;
import kbase.struct.KWFSInput;
import kbase.struct.KWFSOutput;
import kbase.struct.WordInfor;
import org.junit.Test;

/** Word extraction, STM domains and tools, association, frequency, TOP and sort dictionaries. */
public class AnalysisJobsTest {
    private final KBaseClient c = client;

    private static String[] row(String... values) {
        return values;
    }

    /**
     * Takes arguments as alternating weight and text values, so an odd final argument is ignored.
     * A non-Integer in a weight position throws ClassCastException.
     */
    private static KSTM_TEXTWEIGHT[] texts(Object... weightAndText) {
        KSTM_TEXTWEIGHT[] w = new KSTM_TEXTWEIGHT[weightAndText.length / 2];
        for (int i = 0; i < w.length; i++) {
            w[i] = new KSTM_TEXTWEIGHT();
            w[i].nWeight = (Integer) weightAndText[2 * i];
            w[i].pText = (String) weightAndText[2 * i + 1];
        }
        return w;
    }

    /**
     * Each WordInfor gets char arrays for the extraction calls to fill: 128 for the word, 256 for
     * HsWord and 128 for the class.
     */
    private static WordInfor[] wordBuffer(int n) {
        WordInfor[] words = new WordInfor[n];
        for (int i = 0; i < n; i++) {
            words[i] = new WordInfor();
            words[i].word = new char[128];
            words[i].HsWord = new char[256];
            words[i].standardclass = new char[128];
        }
        return words;
    }

    /** An open domain with its handle, STM set up. */
    private int openDomain(int h) {
        c.KBase_STM_Initialize(h);
        String name = unique("dom");
        assertEquals(0, c.KBase_STM_CreateDomain(h, name, "/srv/" + name, "dict", "", 0));
        c.KBase_STM_OpenDomain(h, name);
        return c.KBase_STM_GetDomainHandle(h, name);
    }

    @Test
    public void extractWords() {
        int h = connect();
        InputDirect id = new InputDirect();
        id.Title = "deep learning";
        id.Abstract = "learning models";
        id.Keyword = "model";
        id.File = id.Magazine = "";
        id.ClassName = "AI";
        assertEquals(0, c.KBase_ExtractWord_Initial(h, 0));
        WordInfor[] words = wordBuffer(3);
        // With a buffer of 3 and a request for 3, three words come back. The first is "learning",
        // with frequency 4, weight 0.4, its letters separated by spaces in HsWord, and class
        // ENGLISH.
        assertEquals(3, c.KBase_ExtractWord_Direct(h, id, words, 3, 0, false));
        assertEquals("learning", c.getReturnStr(words[0].word));
        assertEquals(4, words[0].fre);
        assertEquals("l e a r n i n g", c.getReturnStr(words[0].HsWord));
        assertEquals("ENGLISH", c.getReturnStr(words[0].standardclass));
        assertEquals(0.4, words[0].weight, 1e-9);
        assertEquals("deep", c.getReturnStr(words[1].word));
        WordInfor[] normal = wordBuffer(5);
        // The normal variant returns "ai" in lower case as the fifth word, with weight 0.2, from
        // the class name "AI".
        assertEquals(5, c.KBase_ExtractWord_DirectNormal(h, id, normal, 5, 0, true));
        assertEquals("ai", c.getReturnStr(normal[4].word));
        assertEquals(0.2, normal[4].weight, 1e-9);
        id.Title = "深度 deep";
        WordInfor[] chinese = wordBuffer(2);
        // With mode 1 and a Chinese title, the first word is a single Chinese character in class
        // CHINESE.
        assertEquals(2, c.KBase_ExtractWord_Direct(h, id, chinese, 2, 1, false));
        assertEquals("深", c.getReturnStr(chinese[0].word));
        assertEquals("CHINESE", c.getReturnStr(chinese[0].standardclass));
        assertEquals(0, c.KBase_ExtractWord_FreeDict(h));
        // After KBase_ExtractWord_FreeDict, extraction gives -1103. A null buffer gives -1100.
        assertEquals(-1103, c.KBase_ExtractWord_Direct(h, id, wordBuffer(1), 1, 0, false));
        assertEquals(-1100, c.KBase_ExtractWord_DirectNormal(h, id, null, 1, 0, false));
        assertEquals(-1100, c.KBase_ExtractWord_Direct(h, id, null, 1, 0, false));
    }

    @Test
    public void stmDomains() {
        int h = connect();
        assertEquals(0, c.KBase_STM_Initialize(h));
        assertEquals(1, c.KBase_STM_IsInitialized(h));
        String zeta = unique("zeta");
        String alpha = unique("alpha");
        assertEquals(0, c.KBase_STM_CreateDomain(h, zeta, "/srv/z", "dict", "", 0));
        assertEquals(0, c.KBase_STM_CreateDomain(h, alpha, "/srv/a", "dict", "", 0));
        // Mode 0 keeps creation order, with zeta before alpha. Mode 1 sorts the names, so alpha
        // comes first.
        assertTrue(c.KBase_STM_GetDomainNameList(h, 0).rtnBuf.contains(zeta + "," + alpha + ","));
        String sorted = c.KBase_STM_GetDomainNameList(h, 1).rtnBuf;
        assertTrue(sorted.indexOf(alpha) < sorted.indexOf(zeta));
        assertEquals(-1300, c.KBase_STM_GetDomainHandle(h, alpha));
        // Several domains can be opened at once from a semicolon-separated list, and the call
        // returns the count opened, 2 here.
        assertEquals(2, c.KBase_STM_OpenDomain(h, alpha + ";" + zeta));
        int hd = c.KBase_STM_GetDomainHandle(h, alpha);
        assertEquals(alpha, c.KBase_STM_GetDomainName(h, hd).rtnBuf);
        assertEquals(1, c.KBase_STM_CloseDomain(h, zeta));
        assertEquals(-1300, c.KBase_STM_GetDomainHandle(h, zeta));
        // Delete takes a comma-separated list and returns how many were deleted, so an unknown
        // name is skipped and the result is 1.
        assertEquals(1, c.KBase_STM_DeleteDomain(h, zeta + ",nosuch"));
        assertTrue(!c.KBase_STM_GetDomainNameList(h, 0).rtnBuf.contains(zeta));
        assertEquals(-1300, c.KBase_STM_OpenDomain(h, "nosuch"));
        assertEquals(-1102, c.KBase_STM_GetDomainName(h, -5).iResult);
        // After ShutDown, IsInitialized gives 0 and OpenDomain gives -1103. The final Initialize
        // leaves STM running for later tests.
        assertEquals(0, c.KBase_STM_ShutDown(h));
        assertEquals(0, c.KBase_STM_IsInitialized(h));
        assertEquals(-1103, c.KBase_STM_OpenDomain(h, alpha));
        c.KBase_STM_Initialize(h);
    }

    @Test
    public void stmTextAnalysis() throws Exception {
        int h = connect();
        int hd = openDomain(h);
        KSTM_TEXTWEIGHT[] w = texts(1, "apple pear apple", 2, "pear");
        KSTM_CLASSIFIER cls = new KSTM_CLASSIFIER();
        cls.nClassCount = 1;
        cls.bReturnProb = true;
        assertEquals(-1103, c.KBase_STM_TextClassifier_Do(h, hd, w, 2, cls).iResult);
        assertEquals(0, c.KBase_STM_TextClassifier_Init(h, hd, 0));
        // Pear has weight 3 of a total of 5, which gives 60, the only class when nClassCount is 1.
        assertEquals("pear:60,", c.KBase_STM_TextClassifier_Do(h, hd, w, 2, cls).rtnBuf);
        assertEquals(0, c.KBase_STM_TextClassifier_ShutDown(h, hd));

        assertEquals(0, c.KBase_STM_InfoFilter_Init(h, hd, "apple,fig"));
        // Of the filter words "apple,fig", only apple occurs in the texts, and the call returns 1.
        assertEquals(1, c.KBase_STM_InfoFilter_Do(h, hd, w, 2));
        assertEquals(0, c.KBase_STM_InfoFilter_ShutDown(h, hd));

        assertEquals(0, c.KBase_STM_TextCluster_Init(h, hd));
        // Each KBase_STM_TextCluster_Do call returns the running number of documents, giving 1, 2
        // and 3.
        assertEquals(1, c.KBase_STM_TextCluster_Do(h, hd, texts(1, "fig fig kiwi"), 1, "doc1"));
        assertEquals(2, c.KBase_STM_TextCluster_Do(h, hd, texts(1, "fig"), 1, "doc2"));
        assertEquals(3, c.KBase_STM_TextCluster_Do(h, hd, texts(1, "kiwi kiwi"), 1, "doc3"));
        KSTM_CLUSTER cluster = new KSTM_CLUSTER();
        cluster.nClassCount = 5;
        cluster.nMaxDocsPerCluster = 1;
        Path result = Files.createTempDirectory("cluster").resolve("c.txt");
        cluster.szResultPath = result.toString();
        // With nMaxDocsPerCluster 1, only two clusters are written: fig with doc1 and kiwi with
        // doc3. doc2 is left out.
        assertEquals(2, c.KBase_STM_TextCluster_ShutDown(h, hd, cluster));
        assertEquals("fig\tdoc1,\nkiwi\tdoc3,\n", Files.readString(result));

        KSTM_KEYWORD_EXTRACTOR kw = new KSTM_KEYWORD_EXTRACTOR();
        kw.nWordCount = 2;
        kw.bReturnWeight = true;
        assertEquals(0, c.KBase_STM_KeyWordExtractor_Init(h, hd, 0));
        // Keywords are listed by weighted count, pear 3 before apple 2, with the weights shown
        // because bReturnWeight is true.
        assertEquals("pear:3,apple:2,", c.KBase_STM_KeyWordExtractor_Do(h, hd, w, 2, kw).rtnBuf);
        assertEquals(0, c.KBase_STM_KeyWordExtractor_ShutDown(h, hd));

        String text = "cats sleep. apples fall. a pear and an apple.";
        KSTM_ABSTRACT_EXTRACTOR one = new KSTM_ABSTRACT_EXTRACTOR();
        one.nSentenceCount = 1;
        assertEquals(0, c.KBase_STM_AbstractExtractor_Initialize(h, hd));
        // The single sentence chosen is the one holding both weighted words.
        assertEquals("a pear and an apple.", c.KBase_STM_AbstractExtractor_Do(h, hd, text, one, w, 2).rtnBuf);
        KSTM_ABSTRACT_EXTRACTOR most = new KSTM_ABSTRACT_EXTRACTOR();
        most.nSentenceCount = 60;
        most.bUsePercentage = true;
        // 60 percent of three sentences is 1.8, and the result keeps two sentences.
        assertEquals("apples fall. a pear and an apple.", c.KBase_STM_AbstractExtractor_Do(h, hd, text, most, w, 2).rtnBuf);
        assertEquals(0, c.KBase_STM_AbstractExtractor_ShutDown(h, hd));

        KSTM_VSM_GENERATOR vsm = new KSTM_VSM_GENERATOR();
        vsm.bOutputWord = true;
        assertEquals(0, c.KBase_STM_VSMGenerator_Init(h, hd));
        assertEquals("pear:3,apple:2,", c.KBase_STM_VSMGenerator_Do(h, hd, w, 2, vsm).rtnBuf);
        vsm.bOutputWord = false;
        vsm.nSortItem = 1;
        // Without words, features are listed by item number with their weights, and nSortItem 1
        // orders them by item.
        assertEquals("1:2,2:3,", c.KBase_STM_VSMGenerator_Do(h, hd, w, 2, vsm).rtnBuf);
        vsm.bOutputWord = true;
        vsm.nSortItem = 0;
        vsm.nMaxFeatureNum = 1;
        // nMaxFeatureNum 1 keeps only the most frequent feature of "b a b", which is b with count
        // 2.
        assertEquals("b:2,", c.KBase_STM_VSMGenerator_GetResult(h, hd, "b a b", vsm).rtnBuf);
        assertEquals(0, c.KBase_STM_VSMGenerator_ShutDown(h, hd));

        assertEquals(0, c.KBase_STM_Similarity_Initialize(h));
        // "a b c" and "b c d" share 2 of their 4 distinct words, so the similarity is 50. After
        // ShutDown the call gives -1103.
        assertEquals(50, c.KBase_STM_Similarity_Analyst(h, "a b c", "b c d"));
        assertEquals(0, c.KBase_STM_Similarity_ShutDown(h));
        assertEquals(-1103, c.KBase_STM_Similarity_Analyst(h, "a", "a"));

        assertEquals(0, c.KBase_STM_Abstractor_Init(h));
        assertEquals("a pear and an apple.", c.KBase_STM_Abstractor_Do(h, text, one, w, 2).rtnBuf);
        assertEquals(0, c.KBase_STM_Abstractor_ShutDown(h));
    }

    @Test
    public void toolsNeedAnOpenDomain() {
        int h = connect();
        int hd = openDomain(h);
        // An unknown domain handle gives -1102. A handle whose domain has been closed gives -1103.
        assertEquals(-1102, c.KBase_STM_KeyWordExtractor_Init(h, -7, 0));
        String name = c.KBase_STM_GetDomainName(h, hd).rtnBuf;
        c.KBase_STM_CloseDomain(h, name);
        assertEquals(-1103, c.KBase_STM_VSMGenerator_Init(h, hd));
        KSTM_KEYWORD_EXTRACTOR kw = new KSTM_KEYWORD_EXTRACTOR();
        kw.nWordCount = 1;
        assertEquals(-1103, c.KBase_STM_KeyWordExtractor_Do(h, hd, texts(1, "x"), 1, kw).iResult);
    }

    @Test
    public void associationAnalysis() throws Exception {
        int h = connect();
        int h2 = connect();
        Path dir = Files.createTempDirectory("ara");
        String folder = dir.toString();
        assertEquals(0, c.KBase_ARA_Stat_AssociatedFreq_Begin(h, folder));
        // Pairs are stored in sorted order, so ("b","a",2) and ("a","b",3) add up to a single a–b
        // count of 5.
        assertEquals(2, c.KBase_ARA_Stat_AssociatedFreq(h, "b", "a", 2, false));
        assertEquals(5, c.KBase_ARA_Stat_AssociatedFreq(h, "a", "b", 3, false));
        assertEquals(1, c.KBase_ARA_Stat_AssociatedFreq(h, "a", "c", 1, true));
        // End returns the number of distinct pairs and writes them to ara-<handle>.tmp in the
        // folder. This lets two connections write to the same folder without sharing a file.
        assertEquals(2, c.KBase_ARA_Stat_AssociatedFreq_End(h));
        assertEquals("a\tb\t5\na\tc\t1\n", Files.readString(dir.resolve("ara-" + h + ".tmp")));
        c.KBase_ARA_Stat_AssociatedFreq_Begin(h2, folder);
        c.KBase_ARA_Stat_AssociatedFreq(h2, "a", "b", 1, false);
        assertEquals(1, c.KBase_ARA_Stat_AssociatedFreq_End(h2));
        String merged = dir.resolve("merged.txt").toString();
        // Merging the folder adds h2's a–b count of 1, giving 6.
        assertEquals(2, c.KBase_ARA_MulMergeFile(h, folder, merged));
        assertEquals("a\tb\t6\na\tc\t1\n", Files.readString(dir.resolve("merged.txt")));
        // A threshold of 2 keeps only pairs with a count of at least 2.
        assertEquals(1, c.KBase_ARA_Filtrate(h, merged, dir.resolve("kept.txt").toString(), 2));
        assertEquals("a\tb\t6\n", Files.readString(dir.resolve("kept.txt")));
        assertEquals(2, c.KBase_ARA_GetWordSupportRec(h, merged, dir.resolve("support.txt").toString()));
        // The support column is the pair's share of the total of 7, with the fraction dropped: 6/7
        // gives 85 and 1/7 gives 14.
        assertEquals("a\tb\t6\t85\na\tc\t1\t14\n", Files.readString(dir.resolve("support.txt")));
    }

    @Test
    public void keywordFrequency() throws Exception {
        int h = connect();
        KWFSInput in = new KWFSInput();
        in.text = "a b;c;d e f";
        in.seps = ";";
        KWFSOutput out = new KWFSOutput();
        out.outstr = "";
        // Splitting "a b;c;d e f" on ";" gives three segments. The two segments with more than one
        // word yield 2, and the single word c is left out of the output.
        assertEquals(2, c.KBase_KWFS_Frequency(h, in, 0, out, 2));
        assertEquals("a(1);b(1);d(1);e(1);f(1)", out.outstr);
        assertEquals(2, c.KBase_KWFS_Frequency(h, in, 2, out, 1));
        assertEquals(2, c.KBase_KWFS_Associated(h, in, 0, out));
        // With mode 2, the call returns 1 and the output holds only the words of the first
        // segment.
        assertEquals(1, c.KBase_KWFS_Associated(h, in, 2, out));
        assertEquals("a(1);b(1)", out.outstr);
        // With attr 1, text is read as a file path, and lines are split on the newline separator.
        in.attr = 1;
        in.text = Files.write(Files.createTempDirectory("kwfs").resolve("t.txt"), "x y\nz\n".getBytes()).toString();
        in.seps = "\n";
        assertEquals(1, c.KBase_KWFS_Associated(h, in, 0, out));
    }

    @Test
    public void topDictionaries() throws Exception {
        int h = connect();
        String flag = unique("top");
        assertEquals(0, c.KBase_TOP_Init(h, flag));
        assertTrue(c.KBase_TOP_List(h, 0).rtnBuf.contains(flag + ","));
        assertTrue(c.KBase_TOP_List(h, 1).rtnBuf.contains(flag + ":"));
        Path dir = Files.createTempDirectory("top");
        String text = Files.write(dir.resolve("text.txt"), "x y x".getBytes()).toString();
        String dict = dir.resolve("x.ndx").toString();
        // Building from "x y x" writes each distinct word with its count, and the call returns the
        // number of distinct words, 2.
        assertEquals(2, c.KBase_MakeTopDict(h, text, dict));
        assertEquals("x\t2\ny\t1\n", Files.readString(dir.resolve("x.ndx")));
        String name = unique("td");
        assertEquals(2, c.KBase_Top_AddDict(h, name, dict));
        // A lookup returns the dictionary name with the word's count, followed by a semicolon.
        // After the dictionary is removed, the lookup gives -1300, and after UnInit it gives
        // -1103.
        assertEquals(name + ":2;", c.KBase_TOP_GetItem(h, flag, "x").rtnBuf);
        assertEquals(0, c.KBase_Top_RemoveDict(h, name));
        assertEquals(-1300, c.KBase_TOP_GetItem(h, flag, "x").iResult);
        assertEquals(0, c.KBase_TOP_UnInit(h, flag));
        assertEquals(-1103, c.KBase_TOP_GetItem(h, flag, "x").iResult);
        assertEquals(-1100, c.KBase_TOP_Init(h, null));
        assertEquals(-1100, c.KBase_Top_AddDict(h, null, dict));
        assertEquals(-1100, c.KBase_MakeTopDict(h, text, null));
    }

    @Test
    public void sortSystemDictionaries() {
        int h = connect();
        String d = unique("sort");
        // Each add returns the running number of items, duplicates included. Update then reports
        // the distinct count: 2 for pear and apple, then 4 after the two table values.
        assertEquals(1, c.KBase_AddSortSysDictItem(h, d, "pear"));
        assertEquals(2, c.KBase_AddSortSysDictItem(h, d, "apple"));
        assertEquals(3, c.KBase_AddSortSysDictItem(h, d, "pear"));
        assertEquals(2, c.KBase_UpdateSortSysDict(h, d));
        String t = table(h, fields("A"), row("kiwi"), row("fig"));
        assertEquals(2, c.KBase_AddSortSysDictItemByTables(h, d, t, 1));
        assertEquals(4, c.KBase_UpdateSortSysDict(h, d));
        assertEquals(0, c.KBase_DropSortSysDict(h, d));
        // Dropping a dictionary a second time, or updating a dropped one, gives -1300.
        assertEquals(-1300, c.KBase_DropSortSysDict(h, d));
        assertEquals(-1300, c.KBase_UpdateSortSysDict(h, d));
    }
}
