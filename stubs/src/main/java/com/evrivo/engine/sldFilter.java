// Stand-in for the dictionary engine: a word list made of some words of another one.
package com.evrivo.engine;

abstract class sldFilter implements IDictionary {
	final IDictionary base;
	/** Word i of the filter is word hits[i] of the base. */
	int[] hits = new int[0];

	sldFilter(IDictionary base) {
		this.base = base;
	}

	String word(int i) throws sldExceptionInternal, sldExceptionResource {
		char[] c = base.getWordCharsByIndex(i, 0);
		return new String(c, 0, sldStr.strWLen(c));
	}

	public IDictionaryInfo getInfo() {
		return new sldHeader(((sldHeader) base.getInfo()).head, hits.length);
	}

	public sldStringManager getStringManager() {
		return base.getStringManager();
	}

	public int getWordByText(char[] text) throws sldExceptionInternal, sldExceptionResource {
		int i = 0;
		while (i < hits.length && getStringManager().strWCMP(getWordCharsByIndex(i, 0), text) < 0)
			i++;
		return i;
	}

	public char[] getWordCharsByIndex(int index, int type) throws sldExceptionInternal, sldExceptionResource {
		if (index < 0 || index >= hits.length)
			throw new sldExceptionInternal("no word " + index);
		return base.getWordCharsByIndex(hits[index], type);
	}
}
