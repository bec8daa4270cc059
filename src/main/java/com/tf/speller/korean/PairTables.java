package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the first record and the count of the two-syllable nouns.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface PairTables {
	short[][][] PAIR_RANGES = CodeTables.ranges(
			0xB0A1, 0, 1, 0xB0F8, 1, 1, 0xB3AA, 2, 1, 0xB3AF, 3, 1,
			0xB3BB, 4, 1, 0xB3EB, 5, 1, 0xB8B6, 6, 1, 0xB9AE, 7, 1,
			0xB9D9, 8, 1, 0xBBE7, 9, 3, 0xBBFD, 12, 1, 0xBDC3, 13, 2,
			0xBEC6, 15, 1, 0xBEEE, 16, 1, 0xBFB5, 17, 1, 0xBFC0, 18, 1,
			0xBFEC, 19, 1, 0xC0BD, 20, 1, 0xC0CC, 21, 1, 0xC0DA, 22, 1,
			0xC1A4, 23, 2, 0xC4A3, 25, 1, 0xC6C4, 26, 1, 0xC7CF, 27, 1,
			0xC7D0, 28, 2, 0xC7D1, 30, 1, 0xC8B8, 31, 1, 0xC8DE, 32, 2);
}
