/*
 * Three option rows held in static state and read or written through GameData.prefs, which must be
 * set before load or save. load restores rows 0 and 2 and the sound flag; row 1 gets its selection
 * from the game screen's configureGrid instead. Changing sound saves every setting.
 */
package com.ralrozo.an.draw;

/**
 * The player's settings, kept in GameData.prefs. Row 0 posts finished levels' scores to the
 * leaderboard, row 1 is the grid size (saved as the plain number that the game screen's
 * configureGrid reads), row 2 the language, which names the assets folder of word lists.
 */
public final class Settings {
	public static Row[] rows = {
		new Row("Post scores", new String[] {"On", "Off"}),
		new Row("Grid size", new String[] {"8x8", "9x9", "10x10", "11x11", "12x12"}),
		new Row("Language", new String[] {"English"})
	};
	private static boolean soundEnabled = true;

	public static final class Row {
		public final String label;
		private final String[] options;
		public int selected;

		Row(String label, String[] options) {
			this.label = label;
			this.options = options;
		}

		/**
		 * The current value.
		 */
		public String getName() {
			return options[selected];
		}

		public String[] getOptions() {
			return options;
		}

		public boolean isOn() {
			// Only the exact text On counts, so for row 0 option 0 means on and option 1 off.
			return "On".equals(getName());
		}

		/**
		 * Moves to the next option, back to the first after the last; an on/off row flips.
		 */
		public void next() {
			selected = (selected + 1) % options.length;
		}
	}

	public static void load() {
		// Kept as a boolean but held as an index: true selects option 0 and false option 1.
		rows[0].selected = GameData.prefs.getBoolean("SETTING_POST_SCORES", true) ? 0 : 1;
		rows[2].selected = GameData.prefs.getInt("SETTING_LANGUAGE", 0);
		soundEnabled = GameData.prefs.getBoolean("SETTING_SOUND", true);
	}

	public static void save() {
		// Row 1 is saved as the number before the x, e.g. 10x10 saves 10, not its index, while row
		// 2 saves its index.
		GameData.prefs.edit()
				.putBoolean("SETTING_POST_SCORES", rows[0].isOn())
				.putInt("SETTING_CHECK_BTN_VALUE1", Integer.parseInt(rows[1].getName().split("x")[0]))
				.putInt("SETTING_LANGUAGE", rows[2].selected)
				.putBoolean("SETTING_SOUND", soundEnabled)
				.apply();
	}

	public static String getLanguage() {
		return rows[2].getName();
	}

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		save();
	}
}
