/*
 * Checked exception holding only a message, declared wherever a specification may turn out to be
 * ill-formed.
 */
package com.cysadex.idarwin.specification.openapi;

/**
 * Thrown when a specification is contradictory or cannot be resolved.
 */
public class IllFormedSpecificationException extends Exception {
  public IllFormedSpecificationException( String message ) {
    super( message );
  }
}
