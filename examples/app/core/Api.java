/*
 * Declares loading a Model by key; Service implements it and View takes it.
 */
package app.core;

public interface Api {
	Model load(String key);
}
