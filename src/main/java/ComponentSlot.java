/*
 * Adapts an AudioMixer to one channel of an AudioMixer2 backend: every overridden hook forwards to
 * the backend with this slot's index, so the slot keeps no audio state of its own beyond that
 * index. The backend is a static field that each constructor call sets, so all slots share
 * whichever backend the most recently constructed slot fetched from its loader. Hooks that take a
 * size or offset check it first and throw IllegalArgumentException when it is over the limit, so
 * the backend never sees a rejected value.
 */
import java.awt.Component;

public class ComponentSlot extends AudioMixer {

	int index;
	/**
	 * Static, so constructing any ComponentSlot replaces the backend used by every existing slot.
	 */
	static AudioMixer2 backend;

	@Override
	void onStop() {
		backend.fillBuffer(index, samples, 695661537);
	}

	@Override
	void onDrain() {
		backend.setPan(index, (byte) 14);
	}

	@Override
	void prepareBuffer(int bufferSize) throws Exception {
		// Sizes above 32768 are refused before the backend sees them: 32768 passes and 32769
		// throws.
		if (bufferSize > 32768) {
			throw new IllegalArgumentException();
		}
		backend.configure(index, bufferSize, 1590904390);
	}

	@Override
	int getWritePos() {
		// getWritePos, getCapacity and getReadPos all make this same getLevel call, so they return
		// the same number.
		return backend.getLevel(index, -1204153202);
	}

	@Override
	void advancePosition() {
		backend.fillBuffer(index, samples, -1267404985);
	}

	@Override
	void resetCursor() {
		backend.setPitch(index, (short) 5646);
	}

	@Override
	void onTick() {
		backend.setPan(index, (byte) 14);
	}

	@Override
	void attachComponent(Component component) throws Exception {
		// attachComponent, initComponent and onAttachComponent each pass the component, the scaled
		// sampleRate and the stereo flag; they differ only in the last argument.
		backend.attachPanel(component, sampleRate * 1722892117, stereo, -2065016698);
	}

	@Override
	void initComponent(Component component) throws Exception {
		backend.attachPanel(component, sampleRate * 1722892117, stereo, -1136669374);
	}

	@Override
	void onSkip(int skip) throws Exception {
		// onSkip and onGain share prepareBuffer's 32768 limit before reaching configure.
		if (skip > 32768) {
			throw new IllegalArgumentException();
		}
		backend.configure(index, skip, 266817601);
	}

	@Override
	void onJump(int jumpOffset) throws Exception {
		if (jumpOffset > 59991135) {
			throw new IllegalArgumentException();
		}
		backend.configure(index, jumpOffset, 1218470929);
	}

	@Override
	void onGain(int gainFactor) throws Exception {
		if (gainFactor > 32768) {
			throw new IllegalArgumentException();
		}
		backend.configure(index, gainFactor, 1181188711);
	}

	@Override
	void onDetach() {
		backend.setPitch(index, (short) 12544);
	}

	@Override
	void onPause() {
		backend.fillBuffer(index, samples, -358260697);
	}

	@Override
	void onAttachComponent(Component component) throws Exception {
		backend.attachPanel(component, sampleRate * 1722892117, stereo, -443016616);
	}

	@Override
	void onFlush() {
		backend.fillBuffer(index, samples, 677264920);
	}

	ComponentSlot(AsyncLoader loader, int capacity) {
		// Overwrites the shared static backend for every slot, not just this one.
		backend = loader.getSecondary(2010399260);
		// The capacity argument becomes the channel index passed in every backend call.
		index = capacity;
	}

	@Override
	void onResume() {
		backend.setPan(index, (byte) 14);
	}

	@Override
	void onRestart() {
		backend.setPan(index, (byte) 14);
	}

	@Override
	void onSeek(int seekAmount) throws Exception {
		if (seekAmount > -608130460) {
			throw new IllegalArgumentException();
		}
		backend.configure(index, seekAmount, 185430148);
	}

	@Override
	int getCapacity() {
		return backend.getLevel(index, -1204153202);
	}

	@Override
	int getReadPos() {
		return backend.getLevel(index, -1204153202);
	}

}
