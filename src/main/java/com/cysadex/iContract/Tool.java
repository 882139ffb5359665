/*
 * Instruments and compiles a set of Java source files in dependency order. Command-line arguments
 * become option and target objects, and each target's source is parsed so that the types it uses
 * feed a dependency graph. The graph yields a table that maps each level number to the file names
 * at that level. That table is walked twice from the highest level down: the first pass gathers
 * the plain sources and compiles them all together, and the second processes each target and
 * compiles its output one level at a time. Stop, up-to-date and unexpected failures each get their
 * own report at the end of main.
 */
package com.cysadex.iContract;

import com.cysadex.argParser.Parser;
import com.cysadex.dependencyAnalyzer.BooleanBlockWithNodeArg;
import com.cysadex.dependencyAnalyzer.DependencyAnalyzer;
import com.cysadex.dependencyAnalyzer.Graph;
import com.cysadex.dependencyAnalyzer.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Main routine: parses the input files, resolves their dependencies,
    then instruments and compiles them level by level. */
public class Tool {
  /**
   * Runs every phase in order: argument parsing, option activation, dependency parsing, level
   * table building, the initial compile and the per-level instrument-and-compile. Each step relies
   * on state that the earlier steps leave in local variables.
   */
  public static void main (String args[]) throws Exception {
    // Holds the name of the last file whose source was read, so that every failure report can say
    // which file was being processed.
    String recentFile = null;
    // Starts at -1 so that the first parsed file brings it to 0. The progress line then first
    // appears at the 51st file (count 50), and after that at every further 50.
    int numberOfFiles = -1;
    try {
      Vector options;
      Vector targets;

      // The arguments are joined back into one string for the parser. A switch that contains a
      // space keeps its two leading characters, and the rest is quoted: for example, "-oout dir"
      // becomes -o"out dir".
      if (args.length != 0) {
        String parameter = "";
        for (int i = 0; i < args.length; i++)
          if (args[i].startsWith("-") && args[i].indexOf(" ") != -1)
            parameter += args[i].substring(0,2) + "\"" + args[i].substring(2, args[i].length()) + "\" ";
          else
            parameter += args[i] + " ";

        // -- setup and perform parsing of arguments --
        Parser argParser = new Parser(parameter);
        // The factory must be set before doParse, because getOptions and getTargets only read what
        // that parse produced.
        argParser.setMetaclassFactory(new ArgMetaclassFactory());
        argParser.doParse();
        options = argParser.getOptions();
        targets = argParser.getTargets();

        // -- if no targets was given read class from System.in --
        if (targets.isEmpty()) {
          System.err.println("iContract: list of source files empty, reading from standard input.");
          targets.addElement(new SystemInTarget());
        }
        else {
          // -- expand targets --
          Vector newTargets = new Vector();
          // Each target is replaced by the elements that its expand() returns. A target whose
          // expansion is empty simply disappears, and the empty-list check further down catches
          // the case where nothing is left.
          for (int i=0; i<targets.size(); i++) {
            Target target = (Target)targets.elementAt(i);
            Enumeration e = target.expand().elements();
            while (e.hasMoreElements())
              newTargets.addElement(e.nextElement());
          }
          targets = newTargets;
        }
      }
      else {
        // With no arguments at all, a help option and a standard-input target stand in for a real
        // command line.
        options = new Vector(); // prepare -h option (displays help)
        options.addElement(new HelpOption("h", new Vector())); // same as -h
        targets = new Vector();
        targets.addElement(new SystemInTarget());
      }

      // -- call all retrieved options --
      for (int i=0; i<options.size(); i++)
        if (!((Option)options.elementAt(i)).doesProcessing())
          ((ParameterOption)options.elementAt(i)).activateOnTargets(targets);

      // say() prints nothing until a verbose option has been activated in the loop above, so these
      // lines appear only when -v is given with a topic pattern that matches.
      VerboseOption.say("progress", "iContract, Version for JDK 1.2, 0.3d2");
      VerboseOption.say("progress", "Copyright (C) 1997-2000 Sample Vendor <info@vendor.example>");

      VerboseOption.say("info", "options:"+options);
      VerboseOption.say("info", "all files:"+targets);

      int i;
      if (targets.isEmpty()) {
        System.err.println("iContract: error list of source files is empty or no matches for pattern(s), no files to process!");
        // The message "1" of a StopException is shown as the exit value by the handler at the end
        // of main.
        throw new StopException("1");
      }

      // -- load and parse all files --
      DependencyAnalyzer da = new DependencyAnalyzer();
      Graph dependencyGraph = null;

      VerboseOption.say("progress", "parsing input files to determine dependencies.");
      long start = System.currentTimeMillis();
      try {
        for (i = 0; i < targets.size(); i++) {
          // Every target, including the standard-input one, must be a FileTarget here. A
          // ClassCastException goes through the catch below, which logs a parsing problem and
          // rethrows it.
          FileTarget target = (FileTarget)targets.elementAt(i);
          String fn = target.getName();
          InputStream is = null; // null only needed to please javac
          try {
            // The target reads its own text (a file, or standard input) once; process sees the same.
            is = new ByteArrayInputStream(target.getSource());
          } catch (FileNotFoundException notFound) {
            System.err.println("iContract: error file "+fn+" not found!");
            throw new StopException("1");
          }
          // Set only after the source was read, so a missing file is reported while the previous
          // file's name is still the recent one.
          recentFile = fn;
          // Counts the files whose source was read successfully; it is compared against 50 just
          // below.
          numberOfFiles++;
          if (numberOfFiles%50 == 0 && numberOfFiles > 0) {
            VerboseOption.say("progress", " (" +numberOfFiles+  " files parsed)");
          }
          VerboseOption.sayNoLF("progress", ".");
          com.cysadex.codeParser.Parser parser = new com.cysadex.codeParser.Parser(is, fn);
          // The parser is switched to its reduced dependency-capture mode and given a factory
          // bound to this file name, and both happen before getUsedTypes triggers the parse.
          parser.disableCaptureAllDependencies();
          MetaclassFactory metaclassFactory = new MetaclassFactory(fn);
          parser.setMetaclassFactory(metaclassFactory);

          // The symbol table and forward references are cleared only before the first file.
          // Whatever earlier files put there stays in place for the later ones.
          if (i == 0) {        
            parser.clearSymbolTable();
            parser.clearForwardRefs();
          }

          Vector usedTypes = parser.getUsedTypes();
          target.setUsedTypes(usedTypes);
          // The used types are kept on the target and also handed to the analyzer, which builds up
          // the graph across all files.
          da.process(usedTypes);
        }
        long end = System.currentTimeMillis();
        System.err.println("\n");
        // The elapsed milliseconds are divided by 1000.00 to give seconds: for example, 2500 ms is
        // shown as 2.5 s.
        VerboseOption.say("progress", "Analyzed "+targets.size()+" files in "+ (end-start)/1000.00+" s.");
      }
      catch (Exception ex) {
        // Any failure while parsing is logged with the last file name and then rethrown, so the
        // outer handlers still decide how the run ends.
        VerboseOption.say("error", "parsing problem while looking at "+recentFile);
        throw ex;
      }
      Vector unresolved = com.cysadex.codeParser.Parser.getUnresolvedNames();
      if (!(unresolved.isEmpty())) {
        VerboseOption.say("error", "\n");
        VerboseOption.say("error", "could not resolve the following type names:\n"+unresolved);
        // Boolean.getBoolean is true only when this system property is set to "true" (case
        // ignored). Any other value leaves unresolved names fatal.
        boolean do_not_enforce_precompilation_of_source = Boolean.getBoolean("icontract.internal.do_not_enforce_precompilation_of_source");
        if (!do_not_enforce_precompilation_of_source) {
          throw new StopException("1");
        }
      }      
      dependencyGraph = da.getGraph();

      System.err.println();
      VerboseOption.say("progress", "found " + dependencyGraph.getSize() + " relavant types referenced in the "+
                               targets.size()+" files.");

      AllOption allOption = null;
      // If the same switch is given more than once, the last occurrence wins. The cast assumes
      // that the option named "a" is an AllOption; the same pattern is used for y, o, x, n, c, b
      // and j below.
      for (i = 0; i < options.size(); i++) {
        if ("a".compareTo(((Option)options.elementAt(i)).getName()) == 0) {
          allOption = (AllOption) options.elementAt(i);
        }
      }

      /** Set when the JDK 1.1 option (-y) is given. */
      OneOneOption oneoneOption = null;
      for (i = 0; i < options.size(); i++) {
        if ("y".compareTo(((Option)options.elementAt(i)).getName()) == 0) {
          oneoneOption = (OneOneOption) options.elementAt(i);
        }
      }

      // With -y, every doCompile call below is passed useFilenameOnly = true.
      boolean useFilenameOnly = oneoneOption != null;
      if (useFilenameOnly) {
        VerboseOption.say("progress", "jdk1.1 option (-y) detected.");
      }

      OutputOption tmpOutputOption = null;
      for (i = 0; i < options.size(); i++) {
        if ("o".compareTo(((Option)options.elementAt(i)).getName()) == 0) {
          tmpOutputOption = (OutputOption) options.elementAt(i);
        }
      }
      // This final copy exists so that the anonymous predicate below can refer to the output
      // option.
      final OutputOption outputOption = tmpOutputOption;

      Hashtable dep = null;
      VerboseOption.say("progress", "starting dependency analysis (among "
                              +dependencyGraph.getSize()+" types)");

      // The predicate chooses which graph nodes count as needing work. Without -o, or with -a,
      // every node is selected; otherwise the node's output file timestamp is compared with its
      // source.
      if (outputOption != null) {
        if (allOption != null) {
          VerboseOption.say("progress", "unconditionally instrumenting all files (-a).");
          dep = dependencyGraph.getFileDependencyTable(
            new BooleanBlockWithNodeArg() {
              public boolean eval(Node n) {return true;}
            });
        }
        else {
          dep = dependencyGraph.getFileDependencyTable(
            new BooleanBlockWithNodeArg() {
              public boolean eval(Node n) {

                boolean needsUpdate = false;
                // Nodes whose file name is "???" are never selected.
                if (!n.getFilename().equals("???")) {
                  String fon = "";
                  try {
                    fon = outputOption.getOutputFileName(n.getFilename(),n.getPackagename());
                  } catch (IOException e) {
                    // eval cannot throw a checked exception, so the IOException is wrapped. It
                    // then reaches the Throwable handler at the end of main.
                    throw new RuntimeException("File "+n.getFilename()+" got deleted although the last check indicated its presence." + e.toString());
                  }
                  File fo = new File(fon);

                  File fcmc = new File(n.getFilename());
                  // File.lastModified returns 0 when a file is missing, so an absent output always
                  // needs an update. Equal times also count as stale: an output at 1000 ms with a
                  // source at 1000 ms is rebuilt.
                  if (fo.lastModified() <= fcmc.lastModified()) {        
                    needsUpdate = true;
                    VerboseOption.say("info", "**iContract:INFO "+fon + " needs to be updated based on "+n.getFilename());
                  }
                  else {
                    VerboseOption.say("info", "**iContract:INFO "+fon + " up to date.");
                  }
                  if (!needsUpdate) {
                    VerboseOption.say("info", "instrumented " + n.getName() + " ("
                                            + fon + ") is up to date.");
                  }
                }

                return needsUpdate;
            }});
        }
      }
      else {
        dep = dependencyGraph.getFileDependencyTable(
          new BooleanBlockWithNodeArg() {
              public boolean eval(Node n) {return true;}
            });
      }
      // Both passes start at the highest rank and count down until a level number has no key in
      // the table, so only a contiguous run of levels from the top is visited.
      int level = dependencyGraph.getMaxRank();
      VerboseOption.say("progress", "dependency analysis completed (" + level + " levels).");

      XOption xOption = null;

      for(int k = 0; k < options.size();k++){
        if("x".compareTo( ((Option)options.elementAt(k)).getName()) == 0){
          xOption = (XOption) options.elementAt(k);
        }
      }

      if(xOption != null){
        // The dependency graph is written out in dotty form only when -x is given.
        xOption.saveAsDotty(dependencyGraph);
      }

      Vector compilerString = new Vector();
      // Each compiler option that was not given on the command line is built from this
      // single-entry command, "javac".
      compilerString.addElement("javac");

      NoRepositoryCompilationOption noRepositoryCompilationOption = null;
      for(int k = 0; k < options.size();k++){
        if("n".compareTo( ((Option)options.elementAt(k)).getName()) == 0){
          noRepositoryCompilationOption = (NoRepositoryCompilationOption) options.elementAt(k);
        }
      }

      if(noRepositoryCompilationOption == null){
        noRepositoryCompilationOption = new NoRepositoryCompilationOption("c", compilerString);
      }

      /** Pointer to the compiler for the instrumented files of each level. */

      SourceCompilerOption compilerOption = null;
      for(int k = 0; k < options.size();k++){
        if("c".compareTo( ((Option)options.elementAt(k)).getName()) == 0){
          compilerOption = (SourceCompilerOption) options.elementAt(k);
        }
      }

      if(compilerOption == null){
        compilerOption = new SourceCompilerOption( "c", compilerString);
      }


      /** Pointer to the compiler for the initial compilation pass before all processing.*/
    
      SourceCompilerOption sourceCompilerOption = null;
      for(int k = 0; k < options.size();k++){
        if("b".compareTo( ((Option)options.elementAt(k)).getName()) == 0){
          sourceCompilerOption = (SourceCompilerOption) options.elementAt(k);
        }
      }

      if(sourceCompilerOption == null){
        sourceCompilerOption = new SourceCompilerOption("b", compilerString);
      }

      // sameLot is true when both the repository and the normal compile are enabled and use the
      // same compiler. In that case each level is compiled in one call instead of being split by
      // name.
      boolean sameLot = false;
      if(noRepositoryCompilationOption != null
         && compilerOption != null
         && noRepositoryCompilationOption.shallCompile()
         && compilerOption.shallCompile()
         && noRepositoryCompilationOption.getCompiler().equals(compilerOption.getCompiler())
          ){
        sameLot = true;
      }

      /** Pointer to the current noInitialCompilationOption (may be null). */
      NoInitialCompilationOption noInitialCompilationOption = null;
      for(int k = 0; k < options.size();k++){
        if("j".compareTo( ((Option)options.elementAt(k)).getName()) == 0){
          noInitialCompilationOption = (NoInitialCompilationOption) options.elementAt(k);
        }
      }

      // Collects each distinct file name across all levels, so that the initial compile sees every
      // file exactly once.
      Vector allFileList = new Vector();
        // -- collect the untouched sources (copied when -j is given) --

        while(dep.containsKey(new Integer(level)) ) {

          Vector fileList = new Vector();
          Vector candidates = (Vector) dep.get(new Integer(level));
          VerboseOption.say("info", "level " + level + ": " + candidates);
  
          for(Enumeration enumeration = candidates.elements(); enumeration.hasMoreElements(); ) {
            String targetName = (String)enumeration.nextElement();

            for(int k = 0; k < targets.size(); k++) {
              Target candidateTarget = (Target)targets.elementAt(k);

              // Table entries are matched to targets by name, so a name with no matching target
              // adds nothing.
              if(targetName.equals(candidateTarget.getName())){
                // With -j, a file is added only when the option has a parameter. Its source is
                // then copied to the name the option derives from the file and its package, and
                // that copy is added in place of the source.
                if(noInitialCompilationOption != null) {
                  if(noInitialCompilationOption.hasParameter()){
                    try {
                      String fin = candidateTarget.getName();
                      String p   = dependencyGraph.getPackageForNodeWithFilename(fin);
                      String fon = noInitialCompilationOption.getOutputFileName(fin,p);
  
                      VerboseOption.say("progress", "copying source (-j) "
                                  + candidateTarget.getName()
                                  + " to "+
                      noInitialCompilationOption.getOutputFileName(fin,p)
                      + " [" + p + "]");
  
                      // Copies character by character; the finally block closes the files opened,
                      // even if opening the output, a read or a write fails.
                      FileReader input_file = new FileReader(fin);
                      PrintWriter output_file = null;

                      try{
                        output_file = new PrintWriter(new FileOutputStream(fon));
                        int read;
                        while ((read = input_file.read()) != -1) {
                          output_file.print((char) read);
                        };
                      } finally {
                        if (output_file != null) {
                          output_file.close();
                        }
                        input_file.close();
                      }

                      // The contains check keeps a file that appears in more than one level from
                      // being added to the initial compile twice.
                      fileList.addElement(fon);
                      if (!allFileList.contains(fon)) {
                        allFileList.addElement(fon);
                      }
                    } catch (IOException ioe){
                      if( ioe.getMessage() != null) {
                        VerboseOption.say("error", ioe.getMessage());
                      } else {
                        VerboseOption.say("error","unexpected i/o problem during redirection in -j option. "+ioe);
                      }
                      // Any copy failure ends the run through the StopException handler, after its
                      // message has been logged.
                      throw (new StopException("1"));
                    }
                  }
                } else if (!(candidateTarget instanceof SystemInTarget)) {
                  // Standard input is no file that a compiler could read.
                  fileList.addElement(candidateTarget.getName());
                  // The same duplicate check applies to sources that are used under their own
                  // names.
                  if (!allFileList.contains(candidateTarget.getName())) {
                    allFileList.addElement(candidateTarget.getName());
                  }
                }
              }
            }
          }//for all cadidates
          level--;
        }//while dep

      // Stops at the first level with a non-empty file list. The run continues only if at least
      // one file anywhere in the table was selected.
      boolean needToRun = false;
      for (Enumeration enumeration = dep.elements(); 
        !needToRun && enumeration.hasMoreElements(); ) {
        Vector fileVector = (Vector)enumeration.nextElement();
        needToRun = !fileVector.isEmpty();
      }
      if (!needToRun) {
        // This exception is caught below, reported as "all files up to date", and rethrown.
        throw (new AllFilesUpToDateException("No need to update any instrumented files.  All sources"
			+ "files older than instrumented files."));
      }

        // -- compile all parsed files (not instrumented) --
        if(!sourceCompilerOption.doCompile(allFileList, useFilenameOnly)){          
          // When the initial compile of all gathered sources fails, nothing is processed.
          System.err.println("icontract:error: exiting com.cysadex.com.cysadex.iContract due to previous compilation related problems. ");
          throw (new StopException("1"));
        }

        // -- do "the real code" instrumentation --

        level = dependencyGraph.getMaxRank();

        // Second pass over the same levels, from the top down. Each level's outputs are compiled
        // before the next level is processed.
        while(dep.containsKey( new Integer(level))) {

          Vector fileList = new Vector();
          Vector candidates = (Vector) dep.get(new Integer(level));
  
          for(Enumeration enumeration = candidates.elements(); enumeration.hasMoreElements(); ) {
            String targetName = (String)enumeration.nextElement();

            for(int k = 0; k < targets.size(); k++) {
              Target candidateTarget = (Target)targets.elementAt(k);

              if(targetName.equals(candidateTarget.getName())){
                // process receives every parsed option and returns the names of the files it
                // generated, which are then compiled for this level.
                Enumeration e = candidateTarget.process(options).elements();
                while(e.hasMoreElements()){
                  fileList.addElement(e.nextElement());
                }
              }
            }
          }//for all cadidates

           // -- compile generated files (if not instrumented and compiled together) --
          if(!sameLot) {
            Vector repList = new Vector();            
            Vector normalList = new Vector();

            for(Enumeration e = fileList.elements();e.hasMoreElements();) {
              String name = (String) e.nextElement();
              // Generated names that contain "__" go to the repository compiler (-n) and all
              // others go to -c. For example, "A__B.java" lands in repList.
              if(name.indexOf("__") != -1) {
                repList.addElement(name);
              } else {
                normalList.addElement(name);
              }
            }
            // The normal files of a level are compiled before its repository files, and a failure
            // in either stops the run.
            if(!compilerOption.doCompile(normalList, useFilenameOnly)){
              System.err.println("icontract:error: exiting com.cysadex.com.cysadex.iContract due to previous compilation related problems. ");
              throw (new StopException("1"));
            }
       
            if(!noRepositoryCompilationOption.doCompile(repList, useFilenameOnly)){
              System.err.println("icontract:error: exiting com.cysadex.com.cysadex.iContract due to previous compilation related problems. ");
              throw (new StopException("1"));
            }
          } else {
            // When both compilers are the same, all of a level's outputs go through the -c
            // compiler in a single call.
            if(!compilerOption.doCompile(fileList, useFilenameOnly)){
              System.err.println("icontract:error: exiting com.cysadex.com.cysadex.iContract due to previous compilation related problems. ");
              throw (new StopException("1"));
            }
          }
          level--;
        }
    }
    catch (StopException e) {
      // Prints the recent file and the exit message, then rethrows the exception so that it still
      // ends main.
      System.out.println("iContract: file being processed when the problem occured:\n"+recentFile + "\n");
      System.out.println("iContract: exit ("+e.getMessage()+").");
      throw (e);
    }
    catch (AllFilesUpToDateException e) {
      System.out.println("iContract: all files up to date ("+e.getMessage()+").");
      // Rethrown as well, so callers of main can tell an up-to-date run apart from a normal
      // finish.
      throw (e);
    }
    catch (Throwable e) {
      // Any other throwable, including wrapped RuntimeExceptions, is reported with the command
      // line and the stack trace, and then the JVM exits with status 1.
      System.err.println("\n---------------------------------");
      System.err.println("** iContract for JDK 1.2, 0.3d2, INTERNAL PROBLEM "+
                            "**  An internal and unexpected problem occured! We would appreciate if you could " +
                            "help us to improve com.cysadex.com.cysadex.iContract by e-mailing this error-message (including the stack " +
                            "trace shown below) to:\n\t" + "BUGS@VENDOR.EXAMPLE\n" +
                            "We track problem-reports by assigning a unique tracking number to your " +
                            "submission. This tracking number can be used for reference in further communication " +
                            "about the problem.");
      System.err.println("\n***************************************************************************");
      System.err.println("* PLEASE DISABLE JIT TO DISPLAY LINENUMBERS (java -Djava.compiler=\"\" ...) *");
      System.err.println("***************************************************************************\n");
      System.err.println("\n** Command line **\n" + e);
      // Each original argument is printed as given, before it was joined and quoted.
      for (int i=0; i<args.length; i++) {
        System.err.println("Arg " + i + " is " + args[i]);
      }
      System.err.println("\n** STACK TRACE **\n" + e);
      e.printStackTrace();
      System.exit(1);
    }
  }
}
