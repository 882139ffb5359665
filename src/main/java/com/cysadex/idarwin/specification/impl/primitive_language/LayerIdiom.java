package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;

import java.io.StringBufferInputStream;

/**
 * Implements the layerd idiom.
 */
class LayerIdiom extends Idiom {

   /**
    * Creating a new instance.
    *<p>
    * Note that
    * the idiomatic pattern is enclosed in curly brackets {}.
    *</p>
    * @param p pattern that should be set for package recognition.
    */
   LayerIdiom(String p) {
      pattern = p;
   }

   /**
    * Expands idiom and resolves all pending groups with their definitions.
    */
   public void expand(ArchitectureSpecification spec) {
      // parse pattern
      Idiom newIdiom = substitute(spec.getGroups());
      // After group substitution the pattern must be a brace set. Its members are the layers,
      // passed in the order written.
      String patternString = newIdiom.toStringWithoutType();

      StringBufferInputStream is = new StringBufferInputStream(patternString);
      PSpecLexer speclexer = new PSpecLexer(is);
      PSpecParser specparser = new PSpecParser(speclexer);

      Pattern p = null;
      try {
         p = specparser.pattern();
      } catch (ParserException e) {
         System.err.println("Specification parser exception: " + e);
         System.err.println("\nin pattern:\n" + patternString);
         throw new RuntimeException(e.toString());
      }
      if (p instanceof SetPattern) {
         String[] ps = ((SetPattern)p).getPatternStrings();
         // Unlike the isolate idiom, this hands the set to idiomBlockOneWay.
         spec.idiomBlockOneWay("layered idiom", ps);// pass patterns (strings)
                                                    // to spec for expansion
      } else {
         System.err.println(
                            "iDarwin: error - set pattern of the form {..,..,..} expected as the argument of an idiom (found "+
                            patternString+").");
         throw new StopException("");
      }
   }

   /**
    * Returns a string that with the parser understands this
    * as an idiom.
    */
   public String toStringForParser() {
      // The quoted "layer" name is what IdiomFactory.create matches on after reparsing, so it must
      // stay equal to LAYERIDIOM.
      return '\"'+IdiomFactory.LAYERIDIOM+'\"'+" "+pattern;
   }

   /**
    * Returns a string describing this instance including the
    * type indication part.
    * @return string.
    */
   public String toString() {
      return IdiomFactory.LAYERIDIOM+" "+pattern;
   }

}
