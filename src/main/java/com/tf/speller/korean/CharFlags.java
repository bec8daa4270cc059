/*
 * Declares four byte constants, one per low bit, so they can be combined as flags.
 */
package com.tf.speller.korean;

public interface CharFlags
{
    byte flagOne = 1;
    byte flagTwo = 2;
    byte flagFour = 4;
    byte flagEight = 8;
}
