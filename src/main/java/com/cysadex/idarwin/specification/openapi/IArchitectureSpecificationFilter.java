/*
 * Cuts a specification down to the rules about chosen nodes, and fails when the result is
 * ill-formed.
 */
package com.cysadex.idarwin.specification.openapi;

/**
 * Returns the part of a specification that concerns some nodes of interest.
 */
public interface IArchitectureSpecificationFilter {
  public IArchitectureSpecification filter( IArchitectureSpecification original ) throws IllFormedSpecificationException;
}
