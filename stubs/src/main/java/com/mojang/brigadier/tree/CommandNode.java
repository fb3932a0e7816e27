// Stand-in for Brigadier: a node of the command tree with named children.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	public abstract String getName();

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	/**
	 * In this stub a child with the same name replaces the old one; Brigadier instead merges into
	 * it.
	 */
	public void addChild(CommandNode<S> node) {
		children.put(node.getName(), node);
	}
}
