/*
 * Writes the dot text of a graph. writeHeader opens it, addType and addPackage write nodes,
 * addDependency writes edges, and writeTrailer closes it and flushes the stream. Only the names,
 * the direction and the colour text shape the output.
 */
package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * the default IDependencyFilter: writes every type as a node and every link as a plain dot edge
 */
public class DottyDependencyFilter implements IDependencyFilter {

	private boolean _directed = true;

	public DottyDependencyFilter() {
	}

	/** an undirected filter writes a "graph" for neato instead of a "digraph" */
	public DottyDependencyFilter(boolean directed) {
		_directed = directed;
	}

	/**
	 * Only id, otherid, spec2color and directed are used, and spec2color must end with a comma
	 * when it is not empty. For a link from a.B to c.D, directed and without colour, the line is
	 * "a.B" -> "c.D" [fontsize=10];
	 */
	public void addDependency(String id, String otherid, int link_kind, PrintWriter ostream, boolean directed, String spec2color, IArchitectureSpecification specification, CodeMetaclass item, boolean do_not_show_dependecy_details) {
		ostream.println("\"" + id + "\"" + DottyVisitorConstants.linkSymbol(directed) + "\"" + otherid + "\" ["
						+ spec2color + DottyVisitorConstants.edgeLengthCommand(directed) + DottyVisitorConstants.fontSize() + "];");
	}

	public void addPackage(PrintWriter ostream, CodeMetaclass item) {
		ostream.println("\"" + item.getPackagename() + "\" [shape=folder];");
	}

	public void addType(PrintWriter ostream, CodeMetaclass item) {
		String shape = (item instanceof Interface) ? "ellipse" : "box";
		ostream.println("\"" + item.getName() + "\" [shape=" + shape + "];");
	}

	public void writeHeader(PrintWriter ostream, String title) throws IOException {
		// The graph keyword comes from the constructor and the edge symbol from each addDependency
		// call, so both must agree on direction: the default gives digraph "type dependencies" {.
		ostream.println((_directed ? "digraph" : "graph") + " \"" + title + "\" {");
		ostream.println("node [" + DottyVisitorConstants.fontSize() + "," + DottyVisitorConstants.fontName() + "];");
	}

	public void writeTrailer(PrintWriter ostream) {
		ostream.println("}");
		// Flushes but does not close the stream; closing stays with the caller.
		ostream.flush();
	}

}
