// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** Base of the lexers: makes their tokens through the class named by setTokenObjectClass. */
public abstract class Lexer implements Tokenizer {
	private java.lang.Class tokenObjectClass = CommonToken.class;

	/** Tokens are made through the public no-argument constructor of the named class. */
	public void setTokenObjectClass(String className) {
		try {
			tokenObjectClass = java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("token class " + className + " not found");
		}
	}

	protected Token makeToken(int type, String text, int line) {
		Token t;
		try {
			t = (Token)tokenObjectClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot make a token of " + tokenObjectClass + ": " + e);
		}
		t.setType(type);
		t.setText(text);
		t.setLine(line);
		return t;
	}
}
