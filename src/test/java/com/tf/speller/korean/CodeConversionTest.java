/*
 * Checks the engine's conversions against the JDK's x-Johab and EUC-KR charsets: every KS Hangul
 * syllable through KS to Johab and back and through Unicode to Johab and back, and every Johab
 * code in the slice tables. Further tests cover symbols, Hanja, lone jamo, a lead byte with no
 * trail, single-byte text, and CStringUtil's copy, compare, join and line-reading helpers.
 */
package com.tf.speller.korean;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.charset.*;

import org.junit.Test;

/** Unicode, Johab and KS X 1001 conversions, checked against the JDK's own charsets. */
public class CodeConversionTest {
	static final Charset JOHAB = Charset.forName("x-Johab"), KS = Charset.forName("EUC-KR");
	JungseongMapper mapper = JungseongMapper.getInstance();
	HangulCodec codec = HangulCodec.getInstance();

	/**
	 * A fresh decoder reports unmappable input rather than replacing it, so an unmapped code
	 * yields null.
	 */
	static String decode(Charset charset, int code) {
		try {
			return charset.newDecoder().decode(ByteBuffer.wrap(new byte[] { (byte) (code >> 8), (byte) code })).toString();
		} catch (CharacterCodingException e) {
			return null;
		}
	}

	@Test
	public void everyKsSyllableConvertsToJohabAndBack() {
		// Lead bytes 0xB0 to 0xC8 are the syllable rows; trail bytes below 0xA1 or at 0xFF are not
		// codes and are skipped.
		for (int code = 0xB0A1; code <= 0xC8FE; code++) {
			if ((code & 0xff) < 0xa1 || (code & 0xff) == 0xff) {
				continue;
			}
			String syllable = decode(KS, code);
			byte[] johab = syllable.getBytes(JOHAB);
			byte[] ks = { (byte) (code >> 8), (byte) code, 0 };
			byte[] out = new byte[4];
			mapper.encodeTo(ks, out);
			// The outputs end in a NUL, so only the first two bytes are compared.
			assertArrayEquals(syllable, johab, java.util.Arrays.copyOf(out, 2));
			byte[] back = new byte[4];
			mapper.decodeTo(out, back);
			assertArrayEquals(syllable, java.util.Arrays.copyOf(ks, 2), java.util.Arrays.copyOf(back, 2));
			char[] unicode = new char[4];
			codec.charsToBytesDecoded(new char[] { syllable.charAt(0), 0 }, out);
			assertArrayEquals(syllable, johab, java.util.Arrays.copyOf(out, 2));
			codec.bytesToChars(out, unicode);
			assertEquals(syllable.charAt(0), unicode[0]);
		}
	}

	@Test
	public void symbolsAndHanjaConvert() throws Exception {
		byte[] out = new byte[8], back = new byte[8];
		mapper.encodeTo(SpellJobsTest.ks("※"), out);
		mapper.decodeTo(out, back);
		assertEquals("※", new String(back, 0, 2, KS));
		// A Hanja turns into the Johab code of its Hangul reading.
		mapper.encodeTo(SpellJobsTest.ks("漢"), out);
		assertEquals("한", new String(out, 0, 2, JOHAB));
		char[] jamo = new char[4];
		// A lone compatibility jamo has to come back unchanged from Johab.
		codec.charsToBytesDecoded(new char[] { 'ㄱ', 0 }, out);
		assertEquals('ㄱ', codec.bytesToChars(out, jamo)[0]);
	}

	@Test
	public void johabSlicesHoldEveryKsSyllableInPlace() {
		for (int johab = 0x8861; johab <= 0xD3B7; johab++) {
			String text = decode(JOHAB, johab);
			byte[] ks = text == null || text.length() != 1 ? new byte[0] : text.getBytes(KS);
			// Codes the JDK cannot turn into exactly one KS character expect 0xA4D4; the cast to
			// short matches the signed table value of codes above 0x7FFF.
			int expected = ks.length == 2 && ks[0] != '?' ? (ks[0] & 0xff) << 8 | (ks[1] & 0xff) : 0xA4D4;
			assertEquals(Integer.toHexString(johab), (short) expected, mapper.lookupJohabSyllable(johab));
		}
	}

	@Test
	public void loneLeadByteAtTheEndBecomesOneMark() {
		byte[] src = { 'a', (byte) 0xB0, 0, 'z', 'z' }, out = new byte[8];
		// The lead byte 0xB0 has a NUL as its trail, so both encoders write one '?' and stop
		// there, and the later zz never appears; trim drops the zero bytes left in out.
		mapper.encodeTo(src, out);
		assertEquals("a?", new String(out, 0, 3).trim());
		mapper.encodeRangeTo(src, 0, out, 0);
		assertEquals("a?", new String(out, 0, 3).trim());
	}

	@Test
	public void singleByteCharactersKeepTheirPlaceBesideSyllables() {
		byte[] wide = { 0, 'a', (byte) 0xC0, (byte) 0xAC, 0, 0 };
		// A zero first byte marks a single-byte character, which comes out as one byte in front of
		// the syllable.
		assertEquals("a사", new String(codec.decodeAll(wide), 0, 3, JOHAB));
		short[] shorts = new short[8];
		codec.encodeAllToShorts("a사\0".getBytes(JOHAB), shorts);
		// Each short holds one character's Unicode value, whether ASCII or a syllable.
		assertEquals('a', shorts[0]);
		assertEquals('사', (char) shorts[1]);
		assertTrue(mapper.isDefinedPair((byte) 0x88, (byte) 0x81));
		assertFalse(mapper.isDefinedPair((byte) 0x88, (byte) 0x40));
	}

	@Test
	public void textHelpersCopyCompareJoinAndReadWholeText() throws IOException {
		CStringUtil util = CStringUtil.getInstance();
		byte[] line = util.stringToBytes("사과 N"), word = new byte[8], bytes = new byte[16];
		util.copyFirstWord(word, line);
		assertEquals("사과", util.bytesToString(word));
		assertEquals("사과 N사과", util.bytesToString(util.concatBytes(line, word)));
		char[] chars = new char[8];
		util.copyStringChars(chars, "abc");
		// Only the first 2 chars are compared, and ab equals ab.
		assertEquals(0, util.compareCharsWithLength(chars, "abd".toCharArray(), 2));
		// With no NUL, the count runs to the array's end: two chars from index 1.
		assertEquals(2, util.findNulCharFrom(new char[] { 'a', 'b', 'c' }, 1));
		util.copyStringBytes(bytes, "사과");
		assertEquals("사과".getBytes().length, util.findNul(bytes));
		File file = File.createTempFile("line", ".txt");
		Files.write(file.toPath(), "one\ntwo".getBytes());
		try (FileInputStream in = new FileInputStream(file)) {
			util.readLineLimitedFromFile(bytes, 16, in);
			// The first call reads one; the second returns 3 for two, the last line, which has no
			// newline.
			assertEquals(3, util.readLineLimitedFromFile(bytes, 16, in));
		}
		file.delete();
	}
}
