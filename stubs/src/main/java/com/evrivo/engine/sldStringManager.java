// Stand-in for the dictionary engine: its collation, which ignores case and accents.
package com.evrivo.engine;

import java.text.Normalizer;

public class sldStringManager {
	/** Char i of a 0-terminated array; the array's end counts as the terminator. */
	static char at(char[] s, int i) {
		return i < s.length ? s[i] : 0;
	}

	static char fold(char c) {
		if (c >= 128)
			c = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
		return Character.toLowerCase(c);
	}

	static String fold(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length() && s.charAt(i) != 0; i++)
			b.append(fold(s.charAt(i)));
		return b.toString();
	}

	public int strWCMP(char[] a, char[] b) {
		for (int i = 0; ; i++) {
			char x = fold(at(a, i)), y = fold(at(b, i));
			if (x != y || x == 0)
				return x - y;
		}
	}

	public void split(char[] src, char[] dst, Object unused) {
		int n = Math.min(sldStr.strWLen(src), dst.length - 1);
		System.arraycopy(src, 0, dst, 0, n);
		dst[n] = 0;
	}

	public boolean startsWith(char[] s, char[] prefix) {
		for (int i = 0; at(prefix, i) != 0; i++) {
			if (fold(at(s, i)) != fold(at(prefix, i)))
				return false;
		}
		return true;
	}
}
