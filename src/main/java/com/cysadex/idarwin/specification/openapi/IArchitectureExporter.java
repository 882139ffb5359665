/*
 * Writes a specification out to a target; callers call open, then export, then close.
 */
package com.cysadex.idarwin.specification.openapi;

import java.io.IOException;

/**
 * Writes a specification out; export is called between open and close.
 */
public interface IArchitectureExporter {
  public void open();

  public void export( IArchitectureSpecification specification ) throws IOException;

  public void close();
}
