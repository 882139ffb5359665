/*
 * Entry point of one specification language; it creates that language's specifications.
 */
package com.cysadex.idarwin.specification.openapi;

/**
 * Makes the specifications of one specification language.
 */
public interface ILanguageFactory {
  public IArchitectureSpecification newArchitectureSpecification();
}
