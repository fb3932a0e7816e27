/*
 * Flood-fills outward from the open block beside the targeted wall to decide whether that space is
 * sealed off from the level boundary and from open sky. toggle picks the anchor, and tick starts a
 * search and then advances it in bounded slices. finish publishes outlines, which render draws
 * from a volatile snapshot. Each finished search schedules another one second later, so the result
 * refreshes while the check stays active; reset clears all state when the check is toggled off or
 * the level or player changes.
 */
package dev.praseodymium.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public final class EnclosedSpaceChecker {
	/**
	 * Per-axis limit on distance from the anchor, so the scan region is a cube; a neighbour 17
	 * blocks away on any single axis sets rangeLimit.
	 */
	private static final int SCAN_RADIUS = 16;
	/**
	 * Counts the seed too, so adding the 4,097th distinct position ends the search as incomplete.
	 */
	private static final int MAX_VISITED_BLOCKS = 4096;
	/**
	 * This cap and WORK_NANOS_PER_TICK both bound one advanceSearch call, which stops at 128
	 * dequeued nodes or 1 ms, whichever comes first.
	 */
	private static final int MAX_NODES_PER_TICK = 128;
	/**
	 * Checked once before adding up to two entries, so a size of 2,047 can grow to 2,049.
	 */
	private static final int MAX_WALL_OUTLINES = 2048;
	private static final int MAX_OUTLINES_PER_FRAME = 1024;
	/**
	 * A sky ray is cast only from positions at most this many blocks below the level's top value.
	 */
	private static final int MAX_SKY_PROBE_HEIGHT = 512;
	private static final long WORK_NANOS_PER_TICK = 1_000_000L;
	private static final long RESCAN_INTERVAL_NANOS = 1_000_000_000L;
	private static final int BLUE_COLOR = 0xFF3A7BFF;
	private static final int RED_COLOR = 0xFFFF4040;
	private static final class_2350[] DIRECTIONS = class_2350.values();

	private final class_310 minecraft;
	/**
	 * Written on the tick path and read by render, and always replaced by a whole new list, so
	 * render works on whichever snapshot it read.
	 */
	private volatile List<Outline> renderOutlines = List.of();

	/**
	 * Level that anchor and search belong to; tick resets everything when the client's level
	 * differs from it.
	 */
	private class_638 boundLevel;
	private class_2338 anchor;
	private Search search;
	private boolean active;
	private boolean fullyEnclosed;
	private int statusColor = 0xFFD479;
	private String statusText = "";
	/**
	 * Earliest System.nanoTime at which tick may start the next search; reset sets it to 0 so the
	 * first tick may start at once.
	 */
	private long nextRescanNanos;

	public EnclosedSpaceChecker(class_310 minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * A call while active turns the check off. Otherwise the check turns active even with no block
	 * targeted, so the status can ask the player to aim. The anchor is the block in front of the
	 * hit face, and its loaded shape must pass the same method_9614 test that beginSearch repeats
	 * on every rescan.
	 */
	public void toggle() {
		if (active) {
			reset();
			return;
		}
		if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
			return;
		}
		boundLevel = minecraft.field_1687;
		active = true;
		if (!(minecraft.field_1765 instanceof class_3965 hit)
				|| hit.method_17783() != class_239.class_240.field_1332) {
			statusText = "Look at a wall, then toggle Space Check again";
			return;
		}
		class_2338 nearSide = hit.method_17777().method_10093(hit.method_17780());
		class_265 nearShape = loadedShape(nearSide);
		if (nearShape == null || class_2248.method_9614(nearShape)) {
			statusText = "No loaded open space beside this wall";
			return;
		}
		anchor = nearSide;
		beginSearch();
	}

	public void tick() {
		// Any level change, including leaving the world, drops the check; boundLevel is rebound
		// afterwards so the next tick does not reset again.
		if (boundLevel != minecraft.field_1687 || minecraft.field_1687 == null || minecraft.field_1724 == null) {
			reset();
			boundLevel = minecraft.field_1687;
			return;
		}
		if (!active || anchor == null) {
			return;
		}
		// A new search starts only once the previous one has finished (search is null) and the
		// one-second rescan delay has passed.
		if (search == null && System.nanoTime() >= nextRescanNanos) {
			beginSearch();
		}
		advanceSearch();
	}

	/**
	 * Translates each outline from block coordinates into camera-relative space. Outlines that
	 * fail the frustum test are skipped and do not count toward the per-frame cap.
	 */
	public void render(WorldRenderContext context) {
		List<Outline> snapshot = renderOutlines;
		if (snapshot.isEmpty()) {
			return;
		}
		class_4184 camera = context.camera();
		if (camera == null || camera.method_19326() == null) {
			return;
		}
		class_4587 poses = context.matrixStack();
		class_243 cameraPos = camera.method_19326();
		int drawn = 0;
		for (Outline outline : snapshot) {
			if (PortRendering.frustum != null && !PortRendering.frustum.method_23093(outline.bounds())) {
				continue;
			}
			class_2338 pos = outline.pos();
			// The pop sits in finally so that an exception while drawing cannot leave the pose
			// stack unbalanced.
			poses.method_22903();
			try {
				poses.method_22904(
						pos.method_10263() - cameraPos.field_1352,
						pos.method_10264() - cameraPos.field_1351,
						pos.method_10260() - cameraPos.field_1350
				);
				PortRendering.outline(
						context.consumers(),
						poses,
						outline.shape(),
						PortRendering.lines(),
						outline.color(),
						2.0F,
						false
				);
				// Escape-path outlines get a second pass with the secondary outline type at 0xBF
				// alpha.
				if (outline.color() == RED_COLOR) {
					PortRendering.outline(
							context.consumers(),
							poses,
							outline.shape(),
							PortRendering.secondaryBlockOutline(),
							0xBFFF4040,
							2.0F,
							false
					);
				}
			} finally {
				poses.method_22909();
			}
			if (++drawn >= MAX_OUTLINES_PER_FRAME) {
				break;
			}
		}
	}

	public boolean active() {
		return active;
	}

	public boolean fullyEnclosed() {
		return fullyEnclosed;
	}

	/**
	 * Returns an empty component while inactive, and HotbarSwapperOverlay skips empty statuses.
	 */
	public class_2561 statusComponent() {
		return active
				? class_2561.method_43470(statusText).method_54663(statusColor)
				: class_2561.method_43473();
	}

	private void beginSearch() {
		// Re-reads the anchor's shape on every rescan, since the block there may have changed
		// since toggle.
		class_265 shape = loadedShape(anchor);
		if (shape == null || class_2248.method_9614(shape)) {
			// The starting space is gone or unloaded: drop stale outlines and retry later.
			fullyEnclosed = false;
			statusColor = 0xFFD479;
			statusText = "Check unavailable: starting space changed or unloaded";
			renderOutlines = List.of();
			nextRescanNanos = System.nanoTime() + RESCAN_INTERVAL_NANOS;
			return;
		}
		// The seed already counts as uncertain when its own shape is not empty.
		search = new Search(new Node(anchor, shape, null, !shape.method_1110()));
		// Only the first search shows this text; later rescans keep the previous result visible
		// until finish replaces it.
		if (statusText.isEmpty()) {
			statusText = "Checking space...";
		}
	}

	/**
	 * Breadth-first step over the queue. Reaching the level boundary or open sky along a path of
	 * only empty shapes ends the search at once as open; through non-empty shapes it only sets
	 * partialEscape. Once the queue drains, the first flag set in the order unloaded, rangeLimit,
	 * partialEscape picks the incomplete message; with none set, the space is enclosed.
	 */
	private void advanceSearch() {
		Search job = search;
		if (job == null) {
			return;
		}
		long deadline = System.nanoTime() + WORK_NANOS_PER_TICK;
		int processed = 0;
		boolean probedSkyThisTick = false;
		// processed++ counts a node before it is handled, and the deadline is checked only between
		// nodes, never in the middle of one.
		while (!job.queue.isEmpty() && processed++ < MAX_NODES_PER_TICK && System.nanoTime() < deadline) {
			Node current = job.queue.removeFirst();
			// The shift by 4 turns block coordinates into chunk coordinates, rounding toward
			// negative infinity: x = -1 gives chunk -1.
			if (!boundLevel.method_8393(
					current.pos().method_10263() >> 4,
					current.pos().method_10260() >> 4
			)) {
				job.unloaded = true;
				continue;
			}
			// Casts only from empty-shape nodes that are near enough to the top and at or above
			// the heightmap value for their column.
			if (!probedSkyThisTick
					&& current.shape().method_1110()
					&& boundLevel.method_31600() - current.pos().method_10264() <= MAX_SKY_PROBE_HEIGHT
					&& current.pos().method_10264() >= boundLevel.method_8624(
					class_2902.class_2903.field_13197,
					current.pos().method_10263(),
					current.pos().method_10260()
			)) {
				// At most one upward ray to the build limit per tick; a miss means open sky above.
				probedSkyThisTick = true;
				class_243 from = class_243.method_24953(current.pos());
				class_3965 upward = boundLevel.method_17742(new class_3959(
						from,
						new class_243(from.field_1352, boundLevel.method_31600() + 1.0D, from.field_1350),
						class_3959.class_3960.field_17558,
						class_3959.class_242.field_1348,
						minecraft.field_1724
				));
				if (upward.method_17783() == class_239.class_240.field_1333) {
					if (!current.uncertainPath()) {
						finishOpen(job, current);
						return;
					}
					// The path crosses partial blocks, so this escape is not certain.
					job.partialEscape = true;
				}
			}
			for (class_2350 direction : DIRECTIONS) {
				class_2338 next = current.pos().method_10093(direction);
				// Stepping outside the level uses the same test loadedShape applies and counts as
				// an escape.
				if (boundLevel.method_31606(next)) {
					if (!current.uncertainPath()) {
						finishOpen(job, current);
						return;
					}
					job.partialEscape = true;
					continue;
				}
				if (outsideRadius(anchor, next)) {
					job.rangeLimit = true;
					continue;
				}
				// Shapes are cached per search, so a position bordering several visited nodes is
				// loaded only once.
				class_265 nextShape = job.shapes.get(next);
				if (nextShape == null) {
					nextShape = loadedShape(next);
					if (nextShape == null) {
						job.unloaded = true;
						continue;
					}
					job.shapes.put(next, nextShape);
				}
				// Faces that block passage in this direction form a wall. Each side with a
				// non-empty shape is recorded for outlining, and the neighbour is not queued.
				if (class_259.method_1080(current.shape(), nextShape, direction)) {
					if (job.walls.size() < MAX_WALL_OUTLINES) {
						if (!nextShape.method_1110()) {
							job.walls.put(next, nextShape);
						}
						if (!current.shape().method_1110()) {
							job.walls.put(current.pos(), current.shape());
						}
					}
					continue;
				}
				// visited is the only dedup, so each position is queued at most once. Its parent
				// is the first node to reach it, which keeps parent chains shortest in steps.
				if (job.visited.add(next)) {
					if (job.visited.size() > MAX_VISITED_BLOCKS) {
						finish(job, false, "Check incomplete: space exceeds 4,096 blocks", 0xFFD479, List.of());
						return;
					}
					job.queue.addLast(new Node(
							next,
							nextShape,
							current,
							current.uncertainPath() || !nextShape.method_1110()
					));
				}
			}
		}
		if (job.queue.isEmpty()) {
			if (job.unloaded) {
				finish(job, false, "Check incomplete: nearby chunks are not loaded", 0xFFD479, List.of());
			} else if (job.rangeLimit) {
				finish(job, false, "Check incomplete: space extends beyond 16 blocks", 0xFFD479, List.of());
			} else if (job.partialEscape) {
				finish(job, false, "Check incomplete: possible route through partial blocks", 0xFFD479, List.of());
			} else {
				finish(job, true, "Space is fully enclosed", 0x6CFF8F, List.of());
			}
		}
	}

	/**
	 * Walks parent links from the exit back toward the anchor and keeps at most 64 red boxes; a
	 * longer path shows only the 64 nodes nearest the exit.
	 */
	private void finishOpen(Search job, Node exit) {
		List<Outline> path = new ArrayList<>();
		for (Node node = exit; node != null && path.size() < 64; node = node.parent()) {
			path.add(new Outline(
					node.pos(),
					class_259.method_1077(),
					new class_238(node.pos()),
					RED_COLOR
			));
		}
		finish(
				job,
				false,
				"Space is not fully enclosed; red shows an escape path",
				0xFF6C6C,
				path
		);
	}

	/**
	 * Puts the path outlines first and then one blue outline per recorded wall. Clearing search
	 * and setting the rescan time lets tick start the next search a second later.
	 */
	private void finish(Search job, boolean enclosed, String status, int color, List<Outline> path) {
		List<Outline> outlines = new ArrayList<>(path);
		for (Map.Entry<class_2338, class_265> wall : job.walls.entrySet()) {
			outlines.add(new Outline(
					wall.getKey(),
					wall.getValue(),
					new class_238(wall.getKey()),
					BLUE_COLOR
			));
		}
		// List.copyOf makes the published list unmodifiable before render can read it.
		renderOutlines = List.copyOf(outlines);
		fullyEnclosed = enclosed;
		statusText = status;
		statusColor = color;
		search = null;
		nextRescanNanos = System.nanoTime() + RESCAN_INTERVAL_NANOS;
	}

	/**
	 * Returns null for positions outside the level or in chunks the client lacks; the false
	 * argument asks for an existing chunk without creating one.
	 */
	private class_265 loadedShape(class_2338 pos) {
		if (boundLevel == null || pos == null || boundLevel.method_31606(pos)) {
			return null;
		}
		class_2818 chunk = boundLevel.method_2935().method_2857(
				pos.method_10263() >> 4,
				pos.method_10260() >> 4,
				class_2806.field_12803,
				false
		);
		if (chunk == null) {
			return null;
		}
		return chunk.method_8320(pos).method_26220(boundLevel, pos);
	}

	private void reset() {
		active = false;
		fullyEnclosed = false;
		anchor = null;
		search = null;
		renderOutlines = List.of();
		statusText = "";
		statusColor = 0xFFD479;
		nextRescanNanos = 0;
	}

	/**
	 * Per-axis test: an offset of 16 on an axis is inside, 17 is outside.
	 */
	private static boolean outsideRadius(class_2338 seed, class_2338 pos) {
		return Math.abs(pos.method_10263() - seed.method_10263()) > SCAN_RADIUS
				|| Math.abs(pos.method_10264() - seed.method_10264()) > SCAN_RADIUS
				|| Math.abs(pos.method_10260() - seed.method_10260()) > SCAN_RADIUS;
	}

	/**
	 * Per-search state; the three flags record only why enclosure could not be proven and are read
	 * once the queue drains.
	 */
	@Environment(EnvType.CLIENT)
	private static final class Search {
		final ArrayDeque<Node> queue = new ArrayDeque<>();
		final Set<class_2338> visited = new HashSet<>();
		final Map<class_2338, class_265> shapes = new HashMap<>();
		final Map<class_2338, class_265> walls = new HashMap<>();
		boolean rangeLimit;
		boolean unloaded;
		boolean partialEscape;

		Search(Node seed) {
			queue.add(seed);
			visited.add(seed.pos());
			shapes.put(seed.pos(), seed.shape());
		}
	}

	/**
	 * Parent links form the escape path, and uncertainPath is true once any node from the anchor
	 * onward has a non-empty shape.
	 */
	@Environment(EnvType.CLIENT)
	private record Node(class_2338 pos, class_265 shape, Node parent, boolean uncertainPath) {
	}

	/**
	 * bounds is the whole block box used for frustum culling, whatever the shape.
	 */
	@Environment(EnvType.CLIENT)
	private record Outline(class_2338 pos, class_265 shape, class_238 bounds, int color) {
	}
}
