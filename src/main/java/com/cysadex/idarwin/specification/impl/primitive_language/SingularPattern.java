package com.cysadex.idarwin.specification.impl.primitive_language;

class SingularPattern extends Pattern {
  
  /**
   * This is the only expression which is not a CompositePattern. This represents the
   * atomic, fundamental expression that can be matched with. And thus, is the foundation of
   * the construction of the entire pattern-language.
   */
  private String pattern;
  
  SingularPattern(String pattern) {
    this.pattern = pattern;
  }
  
  /**
   * Only the first '*' acts as a wildcard, except in the *x* form, where the inner text is matched
   * literally as a substring. "a.*" matches by prefix, "*Impl" by suffix, and "a*Impl" needs both.
   */
  private boolean atomicMatch(String item, String pattern) {
    boolean result = false;
    
    if(item.equals(pattern)) {
      result = true;
    } else if (pattern.equals("*")) {
      result = true;
    } else {
      // check for a star in pattern
      int starPos = -1;
      if((starPos = pattern.indexOf('*')) != -1) {
        // true if it ends and starts with star
        if(pattern.endsWith("*")&&pattern.startsWith("*")) {
          String subsection = pattern.substring(1, pattern.length()-1);
          result = item.indexOf(subsection) != -1;
        } else if(pattern.endsWith("*")) {
          // it ends with star
          String b = pattern.substring(0, starPos); // before star
          result = item.startsWith(b);
        } else if(pattern.startsWith("*")) {
          // it starts with star
          String e = pattern.substring(starPos+1, pattern.length()); // after star
          result = item.endsWith(e);
        } else { // star in the middle
          String b = pattern.substring(0, starPos); // before star
          String e = pattern.substring(starPos+1, pattern.length()); // after star
          result = item.length() >= b.length() + e.length() && item.startsWith(b) && item.endsWith(e);
        }
      }
    }
    return result;
  }
  
  String getPatternString() {
    return pattern;
  }
  
  protected String mangle() {
    String newname = null;
    
    // Names containing Node or Graph get a leading underscore, and separators and wildcards become
    // '_', e.g. "com.x.*" becomes "com_x__".
    if((pattern.indexOf("Node") == -1)&&(pattern.indexOf("Graph") == -1))
      newname = pattern;
    else
      newname = "_"+pattern;
    newname = newname.replace('.', '_');
    newname = newname.replace('[', '_');
    newname = newname.replace(']', '_');
    newname = newname.replace('$', '_');
    newname = newname.replace('*', '_');
    newname = newname.replace('\\', '_');
    newname = newname.replace('-', '_');
    newname = newname.replace(' ', '_');
    
    return newname;
  }
  
  /** Matches the passed pattern against itself
   */
  public boolean match(Pattern p) {
    // This is double dispatch: p is matched against this pattern's text, so the answer is whether
    // p covers this pattern.
    boolean res = p.match(pattern);
    return res;
  }
  
  public boolean match(String s) {
    return match(s, pattern);
  }
  
  /**
   * Only the first backslash splits the text. Before it is the include part, and everything after
   * it, including any further backslashes, is one atomic exclude pattern. "a.*\a.b" matches "a.c"
   * but not "a.b".
   */
  private boolean match(String item, String pattern) {
    boolean result = false;
    int pos = pattern.indexOf("\\");
    if (pos == -1) {
      result = atomicMatch(item, pattern);
    } else {
      String affermative = pattern.substring(0, pos);
      String negative = pattern.substring(pos+1);
      if (match(item, affermative)) {
        result = !atomicMatch(item, negative);
      } else {
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Any '*' makes this a wildcard pattern; text without '*' counts as one type even if it has an
   * exclude part.
   */
  protected boolean specifiesASingleType() {
    if(pattern.indexOf('*') == -1)
      return true;
    else
      return false;
  }
  
  public boolean talksAboutAnyOf(String[] criteria) {
    boolean  found = false;
    
    if(criteria == null)
      found = true;
    else {
      for(int i = 0 ; (!found) && (i < criteria.length) ; i++) {
        // Each criterion is treated as a prefix, and a pattern mentions it if either one covers
        // the other. So "a.*" mentions criterion "a.b", and "a.b.C" mentions "a".
        Pattern p = new SingularPattern(criteria[i]+"*");
        found = (this.match(p) || p.match(this));
      }
    }
    return(found);
  }
  
  public String toDisplayString() {
    return toString();
  }
  
  public String toString() {
    return pattern;
  }
}
