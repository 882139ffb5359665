package com.cysadex.iContract;

import com.cysadex.argParser.TargetMetaclass;

import java.util.Vector;

/**
 * Targets are expanded into concrete targets, and each is then processed with the list of files to
 * compile.
 */
public abstract class Target extends TargetMetaclass {
	protected Target(String s) {
		super(s);
	}

	
	/**
	 * expand target wildcards
	 * @return a vector of targets
	 */
	abstract Vector expand();

	/**
	 * process target
	 */
	abstract Vector process(Vector filesToCompile) throws Exception;
}
