package com.cysadex.iContract;

import java.util.Vector;

/**
 * This class is a base class for processing options (particularly for the icontract program).<p>
 * Subclasses implement the processing itself.<p>
 */ 

public abstract class ProcessingOption
    extends Option {

/** This class constructor instantiates a new configured ProcessingOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public ProcessingOption(String name, Vector arguments) {
    super(name, arguments);
}

/**
 * Answers true, which sets this kind apart from ParameterOption, whose answer is false. Subclasses
 * supply the work in process.
 */
boolean doesProcessing() {
    return true;
}

/** Perform the processing of this option.
 * 
 **********
 * @param  tree
 * @exception Exception
 */

protected abstract Vector process(Object tree, Vector p, String packagePrefix)
    throws Exception;
}
