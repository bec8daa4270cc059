package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the value of each one-syllable noun and predicate (minus 12).
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface SyllableTables {
	short[][][] SYLLABLE_ENTRIES = CodeTables.ranges(
			0xB0A1, 0, 2, 0xB3AA, 1, 0, 0xB8B9, 0, 1, 0xB8D4, 0, 3,
			0xB9B0, 1, 0, 0xB9E4, 1, 0, 0xBAB8, 0, 3, 0xBBEC, 0, 2,
			0xBEF8, 0, 1, 0xBFC0, 0, 2, 0xC0D0, 0, 3, 0xC0D6, 0, 2,
			0xC0DB, 0, 1, 0xC1C1, 0, 1, 0xC1FD, 1, 0, 0xC3A5, 1, 0,
			0xC5A9, 0, 1, 0xC8FB, 1, 0);
}
