/*
 * Declares 238 named 16-bit char constants and nothing else: there are no methods, no logic and no
 * state beyond these values. Each field of an interface is implicitly public, static and final,
 * and every initializer is a constant expression, so the compiler copies each value into any class
 * that reads it; a changed value reaches callers only once they are recompiled. A class can use
 * the names unqualified by implementing the interface, or qualify them as
 * KoreanCodeConstants.hangulCodeNNN. All values lie between 0x8461 and 0xD3A1.
 */
package com.tf.speller.korean;

/**
 * The numeric suffix is only part of the name and indexes nothing here. The values do not rise
 * strictly with it, so code that needs sorted order or a lookup table has to build one itself.
 */
public interface KoreanCodeConstants {
    /**
     * The first five values, set off by a blank line, share the low byte 0x41 and differ only in
     * the high byte. Because Java's char is unsigned, a comparison such as c >= hangulCode001
     * behaves as it would on an int. Casting any constant here to short would give a negative
     * number, since every value is at least 0x8000.
     */
    char hangulCode001 = (char)0x9041;
    char hangulCode002 = (char)0x9C41;
    char hangulCode003 = (char)0xA041;
    char hangulCode004 = (char)0xA441;
    char hangulCode005 = (char)0xB041;

    /**
     * The main run starts here at 0x8461, the smallest value in the interface. It climbs mostly in
     * step with the suffix up to hangulCode211 at 0xD3A1, the largest, and the places where it
     * steps back are marked below.
     */
    char hangulCode006 = (char)0x8461;
    char hangulCode007 = (char)0x8476;
    char hangulCode008 = (char)0x8481;
    char hangulCode009 = (char)0x84C1;
    char hangulCode010 = (char)0x84E1;
    char hangulCode011 = (char)0x84F6;
    char hangulCode012 = (char)0x8541;
    char hangulCode013 = (char)0x8581;
    char hangulCode014 = (char)0x8861;
    char hangulCode015 = (char)0x8865;
    char hangulCode016 = (char)0x8873;
    char hangulCode017 = (char)0x8876;
    char hangulCode018 = (char)0x887B;
    char hangulCode019 = (char)0x8881;
    char hangulCode020 = (char)0x88E1;
    char hangulCode021 = (char)0x88E5;
    char hangulCode022 = (char)0x88E9;
    char hangulCode023 = (char)0x8941;
    char hangulCode024 = (char)0x8956;
    char hangulCode025 = (char)0x8977;
    char hangulCode026 = (char)0x8981;
    char hangulCode027 = (char)0x89A1;
    char hangulCode028 = (char)0x89C1;
    char hangulCode029 = (char)0x8A61;
    char hangulCode030 = (char)0x8A81;
    char hangulCode031 = (char)0x8A85;
    char hangulCode032 = (char)0x8B61;
    char hangulCode033 = (char)0x8BA1;
    char hangulCode034 = (char)0x8BA9;
    char hangulCode035 = (char)0x8C61;
    char hangulCode036 = (char)0x8D41;
    char hangulCode037 = (char)0x8FA1;
    char hangulCode038 = (char)0x9061;
    char hangulCode039 = (char)0x9081;
    char hangulCode040 = (char)0x90A1;
    char hangulCode041 = (char)0x90E1;
    char hangulCode042 = (char)0x90E2;
    char hangulCode043 = (char)0x9141;
    char hangulCode044 = (char)0x91A1;
    char hangulCode045 = (char)0x91A5;
    char hangulCode046 = (char)0x91BD;
    /**
     * hangulCode047 holds 0x9681 and breaks the rising order, because the next constant,
     * hangulCode048, is lower at 0x9361.
     */
    char hangulCode047 = (char)0x9681;
    char hangulCode048 = (char)0x9361;
    char hangulCode049 = (char)0x9365;
    char hangulCode050 = (char)0x93A1;
    char hangulCode051 = (char)0x9461;
    char hangulCode052 = (char)0x9465;
    char hangulCode053 = (char)0x9469;
    char hangulCode054 = (char)0x9471;
    char hangulCode055 = (char)0x9473;
    char hangulCode056 = (char)0x9477;
    char hangulCode057 = (char)0x9481;
    char hangulCode058 = (char)0x95A1;
    char hangulCode059 = (char)0x95E1;
    char hangulCode060 = (char)0x9641;
    /**
     * This has the same value as hangulCode047, so the two names compare equal. Using both as case
     * labels in one switch fails to compile as a duplicate label.
     */
    char hangulCode061 = (char)0x9681;
    char hangulCode062 = (char)0x96E1;
    char hangulCode063 = (char)0x9761;
    char hangulCode064 = (char)0x9765;
    char hangulCode065 = (char)0x9769;
    char hangulCode066 = (char)0x9775;
    char hangulCode067 = (char)0x9777;
    char hangulCode068 = (char)0x97A1;
    char hangulCode069 = (char)0x9881;
    char hangulCode070 = (char)0x98E1;
    char hangulCode071 = (char)0x98E5;
    char hangulCode072 = (char)0x99A1;
    char hangulCode073 = (char)0x9C61;
    char hangulCode074 = (char)0x9C76;
    char hangulCode075 = (char)0x9C77;
    char hangulCode076 = (char)0x9C81;
    char hangulCode077 = (char)0x9CE1;
    char hangulCode078 = (char)0x9CE5;
    char hangulCode079 = (char)0x9CF3;
    char hangulCode080 = (char)0x9CF6;
    char hangulCode081 = (char)0x9DA1;
    char hangulCode082 = (char)0x9DA2;
    char hangulCode083 = (char)0x9F61;
    char hangulCode084 = (char)0x9F69;
    char hangulCode085 = (char)0x9FA1;
    char hangulCode086 = (char)0xA061;
    char hangulCode087 = (char)0xA065;
    char hangulCode088 = (char)0xA078;
    char hangulCode089 = (char)0xA081;
    char hangulCode090 = (char)0xA0E1;
    char hangulCode091 = (char)0xA0E2;
    char hangulCode092 = (char)0xA161;
    char hangulCode093 = (char)0xA165;
    char hangulCode094 = (char)0xA179;
    char hangulCode095 = (char)0xA1A1;
    char hangulCode096 = (char)0xA1B5;
    char hangulCode097 = (char)0xA281;
    char hangulCode098 = (char)0xA285;
    char hangulCode099 = (char)0xA289;
    char hangulCode100 = (char)0xA463;
    char hangulCode101 = (char)0xA468;
    char hangulCode102 = (char)0xA4E1;
    char hangulCode103 = (char)0xA4F3;
    char hangulCode104 = (char)0xA569;
    char hangulCode105 = (char)0xA5A1;
    char hangulCode106 = (char)0xA681;
    char hangulCode107 = (char)0xA689;
    char hangulCode108 = (char)0xA861;
    char hangulCode109 = (char)0xA8E5;
    char hangulCode110 = (char)0xAA85;
    char hangulCode111 = (char)0xAC61;
    char hangulCode112 = (char)0xAC77;
    char hangulCode113 = (char)0xAC81;
    char hangulCode114 = (char)0xACE1;
    char hangulCode115 = (char)0xACE2;
    char hangulCode116 = (char)0xACF7;
    char hangulCode117 = (char)0xAD41;
    char hangulCode118 = (char)0xAD61;
    char hangulCode119 = (char)0xAD76;
    char hangulCode120 = (char)0xADA1;
    char hangulCode121 = (char)0xADA2;
    char hangulCode122 = (char)0xAE81;
    char hangulCode123 = (char)0xAE85;
    char hangulCode124 = (char)0xAF61;
    char hangulCode125 = (char)0xAF65;
    char hangulCode126 = (char)0xAF73;
    char hangulCode127 = (char)0xAFA1;
    char hangulCode128 = (char)0xAFA2;
    char hangulCode129 = (char)0xAFA5;
    char hangulCode130 = (char)0xAFA9;
    char hangulCode131 = (char)0xAFBC;
    char hangulCode132 = (char)0xB0E1;
    char hangulCode133 = (char)0xB281;
    char hangulCode134 = (char)0xB461;
    char hangulCode135 = (char)0xB465;
    char hangulCode136 = (char)0xB467;
    char hangulCode137 = (char)0xB476;
    char hangulCode138 = (char)0xB4A1;
    char hangulCode139 = (char)0xB4B7;
    char hangulCode140 = (char)0xB4C1;
    char hangulCode141 = (char)0xB4E1;
    char hangulCode142 = (char)0xB4F4;
    char hangulCode143 = (char)0xB4F6;
    char hangulCode144 = (char)0xB541;
    char hangulCode145 = (char)0xB561;
    char hangulCode146 = (char)0xB569;
    char hangulCode147 = (char)0xB576;
    char hangulCode148 = (char)0xB5A1;
    char hangulCode149 = (char)0xB5C1;
    /**
     * 0xB5B3 is below the preceding 0xB5C1, so order by suffix and order by value disagree at this
     * pair.
     */
    char hangulCode150 = (char)0xB5B3;
    char hangulCode151 = (char)0xB641;
    char hangulCode152 = (char)0xB661;
    char hangulCode153 = (char)0xB677;
    char hangulCode154 = (char)0xB681;
    char hangulCode155 = (char)0xB6A1;
    char hangulCode156 = (char)0xB761;
    char hangulCode157 = (char)0xB765;
    char hangulCode158 = (char)0xB769;
    char hangulCode159 = (char)0xB771;
    char hangulCode160 = (char)0xB773;
    char hangulCode161 = (char)0xB781;
    char hangulCode162 = (char)0xB7A1;
    char hangulCode163 = (char)0xB7A5;
    char hangulCode164 = (char)0xB7A9;
    char hangulCode165 = (char)0xB7B1;
    char hangulCode166 = (char)0xB7B3;
    char hangulCode167 = (char)0xB7B6;
    char hangulCode168 = (char)0xB861;
    char hangulCode169 = (char)0xB877;
    char hangulCode170 = (char)0xB8E1;
    char hangulCode171 = (char)0xB8E2;
    char hangulCode172 = (char)0xB8E5;
    char hangulCode173 = (char)0xB941;
    char hangulCode174 = (char)0xBA81;
    char hangulCode175 = (char)0xBA97;
    char hangulCode176 = (char)0xBBA1;
    char hangulCode177 = (char)0xBBB5;
    char hangulCode178 = (char)0xBC61;
    char hangulCode179 = (char)0xBC81;
    char hangulCode180 = (char)0xBC96;
    char hangulCode181 = (char)0xBDA2;
    char hangulCode182 = (char)0xBF71;
    char hangulCode183 = (char)0xC0E2;
    /**
     * 0xC081 is below hangulCode183's 0xC0E2, another point where suffix order and value order run
     * opposite.
     */
    char hangulCode184 = (char)0xC081;
    char hangulCode185 = (char)0xC141;
    char hangulCode186 = (char)0xC362;
    char hangulCode187 = (char)0xC3A1;
    char hangulCode188 = (char)0xC4E5;
    char hangulCode189 = (char)0xC4E9;
    char hangulCode190 = (char)0xC541;
    char hangulCode191 = (char)0xC561;
    char hangulCode192 = (char)0xC5A1;
    char hangulCode193 = (char)0xC765;
    char hangulCode194 = (char)0xC771;
    char hangulCode195 = (char)0xC7A1;
    char hangulCode196 = (char)0xC8E1;
    char hangulCode197 = (char)0xC941;
    char hangulCode198 = (char)0xC9A1;
    char hangulCode199 = (char)0xCCE1;
    char hangulCode200 = (char)0xCCF6;
    char hangulCode201 = (char)0xCD61;
    char hangulCode202 = (char)0xD061;
    char hangulCode203 = (char)0xD062;
    char hangulCode204 = (char)0xD065;
    char hangulCode205 = (char)0xD071;
    char hangulCode206 = (char)0xD076;
    char hangulCode207 = (char)0xD081;
    char hangulCode208 = (char)0xD0E5;
    char hangulCode209 = (char)0xD177;
    char hangulCode210 = (char)0xD1C1;
    char hangulCode211 = (char)0xD3A1;
    /**
     * From here through hangulCode236 the values no longer follow the suffix at all and jump
     * between 0x88F5 and 0xD281. Several sit one above a value defined earlier: 0x8A82 is one
     * above hangulCode030's 0x8A81, and 0xBBA2 is one above hangulCode176's 0xBBA1. A range check
     * written as c >= a && c <= b over earlier constants can therefore take in these values too.
     */
    char hangulCode212 = (char)0xA3A1;
    char hangulCode213 = (char)0xA3B9;
    char hangulCode214 = (char)0xC0F5;
    char hangulCode215 = (char)0x8F7B;
    char hangulCode216 = (char)0xB47C;
    char hangulCode217 = (char)0x96F5;
    char hangulCode218 = (char)0xD241;
    char hangulCode219 = (char)0xD281;
    char hangulCode220 = (char)0xB6A5;
    char hangulCode221 = (char)0xB6E1;
    char hangulCode222 = (char)0x8A82;
    char hangulCode223 = (char)0x8B73;
    char hangulCode224 = (char)0x9F41;
    char hangulCode225 = (char)0xBBA2;
    char hangulCode226 = (char)0x8CF5;
    char hangulCode227 = (char)0xB3A1;
    char hangulCode228 = (char)0xB3A2;
    char hangulCode229 = (char)0x9D62;
    char hangulCode230 = (char)0xB8F1;
    char hangulCode231 = (char)0x9F49;
    char hangulCode232 = (char)0xB749;
    char hangulCode233 = (char)0xA7A1;
    char hangulCode234 = (char)0x88F5;
    char hangulCode235 = (char)0x89B5;
    char hangulCode236 = (char)0x8DB9;

    /**
     * The last two constants form their own block, again set off by a blank line. 0x9541 falls
     * between hangulCode057 (0x9481) and hangulCode058 (0x95A1), and 0xB7BC falls between
     * hangulCode167 (0xB7B6) and hangulCode168 (0xB861), so neither continues the earlier
     * ascending run.
     */
    char hangulCode237 = (char)0x9541;
    char hangulCode238 = (char)0xB7BC;

} // KoreanCodeConstants
