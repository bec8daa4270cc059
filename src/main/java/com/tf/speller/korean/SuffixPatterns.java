/*
 * Lists short letter patterns by index from 0 to 99, with each entry's index written beside it.
 */
package com.tf.speller.korean;

/**
 * Interface fields are implicitly static and final, but final fixes only the array reference.
 * Individual entries can still be reassigned, and every reader of suffixes would see the change.
 */
public abstract interface SuffixPatterns {
    /**
     * Indexes 0, 10, 22, 25 and 38 hold empty strings. IJ appears at both 23 and 75, and TJ at
     * both 24 and 77, so a pattern string does not always map back to one index. Patterns are
     * built from capital letters, some followed by a lowercase letter, as in IlIrTlJl.
     */
    public static final String[] suffixes = {
        "",
        "N", // 1
        "NX", // 2
        "X", // 3
        "NP", // 4
        "M", // 5
        "P", // 6
        "NM", // 7
        "NMX", // 8
        "NXP", // 9
        "", // 10
        "XP", // 11
        "NMXP", // 12
        "J", // 13
        "I", // 14
        "T", // 15
        "IT", // 16
        "Jb", // 17
        "S", // 18
        "Jh", // 19
        "C", // 20
        "Tl", // 21
        "", // 22
        "IJ", // 23
        "TJ", // 24
        "", // 25
        "Jl", // 26
        "IS", // 27
        "Ig", // 28
        "CT", // 29
        "ITJ", // 30
        "Il", // 31
        "In", // 32
        "CS", // 33
        "Td", // 34
        "Tg", // 35
        "Tn", // 36
        "Ts", // 37
        "", // 38
        "CIS", // 39
        "TV", // 40
        "ST", // 41
        "Tb", // 42
        "Id", // 43
        "CI", // 44
        "CST", // 45
        "CIST", // 46
        "Jr", // 47
        "Is", // 48
        "IlTl", // 49
        "TlJl", // 50
        "IST", // 51
        "Ib", // 52
        "V", // 53
        "K", // 54
        "IsTs", // 55
        "InTn", // 56
        "KIV", // 57
        "IV", // 58
        "ITV", // 59
        "CIT", // 60
        "KTV", // 61
        "KV", // 62
        "IgTg", // 63
        "IgV", // 64
        "IbTb", // 65
        "IdT", // 66
        "CITVJ", // 67
        "IlT", // 68
        "IdTd", // 69
        "ITs", // 70
        "IIdTd", // 71
        "KVJ", // 72
        "IlTlJl", // 73
        "ITTd", // 74
        "IJ", // 75
        "JbIJ", // 76
        "TJ", // 77
        "IsTTs", // 78
        "JK", // 79
        "TbJ", // 80
        "InV", // 81
        "IlIrTlJl", // 82
        "IIg", // 83
        "KIgVJ", // 84
        "ITg", // 85
        "CITV", // 86
        "KVI", // 87
        "TTd", // 88
        "ITl", // 89
        "Tu", // 90
        "TS", // 91
        "JsIs", // 92
        "TKVJ", // 93
        "A", // 94
        "E", // 95
        "L", // 96
        "AL", // 97
        "AE", // 98
        "EL" // 99
    };
}
