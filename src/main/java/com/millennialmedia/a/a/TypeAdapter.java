/*
 * Abstract base for adapters that subclasses complete by implementing read and write. toJsonTree
 * runs the subclass's write against a fresh in-memory writer and returns writer.a().
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.d;

import java.io.IOException;

public abstract class TypeAdapter
{

    public TypeAdapter()
    {
    }

    public abstract Object read(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException;

    public abstract void write(d writer, Object obj)
        throws IOException;

    public final t toJsonTree(Object obj)
    {
        try
        {
            // A new writer is made on each call, so toJsonTree calls share no state.
            com.millennialmedia.a.a.b.a.i writer = new com.millennialmedia.a.a.b.a.i();
            write(writer, obj);
            return writer.a();
        }
        catch(IOException ioexception)
        {
            // Any IOException from write is rethrown wrapped in u, so toJsonTree declares no
            // checked exception.
            throw new u(ioexception);
        }
    }
}
