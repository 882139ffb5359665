package com.cysadex.iContract.side;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.Method;

import java.util.Vector;

/**
 * Makes the front and the rear of a method of the given source text: the front goes
 * at the start of the body (after an explicit super(...)/this(...) call), the rear at
 * its end and after each return of the method itself (not those of classes declared
 * in the body).
 */
public class MethodSideFactory implements SideFactory {
  private String text_;
  private boolean wrap_;

  public MethodSideFactory( String text, boolean wrap ) {
    text_ = text;
    wrap_ = wrap;
  }

  public Side createFrontFor( CodeMetaclass codeElement ) {
    Method m = (Method) codeElement;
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
    Vector t = tokens(m.getStartOfBody() + 1, m.getEndOfBody());
    String previous = "";
    for (int k = 0; k < t.size(); k += 2) {
      String s = (String) t.elementAt(k);
      if (s.equals("new")) {
        // an anonymous class body (or an array initializer) after the type and the arguments
        k += 2;
        while (k < t.size() && (t.elementAt(k).equals(".") || Character.isJavaIdentifierStart(((String) t.elementAt(k)).charAt(0)))) {
          k += 2;
        }
        while (k < t.size() && (t.elementAt(k).equals("(") || t.elementAt(k).equals("["))) {
          k = skip(t, k);
        }
        if (k < t.size() && t.elementAt(k).equals("{")) {
          k = skip(t, k);
        }
        k -= 2;
      } else if (s.equals("class") && !previous.equals(".")) {
        // a local class
        while (k < t.size() && !t.elementAt(k).equals("{")) {
          k += 2;
        }
        k = skip(t, k) - 2;
      } else if (s.equals("return")) {
        returns.addElement(new Integer(((Integer) t.elementAt(k + 1)).intValue() + 6));
      }
      previous = s;
    }
    return new MethodRear( m, m.getEndOfBody(), returns, wrap_ );
  }

  /** the index just after the bracket that closes the one at index k */
  private static int skip(Vector t, int k) {
    int depth = 0;
    do {
      String s = (String) t.elementAt(k);
      if (s.equals("(") || s.equals("[") || s.equals("{")) {
        depth++;
      } else if (s.equals(")") || s.equals("]") || s.equals("}")) {
        depth--;
      }
      k += 2;
    } while (depth > 0 && k < t.size());
    return k;
  }

  /**
   * The tokens of the text from start to end: pairs of the token (a word, or a single
   * character) and its offset (Integer); comments and literals are left out.
   */
  private Vector tokens(int start, int end) {
    Vector t = new Vector();
    int i = start;
    while (i < end) {
      char c = text_.charAt(i);
      int j = i + 1;
      if (Character.isWhitespace(c)) {
        i = j;
        continue;
      } else if (text_.startsWith("//", i)) {
        j = text_.indexOf('\n', i);
        i = j < 0 ? end : j;
        continue;
      } else if (text_.startsWith("/*", i)) {
        j = text_.indexOf("*/", i + 2);
        i = j < 0 ? end : j + 2;
        continue;
      } else if (c == '"' || c == '\'') {
        while (j < end && text_.charAt(j) != c) {
          j += text_.charAt(j) == '\\' ? 2 : 1;
        }
        i = j + 1;
        continue;
      } else if (Character.isJavaIdentifierPart(c)) {
        while (j < end && Character.isJavaIdentifierPart(text_.charAt(j))) {
          j++;
        }
      }
      t.addElement(text_.substring(i, j));
      t.addElement(new Integer(i));
      i = j;
    }
    return t;
  }
}
