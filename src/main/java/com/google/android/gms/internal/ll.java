/*
 * Abstract factory with one method that builds an lk from a Context and five further arguments.
 */
package com.google.android.gms.internal;

import android.content.Context;

@bim
public abstract class ll {
    public abstract lk a(Context context, ly target, int value, boolean flag, awp config, lx extra);
}
