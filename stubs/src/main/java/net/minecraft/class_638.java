// Stand-in for Minecraft: the client's world, as the server has sent it: blocks in chunks, light
// levels, and entities. Heights run from -64 to 319.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_638 implements class_1922 {
	private final class_631 chunkManager = new class_631(this);
	private final Map<class_2338, int[]> light = new HashMap<>();
	private final List<class_1297> entities = new ArrayList<>();

	public class_631 method_2935() {
		return chunkManager;
	}

	public int method_31607() {
		return -64;
	}

	public int method_31605() {
		return 384;
	}

	/** The highest block Y inside the world. */
	public int method_31600() {
		return method_31607() + method_31605() - 1;
	}

	public boolean method_31606(class_2338 pos) {
		return pos.method_10264() < method_31607() || pos.method_10264() > method_31600();
	}

	public boolean method_8393(int chunkX, int chunkZ) {
		return chunkManager.loaded(chunkX, chunkZ);
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		// Outside the height range this gives plain air, where the game gives void air; chunks
		// outside the view distance still give their stored blocks here.
		if (method_31606(pos)) return class_2246.field_10124.method_9564();
		return chunkManager.stored(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
	}

	public void method_8501(class_2338 pos, class_2680 state) {
		if (!method_31606(pos)) chunkManager.stored(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12010(pos, state);
	}

	/** Light as the server sent it; cells it sent nothing for are dark to blocks and open to the sky. */
	public int method_8314(class_1944 type, class_2338 pos) {
		int[] levels = light.get(pos);
		return levels == null ? (type == class_1944.field_9282 ? 0 : 15) : levels[type == class_1944.field_9282 ? 0 : 1];
	}

	public void setLight(class_2338 pos, int block, int sky) {
		light.put(pos, new int[] {block, sky});
	}

	/** One above the highest block that is not air in the column, or the bottom. */
	public int method_8624(class_2902.class_2903 type, int x, int z) {
		// The heightmap type is ignored; the game keeps several heightmaps, some of which skip
		// leaves or blocks without collision.
		for (int y = method_31600(); y >= method_31607(); y--) {
			if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
		}
		return method_31607();
	}

	public List<class_1297> method_18112() {
		return entities;
	}

	/** Walks the cells along the ray and returns the nearest hit on a collision box, or a miss. */
	public class_3965 method_17742(class_3959 context) {
		class_243 start = context.start;
		class_243 end = context.end;
		double dx = end.field_1352 - start.field_1352;
		double dy = end.field_1351 - start.field_1351;
		double dz = end.field_1350 - start.field_1350;
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		int steps = (int) Math.ceil(length * 4) + 1;
		class_2338 last = null;
		for (int i = 0; i <= steps; i++) {
			double t = (double) i / steps;
			class_2338 cell = class_2338.method_49637(start.field_1352 + dx * t, start.field_1351 + dy * t, start.field_1350 + dz * t);
			if (cell.equals(last)) continue;
			last = cell;
			double[] hit = hitCell(cell, start, dx, dy, dz);
			if (hit != null) {
				class_243 at = new class_243(start.field_1352 + dx * hit[0], start.field_1351 + dy * hit[0], start.field_1350 + dz * hit[0]);
				return new class_3965(at, class_2350.values()[(int) hit[1]], cell, false);
			}
		}
		// A miss always reports this fixed side here; the game picks the side from the ray's
		// direction.
		class_2350 side = class_2350.field_11036;
		return class_3965.method_17778(end, side, class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350));
	}

	/** The entry time along the ray into the cell's boxes and the face entered, or null. */
	private double[] hitCell(class_2338 cell, class_243 start, double dx, double dy, double dz) {
		double[] best = null;
		// Collision shapes are tested for every ray, whatever shape the ray's context asked for,
		// and fluids are never hit.
		for (class_238 local : method_8320(cell).method_26220(this, cell).method_1090()) {
			class_238 box = local.method_989(cell.method_10263(), cell.method_10264(), cell.method_10260());
			double[] origin = {start.field_1352, start.field_1351, start.field_1350};
			double[] dir = {dx, dy, dz};
			double[] min = {box.field_1323, box.field_1322, box.field_1321};
			double[] max = {box.field_1320, box.field_1325, box.field_1324};
			double enter = 0;
			double exit = 1;
			int face = -1;
			for (int axis = 0; axis < 3 && enter <= exit; axis++) {
				if (Math.abs(dir[axis]) < 1e-12) {
					if (origin[axis] < min[axis] || origin[axis] > max[axis]) exit = -1;
					continue;
				}
				double t1 = (min[axis] - origin[axis]) / dir[axis];
				double t2 = (max[axis] - origin[axis]) / dir[axis];
				double near = Math.min(t1, t2);
				if (near > enter) {
					enter = near;
					// Faces in class_2350 order: down, up, north, south, west, east.
					int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
					face = faces[axis][dir[axis] > 0 ? 0 : 1];
				}
				exit = Math.min(exit, Math.max(t1, t2));
			}
			if (enter <= exit && face >= 0 && (best == null || enter < best[0])) best = new double[] {enter, face};
		}
		return best;
	}
}
