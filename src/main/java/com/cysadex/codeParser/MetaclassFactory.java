/*
 * Builds the code model entries for one source file, stamping each with that file's name and the
 * current package. setPackage must run before the entries it should affect are created.
 */
package com.cysadex.codeParser;

import java.util.Vector;

public class MetaclassFactory implements ParserMetaclassFactory {

	private String _filename = "?";
	/**
	 * Empty until setPackage runs, then the package name with a trailing dot.
	 */
	private String package_name_ = "";

	public MetaclassFactory(String filename) {
		_filename = filename;
	}
	
	public String getPackage() {
		return package_name_;
	}

	public Class newClass(
			String name, int line_number, boolean prependPackagename) {
		// With setPackage("a.b") and name C, prepending gives a.b.C; without prepending, or before
		// any package is set, the name stays C.
		String prefix = (prependPackagename ? package_name_ : "");
		Class c = new Class(prefix + name, _filename, line_number);
		c.setPackagename(package_name_);
		return c;
	}
	
	public Interface newInterface(
			String name, int line_number, boolean prependPackagename) {
		String prefix = (prependPackagename ? package_name_ : "");
		Interface i = new Interface(prefix + name, _filename, line_number);
		i.setPackagename(package_name_);
		return i;
	}
	
	public Method newMethod(String name, Vector parameter_types, int line_number) {
		Method m = new Method(name, parameter_types, _filename, line_number);
		m.setPackagename(package_name_);
		return m;
	}
	
	public Variable newVariable(String name, int line_number) {
		Variable v = new Variable(name, _filename, line_number);
		v.setPackagename(package_name_);
		return v;
	}

	public void setPackage(String name) {
		package_name_ = name + ".";
	}

}
