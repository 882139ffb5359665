package com.cysadex.idarwin.specification.impl.primitive_language;

/**
 * Represents and implements a single group entry.
 */
public class Group {

   /**
    * The pattern that will replace all occurrences of the label in after
    * strings.
    */
   private Pattern pattern = null;

   /**
    * The string to be stripped from all strings.
    */
   private String label = null;

   /**
    * Creating a new group instance.
    * @param label string that mark entry points for replacement.
    * @param pattern pattern that will be inserted at all entry points.
    */
   public Group(String label, Pattern pattern) {
      // The label is stored without brackets. The brackets are added when searching, so a group
      // named ui is referenced as "[ui]".
      this.pattern = pattern;
      this.label = label;
   }

   /**
    * Removes all occurrences of label.
    */
   private String basicRemoveIfsubstitutedIn(String r) {
      StringBuffer buf = new StringBuffer();
      String tag = "[" + label + "]";
      String inset = "";
      int pos = -1;
      int lastpos = 0;
      while ((pos = r.indexOf(tag, lastpos)) != -1) {
         buf.append(r.substring(lastpos, pos));
         buf.append(inset);
         lastpos = pos + tag.length();
      }
      buf.append(r.substring(lastpos, r.length()));
      return buf.toString();
   }

   /**
    * Replaces all occurrences of label by pattern string.
    */
   private String basicSubstituteIn(String r) {
      // Replaces every "[label]" with the pattern's string form in one left-to-right pass. Text
      // inserted in this pass is not rescanned.
      StringBuffer buf = new StringBuffer();
      String tag = "[" + label + "]";
      String inset = "" + pattern + "";
      int pos = -1;
      int lastpos = 0;
      while ((pos = r.indexOf(tag, lastpos)) != -1) {
         buf.append(r.substring(lastpos, pos));
         buf.append(inset);
         lastpos = pos + tag.length();
      }
      buf.append(r.substring(lastpos, r.length()));
      return buf.toString();
   }

   /**
    * Returns the label.
    */
   public String getLabel() {
      return label;
   }

   /**
    * Replaces all occurrences of label by pattern string. Does
    * so until no further substitutions can be made.
    */
   public String removeIfsubstitutedIn(String r) {
      String last = r;
      String n = null;
      n = basicSubstituteIn(last);
      while (!n.equals(last)) {
         last = n;
         n = removeIfsubstitutedIn(last);
      }
      return n;
   }

   /**
    * Replaces all occurrences of label by pattern string. Does
    * so until no further substitutions can be made.
    */
   public String substituteIn(String r) {
      // Repeats single passes until the string stops changing, so a pattern that itself contains
      // "[label]" gets expanded too. A group whose pattern refers to its own label makes the
      // string grow on each pass, and this loop never ends.
      String last = r;
      String n = null;
      n = basicSubstituteIn(last);
      while (!n.equals(last)) {
         last = n;
         n = basicSubstituteIn(last);
      }
      return n;
   }

   /**
    * Returns printable description of group.
    */
   public String toString() {
      return "[" + label + "]" + "=" + pattern;
   }
}
