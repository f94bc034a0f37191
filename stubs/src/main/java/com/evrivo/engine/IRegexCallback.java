// Stand-in for the dictionary engine: gives RegexFilter the text of word i to match.
package com.evrivo.engine;

public interface IRegexCallback {
	String wordText(int index);
}
