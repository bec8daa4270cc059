package com.tf.speller.korean;

/**
 * For each first syllable, by its KS X 1001 code: the byte offset and length of the predicates' chain.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface SuffixTables {
	short[][][] SUFFIX_CHAIN_RANGES = CodeTables.ranges(
			0xB8B8, 0, 3, 0xB9E8, 3, 3, 0xBFB9, 6, 3);
}
