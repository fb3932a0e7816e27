// Stand-in for Minecraft: the game renderer. A frame sets up the camera and its field of view,
// draws the world's entities and particles, lets Fabric's world render events draw, then the HUD
// and the open screen. What it drew is kept for the session to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();
	private final class_898 entityRenderDispatcher = new class_898();
	private float lastFov;
	private class_4597.class_4598 lastBuffers = new class_4597.class_4598();
	private final List<String> entitiesDrawn = new ArrayList<>();
	private final List<String> entitiesSkipped = new ArrayList<>();
	private List<String> lastDrawn = List.of();

	public class_757(class_310 client) {
		this.client = client;
	}

	public class_4184 method_19418() {
		return camera;
	}

	public boolean method_35765() {
		return false;
	}

	public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
		// Returns the option's value as it is and ignores all three arguments; the game's version
		// also scales it by the movement field-of-view effect and narrows it underwater.
		return client.field_1690.method_41808().method_41753();
	}

	public void method_3203() {
		camera.method_19337();
	}

	public void method_3192(class_9779 tickCounter, boolean tick) {
		float tickDelta = tickCounter.method_60637(true);
		if (client.field_1687 != null && client.field_1724 != null) renderWorld(tickDelta);
		class_1041 window = client.method_22683();
		class_332 context = new class_332(window.method_4486(), window.method_4502());
		if (client.field_1705 != null && client.field_1687 != null) client.field_1705.method_1753(context, tickCounter);
		if (client.field_1755 != null) {
			client.field_1755.method_25420(context, client.mouseX(), client.mouseY(), tickDelta);
			client.field_1755.method_25394(context, client.mouseX(), client.mouseY(), tickDelta);
		}
		lastDrawn = List.copyOf(context.drawn());
	}

	private void renderWorld(float tickDelta) {
		class_638 world = client.field_1687;
		camera.method_19321(world, client.field_1724, false, false, tickDelta);
		lastFov = method_3196(camera, tickDelta, true);
		class_1041 window = client.method_22683();
		class_4604 frustum = new class_4604(camera, lastFov, (double) window.method_4486() / window.method_4502());
		class_4597.class_4598 buffers = new class_4597.class_4598();
		class_4587 matrices = new class_4587();
		class_243 cameraPos = camera.method_19326();
		entitiesDrawn.clear();
		entitiesSkipped.clear();
		for (class_1297 entity : world.method_18112()) {
			boolean drawn = entityRenderDispatcher.method_3950(entity, frustum, cameraPos.field_1352, cameraPos.field_1351, cameraPos.field_1350);
			(drawn ? entitiesDrawn : entitiesSkipped).add(entity.toString());
		}
		client.field_1713.method_3049(camera, tickDelta, buffers);
		// Only the LAST event fires here; Fabric's renderer also fires its earlier world render
		// events, such as START and AFTER_ENTITIES.
		WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext() {
			@Override
			public class_4184 camera() {
				return camera;
			}

			@Override
			public class_4587 matrixStack() {
				return matrices;
			}

			@Override
			public class_4597 consumers() {
				return buffers;
			}

			@Override
			public class_4604 frustum() {
				return frustum;
			}

			@Override
			public class_638 world() {
				return world;
			}
		});
		lastBuffers = buffers;
	}

	public float lastFov() {
		return lastFov;
	}

	public class_4597.class_4598 lastBuffers() {
		return lastBuffers;
	}

	public List<String> entitiesDrawn() {
		return entitiesDrawn;
	}

	public List<String> entitiesSkipped() {
		return entitiesSkipped;
	}

	/** The text and items the last frame drew on the HUD and screen. */
	public List<String> lastDrawn() {
		return lastDrawn;
	}
}
