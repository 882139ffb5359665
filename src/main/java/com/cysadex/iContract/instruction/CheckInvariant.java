/*
 * Builds a block that calls the invariant method the parent class names and throws when that call
 * returns a non-null description of what failed.
 */
package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * Checks the invariant of the class of a method through the method that the class got to
 * evaluate it; a RuntimeException names the method and the expression found false.
 */
public class CheckInvariant extends InstructionBase {
  public CheckInvariant( CodeMetaclass codeElement, int location ) {
    super( codeElement );
    insertion_location_ = location;
    // The parent of codeElement must be an iContract Class, or this cast fails.
    String evaluate = ((com.cysadex.iContract.Class) codeElement.getParent()).getInvariantMethodName();
    // The braces keep iContract$inv local, so several such blocks can appear in one method.
    code_ = " { String iContract$inv = " + evaluate + "(); if (iContract$inv != null) "
      + "throw new RuntimeException(\"invariant violated in "
      + CheckCondition.quote(((com.cysadex.iContract.Method) codeElement).getFullSignature())
      + ": \" + iContract$inv); }";
  }
}
