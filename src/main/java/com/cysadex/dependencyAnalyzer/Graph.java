/*
 * Holds one node per type name and ranks them for a build in levels. rank is computed lazily by a
 * strongly-connected-component search and cached until changed is called. Queries that need ranks
 * (getMaxRank, getFileDependencyTable) call rank first, while the others read the nodes in
 * creation order. Types of one file are treated as depending on each other both ways, so a file's
 * types always share one rank and the file lands in exactly one level. The dot exports turn the
 * same edges into class and package graphs.
 */
package com.cysadex.dependencyAnalyzer;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The types of the parsed files and their dependencies, ranked: a type that others depend on has
 * a higher rank than they do (rank 0: no type depends on it), so it is handled first. Types in a
 * cycle, and the types of one file, share a rank.
 */
public class Graph {
	/** full name -> Node */
	private Hashtable _nodes = new Hashtable();
	/** the nodes in the order they were made */
	private Vector _order = new Vector();
	/**
	 * Set by rank and reset only by changed; getNode does not reset it, so nodes added later are
	 * ranked only after changed is called.
	 */
	private boolean _ranked = false;
	private int _maxRank = 0;

	/** the node of the named type, made if it is not there yet */
	Node getNode(String name) {
		Node n = (Node)_nodes.get(name);
		if (n == null) {
			n = new Node(name);
			_nodes.put(name, n);
			_order.addElement(n);
		}
		return n;
	}

	void changed() {
		_ranked = false;
	}

	/** the nodes, in the order they were made */
	public Vector getNodes() {
		// The live vector is returned, so callers see nodes that are added later.
		return _order;
	}

	public int getSize() {
		return _order.size();
	}

	public int getMaxRank() {
		rank();
		return _maxRank;
	}

	/**
	 * @return Integer rank -> Vector of the names of the files whose nodes pass the block, an entry
	 *         for every rank from 0 to getMaxRank(), each file once
	 */
	public Hashtable getFileDependencyTable(BooleanBlockWithNodeArg block) {
		rank();
		Hashtable table = new Hashtable();
		for (int r = 0; r <= _maxRank; r++) {
			table.put(new Integer(r), new Vector());
		}
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			// Nodes with the file "???" stand for types no parsed file declared, and they are left
			// out of the table.
			if (!n.getFilename().equals("???") && block.eval(n)) {
				// The entry always exists: rank has just run, so every node's rank lies between 0
				// and _maxRank.
				Vector files = (Vector)table.get(new Integer(n.rank));
				if (!files.contains(n.getFilename())) {
					files.addElement(n.getFilename());
				}
			}
		}
		return table;
	}

	/** the package of the (first) type declared in the named file, "" if there is none */
	public String getPackageForNodeWithFilename(String filename) {
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			if (n.getFilename().equals(filename)) {
				return n.getPackagename();
			}
		}
		return "";
	}

	/** the type dependencies as dot edges */
	public String toDottyClasses() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			s.append("  \"" + n.getName() + "\";\n");
			for (int k = 0; k < n.getDependencies().size(); k++) {
				s.append("  \"" + n.getName() + "\" -> \"" + n.getDependencies().elementAt(k) + "\";\n");
			}
		}
		return s.toString();
	}

	/** the dependencies between the packages of the types as dot edges ("package p" nodes) */
	public String toDottyPackage() {
		Vector edges = new Vector();
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			for (int k = 0; k < n.getDependencies().size(); k++) {
				// Every dependency name has its own node (DependencyAnalyzer makes one), so this
				// lookup finds it.
				Node m = (Node)_nodes.get(n.getDependencies().elementAt(k));
				// Edges inside one package are skipped, and an edge produced again by another pair
				// of types is kept once.
				if (!m.getPackagename().equals(n.getPackagename())) {
					String edge = "  \"" + packageNode(n) + "\" -> \"" + packageNode(m) + "\";\n";
					if (!edges.contains(edge)) {
						edges.addElement(edge);
					}
				}
			}
		}
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < edges.size(); i++) {
			s.append(edges.elementAt(i));
		}
		return s.toString();
	}

	private static String packageNode(Node n) {
		return "package " + (n.getPackagename().length() == 0 ? "(default)" : n.getPackagename());
	}

	/**
	 * Ranks the nodes: the strongly connected components (dependencies, and the types of one file
	 * linked both ways) come out dependencies first; walked the other way round, each component
	 * lifts those it depends on above itself.
	 */
	private void rank() {
		if (_ranked) {
			return;
		}
		Hashtable byFile = new Hashtable();
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			// Every node is reset to unvisited and rank 0, so a rerun after changed starts fresh.
			n.index = -1;
			n.rank = 0;
			Vector same = (Vector)byFile.get(n.getFilename());
			if (same == null) {
				same = new Vector();
				byFile.put(n.getFilename(), same);
			}
			same.addElement(n);
		}
		Vector components = new Vector();
		// A one-element array lets the recursive connect calls share and advance one counter.
		int[] counter = new int[1];
		Stack stack = new Stack();
		for (int i = 0; i < _order.size(); i++) {
			Node n = (Node)_order.elementAt(i);
			if (n.index < 0) {
				connect(n, byFile, counter, stack, components);
			}
		}
		_maxRank = 0;
		// Tarjan's search emits a component only after every component it reaches, so the list
		// holds dependencies first. Walking it backwards visits each component after all that
		// depend on it, so its rank is final when read. Example: A depends on B and B on C gives
		// [C], [B], [A]; A keeps 0 and lifts B to 1, then B lifts C to 2, so getMaxRank is 2.
		for (int c = components.size() - 1; c >= 0; c--) {
			Vector component = (Vector)components.elementAt(c);
			int rank = ((Node)component.firstElement()).rank;
			for (int i = 0; i < component.size(); i++) {
				Vector next = neighbours((Node)component.elementAt(i), byFile);
				for (int k = 0; k < next.size(); k++) {
					Node m = (Node)next.elementAt(k);
					// Ranks are only raised: a component reached from two dependents ends one
					// above the higher of them.
					if (m.component != component && m.rank <= rank) {
						setRank(m.component, rank + 1);
					}
				}
			}
			_maxRank = Math.max(_maxRank, rank);
		}
		_ranked = true;
	}

	private static void setRank(Vector component, int rank) {
		for (int i = 0; i < component.size(); i++) {
			((Node)component.elementAt(i)).rank = rank;
		}
	}

	/** the nodes that n depends on, and the other types of its file */
	private Vector neighbours(Node n, Hashtable byFile) {
		Vector v = new Vector();
		for (int i = 0; i < n.getDependencies().size(); i++) {
			v.addElement(_nodes.get(n.getDependencies().elementAt(i)));
		}
		// Without this test all undeclared types, which share the file "???", would be linked into
		// one component.
		if (!n.getFilename().equals("???")) {
			Vector same = (Vector)byFile.get(n.getFilename());
			for (int i = 0; i < same.size(); i++) {
				if (same.elementAt(i) != n) {
					v.addElement(same.elementAt(i));
				}
			}
		}
		return v;
	}

	/** Tarjan's search for strongly connected components */
	private void connect(Node n, Hashtable byFile, int[] counter, Stack stack, Vector components) {
		n.index = counter[0];
		n.lowlink = counter[0];
		counter[0]++;
		stack.push(n);
		n.onStack = true;
		Vector next = neighbours(n, byFile);
		for (int i = 0; i < next.size(); i++) {
			Node m = (Node)next.elementAt(i);
			// An unvisited neighbour is searched first, and n then takes over its lowlink.
			if (m.index < 0) {
				connect(m, byFile, counter, stack, components);
				n.lowlink = Math.min(n.lowlink, m.lowlink);
			} else if (m.onStack) {
				n.lowlink = Math.min(n.lowlink, m.index);
			}
		}
		// n is the root of a component, so everything above it on the stack, down to n, is popped
		// into that component.
		if (n.lowlink == n.index) {
			Vector component = new Vector();
			Node m;
			do {
				m = (Node)stack.pop();
				m.onStack = false;
				m.component = component;
				component.addElement(m);
			} while (m != n);
			components.addElement(component);
		}
	}
}
