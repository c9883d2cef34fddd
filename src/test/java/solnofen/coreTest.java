/*
 * Runs core's main with Clojure's *out* bound to a string writer and checks the greetings it
 * prints. Also checks that toString uses the solnofen.core var -toString while that var has a root
 * binding and otherwise gives Object's form, and that clone throws.
 */
package solnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {

    private static String run(String... args) {
        StringWriter out = new StringWriter();
        // *out* must be bound before main runs so its printing lands in the writer. The pop sits
        // in finally so a throwing main leaves no binding behind for later calls.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(args);
        } finally {
            Var.popThreadBindings();
        }
        // Converts Windows line endings so the expected strings can use only \n.
        return out.toString().replace("\r\n", "\n");
    }

    @Test
    public void mainGreetsEachArgumentInOrderOrTheWorld() {
        assertEquals("Hello, Ada!\nHello, Grace!\n", run("Ada", "Grace"));
        assertEquals("Hello, World!\n", run());
    }

    @Test
    public void objectMethodsGoToTheNamespaceWhereBoundElseToObject() {
        core c = new core();
        Var toString = RT.var("solnofen.core", "-toString");
        assertTrue(c.toString().startsWith("solnofen.core@"));
        toString.bindRoot(new AFn() {
            public Object invoke(Object self) { return "bound at run time"; }
        });
        try {
            assertEquals("bound at run time", c.toString());
        } finally {
            // Dropping the root binding lets later code see Object's toString again.
            toString.unbindRoot();
        }
        assertThrows(CloneNotSupportedException.class, c::clone);
    }
}
