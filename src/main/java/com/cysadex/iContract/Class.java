package com.cysadex.iContract;

/** A class that may carry invariants (@invariant in its doc comment). */
public class Class
  extends com.cysadex.codeParser.Class
  implements InvCheck
{
  public Class(String name, String filename, int line_number) {
    super(name, filename, line_number);
  }

  public boolean mayHaveInvariant() {return true;}

  public String getInvariantCode() {return "";}

  public String getExportInvariantCode() {return "";}
}
