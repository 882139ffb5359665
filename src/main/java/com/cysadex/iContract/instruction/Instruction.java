package com.cysadex.iContract.instruction;

/**
 * A single instruction.  An instruction is something to be executed
 * by the final program.  Note that there is not necessarily one
 * instruction per statement.  You ask an instruction about
 * the code and where to place it.
 * The generator will pack a list of instructions into the program,
 * adding whitespace if necessary in order to maintain line numbers.
 */
public interface Instruction {

    /**
  * Tag used to denote generated code.
  */
  public final static String COMMENT_TAG = "#*#";

  /**
  * Marks start of code inserted as a comment.
  */
  public final static String START_SEPARATION_STRING_A = "//" + COMMENT_TAG;
  /**
   * Unlike the A string and the end marker, this carries neither the // prefix nor COMMENT_TAG.
   */
  public final static String START_SEPARATION_STRING_B = "-------------------------------------------------------------------------------";

  /**
  * Marks end of code inserted as a comment.
  */
  public final static String END_SEPARATION_STRING = "//-------------------------------------------------------------------------------" + COMMENT_TAG;

  /**
  * Get the textual code for this instruction.
  */
  public String getCode();

  /**
  * Get the location at which this instruction should be inserted.
  */
  public int getInsertionLocation();
}
