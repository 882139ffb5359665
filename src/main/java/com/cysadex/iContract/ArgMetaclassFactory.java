/*
 * Maps each option letter from the command line to its option object and wraps every target name
 * in a FileTarget. The checks run in a fixed order and the first matching NAME wins. Any letter
 * that matches nothing ends the run before targets are handled.
 */
package com.cysadex.iContract;

import com.cysadex.argParser.OptionMetaclass;
import com.cysadex.argParser.ParserMetaclassFactory;
import com.cysadex.argParser.TargetMetaclass;

import java.util.Vector;

/**
 * Makes the options of the icontract program (by their letter) and its targets (files) for the
 * command-line parser.
 */
public class ArgMetaclassFactory implements ParserMetaclassFactory {

    /** An unknown letter stops the run. */
    public OptionMetaclass newOption(String name, Vector parameters) {
        if (name.equals(AllOption.NAME)) return new AllOption(name, parameters);
        // The letter "c" is also routed to SourceCompilerOption, besides that option's own NAME.
        if (name.equals(SourceCompilerOption.NAME) || name.equals("c")) return new SourceCompilerOption(name, parameters);
        if (name.equals(HelpOption.NAME)) return new HelpOption(name, parameters);
        if (name.equals(NoInitialCompilationOption.NAME)) return new NoInitialCompilationOption(name, parameters);
        if (name.equals(RepositoryOutputOption.NAME)) return new RepositoryOutputOption(name, parameters);
        if (name.equals(NoRepositoryCompilationOption.NAME)) return new NoRepositoryCompilationOption(name, parameters);
        if (name.equals(OutputOption.NAME)) return new OutputOption(name, parameters);
        if (name.equals(QuietOption.NAME)) return new QuietOption(name, parameters);
        if (name.equals(VerboseOption.NAME)) return new VerboseOption(name, parameters);
        if (name.equals(WrapExceptionOption.NAME)) return new WrapExceptionOption(name, parameters);
        if (name.equals(XOption.NAME)) return new XOption(name, parameters);
        if (name.equals(OneOneOption.NAME)) return new OneOneOption(name, parameters);
        // Reports the letter and stops with StopException("1"), whereas -h stops with "0".
        System.err.println("iContract: error unknown option -" + name + " (-h lists the options)!");
        throw new StopException("1");
    }

    public TargetMetaclass newTarget(String name) {
        // Wildcards stay in the name here; FileTarget.expand later turns such a name into the
        // matching files.
        return new FileTarget(name);
    }
}
