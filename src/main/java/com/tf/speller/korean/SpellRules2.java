package com.tf.speller.korean;

public class SpellRules2 extends RuleBase {

    int[] posBuf1 = new int[1];
    int[] posBuf2 = new int[1];
    int[] posBuf3 = new int[1];
    int[] posBuf4 = new int[1];
    int[] posBuf5 = new int[1];
    int[] posBuf6 = new int[1];
    int[] posBuf7 = new int[1];

    private static SpellRules2 instance;
    private CStringUtil stringUtil = CStringUtil.getInstance();
    private BitOps bitOps = BitOps.getInstance();
    private ContextState contextState = ContextState.getInstance();

    public static SpellRules2 getInstance() {
        if (instance == null) {
            instance = new SpellRules2();
        }
        return instance;
    }

    public char getLastChar(byte[] bytes) {
        int len = this.stringUtil.findNul(bytes);
        if (len >= 2) {
            return this.bitOps.combineBytes(bytes[len - 2], bytes[len - 1]);
        }
        return '\u0000';
    }

    public boolean isSpecialType(int type) {
        return type == 6 || type == 18 || type == 23;
    }

    public int computeSpacing(ParseEntry entry, int prev) {
        int lenA = this.stringUtil.findNul(entry.bufferA);
        int lenB = this.stringUtil.findNul(entry.bufferB);
        if (prev != 0) {
            return prev;
        }
        if (lenA <= 2 && lenB <= 2) {
            return 0;
        }
        if (lenA == 4 && entry.info.fifth == 4) {
            return 0;
        }
        if (lenB == 4 && (entry.info.first == 4 || entry.info.first == 5 || (entry.bufferB[0] & 0x3) == 0 && (entry.bufferB[1] >> 5 & 0x7) == 2)) {
            return 0;
        }
        return 1;
    }

    public int scanFirstPass(ParseContext ctx, int offset, int count, int first, int[] outA, int[] outB, int[] outC, int[] outD, int[] flagFound, int[] flagMark) {
        int seenSeven = 0;
        for (int k = 0; k < count; ++k) {
            ParseEntry entry = ctx.candidates[k + offset];
            if (flagFound[0] != 0 && entry.length == 0 || entry.stateCode == 'v' && entry.mode == '*') continue;
            flagMark[0] = this.computeSpacing(entry, flagMark[0]);
            if (entry.tag == 'V' && entry.mode == '*') continue;
            switch (entry.stateCode) {
                case '1': {
                    if (entry.count == 0) break;
                    if (first == -1) {
                        first = k;
                    } else {
                        outA[0] = k;
                    }
                    if (!this.isSpecialType(entry.value)) break;
                    flagFound[0] = 1;
                    break;
                }
                case '2': {
                    if (entry.value == 0 && entry.count == 0 && this.stringUtil.findNul(entry.bufferA) <= 2 || this.getLastChar(entry.bytes) == '\ub7a1' || this.bitOps.combineBytes(entry.bufferA[0], entry.bufferA[1]) == '\ub7a1') break;
                    if (first != -1) {
                        if (entry.count != 0 && ctx.candidates[first + offset].stateCode == '1') {
                            outA[0] = first;
                            first = k;
                        } else {
                            outA[0] = k;
                        }
                    } else {
                        first = k;
                    }
                    if (this.isSpecialType(entry.value)) {
                        flagFound[0] = 1;
                    }
                    if (entry.mode != '*') break;
                    flagMark[0] = 1;
                    break;
                }
                case '3': {
                    if (this.stringUtil.findNul(entry.bufferB) == 2 && entry.info.first > 3) break;
                    if (entry.length == 0 && this.stringUtil.findNul(entry.bufferB) <= 2 && (entry.info.first == 15 || this.bitOps.combineBitFields(entry.bufferB[0], entry.bufferB[1]) == 2)) {
                        outC[0] = k;
                        break;
                    }
                    if (first == -1) {
                        first = k;
                    } else if (outA[0] == -1) {
                        outA[0] = k;
                    } else {
                        outB[0] = k;
                    }
                    if (!this.isSpecialType(entry.value)) break;
                    flagFound[0] = 1;
                    break;
                }
                case '4': {
                    if (entry.info.first != 15 && entry.info.first != 13) {
                        if (first == -1) {
                            first = k;
                        } else {
                            outA[0] = k;
                        }
                    } else {
                        outC[0] = k;
                    }
                    if (!this.isSpecialType(entry.value)) break;
                    flagFound[0] = 1;
                    break;
                }
                case '6': {
                    if (entry.info.fifth == 7 || entry.info.first == 15) break;
                    if (first == -1) {
                        first = k;
                        break;
                    }
                    outA[0] = first;
                    first = k;
                    break;
                }
                case 'A': {
                    if (entry.length == 0) break;
                    if (entry.length != 8) {
                        flagFound[0] = 1;
                        if (first == -1) {
                            first = k;
                            break;
                        }
                        if (outA[0] == -1) {
                            outA[0] = k;
                            break;
                        }
                        break;
                    }
                    outD[0] = k;
                    break;
                }
                case 'B': {
                    if (entry.length == 0) {
                        if (entry.info.first == 13) break;
                        outD[0] = k;
                        break;
                    }
                    if (first == -1) {
                        first = k;
                    } else {
                        outA[0] = k;
                    }
                    if ((entry.length & 7) == 0) break;
                    flagFound[0] = 1;
                    break;
                }
                case 'D': 
                case 'E': {
                    if (entry.length == 0) {
                        outD[0] = k;
                        break;
                    }
                    if (first == -1) {
                        first = k;
                    } else {
                        outA[0] = k;
                    }
                    if ((entry.length & 7) == 0) break;
                    flagFound[0] = 1;
                    break;
                }
                default: {
                    if (entry.info.second == 0) break;
                    if (entry.info.second == 7) {
                        // only the first group-7 entry counts, and short two-byte forms are skipped
                        if (seenSeven != 0 || entry.bufferB[2] == 0 && this.bitOps.combineBitFields(entry.bufferB[0], entry.bufferB[1]) == 2) break;
                        seenSeven = 1;
                    }
                    if (first == -1) {
                        first = k;
                        break;
                    }
                    outA[0] = k;
                }
            }
        }
        return first;
    }

    public int scanSecondPass(ParseContext ctx, int offset, int count, int first, int[] outA, int[] outB, int[] outC, int[] outD, int[] found, int[] mark) {
        int seen = 0;
        for (int k = 0; k < count; ++k) {
            if (k == first) continue;
            ParseEntry entry = ctx.candidates[k + offset];
            switch (entry.stateCode) {
                case '1': {
                    if (mark[0] != 0 && entry.count == 0) break;
                    if (entry.value != 0) {
                        outC[0] = k;
                        if (!this.isSpecialType(entry.value)) break;
                        seen = 1;
                        break;
                    }
                    if (outD[0] != -1 || seen != 0) break;
                    outD[0] = k;
                    break;
                }
                case '2': {
                    if (outB[0] >= 0) {
                        outD[0] = k;
                    } else {
                        outB[0] = k;
                    }
                    if (entry.mode != '*') break;
                    mark[0] = 1;
                    break;
                }
                case '3': {
                    if (this.stringUtil.findNul(entry.bufferB) != 2 || entry.info.first <= 3) {
                        if (first == -1) {
                            first = k;
                        } else {
                            outA[0] = k;
                        }
                    }
                    found[0] = k;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return first;
    }

    public int resolveCandidates(ParseContext ctx, int offset, int chosen, int[] out, int idxA, int idxB, int idxC, int idxD, int idxE, int flagSeen) {
        if (out[0] == -1) {
            if (idxA >= 0) {
                if (chosen == -1) {
                    chosen = idxA;
                } else {
                    out[0] = idxA;
                }
                if (out[0] == -1 && flagSeen == 0 && this.stringUtil.findNul(ctx.candidates[idxA + offset].bufferA) <= 2) {
                    out[0] = idxC;
                }
            } else if (idxB >= 0) {
                if (chosen == -1) {
                    chosen = idxB;
                } else {
                    out[0] = idxB;
                }
                if (out[0] == -1 && flagSeen == 0) {
                    if (idxC >= 0 && ctx.candidates[chosen + offset].bytes[4] == 0) {
                        out[0] = chosen;
                        chosen = idxC;
                    } else {
                        out[0] = idxC;
                    }
                }
            } else if (idxC >= 0 && flagSeen == 0) {
                if (chosen == -1) {
                    chosen = idxC;
                } else if (ctx.candidates[chosen + offset].stateCode == '1' || ctx.candidates[chosen + offset].stateCode == '3' && ctx.candidates[chosen + offset].flag == 1 && ctx.candidates[chosen + offset].info.first == 13) {
                    out[0] = chosen;
                    chosen = idxC;
                } else {
                    out[0] = idxC;
                }
            } else if (idxE >= 0) {
                if (chosen == -1) {
                    chosen = idxE;
                } else if (out[0] == -1) {
                    out[0] = idxE;
                }
            } else if (chosen == -1) {
                chosen = 0;
            }
        }
        if (idxD >= 0 && out[0] == -1) {
            if (idxA >= 0 && chosen != idxA) {
                out[0] = idxA;
            } else if (idxB >= 0 && chosen != idxB) {
                out[0] = idxB;
            } else if (idxC >= 0 && flagSeen == 0 && chosen != idxC) {
                out[0] = idxC;
            } else if (idxD >= 0 && chosen != idxD) {
                out[0] = idxD;
            }
        }
        return chosen;
    }

    public int findBreakIndex(ParseContext ctx, int offset, int count, int[] breakOut, int[] secondOut) {
        int[] found = this.posBuf6;
        int[] mark = this.posBuf7;
        mark[0] = 0;
        found[0] = 0;
        secondOut[0] = -1;
        breakOut[0] = -1;
        int first = -1;
        int[] posA = this.posBuf1;
        this.posBuf2[0] = -1;
        posA[0] = -1;
        if (count == 0) {
            return first;
        }
        int firstIdx = this.scanFirstPass(ctx, offset, count, first, breakOut, secondOut, this.posBuf1, this.posBuf2, this.posBuf6, this.posBuf7);
        if (breakOut[0] == -1 && found[0] == 0) {
            int[] idxOut = this.posBuf3;
            int[] posC = this.posBuf4;
            this.posBuf5[0] = -1;
            posC[0] = -1;
            idxOut[0] = -1;
            int secIdx = this.scanSecondPass(ctx, offset, count, firstIdx, breakOut, this.posBuf3, this.posBuf4, this.posBuf5, this.posBuf1, this.posBuf7);
            if (breakOut[0] == -1 && found[0] == 0) {
                return this.resolveCandidates(ctx, offset, secIdx, breakOut, this.posBuf3[0], this.posBuf4[0], this.posBuf5[0], this.posBuf1[0], this.posBuf2[0], this.posBuf7[0]);
            }
            return secIdx;
        }
        return firstIdx;
    }

    public void markRemaining(ParseContext ctx) {
        int next = ctx.scores[0] + 1;
        for (int idx = 0; idx < ctx.lastIndex; ++idx) {
            if (idx == ctx.scores[1] || (ctx.scores[0] == 2 || ctx.scores[0] == 3) && idx == ctx.scores[2] || ctx.scores[0] == 3 && idx == ctx.scores[3]) continue;
            ctx.scores[next++] = idx;
            ctx.candidates[idx].index = 100;
        }
    }

    public void markSelected(ParseContext ctx, int first, int second, int third) {
        if (ctx.scores[0] != 0) {
            if (ctx.scores[1] != first) {
                ctx.candidates[first].index = 60;
                ctx.scores[2] = first;
                ctx.scores[0] = 2;
            }
        } else {
            ctx.candidates[first].index = 60;
            ctx.scores[1] = first;
            ctx.scores[0] = 1;
        }
        if (ctx.scores[0] < 2 && second >= 0) {
            if (ctx.candidates[second].stateCode == '1') {
                if (ctx.candidates[second].count != 0) {
                    ctx.candidates[second].index = 70;
                } else {
                    ctx.candidates[second].index = 100;
                }
                if (ctx.scores[0] == 1 || ctx.candidates[first].stateCode == 'v' || ctx.candidates[second].value != 0 || this.contextState.kind == 3 || this.contextState.kind == 4) {
                    ctx.scores[2] = second;
                    ctx.scores[0] = 2;
                }
            } else {
                ctx.candidates[second].index = 70;
                ctx.scores[2] = second;
                ctx.scores[0] = 2;
            }
        }
        if (ctx.scores[0] < 3 && third >= 0) {
            if (ctx.candidates[third].stateCode == '1') {
                ctx.candidates[third].index = 100;
                if (this.contextState.kind == 3 || this.contextState.kind == 4) {
                    ctx.scores[3] = third;
                    ctx.scores[0] = 3;
                }
            } else {
                ctx.candidates[third].index = 70;
                ctx.scores[3] = third;
                ctx.scores[0] = 3;
            }
        }
        this.markRemaining(ctx);
    }
}
