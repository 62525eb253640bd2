package kbase;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import kbase.struct.BSM_Init_File;
import kbase.struct.CLA_Init_File;
import kbase.struct.InputDirect;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.WordInfor;

/**
 * Wrapper over KBaseJNA.INSTANCE that turns Java values into native ones: strings become WString
 * wide strings, dictionary handles become NativeLong. Native status codes are passed back
 * unchanged. Methods that return several values pack them into a TPI_RETURN_RESULT.
 */
public class KBaseClient {
		
	public int KBase_NLPE_DictUnload(int hcon, int hDict) {
		// The int handle is widened to the platform's native long before the native call.
		NativeLong lDict = new NativeLong(hDict);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictUnload(hcon, lDict);
	}
	
	public int KBase_NLPE_DictImport(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictImport(hcon, wdictpath);
	}
	
	public int KBase_NLPE_DictSearch(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
        return KBaseJNA.INSTANCE.KBase_NLPE_DictSearch(hcon, wdictpath);
	}

	//完成分词
	public TPI_RETURN_RESULT KBase_NLPE_WordSect(int hcon, String srcBuf, int size, int hDict, int sectMethod, int []POS,
			int senMaxLen, boolean recogPhrase, boolean all_as_sep){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrcBuf = new WString(srcBuf);
    	NativeLong lDict = new NativeLong(hDict);
		// One end-position slot per unit of size. The native call fills this array, so size must
		// cover the input it may report on.
		int []pEndPos = new int[size];
		//将POS从int 转成short
		int nLen = POS.length;
		short []pPos = new short[nLen];	
		// POS values are narrowed to short, so values outside -32768..32767 wrap around. For
		// example, 70000 becomes 4464.
		for(int i=0;i<nLen;i++)	{
			pPos[i] = (short)POS[i];
		}		
		int nErrCode = KBaseJNA.INSTANCE.KBase_NLPE_WordSect(hcon, wsrcBuf, pEndPos, size, lDict, sectMethod, pPos, senMaxLen, recogPhrase, all_as_sep);
		robj.iResult = nErrCode;
		// The result gets its own copy of the end positions, not the local array.
		robj.rtnIntArray = (int [])pEndPos.clone();
		return robj;
	}
	
	public int KBase_NLPE_GetHandle(int hcon, String dictpath) {
		WString wdictpath = new WString(dictpath);
		return (Integer)KBaseJNA.INSTANCE.KBase_NLPE_GetHandle(hcon, wdictpath).toNative();
	}
	
	public int KBase_NLPE_DeleteHandle(int hcon, int hDict) {
		NativeLong lDict = new NativeLong(hDict);
		return KBaseJNA.INSTANCE.KBase_NLPE_DeleteHandle(hcon, lDict);
	}
	
	//文本自动分类
	public int KBase_CLA_SetPath(int hcon, String path) {
		WString wpath = new WString(path);
		return KBaseJNA.INSTANCE.KBase_CLA_SetPath(hcon, wpath);
	}

	public TPI_RETURN_RESULT KBase_CLA_GetClassifyResult(int hcon, int mode, CLA_Init_File cif, int count, boolean high, int hnum, int level) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
	    // Every text field of cif is copied into a fresh WString on the native-side struct. The
	    // caller's object is never passed to native code directly.
	    KBaseJNA.CLA_Init_File.ByReference pcif = new KBaseJNA.CLA_Init_File.ByReference();
	    pcif.Abs = new WString(cif.Abs);
	    pcif.Content = new WString(cif.Content);
	    pcif.Key = new WString(cif.Key);
	    pcif.Km = new WString(cif.Km);
	    pcif.OldClass = new WString(cif.OldClass);
	    pcif.Ref = new WString(cif.Ref);
	    pcif.Title = new WString(cif.Title);
		
	    // pcount, phigh and phnum are made once, outside the retry loop. A retry therefore sees
	    // whatever the previous native call wrote into them, not the caller's original count and
	    // hnum.
	    IntByReference pcount = new IntByReference(count);
	    
	    // This is pointer-sized native memory used as an output flag. Only its first 4 bytes are
	    // read back, as an int.
	    Pointer phigh = (new PointerByReference()).getPointer();
	    
		IntByReference phnum = new IntByReference(hnum);
		
		int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
		char []pdegree;
	    do{			
	    	// Each buffer holds twice as many chars as the size passed in. On the first pass nsize
	    	// is 1024, so the buffer has 2048 chars; after one retry it is 2048 and 4096.
	    	pclassno = new char[2*nsize];
			IntByReference psize = new IntByReference(nsize);
			
			pdegree = new char[2*nsize];
			IntByReference pdsize = new IntByReference(nsize);
						
			nErrCode = KBaseJNA.INSTANCE.KBase_CLA_GetClassifyResult(hcon, mode, pcif, pclassno, psize, pdegree, pdsize, pcount, phigh, phnum, level);
			// Any negative code other than -1107 ends the call at once. In that case only iResult
			// is set and every other field of robj keeps its default. Zero or a positive code is
			// taken as success.
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				// -1107 means the output buffer was too small. The call is repeated with nsize
				// doubled and new buffers, with no upper limit on nsize here, so a native side
				// that keeps returning -1107 keeps this loop running.
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = pcount.getValue();
				robj.rtnBuf = getReturnStr(pclassno);	
				robj.rtnInt2 = phnum.getValue();
				robj.nxdBuf = getReturnStr(pdegree);	
				// rtnBool is true only when that int equals exactly 1. Any other nonzero value
				// gives false.
				robj.rtnBool = (phigh.getInt(0) == 1);
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_CLA_FreeDict(int hcon) {
		return KBaseJNA.INSTANCE.KBase_CLA_FreeDict(hcon);
	}
	
	//文本检索
	public int KBase_AR_Initial(int hcon) {
		return KBaseJNA.INSTANCE.KBase_AR_Initial(hcon);
	}
	
	public int KBase_AR_Dict_Create(int hcon, String dict_name, String dict_dir, String src_file) {
		WString wdict_name = new WString(dict_name);
		WString wdict_dir = new WString(dict_dir);
		WString wsrc_file = new WString(src_file);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Create(hcon, wdict_name, wdict_dir, wsrc_file);
	}
	
	public int KBase_AR_Dict_Delete(int hcon, String dict_name) {
		WString wdict_name = new WString(dict_name);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Delete(hcon, wdict_name);
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetAllDictName(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		// Same -1107 retry pattern as above. The buffer holds 2 * nsize chars with no upper limit,
		// and rtnInt is the length the native call reported.
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetAllDictName(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_AR_IsDictExist(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_IsDictExist(hcon, wdict_path);
	}
	
	public TPI_RETURN_RESULT KBase_AR_Search(int hcon, String text) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wtext = new WString(text);
		int nsize = 1024;
		int nErrCode = 0;
		char []pword;
		IntByReference pwordlen;
		
		char []pinfo;
		IntByReference pinfolen;
		do{
			// Both output buffers grow together. If either is too small, the call reruns with both
			// doubled.
			pword = new char[2*nsize];
			pwordlen = new IntByReference(nsize);
			
			pinfo = new char[2*nsize];
			pinfolen = new IntByReference(nsize);
			
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_Search(hcon, wtext, pword, pwordlen, pinfo, pinfolen);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = pwordlen.getValue();
				robj.rtnBuf = getReturnStr(pword);	
				robj.rtnInt2 = pinfolen.getValue();
				robj.nxdBuf = getReturnStr(pinfo);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public int KBase_AR_Dict_Load(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Load(hcon, wdict_path);
	}
	
	public int KBase_AR_Dict_Unload(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Unload(hcon, wdict_path);
	}
	
	public int KBase_AR_Dict_Import(int hcon, String dict_path) {
		WString wdict_path = new WString(dict_path);
		return KBaseJNA.INSTANCE.KBase_AR_Dict_Import(hcon, wdict_path);
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetAllDictNameLoaded(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetAllDictNameLoaded(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	public TPI_RETURN_RESULT KBase_AR_GetCategoryName(int hcon) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			pbuf = new char[2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_AR_GetCategoryName(hcon, pbuf, plen);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	
	//文本定级
	public TPI_RETURN_RESULT KBase_Aptitude_Search(int hcon, String src) {
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrc = new WString(src);
		int nsize = 1024;
		int nErrCode = 0;
		char []pbuf;
		do{
			// This buffer is 4 * nsize chars, unlike the 2 * nsize used elsewhere. At the cap, 256
			// * 1024 * 4 gives 1,048,576 chars, the 1M in the comment below.
			pbuf = new char[2*2*nsize];
			IntByReference plen = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_Aptitude_Search(hcon, wsrc, pbuf, plen);
			// Once nsize reaches 256 * 1024, a further -1107 no longer retries. It drops into the
			// last branch, so iResult is -1107 and rtnInt and rtnBuf come from the last, too-small
			// call.
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107 && nsize < 256 * 1024){//增长到1M时仍不够
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = plen.getValue();
				robj.rtnBuf = getReturnStr(pbuf);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}	
	
	public int KBase_Aptitude_Init(int hcon) {
		return KBaseJNA.INSTANCE.KBase_Aptitude_Init(hcon);
	}
	
	public int KBase_Aptitude_UnInit(int hcon) {
		return KBaseJNA.INSTANCE.KBase_Aptitude_UnInit(hcon);
	}
	
	public TPI_RETURN_RESULT KBase_Aptitude_WordSect(int hcon, String srcBuf, int size, int hDict, int sectMethod, 
			int []POS, int senMaxLen, boolean recogPhrase){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wsrcBuf = new WString(srcBuf);		
		int []pEndPos = new int[size];
		NativeLong lDict = new NativeLong(hDict);
		int nLen = POS.length;
		short []pPOS = new short[nLen];	
		for(int i=0;i<nLen;i++)	{
			pPOS[i] = (short)POS[i];
		}
		// This native function takes the flag as an int 0/1, whereas KBase_NLPE_WordSect passes
		// its flags as booleans.
		int nrecogPhrase = 0;
		if (recogPhrase){
			nrecogPhrase = 1;
		}
		int nErrCode = KBaseJNA.INSTANCE.KBase_Aptitude_WordSect(hcon, wsrcBuf, pEndPos, size, lDict, sectMethod, pPOS, senMaxLen, nrecogPhrase);
		robj.iResult = nErrCode;
		robj.rtnIntArray = (int [])pEndPos.clone();
		return robj;
	}
	
	//无标注分类
	public int KBase_ClassNoLabel_Init(int hcon, String dictPath){
		WString wdictPath = new WString(dictPath);
		return KBaseJNA.INSTANCE.KBase_ClassNoLabel_Init(hcon, wdictPath);
	}
	public TPI_RETURN_RESULT KBase_ClassNoLabel_GetClass(int hcon, String text){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		WString wtext = new WString(text);
		int nsize = 1024;
		int nErrCode = 0;
		char []presult;
		do{
			presult = new char[2*nsize];
			IntByReference pcount = new IntByReference(nsize);
			nErrCode = KBaseJNA.INSTANCE.KBase_ClassNoLabel_GetClass(hcon, wtext, presult, pcount);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				robj.rtnInt = pcount.getValue();
				robj.rtnBuf = getReturnStr(presult);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}
	public int KBase_ClassNoLabel_Free(int hcon){
		return KBaseJNA.INSTANCE.KBase_ClassNoLabel_Free(hcon);
	}
	
	//关键词提取
	public int KBase_ExtractWord_Initial(int hcon, int language){
		return KBaseJNA.INSTANCE.KBase_ExtractWord_Initial(hcon, language);
	}
	public int KBase_ExtractWord_DirectNormal(int hcon, InputDirect id, WordInfor []word_buffer, int word_count, int language, boolean average){
		int nRet = 0;
        // A null word_buffer is rejected with -1100 before any native work is done. This check
        // does not cover id.
        if(word_buffer==null) {
        	return -1100; 
        }
        	
        KBaseJNA.InputDirect.ByReference pid = new KBaseJNA.InputDirect.ByReference();
        pid.Abstract = new WString(id.Abstract);
        pid.ClassName = new WString(id.ClassName);
        pid.File = new WString(id.File);
        pid.Keyword = new WString(id.Keyword);
        pid.Magazine = new WString(id.Magazine);
        pid.Title = new WString(id.Title);

        IntByReference pword_count = new IntByReference(word_count);
        
        // The native array has word_count slots. Its length, not any count reported back through
        // pword_count, decides how many entries are copied below.
        KBaseJNA.WordInfor.ByValue []pword_buffer = new KBaseJNA.WordInfor.ByValue[word_count];		
        
        int naverage = 0;
        if (average){
        	naverage = 1;
        }
        
        nRet = KBaseJNA.INSTANCE.KBase_ExtractWord_DirectNormal(hcon, pid, pword_buffer, pword_count, language, naverage);

        // The copy runs for all word_count entries even when nRet is an error code. word_buffer
        // must hold at least word_count non-null entries. Each entry's HsWord, standardclass and
        // word arrays must be at least as long as the native ones, or arraycopy throws.
        for(int i=0; i<word_count; i++){
            word_buffer[i].fre = pword_buffer[i].fre.intValue();
            
            // Fields are copied into the caller's existing arrays rather than replacing them, so
            // references the caller already holds see the new contents.
            System.arraycopy(pword_buffer[i].HsWord, 0, word_buffer[i].HsWord, 0, pword_buffer[i].HsWord.length);
            System.arraycopy(pword_buffer[i].standardclass, 0, word_buffer[i].standardclass, 0, pword_buffer[i].standardclass.length);
            word_buffer[i].weight = pword_buffer[i].weight;
            System.arraycopy(pword_buffer[i].word, 0, word_buffer[i].word, 0, pword_buffer[i].word.length);            
        }
                
		return nRet;
	}
	
	public int KBase_ExtractWord_Direct(int hcon, InputDirect id, WordInfor []word_buffer, int word_count, int language, boolean average){
		
		int nRet = 0;
        if(word_buffer==null) {
        	return -1100;
        }
            
        KBaseJNA.InputDirect.ByReference pid = new KBaseJNA.InputDirect.ByReference();
        pid.Abstract = new WString(id.Abstract);
        pid.ClassName = new WString(id.ClassName);
        pid.File = new WString(id.File);
        pid.Keyword = new WString(id.Keyword);
        pid.Magazine = new WString(id.Magazine);
        pid.Title = new WString(id.Title);

        IntByReference pword_count = new IntByReference(word_count);
        
        KBaseJNA.WordInfor.ByValue []pword_buffer = new KBaseJNA.WordInfor.ByValue[word_count];		
        
        int naverage = 0;
        if (average){
        	naverage = 1;
        }
        
        nRet = KBaseJNA.INSTANCE.KBase_ExtractWord_Direct(hcon, pid, pword_buffer, pword_count, language, naverage);
        
        for(int i=0; i<word_count; i++){
            word_buffer[i].fre = pword_buffer[i].fre.intValue();
            
            System.arraycopy(pword_buffer[i].HsWord, 0, word_buffer[i].HsWord, 0, pword_buffer[i].HsWord.length);
            System.arraycopy(pword_buffer[i].standardclass, 0, word_buffer[i].standardclass, 0, pword_buffer[i].standardclass.length);
            word_buffer[i].weight = pword_buffer[i].weight;
            System.arraycopy(pword_buffer[i].word, 0, word_buffer[i].word, 0, pword_buffer[i].word.length);                
        }
                
		return nRet;	
	}
	
	
	public int KBase_ExtractWord_FreeDict(int hcon){
		return KBaseJNA.INSTANCE.KBase_ExtractWord_FreeDict(hcon);
	}
	
	//TC_扩展接口
	public int KBase_EZTC_SetPath(int hcon){
		return KBaseJNA.INSTANCE.KBase_EZTC_SetPath(hcon);
	}
	public TPI_RETURN_RESULT KBase_EZTC_GetTxtClassify(int hcon, int classmode, int language, CLA_Init_File cif, int mode, boolean bselect){
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		KBaseJNA.CLA_Init_File.ByReference pcif = new KBaseJNA.CLA_Init_File.ByReference();
	    pcif.Abs = new WString(cif.Abs);
	    pcif.Content = new WString(cif.Content);
	    pcif.Key = new WString(cif.Key);
	    pcif.Km = new WString(cif.Km);
	    pcif.OldClass = new WString(cif.OldClass);
	    pcif.Ref = new WString(cif.Ref);
	    pcif.Title = new WString(cif.Title);
		
	    int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
	    do{			
	    	pclassno = new char[2*nsize];
			IntByReference psize = new IntByReference(nsize);
			int nselect = 0;
			if (bselect){
				nselect = 1;
			}
			nErrCode = KBaseJNA.INSTANCE.KBase_EZTC_GetTxtClassify(hcon, classmode, language, pcif, mode, pclassno, psize, nselect);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else {
				robj.iResult = nErrCode;
				// rtnInt is the size value as the native call left it, not the buffer capacity
				// that was passed in.
				robj.rtnInt = psize.getValue();
				robj.rtnBuf = getReturnStr(pclassno);	
				break;
			}
	    }while (true);	
	    
	    return robj;	
	}

	public int KBase_EZTC_FreeDict(int hcon){
		return KBaseJNA.INSTANCE.KBase_EZTC_FreeDict(hcon);
	}
	
	//哲学社会科学
	public int KBase_BSM_Word_Init(int hcon){
		return KBaseJNA.INSTANCE.KBase_BSM_Word_Init(hcon);
	}
	public TPI_RETURN_RESULT KBase_BSM_GetClassifyResult(int hcon, int classmode, int language, BSM_Init_File bif, boolean high){		
		TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
		KBaseJNA.BSM_Init_File.ByReference pbif = new KBaseJNA.BSM_Init_File.ByReference();
		pbif.Abs = new WString(bif.Abs);
		pbif.Author = new WString(bif.Author);
		pbif.ClassNo = new WString(bif.ClassNo);
		pbif.Content = new WString(bif.Content);
		pbif.docucode = new WString(bif.docucode);
		pbif.Key = new WString(bif.Key);
		pbif.Km = new WString(bif.Km);
		pbif.PageNum = new WString(bif.PageNum);
		pbif.PYKM = new WString(bif.PageNum);
		pbif.qkBsm = new WString(bif.qkBsm);
		pbif.Reference = new WString(bif.Reference);
		pbif.Sponsor = new WString(bif.Sponsor);
		pbif.Title = new WString(bif.Title);
		
		int nErrCode = 0;
		int nsize = 1024;
		char []pclassno;
		IntByReference pclassno_size;
		
		char []pdegree;
		IntByReference pdegree_size;
		
		Pointer phigh;
		
		do{
			pclassno = new char[2*nsize];
			pclassno_size = new IntByReference(nsize);
			
			pdegree = new char[2*nsize];
			pdegree_size = new IntByReference(nsize);
			
			// Unlike KBase_CLA_GetClassifyResult, the high flag gets fresh memory on every pass
			// here. A retry therefore never sees a value from an earlier call.
			phigh = (new PointerByReference()).getPointer();
			
			nErrCode = KBaseJNA.INSTANCE.KBase_BSM_GetClassifyResult(hcon, classmode, language, pbif, pclassno, pclassno_size, pdegree, pdegree_size, phigh);
			if(nErrCode < 0 && nErrCode != -1107) {
				robj.iResult = nErrCode;
				return robj;
			}
			else if(nErrCode == -1107){
				//缓冲区太小
				nsize = nsize * 2;
				continue;
			}
			else{//成功
				robj.iResult = nErrCode;
				robj.rtnBuf = getReturnStr(pclassno);	
				robj.rtnInt = pclassno_size.getValue();
				
				robj.nxdBuf = getReturnStr(pdegree);	
				robj.rtnInt2 = pdegree_size.getValue();
				
				robj.rtnBool = (phigh.getInt(0) == 1);
				break;
			}
		}while(true);
		
		return robj;
	}
}
