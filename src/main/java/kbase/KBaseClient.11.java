package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.KSTM_ABSTRACT_EXTRACTOR;
import kbase.struct.KSTM_CLASSIFIER;
import kbase.struct.KSTM_CLUSTER;
import kbase.struct.KSTM_KEYWORD_EXTRACTOR;
import kbase.struct.KSTM_TEXTWEIGHT;
import kbase.struct.KSTM_VSM_GENERATOR;
import kbase.struct.TPI_RETURN_RESULT;

/**
 * Wraps the native KBase calls in KBaseJNA.INSTANCE. Java strings are turned into WString so the
 * native side gets wide-character text. Methods that return text fill a TPI_RETURN_RESULT, and all
 * others hand back the native int code unchanged.
 */
public class KBaseClient {
    public int KBase_BSM_FreeDict(int hcon) {
        return KBaseJNA.INSTANCE.KBase_BSM_FreeDict(hcon);
    }
 
    public int KBase_STM_Initialize(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_Initialize(hcon);
    }

    public int KBase_STM_ShutDown(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_ShutDown(hcon);
    }
 
    public int KBase_STM_IsInitialized(int hcon) {
        return KBaseJNA.INSTANCE.KBase_STM_IsInitialized(hcon);
    }

    public int KBase_STM_CreateDomain(int hcon, 
                                      String domain_name,
                                      String domain_path,
                                      String dict_name,
                                      String dict_path,
                                      int language){
        WString wdomain_name = new WString(domain_name);
        WString wdomain_path = new WString(domain_path);
        WString wdict_name = new WString(dict_name);
        WString wdict_path = new WString(dict_path);
        return KBaseJNA.INSTANCE.KBase_STM_CreateDomain(hcon,wdomain_name,wdomain_path,wdict_name,wdict_path,language);
    }

    public int KBase_STM_DeleteDomain(int hcon,
    	                              String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_DeleteDomain(hcon,wdomain_list);
    }
    /**
     * Fills a char buffer with the domain name list. iResult holds the native code. rtnInt and
     * rtnBuf are set only when that code is not negative.
     */
    public TPI_RETURN_RESULT KBase_STM_GetDomainNameList(int hcon, int flag){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	// The array holds twice the length reported to native code. On the first pass 1024 is
        	// reported and 2048 chars are allocated. After one -1107 retry it is 2048 reported and
        	// 4096 allocated.
        	char[] pname_buf = new char[nsize * 2];
        	// A new length holder is made on each pass, so a length written back by a failed call
        	// never becomes the next request size.
        	IntByReference pbuf_len = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_GetDomainNameList(hcon, pname_buf,pbuf_len,flag);
        	// Any negative code other than -1107 ends the loop. Only iResult is then set, and
        	// rtnInt and rtnBuf keep the values a new TPI_RETURN_RESULT starts with.
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		// The length is read after the call, so it is whatever the native side wrote back,
        		// not the size that was requested.
        		robj.rtnInt = pbuf_len.getValue();
        		robj.rtnBuf = getReturnStr(pname_buf);
        		break;
        	}
        }
        return robj;
    }
 
    public int KBase_STM_OpenDomain(int hcon, String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_OpenDomain(hcon,wdomain_list);
    }
    public int KBase_STM_CloseDomain(int hcon, String domain_list){
    	WString wdomain_list = new WString(domain_list);
    	return KBaseJNA.INSTANCE.KBase_STM_CloseDomain(hcon,wdomain_list);
    }

    /**
     * Same grow-and-retry loop as KBase_STM_GetDomainNameList, here filling the name for one
     * domain handle.
     */
    public TPI_RETURN_RESULT KBase_STM_GetDomainName(int hcon, int hdomain){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] pdomain_name = new char[nsize * 2];
        	IntByReference psize = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_GetDomainName(hcon,hdomain, pdomain_name,psize);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = psize.getValue();
        		robj.rtnBuf = getReturnStr(pdomain_name);
        		break;
        	}
        }
        return robj;    	
    }

    public int KBase_STM_GetDomainHandle(int hcon, String domain_name){
    	WString wdomain_name = new WString(domain_name);
    	return KBaseJNA.INSTANCE.KBase_STM_GetDomainHandle(hcon,wdomain_name);
    }

    public int KBase_STM_TextClassifier_Init(int hcon, int hdomain, int nCType){
    	return KBaseJNA.INSTANCE.KBase_STM_TextClassifier_Init(hcon,hdomain,nCType);
    }

    /**
     * Copies the weighted text items and classifier settings into native-layout structures, then
     * calls the classifier with the grow-and-retry result buffer.
     */
    public TPI_RETURN_RESULT KBase_STM_TextClassifier_Do(int hcon, 
    		                                             int hdomain, 
    		                                             KSTM_TEXTWEIGHT[] weight,
    		                                             int itemcount,
    		                                             KSTM_CLASSIFIER param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	// JNA's toArray places every element in one contiguous native block. A native function
    	// taking an array of structs needs that layout, which separately created structs would not
    	// have.
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	// itemcount must not exceed weight.length, or this loop throws
    	// ArrayIndexOutOfBoundsException. Items past itemcount are ignored.
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		// Pushes the Java field values into the element's native memory so the native call
    		// reads them.
    		pweight[i].write();
    	}
         
    	// ByReference makes the settings go to native code as a pointer to the struct. Only the
    	// fields copied below are set from param.
    	KBaseJNA.KSTM_CLASSIFIER.ByReference pparam = new KBaseJNA.KSTM_CLASSIFIER.ByReference();
    	pparam.nType = param.nType;
    	pparam.nClassCount = param.nClassCount;
    	pparam.bReturnProb = param.bReturnProb;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	// pweight and pparam are built once before the loop and reused on every retry. Only
        	// the output buffer and its length change.
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_TextClassifier_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	
    }
 
    public int KBase_STM_TextClassifier_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_TextClassifier_ShutDown(hcon,hdomain);
    }    

    public int KBase_STM_InfoFilter_Init(int hcon, int hdomain, String profile){
    	WString wprofile = new WString(profile);
    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_Init(hcon,hdomain,wprofile);
    }
    /**
     * Returns the native code directly, with no result buffer. The weights are copied the same way
     * as in the classifier call.
     */
    public int KBase_STM_InfoFilter_Do(int hcon, 
                                       int hdomain, 
                                       KSTM_TEXTWEIGHT[] weight, 
                                       int itemcount){
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}

    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_Do(hcon,hdomain,pweight,itemcount);    	
    }
    public int KBase_STM_InfoFilter_ShutDown(int hcon, 
                                             int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_InfoFilter_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_TextCluster_Init(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_Init(hcon,hdomain);
    }
    /**
     * docid is passed as a wide string beside the weighted items, and the native code is returned
     * as is.
     */
    public int KBase_STM_TextCluster_Do(int hcon, 
                                        int hdomain, 
                                        KSTM_TEXTWEIGHT[] weight, 
                                        int itemcount,
                                        String docid){
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	WString pdocid = new WString(docid);
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_Do(hcon,hdomain,pweight,itemcount,pdocid);
    }
    /**
     * The cluster settings are passed when the cluster is shut down, including the path held in
     * szResultPath.
     */
    public int KBase_STM_TextCluster_ShutDown(int hcon, 
                                              int hdomain,
                                              KSTM_CLUSTER param){
    	KBaseJNA.KSTM_CLUSTER.ByReference pparam = new KBaseJNA.KSTM_CLUSTER.ByReference();
    	pparam.nClassCount = param.nClassCount;
    	pparam.nInitFlag   = param.nInitFlag;
    	pparam.nMaxDocsPerCluster = param.nMaxDocsPerCluster;
    	pparam.nType = param.nType;
    	// Copies exactly the path's chars into the fixed-size szResultPath array and adds no
    	// terminator. A path longer than that array makes System.arraycopy throw
    	// IndexOutOfBoundsException before the native call.
    	System.arraycopy(param.szResultPath.toCharArray(), 0, pparam.szResultPath, 0, param.szResultPath.length());
    	return KBaseJNA.INSTANCE.KBase_STM_TextCluster_ShutDown(hcon,hdomain,pparam);
    }

    public int KBase_STM_KeyWordExtractor_Init(int hcon, int hdomain, int flag){
    	return KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_Init(hcon,hdomain,flag);
    }
    /**
     * Keyword extraction uses the same item copy and grow-and-retry buffer as the classifier. Only
     * bReturnWeight and nWordCount are passed from param.
     */
    public TPI_RETURN_RESULT KBase_STM_KeyWordExtractor_Do(int hcon, 
                                                           int hdomain, 
                                                           KSTM_TEXTWEIGHT[] weight, 
                                                           int itemcount,
                                                           KSTM_KEYWORD_EXTRACTOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	KBaseJNA.KSTM_KEYWORD_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_KEYWORD_EXTRACTOR.ByReference();
    	pparam.bReturnWeight = param.bReturnWeight;
    	pparam.nWordCount = param.nWordCount;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	
    }

    public int KBase_STM_KeyWordExtractor_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_KeyWordExtractor_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_AbstractExtractor_Initialize(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_Initialize(hcon,hdomain);
    }
    
    /**
     * Takes both the source text and the weighted items. Only bUsePercentage and nSentenceCount
     * are copied from param.
     */
    public TPI_RETURN_RESULT KBase_STM_AbstractExtractor_Do(int hcon,
                                                            int hdomain, 
                                                            String src_text,
                                                            KSTM_ABSTRACT_EXTRACTOR param,
                                                            KSTM_TEXTWEIGHT[] weight,
                                                            int itemcount){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	
    	// The source text is converted once, outside the retry loop, so every attempt passes the
    	// same native string.
    	WString wsrc_text = new WString(src_text);
    	
    	KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference();
    	pparam.bUsePercentage = param.bUsePercentage;
    	pparam.nSentenceCount = param.nSentenceCount;
    	
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_Do(hcon,hdomain,wsrc_text,presult,plen,pparam,pweight,itemcount);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    			
    }
 
    public int KBase_STM_AbstractExtractor_ShutDown(int hcon, int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_AbstractExtractor_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_VSMGenerator_Init(int hcon,int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_Init(hcon,hdomain);
    }
    /**
     * The weighted items and three generator settings are copied once. Then the usual
     * grow-and-retry loop collects the text output.
     */
    public TPI_RETURN_RESULT KBase_STM_VSMGenerator_Do(int hcon, 
                                                       int hdomain, 
                                                       KSTM_TEXTWEIGHT[] weight, 
                                                       int itemcount,
                                                       KSTM_VSM_GENERATOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}
    	
    	KBaseJNA.KSTM_VSM_GENERATOR.ByReference pparam = new KBaseJNA.KSTM_VSM_GENERATOR.ByReference();
    	pparam.bOutputWord = param.bOutputWord;
    	pparam.nMaxFeatureNum = param.nMaxFeatureNum;
    	pparam.nSortItem = param.nSortItem;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_Do(hcon,hdomain,presult,plen,pweight,itemcount,pparam);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	
    }
    /**
     * Works from raw source text instead of weighted items, and uses the same generator settings
     * and retry loop as KBase_STM_VSMGenerator_Do.
     */
    public TPI_RETURN_RESULT KBase_STM_VSMGenerator_GetResult(int hcon,
                                                              int hdomain,
                                                              String src_text, 
                                                              KSTM_VSM_GENERATOR param){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	WString wsrc_text = new WString(src_text);
    	
    	KBaseJNA.KSTM_VSM_GENERATOR.ByReference pparam = new KBaseJNA.KSTM_VSM_GENERATOR.ByReference();
    	pparam.bOutputWord = param.bOutputWord;
    	pparam.nMaxFeatureNum = param.nMaxFeatureNum;
    	pparam.nSortItem = param.nSortItem;
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_GetResult(hcon,hdomain,presult,plen,wsrc_text,pparam);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	    	
    }
    public int KBase_STM_VSMGenerator_ShutDown(int hcon,
                                               int hdomain){
    	return KBaseJNA.INSTANCE.KBase_STM_VSMGenerator_ShutDown(hcon,hdomain);
    }

    public int KBase_STM_Similarity_Initialize(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_Initialize(hcon);
    }
    public int KBase_STM_Similarity_ShutDown(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_ShutDown(hcon);
    }
    /**
     * The two inputs are text strings passed as wide strings. The comparison result is the int the
     * native call returns, and no buffer is involved.
     */
    public int KBase_STM_Similarity_Analyst(int hcon, String vsm1,String vsm2){
    	WString wvsm1 = new WString(vsm1);
    	WString wvsm2 = new WString(vsm2);
    	return KBaseJNA.INSTANCE.KBase_STM_Similarity_Analyst(hcon,wvsm1,wvsm2);
    }

    public int KBase_STM_Abstractor_Init(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Abstractor_Init(hcon);
    }
    /**
     * Takes no domain handle, unlike KBase_STM_AbstractExtractor_Do. Otherwise the settings copy,
     * item copy and retry loop are the same.
     */
    public TPI_RETURN_RESULT KBase_STM_Abstractor_Do(int hcon, 
                                                     String src_text,
                                                     KSTM_ABSTRACT_EXTRACTOR param,
                                                     KSTM_TEXTWEIGHT[] weight,
                                                     int itemcount){
    	TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
    	WString wsrc_text = new WString(src_text);
    	KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference pparam = new KBaseJNA.KSTM_ABSTRACT_EXTRACTOR.ByReference();
    	pparam.bUsePercentage = param.bUsePercentage;
    	pparam.nSentenceCount = param.nSentenceCount;
    	
    	KBaseJNA.KSTM_TEXTWEIGHT textweight = new KBaseJNA.KSTM_TEXTWEIGHT();
    	KBaseJNA.KSTM_TEXTWEIGHT[] pweight = (KBaseJNA.KSTM_TEXTWEIGHT[])textweight.toArray(itemcount);
    	for(int i=0; i<itemcount; i++)
    	{
    		pweight[i].nTextLen = weight[i].nTextLen;
    		pweight[i].nWeight  = weight[i].nWeight;
    		pweight[i].pText    = new WString(weight[i].pText);
    		pweight[i].write();
    	}    	
    	
    	int nsize = 1024;
        int nErrCode;
        // -1107: result buffer too small, double it and retry
        while (true){
        	char[] presult = new char[nsize * 2];
        	IntByReference plen = new IntByReference(nsize);
        	nErrCode = KBaseJNA.INSTANCE.KBase_STM_Abstractor_Do(hcon,wsrc_text,presult,plen,pparam,pweight,itemcount);
        	if (nErrCode<0 && nErrCode!=-1107){
        		robj.iResult = nErrCode;
        		break;
        	}else if (nErrCode==-1107){
        		nsize *= 2;
        		continue;
        	}else{
        		robj.iResult = nErrCode;
        		robj.rtnInt = plen.getValue();
        		robj.rtnBuf = getReturnStr(presult);
        		break;
        	}
        }
        return robj;    	    	    	
    	
    }
    
    public int KBase_STM_Abstractor_ShutDown(int hcon){
    	return KBaseJNA.INSTANCE.KBase_STM_Abstractor_ShutDown(hcon);
    }

    public int KBase_ARA_Stat_AssociatedFreq_Begin(int hcon, String tmp_path){
    	WString wtmp_path = new WString(tmp_path);
    	return KBaseJNA.INSTANCE.KBase_ARA_Stat_AssociatedFreq_Begin(hcon,wtmp_path);
    }
 
    /**
     * The two items, the frequency and the ordered flag go straight to the native call. The native
     * code is returned without checking.
     */
    public int KBase_ARA_Stat_AssociatedFreq(int hcon, 
                                             String item1,
                                             String item2,
                                             int freq,
                                             boolean ordered){
    	WString witem1 = new WString(item1);
    	WString witem2 = new WString(item2);
    	return KBaseJNA.INSTANCE.KBase_ARA_Stat_AssociatedFreq(hcon,witem1,witem2,freq,ordered);
    }

}
