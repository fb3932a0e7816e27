// Stand-in for Minecraft: the controls options screen; Done returns to the screen it came from.
package net.minecraft;

public class class_6599 extends class_437 {
	private final class_437 parent;

	public class_6599(class_437 parent, class_315 options) {
		super(class_2561.method_43470("Controls"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Only Done is built here; the game's controls screen also offers mouse and key binding
		// buttons.
		method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
				.method_46434(field_22789 / 2 - 100, field_22790 - 27, 200, 20).method_46431());
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}
}
