package com.tf.speller.korean;

/**
 * The state code a parse entry takes once its tail has moved into bufferF: a stem state 'A' or
 * 'B' becomes 'D' or 'E', and a noun state '3' becomes '5', as WordDictionary does for an 'x'
 * value. Other states stay.
 */
public class ComposeRule {
	private static ComposeRule instance;

	public static ComposeRule getInstance() {
		if (instance == null) {
			instance = new ComposeRule();
		}
		return instance;
	}

	public int mapByte(byte code) {
		switch (code) {
		case 'A':
			return 'D';
		case 'B':
			return 'E';
		case '3':
			return '5';
		// Any other byte is returned widened to int, so a negative byte comes back negative.
		default:
			return code;
		}
	}
}
