/*
 * Adapter that reads a boxed Double from the reader and writes any Number back, with null mapped
 * to null in both directions. It holds the j passed to its constructor.
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.c;
import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class DoubleTypeAdapter extends TypeAdapter
{

    DoubleTypeAdapter(j parent)
    {
        this.parent = parent;
    }

    @Override
    public final Object read(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException
    {
        Double double_ = null;
        // When reader.f() gives c.NULL, reader.j() is called and null is returned instead of
        // reading a number; otherwise reader.k() supplies the double.
        if(reader.f() == c.NULL)
        {
            reader.j();
        } else
        {
            double_ = Double.valueOf(reader.k());
        }
        return double_;
    }

    @Override
    public final void write(d writer, Object obj)
        throws IOException
    {
        Number number = (Number)obj;
        if(number == null)
        {
            writer.f();
        } else
        {
            double d1 = number.doubleValue();
            // access$2200 receives the double, but writer.a is given the original Number, so an
            // Integer 3 is written as that Integer.
            j.access$2200(d1);
            writer.a(number);
        }
    }

    final j parent;
}
