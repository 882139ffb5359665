package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * Base class for Sides.  A Side is a pseudo statement (or basic
 * metaclass).  Each JDC statement has a front statement and a
 * rear statement.
 */
public abstract class SideBase {

  /**
   * SideBase does not implement Side, but its getParent matches Side's, so a subclass implementing
   * Side inherits it.
   */
  public SideBase( CodeMetaclass codeElement ) {
    parent_ = codeElement;
  }
  /**
   * Return the CodeMetaclass for which instructions were generated.
   */
  public CodeMetaclass getParent() {
    return parent_;
  }

  protected CodeMetaclass parent_;
}
