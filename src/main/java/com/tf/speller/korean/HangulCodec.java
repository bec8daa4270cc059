/*
 * Converts Hangul text between Unicode characters and a packed 16-bit form with the high bit set.
 * Unicode here means syllables U+AC00–U+D7A3 plus compatibility jamo U+3131–U+3163, and the packed
 * form holds lead, vowel and tail fields of five bits each. toSyllable and composeSyllable pack,
 * while charFromCode and the encode* methods unpack, with the offset helpers shifting each index
 * into or out of the gapped ranges the packed fields use. Strings are zero-terminated byte, short
 * or char arrays; byte forms mix one-byte characters with two-byte codes told apart by the high
 * bit. Wrapper methods chain these with JungseongMapper: its encode step runs on packed text
 * before unpacking, and its decode step runs after packing.
 */
package com.tf.speller.korean;

public class HangulCodec implements CompatibilityJamoTable {
	/**
	 * Scratch space shared by encodeBytes, decodeBytes and decodeBytesInto; each call overwrites
	 * it, and an intermediate string must fit its 999 bytes.
	 */
	byte[] buffer = new byte[999];
	private static HangulCodec instance;
	BitOps bitOps = BitOps.getInstance();
	JungseongMapper mapper = JungseongMapper.getInstance();

	public static HangulCodec getInstance() {
		if (instance == null) {
			instance = new HangulCodec();
		}
		return instance;
	}

	/**
	 * The lead field holds the lead index plus 2, so 2..20 maps back to 0..18; field value 1 is
	 * the no-lead marker that charFromCode checks first.
	 */
	private int leadBack(short s) {
		return s - 2;
	}

	private int leadForward(short s) {
		return s + 2;
	}

	/**
	 * Packed vowel values skip 8–9, 16–17 and 24–25, so each run is shifted by a growing amount:
	 * 3..7 become 0..4, 10..15 become 5..10, 18..23 become 11..16 and 26..29 become 17..20. Value
	 * 2 is the no-vowel marker.
	 */
	private int vowelBack(short s) {
		return s < 8 ? s - 3 : s < 16 ? s - 5 : s < 24 ? s - 7 : s - 9;
	}

	/**
	 * Inverse of vowelBack; for example, vowel index 5 is packed as 10 and index 17 as 26.
	 */
	private int vowelForward(short s) {
		return s < 5 ? s + 3 : s < 11 ? s + 5 : s < 17 ? s + 7 : s + 9;
	}

	/**
	 * Tail field 1 means no final consonant (index 0); values 1..17 map to 0..16 and 19..29 to
	 * 17..27, with 18 never produced.
	 */
	private int tailBack(short s) {
		return s < 18 ? s - 1 : s - 2;
	}

	private int tailForward(short s) {
		return s < 17 ? s + 1 : s + 2;
	}

	// Packs the lead, vowel and tail indices into a 16-bit code with the high bit set.
	private char composeSyllable(byte s, byte m, byte e) {
		// The tail is not masked to five bits; tailForward never exceeds 29, so it fits.
		return (char) (0x8000 | s << 10 & 0x7C00 | m << 5 & 0x03E0 | e & 0x00FF);
	}

	/**
	 * A top field of 1 with mid 2 is a lone final taken from finalChars at low-2, and top 1
	 * otherwise is a lone vowel at mid-3. Mid 2 with any other top is a lone lead at top-2, and
	 * all else is a full syllable. Example: fields 2, 3, 1 give 0xAC00 + 0*588 + 0*28 + 0 =
	 * U+AC00.
	 */
	public char charFromCode(short s) {
		short top = bitOps.topFiveBits(s);
		short mid = bitOps.middleFiveBits(s);
		short low = bitOps.lowFiveBits(s);
		if (top == 1) {
			if (mid == 2) {
				return finalChars[low - 2];
			} else {
				return vowelChars[mid - 3];
			}
		} else {
			if (mid == 2) {
				return leadChars[top - 2];
			} else {
				return (char) (0xAC00 + leadBack(top) * 588 + vowelBack(mid)
						* 28 + tailBack(low));
			}
		}
	}

	/**
	 * Overwrites the two packed bytes at start with a big-endian character; lone jamo are written
	 * as 0x31 followed by the low byte of their table entry.
	 */
	public void encodeInPlace(byte[] bytes, int start) {
		short top = bitOps.bitsTwoToSix(bytes[start]);
		short mid = bitOps.combineBitFields(bytes[start],
				bytes[start + 1]);
		short low = bitOps.lowFiveBits(bytes[start + 1]);
		if (top == 1) {
			bytes[start] = 0x31;
			if (mid == 2) {
				bytes[start + 1] = (byte) (finalChars[low - 2] & 0xff);
			} else {

				bytes[start + 1] = (byte) (vowelChars[mid - 3] & 0xff);
			}
		} else if (mid == 2) {
			bytes[start] = 0x31;
			bytes[start + 1] = (byte) (leadChars[top - 2] & 0xff);
		} else {
			// Syllable codes at or above 0x8000 come out negative as a short; only the two bytes
			// are kept.
			short c = (short) (0xAC00 + 588 * leadBack(top) + 28
					* vowelBack(mid) + tailBack(low));
			bytes[start] = (byte) ((c >> 8) & 0xFF);

			bytes[start + 1] = (byte) (c & 0xFF);
		}
	}

	/**
	 * Same conversion as encodeInPlace, but the result goes to dest and the input is left
	 * unchanged.
	 */
	public void encodeInto(byte[] bytes, int start, byte[] dest, int destStart) {
		short top = bitOps.bitsTwoToSix(bytes[start]);
		short mid = bitOps.combineBitFields(bytes[start],
				bytes[start + 1]);
		short low = bitOps.lowFiveBits(bytes[start + 1]);
		if (top == 1) {
			dest[destStart] = 0x31;
			if (mid == 2) {
				dest[destStart + 1] = (byte) (finalChars[low - 2] & 0xff);
			} else {

				dest[destStart + 1] = (byte) (vowelChars[mid - 3] & 0xff);
			}
		} else if (mid == 2) {
			dest[destStart] = 0x31;
			dest[destStart + 1] = (byte) (leadChars[top - 2] & 0xff);
		} else {
			short c = (short) (0xAC00 + 588 * leadBack(top) + 28
					* vowelBack(mid) + tailBack(low));
			dest[destStart] = (byte) ((c >> 8) & 0xFF);
			dest[destStart + 1] = (byte) (c & 0xFF);
		}
	}

	public void encodeIntoShorts(byte[] bytes, int start, short[] dest,
			int destStart) {
		short top = bitOps.bitsTwoToSix(bytes[start]);
		short mid = bitOps.combineBitFields(bytes[start],
				bytes[start + 1]);
		short low = bitOps.lowFiveBits(bytes[start + 1]);
		if (top == 1) {
			if (mid == 2) {
				dest[destStart] = (byte) (finalChars[low - 2] & 0xff);
			} else {

				dest[destStart] = (byte) (vowelChars[mid - 3] & 0xff);
			}
		} else if (mid == 2) {
			dest[destStart] = (byte) (leadChars[top - 2] & 0xff);
		} else {
			// A syllable is stored whole as one short, negative when at or above 0x8000.
			short c = (short) (0xAC00 + 588 * leadBack(top) + 28
					* vowelBack(mid) + tailBack(low));
			dest[destStart] = c;
		}
	}

	/**
	 * A byte with the high bit set starts a two-byte packed code, converted in place; other bytes
	 * pass unchanged, so the length stays the same. Two zero bytes are written at the end, so the
	 * array needs one byte past the terminator.
	 */
	public byte[] encodeAll(byte[] bytes) {
		int i = 0;
		while (bytes[i] != 0) {
			if ((bytes[i] & 0x80) == 0x80) {
				encodeInPlace(bytes, i);
				i += 2;
			} else {
				i++;
			}
		}
		bytes[i] = 0;
		bytes[i + 1] = 0;
		return bytes;
	}

	/**
	 * Output uses two bytes for every character: a single byte b becomes 00 b. Example: "A"
	 * followed by one packed code (3 input bytes) gives 00 41, the code's two bytes, then 00 00.
	 * dest needs up to twice the input length plus two.
	 */
	public byte[] encodeAllInto(byte[] bytes, byte[] dest) {
		int i = 0, j = 0;
		while (bytes[i] != 0 ) {
			if ((bytes[i] & 0x80) == 0x80) {
				encodeInto(bytes, i, dest, j);
				i += 2;
				j += 2;
			} else {
				dest[j++] = 0;
				dest[j++] = bytes[i++];
			}
		}
		dest[j] = 0;
		dest[j + 1] = 0;
		return dest;
	}

	/**
	 * Each character fills one short. The return value j+1 is one more than the characters
	 * written, and dest needs room for j+2 shorts.
	 */
	public short encodeAllToShorts(byte[] bytes, short[] dest) {
		int i = 0, j = 0;
		while (bytes[i] != 0) {
			if ((bytes[i] & 0x80) == 0x80) {
				encodeIntoShorts(bytes, i, dest, j);
				i += 2;
				j += 1;
			} else {
				// A single-byte character takes one short, like a syllable.
				dest[j++] = bytes[i++];
			}
		}
		dest[j] = 0;
		dest[j + 1] = 0;
		return (short) (j + 1);
	}

	public char toSyllable(short code) {
		// For syllables at or above 0x8000 the short is negative, but the short cast wraps the
		// difference back. For example, U+D55C is -10916, minus 0xAC00 gives -54948, which casts
		// to 10588.
		short s = (short) (code - 0xAC00);
		if (code >= 0x3131 && code < 0x3164) {
			return compatJamo[code - 0x3131];
		}
		// syllable codes lie above the signed short range, so compare unsigned
		if ((code & 0xFFFF) >= 0xAC00 && (code & 0xFFFF) <= 0xD7A3) {
			// Example: 10588 splits into lead 18, vowel 0 and tail 4, which are packed as fields
			// 20, 3, 5 into 0xD065.
			short l = (short) (s / 588);
			short m = (short) (s % 588 / 28);
			short e = (short) (s % 28);
			return composeSyllable((byte) leadForward(l), (byte) vowelForward(m),
					(byte) tailForward(e));
		} else
			return '\u3f3f';
	}

	/**
	 * Packs the two-byte character at start back over the same two bytes.
	 */
	public void decodeInPlace(byte[] bytes, int start) {
		short code = (short) bitOps.combineBytes(bytes[start],
				bytes[start + 1]);
		char c = toSyllable(code);
		bytes[start] = (byte) ((c >> 8) & 0xFF);
		bytes[start + 1] = (byte) (c & 0xFF);
	}

	public void decodeInto(byte[] bytes, int start, byte[] dest, int destStart) {
		short code = (short) bitOps.combineBytes(bytes[start],
				bytes[start + 1]);
		char c = toSyllable(code);
		dest[destStart] = (byte) ((c >> 8) & 0xFF);
		dest[destStart + 1] = (byte) (c & 0xFF);
	}

	public void writeSyllable(short code, byte[] dest, int start) {
		char c = toSyllable(code);
		dest[start] = (byte) ((c >> 8) & 0xFF);
		dest[start + 1] = (byte) (c & 0xFF);
	}

	/**
	 * Reads the two-bytes-per-character form made by encodeAllInto, pair by pair until a 00 00
	 * pair. A pair with a nonzero first byte is packed into two bytes, and a 00 b pair shrinks to
	 * b. Writing into the same array works because j never passes i, and one zero byte ends the
	 * result.
	 */
	public byte[] decodeAll(byte[] bytes) {

		int j = 0;
		for (int i = 0; (bytes[i] != 0 || bytes[i + 1] != 0); i += 2) {
			if (bytes[i] != 0) {
				decodeInto(bytes, i, bytes, j);
				j += 2;
			} else {
				bytes[j++] = bytes[i + 1];
			}
		}
		bytes[j] = 0;
		return bytes;
	}

	public byte[] decodeAllInto(byte[] bytes, byte[] dest) {

		int i = 0, j = 0;
		// Same as decodeAll but writes into dest, and it also stops at the array end if no 00 00
		// pair is found.
		while (i + 1 < bytes.length
				&& (bytes[i] != 0 || bytes[i + 1] != 0)) {
			if (bytes[i] != 0) {
				decodeInto(bytes, i, dest, j);
				i += 2;
				j += 2;
			} else {
				i++;
				dest[j++] = bytes[i++];
			}
		}
		dest[j] = 0;
		return dest;
	}

	public byte[] shortsToBytes(short[] bytes, byte[] dest) {
		int j = 0;
		// A short with a nonzero high byte is taken as a Unicode character and packed into two
		// bytes; any other short is written as one byte.
		for (int i = 0; i < bytes.length && bytes[i] != 0; i++) {
			if ((bytes[i] & 0xFF00) != 0) {
				writeSyllable(bytes[i], dest, j);
				j += 2;
			} else {
				dest[j++] = (byte) bytes[i];
			}
		}
		dest[j] = 0;
		return dest;
	}

	public byte[] encodeBytes(byte[] bytes) {
		// Packs the two-byte-per-character input into the shared buffer, then passes the buffer to
		// the mapper with bytes as the destination.
		decodeAllInto(bytes, buffer);
		return mapper.decodeTo(buffer, bytes);
	}

	public byte[] encodeBytesInto(byte[] bytes, byte[] dest) {
		decodeAllInto(bytes, dest);
		return mapper.decodeInPlace(dest);
	}

	public byte[] shortsToDecodedBytes(short[] src, byte[] dest) {
		shortsToBytes(src, dest);
		return mapper.decodeInPlace(dest);
	}

	public byte[] decodeBytes(byte[] bytes) {
		// The mapper writes into the shared buffer, then the unpacked two-bytes-per-character
		// result goes back into bytes, which must be large enough for that wider output.
		mapper.encodeTo(bytes, buffer);
		return encodeAllInto(buffer, bytes);
	}

	public byte[] decodeBytesInto(byte[] bytes, byte[] dest) {

		mapper.encodeTo(bytes, buffer);
		return encodeAllInto(buffer, dest);
	}

	public short decodeAllToShorts(byte[] bytes, short[] dest) {

		// The mapper pass modifies the caller's bytes before they are unpacked.
		mapper.encodeInPlace(bytes);
		return encodeAllToShorts(bytes, dest);
	}

	// FOR CHAR BASED STRINGS.
	private int leadBack(char s) {
		return s - 2;
	}

	private int leadForward(char s) {
		return s + 2;
	}

	private int vowelBack(char s) {
		return s < 8 ? s - 3 : s < 16 ? s - 5 : s < 24 ? s - 7 : s - 9;
	}

	private int vowelForward(char s) {
		return s < 5 ? s + 3 : s < 11 ? s + 5 : s < 17 ? s + 7 : s + 9;
	}

	private int tailBack(char s) {
		return s < 18 ? s - 1 : s - 2;
	}

	private int tailForward(char s) {
		return s < 17 ? s + 1 : s + 2;
	}

	private char composeSyllable(int s, int m, int e) {
		return (char) (0x8000 | s << 10 & 0x7C00 | m << 5 & 0x03E0 | e);
	}

	/**
	 * Same field tests and unpacking as charFromCode(short), for a char.
	 */
	private char charFromCode(char c) {
		char s = bitOps.topFiveBits(c);
		char m = bitOps.middleFiveBits(c);
		char e = bitOps.lowFiveBits(c);
		if (s == 1) {
			if (m == 2) {
				return finalChars[e - 2];
			} else {
				return vowelChars[m - 3];
			}
		} else {
			if (m == 2) {
				return leadChars[s - 2];
			} else {
				return (char) (0xAC00 + leadBack(s) * 588 + vowelBack(m) * 28 + tailBack(e));
			}
		}
	}

	public void encodeIntoChars(byte[] bytes, int start, char[] dest,
			int destStart) {
		short s = bitOps.bitsTwoToSix(bytes[start]);
		short m = bitOps.combineBitFields(bytes[start],
				bytes[start + 1]);
		short e = bitOps.lowFiveBits(bytes[start + 1]);
		if (s == 1) {
			if (m == 2) {
				dest[destStart] = finalChars[e - 2];
			} else {
				dest[destStart] = vowelChars[m - 3];
			}
		} else {
			if (m == 2) {
				dest[destStart] = leadChars[s - 2];
			} else {
				char c = (char) (0xAC00 + leadBack(s) * 588 + vowelBack(m)
						* 28 + tailBack(e));
				dest[destStart] = c;
			}
		}
	}

	/**
	 * Every char with a nonzero high byte is taken as a packed code and unpacked in place. Returns
	 * the length before the terminator.
	 */
	public int encodeChars(char[] c) {
		int i;
		for (i = 0; c[i] != 0; i++) {
			if (c[i] >> 8 != 0) {

				c[i] = charFromCode(c[i]);
			}
		}
		c[i] = 0;
		return i;
	}

	public int encodeCharsInto(char[] c, char[] dest) {
		int i;
		for (i = 0; c[i] != 0; i++) {
			if (c[i] >> 8 != 0) {
				dest[i] = charFromCode(c[i]);
			} else {
				dest[i] = c[i];
			}
		}
		dest[i] = 0;
		return i;
	}

	/**
	 * Unpacked characters take two big-endian bytes and others take one; the returned count
	 * includes the written terminator.
	 */
	public int encodeCharsToBytes(char[] c, byte[] dest) {
		int i = 0, j = 0;
		for (i = 0; c[i] != 0; i++) {
			if (c[i] >> 8 != 0) {
				char x = charFromCode(c[i]);
				dest[j++] = (byte) ((x >> 8) & 0xFF);
				dest[j++] = (byte) (x & 0xFF);
			} else {
				dest[j++] = (byte) c[i];
			}
		}
		dest[j++] = 0;
		return j;
	}

	/**
	 * Reads the mixed-width packed byte form and writes one char per character, widening single
	 * bytes to char.
	 */
	public char[] bytesToChars(byte[] b, char[] dest) {
		int i = 0, j = 0;
		while (b[i] != 0) {
			if ((b[i] & 0x80) == 0x80) {
				encodeIntoChars(b, i, dest, j);
				i += 2;
				j += 1;
			} else {
				dest[j++] = (char) b[i++];
			}
		}
		dest[j] = 0;
		return dest;
	}

	private char toSyllable(char code) {
		int s = code - 0xAC00;
		if (code >= 0x3131 && code < 0x3164) {
			return compatJamo[code - 0x3131];
		}
		// char is unsigned, so the syllable range needs no masking here, unlike toSyllable(short).
		if (code >= 0xAC00 && code <= 0xD7A3) {
			char l = (char) (s / 588);
			char m = (char) (s % 588 / 28);
			char e = (char) (s % 28);
			return composeSyllable(leadForward(l), vowelForward(m),
					tailForward(e));
		} else
			return '\u3f3f';
	}

	/**
	 * Packs each char with a nonzero high byte in place; the string keeps its length.
	 */
	public int decodeChars(char[] c) {
		int i = 0;
		for (i = 0; c[i] != 0; i++) {
			if (c[i] >> 8 != 0) {
				c[i] = toSyllable(c[i]);
			}
		}
		c[i] = 0;
		return i;
	}

	public int decodeCharsInto(char[] c, char[] dest) {

		int j = 0;
		for (int i = 0; i < c.length && c[i] != 0; i++) {
			if (c[i] >> 8 != 0) {
				dest[j] = toSyllable(c[i]);
			} else {
				dest[j] = c[i];
			}
			j += 1;
		}
		dest[j] = 0;
		return j;
	}

	/**
	 * Packed characters become two bytes and others one; the returned count excludes the
	 * terminator.
	 */
	public int charsToBytesDecoded(char[] a, byte[] dest) {

		int j = 0;
		for (int i = 0; i < a.length && a[i] != 0; i++) {
			if (a[i] >> 8 != 0) {
				char c = toSyllable(a[i]);

				dest[j++] = (byte) ((c >> 8) & 0xFF);
				dest[j++] = (byte) (c & 0xFF);
			} else {
				dest[j++] = (byte) a[i];
			}
		}
		dest[j] = 0;
		return j;
	}

	public byte[] decodeCharsToBytes(char[] c, byte[] dest) {
		charsToBytesDecoded(c, dest);
		return mapper.decodeInPlace(dest);
	}

	public char[] decodeBytesToChars(byte[] b, char[] dest) {

		// The mapper pass changes b before it is unpacked into chars.
		mapper.encodeInPlace(b);

		return bytesToChars(b, dest);
	}

}
