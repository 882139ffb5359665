/*
 * Lets the parser build this package's contract-aware metaclasses instead of its own. Because of
 * this, Instrumenter's casts to InvCheck, Class and this package's Method hold for every parsed
 * element. Each element also gets the file name and the package current when it is made.
 */
package com.cysadex.iContract;

import java.util.Vector;

/**
 * Makes the contract-aware metaclasses (Class, Interface, Method, Variable of this package) for
 * the Java source parser.
 */
public class MetaclassFactory extends com.cysadex.codeParser.MetaclassFactory {
	private String _filename;

	public MetaclassFactory(String filename) {
		super(filename);
		_filename = filename;
	}

	public com.cysadex.codeParser.Class newClass(String name, int line_number, boolean prependPackagename) {
		// The package prefixes the name only when asked, but it is set as the package either way,
		// and DependencyAnalyzer and the repositories read it.
		Class c = new Class((prependPackagename ? getPackage() : "") + name, _filename, line_number);
		c.setPackagename(getPackage());
		return c;
	}

	public com.cysadex.codeParser.Interface newInterface(String name, int line_number, boolean prependPackagename) {
		Interface i = new Interface((prependPackagename ? getPackage() : "") + name, _filename, line_number);
		i.setPackagename(getPackage());
		return i;
	}

	public com.cysadex.codeParser.Method newMethod(String name, Vector parameter_types, int line_number) {
		Method m = new Method(name, parameter_types, _filename, line_number);
		m.setPackagename(getPackage());
		return m;
	}

	public com.cysadex.codeParser.Variable newVariable(String name, int line_number) {
		Variable v = new Variable(name, _filename, line_number);
		v.setPackagename(getPackage());
		return v;
	}
}
