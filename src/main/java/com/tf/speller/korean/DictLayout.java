/*
 * Fixed sizes for the dictionary image, and the header position and record strides that
 * RuleMatcher uses to read it.
 */
package com.tf.speller.korean;

/** Constants describing the binary dictionary file layout. */
public interface DictLayout {
	public static final int HEADER_COUNT = 6;
	public static final int DICT_SIZE = 302574;
	public static final int RANGE_SIZE = 256;
	public static final int TRIPLE_STRIDE = 3;
	public static final int LINEAR_LIMIT = 5;
	public static final int HEADER_OFFSET = 60;
}
