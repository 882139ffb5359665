/*
 * Holds a fixed string of code and the offset where it goes in, inserted exactly as given.
 */
package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * A fixed piece of code, such as the parts of the try statement that wraps an instrumented body.
 */
public class Snippet extends InstructionBase {
  public Snippet( CodeMetaclass codeElement, String code, int location ) {
    super( codeElement );
    insertion_location_ = location;
    code_ = code;
  }
}
