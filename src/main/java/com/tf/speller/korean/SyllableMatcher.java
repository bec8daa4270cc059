package com.tf.speller.korean;

/**
 * Compares input bytes against runs of stored codes and encodes each match
 * as a single int.
 *
 *   Encoding scheme:
 *     0 = no match
 *     otherwise ((mismatchOffset + 2) << 4 & 0xF0) | kind, where kind is
 *     1, 2 or 3 depending on which field of the single differing code pair
 *     differs (see classifyPair)
 */
public class SyllableMatcher extends RuleBase
{
	/** Scratch buffer for the XOR of the input with a stored run; reused across calls */
	byte[] scratch = new byte[17];

	/**
	 * Shared singletons are fetched once, when this instance is created.
	 */
	private BitOps bitOps = BitOps.getInstance();
	private KoreanSpeller koreanSpeller = KoreanSpeller.getInstance();
	private ResultFilter resultFilter = ResultFilter.getInstance();

	private static SyllableMatcher instance;

	/**
	 * The lazy singleton is not synchronized, and every caller shares the one scratch buffer.
	 */
	public static SyllableMatcher getInstance()
	{
		if (instance == null)
		{
			instance = new SyllableMatcher();
		}
		return instance;
	}

	/**
	 * Returns the start of the next stored run. Within a run, the first code of
	 * each pair has bit 0x80 set; the pair where it is clear ends the run.
	 */
	public int findEndOfRun(short[] codes, int i)
	{
		// The array must contain a pair whose first code has 0x80 clear, or the loop runs past the
		// end.
		while ((codes[i] & 0x80) != 0)
		{
			i += 2;
		}
		// The next run starts one past the terminating pair's first code. For example, with a
		// terminator at 6 the next run starts at 7.
		return i + 1;
	}

	/**
	 * XOR each byte of data with the corresponding short code (truncated to byte)
	 * and store the difference. When bytes match, the XOR is zero.
	 */
	public void xorInto(byte[] data, short[] codes, int offset, byte[] result, int len)
	{
		int i = 0;
		while (i < len)
		{
			// The cast keeps only the low 8 bits of the stored short, so only those bits take part
			// in the comparison.
			result[i] = (byte) (data[i] ^ codes[i + offset]);
			i++;
		}
	}

	/**
	 * xorInto with a start offset into the data.
	 */
	public void xorIntoAt(byte[] data, int start, short[] codes, int offset, byte[] result, int len)
	{
		int i = 0;
		while (i < len)
		{
			result[i] = (byte) (data[i + start] ^ codes[i + offset]);
			i++;
		}
	}

	/**
	 * Checks that the stored run at offset has exactly the given length and
	 * differs from the data in exactly one code pair. Returns the offset of
	 * that pair, or -1 otherwise.
	 */
	public int findUniqueMatchAt(byte[] data, int start, short[] codes, int offset, int length)
	{
		int idx = 0;
		int mismatchOffset = 0;
		for (idx = 0; idx < length; idx += 2)
		{
			// The run must have 0x80 on every pair start below length and clear at length. This
			// means its stored length equals length exactly.
			if ((codes[idx + offset] & 0x80) == 0)
			{
				return -1;
			}
		}
		if ((codes[length + offset] & 0x80) != 0)
		{
			return -1;
		}
		// The scratch buffer holds 17 bytes, so length may be at most 17. The pair loop below also
		// reads idx + 1.
		xorIntoAt(data, start, codes, offset, scratch, length);
		int count = 0;
		for (idx = 0; idx < length; idx += 2)
		{
			if ((scratch[idx] != 0) || (scratch[(idx + 1)] != 0))
			{
				count++;
				// If several pairs differ, this holds the last one, but it is only returned when
				// count is 1.
				mismatchOffset = idx;
			}
		}
		return (count == 1) ? mismatchOffset : -1;
	}

	public int findUniqueMatch(byte[] data, short[] codes, int offset, int length)
	{
		int idx = 0;
		int mismatchOffset = 0;
		for (idx = 0; idx < length; idx += 2)
		{
			if ((codes[idx + offset] & 0x80) == 0)
			{
				return -1;
			}
		}
		if ((codes[length + offset] & 0x80) != 0)
		{
			return -1;
		}
		// This matches findUniqueMatchAt with start 0.
		xorInto(data, codes, offset, scratch, length);
		int count = 0;
		for (idx = 0; idx < length; idx += 2)
		{
			if ((scratch[idx] != 0) || (scratch[(idx + 1)] != 0))
			{
				count++;
				mismatchOffset = idx;
			}
		}
		return (count == 1) ? mismatchOffset : -1;
	}

	/**
	 * XOR the data bytes with the stored code bytes and classify the difference:
	 * 1 if only the top field differs, 2 if only the middle field differs,
	 * 3 if only the low field differs, 0 otherwise.
	 */
	public int classifyPair(int byteA, int byteB, short codeHi, short codeLo)
	{
		// The two XOR bytes are packed into one 16-bit value, high byte first, so the three fields
		// can be tested together.
		char xored = (char) (((byteA ^ codeHi) << 8) & 0xFF00 | (byteB ^ codeLo) & 0xFF);
		char top = bitOps.topFiveBits(xored);
		char middle = bitOps.middleFiveBits(xored);
		char bottom = bitOps.lowFiveBits(xored);
		if ((top != 0) && (middle == 0) && (bottom == 0))
		{
			return 1;
		}
		if ((top == 0) && (middle != 0) && (bottom == 0))
		{
			return 2;
		}
		if ((top == 0) && (middle == 0) && (bottom != 0))
		{
			return 3;
		}
		// Zero fields mean no difference, and two or more differing fields are rejected.
		return 0;
	}

	/**
	 * Encode the result of a match attempt into a single int.
	 * Returns 0 if there is no single differing pair or it cannot be classified,
	 * else ((mismatchOffset + 2) << 4 & 0xF0) | the classifyPair result.
	 */
	public int encodeMatchAt(byte[] data, int start, short[] codes, int offset, int length)
	{
		int mismatchOffset;
		// A zero length is treated as no match, so no pair at offset is read.
		if (length == 0)
		{
			mismatchOffset = -1;
		}
		else
		{
			mismatchOffset = findUniqueMatchAt(data, start, codes, offset, length);
		}
		if (mismatchOffset < 0)
		{
			return 0;
		}
		// The bytes are widened to int with sign. Only the low 8 bits survive the masking in
		// classifyPair.
		int forcedType = classifyPair(data[(start + mismatchOffset)], data[(start + mismatchOffset + 1)], codes[(offset + mismatchOffset)], codes[(offset + mismatchOffset + 1)]);
		if (forcedType == 0)
		{
			return 0;
		}
		// The bits from 4 up hold mismatchOffset + 2. For example, offset 4 with kind 2 gives (6 <<
		// 4) | 2 = 0x62.
		return (mismatchOffset + 2 << 4) | forcedType;
	}

	public int encodeMatch(byte[] data, short[] codes, int offset, int length)
	{
		return encodeMatchAt(data, 0, codes, offset, length);
	}

	/**
	 * Matches the data against every stored run in codes. Writes into buf as:
	 * buf[0]=dataLen+2, then (encodedMatch, code, code) triples for each match,
	 * terminated by 0. Returns the number of matches.
	 */
	public int collectCandidatesAt(int dataLen, byte[] data, int start, short[] codes, int totalCodeLen, int[] buf, ParseEntry entry)
	{
		int count = 0;
		int pos = 1;
		// The first slot stores dataLen + 2 ahead of the triples.
		buf[0] = (dataLen + 2);
		// A skipped candidate still advances to the next run through the loop update.
		for (int i = 0; i < totalCodeLen; i = findEndOfRun(codes, i))
		{
			int matchResult = encodeMatchAt(data, start, codes, i, dataLen);
			if (matchResult != 0)
			{
				if (entry.tag == 'V')
				{
					// V entries must also pass the vowel rule check
					if (resultFilter.matchRule(entry.extra, entry.length, (byte) (codes[i + dataLen] + 12)) == 0)
					{
						continue;
					}
				}
				buf[pos] = matchResult;
				// This recovers mismatchOffset + 2, so the next two reads fetch the stored pair
				// that differed.
				int encodedLen = matchResult >> 4;
				buf[(pos + 1)] = codes[(i + encodedLen - 2)];
				buf[(pos + 2)] = codes[(i + encodedLen - 1)];
				pos += 3;
				count++;
			}
		}
		// buf needs room for 1 + 3 * matches + 1 ints.
		buf[pos] = 0;
		return count;
	}

	public int collectCandidates(int dataLen, byte[] data, short[] codes, int totalCodeLen, int[] buf, ParseEntry entry)
	{
		return collectCandidatesAt(dataLen, data, 0, codes, totalCodeLen, buf, entry);
	}
}
