// Stand-in for Minecraft: the connection to the server. What the client sends is kept for the
// session's "sent" line; the command tree holds what the server granted.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;

public class class_634 {
	private final CommandDispatcher<Object> commands = new CommandDispatcher<>();
	private final List<String> sent = new ArrayList<>();

	public CommandDispatcher<Object> method_2886() {
		return commands;
	}

	public void method_45730(String command) {
		send("command /" + command);
	}

	void send(String packet) {
		sent.add(packet);
	}

	/** What was sent since the last call. */
	public List<String> drainSent() {
		List<String> copy = List.copyOf(sent);
		sent.clear();
		return copy;
	}
}
