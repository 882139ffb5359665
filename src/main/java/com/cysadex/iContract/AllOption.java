/*
 * Only marks that -a was given; it adds nothing to ParameterOption, so the code that looks for it
 * by NAME decides what it does.
 */
package com.cysadex.iContract;

import java.util.Vector;

/**
 * This class implements the -a option for the icontract main program.<p>
 * All files are instrumented, also those whose instrumented files are up to date.
 */
public class AllOption
    extends ParameterOption {

/**
 * The name of this option is <i>a</i>.
 */
public static final String NAME = "a";

public AllOption(String name, Vector arguments) {
    super(name, arguments);
}

}
