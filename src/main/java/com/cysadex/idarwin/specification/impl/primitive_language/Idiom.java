package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;

import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Representation of an idiom. Idioms are special patterns handled by
 * the language.
 */
abstract class Idiom {

   /**
    * The pattern asigned to the rule.
    */
   protected String pattern = null;

   /**
    * Expands idiom and resolves all pending groups with their definitions.
    * @param spec spec to do it in.
    */
   public abstract void expand(ArchitectureSpecification spec);

   /**
    * Expands idiom and resolves all pending groups with their definitions.
    * @param groups groups to resolve.
    * @return a new instance of this idiom (never returns this).
    */
   public Idiom substitute(Vector groups) {
      // Works on the parser text of this idiom. The result is parsed afresh, so a new instance is
      // always returned.
      String c = toStringForParser();
      String test = toStringForParser();
      String previousC = null;
      String thisC = c;
      // Keeps applying every group until one full pass over all groups changes nothing. This lets
      // a group refer to another group defined in any order.
      while (!thisC.equals(previousC)) {
         previousC = thisC;
         Enumeration enumeration = groups.elements();
         while(enumeration.hasMoreElements()) {
            Group g = (Group) enumeration.nextElement();
            thisC = g.substituteIn(thisC);
            test = g.removeIfsubstitutedIn(test);
         }
      }
      c = thisC;
      // Any '[' left in the tracked text means some group reference was never resolved.
      if (test.indexOf('[')!=-1) {
         // unresolved groups detected, print message and throw StopException.
         Vector unresolved = new Vector();
         int pos = -1;
         String starttag = "[";
         String endtag = "]";
         for (int lastpos=0; (pos = test.indexOf(starttag, lastpos))!=-1; lastpos++) {
            lastpos = pos;
            if ((pos = test.indexOf(endtag, lastpos))!=-1) {
               String item = test.substring(lastpos, pos+1);
               if (!unresolved.contains(item)) {
                  unresolved.addElement(item);
               }
            }
         }
         System.err.println("Could not reolve groups");
         Enumeration enumeration = unresolved.elements();
         while (enumeration.hasMoreElements()) {
            System.err.println("  " + (String)enumeration.nextElement());
         }
         System.err.println("in rule " + this);
         System.err.println("could resolve up to: " + c);

         // Stops processing the whole specification rather than going on with a partly resolved
         // idiom.
         throw new StopException(
           "Could not reolve all group names.\n\nSee Console for details!");
      }

      StringBufferInputStream is = new StringBufferInputStream(c);
      PSpecLexer speclexer = new PSpecLexer(is);
      PSpecParser specparser = new PSpecParser(speclexer);
      Idiom idiom = null;
      try {
         // Reparses the expanded text as an idiom. A parse error is printed together with the text
         // and rethrown unchecked.
         idiom = specparser.idiom();
      } catch (ParserException e) {
         System.err.println("idiom parser exception: " + e);
         System.err.println("\nin idiom:\n" + c);
         throw new RuntimeException(e.toString());
      }
      return idiom;
   }

   /**
    * Returns a string that with the parser understands this
    * as an idiom.
    */
   public abstract String toStringForParser();

   /**
    * Returns unique string describing this instance without the
    * type indication part.
    * In contrast to mangle, this method does not change the string and
    * should uniquely identify the same behavior in the AST.
    * @return string.
    */
   public String toStringWithoutType() {
      // Returns the raw pattern text, still holding any unresolved "[group]" references until
      // substitute has run.
      return pattern;
   }

}
