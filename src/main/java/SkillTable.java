/**
 * Experience needed for each skill level: experienceTable[i] is the experience at which level
 * i + 2 is reached (99 levels, so 98 thresholds). Each step adds a quarter of
 * (level + 300 * 2^(level / 7)) to the running total.
 */
public class SkillTable {

	static final int[] experienceTable = new int[98];

	static {
		int points = 0;
		for (int level = 1; level <= 98; ++level) {
			points += (int)(level + 300.0 * Math.pow(2.0, level / 7.0));
			experienceTable[level - 1] = points / 4;
		}
	}
}
