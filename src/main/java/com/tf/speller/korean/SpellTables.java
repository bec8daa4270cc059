package com.tf.speller.korean;

/**
 * The order of this array fixes each table's index, so inserting or reordering entries changes
 * which table every index selects.
 */
public interface SpellTables {
   short[][] tables = new short[][]{CodeTable5.codeValues, JamoWidthTable2.widths, ValueTable.valueTable, KoreanCodeTable.codes, WidthTableOne.table, WidthTableTwo.table, GlyphTable.EXCEPTION_WIDTHS, CharCodeTable.charCodes, CodeTable3.codeTable, JamoCodeTable.codeTable, CharTable11.table, ShortCodeTable.codeTable, CodeOffsets.offsets, PenaltyTable.penaltyValues, CharConversionTable.charMap, HangulCodeTable.codeTable, CodeTable.codeTable, JamoWidthTable.jamoWidths, KoreanOffsetTable.offsets, CodeTable2.codes};
}
