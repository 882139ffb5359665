/*
 * Collects a declared class or interface: its supertypes, methods, fields and the types its
 * initializers use. During parsing the add methods store names as written. Parser.resolveAll then
 * overwrites the vectors that the getters return in place with full names, so the getters hand out
 * the live vectors, not copies.
 */
package com.cysadex.codeParser;

import java.util.Vector;

/**
 * a TypeMetaclass is a class or interface with its supertypes, methods and variables, and the
 * types referenced by its field initializers and initializer blocks
 */
public abstract class TypeMetaclass extends CodeMetaclass implements ICodeBody {
	private String _extendedClassName = null;
	private Vector _extendedInterfaces = new Vector();
	private Vector _implementedInterfaces = new Vector();
	private Vector _methods = new Vector();
	private Vector _variables = new Vector();

	/**
	 * Filled as written by addNewOf, addCastOf and addLocalVarOf, then replaced element by element
	 * through resolveEach.
	 */
	protected Vector newedTypes = new Vector();
	protected Vector castedTypes = new Vector();
	protected Vector localVarTypes = new Vector();
	/**
	 * Not passed through resolveEach: Parser adds names that staticReference has already resolved.
	 */
	protected Vector staticRefTypes = new Vector();

	public TypeMetaclass(String name, String filename, int line_number) {
		super(name, filename, line_number);
	}

	public void accept(ICodeMetaclassVisitor visitor) {
		visitor.acceptTypeMetaclass(this);
	}

	public void addCastOf(String qualifiedTypeName) { castedTypes.addElement(qualifiedTypeName); }

	public void addLocalVarOf(String qualifiedTypeName) { localVarTypes.addElement(qualifiedTypeName); }

	public void addNewOf(String qualifiedTypeName) { newedTypes.addElement(qualifiedTypeName); }

	public void addStaticRefOf(String qualifiedTypeName) { staticRefTypes.addElement(qualifiedTypeName); }

	/** called by Method.setParent */
	public void addMethod(Method m) { _methods.addElement(m); }

	public void addVariable(Variable v) { _variables.addElement(v); }

	public Vector getCastedTypes() { return castedTypes; }

	/** the full name of the extended class, null if none is named */
	public String getExtendedClassName() { return _extendedClassName; }

	/** the full names of the interfaces an interface extends */
	public Vector getExtendedInterfaces() { return _extendedInterfaces; }

	/** the full names of the interfaces a class implements */
	public Vector getImplementedInterfaces() { return _implementedInterfaces; }

	public Vector getLocalVarTypes() { return localVarTypes; }

	public Vector getMethods() { return _methods; }

	public Vector getNewedTypes() { return newedTypes; }

	public Vector getStaticRefTypes() { return staticRefTypes; }

	public Vector getVariables() { return _variables; }

	/**
	 * Package-private so that only Parser can replace the name with its resolved form.
	 */
	void setExtendedClassName(String name) { _extendedClassName = name; }

}
