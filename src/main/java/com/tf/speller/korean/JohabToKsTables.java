package com.tf.speller.korean;

/**
 * The KS X 1001 code of each Johab code from 0x8861 to 0xD3B7, in slices of 1000: the code
 * 0x8861 + n reads tables[n / 1000][n % 1000]. The order of the slices fixes that index.
 */
public interface JohabToKsTables {
   /**
    * Slice k starts at 0x8861 + 1000k, as its name shows. The 20 slices give 20000 slots for the
    * 19287 codes.
    */
   short[][] tables = new short[][]{JohabToKs8861.ksCodes, JohabToKs8C49.ksCodes, JohabToKs9031.ksCodes, JohabToKs9419.ksCodes, JohabToKs9801.ksCodes, JohabToKs9BE9.ksCodes, JohabToKs9FD1.ksCodes, JohabToKsA3B9.ksCodes, JohabToKsA7A1.ksCodes, JohabToKsAB89.ksCodes, JohabToKsAF71.ksCodes, JohabToKsB359.ksCodes, JohabToKsB741.ksCodes, JohabToKsBB29.ksCodes, JohabToKsBF11.ksCodes, JohabToKsC2F9.ksCodes, JohabToKsC6E1.ksCodes, JohabToKsCAC9.ksCodes, JohabToKsCEB1.ksCodes, JohabToKsD299.ksCodes};
}
