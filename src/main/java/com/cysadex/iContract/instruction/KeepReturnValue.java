/*
 * Turns return x; into return iContract$return = x;, which still returns x because an assignment's
 * value is the value assigned; iContract$return must be in scope there.
 */
package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * Placed right after a <code>return</code> keyword: the returned value is assigned to
 * iContract$return on its way out, so that the postconditions can see it.
 */
public class KeepReturnValue extends InstructionBase {
  public KeepReturnValue( CodeMetaclass codeElement, int location ) {
    super( codeElement );
    insertion_location_ = location;
    code_ = " iContract$return =";
  }
}
