// Stand-in for Fabric API: world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	/** Called after the world, entities and particles are drawn. */
	public static final Event<Last> LAST = Event.create(listeners -> context -> {
		for (Last listener : listeners) listener.onLast(context);
	});

	private WorldRenderEvents() {
	}

	@FunctionalInterface
	public interface Last {
		void onLast(WorldRenderContext context);
	}
}
