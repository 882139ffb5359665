// Stand-in for the early ANTLR 2 runtime, which no registry serves: only the members the
// project's parsers and lexers call.
package antlr.collections.impl;

/** A set of token types, bit i of the words standing for type i. */
public class BitSet {
	private long[] bits;

	public BitSet(long[] bits) {
		this.bits = bits;
	}

	public boolean member(int el) {
		int word = el >> 6;
		return el >= 0 && word < bits.length && (bits[word] & (1L << (el & 63))) != 0;
	}
}
