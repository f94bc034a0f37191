// Stand-in for the dictionary engine: the base forms of word forms (FORM resource).
package com.evrivo.engine;

import java.util.ArrayList;
import java.util.List;

public class sldMorphology {
	private final String[] lines;
	private final sldHeader header;
	private final sldStringManager strings = new sldStringManager();

	public sldMorphology(sldPRC prc) throws sldExceptionResource {
		lines = sldResource.lines(prc, "FORM", 0);
		header = sldHeader.read(prc, lines.length);
	}

	public IDictionaryInfo getInfo() {
		return header;
	}

	/** The bases that list word among their forms (case and accents ignored); empty if none. */
	public String[] getBaseForms(String word) {
		List<String> bases = new ArrayList<>();
		for (String line : lines) {
			int colon = line.indexOf(':');
			for (String form : line.substring(colon + 1).split(",")) {
				if (strings.strWCMP(form.trim().toCharArray(), word.toCharArray()) == 0) {
					bases.add(line.substring(0, colon));
					break;
				}
			}
		}
		return bases.toArray(new String[0]);
	}
}
