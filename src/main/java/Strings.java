/**
 * Message and prefix strings of the script interpreter: the friend and ignore list replies and
 * the public chat colour and effect prefixes (script opcode 5008). Colour prefixes are listed in
 * colour-code order (0 to 11) and effect prefixes in effect-code order (1 to 5), as the overhead
 * chat renderer draws them. The alternate set is tried when the client's language is not the
 * default one; it holds the same words, so either spelling is accepted.
 */
public final class Strings {

	static final String friendDuplicateSuffix = " is already on your friend list";
	/** "Please remove NAME from your ignore/friend list first": the prefix both refusals share. */
	static final String ignoredFriendPrefix = "Please remove ";
	static final String ignoredFriendSuffix = " from your ignore list first";
	static final String cannotAddSelf = "You can't add yourself to your own friend list";
	static final String friendListFull = "Your friend list is full. Max of 200 for free users, and 400 for members";
	static final String ignoreDuplicateSuffix = " is already on your ignore list";
	static final String friendIgnoreSuffix = " from your friend list first";
	static final String cannotIgnoreSelf = "You can't add yourself to your own ignore list";
	static final String ignoreListFull = "Your ignore list is full. Max of 100 for free users, and 400 for members";

	// Colour codes 0 to 11: plain yellow (the default colour), five fixed colours, three that
	// flash between two colours and three that fade through three colours.
	static final String colour0 = "yellow:";
	static final String colour1 = "red:";
	static final String colour2 = "green:";
	static final String colour3 = "cyan:";
	static final String colour4 = "purple:";
	static final String colour5 = "white:";
	static final String colour6 = "flash1:";
	static final String colour7 = "flash2:";
	static final String colour8 = "flash3:";
	static final String colour9 = "glow1:";
	static final String colour10 = "glow2:";
	static final String colour11 = "glow3:";

	// Effect codes 1 to 5: wave, large wave, shake, scroll and slide.
	static final String effect1 = "wave:";
	static final String effect2 = "wave2:";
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
