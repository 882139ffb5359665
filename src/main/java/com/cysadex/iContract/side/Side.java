package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;

import java.util.Vector;

/**
 * Generates instructions for an object related to a JDC line.
 * There are two sides to each "smart line".  This is the common
 * interface that those sides should satisfy.
 */
public interface Side {

  /**
   * Return the instructions generated if contracts are
   * turned on.
   */
  public Vector createInstructions(
                                          boolean isBasedOnVarExpression,
                                          boolean isBasedOnPreExpression,
                                          boolean isBasedOnInvExpression );

  /**
   * Return the CodeMetaclass for which instructions were generated.
   */
  public CodeMetaclass getParent();
}
