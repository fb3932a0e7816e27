// Stand-in for Brigadier: the client's copy of the command tree the server sent.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public RootCommandNode<S> getRoot() {
		return root;
	}
}
