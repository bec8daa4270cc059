/*
 * Checks the rules behind the check, suggestion and spacing jobs: penalty codes, length limits,
 * vowel harmony, particles, compound splits, whole-word analyses, contracted endings and the edges
 * of a word. All tests share the singletons that SpellJobsTest.start brings up, so a test that
 * changes a setting, the limit or errorCode puts it back for the tests after it.
 */
package com.tf.speller.korean;

import static org.junit.Assert.*;
import static com.tf.speller.korean.SpellJobsTest.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the check, suggestion and spacing jobs rest on. */
public class CheckRulesTest {

	/**
	 * Runs once before any test; every test reads or changes the state it sets up.
	 */
	@BeforeClass
	public static void begin() {
		SpellJobsTest.start();
	}

	@Test
	public void penaltyCodesFollowTheSettings() {
		// This is the shared instance's Settings, so a change here reaches getPenalty and has to
		// be undone.
		ContextState.Settings settings = ContextState.getInstance().settings;
		assertEquals(0, checker.getPenalty(17));
		assertEquals(1, checker.getPenalty(70));
		// With penaltyTwenty off, code 21 no longer counts; once it is restored, code 22 counts
		// again.
		settings.penaltyTwenty = 0;
		assertEquals(0, checker.getPenalty(21));
		settings.penaltyTwenty = 1;
		assertEquals(1, checker.getPenalty(22));
	}

	@Test
	public void wordsAtTheLengthLimitsAreErrors() {
		// Ten repeats, 20 syllables, make check return 1; eleven repeats, 22 syllables, make
		// checkWord return 99.
		assertEquals(1, check("사과사과사과사과사과사과사과사과사과사과"));
		assertEquals(99, checker.checkWord(chars("사과사과사과사과사과사과사과사과사과사과사과"), chars("")));
	}

	@Test
	public void endingsFollowVowelHarmony() {
		assertEquals(0, check("먹어요"));
		assertEquals(0, check("좋았어요"));
		// Contracted: 배우 + 어요, 예쁘 + 어요.
		assertEquals(0, check("배워요"));
		assertEquals(0, check("예뻐요"));
		// These swap 아 and 어 so that the ending disagrees with the stem's vowel, which has to be
		// reported.
		assertNotEquals(0, check("먹아요"));
		assertNotEquals(0, check("좋어요"));
	}

	@Test
	public void wordsStartingWithRepairedSlicesAreFound() {
		for (String word : new String[] { "자동차", "정부는", "파도가", "휴가", "힘" }) {
			// The word is the assert message, so a failure names it.
			assertEquals(word, 0, check(word));
		}
	}

	@Test
	public void anUnlistedParticleIsAcceptedButNotSuggested() {
		KoreanSpellerChecker validator = KoreanSpellerChecker.getInstance();
		// classifyChars gives 25 for 사과 + 만 but 0 for 사과 + 를, yet check still accepts 사과만.
		assertEquals(25, validator.classifyChars(chars("사과만"), new ParseContext()));
		assertEquals(0, check("사과만"));
		assertEquals(0, validator.classifyChars(chars("사과를"), new ParseContext()));
	}

	@Test
	public void suggestionsComeFromEachSource() {
		assertTrue(suggests("자동챠", "자동차"));
		assertTrue(suggests("먹엇다", "먹었다"));
		// With the limit at 1, only one row may be kept; 9 is restored afterwards so the later
		// tests keep all rows.
		ContextState.getInstance().limits.value = 1;
		assertTrue(suggests("학교애", "학교에"));
		assertEquals(1, state.entryCount);
		ContextState.getInstance().limits.value = 9;
	}

	@Test
	public void spacingRules() {
		// analyzeWord returns 1 and writes the spaced form to row 0 when a space is due, and -1
		// when none is.
		assertEquals(1, checker.analyzeWord(chars("세번째")));
		assertEquals("세 번째", row(state.charRows[0]));
		assertEquals(-1, checker.analyzeWord(chars("사과")));
		assertTrue(checker.compareCandidates(chars("사과"), chars("를"), chars("")));
		assertFalse(checker.compareCandidates(chars("사과"), chars("학교"), chars("")));
	}

	@Test
	public void compoundSplitEndsEachPartInPlace() throws Exception {
		BlockCompressor compressor = BlockCompressor.getInstance();
		byte[] out = new byte[128];
		// The split runs twice, so anything the first call leaves behind must not change the
		// second result. 자동차\0정보\0 is 12 EUC-KR bytes: 3 × 2 + 1 + 2 × 2 + 1.
		for (int round = 0; round < 2; round++) {
			assertEquals(2, compressor.decodeAll(ks("자동차정보"), 0, out, 0));
			assertEquals("자동차\0정보\0", new String(out, 0, 12, "EUC-KR"));
		}
		// A two-syllable noun and a single syllable both give 0 parts.
		assertEquals(0, compressor.decodeAll(ks("사과"), 0, out, 0));
		assertEquals(0, compressor.decodeAll(ks("집"), 0, out, 0));
	}

	@Test
	public void compoundExpansionListsEachPartOnce() throws Exception {
		byte[] list = new byte[512];
		// Each list entry is a tag byte, a flag byte and a NUL-ended EUC-KR word; the list starts
		// with one entry, so count starts at 1.
		list[0] = 1;
		list[1] = 0x40;
		byte[] word = ks("한국음식사진");
		System.arraycopy(word, 0, list, 2, word.length);
		int[] count = { 1 };
		BlockCompressor.getInstance().expandBlock((byte) 1, list, count, ContextState.getInstance(), 0);
		// Six entries: the word itself, three two-syllable parts flagged P and two four-syllable
		// joins flagged Q, each listed once.
		assertEquals(6, count[0]);
		String expected = "\1@한국음식사진\0\1P한국\0\1P음식\0\1Q한국음식\0\1P사진\0\1Q음식사진\0";
		assertEquals(expected, new String(list, 0, expected.getBytes("EUC-KR").length, "EUC-KR"));
	}

	@Test
	public void wholeWordAnalysesLoadPastABadLineAndChainEachKeysState() throws Exception {
		// The file goes in this class's own directory under rma/, which is the prefix passed to
		// loadDictionary.
		File dir = new File(new File(CheckRulesTest.class.getResource("").toURI()), "rma/");
		dir.mkdirs();
		Files.write(new File(dir, "ham-rma.dic").toPath(), "먹다 먹 V 1 z\n사과를 사과 N 를 j 1 c\n힝 힝 N\n".getBytes("EUC-KR"));
		ContextState context = ContextState.getInstance();
		WordDictionary words = WordDictionary.getInstance();
		assertEquals(0, words.loadDictionary("rma/", context));
		// Loading returns 0 but sets errorCode to 40, and the 힝 line after it is still found, so
		// one bad line does not end the load.
		assertEquals(40, context.errorCode);
		byte[] key = new byte[16];
		// Keys are Johab, so each EUC-KR word goes through encodeTo before findEntry.
		JungseongMapper.getInstance().encodeTo(ks("사과를"), key);
		assertEquals('6', words.findEntry(key).stateCode);
		JungseongMapper.getInstance().encodeTo(ks("힝"), key);
		assertNotNull(words.findEntry(key));
		// A missing directory gives 1; errorCode is then cleared and the default dictionary
		// reloaded for the later tests.
		assertEquals(1, words.loadDictionary("missing/", context));
		context.errorCode = 0;
		assertEquals(0, words.loadDictionary("", context));
	}

	static final Charset JOHAB = Charset.forName("x-Johab");

	/**
	 * Pads with zeros to 23 bytes, so the Johab text always ends in a NUL.
	 */
	static byte[] johab(String text) {
		return Arrays.copyOf(text.getBytes(JOHAB), 23);
	}

	static String text(byte[] johab) {
		// Expects a NUL inside the array and stops at the first one.
		int n = 0;
		while (johab[n] != 0) {
			n++;
		}
		return new String(johab, 0, n, JOHAB);
	}

	@Test
	public void contractedEndingsSplitIntoStemAndEnding() {
		byte[] result = new byte[4];
		// 8 is the byte length of the four syllables; result[0] receives 10.
		ResultFilter.getInstance().processSyllable(johab("사랑시켜"), 8, result, new ParseEntry().info);
		assertEquals(10, result[0]);
		ParseEntry entry = new ParseEntry();
		byte[] stem = new byte[23];
		// Both the stem and the ending come back as separate NUL-ended Johab text.
		assertEquals(1, SuffixMatcher.getInstance().matchSyllable(johab("사랑키로"), stem, entry));
		assertEquals("사랑", text(stem));
		assertEquals("기로", text(entry.bufferB));
	}

	@Test
	public void rulesAtTheEdgesOfAWordStayInside() {
		ParseEntry entry = new ParseEntry();
		entry.bytes = johab("가나다라");
		// Returns 7, its last argument, unchanged.
		assertEquals(7, SuffixRules.getInstance().applySuffix(entry, 4, 2, 7));
		byte[] stored = johab("가가가가가가가가");
		short[] codes = new short[20];
		// codes holds the stored word's 16 bytes as unsigned values; slots 16 to 19 stay zero.
		for (int i = 0; i < 16; i++) {
			codes[i] = (short) (stored[i] & 0xff);
		}
		int[] rules = new int[8];
		// The key differs only in its last syllable, 각 against 가; one candidate is found, and
		// rules[1] >> 4 gives 16, the length passed in.
		assertEquals(1, SyllableMatcher.getInstance().collectCandidatesAt(16, johab("가가가가가가가각"), 0, codes, 17, rules, entry));
		assertEquals(16, rules[1] >> 4);
	}

	@Test
	public void aMixedWordKeepsItsParticleApart() {
		ParseContext context = new ParseContext();
		// For a Latin letter followed by a particle, 를 lands in the first candidate's bufferA.
		KoreanParser.getInstance().processChars(chars("A를"), context);
		assertEquals("를", text(context.candidates[0].bufferA));
	}
}
