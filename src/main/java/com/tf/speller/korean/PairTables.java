package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the first record and the count of the two-syllable nouns.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface PairTables {
	/**
	 * Each triple is code, first record, count. For example, 0xBBE7 owns six records from record
	 * 9, so the next code starts at 15.
	 */
	short[][][] PAIR_RANGES = CodeTables.ranges(
			0xB0A1, 0, 1, 0xB0F8, 1, 1, 0xB3AA, 2, 1, 0xB3AF, 3, 1,
			0xB3BB, 4, 1, 0xB3EB, 5, 1, 0xB8B6, 6, 1, 0xB9AE, 7, 1,
			0xB9D9, 8, 1, 0xBBE7, 9, 6, 0xBBFD, 15, 1, 0xBDC3, 16, 2,
			0xBEC6, 18, 1, 0xBEEE, 19, 1, 0xBFB5, 20, 1, 0xBFC0, 21, 1,
			0xBFEC, 22, 1, 0xC0BD, 23, 1, 0xC0CC, 24, 1, 0xC0DA, 25, 1,
			0xC1A4, 26, 2, 0xC4A3, 28, 1, 0xC6C4, 29, 1, 0xC7CF, 30, 1,
			0xC7D0, 31, 2, 0xC7D1, 33, 1, 0xC8B8, 34, 1, 0xC8DE, 35, 2);
}
