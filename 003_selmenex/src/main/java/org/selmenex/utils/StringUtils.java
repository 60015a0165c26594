package org.selmenex.utils;

import java.util.HashMap;

public class StringUtils {

	private static final int Q = 2;

	/**
	 * Compares the string case-insensitively with each candidate by the q-gram (bigram) Dice coefficient.
	 * 
	 * @return true if the similarity to at least one candidate is at or above the threshold
	 */
	public static boolean getCaselessQGramSimilarity(String s, String[] candidates, double threshold) {
		for (String candidate : candidates) {
			if (getQGramSimilarity(s.toLowerCase(), candidate.toLowerCase()) >= threshold) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dice coefficient of the q-gram multisets: 2 * |common| / (|qgrams(a)| + |qgrams(b)|)
	 */
	private static double getQGramSimilarity(String a, String b) {
		if (a.equals(b)) {
			return 1.0;
		}
		HashMap<String, Integer> gramsA = getQGrams(a);
		HashMap<String, Integer> gramsB = getQGrams(b);
		int total = 0;
		int common = 0;
		for (String gram : gramsA.keySet()) {
			total += gramsA.get(gram);
			if (gramsB.containsKey(gram)) {
				common += Math.min(gramsA.get(gram), gramsB.get(gram));
			}
		}
		for (Integer n : gramsB.values()) {
			total += n;
		}
		return total == 0 ? 0.0 : 2.0 * common / total;
	}

	private static HashMap<String, Integer> getQGrams(String s) {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		for (int i = 0; i + Q <= s.length(); i++) {
			String gram = s.substring(i, i + Q);
			Integer n = result.get(gram);
			result.put(gram, n == null ? 1 : n + 1);
		}
		return result;
	}
}
