/*
 * Writes a dependency Graph to a file as one Graphviz digraph, with the class-level output first
 * and the package-level output after it. saveAsDotty takes the file name as the option's only
 * argument.
 */
package com.cysadex.iContract;

import com.cysadex.dependencyAnalyzer.Graph;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Implements the XOption.
 */
public class XOption extends ParameterOption {
  public static final String NAME = "x";

  public XOption(String name, Vector arguments) {
    super(name, arguments);
  }

  void saveAsDotty(Graph g) {
    // Only one argument passes this check; none, or more than one, is logged and stops the run
    // with StopException.
    if ((getArguments().isEmpty()) || (getArguments().size() > 1)) {
      VerboseOption.say("error", "-x option requires filename).");
      throw new StopException("1");
    }
    try {
      if (getArguments().size() == 1) {
        String filename = (String) getArguments().firstElement();
        // Opening the file creates or truncates it; if it cannot be opened, the IOException is
        // caught below.
        PrintWriter output_file = new PrintWriter(new FileOutputStream(filename));
        String s = g.toDottyClasses();
        output_file.print( "digraph \"Dependencies among Classes\" {\n" );
        output_file.print(s);
        output_file.println();
        s = g.toDottyPackage();
        output_file.print(s);
        output_file.print("}");
        // Closing flushes the buffered text. PrintWriter reports write errors without throwing, so
        // only a failed open reaches the catch.
        output_file.close();
        VerboseOption.say("progress",
          "dependency file written: " + filename);
      }
    } catch (IOException e) {
      // A failed open is logged and the run goes on, unlike a wrong argument count, which stops
      // it.
      VerboseOption.say("error", e.getMessage());
    }
  }
}
