package com.tf.speller.korean;

/**
 * Finds where a Johab word splits into a noun and a particle, and tells HangulRules2 which
 * syllables an ending may hold.
 */
public class KoreanLineBreaker {
	/**
	 * Lazily created and never replaced, so every caller shares this one instance and its kinds
	 * buffer.
	 */
	private static KoreanLineBreaker instance;
	private SyllableIndexer syllableIndexer = SyllableIndexer.getInstance();
	/**
	 * One-slot out-parameter that indexAt fills with the particle's kind; reused by every call.
	 */
	private int[] kinds = new int[1];

	public static KoreanLineBreaker getInstance() {
		if (instance == null) {
			instance = new KoreanLineBreaker();
		}
		return instance;
	}

	/**
	 * Fills info with up to two split positions, each a char index whose tail is a particle:
	 * info[0] the longest tail and info[2] the next, with the particle's decomposition kind plus
	 * 100 in info[1] and info[3] when the particle was written in a contracted form, else its
	 * length. A 0 position means no split.
	 */
	public void findSegments(char[] chars, int len, int[] info) {
		info[0] = info[1] = info[2] = info[3] = 0;
		int found = 0;
		// Starts at 1 so the noun keeps at least one char. Earlier positions leave longer tails,
		// so the first hit is the longest. Stops after two hits.
		for (int i = 1; i < len && found < 2; i++) {
			// Cleared before each probe so a kind found at an earlier position is not read for
			// this one.
			kinds[0] = 0;
			if (syllableIndexer.indexAt(chars, len, i, kinds) >= 0) {
				info[found * 2] = i;
				// With len 5 and a split at 3, a plain particle gives 2 and a contracted one of
				// kind 4 gives 104.
				info[found * 2 + 1] = kinds[0] != 0 ? 100 + kinds[0] : len - i;
				found++;
			}
		}
	}

	/** 3, which HangulRules2 reads as a break char, for a syllable that an ending may hold; else 0. */
	public char getCharCost(char c) {
		// The result is char 3, not the digit '3'.
		return (syllableIndexer.getIndex(c) & 0x32) != 0 ? (char) 3 : 0;
	}
}
