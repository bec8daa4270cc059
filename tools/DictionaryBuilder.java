/*
 * Reads tools/lexicon.txt, one tab-separated line per word: the word, a kind (N, V, A, P or E) and
 * an optional value. From it the tool writes two binary dictionaries and Java sources for the
 * lookup tables. Nouns and predicates are grouped by syllable count into Blocks, which group
 * records by the KS X 1001 code of the first syllable. Block.build lays out the bytes and also
 * fills in the range text, so build must run before a Block's ranges are read. Particles and
 * endings set per-syllable flags, fill row tables, and are stored reversed in hspell.dic, indexed
 * by their last syllable.
 */
import java.io.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.util.*;

/**
 * Writes the engine's dictionaries from tools/lexicon.txt: hangul.dic and hspell.dic with the
 * range tables that index them, and the particle and ending tables of the analyzer. Run it from
 * the project root with "java tools/DictionaryBuilder.java".
 */
public class DictionaryBuilder {
	/**
	 * Both are JDK extended charsets; forName throws when the class loads on a runtime without
	 * them.
	 */
	static final Charset JOHAB = Charset.forName("x-Johab"), KS = Charset.forName("EUC-KR");
	static final String RES = "src/main/resources/com/tf/speller/korean/";
	static final String SRC = "src/main/java/com/tf/speller/korean/";

	/** The Johab bytes of a Hangul word. */
	static byte[] johab(String word) {
		return word.getBytes(JOHAB);
	}

	/** The KS X 1001 code of a syllable, which indexes the range tables. */
	static int ks(char syllable) {
		byte[] b = String.valueOf(syllable).getBytes(KS);
		// Only lead bytes 0xB0 to 0xC8 pass; 가 encodes as 0xB0 0xA1 and gives 0xB0A1.
		if (b.length != 2 || (b[0] & 0xff) < 0xb0 || (b[0] & 0xff) > 0xc8) {
			throw new IllegalArgumentException("not a KS X 1001 syllable: " + syllable);
		}
		return (b[0] & 0xff) << 8 | (b[1] & 0xff);
	}

	static int unsigned(byte[] a, int i) {
		return a[i] & 0xff;
	}

	/**
	 * Compares bytes as unsigned, with a shorter prefix first; 0x88 sorts after 0x7F even though
	 * it is negative as a Java byte.
	 */
	static int compare(byte[] a, byte[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			if (a[i] != b[i]) {
				return unsigned(a, i) - unsigned(b, i);
			}
		}
		return a.length - b.length;
	}

	/** One block of hangul.dic: the records of every first syllable, and where each one's range starts. */
	static class Block {
		/**
		 * Fixed record size: 3 for pairs (one syllable's 2 Johab bytes plus the value), 5 for
		 * quads, and 0 for variable-length chains.
		 */
		final int stride;
		final TreeMap<Integer, List<byte[]>> records = new TreeMap<>();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final StringBuilder ranges = new StringBuilder();

		Block(int stride) {
			this.stride = stride;
		}

		/** A record is the Johab pairs after the first syllable, then the value. */
		void add(String word, int value) {
			byte[] j = johab(word);
			// Copying one byte past the end pads with a zero, which then holds the value; a 4-byte
			// pair such as 학교 gives a 3-byte record made of bytes 2 and 3 plus the value.
			byte[] r = Arrays.copyOfRange(j, 2, j.length + 1);
			r[r.length - 1] = (byte) value;
			records.computeIfAbsent(ks(word.charAt(0)), k -> new ArrayList<>()).add(r);
		}

		/** Stride blocks count in records, chains (stride 0) in bytes. */
		byte[] build() {
			for (Map.Entry<Integer, List<byte[]>> e : records.entrySet()) {
				List<byte[]> list = e.getValue();
				list.sort(DictionaryBuilder::compare);
				// Stride blocks count in records: after four 3-byte pairs, bytes.size() is 12 and
				// start is 4. TreeMap order keeps each range table sorted by code.
				int start = stride == 0 ? bytes.size() : bytes.size() / stride;
				for (byte[] r : list) {
					bytes.write(r, 0, r.length);
				}
				int count = stride == 0 ? bytes.size() - start : list.size();
				ranges.append(String.format("0x%X, %d, %d,", e.getKey(), start, count));
			}
			return bytes.toByteArray();
		}
	}

	public static void main(String[] args) throws IOException {
		Block pairs = new Block(3), quads = new Block(5), stems = new Block(0), suffixes = new Block(0), endings = new Block(0);
		TreeMap<Integer, int[]> syllables = new TreeMap<>();
		TreeMap<Integer, Integer> flags = new TreeMap<>();
		List<String> particleRows = new ArrayList<>(), endingRows = new ArrayList<>(), tails = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("tools/lexicon.txt"))) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			String word = f[0];
			char kind = f[1].charAt(0);
			// With no third field the value is 0; a non-numeric value makes parseInt throw.
			int value = f.length > 2 ? Integer.parseInt(f[2]) : 0;
			int n = word.length();
			switch (kind) {
			case 'N':
				// One-syllable words go to the syllable table, nouns in slot 0. Longer nouns go by
				// length: two syllables to pairs, three to quads, four or more to the stem chain.
				if (n == 1) {
					syllables.computeIfAbsent(ks(word.charAt(0)), k -> new int[2])[0] = value;
				} else {
					(n == 2 ? pairs : n == 3 ? quads : stems).add(word, value);
				}
				break;
			case 'V':
				if (n == 1) {
					// Predicates are stored minus 12 and endings minus 93, so a predicate value of
					// 15 is stored as 3.
					syllables.computeIfAbsent(ks(word.charAt(0)), k -> new int[2])[1] = value - 12;
				} else {
					suffixes.add(word, value - 12);
				}
				break;
			case 'A':
				endings.add(word, value - 93);
				break;
			case 'P':
			case 'E':
				// Particles flag 0x01 alone and 0x04/0x08 in a row; endings 0x02 and 0x10/0x20.
				int shift = kind == 'P' ? 0 : 1;
				if (n == 1) {
					flags.merge(ks(word.charAt(0)), 1 << shift, (a, b) -> a | b);
				} else {
					flags.merge(ks(word.charAt(0)), 4 << (shift * 2), (a, b) -> a | b);
					flags.merge(ks(word.charAt(1)), 8 << (shift * 2), (a, b) -> a | b);
					(kind == 'P' ? particleRows : endingRows).add(word);
				}
				// Every particle and ending, of any length, also goes into hspell.dic.
				tails.add(word);
				break;
			default:
				// An unknown kind stops the build; a line without a tab fails earlier on f[1].
				throw new IllegalArgumentException(line);
			}
		}

		// hangul.dic: the header at 60 holds the absolute offset of each block.
		byte[] image = new byte[302574];
		// Header slots for blocks 1 to 5 take bytes 64 to 83, so the data starts right after them.
		// Writing past the fixed image size throws.
		int at = 84;
		Block[] blocks = { null, pairs, quads, stems, suffixes, endings };
		for (int b = 1; b < 6; b++) {
			byte[] data = blocks[b].build();
			putInt(image, 60 + b * 4, at);
			System.arraycopy(data, 0, image, at, data.length);
			at += data.length;
		}
		Files.write(Paths.get(RES + "hangul.dic"), image);

		// hspell.dic: block 0 holds the particles and endings, syllables in reverse order, reached
		// through the initial and the medial of their last syllable.
		byte[] spell = new byte[563342];
		int block0 = 100;
		for (int b = 0; b < 8; b++) {
			// Slot 0 points at block0 and the other seven slots share the value 20000.
			putInt(spell, 60 + b * 4, b == 0 ? block0 : 20000);
		}
		int data = 0;
		// View 0 groups tails by the initial (bits 10 to 14 of the last syllable's 16-bit Johab
		// code) and view 1 by the medial (bits 5 to 9). Each tail is stored once in each view.
		for (int view = 0; view < 2; view++) {
			for (int code = 0; code < 32; code++) {
				int start = data;
				for (String tail : tails) {
					byte[] j = johab(tail);
					int last = (j[j.length - 2] & 0xff) << 8 | (j[j.length - 1] & 0xff);
					if ((view == 0 ? last >> 10 & 0x1f : last >> 5 & 0x1f) != code) {
						continue;
					}
					// Syllables are copied last to first, each keeping its two bytes in order, and
					// a 1 byte ends the entry; 에서 is stored as 서, then 에, then 1.
					for (int i = j.length - 2; i >= 0; i -= 2) {
						spell[block0 + 120 + data++] = j[i];
						spell[block0 + 120 + data++] = j[i + 1];
					}
					spell[block0 + 120 + data++] = 1;
				}
				if (data > start) {
					// Each index cell holds a little-endian 16-bit start and 16-bit length within
					// the tail data. Codes with no tails leave their cell zero.
					int index = block0 + (view == 0 ? 0 : 8477) + code * 4;
					spell[index] = (byte) start;
					spell[index + 1] = (byte) (start >> 8);
					spell[index + 2] = (byte) (data - start);
					spell[index + 3] = (byte) ((data - start) >> 8);
				}
			}
		}
		Files.write(Paths.get(RES + "hspell.dic"), spell);

		StringBuilder cells = new StringBuilder();
		for (Map.Entry<Integer, int[]> e : syllables.entrySet()) {
			// Each cell is the code, the noun value, then the predicate value already reduced by
			// 12.
			cells.append(String.format("0x%X, %d, %d,", e.getKey(), e.getValue()[0], e.getValue()[1]));
		}
		writeRanges("SyllableTables", "SYLLABLE_ENTRIES", "the value of each one-syllable noun and predicate (minus 12)", cells);
		writeRanges("PairTables", "PAIR_RANGES", "the first record and the count of the two-syllable nouns", new StringBuilder(pairs.ranges));
		writeRanges("QuadTables", "QUAD_RANGES", "the first record and the count of the three-syllable nouns", new StringBuilder(quads.ranges));
		writeRanges("StemTables", "STEM_CHAIN_RANGES", "the byte offset and length of the longer nouns' chain", new StringBuilder(stems.ranges));
		writeRanges("SuffixTables", "SUFFIX_CHAIN_RANGES", "the byte offset and length of the predicates' chain", new StringBuilder(suffixes.ranges));
		writeRanges("EndingTables", "ENDING_CHAIN_RANGES", "the byte offset and length of the endings' chain", new StringBuilder(endings.ranges));

		StringBuilder flagCells = new StringBuilder();
		for (Map.Entry<Integer, Integer> e : flags.entrySet()) {
			flagCells.append(String.format("0x%X, 0x%X,", e.getKey(), e.getValue()));
		}
		write("SyllableFlagTable", "The particle and ending flags of each syllable, by its KS X 1001 code: 0x01 a particle\n * and 0x02 an ending on its own, 0x04/0x08 the first/second syllable of a particle row, 0x10/0x20\n * of an ending row.",
				"short[][] syllableFlags = CodeTables.flags(" + wrap(flagCells) + ");");
		write("ParticleWordTable", "The particles of two or more syllables, in Johab, sorted.", "char[][] particles = {" + rows(particleRows) + "};");
		write("EndingWordTable", "The endings of two or more syllables, in Johab, sorted.", "char[][] endings = {" + rows(endingRows) + "};");
	}

	/**
	 * Little-endian: 84 is written as 0x54, 0, 0, 0.
	 */
	static void putInt(byte[] a, int at, int v) {
		for (int i = 0; i < 4; i++) {
			a[at + i] = (byte) (v >> (8 * i));
		}
	}

	/**
	 * Rows are sorted as unsigned Johab bytes, and each pair of bytes becomes one char; bytes 0x88
	 * 0x61 give 0x8861. A 0 ends each row.
	 */
	static String rows(List<String> words) {
		List<byte[]> sorted = new ArrayList<>();
		for (String w : words) {
			sorted.add(johab(w));
		}
		sorted.sort(DictionaryBuilder::compare);
		StringBuilder sb = new StringBuilder();
		for (byte[] j : sorted) {
			sb.append("\n\t\t\t{");
			for (int i = 0; i < j.length; i += 2) {
				sb.append(String.format("0x%X, ", unsigned(j, i) << 8 | unsigned(j, i + 1)));
			}
			sb.append("0},");
		}
		return sb.toString();
	}

	static String wrap(StringBuilder cells) {
		String s = cells.length() == 0 ? "" : cells.substring(0, cells.length() - 1);
		// Drops the trailing comma, breaks after every twelve cells, spaces the cells and trims
		// trailing blanks; an empty table gives only the indent.
		return "\n\t\t\t" + s.replaceAll("((?:[^,]*,){12})", "$1\n\t\t\t").replaceAll(",(?=\\S)", ", ").replaceAll("\\s+\n", "\n");
	}

	static void writeRanges(String name, String field, String doc, StringBuilder cells) throws IOException {
		write(name, "For each first syllable, by its KS X 1001 code: " + doc + ".",
				"short[][][] " + field + " = CodeTables.ranges(" + wrap(cells) + ");");
	}

	static void write(String name, String doc, String body) throws IOException {
		// Overwrites SRC/name.java with a package-private interface of the same name.
		Files.write(Paths.get(SRC + name + ".java"), ("package com.tf.speller.korean;\n\n/**\n * " + doc
				+ "\n * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.\n */\ninterface " + name + " {\n\t" + body + "\n}\n").getBytes("UTF-8"));
	}
}
