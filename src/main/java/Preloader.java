/**
 * Makes the client's frame buffer the target of the 2D drawing routines before the title screen
 * is loaded and drawn into it.
 */
public final class Preloader {
	static void prepare() {
		RsaConfig.frameBuffer.flushPixels(0);
	}

	Preloader() {
	}
}
