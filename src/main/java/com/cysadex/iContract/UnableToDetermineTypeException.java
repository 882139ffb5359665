package com.cysadex.iContract;

/**
 * Exception if we cannot determine a type for a value.
 *
 */

public class UnableToDetermineTypeException extends Exception
{
  /**
   * No-message form; getMessage() returns null.
   */
  public UnableToDetermineTypeException()
  {
  };

  public UnableToDetermineTypeException(String message)
  {
    super(message);
  }
}
