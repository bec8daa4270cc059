package com.tf.speller.korean;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one fixed-size dictionary image and answers syllable lookups by indexing into blocks whose
 * start offsets are read from its header.
 */
public class DictionaryData implements DictionaryConstants, KoreanTagCodes {
   
	   final int TRIPLE_SIZE = 3, QUAD_SIZE = 4, QUINT_SIZE = 5;
	   final int CHAIN_OFFSET = 40 + 50, SPAN_A = 599, SPAN_B = 323, SPAN_C = 8357, OFFSET_A = 44631, OFFSET_B = 59508;

	   CStringUtil stringUtil = CStringUtil.getInstance();
	   BitOps bitOps = BitOps.getInstance();
	   
	   /** The dictionary data. */
	   protected byte[] data;
	   
	   /** The block offsets. */
	   protected int blockOffsets[];
	   
	   /** Scratch buffer for the bytes of the current index entry. */
	   int scratch[];
	   
	   /** The instance. */
	   private static DictionaryData instance;

	   DictionaryData() {
	      blockOffsets = new int[8];
	      data = new byte[563342];
	      scratch = new int[QUAD_SIZE];
	   }
	
	   /**
	    * The first call creates the shared instance. All callers then share the one scratch
	    * buffer, so lookups overwrite each other's index bytes.
	    */
	   public static DictionaryData getInstance() {                                                                                                              
	      if (instance == null) {                                                                                                                             
	          instance = new DictionaryData();                                                                                                                
	      }                                                                                                                                                    
	      return instance;                                                                                                                                     
	   }                                                                                                                                                       
	
	   /**
    * Loads the dictionary resource and reads the block offset table.
    * 
    * @param dp
    *           the resource path prefix of the dictionary file
    * @return 0 on success, 1 if the dictionary could not be read
    */
	public int loadDictionary(String dp)
	   {
	      String fn = dp + "hspell.dic";

	      int byteCount = 0;
	      int total;
	      int byteIndex;
	      try
	      {
	         InputStream is = this.getClass().getResourceAsStream(fn);
	         if (is == null)
	         {
	            throw new FileNotFoundException(fn);
	         }
	          // A single read may return fewer bytes than requested, so reading continues until
	          // the whole 563342-byte image is filled; a shorter file fails the load.
	          while (byteCount < 563342)
	          {
	              int n = is.read(data, byteCount, 563342-byteCount);
	              if (n < 0)
	              {
	                 throw new EOFException(fn);
	              }
	              byteCount+=n;
	          }
	          is.close();
	         
	         // the block offset table starts at byte 60 as little-endian ints
	         byteIndex = 60;
	         total = 0;
	         while (total < 8)
	         {
	            // Each offset is four bytes with the low byte first. The & 0xff masks keep signed
	            // bytes from spreading sign bits: bytes 10 27 00 00 (hex) give 10000.
	            blockOffsets[total++] = (data[byteIndex] & 0xff) | (data[byteIndex + 1] & 0xff) << 8 | (data[byteIndex + 2] & 0xff) << 16
	                  | (data[byteIndex + 3] & 0xff) << 24;
	            byteIndex += 4;
	         }

	         return 0;
	      }
	      catch (IOException e)
	      {
	         e.printStackTrace();
	      }
	      return 1;
	   }

	   /**
    * Computes the entry index from three bit fields.
    * 
    * @param lead
    *           the lead field
    * @param vowel
    *           the vowel field
    * @param tail
    *           the tail field
    * @return the entry index
    */
	private int computeIndex(int lead, int vowel, int tail)
	   {
	      // This packs three fields into one row number using 29 values per vowel and 27
	      // vowels per lead. For lead=3, vowel=4, tail=2 it gives 783 + 29 + 1 = 813.
	      return (lead - 2) * 27 * 29 + (vowel - 3) * 29 + tail - 1;
	   }

	   /**
    * Looks up the entries for the last syllable of a word in block 0.
    * 
    * @param syl
    *           the nul-terminated word
    * @param wrdTbl
    *           receives the entries, nul-terminated
    * @param end
    *           1 to use the first byte only, else both bytes
    * @return the number of entries
    */
	public int lookupEntries(byte syl[], short wrdTbl[], int end)
	   {
	      int idx = stringUtil.findNul(syl);
	      int count = 0;
	      int row = 0;
	      row += blockOffsets[0];

	      // Index records are four bytes each. Two-byte lookups use a separate area that starts
	      // 8477 bytes into block 0.
	      if (end == 1)
	         idx = bitOps.bitsTwoToSix(syl[idx-2]) * QUAD_SIZE;
	      else
	         idx = 8477 + bitOps.combineBitFields(syl[idx - 2], syl[idx - 1]) * QUAD_SIZE;

	      scratch[0] = data[row + idx];
	      scratch[1] = data[row + idx + 1];
	      scratch[2] = data[row + idx + 2];
	      scratch[3] = data[row + idx + 3];

	      // A zero low count byte means the syllable has no entries. In that case 0 is returned
	      // and wrdTbl is left untouched.
	      if (scratch[2] != 0)
	      {
	         int offset = 120;
	         // Offset and count are stored low byte first. Masking each byte keeps negative byte
	         // values from corrupting the result.
	         int entryOffset = (scratch[1] << 8 & 0xff00) | (scratch[0] & 0xff);
	         count = (scratch[3] << 8 & 0xff00) | (scratch[2] & 0xff);
	         // Entry data starts 120 bytes past the stored offset within block 0.
	         loadShorts(row, wrdTbl, entryOffset + offset, count);
	      }
	      return count;
	   }

	   
	   /**
    * Copies bytes of the dictionary into a nul-terminated array of shorts.
    * 
    * @param loc
    *           the block start
    * @param wrdTbl
    *           the target array
    * @param idx
    *           the offset within the block
    * @param count
    *           the number of bytes
    */
	public void loadShorts(int loc, short wrdTbl[], int idx, int count)
	   {
	      int i = 0;
	      for (i = 0; i < count; i++)
	      {
	         wrdTbl[i] = (short) data[loc + idx + i];
	      }
	      // The terminator is written at index count, so wrdTbl needs at least count + 1 slots.
	      wrdTbl[i] = (short) 0;
	   }

	   /**
    * Looks up the entry chain of a syllable in the given block.
    * 
    * @param table
    *           the block number
    * @param twoSyl
    *           the syllable bytes
    * @param wrdTbl
    *           receives the entries, nul-terminated
    * @param end
    *           1 to use the first byte only, else both bytes
    * @return the number of entries
    */
	public int lookupChain(int table, byte twoSyl[], short wrdTbl[], int end)
	   {
	      int row = 0;
	      int indexOffset = 0;
	      int chainOffset = 0;
	      int chainLength = 0;
	      int tableIndex = 0;
	      tableIndex += blockOffsets[table];

	      if (end == 1)
	         indexOffset = bitOps.bitsTwoToSix(twoSyl[0]) * (TRIPLE_SIZE);
	      else
	      {
	         indexOffset = bitOps.combineBitFields(twoSyl[0], twoSyl[1]);
	         // For two-byte lookups, the index area begins at 1887 in block 1 and at 1059 in other
	         // blocks. The same row value is reused below to place the chain data.
	         row = (table == 1) ? 1887 : 1059;
	         indexOffset = row + indexOffset * TRIPLE_SIZE;
	      }

	      scratch[0] = data[tableIndex + indexOffset];
	      scratch[1] = data[tableIndex + indexOffset + 1];
	      scratch[2] = data[tableIndex + indexOffset + 2];

	      if (scratch[2] != 0)
	      {
	         chainOffset = (scratch[1] << 8 & 0xff00) | (scratch[0] & 0xff);
	         // The stored count is in three-byte entries, so it is scaled to a byte count. For
	         // example, a count of 4 loads 12 bytes.
	         chainLength = (scratch[2] & 0xff) * TRIPLE_SIZE;

	         chainOffset *= TRIPLE_SIZE;
	         // Chain data sits CHAIN_OFFSET (90) bytes past the start of the index area, and the
	         // stored offset is in three-byte units.
	         chainOffset += (row + CHAIN_OFFSET);
	         loadShorts(tableIndex, wrdTbl, chainOffset, chainLength);
	      }
	      return chainLength;
	   }


	   /**
    * Reads the index bytes of a syllable into an int array.
    * 
    * @param end
    *           the block start
    * @param lastSyl
    *           the syllable bytes
    * @param wrdLen
    *           receives the bytes
    * @param hIdx
    *           the number of bytes per index entry
    */
	public void lookupIndices(int end, byte lastSyl[], int wrdLen[], int hIdx)
	   {
	      int offset = 0;
	      byte lead = bitOps.bitsTwoToSix(lastSyl[0]);
	      byte vowel = bitOps.combineBitFields(lastSyl[0], lastSyl[1]);
	      byte tail = bitOps.lowFiveBits(lastSyl[1]);

	      // These field values mark syllables with no indexed row, and computeIndex would give a
	      // negative row for lead == 1. Clearing wrdLen[2] makes every caller see a count of
	      // zero.
	      if (lead == 1 || vowel == 2)
	      {
	         wrdLen[2] = 0;
	      }
	      else
	      {
	         // Each row takes hIdx bytes, so row 813 with three-byte records starts 2439 bytes
	         // past end.
	         offset += end + computeIndex(lead, vowel, tail) * hIdx;
	         for (int i = 0; i < hIdx; i++)
	            wrdLen[i] = data[i + offset] & 0xff;
	      }
	   }

	   /**
    * Looks up the entries of a syllable in block 2.
    * 
    * @param threeSyl
    *           the syllable bytes
    * @param wrdTbl
    *           receives the entries, nul-terminated
    * @return the number of entries
    */
	public int lookupSecondary(byte threeSyl[], short wrdTbl[])
	   {
	      int tIdx = 0;
	      int endIdx = 0;

	      endIdx += blockOffsets[2];
	      lookupIndices(endIdx, threeSyl, scratch, TRIPLE_SIZE);
	      if (scratch[2] != 0)
	      {
	         int entry = (scratch[0] << 8) | (scratch[1] & 0xff);
	         tIdx = (scratch[2] & 0xff) * TRIPLE_SIZE;

	         // Entries are three bytes each. They begin OFFSET_A bytes into the block.
	         loadShorts(endIdx, wrdTbl, entry * TRIPLE_SIZE + OFFSET_A, tIdx);
	      }
	      return tIdx;
	   }

	   /**
    * Looks up the entries of a syllable in block 3.
    * 
    * @param fourSyl
    *           the syllable bytes
    * @param wrdTbl
    *           receives the entries, nul-terminated
    * @return the number of entries
    */
	public int lookupTertiary(byte fourSyl[], short wrdTbl[])
	   {

	      int tIdx = 0;
	      int endIdx = 0;

	      endIdx += blockOffsets[3];
	      lookupIndices(endIdx, fourSyl, scratch, (QUAD_SIZE - 1));
	      if (scratch[2] != 0)
	      {
	         int entry = scratch[0] << 8 | scratch[1];
	         // A single count byte holds at most 255. For the listed syllable codes, the count is
	         // extended by 255 before scaling to five-byte entries.
	         tIdx = adjustIndex(scratch[2], bitOps.combineBytes(fourSyl[0], fourSyl[1]) & 0xffff) * QUINT_SIZE;

	         loadShorts(endIdx, wrdTbl, entry * QUINT_SIZE + OFFSET_A, tIdx);
	      }
	      return tIdx;
	   }

	   /**
    * Adds 255 to the count for a fixed set of syllable codes.
    * 
    * @param count
    *           the count
    * @param hSyl
    *           the syllable code
    * @return the adjusted count
    */
	   public int adjustIndex(int count, int hSyl)
	   {
	      // The syllable code is the two syllable bytes combined and masked to 16 bits. Codes not
	      // listed here keep their count unchanged.
	      switch (hSyl)
	      {
	      case 35745:
	      case 40865:
	      case 44129:
	      case 44673:
	      case 47201:
	      case 47223:
	      case 47351:
	      case 53697:
	         count = count + 255;
	         break;
	      }
	      return count;
	   }

	   /**
    * Looks up the entries of a syllable in the given block.
    * 
    * @param table
    *           the block number
    * @param fiveSyl
    *           the syllable bytes
    * @param wrdTbl
    *           receives the entries, nul-terminated
    * @return the number of entries
    */
	public int lookupQuaternary(int table, byte fiveSyl[], short wrdTbl[])
	   {
	      int tIdx = 0;
	      int endIdx = 0;

	      endIdx += blockOffsets[table];
	      lookupIndices(endIdx, fiveSyl, scratch, QUAD_SIZE);
	      if (scratch[2] != 0)
	      {
	         int entry = scratch[0] << 8 | scratch[1];
	         tIdx = (scratch[3] << 8 & 0xff00) | (scratch[2] & 0xff);
	         // Unlike the other lookups, the stored entry value is a byte offset added directly to
	         // OFFSET_B. The 16-bit count is likewise a byte count.
	         loadShorts(endIdx, wrdTbl, entry + OFFSET_B, tIdx);
	      }
	      return tIdx;
	   }

}
