// Stand-in for Minecraft: what a widget tells the narrator.
package net.minecraft;

public interface class_6382 {
	void method_37034(String part, class_2561 text);
}
