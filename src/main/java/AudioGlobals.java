/**
 * Holds the MIDI synthesizer that the music player streams through.
 */
public class AudioGlobals {
	static Synthesizer synthesizer;

	AudioGlobals() {
	}
}
