package com.tf.speller.korean;

/**
 * Truth values of the parser's int flags; TRUE is also the "found" position that the checkers
 * compare against.
 */
public interface SpellerConstants {
    int TRUE = 1;
    /**
     * Equals a zeroed int, so a new int field reads as FALSE.
     */
    int FALSE = 0;
}
