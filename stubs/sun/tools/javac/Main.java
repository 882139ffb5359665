// Stand-in for the in-process compiler sun.tools.javac.Main, which current JDKs no longer hold:
// only the members the project calls, handing on to the JDK's compiler (javax.tools). Like the
// in-process compiler it replaces, it compiles against the running program's class path, with the
// output folder (-d) in front so that each level sees the classes compiled before it.
package sun.tools.javac;

import java.io.File;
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
		return javac.run(null, out_, out_, withClassPath(args)) == 0;
	}

	/**
	 * Without a class path among the options, compiles against the output folder (-d), where the
	 * levels compiled before put their classes, and the running program's class path.
	 */
	private static String[] withClassPath(String[] args) {
		String dir = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-classpath") || args[i].equals("-cp") || args[i].equals("--class-path")) {
				return args;
			}
			if (args[i].equals("-d") && i + 1 < args.length) {
				dir = args[i + 1];
			}
		}
		if (dir == null) {
			return args;
		}
		String[] all = new String[args.length + 2];
		all[0] = "-classpath";
		all[1] = dir + File.pathSeparator + System.getProperty("java.class.path");
		System.arraycopy(args, 0, all, 2, args.length);
		return all;
	}
}
