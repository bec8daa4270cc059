/*
 * Drives each job of the checker end to end on the shipped dictionaries. The class-wide setup
 * loads the dictionaries through KoreanSpeller2. Each test then checks, suggests, spaces,
 * validates or splits a word, and reads the answer back from the shared SpellerState or
 * ContextState. Because those are shared singletons, a test that loads another directory loads the
 * default one again before it ends.
 */
package com.tf.speller.korean;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test per job, through the calls a host makes, on the shipped dictionaries. */
public class SpellJobsTest {
	static KoreanSpellChecker checker;
	static SpellerState state;

	@BeforeClass
	public static void start() {
		assertEquals(0, KoreanSpeller2.getInstance().checkSuffix(""));
		checker = KoreanSpellChecker.getInstance();
		state = SpellerState.getInstance();
	}

	/**
	 * The 24 extra slots stay zero, so the word is zero-terminated; chars("") gives an all-zero
	 * buffer used as an empty context.
	 */
	static char[] chars(String word) {
		char[] c = new char[word.length() + 24];
		word.getChars(0, word.length(), c, 0);
		return c;
	}

	/**
	 * Reads up to the first zero; a row with no zero runs off its end and throws.
	 */
	static String row(char[] row) {
		int n = 0;
		while (row[n] != 0) {
			n++;
		}
		return new String(row, 0, n);
	}

	/**
	 * A result of 0 is what these tests treat as an accepted word.
	 */
	static int check(String word) {
		return KoreanSpellChecker.getInstance().checkWithContext(chars(word), chars(""), 0);
	}

	/**
	 * The call with last argument 1 must flag the word; the method then scans only the first
	 * entryCount rows, returning false when none equals the expected text.
	 */
	static boolean suggests(String word, String expected) {
		assertNotEquals(0, checker.checkWithContext(chars(word), chars(""), 1));
		for (int i = 0; i < state.entryCount; i++) {
			if (row(state.charRows[i]).equals(expected)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startLoadsEveryDictionary() {
		assertEquals(0, KoreanSpeller2.getInstance().checkWord(""));
		assertEquals(0, ContextState.getInstance().errorCode);
	}

	@Test
	public void startReportsAMissingDictionary() {
		// With no dictionaries in "missing/", the load returns 1 and leaves error code 11.
		assertEquals(1, KoreanSpeller2.getInstance().checkWord("missing/"));
		assertEquals(11, ContextState.getInstance().errorCode);
		assertEquals(1, DictionaryData.getInstance().loadDictionary("missing/"));
		assertEquals(0, KoreanSpeller2.getInstance().checkSuffix(""));
	}

	@Test
	public void checkAcceptsLexiconWordsAndFlagsASlip() {
		assertEquals(0, check("사과를"));
		assertEquals(0, check("먹었다"));
		assertNotEquals(0, check("사과룰"));
	}

	@Test
	public void suggestionsHoldTheRightWord() {
		assertTrue(suggests("사과룰", "사과를"));
	}

	@Test
	public void spacingSplitsANumeralFromItsCounter() {
		assertEquals(1, checker.analyzeWord(chars("두번")));
		assertEquals("두 번", row(state.charRows[0]));
	}

	@Test
	public void validationAcceptsAWordAndRejectsASlip() {
		KoreanSpellerChecker validator = KoreanSpellerChecker.getInstance();
		assertEquals(1, validator.isShortChars(chars("사과를"), new ParseContext()));
		assertEquals(0, validator.isShortChars(chars("사과룰"), new ParseContext()));
	}

	@Test
	public void compoundSplitsIntoItsNouns() throws Exception {
		byte[] out = new byte[128];
		// The 10 bytes read back are two two-syllable nouns of 4 EUC-KR bytes each, plus a
		// terminating zero after each.
		assertEquals(2, BlockCompressor.getInstance().decodeAll(ks("사과학교"), 0, out, 0));
		assertEquals("사과\0학교\0", new String(out, 0, 10, "EUC-KR"));
	}

	static byte[] ks(String text) throws Exception {
		byte[] b = text.getBytes("EUC-KR");
		return java.util.Arrays.copyOf(b, b.length + 2);
	}
}
