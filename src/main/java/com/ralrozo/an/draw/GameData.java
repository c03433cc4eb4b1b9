/*
 * Static table of the packs plus code that copies their progress to and from SharedPreferences,
 * with keys built from pack and level indices. prefs must be assigned before load, save or
 * unlockPack run. addScore updates whichever pack and level Board currently reports, and
 * getPackScore sums a pack's best scores; every pack here holds two levels.
 */
package com.ralrozo.an.draw;

import android.content.SharedPreferences;

/**
 * The packs and the player's progress: each level's best score, each pack's lock and completion,
 * kept in prefs. Pack 0 starts unlocked and the rest locked.
 */
public final class GameData {
	public static SharedPreferences prefs;
	public static Pack[] packs = {
		new Pack("Starter", "EASY", 1, 2),
		new Pack("Explorer", "MEDIUM", 2, 2),
		new Pack("Master", "HARD", 3, 2),
		new Pack("Genius", "EXPERT", 4, 2)
	};
	public static int packCount = packs.length;

	public static final class Pack {
		public final String title;
		public final String subtitle;
		/** The pack's difficulty, 1 to 4: hiding odds, placement directions and reveals. */
		public final int gridSize;
		public boolean completed;
		public boolean locked;
		public final int[] scores;

		Pack(String title, String subtitle, int gridSize, int levelCount) {
			this.title = title;
			this.subtitle = subtitle;
			this.gridSize = gridSize;
			this.scores = new int[levelCount];
		}
	}

	public static void load() {
		for (int p = 0; p < packCount; p++) {
			// Keys append the pack index, e.g. pack 2 reads PACK_LOCKED2; a missing key leaves
			// every pack but 0 locked.
			packs[p].locked = prefs.getBoolean("PACK_LOCKED" + p, p != 0);
			packs[p].completed = prefs.getBoolean("PACK_COMPLETED" + p, false);
			for (int l = 0; l < packs[p].scores.length; l++) {
				// Score keys join pack and level with an underscore, e.g. SCORE1_0 for pack 1's
				// first level; missing scores read as 0.
				packs[p].scores[l] = prefs.getInt("SCORE" + p + "_" + l, 0);
			}
		}
	}

	public static void save() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int p = 0; p < packCount; p++) {
			editor.putBoolean("PACK_LOCKED" + p, packs[p].locked);
			editor.putBoolean("PACK_COMPLETED" + p, packs[p].completed);
			for (int l = 0; l < packs[p].scores.length; l++) {
				editor.putInt("SCORE" + p + "_" + l, packs[p].scores[l]);
			}
		}
		// One editor holds every key and is applied once at the end.
		editor.apply();
	}

	/**
	 * Keeps the better of the chosen level's scores, and marks its pack completed once every level
	 * of the pack has a score.
	 */
	public static void addScore(int score) {
		Pack pack = packs[Board.getPack()];
		if (score > pack.scores[Board.getLevel()]) {
			pack.scores[Board.getLevel()] = score;
		}
		// Assumed complete until a level with a score of zero or less is found.
		pack.completed = true;
		for (int l = 0; l < pack.scores.length; l++) {
			if (pack.scores[l] <= 0) {
				pack.completed = false;
			}
		}
	}

	/**
	 * Unlocks the pack and saves at once, since the game screen saves before it unlocks.
	 */
	public static void unlockPack(int index) {
		packs[index].locked = false;
		save();
	}

	public static int getPackScore(int index) {
		int sum = 0;
		for (int l = 0; l < packs[index].scores.length; l++) {
			sum += packs[index].scores[l];
		}
		return sum;
	}
}
