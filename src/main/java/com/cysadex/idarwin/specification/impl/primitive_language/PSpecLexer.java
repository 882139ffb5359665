/*
 * Splits specification text into tokens on demand. The first nextToken call reads the whole stream
 * into text; each call then skips blanks and comments and returns one token starting at pos, and
 * line tracks the current line. For example, "ui not db" app.ui.* mustnot * app.db.* gives a
 * COMMENT, an IDENT, LITERAL_mustnot and two IDENTs.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.Lexer;
import antlr.ParserException;
import antlr.Token;

import java.io.IOException;
import java.io.InputStream;

/**
 * The lexer for the specification language. A double-quoted COMMENT keeps its quotes; "may" and
 * "mustnot" are keywords; backslash, braces and comma are tokens of their own; any other run of
 * non-blank characters (a.b.*, *, [group]) is an IDENT. White space and // comments are skipped.
 */
public class PSpecLexer extends Lexer implements PSpecTokenTypes {

  public PSpecLexer(InputStream in) {
    this.in = in;
  }

  public Token nextToken() throws ParserException {
    if (text == null) {
      readAll();
    }
    skipBlanks();
    // At the end, EOF comes back on every further call, because pos no longer moves.
    if (pos >= text.length()) {
      return makeToken(EOF, "<EOF>", line);
    }
    char c = text.charAt(pos);
    int start = pos;
    switch (c) {
    case '\\':
      pos++;
      return makeToken(BACKSLASH, "\\", line);
    case '{':
      pos++;
      return makeToken(CBOPEN, "{", line);
    case '}':
      pos++;
      return makeToken(CBCLOSE, "}", line);
    case ',':
      pos++;
      return makeToken(COMMA, ",", line);
    case '"':
      int end = text.indexOf('"', pos + 1);
      // An unclosed quote fails, reporting the line on which it opened.
      if (end == -1) {
        throw new ParserException("line " + line + ": closing double quote missing");
      }
      pos = end + 1;
      String comment = text.substring(start, pos);
      Token t = makeToken(COMMENT, comment, line);
      // line is raised only after the token is made, so a COMMENT carries its starting line and
      // the next token gets the line after the comment's newlines.
      line += countLines(comment);
      return t;
    default:
      // A word also stops at //, so a.b// note yields a.b and the comment is skipped on the next
      // call.
      while (pos < text.length() && !isSeparator(text.charAt(pos)) && !text.startsWith("//", pos)) {
        pos++;
      }
      String word = text.substring(start, pos);
      int type = IDENT;
      // Only exact whole words are keywords, so mayor stays an IDENT.
      if (word.equals("may")) {
        type = LITERAL_may;
      } else if (word.equals("mustnot")) {
        type = LITERAL_mustnot;
      }
      return makeToken(type, word, line);
    }
  }

  private static boolean isSeparator(char c) {
    return Character.isWhitespace(c) || "\\{},\"".indexOf(c) != -1;
  }

  private void skipBlanks() {
    // Looping until a round skips nothing removes any mix of blanks and comments; a comment stops
    // before its newline, so the next round still counts that line.
    boolean skipped = true;
    while (skipped && pos < text.length()) {
      skipped = false;
      if (Character.isWhitespace(text.charAt(pos))) {
        if (text.charAt(pos) == '\n') {
          line++;
        }
        pos++;
        skipped = true;
      } else if (text.startsWith("//", pos)) {
        while (pos < text.length() && text.charAt(pos) != '\n') {
          pos++;
        }
        skipped = true;
      }
    }
  }

  private static int countLines(String s) {
    int n = 0;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == '\n') {
        n++;
      }
    }
    return n;
  }

  private void readAll() throws ParserException {
    StringBuffer buf = new StringBuffer();
    try {
      int c = in.read();
      while (c != -1) {
        // Each byte becomes one char, with no character decoding.
        buf.append((char) c);
        c = in.read();
      }
    } catch (IOException e) {
      throw new ParserException("cannot read the specification: " + e.getMessage());
    }
    text = buf.toString();
  }

  private InputStream in;
  private String text = null;
  private int pos = 0;
  private int line = 1;
}
