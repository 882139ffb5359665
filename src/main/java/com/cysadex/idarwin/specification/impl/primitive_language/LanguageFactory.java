package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;
import com.cysadex.idarwin.specification.openapi.ILanguageFactory;

/**
 * An extremly simple factory that just holds the info to isntantiate the
 * specification used in this package.
 */
public class LanguageFactory implements ILanguageFactory {

   /**
    * Creates a new <code>IArchitectureSpecfiication</code>. that this
    * factory can create.
    */
   public IArchitectureSpecification newArchitectureSpecification() {
      // Returns a new, empty specification on every call. Nothing is shared between calls.
      return new ArchitectureSpecification();
   }
}
