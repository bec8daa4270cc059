/*
 * Holds a constant table of zero-terminated byte sequences, arranged as two groups of entries that
 * are read by position.
 */
package com.tf.speller.korean;

public interface BytePatterns
{
    /**
     * Indexed as patterns[group][entry][byte]. There are two groups of 15 entries each, and entry
     * 0 of both groups holds only the terminator. The entries at the same index in the two groups
     * have the same length, 2 or 4 bytes before the 0. As an interface field it is implicitly
     * public, static and final, but the nested arrays can still be written to.
     */
    static final byte patterns[][][] = {
        {
            {
                0
            }, {
                -73, -95, 0
            }, {
                -48, 97, 0
            }, {
                -106, 65, 0
            }, {
                -81, 97, -100, -13, 0
            }, {
                -81, -95, -57, -95, 0
            }, {
                -73, -74, 0
            }, {
                -76, -12, 0
            }, {
                -120, 123, 0
            }, {
                -108, 115, 0
            }, {
                -108, 119, -48, 97, 0
            }, {
                -96, 101, -48, 97, 0
            }, {
                -105, 97, -97, -95, 0
            }, {
                -92, 104, 0
            }, {
                110, 117, 108, 108, 0
            }
        }, {
            {
                0
            }, {
                -64, -52, 0
            }, {
                -57, -49, 0
            }, {
                -75, -57, 0
            }, {
                -67, -70, -73, -76, 0
            }, {
                -67, -61, -59, -80, 0
            }, {
                -64, -42, 0
            }, {
                -66, -8, 0
            }, {
                -80, -80, 0
            }, {
                -76, -28, 0
            }, {
                -76, -25, -57, -49, 0
            }, {
                -72, -72, -57, -49, 0
            }, {
                -75, -27, -72, -82, 0
            }, {
                -71, -34, 0
            }, {
                110, 117, 108, 108, 0
            }
        }
    };
}
