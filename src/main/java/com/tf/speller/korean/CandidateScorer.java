package com.tf.speller.korean;

/**
 * Ranks the collected candidates: adjusts each candidate's score, then sorts
 * the score list so that lower scores come first.
 *
 * The scoring system works in three parts:
 *   1. adjustScores (heuristic score adjustments)
 *   2. sortByScore (bubble sort on the score list)
 *   3. rank (runs the two passes)
 */
public class CandidateScorer extends RuleBase
{
	/** Singleton reference */
	private static CandidateScorer instance;

	/**
	 * Shared helper singletons are used to test entry bytes.
	 */
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private BitOps bitOps = BitOps.getInstance();

	public static CandidateScorer getInstance()
	{
		if (instance == null)
		{
			instance = new CandidateScorer();
		}
		return instance;
	}

	/**
	 * Apply heuristic score adjustments to every listed candidate.
	 * Lower score = ranked earlier. Scores end up at least 1.
	 */
	public void adjustScores(ParseContext state)
	{
		// scores[0] is the count, and scores[1..count] are indexes into candidates.
		int count = state.scores[0];
		for (int index = 1; index <= count; index++)
		{
			ParseEntry entry = state.candidates[state.scores[index]];

			if (entry.length != 0)
			{
				if ((entry.length & 0x7) != 0)
				{
					// Integer division truncates, so an index of 1 becomes 0 and is later raised
					// back to 1.
					entry.index /= 2;
				}
				else
				{
					entry.index -= 2;
				}
			}

			if (entry.stateCode == 'B')
			{
				entry.index += 3;
			}

			if (entry.tag == 'Z')
			{
				if (entry.stateCode == 'x')
				{
					entry.index /= 2;
				}
				else
				{
					entry.index += 10;
				}
			}
			else if (entry.tag == 'N' && stringUtil.findNul(entry.bytes) == 2)
			{
				if (entry.stateCode == '2' && stringUtil.containsByte(suffixes[entry.count].getBytes(), (byte) 0x50))
				{
					entry.index -= 3;
				}
				else if (entry.flag == 1 && entry.info.first != 0xF)
				{
					entry.index += 7;
				}
				else if (entry.value == 0 && entry.flag == 0)
				{
					entry.index += 7;
				}
				else
				{
					entry.index += 10;
				}
			}

			if (entry.flag != 0)
			{
				if (entry.flag == 1 && bitOps.combineBytes(entry.bufferB[0], entry.bufferB[1]) != 0x9061)
				{
					entry.index -= 5;
					if (stringUtil.findNul(entry.bytes) > 2)
					{
						int siWord = entry.info.first;
						if (siWord != 0xF && bitOps.combineBitFields(entry.bufferB[0], entry.bufferB[1]) != 2)
						{
							entry.index -= 6;
						}
					}
				}
				else
				{
					entry.index += 5;
				}
			}

			if (entry.info.second == 2)
			{
				entry.index += 4;
			}
			else if (entry.info.second == 4 || entry.info.second == 7)
			{
				if (entry.count == 0)
				{
					// This assignment discards every earlier adjustment. Later additions still
					// apply on top of it.
					entry.index = 110;
				}
				else
				{
					entry.index += 20;
				}
			}
			else if (entry.info.second == 3)
			{
				entry.index += 4;
			}

			if (entry.info.first == 4 || entry.info.first == 5 || entry.info.first == 0xF || entry.info.first == 6 || entry.info.first == 7 || entry.info.first == 8 || entry.info.first == 9)
			{
				if (entry.bufferF[0] != 0)
				{
					entry.index += 10;
				}
				else
				{
					entry.index += 4;
				}
				if (entry.info.first == 0xF && entry.bufferB[2] == 0 && bitOps.combineBytes(entry.bufferB[0], entry.bufferB[1]) == 0x8BA1)
				{
					entry.index += 7;
				}
			}

			if (entry.info.first == 0xD)
			{
				entry.index += 4;
			}

			if (entry.info.third != 0)
			{
				entry.index += 4;
			}

			// The floor of 1 keeps every score positive, whatever the subtractions did.
			if (entry.index <= 0)
			{
				entry.index = 1;
			}
		}
	}

	/**
	 * Sort the score list in ascending order (lowest score first) with a bubble sort.
	 */
	public void sortByScore(ParseContext state)
	{
		// Positions 1 to scores[0] are sorted, so nothing swaps when the count is 0 or 1.
		int count = state.scores[0] - 1;

		int swap = 1;
		while (swap != 0)
		{
			int i = 0;
			swap = 0;
			// i runs from 1 to count and compares each slot with the one after it.
			while (i++ < count)
			{
				// A strict comparison leaves equal scores in their existing order, so the sort is
				// stable.
				if (state.candidates[state.scores[i]].index > state.candidates[state.scores[(i + 1)]].index)
				{
					int tmp = state.scores[i];
					state.scores[i] = state.scores[(i + 1)];
					state.scores[(i + 1)] = tmp;
					swap = 1;
				}
			}
		}
	}

	public void rank(ParseContext state)
	{
		adjustScores(state);
		sortByScore(state);
	}
}
