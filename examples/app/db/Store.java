/*
 * A stub: get always returns null, and View reads the static field opened.
 */
package app.db;

public class Store {
	public static int opened = 0;

	public Object get(String key) {
		return null;
	}
}
