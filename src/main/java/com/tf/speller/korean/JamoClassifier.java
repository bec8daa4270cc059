package com.tf.speller.korean;

/**
 * Classifies a word by its leading syllables and checks the rest of it
 * against the dictionary.
 */
public class JamoClassifier extends RuleBase{
    private RuleMatcher ruleMatcher;
    private BitOps bitOps;
    private CStringUtil stringUtil;
    
    /**
     * Returns an instance of JamoClassifier.
     */
    public static JamoClassifier getInstance() {
        if (instance == null) {
            instance = new JamoClassifier();
        }
        return instance;
    }

    
   public JamoClassifier() {
        ruleMatcher = RuleMatcher.getInstance();
        bitOps = BitOps.getInstance();
        stringUtil = CStringUtil.getInstance();
    }
    
    /**
     * Returns 1 if the character is in the first set of leading codes, else 0.
     */
    public int isFirstJamo(char c) {
        if (c != 0x9481 && c != 0xada1 && c != 0x89a1 && c != 0xb8e1 && c != 0x89c1  && c != 0xac81 && 
                c != 0x8a81 && c != 0xafa5 && c != 0xa7a1 && c != 0xa3a1 && c != 0xa689 && c != 0xc0f5 &&
                c != 0x8f7b && c != 0xb47c && c != 0x96f5 && c != 0xae85) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns 1 if the character is in the second set of leading codes, else 0.
     */
    public int isMedialJamo(char c) {
        if (c != 0xd065 && c != 0x9681 && c != 0xad41 && c != 0x9141 && c != 0xb569 && c != 0xa179) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns 1 if the character is in the third set of leading codes or the second set, else 0.
     */
    public int isFinalJamo(char c) {
        if (c != 0xb7a1 && c != 0x8b61 && c != 0xb8e1) {
            return this.isMedialJamo(c);
        }
        return 1;
    }

    /**
     * Returns 1 if the two characters form one of the known pairs, else 0.
     */
    public int isDiphthong(char a, char b) {
        if (a != 0xb4e1 || b != 0x98e5) {
            if (a != 0xa281 || b != 0xaf65) {
                return 0;
            }
        }
        return 1;
    }
    
    /**
     * Returns 1 if the word starts with a known code and its remainder is found in the dictionary.
     */
    public int classify(byte[] word) {
        // The word must hold at least four bytes, since the second syllable is read without any
        // length check.
        int length = stringUtil.findNul(word);
        char first = bitOps.combineBytes(word[0], word[1]);
        char second = bitOps.combineBytes(word[2], word[3]);
        
        // The remainder is looked up after the first syllable when that syllable is in the first
        // set, or when the word is six bytes and the syllable is in the second set.
        if (this.isFirstJamo(first) == 0 && (length != 6 || this.isMedialJamo(first) == 0)) {
            /** two-syllable word starting with a code of the third set */
            if (length == 4 && this.isFinalJamo(first) != 0) {
                if (this.ruleMatcher.lookupCharEntry(0, second) != 0) {
                    return 1;
                }
                // This re-reads bytes 2 and 3, so it is the same value as second.
                if (first == 0xb7a1 && bitOps.combineBytes(word[2], word[3]) == 0xb5c1) {
                    return 1;
                }
                return 0;
            }
            if (length != 6 && length != 8) {
                return 0;
            }
            /** a known leading pair followed by a dictionary match */
            if (this.isDiphthong(first, second) == 0 || this.ruleMatcher.lookupByLengthAt(word, 4, length - 4) == 0) {
                return 0;
            }
            return 1;
        }
        if (this.ruleMatcher.lookupByLengthAt(word, 2, length - 2) != 0) {
            return 1;
        }
        return 0;
    }
    
    private static JamoClassifier instance;
}
