/*
 * Provides C-style string handling on byte and char arrays, where a zero element ends the text,
 * through one shared instance. The find-zero helpers (findNul, findNulFrom, findNulChar,
 * findNulCharFrom) measure that text, and the copy, append, compare and contains methods take
 * their loop lengths from them. The length-based copies write a closing zero just past the copied
 * elements, so destinations need one spare slot. bytesToString and stringToBytes move between Java
 * strings and zero-terminated bytes in EUC-KR, unless PlatformCheck asks for the default charset.
 * The rest reads lines from streams, splits words, fills arrays and classifies single ASCII
 * characters.
 */
package com.tf.speller.korean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import com.tf.common.util.PlatformCheck;

public class CStringUtil {

	private static CStringUtil instance;

	/**
	 * Creates the instance on the first call and returns that same object after that; the class
	 * keeps no other state.
	 */
	public static CStringUtil getInstance() {
		if (instance == null)
			instance = new CStringUtil();
		return instance;
	}

	/**
	 * Copies n bytes and then writes dst[n] = 0, so src needs n elements and dst needs n + 1; with
	 * n = 3, dst[0..2] get the bytes and dst[3] gets the zero.
	 */
	public void copyBytesWithLength(byte[] dst, byte[] src, int n) {
		int i;
		for (i = 0; i < n; i++) {
			dst[i] = src[i];
		}
		dst[i] = 0;
	}

	public void copyBytesToOffset(byte[] dst, int offset, byte[] src, int n) {
		int i;

		for (i = 0; i < n; i++) {
			dst[i + offset] = src[i];
		}
		dst[i + offset] = 0;
	}

	public void copyBytesRangeToOffset(byte[] dst, int offset, byte[] src,
			int srcOffset, int n) {
		int i;
		for (i = 0; i < n; i++) {
			dst[i + offset] = src[i + srcOffset];
		}
		dst[i + offset] = 0;
	}

	public void copyBytes(byte[] dst, byte[] src) {
		copyBytesWithLength(dst, src, findNul(src));
	}

	/**
	 * The length counts from offset, so only the text that starts there is copied: src {'a', 0,
	 * 'c', 'd', 0} with offset 2 gives n = 2, and dst becomes "cd" plus a zero.
	 */
	public void copyBytesFromOffset(byte[] dst, byte[] src, int offset) {
		copyBytesRangeToOffset(dst, 0, src, offset, findNulFrom(src, offset));
	}

	/**
	 * Encodes with the platform default charset, not the EUC-KR choice that stringToBytes makes.
	 */
	public void copyStringBytes(byte[] dst, String srcString) {
		byte[] tempBytes = srcString.getBytes();
		copyBytesWithLength(dst, tempBytes, tempBytes.length);
	}

	/**
	 * Keeps only the low 8 bits of each char, so only chars below 256 come through unchanged.
	 */
	public void copyCharsToBytes(byte[] dst, char[] srcChars) {
		int i;
		int n = findNulChar(srcChars);

		for (i = 0; i < n; i++) {
			dst[i] = (byte) srcChars[i];
		}
		dst[i] = 0;
	}

	// Combines big-endian byte pairs into chars.
	public void decodeBytesToChars(char[] dst, byte[] src, int n) {
		int i;
		int index;
		for (i = 0, index = 0; i < n; i += 2, index++) {
			// n is a byte count, so dst gets n / 2 chars plus a zero. Masking the low byte stops
			// sign extension: {0x12, 0x80} gives 0x1280, while an unmasked 0x80 would widen to
			// 0xFF80 and cover the high byte.
			dst[index] = (char) (src[i] << 8 | (src[i + 1] & 0x00FF));
		}
		dst[index] = 0;
	}

	public void copyCharsWithLength(char[] dst, char[] src, int n) {
		int i;
		for (i = 0; i < n; i++) {
			dst[i] = src[i];
		}
		dst[i] = 0;
	}

	public void copyCharsRangeToOffset(char[] dst, int offset, char[] src,
			int srcOffset, int n) {
		int i;
		for (i = 0; i < n; i++) {
			dst[i + offset] = src[i + srcOffset];
		}
		dst[i + offset] = 0;
	}

	public void copyStringChars(char[] dst, String srcString) {
		copyCharsWithLength(dst, srcString.toCharArray(), srcString.length());
	}

	public void copyCharsAll(char dst[], char src[]) {
		copyCharsWithLength(dst, src, findNulChar(src));
	}

	public void copyCharsFromOffset(char[] dstChars, char[] srcChars, int offset) {
		copyCharsRangeToOffset(dstChars, 0, srcChars, offset,
				findNulCharFrom(srcChars, offset));
	}

	/**
	 * Writes src's text starting at dst's first zero and closes it with a zero, so dst must hold
	 * both texts plus one element.
	 */
	public void appendChars(char[] dst, char[] src) {
		int i;
		int dstEnd;

		dstEnd = findNulChar(dst);
		for (i = 0; i < findNulChar(src); i++) {
			if (src[i] == 0) {
				break;
			}

			dst[dstEnd + i] = src[i];
		}
		dst[dstEnd + i] = 0;

	}

	public void appendBytes(byte[] dst, byte[] src) {
		int i;
		int dstEnd;

		dstEnd = findNul(dst);
		for (i = 0; i < findNul(src); i++) {
			if (src[i] == 0) {
				break;
			}

			dst[dstEnd + i] = src[i];
		}
		dst[dstEnd + i] = 0;
	}

	/**
	 * Copies up to n bytes into dst from offset, stopping at a zero in src, and writes no closing
	 * zero, so whatever dst already held after that point remains.
	 */
	public void copyBytesAtOffsetUntilNul(byte[] dst, int offset, byte[] src,
			int n) {
		int i;
		int dstEnd;

		dstEnd = findNul(dst);
		for (i = 0; i < n; i++) {
			if (src[i] == 0) {
				break;
			}
			dst[offset + i] = src[i];
		}
	}

	/**
	 * Returns a length measured from offset, not an array index: {'a', 0, 'b'} with offset 1 gives
	 * 0.
	 */
	public int findNulFrom(byte[] dst, int offset) {
		int i;
		for (i = 0; i < dst.length - offset; i++) {
			if (dst[i + offset] == 0)
				return i;
		}
		// With no zero found this returns dst.length - offset, the count of bytes that remain.
		return i;
	}

	public int findNul(byte[] dst) {
		int i;
		for (i = 0; i < dst.length; i++) {
			if (dst[i] == 0)
				return i;
		}
		return i;
	}

	public int findNulCharFrom(char[] dst, int offset) {
		int i;
		for (i = 0; i < dst.length - offset; i++) {
			if (dst[i + offset] == 0)
				return i;
		}
		return i;
	}

	public int findNulChar(char[] dst) {
		return findNulCharFrom(dst, 0);
	}

	public void convertBytesNoop(String outputStr, byte[] dst) {
		outputStr = bytesToString(dst);
	}

	public String bytesToString(byte[] src) {
		// Decoded with the charset stringToBytes encodes with.
		Charset charset = PlatformCheck.useDefaultCharset() ? Charset.defaultCharset() : Charset.forName("EUC-KR");
		// Stops at the first zero, so any bytes after the terminator are ignored.
		return new String(src, 0, findNul(src), charset);
	}

	public byte[] stringToBytes(String src) {

		byte[] tmp = null;
		// If EUC-KR is not available, it falls back to KSC5601 and then to the default charset.
		if (!PlatformCheck.useDefaultCharset()) {
			try {
				tmp = src.getBytes("EUC-KR");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				try {
					tmp = src.getBytes("KSC5601");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
					tmp = src.getBytes();
				}
			}
		} else {
			tmp = src.getBytes();
		}
		// Leaves one slot for the terminator: a Hangul syllable, two bytes in EUC-KR, gives a
		// three-byte array whose last byte is 0.
		byte[] dst = new byte[findNul(tmp) + 1];
		copyBytesWithLength(dst, tmp, tmp.length);
		return dst;
	}

	public void stringToBytesDiscard(byte[] dst, String src) {
        stringToBytes(src);
    }

	/**
	 * Compares bytes as unsigned values from 0 to 255, so 0xB0 against 'a' (0x61) gives 79. When
	 * one text is a prefix of the other, the longer one sorts after: "ab" against "abc" returns
	 * -1.
	 */
	public int compareBytesFrom(byte[] s1, int offset1, byte[] s2, int offset2) {
		int i;
		int n1 = findNulFrom(s1, offset1);
		int n2 = findNulFrom(s2, offset2);

		for (i = 0; i < n1; i++) {
			if (i == n2) {
				return 1;
			}

			if (s1[i + offset1] != s2[i + offset2]) {
				return ((s1[i + offset1] & 0x0000FF) - (s2[i + offset2] & 0x0000FF));
			}
		}
		if (n1 < n2) {
			return -1;
		}
		return 0;
	}

	public int compareBytesWithString(byte[] s1, int offset1, String s2,
			int offset2) {
		// s2 is encoded in the default charset, which may differ from the charset used for s1.
		return compareBytesFrom(s1, offset1, s2.getBytes(), offset2);
	}

	public int compareBytes(byte[] s1, byte[] s2) {
		return compareBytesFrom(s1, 0, s2, 0);
	}

	/** Compares s1, Unicode as two bytes a char like HangulCodec.encodeAllInto writes it, with s2. */
	public int compareBytesToString(byte[] s1, String s2) {
		return compareBytes(s1, s2.getBytes(java.nio.charset.StandardCharsets.UTF_16BE));
	}

	public int compareChars(char[] s1, char[] s2) {
		return compareCharsRange(s1, 0, s2, 0);
	}

	public int compareCharsFrom(char[] s1, int offset, char[] s2) {
		return compareCharsRange(s1, offset, s2, 0);
	}

	public int compareCharsWithLength(char[] s1, char[] s2, int n) {
		// Compares at most the first n chars, stopping after a zero that both strings share.
		for (int i = 0; i < n; i++) {
			if (s1[i] != s2[i] || s1[i] == 0) {
				return ((s1[i] & 0xFFFF) - (s2[i] & 0xFFFF));
			}
		}
		return 0;
	}

	/**
	 * Compares over the shorter length, then the lengths decide. "abc" against "abd" returns 'c' -
	 * 'd' = -1, and "ab" against "abc" also returns -1.
	 */
	public int compareCharsRange(char[] s1, int offset1, char[] s2, int offset2) {

		int medLen1 = findNulCharFrom(s1, offset1);
		int medLen2 = findNulCharFrom(s2, offset2);

		int n = (medLen1 > medLen2) ? medLen2 : medLen1;

		for (int i = 0; i < n; i++) {
			if (s1[i + offset1] != s2[i + offset2]) {
				return ((s1[i + offset1] & 0xFFFF) - (s2[i + offset2] & 0xFFFF));
			}
		}
		if (medLen1 == medLen2) {
			return 0;
		}
		return medLen1 > medLen2 ? 1 : -1;
	}

	/**
	 * Round-trips through String, so the result is re-encoded by stringToBytes and ends with a
	 * zero.
	 */
	public byte[] concatBytes(byte[] s1, byte[] s2) {
		return stringToBytes(bytesToString(s1) + bytesToString(s2));
	}

	public byte[] concatStringBytes(String s, byte[] bytes) {
		return stringToBytes(s + bytesToString(bytes));
	}

	public byte[] concatBytesString(byte[] bytes, String s) {
		return stringToBytes(bytesToString(bytes) + s);
	}

	/**
	 * Returns the default-charset bytes of s from the first match to its end, so "hello world"
	 * with "wor" gives the bytes of "world". It returns null when there is no match or when
	 * substring is longer than s.
	 */
	public byte[] findSubstringBytes(String s, String substring) {
		String medThird = new String();
		byte[] bytes = new byte[100];
		int i;
		for (i = 0; i < s.length() - substring.length() + 1; i++) {
			if (s.regionMatches(i, substring, 0, substring.length())) {
				medThird = s.substring(i);
				return medThird.getBytes();
			}
		}
		return null;
	}

	/**
	 * Copies all of src, zeros included, and adds no terminator. Negative bytes sign-extend, so
	 * 0xB0 becomes char 0xFFB0.
	 */
	public void bytesToCharsWiden(byte[] src, char[] dst) {
		for (int i = 0; i < src.length; i++) {
			dst[i] = (char) src[i];
		}
	}

	public int readLineFromFile(byte[] dst, FileInputStream fileIs) {
		char ch;
		int i = 0;
		try {
			// At end of stream read() returns -1, which becomes 0xFFFF when cast to char and ends
			// the loop. The newline is consumed but not stored, and dst must fit the longest line
			// plus one.
			while ((ch = (char) fileIs.read()) != '\n' && ch != 0xffff) {
				dst[i++] = (byte) ch;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		dst[i] = 0;
		return i;
	}

	public int readLineLimitedFromFile(byte[] dst, int limit, FileInputStream fileIs) {
        int c;
        int i;
        
        try {
            // Stores at most limit - 1 bytes, leaving room for the terminator, and keeps the
            // newline in dst until the check below.
            for (i = 0; i < (limit - 1); i++) {
                if ((c = fileIs.read()) == -1) {
                    // End of stream ends the line; a last line with no newline is kept.
                    break;
                }
                dst[i] = (byte) c;
                if (dst[i] == '\n') {
                    break;
                }
            }
            // For "ab\r\n", i is 3 and the CR becomes the terminator, so dst holds a, b, 0, '\n'
            // and the call returns 3. For "ab\n", the newline is replaced and the call returns 2.
            // An empty line returns 0, the same as end of stream.
            if (i > 0 && dst[i - 1] == '\r') {
            	dst[i - 1] = 0;
                return i;
            }
            dst[i] = 0;
            return i;
        } catch (IOException e) {
            return 0;
        }
    }

	public int readLineFromStream(byte[] dst, int limit, InputStream stdInput) {
		int c;
		int i;

		try {
			// A line longer than limit - 1 bytes is cut there, and the next call reads the rest.
			for (i = 0; i < (limit - 1); i++) {
				if ((c = stdInput.read()) == -1) {
					break;
				}
				dst[i] = (byte) c;
				if (dst[i] == '\n') {
					// The newline counts, so an empty line reads as 1 and only the end as 0.
					dst[i] = 0;
					return i + 1;
				}
			}
			dst[i] = 0;
			return i;
		} catch (IOException e) {
			return 0;
		}
	}

	public void writeBytesToFile(byte[] dst, FileOutputStream fileOs) {
		try {
			// Writes bytes up to the first zero, so dst must contain one. Write errors are printed
			// and otherwise ignored.
			for (int i = 0; dst[i] != 0; i++) {
				fileOs.write(dst[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops at a space, CR or LF, so text that starts with one of these gives an empty word.
	 */
	public void copyFirstWord(byte[] dst, byte[] src) {
		int i;
		int n = findNul(src);

		for (i = 0; i < n; i++) {
			if (src[i] == ' ' || src[i] == '\r') {
				break;
			}
			if (src[i] == '\n') {
				break;
			}
			dst[i] = src[i];
		}
		dst[i] = 0;
	}

	/**
	 * Puts the first word in dst1 and, after skipping spaces, CRs and LFs, the second word in
	 * dst2. Neither gets a closing zero, so callers must pass zeroed arrays. "go  now\n" gives
	 * "go" and "now".
	 */
	public void splitWords(byte[] src, byte[] dst1, byte[] dst2) {
		int i, j;
		int n = findNul(src);

		for (i = 0, j = 0; i < n; i++) {
			if (src[i] == ' ' || src[i] == '\r') {
				break;
			}
			if (src[i] == '\n') {
				break;
			}
			dst1[i] = src[i];
		}

		while (i < n
				&& (src[i] == ' ' || src[i] == '\r' || src[i] == '\n')) {
			i++;
		}

		while (i < n
				&& (src[i] != ' ' && src[i] != '\r' && src[i] != '\n')) {
			dst2[j] = src[i];
			i++;
			j++;
		}
	}

	public void clearBytes(byte[] dst, int size, int n) {
		clearBytesRange(dst, 0, size, n);
	}

	/**
	 * Zeroes the n elements that start at offset.
	 */
	public void clearBytesRange(byte[] dst, int offset, int size, int n) {

		int i;

		for (i = 0; i < n; i++) {
			dst[i + offset] = 0;
		}
	}

	/**
	 * Casts val to char, so only its low 16 bits are stored.
	 */
	public void fillChars(char[] dst, int val, int n) {
		int i;

		for (i = 0; i < n; i++) {
			dst[i] = (char) val;
		}
	}

	public void fillCharsWith(char[] dst, char val, int n) {
		int i;
		for (i = 0; i < n; i++) {
			dst[i] = val;
		}
	}

	/**
	 * Searches only before the first zero.
	 */
	public boolean containsByte(byte[] dst, byte find) {
		for (int i = 0; i < findNul(dst); i++) {
			if (dst[i] == find)
				return true;
		}
		return false;
	}

	public boolean containsChar(char[] dst, char find) {
		for (int i = 0; i < findNulChar(dst); i++) {
			if (dst[i] == find)
				return true;
		}
		return false;
	}

	/**
	 * Newline is not counted as whitespace here.
	 */
	public boolean isWhitespace(char c) {
		return (c == '\t' || c == '\r' || c == ' ');
	}

	public boolean isWhitespaceByte(byte b) {
		// The byte forms widen through char with sign extension, so bytes 0x80 to 0xFF become
		// 0xFF80 to 0xFFFF and fail every ASCII range test.
		return isWhitespace((char) b);
	}

	public boolean isUpperCase(char c) {
		return (c >= 'A' && c <= 'Z');
	}

	public boolean isUpperCaseByte(byte b) {
		return isUpperCase((char) b);
	}

	public boolean isLowerCase(char c) {
		return (c >= 'a' && c <= 'z');
	}

	public boolean isLowerCaseByte(byte b) {
		return isLowerCase((char) b);
	}

	public boolean isDigit(char c) {
		return (c >= '0' && c <= '9');
	}

	public boolean isDigitByte(byte b) {
		return isDigit((char) b);
	}

	public boolean isPunctuation(char c) {
		return (c == ',' || c == '.' || c == '?' || c == '!');
	}

	public boolean isPunctuationByte(byte b) {
		return isPunctuation((char) b);
	}

	/**
	 * True for bytes from 0x80 to 0xFF, which is where EUC-KR puts both bytes of a double-byte
	 * character.
	 */
	public boolean isHighBit(byte b) {
		return (b & 0x80) != 0;
	}

	/**
	 * True for any char from 0x0100 upward.
	 */
	public boolean hasHighByte(char c) {
		return (c & 0xFF00) != 0;
	}

	public boolean isAscii(char c) {
		return (c >= 0 && c <= 127);
	}

	public boolean isAsciiByte(byte b) {
		return isAscii((char) b);
	}

	public boolean isLetterByte(byte b) {
		return isLetter((char) b);
	}

	public boolean isLetter(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	public boolean isPrintableByte(byte b) {
		return isPrintable((char) b);
	}

	/**
	 * Covers 0x20 (space) to 0x7E ('~').
	 */
	public boolean isPrintable(char c) {
		return (c >= ' ' && c <= '~');
	}

	public boolean isAlphaNumByte(byte b) {
		return (isDigitByte(b) || isLetterByte(b));
	}

	public boolean isAlphaNum(char c) {
		return (isDigit(c) || isLetter(c));
	}

}
