// Stand-in for Minecraft: the local player.
package net.minecraft;

public class class_746 extends class_1297 {
	public final class_634 field_3944;
	private final class_1661 inventory = new class_1661();
	private final class_1656 abilities = new class_1656();

	public class_746(class_638 world, class_634 networkHandler) {
		super("minecraft:player", world, 0.6F, 1.8F);
		this.field_3944 = networkHandler;
	}

	/**
	 * Always false here; the game's player counts as dead once its health reaches zero.
	 */
	public boolean method_29504() {
		return false;
	}

	public boolean method_56992() {
		return abilities.field_7477;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1799 method_6047() {
		return inventory.method_7391();
	}

	public class_1656 method_31549() {
		return abilities;
	}

	@Override
	public double method_5751() {
		return 1.62D;
	}

	/** Sends the abilities the server needs to know (flying and fly speed). */
	public void method_7355() {
		field_3944.send(String.format(java.util.Locale.ROOT, "abilities flying=%s speed=%.4f", abilities.field_7479, abilities.method_7252()));
	}
}
