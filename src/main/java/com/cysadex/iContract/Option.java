package com.cysadex.iContract;

import com.cysadex.argParser.OptionMetaclass;

import java.util.Vector;

/**
 * This class is a base class for options (particularly for the icontract program).<p>
 * Subclasses tell whether they do processing.<p>
 */ 

public abstract class Option
    extends OptionMetaclass {

/**
 * Abstract name of option, this is defined on a per-subclass basis.
 */

public static String NAME;

/** This class constructor instantiates a new configured Option object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public Option(String name, Vector arguments) {
    // Subclasses declare their own static NAME, which hides this field, so the value read depends
    // on the declared class.
    super(name, arguments);
}

/**
 * ParameterOption answers false and ProcessingOption answers true.
 */
abstract boolean doesProcessing();

}
