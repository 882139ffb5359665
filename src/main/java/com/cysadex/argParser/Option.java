/*
 * Concrete OptionMetaclass the default factory returns, keeping the name and argument vector
 * unchanged.
 */
package com.cysadex.argParser;

import java.util.Vector;

/**
 * Simple demo metaclass....
 */
public class Option extends OptionMetaclass {

    public Option(String name, Vector arguments) {
        super(name, arguments);
    }

}
