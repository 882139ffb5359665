/*
 * Carries a message for the case where no source file needs instrumenting again.
 */
package com.cysadex.iContract;

/**
 * Thrown when no file needs to be instrumented: every instrumented file is newer than its source.
 */
public class AllFilesUpToDateException extends Exception {
	public AllFilesUpToDateException(String message) {
		super(message);
	}
}
