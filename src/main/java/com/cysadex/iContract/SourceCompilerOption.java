/*
 * Compiles a list of source files with the compiler named by this option's first argument, either
 * in-process or as a child process. If that argument starts with ':', the rest is split at blanks
 * into options for sun.tools.javac.Main, and the options and file names are passed to its compile
 * method. Otherwise the argument and the file names are joined into one command line and run with
 * Runtime.exec. Both paths leave the outcome in result, and doCompile returns it. A missing
 * in-process compiler throws StopException instead.
 */
package com.cysadex.iContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * compiles the source files of all targets.
 */
public class SourceCompilerOption extends ParameterOption {
    public static final String NAME = "b";
	
    /**
     * Constructor for SourceCompilerOption.
     */
    public SourceCompilerOption(String name, Vector args) {
        super(name, args);
    }

    /**
     * Returns true when nothing is compiled, either because the option has no arguments or the
     * list is empty, so callers cannot tell a skipped compile from a successful one. With
     * useFilenameOnly each path is cut to its last name part, for example "gen/a/B.java" becomes
     * "B.java".
     */
    boolean doCompile(Vector fileList, boolean useFilenameOnly) {
		
        boolean result = true;
		
        if (shallCompile() && fileList.size()>0) {
			
            String comp = getCompiler();
			
            boolean // true if in process javac
                useCallToCompiler = comp.startsWith(":");
			
            if (useCallToCompiler) {
				
                /*
                 * javac compiler used
                 *
                 * compile all generated files:
                 */
				
                /*
                 * convert string of compiler options into a vector
                 * by scanning before blanks and remembering
                 * the positions:
                 */
				
                Vector options = new Vector();
                if (comp.indexOf(" ") != -1) {
                    // next separator blank:
                    int sp;
					
                    // Starts at 1 to skip the leading ':'. For ":-d out -g" the loop cuts "-d" (1
                    // to 3) and "out" (4 to 7), and the tail after the loop adds "-g".
                    int lastsp = 1; 
                    while ((sp = comp.indexOf(" ", lastsp)) != -1) {
                        options.addElement(comp.substring(lastsp, sp).trim());
                        lastsp = sp+1; // char after the blank 
                    }
                    // the last option:
                    options.addElement(comp.substring(lastsp,
							comp.length()).trim());
                } else if (comp.length()>1) {
                    // there is only one option without blanks...
                    options.addElement(comp.substring(1, comp.length()).trim()); // skip ':'
                }
                // Two blanks in a row, or a blank at the end, leave empty words: they are no options.
                while (options.removeElement("")) {
                }
				
                // copy the options into a array of java.lang.String
                // sun.tools.javac.Main is constructed to accept String[]
                //
                // after the options, the filenames come:
                //
                String [] fargs = 
                    new String[options.size()+fileList.size()];
				
                // pos fills fargs with the options first and then the files, so it ends exactly at
                // fargs.length; cmdstr only feeds the progress message.
                int pos = 0;
                String cmdstr = "";
				
                // first, the options:
                Enumeration oenum = options.elements();
                while (oenum.hasMoreElements()) {
                    String o = (String) oenum.nextElement();
                    fargs[pos]=o;
                    pos++;
                    cmdstr = cmdstr + o + " ";
                }
				
                // add the filenames:
				
                Enumeration fenum = fileList.elements();
                while (fenum.hasMoreElements()) {
                    String fn = (String) fenum.nextElement();
					
                    if (useFilenameOnly) {
                        File f = new File(fn);
                        fn = f.getName();
                    }
                    fargs[pos] = fn; 
                    pos++;
                    cmdstr = cmdstr + fn + " ";
                }
				
                VerboseOption.say("progress", "javac (sun.tools.javac.Main) "+cmdstr);
				
                // invoke compiler:
				
                OutputStream javacout = new ByteArrayOutputStream(1024);
                // Loading the class by name first means that a missing tools jar surfaces as
                // ClassNotFoundException, caught below, rather than failing later at construction.
                try {
                    // Load the javac compiler:
                    java.lang.Class.forName("sun.tools.javac.Main");
				    
                    // Compiler messages go into the in-memory buffer and are printed only when
                    // compile reports failure.
                    sun.tools.javac.Main theCompiler = 
                        new sun.tools.javac.Main(javacout,"");
				    
                    // Perform compile:
                    result = theCompiler.compile(fargs);
				    
                    if (!result) {
                        System.err.println("\niContract: error: compilation failed "
                                + javacout.toString());
                    }
                }
                catch (java.lang.NoClassDefFoundError e) {
                    VerboseOption.say("error", "Attempt to perform in-process call to sun.tools.javac.Main failed because the class could not be found!");
                    VerboseOption.say("error", "In Java-2, make sure that c:\\jdk1.2\\lib\\tools.jar (contain sun.tools.javac.*) is on your classpath!");
                    // Throws instead of returning false, so a missing in-process compiler stops
                    // the whole run rather than just this compile.
                    throw new StopException("1");
                }
                catch (java.lang.ClassNotFoundException e) {
                    VerboseOption.say("error", "Attempt to perform in-process call to sun.tools.javac.Main failed because the class could not be found!");
                    VerboseOption.say("error", "In Java-2, make sure that c:\\jdk1.2\\lib\\tools.jar (contain sun.tools.javac.*) is on your classpath!");
                    throw new StopException("1");
                }
            }
            else {
                // The file names are joined with trailing blanks, and the full compiler argument,
                // options included, comes first. For "javac -d out" with A.java and B.java the
                // command is "javac -d out A.java B.java ". Runtime.exec(String) splits this
                // command at whitespace.
                String
                    files = "";
				
                Enumeration fenum = fileList.elements();
                while (fenum.hasMoreElements()) {
                    String fn = (String) fenum.nextElement();
					
                    if (useFilenameOnly) {
                        File f = new File(fn);
					    
                        fn = f.getName();
                    }
                    files += fn + " ";
                }
				
                String
                    cmd = getCompiler()+" " + files;
				
                VerboseOption.say("progress", cmd);
				
				
                java.lang.Process child = null;
                try {
                    // compile
                    //
					
                    child = 
                        java.lang.Runtime.getRuntime().exec(cmd);
					
                    // Standard error is read to its end on a thread of its own while standard
                    // output is read below, one character at a time, so that neither pipe fills
                    // up and blocks the compiler.
                    final InputStreamReader err = 
                        new InputStreamReader(child.getErrorStream());
                    final StringBuffer errmsg = new StringBuffer();
					
                    // Collects standard error into errmsg. It reports failures by appending a
                    // marker text rather than throwing, because the thread has no caller to throw
                    // to.
                    Thread errReader = new Thread() { public void run() { try {
                        if (err != null) {
                            char[] buffer = new char[1];
					    
                            while (err.read(buffer, 0, 1) != -1) {
                                errmsg.append(buffer[0]);
                            }
                            err.close();
                        }
                        else {
                            errmsg.append(" <could not open err stream to compiler!>");
                        }
                    } catch (java.io.IOException e) {
                        errmsg.append(" <could not read err stream of compiler!>");
                    } } };
                    errReader.start();
					
					
                    InputStreamReader out = 
                        new InputStreamReader(child.getInputStream());
                    StringBuffer outmsg = new StringBuffer();
					
                    if (out != null) {
                        char[] buffer = new char[1];
					    
                        while (out.read(buffer, 0, 1) != -1) {
                            outmsg.append(buffer[0]);
                        }
                        out.close();
                    }
                    else {
                        outmsg.append(" <could not open out stream of compiler!>");
                    }
					
                    // Waits for the reader thread so that errmsg holds the whole error output
                    // before it is printed.
                    errReader.join();
                    // Only a non-zero exit code counts as failure. Output on either stream alone
                    // does not, and both streams are included in the message.
                    if (child.waitFor() != 0) {
                        System.err.println("\niContract: error: compilation failed(error code: " + child.exitValue() + ") " 
                                + errmsg.toString() + " " + outmsg.toString());
                        result = false;
                    }
                } catch (java.lang.InterruptedException e) {
                    result = false;
					
                    System.err.println("\niContract: error: compilation failed.");
					
                } catch (java.io.IOException e) {
                    result = false;
					
                    System.err.println("\niContract: error: compilation failed.");
                } finally {
                    // Ends a compiler left running by a failure and releases its pipes.
                    if (child != null) {
                        child.destroy();
                    }
                }
            }
			
            if (!result) {
                VerboseOption.say("progress", "failed");
            }
        }
        return result;
		
    }

    /**
     * Takes the first argument without a check, so it must only be called once shallCompile() is
     * true. On an empty argument vector firstElement throws NoSuchElementException.
     */
    String getCompiler() {
        return (String) getArguments().firstElement();
    }

    /**
     * Any argument at all enables compilation, since the first argument itself names the compiler.
     */
    boolean shallCompile() {
        if (getArguments().size() > 0)
            return true;
        else
            return false;
    }
	
}
