/*
 * Reads a command-line source file once and caches its bytes, so parsing and instrumenting work
 * from one snapshot. The parsing pass stores the file's declared types through setUsedTypes.
 * process then runs the Instrumenter over the cached text and those types and writes the result to
 * the -o file or to standard output, with -k the repositories too. expand turns a name with * or ?
 * into one target per matching file.
 */
package com.cysadex.iContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A source file named on the command line. Its text is read once, so that the parsing pass and
 * process see the same source.
 */
public class FileTarget extends Target {
	/** the bytes of the source, read on the first call of getSource */
	private byte[] _source = null;
	/** the types the file declares, as the parsing pass made them */
	private Vector _usedTypes = new Vector();

	protected FileTarget(String name) {
		super(name);
	}

	/**
	 * Creates an InputStream for the parsing phase: the file itself.
	 */
	protected InputStream createStreamForCodeParsing() throws IOException {
		return new java.io.FileInputStream(getName());
	}

	/** the bytes of the source, read once through createStreamForCodeParsing */
	byte[] getSource() throws IOException {
		if (_source == null) {
			InputStream in = createStreamForCodeParsing();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				b.write(buffer, 0, n);
			}
			// A stream that is System.in is left open, since closing it would close the process's
			// standard input.
			if (in != System.in) {
				in.close();
			}
			// Cached, so every later call returns these same bytes without reading again.
			_source = b.toByteArray();
		}
		return _source;
	}

	/** the text of the source, decoded as the parser decodes it */
	String getText() throws IOException {
		// new String(byte[]) decodes with the platform's default charset.
		return new String(getSource());
	}

	Vector getUsedTypes() {
		return _usedTypes;
	}

	void setUsedTypes(Vector usedTypes) {
		_usedTypes = usedTypes;
	}

	/** the package of the file (no trailing dot), "" for the default package */
	String getPackagename() {
		if (_usedTypes.isEmpty()) {
			return "";
		}
		// The package is taken from the first declared type; the trailing dot the parser may leave
		// is cut.
		String p = ((com.cysadex.codeParser.CodeMetaclass)_usedTypes.firstElement()).getPackagename();
		return p.endsWith(".") ? p.substring(0, p.length() - 1) : p;
	}

	/**
	 * expand target wildcards: * and ? in the file part of the name
	 * @return a vector of targets, the matching files sorted by name
	 */
	Vector expand() {
		Vector v = new Vector();
		String name = getName();
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
		String pattern = name.substring(sep + 1);
		if (pattern.indexOf('*') == -1 && pattern.indexOf('?') == -1) {
			v.addElement(this);
			return v;
		}
		String dir = name.substring(0, sep + 1);
		// list answers null when the directory can't be read, and the pattern then yields no
		// targets at all.
		String[] names = new File(dir.length() == 0 ? "." : dir).list();
		if (names != null) {
			java.util.Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				// isFile keeps directories whose names match the pattern out of the targets.
				if (matches(pattern, names[i]) && new File(dir + names[i]).isFile()) {
					v.addElement(new FileTarget(dir + names[i]));
				}
			}
		}
		return v;
	}

	/** whether the name matches the pattern, * standing for any characters and ? for one */
	static boolean matches(String pattern, String name) {
		if (pattern.length() == 0) {
			return name.length() == 0;
		}
		char c = pattern.charAt(0);
		// A star first tries to match nothing, then consumes one character and tries again.
		// Example: "*.java" against "A.java" fails with the star matching "" and succeeds after it
		// takes "A".
		if (c == '*') {
			return matches(pattern.substring(1), name)
				|| (name.length() > 0 && matches(pattern, name.substring(1)));
		}
		return name.length() > 0 && (c == '?' || c == name.charAt(0))
			&& matches(pattern.substring(1), name.substring(1));
	}

	/**
	 * process target: instruments its text (the contracts of its types, -w wrapping exceptions)
	 * and writes it to the file that the -o option names for it, to standard output without -o;
	 * with -k the repositories of its classes with an invariant go into that folder.
	 * @return the names of the files written
	 */
	Vector process(Vector options) throws Exception {
		Vector written = new Vector();
		OutputOption outputOption = null;
		RepositoryOutputOption repositoryOption = null;
		boolean wrap = false;
		// If an option is given twice, the later one wins.
		for (int i = 0; i < options.size(); i++) {
			String name = ((Option)options.elementAt(i)).getName();
			if (OutputOption.NAME.equals(name)) {
				outputOption = (OutputOption)options.elementAt(i);
			} else if (RepositoryOutputOption.NAME.equals(name)) {
				repositoryOption = (RepositoryOutputOption)options.elementAt(i);
			} else if (WrapExceptionOption.NAME.equals(name)) {
				wrap = true;
			}
		}
		Instrumenter instrumenter = new Instrumenter(getText(), wrap);
		String text = instrumenter.instrument(getUsedTypes());
		// Unchanged text writes the original bytes, so a file without contracts is copied byte for
		// byte instead of being decoded and re-encoded in the default charset.
		byte[] bytes = text.equals(getText()) ? getSource() : text.getBytes();
		if (outputOption == null) {
			System.out.write(bytes);
			System.out.flush();
		} else {
			String fon = outputOption.getOutputFileName(getName(), getPackagename());
			OutputStream out = new FileOutputStream(fon);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			VerboseOption.say("progress", "written " + fon);
			written.addElement(fon);
		}
		if (repositoryOption != null) {
			// Repositories are written after the instrumented text, one for each class that
			// instrument gave an invariant method. Their file names join the returned list.
			written.addAll(instrumenter.writeRepositories(
				repositoryOption.getOutputFileName(getName(), getPackagename()), getName()));
		}
		return written;
	}
}
