package com.cysadex.iContract;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the -k option for the icontract main program.<p>
 */ 

public class RepositoryOutputOption 
    extends ParameterOption {

/**
 * The name of this option is <i>k</i>.
 */

public static final String NAME = "k";

/** This class constructor instantiates a new configured RepositoryOutputOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public RepositoryOutputOption(String name, Vector arguments) {
    super(name, arguments);
}


/** 
 * Return a filename (i.e. pathname) which is a directory where the 
 * repository files may be written to.  Note
 * that the directory name is OS dependant (e.g. slashes
 * may be back- or forward-slashes). The directory is created if missing.
 *
 * @param sfn given file originally input to the program/compilation
 * @param packageName the name of the package of the file
 * given to the icontract program  
 *
 * @return String containing output directory name. A StopException is
 * thrown if the directory can not be used.
 */
String getOutputFileName(String sfn, String packageName)
    throws IOException
{
    String result = "";

    /* copy the name. */
    String filename = sfn;

    // Same leading-"." stripping as the file options: ".\Wonx\a.java" becomes "Wonx\a.java", and a
    // name with no separator stays whole.
    if (filename.indexOf(".")==0) {
        /* filename starts with ".", i.e. something like ".\Wonx\a.java" */
        int slashPos;
        slashPos = filename.indexOf(File.separator,0);
        // The native separator is accepted only at index 2 or less. Otherwise the first "/" ends
        // the prefix.
        if (slashPos > 2 || slashPos == -1) {
            slashPos = filename.indexOf("/",0);
        }
        filename = filename.substring(1+slashPos,filename.length());
    }

    // Needs at least one argument, because firstElement throws NoSuchElementException when there
    // is none.
    String template = (String) getArguments().firstElement();

    /* handle unix and windows path separators -- replace them by the native */
    template = template.replace('/',File.separatorChar);
    template = template.replace('\\',File.separatorChar);
    filename = filename.replace('/',File.separatorChar);
    // Separators are made native first, so the split below sees one kind.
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
        // The +1 skips the separator: parent "src" of "src\a.java" leaves "a.java".
        pureFileName = pureFileName.substring(1+pathName.length(), pureFileName.length());
    }

    /* split off the extension at the first dot. */
    String extName = "";
    // The first dot splits the name: "A.test.java" gives @f "A" and @e "test.java".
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
        // @f, @p and @e expand as for -o. Template "rep/@p" with package "com.x" gives the
        // directory "rep/com/x" in native separators.
        if ( template.startsWith("@f", nextPos) ||
             template.startsWith("@p", nextPos) ||
             template.startsWith("@e", nextPos)    ) {
            Character type = new Character(template.charAt(nextPos+1));
            
            result += template.substring(lastPos, nextPos);
            // Steps over the code letter before lastPos is moved.
            nextPos++;
            result += (String)lut.get(type);
        } else {
            // Any other at-sign is literal text and is kept with the text before it.
            result += template.substring(lastPos, nextPos + 1);
        }

        lastPos = nextPos + 1;
    }

    String outputFilename       = result + template.substring(lastPos, template.length());
    result = outputFilename;

    /* Now that we know how the given file should be converted to output files,
     * compare the filename that results from the input-file and compare it to 
     * what we already know. This is not bullet-proof (because the file-canonical-path
     * may point into the same file in multiple different directories).
     * However, it is a mostly reliable mechanism to check if the user has
     * passed the same filename as source and destination file. */
    File inFile                 = new File(sfn);
    // Here the whole expanded path names a directory, not a file.
    File outFile                = new File(outputFilename);

    /* prepare the output directory. */
    if (!outFile.exists()) {
        // mkdirs creates the directory itself together with its parents, and a failure stops the
        // run.
        if (!outFile.mkdirs()) {
            System.err.println("(-k) failed to create directory \""+outputFilename+"\" !");
            throw new StopException("1");
        } else {
            VerboseOption.say("progress", "-(k) directory \""+outputFilename+"\" created.");
        }
    }

    // The comparison with the input runs after the directory may already have been created.
    if (inFile.getCanonicalPath().equals(outFile.getCanonicalPath())) {
        System.err.println("icontract:error: the repository filename-pattern in the -k option ("+template+") leads to a repository directory (full path: "+outFile.getCanonicalPath()+") that would overwrite the input ("+sfn+")!  Please change the output repository filename-pattern (-k).");
        throw new StopException("1");
    }

    /* the repository output must be an existing, writable directory. */
    if (outFile.exists()) {
        // A path that already existed as a file skips mkdirs and stops here. Only a writable
        // directory is accepted.
        if (!outFile.isDirectory()) {
            System.err.println("icontract:error: -k must evaluate to an existing directory! The repository filename-pattern in the -k option ("+template+") leads to an repository (full path: "+outFile.getCanonicalPath()+") which is NOT an existing directory.  Please change the repository option filename-pattern (-k) (e.g. use @p,@f,@e in the repository template).");
            throw new StopException("1");
        }

        if (!outFile.canWrite()) {
            System.err.println("icontract:error: can not write to the repository directory (full path: "+outFile.getCanonicalPath()+") that the repository filename-pattern evaluated to ("+template+").");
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
    // Any argument counts; its content is not checked.
    if (getArguments().size() > 0) {
        return true;
    }

    return false;
}

}
