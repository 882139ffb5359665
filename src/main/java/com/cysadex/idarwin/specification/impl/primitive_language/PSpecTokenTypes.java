/*
 * Integer token codes that PSpecParser implements and matches on; each value equals the index of
 * that token's name in PSpecParser._tokenNames.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

public interface PSpecTokenTypes {
  int EOF = 1;
  int NULL_TREE_LOOKAHEAD = 3;
  int COMMENT = 4;
  int LITERAL_may = 5;
  int LITERAL_mustnot = 6;
  int IDENT = 7;
  int BACKSLASH = 8;
  int CBOPEN = 9;
  int COMMA = 10;
  int CBCLOSE = 11;
  int WS = 12;
  int SL_COMMENT = 13;
  int ESC = 14;
  int DIGIT = 15;
  int VOCAB = 16;
}
