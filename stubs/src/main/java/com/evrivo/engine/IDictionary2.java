// Stand-in for the dictionary engine: a dictionary with filter states, language test and articles.
package com.evrivo.engine;

public interface IDictionary2 extends IDictionary {
	int strWCMP(char[] a, char[] b);

	int getFilterState();

	void setFilterState(int state);

	boolean doFilter(char[] word);

	boolean hasSearchIndex();

	int testStringForLanguage(char[] s, int langIndex);

	void saveFilterState();

	void restoreFilterState();

	void translate(int wordIndex, int kind) throws sldExceptionInternal, sldExceptionResource;
}
