package com.veltetor.base.statistics;

import android.text.TextUtils;

/**
 * An event with properties: what happened (eventId) and where (type, page, position, ...). Built
 * in code with the chained setters, or parsed from the JSON that web pages send.
 */
public class PropEvent {
    public String eventId;
    public String type;
    public String pageName;
    public String position;
    public String adsource;
    public String presentLink;
    public String picId;
    public String requestType;
    /** A free value of the event, such as the HTTP code of a failed request. */
    public String column1;

    public static PropEvent ofEventId(String eventId) {
        PropEvent event = new PropEvent();
        event.eventId = eventId;
        return event;
    }

    public PropEvent type(String type) {
        this.type = type;
        return this;
    }

    public PropEvent pageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public PropEvent position(String position) {
        this.position = position;
        return this;
    }

    public PropEvent adsource(String adsource) {
        this.adsource = adsource;
        return this;
    }

    public PropEvent presentLink(String presentLink) {
        this.presentLink = presentLink;
        return this;
    }

    public PropEvent picId(String picId) {
        this.picId = picId;
        return this;
    }

    public PropEvent requestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public PropEvent column1(String column1) {
        this.column1 = column1;
        return this;
    }

    /** The event's name as counted: the event id, type, page and position that are set, joined by "_". */
    String key() {
        StringBuilder sb = new StringBuilder(eventId == null ? "" : eventId);
        for (String part : new String[]{type, pageName, position}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append('_').append(part);
            }
        }
        return sb.toString();
    }

    /** The other properties, which the count's log line shows. */
    Object[] values() {
        return new Object[]{adsource, presentLink, picId, requestType, column1};
    }
}
