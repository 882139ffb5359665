// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** A token of the input: its type, its text and the line it starts on. */
public class Token {
	public static final int EOF_TYPE = 1;

	protected int type = 0;

	public Token() {
	}

	public Token(int t) {
		type = t;
	}

	public int getType() { return type; }

	public void setType(int t) { type = t; }

	public String getText() { return "<no text>"; }

	public void setText(String t) {
	}

	public int getLine() { return 0; }

	public void setLine(int l) {
	}

	public String toString() {
		return "[\"" + getText() + "\",<" + type + ">]";
	}
}
