/*
 * Fixed integer codes for every token kind of the Java grammar, shared by the lexer, the parser
 * and any code that tests a token's type, such as the int type held in an ExtendedToken. Each
 * value from 3 to 118 is used exactly once, so a new token needs a fresh code, and an existing
 * code must not change while any code still compares against it.
 */
package com.cysadex.codeParser;

public interface JavaTokenTypes {
	/**
	 * End of input and tree lookahead use the low codes that the antlr token framework reserves
	 * for them; the grammar's own kinds begin at 4.
	 */
	public static final int EOF = 1;
	public static final int NULL_TREE_LOOKAHEAD = 3;
	public static final int CODE_COMMENT = 4;
	/**
	 * Keyword tokens carry the LITERAL_ prefix followed by the keyword's spelling, and each
	 * keyword has its own code distinct from IDENT.
	 */
	public static final int LITERAL_package = 5;
	public static final int LITERAL_import = 6;
	public static final int SEMI = 7;
	public static final int LBRACK = 8;
	public static final int RBRACK = 9;
	/**
	 * The void keyword and the eight primitive type keywords occupy the consecutive codes 10 to
	 * 18.
	 */
	public static final int LITERAL_void = 10;
	public static final int LITERAL_boolean = 11;
	public static final int LITERAL_byte = 12;
	public static final int LITERAL_char = 13;
	public static final int LITERAL_short = 14;
	public static final int LITERAL_int = 15;
	public static final int LITERAL_float = 16;
	public static final int LITERAL_long = 17;
	public static final int LITERAL_double = 18;
	public static final int IDENT = 19;
	public static final int DOT = 20;
	public static final int STAR = 21;
	/**
	 * Modifier keywords, including threadsafe and const, take the consecutive codes 22 to 33.
	 */
	public static final int LITERAL_private = 22;
	public static final int LITERAL_public = 23;
	public static final int LITERAL_protected = 24;
	public static final int LITERAL_static = 25;
	public static final int LITERAL_transient = 26;
	public static final int LITERAL_final = 27;
	public static final int LITERAL_abstract = 28;
	public static final int LITERAL_native = 29;
	public static final int LITERAL_volatile = 30;
	public static final int LITERAL_threadsafe = 31;
	public static final int LITERAL_synchronized = 32;
	public static final int LITERAL_const = 33;
	public static final int LITERAL_class = 34;
	public static final int LITERAL_interface = 35;
	public static final int LCURLY = 36;
	public static final int RCURLY = 37;
	public static final int LITERAL_extends = 38;
	public static final int COMMA = 39;
	public static final int LITERAL_implements = 40;
	/**
	 * ASSIGN and the compound assignment operators 62 to 72 are separate codes, so a test for
	 * plain assignment does not match forms like PLUS_ASSIGN.
	 */
	public static final int ASSIGN = 41;
	public static final int LPAREN = 42;
	public static final int RPAREN = 43;
	public static final int LITERAL_throws = 44;
	public static final int COLON = 45;
	public static final int LITERAL_if = 46;
	public static final int LITERAL_else = 47;
	public static final int LITERAL_for = 48;
	public static final int LITERAL_while = 49;
	public static final int LITERAL_do = 50;
	public static final int LITERAL_break = 51;
	public static final int LITERAL_continue = 52;
	public static final int LITERAL_return = 53;
	public static final int LITERAL_switch = 54;
	public static final int LITERAL_case = 55;
	public static final int LITERAL_default = 56;
	public static final int LITERAL_throw = 57;
	public static final int LITERAL_goto = 58;
	public static final int LITERAL_try = 59;
	public static final int LITERAL_finally = 60;
	public static final int LITERAL_catch = 61;
	public static final int PLUS_ASSIGN = 62;
	public static final int MINUS_ASSIGN = 63;
	public static final int STAR_ASSIGN = 64;
	public static final int DIV_ASSIGN = 65;
	public static final int MOD_ASSIGN = 66;
	public static final int SR_ASSIGN = 67;
	public static final int BSR_ASSIGN = 68;
	public static final int SL_ASSIGN = 69;
	public static final int BAND_ASSIGN = 70;
	public static final int BXOR_ASSIGN = 71;
	public static final int BOR_ASSIGN = 72;
	/**
	 * Operators from QUESTION down to LNOT each have one code per symbol; relational, shift,
	 * additive, division and modulo operators run from 79 to 91, while multiplication uses STAR at
	 * 21.
	 */
	public static final int QUESTION = 73;
	public static final int LOR = 74;
	public static final int LAND = 75;
	public static final int BOR = 76;
	public static final int BXOR = 77;
	public static final int BAND = 78;
	public static final int NOT_EQUAL = 79;
	public static final int EQUAL = 80;
	public static final int LT = 81;
	public static final int GT = 82;
	public static final int LE = 83;
	public static final int GE = 84;
	public static final int SL = 85;
	public static final int SR = 86;
	public static final int BSR = 87;
	public static final int PLUS = 88;
	public static final int MINUS = 89;
	public static final int DIV = 90;
	public static final int MOD = 91;
	public static final int INC = 92;
	public static final int DEC = 93;
	public static final int BNOT = 94;
	public static final int LNOT = 95;
	public static final int LITERAL_instanceof = 96;
	public static final int LITERAL_this = 97;
	public static final int LITERAL_super = 98;
	public static final int LITERAL_true = 99;
	public static final int LITERAL_false = 100;
	public static final int LITERAL_null = 101;
	public static final int LITERAL_new = 102;
	/**
	 * Literal tokens for numbers, characters and strings; integer and floating-point numbers have
	 * distinct codes.
	 */
	public static final int NUM_INT = 103;
	public static final int CHAR_LITERAL = 104;
	public static final int STRING_LITERAL = 105;
	public static final int NUM_FLOAT = 106;
	/**
	 * Codes from 107 on name whitespace, comments, and helper pieces such as ESC, DIGIT and
	 * EXPONENT that lexer rules build on.
	 */
	public static final int WS = 107;
	public static final int PREPROC_LINE = 108;
	public static final int SL_COMMENT = 109;
	public static final int TRIV_COMMENT = 110;
	public static final int CODE_COMMENT_STRING = 111;
	public static final int ML_COMMENT = 112;
	public static final int ESC = 113;
	public static final int DIGIT = 114;
	public static final int HEX_DIGIT = 115;
	public static final int VOCAB = 116;
	public static final int EXPONENT = 117;
	public static final int FLOAT_SUFFIX = 118;
}
