package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * This is the base class for all instructions.
 */
public abstract class InstructionBase implements Instruction {

  /**
   * Stores the element only; code_ stays "" and insertion_location_ stays 0 until a subclass sets
   * them.
   */
  public InstructionBase( CodeMetaclass codeElement ) {
    parent_ = codeElement;
  }
  /**
  * The generated code in this instruction.
  */
  protected String code_ = "";

  /**
  * The location that we should "insert" this code.
  */
  protected int insertion_location_ = 0;

  /**
  * The CodeMetaclass for which this instruction is generated.
  */
  protected CodeMetaclass parent_;

  /**
  * Get the textual code for this instruction.
  */
  public String getCode() {
    return code_;
  }

  /**
  * Get the location at which this instruction should be inserted.
  */
  public int getInsertionLocation() {
    return insertion_location_;
  }
}
