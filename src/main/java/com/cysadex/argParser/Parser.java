package com.cysadex.argParser;

import antlr.ParserException;

import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 * This class encapsulates the ANTLR-generated parser and its lexer, and allows clients to parse a command-line
 * string into {@link com.cysadex.argParser.OptionMetaclass options} and {@link com.cysadex.argParser.TargetMetaclass targets}.
 */
public class Parser
{
	/**
	 * Creates a new parser that operates on the given command line string.
	 */
	public Parser(String commandLine)
	{
		StringBufferInputStream is = new StringBufferInputStream(commandLine);
		// The lexer must produce ExtendedToken objects because ArgParser.option reads each option
		// token's data as a String[].
		_lexer = new ArgLexer(is);

		// For the extended token data-container....
		_lexer.setTokenObjectClass("com.cysadex.argParser.ExtendedToken");
		
		_argparser = new ArgParser(_lexer);
	}

	/**
	 * Parses the command line that was given on construction in order to populate the options and targets for the
	 * command line. Call this sometime before calling {@link #getOptions()} or {@link #getTargets()}.
	 * 
	 * @throws ParserException If the given command could not be correctly parsed
	 */
	public void doParse() throws ParserException
	{
		// Calling this a second time finds the input already consumed and adds nothing to the
		// vectors.
		_argparser.cmdline();
	}

	/**
	 * Retrieves a reference to the vector of metaclasses for the options the parser recognized on the command line.
	 * Calling this method before {@link #doParse()} returns an empty vector. Calling this method after {@link #doParse()}
	 * returns a vector containing OptionMetaclass objects. The actual type of the objects is controlled by
	 * a ParserMetaclassFactory that can be set by calling {@link #setMetaclassFactory(ParserMetaclassFactory)}
	 * (if not, {@link com.cysadex.argParser.MetaclassFactory} is used).
	 * 
	 * @return A reference to the vector that contains the options the parser recognized when {@link #doParse()} was called
	 */
	public Vector getOptions()
	{
		// Returns the parser's live vector, so changes a caller makes to it are seen by later
		// callers.
		return _argparser.getOptions();
	}

	/**
	 * Retrieves a reference to the vector of metaclasses for the targets the parser recognized on the command line.
	 * Calling this method before {@link #doParse()} returns an empty vector. Calling this method after {@link #doParse()}
	 * returns a vector containing TargetMetaclass objects. The actual type of the objects is controlled by
	 * a ParserMetaclassFactory that can be set by calling {@link #setMetaclassFactory(ParserMetaclassFactory)}
	 * (if not, {@link com.cysadex.argParser.MetaclassFactory} is used).
	 * 
	 * @return A reference to the vector that contains the targets the parser recognized when {@link #doParse()} was called
	 */
	public Vector getTargets()
	{
		return _argparser.getTargets();
	}

	/**
	 * Set the desired metaclass factory to change the type of objects that the parser uses
	 * for options and targets.
	 */
	public void setMetaclassFactory(ParserMetaclassFactory metaclassFactory)
	{
		// Only options and targets parsed after this call use the new factory. Call it before
		// doParse for it to take effect.
		_argparser.setMetaclassFactory(metaclassFactory);
	}
	
	private ArgParser _argparser;
	private ArgLexer  _lexer;
}
