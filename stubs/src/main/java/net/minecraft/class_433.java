// Stand-in for Minecraft: the game menu that Esc opens in a world; it pauses the game.
package net.minecraft;

public class class_433 extends class_437 {
	public class_433() {
		super(class_2561.method_43470("Game Menu"));
	}

	@Override
	protected void method_25426() {
		// Only Back to Game and Disconnect are built here; the game's menu has more buttons.
		method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), button -> method_25419())
				.method_46434(field_22789 / 2 - 102, field_22790 / 4 + 24, 204, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Disconnect"), button -> field_22787.method_18096(null, false))
				.method_46434(field_22789 / 2 - 102, field_22790 / 4 + 120, 204, 20).method_46431());
	}
}
