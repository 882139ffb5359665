/*
 * Defines what an architecture specification offers: parsing it from lines or text, combining and
 * filtering it, checking dependencies against it, and exporting it.
 */
package com.cysadex.idarwin.specification.openapi;

import java.io.IOException;

/**
 * An architecture specification: rules on the dependencies between types, read in the
 * specification language of the implementation, against which dependencies are checked.
 */
public interface IArchitectureSpecification {
  public void parseFrom( String[] specLines );

  public void parseFrom( String spec ) throws IllFormedSpecificationException;

  public void parseGroupsFrom( String[] gs );

  public void parseIdiomsFrom( String[] ids );

  /**
   * Callers in this code parse with parseFrom and then call prepareForCheck before running any
   * check.
   */
  public void prepareForCheck() throws IllFormedSpecificationException;

  /**
   * Makes a dependency object that check can then judge.
   */
  public IDependency newDependency( String source, String target, String type, String location );

  public boolean check( IDependency dependency, StringBuffer consoleErrorBuf, StringBuffer screenErrorBuf );

  public String reportAfterAllChecks();

  public boolean isEmpty();

  public IArchitectureSpecification composeWith( IArchitectureSpecification other ) throws IllFormedSpecificationException;

  public IArchitectureSpecificationFilter newSpecificationFilter( String[] criteria );

  public IArchitectureExporter newArchitectureExporter( String filename ) throws IOException;
}
