/*
 * Default factory ArgParser uses unless another is set, wrapping each option name with its
 * argument vector in Option and each target name in Target.
 */
package com.cysadex.argParser;

import java.util.Vector;

/**
 * Simple demo factory....
 */
public class MetaclassFactory implements ParserMetaclassFactory {

    public OptionMetaclass newOption(String name, Vector parameters) {
        return new Option(name, parameters);
    }
    
    
    public TargetMetaclass newTarget(String name) {
        return new Target(name);
    }
    
}
