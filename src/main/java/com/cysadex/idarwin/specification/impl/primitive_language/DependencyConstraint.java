/*
 * Abstract base for architecture rules. Subclasses supply the source and target patterns, the
 * dependency check, export, and the tests for contradiction and specificity; the base holds the
 * label and defines equality. ArchitectureSpecification orders rules with isMoreSpecificThan,
 * reports pairs for which isContradictionTo holds, and calls check on each dependency.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.idarwin.specification.impl.with_rules.IRule;
import com.cysadex.idarwin.specification.openapi.IDependency;

import java.util.Vector;

/**
 * Implementation of interface IRule for the "primitive language" for architecture specifications.
 *
 * @internal This is an abstract class, implemented only by me-too patterns
 * and SingleDependencyConstraints.
 */
public abstract class DependencyConstraint implements IRule {
  protected String label;

  public boolean equals( Object obj ) {
    boolean result = false;
    if( obj == null ) {
      result = false;
    }
    else {
      // Equality is by printed text, so a distinct instance with the same text counts as equal.
      // Vector.removeElement and contains in ArchitectureSpecification match rules this way.
      result = toString().equals( obj.toString() );
    }
    return result;
  }

  protected abstract void export( StringBuffer buf );

  protected abstract void exportMarked( StringBuffer buf );

  protected abstract Pattern getConstraints();

  public String getLabel() {
    return label;
  }

  protected abstract Vector getPackageNodes();

  protected abstract Pattern getSourcepattern();

  protected abstract Pattern getTargetpattern();

  protected abstract boolean isContradictionTo( DependencyConstraint other );

  protected abstract boolean isPositive();

  public abstract String printLabel();

  public abstract String toStringForDottyErrorDisplay();

  public abstract boolean isMoreSpecificThan( IRule other );

  public abstract boolean talksAboutAnyOf( String[] criteria );

  public abstract boolean check( IDependency dep );
}
