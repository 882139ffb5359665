/*
 * Implements Api by creating a Store and casting what get returns to Model.
 */
package app.core;

import app.db.Store;

public class Service implements Api {
	public Model load(String key) {
		Store store = new Store();
		return (Model) store.get(key);
	}
}
