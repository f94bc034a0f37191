// Stand-in for the dictionary engine: exact compare and length of 0-terminated char arrays.
package com.evrivo.engine;

public final class sldStr {
	public static int strWCmp(char[] a, char[] b) {
		for (int i = 0; ; i++) {
			char x = sldStringManager.at(a, i), y = sldStringManager.at(b, i);
			if (x != y || x == 0)
				return x - y;
		}
	}

	public static int strWLen(char[] s) {
		int n = 0;
		while (n < s.length && s[n] != 0)
			n++;
		return n;
	}
}
