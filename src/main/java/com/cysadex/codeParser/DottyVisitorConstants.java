/*
 * Supplies the dot attribute strings that the writers share; only the edge symbol and the edge
 * length depend on direction, so undirected edges get " -- " and "len=2,".
 */
package com.cysadex.codeParser;

/**
 * the attributes shared by the dotty writers: a directed graph is laid out by dot and uses "->",
 * an undirected one is laid out by neato, uses "--" and gives its edges a length
 */
public class DottyVisitorConstants {

	public static String fontSize() {
		return "fontsize=10";
	}

	public static String fontName() {
		return "fontname=\"Helvetica\"";
	}

	/** an edge attribute with its trailing comma, "" for directed graphs */
	public static String edgeLengthCommand(boolean directed) {
		return directed ? "" : "len=2,";
	}

	public static String linkSymbol(boolean directed) {
		return directed ? " -> " : " -- ";
	}

}
