/*
 * Lists the instructions that finish an instrumented method: an assignment after each return,
 * then, all at the end of the body, the catch clauses and a finally block whose checks run only
 * when nothing was thrown. Every catch clause sets iContract$thrown before leaving, and that flag
 * is what lets the finally block tell a normal exit from an exceptional one.
 */
package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.Method;
import com.cysadex.iContract.instruction.CheckCondition;
import com.cysadex.iContract.instruction.CheckInvariant;
import com.cysadex.iContract.instruction.KeepReturnValue;
import com.cysadex.iContract.instruction.Snippet;

import java.util.Vector;

/**
 * Instruction rear generator for a method: its returns keep the returned value,
 * and at the end of the body the try statement opened by the front is closed;
 * its finally block checks the postconditions and the invariant when the body
 * completed without an exception.  With wrapping on, exceptions other than
 * RuntimeException and Error leave the method wrapped in a RuntimeException.
 */
public class MethodRear extends SideBase implements Side {
  private int location_;
  /**
   * Offsets just after each return keyword, held as Integers.
   */
  private Vector returnLocations_;
  private boolean wrap_;

  public MethodRear( CodeMetaclass codeElement, int location, Vector returnLocations, boolean wrap ) {
    super( codeElement );
    location_ = location;
    returnLocations_ = returnLocations;
    wrap_ = wrap;
  }

  /**
   * For a rear, hasPreExpressions asks for the postcondition checks (the conditions
   * on this side of the method), hasInvExpressions for the invariant check.
   */
  public Vector createInstructions(   boolean hasVarExpressions,
                                          boolean hasPreExpressions,
                                          boolean hasInvExpressions ) {
    Vector vec = new Vector();
    if (((Method) getParent()).hasType()) {
      for (int i = 0; i < returnLocations_.size(); i++) {
        vec.addElement( new KeepReturnValue( getParent(), ((Integer) returnLocations_.elementAt(i)).intValue() ) );
      }
    }
    String rethrow = " iContract$thrown = true; throw iContract$t; }";
    String code = " } catch (";
    // The Throwable clause comes last because Java rejects a catch clause that an earlier, broader
    // clause already covers. RuntimeException and Error pass through unchanged; anything else
    // leaves the method wrapped.
    if (wrap_) {
      code += "RuntimeException iContract$t) {" + rethrow
        + " catch (Error iContract$t) {" + rethrow
        + " catch (Throwable iContract$t) { iContract$thrown = true; throw new RuntimeException(iContract$t); }";
    } else {
      code += "Throwable iContract$t) {" + rethrow;
    }
    // The closing text, the checks and the final braces all go in at location_, added in the order
    // the text must read: the catch clauses, then finally { if (!iContract$thrown) {, then the
    // checks, then } }.
    vec.addElement( new Snippet( getParent(), code + " finally { if (!iContract$thrown) {", location_ ) );
    if (hasPreExpressions) {
      Vector post = ((com.cysadex.iContract.Method) getParent()).getPostconditions();
      for (int i = 0; i < post.size(); i++) {
        vec.addElement( new CheckCondition( getParent(), "postcondition", (String) post.elementAt(i), location_ ) );
      }
    }
    if (hasInvExpressions) {
      vec.addElement( new CheckInvariant( getParent(), location_ ) );
    }
    vec.addElement( new Snippet( getParent(), " } } ", location_ ) );
    return vec;
  }
}
