/*
 * Splits a command line read from a stream into IDENT, COMMA and OPTION_WITH_ARG tokens and ends
 * with EOF. nextToken skips white space, records the start offset and line, and then picks the
 * token kind from one or two characters of lookahead. word reads the rest of an identifier or an
 * option's attached argument. peek, peekSecond and read share a two-slot buffer over the stream,
 * and only read advances the offset and the line counter.
 */
package com.cysadex.argParser;

import antlr.Lexer;
import antlr.ParserException;
import antlr.Token;

import java.io.IOException;
import java.io.InputStream;

/**
 * The lexer for the command-line syntax. A dash followed by a letter is an OPTION_WITH_ARG
 * whose data is {name, attached argument or null}; a comma is a COMMA; any other word is an
 * IDENT. White space separates words, and double quotes (which are removed) let a word hold
 * white space and commas.
 */
public class ArgLexer extends Lexer implements ArgTokenTypes {

    public ArgLexer(InputStream in) {
        _in = in;
    }

    public Token nextToken() throws ParserException {
        int c = peek();
        while (c != -1 && Character.isWhitespace((char) c)) {
            read();
            c = peek();
        }
        // Taken after the white space, so a token's offsets cover only its own characters.
        int start = _position;
        int line = _line;
        Token token;
        if (c == -1) {
            token = makeToken(EOF, "<EOF>", line);
        } else if (c == ',') {
            read();
            token = makeToken(COMMA, ",", line);
        } else if (c == '-' && Character.isLetter((char) peekSecond())) {
            read();
            String name = String.valueOf((char) read());
            String argument = word();
            token = makeToken(OPTION_WITH_ARG, "-" + name + argument, line);
            ((ExtendedToken) token).setData(new String[] {name, argument.length() == 0 ? null : argument});
        } else {
            token = makeToken(IDENT, word(), line);
        }
        if (token instanceof ExtendedToken) {
            ((ExtendedToken) token).setStartEnd(start, _position);
        }
        return token;
    }

    /** Reads up to the next white space or comma outside double quotes, removing the quotes. */
    private String word() throws ParserException {
        StringBuffer text = new StringBuffer();
        boolean quoted = false;
        int c = peek();
        // Each quote flips the quoting and is dropped, so a"b, c"d reads as the single word "ab,
        // cd".
        while (c != -1 && (quoted || (c != ',' && !Character.isWhitespace((char) c)))) {
            read();
            if (c == '"') {
                quoted = !quoted;
            } else {
                text.append((char) c);
            }
            c = peek();
        }
        if (quoted) {
            throw new ParserException("line " + _line + ": closing double quote missing");
        }
        return text.toString();
    }

    private int peek() throws ParserException {
        fill(1);
        return _ahead[0];
    }

    private int peekSecond() throws ParserException {
        fill(2);
        return _ahead[1];
    }

    /**
     * Reads from the stream until n characters, or -1 at the end, are in the buffer; an
     * IOException becomes a ParserException.
     */
    private void fill(int n) throws ParserException {
        try {
            while (_buffered < n) {
                _ahead[_buffered++] = _in.read();
            }
        } catch (IOException e) {
            throw new ParserException("cannot read the command line: " + e.getMessage());
        }
    }

    /**
     * Moves the second buffered character into the first slot and counts the character consumed,
     * and a newline.
     */
    private int read() throws ParserException {
        int c = peek();
        _ahead[0] = _ahead[1];
        _buffered--;
        _position++;
        if (c == '\n') {
            _line++;
        }
        return c;
    }

    private InputStream _in;
    private int[] _ahead = new int[2];
    private int _buffered = 0;
    private int _position = 0;
    private int _line = 1;
}
