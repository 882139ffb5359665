/*
 * Evaluates a Java expression at run time. The expression is written into a generated class in a
 * fresh temporary directory, compiled with the system Java compiler, loaded with its own class
 * loader, and its eval method is called reflectively; the directory and its files are removed
 * afterwards.
 */
package com.cysadex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Evaluates a Java expression: it is compiled with the JDK's compiler into a class of its own,
 * which is loaded and run.
 */
public class JavaEvaluator {

  /**
   * Gives each generated class a new name within this JVM: JavaEvaluator_Expression0, then 1, and
   * so on.
   */
  private static int count = 0;

  /**
   * Compiles a class whose source is prefix (imports, for example) followed by a method that
   * returns the expression, loads it and returns the value of the expression.
   *
   * @exception Exception if the expression does not compile or its evaluation throws.
   */
  public static Object evalWithPrefix( String expression, String prefix ) throws Exception {
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if( compiler == null ) {
      throw new Exception( "no Java compiler in this runtime; a JDK is needed" );
    }
    String name = "JavaEvaluator_Expression" + (count++);
    File dir = File.createTempFile( "javaeval", "" );
    dir.delete();
    dir.mkdir();
    try {
      File source = new File( dir, name + ".java" );
      FileWriter out = new FileWriter( source );
      // The semicolon sits on a line of its own, so a trailing // comment in the expression cannot
      // hide it; a primitive result is boxed, so 1 + 2 returns the Integer 3.
      out.write( prefix + "\npublic class " + name + " {\n  public static Object eval() throws Exception {\n    return "
                 + expression + "\n    ;\n  }\n}\n" );
      out.close();
      // Adds the location this class was loaded from, so the expression can use this project's
      // classes even when they are not on java.class.path.
      String classpath = System.getProperty( "java.class.path" ) + File.pathSeparator
        + new File( JavaEvaluator.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
      ByteArrayOutputStream messages = new ByteArrayOutputStream();
      // Compiler messages go into the buffer, which becomes part of the exception when the return
      // code is not 0.
      int rc = compiler.run( null, null, messages, new String[] {
        "-nowarn", "-classpath", classpath, "-d", dir.getPath(), source.getPath() } );
      if( rc != 0 ) {
        throw new Exception( "cannot compile the expression:\n" + messages );
      }
      URLClassLoader loader = new URLClassLoader( new URL[] { dir.toURI().toURL() }, JavaEvaluator.class.getClassLoader() );
      try {
        // An exception thrown by the expression arrives wrapped in an InvocationTargetException.
        return loader.loadClass( name ).getMethod( "eval", new Class[0] ).invoke( null, new Object[0] );
      } finally {
        loader.close();
      }
    } finally {
      File[] files = dir.listFiles();
      for( int i = 0; i < files.length; i++ ) {
        files[i].delete();
      }
      dir.delete();
    }
  }
}
