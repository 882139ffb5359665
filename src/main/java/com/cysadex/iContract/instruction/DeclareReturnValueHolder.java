package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * This instruction creates the iContract$return field into the method.
 */
public class DeclareReturnValueHolder extends InstructionBase {
  /**
   * Only records the element; code and location keep the InstructionBase defaults.
   */
  public DeclareReturnValueHolder( CodeMetaclass codeElement ) {
    super( codeElement );
  }
}
