/*
 * Works out where a method's instrumentation goes and hands those offsets to MethodFront and
 * MethodRear, passing its wrap setting on to each rear.
 */
package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.Method;

import java.util.Vector;

/**
 * Makes the front and the rear of a method: the front goes at the start of the body
 * (after an explicit super(...)/this(...) call), the rear at its end and after each
 * return of the method itself (not those of classes declared in the body), as the
 * parser found them.
 */
public class MethodSideFactory implements SideFactory {
  private boolean wrap_;

  public MethodSideFactory( boolean wrap ) {
    wrap_ = wrap;
  }

  public Side createFrontFor( CodeMetaclass codeElement ) {
    Method m = (Method) codeElement;
    // getStartOfBody is the offset of the opening brace, so +1 lands just inside it;
    // getEndOfConstructorSuperCall is 0 when the body has no such call.
    int location = m.getStartOfBody() + 1;
    if (m.getEndOfConstructorSuperCall() > 0) {
      // just after the ';' that ends the call
      location = m.getEndOfConstructorSuperCall();
    }
    return new MethodFront( m, location );
  }

  public Side createRearFor( CodeMetaclass codeElement ) {
    Method m = (Method) codeElement;
    Vector returns = new Vector();
    Vector positions = m.getReturnStatements();
    for (int i = 0; i < positions.size(); i++) {
      // just after the keyword return
      returns.addElement(new Integer(((Integer) positions.elementAt(i)).intValue() + "return".length()));
    }
    // getEndOfBody is the offset of the closing brace, so the rear goes in just before it.
    return new MethodRear( m, m.getEndOfBody(), returns, wrap_ );
  }
}
