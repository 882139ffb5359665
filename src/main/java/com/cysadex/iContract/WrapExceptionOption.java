package com.cysadex.iContract;

import java.util.Vector;

/**
 * The <b><code>WrapExceptionOption</code></b> class represents command line option for
 * making all exceptions thrown by the methods checked by com.cysadex.iContract RuntimeException.
 *
 */
public class WrapExceptionOption extends ParameterOption
{
// =========================== Constants =========================== //
  /** Constant for the name of this option. */
  public static final String NAME = "w";

// =========================== Constructors ======================== //
  /**
   * Returns an <code>WrapExceptionOption</code>-instance.
   *
   * @param name the name of the command line switch (usually a char-value)
   * @param arguments the arguments of the option
   */
  public WrapExceptionOption(String name, Vector arguments)
  {
    // No arguments are interpreted here; the option only passes its name and argument list on to
    // ParameterOption.
    super(name,arguments);
  }
}
