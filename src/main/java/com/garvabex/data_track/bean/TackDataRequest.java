/*
 * Carries one tracked event between the memory queue and the database: its JSON payload, the UUID
 * that keys deletion, and whether it goes to the front of the queue.
 */
package com.garvabex.data_track.bean;

public class TackDataRequest {
    public String eventJson;
    public String eventUUID;
    public boolean isTrackNow;

    public String getEventJson() {
        return eventJson;
    }

    public String getEventUUID() {
        return eventUUID;
    }


    public boolean isTrackNow() {
        return isTrackNow;
    }


    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }

    public void setTrackNow(boolean trackNow) {
        isTrackNow = trackNow;
    }

}
