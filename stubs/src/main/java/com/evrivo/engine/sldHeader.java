// Stand-in for the dictionary engine: the header (HEAD resource) of a base file.
package com.evrivo.engine;

import java.util.HashMap;
import java.util.Map;

public class sldHeader implements IDictionaryInfo {
	final Map<String, String> head;
	private final int count;

	sldHeader(Map<String, String> head, int count) {
		this.head = head;
		this.count = count;
	}

	static sldHeader read(sldPRC prc, int count) throws sldExceptionResource {
		Map<String, String> head = new HashMap<>();
		for (String line : sldResource.lines(prc, "HEAD", 0)) {
			int eq = line.indexOf('=');
			head.put(line.substring(0, eq), line.substring(eq + 1));
		}
		return new sldHeader(head, count);
	}

	/** A 4-letter language name packed big-endian, e.g. "Germ". */
	static int code(String name) {
		int code = 0;
		for (int i = 0; name != null && i < 4; i++)
			code = (code << 8) | (name.charAt(i) & 0xFF);
		return code;
	}

	public int getDictID() {
		return Integer.parseInt(head.get("id"));
	}

	public String getText(int langIndex, int kind) {
		return head.get("text." + langIndex + "." + kind);
	}

	public int getLanguageCode() {
		return code(head.get("lang"));
	}

	public int getPairLanguageCode() {
		return code(head.get("pair"));
	}

	public int getNumberOfWords() {
		return count;
	}

	public String getFileVersion() {
		return head.get("version");
	}
}
