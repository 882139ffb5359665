package com.cysadex.idarwin.specification.impl.primitive_language;

/**
 * A set minusation of two patterns. A package is of this type if it applies to
 * the first pattern and doesn't fall into the negative matched set.
 */
class DifferencePattern extends CompositePattern {

   /**
    * Positively matched patterns.
    */
   private Pattern positive = null;

   /**
    * Negatively matched patterns.
    */
   private Pattern negative = null;

   /**
    * Construct a new pattern.
    *
    * @param positive positive part to match.
    * @param negative negative part to match.
    */
   DifferencePattern(Pattern positive, Pattern negative) {
      // Both parts are needed: mangle, match and toString use them without a null check.
      this.positive = positive;
      this.negative = negative;
   }

   /**
    * Returns unique string describing this instance.
    * @return string.
    */
   String mangle() {
      // Joins both parts with "__", so the name also depends on the excluded part.
      return positive.mangle() + "__" + negative.mangle();
   }

   /**
    * Checks that this package is of the type it claims to be.
    *
    * @param p pattern to check.
    * @return <code>true</code> if this pattern applies to the given package.
    */
   public boolean match(Pattern p) {
      // A pattern matches only if the positive part accepts it and the negative part rejects it.
      // Anything the negative part accepts is excluded even when the positive part accepts it too.
      boolean res = positive.match(p);
      res = res && !negative.match(p);
      return res;
   }

   /**
    * Checks whether the given string matches the pattern.
    */
   public boolean match(String s) {
      if (positive.match(s)) {
         if (!negative.match(s)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns whether this pattern contains only one type (string modulo star)
    * @return true if it does
    */
   boolean specifiesASingleType() {
      // A difference always covers a set minus a set, so it is never treated as a single type.
      return false;
   }

   /**
    * Tells whether this pattern occurs in any of the criteria statements.
    * @param criteria the criteria to search for. <code>null</code> returns
    * <code>true</code>.
    * @return <code>true</code> if at least one of the criteria patterns has
    * a sub-match in this pattern.
    */
   public boolean talksAboutAnyOf(String criteria[]) {
      boolean found = false;
      // A null criteria list counts as matching everything.
      if (criteria == null) {
         found = true;
      } else {
         // Either part counts: mentioning a package only in the excluded part still counts as
         // talking about it.
         found = negative.talksAboutAnyOf(criteria)
            || positive.talksAboutAnyOf(criteria);
      }
      return found;
   }

   /**
    * Creates a short display version of this pattern.
    * @return string fit for graph display
    */
   public String toDisplayString() {
      StringBuffer sb = new StringBuffer();
      sb.append(positive.toDisplayString());
      sb.append("\\n");
      sb.append("\\\\n");
      sb.append(negative.toDisplayString());
      return sb.toString();
   }

   /**
    * Creates a string version of this pattern.
    * @return string that matches the pattern text into which this is
    * parsed again without loss.
    */
   public String toString() {
      // The " \ " separator is the BACKSLASH token the parser reads in diffExpression, so this
      // text parses back into a difference.
      StringBuffer sb = new StringBuffer();
      sb.append(positive);
      sb.append(" \\ ");
      sb.append(negative);
      return sb.toString();
   }
}
