// Stand-in for Minecraft: the frame capture handed to the window when it presents a frame.
package net.minecraft;

public class class_10219 {
}
