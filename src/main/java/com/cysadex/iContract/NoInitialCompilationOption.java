package com.cysadex.iContract;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the -j option for the icontract main program.<p>
 */ 

public class NoInitialCompilationOption 
    extends ParameterOption {

/**
 * The name of this option is <i>j</i>.
 */

public static final String NAME = "j";

/** This class constructor instantiates a new configured NoInitialCompilationOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public NoInitialCompilationOption(String name, Vector arguments) {
    super(name, arguments);
}

/** 
 * Return a filename (i.e. pathname) where the 
 * uninstrumented file (preprocessor output) should be written to.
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

    // A leading "." is taken as a relative prefix and cut up to and including the first separator,
    // so ".\Wonx\a.java" becomes "Wonx\a.java". If there is no separator at all, slashPos is -1
    // and the name is kept whole.
    if (filename.indexOf(".")==0) {
        /* filename starts with ".", i.e. something like ".\Wonx\a.java" */
        int slashPos;
        slashPos = filename.indexOf(File.separator,0);
        // The native separator is used only when it ends the prefix (index at most 2, as in
        // "..\"). Otherwise the first "/" is used, so "./src/a.java" is handled on Windows too.
        if (slashPos > 2 || slashPos == -1) {
            slashPos = filename.indexOf("/",0);
        }
        filename = filename.substring(1+slashPos,filename.length());
    }

    // Needs at least one argument, because firstElement throws NoSuchElementException on an empty
    // Vector; hasParameter tells whether one was given.
    String template = (String) getArguments().firstElement();

    /* handle unix and windows path separators -- replace them by the native */
    template = template.replace('/',File.separatorChar);
    template = template.replace('\\',File.separatorChar);
    // Both separator kinds become native before the file is split, so getParent and the index
    // arithmetic below see only one kind.
    filename = filename.replace('/',File.separatorChar);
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
        // The +1 drops the separator between directory and name: "src\a.java" has parent "src" and
        // leaves "a.java".
        pureFileName = pureFileName.substring(1+pathName.length(), pureFileName.length());
    }

    /* split off the extension at the first dot. */
    String extName = "";
    // The split is at the first dot, so "A.test.java" gives @f "A" and @e "test.java".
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
        // Only @f, @p and @e are substitution codes. Template "out/@p/@f.@e" with file
        // "src/A.java" and package "com.x" gives "out/com/x/A.java" in native separators.
        if ( template.startsWith("@f", nextPos) ||
             template.startsWith("@p", nextPos) ||
             template.startsWith("@e", nextPos)    ) {
            Character type = new Character(template.charAt(nextPos+1));
            
            result += template.substring(lastPos, nextPos);
            // Steps past the code letter so the next scan starts after it.
            nextPos++;
            result += (String)lut.get(type);
        } else {
            // Any other at-sign is literal text and is kept with the text before it.
            result += template.substring(lastPos, nextPos + 1);
        }

        lastPos = nextPos + 1;
    }

    // Literal text after the last code is appended unchanged.
    String outputFilename       = result + template.substring(lastPos, template.length());
    result = outputFilename;

    /* Now that we know how the given file should be converted to output files,
     * compare the filename that results from the input-file and compare it to 
     * what we already know. This is not bullet-proof (because the file-canonical-path
     * may point into the same file in multiple different directories).
     * However, it is a mostly reliable mechanism to check if the user has
     * passed the same filename as source and destination file. */
    File inFile                 = new File(sfn);
    // The original sfn is used here, not the stripped name, so both paths resolve against the
    // working directory.
    File outFile                = new File(outputFilename);

    /* prepare the output directory. */
    String parentOutFileName    = outFile.getParent();
    if (parentOutFileName!=null) {
        File f = new File(parentOutFileName);

        // Directories are made before the same-file check below, so they remain even when that
        // check stops the run.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                System.err.println("(-j) failed to create directory \""+parentOutFileName+"\" !");
                throw new StopException("1");
            } else {
                VerboseOption.say("progress", "(-j) directory \""+parentOutFileName+"\" created.");
            }
        }
    }

    if (inFile.getCanonicalPath().equals(outFile.getCanonicalPath())) {
        System.err.println("icontract:error: the uninstrumented source  filename-pattern in the -j option ("+template+") leads to an uninstrumented source  filename (full path: "+outFile.getCanonicalPath()+") that would overwrite the input ("+sfn+")!  Please change the uninstrumented source  option filename-pattern (-j).");
        throw new StopException("1");
    }

    /* the output is not allowed to overwrite an existing directory but
     * it may overwrite existing writable files. */
    if (outFile.exists()) {
        // An existing directory at the output path stops the run; an existing file is accepted
        // only if it is writable.
        if (!outFile.isFile()) {
            System.err.println("icontract:error: -j must evaluate to a filename! The uninstrumented source  filename-pattern in the -j option ("+template+") leads to an uninstrumented source  (full path: "+outFile.getCanonicalPath()+") which is NOT a file.  Please change the uninstrumented source  option filename-pattern (-j) (e.g. use @p,@f,@e in the uninstrumented source template).");
            throw new StopException("1");
        }

        if (!outFile.canWrite()) {
            System.err.println("icontract:error: can not write to the uninstrumented source  file (full path: "+outFile.getCanonicalPath()+") that the uninstrumented source filename-pattern evaluated to ("+template+").");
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
    // Any argument counts; its content is not checked here.
    if (getArguments().size() > 0) {
        return true;
    }

    return false;
}

}
