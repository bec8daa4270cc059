/*
 * Checks a candidate word against rule tables by stripping or rewriting its trailing two-byte
 * units and looking up what remains. The word is held as a NUL-terminated byte array in
 * ParseEntry.bytes. processChar is the main step for one candidate: it saves the bytes and tries a
 * direct lookup, then tries shift, final-consonant, suffix and lead-ending rules, restoring the
 * saved bytes before each alternative. When a rule wants to keep another reading, it copies the
 * entry into slot ctx.lastIndex of ctx.candidates, only while that index is below 10, and
 * increments lastIndex; applyRuleAt and checkSyllable then work through those added slots.
 */
package com.tf.speller.korean;

public class KoreanSpeller extends RuleBase implements
    ByteTreeTable, BytePatterns
{   
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static KoreanSpeller instance;
    private BitOps bitOps = BitOps.getInstance();
    private CStringUtil stringUtil = CStringUtil.getInstance();
    private RuleMatcher ruleMatcher = RuleMatcher.getInstance();
    private HangulSpeller hangulSpeller = HangulSpeller.getInstance();
    private Segmenter segmenter = Segmenter.getInstance();
    private CharSplitter charSplitter = CharSplitter.getInstance();
    /**
     * Scratch buffers reused by every checkSyllable call on this instance: tempChars receives the
     * decoded word, and outCount is a one-element array that carries the decoded length into
     * segmenter.applyRules.
     */
    char tempChars[] = new char[128];
    int outCount[] = new int[1];
    private JungseongMapper mapper = JungseongMapper.getInstance();
    private FinalConsonantRules finalConsonantRules = FinalConsonantRules.getInstance();
    private SuffixRules suffixRules = SuffixRules.getInstance();
    private ResultFilter resultFilter = ResultFilter.getInstance();

    public KoreanSpeller()
    {
    }

    public static KoreanSpeller getInstance() {
        if (instance == null) {
            instance = new KoreanSpeller();
        }
        return instance;
    }

    /**
     * Maps '1' to 65 ('A') and '2' to 66 ('B') and passes every other byte through.
     * mapDigitByteAlt turns 'A' and 'B' into '3' and '4', so a stateCode of '1' becomes 'A' here
     * and then '3' there.
     */
    public int mapDigitByte(byte b)
    {
        if(b == '1')
            return 65;
        if(b == '2')
            return 66;
        return b;
    }

    /**
     * pos is the NUL offset of p.bytes. For the two listed units, the last unit moves into bufferB
     * and the word is cut to pos - 2; for a two-byte word this returns 0, which checkSyllable
     * treats as failure. Otherwise a fixed unit is put in bufferB and pos comes back unchanged.
     */
    public int handleSpecialChar(ParseEntry p, int pos, char ch)
    {
        byte buf[] = p.bytes;
        if(ch == '\u8ba1' || ch == '\ub771')
        {
            pos -= 2;
            p.bufferB[0] = buf[pos];
            p.bufferB[1] = buf[pos + 1];
            p.bufferB[2] = 0;
            buf[pos] = 0;
        } else
        {
            p.bufferB[0] = bitOps.highByte('\ua041');
            p.bufferB[1] = bitOps.lowByte('\ua041');
            p.bufferB[2] = 0;
            // processChar tests info.first == 13 to decide whether to rewrite the last byte again
            // using pc.charTypes.
            p.info.first = 13;
            // '\013' is octal for 11, so a char whose low five bits are 11 gets 9 merged into the
            // previous byte, and any other char gets 1.
            if(bitOps.lowFiveBits(ch) == '\013')
                buf[pos - 1] = bitOps.combineHighLow(buf[pos - 1], (byte)9);
            else
                buf[pos - 1] = bitOps.combineHighLow(buf[pos - 1], (byte)1);
        }
        p.tag = 'V';
        p.stateCode = (char)mapDigitByte((byte)p.stateCode);
        return pos;
    }

    /**
     * Returns 1 when the rewritten entry, or any candidate that segmenter.applyRules adds after
     * it, is accepted by processChar. Otherwise returns 0.
     */
    public int checkSyllable(ParseContext pc, int candidateIndex, ParseEntry p, char ch)
    {
        byte compressed = (byte)p.stateCode;
        int answer = 0;
        byte bytes[] = p.bytes;
        int len = stringUtil.findNul(p.bytes);
        int index = candidateIndex;
        ParseEntry e = p;

        if(handleSpecialChar(p, len, ch) < 1)
            return 0;
            
        // The rewritten bytes are decoded to chars because segmenter.applyRules works on chars and
        // may fill new candidate slots, returning the new lastIndex.
        outCount[0] = charSplitter.decodeToChars(bytes, tempChars);
        int lastBefore = pc.lastIndex;
        pc.lastIndex = segmenter.applyRules(tempChars, pc, candidateIndex, candidateIndex + 1,
            outCount);
        // The do-while runs pc.lastIndex - lastBefore + 1 times. For example, with lastBefore 3
        // and a new lastIndex of 5 it visits three slots starting at candidateIndex.
        do
        {
            e = pc.candidates[index];
            bytes = e.bytes;
            len = stringUtil.findNul(bytes);
            ch = bitOps.combineBytes(bytes[len - 2], bytes[len - 1]);
            int answerRaw = processChar(pc, index, e, len, ch);
            // Once answer is 1 it is kept; before that, each later positive value or -1 replaces
            // it. A -1 from processChar marks a successful shift rule and counts as success below.
            if(answerRaw > 0 || answerRaw == -1)
                if(answer != 1) answer = answerRaw;
            index++;
        } while(lastBefore++ < pc.lastIndex);
        
        // e, len and ch still describe the last candidate the loop visited, so the retry below
        // acts on that candidate and passes index - 1 as its slot.
        if(answer < 1 && answer != -1)
        {
            if(len > 2 && ch == '\ub681')
            {
                bytes[len -= 2] = 0;
                bytes[len - 1] = bitOps.combineHighLow(bytes[len - 1], (byte)19);
                ch = bitOps.combineBytes(bytes[len - 2], bytes[len - 1]);
                e.extra = 2;
                int idx = processChar(pc, index - 1, e, len, ch);
                // processChar adds 10 when a hit was also saved to another slot, so both 1 and 11
                // count as success here.
                if(idx % 10 == 1)
                    return 1;
            }
            if(candidateIndex == 0 && p.length == 0 && p.value == 0 && p.flag == 0)
            {
            }
            return 0;
        } else
        {
            return 1;
        }
    }

    /**
     * Returns 1 or 2 for two fixed sets of units and 0 otherwise. applyRuleAt treats 2 as the
     * stricter match type.
     */
    public int classifyChar(char letter)
    {
        if(letter == '\u9769' || letter == '\uaa85' || letter == '\ub641')
            return 1;
        if(letter == '\u9777' || letter == '\ub8e2' || letter == '\uba97' || letter == '\u9c77')
            return 2;
        return 0;
    }

    /**
     * Lengths are byte counts, two per unit, so length > 4 needs at least three units. For the
     * final listed unit, the result depends only on the first unit of input.
     */
    public int classifyWithContext(char letter, int length, byte[] input)
    {
        if(length > 2 && (letter == '\uc362' || letter == '\ubf71' || letter == '\ubda2' || letter == '\ubc81' || letter == '\ub3a1' ||
            letter == '\ub3a2' || letter == '\ua3b9' || letter == '\u8cf5' || letter == '\u96e1' || letter == '\u9141'))
            return 1;
        if(length > 4 && (letter == '\ua569' || letter == '\uada2' || letter == '\u9081' || letter == '\u8865' || letter == '\ud281' ||
            letter == '\u9477' || letter == '\u8977' || letter == '\uafa1' || letter == '\ub677' || letter == '\ud1c1' || letter == '\ud177' || letter == '\uafa2' ||
            letter == '\uacf7' || letter == '\uac77' || letter == '\ua165')) {
            return 2;
        }
        if(letter == '\ud061')
            return bitOps.combineBytes(input[0], input[1]) != '\ub541' ? 0 : 2;
        return 0;
    }

    /**
     * The context-free sets are checked first, so a char listed in both places gets classifyChar's
     * answer.
     */
    public int classifyCharAt(char letter, int length, byte[] input)
    {
        int answer;
        if((answer = classifyChar(letter)) != 0)
            return answer;
        return classifyWithContext(letter, length, input);
    }

    /**
     * The variable named lowByte holds bits 8 to 15 and highByte holds bits 0 to 7, and they are
     * compared with bytes 0 and 1 of each entry in treeTable[0]. The scan starts at 1, so 0 can
     * mean only that no entry matched.
     */
    public int findTableIndex(char letter)
    {
        byte lowByte = (byte)(0xff & letter >> 8);
        byte highByte = (byte)(letter & 0xff);
        int len = 40;
        for(int i = 1; i < len; i++)
            if(lowByte == treeTable[0][i][0] && highByte == treeTable[0][i][1])
                return i;
        return 0;
    }

    /**
     * True when the low five bits are 17 or 11, or for one listed unit.
     */
    public boolean isTerminalChar(char taChar)
    {
        char fightByte = bitOps.lowFiveBits(taChar);
        return fightByte == 17 || taChar == '\u8ba1' || fightByte == 11;
    }

    public boolean isMarkChar(char taChar)
    {
        return taChar == '\uaa85' || taChar == '\u8865';
    }

    public boolean isPairChar(char taChar)
    {
        return taChar == '\u8fa1' || taChar == '\ubc61';
    }

    /**
     * taEnd is the byte length of the word. When taEnd is 6, stripping three units would leave
     * nothing, so only two are stripped: value 34 or 32 depending on the unit at taEnd - 4.
     * Otherwise, if the unit at taEnd - 6 matches, three units are stripped and value is 33. The
     * remaining prefix is then looked up by its new length.
     */
    public boolean matchEndingA(byte[] taInput, int taEnd, ParseEntry taParse)
    {
        if((taEnd - 6 == 0 || bitOps.combineBytes(taInput[taEnd - 6], taInput[taEnd - 5]) != '\u9769'))
        {
            if(bitOps.combineBytes(taInput[taEnd - 4], taInput[taEnd - 3]) == '\ubc61') {
                taParse.value = 34;
            } else {
                taParse.value = 32;
            }
            taInput[taEnd - 4] = 0;
        } else
        {
            taParse.value = 33;
            taInput[taEnd - 6] = 0;
        }
        taParse.count = (byte)ruleMatcher.lookupByLength(taInput, stringUtil.findNul(taInput));
        return taParse.count != 0;
    }

    /**
     * Always strips the last two units, sets value 39 and looks up what remains.
     */
    public boolean matchEndingB(byte[] taInput, int taEnd, ParseEntry taParse)
    {
        taParse.value = 39;
        taInput[taEnd - 4] = 0;
        taParse.count = (byte)ruleMatcher.lookupByLength(taInput, stringUtil.findNul(taInput));
        return taParse.count != 0;
    }

    /**
     * Only counts 94, 97 and 98 keep their count and return true with mode B. Counts 95 and 99
     * give mode D, and any other count gives mode L; both of those clear the count and return
     * false, so applyRuleAt reports no match.
     */
    public boolean applyTagByCount(ParseEntry taParse)
    {
        switch(taParse.count)
        {
        case 94: // '^'
        case 97: // 'a'
        case 98: // 'b'
            taParse.tag = 'Z';
            taParse.mode = 'B';
            return true;

        case 95: // '_'
        case 99: // 'c'
            taParse.tag = 'Z';
            taParse.mode = 'D';
            taParse.count = 0;
            return false;
        }
        taParse.tag = 'Z';
        taParse.mode = 'L';
        taParse.count = 0;
        return false;
    }

    /**
     * When the word has more than five bytes, ends in a mark char and has the listed unit before
     * it, two units are stripped and value is 31 or 35. Otherwise value is the table index of
     * taChar and one unit is stripped. The exception is an eight-byte word ending in one listed
     * unit with a matching third unit, which is cut at byte 4.
     */
    public boolean matchEndingC(byte[] taInput, int taEnd, char taChar, ParseEntry taParse)
    {
        if((taEnd <= 5 || !isMarkChar(taChar) || bitOps.combineBytes(taInput[taEnd - 4], taInput[taEnd - 3]) != '\u9769'))
        {
            taParse.value = findTableIndex(taChar);
            if(taEnd == 8 && taChar == '\u9141' && bitOps.combineBytes(taInput[4], taInput[5]) == '\ub7a1' && bitOps.lowFiveBits(taInput[3]) != 1)
                taInput[4] = 0;
            else
                taInput[taEnd - 2] = 0;
        } else
        {
            taInput[taEnd - 4] = 0;
            taEnd -= 2;
            taParse.value = taChar != '\uaa85' ? 35 : 31;
        }
        // In the two-unit branch taEnd was lowered first, so taEnd - 2 equals the original length
        // minus 4, which is the new NUL offset.
        taParse.count = (byte)ruleMatcher.lookupByLength(taInput, taEnd - 2);
        return taParse.count != 0;
    }

    /**
     * Acts only on three-unit words. A value of 37 rewrites entry itself, dropping its last unit
     * and marking count 10 and mode O, and returns true. A stateCode of '2' applies the same
     * changes to a copy in the next free slot and returns false, so applyRuleAt carries on with
     * the unchanged entry.
     */
    public boolean tryPrefixCompose(ParseEntry entry, ParseContext ctx)
    {
        int len = stringUtil.findNul(entry.bytes);
        if(len != 6)
            return false;
        if(entry.value == 37)
        {
            entry.count = 10;
            entry.mode = 'O';
            entry.bytes[len - 2] = 0;
            entry.info.second = 4;
            return true;
        }
        if(entry.stateCode != '2')
            return false;
        int last = ctx.lastIndex;
        if(last < 10 && hangulSpeller.copyEntry(ctx.candidates[last], entry, last) != 0)
        {
            ctx.candidates[last].count = 10;
            ctx.candidates[last].mode = 'O';
            ctx.candidates[last].bytes[len - 2] = 0;
            ctx.candidates[last].info.second = 4;
            ctx.lastIndex++;
        }
        return false;
    }

    /**
     * Flag values other than 2 and 3 accept any char; 2 and 3 accept only three listed units.
     */
    public boolean isCompatibleType(byte taByte, char taChar)
    {
        if(taByte != 2 && taByte != 3)
            return true;
        else
            return taChar == '\ud1c1' || taChar == '\uafa1' || taChar == '\u8cf5';
    }

    /**
     * Runs a fixed order of rules on one candidate. Every rule after tryPrefixCompose needs
     * entry.count to still be 0, so the first rule that fills the count wins. flag records whether
     * the plain lookup hit, and a later failure does not undo that.
     */
    public boolean applyRuleAt(ParseContext ctx, int candidateIndex, int len, char ch)
    {
        boolean flag = false;
        
        ParseEntry entry = ctx.candidates[candidateIndex];
        byte bytes[] = entry.bytes;
        int startCount = ctx.lastIndex;
        entry.tag = 'N';
        entry.count = (byte)ruleMatcher.lookupByLength(bytes, len);
        if(entry.count != 0)
            flag = true;
        if(ch == '\ub7a1' && tryPrefixCompose(entry, ctx))
            return true;
        // The long lookup is skipped for stateCode '1'. Its hit is also ignored for words of at
        // least six bytes ending in the listed unit, and those words fall through to the later
        // rules.
        if(entry.count == 0 && entry.stateCode != '1' && (entry.count = (byte)ruleMatcher.lookupLong(entry.bytes)) != 0 && (len < 6 || ch != '\ub8e2'))
            return applyTagByCount(entry);
        if(entry.count == 0 && len > 4 && ch == '\u9fa1' 
                && isPairChar(bitOps.combineBytes(bytes[len - 4], bytes[len - 3])))
            return matchEndingA(bytes, len, entry);
        if(entry.count == 0 && len > 4 && ch == '\ua285' 
                && bitOps.combineBytes(bytes[len - 4], bytes[len - 3]) == '\u9881')
            return matchEndingB(bytes, len, entry);
        int matchType;
        if(entry.count == 0 && len >= 4 && (matchType = classifyCharAt(ch, len, entry.bufferA)) != 0 && isCompatibleType((byte)entry.flag, ch))
        {
            // The unmodified entry is copied before matchEndingC truncates it, so the full reading
            // survives in another slot.
            if(startCount < 10 && hangulSpeller.copyEntry(ctx.candidates[startCount], entry, startCount) != 0)
            {
                ctx.candidates[startCount].count = entry.count;
                ctx.lastIndex++;
            }
            boolean matched = matchEndingC(bytes, len, ch, entry);
            // For type 2, success is reported only for three-letter words. The saved copy, if
            // there is one, is marked with count 10.
            if(matched && matchType == 2)
            {
                if(ctx.lastIndex > startCount)
                    ctx.candidates[startCount].count = 10;
                return len == 6;
            } else
            {
                return matched;
            }
        }
        int syllableResult = 0;
        
        // Needs an empty bufferB and a free slot. The copy gets count 0 and goes through
        // checkSyllable, which rewrites that copy and not entry.
        if(entry.stateCode != '1' && isTerminalChar(ch) && entry.bufferB[0] == 0 && bitOps.combineBytes(entry.bufferA[0], entry.bufferA[1]) != '\u8d41' && startCount < 10
                && hangulSpeller.copyEntry(ctx.candidates[startCount], entry, startCount) != 0)
        {
            ctx.candidates[startCount].count = 0;
            ctx.lastIndex++;
            syllableResult = checkSyllable(ctx, startCount, ctx.candidates[startCount], ch);
        }
        
        return (flag) || syllableResult != 0;
    }

    /**
     * Returns 0 when the first unit is one of the listed units or its middle five bits equal 2,
     * and 1 otherwise. The first listed unit only counts when more bytes follow it. isValidLeadAt
     * applies the same test at offset i.
     */
    public int isValidLead(byte[] bytes)
    {
        char bytePair = bitOps.combineBytes(bytes[0], bytes[1]);
        if(bytePair == '\u9461' && bytes[2] != 0 || bytePair == '\ub4e1' || bytePair == '\ub461' || bytePair == '\ub761' || bytePair == '\ub765' || bytePair == '\u9361' || bytePair == '\u9365' || bytePair == '\u95a1' || bytePair == '\ub769' || bytePair == '\ub771' || bytePair == '\ub773' || bytePair == '\uac61' || bytePair == '\uaf73' || bytePair == '\ub861' || bytePair == '\uada1' || bitOps.middleFiveBits(bytePair) == 2 || bytePair == '\ub5a1')
            return 0;
        return 1;
    }

    public int isValidLeadAt(byte[] list, int i)
    {
        char bytePair = bitOps.combineBytes(list[i], list[i + 1]);
        if(bytePair == '\u9461' && list[i + 2] != 0 || bytePair == '\ub4e1' || bytePair == '\ub461' || bytePair == '\ub761' || bytePair == '\ub765' || bytePair == '\u9361' || bytePair == '\u9365' || bytePair == '\u95a1' || bytePair == '\ub769' || bytePair == '\ub771' || bytePair == '\ub773' || bytePair == '\uac61' || bytePair == '\uaf73' || bytePair == '\ub861' || bytePair == '\uada1' || bitOps.middleFiveBits(bytePair) == 2 || bytePair == '\ub5a1')
            return 0;
        return 1;
    }

    /**
     * Returns 1 only for an entry with zero length and flag, an empty bufferA, and a char c whose
     * low five bits are 1. A single listed pairing of c with bufferB is also excluded. In
     * addition, either extra is 0 and bufferB passes isValidLead, or extra is 21.
     */
    public int canDecompose(ParseEntry e, char c) {
        return (e.length == 0 && e.flag == 0 && e.bufferA[0] == 0 && bitOps.lowFiveBits(c) == 1)
                && (c != '\ub541' || bitOps.combineBytes(e.bufferB[0], e.bufferB[1]) != '\u8941') 
                && ((e.extra == 0 && isValidLead(e.bufferB) != 0) || e.extra == 21) ? 1 : 0;
    }

    /**
     * Returns the byte offset where a trailing part begins, or 0 for no split. Offset 0 would
     * split off the whole word, so it cannot be a real result. For example, an eight-byte word
     * ending in one of the listed unit pairs returns 4.
     */
    public int findSplitPoint(byte[] bytes, int len)
    {
        if(len < 4)
            return 0;
        char last4 = bitOps.combineBytes(bytes[len - 4], bytes[len - 3]);
        char last2 = bitOps.combineBytes(bytes[len - 2], bytes[len - 1]);
        if(last4 == '\ub541' && last2 == '\uace1' || last4 == '\u9481' && last2 == '\u9da1' || last4 == '\u8c61' && last2 == '\ubba1')
            return len - 4;
        if(last2 == '\uace1' && bitOps.lowFiveBits(last4) == 1)
            return len - 2;
        if(len < 8)
            return 0;

        // The four-unit pattern needs at least eight bytes. Depending on the two units before it,
        // the split moves back to len - 8 or len - 6, and otherwise stays at len - 4.
        if(last4 == '\ua681' && last2 == '\uc8e1')
        {
            char last8 = bitOps.combineBytes(bytes[len - 8], bytes[len - 7]);
            char last6 = bitOps.combineBytes(bytes[len - 6], bytes[len - 5]);
            if(last8 == '\ub541' && last6 == '\uace1')
                return len - 8;
            if(last8 == '\ub761' && last6 == '\u9da1')
                return len - 8;
            if(last6 == '\u9da1')
                return len - 6;
            if(last6 == '\uace1' && bitOps.lowFiveBits(last8) == 1)
                return len - 6;
            return len - 4;
        }
        return 0;
    }

    /**
     * Returns 5 when a decomposed copy is found in the rule table and 0 otherwise. Slot startCount
     * and copy are the same object. The original e is never modified.
     */
    public int tryExpandSyllable(ParseContext pc, ParseEntry e)
    {
        int ret = 0;
        int startCount = pc.lastIndex;
        int len = stringUtil.findNul(e.bytes);
        if(startCount >= 10)
            return 0;
        ParseEntry copy = pc.candidates[pc.lastIndex];
        if(hangulSpeller.copyEntry(pc.candidates[startCount], e, pc.lastIndex) == 0)
            return 0;
        pc.lastIndex++;
        copy.tag = 'N';
        copy.mode = 'N';
        copy.flag = 1;
        copy.info.first = 15;
        int splitAt;
        if((splitAt = findSplitPoint(e.bytes, len)) != 0)
        {
            copy.flag = 1;
            // When the tail is the single listed unit, the marked copy is saved again into the
            // following slot before it is truncated. That saved entry keeps the full bytes and
            // holds the lookup result for them.
            if(len - splitAt == 2 && bitOps.combineBytes(e.bytes[len - 2], e.bytes[len - 1]) == '\uace1')
            {
                if(startCount < 9 && hangulSpeller.copyEntry(pc.candidates[startCount + 1], copy, startCount + 1) != 0)
                {
                    pc.candidates[startCount + 1].stateCode = (char)mapDigitByteAlt((byte)e.stateCode);
                    pc.candidates[startCount + 1].count = (byte)ruleMatcher.lookupByLength(e.bytes, len);
                    copy.count = pc.candidates[startCount + 1].count;
                    if(pc.candidates[startCount + 1].count != 0)
                        ret = 5;
                    pc.lastIndex++;
                }
                copy.info.fifth = 7;
            } else
            {
                copy.info.fifth = 6;
            }
            // The tail is moved into bufferA before copy.bytes is cut, so the split-off part is
            // kept with the entry.
            stringUtil.copyBytesRangeToOffset(copy.bufferA, 0, e.bytes, splitAt, stringUtil.findNulFrom(e.bytes, splitAt));
            copy.bytes[splitAt] = 0;
            len = splitAt;
            copy.stateCode = 54;
        } else
        {
            copy.stateCode = (char)mapDigitByteAlt((byte)e.stateCode);
        }
        copy.count = (byte)ruleMatcher.lookupByLength(copy.bytes, len);
        if(copy.count != 0)
        {
            pc.position = 1;
            ret = 5;
        }
        return ret;
    }

    public boolean isSpecialPair(int i, char j)
    {
        return j == '\ub7a1' || i > 4 && j == '\ud061' || j == '\u9641' || j == '\u887b' || 
                j == '\ub7b6' || j == '\ub4f4' || j == '\u9473' || j == '\ua468';
    }

    public boolean isVowelPairMatch(char prev, char curr)
    {
        if(curr == '\u9cf3' && prev == '\uaf61')
            return true;
        if(curr == '\uc7a1' && prev == '\uafa1')
            return true;
        return curr == '\u9fa1' && prev == '\u9761';
    }

    /**
     * Returns how many bytes to strip: 2 for one unit, 4 for two units, and 0 for none. j is the
     * unit before the last one.
     */
    public int classifyEnding(byte[] input, int i, char curr)
    {
        char j = bitOps.combineBytes(input[i - 4], input[i - 3]);
        if(isSpecialPair(i, curr)) {
            if(curr == '\ud061' && i > 7 && (j == '\u9477' || j == '\ua065')) {
                return 4;
            } else {
                return 2;
            }
        }
        if(i > 4 && isVowelPairMatch(j, curr))
            return 4;
        return 0;
    }

    /**
     * Compares the bytes from offset len with patterns[0][1] to patterns[0][14]. It returns the
     * first matching index, or 0 when none matches.
     */
    public int findPatternIndex(byte[] input, int len)
    {
        for(int i = 1; i < 15; i++)
            if(stringUtil.compareBytesFrom(input, len, patterns[0][i], 0) == 0)
                return i;
        return 0;
    }

    public int mapDigitByteAlt(byte b)
    {
        if(b == 'A')
            return 51;
        if(b == 'B')
            return 52;
        return b;
    }

    /**
     * The stripped tail is identified by findPatternIndex before the NUL is written at len, and
     * the result is stored in flag. The rule is then re-run on the shorter word with its new last
     * unit c.
     */
    public boolean applyRuleWithChar(ParseContext ctx, int cand, ParseEntry e, int len, char c)
    {
        e.tag = 'N';
        e.stateCode = (char)mapDigitByteAlt((byte)e.stateCode);
        e.flag = findPatternIndex(e.bytes, len);
        e.bytes[len] = 0;
        return applyRuleAt(ctx, cand, len, c);
    }

    /**
     * Works like the split in tryExpandSyllable but on p itself. Only when the tail is the listed
     * unit, a full-length copy with stateCode 51 ('3') is saved to a free slot. p then keeps only
     * the prefix of length pos, with the tail in bufferA.
     */
    public boolean applyEndRule(ParseEntry p, ParseContext rc, int pos, int len)
    {
        byte buf[] = p.bytes;
        int start = rc.lastIndex;
        p.tag = 'N';
        p.mode = 'N';
        p.flag = 1;
        if(len - pos == 2 &&
            bitOps.combineBytes(buf[pos], buf[pos + 1]) == '\uace1')
        {
            if(start < 10 && hangulSpeller.copyEntry(rc.candidates[start], p, start) != 0)
            {
                rc.candidates[start].stateCode = 51;
                rc.candidates[start].count = (byte)ruleMatcher.lookupByLength(rc.candidates[start].bytes, len);
                p.count = rc.candidates[start].count;
                rc.lastIndex++;
            }
            p.info.fifth = 7;
        } else
        {
            p.info.fifth = 6;
        }
        p.stateCode = 54;
        stringUtil.copyBytesRangeToOffset(p.bufferA, 0, buf, pos, stringUtil.findNulFrom(buf, pos));
        buf[pos] = 0;
        if((p.count = (byte)ruleMatcher.lookupByLength(buf, pos)) != 0) {
            rc.position = 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * len - shift is the length after dropping shift bytes. For example, len 8 and shift 2 leave 6
     * bytes, whose last unit is bytes 4 and 5. The split path is tried only for the listed char
     * and words longer than four bytes. Any other case re-runs the rules on the shortened word.
     */
    public int applyShiftRule(ParseContext ctx, int candidateIndex, ParseEntry e, int len, int shift, char ch)
    {
        boolean ret;
        int split;
        if(ch == '\ub7a1' && len > 4 && (split = findSplitPoint(e.bytes, len - shift)) != 0)
        {
            e.bytes[len - shift] = 0;
            ret = applyEndRule(e, ctx, split, len - shift);
            if(ret)
                return 1;
            else
                return 0;
        } else
        {
            ret = applyRuleWithChar(ctx, candidateIndex, e, len - shift, bitOps.combineBytes(e.bytes[len - shift - 2], e.bytes[len - shift - 1]));
            if(ret) return 1;
            else return 0;
        }
    }

    public boolean isSpecialVowel(char intermediate)
    {
        return intermediate == '\u8941' || intermediate == '\u89a1';
    }

    /**
     * Returns 2 when the unit before the last is special, or 4 when the unit before that is
     * special. The nearer unit is checked first.
     */
    public int classifyTail(byte bytes[], int len)
    {
        if(len > 4 && isSpecialVowel(bitOps.combineBytes(bytes[len - 4], bytes[len - 3])))
            return 2;
        return len <= 6 || !isSpecialVowel(bitOps.combineBytes(bytes[len - 6], bytes[len - 5])) ? 0 : 4;
    }

    /**
     * Saves p with its count into the next free slot. It then clears p.flag and bufferF[0] on the
     * original, so the next rule runs on p without them. Returns whether the save happened.
     */
    public boolean tryCopyEntry(ParseContext pc, ParseEntry p)
    {
        boolean copied = false;
        int i = pc.lastIndex;
        if(i < 10 && 
            hangulSpeller.copyEntry(pc.candidates[i], p, i) != 0)
        {
            pc.candidates[i].count = p.count;
            p.flag = 0;
            p.bufferF[0] = 0;
            pc.lastIndex++;
            copied = true;
        }
        return copied;
    }

    public boolean isSpecialLead(char pair)
    {
        return pair == '\ub465' || pair == '\ua1b5' || pair == '\u9641';
    }

    /**
     * Requires bufferB to hold exactly one unit. It merges 19 into the last byte and retries a
     * lookup on the result.
     */
    public boolean tryTrailingShift(ParseEntry p, int len)
    {
        byte bytes[] = p.bytes;
        if(p.bufferB[2] == 0 
            && bitOps.combineBytes(bytes[len - 4], bytes[len - 3]) == '\uaf61'
            && bitOps.combineBytes(p.bufferB[0], p.bufferB[1]) == '\u9041')
        {
            bytes[len - 1] = bitOps.combineHighLow(bytes[len - 1], (byte)19);
            p.count = (byte)ruleMatcher.lookupSmall(bytes, len);
            return p.count != 0;
        } else
        {
            return false;
        }
    }

    /**
     * Returns how many trailing bytes form a lead ending: 2 or 4, or 0 for none.
     */
    public int classifyLeadEnding(int len, char curr, byte bytes[])
    {
        char pair = bitOps.combineBytes(bytes[len - 4], bytes[len - 3]);
        if(curr == '\ub467' && pair == '\ubba1')
            return 2;
        if(len > 7 && curr == '\ud061' && pair == '\ua1b5' && bitOps.combineBytes(bytes[len - 6], bytes[len - 5]) == '\ubba1')
            return 4;
        else
            return 0;
    }

    /**
     * Returns -1 when the shift rule succeeded. Otherwise it returns the positive score if there
     * is one, and else minus the expansion marker, for example -5 after a split expansion. A count
     * already set on entry means the entry is already resolved, so it returns 0 at once.
     */
    public int processChar(ParseContext pc, int ch, ParseEntry p, int len, char c)
    {
        int score = 0, resetCode = 0, tailCode = 0, expansion = 0;
        byte bytes[] = p.bytes;
        char savedState = p.stateCode;
        char savedTag = p.tag;
        
        if(p.count != 0)
            return 0;
        // Taken before any rule rewrites p.bytes, so each later branch restores and starts again
        // from the same input. Each call keeps its own, since a retry below can call processChar
        // again before this call restores from it.
        byte savedBytes[] = new byte[p.bytes.length];
        stringUtil.copyBytes(savedBytes, p.bytes);

        if(canDecompose(p, c) != 0)
            expansion = tryExpandSyllable(pc, p);

        boolean flag = false;
        // info.first 13 is set by handleSpecialChar. When this holds, flag makes a filtered direct
        // hit return 1 at once.
        if(p.info.first == 13)
        {
            byte firstPos = (byte)bitOps.combineBytes(pc.charTypes[len - 2], pc.charTypes[len - 1]);
            if(bitOps.lowFiveBits(firstPos) == 11)
            {
                p.bytes[len - 1] = bitOps.combineHighLow(p.bytes[len - 1], (byte)9);
                flag = true;
            }
        }
        
        if((p.count = (byte)ruleMatcher.lookupSmall(bytes, len)) != 0)
        {
            p.count = (byte)resultFilter.matchRule(p.extra, p.length, p.count);
            if(p.count != 0)
            {
                if(flag)
                    return 1;
                if(p.length == 0 && bitOps.lowFiveBits(c) == 9 )
                {
                    if(bitOps.combineBytes(p.bufferB[0], p.bufferB[1]) == '\ub771')
                        p.count = 0;
                }
                score = 1;
            }
        }
        
        // A one-unit word has no ending to strip, so only the direct lookup applies.
        if(len == 2)
            return score;
        
        if(c == '\u9ce1' && tryTrailingShift(p, len))
            return 1;

        int shift;
        if(p.flag == 0 && (shift = classifyEnding(bytes, len, c)) != 0)
        {
            // The duplicated score test has no effect. The +10 records that the direct hit was
            // preserved in another slot before the shift rule rewrote p.
            if(score != 0 && tryCopyEntry(pc, p) && score != 0)
                score += 10;
            
            // applyShiftRule returns 1 or 0. expansion therefore becomes 1, which makes the final
            // result -1, or 2 when the shift failed.
            int shifted = applyShiftRule(pc, ch, p, len, shift, c);
            expansion = shifted != 0 ? shifted : 2;
        }
        
        // Retries the lookup without the first unit, from offset 2 for len - 2 bytes. info.second
        // is set to 6 even when the filter rejects the count.
        if(p.count == 0 && score == 0 && isSpecialLead(bitOps.combineBytes(bytes[0], bytes[1]))
                && (p.count = (byte)ruleMatcher.lookupSmallAt(bytes, 2, len - 2)) != 0) 
        {
            p.count = (byte)resultFilter.matchRule(p.extra, p.length, p.count);
            if(p.count != 0)
                score = 2;
            p.info.second = 6;
        }
        
        if (score != 1) 
        {
            // Before any restore, a current hit or expansion is saved to another slot, and a saved
            // hit adds 10 to the score. p is then restored from savedBytes. A result of 0 from
            // decodeToken sets resetCode, which stops the suffix step from saving again.
            int beforeMatch = finalConsonantRules.matchLength(savedBytes, len, c);
            if (beforeMatch != 0) 
            {
                if (resetCode == 0 && (score != 0 || expansion != 0) && tryCopyEntry(pc, p)) 
                {
                    if (score == 1 || score == 2) 
                    {
                        score += 10;
                    } else if (expansion != 0) 
                    {
                        p.tag = 'V';
                    }
                }
                
                p.count = 0;
                p.stateCode = savedState;
                p.tag = savedTag;
                stringUtil.copyBytes(p.bytes, savedBytes);
                score = finalConsonantRules.decodeToken(p, len, pc, beforeMatch, score);
                resetCode = score != 0 ? 0 : 1;
            }
        }

        // Uses the same save-then-restore pattern with suffixRules. A nonzero result sets
        // expansion to 3.
        if (score != 1 && p.bufferF[0] == 0 && (tailCode = classifyTail(savedBytes, len)) != 0) 
        {
            if (resetCode == 0 && (score != 0 || expansion != 0) && tryCopyEntry(pc, p)) 
            {
                if (score == 1 || score == 2) 
                {
                    score += 10;
                } else if (expansion != 0) 
                {
                    p.tag = 'V';
                }
            }
            
            p.count = 0;
            p.stateCode = savedState;
            p.tag = savedTag;
            stringUtil.copyBytes(p.bytes, savedBytes);
            score = suffixRules.applySuffix(p, len, tailCode, score);
            expansion = score != 0 ? 3 : expansion;
        }
        
        if (len > 5)
        {
            // On a lead-ending match, the tail from j moves into bufferF and the word is cut one
            // unit earlier, at j - 2. The count from looking up that prefix is returned directly,
            // bypassing the final encoding.
            if((resetCode = classifyLeadEnding(len, c, bytes)) != 0) 
            {
                int j = len - resetCode;
                stringUtil.copyBytesRangeToOffset(p.bufferF, 0, bytes, j,
                        stringUtil.findNulFrom(bytes, j));
                p.bytes[j - 2] = 0;
                p.stateCode = (char) finalConsonantRules.mapByte((byte) p.stateCode);
                p.info.fourth = 11;
                p.count = (byte) ruleMatcher.lookupSmall(bytes, j - 2);
                return p.count;
            } 
        }
        
        // When nothing matched and the char is the listed unit, the entry is restored from
        // savedBytes with tag 'V'.
        if(score == 0 && expansion == 0 && c == '\ub7b6') 
        {
            p.flag = 0;
            p.count = 0;
            p.stateCode = savedState;
            p.tag = savedTag;
            p.tag = 'V';
            stringUtil.copyBytes(bytes, savedBytes);
            score = 0;
        }

        return expansion == 1 ? -1 : (score != 0 ? score : -expansion);
    }
}
