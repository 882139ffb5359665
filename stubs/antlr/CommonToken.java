// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** A token that keeps its text and line. */
public class CommonToken extends Token {
	protected String text = null;
	protected int line = 0;

	public CommonToken() {
	}

	public CommonToken(int t, String txt) {
		super(t);
		text = txt;
	}

	public CommonToken(String s) {
		text = s;
	}

	public String getText() { return text; }

	public void setText(String s) { text = s; }

	public int getLine() { return line; }

	public void setLine(int l) { line = l; }

	public String toString() {
		return "[\"" + text + "\",<" + type + ">,line=" + line + "]";
	}
}
