/*
 * Idiom that declares a set of patterns as strict layers. expand first substitutes the
 * specification's groups into the idiom, then reparses the idiom argument as a pattern. It then
 * hands the set's member strings, in written order, to the specification's idiomStrictlyLayer.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;

import java.io.StringBufferInputStream;

class StrictlyLayerIdiom extends Idiom {
  
  StrictlyLayerIdiom(String p) {
    this.pattern = p;
  }
  
  public void expand(ArchitectureSpecification spec) {
    Idiom newIdiom = substitute(spec.getGroups());
    
    String patternString = newIdiom.toStringWithoutType();
    
    StringBufferInputStream is = new StringBufferInputStream(patternString);
    
    PSpecLexer speclexer = new PSpecLexer(is);
    PSpecParser specparser = new PSpecParser(speclexer);
    
    Pattern p = null;
    try {
      // The argument is parsed as a pattern, not a rule. A parser failure is reported with the
      // text and rethrown unchecked.
      p = specparser.pattern();
    } catch (ParserException e) {
      System.err.println("Specification parser exception: "+e);
      System.err.println("\nin pattern:\n"+patternString);
      throw new RuntimeException(e.toString());
    }
    
    // Only a set pattern {a,b,...} is accepted. Any other parse result is reported and stops
    // processing with StopException.
    if(p instanceof SetPattern)
    {
      
      String[] ps = ((SetPattern)p).getPatternStrings();
      spec.idiomStrictlyLayer("strictly layers idiom", ps);
    } else {
      System.err.println("iDarwin: error - set pattern of the form {..,..,..} expected as the argument of an idiom (found "+patternString+").");
      throw new StopException("");
    }
  }
  
  public String toString() {
    return IdiomFactory.STRICTLYLAYERIDIOM+" "+pattern;
  }
  
  /**
   * Same as toString, but the idiom keyword is wrapped in quotes as the parser expects.
   */
  public String toStringForParser() {
    return '\"'+IdiomFactory.STRICTLYLAYERIDIOM+'\"'+" "+pattern;
  }
}
