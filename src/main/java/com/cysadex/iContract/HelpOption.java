/*
 * Answers -h: whatever the targets are, activation prints the usage text and stops the run through
 * StopException with "0", so nothing is parsed or instrumented.
 */
package com.cysadex.iContract;

import java.util.Vector;

/**
 * This class implements the -h option for the icontract main program.<p>
 * It prints the usage of every option and stops.
 */
public class HelpOption
    extends ParameterOption {

/**
 * The name of this option is <i>h</i>.
 */
public static final String NAME = "h";

public HelpOption(String name, Vector arguments) {
    super(name, arguments);
}

protected void activateOnTargets(Vector targets) {
    // The -q line is built from Instrumenter.NO_BODY_WARNING, so the help always names the same
    // warning that warn prints.
    System.out.println(
        "usage: java -jar icontract.jar [options] [files]    (no files: a class read from standard input)\n"
      + "files may hold the wildcards * and ? in their file part (quote them: 'src/*.java').\n"
      + "An option's arguments are attached to its letter, separated by commas: -vprogress,info\n"
      + "output patterns: @p package folder, @f file name without extension, @e extension.\n"
      + "  -a             instrument all files, also those whose instrumented files are up to date\n"
      + "  -b<compiler>   compile the untouched sources first (default: javac), e.g. -b\"javac -d classes\";\n"
      + "                 a compiler starting with ':' runs in process: -b\":-d classes\"\n"
      + "  -c<compiler>   compile the instrumented files, level by level (default: javac)\n"
      + "  -h             print this help\n"
      + "  -j<pattern>    copy the untouched sources there (and compile the copies with -b)\n"
      + "  -k<pattern>    write the repositories into that folder, e.g. -k\"rep/@p\"\n"
      + "  -n<compiler>   compile the repositories (default: javac)\n"
      + "  -o<pattern>    write the instrumented files there, e.g. -o\"out/@p/@f.@e\" (default: standard output)\n"
      + "  -q<warning>,.. silence the named warnings (" + Instrumenter.NO_BODY_WARNING
      +                 ": contracts of a method without a body)\n"
      + "  -v<topic>,..   show messages of the topics (progress, info, note, warning, error, cmd, debug, * ...);\n"
      + "                 -v alone: error, warning, progress\n"
      + "  -w             wrap exceptions leaving instrumented methods (other than RuntimeException and Error)\n"
      + "                 in a RuntimeException\n"
      + "  -x<file>       write the class and package dependencies as a dot graph, e.g. -xdeps.dot\n"
      + "  -y             pass file names only (no folders) to the compilers");
    // Thrown after printing, so no target is processed; an unknown option stops the same way with
    // "1".
    throw new StopException("0");
}

}
