/*
 * Reads the @pre and @post lines of the doc comment anew on each call. Whether checks can be
 * inserted at all depends only on the method having a body.
 */
package com.cysadex.iContract;

import java.util.Vector;

/** A method or constructor that may carry pre- and postconditions (@pre, @post in its doc comment). */
public class Method
  extends com.cysadex.codeParser.Method
  implements PrePostCheck
{
  public Method(String name, Vector parameterList, String filename, int line_number) {
    super(name, parameterList, filename, line_number);
  }

  /** the expressions of the @pre lines of the doc comment */
  public Vector getPreconditions() {
    return Instrumenter.getContracts(getCodeComment(), "@pre");
  }

  /** the expressions of the @post lines of the doc comment, return standing for the returned value */
  public Vector getPostconditions() {
    return Instrumenter.getContracts(getCodeComment(), "@post");
  }

  /** only a method with a body has code to put checks in */
  public boolean mayHavePreOrPostCondition() {return hasBody();}

  /** "the.Type.name(int)", as the messages of the checks name the method */
  public String getFullSignature() {
    // A method without a parent type gives only its signature, with no type prefix.
    String type = getParent() == null ? "" : getParent().getName() + ".";
    return type + getSignature();
  }
}
