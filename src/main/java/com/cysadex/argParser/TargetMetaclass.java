/*
 * Keeps the name a target is constructed with; toString prints the runtime class name, then "name:
 * " and the name.
 */
package com.cysadex.argParser;

/**
 * The base of every target (a word after the options) that a ParserMetaclassFactory makes.
 */
public abstract class TargetMetaclass {

    public TargetMetaclass(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return getClass().getName() + " name: " + _name;
    }

    private String _name = null;
}
