/*
 * Holds what every dotty level shares: the filter that writes nodes and edges, the ignored
 * packages, a link count and, when performChecks is on, the links the specification rejects.
 * Subclasses call shallIgnore and stripArray to choose the types they draw, and addDependency for
 * each link. addDependency counts the link, may check it, and always passes it to the filter.
 * Rejected links wait as red dot edges until createErrorLinks writes them, which DependencyGraph
 * does just before the trailer.
 */
package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * the common part of the dotty levels: what to ignore, how nodes and links are written (through
 * the filter), the link count and, with checks on, the links that violate the specification
 */
public abstract class Dotty_Component_CommonLevel {

	/** the relationship type handed to the specification for each link kind */
	private static final String[] LINK_TYPES = {"", "extends", "extends", "implements", "return", "parameter",
												 "field", "new", "localvar", "staticref", "cast"};

	/**
	 * void is listed with the primitives, so shallIgnore leaves it out too.
	 */
	private static final String[] PRIMITIVES = {"boolean", "byte", "char", "short", "int", "long", "float", "double", "void"};

	/** show only public types, methods and variables */
	protected boolean hideAllButPublic = false;

	/** check each link against the specification */
	protected boolean performChecks = false;

	/**
	 * Does all the writing of nodes and edges; subclasses may replace it.
	 */
	protected IDependencyFilter filter = new DottyDependencyFilter();

	/** Vector of package names whose types are left out */
	private Vector ignore_packages = new Vector();

	/** the dot edges of the links that violate the specification */
	private Vector errorLinks = new Vector();

	private int numberOfLinks = 0;

	public void setIgnoranceList(Vector ignore_packages) {
		this.ignore_packages = ignore_packages;
	}

	/** empty names, primitive types, void and the types of ignored packages are left out */
	protected boolean shallIgnore(String name) {
		// With ignore list {"java"}, "java.util.Vector" and "java" are ignored but
		// "javax.swing.JPanel" is not, since the prefix must be followed by a dot. "int[]" matches
		// no primitive, so array names need stripArray first.
		if (name == null || name.length() == 0) {
			return true;
		}
		for (int i = 0; i < PRIMITIVES.length; i++) {
			if (name.equals(PRIMITIVES[i])) {
				return true;
			}
		}
		Enumeration enumeration = ignore_packages.elements();
		while (enumeration.hasMoreElements()) {
			String p = (String)enumeration.nextElement();
			if (name.equals(p) || name.startsWith(p + ".")) {
				return true;
			}
		}
		return false;
	}

	/** "a.B[][]" gives "a.B" */
	protected String stripArray(String type) {
		int pos = type.indexOf('[');
		return (pos == -1) ? type : type.substring(0, pos);
	}

	protected void addType(PrintWriter ostream, CodeMetaclass item) {
		filter.addType(ostream, item);
	}

	/**
	 * writes the link id -> otherid through the filter, except a link of a type to itself; with
	 * checks on, a link the specification rejects is kept for createErrorLinks
	 */
	protected void addDependency(String id, String otherid, int link_kind, PrintWriter ostream, boolean directed, String spec2color, IArchitectureSpecification specification, CodeMetaclass item, boolean do_not_show_dependecy_details) {
		// A link from a type to itself is not counted, not checked and not written.
		if (id.equals(otherid)) {
			return;
		}
		// Counted whether or not checks are on, so getNumberOfLinks is the number of edges passed
		// to the filter.
		numberOfLinks++;
		if (performChecks && specification != null) {
			StringBuffer console = new StringBuffer();
			StringBuffer screen = new StringBuffer();
			// link_kind indexes LINK_TYPES, so a kind past its end throws here when checks run;
			// the item's location goes with the dependency for the report.
			if (!specification.check(specification.newDependency(id, otherid, LINK_TYPES[link_kind], item.getLocationDescription()), console, screen)) {
				System.err.print(console);
				// Stored rather than written now. The console text goes to standard error, and the
				// screen text becomes the edge's red label.
				errorLinks.addElement("\"" + id + "\"" + DottyVisitorConstants.linkSymbol(directed) + "\"" + otherid
									  + "\" [color=red,fontcolor=red,style=bold," + DottyVisitorConstants.edgeLengthCommand(directed)
									  + DottyVisitorConstants.fontSize() + ",label=\"" + screen + "\"];");
			}
		}
		filter.addDependency(id, otherid, link_kind, ostream, directed, spec2color, specification, item, do_not_show_dependecy_details);
	}

	/** writes each violation as a red edge labelled with the violated rules */
	public void createErrorLinks(boolean performChecks, PrintWriter writer) {
		// Nothing is written when the argument is false, whatever the field performChecks holds.
		if (performChecks) {
			Enumeration enumeration = errorLinks.elements();
			while (enumeration.hasMoreElements()) {
				writer.println(enumeration.nextElement());
			}
		}
	}

	public boolean getError() {
		return !errorLinks.isEmpty();
	}

	public int getNumberOfErrors() {
		return errorLinks.size();
	}

	public int getNumberOfLinks() {
		return numberOfLinks;
	}

}
