/*
 * Token type codes shared by the lexer and by ArgParser, which implements this interface so its
 * loops can test lookahead against OPTION_WITH_ARG, IDENT and COMMA.
 */
package com.cysadex.argParser;

/**
 * This interface contains the token vocabulary used by the command-line
 * lexer and parser.
 */
public interface ArgTokenTypes {
    public static final int EOF = 1;
    /**
     * Each code equals the index of its name in ArgParser._tokenNames, and code 2 is the unnamed
     * epsilon entry, so renumbering a constant means editing that array too.
     */
    public static final int NULL_TREE_LOOKAHEAD = 3;
    public static final int OPTION_WITH_ARG = 4;
    public static final int COMMA = 5;
    public static final int IDENT = 6;
    public static final int DASH = 7;
    public static final int DOUBLEQUOTE = 8;
    public static final int QUOTE = 9;
    public static final int CHAR = 10;
    public static final int WS = 11;
    public static final int SL_COMMENT = 12;
    public static final int ESC = 13;
    public static final int DIGIT = 14;
    public static final int VOCAB = 15;
    
}
