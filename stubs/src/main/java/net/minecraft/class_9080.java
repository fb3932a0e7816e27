// Stand-in for Minecraft: the HUD's layers, drawn in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_9080 {
	private final List<class_9081> layers = new ArrayList<>();

	public class_9080 method_55810(class_9081 layer) {
		layers.add(layer);
		return this;
	}

	/**
	 * Draws layers in plain order; Minecraft also raises depth between layers.
	 */
	public void method_55811(class_332 context, class_9779 tickCounter) {
		for (class_9081 layer : layers) layer.render(context, tickCounter);
	}

	public interface class_9081 {
		void render(class_332 context, class_9779 tickCounter);
	}
}
