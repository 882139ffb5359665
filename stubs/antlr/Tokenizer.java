// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr;

/** A source of tokens; the last one has the type Token.EOF_TYPE. */
public interface Tokenizer {
	Token nextToken() throws ParserException;
}
