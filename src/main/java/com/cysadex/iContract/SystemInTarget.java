package com.cysadex.iContract;

import java.io.InputStream;
import java.util.Vector;

/**
 * target which represents System.in
 */
public class SystemInTarget extends FileTarget {
	protected SystemInTarget() {
		// The fixed name "<system.in>" stands for standard input rather than a file path.
		super("<system.in>");
	}

	/**
	 * Creates an InputStream for the parsing phase.
	 *
	 * This implementation simply returns System.in. 
	 */
	protected InputStream createStreamForCodeParsing() {
		return System.in;
	}



	/**
	 * expand target wildcards
	 * @return a vector of targets
	 */
	Vector expand() {
		// return only ourselve...
		Vector v = new Vector();

		// Standard input has no wildcards, so expansion yields only this target.
		v.addElement(this);
		return v;
	}
}
