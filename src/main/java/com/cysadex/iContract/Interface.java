/*
 * Marks interfaces as unable to hold an invariant, so Instrumenter warns about any @invariant, and
 * both code methods answer empty text.
 */
package com.cysadex.iContract;

/** An interface; its contracts can't be instrumented, there is no code to put them in. */
public class Interface
  extends com.cysadex.codeParser.Interface
  implements InvCheck
{
  public Interface(String name, String filename, int line_number) {
    super(name, filename, line_number);
  }

  public boolean mayHaveInvariant() {return false;}

  public String getInvariantCode() {return "";}

  public String getExportInvariantCode() {return "";}
}
