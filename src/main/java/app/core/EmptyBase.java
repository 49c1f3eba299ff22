/*
 * Abstract base with two empty constructors; the int argument is ignored.
 */
package app.core;

public abstract class EmptyBase {
	public EmptyBase() {
	}

	public EmptyBase(int unused) {
		this();
	}
}
