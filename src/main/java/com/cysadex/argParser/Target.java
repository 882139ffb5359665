/*
 * Concrete TargetMetaclass the default factory returns for each parsed target name, unchanged.
 */
package com.cysadex.argParser;

/**
 * Simple demo metaclass
 */
public class Target extends TargetMetaclass {

    public Target(String name) {
        super(name);
    }

}
