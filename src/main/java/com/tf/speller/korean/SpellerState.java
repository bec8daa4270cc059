package com.tf.speller.korean;

/**
 * The suggestion and spacing results and the two parse queues; every part writes into this one
 * shared instance.
 */
public class SpellerState implements SpellConstants {
	private static SpellerState instance;

	/**
	 * Only rows below entryCount belong to the latest result; readers stop here.
	 */
	public int entryCount;
	/** Unicode rows that a caller reads, each ended by a NUL. */
	public char[][] charRows = new char[MAX_ENTRIES][TABLE_SIZE];
	/** The same rows in Johab. */
	public byte[][] byteRows = new byte[MAX_ENTRIES][TABLE_SIZE];
	/** The cost of each row; above 100 marks a weak candidate. */
	public int[] lengths = new int[MAX_ENTRIES];
	public int[] offsets = new int[MAX_ENTRIES];
	/**
	 * Both queues are made once with the shared instance and reused by every check.
	 */
	public ParseContext primaryQueue = new ParseContext();
	public ParseContext secondaryQueue = new ParseContext();

	public static SpellerState getInstance() {
		if (instance == null) {
			instance = new SpellerState();
		}
		return instance;
	}
}
