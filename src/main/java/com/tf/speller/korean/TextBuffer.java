package com.tf.speller.korean;

/**
 * This Class is used to store and retrieve the char array 
 *
 */


public class TextBuffer {
    public ParseContext[] segments;
    private static TextBuffer instance;
    /**
     * 999 chars; attributes hold two bytes per char.
     */
    public final int MAX_LENGTH = 999;
    public final int MIN_CAPACITY = 100;
    public char[] buffer = new char[MAX_LENGTH];
    public byte[] attributes = new byte[MAX_LENGTH*2];   
    public int length;
    public char lastChar;
    /**
     * Lazy singleton; the array given on the first call wins, and later calls ignore their argument.
     */
    TextBuffer() {
        length = 0;
    }

	TextBuffer(char[] chars) {
        // chars must hold at least MAX_LENGTH chars, or this write throws; it zeroes the last slot
        // of the caller's own array.
        chars[MAX_LENGTH - 1] = 0;
        length = 0;
        this.buffer = chars;
    }
	
	public static TextBuffer getInstance(char[] chars) {
		if(instance == null)
			instance = new TextBuffer(chars);
		return instance;
	}

	public void setBuffer(char [] chars) {
        chars[MAX_LENGTH-1] = 0;
        length = 0;
        this.buffer = chars;
    }

    public char [] getBuffer() {
        return this.buffer;
    }
}
