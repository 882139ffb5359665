package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This is the strategy that decides which links are written and how. Dotty_Component_TypeLevel can
 * take one in its constructor.
 */
public interface IDependencyFilter {

    /**
     * This method displays the link information in dotty format
     *
     * @param id start node
     * @param otherid end node
     * @param link_kind the kind of link between the two nodes. can be filtered
     * to increase the readability
     * @param spec2color additional dotty edge attributes
     */
    public void addDependency(String id, String otherid, int link_kind, PrintWriter ostream, boolean directed, String spec2color, IArchitectureSpecification specification, CodeMetaclass item, boolean do_not_show_dependecy_details);

    /**
     * addPackage writes the package-level grouping for the given item to ostream.
     */
    public void addPackage(PrintWriter ostream, CodeMetaclass item);

    /**
     * should be called at the beginning of a type definiton block
     */
    public void addType(PrintWriter ostream, CodeMetaclass item);

    /**
     * writeHeader and writeTrailer bracket the whole output. Only writeHeader may fail with
     * IOException.
     */
    public void writeHeader(PrintWriter ostream, String title) throws IOException;

    public void writeTrailer(PrintWriter ostream);

}
