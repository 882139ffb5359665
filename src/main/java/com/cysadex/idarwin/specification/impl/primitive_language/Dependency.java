package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.idarwin.specification.openapi.IDependency;

/**
 * This class, which is the class used to represent dependencies
 * throughout iDarwin.
 * <br>
 * @internal
 *
 */
public class Dependency implements IDependency {
  /***
   * Main constructor
   */
  public Dependency( String source, String target, String type, String location ) {
      // Stores the four strings as given, with no checks; location is free text that
      // ArchitectureSpecification.check puts into error messages.
      this.source = source;
      this.target = target;
      this.type = type;
      this.location = location;
  }

  public String getLocation() {
      return location;
  }
  public String getSource() {
      return source;
  }
  public String getTarget() {
      return target;
  }
  public String getType() {
      return type;
  }

  private String source = null;
  private String location = null;
  private String type = null;
  private String target = null;
}
