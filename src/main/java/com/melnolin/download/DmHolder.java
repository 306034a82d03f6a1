/*
 * Static slots for four model objects, each null until assigned; go by the declared types, so
 * artistInfo holds an EventInfo.
 */
package com.melnolin.download;

import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.dm.model.VenueInfo;

public class DmHolder {
    public static EventInfo artistInfo;
    public static ShoutInfo songInfo;
    public static VenueInfo playlistInfo;
    public static TagInfo albumInfo;
}
