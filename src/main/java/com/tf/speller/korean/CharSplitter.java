/*
 * Splits an encoded word into candidate parses and appends them to a ParseContext. analyze decodes
 * the NUL-terminated buffer (two bytes per char) into charBuffer, and parseBlock adds candidates
 * at the line breaker's segment points. For words of at most 10 chars, parseRange then runs
 * HangulRules2.parseSyllables and Segmenter.applyRules over the new candidates, and checkBoundary
 * may finally add the whole word. Every candidate goes through addEntry, which fills the next slot
 * of st.candidates. The scratch arrays and the singleton are shared, so each call overwrites what
 * the previous call left in them.
 */
package com.tf.speller.korean;

public class CharSplitter extends RuleBase {

	String ellipsis = new String("...");
	byte[] byteBuffer = new byte[128];
	int[] resultInfo = new int[4];
	int[] startRef = new int[1];
	int[] endRef = new int[1];
	char[] charBuffer = new char[129];
	int[] countRef = new int[1];
	
	private static CharSplitter instance;

	private BitOps bitOps = BitOps.getInstance();
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private SyllableIndexer syllableIndexer = SyllableIndexer.getInstance();
	private HangulDictionary hangulDictionary = HangulDictionary.getInstance();
	private KoreanLineBreaker lineBreaker = KoreanLineBreaker.getInstance();
	private HangulRules2 hangulRules2 = HangulRules2.getInstance();
	private Segmenter segmenter = Segmenter.getInstance();
	private ContextState contextState = ContextState.getInstance();
	
	public static CharSplitter getInstance() {
		if (instance == null) {
			instance = new CharSplitter();
		}

		return instance;
	}

	/**
	 * Combines each byte pair before the position findNul reports into one char, then writes a 0
	 * terminator. For example, 6 bytes give 3 chars and dst[3] = 0, so dst needs room for count +
	 * 1 chars.
	 */
	public int decodeToChars(byte[] src, char[] dst) {
		int total = stringUtil.findNul(src);
		int in = 0;
		int out = 0;
		
		while(in < total) {
			dst[out] =  bitOps.combineBytes(src[in], src[in + 1]);
			in += 2;
			out++;
			}

		dst[out] = 0x0000;
		return out;
	}
	
	/**
	 * Copies a NUL-terminated byte sequence (starting at src[srcOffset]) in a byte array 
	 * into the NUL-terminated char array dst
	 * 
	 * @param src byte array containing encoded text
	 * @param srcOffset starting position of encoded text
	 * @param dst target array for decoded text
	 * @return count of characters copied to dest
	 */
	public int decodeFromOffset(byte[] src, int srcOffset, char[] dst) {
		// The length is measured over the whole array and then reduced by srcOffset. For example,
		// a NUL at 10 with srcOffset 4 leaves 6 bytes, which is 3 chars.
		int total = (stringUtil.findNul(src)-srcOffset);
		int in = 0;
		int out = 0;
		
		while(in < total) {
			dst[out] =  bitOps.combineBytes(src[in + srcOffset], src[in + 1 + srcOffset]);
			in += 2;
			out++;
			}

		dst[out] = 0x0000;
		return out;
	}

	/**
	 * Sets info.fifth to 1 only when the second char equals the tested code. It sets the split
	 * field of res.bytes at byte 0 to 3 or 7 depending on the first char.
	 */
	public void setFlagsFromBytes(byte[] src, ParseEntry res) {
		if(bitOps.combineBytes(src[2], src[3]) == 0x8941) {
			res.info.fifth = 1;
			} else {
			res.info.fifth = 0;
		}
		
		if(bitOps.combineBytes(src[0], src[1]) == 0x9081) {
			bitOps.setByteSplitField(res.bytes, 0, (byte)0x03);
		} else {
			bitOps.setByteSplitField(res.bytes, 0, (byte)0x07);
		}
	}
	
	/**
	 * cand_start values above 100 are taken as offsets biased by 200. Example: 204 gives cut = 4.
	 */
	public void addEntry(ParseContext st, byte[] buffer_a, int cand_start, byte[] buffer_b, int rule_info) {
		int cut;		
		if(cand_start > 100) {
			cut = cand_start - 200;
		} else {
			cut = cand_start;
		}

		// At most 10 candidates are kept. An eleventh call records error 77, copies st.charTypes
		// into errorBytes and adds nothing.
		int n = st.lastIndex;
		if(n >= 10) {
			contextState.errorCode = 77;
			stringUtil.copyBytes(contextState.errorBytes, st.charTypes);
			return;
		}
		
		// 너무 길면 잘라내고 "..."을 붙인다
		if(stringUtil.findNul(buffer_b) > 22) {
			// The loop skips the second byte of any byte with its high bit set, so a two-byte char
			// is not cut in half. nf therefore ends at 18 or 19, and the ellipsis is written
			// there. Error 152 is recorded, but the entry is still added.
			int nf;
			for(nf = 0 ; (nf < 18) ; nf++) {
				if((0x80 & buffer_b[nf]) == 0x80) {
					nf++;
				}
			}

			stringUtil.copyBytesToOffset(buffer_b, nf, ellipsis.getBytes(), stringUtil.findNul(ellipsis.getBytes()));
			contextState.errorCode = 152;
			stringUtil.copyBytes(contextState.errorBytes, st.charTypes);
		}

		// Reuses the next preallocated slot and post-increments lastIndex. Every field the code
		// relies on must therefore be set here, which is why the counters are reset below.
		ParseEntry res = st.candidates[st.lastIndex++];		
		stringUtil.copyBytes(res.bytes, buffer_b);

		stringUtil.copyBytesRangeToOffset(res.bufferA, 0, buffer_a, cut, stringUtil.findNulFrom(buffer_a, cut));
		
		// A nonzero byte at cut means text remains after the cut point.
		if(buffer_a[cut] != 0x00) {
			res.tag = 'N';
			res.mode = 'N';
			res.stateCode = '2';
		} else {
			res.tag = 'Z';
			res.mode = 'Z';
			res.stateCode = '1';
		}
		
		// A rule_info above 100 carries a flag. For example, 101 stores fifth = 1, and when the
		// prefix is one char (cut 2) the split field is then set as setFlagsFromBytes does.
		if(rule_info > 100) {
			res.info.fifth = (byte)(rule_info - 100);
			if((cut == 2) && (res.info.fifth == 1)) {
				if(bitOps.combineBytes(buffer_b[0], buffer_b[1]) == 0x9081) {
					bitOps.setByteSplitField(res.bytes, 0, (byte)0x03);
				} else {
					bitOps.setByteSplitField(res.bytes, 0, (byte)0x07);
				}
			}
		} else { 						
			// Applies only to a one-char prefix of a two-char buffer_a whose first char passes
			// isSpecialJamo and whose second char is one of two codes. Otherwise the raw rule_info
			// goes into info.third.
			if(cut == 2 && stringUtil.findNul(buffer_a) == 4 && syllableIndexer.isSpecialJamo(bitOps.combineBytes(buffer_a[0], buffer_a[1]))
				&& (bitOps.combineBytes(buffer_a[2], buffer_a[3]) == 0x8861 || bitOps.combineBytes(buffer_a[2], buffer_a[3]) == 0x8941)) {
				setFlagsFromBytes(buffer_a, res);
			} else {
				res.info.fifth = 0; 
				res.info.third = (byte)rule_info; 
			}
		}


		res.count = 0;
		res.info.first = 0;
		res.info.second = 0;
		res.info.fourth = 0;
		res.info.sixth = 0;
	}
	
	/**
	 * findSegments fills resultInfo with up to two (char position, rule) pairs. Each position is
	 * doubled to a byte offset, and byteBuffer is cut there with a NUL so that it holds only the
	 * prefix. The method returns the first segment position, or last when there is none.
	 */
	public int parseBlock(byte[] buffer, char[] buffer_c, int last, ParseContext st) {
		
		lineBreaker.findSegments(buffer_c, last, resultInfo);
		
		if(resultInfo[0] != 0) {
			stringUtil.copyBytes(byteBuffer, buffer);
			byteBuffer[resultInfo[0]*2] = 0x00;	
			addEntry(st, buffer, resultInfo[0]*2, byteBuffer, resultInfo[1]);
			if(resultInfo[2] != 0) {
				stringUtil.copyBytes(byteBuffer, buffer);
				byteBuffer[resultInfo[2]*2] = 0x00;	
				addEntry(st, buffer, resultInfo[2]*2, byteBuffer, resultInfo[3]);	
			}
			return resultInfo[0];
		}

		return last;
	}
	
	public int parseRange(byte[] buffer, char[] buffer_c, int last, ParseContext st) {
		
		// startRef holds the count before parsing, so that applyRules sees only the new
		// candidates. endRef starts at last and receives the chosen split position from
		// parseSyllables.
		startRef[0] = st.lastIndex;
		endRef[0] = last;
		st.lastIndex = hangulRules2.parseSyllables(buffer_c, last, st, endRef, startRef);
		st.lastIndex = segmenter.applyRules(buffer_c, st, startRef[0], st.lastIndex, endRef);
		
		return endRef[0];
	}
	
	public int checkBoundary(byte[] buffer, char[] buffer_c, int last, ParseContext st) {
		
		byte[] buffer_b = buffer;
		int i = last;
		int n = st.lastIndex;
	
		// The ending checks run only once candidates exist. Certain final chars, depending on the
		// length and the neighbouring char, reject the whole-word entry and return 0.
		if(n != 0) {
			if (i > 1 && (buffer_c[i - 1] == 0x9365 && buffer_c[0] != 0x99A1
					|| buffer_c[i - 1] == 0x9F69)) {
				return 0;
			}
			if (i > 1 && buffer_c[i - 1] == 0xB769) {
				if (i == 4) {
					if ((buffer_c[i - 2] != 0xA078)
							&& (buffer_c[i - 2] != 0xA0E2)) {
						return 0;
					}
				} else {
					if ((buffer_c[i - 2] != 0x8861)
							&& (buffer_c[i - 2] != 0x89A1)
							&& (buffer_c[i - 2] != 0xA061)
							&& (buffer_c[i - 2] != 0x91A1) && 
							!(i == 2 && buffer_c[0] == (char)0x8873)				
						) {
						return 0;
					}
				}
			}
		}// n != 0

		// add to entries
		i *= 2;
		addEntry(st, buffer, i, buffer_b, 0);
		return 1;
	}

	public boolean isSpecialChar(char c) {
		if (		   c == 0x9365
					|| c == 0xB765
					|| c == 0xB769
				) {
						return true;
						
		}
		
		return false;
	}
	
	public int analyze(byte[] buffer, ParseContext st) {
		int i, e, end;
		int result = 0;
		
		i = decodeToChars(buffer, charBuffer);
		e = parseBlock(buffer, charBuffer, i, st);

		// A result of 1 means indexAt found the whole word. A result of 2 means it did not, a
		// split was found, and checkTrailing accepted the word.
		if (syllableIndexer.indexAt(charBuffer, i, 0, countRef) >= 0) {
			result = 1;
		}

		// Words longer than 10 chars skip syllable parsing. end then becomes 0 if any candidate
		// already exists, or i otherwise.
		if (i > 10) { 
			end = (st.lastIndex != 0) ? 0 : i;
		} else {
			end = parseRange(buffer, charBuffer, i, st);
		}

		if (result == 0 && end > 0 && hangulDictionary.checkTrailing(charBuffer, i, 0) >= 0) {
			result = 2;
		}

		// The whole word is checked only when both the segment end and the syllable split lie
		// within 2 chars of its end. For example, i = 5, e = 3 and end = 4 qualify.
		if (end > 0 && (i - e < 3) && (i - end < 3)) {
			checkBoundary(buffer, charBuffer, i, st);
		}

		return result;
	}
}
