// Stand-in for Minecraft: the frame rate limiter, which names why it would throttle frames.
package net.minecraft;

public class class_9919 {
	private final class_310 client;
	private long field_52733 = System.currentTimeMillis();

	public class_9919(class_310 client) {
		this.client = client;
	}

	public void method_61967() {
		field_52733 = System.currentTimeMillis();
	}

	/**
	 * Ignores the inactivity frame limit option that Minecraft's limiter consults.
	 */
	public class_10601 method_66514() {
		if (client.method_22683().iconified()) return class_10601.field_55844;
		if (client.field_1687 == null && client.field_1755 != null) return class_10601.field_55845;
		if (System.currentTimeMillis() - field_52733 > 60_000L) return class_10601.field_55846;
		return class_10601.field_55843;
	}

	public enum class_10601 {
		field_55843,
		field_55844,
		field_55845,
		field_55846
	}
}
