/*
 * Keeps a user word list in static parallel arrays sorted by encoded bytes: entries holds each
 * word after mapper.encodeInPlace, entryTypes its suffix code (0 marks a deleted word), entryFlags
 * a 0/1 flag, and firstIndexByLead a first index for each leading two-byte pair. loadDictionary
 * fills these arrays from a "ham-usr.dic" resource and bubble-sorts them. findCode and its
 * wrappers answer lookups by binary search. addWord, updateWord and findWord insert or mark
 * entries while keeping that order, and saveDictionary and listWords read the entries back out.
 * Because the arrays are static, every instance shares one dictionary.
 */
package com.tf.speller.korean;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 사용자 사전 관리
 */
public class HangulRules implements SpellConstants, SuffixPatterns, DictionaryConstants, TypeCodes {

    /**
     * Number of used slots; searches, shifts, saving and listing only look at indexes below it.
     */
    private static int entryCount;
    private static byte[][] entries = new byte[50000][];
    private static byte[] entryTypes = new byte[50000];
    /**
     * Slot 1 + lead * 94 + trail, where lead is the first byte minus 176 (0-24) and trail is the
     * second byte minus 161 (0-93). For example, a word starting 0xB0 0xA1 uses slot 1. The 25 *
     * 94 = 2350 slots plus the offset fit in 2352, and -1 means no index has been recorded for
     * that pair.
     */
    private static int[] firstIndexByLead = new int[2352];
    private static byte[] entryFlags = new byte[50000];
    /**
     * How many leading items of the last listWords result are filled; the slots after it stay
     * null.
     */
    public static int outputCount = 0;
    /**
     * Set by setError, for example 23 when loadDictionary runs out of room.
     */
    public static short errorCode;
    public static byte[] messageBuffer = new byte[99];

    private static HangulRules instance;

    private BitOps bitOps = BitOps.getInstance();
    private CStringUtil stringUtil = CStringUtil.getInstance();
    private JungseongMapper mapper = JungseongMapper.getInstance();
    private HangulCodec hangulCodec = HangulCodec.getInstance();
    private ContextState contextState = ContextState.getInstance();

    HangulRules() {
        // The table is static, so constructing another instance resets every bucket to -1 again.
        for (int i = 0; i < 2352; i++)
            firstIndexByLead[i] = -1;
    }

    /**
     * Creates the shared instance lazily on the first call, with no locking.
     */
    public static HangulRules getInstance() {
        if (instance == null) {
            instance = new HangulRules();
        }
        return instance;
    }

    /**
     * 태그 코드 반환 (문자열 또는 바이트 배열에서)
     */
    public byte getSuffixCode(byte[] bytes) {
        String tag = stringUtil.bytesToString(bytes);
        // An empty tag and a tag that matches nothing both give code 1, so 0 is never returned and
        // stays free as the deletion marker.
        if (bytes[0] == 0)
            return 1;
        // Scans suffixes[1] through suffixes[99], so that table must hold at least 100 names.
        for (int i = 1; i < 100; i++) {
            if (suffixes[i].equals(tag))
                return (byte) i;
        }
        return 1;
    }

    public byte getSuffixCode(String tag) {
        // Same search as the byte version, for tags that are already Strings.
        if (tag == "")
            return 1;
        for (int i = 1; i < 100; i++) {
            if (suffixes[i].equals(tag))
                return (byte) i;
        }
        return 1;
    }

    /**
     * 앞쪽 2바이트 문자열과 공백 뒤 나머지 분리
     */
    public void splitLeadingWord(byte[] line, byte[] leadingBytes, byte[] restBytes) {
        int pos = 0, leadLen = 0, restLen = 0, leadCount = 0;
        // Copies two bytes per step while the lead byte has its high bit set, so leadingBytes
        // receives the whole run of two-byte characters. The line must contain a later byte
        // without the high bit set.
        while ((line[pos] & 0x80) == 0x80) {
            leadingBytes[leadLen++] = line[pos++];
            leadingBytes[leadLen++] = line[pos++];
            leadCount += 2;
        }
        leadingBytes[leadLen] = 0;
        // Skips the spaces and tabs between the leading word and the rest.
        while (line[pos] == ' ' || line[pos] == '\t')
            pos++;
        // Stops at NUL, CR or LF, and also at any byte with its high bit set, because such bytes
        // are negative as Java bytes.
        while (line[pos] > 0 && line[pos] != 0x0d && line[pos] != 0x0a)
            restBytes[restLen++] = line[pos++];
        restBytes[restLen] = 0;
    }

    /**
     * 사용자 사전 로드 후 정렬
     */
    public short loadDictionary(String prefix) {
        // Reads prefix + "ham-usr.dic" as a resource relative to this class, one entry per line.
        // It returns 0 whatever happens, and reports overflow only through setError.
        String fileName = prefix + "ham-usr.dic";
        byte[] lineBytes = new byte[512];
        byte[] tagBytes = new byte[15];
        byte[] wordBytes = new byte[512];
        InputStream resourceAsStream = getClass().getResourceAsStream(fileName);
        // A missing file loads as an empty dictionary.
        if (resourceAsStream == null)
            resourceAsStream = new ByteArrayInputStream(new byte[0]);
        entryCount = 0;
        int i = 0;
        while (stringUtil.readLineFromStream(lineBytes, 512, resourceAsStream) > 0) {
            // Lines whose first byte lacks the high bit (ASCII text, blank lines) are skipped and
            // use no slot.
            if ((lineBytes[0] & 0x80) == 0)
                continue;
            // Keeps at most 49999 loaded entries; the next Hangul line sets error 23 and the rest
            // of the file is ignored.
            if (i >= 49999) {
                setError((short) 23, null, 0);
                break;
            }
            // parseEntryLine fills wordBytes and tagBytes and returns the 0/1 flag from the third
            // field.
            entryFlags[i] = parseEntryLine(lineBytes, wordBytes, tagBytes);
            // The bucket comes from the raw bytes before encoding and records the load position i.
            int lead = (wordBytes[0] & 0xFF) - 176, trail = (wordBytes[1] & 0xFF) - 161;
            if (lead >= 0 && trail >= 0 && lead < 25 && trail < 94) {
                if (firstIndexByLead[1 + lead * 94 + trail] == -1)
                    firstIndexByLead[1 + lead * 94 + trail] = i;
            }
            // Sized to the word plus its NUL, so findNul and compareBytes see where the stored
            // word ends.
            entries[i] = new byte[stringUtil.findNul(wordBytes) + 1];
            stringUtil.copyBytes(entries[i], wordBytes);
            // Entries are stored in mapper's encoded form, so every lookup must encode
            // its key the same way before comparing.
            mapper.encodeInPlace(entries[i]);
            entryTypes[i] = getSuffixCode(tagBytes);
            i++;
        }
        try {
            resourceAsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        entryCount = i;
        // Bubble sort that swaps all three arrays together, so each word keeps its type and flag.
        // It repeats passes until one makes no swap, which can take up to n passes over n entries.
        boolean swapped = false;
        do {
            swapped = false;
            for (int j = 0; j < entryCount - 1; j++) {
                if (stringUtil.compareBytes(entries[j], entries[j + 1]) > 0) {
                    byte[] temp = entries[j];
                    entries[j] = entries[j + 1];
                    entries[j + 1] = temp;
                    byte tempType = entryTypes[j];
                    entryTypes[j] = entryTypes[j + 1];
                    entryTypes[j + 1] = tempType;
                    byte tempFlag = entryFlags[j];
                    entryFlags[j] = entryFlags[j + 1];
                    entryFlags[j + 1] = tempFlag;
                    swapped = true;
                }
            }
        } while (swapped);
        return 0;
    }

    /**
     * 에러 설정
     */
    public void setError(short code, byte[] message, int offset) {
        // The code is always recorded; the message is copied only when one is passed.
        errorCode = code;
        if (message != null && !message.equals(""))
            stringUtil.copyBytesWithLength(messageBuffer, message, offset);
    }

    /**
     * 사전 항목 줄 파싱
     */
    public byte parseEntryLine(byte[] line, byte[] first, byte[] second) {
        // Splits the line into the word (first) and the tag (second), each ending at a blank, NUL,
        // CR or LF and then NUL-terminated. It returns 1 only when the third field starts with
        // '1', matching the flag digit saveDictionary writes; otherwise it returns 0.
        int unused = 0;
        int firstLen = 0;
        int result = 0;
        int pos;
        // The word ends at the first space or tab, or with the line.
        for (pos = 0; pos < line.length; pos++) {
            if (line[pos] == ' ' || line[pos] == '\t' || line[pos] == 0 || line[pos] == 0x0d || line[pos] == 0x0a)
                break;
            first[firstLen++] = line[pos];
        }
        first[firstLen] = 0;
        // Skips blanks between fields. A line with no terminator after its last field would be
        // read past its end.
        while (line[pos] == ' ' || line[pos] == '\t')
            pos++;
        int secondLen = 0;
        for (; pos < line.length; pos++) {
            if (line[pos] == ' ' || line[pos] == '\t' || line[pos] == 0 || line[pos] == 0x0d || line[pos] == 0x0a)
                break;
            second[secondLen++] = line[pos];
        }
        second[secondLen] = 0;
        while (line[pos] == ' ' || line[pos] == '\t')
            pos++;
        if (line[pos] == '1')
            return 1;
        return (byte) result;
    }

    /**
     * 항목 코드 찾기 (이진 검색)
     */
    public byte findCode(byte[] bytes, int offset) {
        int result = 0;
        // The first two bytes at offset form a 16-bit key. It must fall in 34913-54199, and
        // mapper's value for it must fall in 45217-51454; otherwise the result is 0.
        int code = bitOps.combineBytes(bytes[offset], bytes[offset + 1]) & 0xFFFF;
        if (code < 34913 || code > 54199)
            return 0;
        int johab = mapper.lookupValidJohab(code) & 0xFFFF;
        if (johab < 45217 || johab > 51454)
            return 0;
        // The high and low bytes of the mapped value select the bucket, using the same arithmetic
        // as loading.
        int lead = (johab >> 8) & 0xFF, trail = johab & 0xFF;
        lead -= 176;
        trail -= 161;
        // An empty bucket means no entry has a recorded index for this leading pair, so the search
        // is skipped.
        if (lead < 0 || trail < 0 || lead >= 25 || trail >= 94 || firstIndexByLead[1 + lead * 94 + trail] == -1)
            return 0;
        int nextIndex = firstIndexByLead[2 + lead * 94 + trail];
        // Binary search over the whole sorted table, comparing the key from offset with each
        // stored entry. A hit returns its type, so a deleted word (type 0) also gives 0.
        int low = 0, high = entryCount;
        while (low < high) {
            int mid = (low + high) / 2;
            result = stringUtil.compareBytesFrom(bytes, offset, entries[mid], 0);
            if (result < 0)
                high = mid;
            else if (result > 0)
                low = mid + 1;
            else
                return entryTypes[mid];
        }
        return 0;
    }

    /**
     * 처음 위치의 코드 조회
     */
    public byte lookupCode(byte[] bytes) {
        return findCode(bytes, 0);
    }

    /**
     * 처음 위치의 짧은 코드 조회 (0-11)
     */
    public byte lookupShortCode(byte[] bytes) {
        byte code = lookupCode(bytes);
        // Passes codes 0-11; code 12 and above become 0.
        return code < 12 ? code : 0;
    }

    /**
     * 오프셋 위치의 짧은 코드 조회
     */
    public byte lookupShortCodeAt(byte[] bytes, int offset) {
        byte code = findCode(bytes, offset);
        return code < 12 ? code : 0;
    }

    /**
     * 처음 위치의 중간 코드 조회 (13-93)
     */
    public byte lookupMidCode(byte[] bytes) {
        byte code = lookupCode(bytes);
        // Passes codes 13-93 only; 12 falls in neither this nor the short range.
        return (code > 12 && code <= 93) ? code : 0;
    }

    /**
     * 오프셋 위치의 중간 코드 조회
     */
    public byte lookupMidCodeAt(byte[] bytes, int offset) {
        byte code = findCode(bytes, offset);
        return (code > 12 && code <= 93) ? code : 0;
    }

    /**
     * 항목 코드 삭제
     */
    public int clearEntryFlag(int index, int value) {
        // Marks the word deleted by zeroing its type. The bytes stay in place, so order and count
        // hold, and value is returned unchanged for the caller to store back as the count.
        entryTypes[index] = 0;
        return value;
    }

    /**
     * 항목 삽입 (인덱스 위치에)
     */
    public int insertEntry(String word, String tag, int index, int count) {
        // Shifts slots count-1 down to index up by one to open slot index. The caller must keep
        // count below the 50000 capacity.
        for (int j = count; j > index; j--) {
            entries[j] = entries[j - 1];
            entryTypes[j] = entryTypes[j - 1];
            entryFlags[j] = entryFlags[j - 1];
        }
        entries[index] = stringUtil.stringToBytes(word);
        int lead = (entries[index][0] & 0xFF) - 176, trail = (entries[index][1] & 0xFF) - 161;
        // The bucket index is taken from the raw first two bytes and set only if the bucket is
        // still empty.
        if (lead >= 0 && trail >= 0 && lead < 25 && trail < 94 && firstIndexByLead[1 + lead * 94 + trail] == -1)
            firstIndexByLead[1 + lead * 94 + trail] = index;
        // Encoded after the bucket is taken, so stored entries match the form lookups compare
        // against.
        mapper.encodeInPlace(entries[index]);
        entryTypes[index] = getSuffixCode(tag);
        entryFlags[index] = 1;
        return count + 1;
    }

    /**
     * 미리 인코딩된 바이트 항목 삽입
     */
    public int insertEntryBytes(byte[] bytes, String tag, int index, int count) {
        // Same shift as insertEntry, but the caller's array is stored as is, so it must already be
        // encoded.
        for (int j = count; j > index; j--) {
            entries[j] = entries[j - 1];
            entryTypes[j] = entryTypes[j - 1];
            entryFlags[j] = entryFlags[j - 1];
        }
        entries[index] = bytes;
        int lead = (entries[index][0] & 0xFF) - 176, trail = (entries[index][1] & 0xFF) - 161;
        if (lead >= 0 && trail >= 0 && lead < 25 && trail < 94 && firstIndexByLead[1 + lead * 94 + trail] == -1)
            firstIndexByLead[1 + lead * 94 + trail] = index;
        entryTypes[index] = getSuffixCode(tag);
        entryFlags[index] = 1;
        return count + 1;
    }

    /**
     * 사전에 단어 추가 (이진 검색)
     */
    public int addWord(String word, String tag) {
        // Returns 1 when rejected (first char below 0x8000, length 127 or more, table full, a bad
        // byte pair, or a leading pair outside the bucket grid), 2 when the word is already live,
        // and otherwise 0, including when the encoded key is out of range and nothing is added.
        int index = 0;
        if ((word.charAt(0) & 0x8000) == 0 || word.length() >= 127)
            return 1;
        if (entryCount >= 50000)
            return 1;
        byte[] bytes = stringUtil.stringToBytes(word);
        int lead = (bytes[0] & 0xFF) - 176;
        int trail = (bytes[1] & 0xFF) - 161;
        if (!isValidPairs(bytes))
            return 1;
        mapper.encodeInPlace(bytes);
        int code = bitOps.combineBytes(bytes[0], bytes[1]) & 0xFFFF;
        if (code < 34913 || code > 54199)
            return 0;
        int johab = mapper.lookupValidJohab(code) & 0xFFFF;
        if (johab < 45217 || johab > 51454)
            return 0;
        // On a miss, index is left at the last probe, which is next to the insertion point.
        int low = 0, high = entryCount;
        while (low < high) {
            index = (low + high) / 2;
            int result = stringUtil.compareBytes(bytes, entries[index]);
            if (result < 0)
                high = index;
            else if (result > 0)
                low = index + 1;
            else {
                // A deleted copy of the word is revived in place with the new tag and flag 1.
                if (entryTypes[index] == 0) {
                    entryTypes[index] = getSuffixCode(tag);
                    entryFlags[index] = 1;
                    return 0;
                }
                return 2;
            }
        }
        if ((lead < 0) || (trail < 0) || (lead >= 25) || (trail >= 94))
            return 1;
        if (firstIndexByLead[1 + lead * 94 + trail] == -1)
            firstIndexByLead[1 + lead * 94 + trail] = index;
        // Moves past the last probe when the word sorts after it. For example, with [A, C] and B:
        // probe 1 gives B < C, so high is 1; probe 0 gives B > A, so low is 1; index is 0, B > A,
        // so B goes in at 1.
        if (index < entryCount && stringUtil.compareBytes(bytes, entries[index]) > 0)
            index++;
        entryCount = insertEntryBytes(bytes, tag, index, entryCount);
        return 0;
    }

    public int addNounWord(String word) {
        return addWord(word, "N");
    }

    public boolean isValidPairs(byte[] bytes) {
        // Checks two bytes per step and stops at the first pair containing a zero. Lead bytes must
        // be 176-200 and trail bytes 161-254.
        for (int i = 0; bytes[i] != 0 && bytes[i + 1] != 0; i += 2) {
            if ((bytes[i] & 0x80) == 0)
                return false;
            if (((bytes[i] & 0xFF) < 176) || ((bytes[i] & 0xFF) > 200) || ((bytes[i + 1] & 0xFF) < 161)
                    || ((bytes[i + 1] & 0xFF) > 254))
                return false;
        }
        return true;
    }

    /**
     * 단어 위치 찾아서 코드 0 (삭제) 설정
     */
    public int findWord(String word) {
        // Despite its name, this deletes the word: a match gets type 0 and returns 0, and a miss
        // returns 1.
        byte[] bytes = stringUtil.stringToBytes(word);
        mapper.encodeInPlace(bytes);
        int low = 0;
        int high = entryCount;
        while (low < high) {
            int mid = (low + high) / 2;
            int result = stringUtil.compareBytes(bytes, entries[mid]);
            if (result == 0) {
                entryTypes[mid] = 0;
                return 0;
            }
            if (result < 0)
                high = mid;
            else
                low = mid + 1;
        }
        return 1;
    }

    /**
     * 단어 업데이트 (삭제 또는 삽입)
     */
    public int updateWord(char kind, String word, String tag) {
        // kind 'd' deletes and 'i' inserts. It returns 1 on a change, 2 when 'i' finds the word
        // already stored, even as a deleted entry, and 0 otherwise.
        int index = 0;
        if ((word.charAt(0) & 0x8000) == 0 || word.length() >= 127)
            return 0;
        if (kind == 'i' && entryCount >= 50000)
            return 0;
        byte[] bytes = stringUtil.stringToBytes(word);
        int lead = (bytes[0] & 0xFF) - 176;
        int trail = (bytes[1] & 0xFF) - 161;
        mapper.encodeInPlace(bytes);
        int code = bitOps.combineBytes(bytes[0], bytes[1]) & 0xFFFF;
        if (code < 34913 || code > 54199)
            return 0;
        int johab = mapper.lookupValidJohab(code) & 0xFFFF;
        if (johab < 45217 || johab > 51454)
            return 0;
        // For a delete, an empty bucket means there is nothing to search for, so it returns 0 at
        // once.
        if (kind == 'd' && lead >= 0 && trail >= 0 && lead < 25 && trail < 94
                && firstIndexByLead[1 + lead * 94 + trail] == -1)
            return 0;
        int low = 0, high = entryCount;
        while (low < high) {
            index = (low + high) / 2;
            int result = stringUtil.compareBytes(bytes, entries[index]);
            if (result < 0)
                high = index;
            else if (result > 0)
                low = index + 1;
            else {
                // A delete returns 1 even when the entry is already marked deleted.
                if (kind == 'd') {
                    entryCount = clearEntryFlag(index, entryCount);
                    return 1;
                } else
                    return 2;
            }
        }
        if (kind == 'i' && lead >= 0 && trail >= 0 && lead < 25 && trail < 94) {
            if (firstIndexByLead[1 + lead * 94 + trail] == -1)
                firstIndexByLead[1 + lead * 94 + trail] = index;
            // An empty table has no entry to compare with, so the word goes in at 0.
            if (entryCount > 0 && stringUtil.compareBytes(bytes, entries[index]) > 0)
                index++;
            entryCount = insertEntryBytes(bytes, tag, index, entryCount);
            return 1;
        }
        return 0;
    }

    /**
     * 사전 파일 저장 - 한국어 사전 저장
     */
    public void saveDictionary(String fileName) {
        FileOutputStream fileOutputStream;
        DataOutputStream out;
        byte[] bytes = new byte[100];
        try {
            // save() passes "", which selects ham-usr.dic in the data directory; the file is
            // truncated, not appended to.
            if (fileName != "")
                fileOutputStream = new FileOutputStream(fileName, false);
            else
                fileOutputStream = new FileOutputStream(contextState.getDataDirectory() + "ham-usr.dic", false);
            out = new DataOutputStream(fileOutputStream);
        } catch (IOException err) {
            System.out.println("File open failure");
            return;
        }
        try {
            for (int i = 0; i < entryCount; i++) {
                // Decodes each entry back into the 100-byte buffer, so stored words must decode to
                // fewer than 100 bytes plus NUL.
                mapper.decodeTo(entries[i], bytes);
                // Deleted entries (type 0) are left out of the file.
                if (entryTypes[i] > 0) {
                    int pos = 0;
                    while (bytes[pos] != 0)
                        out.write(bytes[pos++]);
                    // Writes word TAB tag TAB flag LF, the layout loadDictionary and
                    // parseEntryLine read back.
                    out.write('\t');
                    out.write(suffixes[entryTypes[i]].getBytes());
                    out.write('\t');
                    // The 0/1 flag becomes the digit '0' or '1'.
                    out.write(entryFlags[i] + '0');
                    out.write('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        saveDictionary("");
    }

    /**
     * 항목 목록 반환
     * kind 설정에 따라 적절히 필터링
     * 기본 - 모든 항목
     * 'N' - 명사
     */
    public String[] listWords(char kind) {
        // Sized for every entry; only the first outputCount items are filled after filtering.
        String[] items = new String[entryCount];
        char[] chars = new char[99];
        outputCount = 0;
        for (int i = 0; i < entryCount; i++) {
            // Code 10 entries are dropped from every listing, not just noun listings.
            if (entryTypes[i] == 0 || entryTypes[i] == 10)    //삭제된 항목이거나 코드 10인 항목은 제외
                continue;
            if (kind == 'N' && entryTypes[i] > 12)                //명사가 아니면 제외
                continue;
            if (entryFlags[i] == 0)        //플래그가 설정 안된것은 제외
                continue;
            hangulCodec.bytesToChars(entries[i], chars);
            // Each char comes from two bytes; a loaded entry of 4 bytes plus its NUL gives 5 / 2 =
            // 2 chars.
            items[outputCount++] = new String(chars, 0, entries[i].length / 2);
        }
        return items;
    }

    public String[] listNouns() {
        return listWords('N');
    }
}
