/*
 * Finds a row of the particles table that matches the tail of a NUL-terminated char string.
 * indexAt handles the last character with a flag bit from getIndex. For other positions,
 * lookupIndex has decompose rewrite the tail into the shared 25-char buffer and records the
 * decomposition kind. It then checks flag bits of the first two chars and binary-searches
 * particles with compare. The buffer is reused on every call.
 */
package com.tf.speller.korean;

public class SyllableIndexer 
    implements SyllableFlagTable, ParticleWordTable, KoreanCodeConstants, SpellConstants, SpellerConstants
{
    char[] buffer = new char[25];
    private static SyllableIndexer instance = null;
    private JungseongMapper mapper = JungseongMapper.getInstance();
    private BitOps bitOps = BitOps.getInstance();
    
    public static SyllableIndexer getInstance(){
        if(instance == null){
            instance = new SyllableIndexer();
        }
        return instance;
    }
    
    // 완성형 코드의 상하위 바이트로 인덱스 테이블 값을 찾는다.
    public int getIndex(char ch) {
        int code = mapper.lookupValidJohab(ch) & 0xffff;
        if (code == 0){
            return 0;
        }
        // Rows count from high byte 0xB0 and columns from low byte 0xA1, so code 0xB1A3 reads
        // syllableFlags[1][2]. A byte below either base gives 0.
        int row = (code >> 8 & 0xff) - 0xb0;
        int col = (code & 0xff) - 0xa1;
        return (row < 0 || col < 0) ? 0 : syllableFlags[row][col];
    }
    
    /**
     * Returns 0 when both end together and -1 when src ends first. Otherwise it returns the first
     * char difference, which is positive when target ends first, or -1 if no NUL appears within 25
     * chars.
     */
    public int compare(char[] src, int srcOffset, char[] target, int targetOffset) {
        int i = 0;
        while (i < 25) {
            int left = src[i + srcOffset] & 0xffff;
            int right = target[i + targetOffset] & 0xffff;
            if (left == 0) {
                return ((right == 0) ? 0 : -1);
            }
            int diff = left - right;
            if (diff != 0) {
                return diff;
            }
            i++;
        }
        return -1;
    }
    
    public boolean isSpecialJamo(char ch) {
        return ch == 0x9081 || ch == 0x9141 || ch == 0xb941;
    }
    
    //-----------------------------------------------------------------------------
    // 특정 자모를 분석하여 분해해야하는 자모를 배열에 갱신하는 기능을 수행한다. 
    //
    public int decompose(char[] src, int position, char[] result) {
        int offset = 0;
        int idx = 0;
        int start = position;
        int kind = 0;
        if (bitOps.diffChar(src[start], '\u9da1') == 0) {
            result[0] = '\ub761';
            offset = 0;
            idx = 1;
        }
        // At most one of these branches applies. Each puts two fixed chars in front and sets
        // offset to how many source chars they replace; the kind returned names the branch, with 0
        // for none.
        if (position == 1 && src[1] == '\u8941' && 
            isSpecialJamo(src[0])) {
            result[0] = '\ub541';
            result[1] = '\u8941';
            idx = 2;
            offset = 1;
            kind = 1;
        } else if (bitOps.diffChar(src[start], '\ud065') == 0 && 
                   bitOps.diffChar(src[start + 1], '\uc941') == 0) {
            result[0] = '\ub541';
            result[1] = '\u8941';
            idx = 2;
            offset = 2;
            kind = 3;
        } else if (bitOps.diffChar(src[start], '\u8d41') == 0) {
            result[0] = '\ub541';
            result[1] = '\u8941';
            idx = 2;
            offset = 1;
            kind = 2;
        }
        // Copies the rest of src including its NUL, so src must be terminated and the copy must
        // fit in result.
        do {
            result[idx++] = src[start + offset];
        } while (src[start + offset++] != '\0');
        return kind;
    }
    
    //-----------------------------------------------------------------------------
    // 분해한 자모열을 코드 테이블에서 이진 탐색하여 그 위치를 반환한다. 
    //
    public int lookupIndex(char[] src, int position, int[] kinds, int slot) {
        kinds[slot] = decompose(src, position, buffer);
        // kinds[slot] is already set even when this check rejects the decomposition.
        if ((getIndex(buffer[0]) & 0x4) != 0x4 || (getIndex(buffer[1]) & 0x8) != 0x8) 
        {
            return -1;
        }
        // Half-open search over every row of particles, so its rows must be sorted
        // in compare order.
        int low = 0;
        int high = particles.length;
        int mid = (low + high) / 2;
        while (low < high) {
            int cmp = compare(buffer, 0, particles[mid], 0);
            if (cmp == 0) {
                return mid;
            }
            if (cmp > 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
            mid = (low + high) / 2;
        }
        return -1;
    }
    
    // 마지막 글자이면 그 글자의 인덱스 값만 검사한다.
    public int indexAt(char[] src, int length, int position, int[] kinds) {
        // For the last char this returns 1 or -1 from flag bit 0x1, not a row index. Tails longer
        // than 12 chars, e.g. position 5 of length 20, give -1.
        if (position == length - 1) {
            return (getIndex(src[position]) & 0x1) == 1 ? 1 : -1;
        }
        if (length - position > 12) {
            return -1;
        }
        return lookupIndex(src, position, kinds, 0);
    }
}
