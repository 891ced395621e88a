/*
 * Declares an audio mixer contract with no state or logic of its own. It covers configuration,
 * playback control (stop, pause, resume, skip, seek, mute), queries for position, duration, level,
 * status and pitch, hooks that bind an AWT Component as a canvas or panel, and the transfer of int
 * sample arrays to and from a channel.
 */
import java.awt.Component;

public abstract interface AudioMixer2 {
	
	public static final int DEFAULT_MODE = 2;

	/**
	 * Callers must handle a checked Exception here, as with seekTo and the canvas and panel hooks;
	 * the other methods declare none.
	 */
	public abstract void configure(int rate, int size, int flags) throws Exception;

	public abstract void stop(int value);

	public abstract void setVolume(int volume);

	public abstract void setPan(int pan, byte check);

	public abstract int getPosition(int value);

	public abstract int getDuration(int value);

	public abstract int getLevel(int channel, int value);

	public abstract int getStatus(int value);

	public abstract void skip(int value);

	public abstract void seekTo(int position, int value) throws Exception;

	public abstract void pause(int value);

	public abstract void resume(int value);

	public abstract void mute(int value);

	public abstract void unmute(int value);

	public abstract void setPitch(int pitch, short check);

	public abstract void attachCanvas(Component component, int value, boolean enabled) throws Exception;

	public abstract void detachCanvas(Component component, int value, boolean enabled) throws Exception;

	public abstract void showCanvas(Component component, int value, boolean enabled) throws Exception;

	public abstract void refreshCanvas(Component component, int value, boolean enabled) throws Exception;

	void attachPanel(Component component, int width, boolean fg, int padding) throws Exception;

	/**
	 * The explicit length lets a caller fill only part of the samples array rather than all of it.
	 */
	void fillBuffer(int channel, int[] samples, int length);

	void readSamples(int channel, int pcm[]);

	void writeSamples(int channel, int pcm[]);

}
