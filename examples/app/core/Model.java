/*
 * Carries a public name field; Service returns it and View keeps it.
 */
package app.core;

public class Model {
	public String name;
}
