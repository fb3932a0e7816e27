/*
 * Keeps the most recent intervals between frame timestamps in a fixed ring buffer, with a running
 * sum so that the average and the frame rate cost constant time. The first call to presented after
 * construction or clear only stores a timestamp. A timestamp that does not advance, or a sum that
 * would overflow, clears the window and timing restarts.
 */
package dev.praseodymium.pulse;

public final class FrameWindow {
	private final long[] intervals;
	private int next;
	private int size;
	private long totalNanos;
	private long previousTimestamp;
	private boolean hasPreviousTimestamp;

	public FrameWindow(int capacity) {
		if (capacity < 1 || capacity > 4096) throw new IllegalArgumentException("Invalid frame capacity");
		this.intervals = new long[capacity];
	}

	public void presented(long now) {
		if (!this.hasPreviousTimestamp) {
			this.previousTimestamp = now;
			this.hasPreviousTimestamp = true;
			return;
		}
		long elapsed = now - this.previousTimestamp;
		this.previousTimestamp = now;
		if (elapsed <= 0L) {
			clear();
			return;
		}
		// When full, the slot at next holds the oldest interval, which is about to be overwritten,
		// so it leaves the sum first.
		long retained = this.totalNanos - (this.size == this.intervals.length ? this.intervals[this.next] : 0L);
		if (elapsed > Long.MAX_VALUE - retained) {
			clear();
			return;
		}
		this.totalNanos = retained + elapsed;
		this.intervals[this.next] = elapsed;
		this.next = (this.next + 1) % this.intervals.length;
		if (this.size < this.intervals.length) this.size++;
	}

	public void clear() {
		this.size = 0;
		this.next = 0;
		this.totalNanos = 0L;
		this.hasPreviousTimestamp = false;
	}

	public int size() {
		return this.size;
	}

	public int capacity() {
		return this.intervals.length;
	}

	public long totalNanos() {
		return this.totalNanos;
	}

	public double averageMilliseconds() {
		return this.size == 0 ? 0.0 : this.totalNanos / ((double) this.size * 1_000_000.0);
	}

	public double framesPerSecond() {
		// Frames per second are size divided by total seconds; for example, 60 intervals totalling
		// 1e9 ns give 60.0.
		return this.totalNanos == 0L ? 0.0 : this.size * 1_000_000_000.0 / this.totalNanos;
	}

	public long intervalNanos(int oldestFirstIndex) {
		if (oldestFirstIndex < 0 || oldestFirstIndex >= this.size) throw new IndexOutOfBoundsException(oldestFirstIndex);
		// The oldest interval sits size slots behind next, and adding the length keeps the value
		// non-negative before the modulo; with capacity 4, size 3 and next 1, index 0 maps to slot
		// 2.
		return this.intervals[(this.next - this.size + oldestFirstIndex + this.intervals.length) % this.intervals.length];
	}

	public long worstNanos() {
		long worst = 0L;
		for (int i = 0; i < this.size; i++) worst = Math.max(worst, intervalNanos(i));
		return worst;
	}

	public int spikeCount(long thresholdNanos) {
		int count = 0;
		for (int i = 0; i < this.size; i++) if (intervalNanos(i) > thresholdNanos) count++;
		return count;
	}

	public long columnMaximum(int column, int columns) {
		if (columns < 1 || column < 0 || column >= columns) throw new IllegalArgumentException("Invalid column");
		// With size 10 and 4 columns, the integer bounds give ranges 0–2, 2–5, 5–7 and 7–10. When
		// there are more columns than intervals, some columns are empty and return 0.
		int start = column * this.size / columns;
		int end = (column + 1) * this.size / columns;
		long maximum = 0L;
		for (int i = start; i < end; i++) maximum = Math.max(maximum, intervalNanos(i));
		return maximum;
	}
}
