/*
 * Adapter that reads a boxed Float from the reader and writes any Number back, with null mapped to
 * null in both directions. It holds the j passed to its constructor.
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.c;
import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class FloatTypeAdapter extends TypeAdapter
{

    FloatTypeAdapter(j parent)
    {
        this.parent = parent;
    }

    @Override
    public final Object read(com.millennialmedia.a.a.d.a_2 reader)
        throws IOException
    {
        Float float_ = null;
        if(reader.f() == c.NULL)
        {
            reader.j();
        } else
        {
            // The double from reader.k() is narrowed to float, so magnitudes beyond float range
            // overflow; for example, 1e40 becomes Float infinity.
            float_ = Float.valueOf((float)reader.k());
        }
        return float_;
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
            float f = number.floatValue();
            // access$2200 receives the float value, while writer.a still gets the original Number,
            // not the narrowed float.
            j.access$2200(f);
            writer.a(number);
        }
    }

    final j parent;
}
