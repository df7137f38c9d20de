/*
 * Carries one public, mutable saved flag; NewOpActivity closes only when it is true.
 */
package com.alrevel.mdasist.backbone.event;

/** Posted on the bus when an organize screen has saved its rows. */
public class SavedOpEvent {

    public boolean saved;

    public SavedOpEvent(boolean saved) {
        this.saved = saved;
    }
}
