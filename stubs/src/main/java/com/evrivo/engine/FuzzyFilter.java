// Stand-in for the dictionary engine: the words near a query, nearest first (ties in list order).
package com.evrivo.engine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FuzzyFilter extends sldFilter {
	/** Keeps words within an edit distance (with swaps) of a third of the query's length, at least 1. */
	public FuzzyFilter(IDictionary d, char[] query, int mode) throws sldExceptionInternal, sldExceptionResource {
		super(d);
		String q = sldStringManager.fold(new String(query));
		int limit = Math.max(1, q.length() / 3);
		List<int[]> found = new ArrayList<>();
		for (int i = 0; i < d.getInfo().getNumberOfWords(); i++) {
			int distance = distance(q, sldStringManager.fold(word(i)));
			if (distance <= limit)
				found.add(new int[] {distance, i});
		}
		found.sort(Comparator.comparingInt(f -> f[0]));
		hits = new int[found.size()];
		for (int i = 0; i < hits.length; i++)
			hits[i] = found.get(i)[1];
	}

	static int distance(String a, String b) {
		int[][] d = new int[a.length() + 1][b.length() + 1];
		for (int i = 0; i <= a.length(); i++) {
			for (int j = 0; j <= b.length(); j++) {
				if (i == 0 || j == 0) {
					d[i][j] = i + j;
					continue;
				}
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				d[i][j] = Math.min(Math.min(d[i - 1][j], d[i][j - 1]) + 1, d[i - 1][j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
			}
		}
		return d[a.length()][b.length()];
	}
}
