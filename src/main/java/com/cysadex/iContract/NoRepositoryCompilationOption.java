package com.cysadex.iContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import sun.tools.javac.Main;

/**
 * This class implements the -n option for the icontract main program.<p>
 */ 

public class NoRepositoryCompilationOption 
    extends ParameterOption {

/**
 * The name of this option is <i>n</i>.
 */

public static final String NAME = "n";

/** This class constructor instantiates a new configured NoRepositoryCompilationOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public NoRepositoryCompilationOption(String name, Vector arguments) {
    super(name, arguments);
}

/** Compile the given files with the compiler set by the -n option.
 * 
 **********
 * @param  fileList         A Vector of file names that need to be compiled with
 *                          the compiler set by the -n option.
 * @param  useFilenameOnly  If this boolean is set true then the system will strip
 *                          the path information and provide only the file name in
 *                          the call to the compiler specifed by -n. If false the
 *                          system passes the path unmodified.
 * @return A boolean indicating whether the compilation succeeded.
 */

boolean doCompile(Vector fileList, boolean useFilenameOnly) {
    // Stays true when compiling is off or fileList is empty, so those cases report success.
    boolean result = true;    // Assume success unless an error occurs.


    /* don't go into the compilation process if user didn't want compilation,
     * or there is nothing to compile (filelist is empty). */
    if (shallCompile() && fileList.size()>0) {
        /* get the compiler that user specified. */
        String comp = getCompiler();

        /* if this compiler-name begins with a ":", we will use an in-process call
         * to sun.tools.javac.Main. Otherwise we take it as the full call-string
         * and pass it to the runtime environment. */
        boolean useCallToCompiler = comp.startsWith(":");

        // A leading ":" selects an in-process sun.tools.javac.Main. Anything else is run as an
        // external command line.
        if (useCallToCompiler) {
            /* split up the options, because the calling interface (sun.tools.javac.Main)
             * takes a string array as arguments. */
            Vector options              = new Vector();

            if (comp.indexOf(" ")!=-1) {
                // Options are the space-separated words after the ':', so ":-g -d out" yields
                // "-g", "-d" and "out".
                int lastsp      = 1; /* +1 to cope with the ':' */
                int sp                  = 0;                                    

                while ( (sp = comp.indexOf(" ", lastsp) ) != -1) {
                    options.addElement (comp.substring(lastsp, sp).trim());
                    lastsp = sp + 1;
                }

                options.addElement (comp.substring(lastsp, comp.length()).trim());
            } else {
                // A bare ":" yields no options, and ":-g" yields just "-g".
                if (comp.length()>1) { /* deal with : */
                    options.addElement(comp.substring(1,comp.length()).trim());
                }
            }
            // Two blanks in a row, or a blank at the end, leave empty words: they are no options.
            while (options.removeElement("")) {
            }

            /* prepare args array: the compiler options followed by
             * "sourceFile1" "sourceFile2" ... */
            String[] fargs             = new String[options.size()+fileList.size()];

            // fargs gets all options first, then all file names, matching the size it was created
            // with.
            int pos                     = 0;
            String cmdstr               = "";
            { 
                /* fill arguments. */
                Enumeration oenum = options.elements();
                while (oenum.hasMoreElements()) {
                    String o  = (String)oenum.nextElement();
                    fargs[pos] = o;
                    pos++;

                    /* build the string for output. */
                    cmdstr += o + " ";
                }

                /* fill arguments. */
                Enumeration fenum = fileList.elements();
                while (fenum.hasMoreElements()) {
                    String fn = (String)fenum.nextElement();

                    // Only the last path element is passed, so the compiler must find each file
                    // relative to its working directory.
                    if (useFilenameOnly) {
                        File f  = new File(fn);
                        fn = f.getName();
                    }

                    fargs[pos] = fn;
                    pos++;

                    /* build the string for output. */
                    cmdstr += fn + " ";
                }
            }

            VerboseOption.say("progress", "javac (sun.tools.javac.Main) " + cmdstr);
            
            /* call the compiler in-process; its messages are collected in memory. */
            OutputStream javacout       = new ByteArrayOutputStream(1024);

            try {
                /* This will throw a ClassNotFoundException or a NoClassDefFoundError if the class could
                   not be found. Both exceptions are caught bellow. */
                java.lang.Class.forName("sun.tools.javac.Main");

                // Compiler messages are collected in javacout and printed only when compilation
                // fails.
                Main theCompiler = new Main(javacout,"");

                result = theCompiler.compile(fargs);
                if (!result) {
                    System.err.println("\niContract: error: compilation failed "+javacout.toString());
                }
            } catch(NoClassDefFoundError e) {
                // A missing compiler class ends the whole run with StopException. A failed
                // compilation only returns false.
                VerboseOption.say("error", "Attempt to perform in-process call to sun.tools.javac.Main failed because the class could not be found!" );
                VerboseOption.say("error", "In Java-2, make sure that c:\\jdk1.2\\lib\\tools.jar (contain sun.tools.javac.*) is on your classpath!" );
                throw new StopException("1");
            } catch(ClassNotFoundException e) {
                VerboseOption.say("error", "Attempt to perform in-process call to sun.tools.javac.Main failed because the class could not be found!" );
                VerboseOption.say("error", "In Java-2, make sure that c:\\jdk1.2\\lib\\tools.jar (contain sun.tools.javac.*) is on your classpath!" );
                throw new StopException("1");
            }
        } else {
            /* not in-process call to compiler, so build the command-string and add
             * the filenames in a per-file basis. */
            String files = "";

            /* fill arguments. */
            Enumeration fenum = fileList.elements();
            while (fenum.hasMoreElements()) {

                String fn = (String)fenum.nextElement();

                if (useFilenameOnly) {
                    File f = new File(fn);
                    fn = f.getName();
                }

                /* build the string for output. */
                files += fn + " ";
            }

            // Runtime.exec(String) splits this line on whitespace, so a compiler path or file name
            // containing spaces becomes several arguments.
            String cmd = getCompiler()+" "+files;
            VerboseOption.say("progress", cmd);

            Process child = null;
            try {
                child = Runtime.getRuntime().exec(cmd);

                /* collect the error and output streams of the compiler. */
                final InputStreamReader err    = new InputStreamReader(child.getErrorStream());
                // Standard error is read to end-of-stream on a thread of its own while standard
                // output is read below, so that neither pipe fills up and blocks the compiler;
                // both are read before the exit code is awaited.
                final StringBuffer errmsg      = new StringBuffer();
                Thread errReader = new Thread() { public void run() { try {
                    if (err!=null) {
                        char[] buffer = new char[1];
                        while ((err.read(buffer,0,1) != -1)) {
                            errmsg.append(buffer[0]);
                        }
                        err.close();
                    } else {
                        errmsg.append(" <could not open err stream to compiler!>");
                    }
                } catch (IOException e) {
                    errmsg.append(" <could not read err stream of compiler!>");
                } } };
                errReader.start();

                InputStreamReader out    = new InputStreamReader(child.getInputStream());
                StringBuffer outmsg      = new StringBuffer();
                if (out!=null) {
                    char[] buffer = new char[1];
                    while ((out.read(buffer,0,1) != -1)) {
                        outmsg.append(buffer[0]);
                    }
                    out.close();
                } else {
                    outmsg.append(" <could not open out stream of compiler!>");
                }
                errReader.join();

                // Any nonzero exit code counts as failure, and the collected error and output text
                // are printed with it.
                if (child.waitFor()!=0) {
                    System.err.println("\niContract: error: compilation failed(error code: "+child.exitValue()+") "+errmsg.toString()+" "+outmsg.toString());
                    result = false;
                }
            } catch (InterruptedException e) {
                // An interruption or an exec failure is reported and returns false rather than
                // stopping the run.
                result = false;
                System.err.println("\niContract: error: compilation failed.");
            } catch (IOException e) {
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
 * Return the name of the compiler.  It is assumed that the parameter option
 * will have only one value in the vector of arguments, and the compiler name
 * will be contained in first element.
 *
 * @return The compiler information.
 */
String getCompiler() {
    // Only the first argument is used and further ones are ignored. doCompile calls this only
    // after shallCompile is true.
    return (String) getArguments().firstElement();
}

/** 
 * Determine if the -n option was activated or not.
 *
 * @return boolean indicating if -n is active.
 */
boolean shallCompile() {
    // Any argument turns compiling on, including the ":" in-process form.
    if ( getArguments().size() > 0) {
        return true;
    }

    return false;
}

}
