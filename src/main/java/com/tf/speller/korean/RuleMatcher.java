/*
 * Holds the binary dictionary image in memory and answers lookups of two-byte-coded keys against
 * it. Each lookup maps the key's first two bytes through JungseongMapper to a row and column of a
 * static range table, which gives a start and a count. It copies that slice of dictData, from a
 * base taken from headerOffsets, into a shared short buffer. It then binary-searches the slice as
 * sorted 3-byte or 5-byte records, or walks it as 0x80-flagged chains. Lookups read headerOffsets
 * and dictData, so loadDictionary has to run first; until then both hold zeros.
 */
package com.tf.speller.korean;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RuleMatcher implements SyllableTables, PairTables, QuadTables, StemTables, SuffixTables, EndingTables, CodeTables {
	/**
	 * Table bases inside dictData: the shown lookups use index 1 for 3-byte records and 2 for
	 * 5-byte records, and pass 3, 4 and 5 as tableId for chain tables.
	 */
	public int[] headerOffsets;
	public byte[] dictData;
	/**
	 * A 4096-slot scratch area shared by lookupEntry, lookupEntry5, lookupChain and their At
	 * forms; each call overwrites it, and loadEntries needs one slot past the copied bytes for its
	 * terminator.
	 */
	short[] tableBuffer;
	/**
	 * A one-element out-parameter through which lookupPair reports a range start; foundIndex2
	 * serves the chain lookups the same way.
	 */
	int[] foundIndex;
	int[] foundIndex2;
	private static RuleMatcher instance;
	public JungseongMapper mapper;
	public BitOps bitOps;
	public HangulRules wordRules;

	public RuleMatcher() {
		this.headerOffsets = new int[DictLayout.HEADER_COUNT];
		this.dictData = new byte[DictLayout.DICT_SIZE];
		this.tableBuffer = new short[DictLayout.RANGE_SIZE * 16];
		this.foundIndex = new int[1];
		this.foundIndex2 = new int[1];
		this.mapper = JungseongMapper.getInstance();
		this.bitOps = BitOps.getInstance();
		this.wordRules = HangulRules.getInstance();
	}

	public static RuleMatcher getInstance() {
		if (instance == null) {
			instance = new RuleMatcher();
		}
		return instance;
	}

	/** Load hangul.dic and read 6 offset values from header. */
	public int loadDictionary(String aPath) {
		// aPath is concatenated directly, so a directory prefix needs its trailing slash; a name
		// without a leading slash resolves relative to this class's package.
		String fileName = aPath + "hangul.dic";
		int totalRead = 0;
		try {
			InputStream in = getClass().getResourceAsStream(fileName);
			if (in == null) {
				throw new FileNotFoundException(fileName);
			}
			// Loops because a single read may return fewer bytes than asked for; the whole
			// fixed-size image has to be present before the header is parsed, so a shorter file
			// fails the load.
			while (totalRead < DictLayout.DICT_SIZE) {
				int n = in.read(dictData, totalRead,
						DictLayout.DICT_SIZE - totalRead);
				if (n < 0) {
					throw new EOFException(fileName);
				}
				totalRead += n;
			}
			in.close();
		} catch (IOException e) {
			// Any read failure, including a file shorter than DICT_SIZE, is reported by printing
			// the stack trace and returning 1; 0 means success.
			e.printStackTrace();
			return 1;
		}
		// The header is six little-endian 32-bit ints at bytes 60 to 83; the bytes 0x10 0x27 0x00
		// 0x00 give 10000.
		int pos = DictLayout.HEADER_OFFSET;
		for (int i = 0; i < DictLayout.HEADER_COUNT; i++, pos += 4) {
			headerOffsets[i] = (dictData[pos] & 0xff)
					| ((dictData[pos + 1] & 0xff) << 8)
					| ((dictData[pos + 2] & 0xff) << 16)
					| ((dictData[pos + 3] & 0xff) << 24);
		}
		return 0;
	}

	/**
	 * Returns one of the two values stored per syllable in SYLLABLE_ENTRIES, [0] for mode 0 and
	 * [1] for any other mode, or 0 when the char or its mapped code is out of range.
	 */
	public int lookupCharEntry(int mode, char aChar) {
		int val = aChar & 0xffff;
		if (val < 34913 || val > 54199) {
			return 0;
		}
		val = mapper.lookupValidJohab(aChar) & 0xffff;
		if (val >= 45217 && val <= 51454) {
			// A mapped code of 45217 (high byte 176, low byte 161) gives row 0, column 0; 51454
			// (200, 254) gives row 24, column 93.
			int row = ((val >> 8) & 0xff) - 176;
			int col = (val & 0xff) - 161;
			if (mode == 0) {
				return SYLLABLE_ENTRIES[row][col][0];
			}
			return SYLLABLE_ENTRIES[row][col][1];
		}
		return 0;
	}

	public int difference(int aKey, int aValue) {
		return aKey - aValue;
	}

	/**
	 * Orders two pairs by their first element, then by their second; callers use only the sign of
	 * the result.
	 */
	public int compareKeys(int a1, int a2, short k1, short k2) {
		if (a1 != k1) {
			return a1 - k1;
		}
		return difference(a2, k2);
	}

	/** Linear or binary search in triple-stride table. Returns value for matched key or 0. */
	public int searchTable(byte[] key, short[] table, int count) {
		int k1 = key[2] & 0xff;
		int k2 = key[3] & 0xff;
		// Fewer than 5 records are scanned in order; otherwise the records must be sorted
		// ascending by their two key bytes for the binary search.
		if (count < DictLayout.LINEAR_LIMIT) {
			for (int i = 0; i < count * DictLayout.TRIPLE_STRIDE; i += DictLayout.TRIPLE_STRIDE) {
				if (k1 == table[i] && k2 == table[i + 1]) {
					return table[i + 2];
				}
			}
		} else {
			int lo = 0;
			int hi = count * DictLayout.TRIPLE_STRIDE;
			while (lo < hi) {
				int mid = (lo + hi) / 2;
				// Rounds mid down to a record start. With count 6, hi is 18, so mid 9 is record 3;
				// a larger key moves lo to 12, making mid 15, which is record 5.
				mid -= mid % DictLayout.TRIPLE_STRIDE;
				int cmp = compareKeys(k1, k2, table[mid], table[mid + 1]);
				if (cmp > 0) {
					lo = mid + DictLayout.TRIPLE_STRIDE;
				} else if (cmp < 0) {
					hi = mid;
				} else {
					return table[mid + 2];
				}
			}
		}
		// 0 also means not found, so a record whose value is 0 cannot be told apart from a miss.
		return 0;
	}

	/** Same as searchTable but reads bytes at given offset instead. */
	public int searchTableAt(byte[] key, int offset, short[] table, int count) {
		// Same record layout as searchTable; here the key's two search bytes sit at offset+2 and
		// offset+3.
		int k1 = key[2 + offset] & 0xff;
		int k2 = key[3 + offset] & 0xff;
		if (count < DictLayout.LINEAR_LIMIT) {
			for (int i = 0; i < count * DictLayout.TRIPLE_STRIDE; i += DictLayout.TRIPLE_STRIDE) {
				if (k1 == table[i] && k2 == table[i + 1]) {
					return table[i + 2];
				}
			}
		} else {
			int lo = 0;
			int hi = count * DictLayout.TRIPLE_STRIDE;
			while (lo < hi) {
				int mid = (lo + hi) / 2;
				mid -= mid % DictLayout.TRIPLE_STRIDE;
				int cmp = compareKeys(k1, k2, table[mid], table[mid + 1]);
				if (cmp > 0) {
					lo = mid + DictLayout.TRIPLE_STRIDE;
				} else if (cmp < 0) {
					hi = mid;
				} else {
					return table[mid + 2];
				}
			}
		}
		return 0;
	}

	/** Two-level lookup: find byte-pair range in table, then search triple table. */
	public int lookupEntry(byte[] key, short[][][] aMap) {
		int endOff = 0;
		// endOff holds the record count, not a byte offset. The slice copied is count*3 bytes from
		// headerOffsets[1] + start*3, so start 10 and count 4 copy 12 bytes beginning at base+30.
		if ((endOff = lookupPair(key, aMap, foundIndex)) == 0) {
			return 0;
		}
		int startOff = headerOffsets[1];
		loadEntries(startOff, tableBuffer, foundIndex[0] * DictLayout.TRIPLE_STRIDE, endOff * DictLayout.TRIPLE_STRIDE);
		return searchTable(key, tableBuffer, endOff);
	}

	/** Same as lookupEntry but reads key from given offset. */
	public int lookupEntryAt(byte[] key, int offset, short[][][] aMap) {
		int endOff = 0;
		if ((endOff = lookupPairAt(key, offset, aMap, foundIndex)) == 0) {
			return 0;
		}
		int startOff = headerOffsets[1];
		loadEntries(startOff, tableBuffer, foundIndex[0] * DictLayout.TRIPLE_STRIDE, endOff * DictLayout.TRIPLE_STRIDE);
		return searchTableAt(key, offset, tableBuffer, endOff);
	}

	/** Look up the entry range of a Johab syllable; stores the start in result[0] and returns the count. */
	public int lookupPair(byte[] key, short[][][] table, int[] result) {
		char code;
		int val;
		int row;
		int col;
		code = bitOps.combineBytes(key[0], key[1]);
		// Characters outside 34913..54199, and mapped codes outside 45217..51454, yield 0, which
		// callers treat as an empty range.
		if (code < 34913 || code > 54199) {
			return 0;
		}
		val = mapper.lookupValidJohab((short) code) & 0xffff;
		if (val >= 45217 && val <= 51454) {
			row = (val >> 8) - 176;
			col = (val & 0xff) - 161;
			// Entry [0] is the start and [1] is the count. Both are record units for the 3-byte
			// and 5-byte tables, and bytes for the chain tables.
			result[0] = table[row][col][0];
			return table[row][col][1];
		}
		return 0;
	}

	/** Same as lookupPair but reads from given offset. */
	public int lookupPairAt(byte[] key, int offset, short[][][] table,
			int[] result) {
		char code;
		int val;
		int row;
		int col;
		code = bitOps.combineBytes(key[0 + offset], key[1 + offset]);
		// Masking gives the same unsigned value that lookupPair compares directly on the char.
		int ucode = code & 0xffff;
		if (ucode < 34913 || ucode > 54199) {
			return 0;
		}
		val = mapper.lookupValidJohab(ucode) & 0xffff;
		if (val >= 45217 && val <= 51454) {
			row = ((val >> 8) & 0xff) - 176;
			col = (val & 0xff) - 161;
			result[0] = table[row][col][0];
			return table[row][col][1];
		}
		return 0;
	}

	/** Unsigned byte copy from dict into dest, followed by a terminating zero. */
	public void loadEntries(int aOffset, short[] dest, int srcOffset, int count) {
		int i;
		for (i = 0; i < count; i++) {
			dest[i] = (short) (dictData[aOffset + srcOffset + i] & 0xff);
		}
		// The zero ends the slice, which stops the skip loop in matchAll at its end; dest needs
		// count+1 slots.
		dest[i] = 0;
	}

	/** Lookup pair, then match variable-length key chain in table. */
	public int lookupChain(byte[] key, short[][][] aMap, short tableId) {
		int count = 0;
		if ((count = lookupPair(key, aMap, foundIndex2)) == 0) {
			return 0;
		}
		// Chain tables use the start as a byte offset rather than a record index, and the count as
		// a byte length.
		int startOff = headerOffsets[tableId];
		loadEntries(startOff, tableBuffer, foundIndex2[0], count);
		return matchAll(key, tableBuffer, count);
	}

	/** Same as lookupChain but matches at given offset. */
	public int lookupChainAt(byte[] key, int offset, short[][][] aMap,
			short tableId) {
		int count = 0;
		if ((count = lookupPairAt(key, offset, aMap, foundIndex2)) == 0) {
			return 0;
		}
		int startOff = headerOffsets[tableId];
		loadEntries(startOff, tableBuffer, foundIndex2[0], count);
		return matchChainAt(key, offset, tableBuffer, count);
	}

	/** Unsigned byte copy from dict at given offset. */
	public void loadBytes(short[] dest, int count, int aOffset) {
		// Writes no terminator; lookupEntry5 and lookupEntry5Into add one themselves.
		for (int i = 0; i < count; i++) {
			dest[i] = (short) (dictData[i + aOffset] & 0xff);
		}
	}

	public int lookupLong(byte[] key) {
		int result;
		// Matches the bytes after the first syllable against the table-5 chains. A hit returns 93
		// plus the value, which lands in 94..220 because matchChain only returns values with the
		// 0x80 bit clear; 0 means no match.
		if ((result = lookupChain(key, ENDING_CHAIN_RANGES, (short) 5)) != 0) {
			return 93 + result;
		}
		return 0;
	}

	/** Dispatch to appropriate lookup by key length category. */
	public int lookupByLength(byte[] key, int len) {
		int result = 0;
		int tableId = 0;
		// A positive short code from HangulRules wins before any dictionary table is read.
		result = wordRules.lookupShortCode(key);
		if (result > 0) {
			return result;
		}
		// The key length in bytes selects the table. Lengths 2 or 3 use the single-syllable entry,
		// 4 or 5 the 3-byte records, and 6 or 7 the 5-byte records. Lengths 0, 1 and 8 to 16 use
		// the stem chains, and anything longer gives 0.
		switch (len / 2) {
		case 1:
			return lookupCharEntry(0, bitOps.combineBytes(key[0], key[1]));
		case 2: {
			return lookupEntry(key, PAIR_RANGES);
		}
		case 3:
			return lookupEntry5(key, QUAD_RANGES);
		default: {
			if (len > DictLayout.RANGE_SIZE / 16) {
				return 0;
			}
			return lookupChain(key, STEM_CHAIN_RANGES, (short) DictLayout.TRIPLE_STRIDE);
		}
		}
	}

	/** Same as lookupByLength but reads key at given offset. */
	public int lookupByLengthAt(byte[] key, int offset, int len) {
		int result = 0;
		int tableId = 0;
		result = wordRules.lookupShortCodeAt(key, offset);
		if (result > 0) {
			return result;
		}
		switch (len / 2) {
		case 1:
			return lookupCharEntry(0,
					bitOps.combineBytes(key[0 + offset], key[1 + offset]));
		case 2: {
			return lookupEntryAt(key, offset, PAIR_RANGES);
		}
		case 3:
			return lookupEntry5At(key, offset, QUAD_RANGES);
		default: {
			if (len > DictLayout.RANGE_SIZE / 16) {
				return 0;
			}
			return lookupChainAt(key, offset, STEM_CHAIN_RANGES, (short) DictLayout.TRIPLE_STRIDE);
		}
		}
	}

	public int lookupSmall(byte[] key, int len) {
		int result = 0;
		int tableId = 0;
		// A mid code from HangulRules is returned as it stands, without the shift applied below.
		result = wordRules.lookupMidCode(key);
		if (result > 0) {
			return result;
		}
		switch (len / 2) {
		case 1: {
			result = lookupCharEntry(1,
					bitOps.combineBytes(key[0], key[1]));
			break;
		}
		default: {
			if (len > 12) {
				return 0;
			}
			result = lookupChain(key, SUFFIX_CHAIN_RANGES, (short) 4);
			break;
		}
		}
		// Syllable and suffix-chain hits are raised by 12, so they start at 13; lengths 2 or 3 use
		// mode 1 of the syllable entry, and other lengths above 12 give 0.
		if (result > 0) {
			result += 12;
			return result;
		}
		return 0;
	}

	/** Like lookupSmall but reads key at given offset. */
	public int lookupSmallAt(byte[] key, int offset, int len) {
		int result = 0;
		int tableId = 0;
		result = wordRules.lookupMidCodeAt(key, offset);
		if (result > 0) {
			return result;
		}
		switch (len / 2) {
		case 1: {
			result = lookupCharEntry(1,
					bitOps.combineBytes(key[0 + offset], key[1 + offset]));
			break;
		}
		default: {
			if (len > 12) {
				return 0;
			}
			result = lookupChainAt(key, offset, SUFFIX_CHAIN_RANGES, (short) 4);
			break;
		}
		}
		if (result > 0) {
			result += 12;
			return result;
		}
		return 0;
	}

	/**
	 * Copies the matching 3-byte records into the caller's dest and returns their length in bytes
	 * (count*3), or 0 when the syllable has no range; dest needs one extra slot for the
	 * terminator.
	 */
	public int lookupPairInto(byte[] key, short[][][] aMap, short[] dest) {
		int endOff = 0;
		int count = 0;
		if ((count = lookupPair(key, aMap, foundIndex)) != 0) {
			endOff = count * DictLayout.TRIPLE_STRIDE;
			int startOff = headerOffsets[1];
			loadEntries(startOff, dest, foundIndex[0] * DictLayout.TRIPLE_STRIDE, endOff);
		}
		return endOff;
	}

	/** Lookup pair, then copy 5-byte entries. */
	public int lookupEntry5Into(byte[] key, short[][][] aMap, short[] dest) {
		int endOff = 0;
		int count = 0;
		int startOff = 0;
		if ((count = lookupPair(key, aMap, foundIndex)) != 0) {
			// Copies count*5 bytes from headerOffsets[2] + start*5 and zeroes dest[endOff], as
			// loadEntries does.
			endOff = count * 5;
			startOff = headerOffsets[2];
			startOff += foundIndex[0] * 5;
			loadBytes(dest, endOff, startOff);
			dest[endOff] = 0;
		}
		return endOff;
	}

	public int lookupChainInto(byte[] key, short[][][] aMap, short tableId,
			short[] dest) {
		int count = 0;
		// Unlike the other Into methods, this returns the chain slice's byte count, which is the
		// count that matchAll expects.
		if ((count = lookupPair(key, aMap, foundIndex2)) != 0) {
			int startOff = headerOffsets[tableId];
			loadEntries(startOff, dest, foundIndex2[0], count);
		}
		return count;
	}

	/** Linear or binary search in five-stride table keyed by four unsigned bytes. */
	public int searchTable5(byte[] key, short[] table, int count) {
		short k1 = (short) (key[2] & 0xff);
		short k2 = (short) (key[3] & 0xff);
		short k3 = (short) (key[4] & 0xff);
		short k4 = (short) (key[5] & 0xff);
		if (count < DictLayout.LINEAR_LIMIT) {
			for (int i = 0; i < count * 5; i += 5) {
				if (k1 == table[i] && k2 == table[i + 1]
						&& k3 == table[i + 2] && k4 == table[i + 3]) {
					return table[i + 4];
				}
			}
		} else {
			int lo = 0;
			int hi = count * 5;
			while (lo < hi) {
				int mid = (lo + hi) / 2;
				mid -= mid % 5;
				// Records compare on key bytes 2 and 3 first, and on bytes 4 and 5 only on a tie,
				// so the table must be sorted by all four bytes.
				int cmp = compareKeys(k1, k2, table[mid], table[mid + 1]);
				if (cmp == 0) {
					cmp = compareKeys(k3, k4, table[mid + 2], table[mid + 3]);
				}
				if (cmp > 0) {
					lo = mid + 5;
				} else if (cmp < 0) {
					hi = mid;
				} else {
					return table[mid + 4];
				}
			}
		}
		return 0;
	}

	public int searchTable5At(byte[] key, int offset, short[] table, int count) {
		// Offset form of searchTable5, reading key bytes offset+2 through offset+5.
		short k1 = (short) (key[offset + 2] & 0xff);
		short k2 = (short) (key[offset + 3] & 0xff);
		short k3 = (short) (key[offset + 4] & 0xff);
		short k4 = (short) (key[offset + 5] & 0xff);
		if (count < DictLayout.LINEAR_LIMIT) {
			for (int i = 0; i < count * 5; i += 5) {
				if (k1 == table[i] && k2 == table[i + 1]
						&& k3 == table[i + 2] && k4 == table[i + 3]) {
					return table[i + 4];
				}
			}
		} else {
			int lo = 0;
			int hi = count * 5;
			while (lo < hi) {
				int mid = (lo + hi) / 2;
				mid -= mid % 5;
				int cmp = compareKeys(k1, k2, table[mid], table[mid + 1]);
				if (cmp == 0) {
					cmp = compareKeys(k3, k4, table[mid + 2], table[mid + 3]);
				}
				if (cmp > 0) {
					lo = mid + 5;
				} else if (cmp < 0) {
					hi = mid;
				} else {
					return table[mid + 4];
				}
			}
		}
		return 0;
	}

	/** Two-level lookup: find range, copy 5-byte entries, then search. */
	public int lookupEntry5(byte[] key, short[][][] aMap) {
		int count = 0;
		if ((count = lookupPair(key, aMap, foundIndex)) == 0) {
			return 0;
		}
		// With start 2 and count 3, this reads 15 bytes beginning at headerOffsets[2] + 10.
		int endOff = count * 5;
		int startOff = headerOffsets[2];
		startOff += foundIndex[0] * 5;
		loadBytes(tableBuffer, endOff, startOff);
		tableBuffer[endOff] = 0;
		return searchTable5(key, tableBuffer, count);
	}

	public int lookupEntry5At(byte[] key, int offset, short[][][] aMap) {
		int count = 0;
		if ((count = lookupPairAt(key, offset, aMap, foundIndex)) == 0) {
			return 0;
		}
		int endOff = count * 5;
		int startOff = headerOffsets[2];
		startOff += foundIndex[0] * 5;
		loadBytes(tableBuffer, endOff, startOff);
		tableBuffer[endOff] = 0;
		return searchTable5At(key, offset, tableBuffer, count);
	}

	/** Match the key against one zero-terminated chain; the 0x80 bit marks a further byte pair. */
	public int matchChain(byte[] key, int offset, short[] table, int start) {
		int i;
		// Each table pair whose first byte has 0x80 set must equal the next key pair. The first
		// byte without that bit is the entry's value, so a returned value is always below 128.
		for (i = 0; (table[i + start] & 128) != 0;) {
			int cmp = compareKeys(key[i + offset] & 0xff, key[i + 1 + offset] & 0xff,
					table[i + start], table[i + 1 + start]);
			if (cmp != 0) {
				return 0;
			}
			i += 2;
		}
		// The value counts only if the key ends here with a 0 byte. For example, table 0xB0 0xA1 7
		// against key tail 0xB0 0xA1 0 returns 7, but the same table against a longer key returns
		// 0.
		if (key[i + offset] == 0) {
			return table[i + start];
		}
		return 0;
	}

	/** Try matching chain at multiple positions in table, advancing past each entry's 0x80 chain. */
	public int matchAll(byte[] key, short[] table, int count) {
		int j = 0;
		int i = -1;
		while (j < count) {
			// Offset 2 skips the first syllable, which already chose this slice.
			int result = matchChain(key, 2, table, j);
			if (result != 0) {
				return result;
			}
			// Skips a failed entry: i counts its pair bytes and the +1 passes its value byte. So
			// entries of 5 and 3 bytes are tried at j = 0 and j = 5, and the scan ends at 8.
			for (i = 0; (table[j + i] & 128) != 0;) {
				i += 2;
			}
			j = j + i + 1;
		}
		return 0;
	}

	public int matchChainAt(byte[] key, int offset, short[] table, int count) {
		int j = 0;
		int i = -1;
		int result;
		while (j < count) {
			// Offset form of matchAll, where the key's chain bytes start at offset+2.
			result = matchChain(key, 2 + offset, table, j);
			if (result != 0) {
				return result;
			}
			for (i = 0; (table[j + i] & 128) != 0;) {
				i += 2;
			}
			j = j + i + 1;
		}
		return 0;
	}
}
