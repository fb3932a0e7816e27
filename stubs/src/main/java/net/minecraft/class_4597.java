// Stand-in for Minecraft: the vertex buffers of a frame, one per render layer. The stand-in
// keeps the vertices of the last frame so the session can print what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	final class class_4598 implements class_4597 {
		private final Map<class_1921, Recorder> buffers = new LinkedHashMap<>();

		@Override
		public class_4588 getBuffer(class_1921 layer) {
			return buffers.computeIfAbsent(layer, key -> new Recorder());
		}

		/** The vertices sent to a layer: x, y, z, colour, then the pose's translation if one was given. */
		public List<double[]> vertices(class_1921 layer) {
			Recorder recorder = buffers.get(layer);
			return recorder == null ? List.of() : recorder.vertices;
		}

		public Map<class_1921, List<double[]>> all() {
			Map<class_1921, List<double[]>> result = new LinkedHashMap<>();
			buffers.forEach((layer, recorder) -> result.put(layer, recorder.vertices));
			return result;
		}
	}

	final class Recorder implements class_4588 {
		private final List<double[]> vertices = new ArrayList<>();

		@Override
		public class_4588 method_22912(float x, float y, float z) {
			vertices.add(new double[] {x, y, z, -1});
			return this;
		}

		@Override
		public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
			vertices.add(new double[] {pose.x() + x, pose.y() + y, pose.z() + z, -1, pose.x(), pose.y(), pose.z()});
			return this;
		}

		@Override
		public class_4588 method_39415(int color) {
			vertices.get(vertices.size() - 1)[3] = color;
			return this;
		}

		@Override
		public class_4588 method_22914(float x, float y, float z) {
			// The normal is dropped here; the game's consumer writes it into the vertex.
			return this;
		}
	}
}
