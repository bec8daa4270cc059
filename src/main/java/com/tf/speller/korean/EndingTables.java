package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the byte offset and length of the endings' chain.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface EndingTables {
	/**
	 * Each triple is code, offset, length, so 0xBBF5 gets offset 6 and length 1.
	 */
	short[][][] ENDING_CHAIN_RANGES = CodeTables.ranges(
			0xB4D9, 0, 3, 0xB8C5, 3, 3, 0xBBF5, 6, 1, 0xBEC6, 7, 3,
			0xC1A4, 10, 3);
}
