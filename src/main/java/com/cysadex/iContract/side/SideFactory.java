package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * A factory for creating either
 * front sides or rear sides.
 */
public interface SideFactory {

  /***
   * Create a front for this element.
   */
  public Side createFrontFor( CodeMetaclass codeElement );

  /**
   * Create a rear for this element.
   */
  public Side createRearFor( CodeMetaclass codeElement );
}
