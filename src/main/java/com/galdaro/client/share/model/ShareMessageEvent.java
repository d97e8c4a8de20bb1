package com.galdaro.client.share.model;

/**
 * Posted on the EventBus when an extra function row of the share sheet is tapped; position is
 * that row's index in the list of extra functions the opener passed.
 */
public class ShareMessageEvent {

    private final int position;

    public ShareMessageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
