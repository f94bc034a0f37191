// Stand-in for the dictionary engine: the first max words of a FuzzyFilter.
package com.evrivo.engine;

import java.util.Arrays;

public class TopFuzzyFilter extends FuzzyFilter {
	public TopFuzzyFilter(IDictionary d, char[] query, int mode, int max) throws sldExceptionInternal, sldExceptionResource {
		super(d, query, mode);
		if (hits.length > max)
			hits = Arrays.copyOf(hits, max);
	}
}
