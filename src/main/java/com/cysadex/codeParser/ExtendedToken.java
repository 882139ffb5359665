package com.cysadex.codeParser;

import antlr.CommonToken;

/**
 * extends CommonToken by the character-position (start, end) in the sourcecode
 */
public class ExtendedToken extends CommonToken {
	/**
	 * _data is an arbitrary payload; it appears in toString() as data="null" until setData() is
	 * called.
	 */
	private Object _data = null;
	/**
	 * _start and _end are both 0 until setStartEnd() is called.
	 */
	private int _start;
	private int _end = 0;
	// the distance (in characters) to the last newline char, this is used
	// to determine the column position of the current scanner state
	private int _distance_to_last_newline_position = 0;
	
	public ExtendedToken() {
	}

	public ExtendedToken(int t, String txt) {
		super(t, txt);
	}

	public ExtendedToken(String s) {
		super(s);
	}

	/**
	 * @return number of characters between the position of this token and the 
	 * last linefeed
	 * <br>this number is set during creation of this token and 
	 * can be used to calculate the correct character position within the 
	 * current line of a token
	 * <br>if there occured no linefeeds till that point, this is the absolute 
	 * character position (starting with 1 for the
	 * first character) within the source text
	 */
	int getCharDistanceToLastNewline() {
		return _distance_to_last_newline_position;
	}

	Object getData() { return _data; }

	int getEnd() { return _end; }

	int getStart() { return _start; }

	/**
	 * @param num_char number of characters between the position of this token and the 
	 * last linefeed
	 * <br>this number may be set during creation of this token and 
	 * can be used to calculate the correct character position within the 
	 * current line of a token
	 * <br>if there occured no linefeeds till that point, this is the absolute 
	 * character position (starting with 1 for the
	 * first character) within the source text
	 */
	void setCharDistanceToLastNewline(int num_char) {
		_distance_to_last_newline_position = num_char;
	}

	void setData(Object o) { _data = o; }

	/**
	 * Start and end are set together, and nothing checks that start <= end.
	 */
	void setStartEnd(int start, int end) {
		_start = start;
		_end = end;
	}

	/**
	 * For example, a token at 12..15 with distance 4 and no data prints "... [12..15]  [dist=4]
	 * (data="null")".
	 */
	public String toString() {
		return super.toString()
			   + " [" + _start + ".." + _end + "] "
			   + " [dist=" + getCharDistanceToLastNewline() + "] " 
			   + "(data=\"" + getData() + "\")";
	}

}
