/*
 * An empty abstract base class that View extends.
 */
package app.ui;

public abstract class Widget {
}
