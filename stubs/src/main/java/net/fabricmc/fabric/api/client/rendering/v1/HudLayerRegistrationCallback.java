// Stand-in for Fabric API: called when the HUD's layers are built.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface HudLayerRegistrationCallback {
	Event<HudLayerRegistrationCallback> EVENT = Event.create(listeners -> layers -> {
		for (HudLayerRegistrationCallback listener : listeners) listener.register(layers);
	});

	void register(LayeredDrawerWrapper layeredDrawer);
}
