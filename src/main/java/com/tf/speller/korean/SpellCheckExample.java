package com.tf.speller.korean;

/**
 * A host's part in short: starts the engine, checks each word given on the command line with the
 * next word as its context, and prints the verdict and, for a wrong word, the suggestions.
 */
public class SpellCheckExample {

	public static void main(String[] args) {
		KoreanSpeller2 speller = KoreanSpeller2.getInstance();
		// A nonzero return means a dictionary failed to load; the cause is left in errorCode.
		if (speller.checkSuffix("") != 0) {
			System.out.println("dictionaries failed to load: " + ContextState.getInstance().errorCode);
			return;
		}
		KoreanSpellChecker checker = KoreanSpellChecker.getInstance();
		SpellerState state = SpellerState.getInstance();
		for (int i = 0; i < args.length; i++) {
			// One spare slot stays 0 and ends the word.
			char[] word = new char[args[i].length() + 1];
			args[i].getChars(0, args[i].length(), word, 0);
			// At most 20 chars go into 32 slots, so next is always NUL-ended. For the last word it
			// stays all zeros.
			char[] next = new char[32];
			if (i + 1 < args.length) {
				args[i + 1].getChars(0, Math.min(args[i + 1].length(), 20), next, 0);
			}
			// With 1, as in the tests' suggests(), the rows of SpellerState read below hold
			// suggestions.
			if (checker.checkWithContext(word, next, 1) == 0) {
				System.out.println(args[i] + "\tcorrect");
				continue;
			}
			StringBuilder line = new StringBuilder(args[i] + "\twrong");
			// Rows are NUL-ended char arrays, so each length is found by scanning.
			for (int j = 0; j < state.entryCount; j++) {
				int length = 0;
				while (state.charRows[j][length] != 0) {
					length++;
				}
				line.append(j == 0 ? "\t" : ", ").append(state.charRows[j], 0, length);
			}
			System.out.println(line);
		}
	}
}
