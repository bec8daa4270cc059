package com.tf.speller.korean;

/**
 * One candidate split of BlockCompressor: lead is the part count, tail the bit mask of its
 * parts, length the split's cost, and buffer the length of each part (eight parts plus a NUL).
 */
public class SyllableState {
    public byte lead;
    public byte tail;
    public int length;
    /**
     * tail is a signed byte, so a mask with the eighth part set reads negative unless masked with
     * 0xff.
     */
    public byte[] buffer = new byte[9];
}
