package com.tf.speller.korean;

public class BlockCompressor extends RuleBase implements ControlCodes, CharTags {

    int maxDepth = 0x8;

    int nodeCount = 0x32;

    int shortPenalty = 0x2;

    int longPenalty = 0xa;

    int maxCost = 0x14;

    int literalCost = 0x64;

    SyllableState[] nodes = null;

    byte[] outBuffer = null;

    byte[] tempBuffer = null;

    /** The Johab word decodeAll splits, kept apart from tempBuffer, which findMatches uses. */
    byte[] wordBuffer = null;

    private static BlockCompressor instance;

    private RuleMatcher matchFinder;

    private JungseongMapper mapper;

    private CStringUtil stringUtil;

    public BlockCompressor() {
        super();
        this.matchFinder = RuleMatcher.getInstance();
        this.mapper = JungseongMapper.getInstance();
        this.stringUtil = CStringUtil.getInstance();
        this.nodes = new SyllableState[this.nodeCount];
        for (int n = 0; n < this.nodeCount; n++) {
            this.nodes[n] = new SyllableState();
        }
        this.outBuffer = new byte[0x63];
        this.tempBuffer = new byte[0x80];
        this.wordBuffer = new byte[0x80];
    }

    public static BlockCompressor getInstance() {
        if (instance == null) {
            instance = new BlockCompressor();
        }
        return instance;
    }

    public byte clearBit(byte b, int i) {
        return (byte) (b & ~(0x1 << i));
    }

    public int getCost(SyllableState[] nodes, int i, int j, int k) {
        int l = 0x64;
        if (i == 0x1) {
            if (k == 0x0 || (nodes[j].buffer[(k - 0x1)] != 0x2)) {
                l = this.literalCost;
            } else {
                l = this.longPenalty + 0x7;
            }
        } else {
            l = this.maxCost;
        }
        return l;
    }

    public void copyNode(SyllableState[] nodes, int i, int j, int k) {
        nodes[i].lead = nodes[j].lead;
        nodes[i].tail = nodes[j].tail;
        nodes[i].length = k;
        this.stringUtil.copyBytesWithLength(nodes[i].buffer, nodes[j].buffer, 0x8);
    }

    // Splits the input into syllable groups, filling candidate nodes recursively; returns the node count.
    public int findMatches(byte[] sb, int length, int i, int k, int l,
            SyllableState[] nodes, int nodeIndex) {
        int m = 0x0;
        int n = 0x0;
        boolean found = false;
        int j = i;
        int currentLength = 0x0;
        byte tag = nodes[i].tail;
        // The rest of the word starts length bytes in; the recursive calls below pass their own.
        sb = java.util.Arrays.copyOfRange(sb, length, sb.length);
        currentLength = this.stringUtil.findNul(sb);
        if (currentLength > 0x7f) {
            return nodeIndex;
        }
        if (k >= (this.maxDepth - 0x1)) {
            nodes[i].lead = (byte) k;
            if (k == (this.maxDepth - 0x1)) {
                if (((currentLength / 0x2) + l) == 0x1) {
                    int nodeIdx = this.maxDepth - 0x2;
                    nodes[i].buffer[nodeIdx]++;
                } else {
                    nodes[i].lead = (byte) this.maxDepth;
                    nodes[i].buffer[(this.maxDepth - 0x1)] = (byte) ((currentLength / 0x2) + l);
                }
            }
            return nodeIndex;
        }
        switch (currentLength) {
        case 0x0:
            nodes[i].lead = (byte) k;
            break;
        case 0x2:
            if (k == 0x0) {
                // A lone syllable with no part before it adds no part.
                break;
            }
            if ((--k != 0x0) && (nodes[i].buffer[k] == 0x2)) {
                nodes[i].length -= this.shortPenalty;
            }
            nodes[i].buffer[k]++;
            nodes[i].length += this.longPenalty;
            nodes[i].tail = this.clearBit(nodes[i].tail, k);
            nodes[i].lead = (byte) (k + 0x1);
            break;
        case 0x4: {
            m = this.matchFinder.lookupByLength(sb, currentLength);
            if (m != 0) {
                if (l != 0) {
                    if ((k != 0) && (l == 0x2)) {
                        nodes[(i + 0x1)].buffer[0x0] = 0x4;
                        nodes[(i + 0x1)].tail = 0x0;
                        nodes[(i + 0x1)].length = (this.maxCost - 0x5);
                        nodes[(i + 0x1)].lead = 0x1;
                        nodeIndex++;

                    }
                    nodes[i].length += this.getCost(nodes, l, i, k);
                    if ((k != 0) && (l == 0x1)) {
                        nodes[i].buffer[(k - 0x1)]++;
                        nodes[i].tail = this.clearBit(nodes[i].tail,
                                (k - 0x1));
                    } else {
                        nodes[i].buffer[k++] = (byte) l;
                    }
                }
                nodes[i].buffer[k] = (byte) (currentLength / 0x2);
                nodes[i].tail |= (0x1 << k);
                if (currentLength == 0x4) {
                    nodes[i].length += this.shortPenalty;
                }
            } else {
                nodes[i].buffer[k] = (byte) (l + (currentLength / 0x2));
                nodes[i].length += this.maxCost;
                if ((k == 0x1) && (l == 0x0)
                        && (nodes[i].buffer[0x0] == 0x2)) {
                    nodes[(i + 0x1)].buffer[0x0] = 0x4;
                    nodes[(i + 0x1)].tail = 0x0;
                    nodes[(i + 0x1)].length = (this.maxCost - 0x5);
                    nodes[(i + 0x1)].lead = 0x1;
                    nodeIndex++;

                }
            }

            nodes[i].lead = (byte) (k + 0x1);
        }
            break;
        default: {
            stringUtil.copyBytesWithLength(tempBuffer, sb, 10);
            tempBuffer[10] = 0;
            if ((currentLength > 9) && (m = matchFinder.lookupByLength(tempBuffer, 10)) != 0) {
                if (l != 0) {
                    nodes[i].length += this.getCost(nodes, l, i, k);
                    if ((k != 0) && (l == 0x1)) {
                        nodes[i].buffer[(k - 0x1)]++;
                        nodes[i].tail = this.clearBit(nodes[i].tail,
                                (k - 0x1));
                    } else {
                        nodes[i].buffer[k++] = (byte) l;
                    }
                    l = 0x0;
                }
                nodes[i].buffer[k] = 0x5;
                nodes[i].tail |= (0x1 << k);
                n = nodes[i].length;
                if (k < (this.maxDepth - 0x1)) {
                    nodeIndex = this.findMatches(sb, 10, i, (k + 0x1),
                            0x0, nodes, nodeIndex);
                } else {
                    nodes[i].lead = (byte) (k + 0x1);
                }

                break;
            }
            this.stringUtil.copyBytesWithLength(tempBuffer, sb, 8);
            tempBuffer[8] = 0;
            if (!found && (currentLength > 7)) {
                m = this.matchFinder.lookupByLength(tempBuffer, 8);
                if (m != 0) {
                    if (l != 0) {
                        nodes[i].length += this.getCost(nodes, l, i, k);
                        if ((k != 0) && (l == 0x1)) {
                            nodes[i].buffer[(k - 0x1)]++;
                            l = 0x0;
                            nodes[i].tail = this.clearBit(nodes[i].tail,
                                    (k - 0x1));
                        } else {
                            nodes[i].buffer[k++] = (byte) l;
                        }
                    }
                    nodes[i].buffer[k] = 0x4;
                    nodes[i].tail |= (0x1 << k);
                    n = nodes[i].length;
                    if (k < (this.maxDepth - 0x1)) {
                        nodeIndex = this.findMatches(sb, 8, i, (k + 0x1),
                                0x0, nodes, nodeIndex);
                    } else {
                        nodes[i].lead = (byte) (k + 0x1);
                    }
                    if (((nodes[i].lead == 0x2) && (nodes[i].tail == 0x3))
                            || ((nodes[i].lead == 0x3) && (nodes[i].tail == 0x7))
                            || ((nodes[i].lead == 0x4) && (nodes[i].tail == 0xf))) {
                        break;
                    }
                }
            }
            this.stringUtil.copyBytesWithLength(tempBuffer, sb, 6);
            tempBuffer[6] = 0;
            if (!found && (m = this.matchFinder.lookupByLength(tempBuffer, 6)) != 0) {
                if (l != 0) {
                    nodes[i].length += this.getCost(nodes, l, i, k);
                    if ((k != 0) && (l == 0x1)) {
                        nodes[i].buffer[(k - 0x1)]++;
                        l = 0x0;
                        nodes[i].tail = this.clearBit(nodes[i].tail, (k - 0x1));
                    } else {
                        nodes[i].buffer[k++] = (byte) l;
                    }
                }
                nodes[i].buffer[k] = 0x3;
                nodes[i].tail |= (0x1 << k);
                n = nodes[i].length;
                if (k < (this.maxDepth - 0x1)) {
                    nodeIndex = this.findMatches(sb, 6, i, (k + 0x1),
                            0x0, nodes, nodeIndex);
                    found = true;
                } else {
                    nodes[i].lead = (byte) (k + 0x1);
                    break;
                }
            }
            this.stringUtil.copyBytesWithLength(tempBuffer, sb, 4);
            tempBuffer[4] = 0;
            m = this.matchFinder.lookupByLength(tempBuffer, 4);
            if (m != 0) {
                if ((nodeIndex < (this.nodeCount / 0x2))
                        && ((l == 0x1) || (l == 0x2))) {
                    int nodeIdx = nodeIndex++;
                    if (found) {
                        this.copyNode(nodes, nodeIdx, j, n);
                    } else {
                        this.copyNode(nodes, nodeIdx, j, nodes[j].length);
                    }
                    nodes[nodeIdx].tail = tag;
                    nodeIndex = this.findMatches(sb, 2, nodeIdx, k,
                            (l + 0x1), nodes, nodeIndex);
                }

                if (!found && (l != 0)) {
                    nodes[j].length += this.getCost(nodes, l, j, k);
                    if ((k != 0) && (l == 0x1)) {
                        nodes[j].buffer[(k - 0x1)]++;
                        nodes[j].tail = this.clearBit(nodes[j].tail,
                                (k - 0x1));
                    } else {
                        nodes[j].buffer[k++] = (byte) l;
                    }
                }

                int twoSyllableNode = j;
                if (found && (nodeIndex < (this.nodeCount - 0x1))) {
                    twoSyllableNode = nodeIndex++;
                    this.copyNode(nodes, twoSyllableNode, j, n);
                    nodes[twoSyllableNode].tail = tag;
                }
                nodes[twoSyllableNode].buffer[k] = 0x2;
                nodes[twoSyllableNode].tail |= (0x1 << k);
                n = nodes[j].length;
                nodes[twoSyllableNode].length += this.shortPenalty;
                if (k < (this.maxDepth - 0x1)) {
                    nodeIndex = this.findMatches(sb, 4, twoSyllableNode, (k + 0x1),
                            0x0, nodes, nodeIndex);
                } else {
                    nodes[j].lead = (byte) (k + 0x1);
                }
                if (found || (currentLength <= 8)
                        || (k >= (this.maxDepth - 0x1))
                        || (nodeIndex >= (this.nodeCount - 0x1))) {
                    found = true;
                    break;
                }
                int threeSyllableNode = nodeIndex++;
                this.copyNode(nodes, threeSyllableNode, j, n);
                nodes[threeSyllableNode].tail = tag;
                nodes[threeSyllableNode].buffer[k] = 0x3;
                nodes[threeSyllableNode].length += this.longPenalty;
                nodeIndex = this.findMatches(sb, 6, threeSyllableNode, (k + 0x1),
                        0x0, nodes, nodeIndex);
                found = true;
                break;
            }

            if (!found) {
                nodeIndex = this.findMatches(sb, 2, j, k, (l + 0x1),
                        nodes, nodeIndex);
            }
        }
        }
        return nodeIndex;
    }

    public int parseNodes(byte[] sb, int i, SyllableState[] nodes,
            int mode) {

        int j = 0x0;

        int k = 0x0;

        j = 0x1;
        for (k = 0x0; k < this.nodeCount; k++) {
            nodes[k].lead = 0x0;
            nodes[k].tail = 0x0;
            nodes[k].length = 0x0;
        }

        j = this.findMatches(sb, i, 0x0, 0x0, 0x0, nodes, j);
        for (k = 0x0; k < j; k++) {
            int l;
            for (l = 0x0; l < nodes[k].lead; l++) {
                if (((nodes[k].tail >> l) & 0x1) != 0x0) {
                    nodes[k].length -= 0x3;
                } else {
                    nodes[k].length += 0x5;
                }
            }

        }

        return j;
    }

    public int pickBetter(SyllableState[] nodes, int i, int j) {
        int l = 0x0;
        int k = 0x0;

        k = i;
        for (l = 0x0; l < (nodes[k].lead - 0x1); l++) {
            if ((nodes[k].buffer[l] == 0x3) && (nodes[k].buffer[(l + 0x1)] == 0x2)
                    && (nodes[j].buffer[l] == 0x2)
                    && (nodes[j].buffer[(l + 0x1)] == 0x3)) {
                return j;
            }
        }
        return k;
    }

    public int decodeBlock(byte[] sb, int i, byte[] out, int outFrom) {
        int j = 0x0;
        int k = 0x0;
        int l = 0x0;
        int m = 0x0;
        int n = 0x0;

        n = this.parseNodes(sb, i, this.nodes, 0x1);

        k = j;
        m = -1;
        for (l = j + 0x1; l < n; l++) {
            if (this.nodes[k].length == this.nodes[l].length) {
                m = l;
                continue;
            }
            if (this.nodes[k].length > this.nodes[l].length) {
                m = k;
                k = l;
                continue;
            }

        }

        if ((m >= 0) && (k != m) && (this.nodes[k].length == this.nodes[m].length)) {
            k = this.pickBetter(this.nodes, k, m);
        }
        if (this.nodes[k].lead == 0x1) {
            if (m >= 0) {
                k = m;
            } else {
                return 0x0;
            }
        }
        for (l = 0x0; l < this.nodes[k].lead; l++) {
            int v = this.nodes[k].buffer[l] * 2;
            this.stringUtil.copyBytesRangeToOffset(out, outFrom, sb, i, v);
            out[outFrom + v] = '\u0000';
            i = i + v;
            outFrom = outFrom + v + 0x1;
        }

        return this.nodes[k].lead;
    }

    public int decodeAll(byte[] source, int sIdx, byte[] target, int tIdx) {

        int numBlocks = 0x0;
        this.mapper.encodeRangeTo(source, sIdx, this.wordBuffer, 0x0);
        int numBlocksDecoded = this.decodeBlock(this.wordBuffer, 0x0, target,
                tIdx);
        int i = tIdx;
        for (numBlocks = 0x0; numBlocks < numBlocksDecoded; numBlocks++) {
            this.mapper.decodeFromOffsetInPlace(target, i);
            i += this.stringUtil.findNulFrom(target, i) + 0x1;
        }
        return numBlocksDecoded;
    }

    public boolean matchesAt(byte b, byte[] sb, int i, int length, byte[] part,
            int partFrom) {
        int curIdx = i;
        int remaining = length;
        while (remaining > 0x0) {
            if (b != sb[curIdx]) {
                return false;
            }
            if (this.stringUtil.compareBytesFrom(sb, curIdx + 0x2, part, partFrom) == 0) {
                return true;
            }
            remaining--;
            if (remaining == 0x0) {
                return false;
            }
            curIdx--;
            do {
                curIdx--;
            } while (curIdx > 0x0 && sb[curIdx] != 0x0);
            if (b != 0x0 && sb[curIdx] == 0x0) {
                curIdx++;
            }
        }
        return false;
    }

    // Appends decoded candidates (marked 0x50, or 0x51 for joined pairs) behind the existing entries.
    public byte[] expandBlock(byte b, byte[] sb, int[] resultCount,
            ContextState contextState, int mode) {
        int srcOffset = 0;
        int nextBlock = 0x2;
        int prevBlock = 0x0;
        int curBlock = 0x0;
        int blockCount = 0x0;
        int i = 0x0;
        this.stringUtil.clearBytes(this.outBuffer, 0, this.outBuffer.length);
        if ((sb[nextBlock] & 0x80) != 0x0) {
            blockCount = this.decodeAll(sb, nextBlock, this.outBuffer, curBlock);
            if ((blockCount == 0x0) && (mode != 0x0)) {
                resultCount[0]--;
            }
            for (i = 0; (i < blockCount)
                    && (resultCount[0] < 0x62); i++) {

                int nullCharPos = this.stringUtil.findNulFrom(this.outBuffer, curBlock);
                if (nullCharPos > 2 && !this.matchesAt(b, sb, srcOffset,
                        resultCount[0], this.outBuffer, curBlock)) {
                    if (mode != 0x0) {
                        resultCount[0]--;
                        mode = 0x0;
                    } else {
                        srcOffset = srcOffset + this.stringUtil.findNulFrom(sb, nextBlock + srcOffset) + 0x3;
                    }
                    sb[srcOffset] = b;
                    sb[srcOffset + 1] = 0x50;
                    this.stringUtil.copyBytesRangeToOffset(sb, nextBlock + srcOffset, this.outBuffer,
                            curBlock, this.stringUtil.findNulFrom(this.outBuffer, curBlock));
                    resultCount[0]++;
                }
                if ((i != 0x0) && (blockCount > 0x2)) {
                    srcOffset = srcOffset + this.stringUtil.findNulFrom(sb, nextBlock + srcOffset) + 0x3;
                    sb[srcOffset] = b;
                    sb[srcOffset + 1] = 0x51;
                    this.stringUtil.copyBytesRangeToOffset(sb, nextBlock + srcOffset, this.outBuffer,
                            prevBlock, this.stringUtil.findNulFrom(this.outBuffer, prevBlock));
                    this.stringUtil.copyBytesRangeToOffset(sb, nextBlock + srcOffset + this.stringUtil.findNulFrom(sb, nextBlock + srcOffset),
                            this.outBuffer, curBlock, this.stringUtil.findNulFrom(this.outBuffer, curBlock));
                    resultCount[0]++;
                }
                prevBlock = curBlock;
                curBlock += this.stringUtil.findNulFrom(this.outBuffer, curBlock) + 0x1;
            }
        }
        return sb;
    }
}
