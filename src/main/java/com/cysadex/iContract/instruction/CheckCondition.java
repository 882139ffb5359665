/*
 * Builds the Java statement that tests one contract expression and throws a RuntimeException
 * naming the kind, the method's full signature and the expression as written; quote escapes text
 * so it can sit inside the generated string literal.
 */
package com.cysadex.iContract.instruction;

import com.cysadex.codeParser.CodeMetaclass;

/**
 * Checks one precondition or postcondition: a RuntimeException names the kind, the method
 * and the expression when it is false.  In the expression, <code>return</code> stands
 * for the value the method returns (iContract$return).
 */
public class CheckCondition extends InstructionBase {
  public CheckCondition( CodeMetaclass codeElement, String kind, String expression, int location ) {
    super( codeElement );
    insertion_location_ = location;
    // The word boundaries mean only the whole word is replaced, so return > x becomes
    // iContract$return > x while returnValue is left alone. The backslash before $ stops
    // replaceAll from reading it as a group reference. The message keeps the expression as
    // written, before any replacement.
    code_ = " if (!(" + expression.replaceAll("\\breturn\\b", "iContract\\$return") + ")) throw new RuntimeException(\"" + kind + " violated in "
      + quote(((com.cysadex.iContract.Method) codeElement).getFullSignature() + ": " + expression) + "\");";
  }

  /** the text as the contents of a Java string literal */
  public static String quote(String s) {
    // Only double quotes and backslashes are escaped, so a"b\c becomes a\"b\\c.
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\') {
        b.append('\\');
      }
      b.append(c);
    }
    return b.toString();
  }
}
