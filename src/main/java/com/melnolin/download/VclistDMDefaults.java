/*
 * Prefills a map with four string keys, each mapped to its own two-element Boolean array set to
 * false, and keeps the VclistDM it was created for.
 */
package com.melnolin.download;

import java.util.HashMap;

class VclistDMDefaults extends HashMap<String, Boolean[]>
{
    final VclistDM owner;

    VclistDMDefaults(final VclistDM owner)
    {
        super();
        this.owner = owner;
        put("351", new Boolean[]
                { Boolean.valueOf(false), Boolean.valueOf(false) });
        put("353", new Boolean[]
                { Boolean.valueOf(false), Boolean.valueOf(false) });
        put("352", new Boolean[]
                { Boolean.valueOf(false), Boolean.valueOf(false) });
        put("355", new Boolean[]
                { Boolean.valueOf(false), Boolean.valueOf(false) });
    }
}
