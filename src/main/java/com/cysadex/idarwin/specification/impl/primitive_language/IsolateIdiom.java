package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;

import java.io.StringBufferInputStream;

/**
 * This class represents the isolation idiom and implements
 * retrieving the data and creating the pattern at the specification.
 */
class IsolateIdiom extends Idiom {

   /**
    * Creating a new instance.
    *<p>
    * Note that
    * the idiomatic pattern is enclosed in curly brackets {}.
    *</p>
    * @param p pattern that should be set for package recognition.
    */
   IsolateIdiom(String p) {
      pattern = p;
   }

   /**
    * Expands idiom and resolves all pending groups with their definitions.
    * @param spec spec instance to expand in.
    */
   public void expand(ArchitectureSpecification spec) {
      // parse pattern
      Idiom newIdiom = substitute(spec.getGroups());
      // The expanded idiom's pattern text is parsed again here, this time as a plain pattern.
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
      // Only a brace set such as "{a.*, b.*}" is accepted. A single name or a difference stops the
      // run with a message.
      if (p instanceof SetPattern) {
         String[] ps = ((SetPattern)p).getPatternStrings();
         // The member patterns are handed over as strings, in the order they appear in the set.
         spec.idiomIsolate("isolation idiom", ps); // pass patterns (strings)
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
      // The quoted type name becomes the COMMENT token that PSpecParser.idiom() reads first. For
      // example, "{a.*,b.*}" becomes "isolate" {a.*,b.*} with the quotes kept.
      return '\"'+IdiomFactory.ISOLATEIDIOM+'\"'+" "+pattern;
   }

   /**
    * Returns a string describing this instance including the
    * type indication part.
    * @return string.
    */
   public String toString() {
      return IdiomFactory.ISOLATEIDIOM+" "+pattern;
   }

}
