/*
 * The common base of parsed code elements. Each element stores its name, file and line from
 * construction. The modifiers, doc comment, package and parent are filled in afterwards through
 * setters, and they stay at their defaults until then. Subclasses supply the signature, the type
 * and the dispatch to a visitor.
 */
package com.cysadex.codeParser;

import java.util.Vector;

/**
 * a CodeMetaclass is an element of parsed code (type, method or variable) with its name, the file
 * and line it was declared at, its modifiers, its doc comment and the type it belongs to
 */
public abstract class CodeMetaclass {
	private String _name;
	private String _filename;
	private int _line_number;
	/**
	 * Null for top-level types.
	 */
	private CodeMetaclass _parent = null;
	/**
	 * Empty until set, so isAbstract and isPublic are false for an element without modifiers.
	 */
	private Vector _modifiers = new Vector();
	private String _codeComment = "";
	private String _packagename = "";

	public CodeMetaclass(String name, String filename, int line_number) {
		_name = name;
		_filename = filename;
		_line_number = line_number;
	}

	public abstract void accept(ICodeMetaclassVisitor visitor);

	public abstract String getSignature();

	public abstract String getType();

	/** the text of the doc comment right before the declaration, "" if there is none */
	public String getCodeComment() { return _codeComment; }

	public String getFilename() { return _filename; }

	public int getLineNumber() { return _line_number; }

	/** e.g. "File.java:12: " */
	public String getLocationDescription() {
		return _filename + ":" + _line_number + ": ";
	}

	/** the modifiers as strings, e.g. "public", "static" */
	public Vector getModifiers() { return _modifiers; }

	public String getName() { return _name; }

	public String getPackagename() { return _packagename; }

	public CodeMetaclass getParent() { return _parent; }

	public boolean isAbstract() { return _modifiers.contains("abstract"); }

	public boolean isPublic() { return _modifiers.contains("public"); }

	public void setCodeComment(String comment) { _codeComment = comment; }

	/**
	 * Keeps the given vector itself, so callers that reuse one vector for several elements must
	 * pass copies, as the recognizer's fields method does.
	 */
	void setModifiers(Vector modifiers) { _modifiers = modifiers; }

	public void setPackagename(String name) { _packagename = name; }

	public void setParent(CodeMetaclass parent) { _parent = parent; }

	/**
	 * The location, the runtime class name, the modifiers in Vector form such as [private,
	 * static], and the name.
	 */
	public String toString() {
		return getLocationDescription() + getClass().getName() + " " + _modifiers + " " + _name;
	}

}
