package com.cysadex.iContract;

import java.util.Vector;

/**
 * This class is a base class for parameterized options (particularly for the icontract program).<p>
 * Such options do no processing themselves.<p>
 */ 

public class ParameterOption
    extends Option {

/** This class constructor instantiates a new configured ParameterOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public ParameterOption(String name, Vector arguments) {
    super(name, arguments);
}

/**
 * Does nothing here; QuietOption overrides it to register itself globally.
 */
protected void activateOnTargets(Vector targets) {
}

boolean doesProcessing() {
    // Parameter options only carry values, so they always answer false.
    return false;
}

}
