package com.tf.speller.korean;

/**
 * Packs and unpacks the fields of 16-bit codes laid out as one flag bit over three 5-bit fields;
 * the code stores no state of its own.
 */
public class BitOps {

     public int lowestBit(int i) {
         return i & 1;
     }
     public byte maxByte(byte a, byte b) {
         // The comparison is made on the int difference, so it cannot overflow for byte or short
         // arguments.
         return (byte) ((a - b) > 0 ? a : b);
     }

     public short maxShort(short a, short b) {
         return (short) ((a - b) > 0 ? a : b);
     }

     public int maxInt(int a, int b) {
         return a > b ? a : b;
     }
     
     public int minInt(int a, int b){
         return a < b ? a : b;
     }

     public byte minByte(byte a, byte b) {
         return (byte) ((a - b) < 0 ? a : b);
     }

     public short minShort(short a, short b) {
         return (short) ((a - b) < 0 ? a : b);
     }
     public short diffShort(short a, short b) {
         // Clearing the top bit first makes the difference ignore the flag bit; for example,
         // 0x8005 - 0x0003 gives 2.
         short sa = (short) (a & 0x7fff);
         short sb = (short) (b & 0x7fff);
         return (short) (sa - sb);
     }
     public char diffChar(char a, char b) {
         char ca = (char) (a & 0x7fff);
         char cb = (char) (b & 0x7fff);
         return (char) (ca - cb);
     }
    public static BitOps getInstance() {
        if (instance == null) {
            instance = new BitOps();
            return instance;
        }
        return instance;
    }
    /**
     * Combines two bytes into a character
     * @param hi the high byte
     * @param lo the low byte
     * @return the char result
     */
    public char combineBytes(byte hi, byte lo){
        // Masking after the shift stops a negative byte from sign-extending into the high half;
        // for example, bytes 0xC7 and 0xA1 give 0xC7A1.
        return (char)((((char) hi) << 8 & 0xFF00) | (((char) lo) & 0x00FF));
    }

    /**
     * Combines the low bytes of two shorts into a character
     * @param hi the high byte
     * @param lo the low byte
     * @return the char result
     */
    public char combineShorts(short hi, short lo){
        return (char)((hi << 8 & 0xFF00) | (lo & 0xFF));
    }


    /**
     * Returns the high byte of a short
     * @param s the short
     * @return the byte result
     */
    public byte highByte(short s){
        // The shift keeps the sign, but the cast to byte drops any extended bits.
        return (byte)(( (byte)(s >> 8) & 0xFF));
    }
    /**
     * Returns the low byte of a short
     * @param s the short
     * @return the byte result
     */
    public byte lowByte(short s){
        return (byte)(s & 0xFF);
    }

    /**
     * Returns the high byte of a char
     * @param s the char
     * @return the byte result
     */
    public byte highByte(char s){
        return (byte)((s >> 8 & 0xFF));
    }
    /**
     * Returns the low byte of a char
     * @param s the char
     * @return the byte result
     */
    public byte lowByte(char s){
        return (byte)(s & 0xFF);
    }

    public byte topFiveBits(short s){
        // Gives bits 10 to 14 of the code; for example, 0xC7A1 gives 0x11.
        return (byte)((byte)(s >> 10) & 0x1f);
    }
    public byte middleFiveBits(short s){
        return (byte)((byte)(s >> 5) & 0x1f);
    }
    public byte lowFiveBits(short s){
        return (byte)(s & 0x1f);
    }

    public char topFiveBits(char c){
        return (char)((char)(c >> 10) & 0x1f);
    }
    public char middleFiveBits(char c){
        return (char)((char)(c >> 5) & 0x1f);
    }
    public char lowFiveBits(char c){
        return (char)(c & 0x1f);
    }

    public byte bitsTwoToSix(byte b) {
        return (byte) ((b >> 2) & 0x1f);
    }

    public byte bitsTwoToSix(short s) {
        return (byte) ((s >> 2) & 0x1f);
    }

    public byte combineBitFields(byte high, byte low) {
        // Rebuilds a 5-bit field that spans two bytes: two low bits of high become bits 3 and 4,
        // and three top bits of low become bits 0 to 2.
        return (byte) (((high << 3)&0x18) | ((low >> 5)&0x07));
    }

    public byte combineBitFieldsShort(short high, short low) {
        return (byte) (((high << 3)&0x18) | ((low >> 5)&0x07));
    }

    public byte lowFiveBits(byte b){
        return (byte)(b & 0x1f);
    }


//    setHighField:

    public char withHighField(char c, byte b) {
        // Masks 0x83FF and 0x7C00 replace only bits 10 to 14, so the flag bit and the other two
        // fields stay as they were.
        return (char) (((c) & 0x83FF) | ((b << 10) & 0x7C00));
    }
    public void setHighField(char[] cc, int at, byte b) {
        final char c = cc[at];
        cc[at] = (char) (((c) & 0x83FF) | ((b << 10) & 0x7C00));
    }


// setMiddleField:
    public char withMiddleField(char c, byte b) {
         return (char) (((c) & 0xFC1F) | ((b << 5) & 0x03E0));
     }
    public void setMiddleField(char[] cc, int at, byte b) {
        final char c = cc[at];
        cc[at] = (char) (((c) & 0xFC1F) | ((b << 5) & 0x03E0));
     }
// setLowField:
    public char withLowField(char c, byte b) {
        return (char) (((c) & 0xFFE0) | ((b) & 0x001F));
    }
    public void setLowField(char[] cc, int at, byte b) {
        final char c = cc[at];
        cc[at] = (char) (((c) & 0xFFE0) | ((b) & 0x001F));
    }

    public byte combineByteFields(byte high, byte low) {
        // Puts low into bits 2 to 6 of a byte, which is the top field of a code once the code is
        // split into bytes.
        return (byte) (((high) & 0x83) | ((low << 2) & 0x7C));
    }

    static private BitOps instance;
// setByteHighField:
    public void setByteHighField(byte[] bytes, int at, byte b) {
        bytes[at] = (byte)((bytes[at] & 0x83) | ((b << 2) & 0x7C));
    }
// setByteSplitField:
    public void setByteSplitField(byte[] bytes, int at, byte b) {
        // Writes a 5-bit field that crosses a byte boundary: its top two bits go into the first
        // byte and its low three bits into the next.
        bytes[at] =   (byte) ((byte)(bytes[at] & 0xFC) | ((b >> 3) & 0x03));
        bytes[at + 1] = (byte) ((byte)(bytes[at + 1] & 0x1F) | ((b << 5) & 0xE0));
    }
// setByteLowField:
    public byte combineHighLow(byte high, byte low) {
        // low is not masked, so any bit of it above 4 also overwrites the high part.
        return (byte) (((high) & 0xE0) | (low));
    }
    public void setByteLowField(byte[] bytes, int at, byte b) {
        bytes[at] = (byte)((byte)(bytes[at] & 0xE0) | (b));
    }

}
