/**
 * Declares a Node subtype whose operations derive offset, size, index, limit, base and stride
 * values from a SampleChain, with reset, advance, flush and finish steps and a bufferOffset field.
 */
public abstract class AbstractChannel extends Node {
	int bufferOffset;

	abstract int computeOffset(SampleChain sampleChain);

	abstract int computeSize(SampleChain sampleChain);

	abstract void reset();

	abstract void advance();

	abstract void flush();

	abstract int computeIndex(SampleChain sampleChain);

	abstract int computeLimit(SampleChain sampleChain);

	abstract int computeBase(SampleChain sampleChain);

	abstract void finish();

	abstract int computeStride(SampleChain sampleChain);

	AbstractChannel() throws Throwable {
		throw new Error();
	}
}
