/*
 * Creates the Class, Interface, Method and Variable objects the parser fills and holds the package
 * of the file being parsed.
 */
package com.cysadex.codeParser;

import java.util.Vector;

/**
 * makes the metaclasses that the parser fills; set on a Parser with setMetaclassFactory
 */
public interface ParserMetaclassFactory {

	/** the package of the file being parsed, with a trailing dot ("" for the default package) */
	public String getPackage();

	public Class newClass(String name, int line_number, boolean prependPackagename);

	public Interface newInterface(String name, int line_number, boolean prependPackagename);

	public Method newMethod(String name, Vector parameter_types, int line_number);

	public Variable newVariable(String name, int line_number);

	public void setPackage(String name);

}
