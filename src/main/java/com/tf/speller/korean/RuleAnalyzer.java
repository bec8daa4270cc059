/*
 * Orders a ParseContext's candidates before ranking. Depending on data.position, it either gives
 * each candidate an index value and a slot in data.scores, or calls SpellRules2.findBreakIndex
 * and, on a non-negative result, markSelected. It may then add one suffix-based pick. data.scores
 * is shared by every step: slot 0 holds how many candidates are picked, slots from 1 upward hold
 * the picked positions, and the other positions are written downward from slot data.lastIndex.
 * processSequence runs these steps in order and ends with CandidateScorer.rank.
 */
package com.tf.speller.korean;

public class RuleAnalyzer extends RuleBase {

    /**
     * One-element out-parameters that findBreakIndex fills and processSequence then passes on to
     * markSelected.
     */
    int[] countBuffer = new int[0x1];

    int[] indexBuffer = new int[0x1];

    private static RuleAnalyzer instance;

    private CandidateScorer candidateScorer;

    private SpellRules2 spellRules2;

    private CStringUtil stringUtil;

    private BitOps bitOps;

    private ContextState contextState;

    public RuleAnalyzer() {
        super();
        this.candidateScorer = CandidateScorer.getInstance();
        this.spellRules2 = SpellRules2.getInstance();
        this.stringUtil = CStringUtil.getInstance();
        this.bitOps = BitOps.getInstance();
        this.contextState = ContextState.getInstance();
    }

    public static RuleAnalyzer getInstance() {
        if (instance == null) {
            instance = new RuleAnalyzer();
        }
        return instance;
    }

    /**
     * True when sb holds at most two bytes before its NUL and those two bytes, read as one char,
     * are none of the three excluded codes. It reads sb[0] and sb[1] even for a shorter string, so
     * sb needs at least two bytes.
     */
    public boolean isShortCode(byte[] sb) {
        if (this.stringUtil.findNul(sb) > 2) {
            return false;
        }
        char hword = this.bitOps.combineBytes(sb[0], sb[1]);
        if ((hword == '\u9f69') || (hword == '\u9365') || (hword == '\u8d41')) {
            return false;
        }
        return true;
    }

    /**
     * Same length test as isShortCode, but only one code is excluded.
     */
    public boolean isNotSpecialPair(byte[] sb) {
        if (this.stringUtil.findNul(sb) > 2) {
            return false;
        }
        char hword = this.bitOps.combineBytes(sb[0], sb[1]);
        if (hword == '\u9365') {
            return false;
        }
        return true;
    }

    /**
     * Returns i unless a rule yields a nonzero value: 1 for an 'N' entry whose bufferA passes
     * isShortCode, -1 for a 'V' entry whose length is not a multiple of 8, or 1 for any other 'V'
     * entry whose bufferB passes isNotSpecialPair.
     */
    public int adjustScore(int i, ParseEntry p) {
        int j = i;
        int k = 0x0;
        if ((p.tag == 'N') && this.isShortCode(p.bufferA)) {
            k = 0x1;
        } else if (p.tag == 'V') {
            if ((p.length & 0x7) != 0x0) {
                k = -1;
            } else if (this.isNotSpecialPair(p.bufferB)) {
                k = 0x1;
            }
        }
        if (k != 0) {
            j = k;
        }

        return j;
    }

    /**
     * Appends candidate i as one more pick and returns the new count, or selectCount unchanged.
     * This happens in two cases: when the only pick has state '3' with info.first 0xf (index 100),
     * or when the context kind is 4, j is 1 and charTypes has at most six bytes (index 200).
     */
    public int addCandidate(ParseContext data, int i, int selectCount, int j) {
        int k = selectCount;
        if ((selectCount == 0x1) && (data.candidates[data.scores[0x1]].stateCode == '3')
                && (data.candidates[data.scores[0x1]].info.first == 0xf)) {
            data.scores[++k] = i;
            data.scores[0] = k;
            data.candidates[i].index = 0x64;
        } else if ((this.contextState.kind == 0x4) && (j == 0x1)
                && (this.stringUtil.findNul(data.charTypes) <= 6)) {
            data.scores[++k] = i;
            data.scores[0] = k;
            data.candidates[i].index = 0xc8;
        }

        return k;
    }

    public void assignPriorities(ParseContext data) {
        int k = 0x0;
        int l = 0x0;
        int m = 0x0;
        int n = 0x0;
        int p = 0x0;
        int q = 0x0;
        int i = data.lastIndex;
        k = -1;
        l = -1;
        m = 0x0;
        p = 0x0;
        for (q = 0x0; q < data.lastIndex; q++) {
            ParseEntry ce = data.candidates[q];
            // remember the last entry in state '1'
            if (ce.stateCode == '1') {
                k = q;
            }
            // Entries with info.second 0 or 1 are the main picks: 'p' gets 90, count 10 gets 40 or
            // 100, and the rest get 20.
            if (ce.count != 0x0) {
                if ((ce.info.second == 0x0) || (ce.info.second == 0x1)) {
                    if (ce.stateCode == 'p') {
                        ce.index = 0x5a;
                    } else if (ce.count == 0xa) {
                        // m records that a 'V' entry already got index 20, so a later count-10
                        // entry gets 100 and is placed in neither part of scores.
                        if (m == 0x0) {
                            ce.index = 0x28;
                        } else {
                            ce.index = 0x64;
                        }
                    } else {
                        ce.index = 0x14;
                        if (ce.tag == 'V') {
                            m = 0x1;
                        }

                        // n keeps the first adjustScore result of a non-'1' entry, and a state-'1'
                        // entry sets it to -1. addCandidate acts only when n is 1.
                        if (ce.stateCode == '1') {
                            n = -1;
                        } else if (n == 0x0) {
                            n = this.adjustScore(n, ce);
                        }
                    }
                    if (ce.index == 0x64) {
                        continue;
                    }
                    // A fallback held in slot 1 is overwritten by the first main pick. For
                    // example, a second-2 entry at q0 fills slot 1, then a second-0 entry at q1
                    // replaces it and p stays 1.
                    if (l >= 0x0) {
                        data.scores[p] = q;
                        l = -1;
                    } else {
                        data.scores[++p] = q;
                    }
                    continue;
                }
                if ((ce.info.second == 0x3) && (ce.stateCode != '1')) {
                    ce.index = 0x19;
                } else {
                    ce.index = 0x23;
                }
                // Other entries with a count are kept only as a fallback while nothing is picked;
                // otherwise they are in neither part of scores.
                if (p == 0x0) {
                    data.scores[++p] = q;
                    l = 0x1;
                }

                continue;
            }
            // Entries with a zero count fill scores backward from lastIndex.
            ce.index = 0x64;
            data.scores[i--] = q;

        }

        data.scores[0] = p;
        // Only the last state-'1' entry is offered to addCandidate.
        if (k >= 0x0) {
            this.addCandidate(data, k, p, n);
        }
    }

    public void assignLevels(ParseContext data) {
        int k = 0x0;
        int l = 0x0;
        int m = 0x0;
        int n = 0x0;
        int p = 0x0;
        int i = data.lastIndex;
        k = 0x0;
        m = 0x0;
        n = 0x0;
        for (p = 0x0; p < data.lastIndex; p++) {
            ParseEntry ce = data.candidates[p];
            ce.index = 0x64;
            if (ce.count != 0x0) {
                // Only the first info.second 7 entry outside mode 0x2a is picked, with index 50,
                // or 70 when info.first is 0xd. Later ones go to the back.
                if (ce.info.second == 0x7) {
                    if ((k != 0x0) || (ce.mode == 0x2a)) {
                        data.scores[i--] = p;

                    } else {
                        l = 0x32;
                        if (ce.info.first == 0xd) {
                            l += 0x14;
                        }

                        ce.index = l;
                        if (ce.stateCode != '1') {
                            m++;
                        }

                        data.scores[++n] = p;
                        k = 0x1;
                    }
                } else {
                    ce.index = 0x32;
                    if (ce.stateCode != '1') {
                        m++;
                    }

                    // Keeps the picked second-7 entry last among the picks. For example, with it
                    // in slot 1, the next entry p moves it to slot 2 and takes slot 1, and n
                    // becomes 2.
                    if ((n != 0x0) && (data.candidates[data.scores[n]].info.second == 0x7)) {
                        data.scores[n + 0x1] = data.scores[n];
                        data.scores[n++] = p;
                    } else {
                        data.scores[++n] = p;
                    }
                }
            } else if (ce.stateCode == '2') {
                ce.index = 0x37;
                data.scores[++n] = p;

            } else {
                data.scores[i--] = p;
            }
        }
        data.scores[0] = n;
    }

    /**
     * Reads bits 2 to 6 of bufferB[0] as b and the last two bytes of bytes as one char. A long
     * list of field conditions must then hold before b is tested: flag 1 outside mode 0x2a accepts
     * b of 4, 7 or 8, and flag 2 accepts only 8. Entries with fewer than two bytes never match.
     */
    public boolean isSuffixMatch(ParseEntry ce) {
        byte b = (byte) ((ce.bufferB[0] >> 0x2) & 0x1f);
        int i = this.stringUtil.findNul(ce.bytes);
        if (i < 0x2) {
            return false;
        }
        char hword = this.bitOps.combineBytes(ce.bytes[(i - 0x2)],
                ce.bytes[(i - 0x1)]);
        if (((ce.stateCode == '3') || (ce.stateCode == 0x34))
                && (ce.info.first == 0xd) && (ce.bufferB[2] == 0x0)
                && ((ce.bufferB[0] & 0x3) == 0x0)
                && (((ce.bufferB[1] >> 0x5) & 0x7) == 0x2)
                && ((i <= 0x4) || ((hword != '\ub8e2') && (hword != '\u9881')))
                && (ce.value != 0x1) && (ce.value != 0x2) && (ce.value != 0x6)
                && (ce.value != 0xe) && (ce.value != 0x10) && (ce.value != 0x11)
                && (ce.value != 0x12) && (ce.value != 0x17) && (ce.value != 0x1a)) {
            if ((ce.flag == 0x1) && (ce.mode != 0x2a)) {
                if ((b == 0x4) || (b == 0x7) || (b == 0x8)) {
                    return true;
                }
            } else if ((ce.flag == 0x2) && (b == 0x8)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first state-'2' position, else the first state-'1' position, else -1.
     */
    public int findSpecialIndex(ParseContext data) {
        int i = 0x0;
        int stateTwoIndex = -1;
        int k = -1;

        for (i = 0x0; i < data.lastIndex; i++) {
            if ((stateTwoIndex == -1) && (data.candidates[i].stateCode == '2')) {
                stateTwoIndex = i;
            } else if ((k == -1) && (data.candidates[i].stateCode == '1')) {
                k = i;
            }

        }

        return stateTwoIndex >= 0 ? stateTwoIndex : k;
    }

    /**
     * If the single top pick passes isSuffixMatch, the position from findSpecialIndex becomes the
     * second pick with index 70. This is skipped when there is no such position or it is the top
     * pick itself.
     */
    public void checkSuffix(ParseContext data) {
        int i = 0x0;
        if (this.isSuffixMatch(data.candidates[data.scores[0x1]])
                && ((i = this.findSpecialIndex(data)) >= 0) && (i != data.scores[0x1])) {
            data.scores[0x2] = i;
            data.candidates[i].index = 0x46;
            data.scores[0] = 0x2;
        }
    }

    /**
     * Position 0 goes straight to the break search, and position 1 only assigns priorities.
     * Position 2 assigns levels, then searches only when lastIndex is at least 2 and at most one
     * pick exists. Any other position skips the search.
     */
    public void processSequence(ParseContext data) {
        int index = 0x0;
        selection: {
            switch (data.position) {
            case 0x0:
                break;
            case 0x1:
                this.assignPriorities(data);
                // break selection leaves the labelled block and skips findBreakIndex, while a
                // plain break leaves only the switch.
                break selection;
            case 0x2:
                this.assignLevels(data);
                if ((data.lastIndex < 0x2) || (data.scores[0] > 0x1)) {
                    break selection;
                }
                break;
            default:
                break selection;
            }
            index = this.spellRules2.findBreakIndex(data, 0x0, data.lastIndex, this.countBuffer,
                    this.indexBuffer);
            if (index >= 0x0) {
                this.spellRules2.markSelected(data, index, this.countBuffer[0],
                        this.indexBuffer[0]);
            }
        }
        // The suffix check can follow any of these paths, and ranking always comes last.
        if ((data.scores[0] == 0x1) && (data.lastIndex > 0x1)) {
            this.checkSuffix(data);
        }
        this.candidateScorer.rank(data);
    }
}
