/**
 * Holds the resampler made at the audio loading stage, converting 22050 Hz sound effects to the
 * output rate.
 */
public class SceneTables {
	static Resampler resampler;

	SceneTables() {
	}
}
