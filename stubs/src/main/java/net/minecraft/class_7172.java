// Stand-in for Minecraft: one option with its key in the options file and its value.
package net.minecraft;

import java.util.function.Function;

public class class_7172<T> {
	private final String key;
	private final Function<String, T> parser;
	private T value;

	public class_7172(String key, T defaultValue, Function<String, T> parser) {
		this.key = key;
		this.parser = parser;
		this.value = defaultValue;
	}

	public T method_41753() {
		return value;
	}

	public void method_41748(T value) {
		// No change callback runs here, unlike the game's option, which calls one when the value
		// actually changes.
		this.value = validate(value);
	}

	/** The value this option accepts for the requested one. */
	protected T validate(T requested) {
		return requested;
	}

	public void parse(String text) {
		try {
			method_41748(parser.apply(text));
		} catch (RuntimeException e) {
			// A value the option cannot read keeps the current one, as the game does.
		}
	}

	public String key() {
		return key;
	}

	@Override
	public String toString() {
		return key + ": " + value;
	}
}
