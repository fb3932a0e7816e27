// Stand-in for Minecraft: the two kinds of light.
package net.minecraft;

public enum class_1944 {
	field_9284,
	field_9282
}
