/*
 * Java-visible class whose behaviour comes from Clojure functions in the solnofen.core namespace,
 * which its static initialiser loads. equals, toString, hashCode and clone each look up their
 * matching var on every call and fall back to Object's version when it is unbound. main instead
 * requires -main and fails if it is undefined.
 */
package solnofen;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class core {

    /**
     * Interned before the static block loads the namespace, so each var stays unbound until that
     * code defines it.
     */
    private static final Var MAIN = Var.internPrivate("solnofen.core", "-main");
    private static final Var EQUALS = Var.internPrivate("solnofen.core", "-equals");
    private static final Var TO_STRING = Var.internPrivate("solnofen.core", "-toString");
    private static final Var HASH_CODE = Var.internPrivate("solnofen.core", "-hashCode");
    private static final Var CLONE = Var.internPrivate("solnofen.core", "-clone");

    private static void loadClojure() {
        // Any failure, checked ones included, escapes class initialisation unwrapped.
        try { Util.loadWithClass("/solnofen/core", core.class); }
        catch (Throwable t) { throw sneakyThrow(t); }
    }
    static { loadClojure(); }

    public boolean equals(Object that) {
        Var v_equals = EQUALS;
        IFn f_equals = (v_equals.isBound() ? ((IFn) (v_equals.get())) : null);
        // The cast and unboxing mean the function must return a Boolean, not merely a truthy
        // value.
        return ((f_equals != null) ?
                (Boolean) f_equals.invoke(this, that) :
                super.equals(that));
    }

    public String toString() {
        Var v_toString = TO_STRING;
        IFn f_toString = (v_toString.isBound() ? ((IFn) (v_toString.get())) : null);
        return ((f_toString != null) ?
                (String) f_toString.invoke(this) :
                super.toString());
    }

    public int hashCode() {
        Var v_hashCode = HASH_CODE;
        IFn f_hashCode = (v_hashCode.isBound() ? ((IFn) (v_hashCode.get())) : null);
        // Any Number is accepted and narrowed, so a Long 4294967297 becomes 1.
        return ((f_hashCode != null) ?
                ((Number) f_hashCode.invoke(this)).intValue() :
                super.hashCode());
    }

    public Object clone() {
        try {
            Var v_clone = CLONE;
            IFn f_clone = (v_clone.isBound()? ((IFn) (v_clone.get())) : null);
            return (f_clone != null ?
                    f_clone.invoke(this) :
                    super.clone());
        }
        catch (Throwable t) { throw sneakyThrow(t); }
    }

    public static void main(String[] args) {
        Var v_main = MAIN;
        IFn f_main = (v_main.isBound() ? (IFn) (v_main.get()) : null);
        if (f_main == null)
            throw new UnsupportedOperationException("solnofen.core/-main not defined");
        // applyTo spreads the seq, so -main gets each string as its own argument.
        f_main.applyTo(RT.seq(args));
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }
}
