/*
 * Read-only view of one found dependency: the source and target type names, the link type and the
 * location.
 */
package com.cysadex.idarwin.specification.openapi;

/**
 * A dependency of a source type on a target type, of a relationship type, found at a location.
 */
public interface IDependency {
  public String getSource();

  public String getTarget();

  public String getType();

  public String getLocation();
}
