// Stand-in for Minecraft: the debug HUD that F3 shows.
package net.minecraft;

public class class_340 {
	private boolean shown;

	public boolean method_53536() {
		return shown;
	}

	public void method_53539() {
		shown = !shown;
	}
}
