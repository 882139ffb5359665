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

  public boolean mayHavePreOrPostCondition() {return hasBody();}
}
