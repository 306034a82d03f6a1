package com.melnolin.download;

import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.dm.model.VenueInfo;

/**
 * Static holders shared across screens; each stays null until assigned.
 */
public class DmHolder {
    public static EventInfo programInfo;
    public static ShoutInfo playerState;
    public static VenueInfo radioInfo;
    public static TagInfo channelInfo;
}
