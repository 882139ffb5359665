// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** A lexical or syntax error. */
public class ParserException extends Exception {
	public ParserException() {
	}

	public ParserException(String message) {
		super(message);
	}
}
