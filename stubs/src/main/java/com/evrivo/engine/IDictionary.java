// Stand-in for the dictionary engine: a word list in the engine's collation.
package com.evrivo.engine;

public interface IDictionary {
	IDictionaryInfo getInfo();

	sldStringManager getStringManager();

	int getWordByText(char[] text) throws sldExceptionInternal, sldExceptionResource;

	char[] getWordCharsByIndex(int index, int type) throws sldExceptionInternal, sldExceptionResource;
}
