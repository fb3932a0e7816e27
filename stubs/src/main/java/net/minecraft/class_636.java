// Stand-in for Minecraft: the client's side of the player's interaction with the server.
package net.minecraft;

public class class_636 {
	private final class_310 client;
	private class_1934 gameMode = class_1934.field_9215;

	public class_636(class_310 client) {
		this.client = client;
	}

	public class_1934 method_2920() {
		return gameMode;
	}

	public void method_2907(class_1934 mode) {
		this.gameMode = mode;
		class_1656 abilities = client.field_1724.method_31549();
		abilities.field_7477 = mode == class_1934.field_9220;
		abilities.field_7478 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
		if (!abilities.field_7478) abilities.field_7479 = false;
	}

	/**
	 * Creative mode's slot update: slots 36..44 are the hotbar. The stand-in server accepts it
	 * only in Creative, as a server does, and the stack lands in the player's inventory.
	 */
	public void method_2909(class_1799 stack, int slot) {
		// Sent in every game mode here; the game's client only sends this update while in
		// Creative.
		client.field_1724.field_3944.send("creative slot " + slot + " " + stack);
		if (gameMode == class_1934.field_9220 && slot >= 36 && slot < 45) {
			client.field_1724.method_31548().method_5447(slot - 36, stack.method_7972());
		}
	}
}
