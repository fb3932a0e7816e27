// Stand-in for Brigadier: the root of a command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
	@Override
	public String getName() {
		return "";
	}
}
