// Stand-in for the dictionary engine: a dictionary's header.
package com.evrivo.engine;

public interface IDictionaryInfo {
	int getDictID();

	String getText(int langIndex, int kind);

	int getLanguageCode();

	int getPairLanguageCode();

	int getNumberOfWords();
}
