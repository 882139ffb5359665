package com.cysadex.iContract;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the -q option for the icontract main program.<p>
 * Options to be quiet for certain classes of warnings.
 */ 

public class QuietOption 
    extends ParameterOption {

/**
 * The name of this option is <i>q</i>.
 */

public static final String NAME = "q";

/** This class constructor instantiates a new configured QuietOption object. 
 * 
 **********
 * @param  name        A String giving the name of the option.
 * @param  arguments   Represents arguments that are given to the option 
 *                     which store some configuration information about the
 *                     option.  @see ParameterOption
 */

public QuietOption(String name, Vector arguments) {
    super(name, arguments);
}

/** Make this option the globally active quiet option.
 * 
 **********
 * @param  targets
 */

protected void activateOnTargets(Vector targets) {
    // The last -q option activated replaces any earlier one in the shared field.
    theQuietOption = this;
}

public boolean shallDisplayWarning(String name) {
    boolean ret = true;

    Enumeration e = getArguments().elements();
    while(e.hasMoreElements()) {
        String el = (String)e.nextElement();

        // This is a prefix match, so an argument "foo" silences a warning named "foobar". With no
        // arguments every warning is shown.
        if (ret && name.startsWith(el)) {
            ret = false;
        }
    }

    return ret;
}

/**
 * Stays null until a -q option is activated, so readers must test for null.
 */
public static QuietOption theQuietOption = null;

}
