package com.cysadex.iContract;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the -o option for the icontract main program.<p>
 */ 

public class OutputOption 
    extends ParameterOption {

/**
 * The name of this option is <i>o</i>.
 */

public static final String NAME = "o";

/** This class constructor instantiates a new configured OutputOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public OutputOption(String name, Vector arguments) {
    super(name, arguments);
}

/** 
 * Return a filename (i.e. pathname) where the 
 * instrumented file should be written to.  Note
 * that the filenames and pathnames may be OS dependant (e.g. slashes
 * may be back- or forward-slashes).
 * Missing parent directories of that file are created.
 *
 * @param sfn given file originally input to the program/compilation
 * @param packageName the name of the package of the file
 * given to the icontract program  
 *
 * @return String containing output filename. A StopException is thrown
 * if the filename can not be used.
 */
String getOutputFileName(String sfn, String packageName)
    throws IOException
{
    String result = "";

    /* copy the name. */
    String filename = sfn;

    // The leading "." prefix is removed up to and including the first separator: ".\Wonx\a.java"
    // becomes "Wonx\a.java". A name with no separator is kept whole.
    if (filename.indexOf(".")==0) {
        /* filename starts with ".", i.e. something like ".\Wonx\a.java" */
        int slashPos;
        slashPos = filename.indexOf(File.separator,0);
        // The native separator is kept only when it ends the prefix, as in "..\". Otherwise the
        // first "/" is used, which covers "./src/a.java" on Windows.
        if (slashPos > 2 || slashPos == -1) {
            slashPos = filename.indexOf("/",0);
        }
        filename = filename.substring(1+slashPos,filename.length());
    }

    // Needs at least one argument, because firstElement throws NoSuchElementException on an empty
    // Vector.
    String template = (String) getArguments().firstElement();

    /* handle unix and windows path separators -- replace them by the native */
    template = template.replace('/',File.separatorChar);
    template = template.replace('\\',File.separatorChar);
    filename = filename.replace('/',File.separatorChar);
    // Separators become native before splitting, so getParent and the lengths below use one
    // separator kind.
    filename = filename.replace('\\',File.separatorChar);

    File sf = new File(filename);

    /* This is the path where the file is located. If it can't be
     * determined, it stays empty. */
    String parentFile = sf.getParent();
    String pathName = "";
    if (parentFile!=null) {
        pathName = parentFile;
    }

    /* compute the "pure" filename without pathname. */
    String pureFileName = sf.toString();
    if (pathName.length() > 0) {
        // The +1 skips the separator: "src\a.java" has parent "src" and leaves "a.java".
        pureFileName = pureFileName.substring(1+pathName.length(), pureFileName.length());
    }

    /* split off the extension at the first dot. */
    String extName = "";
    // The split is at the first dot: "A.test.java" gives @f "A" and @e "test.java".
    int dotPos = pureFileName.indexOf('.');
    if (dotPos!=-1) {
        extName = pureFileName.substring(dotPos+1, pureFileName.length());
        pureFileName = pureFileName.substring(0, dotPos);
    }

    /* convert the package name to a path. */
    String packagePath = packageName.replace('.',File.separatorChar);


    /* now decode the given template (back references to substitute by "real" values. */
    Hashtable lut = new Hashtable();

    /* fill the lookup table with names and values for substitution. */
    lut.put(new Character('f'), pureFileName);  /* f = file name w/o extension. */
    lut.put(new Character('p'), packagePath);   /* p = package (dir/dir/...) */
    lut.put(new Character('e'), extName);       /* e = extension */

    /* decode the string. */
    int nextPos = 0;
    int lastPos;
    lastPos = 0;

    /* while there are following elements */
    while ( (nextPos = template.indexOf("@", lastPos) ) != -1) {
        // @f, @p and @e are the only codes. Template "build/@p/@f_inst.@e" with file "src/A.java"
        // and package "com.x" gives "build/com/x/A_inst.java".
        if ( template.startsWith("@f", nextPos) ||
             template.startsWith("@p", nextPos) ||
             template.startsWith("@e", nextPos)    ) {
            Character type = new Character(template.charAt(nextPos+1));
            
            result += template.substring(lastPos, nextPos);
            // Moves past the code letter so scanning resumes after it.
            nextPos++;
            result += (String)lut.get(type);
        } else {
            // Any other at-sign is literal text and is kept with the text before it.
            result += template.substring(lastPos, nextPos + 1);
        }

        lastPos = nextPos + 1;
    }

    // Whatever follows the last code is copied as is.
    String outputFilename       = result + template.substring(lastPos, template.length());
    result = outputFilename;

    /* Now that we know how the given file should be converted to output files,
     * compare the filename that results from the input-file and compare it to 
     * what we already know. This is not bullet-proof (because the file-canonical-path
     * may point into the same file in multiple different directories).
     * However, it is a mostly reliable mechanism to check if the user has
     * passed the same filename as source and destination file. */
    File inFile                 = new File(sfn);
    // inFile uses sfn as given, so both canonical paths resolve against the working directory.
    File outFile                = new File(outputFilename);

    /* prepare the output directory. */
    String parentOutFileName    = outFile.getParent();
    if (parentOutFileName!=null) {
        File f = new File(parentOutFileName);

        // Parent directories are made before the overwrite check, so they stay even if that check
        // stops the run.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                System.err.println("(-o) failed to create directory \""+parentOutFileName+"\" !");
                throw new StopException("1");
            } else {
                VerboseOption.say("progress", "(-o) directory \""+parentOutFileName+"\" created.");
            }
        }
    }

    if (inFile.getCanonicalPath().equals(outFile.getCanonicalPath())) {
        System.err.println("icontract:error: the output filename-pattern in the -o option ("+template+") leads to an output filename (full path: "+outFile.getCanonicalPath()+") that would overwrite the input ("+sfn+")!  Please change the output option filename-pattern (-o).");
        throw new StopException("1");
    }

    /* the output is not allowed to overwrite an existing directory but
     * it may overwrite existing writable files. */
    if (outFile.exists()) {
        // A directory at the output path stops the run; an existing file must also be writable.
        if (!outFile.isFile()) {
            System.err.println("icontract:error: -o must evaluate to a filename! The output filename-pattern in the -o option ("+template+") leads to an output (full path: "+outFile.getCanonicalPath()+") which is NOT a file.  Please change the output option filename-pattern (-o) (e.g. use @p,@f,@e in the output template).");
            throw new StopException("1");
        }

        if (!outFile.canWrite()) {
            System.err.println("icontract:error: can not write to the output file (full path: "+outFile.getCanonicalPath()+") that the output filename-pattern evaluated to ("+template+").");
            throw new StopException("1");
        }
    }

    return result;
}

/** 
 * Return true if a parameter was given to this option.
 *
 * @return true if the option has at least one argument
 */
boolean hasParameter() {
    // Any argument counts, whatever its content.
    if (getArguments().size() > 0) {
        return true;
    }

    return false;
}

}
