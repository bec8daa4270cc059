/*
 * Converts zero-terminated byte strings between two-byte KS/UHC Korean codes and two-byte Johab
 * codes, using lookup tables the class inherits from the interfaces it implements. The lookup
 * methods mask bytes to unsigned values, check them against each table's bounds and return 0 for
 * anything outside. The range tests decide which table a byte pair belongs to. The encoders pass
 * ASCII through, then try extended ranges A and B, then the KS Hangul, Hanja and symbol grids,
 * sending Hanja through their Hangul reading. The decoders try the Johab syllable range, the
 * extended area and a fixed set of jamo codes, and write '??' for anything else. Every converted
 * character keeps its byte width, which lets the in-place variants overwrite bytes they have just
 * read, and each variant stops no later than the first zero byte.
 */
package com.tf.speller.korean;

public class JungseongMapper implements HanjaReadingTable, UhcRangeATable, SymbolJohabTable, JohabToKsTables, UhcRangeBTable, KsJohabTables {
    /**
     * The one shared object handed out by getInstance; the class keeps no other state, so every
     * method's result depends only on its arguments and the inherited tables.
     */
    private static JungseongMapper instance;

    /**
     * Creates the object on the first call and returns that same object on each later call.
     */
    public static JungseongMapper getInstance() {
        if (instance == null) {
            instance = new JungseongMapper();
        }
        return instance;
    }

    /**
     * Whether the byte is ASCII.
     */
    public boolean isAscii(final byte b) {
        // Java bytes are signed, so any byte with its high bit set is negative and fails the b >=
        // 0 test; for example 0xB0 arrives as -80 and is not ASCII, while 0x41 ('A') is.
        return b >= 0 && b <= 127;
    }

    /**
     * Looks up syllableJohab[][]: KS lead/trail bytes -> Johab syllable code.
     */
    public short lookupSyllable(final byte b1, final byte b2) {
        // Masking with 0xFF undoes sign extension, so byte 0xB0 (-80) becomes 176 and leadIdx 0;
        // without the mask every lead above 0x7F would give a negative index and fall through to
        // 0.
        final int lead = b1 & 0xFF;
        final int trail = b2 & 0xFF;
        final int leadIdx = lead - 176;
        final int trailIdx = trail - 161;

        // The table has 25 rows (lead 176..200) and 94 columns (trail 161..254). Any pair outside
        // that range gives 0 instead of an index error. For example, lead 0xB0 with trail 0xA1
        // maps to syllableJohab[0][0].
        if (leadIdx >= 0 && leadIdx <= 24 && trailIdx >= 0 && trailIdx <= 93) {
            return syllableJohab[leadIdx][trailIdx];
        }
        return 0;
    }

    /**
     * Looks up tables[][]: Johab code -> KS syllable code.
     */
    public short lookupJohabSyllable(final int johabCode) {
        // Masking with 0xFFFF lets a sign-extended short, such as the one isDefinedPair passes,
        // count as unsigned: short 0x8861 is -30623 as an int and becomes 34913, which is index 0.
        final int index = (johabCode & 0xFFFF) - 34913;

        // Indexes 0..19286 cover Johab 0x8861..0xD3B7, stored in rows of 1000; index 1000 (code
        // 35913) reads tables[1][0], and index 19286 reads tables[19][286].
        if (index >= 0 && index <= 19286) {
            return tables[index / 1000][index % 1000];
        }
        return 0;
    }

    /**
     * Looks up hanjaReadings[][]: KS Hanja code -> KS Hangul code of its reading.
     */
    public short lookupHanja(final byte b1, final byte b2) {
        // Lead 202..253 and trail 161..254 give a 52 x 94 grid starting at hanjaReadings[0][0]. Pairs
        // outside that grid return 0.
        final int lead = b1 & 0xFF;
        final int trail = b2 & 0xFF;

        if (lead >= 202 && lead <= 253 && trail >= 161 && trail <= 254) {
            // The returned short packs the reading's KS lead in its high byte and its trail in the
            // low byte; the encoders split it and pass both bytes back to lookupSyllable.
            return hanjaReadings[lead - 202][trail - 161];
        }
        return 0;
    }

    /**
     * Looks up symbolJohab[][]: KS symbol code -> Johab code.
     */
    public short lookupSymbol(final byte b1, final byte b2) {
        final int lead = b1 & 0xFF;
        final int trail = b2 & 0xFF;

        // Twelve rows (lead 161..172) by 94 columns (trail 161..254); lead 0xA1 with trail 0xA1
        // reads symbolJohab[0][0], while lead 0xAD gives 0.
        if (lead >= 161 && lead <= 172 && trail >= 161 && trail <= 254) {
            return symbolJohab[lead - 161][trail - 161];
        }
        return 0;
    }

    /**
     * Looks up symbolKs[]: Johab symbol code (0xD931-0xDEF1) -> KS symbol code.
     */
    public short lookupUserDefined(final int code) {
        // The range 55601..57073 (0xD931..0xDEF1) covers 1473 consecutive entries. Code 55601
        // reads symbolKs[0].
        if (code >= 55601 && code <= 57073) {
            return symbolKs[code - 55601];
        }
        return 0;
    }

    // ==================== Range judgment methods ====================

    /**
     * Whether the byte is a Hanja lead (0xCA-0xFD).
     */
    public boolean isHanjaLead(final byte b1) {
        final int lead = b1 & 0xFF;
        // Same lead span as lookupHanja's row check, so a lead that passes here, paired with a
        // valid trail byte, indexes inside hanjaReadings.
        return 202 <= lead && lead <= 253;
    }

    /**
     * Whether the byte is a symbol lead (0xA1-0xAC).
     */
    public boolean isSymbolLead(final byte b1) {
        final int lead = b1 & 0xFF;
        // Same lead span as lookupSymbol's 12 rows.
        return 161 <= lead && lead <= 172;
    }

    /**
     * Whether the byte is a Hangul lead (0xB0-0xC8).
     */
    public boolean isHangulLead(final byte b1) {
        final int lead = b1 & 0xFF;
        // Same lead span as lookupSyllable's 25 rows.
        return 176 <= lead && lead <= 200;
    }

    // ==================== Validation methods ====================

    /**
     * Whether the byte is a KS trail byte (0xA1-0xFE).
     */
    public boolean isValidTrailByte(final byte b) {
        final int ub = b & 0xFF;
        // The shared column range of the grids read by lookupSyllable, lookupHanja and
        // lookupSymbol: 94 trails from 0xA1 to 0xFE. It also rejects 0, so a terminator is never
        // taken as a trail.
        return 161 <= ub && ub <= 254;
    }

    /**
     * Looks up a Johab code's KS syllable code and keeps it only if it is a valid KS Hangul code.
     */
    public short lookupValidJohab(final int johabCode) {
        // Same index arithmetic and bounds as lookupJohabSyllable.
        final int index = (johabCode & 0xFFFF) - 34913;

        if (index >= 0 && index <= 19286) {
            short val = tables[index / 1000][index % 1000];
            // The high byte must be a Hangul lead (0xB0..0xC8) and the low byte a KS trail
            // (0xA1..0xFE); a zero entry has lead 0 and fails, so only entries holding a KS Hangul
            // code come back nonzero.
            boolean valid = isHangulLead((byte) ((val >> 8) & 0xFF)) && isValidTrailByte((byte) (val & 0xFF));
            return valid ? val : 0;
        }
        return 0;
    }

    /**
     * Whether the Johab byte pair has a KS syllable.
     */
    public boolean isDefinedPair(final byte b1, final byte b2) {
        // b1 << 8 sign-extends, but the short cast keeps only the low 16 bits: b1 0x88 and b2 0x61
        // give -30720 + 97 = -30623, which is 0x8861 as a short, and lookupValidJohab's mask turns
        // it back into 34913.
        short pair = (short) ((b1 << 8) + (b2 & 0xFF));
        // lookupValidJohab gives 0 for a code that maps to no syllable.
        return lookupValidJohab(pair) != 0;
    }

    /**
     * Whether the pair is in extended range A (lead 0x81-0xA0, trail 0x41-0xFE).
     */
    public boolean isLeadRangeA(final byte b1, final byte b2) {
        final int lead = b1 & 0xFF;
        final int trail = b2 & 0xFF;
        // Range A is lead 0x81..0xA0 with trail 0x41..0xFE. It indexes rangeAJohab from lead 129 and
        // trail 65, so lead 0x81 with trail 0x41 reads rangeAJohab[0][0].
        return lead > 128 && lead <= 160 && trail > 64 && trail <= 254;
    }

    /**
     * Whether the pair is in extended range B (lead 0xA1-0xC6, trail 0x41-0xA0).
     */
    public boolean isLeadRangeB(final byte b1, final byte b2) {
        final int lead = b1 & 0xFF;
        final int trail = b2 & 0xFF;
        // Range B indexes rangeBJohab from lead 161 and trail 65. Its trails stop below 0xA1 and
        // range A's leads stop below 0xA1, so neither range overlaps the KS grid (lead and trail
        // both from 0xA1) that the encoders test after them.
        return lead > 160 && lead <= 198 && trail > 64 && trail <= 160;
    }

    // ==================== In-place transcode methods ====================

    /**
     * KS/UHC -> Johab, in place.
     *
     * @param dst destination byte array (same as source for in-place)
     * @return converted byte array (may be modified in-place)
     */
    public byte[] encodeInPlace(final byte[] dst) {
        // it is both the read and the write position; every two-byte character is rewritten as two
        // bytes, so a write never lands ahead of the byte being read.
        int it = 0;
        // The loop stops only at a zero byte, so the array must hold one after the text; the
        // terminator itself is left in place.
        while (dst[it] != 0) {
            // Fast Return 1 byte.
            if (isAscii(dst[it++]))
                continue;

            // Copy
            final byte b1 = dst[it - 1];
            // The ASCII test already advanced it, so it - 1 holds the lead and it holds the trail;
            // when the lead is the last byte before the terminator, b2 is 0 and only the final
            // else branch can match.
            final byte b2 = dst[it];

            // Ranges A and B come first because their trails can lie below 0xA1, which the KS
            // branches reject; for example lead 0x90 with trail 0x50 reads rangeAJohab[15][15].
            if (isLeadRangeA(b1, b2)) {
                // 1st Table, KS/UHC(2byte) -> Johab(2byte)
                final short val = rangeAJohab[(b1 & 0xFF) - 129][(b2 & 0xFF) - 65];
                // The high byte of the Johab code replaces the lead and the low byte replaces the
                // trail; it++ then steps past the trail so the next pass reads the following
                // character.
                dst[it - 1] = (byte) ((val >> 8) & 0xFF);
                dst[it++] = (byte) (val & 0xFF);
                continue;
            } else if (isLeadRangeB(b1, b2)) {
                // 2nd Table, KS/UHC(2byte) -> Johab(2byte)
                final short val = rangeBJohab[(b1 & 0xFF) - 161][(b2 & 0xFF) - 65];
                dst[it - 1] = (byte) ((val >> 8) & 0xFF);
                dst[it++] = (byte) (val & 0xFF);
                continue;
            } else if (isValidTrailByte(b2)) {
                // Check Korean or Hanja or Symbols, KS(2byte) -> Johab(2byte)
                if (isHangulLead(b1)) {
                    final short val = lookupSyllable(b1, b2);
                    dst[it - 1] = (byte) ((val >> 8) & 0xFF);
                    dst[it++] = (byte) (val & 0xFF);
                    continue;
                } else if (isHanjaLead(b1)) {
                    // Hanja take two lookups: hanjaReadings gives the KS code of the Hangul
                    // reading, and lookupSyllable turns that code into Johab, so the output holds
                    // the reading's syllable rather than the Hanja itself.
                    final short iH = lookupHanja(b1, b2);
                    final short val = lookupSyllable((byte) ((iH >> 8) & 0xFF), (byte) (iH & 0xFF));
                    dst[it - 1] = (byte) ((val >> 8) & 0xFF);
                    dst[it++] = (byte) (val & 0xFF);
                    continue;
                } else if (isSymbolLead(b1)) {
                    final short val = lookupSymbol(b1, b2);
                    dst[it - 1] = (byte) ((val >> 8) & 0xFF);
                    dst[it++] = (byte) (val & 0xFF);
                    continue;
                } else {
                    // Unknown Character to Display '??'
                    dst[it - 1] = '?';
                    // With the write above, a valid trail whose lead lies outside the Hangul,
                    // Hanja and symbol spans, for example 0xAD or 0xC9, turns the pair into "??",
                    // and it++ skips the trail.
                    dst[it++] = '?';
                    continue;
                }
            } else {
                // Single bytes -> '??'
                dst[it - 1] = '?';
                // A zero next byte is left alone so the terminator survives; any other byte, ASCII
                // or not, is overwritten and skipped, so lead 0xB0 followed by a space (0x20)
                // becomes "??".
                if (dst[it] != 0)
                    dst[it++] = '?';
            }
        }

        // Returns the same array it was given, now holding Johab in place of KS/UHC.
        return dst;
    }

    /**
     * KS/UHC -> Johab, written to dst.
     *
     * @param src source byte array (null-terminated KS/UHC)
     * @param dst destination byte array (for Johab output)
     * @return converted byte array
     */
    public byte[] encodeTo(byte[] src, byte[] dst) {
        // dst needs at least as many bytes as src plus the terminator, since every character keeps
        // its width.
        return encodeRangeTo(src, 0, dst, 0);
    }

    /**
     * KS/UHC -> Johab, from src at srcOff to dst at dstOff.
     *
     * @param src     source byte array (null-terminated KS/UHC)
     * @param srcOff  source offset to start reading from
     * @param dst     destination byte array (for Johab output)
     * @param dstOff  destination offset to start writing to
     * @return converted byte array
     */
    public byte[] encodeRangeTo(byte[] src, int srcOff, byte[] dst, int dstOff) {
        // srcIdx reads src from srcOff and dstIdx writes dst from dstOff; both advance by the same
        // amount. Only the bytes from dstOff onward are touched.
        int srcIdx = srcOff, dstIdx = dstOff;
        // The loop stops at the first zero in src, so src must hold a terminator at or after
        // srcOff.
        while (src[srcIdx] != 0) {
            // Fast Return 1 byte.
            if (isAscii(src[srcIdx])) {
                // ASCII bytes are copied unchanged, one byte each.
                dst[dstIdx++] = src[srcIdx++];
                continue;
            }

            // Copy
            final byte b1 = src[srcIdx];
            // When the lead is the last byte before the terminator, b2 is the terminator itself
            // and only the final else branch can match.
            final byte b2 = src[srcIdx + 1];

            // Ranges A and B are checked before the KS grid since their trails may fall below
            // 0xA1; lead 0xA1 with trail 0xA1 fails both and reaches the symbol branch.
            if (isLeadRangeA(b1, b2)) {
                // 1st Table, KS/UHC(2byte) -> Johab(2byte)
                final short val = rangeAJohab[(b1 & 0xFF) - 129][(b2 & 0xFF) - 65];
                // Each table value is a 16-bit Johab code, written high byte first.
                dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                dst[dstIdx++] = (byte) (val & 0xFF);
                srcIdx += 2;
                continue;
            } else if (isLeadRangeB(b1, b2)) {
                // 2nd Table, KS/UHC(2byte) -> Johab(2byte)
                final short val = rangeBJohab[(b1 & 0xFF) - 161][(b2 & 0xFF) - 65];
                dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                dst[dstIdx++] = (byte) (val & 0xFF);
                srcIdx += 2;
                continue;
            } else if (isValidTrailByte(b2)) {
                // Check Korean or Hanja or Symbols, KS(2byte) -> Johab(2byte)
                if (isHangulLead(b1)) {
                    final short val = lookupSyllable(b1, b2);
                    dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                    dst[dstIdx++] = (byte) (val & 0xFF);
                } else if (isHanjaLead(b1)) {
                    // Two steps: hanjaReadings gives the reading's KS Hangul code, whose bytes
                    // then go to lookupSyllable as if they had come from the input.
                    final short iH = lookupHanja(b1, b2);
                    final short val = lookupSyllable((byte) ((iH >> 8) & 0xFF), (byte) (iH & 0xFF));
                    dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                    dst[dstIdx++] = (byte) (val & 0xFF);
                } else if (isSymbolLead(b1)) {
                    final short val = lookupSymbol(b1, b2);
                    dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                    dst[dstIdx++] = (byte) (val & 0xFF);
                } else {
                    // Unknown Character to Display '??'
                    dst[dstIdx++] = '?';
                    dst[dstIdx++] = '?';
                }
                // The four KS branches share this step: each reads a two-byte character and has
                // written exactly two bytes.
                srcIdx += 2;
                continue;
            } else {
                // Single bytes -> '??'; a lead byte followed directly by the terminator becomes a
                // single '?', so the loop ends at the zero.
                dst[dstIdx++] = '?';
                // Otherwise both bytes are consumed, so lead 0xC9 followed by 'x' (0x78) fits no
                // range and becomes "??".
                if (b2 != 0) {
                    dst[dstIdx++] = '?';
                    srcIdx += 2;
                } else {
                    srcIdx++;
                }
            }
        }
        // Each input character yields as many output bytes as it used, so dst needs room from
        // dstOff for the converted text plus this terminator.
        dst[dstIdx] = 0;
        // Returns dst itself.
        return dst;
    }

    /**
     * Johab -> KS, in place.
     *
     * @param dst destination byte array (same as source for in-place)
     * @return converted byte array (may be modified in-place)
     */
    public byte[] decodeInPlace(final byte[] dst) {
        // it serves as both the read and the write position; every Johab pair becomes a two-byte
        // KS code or "??", so the text keeps its length.
        int it = 0;

        // Stops at the first zero byte; the terminator is never rewritten.
        while (dst[it] != 0) {
            // Fast Return 1 byte.
            if ((dst[it] & 0x80) == 0) {
                // The high-bit test plays the part of isAscii here: any byte below 0x80 is left as
                // is.
                it++;
                continue;
            }
            // A high-bit byte right before the terminator has no trail; the loop ends and leaves
            // that byte unchanged.
            if (dst[it + 1] == 0) {
                break;
            }

            // Hangul syllable codes (0x8861-0xD3B7)
            final int index = (((short) dst[it] << 8) | (dst[it + 1] & 0xFF)) & 0xFFFF;
            // The cast and shift sign-extend a lead such as 0x88 to 0xFFFF8800; OR-ing the
            // unsigned trail 0x61 and masking with 0xFFFF gives 0x8861, which is 34913. That
            // range, 34913..54199, is exactly the span lookupJohabSyllable indexes.
            if (index >= 34913 && index <= 54199) {
                final short val = lookupJohabSyllable(index);
                dst[it++] = (byte) ((val >> 8) & 0xFF);
                dst[it++] = (byte) ((val) & 0xFF);
                continue;
            }

            // Extended area (0xD931-0xDEF1)
            if (index >= 55601 && index <= 57073) {
                // Same bounds as lookupUserDefined, so the symbolKs entry comes back as stored.
                final short val = lookupUserDefined(index);
                dst[it++] = (byte) ((val >> 8) & 0xFF);
                dst[it++] = (byte) ((val) & 0xFF);
                continue;
            }

            // Single jamo codes, lead byte 0x84
            if (dst[it] == (byte) 0x84) {
                // Leads 0x84..0x87 and the pair 0x8841 sort below 0x8861, so they reach these
                // checks only after both range tests fail. Case labels are cast to byte because a
                // trail of 0x81 is stored as -127, the value of (byte) 0x81, while a plain 129
                // would never match. Each known trail is rewritten to a fixed KS code with lead
                // 0xA4, and any other trail becomes "??".
                switch (dst[it + 1]) {
                    case (byte) 0x81:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC0;
                        continue;
                    case (byte) 0xA1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC1;
                        continue;
                    case (byte) 0xC1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC2;
                        continue;
                    case (byte) 0xE1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC3;
                        continue;
                    case (byte) 0x41:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xD4;
                        continue;
                    case (byte) 0x44:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xA3;
                        continue;
                    case (byte) 0x46:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xA5;
                        continue;
                    case (byte) 0x47:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xA6;
                        continue;
                    case (byte) 0x4A:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAA;
                        continue;
                    case (byte) 0x4B:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAB;
                        continue;
                    case (byte) 0x4C:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAC;
                        continue;
                    case (byte) 0x4D:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAD;
                        continue;
                    case (byte) 0x4E:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAE;
                        continue;
                    case (byte) 0x4F:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xAF;
                        continue;
                    case (byte) 0x50:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xB0;
                        continue;
                    case (byte) 0x54:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xB4;
                        continue;
                    case (byte) 0x61:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xBF;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        dst[it++] = '?';
                        dst[it++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x85
            if (dst[it] == (byte) 0x85) {
                // Lead 0x85 accepts six trails; as above, each case writes two bytes and continue
                // leaves it past the pair.
                switch (dst[it + 1]) {
                    case (byte) 0x81:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC6;
                        continue;
                    case (byte) 0xA1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC7;
                        continue;
                    case (byte) 0xC1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC8;
                        continue;
                    case (byte) 0xE1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC9;
                        continue;
                    case (byte) 0x41:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC4;
                        continue;
                    case (byte) 0x61:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xC5;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        dst[it++] = '?';
                        dst[it++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x86
            if (dst[it] == (byte) 0x86) {
                // Lead 0x86 accepts the same six trails as lead 0x85, each giving its own KS code
                // under lead 0xA4.
                switch (dst[it + 1]) {
                    case (byte) 0x81:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCC;
                        continue;
                    case (byte) 0xA1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCD;
                        continue;
                    case (byte) 0xC1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCE;
                        continue;
                    case (byte) 0xE1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCF;
                        continue;
                    case (byte) 0x41:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCA;
                        continue;
                    case (byte) 0x61:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xCB;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        dst[it++] = '?';
                        dst[it++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x87
            if (dst[it] == (byte) 0x87) {
                // Lead 0x87 accepts only four trails; for example 0x87 0xC1, which the 0x86 block
                // maps, becomes "??" here.
                switch (dst[it + 1]) {
                    case (byte) 0x81:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xD2;
                        continue;
                    case (byte) 0xA1:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xD3;
                        continue;
                    case (byte) 0x41:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xD0;
                        continue;
                    case (byte) 0x61:
                        dst[it++] = (byte) 0xA4;
                        dst[it++] = (byte) 0xD1;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        dst[it++] = '?';
                        dst[it++] = '?';
                        continue;
                }
            }

            // Single jamo code 0x8841
            if (dst[it] == (byte) 0x88 && dst[it + 1] == (byte) 0x41) {
                // 0x8841 is the one code with lead 0x88 handled here; other 0x88 pairs below
                // 0x8861, such as 0x8842, fall through to "??".
                dst[it++] = (byte) 0xA4;
                dst[it++] = (byte) 0xA1;
                continue;
            }

            // Unknown Character to Display '??'
            dst[it++] = '?';
            // The zero test at the top of the loop means this byte is the nonzero trail, so the
            // pair becomes "??" and it moves past it.
            if (dst[it] != 0)
                dst[it++] = '?';
        }

        // Returns the same array, now holding KS codes.
        return dst;
    }

    /**
     * Johab -> KS, in place, from the given offset.
     *
     * @param src     source byte array (Johab encoded)
     * @param srcOff  source offset to start reading from
     */
    public byte[] decodeFromOffsetInPlace(byte[] src, int srcOff) {
        // Works like decodeInPlace but starts at srcOff; bytes before srcOff are neither read nor
        // changed, and srcIdx is both the read and the write position.
        int srcIdx = srcOff;

        // Stops at the first zero byte at or after srcOff.
        while (src[srcIdx] != 0) {
            // Fast Return 1 byte.
            if ((src[srcIdx] & 0x80) != 0x80) {
                // Bytes below 0x80 stay as they are.
                srcIdx++;
                continue;
            }
            // A lead with the terminator right after it is left unchanged and ends the loop.
            if (src[srcIdx + 1] == 0) {
                break;
            }

            // Hangul syllable codes (0x8861-0xD3B7)
            final int index = (((short) src[srcIdx] << 8) | (src[srcIdx + 1] & 0xFF)) & 0xFFFF;
            // Lead 0x90 with trail 0x61 gives 0x9061 = 36961, index 2048, so lookupJohabSyllable
            // reads tables[2][48].
            if (index >= 34913 && index <= 54199) {
                final short val = lookupJohabSyllable(index);
                src[srcIdx++] = (byte) ((val >> 8) & 0xFF);
                src[srcIdx++] = (byte) ((val) & 0xFF);
                continue;
            }

            // Extended area (0xD931-0xDEF1)
            if (index >= 55601 && index <= 57073) {
                // Pairs from 0xD3B8 to 0xD930, and above 0xDEF1, fail both range tests and go on
                // to the jamo and '??' checks.
                final short val = lookupUserDefined(index);
                src[srcIdx++] = (byte) ((val >> 8) & 0xFF);
                src[srcIdx++] = (byte) ((val) & 0xFF);
                continue;
            }

            // Single jamo codes, lead byte 0x84
            if (src[srcIdx] == (byte) 0x84) {
                // Same jamo mapping as decodeInPlace; the cast case labels match the signed trail
                // byte.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC0;
                        continue;
                    case (byte) 0xA1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC1;
                        continue;
                    case (byte) 0xC1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC2;
                        continue;
                    case (byte) 0xE1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC3;
                        continue;
                    case (byte) 0x41:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xD4;
                        continue;
                    case (byte) 0x44:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xA3;
                        continue;
                    case (byte) 0x46:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xA5;
                        continue;
                    case (byte) 0x47:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xA6;
                        continue;
                    case (byte) 0x4A:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAA;
                        continue;
                    case (byte) 0x4B:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAB;
                        continue;
                    case (byte) 0x4C:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAC;
                        continue;
                    case (byte) 0x4D:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAD;
                        continue;
                    case (byte) 0x4E:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAE;
                        continue;
                    case (byte) 0x4F:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xAF;
                        continue;
                    case (byte) 0x50:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xB0;
                        continue;
                    case (byte) 0x54:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xB4;
                        continue;
                    case (byte) 0x61:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xBF;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        src[srcIdx++] = '?';
                        src[srcIdx++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x85
            if (src[srcIdx] == (byte) 0x85) {
                // Six trails under lead 0x85; any other trail becomes "??".
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC6;
                        continue;
                    case (byte) 0xA1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC7;
                        continue;
                    case (byte) 0xC1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC8;
                        continue;
                    case (byte) 0xE1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC9;
                        continue;
                    case (byte) 0x41:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC4;
                        continue;
                    case (byte) 0x61:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xC5;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        src[srcIdx++] = '?';
                        src[srcIdx++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x86
            if (src[srcIdx] == (byte) 0x86) {
                // Six trails under lead 0x86, with its own KS codes.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCC;
                        continue;
                    case (byte) 0xA1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCD;
                        continue;
                    case (byte) 0xC1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCE;
                        continue;
                    case (byte) 0xE1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCF;
                        continue;
                    case (byte) 0x41:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCA;
                        continue;
                    case (byte) 0x61:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xCB;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        src[srcIdx++] = '?';
                        src[srcIdx++] = '?';
                        continue;
                }
            }

            // Single jamo codes, lead byte 0x87
            if (src[srcIdx] == (byte) 0x87) {
                // Four trails under lead 0x87.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xD2;
                        continue;
                    case (byte) 0xA1:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xD3;
                        continue;
                    case (byte) 0x41:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xD0;
                        continue;
                    case (byte) 0x61:
                        src[srcIdx++] = (byte) 0xA4;
                        src[srcIdx++] = (byte) 0xD1;
                        continue;
                    default:
                        // Unknown Character to Display '??'
                        src[srcIdx++] = '?';
                        src[srcIdx++] = '?';
                        continue;
                }
            }

            // Single jamo code 0x8841
            if (src[srcIdx] == (byte) 0x88 && src[srcIdx + 1] == (byte) 0x41) {
                // Only the full pair 0x8841 maps here; another lead 0x88 pair below the syllable
                // range, such as 0x8842, becomes "??".
                src[srcIdx++] = (byte) 0xA4;
                src[srcIdx++] = (byte) 0xA1;
                continue;
            }

            // Unknown Character to Display '??'
            src[srcIdx++] = '?';
            // A zero trail already ended the loop above, so this byte is the trail and both bytes
            // of the pair become '?'.
            if (src[srcIdx] != 0)
                src[srcIdx++] = '?';
        }
        // Returns the same array; bytes before srcOff keep their original values.
        return src;
    }

    /**
     * Johab -> KS, written to dst.
     *
     * @param src source byte array (null-terminated Johab)
     * @param dst destination byte array (for KS output)
     * @return converted byte array
     */
    public byte[] decodeTo(byte[] src, byte[] dst) {
        // Separate indexes let dst be a different array; each step writes no more bytes than it
        // reads, so dstIdx never passes srcIdx.
        int dstIdx = 0;
        int srcIdx = 0;

        // Reads src up to its first zero byte.
        while (src[srcIdx] != 0) {
            // Fast Return single byte.
            if ((src[srcIdx] & 0x80) != 0x80) {
                // Bytes below 0x80 are copied one for one.
                dst[dstIdx++] = src[srcIdx++];
                continue;
            }
            // A lead right before the terminator is dropped: break leaves the loop, and the
            // terminator is then written after the bytes produced so far.
            if (src[srcIdx + 1] == 0) {
                break;
            }

            // Hangul syllable codes (0x8861-0xD3B7)
            final int index = (((short) src[srcIdx] << 8) | (src[srcIdx + 1] & 0xFF)) & 0xFFFF;
            // Unlike the in-place decoders, these branches form one if/else chain and none uses
            // continue, so every one ends at the shared srcIdx += 2.
            if (index >= 34913 && index <= 54199) {
                final short val = lookupJohabSyllable(index);
                dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                dst[dstIdx++] = (byte) ((val) & 0xFF);
            }
            // Extended area (0xD931-0xDEF1)
            else if (index >= 55601 && index <= 57073) {
                // Extended-area codes 55601..57073 go through symbolKs.
                final short val = lookupUserDefined(index);
                dst[dstIdx++] = (byte) ((val >> 8) & 0xFF);
                dst[dstIdx++] = (byte) ((val) & 0xFF);
            }
            // Single jamo codes, lead byte 0x84
            else if (src[srcIdx] == (byte) 0x84) {
                // Each case ends with break, which leaves only the switch; control then reaches
                // srcIdx += 2 below.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC0;
                        break;
                    case (byte) 0xA1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC1;
                        break;
                    case (byte) 0xC1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC2;
                        break;
                    case (byte) 0xE1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC3;
                        break;
                    case (byte) 0x41:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xD4;
                        break;
                    case (byte) 0x44:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xA3;
                        break;
                    case (byte) 0x46:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xA5;
                        break;
                    case (byte) 0x47:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xA6;
                        break;
                    case (byte) 0x4A:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAA;
                        break;
                    case (byte) 0x4B:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAB;
                        break;
                    case (byte) 0x4C:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAC;
                        break;
                    case (byte) 0x4D:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAD;
                        break;
                    case (byte) 0x4E:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAE;
                        break;
                    case (byte) 0x4F:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xAF;
                        break;
                    case (byte) 0x50:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xB0;
                        break;
                    case (byte) 0x54:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xB4;
                        break;
                    case (byte) 0x61:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xBF;
                        break;
                    default:
                        // Unknown Character to Display '??'
                        dst[dstIdx++] = '?';
                        dst[dstIdx++] = '?';
                        break;
                }
            }
            // Single jamo codes, lead byte 0x85
            else if (src[srcIdx] == (byte) 0x85) {
                // Lead 0x85 accepts six trails, each mapped to a KS code under lead 0xA4.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC6;
                        break;
                    case (byte) 0xA1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC7;
                        break;
                    case (byte) 0xC1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC8;
                        break;
                    case (byte) 0xE1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC9;
                        break;
                    case (byte) 0x41:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC4;
                        break;
                    case (byte) 0x61:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xC5;
                        break;
                    default:
                        // Unknown Character to Display '??'
                        dst[dstIdx++] = '?';
                        dst[dstIdx++] = '?';
                        break;
                }
            }
            // Single jamo codes, lead byte 0x86
            else if (src[srcIdx] == (byte) 0x86) {
                // Lead 0x86 accepts six trails with its own KS codes.
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCC;
                        break;
                    case (byte) 0xA1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCD;
                        break;
                    case (byte) 0xC1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCE;
                        break;
                    case (byte) 0xE1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCF;
                        break;
                    case (byte) 0x41:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCA;
                        break;
                    case (byte) 0x61:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xCB;
                        break;
                    default:
                        // Unknown Character to Display '??'
                        dst[dstIdx++] = '?';
                        dst[dstIdx++] = '?';
                        break;
                }
            }
            // Single jamo codes, lead byte 0x87
            else if (src[srcIdx] == (byte) 0x87) {
                // Lead 0x87 accepts four trails; others become "??".
                switch (src[srcIdx + 1]) {
                    case (byte) 0x81:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xD2;
                        break;
                    case (byte) 0xA1:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xD3;
                        break;
                    case (byte) 0x41:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xD0;
                        break;
                    case (byte) 0x61:
                        dst[dstIdx++] = (byte) 0xA4;
                        dst[dstIdx++] = (byte) 0xD1;
                        break;
                    default:
                        // Unknown Character to Display '??'
                        dst[dstIdx++] = '?';
                        dst[dstIdx++] = '?';
                        break;
                }
            }
            // Single jamo code 0x8841
            else if (src[srcIdx] == (byte) 0x88 && src[srcIdx + 1] == (byte) 0x41) {
                // Only the exact pair 0x8841 maps here.
                dst[dstIdx++] = (byte) 0xA4;
                dst[dstIdx++] = (byte) 0xA1;
            }
            // Unknown Character to Display '??'
            else {
                // Any other high-bit pair, such as 0x8842 or 0xD400, becomes "??".
                dst[dstIdx++] = '?';
                dst[dstIdx++] = '?';
            }
            // Each branch that gets here has used a lead and a nonzero trail and written two
            // output bytes.
            srcIdx += 2;
        }
        // Ends the output; dst needs room for at most the length of src's text plus this byte.
        dst[dstIdx] = 0;
        // Returns dst itself.
        return dst;
    }
}
