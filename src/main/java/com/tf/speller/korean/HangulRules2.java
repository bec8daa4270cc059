/*
 * Generates split candidates for the end of a word whose chars are 16-bit codes read as five-bit
 * fields through BitOps. parseSyllables scans possible split positions near the end of the word.
 * At each position it tries a dictionary split, then variants that rewrite the char before the
 * split into the 8-char scratch buffer and check the rewritten tail with checkTrailing. Accepted
 * splits become entries through HangulSpeller2's fill methods, which return the new candidate
 * count. The helper predicates supply the field tests, and the scratch buffer is shared by every
 * call on the singleton.
 */
package com.tf.speller.korean;

public class HangulRules2 extends RuleBase {

	private static HangulRules2 instance;
	
	char[] buffer = new char[8]; // 0 ~ 7
	private KoreanLineBreaker lineBreaker = KoreanLineBreaker.getInstance();
	private WordBreakRule wordBreakRule = WordBreakRule.getInstance();
	private HangulSpeller2 hangulSpeller2 = HangulSpeller2.getInstance();
	private CharClassifier charClassifier = CharClassifier.getInstance();
	private HangulSpeller hangulSpeller = HangulSpeller.getInstance();
	private HangulDictionary hangulDictionary = HangulDictionary.getInstance();
	private BitOps bitOps = BitOps.getInstance();
	
	public static HangulRules2 getInstance() {
		if (instance == null) {
			instance = new HangulRules2();
		}

		return instance;
	}
	
	public int getUnitLength(int unit_level) {
		return 1;
	}
	
	/**
	 * Copies at most 7 chars, stopping early at a 0, and always terminates the result. For
	 * example, a 10-char source yields 7 chars with dest[7] = 0, which fits the 8-char buffer.
	 */
	public void copyChars(char[] src, int src_offset, char[] dest) {
		int i = 0;
		while(src[src_offset] != 0) {
			dest[i] = src[src_offset++];
			
			i++;
			if(i >= 7) {
				break;
			}
		}
		dest[i] = 0;
	}
	
	/**
	 * Takes a code rather than a char: 3, 13 and 5 count as breaks.
	 */
	public int isBreakChar(char c) {
		if(c == 0x03 || c == 0x0D || c == 0x05) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Adjusts the byte before offset through combineHighLow with 1, then writes a fixed char high
	 * byte first, followed by a NUL. This needs offset >= 1 and three free bytes from offset.
	 */
	public void setTrailer(byte[] b, int offset) {
		b[offset-1] =  bitOps.combineHighLow(b[offset-1], (byte)0x01);
		b[offset] =  bitOps.highByte((char)0x9F61);
		b[offset+1] =  bitOps.lowByte((char)0x9F61);
		b[offset+2] = 0x00;
	}

	/**
	 * c의 비트 필드가 특정 조합이면 1 반환
	 * 다른 경우의 수일 경우 무조건 0
	 */
	public int isSpecialMark(char c, int i, int end) {
		// The low field must be 1 and the middle field one of 3, 7, 4 or 10. The i and end
		// parameters are not consulted.
		int result = 0; 
		int first = bitOps.lowFiveBits(c);
		if(first == 0x01) {
			int second = bitOps.middleFiveBits(c);
			if(second == 0x03 || second == 0x07) {
				result = 1;
			} else if(second == 0x04 || second == 0x0A) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * 받침 문자로 끝났는지 판별.
	 */
	public boolean endsWithFinal(char[] s, int sz) { 
		// s[sz-1] is read before the length test, so sz must be at least 1. A single char needs
		// middle field 7. Longer input needs field 7 with a preceding field that is not a break
		// code, or field 3 with one that is.
		int cat = bitOps.middleFiveBits(s[sz-1]);		
		if(sz < 2) {
			if(cat == 0x07) {
				return true;
			}
		} else {
			int b = isBreakChar(bitOps.middleFiveBits(s[sz-2]));
			if(cat == 0x07 && b == 0) {
				return true;
			} else if(cat == 0x03 && b == 1) {
				return true;
			}
		}
			
		return false;
	}

	public boolean isSpecialCluster(char[] s, int last) {
		char c = s[last-1];
		// The low field is forced to 1 before comparing, so the low field of the last char does
		// not affect the match.
		c = bitOps.withLowField(c, (byte)0x01);		
		if(c == 0x9361) {
			if(last == 1) {
				return true;
			} else if(last == 2 && s[0] == 0x8861) {
				return true;
			} else {
				return false;
			}
		} else if(c == 0xB761) {
			if(last == 2 && s[0] == 0x8B61) {
				return true;
			} else if(last > 1 && s[last-2] == 0xA1A1) {
				return true;
			} else {
				return false;
			}	
		}

		return false;
	}
	
	public boolean isModifier(char c) {
		int cat = bitOps.lowFiveBits(c);
		
		if (cat == 0x05 
				|| cat == 0x09 
				|| cat == 0x11 
				|| cat == 0x13
				|| cat == 0x0B) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSpecialSyllable(char c) {
		if(c == 0x9365 	
				|| c == 0xB765		
				|| c == 0xB769		
				|| c == 0xB771 	
				|| c == 0xAF73		
				) {	
			return true;
		} else {
			return false;
		}
	}
	
	public byte getCategory(char c) {
		// Two exact chars map to 2 and 1. Otherwise a top field of 7 or 8 gives 13, and anything
		// else gives 0.
		if(c == 0xB4E1) {
			return 2;
		} else if(c == 0xB461) {
			return 1;
		} else {
			int first = bitOps.topFiveBits(c);
			if(first == 0x07 || first == 0x08) {
				return 13;
			}
		}
		
		return 0;
	}

	/**
	 * 첫 글자의 비트 필드를 다시 설정한다.
	 */
	public void applyVowelShift(char[] s) {
		// The middle field is always set to 0x1B. The high field depends on the original low
		// field: 5 gives 4, 0x13 gives 0x0D or 0x0B depending on s[1], and others give 0x0D, with
		// low field 0x0B also becoming 0x11.
		char tail =  bitOps.lowFiveBits(s[0]); 		
		s[0] = bitOps.withMiddleField(s[0], (byte)0x1B);		
		if(tail == 0x05) {
			s[0] = bitOps.withHighField(s[0], (byte)0x04);		
		} else if(tail == 0x13) {
			if(s[1] == 0xAFA1) {
				s[0] = bitOps.withHighField(s[0], (byte)0x0D);
			} else {
				s[0] = bitOps.withHighField(s[0], (byte)0x0B);
			}
		} else {
			s[0] = bitOps.withHighField(s[0], (byte)0x0D);
			if(tail == 0x0B) {
				s[0] = bitOps.withLowField(s[0], (byte)0x11);
			} 
		}
	}

	/**
	 * 마지막 어절의 각 분리 위치마다 후보를 st에 채우고 새 후보 개수를 반환한다.
	 */
	public int parseSyllables(char[] originalSs, int last, ParseContext st, int[] f, int[] h) {
		// f receives the last split position accepted by the dictionary test. h holds the
		// candidate index where this run started and may be cleared. The method returns the new
		// candidate count.
		int scanFrom = last-1;
		int n = st.lastIndex;
		int start = n;
		int minus;
		
		if(last < 1) {
			return n;
		}
		
		// Walks back over trailing break chars, stopping at index 0, and then steps forward one so
		// scanFrom sits after the last non-break char.
		if(scanFrom > 0) {
			// 구분 문자가 이어지는 동안 앞쪽으로 거슬러 올라간다
			int t = isBreakChar(lineBreaker.getCharCost(originalSs[scanFrom]));
			while(t != 0) {
				scanFrom--;
				if(scanFrom == 0) {
					break;
				}
				t = isBreakChar(lineBreaker.getCharCost(originalSs[scanFrom]));
			}
			scanFrom++;
		}
		
		// The scan covers at most the last 8 positions. Example: last = 12 and scanFrom = 2 give scanFrom = 5.
		if(last - scanFrom > 7) {
			scanFrom = last-8 + 1;

		}
		// The scan never passes position 11, or last for shorter words.
		minus = bitOps.minInt(last, 11);
		
		for(int i = scanFrom ; i <= minus ; i++) {
			
			// The first test accepts a split when checkTrailing accepts the suffix from i and
			// findBreak allows a break at i.
			if(i != 0 && i < last && hangulDictionary.checkTrailing(originalSs, last, i) >= 0 && wordBreakRule.findBreak(originalSs, i) != 0) {
				f[0] = i;
				
				if(h[0] != 0 && bitOps.lowFiveBits(originalSs[i-1]) == 0x16) { 
					// h[0]부터 n까지의 개수만큼 앞뒤 후보에 copyEntry를 적용한다
					int ii = 0;
					for(int jj = h[0]; jj < n; jj++) {
						hangulSpeller.copyEntry(st.candidates[ii], st.candidates[(n-1) - ii], n);
						ii++;
					}
					// Clearing h[0] makes the caller's segmenter start from index 0. Returning at
					// once ends the scan with the entry just filled at ii.
					h[0] = 0;
					st.candidates[ii].bufferA[0] = 0;	
					int filled = hangulSpeller2.fillEntry(st, ii, originalSs, i, last);
					st.candidates[filled-1].info.first = getCategory(originalSs[i]);
					return filled;
				}
					
				n = hangulSpeller2.fillEntry(st, n, originalSs, i, last);
				// The newest entry records the category of the first suffix char.
				st.candidates[n-1].info.first = getCategory(originalSs[i]);
			}

			// The limit keeps len at 7 or less, matching the most chars copyChars writes.
			if(i != 0 && (last - i + 1) < 8 && isModifier(originalSs[i-1]) && (!isSpecialSyllable(originalSs[i-1]) || isSpecialCluster(originalSs, i))) {
				copyChars(originalSs, (i-1), buffer);
				applyVowelShift(buffer);
				int len = last - i + 1;
				if(hangulDictionary.checkTrailing(buffer, len, 0) >= 0) {
					n = hangulSpeller2.fillEntryShifted(st, n, originalSs, i, buffer, len);
				}
			}

			// The rule is stored in the next free slot before filling, so it travels with the
			// entry. A zero leaves that slot unused.
			if(i != 0 && i < last && (st.candidates[n].info.first = (byte)charClassifier.getPairRule(originalSs[i-1], originalSs[i])) != 0) {
				copyChars(originalSs, i, buffer); 
				buffer[0] = 0xB4E1;
				// The copy starts at i, so the tested length is last - i. For example, last = 6
				// and i = 2 give 4.
				int len = last - i;
				if(hangulDictionary.checkTrailing(buffer, len, 0) >= 0) {
					n = hangulSpeller2.fillEntryPair(st, n, originalSs, i, buffer, len);
				
					if(originalSs[i-1] == 0x9F61) {
						st.candidates[n-1].extra = 4;
					} else if(bitOps.lowFiveBits(originalSs[i-1]) == 0x09) {
						st.candidates[n-1].extra = 3;
						// Byte offset 2*i is the start of char i, so the char before it is the one
						// adjusted.
						setTrailer(st.candidates[n-1].bytes, 2*i);
					}
				}
			}

			if(i != 0 && (last - i + 1) < 8 && isSpecialMark(originalSs[i-1], i, last) != 0) {
				copyChars(originalSs, (i-1), buffer); 
				buffer[0] = 0xB4E1;
				int len = last - i + 1;

				// A single-char tail skips the dictionary check.
				if(len == 1 || hangulDictionary.checkTrailing(buffer, len, 0) >= 0) {
					if((st.candidates[n].info.first = (byte)charClassifier.getTrailingRule(originalSs, i)) != 0 && endsWithFinal(originalSs, i)) {
						n = hangulSpeller2.fillEntryPair(st, n, originalSs, i, buffer, len);
						st.candidates[n-1].extra = 18;

						if(i == 1 && originalSs[0] == 0xCCE1) {
							// Byte 2i-2 holds char i-1. A one-char prefix with the given first
							// char gets field 0x14 and extra 6 instead of 0x1B.
							bitOps.setByteSplitField(st.candidates[n-1].bytes, (2*i)-2, (byte)0x14);
							st.candidates[n-1].extra = 6;
						} else {
							bitOps.setByteSplitField(st.candidates[n-1].bytes, (2*i)-2, (byte)0x1B);
						}
					}
					
					if((st.candidates[n].info.first = (byte)charClassifier.getCharClass(originalSs[i-1])) != 0) {
						n = hangulSpeller2.fillEntryPair(st, n, originalSs, i, buffer, len);
					}
				}
			}

			if(i != 0 && bitOps.lowFiveBits(originalSs[i-1]) == 0x01
					&& (st.candidates[n].info.first = (byte)charClassifier.getLeadingRule(originalSs, i)) != 0) {
				copyChars(originalSs, (i-1), buffer); 
				buffer[0] = 0xB4E1;
				int len = last - i + 1;

				if(len == 1 || hangulDictionary.checkTrailing(buffer, len, 0) >= 0) {
					n = hangulSpeller2.fillEntryPair(st, n, originalSs, i, buffer, len);
					// lastIndex is updated first so that applyRuleWithChars sees the new entry.
					// That call returns the next count.
					st.lastIndex = n;
					n = hangulSpeller.applyRuleWithChars(st, n-1, originalSs, i);
				}
			}
		}

		// The fallback runs only when the scan added nothing. For a 2- to 9-char word whose final
		// chars match, it adds a split before the last char.
		if(!(n==start)) {
			return n;
		}

		if(last > 1 && last < 10 && (originalSs[last-2] == 0xB4F4 || originalSs[last-2] == 0x887B ) && originalSs[last-1] == 0xB7A1) {
			n = hangulSpeller2.fillEntry(st, n, originalSs, last-1, last);
		}

		return n;
	}
}
