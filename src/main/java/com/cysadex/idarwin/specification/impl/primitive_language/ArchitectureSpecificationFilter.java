package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.idarwin.specification.impl.with_rules.IRule;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecificationFilter;
import com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException;

/**
 * Implementation of the IArchitectureSpecificationFilter *
 */
public class ArchitectureSpecificationFilter implements IArchitectureSpecificationFilter {
  private String[] criteria = null;
  /**
   * The standard constructor
   */
  ArchitectureSpecificationFilter( String[] criteria ) {
    this.criteria = criteria;
  }
  /**
   * Returns the part of the original specification that concerns the nodes of interest.
   * @param original the original specification.
   * @return a specification that holds all rules from the original that involve the nodes of interest.
   */
  public IArchitectureSpecification filter(
    IArchitectureSpecification original
  ) throws IllFormedSpecificationException {
    // Only specifications implementing the with_rules interface expose getRules; anything else
    // throws IllFormedSpecificationException.
    com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification result = null;
    if( original instanceof com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification ) {
        com.cysadex.idarwin.specification.impl.primitive_language.ArchitectureSpecification spec =
        new ArchitectureSpecification();
        IRule[] rs =
        ((com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification)original).getRules();
        for( int i = 0; i < rs.length; i++ ) {
          // Rules mentioning any of criteria are kept. Each passes through addConstraint, so the
          // result is re-sorted and annotated with indexes in the filtered list. Groups are not
          // carried over, and every kept rule must be a SingleDependencyConstraint or the cast
          // fails.
          if( rs[i].talksAboutAnyOf( criteria ) ) {
              spec.addConstraint(
              (SingleDependencyConstraint)
              rs[i]
            );
          }
        }
        result = spec;
    }
    else {
      throw new IllFormedSpecificationException(
        "Can only filter specification languages that implement "+
        "com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification."
      );
    }
    return result;
  }
}
