/*
 * A class type whose signature and type are both its plain name.
 */
package com.cysadex.codeParser;

public class Class extends TypeMetaclass {

	public Class(String name, String filename, int line_number) {
		super(name, filename, line_number);
	}

	public String getSignature() {
		return getName();
	}

	public String getType() {
		return getName();
	}

	public String toString() {
		String s = getLocationDescription();
		// Gives the location, the runtime class name, the modifiers if there are any, the name and
		// the doc comment, which is "" when there is none.
		if (!getModifiers().isEmpty()) {
			s += this.getClass().getName() + " " + getModifiers();
		} else {
			s += this.getClass().getName();
		}
		return s + " " + getName() + ", " + getCodeComment();
	}

}
