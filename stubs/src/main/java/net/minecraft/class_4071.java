// Stand-in for Minecraft: a loading overlay; the stand-in client never shows one.
package net.minecraft;

public abstract class class_4071 {
}
