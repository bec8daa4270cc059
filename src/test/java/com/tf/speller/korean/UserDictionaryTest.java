/*
 * Tests adding, deleting, listing, saving and loading user words through the shared HangulRules.
 * Each change is judged by SpellJobsTest.check on the bare word or the word plus a particle. Tests
 * that switch the dictionary directory call loadDictionary("") at the end, because later tests
 * share the same state.
 */
package com.tf.speller.korean;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The user dictionary: what is added is accepted, what is deleted is not, a saved file loads back. */
public class UserDictionaryTest {
	static HangulRules rules;

	@BeforeClass
	public static void start() {
		KoreanSpeller2.getInstance().checkSuffix("");
		rules = HangulRules.getInstance();
	}

	@Test
	public void addedWordIsAcceptedAndDeletedOneIsNot() {
		assertNotEquals(0, SpellJobsTest.check("고양이를"));
		// addNounWord returns 0 here, and a second add of the same noun through addWord returns 2.
		assertEquals(0, rules.addNounWord("고양이"));
		assertEquals(2, rules.addWord("고양이", "N"));
		assertEquals(0, SpellJobsTest.check("고양이를"));
		assertTrue(Arrays.asList(rules.listNouns()).contains("고양이"));
		// After findWord the word is no longer accepted, as the next assertion shows.
		assertEquals(0, rules.findWord("고양이"));
		assertNotEquals(0, SpellJobsTest.check("고양이를"));
		// A word not written in Hangul is refused with 1.
		assertEquals(1, rules.addWord("cat", "N"));
	}

	@Test
	public void updateInsertsAndDeletes() {
		// 'i' inserts and 'd' deletes, each returning 1.
		assertEquals(1, rules.updateWord('i', "토끼", "N"));
		assertEquals(0, SpellJobsTest.check("토끼"));
		assertEquals(1, rules.updateWord('d', "토끼", "N"));
		assertNotEquals(0, SpellJobsTest.check("토끼"));
	}

	@Test
	public void savedDictionaryLoadsBack() throws Exception {
		File dir = new File(UserDictionaryTest.class.getResource("").toURI());
		File saved = new File(dir, "saved/");
		saved.mkdirs();
		rules.addNounWord("강아지");
		// save() writes under this data directory, so the file lands in saved/.
		ContextState.getInstance().setDataDirectory(saved.getPath() + File.separator);
		rules.save();
		// Drops the noun from memory, so its acceptance below can only come from the saved file.
		rules.findWord("강아지");
		assertEquals(0, rules.loadDictionary("saved/"));
		assertEquals(0, SpellJobsTest.check("강아지"));
		// Words of the main dictionary stay accepted while a user directory is loaded.
		assertEquals(0, SpellJobsTest.check("서울"));
		rules.loadDictionary("");
		assertNotEquals(0, SpellJobsTest.check("강아지"));
	}

	@Test
	public void unsortedOrMissingFilesLoad() throws Exception {
		File dir = new File(new File(UserDictionaryTest.class.getResource("").toURI()), "unsorted/");
		dir.mkdirs();
		// Lines are out of order and include a blank line, a bare word with no kind, and a J entry
		// that must not be listed among the nouns.
		String lines = "포도\tN\t1\n\n바나나\n가방\tJ\t1\n참외\tN\t1";
		Files.write(new File(dir, "ham-usr.dic").toPath(), lines.getBytes("EUC-KR"));
		assertEquals(0, rules.loadDictionary("unsorted/"));
		List<String> nouns = Arrays.asList(rules.listNouns());
		assertTrue(nouns.containsAll(Arrays.asList("포도", "참외")));
		assertFalse(nouns.contains("가방"));
		assertEquals(0, SpellJobsTest.check("바나나"));
		// A missing directory still loads with 0, and inserts keep working after it.
		assertEquals(0, rules.loadDictionary("missing/"));
		assertEquals(1, rules.updateWord('i', "토끼", "N"));
		assertEquals(0, SpellJobsTest.check("토끼"));
		rules.loadDictionary("");
	}
}
