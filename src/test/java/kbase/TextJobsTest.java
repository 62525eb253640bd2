/*
 * Runs the text-processing calls of the KBase client: keyword marking, segmentation,
 * normalization, NCR encoding, XML output and Dewey-ID navigation, NLPE and text-mining
 * dictionaries, classifiers, associated retrieval and aptitude search. Dictionaries are built with
 * wordFile in fresh temporary folders, and their file base names serve as dictionary names.
 * Several engines need an init, use, free order, and the tests check both results while loaded and
 * the -1103 return before init or after free. Some tests call KBaseJNA.INSTANCE directly with
 * WString, IntByReference and Memory to reach native calls with wide-string and output-buffer
 * arguments.
 */
package kbase;

import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.open;
import static kbase.Fixture.table;
import static kbase.Fixture.unique;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import kbase.struct.BSM_Init_File;
import kbase.struct.CLA_Init_File;
import kbase.struct.TPI_RETURN_RESULT;
import org.junit.Test;

/** Marking, normalizing, XML, NLPE and text-mining dictionaries, classes, AR, aptitude. */
public class TextJobsTest {
    private final KBaseClient c = client;

    /**
     * Packs one record's values for table(...).
     */
    private static String[] row(String... values) {
        return values;
    }

    /** A word file (one entry a line) named name + ".txt" in a new folder. */
    static String wordFile(String name, String... lines) throws Exception {
        Path dir = Files.createTempDirectory("dict");
        // Files.write with a list writes each entry on its own line; the returned path string is
        // what the load calls take.
        return Files.write(dir.resolve(name + ".txt"), Arrays.asList(lines)).toString();
    }

    /**
     * Km, Ref and OldClass are set to empty strings so no text field of the struct is left null.
     */
    private static CLA_Init_File claText(String title, String key, String abs, String content) {
        CLA_Init_File cif = new CLA_Init_File();
        cif.Title = title;
        cif.Key = key;
        cif.Abs = abs;
        cif.Content = content;
        cif.Km = cif.Ref = cif.OldClass = "";
        return cif;
    }

    @Test
    public void keywordsRelevanceAndDictionaries() throws Exception {
        int h = connect();
        String marks = wordFile(unique("marks"), "apple", "pear");
        String base = wordFile(unique("base"), "fruit");
        // Length 19 covers all of an apple and a pear, so both words from the marks file are
        // wrapped; the base word fruit does not occur.
        assertEquals("an <apple> and a <pear>", c.KBase_MarkKeyWordEx(h, "an apple and a pear", 19, "<", ">", base, marks, 256).rtnBuf);
        // Length 8 stops after an apple, so only that part is processed and returned.
        assertEquals("an <apple>", c.KBase_MarkKeyWordEx(h, "an apple and a pear", 8, "<", ">", "", marks, 256).rtnBuf);
        String db = unique("DB");
        String t = unique("T");
        c.KBase_CreateTable2(h, Fixture.tableInfo(t, "A"), db);
        int s = open(h, t);
        Fixture.add(s, "apple pie sweet");
        Fixture.add(s, "apple tart");
        c.KBase_MoveFirst(s);
        // Once mark parameters are set on a record set, GetFieldValue returns the field already
        // marked with the given brackets.
        assertEquals(0, c.KBase_SetKeyWordMarkPara(s, "[", "]", base, marks));
        assertEquals("[apple] pie sweet", c.KBase_GetFieldValue(s, 1).rtnBuf);
        assertEquals(1, c.KBase_GetRecordRelevant(h, s));
        // Both records hold apple; asking for 2 gives pie and sweet, each seen once in brackets.
        TPI_RETURN_RESULT related = c.KBase_GetRelevantWords(h, "apple", 256, 2, ',', true, db);
        assertEquals(0, related.iResult);
        assertEquals("pie(1),sweet(1)", related.rtnBuf);
        // A word found in no record gives iResult -1.
        assertEquals(-1, c.KBase_GetRelevantWords(h, "nothing", 256, 2, ',', true, db).iResult);
        // Asking for 3 ranks pie, sweet and tart, each with its 1-based rank after #.
        assertEquals("pie#1;sweet#2;tart#3", c.KBase_PredictRelevantConcept(h, "apple", 3, 256, true, db, ';').rtnBuf);
        // Punctuation is dropped and each Chinese character becomes its own token, all separated
        // by single spaces.
        assertEquals("Hello world 中 文", c.KBase_WordSegment(h, "Hello, world!中文").rtnBuf);
        KBaseJNA.INSTANCE.KBase_NLPE_DictLoad(h, new WString(marks));
        // The dictionary is known by its file name without .txt, which KEGetDicts lists with its 2
        // words.
        String name = Path.of(marks).getFileName().toString().replace(".txt", "");
        assertTrue(c.KBase_KEGetDicts(h, 65536).rtnBuf.contains("<dict name=\"" + name + "\" words=\"2\"/>"));
        // The file gains a third word, and ReloadDict returns the new count 3.
        Files.write(Path.of(marks), Arrays.asList("apple", "pear", "plum"));
        assertEquals(3, c.KBase_ReloadDict(h, name));
    }

    @Test
    public void nullTextIsRefusedWithoutANativeCall() {
        int closed = -1;
        // Each call passes null or an empty text in one required argument and expects -1100.
        assertEquals(-1100, c.KBase_MarkKeyWordEx(closed, null, 0, "<", ">", "b", "m", 64).iResult);
        assertEquals(-1100, c.KBase_SetKeyWordMarkPara(closed, "<", ">", null, "m"));
        assertEquals(-1100, c.KBase_WordSegment(closed, "").iResult);
        assertEquals(-1100, c.KBase_GetRelevantWords(closed, null, 64, 1, ',', false, "db").iResult);
        assertEquals(-1100, c.KBase_PredictRelevantConcept(closed, "k", 1, 64, false, null, ',').iResult);
    }

    @Test
    public void normalizeInputAndNcrText() {
        // Full-width letters become ASCII, the stop word the is removed, and runs of spaces
        // collapse and are trimmed.
        assertEquals("Hello World", c.KBase_NormalizeInput("  Ｈｅｌｌｏ   the  World ", "the", 64).rtnBuf);
        // The search-engine variant also lower-cases and strips punctuation.
        assertEquals("hello world", c.KBase_NormalizeInputForSE("Hello, World!", "", 64).rtnBuf);
        TPI_RETURN_RESULT encoded = c.KBase_NCR_Encode("a&中");
        // & and the Chinese character become decimal character references of their code points
        // while a stays as is.
        assertEquals("a&#38;&#20013;", encoded.rtnBuf);
        assertEquals("a&中", c.KBase_NCR_Decode(encoded.rtnBuf).rtnBuf);
    }

    @Test
    public void ncrDecodingGivesBackEveryText() {
        // Decoding inverts encoding, including for repeated ampersands, and plain text passes
        // through unchanged.
        for (String text : new String[] {"abc", "x", "中文 text", "&&"}) {
            assertEquals(text, c.KBase_NCR_Decode(c.KBase_NCR_Encode(text).rtnBuf).rtnBuf);
        }
        assertEquals("abc", c.KBase_NCR_Decode("abc").rtnBuf);
        assertEquals(-1100, c.KBase_NCR_Encode(null).iResult);
        assertEquals(-1100, c.KBase_NCR_Decode(null).iResult);
    }

    @Test
    public void xmlFieldsAndDeweyIds() {
        int h = connect();
        // The nodes in document order are book 1, title 1.1, the two ch 1.2 and 1.3, and p 1.3.1,
        // five in all.
        String xml = "<book><title lang=\"en\">Tale</title><ch>One</ch><ch>Two<p>x</p></ch></book>";
        String t = table(h, fields("ID", "DOC"), row("d1", xml));
        int s = open(h, t);
        // Record 1's ID field is wrapped in the given root element as a record element with id 1.
        assertEquals("<root><record id=\"1\"><ID>d1</ID></record></root>", c.KBase_GetFieldValueByXml(s, 1, 1, 1, "ID", "root", 1024, true).rtnBuf);
        // Each SQL after a ; gives its own table element inside the given wrapper, and the XML
        // held in DOC is escaped.
        String multi = c.KBase_GetXmlRecordByMultiSQL(h, "SELECT * FROM " + t + ";SELECT ID FROM " + t, 4096, 1, "<all>", "</all>", true).rtnBuf;
        assertTrue(multi.startsWith("<all><table name=\"" + t + "\"><record><ID>d1</ID><DOC>&lt;book&gt;&lt;title"));
        assertTrue(multi.endsWith("</DOC></record></table><table name=\"" + t + "\"><record><ID>d1</ID><DOC>&lt;book&gt;"
                + "&lt;title lang=\"en\"&gt;Tale&lt;/title&gt;&lt;ch&gt;One&lt;/ch&gt;&lt;ch&gt;Two&lt;p&gt;x&lt;/p&gt;&lt;/ch&gt;&lt;/book&gt;</DOC></record></table></all>"));
        TPI_RETURN_RESULT count = c.KBase_GetDeweyIDCountbyNameForXMLNodes(s, "DOC", 0, 0);
        assertEquals(4, count.rtnInt);
        assertEquals(5, count.rtnInt2);
        assertArrayEquals(new int[] {3, 3, 3}, c.KBase_GetDeweyIDLensbyNameForXMLNodes(s, "DOC", 0, 3, 0, 0).rtnIntArray);
        // Every Dewey ID is listed in document order, comma-terminated, and iResult counts the 5.
        TPI_RETURN_RESULT ids = c.KBase_GetDeweyIDValuesbyNameForXMLNodes(s, "DOC", null, 64);
        assertEquals(5, ids.iResult);
        assertEquals("1,1.1,1.2,1.3,1.3.1,", ids.rtnBuf);
        assertEquals(3, c.KBase_GetDeweyIDNodeLenbyNameForXMLNodes(s, "DOC", "1.3", 3, 0).rtnInt);
        TPI_RETURN_RESULT node = c.KBase_GetDeweyIDNodeValuebyNameForXMLNodes(s, "DOC", "1.1", 3, null, 64);
        // iResult holds the length of the node text, 4 for Tale.
        assertEquals(4, node.iResult);
        assertEquals("Tale", node.rtnBuf);
        assertEquals(1, c.KBase_GetNAFXMLCodebyName(s, "DOC"));
        assertEquals(0, c.KBase_IsXMLNodesNAFbyName(s, "DOC"));
        // The record is found through the key field ID equal to d1, then the node by Dewey ID.
        assertEquals("One", c.KBase_GetXMLNodeValuebyDeweyID(h, t, "ID", "d1", "DOC", "1.2").rtnBuf);
        TPI_RETURN_RESULT value = c.KBase_GetXMLNodeValuebyDeweyID(h, t, "ID", "d1", "DOC", "1.3.1", 5, null, 64);
        assertEquals(1, value.iResult);
        assertEquals("x", value.rtnBuf);
        assertNull(c.KBase_GetXMLNodeAndDeweyID(s, "DOC"));
        assertNull(KBaseJNA.INSTANCE.KBase_GetXMLNodeAndDeweyID(s, new WString("DOC")));
        // Null field names, table names or element names give -1100.
        assertEquals(-1100, c.KBase_GetFieldValueByXml(s, 1, 1, 0, null, "r", 64, true).iResult);
        assertEquals(-1100, c.KBase_GetDeweyIDCountbyNameForXMLNodes(s, null, 0, 0).iResult);
        assertEquals(-1100, c.KBase_GetNAFXMLCodebyName(s, null));
        assertEquals(-1100, c.KBase_GetXMLNodeValuebyDeweyID(h, null, "ID", "d1", "DOC", "1").iResult);
    }

    @Test
    public void nlpeDictionariesAndWordSectioning() throws Exception {
        int h = connect();
        String dict = wordFile(unique("nlpe"), "new york", "york");
        // Loading returns a positive handle that GetHandle finds again by the same path.
        int hd = c.KBase_NLPE_DictLoad(h, dict);
        assertTrue(hd > 0);
        assertEquals(hd, c.KBase_NLPE_GetHandle(h, dict));
        assertEquals(1, c.KBase_NLPE_DictSearch(h, "york"));
        String more = unique("boston");
        // The unique word is absent until DictImport adds it from a user file.
        assertEquals(0, c.KBase_NLPE_DictSearch(h, more));
        assertEquals(1, c.KBase_NLPE_DictImport(h, wordFile("user", more)));
        assertEquals(1, c.KBase_NLPE_DictSearch(h, more));
        String text = "new york " + more + " x1";
        // The result holds the end offset of each segment: new york ends at 8, the unique word at
        // 9 plus its length, and x1 at the end of the text.
        TPI_RETURN_RESULT sect = c.KBase_NLPE_WordSect(h, text, 10, hd, 0, new int[] {0}, 0, false, false);
        assertEquals(3, sect.iResult);
        assertArrayEquals(new int[] {8, 9 + more.length(), text.length()}, Arrays.copyOf(sect.rtnIntArray, 3));
        assertEquals(2, c.KBase_NLPE_WordSect(h, text, 10, hd, 0, new int[] {0}, 0, false, true).iResult);
        // With the phrase flag set, new yorkyork comes back as one segment ending at 12.
        TPI_RETURN_RESULT phrase = c.KBase_NLPE_WordSect(h, "new yorkyork", 10, hd, 0, new int[] {0}, 0, true, false);
        assertEquals(1, phrase.iResult);
        assertEquals(12, phrase.rtnIntArray[0]);
        assertArrayEquals(new int[] {2, 3, 6, 8}, Arrays.copyOf(c.KBase_NLPE_WordSect(h, "new york", 10, hd, 0, new int[] {0}, 2, false, false).rtnIntArray, 4));
        // After unloading, the path no longer resolves (-1300); the handle can still be deleted
        // once, and using it again gives -1102.
        assertEquals(0, c.KBase_NLPE_DictUnload(h, hd));
        assertEquals(-1300, c.KBase_NLPE_GetHandle(h, dict));
        assertEquals(0, c.KBase_NLPE_DeleteHandle(h, hd));
        assertEquals(-1102, c.KBase_NLPE_DictUnload(h, hd));
    }

    @Test
    public void dictionaryHandlesComeBackAsInts() throws Exception {
        int h = connect();
        String dict = wordFile(unique("nlpe"), "w");
        int first = c.KBase_NLPE_DictLoad(h, dict);
        int second = c.KBase_NLPE_DictLoad(h, wordFile(unique("nlpe"), "w"));
        // Each load returns a larger handle than the one before.
        assertTrue(first > 0 && second > first);
        assertEquals(first, c.KBase_NLPE_GetHandle(h, dict));
        // A missing file gives -1300 instead of a handle.
        assertEquals(-1300, c.KBase_NLPE_DictLoad(h, "/no/such/file.txt"));
    }

    @Test
    public void textMiningDictionariesAndSimilarity() throws Exception {
        int h = connect();
        KBaseJNA jna = KBaseJNA.INSTANCE;
        String name = unique("tm");
        String dict = wordFile(name, "alpha", "beta");
        int hd = jna.KBase_TM_LoadDict(h, new WString(dict));
        assertTrue(hd > 0);
        // The handle is looked up by dictionary name, the word file's name without .txt.
        assertEquals(hd, jna.KBase_TM_GetDictHandle(h, new WString(name)));
        WString one = new WString(wordFile("one", "alpha beta gamma"));
        WString two = new WString(wordFile("two", "alpha beta delta"));
        IntByReference sim = new IntByReference();
        // The scores fit integer percentages: 2 shared words of 4 distinct give 50, only the
        // dictionary words alpha and beta give 2 of 2, 100, and mode 1 gives 66, 2 of 3 truncated.
        assertEquals(0, jna.KBase_TM_SimSearch(h, one, two, sim, new WString(""), 0));
        assertEquals(50, sim.getValue());
        jna.KBase_TM_SimSearch(h, one, two, sim, new WString(name), 0);
        assertEquals(100, sim.getValue());
        jna.KBase_TM_SimSearch(h, one, two, sim, new WString(""), 1);
        assertEquals(66, sim.getValue());
        // The buffer holds 64 wide characters; len passes that capacity in and comes back as the
        // characters written, 7, so it is reset to 64 before the next call.
        Memory dest = new Memory(64 * Native.WCHAR_SIZE);
        IntByReference len = new IntByReference(64);
        assertEquals(0, jna.KBase_TM_DataSegment(h, new WString("one, two"), 1, 0, dest, len));
        assertEquals("one\ntwo", dest.getWideString(0));
        assertEquals(7, len.getValue());
        len.setValue(64);
        // Given the path of file one, this call returns the file's text.
        jna.KBase_TM_DataSegment(h, one, 0, 1, dest, len);
        assertEquals("alpha beta gamma", dest.getWideString(0));
        // Unloading makes the name lookup fail with -1300; the handle can be deleted once, and a
        // second delete gives -1102.
        assertEquals(0, jna.KBase_TM_UnLoadDict(h, hd));
        assertEquals(-1300, jna.KBase_TM_GetDictHandle(h, new WString(name)));
        assertEquals(0, jna.KBase_TM_DeleteDictHandle(h, hd));
        assertEquals(-1102, jna.KBase_TM_DeleteDictHandle(h, hd));
    }

    @Test
    public void classification() throws Exception {
        int h = connect();
        CLA_Init_File cif = claText("data base", "base", "graph data", "base");
        // Freeing first ensures no dictionary is loaded, so the classify call fails with -1103
        // until CLA_SetPath.
        c.KBase_CLA_FreeDict(h);
        assertEquals(-1103, c.KBase_CLA_GetClassifyResult(h, 0, cif, 2, false, 3, 0).iResult);
        assertEquals(0, c.KBase_CLA_SetPath(h, Files.createTempDirectory("cla").toString()));
        TPI_RETURN_RESULT cla = c.KBase_CLA_GetClassifyResult(h, 0, cif, 2, false, 3, 0);
        // Classes come ;-terminated with a parallel list of numbers in nxdBuf and their count 2 in
        // rtnInt.
        assertEquals("base;data;", cla.rtnBuf);
        assertEquals("6;4;", cla.nxdBuf);
        assertEquals(2, cla.rtnInt);
        assertEquals(11, cla.rtnInt2);
        assertTrue(cla.rtnBool);
        // With the last argument 1 the same classes come back upper-cased.
        assertEquals("BASE;DATA;", c.KBase_CLA_GetClassifyResult(h, 0, cif, 2, false, 3, 1).rtnBuf);
        assertEquals(0, c.KBase_CLA_FreeDict(h));
        assertEquals(-1103, c.KBase_CLA_GetClassifyResult(h, 0, cif, 2, false, 3, 0).iResult);

        assertEquals(0, c.KBase_EZTC_SetPath(h));
        assertEquals("BASE;DATA;", c.KBase_EZTC_GetTxtClassify(h, 1, 0, cif, 2, false).rtnBuf);
        // With the last flag true only one class, base, is returned.
        assertEquals("base;", c.KBase_EZTC_GetTxtClassify(h, 0, 0, cif, 2, true).rtnBuf);
        assertEquals(0, c.KBase_EZTC_FreeDict(h));

        assertEquals(0, c.KBase_BSM_Word_Init(h));
        BSM_Init_File bif = new BSM_Init_File();
        bif.Title = "kb";
        bif.PageNum = "12";
        bif.Author = "li";
        bif.PYKM = "pinyin";
        bif.Key = bif.Abs = bif.Km = bif.Content = bif.ClassNo = bif.qkBsm = bif.docucode = bif.Sponsor = bif.Reference = "";
        // The classes come from Title, PageNum, Author and PYKM, with per-term counts in nxdBuf.
        TPI_RETURN_RESULT bsm = c.KBase_BSM_GetClassifyResult(h, 0, 0, bif, false);
        assertEquals("kb;12;li;pinyin;", bsm.rtnBuf);
        assertEquals("kb(3);12(1);li(1);pinyin(1)", bsm.nxdBuf);
        assertTrue(bsm.rtnBool);
        assertEquals(0, c.KBase_BSM_FreeDict(h));

        // Each line is a class and its words separated by a tab, and Init returns the class count
        // 2.
        assertEquals(2, c.KBase_ClassNoLabel_Init(h, wordFile("classes", "C1\tapple pear", "C2\tcar")));
        // Every class with at least one of its words in the text is returned.
        assertEquals("C1,C2,", c.KBase_ClassNoLabel_GetClass(h, "apple and car and pear").rtnBuf);
        assertEquals(0, c.KBase_ClassNoLabel_Free(h));
        assertEquals(-1103, c.KBase_ClassNoLabel_GetClass(h, "apple").iResult);
    }

    @Test
    public void longResultsAreAskedForAgainWithABiggerBuffer() {
        int h = connect();
        StringBuilder words = new StringBuilder();
        // 600 words of the form w0, w1 and so on give a result longer than 2048 characters, so the
        // client has to ask again with a bigger buffer.
        for (int i = 0; i < 600; i++) {
            words.append('w').append(i).append(' ');
        }
        c.KBase_EZTC_SetPath(h);
        String classes = c.KBase_EZTC_GetTxtClassify(h, 0, 0, claText("", "", "", words.toString()), 0, false).rtnBuf;
        assertTrue(classes.length() > 2048);
        assertTrue(classes.startsWith("w0;w1;") && classes.endsWith("w599;"));
        assertEquals(0, c.KBase_CLA_SetPath(h, "."));
        // A repeated w0 is added, and 600 classes are asked for.
        TPI_RETURN_RESULT cla = c.KBase_CLA_GetClassifyResult(h, 0, claText("", "", "", words + "w0"), 600, false, 2, 0);
        assertTrue(cla.rtnBuf.length() > 2048);
        assertTrue(cla.rtnBool);
        c.KBase_CLA_FreeDict(h);
    }

    @Test
    public void associatedRetrievalDictionaries() throws Exception {
        int h = connect();
        // AR_Initial must run before the dictionary calls and returns a non-negative value.
        assertTrue(c.KBase_AR_Initial(h) >= 0);
        String name = unique("ar");
        String dir = Files.createTempDirectory("ar").toString();
        // Each source line maps a term to a comma list of associated words, and the dictionary is
        // written as name.dic in dir.
        assertEquals(0, c.KBase_AR_Dict_Create(h, name, dir, wordFile("src", "car\tauto,vehicle", "tea\tdrink")));
        assertEquals(1, c.KBase_AR_IsDictExist(h, dir + "/" + name + ".dic"));
        assertTrue(c.KBase_AR_GetAllDictName(h).rtnBuf.contains(name + ","));
        // A created dictionary is listed but not loaded until AR_Dict_Load.
        assertFalse(c.KBase_AR_GetAllDictNameLoaded(h).rtnBuf.contains(name + ","));
        assertEquals(0, c.KBase_AR_Dict_Load(h, name));
        assertTrue(c.KBase_AR_GetAllDictNameLoaded(h).rtnBuf.contains(name + ","));
        TPI_RETURN_RESULT found = c.KBase_AR_Search(h, "a car and tea");
        // Search returns the associated words of each term found in the text, and nxdBuf pairs
        // each term with its dictionary.
        assertEquals("auto,vehicle,drink,", found.rtnBuf);
        assertEquals("car:" + name + ";tea:" + name + ";", found.nxdBuf);
        assertTrue(c.KBase_AR_GetCategoryName(h).rtnBuf.contains("car,tea,"));
        assertEquals(0, c.KBase_AR_Dict_Unload(h, name));
        // After unloading, the same text finds nothing.
        assertEquals("", c.KBase_AR_Search(h, "a car").rtnBuf);
        assertEquals(1, c.KBase_AR_Dict_Import(h, wordFile(unique("imported"), "sun\tstar")));
        assertEquals(0, c.KBase_AR_Dict_Delete(h, name));
        // Deleting removes the .dic file, so IsDictExist returns 0.
        assertEquals(0, c.KBase_AR_IsDictExist(h, dir + "/" + name + ".dic"));
    }

    @Test
    public void aptitudeSearch() throws Exception {
        int h = connect();
        String t = table(h, fields("A"), row("red apple"), row("green apple"));
        // UnInit first so the search fails with -1103 until Aptitude_Init runs.
        c.KBase_Aptitude_UnInit(h);
        assertEquals(-1103, c.KBase_Aptitude_Search(h, "apple").iResult);
        assertEquals(0, c.KBase_Aptitude_Init(h));
        // The match is given as table#record, so record 1, red apple, matches apple red.
        assertEquals(t + "#1,", c.KBase_Aptitude_Search(h, "apple red").rtnBuf);
        int hd = c.KBase_NLPE_DictLoad(h, wordFile(unique("apt"), "red apple"));
        TPI_RETURN_RESULT sect = c.KBase_Aptitude_WordSect(h, "red apple pie", 4, hd, 0, new int[] {0}, 0, false);
        assertEquals(2, sect.iResult);
        // With the phrase red apple loaded, two segments end at 9 and 13, and the other slots of
        // the 4-slot array stay 0.
        assertArrayEquals(new int[] {9, 13, 0, 0}, sect.rtnIntArray);
        assertEquals(0, c.KBase_Aptitude_UnInit(h));
        assertEquals(-1103, c.KBase_Aptitude_Search(h, "apple").iResult);
    }
}
