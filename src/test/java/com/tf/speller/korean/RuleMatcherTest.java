package com.tf.speller.korean;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The range-table search of hangul.dic: by length, linear and binary, chains ending on the key. */
public class RuleMatcherTest {
	static RuleMatcher matcher;

	@BeforeClass
	public static void start() {
		// Loads the dictionaries; the result is not checked here.
		KoreanSpeller2.getInstance().checkWord("");
		matcher = RuleMatcher.getInstance();
	}

	static byte[] johab(String word) {
		byte[] b = word.getBytes(java.nio.charset.Charset.forName("x-Johab"));
		// The extra byte stays 0 and ends the key.
		return java.util.Arrays.copyOf(b, b.length + 1);
	}

	static int noun(String word) {
		// Two Johab bytes per syllable, so a three-syllable word is looked up with length 6.
		return matcher.lookupByLength(johab(word), word.length() * 2);
	}

	@Test
	public void nounsAreFoundByTheirLength() {
		assertEquals(1, noun("힘"));
		assertEquals(1, noun("학교"));
		assertEquals(1, noun("자동차"));
		assertEquals(1, noun("대한민국"));
	}

	@Test
	public void pairSearchFindsEveryEntryOfALongRange() {
		// 사 starts six pairs, so they are searched by halves rather than one by one.
		for (String word : new String[] { "사과", "사람", "사랑", "사실", "사전", "사진" }) {
			assertEquals(word, 1, noun(word));
		}
		// 사자 shares the first syllable with the listed pairs but is not one of them.
		assertEquals(0, noun("사자"));
		assertEquals(0, noun("가과"));
	}

	@Test
	public void chainMatchesOnlyTheWholeKey() {
		// A prefix of a listed word and a word extending one both miss.
		assertEquals(0, noun("대한민"));
		assertEquals(0, noun("대한민국가"));
	}

	@Test
	public void predicatesCarryTheirCodePast12() {
		// 15 is the stored value plus 12, as SyllableTables keeps it.
		assertEquals(15, matcher.lookupSmall(johab("먹"), 2));
		assertEquals(15, matcher.lookupSmall(johab("만나"), 4));
		assertEquals(0, matcher.lookupSmall(johab("사과"), 4));
	}
}
