/*
 * Adapts the code parser's variable to the contract-check interfaces. It answers false to both
 * may-have checks and returns empty strings for invariant code. It throws RuntimeException from
 * getAllNonImplementedMethods and getTypeOfValue, so only the check and invariant-code getters
 * return normally.
 */
package com.cysadex.iContract;

import java.util.Vector;

/** A variable; variables carry no invariants, pre- or postconditions. */

public class Variable
  extends com.cysadex.codeParser.Variable
  implements PrePostCheck, InvCheck
{
  public Vector getAllNonImplementedMethods() {
    throw new RuntimeException("iContract.Method.getAllNonImplementedMethods() not expected to be called here!");
  }

  public Variable(String name, String filename, int line_number) {
    super(name, filename, line_number);
  }


/** stubbed */
  public String getInvariantCode() {return "";}
/** stubbed */
  public String getExportInvariantCode() {return "";}
/** not supported for variables */
  public String getTypeOfValue(String os)
    throws UnableToDetermineTypeException
  {
    throw new RuntimeException("Variable.getTypeOfValue(String) - should not be called !");
  }
/** stubbed */
  public boolean mayHaveInvariant() {return false;}
/** stubbed */
  public boolean mayHavePreOrPostCondition() {return false;}
}
