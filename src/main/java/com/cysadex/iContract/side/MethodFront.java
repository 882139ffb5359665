package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.iContract.instruction.CheckCondition;
import com.cysadex.iContract.instruction.CheckInvariant;
import com.cysadex.iContract.instruction.DeclareReturnValueHolder;
import com.cysadex.iContract.instruction.Snippet;

import java.util.Vector;

/**
 * Instruction front generator for a method.  This bit create the
 * "return value" field, and tries to initialize it to the function
 * return value.  Then come the invariant check, the precondition checks
 * and the start of the try statement that the rear closes; all of it at the
 * start of the body (after an explicit super(...)/this(...) call).
 */
public class MethodFront extends SideBase implements Side {
  private int location_;

  public MethodFront( CodeMetaclass codeElement, int location ) {
    super( codeElement );
    parent_ = codeElement;
    location_ = location;
  }

  /**
   * hasVarExpressions is not used; hasPreExpressions adds the precondition checks,
   * hasInvExpressions the invariant check.
   */
  public Vector createInstructions(   boolean hasVarExpressions,
                                          boolean hasPreExpressions,
                                          boolean hasInvExpressions ) {
    Vector vec = new Vector();

    vec.addElement( new DeclareReturnValueHolder( getParent(), location_ ) );
    if (hasInvExpressions) {
      vec.addElement( new CheckInvariant( getParent(), location_ ) );
    }
    if (hasPreExpressions) {
      Vector pre = ((com.cysadex.iContract.Method) getParent()).getPreconditions();
      for (int i = 0; i < pre.size(); i++) {
        vec.addElement( new CheckCondition( getParent(), "precondition", (String) pre.elementAt(i), location_ ) );
      }
    }
    vec.addElement( new Snippet( getParent(), " boolean iContract$thrown = false; try {", location_ ) );

    return vec;
  }
}
