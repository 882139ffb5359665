package com.cysadex.iContract;

/**
 * Thrown to stop processing, in place of System.exit(n).
 */
public class StopException extends RuntimeException {
	public StopException() {
		super();
	}

	/**
	 * The reason is only a message; SourceCompilerOption passes "1".
	 */
	public StopException(String reason) {
		super(reason);
	}
}
