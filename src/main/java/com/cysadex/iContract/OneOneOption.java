package com.cysadex.iContract;

import java.util.Vector;

/**
 * This class implements the -y option for the icontract main program.<p>
 */ 

public class OneOneOption 
    extends ParameterOption {

/**
 * The name of this option is <i>y</i>.
 */

public static final String NAME = "y";

/** This class constructor instantiates a new configured OneOneOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public OneOneOption(String name, Vector arguments) {
    // Adds no behaviour of its own; the -y arguments are only held and read through
    // ParameterOption.
    super(name, arguments);
}

}
