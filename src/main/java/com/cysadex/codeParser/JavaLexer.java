/*
 * Turns one Java source file into tokens. The first call to nextToken reads the whole stream into
 * a char array, and each call then skips white space and plain comments and scans one token from
 * the current offset. Keywords and operators come from static tables filled once, when the class
 * loads; identifiers, numbers, literals and doc comments are scanned by hand. _pos, _line and
 * _lastNewline advance together, so each token gets its offsets, its line and its distance from
 * the last newline.
 */
package com.cysadex.codeParser;

import antlr.Lexer;
import antlr.ParserException;
import antlr.Token;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The lexer for Java 1.2 sources: tokens of JavaTokenTypes, each an ExtendedToken (when that class
 * is set with setTokenObjectClass) with its start and end offsets in the text (end is the offset
 * after the last character), its line and its distance to the last newline. White space and
 * comments are skipped, except a doc comment, which comes through as CODE_COMMENT.
 */
public class JavaLexer extends Lexer implements JavaTokenTypes {
	/**
	 * keywords and operators map text to a token type; texts maps every such type back to its text
	 * for messages, so a keyword and an operator must not share a type.
	 */
	private static Hashtable keywords = new Hashtable();
	private static Hashtable operators = new Hashtable();
	private static Hashtable texts = new Hashtable();

	private static void add(Hashtable table, String text, int type) {
		table.put(text, new Integer(type));
		texts.put(new Integer(type), text);
	}

	static {
		// words and wordTypes are parallel arrays, as are ops and opTypes below: an entry added to
		// one needs its partner at the same index.
		String[] words = {"package", "import", "void", "boolean", "byte", "char", "short", "int",
			"float", "long", "double", "private", "public", "protected", "static", "transient",
			"final", "abstract", "native", "volatile", "threadsafe", "synchronized", "const",
			"class", "interface", "extends", "implements", "throws", "if", "else", "for", "while",
			"do", "break", "continue", "return", "switch", "case", "default", "throw", "goto", "try",
			"finally", "catch", "instanceof", "this", "super", "true", "false", "null", "new"};
		int[] wordTypes = {LITERAL_package, LITERAL_import, LITERAL_void, LITERAL_boolean,
			LITERAL_byte, LITERAL_char, LITERAL_short, LITERAL_int, LITERAL_float, LITERAL_long,
			LITERAL_double, LITERAL_private, LITERAL_public, LITERAL_protected, LITERAL_static,
			LITERAL_transient, LITERAL_final, LITERAL_abstract, LITERAL_native, LITERAL_volatile,
			LITERAL_threadsafe, LITERAL_synchronized, LITERAL_const, LITERAL_class,
			LITERAL_interface, LITERAL_extends, LITERAL_implements, LITERAL_throws, LITERAL_if,
			LITERAL_else, LITERAL_for, LITERAL_while, LITERAL_do, LITERAL_break, LITERAL_continue,
			LITERAL_return, LITERAL_switch, LITERAL_case, LITERAL_default, LITERAL_throw,
			LITERAL_goto, LITERAL_try, LITERAL_finally, LITERAL_catch, LITERAL_instanceof,
			LITERAL_this, LITERAL_super, LITERAL_true, LITERAL_false, LITERAL_null, LITERAL_new};
		for (int i = 0; i < words.length; i++) {
			add(keywords, words[i], wordTypes[i]);
		}
		String[] ops = {"(", ")", "[", "]", "{", "}", ",", ".", ";", ":", "?", "=", "==", "!", "~",
			"!=", "/", "/=", "+", "+=", "++", "-", "-=", "--", "*", "*=", "%", "%=", ">>", ">>=",
			">>>", ">>>=", ">=", ">", "<<", "<<=", "<=", "<", "^", "^=", "|", "|=", "||", "&", "&=",
			"&&"};
		int[] opTypes = {LPAREN, RPAREN, LBRACK, RBRACK, LCURLY, RCURLY, COMMA, DOT, SEMI, COLON,
			QUESTION, ASSIGN, EQUAL, LNOT, BNOT, NOT_EQUAL, DIV, DIV_ASSIGN, PLUS, PLUS_ASSIGN, INC,
			MINUS, MINUS_ASSIGN, DEC, STAR, STAR_ASSIGN, MOD, MOD_ASSIGN, SR, SR_ASSIGN, BSR,
			BSR_ASSIGN, GE, GT, SL, SL_ASSIGN, LE, LT, BXOR, BXOR_ASSIGN, BOR, BOR_ASSIGN, LOR, BAND,
			BAND_ASSIGN, LAND};
		for (int i = 0; i < ops.length; i++) {
			add(operators, ops[i], opTypes[i]);
		}
	}

	/** the text of a keyword or operator token type, for messages */
	static String textOf(int type) {
		// textOf(SEMI) gives "';'"; identifiers and end of file get words, and any other type its
		// number.
		Object text = texts.get(new Integer(type));
		if (text != null) {
			return "'" + text + "'";
		}
		return type == IDENT ? "an identifier" : (type == EOF ? "end of file" : "token " + type);
	}

	private Reader _in;
	private String _filename;
	private char[] _text = null;
	private int _length = 0;
	private int _pos = 0;
	private int _line = 1;
	/**
	 * Starts at -1, so a token at offset 0 has distance 1, the same as a token just after a
	 * newline.
	 */
	private int _lastNewline = -1;

	public JavaLexer(InputStream in, String filename) {
		_in = new InputStreamReader(in);
		_filename = filename;
	}

	private void readAll() throws ParserException {
		StringBuffer s = new StringBuffer();
		char[] buf = new char[8192];
		try {
			int n;
			// Stops when read returns -1 at the end of the stream; the whole file stays in memory.
			while ((n = _in.read(buf)) > 0) {
				s.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new ParserException(_filename + ": cannot read: " + e.getMessage());
		}
		_length = s.length();
		_text = new char[_length];
		s.getChars(0, _length, _text, 0);
	}

	private char at(int i) {
		// Past the end it returns char 0, which matches none of the characters tested, so
		// lookahead near the end never throws.
		return (i < _length) ? _text[i] : (char)0;
	}

	private ParserException error(String msg) {
		return new ParserException(_filename + ":" + _line + ": " + msg);
	}

	/** skips white space and comments other than doc comments */
	private void skip() throws ParserException {
		while (_pos < _length) {
			char c = _text[_pos];
			// A lone \r ends a line, while \r\n counts once, at the \n.
			if (c == '\n' || (c == '\r' && at(_pos + 1) != '\n')) {
				_lastNewline = _pos;
				_line++;
				_pos++;
			} else if (Character.isWhitespace(c) || c == 26) {
				_pos++;
			} else if (c == '/' && at(_pos + 1) == '/') {
				// Stops before the line break, so the next pass of the loop counts the line.
				while (_pos < _length && _text[_pos] != '\n' && _text[_pos] != '\r') {
					_pos++;
				}
			} else if (c == '/' && at(_pos + 1) == '*' && (at(_pos + 2) != '*' || at(_pos + 3) == '/')) {
				comment();
			} else {
				return;
			}
		}
	}

	/** skips a block comment, counting its lines */
	private void comment() throws ParserException {
		// On an unclosed comment the line is reset to where the comment began, so the error
		// message points there.
		int line = _line;
		_pos += 2;
		while (!(at(_pos) == '*' && at(_pos + 1) == '/')) {
			if (_pos >= _length) {
				_line = line;
				throw error("comment not closed");
			}
			char c = _text[_pos];
			if (c == '\n' || (c == '\r' && at(_pos + 1) != '\n')) {
				_lastNewline = _pos;
				_line++;
			}
			_pos++;
		}
		_pos += 2;
	}

	public Token nextToken() throws ParserException {
		if (_text == null) {
			readAll();
		}
		skip();
		int start = _pos;
		int line = _line;
		// The column of the token, counted from 1.
		int distance = _pos - _lastNewline;
		int type;
		char c = at(_pos);
		if (_pos >= _length) {
			type = EOF;
		} else if (c == '/' && at(_pos + 1) == '*') {
			comment();
			type = CODE_COMMENT;
		} else if (Character.isJavaIdentifierStart(c)) {
			while (_pos < _length && Character.isJavaIdentifierPart(_text[_pos])) {
				_pos++;
			}
			// A word is a keyword only when the whole word is in the table, so "classy" stays an
			// IDENT.
			Integer keyword = (Integer)keywords.get(new String(_text, start, _pos - start));
			type = (keyword != null) ? keyword.intValue() : IDENT;
		} else if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(_pos + 1)))) {
			type = number();
		} else if (c == '"' || c == '\'') {
			_pos++;
			// A backslash skips the character after it, so \" or \' does not end the literal; a
			// line break before the closing quote is an error.
			while (at(_pos) != c) {
				if (_pos >= _length || at(_pos) == '\n' || at(_pos) == '\r') {
					throw error("literal not closed");
				}
				_pos += (at(_pos) == '\\') ? 2 : 1;
			}
			_pos++;
			type = (c == '"') ? STRING_LITERAL : CHAR_LITERAL;
		} else {
			type = 0;
			// Tries four characters down to one, so the longest operator wins: ">>>=" before
			// ">>=", and "a>=b" gives >= rather than >.
			for (int n = 4; n > 0 && type == 0; n--) {
				if (_pos + n <= _length) {
					Integer op = (Integer)operators.get(new String(_text, _pos, n));
					if (op != null) {
						type = op.intValue();
						_pos += n;
					}
				}
			}
			if (type == 0) {
				throw error("unexpected character '" + c + "'");
			}
		}
		Token t = makeToken(type, type == EOF ? "<EOF>" : new String(_text, start, _pos - start), line);
		if (t instanceof ExtendedToken) {
			((ExtendedToken)t).setStartEnd(start, _pos);
			((ExtendedToken)t).setCharDistanceToLastNewline(distance);
		}
		return t;
	}

	/** an integer (decimal, octal, hexadecimal) or floating point literal */
	private int number() {
		// "0x1F" skips 0x and the hex digits and may then take an L; a hexadecimal number is
		// always NUM_INT.
		if (at(_pos) == '0' && (at(_pos + 1) == 'x' || at(_pos + 1) == 'X')) {
			_pos += 2;
			while (Character.digit(at(_pos), 16) >= 0) {
				_pos++;
			}
		} else {
			boolean isFloat = false;
			while (Character.isDigit(at(_pos))) {
				_pos++;
			}
			if (at(_pos) == '.') {
				isFloat = true;
				_pos++;
				while (Character.isDigit(at(_pos))) {
					_pos++;
				}
			}
			// "1.5e-3" reads digits, the point, digits, then the exponent with its sign; an
			// exponent alone, as in "2e3", already makes a float.
			if (at(_pos) == 'e' || at(_pos) == 'E') {
				isFloat = true;
				_pos++;
				if (at(_pos) == '+' || at(_pos) == '-') {
					_pos++;
				}
				while (Character.isDigit(at(_pos))) {
					_pos++;
				}
			}
			// An f, F, d or D suffix makes any number a float, so "3f" is NUM_FLOAT while "3L" is
			// NUM_INT.
			if ("fFdD".indexOf(at(_pos)) >= 0) {
				_pos++;
				return NUM_FLOAT;
			}
			if (isFloat) {
				return NUM_FLOAT;
			}
		}
		if (at(_pos) == 'l' || at(_pos) == 'L') {
			_pos++;
		}
		return NUM_INT;
	}

}
