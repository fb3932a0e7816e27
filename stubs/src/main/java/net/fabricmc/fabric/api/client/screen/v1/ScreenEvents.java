// Stand-in for Fabric API: screen events.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenEvents {
	public static final Event<BeforeInit> BEFORE_INIT = Event.create(listeners -> (client, screen, width, height) -> {
		for (BeforeInit listener : listeners) listener.beforeInit(client, screen, width, height);
	});

	private ScreenEvents() {
	}

	@FunctionalInterface
	public interface BeforeInit {
		void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
	}
}
