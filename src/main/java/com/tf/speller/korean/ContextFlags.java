/*
 * Seven independent byte fields that ParseContext.resetState zeroes in each candidate entry's
 * info.
 */
package com.tf.speller.korean;

public class ContextFlags {
	public byte first;
	public byte second;
	public byte third;
	public byte fourth;
	public byte fifth;
	public byte sixth;
	public byte seventh;
}
