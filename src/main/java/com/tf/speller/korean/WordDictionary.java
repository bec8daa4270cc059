/*
 * Loads a line-based dictionary resource into parallel arrays of head keys and parsed entries, and
 * looks entries up by key for the speller. loadDictionary reads each non-comment line, records in
 * indexTable the first line seen for each leading two-byte syllable, and passes the line to
 * parseEntry, which splits it with readToken and fills a ParseEntry through parseField. The keys
 * and entries are then sorted together. findEntry uses indexTable only to reject keys whose
 * leading syllable began no line, then binary-searches the sorted keys, and addEntryTo appends a
 * match to a ParseContext. The instance is shared through getInstance, and loadDictionary must run
 * before any lookup.
 */
package com.tf.speller.korean;

import java.io.IOException;
import java.io.InputStream;

public class WordDictionary extends RuleBase implements CharTags {
   /**
    * Head token of each loaded line, kept at the same position as its ParseEntry in entries. Both
    * arrays are swapped together while sorting.
    */
   private byte[][] entryKeys = new byte[5000][];
   /**
    * The index has 25 rows of 94 columns plus two, so slot row*94+col+1 is used, slot 0 stays -1
    * and the slot after the last one can be read.
    */
   private int[] indexTable = new int[2352];
   private ParseEntry[] entries = new ParseEntry[5000];
   private int[] entryOffsets = new int[5000];
   private byte[] keyBuffer = new byte[40000];
   /**
    * Number of entries that parsed successfully; it bounds the binary search in findEntry.
    */
   private int dictSize;
   short flags;
   byte[] tokenBuffer = new byte[99];
   byte[] fieldBuffer = new byte[23];
   byte[] valueBuffer = new byte[23];
   private static WordDictionary instance;
   private CStringUtil stringUtil = CStringUtil.getInstance();
   private BitOps bitOps = BitOps.getInstance();
   private HangulRules hangulRules = HangulRules.getInstance();
   private JungseongMapper mapper = JungseongMapper.getInstance();
   private KoreanSpeller koreanSpeller = KoreanSpeller.getInstance();
   private HangulSpeller hangulSpeller = HangulSpeller.getInstance();

   WordDictionary() {
      // -1 marks a syllable that began no dictionary line, which findEntry treats as an immediate
      // miss.
      for(int i = 0; i < 2352; ++i) {
         this.indexTable[i] = -1;
      }

   }

   public static WordDictionary getInstance() {
      if (instance == null) {
         instance = new WordDictionary();
      }

      return instance;
   }

   public boolean isWhitespace(char c) {
      return c == ' ' || c == '\t' || c == '\n' || c == '\r';
   }

   public boolean isDelimiter(char c) {
      return this.isWhitespace(c) || c == '+' || c == '<' || c == '>' || c == ',';
   }

   /**
    * Skips leading delimiters, then copies at most 21 bytes up to the next delimiter or NUL, so
    * dest needs room for 22 bytes including the terminator. Returns the position after the token,
    * so calls can be chained across a line. The skip loop stops at NUL because NUL is not a
    * delimiter.
    */
   public int readToken(byte[] dest, byte[] src, int pos) {
      int outPos = 0;

      int count;
      for(count = 0; this.isDelimiter((char)src[pos]); ++pos) {
      }

      while(src[pos] != 0 && !this.isDelimiter((char)src[pos]) && count < 21) {
         dest[outPos++] = src[pos++];
         ++count;
      }

      dest[outPos] = 0;
      return pos;
   }

   /**
    * Example: code 5 gives 'N', code 40 gives 'V', code 100 gives 'Z'. The result is used as both
    * tag and mode in parseEntry.
    */
   public byte codeClass(byte code) {
      if (code <= 12) {
         return 78;
      } else {
         return (byte)(code <= 93 ? 86 : 90);
      }
   }

   /**
    * Reads two-byte codes until a zero byte and ORs in one bit per code, so any unknown code, or
    * an empty value, yields 0, which parseField reports as error 39. The 0xb476/0xb4f6 pair sets
    * bit 4 the first time and bit 2 the second time, so two of them give 6.
    */
   public byte getFlags(byte[] bytes) {
      byte flags = 0;

      for(int i = 0; bytes[0 + i] != 0 && bytes[1 + i] != 0; i += 2) {
         switch(this.bitOps.combineBytes(bytes[0 + i], bytes[1 + i])) {
         case '\uafa1':
            flags |= 8;
            break;
         case '\u8956':
            flags |= 1;
            break;
         case '\ub476':
         case '\ub4f6':
            if ((flags & 4) != 0) {
               flags |= 2;
               break;
            }

            flags |= 4;
            break;
         default:
            return 0;
         }
      }

      return flags;
   }

   /**
    * Base state code for a tag: 'N' gives '1', 'V' gives 'A', 'Z' gives 'x', and anything else
    * falls back to '1'.
    */
   public byte mapSuffix(byte code) {
      switch ((char)code) {
         case 'N':
            return 49;
         case 'V':
            return 65;
         case 'Z':
            return 120;
         default:
            return 49;
      }
   }

   /**
    * Steps a state code once for a 'j' field, e.g. '3' becomes '4' and 'A' becomes 'B'. Codes not
    * listed stay as they are.
    */
   public byte nextCode(byte code) {
      switch (code) {
         case 49:
            return 50;
         case 51:
            return 52;
         case 65:
            return 66;
         case 68:
            return 69;
         case 120:
            return 121;
         default:
            return code;
      }
   }

   /**
    * Copies the line into dest for error reporting, so dest needs at least 128 bytes. A line over
    * 127 bytes is cut at 127; a shorter one loses a trailing "\n" and then the "\r" before it.
    */
   public void readLine(byte[] dest, byte[] src) {
      int length = this.stringUtil.findNul(src);
      this.stringUtil.copyBytesWithLength(dest, src, 127);
      if (length > 127) {
         dest[127] = 0;
      } else {
         if (length > 0 && dest[length - 1] == '\n') {
            dest[length - 1] = 0;
         }

         if (length > 1 && dest[length - 2] == '\r') {
            dest[length - 2] = 0;
         }
      }

   }

   public boolean parseField(ParseEntry entry, byte[] value, byte[] key, byte[] line, ContextState state) {
      // Field keys are single characters, so a second key byte is rejected as error 40.
      if (key[1] != 0) {
         state.errorCode = 40;
         this.readLine(state.errorBytes, line);
         return false;
      } else {
         // Only an error of this field fails it; an earlier line's error stays reported.
         int reported = state.errorCode;
         state.errorCode = 0;
         // The state code starts from the tag's base code at the first field; each later key's
         // transition goes on from the state the earlier ones left.
         if (entry.stateCode == 0) {
            // Example: tag 'N' starts at '1', an 'e' field moves it to '3', and a later 'j' field
            // steps it to '4'.
            entry.stateCode = (char)this.mapSuffix((byte)entry.tag);
         }
         switch ((char)key[0]) {
            case 'c':
               entry.flag = 1;
               if (entry.stateCode == '2') {
                  entry.stateCode = '6';
               } else if (entry.stateCode == 'A') {
                  entry.stateCode = 'C';
               }
               break;
            case 'e':
               this.stringUtil.copyBytes(entry.bufferB, value);
               if (entry.stateCode == '1') {
                  entry.stateCode = '3';
               }
               break;
            case 'f':
               entry.length = (byte)this.getFlags(value);
               if (entry.length == 0) {
                  state.errorCode = 39;
                  this.readLine(state.errorBytes, line);
               }
               break;
            case 'j':
               this.stringUtil.copyBytes(entry.bufferA, value);
               entry.stateCode = (char)this.nextCode((byte)entry.stateCode);
               break;
            case 's':
               entry.value = this.koreanSpeller.findTableIndex(this.bitOps.combineBytes(value[0], value[1]));
               if (entry.value == 0) {
                  state.errorCode = 37;
                  this.readLine(state.errorBytes, line);
               }
               break;
            case 't':
               entry.flag = this.koreanSpeller.findPatternIndex(value, 0);
               if (entry.flag == 0) {
                  state.errorCode = 38;
                  this.readLine(state.errorBytes, line);
               }

               // A 't' field forces state '3' whatever state came before it.
               entry.stateCode = '3';
               break;
            case 'x':
               this.stringUtil.copyBytes(entry.bufferF, value);
               if (entry.stateCode == '3') {
                  entry.stateCode = '5';
               } else if (entry.stateCode == 'A') {
                  entry.stateCode = 'D';
               } else {
                  entry.stateCode = 'D';
               }
               break;
            default:
               state.errorCode = 40;
               this.readLine(state.errorBytes, line);
         }

         boolean parsed = state.errorCode == 0;
         if (parsed) {
            state.errorCode = reported;
         }
         return parsed;
      }
   }

   /**
    * headToken receives the lookup key and entry.bytes the second token, both re-encoded by the
    * mapper. The third token's suffix code becomes entry.count and must be nonzero (error 41).
    */
   public boolean parseEntry(byte[] line, byte[] headToken, ParseEntry entry, ContextState state) {
      byte[] source = line;
      int afterHead = this.readToken(headToken, line, 0);
      this.mapper.encodeInPlace(headToken);
      int afterBytes = this.readToken(entry.bytes, source, afterHead);
      this.mapper.encodeInPlace(entry.bytes);
      int pos = this.readToken(this.fieldBuffer, source, afterBytes);
      entry.count = (byte)this.hangulRules.getSuffixCode(this.fieldBuffer);
      if (entry.count == 0) {
         state.errorCode = 41;
         this.readLine(state.errorBytes, line);
         return false;
      } else {
         entry.tag = entry.mode = (char)this.codeClass((byte)entry.count);

         // remaining tokens come in value/key pairs
         do {
            // The first token of each pair is the value and the second is the key, which is why
            // fieldBuffer is passed to parseField as the value. A value with no key fails in
            // parseField with error 40.
            int next = this.readToken(this.fieldBuffer, source, pos);
            pos = this.readToken(this.valueBuffer, source, next);
            this.mapper.encodeInPlace(this.fieldBuffer);
            if (this.fieldBuffer[0] != 0 && !this.parseField(entry, this.fieldBuffer, this.valueBuffer, line, state)) {
               return false;
            }
         } while(this.fieldBuffer[0] != 0 && this.valueBuffer[0] != 0);

         return this.fieldBuffer[0] == 0;
      }
   }

   /**
    * Returns 1 only when the resource is missing or cannot be closed, both as error 31. An
    * overflow of the table sets error 33 but keeps the entries read so far and still returns 0.
    */
   public short loadDictionary(String path, ContextState state) {
      String fileName = path + "ham-rma.dic";
      byte[] line = new byte[512];
      byte[] scratch = new byte[15];
      byte[] entryBytes = new byte[512];
      InputStream stream = this.getClass().getResourceAsStream(fileName);
      if (stream == null) {
         state.errorCode = 31;
         return 1;
      }
      this.dictSize = 0;
      int count = 0;

      while(this.stringUtil.readLineFromStream(line, 512, stream) > 0) {
         // lines starting with ';' or '#' are comments
         if (line[0] != 59 && line[0] != 35) {
            if (count >= 4999) {
               state.errorCode = 33;
               break;
            }

            // remember the first entry for each leading two-byte syllable
            int row = (line[0] & 255) - 176;
            int col = (line[1] & 255) - 161;
            if (row >= 0 && row < 25 && col >= 0 && col < 94 && this.indexTable[row * 94 + col + 1] == -1) {
               this.indexTable[row * 94 + col + 1] = count;
            }

            this.entries[count] = new ParseEntry();
            if (this.parseEntry(line, entryBytes, this.entries[count], state)) {
               if (count >= 5000) {
                  state.errorCode = 34;
                  break;
               }

               this.entryKeys[count] = new byte[this.stringUtil.findNul(entryBytes) + 1];
               this.stringUtil.copyBytes(this.entryKeys[count], entryBytes);
               ++count;
            }
         }
      }

      try {
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
         state.errorCode = 31;
         return 1;
      }

      this.dictSize = count;

      // sort keys and entries together for the binary search in findEntry
      boolean changed;
      // Passes repeat until one makes no swap. This is quadratic in dictSize but keeps entryKeys
      // and entries paired.
      do {
         changed = false;

         for(int j = 0; j < this.dictSize - 1; ++j) {
            if (this.stringUtil.compareBytes(this.entryKeys[j], this.entryKeys[j + 1]) > 0) {
               byte[] tmpKey = this.entryKeys[j];
               this.entryKeys[j] = this.entryKeys[j + 1];
               this.entryKeys[j + 1] = tmpKey;
               ParseEntry tmpEntry = this.entries[j];
               this.entries[j] = this.entries[j + 1];
               this.entries[j + 1] = tmpEntry;
               changed = true;
            }
         }
      } while(changed);

      return 0;
   }

   /**
    * Returns null unless the key's first two bytes fall in the accepted range, map through
    * lookupValidJohab into 0xB0A1..0xC8FE, and begin some dictionary line. Only then is the full
    * key binary-searched among the sorted head tokens. key must hold at least two bytes.
    */
   public ParseEntry findEntry(byte[] key) {
      int code = this.bitOps.combineBytes(key[0], key[1]) & '\uffff';
      if (code >= '\u8861' && code <= '\ud3b7') {
         int johab = this.mapper.lookupValidJohab(code) & '\uffff';
         if (johab >= '\ub0a1' && johab <= '\uc8fe') {
            int row = (johab >> 8 & 255) - 176;
            int col = (johab & 255) - 161;
            if (row >= 0 && col >= 0 && row < 25 && col < 94) {
               if (this.indexTable[row * 94 + col + 1] == -1) {
                  return null;
               } else {
                  int start = this.indexTable[row * 94 + col + 2];
                  int low = 0;
                  int high = this.dictSize;

                  while(low < high) {
                     int mid = (low + high) / 2;
                     int cmp = this.stringUtil.compareBytes(key, this.entryKeys[mid]);
                     if (cmp < 0) {
                        high = mid;
                     } else {
                        // cmp is zero here, so this is an exact match.
                        if (cmp <= 0) {
                           return this.entries[mid];
                        }

                        low = mid + 1;
                     }
                  }

                  return null;
               }
            } else {
               return null;
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Does nothing when findEntry misses. On a match it fills the candidate slot at lastIndex,
    * takes the dictionary entry's count, and sets info.second to 1, which lets scanFirstPass's
    * default branch consider the candidate. lastIndex then grows by one, so markRemaining covers
    * the new candidate.
    */
   public void addEntryTo(byte[] key, ParseContext ctx) {
      ParseEntry entry = this.findEntry(key);
      if (entry != null) {
         this.hangulSpeller.copyEntry(ctx.candidates[ctx.lastIndex], entry, ctx.lastIndex);
         ctx.candidates[ctx.lastIndex].count = entry.count;
         ctx.candidates[ctx.lastIndex].info.second = 1;
         ++ctx.lastIndex;
         ctx.position = 1;
      }

   }
}
