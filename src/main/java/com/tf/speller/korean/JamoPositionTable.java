/*
 * Defines three constant tables of integer pairs, one each for initial, medial and final
 * positions, indexed by a code; as interface fields they are implicitly public, static and final.
 */
package com.tf.speller.korean;

/**
 * JamoPositionTable 코드별 두 정수 값의 쌍 테이블.
 */
public interface JamoPositionTable {
    /**
     * Holds 21 rows, so valid indexes run from 0 to 20. Rows 0 and 1 are {0, 0}, and every other
     * row starts with 1, 5, 9 or 13.
     */
    int[][] initialPairs = { { 0, 0 }, { 0, 0 }, { 9, 12 },
            { 13, 12 },
            { 5, 5 },
            { 9, 8 },
            { 13, 8 },
            { 5, 13 },
            { 5, 1 },
            { 9, 0 },
            { 13, 0 },
            { 9, 16 },
            { 13, 16 },
            { 5, 9 },
            { 9, 4 },
            { 13, 4 },
            { 1, 11 },
            { 1, 3 },
            { 1, 7 }, { 1, 15 },
            { 5, 17 }
    };
    /**
     * Holds 30 rows, indexes 0 to 29, and 16 of them are {0, 0}; an index past 29 throws
     * ArrayIndexOutOfBoundsException.
     */
    int[][] medialPairs = { { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 5, 10 },
            { 9, 13 },
            { 9, 9 },
            { 13, 14 },
            { 5, 6 },
            { 0, 0 },
            { 0, 0 },
            { 9, 16 },
            { 9, 5 },
            { 13, 18 },
            { 5, 2 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 9, 1 },
            { 1, 4 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 1, 0 },
            { 1, 8 }, { 0, 0 }, { 5, 14 } };
    /**
     * Holds 30 rows. Its nonzero rows are a subset of initialPairs' rows in the same order, with
     * {0, 0} rows placed between them, so the two tables are indexed differently.
     */
    int[][] finalPairs = { { 0, 0 }, { 0, 0 }, { 9, 12 },
            { 13, 12 },
            { 0, 0 },
            { 5, 5 },
            { 0, 0 },
            { 0, 0 },
            { 9, 8 },
            { 5, 13 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 0, 0 },
            { 5, 1 },
            { 0, 0 },
            { 9, 0 },
            { 0, 0 },
            { 9, 16 },
            { 13, 16 },
            { 5, 9 },
            { 9, 4 },
            { 1, 11 },
            { 1, 3 },
            { 1, 7 },
            { 1, 15 },
            { 5, 17 } };
}
