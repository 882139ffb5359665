// Stand-in for the in-process compiler sun.tools.javac.Main, which current JDKs no longer hold:
// only the members the project calls, handing on to the JDK's compiler (javax.tools).
package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/** Compiles sources in process; the compiler's messages go into the given stream. */
public class Main {
	private OutputStream out_;

	/** @param program the program name of the messages (unused by the JDK's compiler) */
	public Main(OutputStream out, String program) {
		out_ = out;
	}

	/** @param args compiler options followed by the source file names; true if all compiled */
	public boolean compile(String[] args) {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		if (javac == null) {
			throw new NoClassDefFoundError("no Java compiler in this runtime (a JRE, not a JDK?)");
		}
		return javac.run(null, out_, out_, args) == 0;
	}
}
