/*
 * Event holding one status code fixed at construction; the class exposes no accessor for it.
 */
package com.elnelin.ichong.engine.bean.eventbus;

/**
 * Posted when the network type changes: status 1 connected, 2 disconnected.
 */
public class NetConnectEvent {

    private int status;

    public NetConnectEvent(int status) {
        this.status = status;
    }
}
