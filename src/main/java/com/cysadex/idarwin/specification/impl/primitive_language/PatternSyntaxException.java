/*
 * Checked exception for a malformed pattern, with or without a message.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

public class PatternSyntaxException extends Exception {
  public PatternSyntaxException() {
    super();
  }

  public PatternSyntaxException(String message) {
    super(message);
  }
}
