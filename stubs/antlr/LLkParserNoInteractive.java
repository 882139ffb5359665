// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** Base of the generated LL(k) parsers: lookahead, matching, and mark/rewind for trial parses. */
public class LLkParserNoInteractive {
	/** The type of LA(1), kept up to date after every move; 0 while LA(1) is a lexical error. */
	protected int la_1;
	/** Above zero during a trial parse, when actions are skipped. */
	protected int guessing = 0;
	protected String[] tokenNames;
	protected TokenBuffer input;

	/** The lookahead depth k is not limited: LA and LT look as far as they are asked. */
	public LLkParserNoInteractive(TokenBuffer tokenBuf, int k) {
		input = tokenBuf;
		update();
	}

	public LLkParserNoInteractive(Tokenizer lexer, int k) {
		this(new TokenBuffer(lexer), k);
	}

	private void update() {
		try {
			la_1 = input.LA(1);
		} catch (ParserException e) {
			la_1 = 0; // thrown again by the next LA, LT or match
		}
	}

	public int LA(int i) throws ParserException {
		return input.LA(i);
	}

	public Token LT(int i) throws ParserException {
		return input.LT(i);
	}

	public void consume() {
		input.consume();
		update();
	}

	public int mark() {
		return input.mark();
	}

	public void rewind(int mark) {
		input.rewind(mark);
		update();
	}

	/** Consumes the next token if it has type t, else throws. */
	public void match(int t) throws ParserException {
		Token token = LT(1);
		if (token.getType() != t) {
			throw new ParserException("expecting " + tokenName(t) + ", found '" + token.getText() + "'"
				+ (token.getLine() > 0 ? " at line " + token.getLine() : ""));
		}
		consume();
	}

	private String tokenName(int t) {
		if (tokenNames != null && t >= 0 && t < tokenNames.length) {
			return tokenNames[t];
		}
		return "<" + t + ">";
	}
}
