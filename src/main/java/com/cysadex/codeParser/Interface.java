/*
 * An interface entry of the code model: its name serves as both signature and type, and it always
 * counts as abstract.
 */
package com.cysadex.codeParser;

public class Interface extends TypeMetaclass {
	
	public Interface(String name, String filename, int line_number) {
		super(name, filename, line_number);
	}

	public String getSignature() {
		return getName();
	}
	
	public String getType() {
		return getName();
	}

	public boolean isAbstract() {
		return true;
	}
	
	public String toString() {
		String s = getLocationDescription();
		// Modifiers appear between the class name and the type name only when there are any.
		if (!getModifiers().isEmpty()) {
			s += this.getClass().getName()
				 + " "	+ getModifiers();
		} else {
			s += this.getClass().getName();
		}
		return s + " " + getName() + ", " + getCodeComment();
				
	}

}
