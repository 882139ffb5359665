/*
 * Abstract base of the pattern language. Subclasses match strings or other patterns, render text
 * and display forms, give a name usable as a graph node id, and say whether they name exactly one
 * type.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

abstract public class Pattern {
  public abstract String toString();
  public abstract String toDisplayString();
  
  abstract String mangle();
  
  public abstract boolean match(Pattern p);
  public abstract boolean match(String s);
  
  /**
   * Equality here means each pattern matches the other, not that the texts are identical.
   */
  protected boolean equals(Pattern p) {
    boolean res = match(p) && p.match(this);
    return res;
  }
  
  public abstract boolean talksAboutAnyOf(String[] criteria) ;

  abstract boolean specifiesASingleType() ;
}
