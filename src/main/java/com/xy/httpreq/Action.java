/*
 * Each constant's name is sent as text, e.g. setEventsOther(game, start) sends type "game" and
 * action "start".
 */
package com.xy.httpreq;

/**
 * A custom event's type (game) and action (start).
 */
public enum Action {
    game, start
}
