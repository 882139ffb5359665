package com.cysadex.argParser;

import java.util.Vector;

public  abstract class OptionMetaclass {
    
    /**
     * Keeps the given vector by reference. toString needs it non-null; ArgParser always passes a
     * vector, possibly empty.
     */
    public OptionMetaclass(String name, Vector arguments) {
        _name = name;
        _arguments = arguments;
    }
    
    
    public Vector getArguments() {
        return _arguments;
    }
    
    public String getName() {
        return _name;
    }
    
    public String toString() {
        String s=getClass().getName();
        s += " name: " + _name;
        if (_arguments.isEmpty()) {
        s += ", no arguments";
        }else{
            s += ", arguments: "+_arguments;
        }
        return s;
    }

    private String _name=null;
    
    /**
     * A vector of strings, each of which (ahem....should) correspond to a token in 
     * the input stream 
     */
    private Vector _arguments=null;
}
