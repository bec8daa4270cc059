/*
 * Mutable record for one parse candidate. KoreanParser writes its text into bytes, puts a
 * split-off tail in bufferA or bufferB, and marks its kind through tag, mode, stateCode and count.
 */
package com.tf.speller.korean;

public class ParseEntry implements SpellConstants {
    public byte bytes[] = new byte[23];

    public char tag;

    public char mode;

    public byte count;

    public int value;

    public int flag;

    public byte bufferA[] = new byte[25];

    public byte bufferB[] = new byte[15];

    public String text;

    public String label;

    public byte length;

    public byte bufferF[] = new byte[5];

    public byte extra;

    public char stateCode;

    public char subState;

    public ContextFlags info = new ContextFlags();

    public int index;
}
