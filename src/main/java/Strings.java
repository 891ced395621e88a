/**
 * Message and prefix strings of the script interpreter: the friend and ignore list replies and
 * the public chat colour and effect prefixes (script opcode 5008). Colour prefixes are listed in
 * colour-code order (0 to 11) and effect prefixes in effect-code order (1 to 5), as the overhead
 * chat renderer draws them. The alternate set is tried when the client's language is not the
 * default one; it holds the same words, so either spelling is accepted.
 */
public final class Strings {

	static final String friendDuplicateSuffix = " is on the friend list already";
	/** "Refused: NAME is on the ignore/friend list": the prefix both refusals share. */
	static final String ignoredFriendPrefix = "Refused: ";
	static final String ignoredFriendSuffix = " is on the ignore list";
	static final String cannotAddSelf = "Your own name cannot go on the friend list";
	static final String friendListFull = "The friend list is full (200 names; 400 at account tier 1)";
	static final String ignoreDuplicateSuffix = " is on the ignore list already";
	static final String friendIgnoreSuffix = " is on the friend list";
	static final String cannotIgnoreSelf = "Your own name cannot go on the ignore list";
	static final String ignoreListFull = "The ignore list is full (100 names; 400 at account tier 1)";

	// Colour codes 0 to 11, named after the colours the overhead chat draws for them: yellow (the
	// default), red, green, cyan, magenta and white; flashes of red and yellow, blue and cyan, and
	// dark and light green; fades through green (from red to cyan), through blue (from red back
	// to red) and from white (through green to cyan).
	static final String colour0 = "yellow:";
	static final String colour1 = "red:";
	static final String colour2 = "green:";
	static final String colour3 = "cyan:";
	static final String colour4 = "magenta:";
	static final String colour5 = "white:";
	static final String colour6 = "flashred:";
	static final String colour7 = "flashblue:";
	static final String colour8 = "flashgreen:";
	static final String colour9 = "fadegreen:";
	static final String colour10 = "fadeblue:";
	static final String colour11 = "fadewhite:";

	// Effect codes 1 to 5, after the drawing they get: drawWave, drawWaveLarge, drawShake, a scroll
	// from right to left and a slide in from above.
	static final String effect1 = "wave:";
	static final String effect2 = "bigwave:";
	static final String effect3 = "shake:";
	static final String effect4 = "scroll:";
	static final String effect5 = "slide:";

	static final String altColour0 = colour0;
	static final String altColour1 = colour1;
	static final String altColour2 = colour2;
	static final String altColour3 = colour3;
	static final String altColour4 = colour4;
	static final String altColour5 = colour5;
	static final String altColour6 = colour6;
	static final String altColour7 = colour7;
	static final String altColour8 = colour8;
	static final String altColour9 = colour9;
	static final String altColour10 = colour10;
	static final String altColour11 = colour11;

	static final String altEffect1 = effect1;
	static final String altEffect2 = effect2;
	static final String altEffect3 = effect3;
	static final String altEffect4 = effect4;
	static final String altEffect5 = effect5;

	Strings() {
		throw new Error();
	}
}
