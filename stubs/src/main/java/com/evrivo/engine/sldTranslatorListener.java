// Stand-in for the dictionary engine: what the engine reports while it reads an article.
package com.evrivo.engine;

public interface sldTranslatorListener {
	int BLOCK_TEXT = 0, BLOCK_PHONETIC = 1, BLOCK_META = 3;

	void onTranslationStart(int wordIndex, int kind);

	void onBlock(int type, sldStyle style, int languageId, String text);

	void onTranslationEnd();
}
