/*
 * Filename filter that accepts every name not ending in ".conf", keeping its CacheSongManager in
 * owner.
 */
package com.melnolin.core.play;

import java.io.File;
import java.io.FilenameFilter;

class Tool_CacheSong$1 implements FilenameFilter
{
    final CacheSongManager owner;

    @Override
    public boolean accept(File file1, String s){
        return !s.endsWith(".conf");
    }

    Tool_CacheSong$1(CacheSongManager cachesongmanager){
        owner = cachesongmanager;
    }
}
