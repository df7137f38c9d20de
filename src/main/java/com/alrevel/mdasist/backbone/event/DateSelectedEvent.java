/*
 * Carries one date string, fixed at construction, from the poster to every bus subscriber that
 * handles this event.
 */
package com.alrevel.mdasist.backbone.event;

/** Posted on the bus with the day (dd.MM.yyyy) the order tabs must load. */
public class DateSelectedEvent {

    private String date;

    public DateSelectedEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
