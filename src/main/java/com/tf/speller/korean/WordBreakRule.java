package com.tf.speller.korean;

/**
 * Vowel harmony at a stem/ending split: an ending that starts with 아 follows a stem whose last
 * vowel is bright (ㅏ, ㅑ, ㅗ), one that starts with 어 follows any other stem.
 */
public class WordBreakRule {
	private static WordBreakRule instance;
	private BitOps bitOps = BitOps.getInstance();

	public static WordBreakRule getInstance() {
		if (instance == null) {
			instance = new WordBreakRule();
		}
		return instance;
	}

	/** Nonzero when word may split before index i. */
	public int findBreak(char[] word, int i) {
		char ending = word[i];
		// The ending's vowel field, compared below with the codes 3 and 7.
		int vowel = bitOps.middleFiveBits(ending);
		// Initial ㅇ (13) with ㅏ (3) or ㅓ (7) starts a harmonising ending.
		if (i == 0 || bitOps.topFiveBits(ending) != 13 || (vowel != 3 && vowel != 7)) {
			// At the word's start, or when the ending does not begin with 아 or 어, harmony sets no
			// limit.
			return 1;
		}
		// Only the previous syllable's vowel counts; its final consonant does not.
		int stem = bitOps.middleFiveBits(word[i - 1]);
		boolean bright = stem == 3 || stem == 5 || stem == 13;
		// Stem ㅏ (3) with 아 gives 1 and stem ㅓ with 아 gives 0, as with 먹아요 in the tests.
		return (vowel == 3) == bright ? 1 : 0;
	}
}
