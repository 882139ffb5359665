/*
 * Holds one vertex of the dependency graph. The constructor derives a package from the name,
 * declare overwrites file and package once a parsed file declares the type, and addDependency
 * collects the outgoing edges. The package-private fields are scratch state that Graph's ranking
 * resets and fills.
 */
package com.cysadex.dependencyAnalyzer;

import java.util.Vector;

/**
 * A type of the dependency graph: its full name, the file declaring it ("???" for types that no
 * parsed file declares), its package and the names of the types it depends on.
 */
public class Node {
	private String _name;
	private String _filename = "???";
	private String _packagename;
	private Vector _dependencies = new Vector();

	/** the rank and the fields of the search for cycles, set by Graph */
	int rank = 0;
	/**
	 * The value -1 marks a node that the search has not visited yet.
	 */
	int index = -1;
	int lowlink = 0;
	boolean onStack = false;
	Vector component = null;

	Node(String name) {
		_name = name;
		int dot = name.lastIndexOf('.');
		// The package derived from the name holds until declare: "java.util.Vector" gives
		// "java.util", and "Vector" gives "".
		_packagename = (dot < 0) ? "" : name.substring(0, dot);
	}

	public String getName() { return _name; }

	public String getFilename() { return _filename; }

	/** the package, without a trailing dot, "" for the default package */
	public String getPackagename() { return _packagename; }

	/** the full names of the types this one depends on */
	public Vector getDependencies() { return _dependencies; }

	void declare(String filename, String packagename) {
		_filename = filename;
		// The parser's package may end in a dot: "a.b." becomes "a.b", the same form the
		// constructor derives.
		_packagename = packagename.endsWith(".")
			? packagename.substring(0, packagename.length() - 1) : packagename;
	}

	void addDependency(String name) {
		// A type naming itself makes no edge, and each name is kept once.
		if (!name.equals(_name) && !_dependencies.contains(name)) {
			_dependencies.addElement(name);
		}
	}

	public String toString() {
		return _name + " (" + _filename + ", rank " + rank + ")";
	}
}
