// Stand-in for Minecraft: the in-game HUD. Its layers are built once, when it is made, and the
// mods' layers are added through Fabric's registration callback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.IdentifiedLayer;

public class class_329 {
	/**
	 * Holds only layers the mods register, none of Minecraft's own HUD layers.
	 */
	private final class_9080 layers = new class_9080();

	public class_329(class_310 client) {
		HudLayerRegistrationCallback.EVENT.invoker().register(new net.fabricmc.fabric.api.client.rendering.v1.LayeredDrawerWrapper() {
			@Override
			public void addLayer(IdentifiedLayer layer) {
				layers.method_55810(layer);
			}
		});
	}

	public void method_1753(class_332 context, class_9779 tickCounter) {
		layers.method_55811(context, tickCounter);
	}
}
