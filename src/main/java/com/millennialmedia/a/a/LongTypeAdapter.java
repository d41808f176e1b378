/*
 * Adapter that reads a boxed Long from the reader and writes any Number back, with null mapped to
 * null in both directions. It holds the j passed to its constructor.
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.c;
import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class LongTypeAdapter extends TypeAdapter
{

    LongTypeAdapter(j parent)
    {
        this.parent = parent;
    }

    @Override
    public final Object read(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException
    {
        Long long1 = null;
        if(reader.f() == c.NULL)
        {
            // On c.NULL, reader.j() is called and null is returned; otherwise reader.l() supplies
            // the long, which is boxed with Long.valueOf.
            reader.j();
        } else
        {
            long1 = Long.valueOf(reader.l());
        }
        return long1;
    }

    /**
     * Unlike DoubleTypeAdapter and FloatTypeAdapter, no access$2200 call is made; the Number's toString text is written through
     * b.
     */
    @Override
    public final void write(d writer, Object obj)
        throws IOException
    {
        // The cast throws ClassCastException when obj is not a Number, for example a String.
        Number number = (Number)obj;
        if(number == null)
            writer.f();
        else
            writer.b(number.toString());
    }

    final j parent;
}
