package com.valrarix.PersianHokm;

public class HokmRound {
	public TrickPile[] piles;
	public int wantedSuit;
	boolean[][] knownVoid;

	/**
	 * Returns the lowest pile index other than trumpSuit whose pile holds exactly one value. Returns
	 * -1 when there is none.
	 */
	public int findOtherWithOneCard(int trumpSuit) {
		for (int i = 0; i < 4; i++)
			if (i != trumpSuit)
				if (this.piles[i].ranks.size() == 1)
					return i;
		return -1;
	}

	public HokmRound() {
		this.piles = new TrickPile[4];
		this.knownVoid = new boolean[3][4];
		this.wantedSuit = -1;
		this.piles[0] = new TrickPile();
		this.piles[1] = new TrickPile();
		this.piles[2] = new TrickPile();
		this.piles[3] = new TrickPile();
		for (int t = 0; t < 3; t++)
			for (int suit = 0; suit < 4; suit++)
				this.knownVoid[t][suit] = false;
	}

	public void reset() {
		for (int t = 0; t < 4; t++) {
			this.piles[t].ranks.clear();
			this.piles[t].counts.clear();
		}
		for (int t = 0; t < 3; t++)
			for (int suit = 0; suit < 4; suit++)
				this.knownVoid[t][suit] = false;
		this.wantedSuit = -1;
	}

	// Suit whose pile has the highest total; ties go to the lower suit.
	public int findStrongestSuit() {
		int[] sums = new int[4];
		for (int i = 0; i < 4; i++)
			for (int kl = 0; kl < this.piles[i].ranks.size(); kl++)
				sums[i] += ((Integer) this.piles[i].ranks.get(kl)).intValue();
		int first = 0;
		if (sums[0] < sums[1])
			first = 1;
		int second;
		if (sums[2] >= sums[3])
			second = 2;
		else
			second = 3;
		return sums[first] < sums[second] ? second : first;
	}

	/**
	 * The pile's ranks list must not be empty, or get(-1) throws. Returns the last value only when
	 * the last rank is 14, and -1 otherwise.
	 */
	public int lastCardIfAce(int suit) {
		return ((Integer) this.piles[suit].counts.get(this.piles[suit].counts.size() - 1)).intValue() == 14 ? ((Integer) this.piles[suit].ranks
				.get(this.piles[suit].ranks.size() - 1))
				.intValue() : -1;
	}

	/**
	 * Maps card 0..51 to pile card/13 and rank (card+1)%13, lifting 1 to 14 and 0 to 13. Card 13
	 * gives pile 1, rank 14; card 25 gives pile 1, rank 13. Only ranks is appended.
	 */
	public void addCard(int card) {
		int suit = card / 13;
		int rank = (card + 1) % 13;
		if (rank == 1)
			rank = 14;
		else if (rank == 0)
			rank = 13;
		this.piles[suit].ranks.add(Integer.valueOf(rank));
	}
}
