package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the first record and the count of the three-syllable nouns.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface QuadTables {
	/**
	 * Each triple is code, first record, count; each code here owns one record.
	 */
	short[][][] QUAD_RANGES = CodeTables.ranges(
			0xB5B5, 0, 1, 0xBCB1, 1, 1, 0xBEC6, 2, 1, 0xBEEE, 3, 1,
			0xC0DA, 4, 1, 0xC4C4, 5, 1);
}
