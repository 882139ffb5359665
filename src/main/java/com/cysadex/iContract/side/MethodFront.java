package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.iContract.instruction.DeclareReturnValueHolder;

import java.util.Vector;

/**
 * Instruction front generator for a method.  This bit create the
 * "return value" field, and tries to initialize it to the function
 * return value.
 */
public class MethodFront extends SideBase implements Side {
  public MethodFront( CodeMetaclass codeElement ) {
    super( codeElement );
    parent_ = codeElement;
  }

  /**
   * The three flags are ignored; the result always holds exactly one DeclareReturnValueHolder for
   * the parent element.
   */
  public Vector createInstructions(   boolean hasVarExpressions,
                                          boolean hasPreExpressions,
                                          boolean hasInvExpressions ) {
    Vector vec = new Vector();

    vec.addElement( new DeclareReturnValueHolder( getParent() ) );

    return vec;
  }
}
