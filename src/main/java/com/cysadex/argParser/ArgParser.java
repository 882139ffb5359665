package com.cysadex.argParser;

import antlr.LLkParserNoInteractive;
import antlr.ParserException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.Tokenizer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * The <code>ArgParser</code> class is a <em>non-interactive</em> 
 * ANTLR parser for the command-line syntax: a sequence of options
 * followed by a sequence of targets.
 * 
 * <p>
 * Example usages:
 * 
 * <pre>
 * <code>
 * 
 *     ArgLexer lexer = new ArgLexer(System.in);
 *     lexer.setTokenObjectClass("com.cysadex.argParser.ExtendedToken");
 * 
 *     ArgParser parser = new ArgParser(lexer);
 *     parser.cmdline();
 * 
 * </code>
 * </pre>
 * 
 * In the example above, <b> Note the setting of the TokenObjectClass property
 * of the argument lexer.</b> <code>ExtendedToken</code> extends the default
 * ANTLR <code>CommonToken</code> to add support for storing a
 * token's start and end positions in the input stream, and a catch-all
 * data slot -- see <code>ExtendedToken</code> for more.
 * 
 */
public class ArgParser extends LLkParserNoInteractive      
       implements ArgTokenTypes
 {

	/*
	 * Simple vector containers for the options and targets that are
	 * processed during the parsing (and "compiling") of the command-line.
	 */
	private Vector _options = new Vector();
	private Vector _targets = new Vector();

	/*
	 * The factory that will create the metaclasses for the options and
	 * targets parsed by the argument parser.
	 */
	private ParserMetaclassFactory _metaclassFactory = new MetaclassFactory();

	/**
	 * Entries are indexed by token type, so their order must match the ArgTokenTypes values: index
	 * 4 is "OPTION_WITH_ARG", index 6 is "IDENT".
	 */
	public static final String[] _tokenNames = {"<0>", "EOF", "<epsilon>", "NULL_TREE_LOOKAHEAD", "OPTION_WITH_ARG",
			"COMMA", "IDENT", "DASH", "DOUBLEQUOTE", "QUOTE", "CHAR", "WS", "SL_COMMENT", "ESC", "DIGIT", "VOCAB"};

	// Default lookahead depth is 3.
	public ArgParser(TokenBuffer tokenBuf) {
		this(tokenBuf, 3);
	}

	protected ArgParser(TokenBuffer tokenBuf, int k) {
		super(tokenBuf, k);
		tokenNames = _tokenNames;
	}

	public ArgParser(Tokenizer lexer) {
		this(lexer, 3);
	}

	protected ArgParser(Tokenizer lexer, int k) {
		super(lexer, k);
		tokenNames = _tokenNames;
	}

	/**
	 * Adds <code>o</code> to the collection of options that will be returned to
	 * the caller after the command-line grammar is parsed.
	 */
	private void addOption(OptionMetaclass o) {
		_options.addElement(o);
	}

	/**
	 * Adds <code>t</code> to the collection of targets that will be returned to
	 * the caller after the command-line grammar is parsed.
	 */
	private void addTarget(TargetMetaclass t) {
		_targets.addElement(t);
	}

	/**
	 * Implements the action for the <em>command line</em> rule in the "simple" command-line
	 * syntax.
	 */
	public final void cmdline() throws ParserException {

		// 'option()' and 'target()' both return metaclasses based on
		// the type of the metaclass factory that is extant in the
		// object's data member <code>_metaclassFactory</code>. These
		// will be added to the collection of options and targets for later
		// processing.
		//
		OptionMetaclass o = null;
		TargetMetaclass t = null;

		{
			// ( ... )*
			while (la_1 == OPTION_WITH_ARG) {
				o = option();
				addOption(o);
			}
		}
		{
			// ( ... )*
			while (la_1 == IDENT) {
				t = target();
				addTarget(t);
			}
		}
	}

	private ParserMetaclassFactory getMetaclassFactory() {
		return _metaclassFactory;
	}

	/**
	 * Returns the live vector, not a copy. Another cmdline call appends to the same vector.
	 */
	Vector getOptions() {
		return _options;
	}

	Vector getTargets() {
		return _targets;
	}

	/**
	 * Parses the file named by the first argument, or standard input if no argument is given, and
	 * prints the results.
	 */
	public static void main(String[] args) throws Exception {
		try {
			// See if we were given a test-file or not....
			InputStream is;
			if (args.length != 0) {
				is = new FileInputStream(args[0]);
			} else {
				is = System.in;
			}

			ArgLexer lexer = new ArgLexer(is);

			// for the extended token data-container....
			lexer
					.setTokenObjectClass("com.cysadex.argParser.ExtendedToken");

			ArgParser parser = new ArgParser(lexer);
			parser.cmdline(); // parse to populate the parser's collections

			System.out.println("OPTIONS:");
			Vector options = parser.getOptions();
			Vector targets = parser.getTargets();
			for (int i = 0; i < options.size(); i++) {
				System.out.println(options.elementAt(i));
			}
			System.out.println("TARGETS: ");
			for (int i = 0; i < targets.size(); i++) {
				System.out.println(targets.elementAt(i));
			}
		} catch (Exception e) {
			System.err.println("exception: " + e);
			// Rethrown after printing so that the failure still ends main with the exception.
			throw e;
		}
	} // end main()

	/**
	 * Implements the action for the <em>option</em> (descriptor) rule in the "simple" command-line
	 * syntax.
	 */
	public final OptionMetaclass option() throws ParserException {
		OptionMetaclass option;

		Token optionToken = null;
		Token argToken = null;
		Vector args = new Vector();
		String compound[] = null;

		optionToken = LT(1);
		match(OPTION_WITH_ARG);
		// This cast relies on the lexer producing ExtendedToken objects whose data is a String[].
		// Element 0 is the option name and element 1 is an attached argument or null.
		compound = (String[]) ((ExtendedToken) optionToken).getData();

		// The token data holds the option name and an optional directly
		// attached argument, which comes first in the argument list.
		if (compound[1] != null) {
			args.addElement(compound[1]);
		}

		{
			// ( ... )*
			for (;;) {
				// Each comma adds one more argument. For example, data {"x","a"} followed by ", b
				// , c" gives three arguments: [a, b, c].
				if ((la_1 == COMMA)) {
				} else {
					break;
				}

				// A comma must be followed by an IDENT. Otherwise match throws and no option is
				// built.
				match(COMMA);
				argToken = LT(1);
				match(IDENT);
				args.addElement(argToken.getText());
			}
		}
		// Uses whichever factory is current when this option is reached. Replacing the factory
		// after parsing does not change objects already built.
		option = getMetaclassFactory().newOption(compound[0], args);
		return option;
	} // end option()

	void setMetaclassFactory(ParserMetaclassFactory metaclassFactory) {
		_metaclassFactory = metaclassFactory;
	}

	/**
	 * Implements the action for the <em>target</em> rule in the "simple"
	 * command-line syntax.
	 */
	public final TargetMetaclass target() throws ParserException {
		TargetMetaclass target;

		Token nameToken = null;

		nameToken = LT(1);
		match(IDENT);

		target = getMetaclassFactory().newTarget(nameToken.getText());
		return target;
	}

}
