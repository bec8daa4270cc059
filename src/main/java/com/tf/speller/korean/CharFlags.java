package com.tf.speller.korean;

/**
 * Each value is a single bit, so flags combine with OR and test with AND.
 */
public interface CharFlags
{
    byte flagOne = (byte)1;
    byte flagTwo = (byte)2;
    byte flagFour = (byte)4;
    byte flagEight = (byte)8;
}
