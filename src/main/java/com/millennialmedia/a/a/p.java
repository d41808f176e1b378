package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.d;

import java.io.IOException;

/**
 * Delegates to an adapter set after construction, so this one can be passed around before its
 * target exists.
 */
final class p extends ae
{

    p()
    {
    }

    /**
     * The delegate can be set only once; a second call throws AssertionError.
     */
    public final void a(ae adapter)
    {
        if(a != null)
        {
            throw new AssertionError();
        } else
        {
            a = adapter;
            return;
        }
    }

    /**
     * Reading or writing before the delegate is set throws IllegalStateException.
     */
    @Override
    public final Object a(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException
    {
        if(a == null)
            throw new IllegalStateException();
        else
            return a.a(reader);
    }

    @Override
    public final void a(d writer, Object obj)
        throws IOException
    {
        if(a == null)
        {
            throw new IllegalStateException();
        } else
        {
            a.a(writer, obj);
            return;
        }
    }

    private ae a;
}
