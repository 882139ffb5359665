package com.cysadex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JavaEvaluatorTest {

    @Test
    public void compilesAndRunsTheExpressionAfterThePrefix() throws Exception {
        assertEquals("[3, 1]", JavaEvaluator.evalWithPrefix("new Vector(Arrays.asList(new Integer[] {Integer.valueOf(6 / 2), Integer.valueOf(1)})).toString()",
            "import java.util.Vector;\nimport java.util.Arrays;\n"));
        try {
            JavaEvaluator.evalWithPrefix("undefinedName", "");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("undefinedName") != -1);
        }
    }
}
