/*
 * Walks parsed code in visitor style. Each element goes to an IDotty_Component_Level, which writes
 * it, together with the stream, direction flag, specification and detail flag held since
 * construction. For a type, the level sees the type before its methods and then its variables.
 */
package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * walks parsed types, with their methods and variables, and hands each to a dotty level that
 * writes it on the stream
 */
public class DottyVisitor implements ICodeMetaclassVisitor {
	private IDotty_Component_Level _level;
	private PrintWriter _ostream;
	private boolean _directed;
	private IArchitectureSpecification _specification;
	private boolean _do_not_show_dependecy_details;

	/** specification may be null when the level performs no checks */
	public DottyVisitor(IDotty_Component_Level level, PrintWriter ostream, boolean directed,
						IArchitectureSpecification specification, boolean do_not_show_dependecy_details) {
		_level = level;
		_ostream = ostream;
		_directed = directed;
		_specification = specification;
		_do_not_show_dependecy_details = do_not_show_dependecy_details;
	}

	public void accept(CodeMetaclass item) {
		// item.accept(this) lets the item's own class choose which accept method of this visitor
		// runs.
		item.accept(this);
	}

	public void acceptMethod(CodeMetaclass item) {
		_level.acceptMethod(item, _ostream, _directed, _specification, _do_not_show_dependecy_details);
	}

	/** the type first, then its methods and its variables */
	public void acceptTypeMetaclass(CodeMetaclass item) {
		_level.acceptTypeMetaclass(item, _ostream, _directed, _specification, _do_not_show_dependecy_details);
		// The item must be a TypeMetaclass; each method and variable goes back through accept, so
		// it reaches its own accept method.
		Enumeration enumeration = ((TypeMetaclass)item).getMethods().elements();
		while (enumeration.hasMoreElements()) {
			accept((CodeMetaclass)enumeration.nextElement());
		}
		enumeration = ((TypeMetaclass)item).getVariables().elements();
		while (enumeration.hasMoreElements()) {
			accept((CodeMetaclass)enumeration.nextElement());
		}
	}

	public void acceptVariable(CodeMetaclass item) {
		_level.acceptVariable(item, _ostream, _directed, _specification, _do_not_show_dependecy_details);
	}

}
