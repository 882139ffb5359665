/*
 * Turns one pattern expression into a Pattern by running it through the generated lexer and
 * parser.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;

import java.io.StringBufferInputStream;

public class PatternFactory {

  public static Pattern createFrom(String p_expression) throws PatternSyntaxException {
    Pattern result = null;
    StringBufferInputStream is = new StringBufferInputStream(p_expression);
    PSpecLexer speclexer = new PSpecLexer(is);
    PSpecParser specparser = new PSpecParser(speclexer);
    try {
      result = specparser.pattern();
    } catch (ParserException e) {
      // A parse failure is written to stderr together with the input text and then raised as
      // StopException carrying the parser message.
      System.err.println("iDarwin error: "+e+"\nwhile parsing: "+p_expression);
      throw new StopException(e.getMessage());
    }
    
    return result;
  }
}
