// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

import java.util.Vector;

/**
 * Buffers the tokens of a Tokenizer so that a parser can look ahead and, after mark(), rewind.
 * A lexical error is kept at its position and thrown each time that position is read.
 */
public class TokenBuffer {
	private Tokenizer input;
	private Vector tokens = new Vector();
	private ParserException error = null;
	private int position = 0;

	public TokenBuffer(Tokenizer input) {
		this.input = input;
	}

	private void fill(int i) throws ParserException {
		while (tokens.size() < position + i) {
			if (error != null) {
				throw error;
			}
			Token last = tokens.isEmpty() ? null : (Token)tokens.lastElement();
			if (last != null && last.getType() == Token.EOF_TYPE) {
				tokens.addElement(last); // past the end answers EOF
				continue;
			}
			try {
				tokens.addElement(input.nextToken());
			} catch (ParserException e) {
				error = e;
				throw e;
			}
		}
	}

	/** The i-th token ahead, 1 being the next one. */
	public Token LT(int i) throws ParserException {
		fill(i);
		return (Token)tokens.elementAt(position + i - 1);
	}

	public int LA(int i) throws ParserException {
		return LT(i).getType();
	}

	public void consume() {
		position++;
	}

	public int mark() {
		return position;
	}

	public void rewind(int mark) {
		position = mark;
	}
}
