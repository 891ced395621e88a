/**
 * A composite rasterizer that distributes output to one or more secondary
 * rasterizers.
 */
public class SampleChain extends AbstractRasterizer {

	/**
	 * Registered secondary rasterizers to receive sample output.
	 */
	LinkedQueue2 sinks = new LinkedQueue2();
	/**
	 * Sorted queue of timed channels for scheduling.
	 */
	LinkedQueue2 timeline;
	/**
	 * Accumulated time offset not yet applied to the timeline.
	 */
	int pendingDelay;
	/**
	 * Time offset of the next scheduled event, or -1.
	 */
	int nextEventTime;

	/**
	 * Send sample data to all sinks.
	 */
	void flushSamples(int[] buffer, int offset, int count) {
		// Sinks receive the same range in registration order, so a sink added later is reached
		// last.
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Send sample data to all sinks.
	 */
	void emitSamples(int[] buffer, int offset, int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Send sample data to all sinks.
	 */
	void sendSamples(int[] buffer, int offset, int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Skip lines on all sinks.
	 */
	void emitSilence(int count) {
		// Only the length is forwarded, through fillLine; no buffer is read, and each sink handles
		// the gap itself.
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.fillLine(count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Emit samples to all sinks.
	 */
	void broadcastSamples(int[] buffer, int offset, int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Insert channel into scheduling timeline.
	 */
	void insertSorted(Node position, AbstractChannel channel) {
		// The scan stops at the first channel with a strictly larger offset, so a channel with an
		// equal offset lands after the existing ones and ties fire in arrival order. The scan
		// begins at position, not at the head, so every node before position must already hold an
		// offset no larger than the new one.
		for (; position != this.timeline.sentinel
				&& ((AbstractChannel) position).bufferOffset <= channel.bufferOffset; position = position.next) {
			/* find insertion point */
		}
		LinkedQueue2.insertBefore(channel, position);
		// The inserted channel may now be the head, so the next event time is always reread from
		// the head.
		this.nextEventTime = ((AbstractChannel) this.timeline.sentinel.next).bufferOffset;
	}

	/**
	 * Remove channel from the timeline and refresh the next event time.
	 */
	void scheduleHead(AbstractChannel channel) {
		// The channel is detached before the head is read, so it can no longer be reported as the
		// next event.
		channel.detach();
		channel.flush();
		Node head = this.timeline.sentinel.next;
		// An empty timeline is marked by -1, which makes the draw and skip loops pass all data
		// straight through.
		if (head == this.timeline.sentinel) {
			this.nextEventTime = -1;
		} else {
			this.nextEventTime = ((AbstractChannel) head).bufferOffset;
		}

	}

	/**
	 * Remove channel from the timeline and refresh the next event time.
	 */
	void resetHead(AbstractChannel channel) {
		channel.detach();
		channel.flush();
		Node head = this.timeline.sentinel.next;
		if (head == this.timeline.sentinel) {
			this.nextEventTime = -1;
		} else {
			this.nextEventTime = ((AbstractChannel) head).bufferOffset;
		}

	}

	/**
	 * Remove channel from the timeline and refresh the next event time.
	 */
	void refreshHead(AbstractChannel channel) {
		channel.detach();
		channel.flush();
		Node head = this.timeline.sentinel.next;
		if (head == this.timeline.sentinel) {
			this.nextEventTime = -1;
		} else {
			this.nextEventTime = ((AbstractChannel) head).bufferOffset;
		}

	}

	/**
	 * Insert channel in sorted order into timeline.
	 */
	void insertSortedNode(Node position, AbstractChannel channel) {
		for (; position != this.timeline.sentinel
				&& ((AbstractChannel) position).bufferOffset <= channel.bufferOffset; position = position.next) {
			/* find insertion point */
		}

		LinkedQueue2.insertBefore(channel, position);
		this.nextEventTime = ((AbstractChannel) this.timeline.sentinel.next).bufferOffset;
	}

	/**
	 * Insert channel in sorted order into timeline.
	 */
	void insertSortedEntry(Node position, AbstractChannel channel) {
		for (; position != this.timeline.sentinel
				&& ((AbstractChannel) position).bufferOffset <= channel.bufferOffset; position = position.next) {
			/* find insertion point */
		}

		LinkedQueue2.insertBefore(channel, position);
		this.nextEventTime = ((AbstractChannel) this.timeline.sentinel.next).bufferOffset;
	}

	/**
	 * Insert channel in sorted order into timeline.
	 */
	void insertByOffset(Node position, AbstractChannel channel) {
		for (; position != this.timeline.sentinel
				&& ((AbstractChannel) position).bufferOffset <= channel.bufferOffset; position = position.next) {
			/* find insertion point */
		}

		LinkedQueue2.insertBefore(channel, position);
		this.nextEventTime = ((AbstractChannel) this.timeline.sentinel.next).bufferOffset;
	}

	/**
	 * Apply pending time shift to all timeline channels.
	 */
	void shiftTimes() {
		// Offsets are counted from the point where pendingDelay was last folded in. Folding
		// subtracts the same amount from every channel and from nextEventTime, so their order is
		// unchanged. Example: offsets 100 and 160 with pendingDelay 100 become 0 and 60, and
		// nextEventTime becomes 0.
		if (this.pendingDelay > 0) {
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			while (channel != null) {
				channel.bufferOffset -= this.pendingDelay;
				channel = (AbstractChannel) this.timeline.next();
			}

			this.nextEventTime -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Apply pending time shift to all timeline channels.
	 */
	void shiftTimesNow() {
		if (this.pendingDelay > 0) {
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			while (channel != null) {
				channel.bufferOffset -= this.pendingDelay;
				channel = (AbstractChannel) this.timeline.next();
			}

			this.nextEventTime -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Apply pending time shift to all timeline channels.
	 */
	void shiftTimesAgain() {
		if (this.pendingDelay > 0) {
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			while (channel != null) {
				channel.bufferOffset -= this.pendingDelay;
				channel = (AbstractChannel) this.timeline.next();
			}

			this.nextEventTime -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Apply pending time shift to all timeline channels.
	 */
	void shiftTimesLater() {
		if (this.pendingDelay > 0) {
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			while (channel != null) {
				channel.bufferOffset -= this.pendingDelay;
				channel = (AbstractChannel) this.timeline.next();
			}

			this.nextEventTime -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Apply pending time shift to all timeline channels.
	 */
	void applyPendingDelay() {
		if (this.pendingDelay > 0) {
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			while (channel != null) {
				channel.bufferOffset -= this.pendingDelay;
				channel = (AbstractChannel) this.timeline.next();
			}

			this.nextEventTime -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Skip lines on all sinks.
	 */
	void skipSinks(int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.fillLine(count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Skip lines on all sinks.
	 */
	void skipSinksAlt(int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.fillLine(count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Skip each scanline, scheduling channels as needed.
	 */
	@Override
	public final synchronized void skipLines(int count) {
		while (true) {
			// No channel is scheduled, so the whole run goes out at once without tracking time.
			if (this.nextEventTime < 0) {
				this.emitSilence(count);
				break;
			}

			// The comparison is strict, so a run that ends exactly on the event falls through; the
			// event then fires in this call with count reaching 0.
			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.emitSilence(count);
				break;
			}

			// Worked example: nextEventTime 100, pendingDelay 30 and count 120 send 70 now and
			// leave 50. After the shift, the head's offset and nextEventTime are both 0.
			int samples = this.nextEventTime - this.pendingDelay;
			this.emitSilence(samples);
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			// Locks are taken chain first, then channel. Code that holds a channel lock must not
			// wait on this chain.
			synchronized (channel) {
				// A negative result takes the channel off the timeline. Otherwise the result is
				// its next offset counted from now, and a result of 0 makes it fire again before
				// any further output.
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					// The search starts after the channel. Only the channel itself comes before
					// that point, and its offset equals the new value, so the sorted order holds.
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	/**
	 * Skip scanlines in blended mode across all sinks.
	 */
	@Override
	public final synchronized void skipLinesBlended(int count) {
		// Same scheduling as skipLines.
		while (true) {
			if (this.nextEventTime < 0) {
				this.emitSilence(count);
				break;
			}

			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.emitSilence(count);
				break;
			}

			int samples = this.nextEventTime - this.pendingDelay;
			this.emitSilence(samples);
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			synchronized (channel) {
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	@Override
	protected AbstractRasterizer copyWithOffset() {
		return (AbstractRasterizer) this.sinks.next();
	}

	@Override
	protected AbstractRasterizer createClipped() {
		return (AbstractRasterizer) this.sinks.first();
	}

	@Override
	protected AbstractRasterizer createFlipped() {
		return (AbstractRasterizer) this.sinks.next();
	}

	@Override
	protected AbstractRasterizer createScaled() {
		return (AbstractRasterizer) this.sinks.next();
	}

	@Override
	protected AbstractRasterizer createTransposed() {
		return (AbstractRasterizer) this.sinks.first();
	}

	@Override
	protected AbstractRasterizer cloneRasterizer() {
		return (AbstractRasterizer) this.sinks.next();
	}

	@Override
	protected AbstractRasterizer copyInverted() {
		return (AbstractRasterizer) this.sinks.first();
	}

	/**
	 * Create a chain with empty sink list.
	 */
	public SampleChain() {
		// -1 marks an empty timeline, and pendingDelay starts at 0 so the first offsets count from
		// the start of output.
		this.timeline = new LinkedQueue2();
		this.pendingDelay = 0;
		this.nextEventTime = -1;
	}

	/**
	 * Add a sink (thread safe).
	 */
	public final synchronized void addSink(AbstractRasterizer sink) {
		// Holding the chain lock keeps the list from changing while a synchronized draw or skip
		// call is walking it.
		this.sinks.append(sink);
	}

	/**
	 * Register a secondary rasterizer (thread safe).
	 */
	public final synchronized void appendSink(AbstractRasterizer sink) {
		this.sinks.append(sink);
	}

	/**
	 * Add a sink (thread safe).
	 */
	public final synchronized void pushSink(AbstractRasterizer sink) {
		this.sinks.append(sink);
	}

	/**
	 * Remove sink and detach from linked list.
	 */
	public final synchronized void closeSink(AbstractRasterizer sink) {
		// This chain's list is not consulted; the sink unlinks itself, and no check is made that
		// it belongs to this chain.
		sink.detach();
	}

	/**
	 * Remove and detach secondary rasterizer from queue.
	 */
	public final synchronized void releaseSink(AbstractRasterizer sink) {
		sink.detach();
	}

	/**
	 * Remove a sink (thread safe).
	 */
	public final synchronized void detachSink(AbstractRasterizer sink) {
		sink.detach();
	}

	/**
	 * Remove a sink (thread safe).
	 */
	public final synchronized void endSink(AbstractRasterizer sink) {
		sink.detach();
	}

	/**
	 * Remove a sink (thread safe).
	 */
	public final synchronized void disconnectSink(AbstractRasterizer sink) {
		sink.detach();
	}

	/**
	 * Write a complete scanline to every sink, processing channel scheduling as
	 * needed.
	 */
	@Override
	public final synchronized void drawScanline(int[] buffer, int offset, int count) {
		// Same scheduling as skipLines, but the buffer is split at each event.
		while (true) {
			if (this.nextEventTime < 0) {
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			int samples = this.nextEventTime - this.pendingDelay;
			this.broadcastSamples(buffer, offset, samples);
			// The offset advances with the samples sent, so the part after the event continues
			// where the sent part ended and no sample reaches the sinks twice.
			offset += samples;
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			synchronized (channel) {
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	/**
	 * Write pixel data to all sinks, handling mid-stream sample boundaries via
	 * timeline scheduling.
	 */
	@Override
	public final synchronized void drawScanlineBlended(int[] buffer, int offset, int count) {
		// Same as drawScanline.
		while (true) {
			if (this.nextEventTime < 0) {
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			int samples = this.nextEventTime - this.pendingDelay;
			this.broadcastSamples(buffer, offset, samples);
			offset += samples;
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			synchronized (channel) {
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	/**
	 * Write pixel data to all sinks, handling mid-stream sample boundaries via
	 * timeline scheduling.
	 */
	@Override
	public final synchronized void readPixels(int[] buffer, int offset, int count) {
		// Behaves exactly as drawScanline: the buffer is pushed out to the sinks, not filled.
		while (true) {
			if (this.nextEventTime < 0) {
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.broadcastSamples(buffer, offset, count);
				break;
			}

			int samples = this.nextEventTime - this.pendingDelay;
			this.broadcastSamples(buffer, offset, samples);
			offset += samples;
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			synchronized (channel) {
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	@Override
	public final synchronized void fillLine(int count) {
		// Same scheduling as skipLines.
		while (true) {
			if (this.nextEventTime < 0) {
				this.emitSilence(count);
				break;
			}

			if (this.pendingDelay + count < this.nextEventTime) {
				this.pendingDelay += count;
				this.emitSilence(count);
				break;
			}

			int samples = this.nextEventTime - this.pendingDelay;
			this.emitSilence(samples);
			count -= samples;
			this.pendingDelay += samples;
			this.shiftTimes();
			AbstractChannel channel = (AbstractChannel) this.timeline.first();
			synchronized (channel) {
				int result = channel.computeSize(this);
				if (result < 0) {
					channel.bufferOffset = 0;
					this.scheduleHead(channel);
				} else {
					channel.bufferOffset = result;
					this.insertSorted(
							channel.next,
							channel);
				}

			}

			if (count == 0) {
				break;
			}
		}
	}

	/**
	 * The chain has no surface of its own; every geometry query answers 0.
	 */
	@Override
	protected int getDrawWidth() {
		return 0;
	}

	@Override
	protected int getStrideWidth() {
		return 0;
	}

	@Override
	protected int getDrawHeight() {
		return 0;
	}

	@Override
	protected int getSourceOffset() {
		return 0;
	}

	@Override
	protected int getPixelStride() {
		return 0;
	}

	/**
	 * Distribute all sample data to all sinks.
	 */
	void pushSamples(int[] buffer, int offset, int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}

	/**
	 * Broadcast samples to every sink.
	 */
	void broadcastSamplesTo(int[] buffer, int offset, int count) {
		AbstractRasterizer sink = (AbstractRasterizer) this.sinks.first();
		while (sink != null) {
			sink.drawPixels(buffer, offset, count);
			sink = (AbstractRasterizer) this.sinks.next();
		}

	}
}
