/*
 * Holds a field with its declared type; Parser replaces the type, as written, with its full name
 * through the package-private setType.
 */
package com.cysadex.codeParser;

/**
 * a Variable is a field of a type, with its declared (resolved) type
 */
public class Variable extends CodeMetaclass {
	private String _type = null;

	public Variable(String name, String filename, int line_number) {
		super(name, filename, line_number);
	}

	public void accept(ICodeMetaclassVisitor visitor) {
		visitor.acceptVariable(this);
	}

	/**
	 * The signature is the bare name, without the type.
	 */
	public String getSignature() {
		return getName();
	}

	/** the full name of the declared type, with "[]" for each array dimension */
	public String getType() { return _type; }

	void setType(String type) { _type = type; }

	public String toString() {
		return getLocationDescription() + this.getClass().getName() + " " + getModifiers()
			   + " " + _type + " " + getName() + ", " + getCodeComment();
	}

}
