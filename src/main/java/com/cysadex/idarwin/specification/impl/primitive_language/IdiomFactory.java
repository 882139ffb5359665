/*
 * Maps an idiom type name to one of three Idiom subclasses, each given the pattern text.
 * PSpecParser.idiom supplies the quoted name it reads; an unknown name prints the three allowed
 * names to standard error and stops with a StopException.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.iContract.StopException;

/**
 * Creates idioms with their type name.
 */
public class IdiomFactory {

   /**
    * Identifier for layer idiom.
    */
   final static String LAYERIDIOM = "layer";

   /**
    * Identifier for strictly layer idiom.
    */
   final static String STRICTLYLAYERIDIOM = "strictly-layer";

   /**
    * Identifier for isolate idiom.
    */
   final static String ISOLATEIDIOM = "isolate";

   /**
    * The comparison is exact and case-sensitive: strictly-layer gives a StrictlyLayerIdiom, but
    * Layer is rejected. A null type throws NullPointerException from equals.
    */
   public static Idiom create(String type, String s) {
      if (type.equals(LAYERIDIOM)) {
         return new LayerIdiom(s);
      } else if (type.equals(STRICTLYLAYERIDIOM)) {
         return new StrictlyLayerIdiom(s);
      } else if (type.equals(ISOLATEIDIOM)) {
         return new IsolateIdiom(s);
      } else {
         System.err.println("iDarwin: error "+
                            type+" is an unknown idiom. Must me one of:"+
                            LAYERIDIOM+", "+
                            STRICTLYLAYERIDIOM+", "+
                            ISOLATEIDIOM);
         throw new StopException("");

      }
   }

}
