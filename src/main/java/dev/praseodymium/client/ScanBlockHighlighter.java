/*
 * Finds blocks matching the block of the selected class_1747 item within a square of loaded chunks
 * around the player, and draws outlines for them. A scan starts from toggle, or from tick once the
 * C key has been held for three seconds with the same block item. Each later tick advances the
 * ScanJob by a bounded slice of work. Matches build up in highlightedBlocks and are republished as
 * an immutable copy in renderHighlights, which is the only list render reads. A change of
 * field_1687, a missing player, or a false method_56992 drops the scan and its highlights.
 */
package dev.praseodymium.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_631;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/** Scans loaded terrain for a held block and draws outlines around matching blocks. */
@Environment(EnvType.CLIENT)
public final class ScanBlockHighlighter {
	/**
	 * Colors are ARGB, and the second pass uses the lower alpha 0xB8.
	 */
	private static final int BLUE_COLOR = 0xFF3A7BFF;
	private static final int HIDDEN_BLUE_COLOR = 0xB86CB8FF;
	/**
	 * A scan needs three seconds of continuous holding. Work in each tick stops at whichever of
	 * the time, block, section or chunk limits below is reached first.
	 */
	private static final long HOLD_NANOS_REQUIRED = 3_000_000_000L;
	private static final long SCAN_NANOS_PER_TICK = 1_000_000L;
	private static final int MAX_BLOCKS_PER_TICK = 8_192;
	private static final int MAX_SECTIONS_PER_TICK = 32;
	private static final int MAX_CHUNKS_PER_TICK = 16;
	/**
	 * Scanning stops at this many matches, but render draws at most MAX_OUTLINES_PER_FRAME per
	 * call, so up to half of them can go undrawn in a frame.
	 */
	private static final int MAX_OUTLINED_BLOCKS = 2_048;
	private static final int MAX_OUTLINES_PER_FRAME = 1_024;

	private final class_310 minecraft;
	private final List<Highlight> highlightedBlocks = new ArrayList<>();
	/**
	 * Replaced as a whole whenever the matches change. Render reads this volatile field once per
	 * call, so it always sees one complete list.
	 */
	private volatile List<Highlight> renderHighlights = List.of();
	/**
	 * The level this state belongs to. A different field_1687 in tick or toggle resets everything
	 * first.
	 */
	private class_638 boundLevel;
	private ScanJob scan;
	/**
	 * Zero means no hold is being timed.
	 */
	private long holdStartedNanos;
	private class_2248 heldBlockDuringHold;
	/**
	 * Stops a long hold from starting the scan again; resetHold clears it once the key is
	 * released.
	 */
	private boolean scanTriggeredThisHold;
	private String statusText = "";
	private String holdStatus = "";

	public ScanBlockHighlighter(class_310 minecraft) {
		this.minecraft = minecraft;
	}

	public void tick(boolean altMenuActive) {
		// Polls the C key straight from GLFW, using the window handle.
		tick(altMenuActive, class_3675.method_15987(minecraft.method_22683().method_4490(), GLFW.GLFW_KEY_C));
	}

	public void tick(boolean altMenuActive, boolean scanKeyDown) {
		if (boundLevel != minecraft.field_1687) {
			reset();
			boundLevel = minecraft.field_1687;
		}

		class_746 player = minecraft.field_1724;
		if (player == null || boundLevel == null || !player.method_56992()) {
			// Only a scan or its highlights are dropped, so the Creative-mode notice from toggle stays.
			if (active()) reset(); else resetHold();
			return;
		}

		// The scan advances on every tick that passes the player checks, whether or not the key is
		// down.
		advanceScan();
		if (altMenuActive || minecraft.field_1755 != null || !scanKeyDown) {
			resetHold();
			return;
		}

		class_1747 blockItem = player.method_31548().method_7391().method_7909() instanceof class_1747 item ? item : null;
		if (blockItem == null) {
			resetHold();
			holdStatus = "Hold a block item to scan";
			return;
		}
		if (scanTriggeredThisHold) return;

		long now = System.nanoTime();
		// A new hold, or switching to a different block during a hold, restarts the timer.
		if (holdStartedNanos == 0 || heldBlockDuringHold != blockItem.method_7711()) {
			holdStartedNanos = now;
			heldBlockDuringHold = blockItem.method_7711();
		}

		long heldNanos = now - holdStartedNanos;
		if (heldNanos >= HOLD_NANOS_REQUIRED) {
			startScan(blockItem.method_7711());
			scanTriggeredThisHold = true;
			holdStatus = "";
		} else {
			// Rounds the remaining time up to whole seconds. After 0.5 s, 2.5 s remain and 3s is
			// shown; after 2.1 s, 1s is shown.
			int seconds = (int) ((HOLD_NANOS_REQUIRED - heldNanos + 999_999_999L) / 1_000_000_000L);
			holdStatus = "Keep holding to scan: " + seconds + "s";
		}
	}

	public void render(WorldRenderContext context) {
		List<Highlight> snapshot = renderHighlights;
		if (snapshot.isEmpty()) return;

		class_4184 camera = context.camera();
		if (camera == null || camera.method_19326() == null) return;
		class_243 cameraPos = camera.method_19326();
		class_4587 poses = context.matrixStack();
		int drawn = 0;

		for (Highlight highlight : snapshot) {
			// A highlight outside the frustum is skipped and does not count toward the per-frame
			// limit. With no frustum set, highlights are drawn up to the limit.
			if (PortRendering.frustum != null && !PortRendering.frustum.method_23093(highlight.bounds())) continue;
			class_2338 pos = highlight.pos();
			poses.method_22903();
			try {
				// Offsets by the block position minus the camera position, which places the
				// class_259.method_1077 shape at that block.
				poses.method_22904(pos.method_10263() - cameraPos.field_1352, pos.method_10264() - cameraPos.field_1351, pos.method_10260() - cameraPos.field_1350);
				PortRendering.outline(context.consumers(), poses, class_259.method_1077(), PortRendering.lines(), BLUE_COLOR, 2.0F, false);
				PortRendering.outline(context.consumers(), poses, class_259.method_1077(), PortRendering.secondaryBlockOutline(), HIDDEN_BLUE_COLOR, 2.0F, false);
			} finally {
				// Popping in finally keeps the pose stack balanced even if an outline call throws.
				poses.method_22909();
			}
			if (++drawn >= MAX_OUTLINES_PER_FRAME) break;
		}
	}

	public class_2561 statusComponent() {
		// A pending hold countdown or hint takes precedence over the scan status.
		String text = holdStatus.isEmpty() ? statusText : holdStatus;
		return text.isEmpty() ? class_2561.method_43473() : class_2561.method_43470(text).method_54663(0x6CB8FF);
	}

	public boolean active() {
		return scan != null || !highlightedBlocks.isEmpty();
	}

	public void toggle() {
		class_746 player = minecraft.field_1724;
		if (player == null || minecraft.field_1687 == null || !player.method_56992()) {
			reset();
			statusText = "Scan Block is available in Creative mode";
			return;
		}
		if (boundLevel != minecraft.field_1687) {
			reset();
			boundLevel = minecraft.field_1687;
		}
		// Toggling while a scan runs or highlights exist clears them instead of starting another
		// scan.
		if (active()) {
			clear();
			return;
		}
		class_1747 blockItem = player.method_31548().method_7391().method_7909() instanceof class_1747 item ? item : null;
		if (blockItem == null) {
			statusText = "Hold a block item to scan";
			return;
		}
		startScan(blockItem.method_7711());
	}

	public void clear() {
		reset();
		statusText = "Scan highlights cleared";
	}

	private void startScan(class_2248 targetBlock) {
		if (minecraft.field_1690 == null || minecraft.field_1724 == null || minecraft.field_1687 == null) return;
		highlightedBlocks.clear();
		renderHighlights = List.of();
		boundLevel = minecraft.field_1687;
		// The radius in chunks is the smaller of two integer options from field_1690, never
		// negative. Radius 2 gives 5 x 5 = 25 chunks.
		int radius = Math.max(0, Math.min(minecraft.field_1690.method_42510().method_41753(), minecraft.field_1690.method_42503().method_41753()));
		// The spiral is centred on the player's chunk coordinates. The player's block Y picks the
		// first section searched in each chunk.
		scan = new ScanJob(targetBlock, minecraft.field_1724.method_31476().field_9181, minecraft.field_1724.method_31476().field_9180, minecraft.field_1724.method_24515().method_10264(), radius);
		statusText = "Scanning loaded chunks: 0%";
	}

	private void advanceScan() {
		ScanJob job = scan;
		if (job == null) return;
		class_631 chunks = boundLevel.method_2935();
		long deadline = System.nanoTime() + SCAN_NANOS_PER_TICK;
		int testedBlocks = 0;
		int testedSections = 0;
		int testedChunks = 0;
		int previousCount = highlightedBlocks.size();

		// A chunk carried over from the previous tick is dropped, and counted as done, if the
		// chunk source no longer returns that same object.
		if (job.chunk != null && chunks.method_2857(job.chunk.method_12004().field_9181, job.chunk.method_12004().field_9180, class_2806.field_12803, false) != job.chunk) {
			job.finishChunk();
		}

		while (System.nanoTime() < deadline && testedBlocks < MAX_BLOCKS_PER_TICK && testedSections < MAX_SECTIONS_PER_TICK && testedChunks < MAX_CHUNKS_PER_TICK) {
			if (job.chunk == null) {
				if (job.nextChunkIndex == job.totalChunks) {
					scan = null;
					statusText = "Scan found " + highlightedBlocks.size() + " matching blocks" + (highlightedBlocks.size() > MAX_OUTLINES_PER_FRAME ? " (1,024 outlines per view)" : "");
					break;
				}
				int index = job.nextChunkIndex++;
				// Maps the index onto a square spiral. Ring r holds indices (2r-1)^2 to
				// (2r+1)^2-1, walked along four edges of 2r cells. Index 0 is the centre. Index 1
				// gives ring 1, edge 0, so dx -1, dz -1. Index 8 gives offset 7, edge 3, along 1,
				// so dx -1, dz 0. Index 9 starts ring 2 at dx -2, dz -2.
				int ring = (int) Math.ceil((Math.sqrt(index + 1.0D) - 1.0D) / 2.0D);
				int dx = 0;
				int dz = 0;
				if (ring > 0) {
					int side = ring * 2;
					int offset = index - (side - 1) * (side - 1);
					int edge = offset / side;
					int along = offset % side;
					dx = switch (edge) {
						case 0 -> -ring + along;
						case 1 -> ring;
						case 2 -> ring - along;
						default -> -ring;
					};
					dz = switch (edge) {
						case 0 -> -ring;
						case 1 -> -ring + along;
						case 2 -> ring;
						default -> ring - along;
					};
				}
				// Missing chunks and chunks where method_12223 is true still count toward
				// progress, through finishChunk.
				job.chunk = chunks.method_2857(job.centerX + dx, job.centerZ + dz, class_2806.field_12803, false);
				testedChunks++;
				if (job.chunk == null || job.chunk.method_12223()) {
					job.finishChunk();
					continue;
				}
			}

			class_2826[] sections = job.chunk.method_12006();
			if (job.sectionCursor >= sections.length) {
				job.finishChunk();
				continue;
			}

			// Starts at the section holding centerY and wraps around. With centerY 70 and minimum
			// Y -64, (70 + 64) >> 4 = 8, so sections 8 onward are visited, then 0 to 7.
			int preferredSection = Math.clamp(job.centerY - job.chunk.method_31607() >> 4, 0, sections.length - 1);
			int sectionIndex = (preferredSection + job.sectionCursor) % sections.length;
			class_2826 section = sections[sectionIndex];
			if (!job.sectionChecked) {
				testedSections++;
				job.sectionChecked = true;
				// Each section is screened once, before any of its blocks is read. A true
				// method_38292 or a rejected predicate skips all 4,096 of its blocks.
				if (section.method_38292() || !section.method_19523(job.matches)) {
					job.finishSection();
					continue;
				}
			}

			// Reads at most 256 blocks per pass, and never beyond the block limit, so the deadline
			// is rechecked often. blockCursor carries over between ticks, so a scan can resume
			// partway through a section.
			int end = Math.min(4_096, job.blockCursor + Math.min(256, MAX_BLOCKS_PER_TICK - testedBlocks));
			while (job.blockCursor < end) {
				int position = job.blockCursor++;
				testedBlocks++;
				// The index packs y, z and x at 4 bits each; 300 decodes to x 12, z 2, y 1.
				int x = position & 15;
				int z = position >> 4 & 15;
				int y = position >> 8 & 15;
				if (!section.method_12254(x, y, z).method_27852(job.targetBlock)) continue;
				// World X and Z are the chunk coordinates times 16 plus the offset. Y is the
				// chunk's minimum Y, plus 16 per section index, plus y.
				class_2338 pos = new class_2338((job.chunk.method_12004().field_9181 << 4) + x, job.chunk.method_31607() + (sectionIndex << 4) + y, (job.chunk.method_12004().field_9180 << 4) + z);
				highlightedBlocks.add(new Highlight(pos, new class_238(pos)));
				// At the cap the scan ends, and the highlights found so far are kept.
				if (highlightedBlocks.size() == MAX_OUTLINED_BLOCKS) {
					scan = null;
					statusText = "Scan capped: 2,048 matches; up to 1,024 outlines per view";
					break;
				}
			}
			if (scan == null) break;
			if (job.blockCursor == 4_096) job.finishSection();
		}

		// Makes a new copy only when this tick added matches.
		if (highlightedBlocks.size() != previousCount) renderHighlights = List.copyOf(highlightedBlocks);
		// Progress counts completed chunks; 10 of 25 gives 40%.
		if (scan != null) statusText = "Scanning loaded chunks: " + (job.completedChunks * 100 / job.totalChunks) + "% | " + highlightedBlocks.size() + " matches";
	}

	private void reset() {
		scan = null;
		highlightedBlocks.clear();
		renderHighlights = List.of();
		statusText = "";
		resetHold();
	}

	private void resetHold() {
		holdStartedNanos = 0L;
		heldBlockDuringHold = null;
		scanTriggeredThisHold = false;
		holdStatus = "";
	}

	@Environment(EnvType.CLIENT)
	private static final class ScanJob {
		final class_2248 targetBlock;
		final Predicate<class_2680> matches;
		final int centerX;
		final int centerZ;
		final int centerY;
		final int totalChunks;
		int nextChunkIndex;
		int completedChunks;
		class_2818 chunk;
		int sectionCursor;
		int blockCursor;
		boolean sectionChecked;

		ScanJob(class_2248 targetBlock, int centerX, int centerZ, int centerY, int radius) {
			this.targetBlock = targetBlock;
			// The predicate is used only for section screening; single blocks are compared against
			// targetBlock directly.
			this.matches = state -> state.method_27852(targetBlock);
			this.centerX = centerX;
			this.centerZ = centerZ;
			this.centerY = centerY;
			this.totalChunks = (radius * 2 + 1) * (radius * 2 + 1);
		}

		void finishSection() {
			sectionCursor++;
			blockCursor = 0;
			sectionChecked = false;
		}

		void finishChunk() {
			// Also reached for missing, stale or rejected chunks, so completedChunks ends equal to
			// totalChunks.
			completedChunks++;
			chunk = null;
			sectionCursor = 0;
			blockCursor = 0;
			sectionChecked = false;
		}
	}

	@Environment(EnvType.CLIENT)
	private record Highlight(class_2338 pos, class_238 bounds) {
	}
}
