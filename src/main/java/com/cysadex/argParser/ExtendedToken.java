package com.cysadex.argParser;

import antlr.CommonToken;

/**
 * <p>A default ANTLR <code>CommonToken</code>, with some extended functionality 
 * to support lexer token annotation: a start and end position in the input
 * stream and a generic data slot.</p> 
 */
public class ExtendedToken extends CommonToken {
    
    /**
     * ANTLR creates the class named in setTokenObjectClass through this no-argument constructor,
     * so it must stay public.
     */
    public ExtendedToken() {
        super();
    }
    

    public ExtendedToken(int t, String txt) {
        super(t, txt);
    }
    

    public ExtendedToken(String s) {
        super(s);
    }
    
    
    /**
     * A generic data slot for helping with re-jiggering the token 
     * contents.
     */
    private Object _data = null;
    
    
    /**
     * For OPTION_WITH_ARG tokens, ArgParser.option expects this to be a String[] of name and
     * attached argument.
     */
    Object getData() {
        return _data;
    }
    
    
 
	int getEnd() {
		return _end;
    }
    
    int getStart() {
		return _start;
    }
    
    void setData(Object o) {
        _data = o;
    }
      
    
    void setStartEnd(int start, int end) {
        _start = start;
        _end = end;
    }

    public String toString() {
        return super.toString() + " [" + _start + ".." + _end +"] "+
        "(data=\"" + getData() +"\")";    
    }
    
    
    // The start and end of the input stream corresponding to the input text
    // for this token.
    private int _start;
    /**
     * Both positions stay 0 until setStartEnd is called.
     */
    private int _end = 0;
    
}
