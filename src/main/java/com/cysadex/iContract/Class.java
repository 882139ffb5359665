/*
 * Adds invariant support to the parser's class metaclass. The @invariant expressions are reparsed
 * from the doc comment on each call. Instrumenter inserts the method from getInvariantCode into
 * the class once and passes the export code to the repository.
 */
package com.cysadex.iContract;

import java.util.Vector;

/**
 * A class that may carry invariants (@invariant in its doc comment).<p>
 * The invariant is evaluated by a method inserted into the class (getInvariantCode) that answers
 * the first expression found false, or null; the checks in the methods and the repository
 * (getExportInvariantCode) call it.
 */
public class Class
  extends com.cysadex.codeParser.Class
  implements InvCheck
{
  public Class(String name, String filename, int line_number) {
    super(name, filename, line_number);
  }

  /** the expressions of the @invariant lines of the doc comment */
  public Vector getInvariants() {
    return Instrumenter.getContracts(getCodeComment(), "@invariant");
  }

  public boolean mayHaveInvariant() {return true;}

  /** the name of the inserted method that evaluates the invariant, one per class */
  public String getInvariantMethodName() {
    return "iContract$invariant_" + getSimpleName();
  }

  /** the name of the class without its package, member types as Outer_Inner */
  String getSimpleName() {
    String n = getName();
    String p = getPackagename();
    if (p.length() > 0 && n.startsWith(p)) {
      // Example: the name "a.b.Outer.Inner" with the package "a.b." loses the prefix and becomes
      // "Outer.Inner"; with the package "a.b" the leading dot is cut next. Both give
      // "Outer_Inner".
      n = n.substring(p.length());
    }
    if (n.startsWith(".")) {
      n = n.substring(1);
    }
    return n.replace('.', '_');
  }

  public String getInvariantCode() {
    // Example: a class Stack with the invariant "size >= 0" gives a single line: public String
    // iContract$invariant_Stack() { if (!(size >= 0)) return "size >= 0"; return null; }
    String code = " public String " + getInvariantMethodName() + "() {";
    Vector inv = getInvariants();
    for (int i = 0; i < inv.size(); i++) {
      String e = (String) inv.elementAt(i);
      // The expressions are tested in doc order, so the first that fails is the one answered. Its
      // text is escaped by CheckCondition.quote to fit inside the string literal.
      code += " if (!(" + e + ")) return \"" + com.cysadex.iContract.instruction.CheckCondition.quote(e) + "\";";
    }
    return code + " return null; }";
  }

  public String getExportInvariantCode() {
    // Unlike the inserted method, this text has line breaks; it goes into the repository file, not
    // into the instrumented source.
    return "/** throws a RuntimeException if the invariant of the given object fails */\n"
      + "public static void checkInvariant(" + getName() + " o) {\n"
      + "    String e = o." + getInvariantMethodName() + "();\n"
      + "    if (e != null) {\n"
      + "        throw new RuntimeException(\"invariant violated in " + getName() + ": \" + e);\n"
      + "    }\n"
      + "}\n";
  }
}
