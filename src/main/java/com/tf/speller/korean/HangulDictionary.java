package com.tf.speller.korean;

public class HangulDictionary implements EndingWordTable, SpellConstants,
        SpellerConstants {
    SyllableIndexer syllableIndexer = SyllableIndexer.getInstance();

    private static HangulDictionary instance = null;

    public static HangulDictionary getInstance() {
        if (instance == null) {
            instance = new HangulDictionary();
        }
        return instance;
    }

    // Binary search for the syllables starting at index; -1 if not in the table.
    public int findIndex(char syllable[], int index) {
        int left = 0;
        // The table is assumed sorted in the order syllableIndexer.compare uses; a wrong bound or
        // unsorted rows make lookups miss.
        int right = endings.length;
        int mid = (left + right) / 2;

        // The search is half-open: right is exclusive, so only the rows of table are ever compared
        // and the loop ends when the range is empty.
        while (left < right) {
            int compare = syllableIndexer.compare(syllable, index, endings[mid], 0);

            if (compare == 0) {
                return mid;
            } else if (compare > 0) {
                left = mid + 1;
            } else {
                right = mid;
            }
            mid = (left + right) / 2;
        }
        return -1;
    }

    /*
     * A single last char must have class bit 0x02. Longer runs (at most 7
     * chars) must start with a 0x10 char followed by a 0x20 char and are then
     * looked up in the table.
     */
    public int checkTrailing(char src[], int len, int index) {
        int bData;

        if (index == len - 1) {
            bData = syllableIndexer.getIndex(src[index]);
            return (bData & 0x02) == 0x02 ? 1 : -1;
        } else {
            if ((len - index) > 7) {
                return -1;
            } else {
                // The run must hold at least two chars here, so index + 1 stays within len; the
                // 7-char limit caps what findIndex compares.
                if (((syllableIndexer.getIndex(src[index]) & 0x10) == 0x10)
                        && ((syllableIndexer.getIndex(src[index + 1]) & 0x20) == 0x20)) {

                    return findIndex(src, index);
                } else {
                    return -1;
                }
            }
        }
    }

    /**
     * Same rule as checkTrailing, but index is relative to offset, so the char read is src[index +
     * offset] while len bounds only the part after offset.
     */
    public int checkLeading(char src[], int offset, int len, int index) {
        int bData;

        if (index == len - 1) {
            bData = syllableIndexer.getIndex(src[index + offset]);
            return (bData & 0x02) == 0x02 ? 1 : -1;
        } else {
            if ((len - index) > 7) {
                return -1;
            } else {
                if (((syllableIndexer.getIndex(src[index + offset]) & 0x10) == 0x10)
                        && ((syllableIndexer.getIndex(src[1 + index + offset]) & 0x20) == 0x20)) {
                    // The lookup starts at the absolute position; len is not passed on, so the
                    // table row decides how far it compares.
                    return findIndex(src, index + offset);
                } else {
                    return -1;
                }
            }
        }
    }
}
