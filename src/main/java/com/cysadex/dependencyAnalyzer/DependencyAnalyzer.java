/*
 * Feeds the types of each parsed file into one shared Graph. process is called once per file: it
 * makes or finds a node for each declared type, records its file and package, and adds an edge for
 * every type name the parser collected for it. Every name added as a dependency also gets a node
 * of its own. process ends by marking the graph changed, so the next query reranks it.
 */
package com.cysadex.dependencyAnalyzer;

import com.cysadex.codeParser.ICodeBody;
import com.cysadex.codeParser.Method;
import com.cysadex.codeParser.TypeMetaclass;
import com.cysadex.codeParser.Variable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects the types of the parsed files, file by file, and the types each depends on: its
 * superclass and interfaces, the types of its fields, of the returns and parameters of its methods
 * and the types their bodies use (as far as the parser captured them).
 */
public class DependencyAnalyzer {
	private Graph _graph = new Graph();

	/** @param usedTypes the TypeMetaclasses that one file declares */
	public void process(Vector usedTypes) {
		for (int i = 0; i < usedTypes.size(); i++) {
			TypeMetaclass t = (TypeMetaclass)usedTypes.elementAt(i);
			// A type first seen as a dependency of an earlier file already has a node; declare
			// then fills in its file and package.
			Node n = _graph.getNode(t.getName());
			n.declare(t.getFilename(), t.getPackagename());
			if (t.getExtendedClassName() != null) {
				addDependency(n, t.getExtendedClassName());
			}
			addDependencies(n, t.getExtendedInterfaces());
			addDependencies(n, t.getImplementedInterfaces());
			addBodyDependencies(n, t);
			Enumeration e = t.getVariables().elements();
			while (e.hasMoreElements()) {
				addDependency(n, ((Variable)e.nextElement()).getType());
			}
			e = t.getMethods().elements();
			while (e.hasMoreElements()) {
				Method m = (Method)e.nextElement();
				addDependency(n, m.getType());
				Enumeration p = m.getParameterNames().elements();
				while (p.hasMoreElements()) {
					addDependency(n, m.getTypeOfParameter((String)p.nextElement()));
				}
				addBodyDependencies(n, m);
			}
		}
		_graph.changed();
	}

	public Graph getGraph() {
		return _graph;
	}

	private void addBodyDependencies(Node n, ICodeBody body) {
		addDependencies(n, body.getNewedTypes());
		addDependencies(n, body.getCastedTypes());
		addDependencies(n, body.getLocalVarTypes());
		addDependencies(n, body.getStaticRefTypes());
	}

	private void addDependencies(Node n, Vector names) {
		for (int i = 0; i < names.size(); i++) {
			addDependency(n, (String)names.elementAt(i));
		}
	}

	/** array brackets are stripped; primitive types and void are no dependencies */
	private void addDependency(Node n, String name) {
		if (name == null) {
			return;
		}
		// Array types depend on their element type: "java.util.Vector[][]" becomes
		// "java.util.Vector", and "int[]" becomes "int", which is then dropped.
		int bracket = name.indexOf('[');
		if (bracket >= 0) {
			name = name.substring(0, bracket);
		}
		// The blanks around the name make only whole words match, so a name such as "in" is not
		// taken for part of "int".
		if (name.length() == 0
			|| " boolean byte char short int long float double void ".indexOf(" " + name + " ") >= 0) {
			return;
		}
		n.addDependency(name);
		_graph.getNode(name);
	}
}
