/*
 * A set pattern {a,b,...} works as a union: a string or pattern matches the set when any member
 * matches it. Members are either given already built or parsed one by one from strings through
 * PatternFactory. Mangling, rendering and the criteria check all walk the members in their stored
 * order.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.iContract.StopException;

class SetPattern extends CompositePattern {
  
  // represents a pattern of the form { a,b,c,...}
  private Pattern patterns[] = null;
  
  SetPattern(Pattern[] patterns) {
    this.patterns = patterns;
  }
  
  SetPattern(String[] patterns) {
    this.patterns = new Pattern[patterns.length];
    // Each string is parsed in turn. A syntax failure is printed and becomes StopException, so
    // construction does not finish.
    try {
      for(int i = 0; i < patterns.length; i++) {
        this.patterns[i] = PatternFactory.createFrom(patterns[i]);
      }
    } catch (PatternSyntaxException e) {
      System.out.println("iDarwin: error: "+e);
      throw new StopException("1");
    }
  }
  
  String[] getPatternStrings() {
    String result[] = new String[patterns.length];
    for(int i = 0; i < patterns.length; i++) {
      result[i] = patterns[i].toString();
    }
    return result;
  }
  
  /**
   * Each member's mangle is followed by an underscore. For example, members a.b and c give a_b_c_.
   */
  protected String mangle() {
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < patterns.length; i++) {
      sb.append(patterns[i].mangle());
      sb.append("_");
    }
    return sb.toString();
  }
  
  /**
   * Union semantics: the loop stops at the first member that matches p.
   */
  public boolean match(Pattern p) {
    boolean res = matchAny(p);
    return res;
  }
  
  public boolean match(String s) {
    return matchAny(s);
  }

  private boolean matchAll(Pattern p) {
    boolean result = true;
    for(int i = 0; result && i < patterns.length; i++) {
      result = p.match(patterns[i]);
    }
    return result;
  }
  
  private boolean matchAll(String s) {
    boolean result = true;
    for(int i = 0; result && i < patterns.length; i++) {
      result = patterns[i].match(s);
    }
    return result;
  }
  
  private boolean matchAny(Pattern p) {
    for(int i = 0; i < patterns.length; i++) {
      if(patterns[i].match(p)) return true;
    }
    return false;
  }
  
  private boolean matchAny(String s) {
    for(int i = 0; i < patterns.length; i++) {
      if(patterns[i].match(s)) return true;
    }
    return false;
  }
  
  /**
   * A set names a single type only when it has one member and that member names a single type. Any
   * set with more than one member returns false at once.
   */
  protected boolean specifiesASingleType() {
    boolean result = false;
    if(patterns.length > 1)
      return false;
    result = patterns[0].specifiesASingleType();
    return result;
  }

  /**
   * Null criteria means no filter and counts as found. Otherwise the loop stops at the first
   * member that mentions any criterion.
   */
  public boolean talksAboutAnyOf(String[] criteria) {
    boolean found = false;
    
    if(criteria == null)
      found = true;
    else
      for(int i = 0 ; !found && i < patterns.length ; i++)
        found = patterns[i].talksAboutAnyOf(criteria);
    
    return(found);
  }
  
  
  /**
   * Same as toString, except members are separated by a literal backslash-n, which shows as a line
   * break inside a DOT label.
   */
  public String toDisplayString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    for(int i = 0; i < patterns.length; i++) {
      sb.append(patterns[i]);
      if(i < patterns.length - 1)
        sb.append("\\n, ");
    }
    sb.append("}");
    return sb.toString();
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    for(int i = 0; i < patterns.length; i++) {
      sb.append(patterns[i]);
      if(i < patterns.length - 1)
        sb.append(", ");
    }
    sb.append("}");
    return sb.toString();
  }
}
