/*
 * Abstract generic base whose instances sort by a class-level annotation listing other classes
 * they depend on. The annotation is read once into j, and t(), b(h) and a(h) use it for ordering.
 * a(Context, c, f, p) stores the collaborators and wraps the context in a d. It must run before
 * o(), which dereferences e_3, and before the getters return anything but null.
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.b.p;

import java.io.File;
import java.util.Collection;

public abstract class h<Result>
        implements Comparable {
    /**
     * Read from the runtime subclass during field initialisation, so it is set before any subclass
     * constructor body runs, and is null when that class lacks the annotation.
     */
    final io.fabric.sdk.android.services.concurrency.d j = getClass()
            .getAnnotation(io.fabric.sdk.android.services.concurrency.d.class);
    Context g;
    c e_3;
    f<Result> h;
    p i_2;
    g<Result> f = new g<>(this);

    @Override
    public int compareTo(Object other) {
        return a((h) other);
    }

    // Orders a kit after the kits it depends on, and kits with dependencies after those without
    public int a(h other) {
        // Example: if A's annotation lists B's class, A.a(B) is 1 and B.a(A) is -1; two
        // unannotated instances compare as 0.
        if (b(other)) {
            return 1;
        }
        if (other.b(this)) {
            return -1;
        }
        if ((t()) && (!other.t())) {
            return 1;
        }
        if ((!t()) && (other.t())) {
            return -1;
        }
        return 0;
    }

    protected abstract Result e();

    public abstract String b();

    protected p p() {
        return this.i_2;
    }

    protected Collection<io.fabric.sdk.android.services.concurrency.l> u() {
        return this.f.c();
    }

    public Context q() {
        return this.g;
    }

    public c r() {
        return this.e_3;
    }

    public String s() {
        // With b() returning "x" this gives ".Fabric/x" where the separator is "/".
        return ".Fabric" + File.separator + b();
    }

    public abstract String a();

    void a(Context context, c fabric, f<Result> callback, p idManager) {
        this.e_3 = fabric;
        this.g = new d(context, b(), s());
        this.h = callback;
        this.i_2 = idManager;
    }

    final void o() {
        Void[] params = new Void[1];
        this.f.a(this.e_3.f(), params);
    }

    boolean t() {
        if (this.j != null) {
            return true;
        }
        return false;
    }

    // True if the other kit's class is listed among this kit's dependencies
    boolean b(h other) {
        if (!t()) {
            return false;
        }
        Class[] dependencies = this.j.a();
        for (Class dependency : dependencies) {
            // isAssignableFrom means a subclass of a listed class also counts as a dependency.
            if (dependency.isAssignableFrom(other.getClass())) {
                return true;
            }
        }
        return false;
    }

    protected void a(Result result) {
    }

    protected void b(Result result) {
    }

    protected boolean c_() {
        return true;
    }
}
