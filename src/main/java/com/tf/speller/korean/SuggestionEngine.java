/*
 * Builds spelling suggestions for one word. generateSuggestions checks the word, may put a fixed
 * replacement in row 0, and runs koreanParser and ruleAnalyzer into the shared parseContext.
 * Depending on the punctuation code, it then adds space-split variants and runs the rule stages in
 * applyAllRules, which write rows into SpellerState and pass along the next free row index. Filled
 * byte rows become char rows, are sorted by ascending length and are cut down by limitCandidates.
 * byteBuffer, charBuffer, entryBuffer and parseContext are fields reused by every call on the
 * singleton.
 */
package com.tf.speller.korean;

/**
 * 교정 후보 엔진 - suggest 및 구문 분석
 */
public class SuggestionEngine extends RuleBase implements CharTypes, Parameters {
	byte[] byteBuffer = new byte[99];
	char[] charBuffer = new char[99];
	byte[] entryBuffer = new byte[128];
	ParseContext parseContext = new ParseContext();

	private CStringUtil stringUtil = CStringUtil.getInstance();
	private BitOps bitOps = BitOps.getInstance();
	private SyllableRuleProcessor syllableRuleProcessor = SyllableRuleProcessor.getInstance();
	private CandidateCollector candidateCollector = CandidateCollector.getInstance();
	private JamoRuleEngine jamoEngine = JamoRuleEngine.getInstance();
	private SpellRules spellRules = SpellRules.getInstance();
	private KoreanParser koreanParser = KoreanParser.getInstance();
	private RuleAnalyzer ruleAnalyzer = RuleAnalyzer.getInstance();
	private ContextState contextState = ContextState.getInstance();
	private JungseongMapper mapper = JungseongMapper.getInstance();
	private HangulCodec hangulCodec = HangulCodec.getInstance();

	private static SuggestionEngine instance;

	public static SuggestionEngine getInstance() {
		if (instance == null) {
			instance = new SuggestionEngine();
		}
		return instance;
	}

	/**
	 * 문자열 바이트 쌍 검사
	 */
	public int checkValidPairs(char[] chars) {
		// Decodes the chars into byteBuffer and checks each two-byte pair. It returns 0 only when
		// every lead byte has its high bit set and is a Hangul or Hanja lead, and every trail byte
		// is valid.
		hangulCodec.decodeCharsToBytes(chars, byteBuffer);
		for (int i = 0; i < stringUtil.findNul(byteBuffer); i += 2) {
			if ((byteBuffer[i] & 0x80) == 0)
				return 1;   // 2바이트 문자가 아니면 1
			if (!(mapper.isHangulLead(byteBuffer[i]) || mapper.isHanjaLead(byteBuffer[i])) || !mapper.isValidTrailByte(byteBuffer[i + 1]))
				return 1;   // 오류값
		}
		return 0;   // 정상이면 0
	}

	/**
	 * 엔트리 행 정렬
	 */
	public void sortEntries(SpellerState state, int count) {
		// Selection sort by ascending lengths. It moves charRows contents, lengths and offsets
		// together; byteRows stay where they are.
		int i, minIndex, j, temp;
		for (i = 0; i < count - 1; i++) {
			minIndex = i;
			for (j = i + 1; j < count; j++) {
				if (state.lengths[minIndex] > state.lengths[j])
					minIndex = j;
			}
			if (minIndex != i) {
				stringUtil.copyCharsAll(charBuffer, state.charRows[i]);
				stringUtil.copyCharsAll(state.charRows[i], state.charRows[minIndex]);
				stringUtil.copyCharsAll(state.charRows[minIndex], charBuffer);
				temp = state.lengths[i];
				state.lengths[i] = state.lengths[minIndex];
				state.lengths[minIndex] = temp;
				temp = state.offsets[i];
				state.offsets[i] = state.offsets[minIndex];
				state.offsets[minIndex] = temp;
			}
		}
	}

	/**
	 * 적당한 길이의 후보 제한
	 */
	public int limitCandidates(SpellerState state, int count, int limit) {
		int cut;
		// A limit of 9 means no cap; any other limit caps count.
		if (limit != 9)
			count = bitOps.minInt(count, limit);
		// If the first candidate already has length over 100, nothing is cut.
		if (count == 0 || state.lengths[0] > 100)
			return count;
		// Cuts at the first candidate after row 0 with length over 100, but only when it lies
		// beyond index 2. For example, lengths 10, 20, 30, 150 give 3, while 10, 150, ... keep
		// count.
		for (int j = 1; j < count; j++) {
			if (state.lengths[j] <= 100)
				continue;
			cut = j;
			if (cut > 2)
				return cut;
			return count;
		}
		return count;
	}

	/**
	 * 끝 음절 조건 확인
	 */
	public boolean isSpecialEnding(ParseEntry entry) {
		int length = stringUtil.findNul(entry.bytes);
		// The low five bits of the last byte act as the ending's tag. The entry qualifies for
		// three cases: length 0 with tag 22, length bit 4 with tag 1, or a last pair whose bit
		// fields give 2 and 10.
		byte tag = bitOps.lowFiveBits(entry.bytes[length - 1]);
		if (entry.length == 0 && tag == 22)
			return true;
		else if ((entry.length & 4) != 0 && tag == 1)
			return true;
		else if (bitOps.bitsTwoToSix(entry.bytes[length - 2]) == 2
				&& bitOps.combineBitFields(entry.bytes[length - 2],
				                               entry.bytes[length - 1]) == 10)
			return true;
		return false;
	}

	/**
	 * 특정 후보에 대하여 적합한 여러규칙 적용
	 */
	public int applyAllRules(byte[] bytes, ParseContext context, SpellerState state, int index) {
		int i, j, length;
		// scores[0] holds the number of ranked candidates, and scores[1..] are indexes into
		// candidates.
		int count = context.scores[0];
		for (i = 0; i < count; i++) {
			ParseEntry entry = context.candidates[context.scores[i + 1]];
			if (entry.bufferB[0] != 0 && isSpecialEnding(entry)) {
				stringUtil.copyBytes(entryBuffer, entry.bytes);
				// Each stage takes the next free row index and returns the updated one, so the
				// stages fill rows one after another.
				index = spellRules.applyRulesForSyllable(bytes, entryBuffer, state, index, context);
			}
		}
		length = context.lastIndex;
		for (j = 0; j < length; j++)
			index = syllableRuleProcessor.applyPrimaryRules(bytes, context.candidates[j], state, index, context);
		for (j = 0; j < length; j++)
			index = syllableRuleProcessor.applySecondaryRules(bytes, context.candidates[j], state, index, context);
		// The jamo stage runs only when the word is longer than one two-byte syllable.
		if (stringUtil.findNul(bytes) > 2) {
			j = jamoEngine.applyRules(bytes, state, index, context);
			index = candidateCollector.collectMatches(bytes, state, j, context);
		}
		// The final row index becomes the entry count.
		state.entryCount = index;
		return index;
	}

	/**
	 * 첫 후보의 어간 길이 위치에서 띄어쓰기
	 */
	public int formatSpaceAfterStem(byte[] bytes, ParseContext context, SpellerState state, int index) {
		ParseEntry entry = context.candidates[context.scores[1]];
		// Splits after the top candidate's stem. For example, with a 4-byte stem the row becomes
		// bytes 0-3, a space, then the rest of the word.
		int length = stringUtil.findNul(entry.bytes);
		stringUtil.copyBytesWithLength(state.byteRows[index], bytes, length);
		state.byteRows[index][length] = ' ';
		stringUtil.copyBytesRangeToOffset(state.byteRows[index], length + 1, bytes, length,
		                                 stringUtil.findNulFrom(bytes, length));
		return index + 1;
	}

	/**
	 * 첫 후보의 어간 길이보다 2바이트 뒤에서 띄어쓰기
	 */
	public int formatSpaceAfterStemPlusTwo(byte[] bytes, ParseContext context, SpellerState state, int index) {
		ParseEntry entry = context.candidates[context.scores[1]];
		// Splits one two-byte syllable after the stem.
		int length = stringUtil.findNul(entry.bytes) + 2;
		stringUtil.copyBytesWithLength(state.byteRows[index], bytes, length);
		state.byteRows[index][length] = ' ';
		stringUtil.copyBytesRangeToOffset(state.byteRows[index], length + 1, bytes, length,
		                                 stringUtil.findNulFrom(bytes, length));
		return index + 1;
	}


	/**
	 * 첫 후보의 어간 길이보다 2바이트 앞에서 띄어쓰기
	 */
	public int formatSpaceBeforeStem(byte[] bytes, ParseContext context, SpellerState state, int index) {
		ParseEntry entry = context.candidates[context.scores[1]];
		// Splits one two-byte syllable before the stem; a one-syllable stem gives a zero-length
		// head.
		int length = stringUtil.findNul(entry.bytes) - 2;
		stringUtil.copyBytesWithLength(state.byteRows[index], bytes, length);
		state.byteRows[index][length] = ' ';
		stringUtil.copyBytesRangeToOffset(state.byteRows[index], length + 1, bytes, length,
		                                 stringUtil.findNulFrom(bytes, length));
		return index + 1;
	}

	/**
	 * 깊이에 따라 위치를 조정한 띄어쓰기
	 */
	public int formatSpaceAdjusted(byte[] bytes, ParseContext context, SpellerState state, int index) {
		ParseEntry entry = context.candidates[context.scores[1]];
		int i = stringUtil.findNul(entry.bytes);
		// Splits one syllable later when info.fourth is 3 or less.
		if (entry.info.fourth <= 3)
			i += 2;
		stringUtil.copyBytesWithLength(state.byteRows[index], bytes, i);
		state.byteRows[index][i] = ' ';
		stringUtil.copyBytesRangeToOffset(state.byteRows[index], i + 1, bytes, i,
		                                 stringUtil.findNulFrom(bytes, i));
		return index + 1;
	}

	/**
	 * 특수 음절 확인
	 */
	public boolean isSpecialSyllable(char c) {
		return (c == '\uada2' || c == '\ub47c' || c == '\ub6e1'
		         || c == '\ub465' || c == '\ua463' || c == '\ub8e5');
	}

	/**
	 * 마지막 특수 음절 확인
	 */
	public boolean endsWithSpecialJamo(byte[] bytes) {
		int i = stringUtil.findNul(bytes);
		// A one-syllable word never matches; otherwise the last two bytes are combined into one
		// char and checked against the six fixed values.
		if (i == 2)
			return false;
		return isSpecialSyllable(bitOps
				                                 .combineBytes(bytes[i - 2], bytes[i - 1]));
	}

	/**
	 * 고정 음절 교체
	 */
	public boolean replaceFixedSyllable(char[] chars, SpellerState state) {
		char[] target = state.charRows[0];
		// Two fixed first-syllable pairs are rewritten in row 0 with length 10.
		if (chars[0] == '\uba87' && chars[1] == '\uc77c') {
			stringUtil.copyCharsAll(target, chars);
			target[0] = '\uba70';
			target[1] = '\uce60';
			state.lengths[0] = 10;
			// Clearing the byte row keeps the later conversion loop from overwriting these chars.
			state.byteRows[0][0] = 0;
			return true;
		} else if (chars[0] == '\ucc1d' && chars[1] == '\ucc1d') {
			stringUtil.copyCharsAll(target, chars);
			target[0] = '\ucc1c';
			target[1] = '\ucc1c';
			state.lengths[0] = 10;
			state.byteRows[0][0] = 0;
			return true;
		}
		return false;
	}

	/**
	 * 단어의 맞춤법 교정 후보를 제출
	 * @param state     최종결과를 저장공간
	 * @param chars     문장의 단어부분 데이터
	 * @param punctuation 후보 생성 방식 코드
	 * @return          추천된 후보의 수
	 */
	public int generateSuggestions(SpellerState state, char[] chars, int punctuation) {
		int count = 0;
		state.entryCount = 0;

		// An empty word or one of 127 or more chars gives no suggestions.
		if (chars[0] == 0 || stringUtil.findNulChar(chars) >= 127)
			return state.entryCount;

		if (checkValidPairs(chars) != 0)
			return state.entryCount;

		// Code 99 also rejects words over 113 chars.
		if (punctuation == 99 && stringUtil.findNulChar(chars) > 113)
			return state.entryCount;

		if (stringUtil.findNulChar(chars) >= 4) {
			// A fixed replacement takes row 0, so count starts at 1 and later rows follow it.
			if (replaceFixedSyllable(chars, state)) {
				count = 1;
				state.entryCount = 1;
			}
		}

		// The parser and analyzer must run first; the space-split helpers and applyAllRules read
		// the candidates and scores they leave in parseContext.
		koreanParser.processChars(chars, parseContext);
		ruleAnalyzer.processSequence(parseContext);

		switch (punctuation) {
			case 5:
				state.entryCount = formatSpaceAdjusted(parseContext.charTypes, parseContext, state, state.entryCount);
				break;
			case 21:
			case 22:
			case 60:
			// These codes produce no rows beyond a fixed replacement.
			case 99:
				break;
			case 51:
				state.entryCount = formatSpaceAfterStem(parseContext.charTypes, parseContext, state, state.entryCount);
				break;
			case 52:
				state.entryCount = formatSpaceAfterStemPlusTwo(parseContext.charTypes, parseContext, state, state.entryCount);
				break;
			default:
				if (punctuation == 73) {
					state.entryCount = formatSpaceAdjusted(parseContext.charTypes, parseContext, state, state.entryCount);
				} else if (punctuation == 71) {
					state.entryCount = formatSpaceAfterStem(parseContext.charTypes, parseContext, state, state.entryCount);
				} else if (punctuation == 72) {
					state.entryCount = formatSpaceAfterStemPlusTwo(parseContext.charTypes, parseContext, state, state.entryCount);
				} else {
					// Any other code splits before the stem only when the top candidate is tagged
					// 'N' and ends in one of the special syllables.
					ParseEntry entry = parseContext.candidates[parseContext.scores[1]];
					if (entry.tag == 'N' && endsWithSpecialJamo(entry.bytes)) {
						state.entryCount = formatSpaceBeforeStem(parseContext.charTypes, parseContext, state, state.entryCount);
					}
				}
				// Rules run on a copy in byteBuffer, so parseContext.charTypes is left unchanged.
				stringUtil.copyBytes(byteBuffer, parseContext.charTypes);
				state.entryCount = applyAllRules(byteBuffer, parseContext, state, state.entryCount);
				// Converts each row with a non-empty byte row into chars, moving count up to the
				// entry count. Only this branch advances count.
				for (; count < state.entryCount; count++)
					if (state.byteRows[count][0] != 0)
						hangulCodec.bytesToChars(state.byteRows[count], state.charRows[count]);
				break;
		}

		// Sorting and limiting use count, not state.entryCount.
		sortEntries(state, count);
		state.entryCount = limitCandidates(state, count, contextState.limits.value);
		return state.entryCount;
	}
}
