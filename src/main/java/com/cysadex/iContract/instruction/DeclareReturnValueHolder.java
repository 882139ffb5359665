package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.Method;

/**
 * This instruction creates the iContract$return field into the method.
 * It is initialized to the default value of the return type, and the returns of the method
 * keep the returned value in it (KeepReturnValue). Methods without a return value get none.
 */
public class DeclareReturnValueHolder extends InstructionBase {
  public DeclareReturnValueHolder( CodeMetaclass codeElement, int location ) {
    super( codeElement );
    insertion_location_ = location;
    Method m = (Method) codeElement;
    if (m.hasType()) {
      String t = m.getType();
      String value = "null";
      if (t.equals("boolean")) {
        value = "false";
      } else if (t.equals("char")) {
        value = "'\\0'";
      } else if (t.equals("byte") || t.equals("short") || t.equals("int")
                 || t.equals("long") || t.equals("float") || t.equals("double")) {
        value = "0";
      }
      code_ = " " + t + " iContract$return = " + value + ";";
    }
  }
}
