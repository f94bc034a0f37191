// Stand-in for the dictionary engine: the words that fit a mask (* any run, ? one char, | or).
package com.evrivo.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RegexFilter extends sldFilter {
	/** Case and accents are ignored; cb gives the text of each word to match. */
	public RegexFilter(IDictionary d, char[] mask, IRegexCallback cb) throws sldExceptionInternal, sldExceptionResource {
		super(d);
		StringBuilder regex = new StringBuilder();
		for (char c : sldStringManager.fold(new String(mask)).toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : c == '|' ? "|" : Pattern.quote(String.valueOf(c)));
		Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
		List<Integer> found = new ArrayList<>();
		for (int i = 0; i < d.getInfo().getNumberOfWords(); i++) {
			String text = cb != null ? cb.wordText(i) : word(i);
			if (text != null && pattern.matcher(sldStringManager.fold(text)).matches())
				found.add(i);
		}
		hits = new int[found.size()];
		for (int i = 0; i < hits.length; i++)
			hits[i] = found.get(i);
	}
}
