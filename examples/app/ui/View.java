/*
 * Uses app.core and app.db types as superclass, field, parameter, new, cast, local variable and
 * static reference.
 */
package app.ui;

import app.core.*;
import app.db.Store;

public class View extends Widget {
	private Model model;

	public Model show(Api api, String key) {
		Service service = new Service();
		Object found = service.load(key);
		model = (Model) found;
		int opened = Store.opened;
		return model;
	}
}
