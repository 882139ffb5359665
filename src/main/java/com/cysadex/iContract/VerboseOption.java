package com.cysadex.iContract;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The <b><code>VerboseOption</code></b> class represents command line
 * option for displaying additional information about com.cysadex.iContract execution.
 *
 */

public class VerboseOption extends ParameterOption
{
// =========================== Constants =========================== //
  /** Constant for the name of this option. */
  public static final String NAME = "v";
// ===================== Static Member Fields ====================== //
  /** Pointer to the one an only instance of this class. */
  public static VerboseOption theVerboseOption = null;
  /** An predefined level that indicates command messages. */
  public final static String cmdTopic = "cmd";
  /** An predefined level that indicates debug messages. */
  public final static String debugTopic = "debug";
  /** An predefined level that indicates progress messages. */
  public final static String progressTopic = "progress";
  /** An predefined level that indicates info messages. */
  public final static String infoTopic = "info";
  /** An predefined level that indicates note messages. */
  public final static String noteTopic = "note";
  /** An predefined level that indicates warning messages. */
  public final static String warningTopic = "warning";
  /** An predefined level that indicates error messages. */
  public final static String errorTopic = "error";
// =========================== Constructors ======================== //
  /**
   * Returns an <code>VerboseOption</code>-instance.
   *
   * @param name the name of the command line switch (usually an char-value)
   * @param arguments the arguments of the option
   */
  public VerboseOption(String name, Vector arguments)
  {
    super(name, arguments);
  }
// ============================ Methods ============================ //
  protected void activateOnTargets(Vector targets) {
    // Registers this instance for the static say methods; until then nothing is printed, and a
    // later activation replaces it.
    theVerboseOption = this;
  }
/**
 * case sensitive match of **item** with **pattern**
 * pattern may contain a star (*) 
 *
 * match works following test:
 *
 *  pattern = *
 *      => return true
 *
 *  starPos = indexOf('*') in pattern
 *  startsWith star
 *      return (item endsWith pattern(starPos+1 to pattern.length))
 *  endsWith star
 *      return (item startsWith pattern(0 to starPos) )
 *  star in the middle
 *      return ( (item startsWith pattern(0 to starPos)) 
 *         && (item endsWith pattern(starPos+1 to length)) )
 *
 */
 boolean match(String item, String pattern) {
     // Only the first star splits the pattern. "*" matches everything (empty suffix); "pro*"
     // matches "progress", "*or" matches "error". The prefix and suffix are tested separately and
     // may overlap, so "ab*ba" matches "aba".
     boolean result = false;

     if(item.equals(pattern)) {
         result = true;
     } else {
         int starPos = -1;
         if((starPos=pattern.indexOf('*')) != -1) {
             String b; String e;
             if( pattern.startsWith("*") ){
               e = pattern.substring(starPos + 1,pattern.length());
               result = item.endsWith(e);
             } else
             if( pattern.endsWith("*") ){
               b = pattern.substring(0,starPos);
               result = item.startsWith(b);
             } else {
               b = pattern.substring(0,starPos);
               e = pattern.substring(starPos + 1,pattern.length());
               result = item.startsWith(b) && item.endsWith(e);
             }
         }
     }
     return result;
}

  /**
   *  give the message Msg to the user, along with the additional topic.
   *
   * @param topic - The topic, sub system for example 'error, or core '
   * @param msg - The message
   */
  public static void say(String topic,String msg){
    Vector levelset = null;
    if(theVerboseOption != null){
      // -v without arguments defaults to the error, warning and progress topics.
      if(theVerboseOption.getArguments().isEmpty()){
        levelset = new Vector();
        levelset.addElement("error");
        levelset.addElement("warning");
        levelset.addElement("progress");
      } else {
        levelset = theVerboseOption.getArguments();
      }
      
      Enumeration enumeration = levelset.elements();
      while(enumeration.hasMoreElements()){
        String pattern = ((String)enumeration.nextElement());
        // The message is printed once per matching pattern, so overlapping patterns such as "*"
        // and "error" print it twice.
        if(theVerboseOption.match(topic,pattern)){
          System.err.println("iContract:" + topic+' ' + msg);
        }
      }
    }
  }

  /**
   *  give the message Msg to the user, along with the additional topic.
   *
   * @param topic - The topic, sub system for example 'error, or core '
   * @param msg - The message
   */
  public static void sayNoLF(String topic,String msg){
    Vector levelset = null;
    if(theVerboseOption != null){
      if(theVerboseOption.getArguments().isEmpty()){
        levelset = new Vector();
        levelset.addElement("error");
        levelset.addElement("warning");
        levelset.addElement("progress");
      } else {
        levelset = theVerboseOption.getArguments();
      }
      
      Enumeration enumeration = levelset.elements();
      while(enumeration.hasMoreElements()){
        String pattern = ((String)enumeration.nextElement());
        if(theVerboseOption.match(topic,pattern)){
          // Unlike say, this omits the "iContract:" prefix, the topic and the newline, which suits
          // inline progress dots.
          System.err.print(msg);
        }
      }
    }
  }
}
