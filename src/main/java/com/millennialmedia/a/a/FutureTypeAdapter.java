/*
 * Adapter that forwards read and write to a delegate supplied later through setDelegate, so it can
 * be handed out before that delegate exists. The delegate can be set only once: a second
 * setDelegate call throws AssertionError, and reading or writing before it is set throws
 * IllegalStateException.
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class FutureTypeAdapter extends TypeAdapter
{

    FutureTypeAdapter()
    {
    }

    public final void setDelegate(TypeAdapter adapter)
    {
        if(delegate != null)
        {
            throw new AssertionError();
        } else
        {
            delegate = adapter;
            return;
        }
    }

    @Override
    public final Object read(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException
    {
        if(delegate == null)
            throw new IllegalStateException();
        else
            return delegate.read(reader);
    }

    @Override
    public final void write(d writer, Object obj)
        throws IOException
    {
        if(delegate == null)
        {
            throw new IllegalStateException();
        } else
        {
            delegate.write(writer, obj);
            return;
        }
    }

    /**
     * Null until setDelegate runs, and fixed for the adapter's life after that.
     */
    private TypeAdapter delegate;
}
