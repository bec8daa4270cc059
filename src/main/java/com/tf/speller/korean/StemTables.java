package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the byte offset and length of the longer nouns' chain.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface StemTables {
	short[][][] STEM_CHAIN_RANGES = CodeTables.ranges(
			0xB4EB, 0, 7);
}
