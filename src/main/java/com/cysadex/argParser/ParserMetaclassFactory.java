/*
 * Hook ArgParser calls once per parsed option or target to build result objects.
 */
package com.cysadex.argParser;

import java.util.Vector;

public interface ParserMetaclassFactory {

    OptionMetaclass newOption(String name, Vector parameters);
    
    TargetMetaclass newTarget(String name);
}
