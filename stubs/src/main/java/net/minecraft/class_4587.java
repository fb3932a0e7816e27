// Stand-in for Minecraft: a stack of poses; the stand-in renderer only needs their translation.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new class_4665(0, 0, 0));
	}

	public void method_22903() {
		class_4665 top = stack.peek();
		stack.push(new class_4665(top.x, top.y, top.z));
	}

	public void method_22909() {
		stack.pop();
	}

	public void method_22904(double x, double y, double z) {
		class_4665 top = stack.peek();
		top.x += x;
		top.y += y;
		top.z += z;
	}

	public void method_46416(float x, float y, float z) {
		method_22904(x, y, z);
	}

	public class_4665 method_23760() {
		return stack.peek();
	}

	public static final class class_4665 {
		double x;
		double y;
		double z;

		class_4665(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public double x() {
			return x;
		}

		public double y() {
			return y;
		}

		public double z() {
			return z;
		}
	}
}
