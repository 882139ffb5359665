// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** No alternative of a rule starts with the token found. */
public class NoViableAltException extends ParserException {
	public Token token;

	public NoViableAltException(Token t) {
		super("unexpected token: " + t.getText() + (t.getLine() > 0 ? " at line " + t.getLine() : ""));
		token = t;
	}
}
