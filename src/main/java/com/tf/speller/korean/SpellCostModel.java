/*
 * Scores how far apart two jamo codes are. Each of the three pair-cost methods looks up both codes
 * in its own two-column position table (initialPairs, medialPairs, finalPairs) and uses the
 * city-block distance between the two rows. A zero in a row's first column sends the pair to a
 * flat cost or to a hand-coded switch table instead. Each method scales its result differently, so
 * their outputs are on different scales. One shared instance is built lazily by getInstance.
 */
package com.tf.speller.korean;

/**
 * Calculates the costs between jamo codes with the help of the position tables.
 */
	
public class SpellCostModel implements Parameters, JamoPositionTable {
	
	private static SpellCostModel instance;
	
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static SpellCostModel getInstance(){
		if(instance == null)
			instance = new SpellCostModel();
		return instance;
	}
	/**
	 * For Integer.MIN_VALUE the negation overflows and the result stays negative, though the
	 * callers here only pass differences of table coordinates.
	 */
	public int abs(int val) {
		return val>0?val:-val;
	 }
	/**
	 * API used to get cost between two pairs
	 */
	public int getPairCost(int c1, int c2, char c3, char c4, int c5) {
		int pairCostValue;
		int dX, dY, si, s1, s2;
		// When c5 is 2, the two listed character literals in c3 and c4, in either order, cost 1
		// and skip every code-based rule below.
		if (c5 == 2) {
			s1 = c3;
			s2 = c4;
			if ((((s1 == '\ub7a1') && (s2 == '\ud3a1'))) || ((((s1 == '\ud3a1') && (s2 == '\ub7a1')))))
				return (1);
		}
		// Two fixed exceptions checked before the table, both symmetric: codes 14 and 16 cost 8,
		// codes 11 and 14 cost 10.
		if (((c1 == 14) && (c2 == 16)) || ((c1 == 16) && (c2 == 14)))
			return (8);
		if (((c1 == 11) && (c2 == 14)) || ((c1 == 14) && (c2 == 11)))
			return (10);
		dX = initialPairs[c1][0];
		dY = initialPairs[c1][1];
		si = initialPairs[c2][0];
		// s2 is reused for the second code's second coordinate, overwriting the char stored above.
		s2 = initialPairs[c2][1];
		// A zero first coordinate for either code gives the flat cost 7 instead of a distance.
		if ((dX == 0) || (si == 0))
			return (7);
		// Base 5 plus twice the city-block distance: rows (1,2) and (3,1) give 5 + (2 + 1) * 2 =
		// 11, and identical rows give 5.
		pairCostValue = 5 + (abs(dX - si) + abs(dY - s2)) * 2;
		return (pairCostValue);
	}
	
	/**
	 * Used to get transition cost between two pairs
	 */
	public int getTransitionCost(int c1, int c2) {
		// An asymmetric table: only the listed (c1, c2) pairs cost 3, 5 or 7, and everything else
		// costs 20, so getTransitionCost(14, 18) is 5 while getTransitionCost(18, 14) is 7.
		int transitionCost = 7;
		switch (c1) {
		case 14:
		    switch (c2) {
			case 18:
			case 21:
			    transitionCost = 5;
			    break;
			case 3:
			case 13:
			    transitionCost = 7;
			    break;				
			default:
			    transitionCost = 20;
		    }
		    break;
		case 15:
		    switch (c2) {
			case 18:
			case 22:
			    transitionCost = 3;
			    break;				
			default:
			    transitionCost = 20;
		    }
		    break;
		case 18:
		    switch (c2) {
			case 14:
			case 15:
			case 23:
			case 13:
			case 4:
			    transitionCost = 7;
			    break;			
			default:
			    transitionCost = 20;
		    }
		    break;
		case 21:
		    switch (c2) {
			case 23:
			case 20:
			case 7:
			    transitionCost = 7;
			    break;			
			default:
			    transitionCost = 20;
		    }
		    break;
		case 22:
		    switch (c2) {
			case 15:
			    transitionCost = 3;
			    break;
			case 21:
			case 23:
			case 20:
			case 10:
			    transitionCost = 7;
			    break;			
			default:
			    transitionCost = 20;
		    }
		    break;
		case 23:
		    switch (c2) {
			case 21:
			case 28:
			case 20:
			case 29:
			case 4:
			    transitionCost = 7;
			    break;			
			default:
			    transitionCost = 20;
		    }
		    break;
		case 28:
		    switch (c2) {
			case 27:
			case 29:
			case 18:
			case 23:
			    transitionCost = 7;
			    break;			
			default:
			    transitionCost = 20;
		    }
		    break;	    
		default:
		    transitionCost = 20;
	    }		
		return transitionCost;
	 }
	
	/**
	 * API used for getting the weighted pair cost
	 */
	public int getWeightedPairCost(int c1, int c2, char c3, char c4, int c5) {
		int pairCostValue;
		int dX, dY, si, s2;
		dX = medialPairs[c1][0];
		dY = medialPairs[c1][1];
		si = medialPairs[c2][0];
		s2 = medialPairs[c2][1];
		// If c1's row starts with zero, the transition table is read as (c1, c2); if only c2's
		// does, the arguments are swapped so the zero-row code comes first; otherwise the cost is
		// the city-block distance.
		if (dX == 0)
			pairCostValue = getTransitionCost(c1, c2);
		else if (si == 0)
			pairCostValue = getTransitionCost(c2, c1);
		else 
			pairCostValue = abs(dX - si) + abs(dY - s2);		
		// Doubling applies to every branch: a transition cost of 7 becomes 14, the default 20
		// becomes 40, and a distance of 3 becomes 6.
		return pairCostValue * 2;
	 }
	 /**
	  * Used to get the special cost between the two pairs
	  */
	public int getSpecialCost(int c1, int c2) {
		 // Symmetric shortcut pairs 2-26, 8-27, 19-28 and 21-24 cost 4; any other pair returns 0,
		 // which getSecondaryPairCost reads as no special case.
		 switch (c1) {
			case 2:
			    if (c2 == 26) return (4);
		   		break;
			case 8:
			    if (c2 == 27) return (4);
		   		break;
			case 19:
			    if (c2 == 28) return (4);
		   		break;
			case 21:
			    if (c2 == 24) return (4);
		   		break;
			case 24:
			    if (c2 == 21) return (4);
		   		break;
			case 26:
			    if (c2 == 2) return (4);
		   		break;
			case 27:
			    if (c2 == 8) return (4);
		   		break;
			case 28:
			    if (c2 == 19) return (4);
		   		break;
			default:
		   		break;
		 }
		 return (0);
	}
	
	/**
	 * API used to get the secondary cost between two chars
	 */
	public int getSecondaryCost(int c1, int c2) {
		// Works like getTransitionCost but for the final table: code 1 as c1 costs 7 whatever c2
		// is, each listed pair costs 7, and everything else costs 20.
		int transitionCost;
		transitionCost = 7;
		 switch (c1) {
			case 1:
				transitionCost = 7;
				break;
			case 4:
				switch (c2) {
					case 2:
					case 21:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 6:
				switch (c2) {
					case 5:
					case 24:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 7:
				switch (c2) {
					case 5:
					case 29:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 10:
				switch (c2) {
					case 9:
					case 2:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 11:
				switch (c2) {
					case 9:
					case 17:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 12:
				switch (c2) {
					case 9:
					case 19:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 13:
				switch (c2) {
					case 9:
					case 24:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 14:
				switch (c2) {
					case 9:
					case 27:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 15:
				switch (c2) {
					case 9:
					case 28:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 16:
				switch (c2) {
					case 9:
					case 29:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			case 20:
				switch (c2) {
					case 19:
					case 21:
						transitionCost = 7;
						break;
					default:
						transitionCost = 20;
				}
				break;
			default:
				transitionCost = 20;
			}

		return transitionCost;
	}
	/**
	 * Used to get the secondary pair cost
	 */
	 public int getSecondaryPairCost(int c1, int c2, char c3, char c4, int c5) {
		int pairCostValue;
		int dX, dY, si, s2;
		// A nonzero special cost is returned unscaled, so those pairs cost exactly 4 and bypass
		// the table lookup.
		if ((pairCostValue = getSpecialCost(c1, c2))!= 0) return(pairCostValue);
		dX = finalPairs[c1][0];
		dY = finalPairs[c1][1];
		si = finalPairs[c2][0];
		s2 = finalPairs[c2][1];
		// Same zero-row rule as getWeightedPairCost, but the fallback is getSecondaryCost.
		if (dX == 0)
			pairCostValue = getSecondaryCost(c1, c2);
		else if (si == 0)
			pairCostValue = getSecondaryCost(c2, c1);
		else 
			pairCostValue = abs(dX - si) + abs(dY - s2);		
		// Twice the cost plus 3: a distance of 2 gives 7, identical rows give 3, and a secondary
		// cost of 20 gives 43.
		return pairCostValue * 2 + 3;
	}
}
